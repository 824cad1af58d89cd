package com.obdara.app.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Shows the text in a short Toast.
     */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
