package app.ui;

import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.base.ScaledActivity;

import com.alrerio.abrsm8.login.SignIn;
import com.alrerio.abrsm8.setting.SwitchLogin;

/**
 * Touch listener whose kind picks the target: 1 a sheet (SheetDialog's, out of the build), which
 * takes every touch so that touches on it don't reach the outside area below it; 2 SignIn's and
 * 3 SwitchLogin's password field, where a tap on the eye icon shows or hides the password.
 */
public final class PasswordTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public PasswordTouchListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * A tap counts only on finger up, within 54 scaled px of the inner right edge, while an end
     * drawable is present and the field has focus, as in PasswordToggleListener.
     */
    private static boolean onEyeIcon(EditText field, MotionEvent event, boolean focused) {
        return field.getCompoundDrawables()[2] != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > field.getWidth() - field.getPaddingRight() - (int) (54f * ScaledActivity.scale) && focused;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 1:
                return true;
            case 2: {
                SignIn signIn = (SignIn) target;
                if (onEyeIcon(SignIn.passwordInput, event, signIn.passwordFocused)) {
                    System.out.println("!!! Password Toggle~");
                    if (!signIn.passwordVisible) {
                        signIn.showPasswordVisible();
                        SignIn.passwordInput.setTransformationMethod(null);
                        signIn.passwordVisible = true;
                    } else {
                        signIn.showPasswordHidden();
                        SignIn.passwordInput.setTransformationMethod(new PasswordTransformationMethod());
                        signIn.passwordVisible = false;
                    }
                }
                // Returning false lets the field still handle the touch itself.
                return false;
            }
            default: {
                SwitchLogin login = (SwitchLogin) target;
                if (onEyeIcon(SwitchLogin.passwordInputField, event, login.passwordFocused)) {
                    System.out.println("!!! Password Toggle~");
                    if (!login.passwordVisible) {
                        login.showPasswordOnIcon();
                        SwitchLogin.passwordInputField.setTransformationMethod(null);
                        login.passwordVisible = true;
                    } else {
                        login.showPasswordMixedIcons();
                        SwitchLogin.passwordInputField.setTransformationMethod(new PasswordTransformationMethod());
                        login.passwordVisible = false;
                    }
                }
                return false;
            }
        }
    }
}
