/*
 * Builds a two-button alert about the echo background; only the Buy button reaches the caller,
 * through IOnBuyBlurClickListener.
 */
package com.valnovio.squareimage.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Offers the echo background, a blurred copy of a photo behind the collage.
 */
public class UnlockBlurDialog extends AlertDialog {

	public interface IOnBuyBlurClickListener {
		void onBuyBlurClicked();
	}

	public UnlockBlurDialog(Context context, final IOnBuyBlurClickListener listener) {
		super(context);
		setTitle("Echo background");
		setMessage("Put a blurred copy of your photo behind the collage.");
		setButton(BUTTON_POSITIVE, "Buy", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener is used only here, on the Buy tap, so it must be non-null by then.
				listener.onBuyBlurClicked();
			}
		});
		// With no click listener, Later just closes the dialog, as every AlertDialog button does.
		setButton(BUTTON_NEGATIVE, "Later", (DialogInterface.OnClickListener) null);
	}
}
