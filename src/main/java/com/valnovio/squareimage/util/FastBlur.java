/*
 * Blurs by running a one-dimensional box blur over rows, then over columns, three times in all;
 * both directions share boxBlur by describing a line through its start, step and next offsets into
 * one pixel array.
 */
package com.valnovio.squareimage.util;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blur in plain Java: three passes of a box blur in each direction, close to a Gaussian blur of
 * the given radius.
 */
public class FastBlur {

	/** A blurred copy of src; radius below 1 gives an unblurred copy. */
	public static Bitmap fastblur(Context context, Bitmap src, int radius) {
		Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
		if (radius < 1) {
			return out;
		}
		int w = out.getWidth();
		int h = out.getHeight();
		int[] pixels = new int[w * h];
		int[] tmp = new int[w * h];
		out.getPixels(pixels, 0, w, 0, 0, w, h);
		// Each box gets a third of the radius: radius 14 gives 4, radii 1 and 2 give 1.
		int box = Math.max(1, radius / 3);
		for (int pass = 0; pass < 3; pass++) {
			boxBlur(pixels, tmp, h, w, box, 1, w);
			boxBlur(tmp, pixels, w, h, box, w, 1);
		}
		out.setPixels(pixels, 0, w, 0, 0, w, h);
		return out;
	}

	/**
	 * Averages each pixel with r neighbours on each side along lines of the given length.
	 * step is the distance between two pixels of a line, next the distance between two lines.
	 */
	private static void boxBlur(int[] in, int[] out, int lines, int length, int r, int step, int next) {
		int window = 2 * r + 1;
		for (int line = 0; line < lines; line++) {
			int start = line * next;
			int a = 0, red = 0, g = 0, b = 0;
			// The starting sum repeats the edge pixel for positions before the line's start.
			for (int i = -r; i <= r; i++) {
				int p = in[start + clamp(i, length) * step];
				// >>> keeps alpha positive, since it sits in the sign bit.
				a += p >>> 24;
				red += (p >> 16) & 0xFF;
				g += (p >> 8) & 0xFF;
				b += p & 0xFF;
			}
			for (int i = 0; i < length; i++) {
				out[start + i * step] = ((a / window) << 24) | ((red / window) << 16) | ((g / window) << 8) | (b / window);
				int pOut = in[start + clamp(i - r, length) * step];
				// Slides the window: r 1 over the row 10, 20, 30 gives sums 40, 60, 80 and outputs
				// 13, 20, 26.
				int pIn = in[start + clamp(i + r + 1, length) * step];
				a += (pIn >>> 24) - (pOut >>> 24);
				red += ((pIn >> 16) & 0xFF) - ((pOut >> 16) & 0xFF);
				g += ((pIn >> 8) & 0xFF) - ((pOut >> 8) & 0xFF);
				b += (pIn & 0xFF) - (pOut & 0xFF);
			}
		}
	}

	private static int clamp(int i, int length) {
		return i < 0 ? 0 : (i >= length ? length - 1 : i);
	}
}
