/*
 * Drives the editor's collage features through its real views: bottom-bar buttons, the grid
 * panel's pagers and sliders, and synthetic touch events sent to WorkSpace.workLayer. chooseGrid
 * picks grids by number, taking numbers below 256 from the normal pager and the rest from the
 * fancy one. touch takes positions as fractions of the square layer's side and turns them into
 * pixels. Its clock only moves forward, so gestures stay in order. Results are read back from
 * WorkSpace's static bitmaps and from each cell's image matrix and margins.
 */
package com.valnovio.squareimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.valnovio.squareimage.gui.DisplayingActivity;
import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.gui.collage.CustomImageView;
import com.valnovio.squareimage.gui.collage.FuncyImageView;
import com.valnovio.squareimage.gui.collage.GridFragment;
import com.valnovio.squareimage.gui.collage.GridImagesViewFancy;
import com.valnovio.squareimage.gui.collage.GridImagesViewSimple;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/** The collage panel, filling cells, pan/zoom/line drags and rotation in the editor. */
public class CollageTest extends AppTestCase {
	private DisplayingActivity editor;
	/**
	 * The layer's side in pixels, read once the editor is open; touch and the margin checks scale
	 * fractions by it.
	 */
	private int side;
	/**
	 * Event time in milliseconds, advanced 100 per touch; doubleTap depends on taps 100 ms apart
	 * counting as a double tap, so tests add 1000 between gestures that must stay separate.
	 */
	private long time;

	@Before
	public void open() throws Exception {
		editor = openEditor(writePhoto("collage.jpg", 800, 600, Color.RED));
		side = WorkSpace.width;
	}

	private View bar(int i) {
		// Child 0 of the bottom bar is the Collage button and child 1 the rotate button, as the
		// tests use them.
		return ((ViewGroup) editor.findViewById(R.id.linearLayoutBottomButtonBar)).getChildAt(i);
	}

	private View panel() {
		// Only valid while a panel is open, since currentView is null once the panel closes.
		return ((Fragment) WorkSpace.currentView).getView();
	}

	/** Opens the Collage panel, pages to grid n, taps its button and closes the panel. */
	private void chooseGrid(int n) {
		bar(0).performClick();
		runTasks();
		ViewGroup fancy = (ViewGroup) panel().findViewById(R.id.relativeLayoutGridFancy);
		// For example, grid 3 sits on the normal pager at page 3 / 6 = 0, while grid 311 uses the
		// fancy pager (the last child of its layout) at page (311 mod 256) / 6 = 9.
		ViewPager pager = (ViewPager) (n < 256 ? panel().findViewById(R.id.viewPagerGridNormal)
				: fancy.getChildAt(fancy.getChildCount() - 1));
		pager.setCurrentItem(n % 256 / 6, false);
		runTasks();
		// Each grid button carries its grid number as its tag, so the lookup finds it on the
		// current page; the drawable check confirms the page has drawn the button's icon before
		// the click.
		ImageButton button = (ImageButton) pager.findViewWithTag(n);
		assertNotNull(button.getDrawable());
		button.performClick();
		// Pressing Collage a second time closes the panel, so later touches reach the layer.
		bar(0).performClick();
		runTasks();
	}

	/** Sends one touch to the work layer; xy holds the pointers' coordinates as fractions of its side. */
	private void touch(int action, float... xy) {
		// xy holds x, y pairs, so four numbers give two pointers, with ids 0 and 1.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i] * side;
			coords[i].y = xy[2 * i + 1] * side;
		}
		time += 100;
		// Every event has down time 0 and a rising event time; for example, (0.2, 0.5) on a
		// 1000-pixel side becomes the point (200, 500).
		WorkSpace.workLayer.dispatchTouchEvent(MotionEvent.obtain(0, time, action, n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Two fingers down at (x0, y0) and (x1, y1), moved to (x2, y2) and (x3, y3), then lifted. */
	private void twoFingers(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
		touch(MotionEvent.ACTION_DOWN, x0, y0);
		// The second pointer goes down at its own point while the first stays put, so the
		// following move spreads or turns the pair.
		touch(MotionEvent.ACTION_POINTER_2_DOWN, x0, y0, x1, y1);
		touch(MotionEvent.ACTION_MOVE, x2, y2, x3, y3);
		touch(MotionEvent.ACTION_POINTER_2_UP, x2, y2, x3, y3);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	private void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	private AlertDialog doubleTap(float x, float y) {
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		tap(x, y);
		tap(x, y);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null when no new dialog appeared, which is how tests show that a point hit no
		// cell.
		return dialog == before ? null : dialog;
	}

	/** Double taps (x, y), chooses Photo Album and answers with the photo; returns the request code. */
	private int fillFromAlbum(float x, float y, Uri photo) {
		// The positive button is the Photo Album choice; the pick intent started by it is then
		// answered with RESULT_OK and the photo URI, as a gallery app would.
		doubleTap(x, y).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runTasks();
		IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
		shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
		runTasks();
		return pick.requestCode;
	}

	private View cell(int i) {
		// The cells are children of the layer's third child, and index i is cell i in grid order.
		return ((ViewGroup) WorkSpace.workLayer.getChildAt(2)).getChildAt(i);
	}

	private static float[] matrix(View cell) {
		float[] v = new float[9];
		((ImageView) cell).getImageMatrix().getValues(v);
		return v;
	}

	private static boolean isColor(Bitmap bmp, int x, int y, int color) {
		int c = bmp.getPixel(x, y);
		// Every channel must be within 60 of the wanted colour, which absorbs the shifts JPEG
		// introduces at quality 95.
		return Math.abs(Color.red(c) - Color.red(color)) < 60 && Math.abs(Color.green(c) - Color.green(color)) < 60
				&& Math.abs(Color.blue(c) - Color.blue(color)) < 60;
	}

	@Test
	public void collagePanelAppliesGridsSlidersAndClear() {
		// Grid 3 is a simple grid with three cells, grid 311 a fancy grid with two, and grid 1 has
		// two cells.
		chooseGrid(3);
		assertTrue(WorkSpace.workLayer instanceof GridImagesViewSimple);
		assertEquals(3, WorkSpace.workLayer.getImagesCount());
		chooseGrid(311);
		assertTrue(WorkSpace.workLayer instanceof GridImagesViewFancy);
		assertEquals(2, WorkSpace.workLayer.getImagesCount());
		chooseGrid(1);
		assertEquals(2, WorkSpace.workLayer.getImagesCount());

		bar(0).performClick();
		runTasks();
		assertTrue(WorkSpace.currentView instanceof GridFragment);
		((SeekBar) panel().findViewById(R.id.seekBarBorder)).setProgress(50);
		// Border progress 50 gives a line thickness of 0.05, a fraction of the side that becomes
		// cell 0's left margin in pixels; shadow progress 40 gives size 2, and corner progress 50
		// gives radius 25.
		assertEquals(0.05f, WorkSpace.lineThinkness, 1e-6);
		assertEquals((int) (0.05f * side), ((MarginLayoutParams) cell(0).getLayoutParams()).leftMargin);
		((SeekBar) panel().findViewById(R.id.seekBarShadow)).setProgress(40);
		assertEquals(2f, WorkSpace.shadowSize, 1e-6);
		assertNotNull(WorkSpace.workLayer.getChildAt(1).getBackground());
		SeekBar corner = (SeekBar) panel().findViewById(R.id.seekBarCorner);
		corner.setProgress(50);
		assertEquals(25f, WorkSpace.cornerRadius, 1e-6);

		assertNotNull(WorkSpace.imageBitmaps[0]);
		((ViewGroup) corner.getParent()).getChildAt(1).performClick();
		assertNull(WorkSpace.imageBitmaps[0]);
		assertNull(((BitmapDrawable) ((ImageView) cell(0)).getDrawable()).getBitmap());
	}

	@Test
	public void doubleTapOnACellFillsItFromAlbumOrCamera() throws Exception {
		chooseGrid(1);
		Uri blue = insertIntoMediaStore(writePhoto("blue.jpg", 600, 600, Color.BLUE));
		// Cell 1 is the right half of grid 1, so a double tap at x = 0.75 targets it, and its left
		// quarter must come out blue.
		assertEquals(4096 + 1, fillFromAlbum(0.75f, 0.5f, blue));
		Bitmap cell1 = WorkSpace.imageBitmaps[1];
		assertTrue(isColor(cell1, cell1.getWidth() / 4, cell1.getHeight() / 2, Color.BLUE));
		// The cell shows the very bitmap object stored in WorkSpace.imageBitmaps.
		assertSame(cell1, ((BitmapDrawable) ((ImageView) cell(1)).getDrawable()).getBitmap());
		// a photo app's provider without a file path column
		fillFromAlbum(0.25f, 0.5f, pathlessUri(writePhoto("yellow.jpg", 600, 600, Color.YELLOW)));
		assertTrue(isColor(WorkSpace.imageBitmaps[0], 10, 10, Color.YELLOW));

		doubleTap(0.25f, 0.5f).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		runTasks();
		// With no camera app installed, the camera choice only shows a toast and starts nothing.
		assertEquals(editor.getString(R.string.no_camera_app), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(editor).getNextStartedActivityForResult());
		installCameraApp();
		doubleTap(0.25f, 0.5f).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		runTasks();
		IntentForResult shot = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(8192, shot.requestCode);
		Bitmap green = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		green.eraseColor(Color.GREEN);
		// The camera result carries no data, so the test writes the green photo to the
		// EXTRA_OUTPUT URI the editor handed out, and the editor reads it from there.
		OutputStream out = editor.getContentResolver().openOutputStream((Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
		green.compress(Bitmap.CompressFormat.JPEG, 95, out);
		out.close();
		shadowOf(editor).receiveResult(shot.intent, Activity.RESULT_OK, null);
		assertTrue(isColor(WorkSpace.imageBitmaps[0], 10, 10, Color.GREEN));
	}

	@Test
	public void aPhotoPickedForAShapedCellCoversItsMask() throws Exception {
		chooseGrid(311);
		File file = new File(editor.getCacheDir(), "blue.png");
		Bitmap blue = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		blue.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		blue.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// A 600x400 PNG keeps its colours exact; it is picked for cell 1 by a double tap at (0.8,
		// 0.8).
		fillFromAlbum(0.8f, 0.8f, insertIntoMediaStore(file));

		// the bottom-right quarter circle's mask, and the layer as drawn
		Bitmap mask = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColor(Color.WHITE);
		((FuncyImageView) cell(1)).imageDescription.drawMask(new Canvas(mask), new RectF(0, 0, side, side), paint);
		Bitmap drawn = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		WorkSpace.workLayer.draw(new Canvas(drawn));
		int inside = 0, covered = 0;
		// Sampling every 4th pixel each way gives side*side/16 points; at least a tenth of them
		// must fall inside the mask, and 95 percent of those must show blue.
		for (int y = 0; y < side; y += 4)
			for (int x = 0; x < side; x += 4)
				if (Color.alpha(mask.getPixel(x, y)) == 255) {
					inside++;
					covered += isColor(drawn, x, y, Color.BLUE) ? 1 : 0;
				}
		assertTrue(inside > side * side / 16 / 10);
		assertTrue(covered + " of " + inside, covered >= inside * 0.95);
	}

	@Test
	public void oneFingerPansTwoFingersZoomAndALineDragResizesTheCells() {
		chooseGrid(1);
		float[] start = matrix(cell(0));
		// A one-finger drag from (0.2, 0.5) to (0.3, 0.6) must move cell 0's photo by 0.1 side on
		// both axes, within 1.5 pixels.
		touch(MotionEvent.ACTION_DOWN, 0.2f, 0.5f);
		touch(MotionEvent.ACTION_MOVE, 0.3f, 0.6f);
		touch(MotionEvent.ACTION_UP, 0.3f, 0.6f);
		float[] panned = matrix(cell(0));
		assertEquals(start[Matrix.MTRANS_X] + 0.1f * side, panned[Matrix.MTRANS_X], 1.5f);
		assertEquals(start[Matrix.MTRANS_Y] + 0.1f * side, panned[Matrix.MTRANS_Y], 1.5f);

		// Fingers 0.1 side apart spread to 0.3 apart, so the photo's scale must grow by more than
		// 10 percent.
		twoFingers(0.2f, 0.5f, 0.3f, 0.5f, 0.1f, 0.5f, 0.4f, 0.5f);
		assertTrue(matrix(cell(0))[Matrix.MSCALE_X] > panned[Matrix.MSCALE_X] * 1.1f);

		// A drag that starts on the middle line moves the divider: after 0.1 side to the right,
		// cell 0 ends at 0.6 side (right margin 0.4 side) and cell 1 starts there.
		touch(MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
		touch(MotionEvent.ACTION_MOVE, 0.6f, 0.5f);
		touch(MotionEvent.ACTION_UP, 0.6f, 0.5f);
		assertEquals(0.4f * side, ((MarginLayoutParams) cell(0).getLayoutParams()).rightMargin, 2);
		assertEquals(0.6f * side, ((MarginLayoutParams) cell(1).getLayoutParams()).leftMargin, 2);
	}

	@Test
	public void rotateTurnsTheLastTouchedPhotoAndATwoFingerTurnDoesToo() {
		chooseGrid(1);
		Bitmap photo = WorkSpace.imageBitmaps[0];
		// Cell 1 gets the same bitmap as cell 0, so a turn of cell 1 shows up while cell 0 keeps
		// the original.
		WorkSpace.workLayer.setImageBitmap(photo, 1);
		// The tap makes cell 1 the last touched photo, which is the one the rotate button turns.
		tap(0.75f, 0.5f);
		// pressed again while the first turn is running: that press is ignored
		bar(1).performClick();
		bar(1).performClick();
		runTasks();
		// Rotate position 1, and a bitmap whose width equals the original height, show exactly one
		// quarter turn despite the two presses.
		assertEquals(1, ((CustomImageView) cell(1)).getRotatePosition());
		assertSame(photo, WorkSpace.imageBitmaps[0]);
		Bitmap turned = WorkSpace.imageBitmaps[1];
		assertEquals(photo.getHeight(), turned.getWidth());
		// turned a quarter clockwise: the red left half is now on top
		assertTrue(isColor(turned, turned.getWidth() / 2, turned.getHeight() / 4, Color.RED));
		assertTrue(isColor(turned, turned.getWidth() / 2, turned.getHeight() * 3 / 4, Color.WHITE));

		// two fingers turned 60 degrees against the clock: a quarter turn back
		twoFingers(0.6f, 0.5f, 0.9f, 0.5f, 0.6f, 0.5f, 0.75f, 0.24f);
		runTasks();
		Bitmap back = WorkSpace.imageBitmaps[1];
		assertEquals(photo.getWidth(), back.getWidth());
		assertTrue(isColor(back, back.getWidth() / 4, back.getHeight() / 2, Color.RED));
		// a line moved last leaves no photo to turn, by the button or by two fingers, the first on the line
		time += 1000;
		touch(MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
		touch(MotionEvent.ACTION_MOVE, 0.55f, 0.5f);
		touch(MotionEvent.ACTION_UP, 0.55f, 0.5f);
		bar(1).performClick();
		time += 1000;
		twoFingers(0.55f, 0.5f, 0.85f, 0.5f, 0.55f, 0.5f, 0.7f, 0.24f);
		runTasks();
		assertSame(photo, WorkSpace.imageBitmaps[0]);
		assertSame(back, WorkSpace.imageBitmaps[1]);

		// Grid 311 holds two quarter circles in the top-left and bottom-right corners, so a tap at
		// (0.2, 0.2) picks cell 0.
		chooseGrid(311);
		tap(0.2f, 0.2f);
		bar(1).performClick();
		bar(1).performClick();
		runTasks();
		assertEquals(photo.getHeight(), WorkSpace.imageBitmaps[0].getWidth());
		assertEquals(1, ((FuncyImageView) cell(0)).getRotatePosition());
		// a touch on empty space leaves no cell to turn, by the button or by a turn of two fingers
		tap(0.9f, 0.1f);
		bar(1).performClick();
		runTasks();
		assertEquals(photo.getHeight(), WorkSpace.imageBitmaps[0].getWidth());
		time += 1000;
		twoFingers(0.9f, 0.1f, 0.8f, 0.8f, 0.9f, 0.1f, 0.2f, 0.3f);
		runTasks();
		assertEquals(photo.getHeight(), WorkSpace.imageBitmaps[0].getWidth());
		// a touch on empty space while a turn is running: the cell still shows its turned photo
		tap(0.2f, 0.2f);
		bar(1).performClick();
		tap(0.9f, 0.1f);
		runTasks();
		// Cell 0 had already been turned once, so the second quarter turn brings its width back to
		// the photo's; the check reads the cell's own drawable.
		assertEquals(photo.getWidth(), ((BitmapDrawable) ((ImageView) cell(0)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void aTurnedSquarePhotoKeepsItsFitWhenPanned() {
		// A square bitmap has the same size whether turned or not, so its fit scale must not
		// change when a turn is followed by a pan.
		Bitmap square = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		for (int grid : new int[] { 1, 311 }) {
			chooseGrid(grid);
			WorkSpace.workLayer.setImageBitmap(square, 1);
			runTasks();
			// fit is the matrix before the turn; after the turn and a 0.05-side drag to the right,
			// the scale must match within 1e-4 and the translation must move by 0.05 side.
			float[] fit = matrix(cell(1));
			tap(0.8f, 0.8f);
			bar(1).performClick();
			runTasks();
			time += 1000;
			touch(MotionEvent.ACTION_DOWN, 0.8f, 0.8f);
			touch(MotionEvent.ACTION_MOVE, 0.85f, 0.8f);
			touch(MotionEvent.ACTION_UP, 0.85f, 0.8f);
			float[] panned = matrix(cell(1));
			assertEquals(fit[Matrix.MSCALE_X], panned[Matrix.MSCALE_X], 1e-4f);
			assertEquals(fit[Matrix.MTRANS_X] + 0.05f * side, panned[Matrix.MTRANS_X], 1.5f);
		}
	}

	@Test
	public void aLineMoveThatLeavesACellNegativeIsRefused() {
		chooseGrid(2);
		// A drag at the middle moves grid 2's horizontal line: at 0.6 side, cell 0's bottom margin
		// is 0.4 side.
		touch(MotionEvent.ACTION_DOWN, 0.5f, 0.5f);
		touch(MotionEvent.ACTION_MOVE, 0.5f, 0.6f);
		int bottom = ((MarginLayoutParams) cell(0).getLayoutParams()).bottomMargin;
		assertEquals(0.4f * side, bottom, 2);
		// Moving to 1.5 sides would leave cell 1 with negative height, so the line keeps its last
		// accepted position and cell 1 still starts at 0.6 side.
		touch(MotionEvent.ACTION_MOVE, 0.5f, 1.5f);
		touch(MotionEvent.ACTION_UP, 0.5f, 1.5f);
		assertEquals(bottom, ((MarginLayoutParams) cell(0).getLayoutParams()).bottomMargin);
		assertEquals(0.6f * side, ((MarginLayoutParams) cell(1).getLayoutParams()).topMargin, 2);
	}

	@Test
	public void doubleTapsAreHitTestedOnTheCellsOfBothGridKinds() {
		bar(0).performClick();
		runTasks();
		((SeekBar) panel().findViewById(R.id.seekBarBorder)).setProgress(50);
		bar(0).performClick();
		chooseGrid(1);
		// the outer border and the gap between cells are no cell
		assertNull(doubleTap(0.01f, 0.5f));
		assertNull(doubleTap(0.5f, 0.2f));

		chooseGrid(311);
		// two quarter circles in opposite corners: the other corners are empty
		assertNull(doubleTap(0.9f, 0.1f));
		doubleTap(0.8f, 0.8f).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		runTasks();
		// A double tap at (0.8, 0.8) hits the bottom-right quarter circle and starts the same
		// album pick as a simple cell.
		assertEquals(4096 + 1, shadowOf(editor).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void saveNeedsEveryCellOfTheGridFilled() {
		// The single-photo layer starts ready to save; grid 1 adds an empty second cell, and
		// filling it makes saving possible again; grid 256 brings back empty cells.
		assertTrue(WorkSpace.workLayer.isEnableSave());
		chooseGrid(1);
		assertFalse(WorkSpace.workLayer.isEnableSave());
		WorkSpace.workLayer.setImageBitmap(WorkSpace.imageBitmaps[0], 1);
		assertTrue(WorkSpace.workLayer.isEnableSave());
		chooseGrid(256);
		assertFalse(WorkSpace.workLayer.isEnableSave());
	}
}
