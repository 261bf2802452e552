/*
 * Gives a touched view focus if it lacks it, then returns false so the touch is still handled
 * normally.
 */
package app.audio.paths;

import android.view.MotionEvent;
import android.view.View;

public final class FocusOnTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (!view.hasFocus())
            view.requestFocus();
        return false;
    }
}
