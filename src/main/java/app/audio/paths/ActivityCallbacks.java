/*
 * Gathers several unrelated callbacks into one class, where the integer kind picks the behaviour
 * and target is cast to whatever that kind expects. The callbacks are bottom-navigation handlers
 * that open another screen and close the current one, result sinks for network tasks, fragment
 * result finishers, child-edge measurements for a layout manager, a vertical page transformer, and
 * billing handlers. On the billing path f receives product details, fills the store's arrays and
 * prices, then passes a kind-13 instance wrapping itself to the owned-purchase query, so g reaches
 * the store through two target hops. Kind and target must match or the casts fail at call time.
 */
package app.audio.paths;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.android.billingclient.api.Purchase;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.fullJourney.FullJourney;
import com.alrerio.abrsm8.questionList.SelectQuestion;
import com.alrerio.abrsm8.questionList.VerticalViewPager;
import com.alrerio.abrsm8.record.Record;
import com.alrerio.abrsm8.score.Score;
import com.alrerio.abrsm8.section.SelectLevel;
import com.alrerio.abrsm8.section.SelectSection;
import com.alrerio.abrsm8.setting.About;
import com.alrerio.abrsm8.setting.ChangeLanguage;
import com.alrerio.abrsm8.setting.ContactUs;
import com.alrerio.abrsm8.setting.Setting;
import com.alrerio.abrsm8.setting.SwitchPwReset;
import com.alrerio.abrsm8.setting.SwitchRegister;
import com.alrerio.abrsm8.sing.SingG45;
import com.alrerio.abrsm8.sing.SingG678;
import com.alrerio.abrsm8.store.Store;

import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import app.audio.paths.i0_2;
import app.audio.paths.w_2;
import r0.z0_2;
import app.download.ResultListener;
import app.download.CountryIpTask;
import app.download.LoginTask;
import app.download.ModifyInfoTask;
import app.download.NewUserTask;
import app.purchase.StorePurchaseHandler;
import app.purchase.DialogDismissListener;
import app.purchase.StoreRunnable;
import app.dispatch.TaskRunner;
import app.dispatch2.RunnableTask;
import app.security.PurchaseVerifier;
import app.settings.ExamConstants;

public final class ActivityCallbacks implements i0_2,z0_2, BottomNavigationView.OnNavigationItemSelectedListener, ResultListener, ViewPager.PageTransformer {
    // Selects which of the merged callback behaviours this instance provides
    public int kind;
    /**
     * Holds the object each method casts for its kind: an activity, a fragment, a task, a layout
     * manager, a StorePurchaseHandler or, for kind 13, another ActivityCallbacks. It is fixed at
     * construction, while kind stays mutable.
     */
    public final Object target;
    /**
     * Main constructor; the caller must pick a kind whose methods match the target's type, since
     * nothing checks the pairing here.
     */
    public ActivityCallbacks(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Handles the owned-purchase response and does nothing unless field b of the result is 0.
     * Target must be an ActivityCallbacks whose own target is a StorePurchaseHandler, which is how
     * f builds the kind-13 instance. Each purchase that is not pending has its signature checked
     * against Store.publicKey. The first failure shows an Invalid Purchase dialog, queues message
     * 5 on the store handler and returns, leaving the rest of the list unprocessed.
     */
    public void g(l1.g_2 billingResult, List list) {
        if (billingResult.b == 0) {
            Log.d("Store", "!!! onQueryPurchasesResponse");
            Store store = ((StorePurchaseHandler) ((ActivityCallbacks) target).target).store;
            String publicKey = Store.publicKey;
            store.getClass();
            System.out.println("!!! handlePurchases");
            Iterator it = list.iterator();
            while (it.hasNext()) {
                Purchase purchase = (Purchase) it.next();
                if (purchase.getPurchaseToken().equals(purchase.getPurchaseToken())) {
                    // Only a pending purchase skips verification and acknowledgement.
                    int purchaseState = purchase.getPurchaseState();
                    if (purchaseState != Purchase.PurchaseState.PENDING) {

                        // Verify signature
                        String signedData = purchase.getOriginalJson();
                        String signature = purchase.getSignature();
                        boolean verifyCheck = false;
                        try {
                            // An IOException from the verifier leaves verifyCheck false, so the
                            // purchase is handled as invalid.
                            verifyCheck = PurchaseVerifier.verifyPurchase(Store.publicKey, signedData, signature);
                        } catch (IOException e) {
                        }
                        if (!verifyCheck) {
                            // Invalid Purchase
                            AlertDialog dialog = new AlertDialog.Builder(store).create();
                            dialog.setMessage("Invalid Purchase");
                            dialog.setButton("OK", new DialogDismissListener());
                            // The dialog is skipped on a finishing activity, but the handler
                            // message is still sent.
                            if (!store.isFinishing())
                                dialog.show();
                            store.handler.sendEmptyMessageDelayed(5, 1);
                            return;
                        }

                        // The length guard keeps index 24 in range. Only the product at index 24
                        // is acknowledged here, and only while it is not acknowledged yet.
                        if (Store.productIds.length > 24 &&
                                purchase.getSkus().contains(Store.productIds[24]) &&
                                !purchase.isAcknowledged()) {
                            String purchaseToken = purchase.getPurchaseToken();
                            // A null token throws before the params object is built, so
                            // billingClient.b is never reached without one.
                            if (purchaseToken == null) {
                                throw new IllegalArgumentException("Purchase token must be set");
                            }
                            // The token is stored in field b of the params and handed to
                            // billingClient.b together with store.acknowledgeListener.
                            l1.a_2 params = new l1.a_2(3);
                            params.b = purchaseToken;
                            store.billingClient.b(params, store.acknowledgeListener);
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores an integer task result into the target for kinds 9, 10 and 15 to 17, logging it with
     * a label. Every other kind falls to the default and treats target as a NewUserTask. Kind 9
     * resolves the SwitchPwReset owner of a TaskRunner but stores nothing.
     */
    @Override
    public void onResult(Integer num) {
        switch (kind) {
            case 9:
                SwitchPwReset switchPwReset = (SwitchPwReset) ((TaskRunner) target).owner;
                // Unboxing throws NullPointerException for a null num; otherwise the value is
                // discarded.
                num.intValue();
                switchPwReset.getClass();
                return;
            case 10:
                // Kind 10 goes two levels down: the RunnableTask's own target is the
                // SwitchRegister that receives the counter.
                RunnableTask runnableTask = (RunnableTask) target;
                ((SwitchRegister) runnableTask.target).counter = num;
                PrintStream printStream = System.out;
                DebugLog.printValue(new StringBuilder("!!! testResult 00: "), ((SwitchRegister) runnableTask.target).counter, printStream);
                return;
            // Kinds 15, 16 and 17 each write num into the status field of their task before
            // printing it.
            case 15:
                ((CountryIpTask) target).status = num;
                PrintStream printStream2 = System.out;
                DebugLog.printValue(new StringBuilder("IPCountry - result2: "), ((CountryIpTask) target).status, printStream2);
                return;
            case 16:
                LoginTask loginTask = (LoginTask) target;
                loginTask.status = num;
                PrintStream printStream3 = System.out;
                DebugLog.printValue(new StringBuilder("!!! Login - result2: "), loginTask.status, printStream3);
                return;
            case 17:
                ((ModifyInfoTask) target).status = num;
                PrintStream printStream4 = System.out;
                DebugLog.printValue(new StringBuilder("IPCountry - result2: "), ((ModifyInfoTask) target).status, printStream4);
                return;
            // Any kind not listed above lands here, so target must be a NewUserTask; num goes to
            // its errorFlag.
            default:
                ((NewUserTask) target).errorFlag = num;
                PrintStream printStream5 = System.out;
                DebugLog.printValue(new StringBuilder("New User - result2: "), ((NewUserTask) target).errorFlag, printStream5);
                return;
        }
    }


    /**
     * Ends the host fragment's activity with a result and finishes it. Kind 0 reports RESULT_OK
     * (-1) when error is null and RESULT_CANCELED (0) otherwise, passing w_2.c of the activity's
     * own intent, the bundle and the error as the result intent. Every other kind reports
     * RESULT_OK with the bundle as extras.
     */
    @Override
    public void b(Bundle bundle, com.facebook.h_2 error) {
        switch (kind) {
            case 0:
                Fragment host = (Fragment) target;
                // The fragment must still be attached, since getActivity() returns null otherwise
                // and the next call would throw.
                Activity activity = host.getActivity();
                activity.setResult(
                        error == null ? -1 : 0,
                        w_2.c(activity.getIntent(), bundle, error));
                activity.finish();
                return;
            default:
                Fragment host2 = (Fragment) target;
                Activity activity2 = host2.getActivity();
                Intent intent = new Intent();
                // A null bundle is replaced by an empty one, so the result intent always carries
                // an extras bundle.
                if (bundle == null) {
                    bundle = new Bundle();
                }
                intent.putExtras(bundle);
                activity2.setResult(-1, intent);
                activity2.finish();
        }
    }

    /**
     * Returns the outer right edge of a child for kind 0 and its outer bottom edge otherwise. It
     * adds the matching side of the rectangle in field a of the layout params and then the margin
     * to the view's own edge. Example: right 200, a.right 8 and rightMargin 4 give 212. Together
     * with e it spans the child's full extent along one axis.
     */
    public int c(View view) {
        switch(kind)

        {
            case 0:
                // The child's layout params must be r0.e0_2, or this cast throws
                // ClassCastException.
                r0.e0_2 layoutParams = (r0.e0_2) view.getLayoutParams();
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = ((androidx.recyclerview.widget.RecyclerView.LayoutManager) target);
                // getClass() serves only as a null check on the target; its result is unused.
                layoutManager.getClass();
                return view.getRight() + ((r0.e0_2) view.getLayoutParams()).a.right + layoutParams.rightMargin;
            default:
                r0.e0_2 layoutParams2 = (r0.e0_2) view.getLayoutParams();
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager2 = ((androidx.recyclerview.widget.RecyclerView.LayoutManager) target);
                layoutManager2.getClass();
                return view.getBottom() + ((r0.e0_2) view.getLayoutParams()).a.bottom + layoutParams2.bottomMargin;
        }
    }


    /**
     * Bottom-navigation handler for kinds 0, 2 to 8 and 11; any other kind treats target as
     * SingG678. Items m1 to m5 open FullJourney, SelectSection, Record, Store and Setting, after
     * which the current activity finishes and true marks the item as handled. An unknown item
     * returns false and leaves the screen as it is.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        SelectQuestion selectQuestion;
        switch (kind) {
            case 0:
                selectQuestion = (SelectQuestion) target;
                switch (menuItem.getItemId()) {
                    case R.id.m1:
                        selectQuestion.startActivity(new Intent(selectQuestion, FullJourney.class));
                        break;
                    case R.id.m2:
                        selectQuestion.startActivity(new Intent(selectQuestion, SelectSection.class));
                        break;
                    case R.id.m3:
                        selectQuestion.startActivity(new Intent(selectQuestion, Record.class));
                        break;
                    case R.id.m4:
                        selectQuestion.startActivity(new Intent(selectQuestion, Store.class));
                        break;
                    case R.id.m5:
                        selectQuestion.startActivity(new Intent(selectQuestion, Setting.class));
                        break;
                    default:
                        return false;
                }
                // overridePendingTransition(0, 0) comes right after startActivity so the new
                // screen appears with no animation, and finish closes this screen so Back does not
                // return to it.
                selectQuestion.overridePendingTransition(0, 0);
                selectQuestion.finish();
                return true;
            case 2:
                Record record = (Record) target;
                switch (menuItem.getItemId()) {
                    case R.id.m1:
                        record.startActivity(new Intent(record, FullJourney.class));
                        break;
                    case R.id.m2:
                        record.startActivity(new Intent(record, SelectSection.class));
                        break;
                    case R.id.m3:
                        // Choosing Record while already on Record only moves its pager back to
                        // page 0 when page 1 is showing; the activity neither restarts nor
                        // finishes.
                        if (record.viewPager != null && record.viewPager.getCurrentItem() == 1)
                            record.viewPager.setCurrentItem(0);
                        return true;
                    case R.id.m4:
                        record.startActivity(new Intent(record, Store.class));
                        break;
                    case R.id.m5:
                        record.startActivity(new Intent(record, Setting.class));
                        break;
                    default:
                        return false;
                }
                record.overridePendingTransition(0, 0);
                record.finish();
                return true;
            case 3:
                Score score = (Score) target;
                switch (menuItem.getItemId()) {
                    case R.id.m1:
                        // Score calls releaseResources before every navigation, so its resources
                        // are released before the next activity starts and before finish.
                        score.releaseResources();
                        score.startActivity(new Intent(score, FullJourney.class));
                        break;
                    case R.id.m2:
                        score.releaseResources();
                        score.startActivity(new Intent(score, SelectSection.class));
                        break;
                    case R.id.m3:
                        score.releaseResources();
                        score.startActivity(new Intent(score, Record.class));
                        break;
                    case R.id.m4:
                        score.releaseResources();
                        score.startActivity(new Intent(score, Store.class));
                        break;
                    case R.id.m5:
                        score.releaseResources();
                        score.startActivity(new Intent(score, Setting.class));
                        break;
                    default:
                        return false;
                }
                score.overridePendingTransition(0, 0);
                score.finish();
                return true;
            case 4:
                SelectLevel selectLevel = (SelectLevel) target;
                switch (menuItem.getItemId()) {
                    case R.id.m1:
                        selectLevel.startActivity(new Intent(selectLevel, FullJourney.class));
                        break;
                    case R.id.m2:
                        selectLevel.startActivity(new Intent(selectLevel, SelectSection.class));
                        break;
                    case R.id.m3:
                        selectLevel.startActivity(new Intent(selectLevel, Record.class));
                        break;
                    case R.id.m4:
                        selectLevel.startActivity(new Intent(selectLevel, Store.class));
                        break;
                    case R.id.m5:
                        selectLevel.startActivity(new Intent(selectLevel, Setting.class));
                        break;
                    default:
                        return false;
                }
                selectLevel.overridePendingTransition(0, 0);
                selectLevel.finish();
                return true;
            case 5:
                SelectSection selectSection = (SelectSection) target;
                switch (menuItem.getItemId()) {
                    case R.id.m1:
                        selectSection.startActivity(new Intent(selectSection, FullJourney.class));
                        break;
                    case R.id.m2:
                        // On this screen m2 starts a fresh SelectSection and finishes the current
                        // one.
                        selectSection.startActivity(new Intent(selectSection, SelectSection.class));
                        break;
                    case R.id.m3:
                        selectSection.startActivity(new Intent(selectSection, Record.class));
                        break;
                    case R.id.m4:
                        selectSection.startActivity(new Intent(selectSection, Store.class));
                        break;
                    case R.id.m5:
                        selectSection.startActivity(new Intent(selectSection, Setting.class));
                        break;
                    default:
                        return false;
                }
                selectSection.overridePendingTransition(0, 0);
                selectSection.finish();
                return true;
            case 6:
                About about = (About) target;
                switch (menuItem.getItemId()) {
                    case R.id.m1:
                        about.startActivity(new Intent(about, FullJourney.class));
                        break;
                    case R.id.m2:
                        about.startActivity(new Intent(about, SelectSection.class));
                        break;
                    case R.id.m3:
                        about.startActivity(new Intent(about, Record.class));
                        break;
                    case R.id.m4:
                        about.startActivity(new Intent(about, Store.class));
                        break;
                    case R.id.m5:
                        about.startActivity(new Intent(about, Setting.class));
                        break;
                    default:
                        return false;
                }
                about.overridePendingTransition(0, 0);
                about.finish();
                return true;
            case 7:
                ChangeLanguage changeLanguage = (ChangeLanguage) target;
                switch (menuItem.getItemId()) {
                    case R.id.m1:
                        changeLanguage.startActivity(new Intent(changeLanguage, FullJourney.class));
                        break;
                    case R.id.m2:
                        changeLanguage.startActivity(new Intent(changeLanguage, SelectSection.class));
                        break;
                    case R.id.m3:
                        changeLanguage.startActivity(new Intent(changeLanguage, Record.class));
                        break;
                    case R.id.m4:
                        changeLanguage.startActivity(new Intent(changeLanguage, Store.class));
                        break;
                    case R.id.m5:
                        changeLanguage.startActivity(new Intent(changeLanguage, Setting.class));
                        break;
                    default:
                        return false;
                }
                changeLanguage.overridePendingTransition(0, 0);
                changeLanguage.finish();
                return true;
            case 8:
                ContactUs contactUs = (ContactUs) target;
                switch (menuItem.getItemId()) {
                    case R.id.m1:
                        contactUs.startActivity(new Intent(contactUs, FullJourney.class));
                        break;
                    case R.id.m2:
                        contactUs.startActivity(new Intent(contactUs, SelectSection.class));
                        break;
                    case R.id.m3:
                        contactUs.startActivity(new Intent(contactUs, Record.class));
                        break;
                    case R.id.m4:
                        contactUs.startActivity(new Intent(contactUs, Store.class));
                        break;
                    case R.id.m5:
                        contactUs.startActivity(new Intent(contactUs, Setting.class));
                        break;
                    default:
                        return false;
                }
                contactUs.overridePendingTransition(0, 0);
                contactUs.finish();
                return true;
            case 11:
                SingG45 singG45 = (SingG45) target;
                switch (menuItem.getItemId()) {
                    case R.id.m1:
                        singG45.startActivity(new Intent(singG45, FullJourney.class));
                        break;
                    case R.id.m2:
                        // SingG45 releases resources for m2 to m5; m1 starts FullJourney without
                        // calling releaseResources.
                        singG45.releaseResources();
                        singG45.startActivity(new Intent(singG45, SelectSection.class));
                        break;
                    case R.id.m3:
                        singG45.releaseResources();
                        singG45.startActivity(new Intent(singG45, Record.class));
                        break;
                    case R.id.m4:
                        singG45.releaseResources();
                        singG45.startActivity(new Intent(singG45, Store.class));
                        break;
                    case R.id.m5:
                        singG45.releaseResources();
                        singG45.startActivity(new Intent(singG45, Setting.class));
                        break;
                    default:
                        return false;
                }
                singG45.overridePendingTransition(0, 0);
                singG45.finish();
                return true;
            default:
                SingG678 singG678 = (SingG678) target;
                switch (menuItem.getItemId()) {
                    case R.id.m1:
                        singG678.startActivity(new Intent(singG678, FullJourney.class));
                        break;
                    case R.id.m2:
                        // SingG678 follows the same pattern as SingG45, releasing resources for m2
                        // to m5 only.
                        singG678.releaseResources();
                        singG678.startActivity(new Intent(singG678, SelectSection.class));
                        break;
                    case R.id.m3:
                        singG678.releaseResources();
                        singG678.startActivity(new Intent(singG678, Record.class));
                        break;
                    case R.id.m4:
                        singG678.releaseResources();
                        singG678.startActivity(new Intent(singG678, Store.class));
                        break;
                    case R.id.m5:
                        singG678.releaseResources();
                        singG678.startActivity(new Intent(singG678, Setting.class));
                        break;
                    default:
                        return false;
                }
                singG678.overridePendingTransition(0, 0);
                singG678.finish();
                return true;
        }
    }

    /**
     * Counterpart of c: returns the outer left edge for kind 0 and the outer top edge otherwise,
     * subtracting the matching side of the rectangle in field a and the margin. Example: left 50,
     * a.left 8 and leftMargin 4 give 38; with c's 212 from the example there, the outer width is
     * 174.
     */
    public int e(View view) {
        switch(kind)

        {
            case 0:
                // Same layout params rule as in c: anything other than r0.e0_2 throws
                // ClassCastException.
                r0.e0_2 layoutParams = (r0.e0_2) view.getLayoutParams();
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager = ((androidx.recyclerview.widget.RecyclerView.LayoutManager) target);
                layoutManager.getClass();
                return view.getLeft() - ((r0.e0_2) view.getLayoutParams()).a.left - layoutParams.leftMargin;
            default:
                r0.e0_2 layoutParams2 = (r0.e0_2) view.getLayoutParams();
                androidx.recyclerview.widget.RecyclerView.LayoutManager layoutManager2 = ((androidx.recyclerview.widget.RecyclerView.LayoutManager) target);
                layoutManager2.getClass();
                return view.getTop() - ((r0.e0_2) view.getLayoutParams()).a.top - layoutParams2.topMargin;
        }
    }


    /**
     * Handles the product details response with target as a StorePurchaseHandler. When field b is
     * 0 it files each detail into store.productDetails in Store.productIds order and loads prices
     * for the blocks the current settings call for. It then starts the owned-purchase query with a
     * kind-13 wrapper and posts StoreRunnable 0 to the UI thread. Any other code is saved as
     * store.errorMessage and handed to Store.handleBillingError.
     */
    public void f(l1.g_2 billingResult, ArrayList list) {
        if (billingResult.b == 0) {
            // For each product id, the inner scan finds the list entry whose field c equals it and
            // stores it at the id's own index. The array order therefore follows productIds
            // whatever order the list has, and an id with no match leaves its slot untouched.
            for (int index = 0; index < Store.productIds.length; index++) {
                String productID = Store.productIds[index];

                Store store = ((StorePurchaseHandler) target).store;
                store.getClass();

                // The scan reads list positions 0 to productIds.length - 1, so the list must hold
                // at least that many entries or get throws IndexOutOfBoundsException.
                for (int j = 0; j < Store.productIds.length; j++) {
                    if (((l1.j_2) list.get(j)).c.equals(productID)) {
                        System.out.println("!!! productID, x" + j + ": " + productID);
                        store.productDetails[index] = (l1.j_2) list.get(j);
                        break;
                    }
                }
            }

            System.out.println("!!! ===========");

            // Currency comes from the first product only. A null productDetails[0] and a null
            // result from a() both end in the caught NullPointerException, leaving Store.currency
            // unchanged.
            try {
                l1.i_2 offerDetails = ((StorePurchaseHandler) target).store.productDetails[0].a();
                Objects.requireNonNull(offerDetails);
                Store.currency = offerDetails.c;
            } catch (NullPointerException e) {
                Log.d("Store", "Currency is null");
            }

            ((StorePurchaseHandler) target).store.getClass();
            // Prices for ids 0 to 5 are always loaded. A further block depends on
            // ExamConstants.selectedIndex: 1 gives 6 to 11, 2 gives 12 to 17, 3 gives 18 to 23,
            // and any other value adds none.
            Store.loadPrices(((StorePurchaseHandler) target).store, list, 0, 5);
            PrintStream printStream = System.out;
            printStream.println("!!! Normal price is loaded");

            if (ExamConstants.selectedIndex == 1) {
                Store.loadPrices(((StorePurchaseHandler) target).store, list, 6, 11);

            } else if (ExamConstants.selectedIndex == 2) {
                Store.loadPrices(((StorePurchaseHandler) target).store, list, 12, 17);

            } else if (ExamConstants.selectedIndex == 3) {
                Store.loadPrices(((StorePurchaseHandler) target).store, list, 18, 23);
            }

            // Id 24 is priced only when isLooping is set and isStarted is not, and 25 to 27 are
            // added only while the current time is still before recordStartMs.
            if (ExamConstants.isLooping && !ExamConstants.isStarted) {
                Store.loadPrices(((StorePurchaseHandler) target).store, list, 24, 24);
                if (System.currentTimeMillis() < ExamConstants.recordStartMs) {
                    Store.loadPrices(((StorePurchaseHandler) target).store, list, 25, 27);
                }
            }

            // Query owned in-app purchases
            l1.b_2 billingClient = ((StorePurchaseHandler) target).store.billingClient;
            // The wrapper's target is this instance, which g unwraps to reach the
            // StorePurchaseHandler and its store.
            ActivityCallbacks callbacks = new ActivityCallbacks(13, this);
            billingClient.getClass();
            l1.g_2 billingResult1;
            // When d() is false, or when i(...) returns null, callbacks.g is called at once with
            // the chosen result and the list j_2.g. Otherwise the l1.o_2 query object holding
            // callbacks is handed to i together with a DelayedRunnable that also holds callbacks.
            if (!billingClient.d()) {
                billingResult1 = l1.u_2.j;
                billingClient.j(l1.s_2.a(2, 9, billingResult1));
                com.google.android.gms.internal.play_billing.d_2 ignored = com.google.android.gms.internal.play_billing.f_2.d;
                callbacks.g(billingResult1, com.google.android.gms.internal.play_billing.j_2.g);
            } else if (TextUtils.isEmpty("inapp")) {
                com.google.android.gms.internal.play_billing.s_2.e("BillingClient", "Please provide a valid product type.");
                billingResult1 = l1.u_2.e;
                billingClient.j(l1.s_2.a(50, 9, billingResult1));
                com.google.android.gms.internal.play_billing.d_2 ignored = com.google.android.gms.internal.play_billing.f_2.d;
                callbacks.g(billingResult1, com.google.android.gms.internal.play_billing.j_2.g);
            } else if (billingClient.i(new l1.o_2(billingClient, "inapp", callbacks, 2), 30000L, new app.ui.DelayedRunnable(billingClient, callbacks, 3), billingClient.e()) == null) {
                billingResult1 = billingClient.g();
                billingClient.j(l1.s_2.a(25, 9, billingResult1));
                com.google.android.gms.internal.play_billing.d_2 ignored = com.google.android.gms.internal.play_billing.f_2.d;
                callbacks.g(billingResult1, com.google.android.gms.internal.play_billing.j_2.g);
            }
            // This line prints on every path through the query block, including those that fed g a
            // result directly.
            printStream.println("!!! store connection success");

            ((StorePurchaseHandler) target).store.runOnUiThread(new StoreRunnable(this, 0));

            // Runnable 0 is posted to the UI thread on every successful response. Runnable 1 runs
            // on a new background thread only when autoStart is set.
            if (Store.autoStart)
                new Thread(new StoreRunnable(this, 1)).start();

        } else {
            ((StorePurchaseHandler) target).store.errorMessage = String.valueOf(billingResult.b);
            // errorMessage is set first, so it already holds this code as a string when
            // handleBillingError runs.
            Store.handleBillingError(((StorePurchaseHandler) target).store);
        }
    }

    /**
     * Same as the main constructor with the arguments in the other order, for a fragment target
     * used by b.
     */
    public ActivityCallbacks(Fragment host, int kind) {
        this.kind = kind;
        target = host;
    }

    /**
     * Fixes kind 1, so this instance serves as the pager's page transformer.
     */
    public ActivityCallbacks(VerticalViewPager pager) {
        this(1, pager);
    }

    /**
     * Kind 1, the VerticalViewPager's page transformer: the pager slides pages sideways, so each
     * page is moved back across and down by its offset instead, and pages beyond the neighbours
     * are hidden.
     */
    @Override
    public void transformPage(View page, float position) {
        // Pages more than one position away become fully transparent; alpha is set back to 1 below
        // so a page moving into range shows again.
        if (position < -1 || position > 1) {
            page.setAlpha(0);
            return;
        }
        page.setAlpha(1);
        // Example: position 0.5 on a 1080 by 1920 page gives translationX -540 and translationY
        // 960, half a page down.
        page.setTranslationX(page.getWidth() * -position);
        page.setTranslationY(position * page.getHeight());
    }
}
