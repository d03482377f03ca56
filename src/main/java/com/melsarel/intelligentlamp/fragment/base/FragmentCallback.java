/*
 * Declares what a host activity must provide for fragments built on BaseFragment, which casts the
 * activity to this type and forwards each request to it. sendHttp_json and send_music_rgb have no
 * forwarding method in BaseFragment.
 */
package com.melsarel.intelligentlamp.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.ss.ebp.sqlite.Entity.ColorRGB;

import java.util.List;

public interface FragmentCallback {
    void onFragmentCallback(Fragment fragment, int command, Bundle args);
    void sendCode(byte[] command );
    void sendudpdata(String command );
    /**
     * Unlike the single-argument sendCode, this form returns a boolean to the caller.
     */
    boolean sendCode(String uuid,byte[] command );
    boolean getData(String uuid);
    void setbackgroud(int position);
    void disconnect();
    void connect();

    void startControlReceiver_readuuid(boolean flag);

    void startControlReceiver_notify(boolean flag);

    void send_color_rgb(int red, int green, int blue);

    void send_light_openclose(int i);

    void send_brightness(int acture_send_brightness2,int color_temperature);


    void sendudp_Mobile(int Play_Type,int speed);
    void changeArrayDateToJson(int Play_Type,int speed, List<ColorRGB> ColorRGBList);

    void sendHttp_json(String data);
    void send_music_rgb(int red,int green,int blue);
}
