package app.layout;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.alrerio.abrsm8.login.Register;
import com.alrerio.abrsm8.setting.SwitchRegister;

import app.calendar.RecordFragment;

/**
 * Global-layout listener whose kind picks the target. Kinds 3 (Register) and 5 (SwitchRegister)
 * watch the window for the soft keyboard: when it closes, also by the system back key, the
 * screen's hideKeyboard runs, so the focused field is cleared and its blur check shows. Kind 4
 * (RecordFragment) brings the section table back to its top once its first layout with the new
 * margins is done.
 */
public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int kind;
    public final Object target;
    // Whether the last layout pass saw the keyboard open.
    public boolean keyboardShown;

    public LayoutListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onGlobalLayout() {
        if (kind == 4) {
            RecordFragment fragment = (RecordFragment) target;
            fragment.sectionTable.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            fragment.sectionTable.scrollTo(0, 0);
            return;
        }
        View root = (kind == 3 ? ((Register) target).getWindow() : ((SwitchRegister) target).getWindow()).getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // A keyboard takes more than a quarter of the window's height.
        boolean shown = root.getHeight() - visible.height() > root.getHeight() / 4;
        if (keyboardShown && !shown) {
            if (kind == 3) {
                ((Register) target).hideKeyboard(null);
            } else {
                ((SwitchRegister) target).hideKeyboard(null);
            }
        }
        keyboardShown = shown;
    }
}
