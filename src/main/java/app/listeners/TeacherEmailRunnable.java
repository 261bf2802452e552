/*
 * Timed tasks for the teacher email screen. Mode 0 polls the email field and enables the OK button
 * only while it is non-empty. Mode 1 restarts the screen after a save.
 */
package app.listeners;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.alrerio.abrsm8.setting.TeacherEmail;

public final class TeacherEmailRunnable implements Runnable {
    public final int mode;
    public final TeacherEmail email;
    public final Handler handler;

    public TeacherEmailRunnable(final TeacherEmail email, final Handler handler, final int mode) {
        super();
        this.mode = mode;
        this.email = email;
        this.handler = handler;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                try {
                    this.email.email = this.email.emailInput.getText().toString();
                    if (!this.email.email.isEmpty()) {
                        this.email.okButton.setEnabled(true);
                        return;
                    }
                    this.email.okButton.setEnabled(false);
                    return;
                } finally {
                    // The finally block reposts the poll after 200 ms even on the early returns,
                    // so it repeats until the handler's callbacks are removed.
                    this.handler.postDelayed(this, 200);
                }
            default:
                System.out.println("!!! refresh TeacherEmail page");
                this.email.progressBar.setVisibility(View.GONE);
                this.email.startActivity(new Intent(this.email.getApplicationContext(), TeacherEmail.class));
                this.email.overridePendingTransition(0, 0);
                this.email.finish();
                // Removes every callback and message on this handler, including any poll posted to
                // it.
                this.handler.removeCallbacksAndMessages(null);
        }
    }
}
