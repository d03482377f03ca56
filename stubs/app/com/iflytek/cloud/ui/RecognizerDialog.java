/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.ui.RecognizerDialog (dictation with the SDK's own dialog,
 * served by no registry). show() opens a plain dialog and runs one session of the stand-in
 * SpeechRecognizer (what it hears is the setting melsarel.speech.words); its result or error goes to
 * the listener, then the dialog closes.
 */
package com.iflytek.cloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

public class RecognizerDialog extends Dialog {
	private final SpeechRecognizer recognizer;
	private RecognizerDialogListener listener;

	public RecognizerDialog(Context context, InitListener initListener) {
		super(context);
		recognizer = SpeechRecognizer.createRecognizer(context, initListener);
	}

	public void setListener(RecognizerDialogListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		super.show();
		final RecognizerDialogListener target = listener;
		recognizer.startListening(new RecognizerListener() {
			public void onBeginOfSpeech() {
			}

			public void onError(SpeechError error) {
				dismiss();
				if (target != null) {
					target.onError(error);
				}
			}

			public void onEndOfSpeech() {
				dismiss();
			}

			public void onResult(RecognizerResult results, boolean isLast) {
				if (target != null) {
					target.onResult(results, isLast);
				}
			}

			public void onVolumeChanged(int volume) {
			}

			public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
			}
		});
	}
}
