/*
 * Reads the photo's size without its pixels, picks the largest power-of-two sample that keeps the
 * long side at least squareSize, decodes with it, and on the main thread hands the sample size and
 * the image to the activity.
 */
package com.valnovio.squareimage.util.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.valnovio.squareimage.gui.DisplayingActivity;

/**
 * Decodes the activity's original photo, sampled down to about the square view's size, and shows
 * it as the square preview.
 */
public class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
	private final DisplayingActivity activity;
	private final int squareSize;
	private int inSampleSize = 1;

	public BitmapLoadTask(DisplayingActivity activity, int squareSize) {
		this.activity = activity;
		this.squareSize = squareSize;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		String path = activity.getOriginalImageFilePath();
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int largest = Math.max(options.outWidth, options.outHeight);
		// Long side 4000, squareSize 1000: 2000 and 1000 pass, 500 doesn't, so the sample is 4; a
		// squareSize of 0 keeps 1.
		while (squareSize > 0 && largest / (inSampleSize * 2) >= squareSize) {
			inSampleSize *= 2;
		}
		options = new BitmapFactory.Options();
		options.inSampleSize = inSampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		// A failed decode leaves the view as it was.
		if (bitmap != null) {
			activity.setImageInSampleSize(inSampleSize);
			activity.getSquareImageView().setImageBitmap(bitmap);
		}
	}
}
