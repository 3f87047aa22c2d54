/*
 * Holds the editor's state in static fields that the collage views, panels and save task read and
 * write directly, so one editor state lives per process. Besides the state it builds the 36-colour
 * palette and the small bitmaps used as colour thumbs and cell shadows. The resource tables are
 * parallel arrays whose entries at one index belong together. resetAllStickerActive acts on the
 * stored sticker layer and does nothing before that layer is set.
 */
package com.valnovio.squareimage.gui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.valnovio.squareimage.R;
import com.valnovio.squareimage.gui.collage.GridImagesView;
import com.valnovio.squareimage.gui.collage.StickerImageView;

/**
 * State shared by the editor's collage classes: work area sizes, the layers, the photos of the
 * cells, the grid and its style, the echo background and the resource tables of the panels.
 */
public class WorkSpace {
	/** Cells a grid can have at most. */
	public static final int MAX_IMAGES = 16;

	public static int screenWidth, screenHeight;
	public static int maxWorkWidhtHeight;
	/**
	 * Size of the work area in pixels; the editor keeps it square, and the save task falls back to
	 * width when the activity gives no maxImageSize.
	 */
	public static int width, height;

	/**
	 * The grid view the collage is drawn from; the save task renders its content, so it must be
	 * set before saving.
	 */
	public static GridImagesView workLayer;
	public static RelativeLayout layerStickers;
	public static DisplayingActivity mainActivity;

	/**
	 * Per-cell photos indexed by cell number up to MAX_IMAGES, with imageUris at the same index;
	 * cell 0 holds the photo the editor opens with.
	 */
	public static Bitmap[] imageBitmaps = new Bitmap[MAX_IMAGES];
	public static Uri[] imageUris = new Uri[MAX_IMAGES];
	public static Bitmap bitmapAddImage;

	/** Below 256 a simple grid, from 256 up a shaped one. */
	public static int _gridNumber = 0;
	/** Fraction of the work area's side. */
	public static float lineThinkness = 0.0f;
	public static float cornerRadius = 0.0f;
	public static float shadowSize = 0.0f;
	public static boolean isShadow = false;

	// echo background: blur radius is echoValue + ECHO_MIN
	public static final int ECHO_MIN = 4;
	public static final int ECHO_MAX = 40;
	/**
	 * Default 10, so a fresh editor blurs the echo background with radius 14.
	 */
	public static int echoValue = 10;
	public static Bitmap echoBGBitmap;
	public static boolean isEchoBG = false;

	// background and frame choices, -1 for none
	public static int bgColorNum = 0;
	public static int bgImageNum = -1;
	/**
	 * Starts white, matching bgColorNum 0, whose palette entry selColors[0] is white.
	 */
	public static int bgColor = Color.WHITE;
	public static int borderImageNum = -1;

	/**
	 * Built once at class load; the palette dialog indexes this array, so its order decides which
	 * colour each grid cell picks.
	 */
	public static final int[] selColors = makeColors();

	public static final int[] bgImagePatternResourceIds = { R.drawable.bg_pattern_0, R.drawable.bg_pattern_1,
			R.drawable.bg_pattern_2, R.drawable.bg_pattern_3, R.drawable.bg_pattern_4, R.drawable.bg_pattern_5 };
	public static final int[] bgImageBitmapResourceIds = { R.drawable.bg_image_0, R.drawable.bg_image_1,
			R.drawable.bg_image_2, R.drawable.bg_image_3, R.drawable.bg_image_4, R.drawable.bg_image_5 };

	/** Sticker group n holds images/stickers/sn/sn_0.png .. sn_(count-1).png. */
	public static final int[] stickerGroupButtonResourceIds = { R.drawable.sticker_group_0,
			R.drawable.sticker_group_1, R.drawable.sticker_group_2 };
	/**
	 * Parallel to stickerGroupButtonResourceIds: groups 0, 1 and 2 each have four stickers, sn_0
	 * to sn_3.
	 */
	public static final int[] stickerCountofGroup = { 4, 4, 4 };

	/** Files under assets/fonts; index 0 is the bold system face and has no file. */
	public static final String[] fontNames = { "", "DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf",
			"DejaVuSans-Oblique.ttf", "DejaVuSerif-Italic.ttf", "DejaVuSansCondensed.ttf", "DejaVuSerif-Bold.ttf" };
	/**
	 * Labels for fontNames at the same index: entry 0, "Bold", is the system face with no file.
	 */
	public static final String[] fontFamilyNames = { "Bold", "Sans", "Serif", "Mono", "Oblique", "Italic",
			"Condensed", "Serif Bold" };

	public static Fragment currentView;
	public static StickerImageView currentStickerImageView;
	public static boolean isShowFrag = false;
	/**
	 * Records the last state asked of showSoftInput, not whether the keyboard really appeared.
	 */
	public static boolean isKeyBoard = false;

	/** White, greys, black, then 30 hues. */
	private static int[] makeColors() {
		int[] colors = new int[36];
		colors[0] = Color.WHITE;
		colors[1] = Color.LTGRAY;
		colors[2] = Color.GRAY;
		colors[3] = Color.DKGRAY;
		colors[4] = Color.BLACK;
		colors[5] = 0xFF3B2314;
		for (int i = 6; i < colors.length; i++) {
			// Hues step by 12 degrees: index 6 gives 0, index 21 gives 180, index 35 gives 348, so
			// red isn't repeated at the end.
			colors[i] = Color.HSVToColor(new float[] { (i - 6) * 12f, 0.8f, 0.9f });
		}
		return colors;
	}

	/** A round thumb in the colour selColors[index]. */
	public static Drawable getHintColorDrawable(Resources res, int index) {
		int size = (int) (24 * res.getDisplayMetrics().density);
		Bitmap bmp = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.DKGRAY);
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setColor(selColors[index]);
		// The colour disc is 2 px smaller than the dark grey one under it, leaving a ring that
		// keeps pale colours visible.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f - 2, paint);
		return new BitmapDrawable(res, bmp);
	}

	/** A soft grey copy of the opaque parts of src, blurred by size: the cells' drop shadow. */
	public static Bitmap highlightImage(Bitmap src, float size) {
		// Blur radius from the shadow size: size 3 gives ceil(6) + 1 = 7.
		int margin = (int) Math.ceil(size * 2) + 1;
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint blur = new Paint();
		blur.setMaskFilter(new BlurMaskFilter(margin, BlurMaskFilter.Blur.NORMAL));
		int[] offset = new int[2];
		// extractAlpha applies the blur and writes into offset where the blurred mask must be
		// drawn; the offset is usually negative, since blur spreads past the source.
		Bitmap alpha = src.extractAlpha(blur, offset);
		Paint paint = new Paint();
		paint.setColor(0x99000000);
		// Shifted by size right and down in a bitmap no bigger than src, so blur falling past its
		// edges is cut off.
		canvas.drawBitmap(alpha, offset[0] + size, offset[1] + size, paint);
		alpha.recycle();
		return out;
	}

	public static boolean isXLargeScreen(Context context) {
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
	}

	/** Takes the highlight off every sticker. */
	public static void resetAllStickerActive() {
		if (layerStickers == null)
			return;
		for (int i = 0; i < layerStickers.getChildCount(); i++) {
			View child = layerStickers.getChildAt(i);
			if (child instanceof StickerImageView) {
				((StickerImageView) child).setActive(false);
			}
		}
	}

	public static void showSoftInput(Activity activity, EditText editText, boolean show) {
		if (activity == null || editText == null)
			return;
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (show) {
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
		} else {
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
		}
		isKeyBoard = show;
	}
}
