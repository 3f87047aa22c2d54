/*
 * Lays out a fancy collage. setGridNumber fetches the cell descriptions for a layout and builds
 * one FuncyImageView per cell on layerImages, each fed from the shared imageBitmaps. Touches go
 * first to the base gesture detector and then to a rotation detector. At down time the handler
 * picks the sticker or cell under the finger and forwards the rest of that gesture to the chosen
 * cell's view. resetShadow redraws the shadow layer from the union of the cell masks when the
 * size, layout, line thickness or shadow size changes. A finished two-finger rotation beyond 45
 * degrees turns an image by 90 degrees through the shared workLayer.
 */
package com.valnovio.squareimage.gui.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnovio.squareimage.gui.WorkSpace;

import java.util.ArrayList;
import java.util.List;

import static com.valnovio.squareimage.gui.WorkSpace.*;

// ==========================================================================================
//  Grid Images View
// ==========================================================================================
public class GridImagesViewFancy extends GridImagesView
        implements RotationGestureDetector.OnRotationGestureListener {

    /**
     * Cell descriptions for the current layout. The list is null until setGridNumber runs, and
     * getImagesCount needs it set. Index i here matches _imageViews and imageBitmaps.
     */
    List<FuncyImageDescription> _images = null;
    List<FuncyImageView> _imageViews = new ArrayList<FuncyImageView>();

    public GridImagesViewFancy(Context context) {
        super(context);
    }

    @Override
    public int getImagesCount(){return _images.size();}

    void resetShadow()
    {
        // Draws every cell's mask in gray onto a 200x200 bitmap and lets highlightImage turn it
        // into a shadow of shadowSize. The result is stretched over the shadow layer. A shadowSize
        // of 0 clears the layer instead.
        if (shadowSize != 0f) {
            float vsz = 200f;
            final RectF rectF = new RectF(0, 0, vsz, vsz);
            float scaleX = vsz / width;
            float scaleY = vsz / height;

            boolean isHasErase = false;
            for (int i = 0; i < _images.size(); i ++) {
                if (_images.get(i).eraseMasks != null || _images.get(i).erasePolygon != null){
                    isHasErase = true;
                    break;
                }
            }
            Bitmap maskBitmap = Bitmap.createBitmap((int) vsz, (int) vsz, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBitmap);

            Paint paint = new Paint();
            paint.setAntiAlias(true);
            paint.setColor(0xffcccccc);
            paint.setStyle(Paint.Style.FILL);

            // When any cell has an erase mask or erase polygon, each mask is drawn on a fresh
            // bitmap and then composited onto maskBitmap. Otherwise all masks draw directly onto
            // maskBitmap.
            if (isHasErase){
                for (int i = 0; i < _images.size(); i ++) {
                    Bitmap b = Bitmap.createBitmap((int) vsz, (int) vsz, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(b);
                    _images.get(i).drawMask(canvas, rectF, paint);
                    maskCanvas.drawBitmap(b, null, rectF, paint);
                }
            }else {
                for (int i = 0; i < _images.size(); i++) {
                    FuncyImageDescription td = _images.get(i);

                    td.drawMask(maskCanvas, rectF, paint);
                }
            }


            Bitmap shadowBitmap = highlightImage(maskBitmap, shadowSize);

            layerShadow.setBackgroundDrawable(new BitmapDrawable(getResources(), shadowBitmap));
        }
        else
        {
            layerShadow.setBackgroundDrawable(null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // When the detector reports the event as handled, no cell or sticker receives it. The
        // method returns true either way.
        if (mDetector.onTouchEvent(event)) { // If the detector handled the event...

        } else {
            mRotationDetector.onTouchEvent(event);
            int touchCount = event.getPointerCount();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_2_DOWN:
                    resetAllStickerActive();
                    // With two pointers, a cell is chosen only when both pointers lie in the same
                    // cell. Otherwise touchInWhat and touchInNum keep their earlier values.
                    if (touchCount >= 2) {
                        Point pp1 = new Point((int) event.getX(0),
                                (int) event.getY(0));
                        Point pp2 = new Point((int) event.getX(1),
                                (int) event.getY(1));
                        int mm = getImageNumberAtPoint(pp1);
                        if (mm >= 0) {
                            if (mm == getImageNumberAtPoint(pp2)) {
                                touchInWhat = TOUCH_IN_IMAGE;
                                touchInNum = mm;
                            }
                        }
                    } else {
                        // With one pointer, stickers take precedence over cells, and a miss on
                        // both sets touchInNum to -1.
                        mPrevMoveX = (int) event.getX();
                        mPrevMoveY = (int) event.getY();
                        Point pp1 = new Point(mPrevMoveX, mPrevMoveY);
                        int mm = getStickerNumberAtPoint(pp1);
                        if (mm >= 0) {
                            touchInWhat = TOUCH_IN_STICKER;
                            touchInNum = mm;
                        } else {
                            mm = getImageNumberAtPoint(pp1);
                            if (mm >= 0) {
                                touchInWhat = TOUCH_IN_IMAGE;
                                touchInNum = mm;
                            } else {
                                touchInWhat = TOUCH_IN_NONE;
                                touchInNum = -1;
                            }
                        }
                    }

                    if (touchInWhat == TOUCH_IN_IMAGE) {
                        _imageViews.get(touchInNum).processTouchEvent(event);
                    }else if (touchInWhat == TOUCH_IN_STICKER){
                        initMovingCurrSticker(event);
                    }
                    // fall through to the move handling

                case MotionEvent.ACTION_MOVE:
                    if (touchInWhat == TOUCH_IN_IMAGE) {
                        _imageViews.get(touchInNum).processTouchEvent(event);
                    }else if (touchInWhat == TOUCH_IN_STICKER){
                        movingCurrSticker(event);
                    }
                    mPrevMoveX = (int) event.getX();
                    mPrevMoveY = (int) event.getY();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                case MotionEvent.ACTION_POINTER_2_UP:
                    // Up events go to the chosen target, and then the target is cleared.
                    // touchInNum keeps the last index for rotateBitmap and getTouchInNum.
                    if (touchInWhat == TOUCH_IN_IMAGE) {
                        _imageViews.get(touchInNum).processTouchEvent(event);
                    }else if (touchInWhat == TOUCH_IN_STICKER){
                        movingCurrSticker(event);
                    }
                    touchInWhat = TOUCH_IN_NONE;
                    break;
            }
        }

        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The listener set in initMe returns View's default handling. When that returns false,
        // Android goes on to call the onTouchEvent override above.
        return super.onTouchEvent(event);
    }


    @Override
    public void setImageBitmap(Bitmap bmp, int imageNum) {
        // Indexes past the last cell are ignored. The bitmap goes both to the shared imageBitmaps
        // slot and to that cell's view.
        if (imageNum < _imageViews.size()) {
            imageBitmaps[imageNum] = bmp;
            _imageViews.get(imageNum).setImageBitmap(bmp);
        }
    }

    @Override
    public void rotateBitmap(int angle) {
        // After a touch on empty space touchInNum is -1 and nothing turns.
        if (touchInNum >= 0 && touchInNum < _imageViews.size()) {
            _imageViews.get(touchInNum).rotateImage(angle);
        }
    }

    @Override
    public void setLineThickness(float thinkness) {
        // After the shadow is rebuilt, each cell view resets its scale and has its current bounds
        // re-applied through setFrame.
        lineThinkness = thinkness;

        if (shadowSize > 0){
            resetShadow();
        }
        for (FuncyImageView iv : _imageViews) {
            iv.resetMScale();
            iv.setFrame(iv.getLeft(), iv.getTop(), iv.getRight(), iv.getBottom());
        }

    }

    /**
     * The first cell whose description contains the point wins, so where cells overlap the lower
     * index is returned. Returns -1 when nothing matches or no layout is set.
     */
    int getImageNumberAtPoint(Point pp){
        if (_images != null) {
            for (int i = 0; i < _images.size(); i++) {
                FuncyImageDescription mimg = _images.get(i);
                if (mimg.isPointInThis(pp))
                    return i;
            }
        }
        return    -1;
    }

    public void setSize(int w, int h){
        LayoutParams params1 = new LayoutParams(w, h);
        // Makes this a fixed w x h view centered in its parent. w and h are also written to the
        // shared width and height fields that resetShadow reads.
        params1.addRule(RelativeLayout.CENTER_IN_PARENT,    -1);
        this.setLayoutParams(params1);
        width = w; height = h;
        if (shadowSize > 0){
            resetShadow();
        }
        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    public void setGridNumber(int gnum) {
        _gridNumber = gnum;
        int layoutNumber = gnum;
        // Numbers from 256 up select the same layouts as their value minus 256, so 259 uses layout
        // 3, while _gridNumber keeps the full value.
        if (_gridNumber >= 256)
            layoutNumber = _gridNumber - 256;
        _images = FuncyImageDescription.getFuncyImageDescriptions(layoutNumber);

        layerImages.removeAllViews();
        _imageViews.clear();
        // Cell i takes imageBitmaps[i], so the shared array needs at least as many slots as the
        // layout has cells.
        for (int i = 0; i < _images.size(); i++) {
            FuncyImageView cimgv = new FuncyImageView(getContext());
            cimgv.setImageBitmap(WorkSpace.imageBitmaps[i]);
            cimgv.setImageDescriptios(_images.get(i));
            _imageViews.add(cimgv);
            layerImages.addView(cimgv);

            LayoutParams params1 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            cimgv.setLayoutParams(params1);

        }
        if (shadowSize > 0) {
            resetShadow();
        }
        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    @Override
    public void setCornerRadious(float r){}

    // this is shadow outArea.
    @Override
    public void setShadowSize(float ssz) {
        // resetShadow also runs for a size of 0, which clears the shadow layer.
        shadowSize = ssz;
        resetShadow();
        this.invalidate(new Rect(0, 0, getWidth(), getHeight()));
    }

    @Override
    public void applyShadow(Boolean isShadow){

    }

    //=========================================================================================
    private RotationGestureDetector mRotationDetector = new RotationGestureDetector(this);

    @Override
    public void OnRotation(RotationGestureDetector rotationDetector) {
        rotationDetector.getAngle();
    }

    @Override
    public void OnRotationEnd(float rotationAngle) {
        // Only a finished rotation past 45 degrees either way turns the image. For example, 60
        // gives -90 and -50 gives 90, while 30 changes nothing.
        if (rotationAngle > 45){
            workLayer.rotateBitmap(-90);
        }else if (rotationAngle < -45) {
            workLayer.rotateBitmap(90);
        }
    }

}
