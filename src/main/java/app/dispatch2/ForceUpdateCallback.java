/*
 * Handles the result of a forced-update check on the first page. A result of 2 keeps the user on
 * the page and shows the update popup. Any other value records the check as passed and, if an
 * intent is pending, starts it and closes the page. Only mode 0 acts; every other mode ignores the
 * result.
 */
package app.dispatch2;

import android.content.Intent;
import android.view.View;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.login.FirstPageActivity;

public final class ForceUpdateCallback {
    public final int mode;
    public final FirstPageActivity activity;

    public ForceUpdateCallback(FirstPageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    public final void onResult(Integer result) {
        switch (mode) {
            case 0:
                FirstPageActivity firstPageActivity = activity;
                if (result == 2) {
                    firstPageActivity.force_finished = false; // Blocks launch
                    firstPageActivity.check_states = 2;
                    firstPageActivity.findViewById(R.id.forceUpdatePopup).setVisibility(View.VISIBLE);
                } else { // Proceed to the normal flow below
                    firstPageActivity.force_finished = true;
                    firstPageActivity.check_states = 1;
                    // The pending intent is started only here, so if the check passes while
                    // pending is still null, this callback moves nowhere.
                    Intent intent = firstPageActivity.pending;
                    if (intent != null) {
                        firstPageActivity.startActivity(intent);
                        // Zero enter and exit animations make the switch to the next screen
                        // instant.
                        firstPageActivity.overridePendingTransition(0, 0);
                        firstPageActivity.finish();
                    }
                }
                break;
            default:
                break;
        }
    }
}
