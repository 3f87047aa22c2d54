/*
 * Drives the editor's save, share, Instagram, Unlock Pro and echo-background features under
 * Robolectric. Results are checked through decoded output files, recorded intents, media store
 * rows, toasts, dialogs and static flags on WorkSpace and UnlockProActivity. Purchases are granted
 * with IabHelper.markOwned before the editor opens, so the editor sees them from its start. Unpaid
 * purchase attempts end with a billing-unavailable log entry and leave the unpaid state in place.
 * The pixel helpers read the workspace's first child background bitmap, or a saved file, and count
 * colours against fixed channel thresholds.
 */
package com.valnovio.squareimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.valnovio.squareimage.gui.DisplayingActivity;
import com.valnovio.squareimage.gui.UnlockBlurDialog;
import com.valnovio.squareimage.gui.UnlockProActivity;
import com.valnovio.squareimage.gui.UnlockProDialog;
import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.gui.collage.EchoBGFragment;
import com.valnovio.squareimage.util.IabHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

/** Save, share and Instagram, the watermark, Unlock Pro and the echo background. */
public class SaveAndPurchaseTest extends AppTestCase {

	/** Grey pixels in the saved image's bottom-right corner (white photo there), where the watermark goes. */
	private static int watermarkPixels(String path) {
		// Samples every second pixel in both directions over the bottom ninth and right third. For
		// an image 900 wide, that is rows from h − 100 and columns 600 to 898: 50 × 150 = 7500
		// samples. A green value under 150 counts as non-white.
		Bitmap saved = BitmapFactory.decodeFile(path);
		int w = saved.getWidth(), h = saved.getHeight(), grey = 0;
		for (int y = h - w / 9; y < h; y += 2)
			for (int x = w * 2 / 3; x < w; x += 2)
				grey += Color.green(saved.getPixel(x, y)) < 150 ? 1 : 0;
		return grey;
	}

	/** Pixels of the echo background's middle row that blend the photo's colour with its white half. */
	private static int blendedPixels() {
		// Casts the background, so this only works while the echo background is a BitmapDrawable.
		Bitmap bg = ((BitmapDrawable) WorkSpace.workLayer.getChildAt(0).getBackground()).getBitmap();
		int blended = 0;
		for (int x = 0; x < bg.getWidth(); x++) {
			int g = Color.green(bg.getPixel(x, bg.getHeight() / 2));
			// Green between 20 and 235 is neither the pure red half (green 0) nor the white half
			// (green 255), so only mixed pixels count.
			blended += g > 20 && g < 235 ? 1 : 0;
		}
		return blended;
	}

	private static boolean backgroundIsBlue() {
		Bitmap bg = ((BitmapDrawable) WorkSpace.workLayer.getChildAt(0).getBackground()).getBitmap();
		// Samples an eighth of the way in, on the middle row, inside the photo's left half.
		int left = bg.getPixel(bg.getWidth() / 8, bg.getHeight() / 2);
		return Color.blue(left) > 200 && Color.red(left) < 60;
	}

	private DisplayingActivity editor(String name) throws Exception {
		// An 800 by 600 photo, so the square output has to be fitted, not copied.
		return openEditor(writePhoto(name, 800, 600, Color.RED));
	}

	private static View echoButton(Activity editor) {
		// The fifth button of the bottom bar; Layers is the fourth.
		return ((ViewGroup) editor.findViewById(R.id.linearLayoutBottomButtonBar)).getChildAt(4);
	}

	private void clickDialogButton(int which) {
		// Presses a button on the most recently shown dialog, then lets queued work run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		runTasks();
	}

	/** Opens the echo panel (blurbg owned) and presses its Import picture button. */
	private DisplayingActivity pressImportInEchoPanel() throws Exception {
		// Ownership is granted before the editor opens, so the echo panel opens without the
		// purchase offer.
		IabHelper.markOwned("blurbg");
		DisplayingActivity editor = editor("echo.jpg");
		echoButton(editor).performClick();
		runTasks();
		View panel = ((EchoBGFragment) WorkSpace.currentView).getView();
		((ViewGroup) panel.findViewById(R.id.seekBarEcho).getParent()).getChildAt(1).performClick();
		return editor;
	}

	@Test
	public void saveWritesTheFullSizeCollageWithWatermarkAndAddsItToTheMediaStore() throws Exception {
		DisplayingActivity editor = editor("save.jpg");
		editor.findViewById(R.id.button_save_image).performClick();
		runTasks();
		String path = editor.getProcessedImageFilePath();
		Bitmap saved = BitmapFactory.decodeFile(path);
		// The output is maxImageSize square even though the photo is 800 by 600.
		assertEquals(editor.maxImageSize, saved.getWidth());
		assertEquals(editor.maxImageSize, saved.getHeight());
		assertEquals("Image saved to " + path, ShadowToast.getTextOfLatestToast());
		// A media store row for the saved path, with its MIME type, shows that the file was
		// registered there.
		Cursor row = editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.MIME_TYPE }, MediaStore.Images.Media.DATA + "=?",
				new String[] { path }, null);
		assertTrue(row.moveToFirst());
		assertEquals("image/jpeg", row.getString(0));
		assertTrue(watermarkPixels(path) > 50);
		// Saving alone opens no other activity.
		assertNull(shadowOf(editor).getNextStartedActivity());
	}

	@Test
	public void shareAndInstagramSaveThenOfferTheFileInAChooser() throws Exception {
		DisplayingActivity editor = editor("share.jpg");
		// The output path is known before any save, so the file can be checked after the share.
		File file = new File(editor.getProcessedImageFilePath());
		editor.findViewById(R.id.button_share_image).performClick();
		runTasks();
		// Sharing writes the file first.
		assertTrue(file.exists());
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
		// No target package, so the chooser may offer any app that accepts the image.
		assertNull(share.getPackage());

		editor.findViewById(R.id.button_instagram_image).performClick();
		runTasks();
		// The Instagram button also goes through a chooser, but its inner intent names the app's
		// package and adds a caption.
		share = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.instagram.android", share.getPackage());
		assertEquals("#ValnoVio", share.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(file), share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void nothingIsSavedOrSharedFromAGridWithAnEmptyCellOrToAPathThatCantBeWritten() throws Exception {
		DisplayingActivity editor = editor("empty.jpg");
		ImageButton twoCells = new ImageButton(editor);
		// Tag 1 selects a grid with a second cell, which stays empty because only one photo was
		// given.
		twoCells.setTag(1);
		editor.onButtonGridItem(twoCells);
		editor.findViewById(R.id.button_save_image).performClick();
		editor.findViewById(R.id.button_share_image).performClick();
		runTasks();
		// Both save and share are refused, and the toast reflects the last refusal.
		assertEquals("Can't save square image with empty!", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(editor.getProcessedImageFilePath()).exists());
		assertNull(shadowOf(editor).getNextStartedActivity());

		ImageButton oneCell = new ImageButton(editor);
		// Tag 0 returns to a one-cell grid, so the collage itself can be saved again.
		oneCell.setTag(0);
		editor.onButtonGridItem(oneCell);
		// The path is inside a directory that doesn't exist, so writing the file fails.
		String path = editor.getProcessedImageFilePath() + ".missing/out.jpg";
		editor.setProcessedImageFilePath(path);
		editor.findViewById(R.id.button_share_image).performClick();
		runTasks();
		assertEquals("Can't save image to " + path, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivity());
		// The failed write leaves no media store row.
		assertEquals(0, editor.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
				MediaStore.Images.Media.DATA + "=?", new String[] { path }, null).getCount());
	}

	@Test
	public void unlockProUnpaidRunsThePurchaseFlowAndKeepsTheButtonAndWatermark() throws Exception {
		DisplayingActivity editor = editor("unpaid.jpg");
		View unlock = editor.findViewById(R.id.btnUnlockPro);
		assertEquals(View.VISIBLE, unlock.getVisibility());
		unlock.performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof UnlockProDialog);
		// The positive button starts the purchase, which fails at once because billing is
		// unavailable under test.
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Billing is not available.", ShadowLog.getLogsForTag("UnlockProActivity").get(0).msg);
		assertTrue(UnlockProActivity.isWatermark);
		// The watermark flag and the Unlock Pro button both stay as before.
		assertEquals(View.VISIBLE, unlock.getVisibility());
	}

	@Test
	public void ownedRemoveWatermarkHidesUnlockProAndSavesWithoutWatermarkInTheFormatOfTheName() throws Exception {
		IabHelper.markOwned("removewatermark");
		DisplayingActivity editor = editor("paid.png");
		assertEquals(View.GONE, editor.findViewById(R.id.btnUnlockPro).getVisibility());
		editor.findViewById(R.id.button_save_image).performClick();
		runTasks();
		String path = editor.getProcessedImageFilePath();
		assertEquals(0, watermarkPixels(path));
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Reads only the header, enough to learn the encoded format without decoding the pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// The format follows the file name's extension, here PNG.
		assertEquals("image/png", options.outMimeType);
	}

	@Test
	public void echoUnpaidOffersTheBlurPurchaseWhichEndsUnpaid() throws Exception {
		DisplayingActivity editor = editor("echo0.jpg");
		// the first launch offers it once
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof UnlockBlurDialog);
		// Clears the recorded dialogs, so the next check sees a dialog raised by the Echo button
		// itself.
		ShadowAlertDialog.reset();
		echoButton(editor).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof UnlockBlurDialog);
		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals("Billing is not available.", ShadowLog.getLogsForTag("UnlockProActivity").get(0).msg);
		assertFalse(UnlockProActivity.isBuyBlur);
		echoButton(editor).performClick();
		// With the purchase failed, the Echo button neither turns the echo on nor opens a panel.
		assertFalse(WorkSpace.isEchoBG);
		assertNull(WorkSpace.currentView);
	}

	@Test
	public void echoOwnedBlursThePhotoBehindTheGridImportsAnAlbumPictureAndTurnsOff() throws Exception {
		DisplayingActivity editor = pressImportInEchoPanel();
		assertTrue(WorkSpace.isEchoBG);
		int blended = blendedPixels();
		assertTrue(blended >= 5);
		SeekBar slider = (SeekBar) ((EchoBGFragment) WorkSpace.currentView).getView().findViewById(R.id.seekBarEcho);
		slider.setProgress(30);
		assertEquals(30, WorkSpace.echoValue);
		// Raising the slider to 30 widens the blend, giving at least six more mixed pixels on the
		// middle row.
		assertTrue(blendedPixels() > blended + 5);

		clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		// The album request's code, which tells its result apart from the camera's.
		assertEquals(2304, request.requestCode);
		Uri blue = insertIntoMediaStore(writePhoto("blue.jpg", 800, 600, Color.BLUE));
		// Answers the album request with a blue photo from the media store.
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(blue));
		runTasks();
		assertTrue(backgroundIsBlue());
		// The echo panel stays open after an import.
		assertTrue(WorkSpace.currentView instanceof EchoBGFragment);

		// Echo closes the panel, then turns the echo off
		echoButton(editor).performClick();
		// With the panel open, the first click only closes it, and the second turns the echo off.
		assertNull(WorkSpace.currentView);
		echoButton(editor).performClick();
		assertFalse(WorkSpace.isEchoBG);
		// Turning the echo off removes the bitmap background.
		assertFalse(WorkSpace.workLayer.getChildAt(0).getBackground() instanceof BitmapDrawable);
	}

	@Test
	public void echoCameraImportUsesThePhotoTheCameraWroteAndACancelChangesNothing() throws Exception {
		DisplayingActivity editor = pressImportInEchoPanel();
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		// Without a camera app, a toast explains the problem and no request is started.
		assertEquals(editor.getString(R.string.no_camera_app), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivityForResult());

		installCameraApp();
		((ViewGroup) WorkSpace.currentView.getView().findViewById(R.id.seekBarEcho).getParent()).getChildAt(1).performClick();
		clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
		ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(2305, request.requestCode);
		// A cancelled capture leaves the background unchanged.
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
		runTasks();
		assertFalse(backgroundIsBlue());

		// The camera is told to write to this URI. The test writes the blue photo there, then
		// reports success with no data intent, so the app must read the URI it supplied.
		Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		OutputStream out = editor.getContentResolver().openOutputStream(output);
		Files.copy(writePhoto("shot.jpg", 800, 600, Color.BLUE).toPath(), out);
		out.close();
		shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, null);
		runTasks();
		assertTrue(backgroundIsBlue());
		assertTrue(WorkSpace.currentView instanceof EchoBGFragment);
		echoButton(editor).performClick();
		// As with the album import, the panel stays open until the Echo button closes it.
		assertNull(WorkSpace.currentView);
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void echoBackgroundIsOneBlurredCopyOfThePhotoOnADenseScreen() throws Exception {
		IabHelper.markOwned("blurbg");
		DisplayingActivity editor = editor("dense.jpg");
		View collage = ((ViewGroup) editor.findViewById(R.id.linearLayoutBottomButtonBar)).getChildAt(0);
		collage.performClick();
		runTasks();
		((SeekBar) ((Fragment) WorkSpace.currentView).getView().findViewById(R.id.seekBarBorder)).setProgress(50);
		// Clicking the collage button again closes its panel before the echo is turned on.
		collage.performClick();
		echoButton(editor).performClick();
		runTasks();
		assertTrue(WorkSpace.isEchoBG);
		// the photo is red on the left, white on the right: along the top border the colour changes once
		Bitmap drawn = Bitmap.createBitmap(WorkSpace.width, WorkSpace.height, Bitmap.Config.ARGB_8888);
		WorkSpace.workLayer.draw(new Canvas(drawn));
		int changes = 0;
		boolean red = true;
		for (int x = 0; x < drawn.getWidth(); x++) {
			boolean r = Color.green(drawn.getPixel(x, WorkSpace.height / 50)) < 128;
			// Counts switches between red (green < 128) and not red, starting from red. Red then
			// white gives 1, while a repeated copy such as red, white, red, white gives 3.
			changes += r != red ? 1 : 0;
			red = r;
		}
		assertEquals(1, changes);
	}
}
