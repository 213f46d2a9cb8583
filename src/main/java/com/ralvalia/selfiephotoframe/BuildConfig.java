package com.ralvalia.selfiephotoframe;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
