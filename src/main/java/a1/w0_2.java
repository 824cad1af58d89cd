package a1;

import android.content.Context;
import android.widget.Toast;

public class w0_2 {

    /**
     * Shows the text in a short Toast.
     */
    public static void A0(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
