/*
 * Gives fragments a base that routes their requests to the host activity through FragmentCallback.
 * Nearly every method repeats one pattern: check that getActivity() implements FragmentCallback,
 * throw IllegalStateException if it does not, then forward the arguments unchanged and, where the
 * host returns a boolean, pass that back. A fragment that is not attached to an activity also
 * fails the check, because getActivity() is then null and null is never an instance of any type.
 * refreshViews and commitData give FragmentInterface do-nothing defaults for subclasses to
 * override.
 */
package com.melsarel.intelligentlamp.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.ss.ebp.sqlite.Entity.ColorRGB;

import java.util.List;

public abstract class BaseFragment extends Fragment implements FragmentInterface {
    /**
     * Pops the top back-stack entry at once rather than scheduling it, so the previous fragment is
     * back in place when this returns; the boolean result of the pop is ignored.
     */
    protected void back() {
        FragmentManager fragmentManager = getFragmentManager();
        fragmentManager.popBackStackImmediate();
    }

    /**
     * Hands the host this fragment as the sender, together with a command code and optional
     * arguments; the host's onFragmentCallback decides what each code means.
     */
    public void dispatchCommand(int command, Bundle args) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.onFragmentCallback(this, command,args);
    }

    /**
     * Overload without a uuid: the host's sendCode(byte[]) returns nothing, unlike the uuid form
     * below, whose boolean is passed back.
     */
    public void sendDateToActivity(byte[] command ) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.sendCode(command);
    }

    /**
     * The string goes to the host's sendudpdata as is; no encoding or checks happen here.
     */
    public void sendudpdataToActivity(String command ) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.sendudpdata(command);
    }

    /**
     * The position is forwarded to the host's setbackgroud unchanged.
     */
    public void sendbackground(int position) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.setbackgroud(position);
    }

    /**
     * Both receiver switches pass the flag straight through; turning them on or off is done by the
     * host.
     */
    public void startControlReceiver_readuuid(boolean flag ) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.startControlReceiver_readuuid(flag);
    }

    public void startControlReceiver_notify(boolean flag ) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.startControlReceiver_notify(flag);
    }

    /**
     * Returns whatever the host's sendCode(uuid, command) reports, so callers see the host's
     * result.
     */
    public boolean sendDateToActivity(String uuid, byte[] command ) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        return hostActivity.sendCode(uuid, command);
    }
    /**
     * Returns the host's getData result for this uuid.
     */
    public boolean getData(String uuid) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        return hostActivity.getData(uuid);
    }
    /**
     * Empty default for FragmentInterface; a subclass overrides it to redraw from its current
     * state.
     */
    public void refreshViews() {
    }
    /**
     * Default reports false, so a subclass with nothing to commit need not override it.
     */
    public boolean commitData() {
        return false;
    }
    /**
     * connect and disconnect take no arguments and leave all connection handling to the host.
     */
    public void disconnect(){
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.disconnect();
    };
    public void connect(){
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.connect();
    };

    /**
     * Colour components are forwarded without any range check, so any clamping is up to the host.
     */
    public void send_color_rgb(int red, int green, int blue) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.send_color_rgb(red,green,blue);
    }

    /**
     * The openclose value is forwarded unchanged to the host's send_light_openclose.
     */
    public void send_light_openclose(int openclose) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.send_light_openclose(openclose);
    }

    /**
     * Brightness and colour temperature travel together in one host call.
     */
    public void send_brightness(int acture_send_brightness2,int color_temperature) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.send_brightness(acture_send_brightness2,color_temperature);
    }



    public void sendudp_Mobile(int Play_Type,int speed) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.sendudp_Mobile(Play_Type,speed);
    }
    /**
     * Passes the play type, speed and colour list to the host in one call; the list reference is
     * handed over, not rebuilt here.
     */
    public void changeArrayDateToJson(int Play_Type,int speed, List<ColorRGB> ColorRGBList) {
        if (!(getActivity() instanceof FragmentCallback)) {
            throw new IllegalStateException("The host activity does not implement FragmentCallback.");
        }
        FragmentCallback hostActivity = (FragmentCallback) getActivity();
        hostActivity.changeArrayDateToJson(Play_Type,speed,ColorRGBList);
    }

}
