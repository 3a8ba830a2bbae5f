package com.quamebex.StarAssistant;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
