/*
 * Gives every app test the same starting point before it runs. resetAppState registers the media
 * provider and sends AsyncTasks to a paused executor. It also puts the editor's static WorkSpace
 * fields and the purchase flags back to their defaults. Tests then build inputs with writePhoto,
 * insertIntoMediaStore or pathlessUri and open the editor through openEditor. They call runTasks
 * after any action that queues background work, because nothing queued runs until then.
 * editorController keeps the last editor's controller so a test can drive its lifecycle
 * afterwards.
 */
package com.valnovio.squareimage;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import com.android.providers.media.MediaProvider;
import com.valnovio.squareimage.gui.DisplayingActivity;
import com.valnovio.squareimage.gui.UnlockProActivity;
import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.util.IabHelper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the app's tests: the host's media store is the stand-in, the editor's shared state
 * starts fresh, nothing is bought, and AsyncTasks run when runTasks() says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
	/**
	 * Receives every AsyncTask once overrideExecutor has run; queued tasks wait here until
	 * runTasks drains it, so each test decides exactly when background work happens.
	 */
	protected PausedExecutorService taskExecutor;
	/** The controller of the editor openEditor opened last, to take it through its lifecycle. */
	protected ActivityController<DisplayingActivity> editorController;

	@Before
	public void resetAppState() {
		// Registered again before each test so that content URIs under the media authority resolve
		// to a provider inside the test host.
		Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
		taskExecutor = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(taskExecutor);
		// Static fields outlive a single test in the same JVM, so every value the editor reads at
		// start is reset here; a value left over from one test would change what the next one
		// sees.
		IabHelper.clearOwned();
		UnlockProActivity.isWatermark = false;
		UnlockProActivity.isBuyBlur = false;
		WorkSpace.currentView = null;
		WorkSpace.currentStickerImageView = null;
		WorkSpace.isShowFrag = false;
		WorkSpace.isKeyBoard = false;
		WorkSpace.isShadow = false;
		WorkSpace.isEchoBG = false;
		WorkSpace.echoBGBitmap = null;
		WorkSpace._gridNumber = 0;
		WorkSpace.lineThinkness = 0;
		WorkSpace.cornerRadius = 0;
		WorkSpace.shadowSize = 0;
		WorkSpace.bgColorNum = 0;
		// -1 is the value for no choice: other tests see bgImageNum and bgColorNum drop to -1 when
		// the other kind of background replaces them.
		WorkSpace.bgImageNum = -1;
		WorkSpace.borderImageNum = -1;
	}

	/** Runs the AsyncTasks and main looper work until none is left. */
	protected void runTasks() {
		// Loops because a task can post to the main looper and a looper message can queue a new
		// task, so one pass of each could leave work behind; it stops once the executor is empty
		// after an idle.
		do {
			taskExecutor.runAll();
			shadowOf(Looper.getMainLooper()).idle();
		} while (taskExecutor.hasQueuedTasks());
	}

	/** A JPEG photo of w x h in the public DCIM folder: left half the colour, right half white. */
	protected static File writePhoto(String name, int w, int h, int color) throws IOException {
		// Lives under the public DCIM/Camera folder; mkdirs lets the first call create it.
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		bmp.eraseColor(Color.WHITE);
		Canvas canvas = new Canvas(bmp);
		// Clipping to the left half before drawColor colours only x < w/2, so an 800-wide photo is
		// coloured on columns 0 to 399; tests tell how a photo is oriented by which half holds the
		// colour.
		canvas.clipRect(0, 0, w / 2, h);
		canvas.drawColor(color);
		FileOutputStream out = new FileOutputStream(file);
		// Saved as JPEG at quality 95, so colours come back close but not exact, and tests compare
		// them within a tolerance.
		bmp.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		return file;
	}

	/** Adds the file to the media store, as the gallery app would have. */
	protected static Uri insertIntoMediaStore(File file) {
		ContentValues values = new ContentValues();
		// Only the _data path is set, so the new row maps a content URI straight back to the file
		// path that the app code looks up.
		values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
		return RuntimeEnvironment.getApplication().getContentResolver()
				.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/** A photo app's provider that serves files by their path but, like many, has no _data column. */
	public static class PathlessProvider extends MediaProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Returns only a display-name column, whatever projection is asked for, so a lookup
			// through _data finds nothing and the caller has to open the stream instead.
			MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME });
			cursor.addRow(new Object[] { uri.getLastPathSegment() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}
	}

	/** The file as PathlessProvider serves it. */
	protected static Uri pathlessUri(File file) {
		// Registering the provider on each call makes the authority resolvable; the URI is the
		// authority followed directly by the absolute path, which already starts with a slash.
		Robolectric.setupContentProvider(PathlessProvider.class, "pathless");
		return Uri.parse("content://pathless" + file.getAbsolutePath());
	}

	/** Registers a camera app for ACTION_IMAGE_CAPTURE, as the host would have one. */
	protected static void installCameraApp() {
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "com.example.camera";
		camera.activityInfo.name = "com.example.camera.Shoot";
		// Until this runs, the package manager resolves nothing for image capture; the tests rely
		// on that to see the no-camera message first.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
	}

	/** Opens the editor on the photo as the home screen does, with its tasks run. */
	protected DisplayingActivity openEditor(File photo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayingActivity.class);
		// The filePath extra is what the editor loads the photo from; runTasks then lets the
		// editor's loading tasks finish, so the returned activity already holds the image.
		intent.putExtra("filePath", photo.getAbsolutePath());
		editorController = Robolectric.buildActivity(DisplayingActivity.class, intent).setup();
		DisplayingActivity activity = editorController.get();
		runTasks();
		return activity;
	}
}
