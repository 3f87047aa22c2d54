/*
 * Draws its own image instead of using ImageView's scale type: the height follows the width, and
 * the image is scaled up or down to fit inside the border, then centred.
 */
package com.valnovio.squareimage.gui.element;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A square view that shows its image fitted inside a border of smallestBorderSize pixels.
 */
public class SquareImageView extends ImageView {
	public static int smallestBorderSize = 0;

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int side = getMeasuredWidth();
		// The height spec is ignored.
		setMeasuredDimension(side, side);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable d = getDrawable();
		if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0)
			return;
		int inner = getWidth() - 2 * smallestBorderSize;
		float scale = Math.min((float) inner / d.getIntrinsicWidth(), (float) inner / d.getIntrinsicHeight());
		int w = (int) (d.getIntrinsicWidth() * scale);
		int h = (int) (d.getIntrinsicHeight() * scale);
		// With side 300, border 10 and a 560 x 280 image, inner is 280, scale 0.5, the image 280 x
		// 140 at left 10, top 80.
		int left = (getWidth() - w) / 2;
		int top = (getHeight() - h) / 2;
		d.setBounds(left, top, left + w, top + h);
		d.draw(canvas);
	}
}
