/*
 * Each instance serves one view kind, set by the constructor used: it marks the view busy, reads
 * its angle, rotates a copy of the bitmap in the background, then shows the result, reports it
 * through alertRotated and clears the busy mark.
 */
package com.valnovio.squareimage.util.task;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;

import com.valnovio.squareimage.gui.collage.CustomImageView;
import com.valnovio.squareimage.gui.collage.FuncyImageView;

/**
 * Turns a cell's photo by the view's rotateAngle off the main thread, then shows it in the view
 * and reports it to the view's listener.
 */
public class RotatingTask extends AsyncTask<Void, Void, Bitmap> {
	private final CustomImageView customView;
	private final FuncyImageView funcyView;
	private final Bitmap source;
	private int angle;

	public RotatingTask(CustomImageView view, Bitmap source) {
		this.customView = view;
		this.funcyView = null;
		this.source = source;
	}

	public RotatingTask(FuncyImageView view, Bitmap source) {
		this.customView = null;
		this.funcyView = view;
		this.source = source;
	}

	@Override
	protected void onPreExecute() {
		if (customView != null) {
			customView.setIsRotatingInProgress(true);
			// Read on the main thread before the work starts, so later changes to rotateAngle
			// don't affect this run.
			angle = customView.rotateAngle;
		} else {
			funcyView.setIsRotatingInProgress(true);
			angle = funcyView.rotateAngle;
		}
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		if (source == null || source.isRecycled()) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// The result takes the rotated bounds: 90 degrees on a 400 x 300 source gives 300 x 400.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	@Override
	protected void onPostExecute(Bitmap rotated) {
		if (customView != null) {
			if (rotated != null) {
				customView.setImageBitmap(rotated);
			}
			// Reported even when null, so the view hears of a missing or recycled source.
			customView.alertRotated(rotated);
			customView.setIsRotatingInProgress(false);
		} else {
			if (rotated != null) {
				funcyView.setImageBitmap(rotated);
			}
			funcyView.alertRotated(rotated);
			funcyView.setIsRotatingInProgress(false);
		}
	}
}
