/*
 * Closes the keyboard when Done is pressed in the register form. Mode 0 serves the name fields;
 * mode 1 or any other value serves the email and password fields. Each mode clears focus from
 * every field in its group and hides the soft input for each field's window. Returning false
 * leaves the editor's default Done handling in place.
 */
package app.dispatch2;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alrerio.abrsm8.login.Register;

public final class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final Register screen;

    public RegisterEditorActionListener(Register screen, int mode) {
        this.mode = mode;
        this.screen = screen;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (mode) {
            case 0:
                // Any other action falls through untouched, so the editor's usual handling
                // applies.
                if(actionId== EditorInfo.IME_ACTION_DONE){
                    Register.lastNameInput.clearFocus();
                    Register.firstNameInput.clearFocus();

                    // The input service comes from the register screen, and each hide call passes
                    // one field's window token.
                    InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Register.firstNameInput.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(Register.lastNameInput.getWindowToken(), 0);
                }
                break;
            case 1:
            default:
                if(actionId== EditorInfo.IME_ACTION_DONE){
                    Register.emailInput.clearFocus();
                    Register.passwordInput.clearFocus();
                    Register.confirmPasswordInput.clearFocus();

                    InputMethodManager imm = (InputMethodManager) screen.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(Register.emailInput.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(Register.passwordInput.getWindowToken(), 0);
                    imm.hideSoftInputFromWindow(Register.confirmPasswordInput.getWindowToken(), 0);
                }
        }
        return false;
    }
}
