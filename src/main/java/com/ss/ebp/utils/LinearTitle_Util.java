/*
 * Lays a title bar under the status bar: it makes the window's status bar translucent, enables
 * tinting through SystemBarTintManager, and then pads the given layout so that its contents are
 * not drawn beneath the bar. It must run after the activity has a window, and it changes that
 * window's attributes.
 */
package com.ss.ebp.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.melsarel.Util.MyUtils;
import com.andexert.library.SystemBarTintManager;

/**
 * The annotation lets the KITKAT-level constants used below pass the lint API check.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class LinearTitle_Util {
    public static void set_lineartitle(LinearLayout layouttitle,Activity activity) {
        // On KitKat and later, the top padding equals the status bar height reported by the tint
        // manager. The bottom padding equals its bottom pixel inset, so the title starts just
        // below the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);

            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(0);

            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            layouttitle.setPadding(0, config.getStatusBarHeight(), 0, config.getPixelInsetBottom());

        }
        // The two conditions are exact opposites, so exactly one branch runs. Below KitKat, the
        // padding comes from MyUtils.dip2px with 0 on both top and bottom, and the tint config
        // read here is not used.
        if (Build.VERSION.SDK_INT <Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            winParams.flags |= bits;
            window.setAttributes(winParams);

            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(0);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            int dip_padding= MyUtils.dip2px(activity,0);
            layouttitle.setPadding(0, dip_padding, 0, dip_padding);

        }

    }
}
