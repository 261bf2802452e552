/*
 * Toggles masking on the register screen's password field (mode 0) or confirm-password field (any
 * other mode) when the user lifts a finger on the eye icon at the field's right edge. Visibility
 * is tracked in SwitchRegister flags, and the touch is never consumed.
 */
package app.listeners;

import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

import com.alrerio.abrsm8.setting.SwitchRegister;

import app.base.ScaledActivity;

public final class PasswordToggleListener implements View.OnTouchListener {
    public final int mode;
    public final SwitchRegister register;

    public PasswordToggleListener(final SwitchRegister register, final int mode) {
        this.mode = mode;
        this.register = register;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                // A tap counts only if several conditions hold: a right-hand drawable exists
                // (index 2 of left, top, right, bottom), the action is ACTION_UP, the focus flag
                // is set, and x lies in the last 54 scaled px before the right padding. For
                // example, width 800, padding 20 and scale 1 need x > 726.
                if (SwitchRegister.passwordInput.getCompoundDrawables()[2] != null && motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getX() > SwitchRegister.passwordInput.getWidth() - SwitchRegister.passwordInput.getPaddingRight() - (int) (54f * ScaledActivity.scale) && this.register.passwordFocused) {
                    System.out.println("!!! Password Toggle~");
                    if (!this.register.passwordVisible) {
                        this.register.showPasswordOnEyeOn(SwitchRegister.passwordInput);
                        // A null transformation method shows the text plainly, and a new
                        // PasswordTransformationMethod masks it again.
                        SwitchRegister.passwordInput.setTransformationMethod(null);
                        this.register.passwordVisible = true;
                    } else {
                        this.register.showPasswordOnEyeOff(SwitchRegister.passwordInput);
                        SwitchRegister.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                        this.register.passwordVisible = false;
                    }
                }
                // Returning false lets the EditText's own touch handling still run.
                return false;
            default:
                if (SwitchRegister.confirmPasswordInput.getCompoundDrawables()[2] != null && motionEvent.getAction() == MotionEvent.ACTION_UP && motionEvent.getX() > SwitchRegister.confirmPasswordInput.getWidth() - SwitchRegister.confirmPasswordInput.getPaddingRight() - (int) (54f * ScaledActivity.scale) && this.register.confirmFocused) {
                    System.out.println("!!! Confirm Password Toggle~");
                    if (!this.register.confirmVisible) {
                        this.register.showPasswordOnEyeOn(SwitchRegister.confirmPasswordInput);
                        SwitchRegister.confirmPasswordInput.setTransformationMethod(null);
                        this.register.confirmVisible = true;
                    } else {
                        this.register.showPasswordOnEyeOff(SwitchRegister.confirmPasswordInput);
                        SwitchRegister.confirmPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
                        this.register.confirmVisible = false;
                    }
                }
                return false;
        }
    }
}
