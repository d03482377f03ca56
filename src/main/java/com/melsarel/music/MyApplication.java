package com.melsarel.music;

/**
 * The activity-stack helper the music screen calls when it is left. Nothing in the app hands it
 * any activity, so it holds none and killActivity has nothing to finish; the music screen
 * finishes itself right after the call.
 */
public class MyApplication {
	private static MyApplication instance;

	public static MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void killActivity() {
	}
}
