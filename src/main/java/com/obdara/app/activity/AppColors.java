/*
 * Holds one colour constant, the status bar's, set to black.
 */
package com.obdara.app.activity;

import android.graphics.Color;

/**
 * The app's colours.
 */
public class AppColors {
    public static final int STATUS_BAR = Color.BLACK;
}
