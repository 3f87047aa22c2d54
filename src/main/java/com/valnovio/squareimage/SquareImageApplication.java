/*
 * Hands the application context to AppUtil when the process starts, so its static helpers can run
 * from any screen.
 */
package com.valnovio.squareimage;

import android.app.Application;

import com.valnovio.squareimage.util.AppUtil;

/**
 * Gives AppUtil the application context that its static helpers use.
 */
public class SquareImageApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		AppUtil.init(this);
	}
}
