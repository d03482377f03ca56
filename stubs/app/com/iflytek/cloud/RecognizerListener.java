/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.RecognizerListener (speech SDK, served by no registry):
 * the callbacks of one dictation session, in the older form with a one-int onVolumeChanged.
 */
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
	void onBeginOfSpeech();

	void onError(SpeechError error);

	void onEndOfSpeech();

	void onResult(RecognizerResult results, boolean isLast);

	void onVolumeChanged(int volume);

	void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
