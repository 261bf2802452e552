package fonts;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's text face. Every screen sets its labels and buttons in one bold sans-serif face, so
 * it is created once and shared, rather than once per screen.
 */
public final class FontLoader {

    private static Typeface typeface;

    private FontLoader() {
    }

    /**
     * Returns the shared bold face, creating it on the first call. The context is the screen that
     * asks; the face itself does not depend on it.
     */
    public static Typeface loadTypeface(Context context) {
        if (typeface == null) {
            typeface = Typeface.create("sans-serif", Typeface.BOLD);
        }
        return typeface;
    }
}
