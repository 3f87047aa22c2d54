// Stand-in for the in-app billing helper (the store's billing service is not rebuilt).
// Setup succeeds and nothing is owned, so every item stays unpaid; a purchase flow always ends
// in failure. Callbacks are posted to the main looper, as the real service answers later and
// never inside the caller. Only a test's own call to markOwned makes an item owned.
package com.valnovio.squareimage.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

	private static final Set<String> ownedSkus = new HashSet<String>();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private boolean setupDone = false;
	private boolean disposed = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	/**
	 * The key is ignored, so no purchase signature is ever checked, unlike the real helper, which
	 * verifies purchases against it.
	 */
	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For tests only: the store reports this item as bought from now on. */
	public static void markOwned(String sku) {
		ownedSkus.add(sku);
	}

	/** For tests only: forget every item marked owned. */
	public static void clearOwned() {
		ownedSkus.clear();
	}

	public void enableDebugLogging(boolean enable) {
	}

	public boolean isSetuped() {
		return setupDone;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				setupDone = true;
				listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	/**
	 * This runs even before setup or while another call is pending, where the real helper throws
	 * IllegalStateException.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		post(new Runnable() {
			public void run() {
				Inventory inventory = new Inventory();
				for (String sku : ownedSkus) {
					inventory.addPurchase(new Purchase(sku, ""));
				}
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
			}
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
						"Billing is not available."), null);
			}
		});
	}

	/**
	 * No result is ever claimed, unlike the real helper, which handles its own request code and
	 * returns true for it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
		disposed = true;
	}

	private void post(final Runnable callback) {
		mainHandler.post(new Runnable() {
			public void run() {
				if (!disposed) {
					callback.run();
				}
			}
		});
	}
}
