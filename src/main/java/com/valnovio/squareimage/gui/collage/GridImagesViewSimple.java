/*
 * Lays out a collage as a grid of image views, placing each view by margins that
 * ImageDescription.calcRealMargins derives from fractional line positions and the shared WorkSpace
 * size, line thickness and bitmaps. setGridNumber builds the image list, the line lists and one
 * CustomImageView per image. It must run before refreshMe, setSize or getImagesCount, which read
 * those lists. A touch picks a vertical line, a horizontal line or an image: dragging a line
 * shifts its fraction and re-runs the layout, and touches on an image go to that image's view. A
 * grey shadow drawn from the image rectangles becomes the background of layerShadow, a watermark
 * can be painted over the children, and a two-finger turn past 45 degrees asks WorkSpace.workLayer
 * for a quarter turn.
 */
package com.valnovio.squareimage.gui.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valnovio.squareimage.R;
import com.valnovio.squareimage.gui.DisplayingActivity;
import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * _images and _imageViews are matched by index, so image description i is always shown by view i.
 */
public class GridImagesViewSimple extends GridImagesView implements RotationGestureDetector.OnRotationGestureListener {
    /**
     * Null until setGridNumber fills it.
     */
    List<ImageDescription> _images=null;
    /**
     * Each line's varp is a fraction of the work width, and startp and endp index into _hLines,
     * with a negative value meaning the line runs to the edge.
     */
    List<LineDescription> _vLines=null;
    /**
     * Each line's varp is a fraction of the work height, and startp and endp index into _vLines.
     */
    List<LineDescription> _hLines=null;
    List<CustomImageView> _imageViews=new ArrayList<CustomImageView>();
    /**
     * Gets every touch event that reaches the end of onTouchEvent, and reports back through
     * OnRotation and OnRotationEnd.
     */
    private RotationGestureDetector mRotationDetector;

    public GridImagesViewSimple(Context context) {
        super(context);
        mRotationDetector = new RotationGestureDetector(this);
    }
    
    /**
     * Recomputes every image's margins and gives each view MATCH_PARENT params with those margins,
     * so the view fills the container minus its margins. In a 1000-wide area, left margin 505 and
     * right margin 0 place the view from x 505 to 1000.
     */
    void refreshMe(){
        for(int i=0; i<_images.size(); i++) {
            ImageDescription iDscr=_images.get(i);
            CustomImageView cimgv=_imageViews.get(i);
            iDscr.calcRealMargins(WorkSpace.width, WorkSpace.height, WorkSpace.lineThinkness, _vLines, _hLines);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Margins are truncated to whole pixels.
            params.setMargins((int) iDscr.fLeftM, (int) iDscr.fTopM, (int) iDscr.fRightM,  (int) iDscr.fBottomM);
            
            cimgv.setLayoutParams(params);
        }
        // The shadow is rebuilt only while it is enabled, because it is drawn from the new
        // margins.
        if(WorkSpace.shadowSize>0.0f) {
            resetShadow();
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the watermark lands on top of the images.
        super.dispatchDraw(canvas);
        if(DisplayingActivity.isWatermark){
            int width = getWidth();
            int height = getHeight();
            Bitmap wmBmp=BitmapFactory.decodeResource(getResources(), R.drawable.watermark);
            Rect src=new Rect(0,0, wmBmp.getWidth(), wmBmp.getHeight());
            // The scale fits the watermark width to the view width, and dst keeps the right third
            // of the width and a third of the scaled height. A 900x900 view with a 300x100
            // watermark gives scale 3 and dst 600..900 by 800..900.
            float scale=(float)width/wmBmp.getWidth();
            Rect dst=new Rect((int) (width-width/3d),(int) (height-wmBmp.getHeight()*scale/3d),width,height);
            canvas.drawBitmap(wmBmp, src, dst, new Paint());
            try {
                // The bitmap is decoded again on every draw and recycled once drawn, and any
                // exception from recycling is ignored.
                wmBmp.recycle();
            }
            catch(Exception ex){

            }
        }
    }

    @Override
    public int getImagesCount(){
        return _images.size();
    }

    /**
     * Draws every image rectangle into a fixed 200x200 bitmap and blurs it with highlightImage,
     * and the background then stretches to fill layerShadow. With a width of 1000, rateW is 0.2,
     * so a left margin of 505 becomes x 101.
     */
    void resetShadow(){
        final float vsz=200f;
         float rateW= vsz /WorkSpace.width;
         float rateH= vsz /WorkSpace.height;
         Bitmap b = Bitmap.createBitmap((int)vsz, (int) vsz, Bitmap.Config.ARGB_8888);

         Canvas canvas = new Canvas(b);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                canvas.drawARGB(0, 0, 0, 0);
                paint.setColor(0xFF7C7C7C);
                paint.setStyle(Paint.Style.FILL);

                for(int i=0;i<_images.size();i++){
                    RectF rectF = new RectF(_images.get(i).fLeftM*rateW,
                            _images.get(i).fTopM*rateH,
                            vsz -_images.get(i).fRightM*rateW,
                            vsz -_images.get(i).fBottomM*rateH);
                    // The corner radius is scaled separately on each axis, so a non-square work
                    // area gets elliptical corners that still match the stretched result.
                    canvas.drawRoundRect(rectF, WorkSpace.cornerRadius*rateW, WorkSpace.cornerRadius*rateH, paint);

                }
                Bitmap shadowBmp=WorkSpace.highlightImage(b,WorkSpace.shadowSize);
                layerShadow.setBackgroundDrawable(new BitmapDrawable(getResources(), shadowBmp));

            }

        /**
         * Returns the first vertical line whose grab band holds the point, or -1. The band reaches
         * tt to each side, and tt is at least 2% of the larger work side. With a larger side of
         * 1000 and thickness 0.01, tt is 20, so a line at varp 0.5 in a 1000-wide area is grabbed
         * from x 480 to 520.
         */
        private int getVLineNumberAtPoint(Point pp){
            final float tt=WorkSpace.maxWorkWidhtHeight * Math.max(WorkSpace.lineThinkness, 0.02f);
            if (_vLines != null) {
                for (int i=0; i<_vLines.size(); i++){
                    LineDescription mline=_vLines.get(i);
                    int mleft=(int) (mline.varp*WorkSpace.width - tt),
                            mtop=0,
                            mright=(int) (mline.varp*WorkSpace.width + tt),
                            mbottom=WorkSpace.height;
                    // The band runs only between the horizontal lines it is bounded by, and uses
                    // the full height otherwise.
                    if(mline.startp>=0){
                        mtop=(int)(_hLines.get(mline.startp).varp*WorkSpace.height);
                    }
                    if(mline.endp>=0){
                        mbottom=(int)(_hLines.get(mline.endp).varp*WorkSpace.height);
                    }
                    if((pp.x>mleft) && (pp.x<mright) && (pp.y>mtop) && (pp.y<mbottom)){
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Mirrors getVLineNumberAtPoint: the band lies across the line's y position, and its ends
         * are limited by the vertical lines it is bounded by.
         */
        private int getHLineNumberAtPoint(Point pp){
            final float tt=WorkSpace.maxWorkWidhtHeight * Math.max(WorkSpace.lineThinkness, 0.02f);
            if (_hLines != null) {
                for (int i=0; i<_hLines.size(); i++){
                    LineDescription mline=_hLines.get(i);
                    int mtop=(int) (mline.varp*WorkSpace.height-tt),
                            mleft=0,
                            mbottom=(int) (mline.varp*WorkSpace.height + tt),
                            mright=WorkSpace.width;
                    if(mline.startp>=0){
                        mleft=(int)(_vLines.get(mline.startp).varp*WorkSpace.width);
                    }
                    if(mline.endp>=0){
                        mright=(int)(_vLines.get(mline.endp).varp*WorkSpace.width);
                    }
                    if((pp.x>mleft) && (pp.x<mright) && (pp.y>mtop) && (pp.y<mbottom)){
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * Turns the pixel drag since the last event into a fraction, so dragging 50 px in a
         * 1000-wide area adds 0.05 to varp. touchInNum must hold the line index set on touch down.
         */
        private void resetCurrVLine(float newpx, float newpy){
            float oldvarp=_vLines.get(touchInNum).varp;
            float newvarp=oldvarp+(newpx-mPrevMoveX)/WorkSpace.width;
            _vLines.get(touchInNum).varp=newvarp;
            for(int i=0; i<_images.size(); i++) {
                ImageDescription iDscr=_images.get(i);
                // The first image whose margins cannot be computed restores the old position and
                // ends the check. refreshMe then recomputes every image, because the images
                // checked before the failure still hold margins from the rejected position.
                if(!iDscr.calcRealMargins(WorkSpace.width, WorkSpace.height, WorkSpace.lineThinkness, _vLines, _hLines)){
                    _vLines.get(touchInNum).varp=oldvarp;
                    break;
                }
            }
            refreshMe();
        }

        /**
         * Mirrors resetCurrVLine, using the vertical drag and the work height.
         */
        private void resetCurrHLine(float newpx, float newpy){
            float oldvarp=_hLines.get(touchInNum).varp;
            float newvarp=oldvarp+(newpy-mPrevMoveY)/WorkSpace.height;
            _hLines.get(touchInNum).varp=newvarp;
            for(int i=0; i<_images.size(); i++) {
                ImageDescription iDscr=_images.get(i);
                if(!iDscr.calcRealMargins(WorkSpace.width, WorkSpace.height, WorkSpace.lineThinkness, _vLines, _hLines)){
                    _hLines.get(touchInNum).varp=oldvarp;
                    break;
                }
            }
            refreshMe();
        }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // If mDetector reports the event as handled, nothing below runs, and the rotation detector
        // does not see the event either.
        if (mDetector.onTouchEvent(event)) {
            return true;
        }
        // While the layers screen is current, touches are consumed without any effect.
        if(WorkSpace.currentView instanceof LayersFragment){
            return true;
        }
        int touchCount = event.getPointerCount();
        // диспетчеризация события
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_2_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN: {
                WorkSpace.resetAllStickerActive();
                // With two or more pointers, an image is selected only when the first two pointers
                // fall on the same image. Otherwise touchInWhat and touchInNum keep their earlier
                // values.
                if (touchCount >= 2) {
                    Point pp1=new Point((int) event.getX(0),(int)event.getY(0));
                    Point pp2=new Point((int) event.getX(1),(int)event.getY(1));
                    int mm=getImageNumberAtPoint(pp1);
                    if(mm>=0){
                        if(mm==getImageNumberAtPoint(pp2)) {
                            touchInWhat = TOUCH_IN_IMAGE;
                            touchInNum=mm;
                        }
                    }
                    else {
                    }
                } else {
                    // The start position is the reference for the first line drag delta.
                    mPrevMoveX = (int) event.getX();
                    mPrevMoveY = (int) event.getY();
                    Point pp1 = new Point(mPrevMoveX, mPrevMoveY);
                    // Lines take priority over images, checked in this order: vertical lines,
                    // horizontal lines, then images. A touch on nothing gives TOUCH_IN_NONE.
                    int mm=getVLineNumberAtPoint(pp1);
                    if(mm>=0){
                        touchInWhat = TOUCH_IN_VLINE;
                        touchInNum=mm;
                    }
                    else {
                        mm=getHLineNumberAtPoint(pp1);
                        if(mm>=0){
                            touchInWhat = TOUCH_IN_HLINE;
                            touchInNum=mm;
                        }
                        else {
                            mm = getImageNumberAtPoint(pp1);
                            if(mm>=0){
                                touchInWhat = TOUCH_IN_IMAGE;
                                touchInNum=mm;
                            }
                            else{
                                touchInWhat = TOUCH_IN_NONE;
                                touchInNum=mm;
                            }
                        }
                    }
                }
                if(touchInWhat == TOUCH_IN_IMAGE){
                    _imageViews.get(touchInNum).processTouchEvent(event);
                }
                else {
                    if(touchInWhat == TOUCH_IN_VLINE){
                    }
                    else {
                    }
                }
                // fall through to the move handling
            }
            // Also reached from the down cases. After a single-pointer down, mPrevMoveX and
            // mPrevMoveY equal the event position, so a line drag moves nothing and only re-lays
            // out.
            case MotionEvent.ACTION_MOVE:
                if(touchInWhat == TOUCH_IN_IMAGE){
                    _imageViews.get(touchInNum).processTouchEvent(event);
                }
                else {
                    if(touchInWhat == TOUCH_IN_VLINE){
                        resetCurrVLine(event.getX(), event.getY());
                    }
                    else if(touchInWhat == TOUCH_IN_HLINE){
                        resetCurrHLine(event.getX(), event.getY());
                    }
                }
                // The position is stored after each move, so every line drag adds only the
                // distance since the previous event.
                mPrevMoveX = (int) event.getX();
                mPrevMoveY = (int) event.getY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_POINTER_2_UP:
                if(touchInWhat == TOUCH_IN_IMAGE){
                    _imageViews.get(touchInNum).processTouchEvent(event);
                }
                else {
                    // A line is no image: as after a touch on nothing, no image is left to turn.
                    if(touchInWhat == TOUCH_IN_VLINE || touchInWhat == TOUCH_IN_HLINE){
                        touchInNum=-1;
                    }
                    else {
                    }
                }
                // Otherwise only touchInWhat is cleared on release. touchInNum keeps the last touched
                // image, which rotateBitmap then turns.
                touchInWhat=TOUCH_IN_NONE;
                break;

            default:
                break;
        }
        // A two-finger turn ends after the release above, so it turns the image touched last.
        mRotationDetector.onTouchEvent(event);
        // Every event that gets this far is reported as consumed.
        return true;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Hands the event to the superclass's onTouchEvent, bypassing the line and image selection
        // here.
        return super.onTouchEvent(event);
    }

    @Override
    public void setImageBitmap(Bitmap bmp, int index){
        // Indexes at or beyond the view count are ignored.
        if(index<_imageViews.size()){
            // WorkSpace keeps the bitmap without shadow, so applyShadow can later rebuild or
            // restore each view from it.
            WorkSpace.imageBitmaps[index]=bmp;
            Bitmap bitmap= WorkSpace.isShadow && bmp != null ?
                    ImageUtil.addShadow(bmp, bmp.getWidth(), bmp.getHeight(), Color.BLACK, 20, 10, 10)
                    : bmp;
            _imageViews.get(index).setImageBitmap(bitmap);
        }
    }

    @Override
    public void applyShadow(Boolean enable){
        // Enabling gives each view that has a stored bitmap the result of ImageUtil.addShadow, and
        // views without one are left as they are.
        if(enable) {
            Bitmap bmp;
            for(int i=0; i<_imageViews.size(); i++){
                bmp=WorkSpace.imageBitmaps[i];
                if(bmp!=null){
                    bmp=ImageUtil.addShadow(bmp, bmp.getWidth(), bmp.getHeight(), Color.BLACK, 20, 10, 10);
                    _imageViews.get(i).setImageBitmap(bmp);
                }
            }
        }
        else{
            // Disabling recycles the bitmap each view currently shows, then puts the stored bitmap
            // back.
            Bitmap bmpNew;
            for(int i=0; i<_imageViews.size(); i++){
                bmpNew=_imageViews.get(i).getBitmap();
                if(bmpNew!=null){
                    bmpNew.recycle();
                }
                bmpNew=WorkSpace.imageBitmaps[i];
                _imageViews.get(i).setImageBitmap(bmpNew);
            }
            System.gc();
        }
    }

    @Override
    public void setLineThickness(float thinkness){
        WorkSpace.lineThinkness = thinkness;
        // Margins are recomputed with the new thickness before each view resets its scale and
        // frame.
        refreshMe();
        for(CustomImageView iv: _imageViews){
            iv.resetMScale();
            iv.setFrame(iv.getLeft(), iv.getTop(), iv.getRight(), iv.getBottom());
        }
    }

    @Override
    int getImageNumberAtPoint(Point pp){
        if(_images!=null) {
            for (int i=0; i<_images.size(); i++){
                ImageDescription mimg=_images.get(i);
                if( (pp.x>mimg.fLeftM) && (pp.x<(WorkSpace.width-mimg.fRightM)) && (pp.y>mimg.fTopM) && (pp.y<(WorkSpace.height-mimg.fBottomM)) ){
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void setSize(int w, int h){
        // The view gets a fixed size and is centered in its parent; -1 is RelativeLayout.TRUE.
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(w, h);
        params1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        setLayoutParams(params1);
        // The WorkSpace size is set before refreshMe, because the margins are computed from it.
        WorkSpace.width=w;
        WorkSpace.height=h;
        refreshMe();
    }

    /**
     * Replaces all image and line descriptions and recreates the views. WorkSpace.imageBitmaps
     * must have an entry for every image of the new grid.
     */
    @Override
    public void setGridNumber(int gnum){
        WorkSpace._gridNumber=gnum;
        _images=ImageDescription.getImagesForSimpleGrid(WorkSpace._gridNumber);
        _vLines=LineDescription.getVLinesForSimpleGrid(WorkSpace._gridNumber);
        _hLines=LineDescription.getHLinesForGrid(WorkSpace._gridNumber);
        layerImages.removeAllViews();
        _imageViews.clear();

        for(int i=0; i<_images.size(); i++) {
            CustomImageView cimgv=new CustomImageView(getContext());
            // With shadow on, a view whose stored bitmap is null gets no bitmap at all.
            if(WorkSpace.isShadow) {
                Bitmap bmp = WorkSpace.imageBitmaps[i];
                if (bmp != null) {
                    bmp = ImageUtil.addShadow(bmp, bmp.getWidth(), bmp.getHeight(), Color.BLACK, 20, 10, 10);
                    cimgv.setImageBitmap(bmp);
                }
            }
            else {
                cimgv.setImageBitmap(WorkSpace.imageBitmaps[i]);
            }
            _imageViews.add(cimgv);
            layerImages.addView(cimgv);
        }

        refreshMe();
        // New views get the current corner radius, and the shadow is redrawn if it is enabled.
        setCornerRadious(WorkSpace.cornerRadius);
    }

    @Override
    public void setCornerRadious(float r){
        // Stored in WorkSpace so resetShadow rounds its rectangles the same way.
        WorkSpace.cornerRadius=r;
        if(_imageViews!=null){
            for(CustomImageView iv: _imageViews){
                iv.setCornerRadius(WorkSpace.cornerRadius);
            }
        }
        if(WorkSpace.shadowSize>0.0f) {
            resetShadow();
        }
    }

    @Override
    public void setShadowSize(float ssz){
        // Zero or negative sizes clear the shadow and store 0, and refreshMe and setCornerRadious
        // skip shadow rebuilding while it is 0.
        if(ssz<=0.0f){
            WorkSpace.shadowSize=0.0f;
            layerShadow.setBackgroundDrawable(null);
        }
        else{
            WorkSpace.shadowSize=ssz;
            resetShadow();
        }
    }

    @Override
    public void rotateBitmap(int angle){
        if(touchInNum>=0 && touchInNum<_imageViews.size() && _imageViews!=null && _imageViews.get(touchInNum)!=null){
            _imageViews.get(touchInNum).rotateImage(angle);
        }
    }

    @Override
    public void OnRotation(RotationGestureDetector rotationDetector){
        rotationDetector.getAngle();
    }

    /**
     * Angles from -45 to 45 inclusive leave the image unchanged. The turn goes through
     * WorkSpace.workLayer, which acts on the image it last had touched.
     */
    @Override
    public void OnRotationEnd(float angle){
        // a gesture past 45 degrees turns the image by a quarter in the opposite direction
        if(angle>45.0){
            WorkSpace.workLayer.rotateBitmap(-90);
        }
        else if(angle<-45.0){
            WorkSpace.workLayer.rotateBitmap(90);
        }
    }

}
