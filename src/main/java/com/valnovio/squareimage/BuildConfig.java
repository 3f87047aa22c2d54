package com.valnovio.squareimage;

public final class BuildConfig {
	public static final boolean DEBUG = false;
}
