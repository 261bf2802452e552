/*
 * Sizes parts of the register screen from the wave background's measured height, just before
 * drawing. Mode 0 stores that height in scaleFactor and sizes the greeting text and the first-name
 * field from it; other modes only unregister. Each instance removes itself after one call and
 * returns true, so drawing goes ahead.
 */
package app.dispatch2;

import android.view.ViewTreeObserver;

import app.base.ScaledActivity;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.login.Register;

public final class RegisterLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    public final int mode;
    public final Register screen;

    public RegisterLayoutListener(Register screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final boolean onPreDraw() {
        switch (mode) {
            case 0:
                Register registerScreen = this.screen;

                // With a measured height of 500, the greeting gets height 360 (0.72 of it). The
                // field gets an offset of -70 (0.28 of the height, halved and negated).
                registerScreen.scaleFactor = registerScreen.waveBackground.getMeasuredHeight();
                System.out.println("!!! waveBG H: "+ registerScreen.scaleFactor);

                float adjustMainYpos = 0.0F;
                System.out.println("!!! adjustMainYpos: " + adjustMainYpos);

                registerScreen.helloText = registerScreen.findViewById(R.id.hello_1);
                registerScreen.helloText.setHeight((int) (registerScreen.scaleFactor * 0.72 + adjustMainYpos));

                Register.firstNameInput = registerScreen.findViewById(R.id.firstName_input_field);
                ScaledActivity.setEditTextStyle(Register.firstNameInput,830.0,(int)-(registerScreen.scaleFactor * 0.28F / 2.0F), 60);

                registerScreen.waveBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            default:
                registerScreen = this.screen;
                registerScreen.acWaveBackground.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
        }
    }
}
