package me.soltanix.android.app41;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
