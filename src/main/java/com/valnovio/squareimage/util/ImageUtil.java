/*
 * Bitmap helpers: decoding from the app's assets, scaling, and drawing an image over a blurred,
 * offset shadow taken from its own opacity.
 */
package com.valnovio.squareimage.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.io.IOException;
import java.io.InputStream;

public class ImageUtil {

	/** Decodes the image at the given path under assets/ and closes its stream. */
	public static Bitmap decodeAsset(Context context, String path) throws IOException {
		InputStream is = context.getAssets().open(path);
		try {
			return BitmapFactory.decodeStream(is);
		} finally {
			// The stream is closed even when decoding throws.
			is.close();
		}
	}

	/** A copy of bm scaled to newWidth x newHeight. */
	public static Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		return Bitmap.createScaledBitmap(bm, newWidth, newHeight, true);
	}

	/**
	 * bm fitted into dstWidth x dstHeight less the offset, over a shadow of the given colour that
	 * is blurred by size and moved by (dx, dy).
	 */
	public static Bitmap addShadow(Bitmap bm, int dstWidth, int dstHeight, int color, int size,
			float dx, float dy) {
		Bitmap out = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		// The image and its shadow share one size, shrunk by the offset so both fit: at 100 x 100
		// with dx and dy 4, the image covers 0..96 and the shadow 4..100.
		RectF imageRect = new RectF(0, 0, dstWidth - dx, dstHeight - dy);
		RectF shadowRect = new RectF(imageRect);
		shadowRect.offset(dx, dy);

		Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		shadowPaint.setColor(color);
		shadowPaint.setMaskFilter(new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL));
		// Only the image's opacity shapes the shadow; its colour comes from the paint.
		Bitmap alpha = bm.extractAlpha();
		canvas.drawBitmap(alpha, null, shadowRect, shadowPaint);
		alpha.recycle();

		// Drawn after the shadow so it covers it.
		canvas.drawBitmap(bm, null, imageRect, new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}
}
