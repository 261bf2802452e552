package display;

import android.view.WindowManager;

/**
 * Window helpers shared by the full-screen activities. Every screen lays itself out over the
 * whole display, the camera cutout included, so the scaled layouts keep the same size on phones
 * with and without a notch.
 */
public final class WindowUtils {

    private WindowUtils() {
    }

    /**
     * Lets the window extend into the short-edge display cutout. Callers check for API 28 first
     * and write the attributes back with setAttributes, which is what applies them.
     */
    public static void applyCutoutMode(WindowManager.LayoutParams lp) {
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
