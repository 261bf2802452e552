/*
 * Dialog button handler whose behaviour is fixed by the action code given at construction. Action
 * 0 shows the spinner, blocks touch and starts a DeleteAccountTimer kept on the activity; when
 * that timer ends it shows a second warning using action 1. Any other action sends the removal
 * request.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.View;

import app.download.RemoveAccountTask;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.setting.EditProfile;

public final class DeleteAccountClickListener implements DialogInterface.OnClickListener {
   public final int action;
   public final EditProfile activity;

   public DeleteAccountClickListener(EditProfile activity, int i) {
      this.action = i;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialogInterface, int i) {
      switch (action) {
         case 0:
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.touchDisabled = Boolean.TRUE;
            activity.countDownTimer = new DeleteAccountTimer(this, dialogInterface).start();
            return;
         default:
            EditProfile.setMenuEnabled(activity, Boolean.FALSE);
            activity.progressBar.setVisibility(View.VISIBLE);
            activity.touchDisabled = Boolean.TRUE;
            EditProfileNavListener listener = new EditProfileNavListener(activity);
            RemoveAccountTask task = new RemoveAccountTask();
            task.callback = listener;
            // Runs RemoveAccountTask on the shared thread pool with selectedStyle and schoolName,
            // and an EditProfileNavListener as its callback. The dialog is dismissed at once,
            // without waiting for the task.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{ExamConstants.selectedStyle, ExamConstants.schoolName});
            dialogInterface.dismiss();
            return;
      }
   }
}
