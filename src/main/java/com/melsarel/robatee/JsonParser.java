package com.melsarel.robatee;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the text out of one iFlytek dictation result. The result lists its words under "ws";
 * each word lists its candidates under "cw", and the first candidate's "w" is the one taken.
 */
public class JsonParser {

	/**
	 * Returns the words of the result joined in order, or "" when the JSON cannot be read.
	 */
	public static String parseIatResult(String json) {
		StringBuilder text = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
				text.append(candidates.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return text.toString();
	}
}
