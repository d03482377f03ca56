/*
 * Relays phone call state to the rest of the app. A broadcast receiver attaches a call-state
 * listener through TelephonyManager, and that listener turns idle, ringing and off-hook changes
 * into app-wide intents that other components can receive.
 */
package com.ss.ebp.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * The first broadcast registers one TelListener for the app's lifetime; later broadcasts add none.
 * The listener turns call state changes into app broadcasts with the action strings below. It
 * sends through mcontext, which always holds the context from the latest onReceive.
 */
public class PhoneStatReceiver_Util extends BroadcastReceiver {

    private static Context mcontext;
    private static TelListener telListener;

    public void onReceive(Context context, Intent intent) {
        // Overwritten on every broadcast, so the listener sends through the most recent context
        // and not the one current when it was attached.
        mcontext = context;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The listener is static, so it survives across receiver instances in the same process.
        // This check stops a second listener from being registered, which would send each
        // call-state intent twice.
        if (telListener == null) {
            telListener = new TelListener();
            tm.listen(telListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * An inner class, so it holds the receiver instance that created it, and it reaches the shared
     * static context through the outer class.
     */
    public class TelListener extends PhoneStateListener {
        public void onCallStateChanged(int state, String incomingNumber) {
            Intent intent;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // An idle state with a null or empty number sends nothing. Only an idle report
                    // that carries a number produces "CALL.STATE.PHONE_IDLE".
                    if (incomingNumber != null && incomingNumber.length() > 0) {
                        intent = new Intent("CALL.STATE.PHONE_IDLE");
                        mcontext.sendBroadcast(intent);
                        Log.i("UDPPP", "[广播Listener]电话挂断:" + incomingNumber);
                    }

                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    // Receivers must register this exact action string, spelling included, to get
                    // the ringing event.
                    intent = new Intent("CALL.STATE.PHONE_RNGING");
                    mcontext.sendBroadcast(intent);
                    Log.i("UDPP", "[广播Listener]等待接电话:" + incomingNumber);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    intent = new Intent("CALL.STATE.PHONE_ANSW");
                    mcontext.sendBroadcast(intent);
                    Log.i("UDPP", "[广播Listener]通话中:" + incomingNumber);

                    break;
                default:
                    break;

            }
            // Passes the event on to the base PhoneStateListener after the app broadcast has gone
            // out.
            super.onCallStateChanged(state, incomingNumber);
        }
    }
}
