/*
 * Shows the exc_weixingzh layout and closes when exit_weixin is tapped; it keeps no state.
 */
package com.melsarel;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * The WeChat page opened from Aboutus; exit_weixin closes it.
 */
public class Wechat_Activity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exc_weixingzh);
        findViewById(R.id.exit_weixin).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
