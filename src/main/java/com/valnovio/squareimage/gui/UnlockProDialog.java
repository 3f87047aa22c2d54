/*
 * Builds a two-button alert about the pro upgrade; only the Buy button reaches the caller, through
 * IOnButtonClickListener.
 */
package com.valnovio.squareimage.gui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Offers the pro upgrade, which takes the watermark off saved images.
 */
public class UnlockProDialog extends AlertDialog {

	public interface IOnButtonClickListener {
		void onUnlockClicked();
	}

	public UnlockProDialog(Context context, final IOnButtonClickListener listener) {
		super(context);
		setTitle("Unlock Pro");
		setMessage("Remove the watermark from your saved images.");
		setButton(BUTTON_POSITIVE, "Buy", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The listener is first used on the Buy tap, so it must be non-null by then.
				listener.onUnlockClicked();
			}
		});
		// Later has no listener of its own and only closes the dialog.
		setButton(BUTTON_NEGATIVE, "Later", (DialogInterface.OnClickListener) null);
	}
}
