/*
 * Routes Android Handler messages to one of several targets, chosen by the kind fixed at
 * construction: dialog button clicks and dismissals, batches of queued broadcasts delivered on a
 * given looper, a bound service's reply, an auto-login step, and progress or form changes on
 * several login, settings, score and store screens. Each constructor sets kind and target
 * together, and handleMessage casts target to the type that kind implies. A caller must therefore
 * pair a kind with the matching target, or the cast throws ClassCastException when the first
 * message arrives. Inside each branch, msg.what acts as that branch's own command code, and codes
 * a branch does not list do nothing. Several branches also read and write static fields on
 * ExamConstants, LocalDataHelper and the screen classes, so their effects reach beyond the target
 * instance.
 */
package app.handler;

import app.audio.paths.DebugLog;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.google.android.gms.internal.measurement.p1_2;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.login.FirstPageActivity;
import com.alrerio.abrsm8.login.PwReset;
import com.alrerio.abrsm8.login.Register;
import com.alrerio.abrsm8.login.SignIn;
import com.alrerio.abrsm8.score.Score;
import com.alrerio.abrsm8.setting.SwitchLogin;
import com.alrerio.abrsm8.setting.SwitchPwReset;
import com.alrerio.abrsm8.setting.SwitchRegister;
import com.alrerio.abrsm8.store.Store;

import app.download.LoginTask;
import broadcast.BroadcastQueue;
import broadcast.ReceiverRecord;
import app.data.AppStorage;
import app.local.LocalDataHelper;
import platform.PlatformServiceConnection;
import app.purchase.StoreRunnable;
import app.settings.ExamConstants;
import app.dispatch2.RunnableTask;
import app.ui.DelayedRunnable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A single final Handler type covers every kind. Adding a new behaviour means choosing an unused
 * kind value, building the handler with a target of the right type, and adding a branch to the
 * switch in handleMessage.
 */
public final class DispatchHandler extends Handler {

    // Kind: 0 = dialog button dispatch (weak ref), 1 = local broadcast dispatch,
    // 2 = Facebook platform reply, 3 = auto-login, 4..10 = screen updates, other = store.
    public final int kind;
    /**
     * Per-kind receiver, typed as Object. It is a WeakReference to a dialog for kind 0, the
     * BroadcastQueue for kind 1, and whatever the caller passed for every other kind.
     * handleMessage casts it again on every message, so its runtime type must match the kind for
     * the handler's whole life.
     */
    public final Object target;

    /**
     * The no-argument super() binds the handler to the constructing thread's Looper. The dialog is
     * held only weakly, so a message still in the queue does not keep a discarded dialog
     * reachable.
     */
    public DispatchHandler(DialogInterface dialog) {
        super();
        kind = 0;
        target = new WeakReference<DialogInterface>(dialog);
    }

    /**
     * Uses the given looper instead of the current thread's, so every broadcast drain runs on that
     * looper's thread. The kind is always 1 here.
     */
    public DispatchHandler(BroadcastQueue queue, Looper looper) {
        super(looper);
        kind = 1;
        target = queue;
    }

    /**
     * General constructor for the remaining kinds. The target must suit the kind: 3 needs a
     * FirstPageActivity, 4 a PwReset, 5 a Register, 6 a SignIn, 7 a Score, 8 a SwitchLogin, 9 a
     * SwitchPwReset, 10 a SwitchRegister, and any other value a Store. Passing 0 or 1 here also
     * needs a WeakReference or a BroadcastQueue as t.
     */
    public DispatchHandler(int which, Object t) {
        super();
        kind = which;
        target = t;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Dispatch works in two levels, first on the fixed kind and then on msg.what within that
        // kind's branch.
        switch (kind) {
            case 0:
                // The platform button constants are -1, -2 and -3, so they can never collide with
                // the dismiss code 1. For a button code, msg.obj must be the OnClickListener. The
                // dialog it receives comes from the weak reference and is null if the dialog has
                // already been collected. For code 1, msg.obj must be the dialog itself.
                if (msg.what == DialogInterface.BUTTON_POSITIVE
                        || msg.what == DialogInterface.BUTTON_NEGATIVE
                        || msg.what == DialogInterface.BUTTON_NEUTRAL) {
                    ((DialogInterface.OnClickListener)msg.obj).onClick(
                            ((WeakReference<DialogInterface>)target).get(), msg.what);
                } else if (msg.what == 1) {
                    ((DialogInterface)msg.obj).dismiss();
                }
                break;
            case 1:
                // Only code 1 drains the queue. The loop keeps taking fresh snapshots until one
                // finds nothing pending, so broadcasts added while receivers run are delivered
                // during this same message.
                if (msg.what == 1) {
                    final BroadcastQueue broadcastQueue = (BroadcastQueue)target;
                    while (true) {
                        final p1_2[] broadcastRecords;
                        int recordCount;
                        Object lock = broadcastQueue.lock;
                        // The lock covers only counting, copying and clearing the pending list.
                        // Receivers run after the lock is released, and anything they add to
                        // pending is picked up on the next pass of the outer loop.
                        synchronized (lock) {
                            recordCount = broadcastQueue.pending.size();
                            // This return leaves handleMessage entirely, not just the loop. On the
                            // drain path, super.handleMessage below is therefore never reached.
                            if (recordCount <= 0) return;

                            // The pending list is copied into a right-sized array and then
                            // cleared, so the list can be refilled during delivery. For example,
                            // three pending records give recordCount 3, a three-slot array and an
                            // empty list.
                            broadcastRecords = new p1_2[recordCount];
                            broadcastQueue.pending.toArray(broadcastRecords);
                            broadcastQueue.pending.clear();
                        }

                        // Records are delivered in the order they were queued. Within each record,
                        // receivers are called in list order, and a receiver's exception would
                        // propagate out of handleMessage.
                        for (int k = 0; k < recordCount; k++) {
                            final p1_2 circleRecord = broadcastRecords[k];
                            final int receiverListSize = ((ArrayList)circleRecord.e).size();
                            for (int j = 0; j < receiverListSize; j++) {
                                final ReceiverRecord receiverRecord =
                                        (ReceiverRecord)((ArrayList)circleRecord.e).get(j);
                                // Receivers marked skipped are passed over. Every other receiver
                                // gets the queue's context and the record's Intent, and the same
                                // Intent instance is shared by all receivers of that record.
                                if (!receiverRecord.skipped) receiverRecord.receiver.onReceive(broadcastQueue.context,
                                        (Intent)circleRecord.d);
                            }
                        }
                    }
                }
                // Runs only when msg.what is not 1, because the drain loop above always ends with
                // return.
                super.handleMessage(msg);
                break;

            case 2:
                // For kind 2 the target is both the object that receives the reply and the
                // ServiceConnection that was bound, which is why it is passed to unbindService
                // below.
                PlatformServiceConnection serviceConnection =
                        (PlatformServiceConnection)target;

                // A reply whose what differs from the connection's request code is ignored.
                // Nothing is delivered and the service stays bound.
                if (msg.what != serviceConnection.requestCode) {
                    break;
                }

                // Message.getData creates an empty Bundle when none was attached, so bundle is
                // never null here. A reply without the error key therefore delivers that empty
                // bundle.
                Bundle bundle = msg.getData();

                // A reply carrying an error type delivers no result.
                if (bundle.getString("com.facebook.platform.status.ERROR_TYPE") != null) {
                    serviceConnection.deliverResult(null);
                } else {
                    serviceConnection.deliverResult(bundle);
                }

                // Unbinding happens after the result is delivered. The IllegalArgumentException
                // that unbindService throws for a connection that is not registered is swallowed,
                // so a second matching reply does not crash the handler's thread.
                try {
                    serviceConnection.context.unbindService(serviceConnection);
                } catch (IllegalArgumentException exception) {
                }
                break;

            case 3:
                // Kind 3 acts only on code 7. All of its work runs on the handler's thread: it
                // reads the stored credentials, loads per-item values for the current grade into
                // ExamConstants arrays, clears an old database if present, and then starts the
                // LoginTask.
                if (msg.what == 7) {
                    FirstPageActivity a = (FirstPageActivity) target;
                    System.out.println("!!! AutoLogin");
                    // The running flag is cleared at the start and set back to true only on the
                    // exception path below.
                    LocalDataHelper.isRunning = false;
                    // The query reads from the third field, cast to SQLiteDatabase. That means
                    // openDatabase must have populated that field before the query runs.
                    AppStorage dbHelper = new AppStorage(7, a, "LoginDB_8in1.sqlite");
                    dbHelper.openDatabase();
                    Cursor cursor = ((SQLiteDatabase) dbHelper.third).query("Login",
                            new String[]{"LoginEmail", "Password"}, null, null, null, null, null, null);
                    if (cursor != null) {
                        // Only the first row of the Login table supplies the email and password.
                        // Any further rows are ignored.
                        cursor.moveToFirst();
                    }
                    String login_email_in_db = cursor.getString(cursor.getColumnIndex("LoginEmail"));
                    String login_password_in_db = cursor.getString(cursor.getColumnIndex("Password"));
                    // Only the email is printed; the password is masked in the log line.
                    System.out.println("!!! Login 01: " + login_email_in_db + " Password: ****");
                    cursor.close();

                    boolean muted = ExamConstants.isMuted;

                    // Each pass for items 1 to 48 writes array index i - 1, so every ExamConstants
                    // array filled here must have at least 48 slots. For example, item 1 lands in
                    // slot 0 and item 48 in slot 47. Each pass runs twelve single-value queries,
                    // and each cursor is closed right after its one read.
                    for (int i = 1; i <= 48; i++) {
                        // Session parts A to F are read through queryScore, filtered by
                        // ExamConstants.gradeLevel. They fill six arrays in order, one column
                        // value per part, each read through DebugLog.readInt.
                        Cursor getSessionA = dbHelper.queryScore(i, ExamConstants.gradeLevel, "PartA");
                        ExamConstants.questionWeights[i - 1] = DebugLog.readInt(getSessionA, "PartA");
                        getSessionA.close();

                        Cursor getSessionB = dbHelper.queryScore(i, ExamConstants.gradeLevel, "PartB");
                        ExamConstants.difficultyLevels[i - 1] = DebugLog.readInt(getSessionB, "PartB");
                        getSessionB.close();

                        Cursor getSessionC = dbHelper.queryScore(i, ExamConstants.gradeLevel, "PartC");
                        ExamConstants.correctFlags[i - 1] = DebugLog.readInt(getSessionC, "PartC");
                        getSessionC.close();

                        Cursor getSessionD = dbHelper.queryScore(i, ExamConstants.gradeLevel, "PartD");
                        ExamConstants.wrongFlags[i - 1] = DebugLog.readInt(getSessionD, "PartD");
                        getSessionD.close();

                        Cursor getSessionE = dbHelper.queryScore(i, ExamConstants.gradeLevel, "PartE");
                        ExamConstants.skipFlags[i - 1] = DebugLog.readInt(getSessionE, "PartE");
                        getSessionE.close();

                        Cursor getSessionF = dbHelper.queryScore(i, ExamConstants.gradeLevel, "PartF");
                        ExamConstants.starRatings[i - 1] = DebugLog.readInt(getSessionF, "PartF");
                        getSessionF.close();

                        // Practice parts A to F are read the same way through queryPracticeScore.
                        // They fill six further arrays with the same index rule.
                        Cursor getPracticeA = dbHelper.queryPracticeScore(i, ExamConstants.gradeLevel, "PartA");
                        ExamConstants.accuracyRates[i - 1] = DebugLog.readInt(getPracticeA, "PartA");
                        getPracticeA.close();

                        Cursor getPracticeB = dbHelper.queryPracticeScore(i, ExamConstants.gradeLevel, "PartB");
                        ExamConstants.pauseCounts[i - 1] = DebugLog.readInt(getPracticeB, "PartB");
                        getPracticeB.close();

                        Cursor getPracticeC = dbHelper.queryPracticeScore(i, ExamConstants.gradeLevel, "PartC");
                        ExamConstants.replayCounts[i - 1] = DebugLog.readInt(getPracticeC, "PartC");
                        getPracticeC.close();

                        Cursor getPracticeD = dbHelper.queryPracticeScore(i, ExamConstants.gradeLevel, "PartD");
                        ExamConstants.retryFlags[i - 1] = DebugLog.readInt(getPracticeD, "PartD");
                        getPracticeD.close();

                        Cursor getPracticeE = dbHelper.queryPracticeScore(i, ExamConstants.gradeLevel, "PartE");
                        ExamConstants.pageBreaks[i - 1] = DebugLog.readInt(getPracticeE, "PartE");
                        getPracticeE.close();

                        Cursor getPracticeF = dbHelper.queryPracticeScore(i, ExamConstants.gradeLevel, "PartF");
                        ExamConstants.fontScales[i - 1] = DebugLog.readInt(getPracticeF, "PartF");
                        getPracticeF.close();
                    }
                    // By this point all 576 cursors from the loop (48 items × 12 queries) have
                    // already been closed, so only the helper itself remains open.
                    dbHelper.close();

                    try {
                        // Everything from the old-database check to scheduling the delayed
                        // runnable sits inside this try. Any exception in that span switches to
                        // the local-data path in the catch block.
                        System.out.println("!!! try to login");
                        // Drop the old database once its data has been copied
                        if (a.getDatabasePath("LoginDB.sqlite").exists()) {
                            System.out.println("!!! Old user, completed copying old DB, remove it now");
                            a.deleteDatabase("LoginDB.sqlite");
                            // When the old database file exists, it is deleted and elapsedSeconds
                            // and questionIndex are both set to 1. When it does not exist,
                            // elapsedSeconds becomes 0 and questionIndex keeps its previous value.
                            ExamConstants.elapsedSeconds = 1;
                            ExamConstants.questionIndex = 1;
                        } else {
                            ExamConstants.elapsedSeconds = 0;
                        }

                        // The credentials are passed as a two-element array, email first and
                        // password second, matching the order they were read from the Login row.
                        LoginTask loginTask = (LoginTask) new LoginTask(a).execute(new String[]{login_email_in_db, login_password_in_db});

                        // Copies retryCount into pendingCount at this moment. The copy is what the
                        // final log line prints on the success path.
                        LocalDataHelper.pendingCount = ExamConstants.retryCount;

                        // The lock flag is cleared only when the login task was started without an
                        // exception.
                        ExamConstants.isLocked = false;

                        // new Handler() binds to the current thread's looper, so the
                        // DelayedRunnable runs on this same thread 200 ms later. It receives the
                        // new handler, the activity and the value 8, passed through unchanged.
                        final Handler h = new Handler();
                        final int delay = 200;
                        h.postDelayed(new DelayedRunnable(h, a, 8), delay);

                    } catch (Exception e) {
                        // Reached by any exception from the database path check, the deletion,
                        // starting the login task or posting the delayed runnable.
                        e.printStackTrace();
                        System.out.println("!!! exception " + e.toString());
                        // Both counters become -1. With pendingCount just set to -1, the check
                        // below holds, so loadLocalLoginData runs for the activity.
                        ExamConstants.retryCount = -1;
                        LocalDataHelper.pendingCount = -1;
                        DebugLog.printValue(new StringBuilder("!!! au result01: "), LocalDataHelper.pendingCount, System.out);
                        if (LocalDataHelper.pendingCount == -1) {
                            LocalDataHelper.loadLocalLoginData(a);
                        }
                        // This is the only place in this branch that sets isRunning back to true.
                        LocalDataHelper.isRunning = true;
                    }
                    // Runs on both paths. It prints the copied retryCount after a normal start, or
                    // -1 after an exception.
                    DebugLog.printValue(new StringBuilder("!!! autoLogin result 00: "), LocalDataHelper.pendingCount, System.out);
                }
                break;

            case 4:
                // Kind 4 on PwReset. Code 6 logs and then falls through into 20, so both codes
                // show the stored messages and buttons. Codes 4 and 5 show and hide the progress
                // bar, and code 3 swaps the form for the completion state.
                switch (msg.what) {
                    case 6:
                        System.out.println("!!! PWReset, case 6");
                    case 20:
                        ((PwReset)target).showTextsAndButtons(
                            ((PwReset)target).messages,
                            ((PwReset)target).buttons);
                        break;
                    case 4:
                        ((PwReset)target).progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        ((PwReset)target).progressBar.setVisibility(View.GONE);
                        break;
                    // Code 3 hides the back controls, email field, error text, reset button and
                    // warning, replaces the message with reset_msg_2 and leaves only the OK button
                    // visible.
                    case 3:
                        ((PwReset)target).backButton.setVisibility(View.GONE);
                        ((PwReset)target).backIcon.setVisibility(View.GONE);
                        // emailInput is a static field of PwReset, so this hides whatever view the
                        // class currently holds rather than one owned by this target instance.
                        PwReset.emailInput.setVisibility(View.GONE);
                        ((PwReset)target).emailError.setVisibility(View.GONE);
                        ((PwReset)target).resetButton.setVisibility(View.GONE);
                        ((PwReset)target).warning.setVisibility(View.GONE);
                        ((PwReset)target).resetMsg.setText(((PwReset)target).getString(R.string.reset_msg_2));
                        ((PwReset)target).okButton.setVisibility(View.VISIBLE);
                        break;
                }
                break;

            case 5:
                // Kind 5 on Register follows the same layout as kind 4. Code 6 logs and falls into
                // 20, which submits the pending strings and buttons. Codes 4 and 5 toggle the
                // progress bar, and there is no code 3.
                switch (msg.what) {
                    case 6:
                        System.out.println("!!! Register, case 6");
                    case 20:
                        ((Register)target).submitRegistration(
                            ((Register)target).pendingStrings,
                            ((Register)target).pendingButtons);
                        break;
                    case 4:
                        ((Register)target).progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        ((Register)target).progressBar.setVisibility(View.GONE);
                        break;
                }
                break;

            case 6:
                // Kind 6 on SignIn. Code 6 logs and falls into 20, which resets the form using the
                // stored credentials and form buttons. Code 4 logs before showing the progress
                // bar, and code 5 hides it.
                switch (msg.what) {
                    case 6:
                        System.out.println("!!! SignIn, case 6");
                    case 20:
                        ((SignIn)target).resetAfterLogin(
                            ((SignIn)target).credentials,
                            ((SignIn)target).formButtons);
                        break;
                    case 4:
                        System.out.println("!!! case 4");
                        ((SignIn)target).progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        ((SignIn)target).progressBar.setVisibility(View.GONE);
                        break;
                }
                break;

            case 7:
                // Kind 7 on Score checks codes 99 and 100 with separate if statements. Since one
                // message has only one what value, at most one of the two blocks runs.
                if (msg.what == 99) {
                    Score a = (Score) target;
                    boolean start = Score.sectionStarted;
                    System.out.println("!!! headsetWarn");
                    // When the playback layout is visible, the play button is disabled, the
                    // section is marked as started, any playing audio is reset and the headset
                    // warning is shown. Otherwise the screen restarts itself.
                    if (a.playbackLayout.getVisibility() == View.VISIBLE) {
                        a.playButton.setEnabled(false);
                        a.playButton.setClickable(false);
                        Score.sectionStarted = true;
                        MediaPlayer player = a.mediaPlayer;
                        // The player is reset only when it exists and is currently playing. A null
                        // player, or one that is not playing, is left as it is.
                        if (player != null && player.isPlaying()) {
                            a.mediaPlayer.reset();
                        }
                        a.headsetWarning.setVisibility(View.VISIBLE);
                    } else {
                        // Play-time counting is stopped and resources are released before a fresh
                        // Score is started and this one finished. overridePendingTransition(0, 0)
                        // makes the swap happen without an animation.
                        LocalDataHelper.stopCountingPlayingTime(a.getApplicationContext());
                        a.releaseResources();
                        a.startActivity(new Intent(a, Score.class));
                        a.overridePendingTransition(0, 0);
                        a.finish();
                    }
                }
                if (msg.what == 100) {
                    ((Score) target).delayHandler.postDelayed(new RunnableTask(14, this), 500);
                }
                break;

            case 8:
                // Kind 8 on SwitchLogin mirrors kind 6. Code 6 logs and falls into 20, which
                // starts a login request with the stored input values and action buttons. Code 4
                // logs and shows the progress bar, and code 5 hides it.
                switch (msg.what) {
                    case 6:
                        System.out.println("!!! sl, case 6");
                    case 20:
                        ((SwitchLogin)target).startLoginRequest(
                            ((SwitchLogin)target).inputValues,
                            ((SwitchLogin)target).actionButtons);
                        break;
                    case 4:
                        System.out.println("!!! case 4");
                        ((SwitchLogin)target).progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        ((SwitchLogin)target).progressBar.setVisibility(View.GONE);
                        break;
                }
                break;

            case 9:
                // Kind 9 on SwitchPwReset mirrors kind 4. Code 6 falls into 20, which posts the
                // reset request, codes 4 and 5 toggle progress, and code 3 switches to the
                // completion message.
                switch (msg.what) {
                    case 6:
                        System.out.println("!!! sp, case 6");
                    case 20:
                        ((SwitchPwReset)target).postResetRequest(
                            ((SwitchPwReset)target).emails,
                            ((SwitchPwReset)target).buttons);
                        break;
                    case 4:
                        ((SwitchPwReset)target).progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        ((SwitchPwReset)target).progressBar.setVisibility(View.GONE);
                        break;
                    case 3:
                        ((SwitchPwReset)target).backButton.setVisibility(View.GONE);
                        ((SwitchPwReset)target).backIcon.setVisibility(View.GONE);
                        // As on PwReset, emailInput is static on SwitchPwReset, so the view hidden
                        // is the one the class currently holds.
                        SwitchPwReset.emailInput.setVisibility(View.GONE);
                        ((SwitchPwReset)target).emailError.setVisibility(View.GONE);
                        ((SwitchPwReset)target).resetButton.setVisibility(View.GONE);
                        ((SwitchPwReset)target).warningText.setVisibility(View.GONE);
                        ((SwitchPwReset)target).resetMsg.setText(((SwitchPwReset)target).getString(R.string.reset_msg_2));
                        ((SwitchPwReset)target).okButton.setVisibility(View.VISIBLE);
                        break;
                }
                break;

            case 10:
                // Kind 10 on SwitchRegister mirrors kind 5. Code 6 logs and falls into 20, which
                // advances with the stored name array and action buttons, and codes 4 and 5 toggle
                // the progress bar.
                switch (msg.what) {
                    case 6:
                        System.out.println("!!! sr, case 6");
                    case 20:
                        ((SwitchRegister)target).advanceWithFields(
                            ((SwitchRegister)target).nameArray,
                            ((SwitchRegister)target).actionButtons);
                        break;
                    case 4:
                        ((SwitchRegister)target).progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        ((SwitchRegister)target).progressBar.setVisibility(View.GONE);
                        break;
                }
                break;

            // Every kind not matched above, including negative values and anything above 10,
            // treats the target as a Store.
            default:
                // The variable is shared by all the inner cases, and each case assigns it before
                // use, because the switch cases share one scope.
                Store a;
                switch (msg.what) {
                    // Code 22 prepares the action sound player, resets sequenceIndex, sizes and
                    // fills productIds for the current grade, connects the billing client when
                    // present, and then refreshes the product list.
                    case 22:
                        System.out.println("!!! Store, case 22");
                        boolean muted = ExamConstants.isMuted;

                        a = (Store) target;
                        String TAG = Store.storeTag;
                        // The Store itself acts as both the prepared listener and the completion
                        // listener of the newly created player.
                        a.actionGoodPlayer = MediaPlayer.create(a, R.raw.action_good);
                        a.actionGoodPlayer.setOnPreparedListener(a);
                        a.actionGoodPlayer.setOnCompletionListener(a);
                        Store.sequenceIndex = 0;
                        // Array size depends on the time. With isLooping set, it is 25 when now is
                        // after both playbackPositionMs and recordStartMs, and 28 when now is
                        // before either one. It is 24 when isLooping is clear. If now equals
                        // playbackPositionMs while past recordStartMs, no looping test matches and
                        // the size is 24. Only indexes 0 to 23 are filled below, so in the 25 and
                        // 28 cases the extra slots stay null here.
                        if (ExamConstants.isLooping && System.currentTimeMillis() > ExamConstants.playbackPositionMs && System.currentTimeMillis() > ExamConstants.recordStartMs) {
                            Store.productIds = new String[25];
                        }
                        else if (ExamConstants.isLooping && System.currentTimeMillis() < ExamConstants.playbackPositionMs) {
                            Store.productIds = new String[28];
                        }
                        else if (ExamConstants.isLooping && System.currentTimeMillis() < ExamConstants.recordStartMs) {
                            Store.productIds = new String[28];
                        }
                        else {
                            Store.productIds = new String[24];
                        }
                        // Grades 1 to 8 each fill the same 24 slots: six book combinations, then
                        // the same six with the suffixes .d1, .d2 and .d3, differing only in the
                        // grade digit. Any other gradeLevel leaves every slot null.
                        if (ExamConstants.gradeLevel == 1) {
                            Store.productIds[0] = "com.alrerio.abrsm.1.english.book1";
                            Store.productIds[1] = "com.alrerio.abrsm.1.english.book1_2";
                            Store.productIds[2] = "com.alrerio.abrsm.1.english.book1_2_3";
                            Store.productIds[3] = "com.alrerio.abrsm.1.english.book2";
                            Store.productIds[4] = "com.alrerio.abrsm.1.english.book2_3";
                            Store.productIds[5] = "com.alrerio.abrsm.1.english.book3";
                            Store.productIds[6] = "com.alrerio.abrsm.1.english.book1.d1";
                            Store.productIds[7] = "com.alrerio.abrsm.1.english.book1_2.d1";
                            Store.productIds[8] = "com.alrerio.abrsm.1.english.book1_2_3.d1";
                            Store.productIds[9] = "com.alrerio.abrsm.1.english.book2.d1";
                            Store.productIds[10] = "com.alrerio.abrsm.1.english.book2_3.d1";
                            Store.productIds[11] = "com.alrerio.abrsm.1.english.book3.d1";
                            Store.productIds[12] = "com.alrerio.abrsm.1.english.book1.d2";
                            Store.productIds[13] = "com.alrerio.abrsm.1.english.book1_2.d2";
                            Store.productIds[14] = "com.alrerio.abrsm.1.english.book1_2_3.d2";
                            Store.productIds[15] = "com.alrerio.abrsm.1.english.book2.d2";
                            Store.productIds[16] = "com.alrerio.abrsm.1.english.book2_3.d2";
                            Store.productIds[17] = "com.alrerio.abrsm.1.english.book3.d2";
                            Store.productIds[18] = "com.alrerio.abrsm.1.english.book1.d3";
                            Store.productIds[19] = "com.alrerio.abrsm.1.english.book1_2.d3";
                            Store.productIds[20] = "com.alrerio.abrsm.1.english.book1_2_3.d3";
                            Store.productIds[21] = "com.alrerio.abrsm.1.english.book2.d3";
                            Store.productIds[22] = "com.alrerio.abrsm.1.english.book2_3.d3";
                            Store.productIds[23] = "com.alrerio.abrsm.1.english.book3.d3";
                        }
                        else if (ExamConstants.gradeLevel == 2) {
                            Store.productIds[0] = "com.alrerio.abrsm.2.english.book1";
                            Store.productIds[1] = "com.alrerio.abrsm.2.english.book1_2";
                            Store.productIds[2] = "com.alrerio.abrsm.2.english.book1_2_3";
                            Store.productIds[3] = "com.alrerio.abrsm.2.english.book2";
                            Store.productIds[4] = "com.alrerio.abrsm.2.english.book2_3";
                            Store.productIds[5] = "com.alrerio.abrsm.2.english.book3";
                            Store.productIds[6] = "com.alrerio.abrsm.2.english.book1.d1";
                            Store.productIds[7] = "com.alrerio.abrsm.2.english.book1_2.d1";
                            Store.productIds[8] = "com.alrerio.abrsm.2.english.book1_2_3.d1";
                            Store.productIds[9] = "com.alrerio.abrsm.2.english.book2.d1";
                            Store.productIds[10] = "com.alrerio.abrsm.2.english.book2_3.d1";
                            Store.productIds[11] = "com.alrerio.abrsm.2.english.book3.d1";
                            Store.productIds[12] = "com.alrerio.abrsm.2.english.book1.d2";
                            Store.productIds[13] = "com.alrerio.abrsm.2.english.book1_2.d2";
                            Store.productIds[14] = "com.alrerio.abrsm.2.english.book1_2_3.d2";
                            Store.productIds[15] = "com.alrerio.abrsm.2.english.book2.d2";
                            Store.productIds[16] = "com.alrerio.abrsm.2.english.book2_3.d2";
                            Store.productIds[17] = "com.alrerio.abrsm.2.english.book3.d2";
                            Store.productIds[18] = "com.alrerio.abrsm.2.english.book1.d3";
                            Store.productIds[19] = "com.alrerio.abrsm.2.english.book1_2.d3";
                            Store.productIds[20] = "com.alrerio.abrsm.2.english.book1_2_3.d3";
                            Store.productIds[21] = "com.alrerio.abrsm.2.english.book2.d3";
                            Store.productIds[22] = "com.alrerio.abrsm.2.english.book2_3.d3";
                            Store.productIds[23] = "com.alrerio.abrsm.2.english.book3.d3";
                        }
                        else if (ExamConstants.gradeLevel == 3) {
                            Store.productIds[0] = "com.alrerio.abrsm.3.english.book1";
                            Store.productIds[1] = "com.alrerio.abrsm.3.english.book1_2";
                            Store.productIds[2] = "com.alrerio.abrsm.3.english.book1_2_3";
                            Store.productIds[3] = "com.alrerio.abrsm.3.english.book2";
                            Store.productIds[4] = "com.alrerio.abrsm.3.english.book2_3";
                            Store.productIds[5] = "com.alrerio.abrsm.3.english.book3";
                            Store.productIds[6] = "com.alrerio.abrsm.3.english.book1.d1";
                            Store.productIds[7] = "com.alrerio.abrsm.3.english.book1_2.d1";
                            Store.productIds[8] = "com.alrerio.abrsm.3.english.book1_2_3.d1";
                            Store.productIds[9] = "com.alrerio.abrsm.3.english.book2.d1";
                            Store.productIds[10] = "com.alrerio.abrsm.3.english.book2_3.d1";
                            Store.productIds[11] = "com.alrerio.abrsm.3.english.book3.d1";
                            Store.productIds[12] = "com.alrerio.abrsm.3.english.book1.d2";
                            Store.productIds[13] = "com.alrerio.abrsm.3.english.book1_2.d2";
                            Store.productIds[14] = "com.alrerio.abrsm.3.english.book1_2_3.d2";
                            Store.productIds[15] = "com.alrerio.abrsm.3.english.book2.d2";
                            Store.productIds[16] = "com.alrerio.abrsm.3.english.book2_3.d2";
                            Store.productIds[17] = "com.alrerio.abrsm.3.english.book3.d2";
                            Store.productIds[18] = "com.alrerio.abrsm.3.english.book1.d3";
                            Store.productIds[19] = "com.alrerio.abrsm.3.english.book1_2.d3";
                            Store.productIds[20] = "com.alrerio.abrsm.3.english.book1_2_3.d3";
                            Store.productIds[21] = "com.alrerio.abrsm.3.english.book2.d3";
                            Store.productIds[22] = "com.alrerio.abrsm.3.english.book2_3.d3";
                            Store.productIds[23] = "com.alrerio.abrsm.3.english.book3.d3";
                        }
                        else if (ExamConstants.gradeLevel == 4) {
                            Store.productIds[0] = "com.alrerio.abrsm.4.english.book1";
                            Store.productIds[1] = "com.alrerio.abrsm.4.english.book1_2";
                            Store.productIds[2] = "com.alrerio.abrsm.4.english.book1_2_3";
                            Store.productIds[3] = "com.alrerio.abrsm.4.english.book2";
                            Store.productIds[4] = "com.alrerio.abrsm.4.english.book2_3";
                            Store.productIds[5] = "com.alrerio.abrsm.4.english.book3";
                            Store.productIds[6] = "com.alrerio.abrsm.4.english.book1.d1";
                            Store.productIds[7] = "com.alrerio.abrsm.4.english.book1_2.d1";
                            Store.productIds[8] = "com.alrerio.abrsm.4.english.book1_2_3.d1";
                            Store.productIds[9] = "com.alrerio.abrsm.4.english.book2.d1";
                            Store.productIds[10] = "com.alrerio.abrsm.4.english.book2_3.d1";
                            Store.productIds[11] = "com.alrerio.abrsm.4.english.book3.d1";
                            Store.productIds[12] = "com.alrerio.abrsm.4.english.book1.d2";
                            Store.productIds[13] = "com.alrerio.abrsm.4.english.book1_2.d2";
                            Store.productIds[14] = "com.alrerio.abrsm.4.english.book1_2_3.d2";
                            Store.productIds[15] = "com.alrerio.abrsm.4.english.book2.d2";
                            Store.productIds[16] = "com.alrerio.abrsm.4.english.book2_3.d2";
                            Store.productIds[17] = "com.alrerio.abrsm.4.english.book3.d2";
                            Store.productIds[18] = "com.alrerio.abrsm.4.english.book1.d3";
                            Store.productIds[19] = "com.alrerio.abrsm.4.english.book1_2.d3";
                            Store.productIds[20] = "com.alrerio.abrsm.4.english.book1_2_3.d3";
                            Store.productIds[21] = "com.alrerio.abrsm.4.english.book2.d3";
                            Store.productIds[22] = "com.alrerio.abrsm.4.english.book2_3.d3";
                            Store.productIds[23] = "com.alrerio.abrsm.4.english.book3.d3";
                        }
                        else if (ExamConstants.gradeLevel == 5) {
                            Store.productIds[0] = "com.alrerio.abrsm.5.english.book1";
                            Store.productIds[1] = "com.alrerio.abrsm.5.english.book1_2";
                            Store.productIds[2] = "com.alrerio.abrsm.5.english.book1_2_3";
                            Store.productIds[3] = "com.alrerio.abrsm.5.english.book2";
                            Store.productIds[4] = "com.alrerio.abrsm.5.english.book2_3";
                            Store.productIds[5] = "com.alrerio.abrsm.5.english.book3";
                            Store.productIds[6] = "com.alrerio.abrsm.5.english.book1.d1";
                            Store.productIds[7] = "com.alrerio.abrsm.5.english.book1_2.d1";
                            Store.productIds[8] = "com.alrerio.abrsm.5.english.book1_2_3.d1";
                            Store.productIds[9] = "com.alrerio.abrsm.5.english.book2.d1";
                            Store.productIds[10] = "com.alrerio.abrsm.5.english.book2_3.d1";
                            Store.productIds[11] = "com.alrerio.abrsm.5.english.book3.d1";
                            Store.productIds[12] = "com.alrerio.abrsm.5.english.book1.d2";
                            Store.productIds[13] = "com.alrerio.abrsm.5.english.book1_2.d2";
                            Store.productIds[14] = "com.alrerio.abrsm.5.english.book1_2_3.d2";
                            Store.productIds[15] = "com.alrerio.abrsm.5.english.book2.d2";
                            Store.productIds[16] = "com.alrerio.abrsm.5.english.book2_3.d2";
                            Store.productIds[17] = "com.alrerio.abrsm.5.english.book3.d2";
                            Store.productIds[18] = "com.alrerio.abrsm.5.english.book1.d3";
                            Store.productIds[19] = "com.alrerio.abrsm.5.english.book1_2.d3";
                            Store.productIds[20] = "com.alrerio.abrsm.5.english.book1_2_3.d3";
                            Store.productIds[21] = "com.alrerio.abrsm.5.english.book2.d3";
                            Store.productIds[22] = "com.alrerio.abrsm.5.english.book2_3.d3";
                            Store.productIds[23] = "com.alrerio.abrsm.5.english.book3.d3";
                        }
                        else if (ExamConstants.gradeLevel == 6) {
                            Store.productIds[0] = "com.alrerio.abrsm.6.english.book1";
                            Store.productIds[1] = "com.alrerio.abrsm.6.english.book1_2";
                            Store.productIds[2] = "com.alrerio.abrsm.6.english.book1_2_3";
                            Store.productIds[3] = "com.alrerio.abrsm.6.english.book2";
                            Store.productIds[4] = "com.alrerio.abrsm.6.english.book2_3";
                            Store.productIds[5] = "com.alrerio.abrsm.6.english.book3";
                            Store.productIds[6] = "com.alrerio.abrsm.6.english.book1.d1";
                            Store.productIds[7] = "com.alrerio.abrsm.6.english.book1_2.d1";
                            Store.productIds[8] = "com.alrerio.abrsm.6.english.book1_2_3.d1";
                            Store.productIds[9] = "com.alrerio.abrsm.6.english.book2.d1";
                            Store.productIds[10] = "com.alrerio.abrsm.6.english.book2_3.d1";
                            Store.productIds[11] = "com.alrerio.abrsm.6.english.book3.d1";
                            Store.productIds[12] = "com.alrerio.abrsm.6.english.book1.d2";
                            Store.productIds[13] = "com.alrerio.abrsm.6.english.book1_2.d2";
                            Store.productIds[14] = "com.alrerio.abrsm.6.english.book1_2_3.d2";
                            Store.productIds[15] = "com.alrerio.abrsm.6.english.book2.d2";
                            Store.productIds[16] = "com.alrerio.abrsm.6.english.book2_3.d2";
                            Store.productIds[17] = "com.alrerio.abrsm.6.english.book3.d2";
                            Store.productIds[18] = "com.alrerio.abrsm.6.english.book1.d3";
                            Store.productIds[19] = "com.alrerio.abrsm.6.english.book1_2.d3";
                            Store.productIds[20] = "com.alrerio.abrsm.6.english.book1_2_3.d3";
                            Store.productIds[21] = "com.alrerio.abrsm.6.english.book2.d3";
                            Store.productIds[22] = "com.alrerio.abrsm.6.english.book2_3.d3";
                            Store.productIds[23] = "com.alrerio.abrsm.6.english.book3.d3";
                        }
                        else if (ExamConstants.gradeLevel == 7) {
                            Store.productIds[0] = "com.alrerio.abrsm.7.english.book1";
                            Store.productIds[1] = "com.alrerio.abrsm.7.english.book1_2";
                            Store.productIds[2] = "com.alrerio.abrsm.7.english.book1_2_3";
                            Store.productIds[3] = "com.alrerio.abrsm.7.english.book2";
                            Store.productIds[4] = "com.alrerio.abrsm.7.english.book2_3";
                            Store.productIds[5] = "com.alrerio.abrsm.7.english.book3";
                            Store.productIds[6] = "com.alrerio.abrsm.7.english.book1.d1";
                            Store.productIds[7] = "com.alrerio.abrsm.7.english.book1_2.d1";
                            Store.productIds[8] = "com.alrerio.abrsm.7.english.book1_2_3.d1";
                            Store.productIds[9] = "com.alrerio.abrsm.7.english.book2.d1";
                            Store.productIds[10] = "com.alrerio.abrsm.7.english.book2_3.d1";
                            Store.productIds[11] = "com.alrerio.abrsm.7.english.book3.d1";
                            Store.productIds[12] = "com.alrerio.abrsm.7.english.book1.d2";
                            Store.productIds[13] = "com.alrerio.abrsm.7.english.book1_2.d2";
                            Store.productIds[14] = "com.alrerio.abrsm.7.english.book1_2_3.d2";
                            Store.productIds[15] = "com.alrerio.abrsm.7.english.book2.d2";
                            Store.productIds[16] = "com.alrerio.abrsm.7.english.book2_3.d2";
                            Store.productIds[17] = "com.alrerio.abrsm.7.english.book3.d2";
                            Store.productIds[18] = "com.alrerio.abrsm.7.english.book1.d3";
                            Store.productIds[19] = "com.alrerio.abrsm.7.english.book1_2.d3";
                            Store.productIds[20] = "com.alrerio.abrsm.7.english.book1_2_3.d3";
                            Store.productIds[21] = "com.alrerio.abrsm.7.english.book2.d3";
                            Store.productIds[22] = "com.alrerio.abrsm.7.english.book2_3.d3";
                            Store.productIds[23] = "com.alrerio.abrsm.7.english.book3.d3";

                        }
                        else if (ExamConstants.gradeLevel == 8) {
                            Store.productIds[0] = "com.alrerio.abrsm.8.english.book1";
                            Store.productIds[1] = "com.alrerio.abrsm.8.english.book1_2";
                            Store.productIds[2] = "com.alrerio.abrsm.8.english.book1_2_3";
                            Store.productIds[3] = "com.alrerio.abrsm.8.english.book2";
                            Store.productIds[4] = "com.alrerio.abrsm.8.english.book2_3";
                            Store.productIds[5] = "com.alrerio.abrsm.8.english.book3";
                            Store.productIds[6] = "com.alrerio.abrsm.8.english.book1.d1";
                            Store.productIds[7] = "com.alrerio.abrsm.8.english.book1_2.d1";
                            Store.productIds[8] = "com.alrerio.abrsm.8.english.book1_2_3.d1";
                            Store.productIds[9] = "com.alrerio.abrsm.8.english.book2.d1";
                            Store.productIds[10] = "com.alrerio.abrsm.8.english.book2_3.d1";
                            Store.productIds[11] = "com.alrerio.abrsm.8.english.book3.d1";
                            Store.productIds[12] = "com.alrerio.abrsm.8.english.book1.d2";
                            Store.productIds[13] = "com.alrerio.abrsm.8.english.book1_2.d2";
                            Store.productIds[14] = "com.alrerio.abrsm.8.english.book1_2_3.d2";
                            Store.productIds[15] = "com.alrerio.abrsm.8.english.book2.d2";
                            Store.productIds[16] = "com.alrerio.abrsm.8.english.book2_3.d2";
                            Store.productIds[17] = "com.alrerio.abrsm.8.english.book3.d2";
                            Store.productIds[18] = "com.alrerio.abrsm.8.english.book1.d3";
                            Store.productIds[19] = "com.alrerio.abrsm.8.english.book1_2.d3";
                            Store.productIds[20] = "com.alrerio.abrsm.8.english.book1_2_3.d3";
                            Store.productIds[21] = "com.alrerio.abrsm.8.english.book2.d3";
                            Store.productIds[22] = "com.alrerio.abrsm.8.english.book2_3.d3";
                            Store.productIds[23] = "com.alrerio.abrsm.8.english.book3.d3";
                        }

                        // connect is skipped when billingClient is null, but refreshProducts still
                        // runs either way.
                        if (a.billingClient != null) {
                            a.billingClient.connect();
                        }

                        a.refreshProducts();
                        break;

                        // Code 11 runs StoreRunnable code 0 on the UI thread. When autoStart is
                        // set, it also runs StoreRunnable code 1 on a new thread. connecting is
                        // cleared straight away, without waiting for either runnable to finish.
                        case 11:
                            System.out.println("!!! store connection success");
                            a = (Store) target;
                            a.runOnUiThread(new StoreRunnable(this, 0));
                            System.out.println("!!! case 11 01");
                            if (Store.autoStart) {
                                new Thread(new StoreRunnable(this, 1)).start();
                            }
                            a.connecting = false;
                            break;

                        // Code 12 hides the progress bar and passes the fail string, the
                        // error-code prefix and the current errorMessage to DebugLog.concat. It
                        // stores the result back into errorMessage before showing it and clears
                        // connecting.
                        case 12:
                            ((Store) target).progressBar.setVisibility(View.GONE);
                            a = (Store) target;
                            String errorString = ((Store) target).getString(R.string.google_play_connect_fail);
                            a.errorMessage = DebugLog.concat(new StringBuilder()
                                    .append(errorString)
                                    .append("\n(Error Code: "), a.errorMessage, ")");
                            a = (Store) target;
                            a.statusText.setText(a.errorMessage);
                            a = (Store) target;
                            a.listContainer.invalidate();
                            a = (Store)target;
                            a.connecting = false;
                            break;

                        // Code 13 shows the not-supported text. Unlike codes 12 and 5, it leaves
                        // connecting unchanged.
                        case 13:
                            ((Store) target).progressBar.setVisibility(View.GONE);
                            a = (Store) target;
                            a.statusText.setText(a.getString(R.string.google_play_not_support));
                            a = (Store) target;
                            a.listContainer.invalidate();
                            break;

                        // Code 5 hides the progress bar, clears connecting and redraws the list
                        // without changing the status text.
                        case 5:
                            System.out.println("!!! progress loop destoryed");
                            ((Store) target).progressBar.setVisibility(View.GONE);
                            a = (Store) target;
                            a.connecting = false;
                            a = (Store) target;
                            a.listContainer.invalidate();
                            break;
                    }
                    break;
            }
        }
}
