/*
 * Drives the editor's Layers panel under Robolectric with view clicks and hand-built touch events,
 * then checks sticker views, panel views and static WorkSpace state. open() builds the editor and
 * seeds the event clock, and every other helper depends on that. touch() stamps each event 10 ms
 * after the last one. onSticker() turns offsets into layer coordinates, measured from the
 * sticker's centre as it was when the gesture's DOWN arrived. Panel lookups assume
 * WorkSpace.currentView is a LayersFragment, so they only work while the panel is open.
 */
package com.valnovio.squareimage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import com.valnovio.squareimage.gui.DisplayingActivity;
import com.valnovio.squareimage.gui.WorkSpace;
import com.valnovio.squareimage.gui.collage.LayersFragment;
import com.valnovio.squareimage.gui.collage.StickerImageView;

import org.junit.Test;

/** The Layers panel's stickers and text. */
public class LayersTest extends AppTestCase {
	private static final int DOWN = MotionEvent.ACTION_DOWN, MOVE = MotionEvent.ACTION_MOVE, UP = MotionEvent.ACTION_UP;
	private DisplayingActivity editor;
	/**
	 * Event clock. open() seeds it from uptimeMillis, touch() adds 10 per event, and doubleTap()
	 * adds extra gaps, so timestamps only ever increase within a test.
	 */
	private long time;
	/**
	 * Sticker centre in layer coordinates, captured on DOWN and reused for the MOVE and UP of the
	 * same gesture. A sticker that moves under the finger therefore doesn't shift the reference
	 * point.
	 */
	private float cx, cy;

	private void open() throws Exception {
		// A 400 by 400 red photo; the sticker tests don't depend on its content.
		editor = openEditor(writePhoto("layers.jpg", 400, 400, Color.RED));
		time = SystemClock.uptimeMillis();
	}

	/** Clicks the bottom bar's Layers button. */
	private void layersButton() {
		((ViewGroup) editor.findViewById(R.id.linearLayoutBottomButtonBar)).getChildAt(3).performClick();
		// The same button toggles the panel. A second call closes it, as the first test checks
		// through WorkSpace.isShowFrag.
		runTasks();
	}

	private View panel(int id) {
		// Casts the current view, so it throws whenever the panel showing is not the Layers one.
		return ((LayersFragment) WorkSpace.currentView).getView().findViewById(id);
	}

	/**
	 * A negative child index clicks the view with that id itself; otherwise it clicks that view's
	 * child at the index.
	 */
	private void click(int id, int child) {
		(child < 0 ? panel(id) : ((ViewGroup) panel(id)).getChildAt(child)).performClick();
		runTasks();
	}

	/** Sends a touch at (x, y) of the view's own coordinates, 10 ms after the previous one. */
	private void touch(View view, int action, float x, float y) {
		time += 10;
		// Down time and event time are both set to the current tick, with no pointer meta state.
		MotionEvent e = MotionEvent.obtain(time, time, action, x, y, 0);
		view.dispatchTouchEvent(e);
		// The event is handed back to the pool once it has been dispatched.
		e.recycle();
	}

	/** A finger on the sticker layer at (dx, dy) from the sticker's centre when the touch began. */
	private void onSticker(StickerImageView s, int action, float dx, float dy) {
		if (action == DOWN) {
			// getX() includes the view's translation, so this is the sticker's current centre on
			// the layer, not its layout position.
			cx = s.getX() + s.getWidth() / 2f;
			cy = s.getY() + s.getHeight() / 2f;
		}
		// Touches go to the sticker layer rather than to the sticker, so the layer's own handling
		// decides which sticker and which corner is hit.
		touch(WorkSpace.layerStickers, action, cx + dx, cy + dy);
	}

	/**
	 * DOWN and UP at the same point, 10 ms apart.
	 */
	private void tap(StickerImageView s, float dx, float dy) {
		onSticker(s, DOWN, dx, dy);
		onSticker(s, UP, dx, dy);
	}

	private void doubleTap(StickerImageView s) {
		// The 500 ms gap separates the double tap from any earlier gesture. Traced from a start
		// tick T: first DOWN at T+10, UP at T+20; after the extra 50, second DOWN at T+80 and UP
		// at T+90.
		time += 500;
		tap(s, 0, 0);
		time += 50;
		tap(s, 0, 0);
		runTasks();
	}

	private static StickerImageView sticker(int i) {
		return (StickerImageView) WorkSpace.layerStickers.getChildAt(i);
	}

	private static int pixel(View view, int x, int y) {
		// The bitmap is the view's own size and draw() paints from its origin, so x and y are view
		// coordinates whatever the view's position on screen.
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bmp));
		return bmp.getPixel(x, y);
	}

	@Test
	public void stickerIsAddedFadedDraggedScaledTurnedEditedAndDeleted() throws Exception {
		open();
		layersButton();
		assertEquals(View.VISIBLE, panel(R.id.linearLayoutLayersSticker).getVisibility());
		assertEquals(View.GONE, panel(R.id.linearLayoutLayersText).getVisibility());
		// The sticker panel opens first, with three sticker groups.
		assertEquals(3, ((ViewGroup) panel(R.id.linearLayoutStickerGroupButtons)).getChildCount());
		click(R.id.linearLayoutStickerGroupButtons, 1);
		assertEquals(4, ((ViewGroup) panel(R.id.linearLayoutStickerButtons)).getChildCount());
		// Adds the third sticker of the second group, which becomes child 0 of the layer.
		click(R.id.linearLayoutStickerButtons, 2);
		StickerImageView s = sticker(0);
		assertEquals(0xFF00ACC1, pixel(s, s.getWidth() / 2, s.getHeight() / 2)); // the colour of s1_2.png
		// dragging the upright opacity bar down to a quarter of its height
		View bar = panel(R.id.seekBarStickerOpacity);
		touch(bar, DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
		// The bar is upright and its value counts from the bottom. A finger at 3/4 of the height
		// gives 1 − 3/4 = 0.25, the opacity asserted below.
		touch(bar, MOVE, bar.getWidth() / 2f, bar.getHeight() * 3 / 4f);
		touch(bar, UP, bar.getWidth() / 2f, bar.getHeight() * 3 / 4f);
		assertEquals(0.25f, s.getMyAlpha(), 0.001f);
		// Closes the panel so that later touches reach the sticker layer.
		layersButton();
		assertFalse(WorkSpace.isShowFrag);

		float x0 = s.getX(), y0 = s.getY();
		onSticker(s, DOWN, 0, 0);
		onSticker(s, MOVE, 10, 5);
		onSticker(s, UP, 20, 10);
		// The sticker ends 20, 10 from where it started, so the UP position counts even though the
		// last MOVE stopped at 10, 5.
		assertEquals(x0 + 20, s.getX(), 0.5f);
		assertEquals(y0 + 10, s.getY(), 0.5f);
		// the control corner, pulled out to 1.8 times its distance and round by a quarter turn
		float r = s.getWidth() * s.getScaleX() / 2 - 5;
		onSticker(s, DOWN, r, r);
		// deg runs 0, 3, …, 93, giving 31 MOVEs and a final UP. The angle climbs from 45° (the
		// corner's direction) to 135° and is clamped at 90° of turn, so the UP repeats the last
		// MOVE's point.
		for (int deg = 0; deg <= 93; deg += 3) {
			double a = Math.toRadians(45 + Math.min(deg, 90));
			// The finger stays 1.8 times the corner's starting distance r·√2 from the centre.
			float d = (float) (r * Math.sqrt(2) * 1.8);
			onSticker(s, deg == 93 ? UP : MOVE, (float) (d * Math.cos(a)), (float) (d * Math.sin(a)));
		}
		assertEquals(0.9f, s.getScaleX(), 0.01f);
		assertEquals(90f, s.getRotation(), 3f);
		// the corner taken a quarter turn back, then forth, each in one move: it turns about the centre
		float q = r * 1.8f;
		onSticker(s, DOWN, -q, q);
		// A single 90° jump, so the rotation has to come from the finger's angle about the centre
		// rather than from summed small steps.
		onSticker(s, MOVE, q, q);
		onSticker(s, UP, q, q);
		assertEquals(0f, s.getRotation(), 3f);
		onSticker(s, DOWN, q, q);
		onSticker(s, MOVE, -q, q);
		onSticker(s, UP, -q, q);
		assertEquals(90f, s.getRotation(), 3f);
		assertEquals(0.9f, s.getScaleX(), 0.01f);

		doubleTap(s);
		assertTrue(WorkSpace.currentView instanceof LayersFragment);
		assertEquals(View.VISIBLE, panel(R.id.linearLayoutLayersSticker).getVisibility());
		// Progress 25 matches the 0.25 opacity set earlier, so reopening shows the sticker's own
		// value.
		assertEquals(25, ((SeekBar) panel(R.id.seekBarStickerOpacity)).getProgress());
		editor.onBackPressed();
		runTasks();
		// Closing the panel keeps the same sticker instance in the layer.
		assertSame(s, sticker(0));

		// the delete corner (top-left before the turn, now top-right) removes it
		float c = s.getWidth() * s.getScaleX() / 2 - 5;
		// A tap, DOWN and UP in the corner, not a drag.
		tap(s, c, -c);
		assertEquals(0, WorkSpace.layerStickers.getChildCount());
	}

	@Test
	public void typedTextIsStyledPublishedOnCloseAndEditedByDoubleTap() throws Exception {
		open();
		layersButton();
		// Opens the text editor; the sticker part of the panel is not asserted here.
		click(R.id.imageButtonLayerBottomText, -1);
		assertEquals(View.VISIBLE, panel(R.id.linearLayoutLayersText).getVisibility());
		((EditText) panel(R.id.edittextText)).setText("Hi");
		// The preview is the first child of the text frame, and setText updates it straight away.
		StickerImageView preview = (StickerImageView) ((ViewGroup) panel(R.id.frameLayoutMainText)).getChildAt(0);
		assertEquals("Hi", preview.getText());

		click(R.id.imageButtonTextFont, -1);
		ViewPager fonts = (ViewPager) panel(R.id.viewPagerTextFont);
		assertEquals(2, fonts.getAdapter().getCount());
		View bold = fonts.getChildAt(0).findViewById(R.id.buttonFont0);
		assertTrue(((Button) bold).getTypeface().isBold());
		bold.performClick();
		// The bold button on the first page selects font number 0.
		assertEquals(0, preview.getFontNum());
		// a right-to-left swipe across the font buttons turns the page
		float w = fonts.getWidth(), y = fonts.getHeight() / 4f;
		touch(fonts, DOWN, w * 0.95f, y);
		for (int i = 1; i <= 9; i++)
			touch(fonts, MOVE, w * (0.95f - 0.1f * i), y);
		touch(fonts, UP, w * 0.05f, y);
		runTasks();
		assertEquals(1, fonts.getCurrentItem());
		fonts.getChildAt(1).findViewById(R.id.buttonFont1).performClick();
		// Font buttons on the second page map to their own numbers; this one gives 7.
		assertEquals(7, preview.getFontNum());
		click(R.id.imageButtonTextColor, -1);
		((SeekBar) panel(R.id.seekBarTextColorTmp)).setProgress(4);
		assertEquals(Color.BLACK, preview.getTextColor());
		((SeekBar) panel(R.id.seekBarTextColorOpacity)).setProgress(50);
		click(R.id.imageButtonTextShadow, -1);
		((SeekBar) panel(R.id.seekBarTextShadowColor)).setProgress(2);
		((SeekBar) panel(R.id.seekBarTextShadowOffset)).setProgress(75);
		click(R.id.imageButtonTextBg, -1);
		// 21 background choices; index 5 later reads back as background 5.
		assertEquals(21, ((ViewGroup) panel(R.id.linearLayoutTextBgButtons)).getChildCount());
		click(R.id.linearLayoutTextBgButtons, 5);
		// ground_5.png behind the text, just inside the sticker's margin
		assertEquals(0xFF7FD826, pixel(preview, WorkSpace.screenWidth * 25 / 480 + 3, preview.getHeight() / 2));

		editor.onBackPressed();
		runTasks();
		assertEquals(1, WorkSpace.layerStickers.getChildCount());
		// Back publishes the preview view itself onto the layer, not a copy, and makes it the
		// active sticker.
		assertSame(preview, sticker(0));
		assertTrue(preview.isActive());

		doubleTap(preview);
		// Double-tapping a text sticker takes it off the layer and reopens the text editor.
		assertEquals(0, WorkSpace.layerStickers.getChildCount());
		assertEquals(View.VISIBLE, panel(R.id.linearLayoutLayersText).getVisibility());
		assertEquals("Hi", ((EditText) panel(R.id.edittextText)).getText().toString());
		// The view now in the preview frame carries every style set before publishing.
		StickerImageView copy = (StickerImageView) ((ViewGroup) panel(R.id.frameLayoutMainText)).getChildAt(0);
		assertEquals(7, copy.getFontNum());
		assertEquals(Color.BLACK, copy.getTextColor());
		assertEquals(0.5f, copy.getTextAlpha(), 0.001f);
		assertEquals(Color.GRAY, copy.getShadowColor());
		assertEquals(0.5f, copy.getShadowSize(), 0.001f);
		assertEquals(5, copy.getTextBackground());

		// emptied text publishes nothing, the keyboard goes, and later panels don't bring it back
		InputMethodManager imm = (InputMethodManager) editor.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Editing text shows the soft keyboard.
		assertTrue(shadowOf(imm).isSoftInputVisible());
		((EditText) panel(R.id.edittextText)).setText("");
		// Closing the panel with empty text publishes nothing and hides the keyboard.
		layersButton();
		assertEquals(0, WorkSpace.layerStickers.getChildCount());
		assertFalse(shadowOf(imm).isSoftInputVisible());
		layersButton();
		// Opening and closing again still adds nothing, so the emptied text is not kept around to
		// publish later.
		layersButton();
		assertEquals(0, WorkSpace.layerStickers.getChildCount());
	}

	@Test
	public void opacityBarFadesOnlyTheActiveStickerAndDeleteNeedsReleaseInItsCorner() throws Exception {
		open();
		layersButton();
		// Adds the first sticker of the default group, which is group 0 as the selection check
		// below shows.
		click(R.id.linearLayoutStickerButtons, 0);
		View bar = panel(R.id.seekBarStickerOpacity);
		// A tap in the middle sets the bar to 0.5. The second sticker, added later, starts at that
		// value.
		touch(bar, DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
		touch(bar, UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
		click(R.id.linearLayoutStickerGroupButtons, 2);
		// Choosing group 2 selects its button and clears the selection of group 0.
		assertTrue(((ViewGroup) panel(R.id.linearLayoutStickerGroupButtons)).getChildAt(2).isSelected());
		assertFalse(((ViewGroup) panel(R.id.linearLayoutStickerGroupButtons)).getChildAt(0).isSelected());
		click(R.id.linearLayoutStickerButtons, 3);
		// The new sticker b goes after a and becomes the only active one.
		StickerImageView a = sticker(0), b = sticker(1);
		assertEquals(0.5f, b.getMyAlpha(), 0.001f);
		assertFalse(a.isActive());
		// A quarter of the way down gives 1 − 1/4 = 0.75. Only the active sticker b changes, while
		// a keeps 0.5.
		touch(bar, DOWN, bar.getWidth() / 2f, bar.getHeight() / 4f);
		touch(bar, UP, bar.getWidth() / 2f, bar.getHeight() / 4f);
		assertEquals(0.75f, b.getMyAlpha(), 0.001f);
		assertEquals(0.5f, a.getMyAlpha(), 0.001f);
		// the opacity button hides the bar, which then ignores touches, and shows it again
		click(R.id.imageButtonStickerOpacity, -1);
		assertEquals(View.INVISIBLE, bar.getVisibility());
		// A DOWN at the very bottom would mean opacity 0, but the hidden bar ignores it.
		touch(bar, DOWN, bar.getWidth() / 2f, bar.getHeight());
		assertEquals(0.75f, b.getMyAlpha(), 0.001f);
		click(R.id.imageButtonStickerOpacity, -1);
		assertEquals(View.VISIBLE, bar.getVisibility());
		// Closes the panel so that touches reach the layer.
		layersButton();

		float c = b.getWidth() * b.getScaleX() / 2 - 5;
		float x0 = b.getX();
		// Presses the top-left delete corner, then releases at the centre.
		onSticker(b, DOWN, -c, -c);
		onSticker(b, MOVE, 0, 0);
		onSticker(b, UP, 0, 0);
		assertEquals(2, WorkSpace.layerStickers.getChildCount());
		// The sticker neither moves nor goes away, so a gesture starting on the delete corner is
		// not a drag, and deletion needs the release to stay in the corner.
		assertEquals(x0, b.getX(), 0.01f);
		// The same corner tapped and released in place deletes b, leaving a at index 0.
		tap(b, -c, -c);
		assertEquals(1, WorkSpace.layerStickers.getChildCount());
		assertSame(a, sticker(0));
	}
}
