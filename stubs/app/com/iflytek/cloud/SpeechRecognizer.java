/*
 * Stand-in for iFlytek MSC's com.iflytek.cloud.SpeechRecognizer (cloud dictation, served by no registry).
 * Nothing is recorded or sent anywhere: what the recogniser "hears" is the setting melsarel.speech.words
 * (a system property). A session started by startListening reports, on the main thread, begin of speech,
 * a volume from the words' length, one result in the SDK's dictation JSON (ws[].cw[].w, with a final "."
 * when the asr_ptt parameter is "1") and end of speech; with no words set it reports begin and error 10118.
 * cancel() drops what a session has not reported yet.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
	/** The setting holding the words the next session hears. */
	public static final String WORDS = "melsarel.speech.words";

	private final Map<String, String> params = new HashMap<String, String>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int session;

	public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
		SpeechRecognizer recognizer = new SpeechRecognizer();
		if (listener != null) {
			listener.onInit(0);
		}
		return recognizer;
	}

	public boolean setParameter(String key, String value) {
		if ("params".equals(key) && value == null) {
			params.clear();
		} else {
			params.put(key, value);
		}
		return true;
	}

	public int startListening(final RecognizerListener listener) {
		final int current = ++session;
		final String words = System.getProperty(WORDS, "").trim();
		final String json = dictation(words, "1".equals(params.get("asr_ptt")));
		post(current, () -> listener.onBeginOfSpeech());
		if (words.isEmpty()) {
			post(current, () -> listener.onError(new SpeechError(10118, "No speech was heard")));
			return 0;
		}
		post(current, () -> listener.onVolumeChanged(Math.min(28, words.length())));
		post(current, () -> listener.onResult(new RecognizerResult(json), true));
		post(current, () -> listener.onEndOfSpeech());
		return 0;
	}

	public void cancel() {
		session++;
	}

	public boolean destroy() {
		session++;
		params.clear();
		return true;
	}

	private void post(final int current, final Runnable report) {
		handler.post(() -> {
			if (current == session) {
				report.run();
			}
		});
	}

	/** The heard words as one dictation result of the SDK's JSON format, one ws entry per word. */
	private static String dictation(String words, boolean punctuation) {
		try {
			JSONArray ws = new JSONArray();
			String[] parts = words.isEmpty() ? new String[0] : words.split("\\s+");
			for (int i = 0; i < parts.length; i++) {
				ws.put(word(i == 0 ? parts[i] : " " + parts[i]));
			}
			if (punctuation && parts.length > 0) {
				ws.put(word("."));
			}
			JSONObject result = new JSONObject();
			result.put("sn", 1);
			result.put("ls", true);
			result.put("bg", 0);
			result.put("ed", 0);
			result.put("ws", ws);
			return result.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject word(String w) throws JSONException {
		JSONObject cw = new JSONObject();
		cw.put("sc", 0);
		cw.put("w", w);
		JSONObject entry = new JSONObject();
		entry.put("bg", 0);
		entry.put("cw", new JSONArray().put(cw));
		return entry;
	}
}
