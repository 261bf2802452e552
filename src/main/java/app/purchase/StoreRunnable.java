package app.purchase;

import app.audio.paths.ActivityCallbacks;
import app.handler.DispatchHandler;

import com.alrerio.abrsm8.store.Store;

/**
 * Runs once the store's product details have arrived. Kind 0, on the UI thread, lists the
 * products and enables the buy buttons. Kind 1, on its own thread and only while Store.autoStart
 * is set, starts the purchase of the store's purchaseOption on the UI thread. owner is either the
 * ActivityCallbacks that received the details (its target is the StorePurchaseHandler) or the
 * store's DispatchHandler (its target is the Store).
 */
public final class StoreRunnable implements Runnable {
	public final Object owner;
	public final int kind;

	public StoreRunnable(final Object owner, final int kind) {
		this.owner = owner;
		this.kind = kind;
	}

	@Override
	public final void run() {
		final Store store;
		if (owner instanceof DispatchHandler) {
			store = (Store) ((DispatchHandler) owner).target;
		} else {
			store = ((StorePurchaseHandler) ((ActivityCallbacks) owner).target).store;
		}
		if (kind == 0) {
			store.showProducts();
			return;
		}
		store.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				store.startPurchase(store.purchaseOption);
			}
		});
	}
}
