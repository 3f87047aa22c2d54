/*
 * An ImageView that clips its bitmap to a mask shape and lets the user pan with one finger and
 * pinch-zoom with two. It keeps the transform in its own Matrix and pushes it to the view through
 * setImageMatrix. When the view gets its frame, setFrame fits the image so it covers the target
 * rect, centred on the axis that overflows, and records that fit as the minimum scale. Later
 * frames keep the user's pan and zoom until setImageBitmap or resetMScale sets mScale back to -1.
 * The hosting Context must implement OnFinishFuncyRotateListener, because both constructors cast
 * it, and alertRotated hands bitmaps to that listener.
 */
package com.valnovio.squareimage.gui.collage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.util.task.RotatingTask;

public class FuncyImageView extends ImageView implements View.OnTouchListener {

	
	/**
	 * Upper bound on the matrix scale, used by zoomTo, setRectTo and maxZoomTo.
	 */
	private float MAX_SCALE = 100;
	

	private int mWidth;
	private int mHeight;
	private int mTop;
	private int mLeft;
	private Matrix mMatrix;

	private int mIntrinsicWidth;
	private int mIntrinsicHeight;

	private float mMinScale;
	private final float[] mMatrixValues = new float[9];
	private int mPrevMoveX;
	private int mPrevMoveY;
	private float mPrevDistance;
	private boolean isScaling;
	private boolean isRotatingInProgress;
	private int rotatePosition;
	OnFinishFuncyRotateListener mCallbackListener = null;

	/**
	 * A negative value means no fit has been done yet, so the next setFrame refits. A value of
	 * zero or more keeps the current matrix.
	 */
	private float mScale = -1;
	private Boolean isScaled = false;
	public int rotateAngle = 90;
	String TAG = "FuncyImageView";
	/**
	 * False makes onTouchEvent skip all pan and zoom handling.
	 */
	private Boolean isTouching = true;
	/**
	 * False while the placeholder bitmap is shown; touches are then ignored and every setFrame
	 * refits.
	 */
	private Boolean isSettedImage = false;
	
	public FuncyImageDescription imageDescription = null;

	public FuncyImageView(Context context) {
		super(context);
		initialize();
		mCallbackListener = (OnFinishFuncyRotateListener) context;
	}

	public FuncyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
		mCallbackListener = (OnFinishFuncyRotateListener) context;
	}
	
	@Override
    @SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		RectF rectF = new RectF(0,0,getWidth(),getHeight());
		Drawable maiDrawable = getDrawable();
		if ((imageDescription != null)) {
			// The paint is taken from the BitmapDrawable itself, so the xfermode set below also
			// applies when super.onDraw draws that drawable; this assumes the drawable is a
			// BitmapDrawable.
			Paint paint =  ((BitmapDrawable)maiDrawable).getPaint();
			// Mask and image are drawn into an offscreen layer so that SRC_IN only combines the
			// two of them and not what lies behind the view.
			int saved = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
			
			
			paint.setAntiAlias(true);
			canvas.drawARGB(0, 0, 0, 0);
			paint.setColor(0xFF7C7C7C);

			imageDescription.drawMask(canvas, rectF, paint);
			Xfermode oldMode = paint.getXfermode();
			
			// With SRC_IN, the image's pixels survive only where the mask was just drawn.
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			
			super.onDraw(canvas);
			// The old mode is put back because the paint belongs to the drawable and is used again
			// on later draws.
			paint.setXfermode(oldMode);
			canvas.restoreToCount(saved);
		}else{
			super.onDraw(canvas);
		}
		
	}

	public void setImageDescriptios(FuncyImageDescription fid) {
		this.imageDescription = fid;
		invalidate();
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		isSettedImage = true;
		
		// A null bitmap shows the WorkSpace placeholder and marks the view as having no real
		// image.
		if (bm == null) {
			isSettedImage = false;
			bm = WorkSpace.bitmapAddImage;
		}
		super.setImageBitmap(bm);
		// Forces the next setFrame to refit the new bitmap; initialize then reads the new
		// intrinsic size.
		mScale = -1;
		initialize();
	}

	private void initialize() {
		
		setScaleType(ScaleType.MATRIX);
		// Starts from the matrix on screen, so a pan before the next fit moves what is shown.
		mMatrix = new Matrix(getImageMatrix());
		Drawable d = getDrawable();
		if (d != null) {
			mIntrinsicWidth = d.getIntrinsicWidth();
			mIntrinsicHeight = d.getIntrinsicHeight();
		}
	}
	
	public void resetRect(){
		int l = this.getLeft();
		int t = this.getTop();
		int r = this.getRight();
		int b = this.getBottom();
		
		if (imageDescription != null) {
			
			// The width is capped by both the view's size and the description's rect; mLeft and
			// mTop come from the rect.
			mWidth = Math.min(r - l,
					(int) (imageDescription.getRect().right - imageDescription
							.getRect().left));
			
			mHeight = Math.min(b - t,
					(int) (imageDescription.getRect().bottom - imageDescription
							.getRect().top));
			mTop = (int) imageDescription.getRect().top;
			mLeft = (int) imageDescription.getRect().left;
		} else {
			mTop = 0;
			mLeft = 0;
			mWidth = r - l;
			mHeight = b - t;
		}
		// The minimum scale is the smaller scale that still covers both sides. For example, an
		// image of 200x100 in a 300x300 area gives 1.5 first; 1.5*100=150 is less than 300, so the
		// result is 3.
		mMinScale = (float)mWidth / mIntrinsicWidth;
		if (mMinScale * mIntrinsicHeight < mHeight) {
			mMinScale = (float)mHeight / mIntrinsicHeight;
		}
	}
	
	@Override
    protected boolean setFrame(int l, int t, int r, int b) {
		
		if (imageDescription != null) {
			mWidth = Math.min(r - l,
					(int) (imageDescription.getRect().right - imageDescription
							.getRect().left));
			mHeight = Math.min(b - t,
					(int) (imageDescription.getRect().bottom - imageDescription
							.getRect().top));
			mTop = (int) imageDescription.getRect().top;
			mLeft = (int) imageDescription.getRect().left;
		} else {
			mTop = 0;
			mLeft = 0;
			mWidth = r - l;
			mHeight = b - t;
		}
		if (isSettedImage) {
			
			// For example, a 200x100 image in a 300x300 rect gives mScale=3, a scaled width of 600
			// and paddingWidth=mLeft-150, so the image is centred horizontally and its top sits at
			// mTop.
			if (mScale < 0) {
				mMatrix.reset();
				mScale = (float)mWidth / mIntrinsicWidth;
				int paddingWidth;
				int paddingHeight;
				if (mScale * mIntrinsicHeight < mHeight) {
					mScale = (float)mHeight / mIntrinsicHeight;
					mMatrix.postScale(mScale, mScale);
					paddingWidth = mLeft + (int) ((mWidth - mScale * mIntrinsicWidth) / 2);
					paddingHeight = mTop;
				} else {
					mMatrix.postScale(mScale, mScale);
					paddingWidth = mLeft;
					paddingHeight = mTop + (int) ((mHeight - mScale * mIntrinsicHeight) / 2);
				}
				mMatrix.postTranslate(paddingWidth, paddingHeight);
				setImageMatrix(mMatrix);
				mMinScale = mScale;
				cutting();
			} else {
				// A fit already exists, so only the lower zoom bound is updated and the user's pan
				// and zoom stay as they are.
				mMinScale = (float)mWidth / mIntrinsicWidth;
				if (mMinScale * mIntrinsicHeight < mHeight) {
					mMinScale = (float)mHeight / mIntrinsicHeight;
				}
			}
		}else{
			mMatrix.reset();
			mScale = (float)mWidth / mIntrinsicWidth;
			int paddingWidth;
			int paddingHeight;
			if (mScale * mIntrinsicHeight < mHeight) {
				mScale = (float)mHeight / mIntrinsicHeight;
				mMatrix.postScale(mScale, mScale);
				paddingWidth = mLeft + (int) ((mWidth - mScale * mIntrinsicWidth) / 2);
				paddingHeight = mTop;
			} else {
				mMatrix.postScale(mScale, mScale);
				paddingWidth = mLeft;
				paddingHeight = mTop + (int) ((mHeight - mScale * mIntrinsicHeight) / 2);
			}
			mMatrix.postTranslate(paddingWidth, paddingHeight);
			setImageMatrix(mMatrix);
			mMinScale = mScale;
			cutting();
		}

		 return super.setFrame(l, t, r, b);
    }

	/**
	 * Every call reuses the one mMatrixValues buffer, so each read overwrites the previous result.
	 */
	protected float getValue(Matrix matrix, int whichValue) {
		matrix.getValues(mMatrixValues);
		return mMatrixValues[whichValue];
	}

	protected float getScale() {
		// MSCALE_X works as the zoom level only while the matrix holds just a uniform scale and
		// translations, which are all the shown code posts.
		return getValue(mMatrix, Matrix.MSCALE_X);
	}

	public float getTranslateX() {
		return getValue(mMatrix, Matrix.MTRANS_X);
	}

	protected float getTranslateY() {
		return getValue(mMatrix, Matrix.MTRANS_Y);
	}

	protected void maxZoomTo(int px, int py) {
		// Acts as a toggle: well above the fitted scale (by more than 0.1), it zooms back to the
		// fit; otherwise it zooms to MAX_SCALE.
		if(mMinScale != this.getScale() && this.getScale() - mMinScale > 0.1f){
			float scale = mMinScale / getScale();
			zoomTo(scale, px, py);
		}else{
			float scale = MAX_SCALE / getScale();
			zoomTo(scale, px, py);
		}
		
	}

	/**
	 * Scales the picture relative to its current scale, never going below the minimum scale.
	 * @param scale
	 * @param px The x coordinate of the point to scale around.
	 * @param py The y coordinate of the point to scale around.
	 */
	public void setRectTo(float scale, int px, int py) {
		float ss = getScale();
		if (ss * scale < mMinScale) {
			scale = mMinScale / ss;
		}
		// Unlike zoomTo, an enlargement that would pass MAX_SCALE is dropped completely (scale=1)
		// rather than clamped.
		if (scale >= 1 && ss * scale > MAX_SCALE) {
			scale = 1;
		}
		mMatrix.postScale(scale, scale);
		// The first translate keeps the view centre fixed under the scale. The next two shift that
		// centre to the pivot, scaled, and use view coordinates without mLeft or mTop.
		mMatrix.postTranslate(-(mWidth * scale - mWidth) / 2,
				-(mHeight * scale - mHeight) / 2);
		mMatrix.postTranslate(-(px - (mWidth / 2)) * scale, 0);
		mMatrix.postTranslate(0, -(py - (mHeight / 2)) * scale);
		setImageMatrix(mMatrix);
	}

	public void zoomTo(float scale, int px, int py) {
		float ss = getScale();

		if (scale >= 1 && ss * scale > MAX_SCALE) {
			// Clamps so that the resulting scale lands exactly on MAX_SCALE.
			scale = MAX_SCALE / ss;
		}
		mMatrix.postScale(scale, scale);
		mMatrix.postTranslate(-(mWidth * scale - mWidth) / 2,
				-(mHeight * scale - mHeight) / 2);
		mMatrix.postTranslate(-(px - (mWidth / 2)) * scale, 0);
		mMatrix.postTranslate(0, -(py - (mHeight / 2)) * scale);
		
		setImageMatrix(mMatrix);
	}

	public boolean isScaled() {
		return isScaled;
	}

	public void setScaled(boolean isScaled) {
		this.isScaled = isScaled;
	}
	
	public void cutting(){
		setImageMatrix(mMatrix);
	}

	private float distance(float x0, float x1, float y0, float y1) {
		float x = x0 - x1;
		float y = y0 - y1;
		return (float)Math.sqrt(x * x + y * y);
	}

	private float dispDistance() {
		return (float)Math.sqrt(mWidth * mWidth + mHeight * mHeight);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isTouching && !isRotatingInProgress) {
			processTouchEvent(event);			
		}
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Hands the event to ImageView's own handling and skips the pan and zoom override.
		return super.onTouchEvent(event);
	}
	
	public void setIsTouching(Boolean ist){
		isTouching = ist;
	}
	
	public void processTouchEvent(MotionEvent event) {
		 
		if (!isSettedImage || isRotatingInProgress) {
			return;
		}
		
		int touchCount = event.getPointerCount();
		// DOWN and MOVE break out to the code after the switch. On DOWN this applies a no-op: the
		// pan delta is 0, or the pinch factor is (0+1)^2=1.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_2_DOWN:
			if (touchCount >= 2) {
				float distance = distance(event.getX(0), event.getX(1),
						event.getY(0), event.getY(1));
				mPrevDistance = distance;
				isScaling = true;
				isScaled = true;
			} else {
				mPrevMoveX = (int) event.getX();
				mPrevMoveY = (int) event.getY();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_POINTER_2_UP:
			if (event.getPointerCount() <= 1) {
				isScaling = false;
			}
			return;
		default:
			return;
		}

		if (touchCount >= 2 && isScaling) {
			float distance = distance(event.getX(0), event.getX(1),
					event.getY(0), event.getY(1));
			// The change in finger distance is normalised by the area's diagonal, offset by 1 and
			// squared. For a 300x400 area (diagonal 500), spreading the fingers by 50px gives
			// (0.1+1)^2=1.21.
			float mScaleFactor = (distance - mPrevDistance) / dispDistance();
			mPrevDistance = distance;
			mScaleFactor += 1;
			mScaleFactor *= mScaleFactor;
			// The pinch always zooms about the area's centre, not about the fingers.
			zoomTo(mScaleFactor, mWidth / 2, mHeight / 2);
			isScaled = true;
			cutting();
		} else if(!isScaling){
			int dx = mPrevMoveX - (int) event.getX();
			int dy = mPrevMoveY - (int) event.getY();
			mPrevMoveX = (int) event.getX();
			mPrevMoveY = (int) event.getY();
			// The previous position minus the current one is the reverse of the finger motion, so
			// negating it moves the image with the finger.
			mMatrix.postTranslate(-dx, -dy);
			cutting();
		}
	}
	
	public void rotateImage(int rotateAngle){
		this.rotateAngle = rotateAngle;
		if (!isRotatingInProgress) {
			// The task receives this view and the current bitmap, cast from the drawable.
			new RotatingTask(this,((BitmapDrawable)getDrawable()).getBitmap()).execute();
		} else {
			return;
		}
		// rotatePosition counts quarter turns in 0..3 and wraps. A positive angle steps forward,
		// zero or negative steps back. A call while a turn is running turns nothing and leaves it.
		if (this.rotateAngle > 0) {
			if (rotatePosition == 3) {
				rotatePosition = 0;
			}else{
				rotatePosition++;
			}
		}else{
			if (rotatePosition == 0) {
				rotatePosition = 3;
			}else{
				rotatePosition--;
			}
		}
	}

	public void resetMScale() {
		mScale = -1;
	}

	public boolean isRotatingInProgress() {
		return isRotatingInProgress;
	}

	public void setIsRotatingInProgress(boolean isRotatingInProgress) {
		this.isRotatingInProgress = isRotatingInProgress;
	}

	public void alertRotated(Bitmap bmp) {
		// Relies on the constructor having cast the Context to the listener.
		mCallbackListener.onRotatedFuncyImage(bmp);
	}
	
	public interface OnFinishFuncyRotateListener{
		void onRotatedFuncyImage(Bitmap newBmp);
	}

	public int getRotatePosition() {
		return rotatePosition;
	}
}
