/*
 * Handles the keyboard's Done action on the register screen. Mode 0 serves the first and last name
 * fields, and every other mode serves the email, password and confirm-password fields. On Done it
 * clears focus from each field in its group and hides the soft keyboard, leaving the event
 * unconsumed.
 */
package app.listeners;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.alrerio.abrsm8.setting.SwitchRegister;

public final class RegisterEditorActionListener implements TextView.OnEditorActionListener {
    public final int mode;
    public final SwitchRegister register;

    public RegisterEditorActionListener(final SwitchRegister register, final int mode) {
        super();
        this.mode = mode;
        this.register = register;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
        switch (this.mode) {
            case 0:
                // 6 is EditorInfo.IME_ACTION_DONE; Next, Go and other actions pass through
                // untouched.
                if (actionId == 6) {
                    // Focus is cleared from every field in the group, not just the one that sent
                    // the action, so no field keeps the cursor once the keyboard closes.
                    SwitchRegister.lastNameInput.clearFocus();
                    SwitchRegister.firstNameInput.clearFocus();
                    // Hiding uses each field's window token in turn, so the keyboard closes no
                    // matter which field in the group raised it.
                    final InputMethodManager inputMethodManager = (InputMethodManager) this.register.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(SwitchRegister.firstNameInput.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(SwitchRegister.lastNameInput.getWindowToken(), 0);
                }
                // Returning false reports the action as not handled, so the TextView's default
                // handling for it still runs.
                return false;
            case 1:
                if (actionId == 6) {
                    SwitchRegister.emailInput.clearFocus();
                    SwitchRegister.passwordInput.clearFocus();
                    SwitchRegister.confirmPasswordInput.clearFocus();
                    final InputMethodManager inputMethodManager2 = (InputMethodManager) this.register.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager2.hideSoftInputFromWindow(SwitchRegister.emailInput.getWindowToken(), 0);
                    inputMethodManager2.hideSoftInputFromWindow(SwitchRegister.passwordInput.getWindowToken(), 0);
                    inputMethodManager2.hideSoftInputFromWindow(SwitchRegister.confirmPasswordInput.getWindowToken(), 0);
                }
                return false;
            // Any mode other than 0 and 1 runs the same steps as mode 1.
            default:
                if (actionId == 6) {
                    SwitchRegister.emailInput.clearFocus();
                    SwitchRegister.passwordInput.clearFocus();
                    SwitchRegister.confirmPasswordInput.clearFocus();
                    final InputMethodManager inputMethodManager3 = (InputMethodManager) this.register.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager3.hideSoftInputFromWindow(SwitchRegister.emailInput.getWindowToken(), 0);
                    inputMethodManager3.hideSoftInputFromWindow(SwitchRegister.passwordInput.getWindowToken(), 0);
                    inputMethodManager3.hideSoftInputFromWindow(SwitchRegister.confirmPasswordInput.getWindowToken(), 0);
                }
                return false;
        }
    }
}
