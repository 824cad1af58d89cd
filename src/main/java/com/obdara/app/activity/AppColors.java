package com.obdara.app.activity;

import android.graphics.Color;

/**
 * The app's colours. G is the status bar colour of the video pages.
 */
public class AppColors {
    public static final int G = Color.BLACK;
}
