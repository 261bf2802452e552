/*
 * Runs the store page's bottom navigation and its in-app billing flow for a Store activity,
 * keeping working state in Store's fields, Store's static fields and ExamConstants. With a kind
 * other than 1, handlePingResult fills Store.productIds for the current grade and then calls
 * store.startBillingConnection. The setup callback then reaches handleBillingSetupResponse, which
 * queries details for every id and passes the outcome to an ActivityCallbacks built over this
 * handler. With kind 1, handlePingResult picks one entry of store.productDetails from
 * ExamConstants and store.purchaseOption, checks it, packs it into billing flow parameters and
 * starts ProxyBillingActivity with the returned buy intent. handleAcknowledgeResponse sends
 * store.purchase's JSON and signature through TransactionTask and records the outcome in
 * Store.receiptStatus, so ids must be set before connecting and productDetails must hold the
 * chosen index before a kind-1 result arrives.
 */
package app.purchase;

import app.audio.paths.DebugLog;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import app.audio.paths.ActivityCallbacks;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import app.download.TransactionTask;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProxyBillingActivity;
import com.google.android.gms.internal.measurement.p1_2;
import com.google.android.gms.internal.play_billing.f_2;
import com.google.android.gms.internal.play_billing.g2_2;
import com.alrerio.abrsm8.R;
import com.alrerio.abrsm8.fullJourney.FullJourney;
import com.alrerio.abrsm8.record.Record;
import com.alrerio.abrsm8.section.SelectSection;
import com.alrerio.abrsm8.setting.Setting;
import com.alrerio.abrsm8.store.Store;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import l1.h_2;
import l1.j_2;
import l1.l_2;
import l1.n_2;
import l1.o_2;
import l1.q_2;
import l1.s_2;
import l1.u_2;

import app.settings.ExamConstants;
import app.ui.DelayedRunnable;
import app.purchase.DialogDismissListener;

/**
 * Implements three listener interfaces so one object can be registered for navigation, connection
 * setup and acknowledgement; kind only matters to handlePingResult.
 */
public final class StorePurchaseHandler implements BottomNavigationView.OnNavigationItemSelectedListener, BillingClientStateListener, AcknowledgePurchaseResponseListener {
	/**
	 * Read only in handlePingResult: 1 selects the purchase launch, and every other value selects
	 * building the product ids and connecting.
	 */
	public final int kind;
	/**
	 * The activity whose fields, window, handler and billing client the handlers below read and
	 * write.
	 */
	public final Store store;

	public StorePurchaseHandler(final Store store, final int kind) {
		this.kind = kind;
		this.store = store;
	}

	/**
	 * Each item other than m4 opens its activity, drops the transition animation and finishes
	 * store so it leaves the back stack; m4 is consumed without leaving. Returning false for an
	 * unknown id leaves the selection unchanged.
	 */
	@Override
	public final boolean onNavigationItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.m1: {
			store.startActivity(new Intent(store, FullJourney.class));
			// Passing 0 for both animations right after startActivity makes the switch instant.
			store.overridePendingTransition(0,0);
			store.finish();
			return true;
		}
		case R.id.m2: {
			store.startActivity(new Intent(store, SelectSection.class));
			store.overridePendingTransition(0,0);
			store.finish();
			return true;
		}
		case R.id.m3: {
			store.startActivity(new Intent(store, Record.class));
			store.overridePendingTransition(0,0);
			store.finish();
			return true;
		}
		case R.id.m4: {
			return true;
		}
		case R.id.m5: {
			store.startActivity(new Intent(store, Setting.class));
			store.overridePendingTransition(0,0);
			store.finish();
			return true;
		}
		default: {
			return false;
		}
		}
	}

	/** Billing's setup result, handed on in the app's own result form. */
	@Override
	public final void onBillingSetupFinished(final BillingResult result) {
		handleBillingSetupResponse(u_2.a(result.getDebugMessage(), result.getResponseCode()));
	}

	/** A lost connection is set up again when the store page next prepares itself. */
	@Override
	public final void onBillingServiceDisconnected() {
		System.out.println("!!! onBillingServiceDisconnected");
	}

	/** Billing's acknowledgement result, handed on in the app's own result form. */
	@Override
	public final void onAcknowledgePurchaseResponse(final BillingResult result) {
		handleAcknowledgeResponse(u_2.a(result.getDebugMessage(), result.getResponseCode()));
	}

	/**
	 * A result.b of 0 uploads the receipt. Any other value passes a new l1.a_2 holding the
	 * purchase token to billingClient.b with store.responseListener and sets the status to -1.
	 * Store.receiptStatus ends at 0 only when an upload returns 1 while Store.isActive is true;
	 * every other path that returns normally leaves -1.
	 */
	public final void handleAcknowledgeResponse(final l1.g_2 result) {
		if (result.b == 0) {
			System.out.println("!!! " + "onAcknowledgePurchaseResponse, OK");
			// Cleared to 0 first, so a status of 0 after return means some upload returned 1 with
			// Store.isActive set.
			Store.receiptStatus = 0;
			boolean retry = false;
			try {
				System.out.println("!!! " + "Sending receipt to server");
				System.out.println(store.purchase);
				// get() waits for the task's result on the calling thread. Any exception from it,
				// including one from a null store.purchase, is caught below and leads to the
				// retry.
				final int returnResult = new TransactionTask().execute(store.purchase.getOriginalJson(), store.purchase.getSignature()).get();
				// A result of 1 while Store.isActive is false falls to the next check and ends
				// with -1 without updateBookInfo.
				if (returnResult == 1 && Store.isActive) {
					System.out.println("!!! " + "update bookInfo to local 01");
					store.updateBookInfo();
					return;
				}
				// Any result other than 1 and -1 ends at once with -1; only -1 reaches a second
				// upload, through the else branch.
				if (returnResult != -1) {
					Store.receiptStatus = -1;
					return;
				}
			} catch (final Exception e) {
				// An exception and a result of -1 both lead to exactly one more upload with the
				// same arguments. Example: if the first call returns -1 and the second returns 1
				// with Store.isActive set, updateBookInfo runs and the status stays 0.
				retry = true;
			}
			// A failed upload is retried once; a result of -1 triggers a second upload
			if (retry) {
				System.out.println("!!! " + "retry first time");
				try {
					final int returnResult = new TransactionTask().execute(store.purchase.getOriginalJson(), store.purchase.getSignature()).get();
					if (returnResult == 1 && Store.isActive) {
						System.out.println("!!! " + "update bookInfo to local");
						store.updateBookInfo();
						return;
					}
				} catch (final Exception e) {
					System.out.println("!!! " + "Cant upload receipt to server");
				}
			} else {
				try {
					final int returnResult = new TransactionTask().execute(store.purchase.getOriginalJson(), store.purchase.getSignature()).get();
					if (returnResult == 1 && Store.isActive) {
						System.out.println("!!! " + "update bookInfo to local 02");
						store.updateBookInfo();
						return;
					}
				} catch (final Exception e) {
					System.out.println("!!! " + "Cant upload receipt to server");
				}
			}
			// Reached when the second upload throws or returns anything but 1 with Store.isActive
			// set.
			Store.receiptStatus = -1;
		} else {
			// A null purchase token throws IllegalArgumentException before anything is sent and
			// before receiptStatus changes.
			DebugLog.printValue(new StringBuilder("!!! onAcknowledgePurchaseResponse, "), result.b, System.out);
			final String purchaseToken = store.purchase.getPurchaseToken();
			if (purchaseToken == null) {
				throw new IllegalArgumentException("Purchase token must be set");
			}
			final l1.a_2 acknowledgeParams = new l1.a_2(3);
			acknowledgeParams.b = purchaseToken;
			store.billingClient.b(acknowledgeParams, store.responseListener);
			final AlertDialog alertDialog5 = new AlertDialog.Builder(store).create();
			alertDialog5.setMessage((CharSequence) "Invalid Purchase");
			alertDialog5.setButton("OK", new DialogDismissListener(3));
			// Set on every non-zero result that gets past the token check.
			Store.receiptStatus = -1;
		}
	}

	/**
	 * Called when the billing connection finishes setting up. Code 0 queries details for every id
	 * in Store.productIds. Any other code is stored as errorMessage and shown through Store.showError.
	 */
	public final void handleBillingSetupResponse(final l1.g_2 result) {
		if (result.b == 0) {
			// Sized to the id list so the positions chosen in handlePingResult index the same
			// range as Store.productIds.
			store.productDetails = new j_2[Store.productIds.length];
			// productDetails has just been replaced, so any entries from an earlier setup are gone
			// before the new query runs.
			System.out.println("!!! " + "onBillingSetupFinished, " + "SkuList.length: " + Store.productIds.length);
			final ArrayList<l1.m_2> list = new ArrayList<l1.m_2>();
			// Every id is queried as a one-time "inapp" product. A null entry throws here, so
			// every slot of Store.productIds must hold an id by this point.
			for (final String productId : Store.productIds) {
				final l_2 productBuilder = new l_2();
				productBuilder.a = productId;
				productBuilder.b = "inapp";
				if (productId == null) {
					throw new IllegalArgumentException("Product id must be provided.");
				}
				list.add(new l1.m_2(productBuilder));
			}
			final a5.d_2 productListBuilder = new a5.d_2((Object) null);
			// A zero-length Store.productIds leaves list empty and throws here; handlePingResult
			// always makes the array 24, 25 or 28 long.
			if (list.isEmpty()) {
				throw new IllegalArgumentException("Product list cannot be empty.");
			}
			// Types other than "play_pass_subs" are gathered. Since every id is queried as
			// "inapp", the set holds one entry and the mixed-type check passes.
			final HashSet<String> set = new HashSet<String>();
			for (final l1.m_2 product : list) {
				if (!"play_pass_subs".equals(product.b)) {
					set.add(product.b);
				}
			}
			if (set.size() > 1) {
				throw new IllegalArgumentException("All products should be of the same product type.");
			}
			productListBuilder.d = f_2.p(list);
			final n_2 queryProductDetailsParams = new n_2(productListBuilder);
			final l1.b_2 billingClient = store.billingClient;
			// Receives the outcome, and is called directly through f at the end of this method
			// when the query is not handed off.
			final ActivityCallbacks activityCallbacks = new ActivityCallbacks(14, this);
			l1.g_2 billingResult;
			ArrayList emptyList;
			// A client whose d() is false logs s_2.a(2, 7, ...), and one without p logs s_2.a(20,
			// 7, ...). Otherwise the query goes to billingClient.i with 30000L and a
			// DelayedRunnable over the same callbacks. A non-null return ends the method without
			// calling f here; a null return logs s_2.a(25, 7, ...) with billingClient.g()'s
			// result.
			if (!billingClient.d()) {
				billingResult = u_2.j;
				billingClient.j(s_2.a(2, 7, billingResult));
				emptyList = new ArrayList();
			} else if (!billingClient.p) {
				com.google.android.gms.internal.play_billing.s_2.e("BillingClient", "Querying product details is not supported.");
				billingResult = u_2.o;
				billingClient.j(s_2.a(20, 7, billingResult));
				emptyList = new ArrayList();
			} else {
				if (billingClient.i(new o_2(billingClient, queryProductDetailsParams, activityCallbacks, 1), 30000L, new DelayedRunnable(billingClient, activityCallbacks, 4), billingClient.e()) != null) {
					return;
				}
				billingResult = billingClient.g();
				billingClient.j(s_2.a(25, 7, billingResult));
				emptyList = new ArrayList();
			}
			// Each failure branch above reaches here with its result and an empty list, so
			// failures and results both arrive through the same f.
			activityCallbacks.f(billingResult, emptyList);
		} else {
			// On a failed setup no query is made and store.productDetails is not replaced.
			store.errorMessage = DebugLog.concat(new StringBuilder(), result.b, "");
			Store.showError(store);
		}
	}

	/**
	 * With kind 1, result is kept in store.pingResult: 1 launches the purchase, 0 shows an account
	 * dialog and anything else a network dialog. With any other kind, 0 builds Store.productIds
	 * and starts the billing connection, any other value stores ERR_INTERNET_DISCONNECTED, and a
	 * null result throws at intValue.
	 */
	public final void handlePingResult(final Integer result) {
		switch (this.kind) {
		case 1: {
			store.pingResult = result;
			DebugLog.printValue(new StringBuilder("!!! Store Page PingPurchase - result: "), store.pingResult, System.out);
			// Cleared on every ping outcome, before any dialog or purchase step.
			store.getWindow().clearFlags(16);
			if (store.pingResult == 1) {
				Boolean promoActive = false;
				String extraText;
				// extraText joins ExamConstants.selectedStyle, currentLabel and a suffix ending in
				// 1 for purchaseOption 0 and in 0 for any other option. It becomes
				// billingFlowParams.b and so the "accountId" extra below.
				if (store.purchaseOption == 0) {
					extraText = DebugLog.concat(new StringBuilder().append(ExamConstants.selectedStyle).append("_ _"), ExamConstants.currentLabel, "_ _1");
				}
				else {
					extraText = DebugLog.concat(new StringBuilder().append(ExamConstants.selectedStyle).append("_ _"), ExamConstants.currentLabel, "_ _0");
				}
				System.out.println("!!! " + "extraText: " + extraText);
				System.out.println("!!! " + "Purchase send");
				// promoActive is set only while isLooping holds and the clock is before
				// recordStartMs or before loopEndTimes[gradeLevel - 1]. The array is read only
				// when isLooping is set and the first time test fails, so an out-of-range
				// gradeLevel throws only then.
				if (ExamConstants.isLooping && System.currentTimeMillis() < ExamConstants.recordStartMs
						|| ExamConstants.isLooping && System.currentTimeMillis() < ExamConstants.loopEndTimes[ExamConstants.gradeLevel - 1]) {
					promoActive = true;
				}
				// Six products per discount tier; promotional products start at index 24
				int index;
				// index is base + 6 × discountTier for a positive tier, or just the base for zero
				// or negative. The bases are 5 when finished; 3 (option 2) or 4 (other options)
				// when started; and, before starting, 2 (option 1), 1 (option 2) or 0 (others).
				// Example: not started, option 1, tier 2, no promo gives 2 + 12 = 14. Finished
				// with tier 3 gives 23, the last of the first 24 slots, while tier 4 gives 29,
				// past even a 28-entry array.
				if (ExamConstants.isFinished) {
					index = ExamConstants.discountTier;
					if (index <= 0) {
						index = 5;
					}
					else {
						index = 5 + 6 * ExamConstants.discountTier;
					}
				}
				else if (ExamConstants.isStarted) {
					if (store.purchaseOption == 2) {
						index = ExamConstants.discountTier;
						if (index <= 0) {
							index = 3;
						}
						else {
							index = 3 + 6 * ExamConstants.discountTier;
						}
					}
					else {
						index = ExamConstants.discountTier;
						if (index <= 0) {
							index = 4;
						}
						else {
							index = 4 + 6 * ExamConstants.discountTier;
						}
					}
				}
				else {
					// Before starting, option 0 always takes 24 with no length test, so it needs
					// at least 25 entries. Options 1, 2 and others take 27, 26 and 25 when
					// promoActive holds and productDetails is long enough to contain that index;
					// otherwise they fall back to the tiered formula.
					final int n = store.purchaseOption;
					if (n != 0) {
						if (n == 1) {
							if (!promoActive || store.productDetails.length < 28) {
								index = ExamConstants.discountTier;
								if (index <= 0) {
									index = 2;
								}
								else {
									index = 2 + 6 * index;
								}
							}
							else {
								index= 27;
							}
						}
						else if (n == 2) {
							if (promoActive && store.productDetails.length >= 27) {
								index= 26;
							}
							else {
								index = ExamConstants.discountTier;
								if (index <= 0) {
									index = 1;
								}
								else {
									index = 1 + 6 * ExamConstants.discountTier;
								}
							}
						}
						else if (promoActive && store.productDetails.length >= 26) {
							index = 25;
						}
						else {
							index = ExamConstants.discountTier;
							if (index <= 0) {
								index = 0;
							}
							else {
								index = 6 * ExamConstants.discountTier;
							}
						}
					}
					else {
						index= 24;
					}
				}
				final p1_2 paramsBuilder = new p1_2();
				// An unfilled slot at index fails at details.a() with NullPointerException, before
				// the null check below.
				final j_2 details = store.productDetails[index];
				paramsBuilder.d = details;
				// The offer token is copied only when details.a() and its d are both non-null. Per
				// its message, the check below rejects an entry that has a non-null h but no
				// token.
				if (details.a() != null) {
					final String offerToken = details.a().d;
					if (offerToken != null) {
						paramsBuilder.e = offerToken;
					}
				}
				if ((j_2) paramsBuilder.d == null) {
					throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
				}
				if (((j_2) paramsBuilder.d).h != null && (String) paramsBuilder.e == null) {
					throw new NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.");
				}
				// Wraps the one chosen entry. The type and package-name loops below compare it
				// only with itself, so for this list only the null test can fail.
				final l1.d_2 detailsParams = new l1.d_2(paramsBuilder);
				final ArrayList<l1.d_2> list = new ArrayList<l1.d_2>();
				list.add(detailsParams);
				final ArrayList<l1.d_2> list2 = new ArrayList<l1.d_2>(list);
				final boolean hasParams = !list2.isEmpty();
				if (!hasParams) {
					throw new IllegalArgumentException("Details of the products must be provided.");
				}
				final l1.d_2 productParams = list2.get(0);
				for (int i = 0; i < list2.size(); ++i) {
					final l1.d_2 productParams3 = list2.get(i);
					if (productParams3 == null) {
						throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
					}
					if (i != 0) {
						final j_2 a = productParams3.a;
						if (!a.d.equals(productParams.a.d) && !a.d.equals("play_pass_subs")) {
							throw new IllegalArgumentException("All products should have same ProductType.");
						}
					}
				}
				final String optString = productParams.a.b.optString("packageName");
				for (final l1.d_2 productParams4 : list2) {
					if (!productParams.a.d.equals("play_pass_subs") && !productParams4.a.d.equals("play_pass_subs") && !optString.equals(productParams4.a.b.optString("packageName"))) {
						throw new IllegalArgumentException("All products must have the same package name.");
					}
				}
				final l1.f_2 billingFlowParams = new l1.f_2();
				// True when the chosen entry's "packageName" is non-empty; it then also counts
				// toward the extra-params test on billingClient.k.
				billingFlowParams.a = (hasParams && !list2.get(0).a.b.optString("packageName").isEmpty());
				billingFlowParams.b = extraText;
				billingFlowParams.c = null;
				final int hasOldPurchase = TextUtils.isEmpty((CharSequence) null) && TextUtils.isEmpty((CharSequence) null) ? 0 : 1;
				final boolean hasExternalTransaction = !TextUtils.isEmpty((CharSequence) null);
				if (hasOldPurchase != 0 && hasExternalTransaction) {
					throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
				}
				(billingFlowParams.d = new w.a_2()).b = null;
				(billingFlowParams.d).a = 0;
				(billingFlowParams.d).c = null;
				// f starts empty and g false, so list3 below is empty and
				// isOfferPersonalizedByDeveloper is never put.
				billingFlowParams.f = new ArrayList();
				billingFlowParams.g = false;
				billingFlowParams.e = f_2.p(list2);
				final l1.b_2 billingClient = store.billingClient;
				// Without billingClient.d or its b, only the log entry s_2.a(12, 2, ...) is
				// written. billingClient.f is not called, so no result is reported for this
				// attempt.
				if (billingClient.d == null || billingClient.d.b == null) {
					billingClient.j(s_2.a(12, 2, u_2.q));
					return;
				}
				g2_2 logEntry;
				l1.g_2 billingResult;
				// Checks run in order and the first failure wins. Each one chooses a result and a
				// log entry, both reported after the chain. The failures are: a client not ready;
				// a "subs" type without billingClient.i; extras without k; more than one item in
				// list3 without o; and a non-empty paramsList without p.
				if (!billingClient.d()) {
					billingResult = u_2.j;
					logEntry = s_2.a(2, 2, billingResult);
				}
				else {
					final ArrayList list3 = new ArrayList();
					list3.addAll(billingFlowParams.f);
					final f_2 paramsList = billingFlowParams.e;
					final Iterator iterator4 = list3.iterator();
					DebugLog.checkCast(iterator4.hasNext() ? iterator4.next() : null);
					final Iterator iterator5 = paramsList.iterator();
					final l1.d_2 firstParams = (l1.d_2) (iterator5.hasNext() ? iterator5.next() : null);
					final j_2 firstDetails = firstParams.a;
					final String productId = firstDetails.c;
					final String productType = firstDetails.d;
					if (productType.equals("subs") && !billingClient.i) {
						com.google.android.gms.internal.play_billing.s_2.e("BillingClient", "Current client doesn't support subscriptions.");
						billingResult = u_2.l;
						logEntry = s_2.a(9, 2, billingResult);
					}
					else if ((billingFlowParams.b != null || billingFlowParams.c != null || (String) billingFlowParams.d.c != null
							|| billingFlowParams.d.a != 0 || billingFlowParams.a || billingFlowParams.g) && !billingClient.k) {
						com.google.android.gms.internal.play_billing.s_2.e("BillingClient", "Current client doesn't support extra params for buy intent.");
						billingResult = u_2.f;
						logEntry = s_2.a(18, 2, billingResult);
					}
					else if (list3.size() > 1 && !billingClient.o) {
						com.google.android.gms.internal.play_billing.s_2.e("BillingClient", "Current client doesn't support multi-item purchases.");
						billingResult = u_2.m;
						logEntry = s_2.a(19, 2, billingResult);
					}
					else if (!paramsList.isEmpty() && !billingClient.p) {
						com.google.android.gms.internal.play_billing.s_2.e("BillingClient", "Current client doesn't support purchases with ProductDetails.");
						billingResult = u_2.o;
						logEntry = s_2.a(20, 2, billingResult);
					}
					else {
						final Future future;
						final int errorLogCode;
						// When billingClient.k is set, the full request with an extras Bundle goes
						// through q_2, and errorLogCode 78 marks its failures that return no
						// bundle. Without k, only productId and type go to o_2, with 80 for the
						// same case.
						if (billingClient.k) {
							final boolean pendingPurchasesEnabled = billingClient.l;
							final boolean subscriptionPendingEnabled = billingClient.q;
							final h_2 pendingParams = billingClient.t;
							final boolean pendingOneTime = pendingParams.a;
							final boolean pendingSubscriptions = pendingParams.b;
							final boolean alternativeBilling = billingClient.u;
							final String libraryVersion = billingClient.b;
							// Only non-empty or enabled values are put in the Bundle, so an absent
							// option leaves no key at all.
							final Bundle extraParams = new Bundle();
							extraParams.putString("playBillingLibraryVersion", libraryVersion);
							final int prorationMode = billingFlowParams.d.a;
							if (prorationMode != 0) {
								extraParams.putInt("prorationMode", prorationMode);
							}
							if (!TextUtils.isEmpty(billingFlowParams.b)) {
								extraParams.putString("accountId", billingFlowParams.b);
							}
							if (!TextUtils.isEmpty(billingFlowParams.c)) {
								extraParams.putString("obfuscatedProfileId", billingFlowParams.c);
							}
							if (billingFlowParams.g) {
								extraParams.putBoolean("isOfferPersonalizedByDeveloper", true);
							}
							if (!TextUtils.isEmpty(null)) {
								extraParams.putStringArrayList("skusToReplace", new ArrayList<String>(Arrays.asList(new String[] { null })));
							}
							if (!TextUtils.isEmpty((String) billingFlowParams.d.b)) {
								extraParams.putString("oldSkuPurchaseToken", (String) billingFlowParams.d.b);
							}
							if (!TextUtils.isEmpty(null)) {
								extraParams.putString("oldSkuPurchaseId", null);
							}
							if (!TextUtils.isEmpty((String) billingFlowParams.d.c)) {
								extraParams.putString("originalExternalTransactionId", (String) billingFlowParams.d.c);
							}
							if (!TextUtils.isEmpty(null)) {
								extraParams.putString("paymentsPurchaseParams", null);
							}
							// Pending purchases are flagged only when both the client and
							// billingClient.t allow them, separately for one-time products and
							// subscriptions.
							if (pendingPurchasesEnabled && pendingOneTime) {
								extraParams.putBoolean("enablePendingPurchases", true);
							}
							if (subscriptionPendingEnabled && pendingSubscriptions) {
								extraParams.putBoolean("enablePendingPurchaseForSubscriptions", true);
							}
							if (alternativeBilling) {
								extraParams.putBoolean("enableAlternativeBilling", true);
							}
							if (!list3.isEmpty()) {
								final ArrayList<String> list6 = new ArrayList<String>();
								new ArrayList<String>();
								new ArrayList<String>();
								new ArrayList<String>();
								new ArrayList<String>();
								final Iterator iterator6 = list3.iterator();
								if (iterator6.hasNext()) {
									DebugLog.checkCast(iterator6.next());
									throw null;
								}
								if (!list6.isEmpty()) {
									extraParams.putStringArrayList("skuDetailsTokens", list6);
								}
								if (list3.size() > 1) {
									final ArrayList<String> list11 = new ArrayList<String>(list3.size() - 1);
									final ArrayList<String> list12 = new ArrayList<String>(list3.size() - 1);
									if (1 < list3.size()) {
										DebugLog.checkCast(list3.get(1));
										throw null;
									}
									extraParams.putStringArrayList("additionalSkus", list11);
									extraParams.putStringArrayList("additionalSkuTypes", list12);
								}
							} else {
								// Reached whenever list3 is empty. Every entry of paramsList adds
								// its b to the offer token list, even when null, and entries after
								// the first also go to additionalSkus and additionalSkuTypes. With
								// one entry those two lists stay empty, so neither key is put.
								final ArrayList<String> list11 = new ArrayList<String>(paramsList.size() - 1);
								final ArrayList<String> list12 = new ArrayList<String>(paramsList.size() - 1);
								final ArrayList<String> list13 = new ArrayList<String>();
								final ArrayList<String> list14 = new ArrayList<String>();
								final ArrayList<String> list15 = new ArrayList<String>();
								for (int i2 = 0; i2 < paramsList.size(); i2++) {
									final l1.d_2 productParams2 = (l1.d_2) paramsList.get(i2);
									final j_2 productDetails2 = productParams2.a;
									if (!productDetails2.f.isEmpty()) {
										list13.add(productDetails2.f);
									}
									list14.add(productParams2.b);
									if (!TextUtils.isEmpty(productDetails2.g)) {
										list15.add(productDetails2.g);
									}
									if (i2 > 0) {
										list11.add(((l1.d_2) paramsList.get(i2)).a.c);
										list12.add(((l1.d_2) paramsList.get(i2)).a.d);
									}
								}
								extraParams.putStringArrayList("SKU_OFFER_ID_TOKEN_LIST", list14);
								if (!list13.isEmpty()) {
									extraParams.putStringArrayList("skuDetailsTokens", list13);
								}
								if (!list15.isEmpty()) {
									extraParams.putStringArrayList("SKU_SERIALIZED_DOCID_LIST", list15);
								}
								if (!list11.isEmpty()) {
									extraParams.putStringArrayList("additionalSkus", list11);
									extraParams.putStringArrayList("additionalSkuTypes", list12);
								}
							}
							// The offer token list is always put in the paramsList branch, so that
							// path needs billingClient.m. Without it, u_2.n is logged as 21 and
							// reported through f.
							if (extraParams.containsKey("SKU_OFFER_ID_TOKEN_LIST") && !billingClient.m) {
								billingResult = u_2.n;
								billingClient.j(s_2.a(21, 2, billingResult));
								billingClient.f(billingResult);
								return;
							}
							// A non-empty package name allows API level 15 below, when the client
							// has n and level 17 does not apply.
							int hasPackageName = 0;
							if (!TextUtils.isEmpty(firstParams.a.b.optString("packageName"))) {
								extraParams.putString("skuPackageName", firstParams.a.b.optString("packageName"));
								hasPackageName = 1;
							}
							if (!TextUtils.isEmpty(null)) {
								extraParams.putString("accountName", null);
							}
							// A "PROXY_PACKAGE" extra on store's own intent is forwarded with that
							// package's versionName, or with "package not found" when it is not
							// installed. A null intent is only logged.
							final Intent activityIntent = store.getIntent();
							if (activityIntent == null) {
								com.google.android.gms.internal.play_billing.s_2.e("BillingClient", "Activity's intent is null.");
							} else if (!TextUtils.isEmpty(activityIntent.getStringExtra("PROXY_PACKAGE"))) {
								final String stringExtra = activityIntent.getStringExtra("PROXY_PACKAGE");
								extraParams.putString("proxyPackage", stringExtra);
								try {
									extraParams.putString("proxyPackageVersion", billingClient.e.getPackageManager().getPackageInfo(stringExtra, 0).versionName);
								} catch (PackageManager.NameNotFoundException e) {
									extraParams.putString("proxyPackageVersion", "package not found");
								}
							}
							// A non-empty paramsList can only get here if the earlier check found
							// p set, so such a request always uses 17.
							final int apiVersion = billingClient.p && !paramsList.isEmpty() ? 17
									: billingClient.n && hasPackageName != 0 ? 15 : billingClient.l ? 9 : 6;
							// The task is given 5000L and billingClient.c; the wait below uses the
							// same 5000 ms bound.
							future = billingClient.i(new q_2(billingClient, apiVersion, productId, productType, billingFlowParams, extraParams), 5000L, null, billingClient.c);
							errorLogCode = 78;
						} else {
							future = billingClient.i(new o_2(billingClient, productId, productType, 3), 5000L, null, billingClient.c);
							errorLogCode = 80;
						}
						try {
							// A null future is reported as u_2.j with log code 25, and nothing is
							// launched.
							if (future == null) {
								final l1.g_2 billingResult3 = u_2.j;
								billingClient.j(s_2.a(25, 2, billingResult3));
								billingClient.f(billingResult3);
								return;
							}
							// Blocks up to 5000 ms. A timeout or cancellation is reported as u_2.k
							// (log 4) and any other exception as u_2.j (log 5); each returns
							// without launching.
							final Bundle bundle = (Bundle) future.get(5000L, TimeUnit.MILLISECONDS);
							final int responseCode = com.google.android.gms.internal.play_billing.s_2.a(bundle, "BillingClient");
							final String debugMessage = com.google.android.gms.internal.play_billing.s_2.c(bundle, "BillingClient");
							// A non-zero code is logged as 23 when a bundle came back, else as
							// errorLogCode, and is passed to billingClient.f as a result built
							// from the bundle's code and message.
							if (responseCode != 0) {
								com.google.android.gms.internal.play_billing.s_2.e("BillingClient", "Unable to buy item, Error response code: " + responseCode);
								final l1.g_2 errorResult = u_2.a(debugMessage, responseCode);
								billingClient.j(s_2.a(bundle != null ? 23 : errorLogCode, 2, errorResult));
								billingClient.f(errorResult);
								return;
							}
							// On code 0, the bundle's "BUY_INTENT" PendingIntent is handed to
							// ProxyBillingActivity, which is started from store.
							final Intent intent = new Intent(store, ProxyBillingActivity.class);
							intent.putExtra("BUY_INTENT", (PendingIntent) bundle.getParcelable("BUY_INTENT"));
							store.startActivity(intent);
						} catch (TimeoutException | CancellationException e) {
							com.google.android.gms.internal.play_billing.s_2.f("BillingClient", "Time out while launching billing flow. Try to reconnect", e);
							billingResult = u_2.k;
							billingClient.j(s_2.a(4, 2, billingResult));
							billingClient.f(billingResult);
							return;
						} catch (Exception e) {
							com.google.android.gms.internal.play_billing.s_2.f("BillingClient", "Exception while launching billing flow. Try to reconnect", e);
							billingResult = u_2.j;
							billingClient.j(s_2.a(5, 2, billingResult));
							billingClient.f(billingResult);
							return;
						}
						final l1.g_2 okResult = u_2.a;
						return;
					}
				}
				// Every rejection from the check chain lands here: its log entry is written, then
				// its result goes to billingClient.f.
				billingClient.j(logEntry);
				billingClient.f(billingResult);
			} else if (store.pingResult == 0) {
				// The dialog appears only while store is not finishing, but message 5 is posted to
				// store.handler after 1 ms either way.
				final AlertDialog alertDialog = new AlertDialog.Builder(store).create();
				alertDialog.setTitle((CharSequence) "You have used another email account to download.");
				alertDialog.setMessage((CharSequence) "Please login with account used previously to download. Contact support@mail.example for assistance.");
				alertDialog.setButton("OK", new DialogDismissListener());
				if (!store.isFinishing()) {
					alertDialog.show();
				}
				store.handler.sendEmptyMessageDelayed(5, 1L);
			}
			else {
				// Any ping value other than 0 and 1 lands here, with the same finishing guard and
				// the same message 5.
				final AlertDialog alertDialog2 = new AlertDialog.Builder(store).create();
				alertDialog2.setTitle((CharSequence) "No Network Connection");
				alertDialog2.setMessage((CharSequence) "Please make sure connect to network.\n");
				alertDialog2.setButton("OK", new DialogDismissListener(4));
				if (!store.isFinishing()) {
					alertDialog2.show();
				}
				store.handler.sendEmptyMessageDelayed(5, 1L);
			}
			return;
		}
		default:
			// The array is 25 long when looping and downloadedBytes exceeds both recordStartMs and
			// loopEndTimes[gradeLevel - 1], 28 when looping and it is below either, and 24
			// otherwise. Example: looping, downloadedBytes 50, recordStartMs 100 gives 28. Equal
			// values fall through, so downloadedBytes equal to recordStartMs and above the loop
			// end gives 24.
			if (result.intValue() == 0) {
				if (ExamConstants.isLooping && ExamConstants.downloadedBytes > ExamConstants.recordStartMs && ExamConstants.downloadedBytes > ExamConstants.loopEndTimes[ExamConstants.gradeLevel - 1]) {
					Store.productIds = new String[25];
				}
				else if (ExamConstants.isLooping && ExamConstants.downloadedBytes < ExamConstants.recordStartMs) {
					Store.productIds = new String[28];
				}
				else if (ExamConstants.isLooping && ExamConstants.downloadedBytes < ExamConstants.loopEndTimes[ExamConstants.gradeLevel - 1]) {
					Store.productIds = new String[28];
				}
				else {
					Store.productIds = new String[24];
				}
				// The first 24 product ids of the grade; the array keeps its size
				if (ExamConstants.gradeLevel == 1) {
					System.arraycopy(new String[] { "com.alrerio.abrsm." + 1 + ".english.book1", "com.alrerio.abrsm." + 1 + ".english.book1_2", "com.alrerio.abrsm." + 1 + ".english.book1_2_3", "com.alrerio.abrsm." + 1 + ".english.book2", "com.alrerio.abrsm." + 1 + ".english.book2_3", "com.alrerio.abrsm." + 1 + ".english.book3", "com.alrerio.abrsm." + 1 + ".english.book1.d1"
							, "com.alrerio.abrsm." + 1 + ".english.book1_2.d1"
							, "com.alrerio.abrsm." + 1 + ".english.book1_2_3.d1"
							, "com.alrerio.abrsm." + 1 + ".english.book2.d1"
							, "com.alrerio.abrsm." + 1 + ".english.book2_3.d1"
							, "com.alrerio.abrsm." + 1 + ".english.book3.d1"
							, "com.alrerio.abrsm." + 1 + ".english.book1.d2"
							, "com.alrerio.abrsm." + 1 + ".english.book1_2.d2"
							, "com.alrerio.abrsm." + 1 + ".english.book1_2_3.d2"
							, "com.alrerio.abrsm." + 1 + ".english.book2.d2"
							, "com.alrerio.abrsm." + 1 + ".english.book2_3.d2"
							, "com.alrerio.abrsm." + 1 + ".english.book3.d2"
							, "com.alrerio.abrsm." + 1 + ".english.book1.d3"
							, "com.alrerio.abrsm." + 1 + ".english.book1_2.d3"
							, "com.alrerio.abrsm." + 1 + ".english.book1_2_3.d3"
							, "com.alrerio.abrsm." + 1 + ".english.book2.d3"
							, "com.alrerio.abrsm." + 1 + ".english.book2_3.d3"
							, "com.alrerio.abrsm." + 1 + ".english.book3.d3" }, 0, Store.productIds, 0, 24);
				}
				// Same layout as grade 1; the blocks through grade 8 differ only in the digit
				// after the prefix.
				if (ExamConstants.gradeLevel == 2) {
					System.arraycopy(new String[] { "com.alrerio.abrsm." + 2 + ".english.book1", "com.alrerio.abrsm." + 2 + ".english.book1_2", "com.alrerio.abrsm." + 2 + ".english.book1_2_3", "com.alrerio.abrsm." + 2 + ".english.book2", "com.alrerio.abrsm." + 2 + ".english.book2_3", "com.alrerio.abrsm." + 2 + ".english.book3", "com.alrerio.abrsm." + 2 + ".english.book1.d1"
							, "com.alrerio.abrsm." + 2 + ".english.book1_2.d1"
							, "com.alrerio.abrsm." + 2 + ".english.book1_2_3.d1"
							, "com.alrerio.abrsm." + 2 + ".english.book2.d1"
							, "com.alrerio.abrsm." + 2 + ".english.book2_3.d1"
							, "com.alrerio.abrsm." + 2 + ".english.book3.d1"
							, "com.alrerio.abrsm." + 2 + ".english.book1.d2"
							, "com.alrerio.abrsm." + 2 + ".english.book1_2.d2"
							, "com.alrerio.abrsm." + 2 + ".english.book1_2_3.d2"
							, "com.alrerio.abrsm." + 2 + ".english.book2.d2"
							, "com.alrerio.abrsm." + 2 + ".english.book2_3.d2"
							, "com.alrerio.abrsm." + 2 + ".english.book3.d2"
							, "com.alrerio.abrsm." + 2 + ".english.book1.d3"
							, "com.alrerio.abrsm." + 2 + ".english.book1_2.d3"
							, "com.alrerio.abrsm." + 2 + ".english.book1_2_3.d3"
							, "com.alrerio.abrsm." + 2 + ".english.book2.d3"
							, "com.alrerio.abrsm." + 2 + ".english.book2_3.d3"
							, "com.alrerio.abrsm." + 2 + ".english.book3.d3" }, 0, Store.productIds, 0, 24);
				}
				if (ExamConstants.gradeLevel == 3) {
					System.arraycopy(new String[] { "com.alrerio.abrsm." + 3 + ".english.book1", "com.alrerio.abrsm." + 3 + ".english.book1_2", "com.alrerio.abrsm." + 3 + ".english.book1_2_3", "com.alrerio.abrsm." + 3 + ".english.book2", "com.alrerio.abrsm." + 3 + ".english.book2_3", "com.alrerio.abrsm." + 3 + ".english.book3", "com.alrerio.abrsm." + 3 + ".english.book1.d1"
							, "com.alrerio.abrsm." + 3 + ".english.book1_2.d1"
							, "com.alrerio.abrsm." + 3 + ".english.book1_2_3.d1"
							, "com.alrerio.abrsm." + 3 + ".english.book2.d1"
							, "com.alrerio.abrsm." + 3 + ".english.book2_3.d1"
							, "com.alrerio.abrsm." + 3 + ".english.book3.d1"
							, "com.alrerio.abrsm." + 3 + ".english.book1.d2"
							, "com.alrerio.abrsm." + 3 + ".english.book1_2.d2"
							, "com.alrerio.abrsm." + 3 + ".english.book1_2_3.d2"
							, "com.alrerio.abrsm." + 3 + ".english.book2.d2"
							, "com.alrerio.abrsm." + 3 + ".english.book2_3.d2"
							, "com.alrerio.abrsm." + 3 + ".english.book3.d2"
							, "com.alrerio.abrsm." + 3 + ".english.book1.d3"
							, "com.alrerio.abrsm." + 3 + ".english.book1_2.d3"
							, "com.alrerio.abrsm." + 3 + ".english.book1_2_3.d3"
							, "com.alrerio.abrsm." + 3 + ".english.book2.d3"
							, "com.alrerio.abrsm." + 3 + ".english.book2_3.d3"
							, "com.alrerio.abrsm." + 3 + ".english.book3.d3" }, 0, Store.productIds, 0, 24);
				}
				if (ExamConstants.gradeLevel == 4) {
					System.arraycopy(new String[] { "com.alrerio.abrsm." + 4 + ".english.book1", "com.alrerio.abrsm." + 4 + ".english.book1_2", "com.alrerio.abrsm." + 4 + ".english.book1_2_3", "com.alrerio.abrsm." + 4 + ".english.book2", "com.alrerio.abrsm." + 4 + ".english.book2_3", "com.alrerio.abrsm." + 4 + ".english.book3", "com.alrerio.abrsm." + 4 + ".english.book1.d1"
							, "com.alrerio.abrsm." + 4 + ".english.book1_2.d1"
							, "com.alrerio.abrsm." + 4 + ".english.book1_2_3.d1"
							, "com.alrerio.abrsm." + 4 + ".english.book2.d1"
							, "com.alrerio.abrsm." + 4 + ".english.book2_3.d1"
							, "com.alrerio.abrsm." + 4 + ".english.book3.d1"
							, "com.alrerio.abrsm." + 4 + ".english.book1.d2"
							, "com.alrerio.abrsm." + 4 + ".english.book1_2.d2"
							, "com.alrerio.abrsm." + 4 + ".english.book1_2_3.d2"
							, "com.alrerio.abrsm." + 4 + ".english.book2.d2"
							, "com.alrerio.abrsm." + 4 + ".english.book2_3.d2"
							, "com.alrerio.abrsm." + 4 + ".english.book3.d2"
							, "com.alrerio.abrsm." + 4 + ".english.book1.d3"
							, "com.alrerio.abrsm." + 4 + ".english.book1_2.d3"
							, "com.alrerio.abrsm." + 4 + ".english.book1_2_3.d3"
							, "com.alrerio.abrsm." + 4 + ".english.book2.d3"
							, "com.alrerio.abrsm." + 4 + ".english.book2_3.d3"
							, "com.alrerio.abrsm." + 4 + ".english.book3.d3" }, 0, Store.productIds, 0, 24);
				}
				if (ExamConstants.gradeLevel == 5) {
					System.arraycopy(new String[] { "com.alrerio.abrsm." + 5 + ".english.book1", "com.alrerio.abrsm." + 5 + ".english.book1_2", "com.alrerio.abrsm." + 5 + ".english.book1_2_3", "com.alrerio.abrsm." + 5 + ".english.book2", "com.alrerio.abrsm." + 5 + ".english.book2_3", "com.alrerio.abrsm." + 5 + ".english.book3", "com.alrerio.abrsm." + 5 + ".english.book1.d1"
							, "com.alrerio.abrsm." + 5 + ".english.book1_2.d1"
							, "com.alrerio.abrsm." + 5 + ".english.book1_2_3.d1"
							, "com.alrerio.abrsm." + 5 + ".english.book2.d1"
							, "com.alrerio.abrsm." + 5 + ".english.book2_3.d1"
							, "com.alrerio.abrsm." + 5 + ".english.book3.d1"
							, "com.alrerio.abrsm." + 5 + ".english.book1.d2"
							, "com.alrerio.abrsm." + 5 + ".english.book1_2.d2"
							, "com.alrerio.abrsm." + 5 + ".english.book1_2_3.d2"
							, "com.alrerio.abrsm." + 5 + ".english.book2.d2"
							, "com.alrerio.abrsm." + 5 + ".english.book2_3.d2"
							, "com.alrerio.abrsm." + 5 + ".english.book3.d2"
							, "com.alrerio.abrsm." + 5 + ".english.book1.d3"
							, "com.alrerio.abrsm." + 5 + ".english.book1_2.d3"
							, "com.alrerio.abrsm." + 5 + ".english.book1_2_3.d3"
							, "com.alrerio.abrsm." + 5 + ".english.book2.d3"
							, "com.alrerio.abrsm." + 5 + ".english.book2_3.d3"
							, "com.alrerio.abrsm." + 5 + ".english.book3.d3" }, 0, Store.productIds, 0, 24);
				}
				if (ExamConstants.gradeLevel == 6) {
					System.arraycopy(new String[] { "com.alrerio.abrsm." + 6 + ".english.book1", "com.alrerio.abrsm." + 6 + ".english.book1_2", "com.alrerio.abrsm." + 6 + ".english.book1_2_3", "com.alrerio.abrsm." + 6 + ".english.book2", "com.alrerio.abrsm." + 6 + ".english.book2_3", "com.alrerio.abrsm." + 6 + ".english.book3", "com.alrerio.abrsm." + 6 + ".english.book1.d1"
							, "com.alrerio.abrsm." + 6 + ".english.book1_2.d1"
							, "com.alrerio.abrsm." + 6 + ".english.book1_2_3.d1"
							, "com.alrerio.abrsm." + 6 + ".english.book2.d1"
							, "com.alrerio.abrsm." + 6 + ".english.book2_3.d1"
							, "com.alrerio.abrsm." + 6 + ".english.book3.d1"
							, "com.alrerio.abrsm." + 6 + ".english.book1.d2"
							, "com.alrerio.abrsm." + 6 + ".english.book1_2.d2"
							, "com.alrerio.abrsm." + 6 + ".english.book1_2_3.d2"
							, "com.alrerio.abrsm." + 6 + ".english.book2.d2"
							, "com.alrerio.abrsm." + 6 + ".english.book2_3.d2"
							, "com.alrerio.abrsm." + 6 + ".english.book3.d2"
							, "com.alrerio.abrsm." + 6 + ".english.book1.d3"
							, "com.alrerio.abrsm." + 6 + ".english.book1_2.d3"
							, "com.alrerio.abrsm." + 6 + ".english.book1_2_3.d3"
							, "com.alrerio.abrsm." + 6 + ".english.book2.d3"
							, "com.alrerio.abrsm." + 6 + ".english.book2_3.d3"
							, "com.alrerio.abrsm." + 6 + ".english.book3.d3" }, 0, Store.productIds, 0, 24);
				}
				if (ExamConstants.gradeLevel == 7) {
					System.arraycopy(new String[] { "com.alrerio.abrsm." + 7 + ".english.book1", "com.alrerio.abrsm." + 7 + ".english.book1_2", "com.alrerio.abrsm." + 7 + ".english.book1_2_3", "com.alrerio.abrsm." + 7 + ".english.book2", "com.alrerio.abrsm." + 7 + ".english.book2_3", "com.alrerio.abrsm." + 7 + ".english.book3", "com.alrerio.abrsm." + 7 + ".english.book1.d1"
							, "com.alrerio.abrsm." + 7 + ".english.book1_2.d1"
							, "com.alrerio.abrsm." + 7 + ".english.book1_2_3.d1"
							, "com.alrerio.abrsm." + 7 + ".english.book2.d1"
							, "com.alrerio.abrsm." + 7 + ".english.book2_3.d1"
							, "com.alrerio.abrsm." + 7 + ".english.book3.d1"
							, "com.alrerio.abrsm." + 7 + ".english.book1.d2"
							, "com.alrerio.abrsm." + 7 + ".english.book1_2.d2"
							, "com.alrerio.abrsm." + 7 + ".english.book1_2_3.d2"
							, "com.alrerio.abrsm." + 7 + ".english.book2.d2"
							, "com.alrerio.abrsm." + 7 + ".english.book2_3.d2"
							, "com.alrerio.abrsm." + 7 + ".english.book3.d2"
							, "com.alrerio.abrsm." + 7 + ".english.book1.d3"
							, "com.alrerio.abrsm." + 7 + ".english.book1_2.d3"
							, "com.alrerio.abrsm." + 7 + ".english.book1_2_3.d3"
							, "com.alrerio.abrsm." + 7 + ".english.book2.d3"
							, "com.alrerio.abrsm." + 7 + ".english.book2_3.d3"
							, "com.alrerio.abrsm." + 7 + ".english.book3.d3" }, 0, Store.productIds, 0, 24);
				}
				if (ExamConstants.gradeLevel == 8) {
					System.arraycopy(new String[] { "com.alrerio.abrsm." + 8 + ".english.book1", "com.alrerio.abrsm." + 8 + ".english.book1_2", "com.alrerio.abrsm." + 8 + ".english.book1_2_3", "com.alrerio.abrsm." + 8 + ".english.book2", "com.alrerio.abrsm." + 8 + ".english.book2_3", "com.alrerio.abrsm." + 8 + ".english.book3", "com.alrerio.abrsm." + 8 + ".english.book1.d1"
							, "com.alrerio.abrsm." + 8 + ".english.book1_2.d1"
							, "com.alrerio.abrsm." + 8 + ".english.book1_2_3.d1"
							, "com.alrerio.abrsm." + 8 + ".english.book2.d1"
							, "com.alrerio.abrsm." + 8 + ".english.book2_3.d1"
							, "com.alrerio.abrsm." + 8 + ".english.book3.d1"
							, "com.alrerio.abrsm." + 8 + ".english.book1.d2"
							, "com.alrerio.abrsm." + 8 + ".english.book1_2.d2"
							, "com.alrerio.abrsm." + 8 + ".english.book1_2_3.d2"
							, "com.alrerio.abrsm." + 8 + ".english.book2.d2"
							, "com.alrerio.abrsm." + 8 + ".english.book2_3.d2"
							, "com.alrerio.abrsm." + 8 + ".english.book3.d2"
							, "com.alrerio.abrsm." + 8 + ".english.book1.d3"
							, "com.alrerio.abrsm." + 8 + ".english.book1_2.d3"
							, "com.alrerio.abrsm." + 8 + ".english.book1_2_3.d3"
							, "com.alrerio.abrsm." + 8 + ".english.book2.d3"
							, "com.alrerio.abrsm." + 8 + ".english.book2_3.d3"
							, "com.alrerio.abrsm." + 8 + ".english.book3.d3" }, 0, Store.productIds, 0, 24);
				}
				// The slots after the 24 books hold the subscription and promotion ids that
				// IapInfoTask stored from the server's answer.
				System.arraycopy(ExamConstants.recordedFilePaths, 0, Store.productIds, 24, Store.productIds.length - 24);
				// The ids must be in place before this call, since handleBillingSetupResponse
				// queries Store.productIds.
				store.startBillingConnection();
			} else {
				// Any non-zero result stores this text and skips the billing connection, so
				// Store.productIds keeps its previous contents.
				store.errorMessage = "ERR_INTERNET_DISCONNECTED";
				Store.showError(store);
			}
			return;
		}
	}
}
