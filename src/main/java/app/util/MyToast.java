package app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message at the bottom of the screen, for errors that need no dialog.
 */
public final class MyToast {

    private MyToast() {
    }

    /**
     * Shows the text for the short toast duration.
     */
    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
