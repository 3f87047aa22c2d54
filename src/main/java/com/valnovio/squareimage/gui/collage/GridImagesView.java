/*
 * Builds a collage canvas from four stacked full-size layers (background, shadow, images, border)
 * and handles what every grid layout shares: a background from a tiled resource, a palette color
 * or a picture, the blurred "echo" background, border frames and export to a bitmap. Most state
 * lives in statics imported from WorkSpace, such as imageBitmaps, echoBGBitmap, isEchoBG,
 * bgImageNum and bgColorNum, so these methods read and write values that other screens also see.
 * Subclasses supply cell geometry through getImageNumberAtPoint and the abstract setters. The
 * gesture detector built in initMe turns a double tap on a cell into onRequestImage for the
 * hosting context. Background setters size their bitmaps from layerBackground's current width and
 * height, so they must run after layout.
 */
package com.valnovio.squareimage.gui.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnovio.squareimage.util.FastBlur;
import com.valnovio.squareimage.util.ImageUtil;

import java.io.IOException;
import java.io.InputStream;

import static com.valnovio.squareimage.gui.WorkSpace.*;

public abstract class GridImagesView extends RelativeLayout implements View.OnTouchListener {

    /**
     * Implemented by the hosting Context. Each constructor casts the context to this type, so a
     * context that does not implement it makes construction fail with ClassCastException.
     */
    public interface OnGridImagesViewListener {
        public void onRequestImage(int cellNumber);
        public void onRequestPopupMenu(int touchInNum, Point touchPoint);
    }

    private static String TAG = "GridImageView";

    OnGridImagesViewListener mCallbackListener = null;

    /**
     * work layer components
     */
    RelativeLayout  layerBackground;
    RelativeLayout  layerShadow;
    RelativeLayout  layerImages;
    RelativeLayout  layerBorder;

    GestureDetector mDetector;

    /**
     * Last single-pointer position, written by the subclass touch handler on down and move events.
     */
    int             mPrevMoveX, mPrevMoveY;

    /**
     * Values for touchInWhat, which records what the current gesture started on. In the subclass
     * handler, only image and sticker targets receive the later events of a gesture.
     */
    static final int TOUCH_IN_NONE      = 0;
    static final int TOUCH_IN_VLINE = 1;
    static final int TOUCH_IN_HLINE = 2;
    static final int TOUCH_IN_IMAGE = 3;
    static final int TOUCH_IN_STICKER = 4;

    int     touchInWhat = TOUCH_IN_NONE;
    int     touchInNum  = 0;    //if touchInWhat is TOUCH_IN_IMAGE, user touched touchInNum-th image.

    // --------------------------------------------------------------------------------------
    public GridImagesView(Context context) {
        super(context);

        // Only this constructor calls initMe, which creates the layers and the gesture detector.
        mCallbackListener = (OnGridImagesViewListener)context;

        initMe();
    }

    public GridImagesView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mCallbackListener = (OnGridImagesViewListener)context;
    }

    public GridImagesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mCallbackListener = (OnGridImagesViewListener)context;
    }

    // --------------------------------------------------------------------------------------
    void initMe(){
        // The view is its own touch listener, and subclasses supply onTouch.
        this.setOnTouchListener(this);

        layerBackground = new RelativeLayout(getContext());
        layerShadow = new RelativeLayout(getContext());
        layerImages = new RelativeLayout(getContext());
        layerBorder = new RelativeLayout(getContext());

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The same MATCH_PARENT params serve all four layers. The addView order fixes the drawing
        // order: the background is drawn first and the border frame last, over the images.
        layerBackground.setLayoutParams(params);
        this.addView(layerBackground);
        layerShadow.setLayoutParams(params);
        this.addView(layerShadow);
        layerImages.setLayoutParams(params);
        this.addView(layerImages);
        layerBorder.setLayoutParams(params);
        this.addView(layerBorder);

        mDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
                // While a WorkSpace currentView is set, a confirmed single tap is reported as not
                // handled.
                if (currentView != null)
                    return false;
                return super.onSingleTapConfirmed(motionEvent);
            }
            @Override
            public boolean onDoubleTap(MotionEvent motionEvent) {
                // While isShowFrag is set, double taps do nothing here.
                if (isShowFrag)
                    return super.onDoubleTap(motionEvent);

                Point touchPoint = new Point((int)motionEvent.getX(), (int)motionEvent.getY());
                int touchInNum = getImageNumberAtPoint(touchPoint);
                // A value of -1 means no cell was hit. The length check keeps the index inside the
                // shared imageBitmaps array before the host is asked, so cell 4 is ignored when
                // there are only 4 slots.
                if (touchInNum >= 0 && imageBitmaps.length > touchInNum){
                    mCallbackListener.onRequestImage(touchInNum);
                }
                return super.onDoubleTap(motionEvent);
            }
        });
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////
    public Boolean isEnableSave(){
        // Saving is allowed only when each of the first getImagesCount() slots of imageBitmaps
        // holds a bitmap. A layout with zero cells returns true.
        int count = getImagesCount();
        Boolean enable = true;
        for(int i = 0; i < count; i++){
            if (imageBitmaps[i] == null){
                enable = false;
                break;
            }
        }

        return enable;
    }

    abstract public  int getImagesCount();

    public abstract void applyShadow(Boolean isShadow);

    /**
     * Index of the cell or sticker the last gesture started on. It is -1 after a single touch on
     * empty space.
     */
    public int getTouchInNum(){
        return touchInNum;
    }

    //----------------------------------------------------------------------------------------
    //abstract function
    abstract public void setSize(int w, int h);
    abstract public void setGridNumber(int gNum);
    abstract public void setImageBitmap(Bitmap bmp, int imageNum);
    abstract public void setShadowSize(float ssz);
    abstract public void rotateBitmap(int angle);

    abstract public void setCornerRadious(float cr);
    abstract public void setLineThickness(float lt);


    //----------------------------------------------------------------------------------------
    public void setCustomBackgroundImageId(int bgImageId) {
        // Out-of-range ids are ignored and leave the background and its state untouched.
        if (bgImageId >= 0 && bgImageId < bgImageBitmapResourceIds.length) {
            BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(bgImageBitmapResourceIds[bgImageId]);
            Bitmap pattern = drawable.getBitmap();
            // Sized from layerBackground's current size, so this needs a laid-out layer, since
            // createBitmap rejects a zero width or height. The tiled bitmap only feeds the echo
            // square; the plain background uses the resource drawable itself.
            Bitmap tiled = Bitmap.createBitmap(layerBackground.getWidth(), layerBackground.getHeight(), Bitmap.Config.ARGB_8888);
            Paint paint = new Paint();

            BitmapShader shader = new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            paint.setShader(shader);

            Rect dstRect = new Rect(0, 0, tiled.getWidth(), tiled.getHeight());
            Canvas canvas = new Canvas(tiled);
            canvas.drawRect(dstRect, paint);

            ////////////////////////////////////////////////////////////
            if (echoBGBitmap != null){
                echoBGBitmap.recycle();
                echoBGBitmap = null;
                System.gc();
            }


            int width = tiled.getWidth();
            int height = tiled.getHeight();

            // centered square crop must fit inside the smaller side
            int small_size = 8 * Math.min(width, height) / 10;
            // For example, a 1080x1350 layer gives small_size 8*1080/10 = 864 and a crop starting
            // at (108, 243). Since 864 > 600, the crop is then resized to 600x600.
            Bitmap crop = Bitmap.createBitmap(tiled,(width - small_size)/2, (height - small_size)/2, small_size, small_size);
            tiled.recycle();

            Bitmap echoSquare;
            // Crops above 600 go to getResizedBitmap at 600x600 and crops below 300 at 300x300;
            // sizes in between are copied unchanged.
            if(small_size > 600) {
                echoSquare = ImageUtil.getResizedBitmap(crop, 600, 600);
            }else if(small_size < 300) {
                echoSquare = ImageUtil.getResizedBitmap(crop, 300, 300);
            }else{
                // A mutable copy, so crop can be recycled below whichever branch ran.
                echoSquare = crop.copy(Bitmap.Config.ARGB_8888, true);
            }
            crop.recycle();

            echoBGBitmap = echoSquare;
            ////////////////////////////////////////////////////////////
            if (isEchoBG) {
                applyBlurEffect(layerBackground.getWidth(), layerBackground.getHeight());
            } else {
                layerBackground.setBackground(drawable);
            }
            // bgColorNum of -1 with bgImageNum set marks an image, not a palette color, as the
            // current background; reloadBackground reads these two fields.
            bgColorNum = -1;
            bgImageNum = bgImageId;
        }
    }

    public void setCustomBackgroundColorId(int colorId) {
        // colorId is a palette index into selColors; out-of-range ids are ignored.
        if (colorId >= 0 && colorId < selColors.length) {
            layerBackground.setBackgroundColor(selColors[colorId]);
            bgColorNum = colorId;
            bgImageNum = -1;
        }
    }

    /**
     * Stores an arbitrary color in bgColor, not in bgColorNum, and clears bgImageNum.
     */
    public void setCustomBackgroundColor(int color) {
        layerBackground.setBackgroundColor(color);
        bgColor = color;
        bgImageNum = -1;
    }

    /**
     * Re-applies the current background. With echo on and an echo square present, it reblurs.
     * Otherwise it replays bgImageNum first, then bgColorNum, and clears the background when both
     * are negative.
     */
    public void reloadBackground(){
        if (isEchoBG){
            if (echoBGBitmap != null)
                applyBlurEffect(layerBackground.getWidth(), layerBackground.getHeight());
            else{
                if (bgImageNum >= 0)
                {
                    setCustomBackgroundImageId(bgImageNum);
                }else if (bgColorNum >= 0)
                {
                    setCustomBackgroundColorId(bgColorNum);
                }else{
                    layerBackground.setBackground(null);
                }
            }
        }else{
            if (bgImageNum >= 0)
            {
                setCustomBackgroundImageId(bgImageNum);
            }else if (bgColorNum >= 0)
            {
                setCustomBackgroundColorId(bgColorNum);
            }else{
                layerBackground.setBackground(null);
            }
        }
    }

    //----------------------------------------------------------------------------------------
    public void setCustomBorderId(int borderId){
        // Negative ids remove the frame. Other ids load the asset images/frames/s_frame_<id>.png,
        // so id 3 loads s_frame_3.png.
        if (borderId >= 0) {
            String fname = String.format("images/frames/s_frame_%d.png", borderId);
            try {
                InputStream is = getContext().getAssets().open(fname);
                BitmapDrawable drawable = (BitmapDrawable) BitmapDrawable.createFromStream(is, null);
                is.close();
                layerBorder.setBackground(drawable);
                borderImageNum = borderId;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        else {
            layerBorder.setBackground(null);
            borderImageNum = borderId;
        }
    }
    //----------------------------------------------------------------------------------------
    public void setCustomBackgroundImage(Bitmap image) {
        try {
            // The old echo square is released even when image is null. That leaves no echo source and
            // the background unchanged.
            if (echoBGBitmap != null){
                echoBGBitmap.recycle();
                echoBGBitmap = null;
                System.gc();
            }

            if (image != null){
                int width = image.getWidth();
                int height = image.getHeight();
                // small_size is 80% of the shorter side, in integer math. For example, 1200x900
                // gives 900*8/10 = 720 and a crop starting at (240, 90).
                int small_size = 0;
                if (width > height){
                    small_size = height*8/10;
                }else if (height > width) {
                    small_size = width*8/10;
                }else if (height == width){
                    small_size = width*8/10;
                }
                Bitmap crop = Bitmap.createBitmap(image,(width - small_size)/2, (height - small_size)/2, small_size, small_size);

                Bitmap echoSquare;

                if(small_size > 600) {
                    echoSquare = ImageUtil.getResizedBitmap(crop, 600, 600);
                }else if(small_size < 300) {
                    echoSquare = ImageUtil.getResizedBitmap(crop, 300, 300);
                }else{
                    echoSquare = crop.copy(Bitmap.Config.ARGB_8888, true);
                }

                // Only the crop is recycled here; image itself stays with the caller.
                crop.recycle();

                echoBGBitmap = echoSquare;

                // Called without checking isEchoBG, but applyBlurEffect does nothing unless echo
                // is on.
                applyBlurEffect(layerBackground.getWidth(), layerBackground.getHeight());

            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }


    }
    /**
     * Blurs the echo square through FastBlur with radius echoValue + ECHO_MIN. It then scales the
     * result to a square as large as the larger of dWidth and dHeight and sets it as a repeating
     * background of layerBackground. For example, 1080x1350 gives a 1350x1350 background.
     */
    public void applyBlurEffect(int dWidth, int dHeight){
        if (isEchoBG && echoBGBitmap != null){
            int maxImageSize = 0;
            try {
                // Other code that synchronizes on the same bitmap object waits until this blur is
                // finished.
                synchronized (echoBGBitmap) {
                    if (maxImageSize < dWidth) {
                        maxImageSize = dWidth;
                    }
                    if (maxImageSize < dHeight) {
                        maxImageSize = dHeight;
                    }

                    Log.w(TAG, "Radius (" + echoValue + ECHO_MIN + ")");
                    Bitmap dstBitmap = FastBlur.fastblur(getContext(), echoBGBitmap, echoValue + ECHO_MIN);
                    if (dstBitmap != null) {
                        Bitmap resized = ImageUtil.getResizedBitmap(dstBitmap, maxImageSize, maxImageSize);
                        // Only the blurred intermediate is recycled; echoBGBitmap stays for later
                        // reblurs, such as from reloadBackground.
                        dstBitmap.recycle();
                        System.gc();
                        BitmapDrawable resDrawable = new BitmapDrawable(getResources(), resized);
                        resDrawable.setTileModeXY(Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
                        layerBackground.setBackground(resDrawable);
                    }
                }
            }catch (NullPointerException e) { }
        }
    }
    //----------------------------------------------------------------------------------------
    abstract int getImageNumberAtPoint(Point pp);
    //----------------------------------------------------------------------------------------
    public Bitmap getContentBitmap(int w, int h){

        // Renders the whole view hierarchy into a w x h bitmap by scaling the canvas from the
        // on-screen size. For example, a 540x540 view exported at 1080x1080 draws with scale 2.
        // Each axis scales separately, so a different aspect ratio stretches the content.
        float rw = (float)w/getWidth();
        float rh = (float)h/getHeight();

        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas workCanvas = new Canvas(bitmap);
        workCanvas.scale(rw, rh);
        draw(workCanvas);

        return bitmap;
    }
    //========================================================================================
    int getStickerNumberAtPoint(Point pp){
        // The base view has no stickers. Returning -1 here makes subclass touch handling fall back
        // to images, and the two no-op methods below are the matching move hooks.
        return    -1;
    }
    void initMovingCurrSticker(MotionEvent event){
        return;
    }
    void movingCurrSticker(MotionEvent event){
        return;
    }
}
