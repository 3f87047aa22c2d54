/*
 * Checks how photos reach the editor and how the editor is left. MainActivity is built and driven
 * through its buttons. Gallery is answered through pickInGallery; Camera needs installCameraApp
 * and a photo written to the requested output. Shares from other apps go straight to
 * DisplayingActivity through share. Tests check the extras passed, the toasts shown, whether an
 * activity finished, and what Robolectric's shadows record once runTasks has let the editor
 * settle.
 */
package com.valnovio.squareimage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.valnovio.squareimage.gui.DisplayingActivity;
import com.valnovio.squareimage.gui.MainActivity;
import com.valnovio.squareimage.gui.UnlockBlurDialog;
import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.gui.collage.GridFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/** The home screen's buttons, sharing into the app, Back and Up. */
public class HomeAndNavigationTest extends AppTestCase {

	private MainActivity home() {
		// setup takes the activity through create, start and resume; runTasks then lets any
		// loading it started finish.
		MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
		runTasks();
		return home;
	}

	/** Presses Gallery and answers the chooser as the gallery app would; returns what was started next. */
	private Intent pickInGallery(MainActivity home, Intent result) {
		home.findViewById(R.id.imageButtonHomeGallery).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(home).getNextStartedActivityForResult();
		// Clearing the started queue leaves only what the result handler starts, so the return
		// value is null when the home screen opened nothing.
		shadowOf(home).clearNextStartedActivities();
		// Gallery starts a chooser that wraps the real request in EXTRA_INTENT; the test checks
		// that request asks for content of any image type.
		Intent asked = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_GET_CONTENT, asked.getAction());
		assertEquals("image/*", asked.getType());
		shadowOf(home).receiveResult(pick.intent, Activity.RESULT_OK, result);
		runTasks();
		return shadowOf(home).getNextStartedActivity();
	}

	private DisplayingActivity share(Uri stream) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
		// A null stream sends a share with no EXTRA_STREAM at all.
		if (stream != null) {
			send.putExtra(Intent.EXTRA_STREAM, stream);
		}
		DisplayingActivity editor = Robolectric.buildActivity(DisplayingActivity.class, send).setup().get();
		runTasks();
		return editor;
	}

	private static void assertLeftHalfRed(Bitmap cell) {
		int left = cell.getPixel(cell.getWidth() / 4, cell.getHeight() / 2);
		// Red above 200 and green below 60 at the left-half centre, loose enough to allow for JPEG
		// colour shifts.
		assertTrue(Color.red(left) > 200 && Color.green(left) < 60);
	}

	private static String text(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	@Test
	public void galleryPickOfContentOrFilePhotoOpensTheEditorWithIt() throws Exception {
		File photo = writePhoto("picked.jpg", 400, 300, Color.RED);
		MainActivity home = home();

		Intent editor = pickInGallery(home, new Intent().setData(insertIntoMediaStore(photo)));
		assertEquals(DisplayingActivity.class.getName(), editor.getComponent().getClassName());
		// A content URI is mapped back to the file path through its media store row, while a file
		// URI gives its path directly; both reach the editor as filePath.
		assertEquals(photo.getAbsolutePath(), editor.getStringExtra("filePath"));

		editor = pickInGallery(home, new Intent().setData(Uri.fromFile(photo)));
		assertEquals(photo.getAbsolutePath(), editor.getStringExtra("filePath"));
	}

	@Test
	public void galleryResultWithoutUsablePhotoShowsCantLoadImageAndStaysHome() throws Exception {
		MainActivity home = home();
		// Each result fails a different step of turning the pick into a path, and each must end
		// with the same toast while the home screen stays open.
		Intent[] results = { new Intent(), // no data
				new Intent().setData(Uri.parse("content://no.such.provider/images/1")), // null cursor
				new Intent().setData(Uri.parse("content://media/external/images/media/999")), // no row
				new Intent().setData(pathlessUri(writePhoto("nopath.jpg", 40, 40, Color.RED))), // no _data
				new Intent().setData(Uri.parse("http://example.com/photo.jpg")) }; // another scheme
		for (Intent result : results) {
			// Reset so each pass checks only the toast from its own result.
			ShadowToast.reset();
			assertNull(pickInGallery(home, result));
			assertEquals(text(R.string.cant_load_image), ShadowToast.getTextOfLatestToast());
			assertFalse(home.isFinishing());
		}
	}

	@Test
	public void cameraShotGoesToTheMediaStoreRowAndOpensTheEditor() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		home.findViewById(R.id.imageButtonHomeCamera).performClick();
		// With no camera app yet, pressing Camera only shows a toast.
		assertEquals(text(R.string.no_camera_app), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivityForResult());

		installCameraApp();
		Intent open = null;
		// the second time, the system puts the home screen away while the camera app is in front
		for (boolean recreated : new boolean[] { false, true }) {
			home.findViewById(R.id.imageButtonHomeCamera).performClick();
			ShadowActivity.IntentForResult shoot = shadowOf(home).getNextStartedActivityForResult();
			assertEquals("com.example.camera.Shoot", shoot.intent.getComponent().getClassName());
			Uri output = shoot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			// the camera app writes the photo where it was told to
			File taken = writePhoto("taken.jpg", 640, 480, Color.RED);
			OutputStream out = home.getContentResolver().openOutputStream(output);
			Files.copy(taken.toPath(), out);
			out.close();
			if (recreated) {
				// recreate replaces the activity, so the new instance receives the result of a
				// capture the old one started.
				home = controller.recreate().get();
			}
			shadowOf(home).receiveResult(shoot.intent, Activity.RESULT_OK, null);

			open = shadowOf(home).getNextStartedActivity();
			String path = open.getStringExtra("filePath");
			// The path must end in DCIM/Camera with a name of 8 digits, an underscore, 6 digits
			// and .jpg.
			assertTrue(path, path.matches(".*/DCIM/Camera/\\d{8}_\\d{6}\\.jpg"));
		}
		Robolectric.buildActivity(DisplayingActivity.class, open).setup();
		runTasks();
		// The editor opened from the last path shows the written photo, red on its left half.
		assertLeftHalfRed(WorkSpace.imageBitmaps[0]);
	}

	@Test
	public void imageSharedByAnotherAppOpensTheEditorWithIt() throws Exception {
		Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg");
		// ACTION_SEND of a JPEG resolves to the editor through the manifest.
		ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(send, 0);
		assertEquals(DisplayingActivity.class.getName(), target.activityInfo.name);

		File photo = writePhoto("shared.jpg", 500, 500, Color.RED);
		DisplayingActivity editor = share(insertIntoMediaStore(photo));
		assertFalse(editor.isFinishing());
		assertEquals(photo.getAbsolutePath(), editor.getOriginalImageFilePath());
		assertLeftHalfRed(WorkSpace.imageBitmaps[0]);
		// The processed file goes into the Pictures folder, named shared followed by a number.
		assertTrue(editor.getProcessedImageFilePath().matches(".*/Pictures/shared\\d+\\.jpg"));
	}

	@Test
	public void unusableSharedStreamShowsCantLoadImageAndFinishes() {
		// A missing stream, a scheme that is neither content nor file, and a media row that does
		// not exist must each end with the cant-load toast, a finishing editor and no photo in
		// cell 0.
		Uri[] streams = { null, Uri.parse("http://example.com/a.jpg"),
				Uri.parse("content://media/external/images/media/999") };
		for (Uri stream : streams) {
			ShadowToast.reset();
			DisplayingActivity editor = share(stream);
			assertTrue(editor.isFinishing());
			assertEquals(text(R.string.cant_load_image), ShadowToast.getTextOfLatestToast());
			assertNull(WorkSpace.imageBitmaps[0]);
		}
	}

	@Test
	public void sharedFileNameWithoutExtensionShowsWrongFilenameAndFinishes() throws Exception {
		// The name has no dot; the editor refuses it with wrong_filename and sets no processed
		// path.
		File photo = writePhoto("noextension", 200, 200, Color.RED);
		DisplayingActivity editor = share(Uri.fromFile(photo));
		assertTrue(editor.isFinishing());
		assertEquals(text(R.string.wrong_filename), ShadowToast.getTextOfLatestToast());
		assertNull(editor.getProcessedImageFilePath());
	}

	@Test
	public void buyBlurDialogShowsOnTheFirstEditorLaunchOnly() throws Exception {
		File photo = writePhoto("first.jpg", 300, 300, Color.RED);
		openEditor(photo);
		// Exactly one dialog, the blur offer, shows on the first launch; after the reset, neither
		// another openEditor nor a share shows one.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
		assertTrue(ShadowDialog.getLatestDialog() instanceof UnlockBlurDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		ShadowDialog.reset();
		openEditor(photo);
		share(Uri.fromFile(photo));
		assertTrue(ShadowDialog.getShownDialogs().isEmpty());
	}

	@Test
	public void backAndUpCloseAnOpenPanelElseLeaveTheEditor() throws Exception {
		File photo = writePhoto("back.jpg", 300, 300, Color.RED);
		for (boolean up : new boolean[] { false, true }) {
			DisplayingActivity editor = openEditor(photo);
			// fragment_continer hosts the panel; its visibility and fragment are checked after
			// each press.
			View panel = editor.findViewById(R.id.fragment_continer);
			((ViewGroup) editor.findViewById(R.id.linearLayoutBottomButtonBar)).getChildAt(0).performClick();
			runTasks();
			assertTrue(WorkSpace.isShowFrag);
			assertTrue(editor.getSupportFragmentManager().findFragmentById(R.id.fragment_continer) instanceof GridFragment);

			for (int press = 0; press < 2; press++) {
				if (up) {
					// Up is sent as the home menu item; clickMenuItem returns true when the
					// activity handled it.
					assertTrue(shadowOf(editor).clickMenuItem(android.R.id.home));
				} else {
					editor.onBackPressed();
				}
				runTasks();
				// the first press closes the panel, the second leaves the editor
				assertFalse(WorkSpace.isShowFrag);
				assertEquals(View.GONE, panel.getVisibility());
				assertNull(editor.getSupportFragmentManager().findFragmentById(R.id.fragment_continer));
				assertEquals(press == 1, editor.isFinishing());
			}
		}
	}

	@Test
	public void collageAndMoreButtonsAreWiredAndStartNothing() {
		MainActivity home = home();
		// performClick returns true only when a click listener is set, so both buttons are wired,
		// yet nothing is started and the home screen stays open.
		assertTrue(home.findViewById(R.id.imageButtonHomeCollage).performClick());
		assertTrue(home.findViewById(R.id.imageButtonHomeMore).performClick());
		runTasks();
		assertNull(shadowOf(home).getNextStartedActivity());
		assertFalse(home.isFinishing());
	}
}
