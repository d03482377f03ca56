/*
 * Lets any code send light commands through one shared Control_MainActivity. The constructor
 * stores that activity in a static field, and each static send method forwards its arguments to
 * the matching method on it. An instance must therefore be constructed before any static send
 * call, and every new instance replaces the activity used by all callers.
 */
package com.ss.ebp.utils;

import android.content.Context;

import com.ss.ebp.controlfragment.Control_MainActivity;

public class Activity_Send_Util {


    private Context contxt ;
    private static Control_MainActivity activity ;

    public Context getContxt() {
        return contxt;
    }

    public void setContxt(Context contxt) {
        this.contxt = contxt;
    }

    public Control_MainActivity getActivity() {
        return activity;
    }

    public void setActivity(Control_MainActivity activity) {
        Activity_Send_Util.activity = activity;
    }

    public Activity_Send_Util(Context contxt, Control_MainActivity activity) {
        setContxt(contxt);
        setActivity(activity);

    }

    public static void send_wifi_music_rgb(int r,int g,int b){
        activity.send_music_rgb(r, g, b);
    }

    public static void send_wifi_color_rgb(int r,int g,int b){
        activity.send_color_rgb(r, g, b);
    }

    public static void send_ble_data(byte[] data){
        activity.sendCode(data);
    }

    public static void send_openclose_data(int openclose){
        activity.send_light_openclose(openclose);
    }

    public static void send_brightness(int brightness, int color_temp){
        activity.send_brightness(brightness, color_temp);
    }
}
