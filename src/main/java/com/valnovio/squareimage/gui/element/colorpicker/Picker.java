/*
 * A strip of fully saturated hues drawn one pixel column at a time, with the current colour in its
 * bottom quarter; every touch event picks the hue under the finger, reports it and redraws.
 */
package com.valnovio.squareimage.gui.element.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A bar of hues; touching it picks the hue under the finger.
 */
public class Picker extends View {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private final OnColorChangedListener listener;
	private final Paint paint = new Paint();
	private int color;

	public Picker(Context context, OnColorChangedListener listener, int color) {
		super(context);
		this.listener = listener;
		this.color = color;
		setMinimumHeight((int) (48 * getResources().getDisplayMetrics().density));
	}

	private int colorAt(float x) {
		// x is clamped to the view, so hue stays below 360; at width 360, x 90 gives hue 90, and
		// Math.max(1, width) avoids dividing by zero before layout.
		float hue = 360f * Math.max(0, Math.min(x, getWidth() - 1)) / Math.max(1, getWidth());
		return Color.HSVToColor(new float[] { hue, 1f, 1f });
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int x = 0; x < getWidth(); x++) {
			paint.setColor(colorAt(x));
			canvas.drawLine(x, 0, x, getHeight() * 3 / 4f, paint);
		}
		paint.setColor(color);
		canvas.drawRect(0, getHeight() * 3 / 4f, getWidth(), getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		color = colorAt(event.getX());
		listener.colorChanged(color);
		invalidate();
		return true;
	}
}
