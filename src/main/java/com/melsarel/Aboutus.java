/*
 * Shows the about screen. onCreate inflates the aboutus layout, styles its title bar through
 * LinearTitle_Util and wires two rows: one closes the screen, and the other opens Wechat_Activity.
 * A helper can also show a tip toast, reusing one TipsToast held in a static field across
 * instances of the screen.
 */
package com.melsarel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.melsarel.Util.TipsToast;
import com.ss.ebp.utils.LinearTitle_Util;

public class Aboutus extends Activity {


    private LinearLayout about_back;
    private LinearLayout relativelayout_title;
    private LinearLayout linear_weixin;
    private Context context;
    /**
     * Shared by every instance of the screen; created on the first showTips call and reused after
     * that.
     */
    private static TipsToast tipsToast;
    private Bitmap bitmap;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aboutus);
        context = this;
        relativelayout_title = ((LinearLayout) findViewById(R.id.linear_title_abouts));
        LinearTitle_Util.set_lineartitle(relativelayout_title, this);
        about_back = (LinearLayout) findViewById(R.id.about_back);
        linear_weixin = (LinearLayout) findViewById(R.id.linear_weixin);
        about_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        linear_weixin.setOnClickListener(new View.OnClickListener() {

            @SuppressLint({"SdCardPath", "DefaultLocale"}) @Override
            public void onClick(View arg0) {
                Intent intent = new Intent();
                intent.setClass(Aboutus.this, Wechat_Activity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Creates the toast only once, from the application's base context rather than the activity.
     * On API levels below 14 an existing toast is cancelled before it is shown again. Icon and
     * text are set after show(), so each call replaces whatever the previous call left.
     */
    private void showTips(int resId, String text) {

        if (tipsToast != null) {
            if (Build.VERSION.SDK_INT < 14) {
                tipsToast.cancel();
            }
        } else {
            tipsToast = TipsToast.makeText_2(getApplication()
                            .getBaseContext(), text,
                    Toast.LENGTH_SHORT);
        }

        tipsToast.show();
        tipsToast.setIcon(resId);
        tipsToast.setText(text);


    }
}
