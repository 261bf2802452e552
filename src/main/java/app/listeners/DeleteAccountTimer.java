/*
 * Three-second pause between two delete-account warnings. Ticks do nothing; onFinish closes the
 * first dialog, lifts the spinner and touch block, then shows the second warning. That warning's
 * button, through action 1, sends the removal request.
 */
package app.listeners;

import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;

import session.SessionState;

import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.setting.EditProfile;

public final class DeleteAccountTimer extends CountDownTimer {
  public final DeleteAccountClickListener owner;

  public final DialogInterface dialog;

  public DeleteAccountTimer(DeleteAccountClickListener owner, DialogInterface dialog) {
     // onFinish runs after 3000 ms; the 1000 ms ticks are ignored.
     super(3000L, 1000L);
     this.owner = owner;
     this.dialog = dialog;
  }

  @Override
  public void onFinish() {
     dialog.dismiss();
     EditProfile activity = owner.activity;
     activity.progressBar.setVisibility(View.GONE);
     activity.touchDisabled = Boolean.FALSE;
     final  EditProfile profile = owner.activity;
     SessionState.alertShow(profile.getString(R.string.delete_ac_warning_title), profile.getString(R.string.delete_ac_warning_body), profile, new DeleteAccountClickListener(profile, 1));
  }

  @Override
  public void onTick(long millisUntilFinished) {
  }
}
