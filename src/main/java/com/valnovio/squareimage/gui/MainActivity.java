/*
 * Home screen that sizes four image buttons to the screen width and starts either a gallery pick
 * or a camera capture. Before the camera starts, onClickTakeCameraShotButton records the target
 * file path and media-store Uri in photoPath and photoUri, and these survive activity recreation
 * through the saved-state bundle. When a result returns, onActivityResult turns it into a
 * filesystem path and starts DisplayingActivity with that path under EXTRA_FILE_PATH. For the
 * camera, the recorded path and Uri are fallbacks when the result intent carries no data. Every
 * result, handled here or not, is then passed to the superclass, which gives the billing helper
 * its chance at purchase results.
 */
package com.valnovio.squareimage.gui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.Menu;
import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.valnovio.squareimage.R;
import com.valnovio.squareimage.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MainActivity extends UnlockProActivity {
	/**
	 * The picker and camera request codes must differ from each other and from the superclass
	 * billing codes 10000 and 10001, because onActivityResult dispatches on them.
	 */
	public static final int REQUEST_CODE_PICK_IMAGE = 4242;
	private static final String TAG = "MainActivity";
	public static final String EXTRA_FILE_PATH = "filePath";
	/**
	 * Set only by the camera flow; read back as the fallback path when the camera's result intent
	 * has no data.
	 */
	private String photoPath;
	private Uri photoUri;
	public static final int REQUEST_CODE_TAKE_PHOTO = 4545;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);

		setContentView(R.layout.activity_main);

		// get screen size
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;

		// two buttons per row with 20 px margins, height scaled to keep the
		// button image's aspect ratio
		int buttonsPerRow = 2;
		BitmapDrawable bmap = (BitmapDrawable) getResources().getDrawable(
				R.drawable.home_camera_button_on);
		float wImg = bmap.getBitmap().getWidth();
		float hImg = bmap.getBitmap().getHeight();

		// Two buttons per row, each with 20 px left and right margins, make 4 * 20 px of
		// horizontal margin per row. For example, width 720 gives (720 - 80) / 2 = 320; a 200x150
		// image then gives wRatio 1.6 and a height of 240.
		int wBtn = ((width - 4 * 20) / buttonsPerRow);
		float wRatio = ((float) wBtn) / wImg;

		ImageButton buttonCamera = (ImageButton) findViewById(R.id.imageButtonHomeCamera);
		// All four buttons share this one LayoutParams instance, so changing it later resizes
		// every button.
		LinearLayout.LayoutParams lstParam = new LinearLayout.LayoutParams(
				wBtn, (int) (hImg * wRatio));
		lstParam.setMargins(20, 0, 20, 0);
		buttonCamera.setLayoutParams(lstParam);

		ImageButton buttonCollage = (ImageButton) findViewById(R.id.imageButtonHomeCollage);
		buttonCollage.setLayoutParams(lstParam);

		ImageButton buttonGallery = (ImageButton) findViewById(R.id.imageButtonHomeGallery);
		buttonGallery.setLayoutParams(lstParam);

		ImageButton buttonMore = (ImageButton) findViewById(R.id.imageButtonHomeMore);
		buttonMore.setLayoutParams(lstParam);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// the camera app may outlive this activity: keep where it writes the photo
		outState.putString("photoPath", photoPath);
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the camera target so a result delivered to a recreated activity can still fall
		// back to the path and Uri chosen before launch.
		photoPath = savedInstanceState.getString("photoPath");
		photoUri = savedInstanceState.getParcelable("photoUri");
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each analytics session opened here is closed in onStop, so start and stop must stay
		// paired.
		FlurryAgent.onStartSession(this, AppUtil.getStringRes(R.string.flurry_api_key));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are inflated; returning true still lets the (empty) options menu be displayed.
		return true;
	}

	public void onClickChoosePhotoButton(View v) {
		Intent intentPickImage = new Intent(Intent.ACTION_GET_CONTENT);
		// Only Image
		intentPickImage.setType("image/*");
		// The chooser lists every app that can return an image, and the picked one answers under
		// REQUEST_CODE_PICK_IMAGE.
		Intent chooseImg = Intent.createChooser(intentPickImage,
				getString(R.string.pick_image_from));
		startActivityForResult(chooseImg,
				REQUEST_CODE_PICK_IMAGE);
	}

	public void onClickTakeCameraShotButton(View v) {
		// take Photo
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		// Use the first camera app found
		List<ResolveInfo> cameraApps = getPackageManager()
				.queryIntentActivities(intent,
						PackageManager.MATCH_DEFAULT_ONLY);
		// With no camera app, a toast is shown and photoPath and photoUri keep their previous
		// values.
		if (cameraApps.isEmpty()) {
			AppUtil.showLongToast(R.string.no_camera_app);
			return;
		}
		// Setting the class name makes the intent explicit, so the first matching camera app opens
		// without a chooser.
		final ResolveInfo res = cameraApps.get(0);
		intent.setClassName(res.activityInfo.packageName,
				res.activityInfo.name);

		// Photos shoot save to folder DCIM/Camera
		String path = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).toString();

		// File named after the current time: yyyyMMdd_HHmmss.jpg
		path += "/Camera/";
		// Locale.US keeps the timestamp digits ASCII whatever the device locale is.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US)
				.format(new Date());
		photoPath = path + timeStamp + ".jpg";
		String photoName = timeStamp + ".jpg";
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.TITLE, photoName);
		// TITLE holds only the file name, while DATA holds the full path under DCIM/Camera.
		values.put(MediaStore.Images.Media.DATA, photoPath);

		// register the photo in the media store and let the camera write to it
		photoUri = getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		// The camera is told to write into the media-store entry just inserted.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);

	}

	public void onClickCollageButton(View v) {
	}

	public void onClickMoreButton(View v) {
	}

	/**
	 * Returns the result's data uri, or the uri given to the camera when the
	 * result carries no data.
	 */
	private Uri getResultUri(Intent data, boolean isVideo) {
		// Starts from photoUri, so a missing result intent yields the camera target. Otherwise the
		// result's data Uri is returned, which may itself be null.
		Uri imgPath = photoUri;
		try {
			if (data == null) {
				return photoUri;
			} else {
				imgPath = data.getData();
			}

		} catch (Exception e) {
			return imgPath;
		}
		return imgPath;
	}

	private String getRealPathFromURI(Intent data, String photoPathIfError,
			boolean isVideo) {
		// Resolves the result's content Uri, or photoUri when there is no intent, to its DATA
		// column path.
		Uri contentUri = null;
		String res;
		Cursor cursor = null;
		try {
			if (data == null) {
				contentUri = photoUri;
			} else {
				contentUri = data.getData();
			}
			// The image and video DATA constants name the same column, so looking up the index by
			// the image constant works for both projections.
			String[] proj = { MediaStore.Images.Media.DATA };
			if (isVideo) {
				proj = new String[] { MediaStore.Video.Media.DATA };
			}
			cursor = getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			res = cursor.getString(column_index);
		} catch (Exception e) {
			// Any failure, such as a null cursor, a missing column or an empty cursor where
			// getString throws, returns the caller's fallback path; the finally block still closes
			// the cursor.
			return photoPathIfError;
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return res;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Cancelled or failed results skip navigation but still reach the superclass call below.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_PICK_IMAGE:
				passFilePathToDisplayActivity(data);
				break;

			case REQUEST_CODE_TAKE_PHOTO:
				Uri mUri = getResultUri(data, false);
				String filePath = getRealPathFromURI(data, photoPath, false);
				// A null path or Uri means there is nothing to open, so no screen is started.
				if (filePath == null || mUri == null) {
					return;
				}
				Intent intent = new Intent(this, DisplayingActivity.class);
				intent.putExtra(EXTRA_FILE_PATH, filePath);
				startActivity(intent);
				break;

			default:
				break;
			}
		}
		// The superclass passes the result to the billing helper, so purchase-flow results are
		// handled there.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void passFilePathToDisplayActivity(Intent data) {

		String filePath = null;
		// A picker result without a data Uri cannot be resolved, so a toast is shown instead.
		if (data.getData() == null) {
			AppUtil.showLongToast(R.string.cant_load_image);
			return;
		} else {
			
			Uri selectedImageURI = data.getData();
			String selectedImagePath;
			String fileScheme = selectedImageURI.getScheme();
			// A content Uri is resolved through the media store's DATA column; a file Uri already
			// holds the path.
			if (fileScheme.equals(ContentResolver.SCHEME_CONTENT)) {

				String[] filePathColumn = { MediaStore.Images.Media.DATA };
	
				Cursor cursor = getContentResolver().query(selectedImageURI,
						filePathColumn, null, null, null);
				if(cursor == null){
					AppUtil.showLongToast(R.string.cant_load_image);
					return;
				}
				int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
				// If the cursor is empty or lacks the column, selectedImagePath becomes null and
				// the toast path below is taken.
				selectedImagePath = cursor.moveToFirst() && columnIndex != -1
						? cursor.getString(columnIndex) : null;
				cursor.close();
				if (selectedImagePath == null) {
					AppUtil.showLongToast(R.string.cant_load_image);
					return;
				}
				filePath = selectedImagePath;
			}else if(fileScheme.equals(ContentResolver.SCHEME_FILE)){
				filePath = selectedImageURI.getPath();
			} else {
				// Any other scheme has no local path to hand over.
				AppUtil.showLongToast(R.string.cant_load_image);
				return;
			}
		}
		Intent intent = new Intent(MainActivity.this, DisplayingActivity.class);
		intent.putExtra(EXTRA_FILE_PATH, filePath);
		startActivity(intent);
	}
}
