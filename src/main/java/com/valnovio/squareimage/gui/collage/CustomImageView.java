/*
 * Draws its image through a matrix that the user pans with one finger and pinch-zooms with two.
 * The image can be clipped to a mask bitmap or to rounded corners, and "Empty" is shown when no
 * image is set. setImageBitmap and setMaskBitmap rebuild the matrix through initialize, and
 * setFrame fits the image to the view at layout while mScale is negative. Touches pass from
 * onTouchEvent to processTouchEvent, which zooms or translates and then applies the matrix.
 * rotateImage starts a RotatingTask, alertRotated forwards a bitmap to the creating context as
 * OnFinishCustomRotateListener, and touches are ignored while isRotatingInProgress is true.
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.valnovio.squareimage.util.task.RotatingTask;

/**
 * Custom ImageView supports scaling.
 * 
 */
public class CustomImageView extends ImageView implements View.OnTouchListener {

  /**
   * Upper bound on the matrix scale, enforced in zoomTo and setRectTo.
   */
  private float                   MAX_SCALE          = 100;
  /**
   * The fit scale from the last fitting layout. setRectTo never lets the scale go below it.
   */
  private float                   mMinScale;

  private int                     mWidth;
  private int                     mHeight;
  private int                     mIntrinsicWidth;
  private int                     mIntrinsicHeight;
  private final float[]           mMatrixValues      = new float[9];

  private int                     mPrevMoveX;
  private int                     mPrevMoveY;
  private float                   mPrevDistance;

  private boolean                 isScaling;
  private boolean                 isImageTurned;
  /**
   * A negative value means "not fitted yet". setFrame fits the image only while this is negative.
   */
  private float                   mScale             = -1;
  // cycles through 0..3
  private int                     rotatePosition;
  /**
   * Changed only through setIsRotatingInProgress. While true, touches are dropped and rotateImage
   * doesn't start a task.
   */
  private boolean                 isRotatingInProgress;
  public int                      rotateAngle        = 90;
  String                          TAG                = "CustomImageView";

  private Matrix                  mMatrix;

  private float                   mCornerRadius      = 0;
  private Bitmap                  maskBitmap         = null;
  private Bitmap                  originalBitmap     = null;
  private Boolean                 isTouching         = true;
  /**
   * True only after a non-null setImageBitmap. It decides whether the caption is drawn, which fit
   * branch setFrame takes, and whether touches do anything.
   */
  private Boolean                 isSettedImage      = false;
  private Boolean                 isScaled           = false;

  OnFinishCustomRotateListener    mCallbackListener  = null;

  public CustomImageView(Context context, AttributeSet attr) {
    super(context, attr);
    initialize();
    // The context must implement OnFinishCustomRotateListener, or this cast throws at
    // construction.
    mCallbackListener = (OnFinishCustomRotateListener) context;
  }

  public CustomImageView(Context context) {
    super(context);
    initialize();
    mCallbackListener = (OnFinishCustomRotateListener) context;
  }

  @SuppressLint("DrawAllocation")
  @Override
  protected void onDraw(Canvas canvas) {
    RectF rectF = new RectF(0, 0, getWidth(), getHeight());
    Drawable maiDrawable = getDrawable();
    Rect rectText;
    // Draws the mask into an offscreen layer, then sets SRC_IN on the drawable's own paint.
    // super.onDraw then paints the image only where the mask has pixels. The old xfermode is
    // restored afterwards so later uses of that paint don't keep SRC_IN.
    if (maiDrawable instanceof BitmapDrawable && maskBitmap != null) {
      Paint paint = ((BitmapDrawable) maiDrawable).getPaint();
      int saveCount = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
      paint.setAntiAlias(true);
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(0xff7C7C7C);
      canvas.drawBitmap(maskBitmap, null, rectF, paint);
      Xfermode oldMode = paint.getXfermode();
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

      // The caption is centered horizontally by half its measured width, with its baseline at
      // mid-height. For a view 400 px wide and text 120 px wide, it is drawn at x = 200 - 60 =
      // 140.
      if (!isSettedImage) {
        final String captionString = "Empty";

        if (captionString != null) {
          Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
          tPaint.setColor(0xFFFFFFFF);
          tPaint.setTextSize(50); // pixels
          tPaint.setStyle(Paint.Style.FILL);

          tPaint.setShadowLayer(10.0f, 10.0f, 10.0f, 0xFF000000);
          rectText = new Rect();

          tPaint.getTextBounds(captionString, 0, captionString.length(), rectText);

          canvas.drawText(captionString, (mWidth / 2) - ((rectText.width()) / 2), mHeight / 2, tPaint);
        }
      }
      super.onDraw(canvas);
      paint.setXfermode(oldMode);
      canvas.restoreToCount(saveCount);
    } else if (maiDrawable instanceof BitmapDrawable && mCornerRadius > 0) {
      Paint paint = ((BitmapDrawable) maiDrawable).getPaint();
      int saveCount = canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);
      paint.setAntiAlias(true);
      canvas.drawARGB(0, 0, 0, 0);
      paint.setColor(0xff7C7C7C);
      canvas.drawRoundRect(rectF, mCornerRadius, mCornerRadius, paint);
      Xfermode oldMode = paint.getXfermode();
      paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
      if (!isSettedImage) {
        final String captionString = "Empty";

        if (captionString != null) {
          Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
          tPaint.setColor(0xFFFFFFFF);
          tPaint.setTextSize(50); // pixels
          tPaint.setStyle(Paint.Style.FILL);

          tPaint.setShadowLayer(10.0f, 10.0f, 10.0f, 0xFF000000);
          rectText = new Rect();

          tPaint.getTextBounds(captionString, 0, captionString.length(), rectText);

          canvas.drawText(captionString, (mWidth / 2) - ((rectText.width()) / 2), mHeight / 2, tPaint);
        }
      }
      super.onDraw(canvas);
      paint.setXfermode(oldMode);
      canvas.restoreToCount(saveCount);
    } else {
      if (!isSettedImage) {
        canvas.drawARGB(0, 0, 0, 0);
        final String captionString = "Empty";

        if (captionString != null) {
          Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
          tPaint.setColor(0xFFFFFFFF);
          tPaint.setTextSize(50); // pixels
          tPaint.setStyle(Paint.Style.FILL);

          tPaint.setShadowLayer(10.0f, 10.0f, 10.0f, 0xFF000000);
          rectText = new Rect();

          tPaint.getTextBounds(captionString, 0, captionString.length(), rectText);

          canvas.drawText(captionString, (mWidth / 2) - ((rectText.width()) / 2), mHeight / 2, tPaint);
        }
      }
      // A null drawable draws nothing more. A bitmap that has been recycled is skipped, so
      // super.onDraw never touches it.
      BitmapDrawable bitmapDrawable = ((BitmapDrawable) maiDrawable);
      if (bitmapDrawable != null) {
        Bitmap bmp = bitmapDrawable.getBitmap();
        if (bmp != null && !bmp.isRecycled()) {
          super.onDraw(canvas);
        }
      }
    }
  }

  /**
   * A RotatingTask starts only when none is running, and only then does rotatePosition step. A
   * positive angle steps forward and anything else steps back, wrapping 3 to 0 and 0 to 3.
   */
  public void rotateImage(int angle) {

    // The angle is stored even when a rotation is already running and the call returns early.
    rotateAngle = angle;

    if (!isRotatingInProgress) {
      new RotatingTask(this, ((BitmapDrawable) getDrawable()).getBitmap()).execute();
    }
    else
      return;

    if (rotateAngle > 0) {
      if (rotatePosition == 3)
        rotatePosition = 0;
      else
        rotatePosition++;
    } else {
      if (rotatePosition == 0)
        rotatePosition = 3;
      else
        rotatePosition--;
    }
  }

  public boolean isRotatingInProgress() {
    return isRotatingInProgress;
  }

  public void alertRotated(Bitmap bmp) {
    mCallbackListener.onRotatedCustomImage(bmp);
  }

  public void setIsRotatingInProgress(boolean isRotatingInProgress) {
    this.isRotatingInProgress = isRotatingInProgress;
  }

  public int getRotatePosition() {
    return rotatePosition;
  }

  public boolean isScaled() {
    return isScaled;
  }

  public void setScaled(boolean b) {
    isScaled = b;
  }

  public void setCornerRadius(float cornerRadius) {
    mCornerRadius = cornerRadius;
    invalidate();
  }

  /**
   * Rebuilds mMatrix and the intrinsic size from the current state. The mask is used at the next
   * draw.
   */
  public void setMaskBitmap(Bitmap bmp) {
    maskBitmap = bmp;
    initialize();
  }

  @Override
  public void setImageBitmap(Bitmap bm) {
    // A null bitmap clears the flag but keeps the previous originalBitmap, so getBitmap still
    // returns the last non-null image.
    isSettedImage = true;
    if (bm == null)
      isSettedImage = false;
    else
      originalBitmap = bm;

    super.setImageBitmap(bm);
    // Resetting the scale makes the next setFrame refit. initialize runs after
    // super.setImageBitmap so it reads the new drawable's size.
    mScale = -1;
    initialize();
  }

  public Bitmap getBitmap() {
    return originalBitmap;
  }

  private void initialize() {
    // MATRIX scale type is needed for setImageMatrix to position the image. With no drawable, the
    // previous intrinsic size is kept.
    setScaleType(ScaleType.MATRIX);
    // Starts from the matrix on screen, so a pan before the next fit moves what is shown.
    mMatrix = new Matrix(getImageMatrix());
    Drawable d = getDrawable();
    if (d != null) {
      mIntrinsicWidth = d.getIntrinsicWidth();
      mIntrinsicHeight = d.getIntrinsicHeight();
    }
  }

  /**
   * Match preview size.
   */
  @Override
  protected boolean setFrame(int l, int t, int r, int b) {
    mWidth = r - l;
    mHeight = b - t;

    int paddingWidth = 0;
    int paddingHeight = 0;
    // With an image, fitting happens only while mScale is negative, so a later layout keeps the
    // user's pan and zoom. Without an image, the view refits on every layout.
    if (isSettedImage) {
      if (mScale < 0) {
        mMatrix.reset();

        // Picks the smaller ratio so the whole image fits, then centers it on the other axis. For
        // a 400x300 view and an 800x400 image, the ratios are 0.5 and 0.75. The scale becomes 0.5
        // (a 400x200 image) with paddingHeight 150 - 100 = 50.
        if ((float) mWidth / (float) mIntrinsicWidth > (float) mHeight / (float) mIntrinsicHeight) {
          mScale = (float) mHeight / (float) mIntrinsicHeight;
          mMatrix.postScale(mScale, mScale);
          paddingWidth = (int) ((mWidth / 2) - ((mIntrinsicWidth * mScale) / 2));
        }
        else {
          mScale = (float) mWidth / (float) mIntrinsicWidth;
          mMatrix.postScale(mScale, mScale);
          paddingHeight = (int) ((mHeight / 2) - ((mIntrinsicHeight * mScale) / 2));
        }

        mMatrix.postTranslate(paddingWidth, paddingHeight);
        setImageMatrix(mMatrix);

        this.mMinScale = mScale;
        // mMinScale was just set to the fitted scale, so this clamps the factor to 1 and centers
        // on the view middle. In the example above, 0.5 × 0.5 is below 0.5, so the scale becomes 1
        // and the matrix is unchanged.
        this.setRectTo(mScale, mWidth / 2, mHeight / 2);
        this.cutting();
      }
    }
    else {
      mMatrix.reset();
      // Without an image the drawable covers the view: the width ratio is tried first, and the
      // height ratio is used if the scaled height falls short. A 100x100 drawable in a 400x300
      // view gets scale 4.
      mScale = (float) mWidth / (float) mIntrinsicWidth;

      if (mScale * mIntrinsicHeight < mHeight) {
        mScale = (float) mHeight / (float) mIntrinsicHeight;
        mMatrix.postScale(mScale, mScale);
        paddingWidth = (r - mWidth) / 2;
      }
      else {
        mMatrix.postScale(mScale, mScale);
        paddingHeight = (b - mHeight) / 2;
      }

      mMatrix.postTranslate(paddingWidth, paddingHeight);
      setImageMatrix(mMatrix);

      this.mMinScale = mScale;
      this.setRectTo(mScale, mWidth / 2, mHeight / 2);
      this.cutting();
    }

    return super.setFrame(l, t, r, b);
  }

  /**
   * Reads through the shared mMatrixValues array, so it overwrites that array on each call.
   */
  protected float getValue(Matrix matrix, int whichValue) {
    matrix.getValues(mMatrixValues);
    return mMatrixValues[whichValue];
  }

  /**
   * The X scale serves as the overall scale because this class posts only uniform scales and
   * translations onto mMatrix.
   */
  protected float getScale() {
    return getValue(mMatrix, Matrix.MSCALE_X);
  }

  public float getTranslateX() {
    return getValue(mMatrix, Matrix.MTRANS_X);
  }

  protected float getTranslateY() {
    return getValue(mMatrix, Matrix.MTRANS_Y);
  }

  public void resetMScale() {
    mScale = -1;
  }

  /**
   * Only growth is capped so the total stays at or below MAX_SCALE; shrinking isn't limited here.
   * The first translate keeps the view center fixed. With mWidth 400 and scale 1.21, x 200 maps to
   * 242, and -(484 - 400)/2 = -42 brings it back to 200. The next two translates shift by (x, y)'s
   * offset from the center.
   */
  public void zoomTo(float scale, int x, int y) {
    float ss = getScale();
    if (scale >= 1.0f) {
      if (ss * scale > MAX_SCALE) {
        scale = MAX_SCALE / ss;
      }
    }

    mMatrix.postScale(scale, scale);
    mMatrix.postTranslate(-(mWidth * scale - mWidth) / 2, -(mHeight * scale - mHeight) / 2);
    mMatrix.postTranslate(-(x - (mWidth / 2)) * scale, 0);
    mMatrix.postTranslate(0, -(y - (mHeight / 2)) * scale);

    this.setImageMatrix(mMatrix);
  }

  /**
   * Like zoomTo, but the total scale never drops below mMinScale. A step that would pass MAX_SCALE
   * is replaced by 1 instead of being capped.
   */
  public void setRectTo(float scale, int x, int y) {
    float ss = getScale();

    if (ss * scale < mMinScale) {
      scale = mMinScale / ss;
    }
    if (scale >= 1.0f) {
      if (ss * scale > MAX_SCALE) {
        scale = 1;
      }
    }

    mMatrix.postScale(scale, scale);
    mMatrix.postTranslate(-(mWidth * scale - mWidth) / 2, -(mHeight * scale - mHeight) / 2);
    mMatrix.postTranslate(-(x - (mWidth / 2)) * scale, 0);
    mMatrix.postTranslate(0, -(y - (mHeight / 2)) * scale);

    this.setImageMatrix(mMatrix);
  }

  /**
   * Pushes mMatrix to the view. The postTranslate calls in processTouchEvent rely on this call to
   * be applied.
   */
  public void cutting() {
    this.setImageMatrix(mMatrix);
  }

  private float distance(float x0, float x1, float y0, float y1) {
    float x = x0 - x1;
    float y = y0 - y1;
    return (float) Math.sqrt(x * x + y * y);
  }

  /**
   * The view diagonal, used to normalise pinch distances. A 300x400 view gives 500.
   */
  private float dispDistance() {
    return (float) Math.sqrt(mWidth * mWidth + mHeight * mHeight);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (isTouching && !isRotatingInProgress) {
      processTouchEvent(event);
    }
    return false;
  }

  /**
   * As a listener, this defers to ImageView's own touch handling and skips pan and zoom.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return super.onTouchEvent(event);
  }

  public void setIsTouching(Boolean ist) {
    this.isTouching = ist;
  }

  public void processTouchEvent(MotionEvent event) {
    float scale;
    int distanceX;
    int distanceY;

    if (!isSettedImage)
      return;

    if (isRotatingInProgress)
      return;

    int touchCount = event.getPointerCount();
    // getAction keeps the pointer index bits, so the second finger going down arrives as
    // ACTION_POINTER_2_DOWN, which is listed here.
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_POINTER_DOWN:
      case MotionEvent.ACTION_POINTER_2_DOWN:
        // Two or more pointers start a pinch from the current finger distance. One pointer stores
        // the anchor for panning.
        if (touchCount >= 2) {
          float distance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));

          mPrevDistance = distance;
          isScaling = true;
          isScaled = true;

        }
        else {
          mPrevMoveX = (int) event.getX();
          mPrevMoveY = (int) event.getY();
        }
        break;

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_POINTER_2_UP:
        // During a pointer-up the count still includes the finger being lifted. So after a
        // two-finger pinch, isScaling stays true until the last finger lifts.
        if (event.getPointerCount() <= 1) {
          isScaling = false;
        }
        return;

      case MotionEvent.ACTION_MOVE:
        break;

      default:
        return;
    }

    if (touchCount >= 2 && isScaling) {
      float distance = distance(event.getX(0), event.getX(1), event.getY(0), event.getY(1));

      // The change in distance is normalised by the diagonal, offset by 1 and squared. With a 500
      // diagonal and fingers moving from 200 to 250 apart, this gives 1.1, then 1.21. Moving from
      // 250 to 200 gives 0.81.
      scale = (distance - mPrevDistance) / dispDistance();
      mPrevDistance = distance;
      scale += 1.0f;

      // Graduate scaling becomes big
      scale *= scale;
      this.zoomTo(scale, mWidth / 2, mHeight / 2);
      isScaled = true;
      this.cutting();

    }
    else if (!isScaling) {
      // The delta is taken since the previous event. Translating by its negative moves the image
      // with the finger: a move from x 100 to 130 gives distanceX -30 and a shift of +30.
      distanceX = mPrevMoveX - ((int) event.getX());
      distanceY = mPrevMoveY - ((int) event.getY());

      mPrevMoveX = (int) event.getX();
      mPrevMoveY = (int) event.getY();

      mMatrix.postTranslate(-distanceX, -distanceY);
      this.cutting();
    }
  }

  public interface OnFinishCustomRotateListener {
    public void onRotatedCustomImage(Bitmap rotatedBitmap);
  }
}
