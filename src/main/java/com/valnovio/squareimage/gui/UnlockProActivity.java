/*
 * Base activity whose setContentView does more than set the layout. It works out the watermark and
 * blur purchase state, styles the action bar with the unlock-pro custom view, and, while anything
 * is left to buy, starts the in-app billing helper. Once setup succeeds, the helper queries the
 * inventory asynchronously. The static isWatermark and isBuyBlur flags are shared by every
 * instance and subclass. Purchases start from the two dialogs and come back through
 * onActivityResult into mHelper, which calls mPurchaseFinishedListener. onResume calls updateUI,
 * which shows the unlock button only while the watermark applies, so subclasses must call
 * setContentView(int) with a layout containing adView and btnUnlockPro first.
 */
package com.valnovio.squareimage.gui;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.google.ads.AdView;
import com.valnovio.squareimage.R;
import com.valnovio.squareimage.util.AppUtil;
import com.valnovio.squareimage.util.IabHelper;
import com.valnovio.squareimage.util.IabResult;
import com.valnovio.squareimage.util.Inventory;
import com.valnovio.squareimage.util.Purchase;

public class UnlockProActivity extends SherlockFragmentActivity {
	private static final int RC_REQUEST = 10000;
	public static final int RC_BLUR_REQUEST = 10001;
	private static final String BLUR_KEY = "PURCHASED_BLUR";
	private static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
	// Is the watermark still applied (pro upgrade not bought)?
	public static Boolean isWatermark = false;
	/**
	 * Loaded from shared preferences in setContentView and written back only when it becomes true.
	 */
	public static Boolean isBuyBlur = false;
	static boolean isPro = false;
	public static final String SKU_BLUR = "blurbg";
	private static final String SKU_PRO = "removewatermark";

	private static final String TAG = UnlockProActivity.class.getSimpleName();
	Button btnUnlockPro;
	AdView adView;
	public IabHelper mHelper = null;

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);

		String versionVal = AppUtil.getAppVersion(this);
		// When the running version is 2.0.0, that version is stored and isWatermark keeps its
		// current value.
		if (versionVal.equals("2.0.0")) {

			// save current version
			AppUtil.putSharedPref("CUR_VERSION", versionVal);
		} else {
			// otherwise
			String oldVersion = AppUtil.getSharedPrefString("CUR_VERSION");
			// On any other version, the watermark is off only if 2.0.0 was stored earlier. A null
			// or different stored value turns it on until the inventory query finds the pro
			// purchase.
			if (oldVersion != null && oldVersion.equals("2.0.0")) {
				// pro version
				isWatermark = false;
			} else {
				isWatermark = true;
			}
		}

		
		// A blur purchase stored by an earlier run skips the inventory check for blur.
		isBuyBlur = AppUtil.getSharedPrefBool(BLUR_KEY);

		getSupportActionBar().setDisplayShowCustomEnabled(true);

		getSupportActionBar().setBackgroundDrawable(
				getResources().getDrawable(R.drawable.top_banner));
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setCustomView(R.layout.unlock_pro_view);
		getSupportActionBar().setTitle("");
		getSupportActionBar().setDisplayUseLogoEnabled(false);
		getSupportActionBar().setLogo(null);
		getSupportActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));

		// findViewById returns null if the layout lacks these ids, and the calls that follow would
		// then throw.
		adView = (AdView) findViewById(R.id.adView);
		adView.setVisibility(View.VISIBLE);
		btnUnlockPro = (Button) findViewById(R.id.btnUnlockPro);
		// The button stays hidden here; onResume calls updateUI, which decides whether to show it.
		btnUnlockPro.setVisibility(View.GONE);
		btnUnlockPro.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showUnlockProDialog();
			}
		});

		// Billing is only needed while something is left to buy
		if ((isWatermark || !isBuyBlur) && mHelper == null) {
			// The null check keeps a second call to setContentView from creating a second helper.
			mHelper = new IabHelper(this, base64EncodedPublicKey);

			mHelper.enableDebugLogging(true);

			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					if (!result.isSuccess()) {
						Log.e(TAG, "Problem setting up in-app billing: "
								+ result);
						return;
					}
					// Have we been disposed of in the meantime?
					if (mHelper != null) {
						// The inventory result arrives in mGotInventoryListener, which may clear
						// the watermark or record the blur purchase.
						mHelper.queryInventoryAsync(mGotInventoryListener);
					}
				}
			});
		}
	}

	protected void updateUI() {
		// btnUnlockPro is assigned in setContentView, so this must not run before it.
		int showValue = isWatermark ? View.VISIBLE : View.GONE;
		btnUnlockPro.setVisibility(showValue);
	}

	protected void onResume() {
		super.onResume();

		// UPDATE UI
		updateUI();
	}

	// Listener that's called when we finish querying the items and
	// subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				Log.e(TAG, "Failed to query inventory: " + result);
				return;
			}

			// The pro purchase is checked only while the watermark is on; once cleared, it is not
			// checked again.
			if (isWatermark) {
				Purchase proPurchase = inventory.getPurchase(SKU_PRO);
				// Do we have the premium upgrade?
				isWatermark = (proPurchase == null || !verifyDeveloperPayload(proPurchase));
				// Update UI
				updateUI();
			}
			// check BUY BLUR 
			if (!isBuyBlur) {

				// A blur purchase is checked only when no purchase was stored; the value is
				// persisted only when it is found.
				Purchase blurpurchase = inventory.getPurchase(SKU_BLUR);
				if (blurpurchase != null
						&& verifyDeveloperPayload(blurpurchase)) {
					isBuyBlur = true;
					AppUtil.putSharedPref(BLUR_KEY, isBuyBlur);
				} else {
					isBuyBlur = false;
				}
			}

		}
	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			if (mHelper == null)
				return;

			if (result.isFailure()) {
				Log.e(TAG, result.getMessage());
				return;
			}
			if (!verifyDeveloperPayload(purchase)) {
				return;
			}

			// Both dialogs share this listener, which tells the purchases apart by SKU.
			if (purchase.getSku().equals(SKU_PRO)) {
				// bought the premium upgrade!
				isWatermark = false;
				updateUI();
			} else if (purchase.getSku().equals(SKU_BLUR)) {
				isBuyBlur = true;
				AppUtil.putSharedPref(BLUR_KEY, isBuyBlur);
			}
		}
	};

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without a helper, the result stops here and never reaches the framework's
		// onActivityResult.
		if (mHelper == null)
			return;

		// Pass on the activity result to the helper for handling
		if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (mHelper != null) {
			// Setting mHelper to null makes late setup, inventory and purchase callbacks return
			// early through their null checks.
			mHelper.dispose();
			mHelper = null;
		}
	}

	/** The payload is not checked; every purchase is accepted. */
	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();
		return true;
	}

	public void showBuyBlurDialog() {

		new UnlockBlurDialog(this,
				new UnlockBlurDialog.IOnBuyBlurClickListener() {

					@Override
					public void onBuyBlurClicked() {
						try {
							if (mHelper != null) {
								// Before billing setup completes, a toast is shown instead of
								// starting a purchase; an IllegalStateException from the helper is
								// caught and printed.
								if (!mHelper.isSetuped()) {
									Toast.makeText(UnlockProActivity.this,
											R.string.billing_not_available,
											Toast.LENGTH_SHORT).show();
								} else {// setup successful
									// An empty payload is sent, so verifyDeveloperPayload has no
									// expected value to compare against.
									String payload = "";
									mHelper.launchPurchaseFlow(
											UnlockProActivity.this, SKU_BLUR,
											RC_BLUR_REQUEST,
											mPurchaseFinishedListener, payload);

								}
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
				}).show();
	}

	private void showUnlockProDialog() {
		new UnlockProDialog(this,
				new UnlockProDialog.IOnButtonClickListener() {

					@Override
					public void onUnlockClicked() {
						try {
							if (mHelper != null) {
								if (!mHelper.isSetuped()) {
									Toast.makeText(UnlockProActivity.this,
											R.string.billing_not_available,
											Toast.LENGTH_SHORT).show();
								} else {
									// Start purchase
									String payload = "";
									mHelper.launchPurchaseFlow(
											UnlockProActivity.this, SKU_PRO,
											RC_REQUEST,
											mPurchaseFinishedListener, payload);

								}
							}
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}
					}
				}).show();
	}

}
