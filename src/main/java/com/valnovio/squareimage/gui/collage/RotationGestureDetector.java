/*
 * Tracks two-finger rotation from the raw touch stream: the second finger down fixes a start
 * angle, each move updates the turn and calls OnRotation, and the first lift reports the final
 * angle once through OnRotationEnd.
 */
package com.valnovio.squareimage.gui.collage;

import android.view.MotionEvent;

/**
 * Follows the turn of the line between the first two fingers. The angle is in degrees, positive
 * for a turn against the clock on the screen, and is reported when a finger lifts.
 */
public class RotationGestureDetector {

	public interface OnRotationGestureListener {
		void OnRotation(RotationGestureDetector rotationDetector);

		void OnRotationEnd(float angle);
	}

	private final OnRotationGestureListener listener;
	private float startAngle;
	private float angle;
	private boolean rotating = false;

	public RotationGestureDetector(OnRotationGestureListener listener) {
		this.listener = listener;
	}

	public float getAngle() {
		return angle;
	}

	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_POINTER_DOWN:
			// Only the second finger landing starts a gesture; a third finger doesn't restart it.
			if (event.getPointerCount() == 2) {
				startAngle = lineAngle(event);
				angle = 0;
				rotating = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (rotating && event.getPointerCount() >= 2) {
				angle = startAngle - lineAngle(event);
				// Keeps the turn in -180..180: start 10, now 200 gives -190, reported as 170.
				if (angle > 180)
					angle -= 360;
				else if (angle < -180)
					angle += 360;
				listener.OnRotation(this);
			}
			break;
		// Any finger lifting, even a third one, ends the gesture.
		case MotionEvent.ACTION_POINTER_UP:
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (rotating) {
				rotating = false;
				listener.OnRotationEnd(angle);
			}
			break;
		}
		return true;
	}

	private static float lineAngle(MotionEvent event) {
		return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
	}
}
