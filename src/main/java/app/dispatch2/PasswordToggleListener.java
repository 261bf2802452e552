/*
 * Lets the user show or hide the password or confirm-password text by tapping the icon at the
 * right end of the field. Mode 0 handles the password field; mode 1 or any other value handles the
 * confirm field. Both read and write the register screen's focus and visibility flags and swap the
 * field's icons through the screen's helpers. The method always returns false, so the touch still
 * reaches the field's own handling.
 */
package app.dispatch2;

import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;

import app.base.ScaledActivity;

import com.alrerio.abrsm8.login.Register;

public final class PasswordToggleListener implements View.OnTouchListener {
    public final int mode;
    public final Register screen;

    public PasswordToggleListener(Register screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (mode) {
            case 0:
                // Index 2 of getCompoundDrawables is the right-hand drawable; with no icon there,
                // there is nothing to tap.
                if (Register.passwordInput.getCompoundDrawables()[2] == null) return false;
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                // The hit zone is the 54 scaled pixels just left of the right padding. With width
                // 800, padding 20 and scale 1, a tap at x above 726 counts. The field must also be
                // focused.
                if (event.getX() > Register.passwordInput.getWidth() - Register.passwordInput.getPaddingRight()
                        - (int) (54*ScaledActivity.scale) && screen.passwordFocused) {
                    System.out.println("!!! Password Toggle~");
                    if (!screen.passwordVisible) { // ORIGINALLY invisible · now visible
                        screen.setPasswordFocusIconsShown(Register.passwordInput);
                        // A null transformation shows plain text, and a new
                        // PasswordTransformationMethod masks it again.
                        Register.passwordInput.setTransformationMethod(null);    // SHOW password
                        screen.passwordVisible = true;
                    } else {
                        screen.setPasswordFocusIconsHidden(Register.passwordInput);
                        Register.passwordInput.setTransformationMethod(new PasswordTransformationMethod()); // HIDE password
                        screen.passwordVisible = false;
                    }
                }
                break;
            case 1:
            default:
                if (Register.confirmPasswordInput.getCompoundDrawables()[2] == null) return false;
                if (event.getAction() != MotionEvent.ACTION_UP) return false;
                if (event.getX() > Register.confirmPasswordInput.getWidth() - Register.confirmPasswordInput.getPaddingRight()
                        - (int) (54*ScaledActivity.scale) && screen.confirmFocused) {
                    System.out.println("!!! Confirm Password Toggle~");
                    if (!screen.confirmVisible) { // ORIGINALLY invisible · now visible
                        screen.setPasswordFocusIconsShown(Register.confirmPasswordInput);
                        Register.confirmPasswordInput.setTransformationMethod(null);
                        screen.confirmVisible = true;
                    } else {
                        screen.setPasswordFocusIconsHidden(Register.confirmPasswordInput);
                        Register.confirmPasswordInput.setTransformationMethod(new PasswordTransformationMethod());
                        screen.confirmVisible = false;
                    }
                }
        }
        return false;
    }
}
