package com.alrerio.abrsm8.store;

import app.ui.AssetLoader;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.alrerio.abrsm8.R;

import java.io.IOException;
import java.util.List;

import app.base.ScaledActivity;
import app.download.IapInfoTask;
import app.download.PingPurchaseTask;
import app.handler.DispatchHandler;
import app.local.LocalDataHelper;
import app.purchase.DialogDismissListener;
import app.purchase.StorePurchaseHandler;
import app.security.PurchaseVerifier;
import app.settings.ExamConstants;
import session.SessionState;

import l1.a_2;
import l1.b_2;
import l1.i_2;
import l1.j_2;

/**
 * Store page: a bottom-nav screen that lists the current grade's book sets with the prices that
 * billing returns for them, and buys one. Opening it posts message 22, which builds the product id
 * table and calls refreshProducts: the server's subscription and promotion state comes first
 * (IapInfoTask), then billing connects and the product details are queried. A purchase pings the
 * server (PingPurchaseTask) before billing's purchase screen opens; a bought item is checked
 * against publicKey, acknowledged, and its receipt sent to the server (TransactionTask), whose
 * answer alone marks books as owned. Every billing failure ends on the page's own error text.
 */
public class Store extends ScaledActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, PurchasesUpdatedListener {

	public static String storeTag = "Store";
	/**
	 * Product ids of the current grade: the six book sets at full price, then the same six for
	 * each discount tier (indexes 6 to 23), then the subscription and promotion ids from the
	 * server (24 to 27) when the table is longer than 24.
	 */
	public static String[] productIds;
	// The page while it is open, for the local subscription records
	public static Store storeContext;
	// True from onCreate until onDestroy; a receipt accepted after the page closed is not applied
	public static boolean isActive;
	// 0 while the last receipt is being sent, -1 once it failed
	public static int receiptStatus;
	// Set by TransactionTask when the server accepted the last receipt
	public static boolean purchaseVerified;
	/**
	 * The base64 RSA key that purchase signatures are checked with. The app's own key is not part
	 * of these sources, so it is empty and every signature fails the check; only a test sets it.
	 */
	public static String publicKey = "";
	// Currency code of the listed prices, from the first product's offer
	public static String currency;
	// Reset to 0 whenever the page is prepared
	public static int sequenceIndex;
	// When set, the purchase of purchaseOption starts by itself once the products are listed
	public static boolean autoStart;

	public final DispatchHandler handler = new DispatchHandler(11, this);
	public MediaPlayer actionGoodPlayer;
	public b_2 billingClient;
	// Receives the acknowledgement of a bought item and sends its receipt to the server
	public final StorePurchaseHandler acknowledgeListener = new StorePurchaseHandler(this, 0);
	// Receives the answer to a second acknowledgement after a failed one, and only logs it
	public final AcknowledgePurchaseResponseListener responseListener = new AcknowledgePurchaseResponseListener() {
		@Override
		public void onAcknowledgePurchaseResponse(BillingResult result) {
			System.out.println("!!! acknowledge again, " + result.getResponseCode());
		}
	};
	// The purchase being acknowledged
	public Purchase purchase;
	// Product details by the index of their id in productIds
	public j_2[] productDetails;
	// Error code shown under the connect-failure text (message 12)
	public String errorMessage;
	public int pingResult;
	/**
	 * The button pressed: 3 the first book set, 2 the next larger, 1 the largest, 0 the
	 * subscription. StorePurchaseHandler turns it into a productIds index.
	 */
	public int purchaseOption;
	// True while the server or billing is being asked; presses are ignored meanwhile
	public boolean connecting;

	public ProgressBar progressBar;
	public TextView statusText;
	public LinearLayout listContainer;
	public final Button[] buyButtons = new Button[4];

	public MenuItem menuFullJourney, menuBySection, menuShop, menuProfile, menuRecord;
	public BottomNavigationView bottomMenu;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyLocale(ExamConstants.sectionNumber);
		setContentView(R.layout.activity_store);
		System.out.println("!!! Store onCreate");
		storeContext = this;
		isActive = true;

		/* ===== Bottom Bar ===== */
		bottomMenu = findViewById(R.id.bottom_menu);
		// A null tint list keeps the icons' own colours instead of one tint.
		bottomMenu.setItemIconTintList(null);
		menuFullJourney = bottomMenu.getMenu().findItem(R.id.m1);
		menuBySection = bottomMenu.getMenu().findItem(R.id.m2);
		menuRecord = bottomMenu.getMenu().findItem(R.id.m3);
		menuShop = bottomMenu.getMenu().findItem(R.id.m4);
		menuProfile = bottomMenu.getMenu().findItem(R.id.m5);
		menuFullJourney.setTitle(getString(R.string.full_journey));
		menuBySection.setTitle(getString(R.string.by_section));
		menuRecord.setTitle(getString(R.string.record));
		menuShop.setTitle(getString(R.string.shop));
		menuProfile.setTitle(getString(R.string.profile));
		AssetLoader.setMenuItemChecked(bottomMenu, R.id.m4, true);
		bottomMenu.setOnNavigationItemSelectedListener(new StorePurchaseHandler(this, 0));

		listContainer = findViewById(R.id.store_list);
		statusText = findViewById(R.id.store_status);
		progressBar = findViewById(R.id.progressBar);
		buyButtons[0] = findViewById(R.id.buy_option_0);
		buyButtons[1] = findViewById(R.id.buy_option_1);
		buyButtons[2] = findViewById(R.id.buy_option_2);
		buyButtons[3] = findViewById(R.id.buy_option_3);
		for (int option = 0; option < buyButtons.length; option++) {
			final int chosen = option;
			buyButtons[option].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					startPurchase(chosen);
				}
			});
		}
		setBuyLabels();

		// The server's store message (ServerMessageTask) shows once, in the page's language, as
		// FullJourney shows the main one.
		if (ExamConstants.isVibrationEnabled) {
			SessionState.showNotification(this, ExamConstants.sectionNumber == 2 ? ExamConstants.userAvatarUrl
					: ExamConstants.sectionNumber == 3 ? ExamConstants.userDisplayName : ExamConstants.userTimezone);
			ExamConstants.isVibrationEnabled = false;
		}

		// Message 22 builds the product id table, then calls refreshProducts.
		handler.sendEmptyMessage(22);
	}

	/**
	 * Asks the server for the grade's subscription and promotion state. Its answer builds the
	 * product id table again and connects billing (StorePurchaseHandler.handlePingResult).
	 */
	public final void refreshProducts() {
		connecting = true;
		progressBar.setVisibility(View.VISIBLE);
		IapInfoTask task = new IapInfoTask();
		task.listener = new StorePurchaseHandler(this, 0);
		task.execute();
	}

	/**
	 * Connects billing. Its setup result goes to StorePurchaseHandler.handleBillingSetupResponse,
	 * which queries the details of every id in productIds.
	 */
	public final void startBillingConnection() {
		connecting = true;
		if (billingClient == null) {
			billingClient = new b_2(this, this, new StorePurchaseHandler(this, 0));
		}
		billingClient.connect();
	}

	/**
	 * Starts the purchase of one option: the window takes no touches until the server has answered
	 * the ping (StorePurchaseHandler clears the flag), which then opens billing's purchase screen.
	 */
	public final void startPurchase(int option) {
		if (connecting) {
			return;
		}
		purchaseOption = option;
		connecting = true;
		progressBar.setVisibility(View.VISIBLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		PingPurchaseTask task = new PingPurchaseTask();
		task.callback = new StorePurchaseHandler(this, 1);
		task.execute();
	}

	/**
	 * Billing's answer to a purchase. Bought items are checked and acknowledged; a cancelled
	 * purchase just ends, and any other code is shown as the connect-failure text with its code.
	 */
	@Override
	public final void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
		System.out.println("!!! onPurchasesUpdated, " + result.getResponseCode());
		if (result.getResponseCode() == 0 && purchases != null) {
			for (Purchase bought : purchases) {
				handlePurchase(bought);
			}
		} else if (result.getResponseCode() == 1) {
			handler.sendEmptyMessageDelayed(5, 1);
		} else {
			errorMessage = String.valueOf(result.getResponseCode());
			showError(this);
		}
	}

	/**
	 * A purchase whose signature fails the check shows "Invalid Purchase". A completed one is
	 * acknowledged; the acknowledgement sends its receipt to the server.
	 */
	public final void handlePurchase(Purchase bought) {
		purchase = bought;
		boolean verified = false;
		try {
			verified = PurchaseVerifier.verifyPurchase(publicKey, bought.getOriginalJson(), bought.getSignature());
		} catch (IOException e) {
		}
		if (!verified) {
			AlertDialog dialog = new AlertDialog.Builder(this).create();
			dialog.setMessage("Invalid Purchase");
			dialog.setButton("OK", new DialogDismissListener());
			if (!isFinishing()) {
				dialog.show();
			}
			handler.sendEmptyMessageDelayed(5, 1);
			return;
		}
		// State 1 is PURCHASED; a pending purchase is acknowledged once it completes.
		if (bought.getPurchaseState() == 1 && !bought.isAcknowledged()) {
			a_2 params = new a_2(3);
			params.b = bought.getPurchaseToken();
			billingClient.b(params, acknowledgeListener);
		}
	}

	/**
	 * Called once the server accepted a receipt: stores the books that TransactionTask marked as
	 * owned for the current grade, plays the success sound and shows the remaining options.
	 */
	public final void updateBookInfo() {
		if (ExamConstants.isStarted) {
			LocalDataHelper.updateLocalPurchaseRecord(this, "Book1", ExamConstants.currentLabel, "yes");
		}
		if (ExamConstants.isFinished) {
			LocalDataHelper.updateLocalPurchaseRecord(this, "Book2", ExamConstants.currentLabel, "yes");
		}
		if (ExamConstants.isCorrectionMode) {
			LocalDataHelper.updateLocalPurchaseRecord(this, "Book3", ExamConstants.currentLabel, "yes");
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (actionGoodPlayer != null) {
					actionGoodPlayer.start();
				}
				setBuyLabels();
				handler.sendEmptyMessageDelayed(5, 1);
			}
		});
	}

	/**
	 * Shown once the product details arrived: the discount title from the server, and the buy
	 * buttons, which stay disabled until then.
	 */
	public final void showProducts() {
		progressBar.setVisibility(View.GONE);
		connecting = false;
		statusText.setText(ExamConstants.currentSessionTag);
		setBuyLabels();
		for (Button button : buyButtons) {
			button.setEnabled(true);
		}
		listContainer.invalidate();
	}

	/**
	 * Labels the buy buttons with what each option buys for the books already owned: with book 2
	 * owned only book 3 is left, with book 1 owned books 2 and 2-3. The subscription button shows
	 * only while the server offers one and no book is owned.
	 */
	public final void setBuyLabels() {
		buyButtons[0].setVisibility(ExamConstants.isLooping && !ExamConstants.isStarted && productIds != null && productIds.length > 24 ? View.VISIBLE : View.GONE);
		buyButtons[1].setVisibility(ExamConstants.isFinished ? View.GONE : View.VISIBLE);
		buyButtons[2].setVisibility(ExamConstants.isFinished ? View.GONE : View.VISIBLE);
		buyButtons[3].setVisibility(ExamConstants.isCorrectionMode ? View.GONE : View.VISIBLE);
		if (ExamConstants.isFinished) {
			buyButtons[3].setText("Book 3");
		} else if (ExamConstants.isStarted) {
			buyButtons[1].setText("Books 2-3");
			buyButtons[2].setText("Book 2");
			buyButtons[3].setVisibility(View.GONE);
		}
	}

	/**
	 * Adds one line per product from index from to index to (both included) with its title and
	 * price. Products without details are left out.
	 */
	public static void loadPrices(Store store, List list, int from, int to) {
		for (int i = from; i <= to && i < store.productDetails.length; i++) {
			j_2 details = store.productDetails[i];
			if (details == null) {
				continue;
			}
			i_2 offer = details.a();
			TextView line = new TextView(store);
			line.setText(details.b.optString("title", productIds[i]) + "  " + (offer == null ? "" : offer.a));
			store.listContainer.addView(line);
		}
	}

	/** Shows the connect-failure text with errorMessage as its code (message 12). */
	public static void showError(Store store) {
		store.handler.sendEmptyMessage(12);
	}

	/** Shows that purchases are not supported on this device (message 13). */
	public static void handleBillingError(Store store) {
		store.handler.sendEmptyMessage(13);
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		mp.start();
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		// Rewound so the success sound can play again
		mp.seekTo(0);
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		System.out.println("!!! Store, onDestroy");
		isActive = false;
		if (actionGoodPlayer != null) {
			actionGoodPlayer.release();
			actionGoodPlayer = null;
		}
	}

	@Override
	public final void onBackPressed() {
		System.out.println("!!! Store, onBackPressed");
	}
}
