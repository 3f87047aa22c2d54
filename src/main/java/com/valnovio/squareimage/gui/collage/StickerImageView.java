/*
 * Draws one movable collage sticker: either a bitmap loaded from an asset, or a text string over a
 * background asset, inset by a margin, with a grey border, a bottom-right scale/rotate handle and
 * a top-left delete handle while active. On touch-down the view picks a zone and calls
 * WorkSpace.resetAllStickerActive before activating itself; move and up events then drag, scale
 * and rotate it through X, Y, scale and rotation, or remove it from WorkSpace.layerStickers.
 * Double taps go to a GestureDetector that opens the matching layers screen. Sizes come from
 * WorkSpace's static dimensions, which must be set before construction.
 */
package com.valnovio.squareimage.gui.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.valnovio.squareimage.R;
import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.util.ImageUtil;

import java.io.IOException;

public class StickerImageView extends RelativeLayout implements View.OnTouchListener {

	public static  final int STICKER_NONE = -1;
	public static  final int STICKER_IMAGE = 0;
	public static  final int STICKER_TEXT = 1;
	/**
	 * Set by the constructor used; the one-argument constructor leaves STICKER_NONE, so onDraw
	 * draws neither a bitmap nor text.
	 */
	public  int stickerType = STICKER_NONE;
	/**
	 * Sticker opacity 0..1, kept here instead of in the View alpha; onDraw turns it into 0..255
	 * for the bitmap paint.
	 */
	float alpha = 1.0f;

	Typeface typeface = Typeface.create("System", Typeface.BOLD);
	int textColor = Color.WHITE;
	int shadowColor = Color.WHITE;
	float shadowSize = 0.0f;
	float textAlpha = 1.0f;
	float shadowAlpha = 1.0f;
	String text;

	/**
	 * When false, onTouchEvent returns false at once, so the sticker ignores all touches.
	 */
	boolean _isResponse = true;
	boolean _isActive = true;
	public int myWidth, myHeight;
	/**
	 * Both scale from a 480-pixel-wide design: at screenWidth 1080, margin = 27000 / 480 = 56 and
	 * controlSize = min(100, 112) = 100.
	 */
	int margin = WorkSpace.screenWidth * 25 / 480;
	int controlSize = Math.min(100, WorkSpace.screenWidth * 50 / 480);
	/**
	 * Zone chosen at touch-down: 0 drags, 1 (bottom-right handle) scales and rotates, 2 (top-left
	 * handle) deletes on release.
	 */
	private int touchIn = 0;
	/**
	 * mFirstX/Y track the view's X and Y as moveTo adds deltas; mPrevMoveX/Y keep the touch-down
	 * point in the view's own coordinates.
	 */
	private float mPrevMoveX = 0, mPrevMoveY = 0, mFirstX = 0, mFirstY = 0;

	private int fontNum = 0;
	private int textBackground = 0;

	Bitmap bsticker, bcontrol, bdelete;
	/**
	 * Mirrors scaleX/scaleY; handle sizes and hit zones divide controlSize by it so they keep the
	 * same on-screen size, e.g. 50 / 0.5 = 100 local pixels drawn at half scale.
	 */
	private float mscale = 1.0f;

	public StickerImageView(Context context) {
		super(context);
	}

	public StickerImageView(Context context, int num1, int num2) {
		super(context);
		stickerType = STICKER_IMAGE;
		String fname = String.format("images/stickers/s%d/s%d_%d.png", num1, num1, num2);
		try {
			bsticker = ImageUtil.decodeAsset(context, fname);
		} catch (IOException e) {
			bsticker = null;
			e.printStackTrace();
		}
		bcontrol = BitmapFactory.decodeResource(getResources(), R.drawable.image_control_button);
		bdelete = BitmapFactory.decodeResource(getResources(), R.drawable.image_delete_button);
		float bw = bsticker.getWidth();
		float bh = bsticker.getHeight();
		// Fits the bitmap into the workspace keeping its aspect: a 200x100 bitmap in 800x800 gives
		// rr = min(4, 8) = 4, so 800x400 plus twice the margin on each axis.
		float rr = Math.min(WorkSpace.width / bw, WorkSpace.height / bh);
		myWidth = (int) (bw * rr) + margin * 2;
		myHeight = (int) (bh * rr) + margin * 2;
		RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(myWidth, myHeight);
		params1.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(params1);
		// Starts at half scale; mscale must match the scale set below so handle sizes and hit
		// zones stay consistent.
		mscale = 0.5f;
		setWillNotDraw(false);
		
		mFirstX = getLeft();
		mFirstY = getTop();
		setScaleX(mscale);
		setScaleY(mscale);
		mDetector = new GestureDetector(new MyGestureListener());
	}
	
	/**
	 * Text sticker: num2 selects the background asset, and setText then sizes the view from the
	 * string.
	 */
	public StickerImageView(Context context, String tx, int num2) {
		super(context);
		stickerType = STICKER_TEXT;
		String fname = String.format("images/ground/ground_%d.png", num2);
		try {
			bsticker = ImageUtil.decodeAsset(context, fname);
		} catch (IOException e) {
			bsticker = null;
			e.printStackTrace();
		}
		bcontrol = BitmapFactory.decodeResource(getResources(), R.drawable.image_control_button);
		bdelete = BitmapFactory.decodeResource(getResources(), R.drawable.image_delete_button);
		
		setWillNotDraw(false);
		setText(tx);
		// While the detector is null, onTouchEvent skips gesture handling.
		mDetector = new GestureDetector(new MyGestureListener());
	}

	/**
	 * Font 0 is the built-in bold face; other numbers load fonts/<name> from WorkSpace.fontNames
	 * by index. setText is rerun because the measured width depends on the typeface.
	 */
	public void setFont(int num) {
		fontNum = num;
		if (fontNum == 0) {
			typeface = Typeface.create("System", Typeface.BOLD);
		}
		else {
			typeface = Typeface.createFromAsset(getContext().getAssets(), String.format("fonts/%s", WorkSpace.fontNames[num]));
		}
		setText(text);
	}
	public int getFontNum() {
		return fontNum;
	}
	/**
	 * Each style setter only stores its value and invalidates the whole view; onDraw reads it on
	 * the next pass.
	 */
	public void setTextColor(int color) {
		textColor = color;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	public int getTextColor() {
		return textColor;
	}

	public void setShadowColor(int color) {
		shadowColor = color;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	public int getShadowColor() {
		return shadowColor;
	}

	public void setShadowAlpha(float alpha) {
		shadowAlpha = alpha;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public float getShadowAlpha() {
		return shadowAlpha;
	}

	public void setShadowSize(float size) {
		shadowSize = size;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public float getShadowSize() {
		return shadowSize;
	}

	public void setTextAlpha(float alpha) {
		textAlpha = alpha;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public float getTextAlpha() {
		return textAlpha;
	}

	/**
	 * Measures the string at size 100, then scales so the width fills WorkSpace.width unless a
	 * 150-high band would exceed WorkSpace.height. E.g. tw = 400 in an 800x600 workspace gives rr
	 * = min(2, 4) = 2, so the box is 800x200 plus margins.
	 */
	public void setText(String tx) {
		text = tx;
		Paint paint = new Paint();
		paint.setTypeface(typeface);
		paint.setTextSize(100);
		float tw = paint.measureText(tx), th = 100;
		float rr = Math.min(WorkSpace.width / tw, WorkSpace.height / 150);
		myWidth = (int) (tw * rr) + margin * 2;
		myHeight = (int) (th * rr) + margin * 2;
		// FrameLayout parameters here, unlike the RelativeLayout ones of the image constructor, so
		// no centring rule is set.
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(myWidth, myHeight);
		setLayoutParams(params1);
		mFirstX = getLeft();
		mFirstY = getTop();
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public String getText() {
		return text;
	}

	/**
	 * Reloads the background bitmap; on a failed load bsticker becomes null and onDraw draws the
	 * text without it.
	 */
	public void setTextBackground(int num2) {
		textBackground = num2;
		String fname = String.format("images/ground/ground_%d.png", num2);
		try {
			bsticker = ImageUtil.decodeAsset(getContext(), fname);
		} catch (IOException e) {
			bsticker = null;
			e.printStackTrace();
		}
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	public int getTextBackground() {
		return textBackground;
	}	
	public float getMyAlpha() {
		return alpha;
	}
	@Override
	public void setAlpha(float opa) {
		alpha = opa;
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}
	
	/**
	 * Activating also brings the view to the top of WorkSpace.layerStickers so its handles draw
	 * above other stickers.
	 */
	public void setActive(boolean flg) {
		_isActive = flg;
		if (_isActive) {
			WorkSpace.layerStickers.bringChildToFront(this);
		}
		invalidate(new Rect(0, 0, getWidth(), getHeight()));
	}

	public boolean isActive() {
		return _isActive;
	}
	
	/**
	 * Turning response off also drops the active state, so the border and handles disappear.
	 */
	public void setIsResponse(boolean flg) {
		_isResponse = flg;
		if (!flg) setActive(false);
	}
	
	/**
	 * Shrinks the wanted size to fit the laid-out size keeping its aspect: wanted 400x200 inside
	 * 300x200 gives rr = min(0.75, 1) = 0.75, so 300x150. The compound *= truncates back to int.
	 */
	void resetSize() {
		float rr = Math.min((float) getWidth() / myWidth, (float) getHeight() / myHeight);
		myWidth *= rr;
		myHeight *= rr;
		LayoutParams params2 = new LayoutParams(myWidth, myHeight);
		setLayoutParams(params2);
	}
	
	/**
	 * Returns to full scale with no rotation, taking the current layout position as the origin for
	 * later drags.
	 */
	public void resetView() {
		mscale = 1;
		mFirstX = getLeft();
		mFirstY = getTop();
		setScaleX(mscale);
		setScaleY(mscale);
		setX(mFirstX);
		setY(mFirstY);
		setRotation(0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float txtsz;
		Paint paint = new Paint();
		int ia = (int) (alpha * 255);
		paint.setAlpha(ia);
		float ww = getWidth(), hh = getHeight();

		if (stickerType == STICKER_IMAGE) {
			// Exact ratio comparison: if the laid-out box does not share the wanted aspect, this
			// frame is skipped and resetSize sets new layout parameters.
			if (ww / myWidth != hh / myHeight) {
				resetSize();
				return;
			}
			if (bsticker != null) {
				canvas.drawBitmap(bsticker, null, new RectF(margin, margin, ww - margin, hh - margin), paint);
			}
		}
		else if (stickerType == STICKER_TEXT) {
			if (bsticker != null) {
				canvas.drawBitmap(bsticker, null, new RectF(margin, margin, ww - margin, hh - margin), paint);
			}

			// Text is 60% of the inner height, centred on x = 0.45 of the width, with its baseline
			// at two thirds of the height less half the margin (integer division).
			txtsz = (getHeight() - margin * 2) * 0.6f;
			paint.setTypeface(typeface);
			paint.setTextSize(txtsz);
			paint.setStyle(Style.FILL);
			paint.setAntiAlias(true);
			paint.setTextAlign(Align.CENTER);
			if (text != null && text.length() > 0) {
				if (shadowSize != 0.0f) {
					// setColor replaces the paint alpha with the colour's own, so the shadow alpha
					// must be applied after it.
					paint.setColor(shadowColor);
					int iashadow = (int) (shadowAlpha * 255);
					paint.setAlpha(iashadow);
					// The shadow sits 8 pixels per unit of shadowSize up and to the left of the
					// text; a size of 0 skips it.
					canvas.drawText(text, 
									ww / 2.0f * 0.9f - shadowSize * 8.0f,  
									2.0f * hh / 3.0f - margin /2 - shadowSize * 8.0f, 
									paint);
				}
				paint.setColor(textColor);
				int iatxt = (int) (textAlpha * 255);
				paint.setAlpha(iatxt);
				canvas.drawText(text, ww / 2.0f * 0.9f,  2.0f * hh / 3.0f - margin /2, paint);
			}
		}

		// Border and handles are drawn opaque whatever the sticker alpha.
		paint.setAlpha(255);
		if (_isActive) {
			paint.setColor(0xFF4C4C4C);
			paint.setStyle(Style.STROKE);
			paint.setStrokeWidth(2);
			canvas.drawRoundRect(new RectF(margin, margin, ww - margin, hh - margin), 5, 5, paint);
			canvas.drawBitmap(bcontrol, null, new RectF(ww - controlSize / mscale, hh - controlSize / mscale, ww, hh), paint);
			canvas.drawBitmap(bdelete, null, new RectF(0.0f, 0.0f, controlSize / mscale, controlSize / mscale), paint);
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Bypasses this class's gesture and drag logic and uses the default View handling.
		return super.onTouchEvent(event);
	}
	
	/**
	 * Created by the image and text constructors; the one-argument constructor leaves it null.
	 */
	GestureDetector mDetector = null;
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!_isResponse) return false;
		// While WorkSpace.isShowFrag is true, touches get only the default View handling, so the
		// drag and handle logic below does not run.
		if (WorkSpace.isShowFrag == true) {
			return super.onTouchEvent(event);
		}
		else if (mDetector != null && mDetector.onTouchEvent(event)) {
			return true;
		}
		else {
			float px = event.getX();
			float py = event.getY();

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: 
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:

				WorkSpace.resetAllStickerActive();
				// Event coordinates are local to the unscaled view, so zone sizes are divided by
				// mscale: at mscale 0.5 and controlSize 50 the delete zone is the 100x100 local
				// corner.
				if (event.getX() < controlSize / mscale && event.getY() < controlSize / mscale) touchIn = 2;
				else if (event.getX() > getWidth() - controlSize / mscale && event.getY() > getHeight() - controlSize / mscale) touchIn = 1;
				else touchIn = 0;
				mFirstX = getX();
				mFirstY = getY();
				mPrevMoveX = px; 
				mPrevMoveY = py;
				// Syncs the layers screen's opacity bar only when a sticker that was not yet
				// active is selected.
				if (_isActive == false && WorkSpace.currentView instanceof LayersFragment) {
					((LayersFragment)WorkSpace.currentView).setOpacitySeekBar(alpha);
				}
				setActive(true);
				// falls through to apply the starting position

			case MotionEvent.ACTION_MOVE:
				// mPrevMove is not updated on move: since coordinates are local, once the view
				// follows the finger the local point returns to the touch-down spot, so each event
				// adds only the new offset.
				if (touchIn == 0) moveTo(px, py);
				else if (touchIn == 1) scaleAndRotateTo(px, py);
				break;

			case MotionEvent.ACTION_UP: 
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_POINTER_2_UP:

				if (touchIn == 0) moveTo(px, py);
				else if (touchIn == 1) scaleAndRotateTo(px, py);
				else if (touchIn == 2 && event.getX() < controlSize / mscale && event.getY() < controlSize / mscale) {
					WorkSpace.layerStickers.removeView(this);
				}
				break;
			}
			return true;
		}
	}

	class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		
		@Override
	    public boolean onDoubleTap(MotionEvent e) {
			if (stickerType == STICKER_IMAGE) {
				WorkSpace.mainActivity.onButtonLayers(LayersFragment.STICKER);
			}
			else if (stickerType == STICKER_TEXT) {
				WorkSpace.currentStickerImageView = StickerImageView.this;
				StickerImageView.this.setVisibility(GONE);
				WorkSpace.layerStickers.removeView(StickerImageView.this);
				WorkSpace.mainActivity.onButtonLayers(LayersFragment.TEXT);
			}
	        return super.onDoubleTap(e);
	    }
		
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			return super.onSingleTapConfirmed(e);
		}
	}
	
	/**
	 * Converts the local finger offset to parent space: multiply by mscale, then rotate by the
	 * view's rotation. E.g. at rotation 90 and scale 1, an offset of (10, 0) moves the view by (0,
	 * 10).
	 */
	void moveTo(float px, float py) {
		float xx = (px - mPrevMoveX) * mscale;
		float yy = (py - mPrevMoveY) * mscale;
		float cc = (float) Math.cos(getRotation() * Math.PI / 180.0);
		float ss = (float) Math.sin(getRotation() * Math.PI / 180.0);
		mFirstX += (cc * xx - ss * yy);
		mFirstY += (ss * xx + cc * yy);
		setX(mFirstX);
		setY(mFirstY);
	}
	/**
	 * Works about the view centre in local coordinates: scale follows the ratio of finger
	 * distances from it and rotation the change in angle. E.g. d1 = 100, d2 = 150 at scale 0.5
	 * gives 0.75; d1 of zero is skipped to avoid dividing by zero.
	 */
	void scaleAndRotateTo(float px, float py) {
		float cpx = getWidth() / 2f, cpy = getHeight() / 2f;
		double anglePrev = Math.atan2(mPrevMoveY - cpy, mPrevMoveX - cpx);
		double angle = Math.atan2(py - cpy, px - cpx);
		float d1 = (float) Math.sqrt((mPrevMoveX - cpx) * (mPrevMoveX - cpx) + (mPrevMoveY - cpy) * (mPrevMoveY - cpy));
		float d2 = (float) Math.sqrt((px - cpx) * (px - cpx) + (py - cpy) * (py - cpy));
		if (d1 != 0.0f) {
			mscale = getScaleX() * d2 / d1;
			// Clamped to 0.01..1.1, so dragging the handle never scales beyond 110% or below 1%.
			mscale = Math.min(1.1f, Math.max(mscale, 0.01f));
			setScaleX(mscale);
			setScaleY(mscale);
			
			setRotation((float) (getRotation() + (angle - anglePrev) * 180.0 / Math.PI));

			invalidate();
		}
	}
}
