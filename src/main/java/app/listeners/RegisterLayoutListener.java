/*
 * One-shot pre-draw callbacks for the register screen. Mode 0 measures the wave background, sizes
 * the greeting text from it and styles the first-name field. Any other mode only unregisters
 * itself from the second wave background. Both return true so drawing continues.
 */
package app.listeners;

import android.view.ViewTreeObserver;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.setting.SwitchRegister;

import app.base.ScaledActivity;

public final class RegisterLayoutListener implements ViewTreeObserver.OnPreDrawListener {
    public final int mode;
    public final SwitchRegister register;

    public RegisterLayoutListener(final SwitchRegister register, final int mode) {
        super();
        this.mode = mode;
        this.register = register;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.mode) {
            case 0:
                this.register.pageScale = this.register.waveBg.getMeasuredHeight();
                System.out.println("!!! waveBG H: " + this.register.pageScale);
                System.out.println("!!! adjustMainYpos: " + 0.0);
                this.register.helloText = this.register.findViewById(R.id.hello_1);
                final float pageScale = this.register.pageScale;
                // With a 1000 px wave, the greeting is 720 px tall and the first-name field
                // receives −(1000 × 0.28 / 2) = −140.
                this.register.helloText.setHeight((int) (pageScale * 0.72 + 0.0f));
                // This assigns the static field that RegisterEditorActionListener later clears
                // focus on.
                SwitchRegister.firstNameInput = this.register.findViewById(R.id.firstName_input_field);
                ScaledActivity.setEditTextStyle(SwitchRegister.firstNameInput, 830, -((int) (this.register.pageScale * 0.28f / 2f)), 60);
                this.register.waveBg.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            default:
                this.register.acWaveBg.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
        }
    }
}
