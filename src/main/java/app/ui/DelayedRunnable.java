package app.ui;

import android.os.Handler;

import app.local.LocalDataHelper;
import app.settings.ExamConstants;

import com.alrerio.abrsm8.login.FirstPageActivity;

/**
 * Runnable posted with a delay; kind picks the job. Kind 8 waits for the automatic login that
 * FirstPageActivity starts with the stored account: it polls every 200 ms on handler (owner)
 * until LoginTask or CountryIpTask has locked in a result, then keeps that result for the start
 * screen, handles a refused login as the failure path does, and lets the waiting start-up go on.
 * Kind 4 is the timeout of a billing query; the billing stand-in answers every query at once, so
 * nothing is left to report when it fires.
 */
public final class DelayedRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object target;

    public DelayedRunnable(Object owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 8: {
                if (!ExamConstants.isLocked) {
                    ((Handler) owner).postDelayed(this, 200L);
                    return;
                }
                ExamConstants.isLocked = false;
                LocalDataHelper.pendingCount = ExamConstants.retryCount;
                System.out.println("!!! autoLogin result 01: " + LocalDataHelper.pendingCount);
                if (LocalDataHelper.pendingCount == -1) {
                    LocalDataHelper.loadLocalLoginData((FirstPageActivity) target);
                }
                LocalDataHelper.isRunning = true;
                return;
            }
            default:
                return;
        }
    }
}
