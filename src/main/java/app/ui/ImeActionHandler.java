/*
 * Handles the keyboard action key for several screens, with screenId choosing which screen class
 * target is cast to. Case 0 resubmits the search view's current query and reports the event as
 * consumed. Every other case acts only on the Done action: it clears focus from that screen's text
 * fields, hides the soft keyboard for each field, and returns false so default handling still
 * runs. Cases 1 and 6 also set their email field's hint to the inputTextHintColorOff color. The
 * pairing of screenId and target type exists only in the switch, so a target of the wrong class
 * throws ClassCastException when its case runs.
 */
package app.ui;

import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.login.PwReset;
import com.alrerio.abrsm8.login.SignIn;
import com.alrerio.abrsm8.setting.ChangeName;
import com.alrerio.abrsm8.setting.ChangePassword;
import com.alrerio.abrsm8.setting.SwitchLogin;
import com.alrerio.abrsm8.setting.SwitchPwReset;
import com.alrerio.abrsm8.setting.TeacherEmail;

public final class ImeActionHandler implements TextView.OnEditorActionListener {
    /**
     * Values 0 to 6 select specific screens, and any other value falls through to the TeacherEmail
     * branch.
     */
    public final int screenId;
    /**
     * Reached only through casts to the screen class that screenId selects, for its fields,
     * resources and input method service.
     */
    public final KeyEvent.Callback target;

    public ImeActionHandler(KeyEvent.Callback target, int screenId) {
        this.screenId = screenId;
        this.target = target;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        int screenId = this.screenId;
        KeyEvent.Callback target = this.target;
        switch (screenId) {
            case 0:
                // Submits the query typed so far, as the search view does on its own action key.
                ((SearchView) target).setQuery(((SearchView) target).getQuery(), true);
                return true;
            case 1:
                // actionId 6 is EditorInfo.IME_ACTION_DONE; any other action on this screen is
                // left entirely to default handling.
                if (actionId == 6) {
                    // These fields are static on PwReset, so they are read from the class, while
                    // target only supplies resources and the input method service.
                    PwReset.emailInput.clearFocus();
                    PwReset.emailInput.setHintTextColor(((PwReset) target).getResources().getColor(R.color.inputTextHintColorOff));
                    ((InputMethodManager) ((PwReset) target).getSystemService("input_method")).hideSoftInputFromWindow(PwReset.emailInput.getWindowToken(), 0);
                }
                return false;
            case 2:
                if (actionId == 6) {
                    SignIn.emailInput.clearFocus();
                    SignIn.passwordInput.clearFocus();
                    // One manager hides the keyboard for each field's window token in turn, which
                    // covers whichever of the two fields held focus.
                    InputMethodManager inputMethodManager = (InputMethodManager) ((SignIn) target).getSystemService("input_method");
                    inputMethodManager.hideSoftInputFromWindow(SignIn.emailInput.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(SignIn.passwordInput.getWindowToken(), 0);
                }
                return false;
            case 3:
                if (actionId == 6) {
                    ((ChangeName) target).firstNameField.clearFocus();
                    ((ChangeName) target).lastNameField.clearFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) ((ChangeName) target).getSystemService("input_method");
                    inputMethodManager.hideSoftInputFromWindow(((ChangeName) target).firstNameField.getWindowToken(), 0);
                    inputMethodManager.hideSoftInputFromWindow(((ChangeName) target).lastNameField.getWindowToken(), 0);
                }
                return false;
            case 4:
                if (actionId == 6) {
                    ((ChangePassword) target).oldPwEdit.clearFocus();
                    ((ChangePassword) target).newPwEdit.clearFocus();
                    ((ChangePassword) target).confirmPwEdit.clearFocus();
                    InputMethodManager inputMethodManager2 = (InputMethodManager) ((ChangePassword) target).getSystemService("input_method");
                    inputMethodManager2.hideSoftInputFromWindow(((ChangePassword) target).oldPwEdit.getWindowToken(), 0);
                    inputMethodManager2.hideSoftInputFromWindow(((ChangePassword) target).newPwEdit.getWindowToken(), 0);
                    inputMethodManager2.hideSoftInputFromWindow(((ChangePassword) target).confirmPwEdit.getWindowToken(), 0);
                }
                return false;
            case 5:
                if (actionId == 6) {
                    SwitchLogin.emailInputField.clearFocus();
                    SwitchLogin.passwordInputField.clearFocus();
                    InputMethodManager inputMethodManager3 = (InputMethodManager) ((SwitchLogin) target).getSystemService("input_method");
                    inputMethodManager3.hideSoftInputFromWindow(SwitchLogin.emailInputField.getWindowToken(), 0);
                    inputMethodManager3.hideSoftInputFromWindow(SwitchLogin.passwordInputField.getWindowToken(), 0);
                }
                return false;
            case 6:
                if (actionId == 6) {
                    SwitchPwReset.emailInput.clearFocus();
                    SwitchPwReset.emailInput.setHintTextColor(((SwitchPwReset) target).getResources().getColor(R.color.inputTextHintColorOff));
                    ((InputMethodManager) ((SwitchPwReset) target).getSystemService("input_method")).hideSoftInputFromWindow(SwitchPwReset.emailInput.getWindowToken(), 0);
                }
                return false;
            // Catches every screenId above 6 as well as negative values, and treats all of them as
            // the TeacherEmail screen.
            default:
                if (actionId == 6) {
                    ((TeacherEmail) target).emailInput.clearFocus();
                    ((InputMethodManager) ((TeacherEmail) target).getSystemService("input_method")).hideSoftInputFromWindow(((TeacherEmail) target).emailInput.getWindowToken(), 0);
                }
                return false;
        }
    }
}
