/*
 * Splits saving across threads: onPreExecute renders the collage and reads the path on the main
 * thread, doInBackground only compresses and writes, and onPostExecute closes the progress dialog,
 * registers the file with the media store and reports by toast.
 */
package com.valnovio.squareimage.util.task;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.Toast;

import com.valnovio.squareimage.gui.DisplayingActivity;
import com.valnovio.squareimage.gui.WorkSpace;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Renders the collage at the activity's maxImageSize, writes it to the processed image path and
 * adds it to the media store. Given a share intent, it then opens the activity's share chooser.
 */
public class CreateCollageFullSizeImageTask extends AsyncTask<Void, Void, Boolean> {
	private final DisplayingActivity activity;
	private final Intent shareIntent;
	private ProgressDialog progressDialog;
	private Bitmap collage;
	private String path;
	private boolean isPng;

	public CreateCollageFullSizeImageTask(DisplayingActivity activity, Intent shareIntent) {
		this.activity = activity;
		this.shareIntent = shareIntent;
	}

	@Override
	protected void onPreExecute() {
		// views are drawn on the main thread only
		WorkSpace.resetAllStickerActive();
		// With no maxImageSize set, the saved image has the work area's width on each side.
		int size = activity.maxImageSize > 0 ? activity.maxImageSize : WorkSpace.width;
		collage = WorkSpace.workLayer.getContentBitmap(size, size);
		path = activity.getProcessedImageFilePath();
		// The extension picks the format, in any case; anything but .png is saved as JPEG.
		isPng = path.toLowerCase().endsWith(".png");
		// Indeterminate and not cancelable.
		progressDialog = ProgressDialog.show(activity, null, "Saving image...", true, false);
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		Bitmap.CompressFormat format = isPng ? Bitmap.CompressFormat.PNG
				: Bitmap.CompressFormat.JPEG;
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				return collage.compress(format, 95, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			// Covers both failing to open the file and failing to write or close it.
			e.printStackTrace();
			return false;
		} finally {
			// The rendered bitmap is freed whether or not the write worked.
			collage.recycle();
		}
	}

	@Override
	protected void onPostExecute(Boolean saved) {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		if (!saved) {
			Toast.makeText(activity, "Can't save image to " + path, Toast.LENGTH_LONG).show();
			return;
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.TITLE, activity.getFileName());
		values.put(MediaStore.Images.Media.MIME_TYPE, isPng ? "image/png" : "image/jpeg");
		activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Toast.makeText(activity, "Image saved to " + path, Toast.LENGTH_LONG).show();
		if (shareIntent != null) {
			// Only whether shareIntent is null matters here; the activity opens its own share
			// chooser.
			activity.clickShareFunction();
		}
	}
}
