package com.melsarel.robatee;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.melsarel.R;

/**
 * Dictation settings. The choices are kept in the preferences file "com.iflytek.setting", which
 * Fragment_Color and IatDemo read: the show-dialog switch, vad_bos, vad_eos and punctuation.
 */
public class IatSettings extends PreferenceActivity {
	private static final String PREFER_NAME = "com.iflytek.setting";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName(PREFER_NAME);
		addPreferencesFromResource(R.xml.iat_setting);
	}
}
