/*
 * Runs one pre-draw step whose target and work depend on mode. Mode 0 treats the target as a
 * coordinator layout and notifies the dependents of every child. Mode 1 sizes the PwReset screen,
 * and any other mode sizes the SwitchPwReset screen the same way. The sizing modes read the wave
 * background's measured height, derive a title height and a negative top margin for the message,
 * then remove themselves so the sizing runs once after measurement. The target must be of the
 * class its mode expects, or the cast fails.
 */
package app.coordinator;

import android.view.KeyEvent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.login.PwReset;
import com.alrerio.abrsm8.setting.SwitchPwReset;

import java.io.PrintStream;

public final class PreDrawHandler implements ViewTreeObserver.OnPreDrawListener {
    public final int mode;
    public final KeyEvent.Callback target;

    public PreDrawHandler(KeyEvent.Callback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean onPreDraw() {
        switch (mode) {
        case 0: return onPreDraw0();
        case 1: return onPreDraw1();
        default: return onPreDraw2();
        }
    }

    private boolean onPreDraw0() {
        CoordinatorLayout current = (CoordinatorLayout) target;
        // Mode 0 never removes itself, so each child's dependents are told before every draw.
        // Returning true lets each draw go ahead.
        for (int i = 0; i < current.getChildCount(); i++) {
            current.dispatchDependentViewsChanged(current.getChildAt(i));
        }
        return true;
    }

    // PwReset pre draw
    private boolean onPreDraw1() {
        PwReset current = (PwReset) target;
        // With a measured height of 400, the title gets 0.72 × 400 = 288 pixels and the message
        // margin is -(400 × 0.28) / 2 = -56, moving the message 56 pixels up.
        current.scaleFactor = current.waveBg.getMeasuredHeight();
        PrintStream out = System.out;
        out.println("!!! waveBG H: " + current.scaleFactor);

        // Resize title height
        float mainYpos = 0f;
        double averageMsgScale = 0.72;
        // adjustMainYpos is always 0 here, so the title height is just the scaled value truncated
        // to int.
        float adjustMainYpos = mainYpos;
        out.println("!!! adjustMainYpos: " + adjustMainYpos);
        double titleHeight = averageMsgScale * current.scaleFactor;
        current.resetTitle = (TextView) current.findViewById(R.id.reset_title);
        current.resetTitle.setHeight((int) (adjustMainYpos + titleHeight));

        // get margin for reset message
        float msgMarginRatio = 0.28f;
        float msgMarginHt = -((current.scaleFactor * msgMarginRatio) / 2);
        current.resetMsg = (TextView) current.findViewById(R.id.resetMsg);
        // resetMsg must sit in a LinearLayout, since its params are cast to
        // LinearLayout.LayoutParams.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) current.resetMsg.getLayoutParams();
        params.topMargin = (int) msgMarginHt;
        current.resetMsg.setLayoutParams(params);

        // Removal is on waveBg's observer, so this listener must have been registered there for
        // the step to run only once.
        current.waveBg.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }

    // SwitchPwReset pre draw
    private boolean onPreDraw2() {
        SwitchPwReset current = (SwitchPwReset) target;
        current.fieldScale = current.waveBg.getMeasuredHeight();
        PrintStream out = System.out;
        out.println("!!! waveBG H: " + current.fieldScale);

        // Resize title height
        float mainYpos = 0f;
        double averageMsgScale = 0.72;
        float adjustMainYpos = mainYpos;
        out.println("!!! adjustMainYpos: " + adjustMainYpos);
        double titleHeight = averageMsgScale * current.fieldScale;
        current.resetTitle = (TextView) current.findViewById(R.id.reset_title);
        current.resetTitle.setHeight((int) (adjustMainYpos + titleHeight));

        // get margin for reset message
        float msgMarginRatio = 0.28f;
        float msgMarginHt = -((current.fieldScale * msgMarginRatio) / 2);
        current.resetMsg = (TextView) current.findViewById(R.id.resetMsg);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) current.resetMsg.getLayoutParams();
        params.topMargin = (int) msgMarginHt;
        current.resetMsg.setLayoutParams(params);

        current.waveBg.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
