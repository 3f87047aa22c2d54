/*
 * Runs the editing screen that turns one picked photo into a square, collage-style image and then
 * saves or shares it. Setup sizes the work area from the screen, builds the grid view through
 * applyGridNumber, and loads the image named by the launching intent into cell 0. Layout, images,
 * stickers and panel state are shared through static WorkSpace fields, which the grid views and
 * fragments also read. Image picks and camera shots come back in onActivityResult and pass through
 * getBitmap, which downsizes and EXIF-rotates them. Save and share first show a loaded
 * interstitial ad when one is ready and finish the action when it is dismissed.
 */
package com.valnovio.squareimage.gui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdRequest.ErrorCode;
import com.google.ads.InterstitialAd;
import com.valnovio.squareimage.R;
import com.valnovio.squareimage.gui.collage.BorderFragment;
import com.valnovio.squareimage.gui.collage.CustomImageView;
import com.valnovio.squareimage.gui.collage.EchoBGFragment;
import com.valnovio.squareimage.gui.collage.FuncyImageView;
import com.valnovio.squareimage.gui.collage.GridFragment;
import com.valnovio.squareimage.gui.collage.GridImagesView;
import com.valnovio.squareimage.gui.collage.GridImagesViewFancy;
import com.valnovio.squareimage.gui.collage.GridImagesViewSimple;
import com.valnovio.squareimage.gui.collage.LayersFragment;
import com.valnovio.squareimage.gui.element.SquareImageView;
import com.valnovio.squareimage.gui.element.colorpicker.Picker;
import com.valnovio.squareimage.gui.element.colorpicker.PickerDialog;
import com.valnovio.squareimage.gui.element.predefinedcolorsdialog.ColorPickerPredefindedAdapter;
import com.valnovio.squareimage.gui.element.predefinedcolorsdialog.ColorPickerPredefinedDialog;
import com.valnovio.squareimage.gui.element.predefinedcolorsdialog.OnPredefinedColorSelectedListener;
import com.valnovio.squareimage.util.AppUtil;
import com.valnovio.squareimage.util.task.BitmapLoadTask;
import com.valnovio.squareimage.util.task.CreateCollageFullSizeImageTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The activity is also the listener for grid cell requests and for the rotate callbacks of both
 * collage image view types, so each of these lands here and updates WorkSpace.
 */
public class DisplayingActivity extends UnlockProActivity implements GridImagesView.OnGridImagesViewListener, CustomImageView.OnFinishCustomRotateListener, FuncyImageView.OnFinishFuncyRotateListener {
	/**
	 * Request codes carry a cell index: album picks use SELECT_PICTURE plus the cell number and
	 * camera shots use SELECT_CAMERA plus the cell number, so picking for cell 2 from the album
	 * sends 4098. The echo background codes stay below 4096 so the range checks in
	 * onActivityResult never catch them.
	 */
	private static final int SELECT_PICTURE = 4096;
	private static final int SELECT_CAMERA = 8192;
	private static final int SELECT_ECHOBG_PICTURE = 2304;
	private static final int SELECT_ECHOBG_CAMERA = 2305;

	private static final String TAG = "Displaying activity";
	private static final String FIRSTTIME_KEY = "LAUNCHED";

	/**
	 * The launch image path, and the output path built from it in the public Pictures directory,
	 * which save and share read later.
	 */
	private String originalImageFilePath;
	private String processedImageFilePath;
	private LinearLayout containerLayout;
	private RelativeLayout rootLayout;
	private Dialog imageSettingsDialog;
	private SquareImageView squareImageView;
	private PickerDialog colorPickerDialog;
	private ColorPickerPredefinedDialog colorPickDialog;
	private ShareActionProvider shareActionProvider;

	private int imageInSampleSize = 0;

	/**
	 * Raised by getBitmap to 1600 for any source wider or taller than 1600, and to a decoded
	 * bitmap's larger side when that side is bigger; it is never lowered.
	 */
	public int maxImageSize = 0;

	/**
	 * Built only by shareToAll or shareToInstagram; clickShareFunction completes it, so one of
	 * those must run first.
	 */
	private Intent mShareIntent = null;
	
    static {
    	// Loads the library behind nativeFastBlur; a load failure is only printed, so the activity
    	// still starts, and a call to the native method then throws UnsatisfiedLinkError.
    	try {
        	System.loadLibrary("bitmaputil");
        
        }catch(UnsatisfiedLinkError e){
        	e.printStackTrace();
        }catch(RuntimeException e){
        	e.printStackTrace();
        }
    }

	/**
	 * Mirrors the FIRSTTIME_KEY preference; once it is true the buy dialog is not shown again on
	 * later launches.
	 */
	private boolean isNoFirstTime = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// initUI runs before the interstitial is created, which works because its button listeners
		// only read the interstitial when clicked.
		initUI();

		// Create interstitial.
		interstitial = new InterstitialAd(this, INTERSTITIAL_AD_PUB_ID);

		// Set Ad Listeners.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onReceiveAd(Ad ad) {
			}

			@Override
			public void onPresentScreen(Ad ad) {
			}

			@Override
			public void onLeaveApplication(Ad ad) {
			}

			@Override
			public void onFailedToReceiveAd(Ad ad, ErrorCode errorCode) {
			}

			@Override
			public void onDismissScreen(Ad ad) {
				// A fresh request is loaded after each dismissal so the next save or share can
				// show an ad, and then the action stored in adsShowIndex when the ad was shown is
				// carried out.
				AdRequest adRequest2 = new AdRequest();

				interstitial.loadAd(adRequest2);
				// Continue the action that was interrupted by the ad
				if (adsShowIndex == ADS_SHARE_INSTAGRAM) {
					shareToInstagram();
				} else if (adsShowIndex == ADS_SHARE_ALL) {
					shareToAll();
				} else if (adsShowIndex == ADS_SAVE) {
					saveImage(null);
				}
			}
		});

		// Create ad request.
		AdRequest adRequest = new AdRequest();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
        // The analytics session opened here is paired with the one ended in onStop.
        FlurryAgent.onStartSession(this, AppUtil.getStringRes(R.string.flurry_api_key));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
	
	/**
	 * Holds the side panels (grid, border, layers, echo background); it is visible only while
	 * WorkSpace.isShowFrag is true.
	 */
	FrameLayout fragment_continer;
	/**
	 * Sizes the bottom bar, wires the save and share buttons, sets the WorkSpace dimensions,
	 * builds the empty grid and loads the launch image. Order matters: WorkSpace is reset before
	 * applyGridNumber builds the work layer, and that layer must exist before the image is set on
	 * it.
	 */
	private void initUI() {
		fragment_continer = (FrameLayout) findViewById(R.id.fragment_continer);
		LinearLayout bottombarLayout = (LinearLayout) findViewById(R.id.linearLayoutBottomButtonBar);
		
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screenHeight = metrics.heightPixels;
		int screenWidth = metrics.widthPixels;
		
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bottombarLayout.getLayoutParams();
		
		BitmapDrawable bmap = (BitmapDrawable) getResources().getDrawable(R.drawable.bottom_button_banner);

	    // The banner bitmap is scaled to the screen width to fix the bar height; for a 1080 pixel
	    // wide screen and a 720x120 banner the ratio is 1.5, giving 1080x180.
	    float bmapWidth = bmap.getBitmap().getWidth();
	    float bmapHeight= bmap.getBitmap().getHeight();

	    float wRatio    = screenWidth  / bmapWidth;

	    int newBMapWidht  = (int) (bmapWidth * wRatio);
	    int newBMapHeight = (int) (bmapHeight * wRatio);
		
		// The bar is six fifths of the screen wide while each child gets a fifth of the scaled
		// banner width; with the numbers above the bar is 1296 wide and every child 216x180.
		params.width = screenWidth * 6 / 5;
		params.height = newBMapHeight;
		bottombarLayout.setLayoutParams(params);
		
		int childCount = bottombarLayout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = bottombarLayout.getChildAt(i);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)child.getLayoutParams();
			lp.width = newBMapWidht / 5;
			lp.height = newBMapHeight;
			child.setLayoutParams(lp);
		}

		containerLayout = (LinearLayout) findViewById(R.id.act_displaying_rl_container);
		rootLayout = (RelativeLayout) findViewById(R.id.act_displaying_ll_root_layout);
		squareImageView = (SquareImageView) findViewById(R.id.act_displaying_siv_square);

		// default
		AppUtil.putSharedPref("picked_color", 0);

		// for collage
		Display display = getWindowManager().getDefaultDisplay();

		// Fills size with the full display size for the collage work area, using reflection where
		// it can.
		Point size = new Point();
		overrideGetSize(display, size);
		
		btnShare = (ImageButton)findViewById(R.id.button_share_image);
		btnShare.setVisibility(View.VISIBLE);
		btnShare.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// When an ad is ready it is shown first and the share runs from onDismissScreen;
				// otherwise the share runs at once. The Instagram and save buttons follow the same
				// pattern with their own index.
				if (interstitial.isReady()) {
					adsShowIndex = ADS_SHARE_ALL;
					interstitial.show();
				} else {
					shareToAll();
				}
			}
		});
		
		btnInstagram = (ImageButton)findViewById(R.id.button_instagram_image);
		btnInstagram.setVisibility(View.VISIBLE);
		btnInstagram.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if (interstitial.isReady()) {
					adsShowIndex = ADS_SHARE_INSTAGRAM;
					interstitial.show();
				} else {
					shareToInstagram();
				}
				

			}
		});
		
		
		btnSave = (ImageButton)findViewById(R.id.button_save_image);
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				if (interstitial.isReady()) {
					adsShowIndex = ADS_SAVE;
					interstitial.show();
				} else {
					saveImage(null);
				}


			}
		});
		
		
		
		// Attributes
		WorkSpace.screenWidth = size.x;
		WorkSpace.screenHeight = size.y;

		// The work square is the smaller of the screen width and five eighths of the screen
		// height, reduced to 80 percent on extra-large screens. On 1080x1920 that is min(1200,
		// 1080) = 1080, or 864 on an extra-large screen.
		float minHeight = WorkSpace.screenHeight * 500F / 800;
		WorkSpace.maxWorkWidhtHeight = (int) (Math.min(minHeight, WorkSpace.screenWidth) *  (
				WorkSpace.isXLargeScreen(this) ? 0.8 : 1.0));

		WorkSpace.width = WorkSpace.height = WorkSpace.maxWorkWidhtHeight;
		WorkSpace.bitmapAddImage = BitmapFactory.decodeResource(
				getResources(), R.drawable.add_image);

		// Clearing the work layer, the sticker layer and every cell bitmap keeps views from an
		// earlier instance out of this one, and a null work layer makes applyGridNumber build a
		// new one.
		WorkSpace.mainActivity = this;
		WorkSpace.workLayer = null;
		WorkSpace.layerStickers = null;
		for (int i = 0; i < WorkSpace.imageBitmaps.length; ++i) {
			WorkSpace.imageBitmaps[i] = null;
		}
		
		applyGridNumber(0);

		// Grid 0 starts with no line between cells.
		WorkSpace.workLayer.setLineThickness(0.0f);

		// Square Image
		originalImageFilePath = grabImageFilePathFromIntent();

		// A null path means grabImageFilePathFromIntent has already called finish, so nothing is
		// loaded.
		if (originalImageFilePath != null) {
			Uri u = getImageContentUri(originalImageFilePath);
			WorkSpace.workLayer.setImageBitmap(getBitmap(u), 0);
			WorkSpace.imageUris[0] = u;
			WorkSpace.workLayer.setCustomBackgroundColorId(0);

			// Setting processed image file path
			String fileName = new File(originalImageFilePath).getName();
			// A name without a dot cannot get an extension and closes the screen. Otherwise the
			// millisecond time goes between name and extension, so IMG_1.jpg becomes IMG_1 plus
			// the current millis plus .jpg.
			int position = fileName.lastIndexOf('.');
			if (position == -1) {
				AppUtil.showLongToast(R.string.wrong_filename);
				finish();
			} else {
				String extension = fileName.substring(position);
				fileName = fileName.substring(0, position);
				processedImageFilePath = AppUtil.getExternalPublicDirectory(
						Environment.DIRECTORY_PICTURES)
						+ fileName + System.currentTimeMillis() + extension;

				// The square preview size is the display width minus the container's horizontal
				// padding, and BitmapLoadTask is given it.
				int squareSize = AppUtil.getDisplayMetrics().widthPixels
						- (containerLayout.getPaddingLeft() + containerLayout
								.getPaddingRight());
				new BitmapLoadTask(this, squareSize).execute();
				// The buy dialog appears only on the first launch that reaches this point, after
				// which the flag is stored as true.
				isNoFirstTime = AppUtil.getSharedPrefBool(FIRSTTIME_KEY);
				if (!isNoFirstTime) {
					showBuyBlurDialog();
					isNoFirstTime = true;
					AppUtil.putSharedPref(FIRSTTIME_KEY, isNoFirstTime);
				}
			}
		}
	}

	ImageButton btnSave;
	ImageButton btnInstagram;
	ImageButton btnShare;

    /**
     * Values for adsShowIndex telling onDismissScreen which action to finish once the ad closes.
     */
    private final int ADS_SHARE_INSTAGRAM = 1;
    private final int ADS_SHARE_ALL = 2;
    private final int ADS_SAVE = 3;

    private static final String INTERSTITIAL_AD_PUB_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

    private InterstitialAd interstitial;  // Ads

    int adsShowIndex = 0;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Sharing always saves first: the intent goes to saveImage, which passes it to the full-size
	 * image task instead of doing a plain save.
	 */
	private void shareToAll() {
		mShareIntent = new Intent();
		mShareIntent.setAction(Intent.ACTION_SEND);

		saveImage(mShareIntent);
	}

	/**
	 * Same as shareToAll but the intent is limited to one app package and carries a preset hashtag
	 * text.
	 */
	private void shareToInstagram() {
		mShareIntent = new Intent();
		mShareIntent.setAction(Intent.ACTION_SEND);
		mShareIntent.setPackage("com.instagram.android");
		mShareIntent.putExtra(Intent.EXTRA_TEXT, "#ValnoVio");

		saveImage(mShareIntent);
	}

	/**
	 * Only does anything once an output path exists; the stream points at the saved file.
	 */
	public void setUpShareAction() {
		if (processedImageFilePath != null) {
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			Uri uri = Uri.fromFile(new File(processedImageFilePath));
			shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			shareActionProvider.setShareIntent(shareIntent);
		}
	}

	/**
	 * Completes the intent from shareToAll or shareToInstagram with the image type, the saved file
	 * and task flags, then shows a chooser.
	 */
	public void clickShareFunction() {
		if (processedImageFilePath != null) {
			mShareIntent.setType("image/*");
			Uri uri = Uri.fromFile(new File(processedImageFilePath));
			mShareIntent.putExtra(Intent.EXTRA_STREAM, uri);
			mShareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mShareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

			startActivity(Intent.createChooser(mShareIntent, "Share Image:"));
		}
	}

	/**
	 * Takes the "filePath" extra when it holds text; otherwise it resolves the EXTRA_STREAM uri,
	 * reading the media DATA column for content uris and the path for file uris. Any other scheme,
	 * any exception, or a path still null shows a toast and calls finish, and callers must check
	 * for null.
	 */
	private String grabImageFilePathFromIntent() {
		// Grab
		String filePath = getIntent().getStringExtra("filePath");

		if (!AppUtil.isValidText(filePath)) {
			try {
				// A missing extras bundle throws here and is handled by the catch below.
				Uri uri = (Uri) getIntent().getExtras().get(Intent.EXTRA_STREAM);

				// Get real path
				if (uri != null) {
					String scheme = uri.getScheme();
					if (scheme.equals("content")) {
						String[] filePathColumn = { MediaStore.Images.Media.DATA };
						Cursor cursor = getContentResolver().query(uri,
								filePathColumn, null, null, null);
						int columnIndex = cursor
								.getColumnIndex(filePathColumn[0]);
						if (cursor.moveToFirst() && columnIndex != -1)
							filePath = cursor.getString(columnIndex);
						cursor.close();
					} else if (scheme.equals("file")) {
						filePath = uri.getPath();
					} else {
						AppUtil.showLongToast(R.string.cant_load_image);
						finish();
						return null;
					}
				}
			} catch (Exception e) {
				AppUtil.showLongToast(R.string.cant_load_image);
				finish();
			}
		}

		if (filePath == null) {
			AppUtil.showLongToast(R.string.cant_load_image);
			finish();
		}

		return filePath;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Any active sticker is deselected and the collage redrawn before each menu action, so
		// selection handles do not stay on screen.
		boolean handled = true;
		WorkSpace.resetAllStickerActive();
		WorkSpace.workLayer.invalidate();
		switch (item.getItemId()) {
		
		case android.R.id.home:
			onBackPressed();
			break;

		case R.id.menu_act_display_collage:
			onButtonGrid();
			break;

		case R.id.menu_act_instasize:
			// While a panel is open, these menu actions only close it and flip isShowFrag; the
			// action itself runs only when no panel is open.
			if (WorkSpace.isShowFrag) {
				gotoMainPage();
				WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
			} else
				applyGridNumber(WorkSpace._gridNumber);
			break;

		case R.id.menu_act_display_rotate_image:
			if (WorkSpace.isShowFrag) {
				gotoMainPage();
				WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
			} else {
				WorkSpace.workLayer.rotateBitmap(90);
			}

			break;

		case R.id.menu_act_display_borders:
			if (WorkSpace.isShowFrag) {
				gotoMainPage();
				WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
			} else {
				onButtonStyle();
			}
			break;

		case R.id.menu_act_display_layers:
			if (WorkSpace.isShowFrag) {
				gotoMainPage();
				WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
			} else {
				onButtonLayers(LayersFragment.STICKER);
			}
			break;

		default:
			Log.w(TAG, "Undefined menu item");
			handled = super.onMenuItemSelected(featureId, item);
		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		// Back closes an open panel first and leaves the screen only when none is open.
		if (WorkSpace.isShowFrag) {
			gotoMainPage();
			WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
		} else {
			WorkSpace.resetAllStickerActive();
			super.onBackPressed();
		}
	}

	/*
	 * BEGIN: Collage
	 */

	void applyGridNumber(int n) {
		// Grid numbers below 256 need GridImagesViewSimple and 256 and above need
		// GridImagesViewFancy; the asserts limit fancy numbers to 256 through 319 and simple ones
		// to below 63. The view is rebuilt only when its type does not match, so a switch from
		// grid 3 to 260 replaces the view, while 3 to 5 just calls setGridNumber.
		WorkSpace._gridNumber = n;
		RelativeLayout rootlayout = (RelativeLayout) findViewById(R.id.relativeLayoutMainWork);

		// The sticker layer is detached from the old view and reattached to the new one, so
		// stickers survive a change of view type.
		if (WorkSpace.workLayer == null
				|| ((WorkSpace._gridNumber < 256 && !(WorkSpace.workLayer instanceof GridImagesViewSimple)) || (WorkSpace._gridNumber >= 256 && !(WorkSpace.workLayer instanceof GridImagesViewFancy)))) {
			// no matching layer, create a new one

			if (WorkSpace.workLayer != null) {
				if (WorkSpace.layerStickers != null)
					WorkSpace.workLayer.removeView(WorkSpace.layerStickers);
				rootlayout.removeView(WorkSpace.workLayer);
			}

			if (WorkSpace._gridNumber >= 256) {
				// fancy
				assert (WorkSpace._gridNumber - (1 << 8)) < (1 << 6);
				WorkSpace.workLayer = new GridImagesViewFancy(this);
			} else {
				// simple
				assert WorkSpace._gridNumber < ((1 << 6) - 1);
				WorkSpace.workLayer = new GridImagesViewSimple(this);
			}
			// The work layer is centred and sized to the WorkSpace square computed in initUI.
			RelativeLayout.LayoutParams layoutParamsWorkLayer = new RelativeLayout.LayoutParams(
					WorkSpace.width, WorkSpace.height);
			layoutParamsWorkLayer.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
			WorkSpace.workLayer.setLayoutParams(layoutParamsWorkLayer);
			rootlayout.addView(WorkSpace.workLayer);

			WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
			WorkSpace.workLayer.setCornerRadious(WorkSpace.cornerRadius);
			WorkSpace.workLayer.setBackgroundColor(0x00FFFFFF);

			if (WorkSpace.layerStickers != null) {
				WorkSpace.workLayer.addView(WorkSpace.layerStickers);
			}
		} else {
			WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
		}

		// The sticker layer is made once, sized like the work layer, and brought to the front so
		// stickers draw above the grid cells.
		if (WorkSpace.layerStickers == null) {
			WorkSpace.layerStickers = new RelativeLayout(this);

			RelativeLayout.LayoutParams layoutParamsLayerStickers = new RelativeLayout.LayoutParams(
					WorkSpace.width, WorkSpace.height);
			layoutParamsLayerStickers.addRule(RelativeLayout.CENTER_IN_PARENT,
					-1);
			WorkSpace.layerStickers.setLayoutParams(layoutParamsLayerStickers);
			WorkSpace.workLayer.addView(WorkSpace.layerStickers);
		}

		WorkSpace.layerStickers.bringToFront();
	}

	/**
	 * Closes whatever panel is open: a LayersFragment first publishes its text, then the fragment
	 * is removed, currentView is cleared and the container is emptied and hidden. Callers flip
	 * WorkSpace.isShowFrag themselves.
	 */
	public void gotoMainPage() {
		if (WorkSpace.currentView != null) {
			if (WorkSpace.currentView instanceof LayersFragment) {
				LayersFragment gfrag = (LayersFragment) WorkSpace.currentView;
				gfrag.publishText();
			}
			getSupportFragmentManager().beginTransaction().remove(WorkSpace.currentView).commit();
		}
		WorkSpace.currentView = null;
		getFragmentManager().popBackStack();
		getFragmentManager().executePendingTransactions();

		fragment_continer.removeAllViews();
		fragment_continer.setVisibility(View.GONE);
	}

	/**
	 * Acts as a toggle: it closes an open panel or opens the grid panel, and it always flips
	 * isShowFrag itself, unlike the menu paths that call gotoMainPage directly.
	 */
	public void onButtonGrid() {
		if (WorkSpace.isShowFrag) {
			gotoMainPage();
		} else {
			fragment_continer.setVisibility(View.VISIBLE);
			GridFragment gfrag = new GridFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, gfrag).commit();
			WorkSpace.currentView = gfrag;

			getFragmentManager().executePendingTransactions();
		}
		WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
	}

	/**
	 * Same toggle as onButtonGrid, opening the layers panel on the tab given by index.
	 */
	public void onButtonLayers(int index) {
		if (WorkSpace.isShowFrag) {
			gotoMainPage();
		} else {
			fragment_continer.setVisibility(View.VISIBLE);
			LayersFragment gfrag = new LayersFragment();
			gfrag.setLayoutIndex(index);
			getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, gfrag).commit();
			WorkSpace.currentView = gfrag;
			getFragmentManager().executePendingTransactions();
		}
		WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
	}

	public void onButtonEchoBG() {
		// Echo background works only when isBuyBlur is set; otherwise the buy dialog is shown.
		if(isBuyBlur) {
			if (WorkSpace.isShowFrag) {
				gotoMainPage();
				WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
			} else {
				// A second press turns the effect off and reloads the normal background without
				// opening a panel. Turning it on uses the first cell's bitmap as the background
				// and opens the echo panel.
				if (WorkSpace.isEchoBG) {
					WorkSpace.isEchoBG = false;
					WorkSpace.workLayer.reloadBackground();
				} else {
					WorkSpace.isEchoBG = true;
					WorkSpace.workLayer
							.setCustomBackgroundImage(WorkSpace.imageBitmaps[0]);
					WorkSpace.workLayer.reloadBackground();

					fragment_continer.setVisibility(View.VISIBLE);
					EchoBGFragment gfrag = new EchoBGFragment();
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.fragment_continer,
									gfrag).commit();
					WorkSpace.currentView = gfrag;
					getFragmentManager().executePendingTransactions();
					WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
				}
			}
		} else {
			showBuyBlurDialog();
		}
	}

	public void onButtonShadow() {
		if (WorkSpace.isShowFrag) {
			gotoMainPage();
			WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
		} else {
			// Shadow is flipped and the grid reapplied so the work layer redraws with the new
			// setting.
			WorkSpace.isShadow = !WorkSpace.isShadow;
			applyGridNumber(WorkSpace._gridNumber);
		}
	}

	public void onButtonStyle() {
		// Ignored while any panel is recorded in currentView, so the border panel is opened only
		// from a clean state.
		if(WorkSpace.currentView==null) {
			if (WorkSpace.isShowFrag) {
				gotoMainPage();
			} else {
				fragment_continer.setVisibility(View.VISIBLE);
				BorderFragment gfrag = new BorderFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, gfrag).commit();
				WorkSpace.currentView = gfrag;
				getFragmentManager().executePendingTransactions();
			}
			WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
		}
	}

	public void onButtonGridItem(View view) {
		ImageButton b = (ImageButton) view;
		Object val = b.getTag();
		if(val!=null) {
			// The button's tag holds the grid number as an Integer; a button without a tag is
			// ignored.
			int number = (Integer)val;
			applyGridNumber(number);
		}
	}

	/**
	 * Dropping every cell bitmap and resetting the same grid number redraws the grid with empty
	 * cells.
	 */
	public void onButtonGridClear(View view) {
		for (int i = 0; i < WorkSpace.imageBitmaps.length; ++i) {
			WorkSpace.imageBitmaps[i] = null;
		}
		WorkSpace.workLayer.setGridNumber(WorkSpace._gridNumber);
	}

	private void saveImage(Intent data) {
		// Saving needs the work layer to allow it. A null intent means a plain save and a non-null
		// one means the task is also sharing.
		if (WorkSpace.workLayer.isEnableSave()) {
			new CreateCollageFullSizeImageTask(this, data).execute();
		} else {
			Toast.makeText(getApplicationContext(),
					"Can't save square image with empty!", Toast.LENGTH_LONG)
					.show();
		}
	}

	/*
	 * END: Collage
	 */

	/*
	 * BEGIN: predefined colors action bar
	 */

	public void showColorPickDialog(
			ColorPickerPredefindedAdapter adapter) {
		// The dialog is built once, so the adapter and starting color are used only on the first
		// call. Each chosen color is applied to the work layer and stored as "picked_color", which
		// initUI resets to 0.
		if (colorPickerDialog == null) {
			colorPickerDialog = new PickerDialog(this, adapter,
					new Picker.OnColorChangedListener() {

						@Override
						public void colorChanged(int color) {
							WorkSpace.workLayer.setBackgroundColor(color);
							AppUtil.putSharedPref("picked_color", color);
						}
					}, AppUtil.getSharedPrefInteger("picked_color"));
		}
		colorPickerDialog.show();
	}

	private void showPredefinedColorDialog() {
		// Built once and reused; a chosen color is applied and stored the same way as in the full
		// picker.
		if (colorPickDialog == null) {
			colorPickDialog = new ColorPickerPredefinedDialog(this,
					new OnPredefinedColorSelectedListener() {

						@Override
						public void onColorSelected(int color) {
							WorkSpace.workLayer.setBackgroundColor(color);
							AppUtil.putSharedPref("picked_color", color);
						}
					});
		}

		colorPickDialog.show();
	}

	private void showBorderSizeDialog() {
		// The seek bar starts at 100. The smallest border is px(100) minus px(progress), so 100
		// gives no border and 0 gives the full 100 converted to pixels.
		if (imageSettingsDialog == null) {
			Builder alertDialogBuilder = new AlertDialog.Builder(this);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_image_settings, null);
			alertDialogBuilder.setView(view);
			alertDialogBuilder.setTitle(R.string.change_border_action);
			alertDialogBuilder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Stub
						}
					});

			SeekBar borderSizeSeekBar = (SeekBar) view
					.findViewById(R.id.dlg_image_settings_sb_border_size);
			borderSizeSeekBar.setProgress(100);
			borderSizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
						@Override
						public void onStopTrackingTouch(SeekBar seekBar) {
							// Stub
						}

						@Override
						public void onStartTrackingTouch(SeekBar seekBar) {
							// Stub
						}

						@Override
						public void onProgressChanged(SeekBar seekBar,
								int progress, boolean fromUser) {
							SquareImageView.smallestBorderSize = AppUtil.convertToPixels(100)- AppUtil.convertToPixels(progress);
							squareImageView.invalidate();
						}
					});
			imageSettingsDialog = alertDialogBuilder.create();
		}

		imageSettingsDialog.show();
	}

	/*
	 * END: predefined colors action bar
	 */

	public Dialog getPredefinedColorPickDialog() {
		return colorPickDialog;
	}

	/**
	 * Needs processedImageFilePath to be set, which only happens when a launch image was loaded.
	 */
	public String getFileName() {
		return new File(processedImageFilePath).getName();
	}

	public String getOriginalImageFilePath() {
		return originalImageFilePath;
	}

	public String getProcessedImageFilePath() {
		return processedImageFilePath;
	}

	public int getImageInSampleSize() {
		return imageInSampleSize;
	}

	public void setImageInSampleSize(int imageInSampleSize) {
		this.imageInSampleSize = imageInSampleSize;
	}

	public SquareImageView getSquareImageView() {
		return squareImageView;
	}

	public void setProcessedImageFilePath(String processedImageFilePath) {
		this.processedImageFilePath = processedImageFilePath;
	}

	/**
	 * Asks where the image for cell num comes from; the album path encodes num into the request
	 * code and the camera path does the same through onClickTakeCameraShotButton.
	 */
	@Override
	public void onRequestImage(final int num) {
		Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Get Image From");
		alertDialog.setPositiveButton("Photo Album",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(
								Intent.createChooser(intent, "Select Picture"),
								num + SELECT_PICTURE);
						dialog.cancel();
						return;
					}
				}).setNegativeButton("Camera",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onClickTakeCameraShotButton(num);
						dialog.cancel();
						return;
					}
				}).show();
	}

	/*
	 * Import background image for echo bg effect
	 */
	public void importEchoBGImage() {
		// Like onRequestImage but for the echo background, so fixed request codes are used and no
		// cell index is needed.
		Builder alertDialog = new AlertDialog.Builder(this);
		alertDialog.setTitle("Get Image From");
		alertDialog.setPositiveButton("Photo Album",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_GET_CONTENT);
						startActivityForResult(Intent.createChooser(intent,
								"Select Picture"), SELECT_ECHOBG_PICTURE);
						dialog.cancel();
						return;
					}
				}).setNegativeButton("Camera",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						startCameraForResult(SELECT_ECHOBG_CAMERA);
						dialog.cancel();
					}
				}).show();
	}

	/*
	 * BEGIN: Buttons's on click methods
	 */

	public void onClickCollageButton(View view) {
		onButtonGrid();
	}

	public void onClickSquareButton(View view) {
		if (WorkSpace.isShowFrag) {
			gotoMainPage();
			WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
		} else {
			applyGridNumber(WorkSpace._gridNumber);
		}
	}

	public void onClickRotateButton(View view) {
		if (WorkSpace.isShowFrag) {
			gotoMainPage();
			WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
		} else {
			WorkSpace.workLayer.rotateBitmap(90);
		}
	}

	public void onClickBackgroundButton(View view) {
		if (WorkSpace.isShowFrag) {
			gotoMainPage();
			WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
		} else {
			onButtonStyle();
		}
	}

	public void onClickLayersButton(View view) {
		if (WorkSpace.isShowFrag) {
			gotoMainPage();
			WorkSpace.isShowFrag = !WorkSpace.isShowFrag;
		} else {
			onButtonLayers(LayersFragment.STICKER);
		}
	}

	public void onClickEchoBGButton(View view) {
		onButtonEchoBG();
	}

	public void onClickImportEchoBGButton(View view) {
		importEchoBGImage();
	}

	public void onClickShadowButton(View view) {
		onButtonShadow();
	}

	public void onClickTakeCameraShotButton(final int num) {
		// Camera shot for cell num; onActivityResult subtracts SELECT_CAMERA to get the cell back.
		startCameraForResult(SELECT_CAMERA + num);
	}

	/** Opens the first camera app on a new media store row; the photo comes back under requestCode. */
	private void startCameraForResult(int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		final PackageManager packageManager = getPackageManager();
		final List<ResolveInfo> list = packageManager.queryIntentActivities(
				intent, PackageManager.MATCH_DEFAULT_ONLY);
		// The first matching camera activity is targeted explicitly.
		if (list.isEmpty()) {
			AppUtil.showLongToast(R.string.no_camera_app);
			return;
		}
		ResolveInfo mInfo = list.get(0);
		intent.setClassName(mInfo.activityInfo.packageName,
				mInfo.activityInfo.name);

		// The photo is given a DCIM/Camera path named by the local time in yyyyMMdd_HHmmss form,
		// and a media store row is inserted for it first so the camera app can write to its uri.
		String dcimDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).toString()
				+ "/Camera/";
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
				.format(new Date());
		photoPath = dcimDir + timeStamp + ".jpg";
		String fileName = timeStamp + ".jpg";
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, fileName);
		values.put(MediaStore.Images.Media.DATA, photoPath);
		photoUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

		// photoPath and photoUri stay only in fields; getResultUri uses photoUri when the camera
		// returns no data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, requestCode);
	}

	/*
	 * BEGIN: onActivityResult
	 */

	private String photoPath;
	private Uri photoUri;

	/**
	 * Picks the uri of a returned image: the intent's data when there is an intent, else the uri
	 * made for the camera shot; any exception also falls back to photoUri. isVideo has no effect.
	 */
	private Uri getResultUri(Intent data, boolean isVideo) {
		Uri contentUri;
		try {
			if (data == null) {
				contentUri = photoUri;
			} else {
				contentUri = data.getData();
			}
		} catch (Exception e) {
			contentUri = photoUri;
		}
		return contentUri;
	}

	/**
	 * Resolves the same uri as getResultUri and reads its DATA column to get a file path.
	 */
	private String getRealPathFromURI(Intent data, String filePath,
			boolean isVideo) {
		try {
			Uri contentUri = null;
			if (data == null) {
				contentUri = photoUri;
			} else {
				contentUri = data.getData();
			}
			String[] proj;
			if (isVideo) {
				proj = new String[] { MediaStore.Images.Media.DATA };
			} else {
				proj = new String[] { MediaStore.Images.Media.DATA };
			}

			// If the query fails or the cursor is empty, the exception is swallowed and the passed
			// filePath is returned unchanged.
			Cursor cursor = getContentResolver().query(contentUri, proj,
					null, null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			filePath = cursor.getString(column_index);
		} catch (Exception e) {
		}
		return filePath;
	}

	@Override
	public void onRequestPopupMenu(int num, Point offset) {

	}

	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored without any message.
		if (resultCode == Activity.RESULT_OK) {
			// Checks run from the highest base down: 8192 and up is a camera shot, 4096 up to 8191
			// an album pick, and the two echo codes are matched exactly. For example 8195 loads a
			// camera shot into cell 3.
			if (requestCode >= SELECT_CAMERA) {
				int num = requestCode - SELECT_CAMERA;
				Uri selectedImageUri = getResultUri(data, false);
				if (selectedImageUri != null) {
					WorkSpace.workLayer.setImageBitmap(
							getBitmap(selectedImageUri), num);
					WorkSpace.imageUris[num] = selectedImageUri;
				} else {
					Toast toast = Toast
							.makeText(getApplicationContext(),
									"Take Photo with Camera error, please try again!",
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
			} else if (requestCode >= SELECT_PICTURE) {
				int num = requestCode - SELECT_PICTURE;
				// Album results always arrive with an intent, so the data uri is read directly
				// without the camera fallback.
				Uri selectedImageUri = data.getData();
				if (selectedImageUri != null) {
					WorkSpace.workLayer.setImageBitmap(
							getBitmap(selectedImageUri), num);
					WorkSpace.imageUris[num] = selectedImageUri;
				} else {
					Toast toast = Toast
							.makeText(getApplicationContext(),
									"Select image error, please check your SD card and try again!",
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
			} else if (requestCode == SELECT_ECHOBG_PICTURE) {
				// The picked image becomes the echo background. The panel is opened in a posted
				// runnable, which runs after this callback has returned, and isShowFrag is set to
				// true rather than flipped.
				Uri selectedImageUri = data.getData();
				if (selectedImageUri != null) {
					WorkSpace.isEchoBG = true;
					WorkSpace.workLayer
							.setCustomBackgroundImage(getBitmap(selectedImageUri));

					WorkSpace.workLayer.reloadBackground();

					Handler handler = new Handler();
					handler.post(new Runnable() {
						@Override
						public void run() {

							fragment_continer.setVisibility(View.VISIBLE);
							EchoBGFragment gfrag = new EchoBGFragment();
							getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, gfrag)
									.commit();
							WorkSpace.currentView = gfrag;
							getFragmentManager().executePendingTransactions();
							WorkSpace.isShowFrag = true;
						}
					});
				} else {
					Toast toast = Toast
							.makeText(getApplicationContext(),
									"Select image error, please check your SD card and try again!",
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}

			} else if (requestCode == SELECT_ECHOBG_CAMERA) {
				// Same as the album echo case, but the uri may fall back to the camera's photoUri.
				Uri selectedImageUri = getResultUri(data, false);
				if (selectedImageUri != null) {
					WorkSpace.isEchoBG = true;
					WorkSpace.workLayer
							.setCustomBackgroundImage(getBitmap(selectedImageUri));

					WorkSpace.workLayer.reloadBackground();

					Handler handler = new Handler();
					handler.post(new Runnable() {
						@Override
						public void run() {

							fragment_continer.setVisibility(View.VISIBLE);
							EchoBGFragment gfrag = new EchoBGFragment();
							getSupportFragmentManager().beginTransaction().replace(R.id.fragment_continer, gfrag)
									.commit();
							WorkSpace.currentView = gfrag;
							getFragmentManager().executePendingTransactions();
							WorkSpace.isShowFrag = true;
						}
					});
				} else {
					Toast toast = Toast
							.makeText(getApplicationContext(),
									"Take Photo with Camera error, please try again!",
									Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER_HORIZONTAL, 0, 0);
					toast.show();
				}
			}
		}
	}

	/**
	 * Returns the EXIF orientation tag, 0 when it is absent; ExifInterface needs a file path, so
	 * the uri is first turned into one.
	 */
	public int getOrientation(Uri selectedImageUri) throws IOException {
		int orientation = 0;

		String uriScheme = selectedImageUri.getScheme();

		String imagePath = null;

		// Only content and file schemes can be mapped to a path for EXIF. Other schemes, and content
		// without a path, report orientation 0.
		if (uriScheme.equals("content")) {
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImageUri,
					filePathColumn, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				if (cursor.moveToFirst() && columnIndex != -1)
					imagePath = cursor.getString(columnIndex);
				cursor.close();
			}
		} else if (uriScheme.equals("file")) {
			imagePath = selectedImageUri.getPath();
		} else {
			return orientation;
		}

		// A content uri with no DATA path leaves imagePath null, and orientation stays 0.
		if (imagePath != null) {
			ExifInterface exifInterface = new ExifInterface(imagePath);
			orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION, 0);
		}

		return orientation;
	}

	/**
	 * Maps an EXIF orientation to a transform: rotations turn by 90, 180 or -90 degrees, flips and
	 * transposes add a horizontal mirror, and normal or unknown values return src unchanged. Null
	 * input gives null.
	 */
	public Bitmap rotateBitmap(Bitmap src, int orientation) {
		if (src != null) {
			Matrix matrix = new Matrix();
			switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL: {
				return src;
			}
			case ExifInterface.ORIENTATION_ROTATE_90: {
				matrix.setRotate(90);
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_180: {
				matrix.setRotate(180);
				break;
			}
			case ExifInterface.ORIENTATION_ROTATE_270: {
				matrix.setRotate(-90);
				break;
			}
			case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: {
				matrix.setScale(-1, 1);
				break;
			}
			// A vertical flip is done as a half turn followed by a horizontal mirror.
			case ExifInterface.ORIENTATION_FLIP_VERTICAL: {
				matrix.setRotate(180);
				matrix.postScale(-1, 1);
				break;
			}
			// Transpose is a quarter turn followed by a mirror, and transverse is the opposite
			// quarter turn followed by a mirror.
			case ExifInterface.ORIENTATION_TRANSPOSE: {
				matrix.setRotate(90);
				matrix.postScale(-1, 1);
				break;
			}
			case ExifInterface.ORIENTATION_TRANSVERSE: {
				matrix.setRotate(-90);
				matrix.postScale(-1, 1);
				break;
			}
			default: {
				return src;
			}
			}
			try {
				// On success src is recycled and must not be used by the caller; when memory runs
				// out the unrotated src is returned.
				Bitmap bmRotated = Bitmap.createBitmap(src, 0, 0,
						src.getWidth(), src.getHeight(), matrix, true);
				src.recycle();
				System.gc();
				return bmRotated;
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				return src;
			}
		} else {
			return null;
		}
	}

	/**
	 * Decodes every stored cell uri again off the main thread behind a dialog that cannot be
	 * cancelled.
	 */
	private class ReloadBitmapTasks extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog;

		@Override
		protected Void doInBackground(Void... values) {
			// Only cells with a stored uri are reloaded, up to the work layer's image count; each
			// bitmap is set on the UI thread because it updates a view.
			for (int i = 0; i < WorkSpace.workLayer.getImagesCount(); i++) {
				if (WorkSpace.imageUris[i] != null) {
					final Bitmap result = getBitmap(WorkSpace.imageUris[i]);
					final int index = i;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							WorkSpace.workLayer.setImageBitmap(result, index);
						}
					});
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			// The dialog is created and shown only once per task instance; reloadAll makes a new
			// instance on every call.
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(DisplayingActivity.this);
				progressDialog.setMessage("Synchronizing, please wait...");
				progressDialog.show();
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.setCancelable(false);
			}
		}
	}

	public void reloadAll() {
		ReloadBitmapTasks syncTask = new ReloadBitmapTasks();
		syncTask.execute();
	}

	/**
	 * Reads the bounds first, picks a subsample factor, decodes, then rescales to about 1,440,000
	 * pixels (the area of 1200x1200) while keeping the aspect ratio, and finally applies the EXIF
	 * rotation. It returns null for a null uri, an undecodable stream, or an IO or null-pointer
	 * failure.
	 */
	public Bitmap getBitmap(Uri selectedImageUri) {
		if (selectedImageUri != null) {
			int orientation = 0;
			try {
				orientation = getOrientation(selectedImageUri);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			try {
				InputStream input = getContentResolver().openInputStream(
						selectedImageUri);
				// A bounds-only decode reads the width and height without loading pixels, so the
				// stream is closed and opened again for the real decode.
				BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
				onlyBoundsOptions.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
				input.close();

				if ((onlyBoundsOptions.outWidth > 1600 || onlyBoundsOptions.outHeight > 1600)) {
					maxImageSize = 1600;
				}

				final int THUMBNAIL_SIZE = 1200 * 1200;
				int scale = 1;
				// scale grows until width times height divided by scale squared fits in 1,440,000.
				// For 4000x3000 (12,000,000 pixels), scale 2 still gives 3,000,000, so the loop
				// stops at 3.
				while (onlyBoundsOptions.outWidth
						* onlyBoundsOptions.outHeight
						* (1 / Math.pow(scale, 2)) > THUMBNAIL_SIZE) {
					scale++;
				}

				Log.d(TAG, "scale = " + scale + ", orig-width: "
						+ onlyBoundsOptions.outWidth + ", orig-height: "
						+ onlyBoundsOptions.outHeight);

				input = getContentResolver().openInputStream(selectedImageUri);
				if (input == null)
					return null;
				double d = THUMBNAIL_SIZE;

				Bitmap b = null;
				if (scale > 1) {
					// The decode uses one step less than the loop found, so the result is still at
					// least the target area, and the rescale below brings it down. In the example,
					// an inSampleSize of 2 decodes 2000x1500.
					scale--;

					BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
					bitmapOptions.inSampleSize = scale;

					b = BitmapFactory.decodeStream(input, null, bitmapOptions);
					if (b == null) {
						input.close();
						return null;
					}
					double originalHeight = b.getHeight();
					double originalWidth = b.getWidth();
					double aspectRatio = originalWidth / originalHeight;
					{
						// The target height is sqrt(1,440,000 / aspect) and the width follows from
						// the ratio. For 2000x1500 the aspect is 1.333, so the height is about
						// 1039 and the width about 1385.
						d = Math.sqrt(d / aspectRatio);
						double w = d
								/ originalHeight
								* originalWidth;
						
						Log.d(TAG, "1th scale operation dimenions - width: "
								+ w + ", height: " + d);
						Bitmap m = Bitmap.createScaledBitmap(b, (int) w,
								(int) d, true);
						// createScaledBitmap can return its input when the size is unchanged, so
						// the source is recycled only when a new bitmap was made.
						if (m != b)
							b.recycle();
						System.gc();
						b = m;
					}
				} else {
					// Images already within the target area are decoded at full size and scaled
					// the same way, which can enlarge them: 600x400 becomes about 1469x979.
					b = BitmapFactory.decodeStream(input);
					if (b == null) {
						input.close();
						return null;
					}
					double originalHeight = b.getHeight();
					double originalWidth = b.getWidth();
					double aspectRatio = originalWidth / originalHeight;
					{
						d = Math.sqrt(d / aspectRatio);
						double w = d
								/ originalHeight
								* originalWidth;
						
						Log.d(TAG, "1th scale operation dimenions - width: "
								+ w + ", height: " + d);
						Bitmap m = Bitmap.createScaledBitmap(b, (int) w,
								(int) d, true);
						if (m != b)
							b.recycle();
						b = m;
						System.gc();
					}
				}
				input.close();

				// maxImageSize keeps the largest side seen; for the 4000x3000 example it stays
				// 1600, since the scaled 1385x1039 is smaller.
				if (maxImageSize < b.getWidth()) {
					maxImageSize = b.getWidth();
				}
				if (maxImageSize < b.getHeight()) {
					maxImageSize = b.getHeight();
				}

				return rotateBitmap(b, orientation);
			} catch (IOException e) {
			} catch (NullPointerException npe) {
				npe.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Implemented in the native bitmaputil library loaded by the static block.
	 */
	public native static void nativeFastBlur(Bitmap img, int rad,
			int threadCount, int algorithm);

	/**
	 * Finds the media store row whose DATA equals absPath and returns its content uri. When no row
	 * matches, a new row is inserted with that path and its uri returned.
	 */
	public Uri getImageContentUri(String absPath) {
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { absPath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			return Uri.withAppendedPath(baseUri, "" + id);
		} else {
			if (cursor != null)
				cursor.close();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, absPath);
			return getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
	}

	/*
	 * END: onActivityResult
	 */

	@Override
	public void onRotatedFuncyImage(Bitmap bmp) {
		// The rotated bitmap replaces the image of the cell currently being touched, if any.
		if (bmp != null && WorkSpace.workLayer.getTouchInNum() >= 0)
			WorkSpace.imageBitmaps[WorkSpace.workLayer.getTouchInNum()] = bmp;
	}

	/**
	 * Same as onRotatedFuncyImage, for the other collage image view type.
	 */
	@Override
	public void onRotatedCustomImage(Bitmap bmp) {
		if (bmp != null && WorkSpace.workLayer.getTouchInNum() >= 0)
			WorkSpace.imageBitmaps[WorkSpace.workLayer.getTouchInNum()] = bmp;
	}

	/**
	 * Display.getSize is looked up by reflection, so this code does not call it directly and can
	 * use the older getters when the lookup fails. Errors from the call itself are only printed
	 * and leave size unchanged.
	 */
	void overrideGetSize(Display dis, Point size) {
		try {
			Class pointClass = null;

			try {
				pointClass = Class.forName("android.graphics.Point");
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			Method newGetSize = Display.class.getMethod("getSize",
					new Class[] { pointClass });

			try {
				newGetSize.invoke(dis, size);

			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} catch (NoSuchMethodException e2) {
			// Display.getSize is unavailable, fall back to the deprecated getters
			size.x = dis.getWidth();
			size.y = dis.getHeight();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void updateUI() {
		// The collage is redrawn after the inherited update.
		super.updateUI();
		
		WorkSpace.workLayer.invalidate();
	}
}
