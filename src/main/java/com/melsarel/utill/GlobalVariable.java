/*
 * Holds the app's shared constants and process-wide state: GATT service and characteristic
 * identifiers as strings and UUID objects, broadcast action names built by prefixing APP_NAME,
 * database names, lamp and status codes, and mutable static flags that any class can read or set.
 * Two toast helpers report DEVICE_STATUS and RW_STATUS. Each helper remembers the last status it
 * showed and when, so the same status appears at most once per 1500 ms while a change appears at
 * once. Two formatters turn an int into a two-digit string and a byte array into hex text.
 */
package com.melsarel.utill;

import android.content.Context;
import android.widget.Toast;

import com.melsarel.R;

import java.util.UUID;

public class GlobalVariable {

    //------------------------------------------------------UUID-------------------------------
    public static final String APP_NAME = "com.exc.intelligentlamp";

    public static final UUID SERVIE_UUID = UUID.fromString("0000F789-0000-1000-8000-00805f9b34fb");

    public static final String ACTION_GATT_CONNECTED = APP_NAME + ".ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = APP_NAME + ".ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = APP_NAME + ".ACTION_GATT_SERVICES_DISCOVERED";

    public static final UUID RED_LIGHT_CONTROL_UUID_TWO = UUID.fromString("0000FFF1-0000-1000-8000-00805f9b34fb");

    /**
     * Kept as a String; UUID_HEART_RATE_MEASUREMENT below parses the same text, so the two must
     * change together.
     */
    public static final String HEART_RATE_MEASUREMENT = "0000FFF4-0000-1000-8000-00805f9b34fb";
    public static final String HEART_RATE_MEASUREMENT2 = "00008002-0000-1000-8000-00805f9b34fb";

    public static final String UUID_TIMER_READ = "0000fff2-0000-1000-8000-00805f9b34fb";

    /**
     * ADC
     */
    public static final String ADC_SERVICE = "0000ff10-0000-1000-8000-00805f9b34fb";

    /**
     * Standard Bluetooth descriptor that a client writes to switch notifications or indications of
     * a characteristic on or off.
     */
    public static final String CLIENT_CHARACTERISTIC_CONFIG = "00002902-0000-1000-8000-00805f9b34fb";

    public static final String ADC_ONOFF_CHARACTERISTIC = "0000ff11-0000-1000-8000-00805f9b34fb";

    public static final String ADC_TIME_CHARACTERISTIC = "0000ff12-0000-1000-8000-00805f9b34fb";

    public static final String ADC1_CHARACTERISTIC = "0000ff13-0000-1000-8000-00805f9b34fb";

    public static final String ADC2_CHARACTERISTIC = "0000ff14-0000-1000-8000-00805f9b34fb";

    /**
     * PWM Control
     */
    public static final String PWM_SERVICE = "0000ff20-0000-1000-8000-00805f9b34fb";

    public static final String PWM_CFG_CHARACTERISTIC = "0000ff21-0000-1000-8000-00805f9b34fb";

    public static final String PWM1_CHARACTERISTIC = "0000ff22-0000-1000-8000-00805f9b34fb";

    public static final String PWM2_CHARACTERISTIC = "0000ff23-0000-1000-8000-00805f9b34fb";

    public static final String PWM3_CHARACTERISTIC = "0000ff24-0000-1000-8000-00805f9b34fb";

    /**
     * GPIO
     */
    public static final String GPIO_SERVICE = "0000ff30-0000-1000-8000-00805f9b34fb";

    public static final String GPIO_CHARACTERISTIC = "0000ff33-0000-1000-8000-00805f9b34fb";

    /**
     * TIO
     */
    public static final String TIO_SERVICE = "0000ff40-0000-1000-8000-00805f9b34fb";

    /**
     * These UUID objects parse the same text as the matching String constants above (FFF4, ff13,
     * ff14, ff33); UUID parsing ignores hex case, so the upper- and lower-case spellings give
     * equal UUIDs.
     */
    public static final UUID UUID_HEART_RATE_MEASUREMENT = UUID.fromString("0000FFF4-0000-1000-8000-00805f9b34fb");

    public static final UUID UUID_ADC1_CHARACTERISTIC = UUID.fromString("0000ff13-0000-1000-8000-00805f9b34fb");

    public static final UUID UUID_ADC2_CHARACTERISTIC = UUID.fromString("0000ff14-0000-1000-8000-00805f9b34fb");

    public static final UUID UUID_GPIO_CHARACTERISTIC = UUID.fromString("0000ff33-0000-1000-8000-00805f9b34fb");

    public final static String ACTION_DATA_AVAILABLE = APP_NAME + ".ACTION_DATA_AVAILABLE";
    public final static String ACTION_ADC1 = APP_NAME + ".ACTION_ADC1";
    public final static String ACTION_ADC2 = APP_NAME + ".ACTION_ADC2";
    public final static String ACTION_GPIO = APP_NAME + ".ACTION_GPIO";

    public final static String EXTRA_DATA = APP_NAME + ".EXTRA_DATA";

    //------------------------------------------------------DATABASE-------------------------------

    public static final String DATABASE_NAME = "libdata.db";
    public static final String DEVICE_TABLE_LAMP = "smartlamp";
    //数据库标识
    public static final String TABLE_PREF = "tb_";

    //------------------------------------------------------string-------------------------------

    public static final byte PASSWORD_VERIFY = 0x00;
    public static final byte PASSWORD_SET = 0x01;
    public static final byte PASSWORD_CLOSE = 0x02;


    /**
     * Mutable static state: one copy per process, shared by every class that touches it, and back
     * to these initial values only when the process restarts.
     */
    public static byte[] battery_data;
    public static boolean deviceConnected = false;
    public static boolean deviceVerify = false;
    public static boolean deviceLocked = false;
    public static boolean deviceHavePassword = false;
    public static boolean getBirthdayStatus = false;
    public static boolean reConnectSwitch = true;


    // COMMON_DEVICE_SERVICE
    public static final String COMMON_DEVICE_SERVICE_UUID = "5100";
    public static final String COMMON_DEVICE_SERVICE_ONOFF_UUID = "5101";
    public static final String COMMON_DEVICE_SERVICE_COLOR_UUID = "5102";
    public static final String COMMON_DEVICE_SERVICE_BRI_UUID = "5103";

    // Device service UUID
    public static final String DEVICE_SERVICE_UUID = "5000";     // Base Device UUID
    public static final String DEVICE_SERVICE_TYPE_UUID = "5001";     // Device Type
    public static final String DEVICE_SERVICE_HW_VER_UUID = "5002";     // HW version
    public static final String DEVICE_SERVICE_SW_VER_UUID = "5003";     // SW version
    public static final String DEVICE_SERVICE_LOCK_UUID = "5004";     // Update lock state
    public static final String DEVICE_SERVICE_PASSWORD_UUID = "5005";     // Set/Clear ConnectionPwd

    // Alarm Service
    public static final String ALARM_SERVICE_UUID = "5200";     // Alarm Base Service
    public static final String ALARM_SERVICE_TIME_UUID = "5201";     // Alarm Time
    public static final String ALARM_SERVICE_DATE_UUID = "5202";     // Alarm Date
    public static final String ALARM_SERVICE_MORNING_UUID = "5203";     // Morning Alarm Setting

    // Birthday Service
    public static final String ALARM_SERVICE_BIRTHDAY = "521";
    public static final String ALARM_SERVICE_BIRTHDAY_UUID = "5210";     // Birthday

    /**
     * A 0–2 connection scale, separate from the STATUS_* codes below where connected is 10; values
     * from one scale don't match the other.
     */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    /**
     * LAMP TYPE
     **/
    public static final int ELight = 0;//泛光灯
    public static final int TableLamp = 1;//台灯
    public static final int WEEK_OPENLIGHT = 1;//开具
    public static final int WEEK_CLOSELIGHT = 0;//关具
    public static final String add_number = "two";
    public static final int LIGHTING_OPEN = 1;//自动开
    public static final int LIGHTING_CLOSE = -1;//自动關
    public static final int LIGHTINGOFF_OPEN = 2;//相位開
    public static final int LIGHTINGOFF_CLOSE = -2;//相位关
    public static final int REQUEST_ADD_CUSTOMMODE = 5;//添加自定义模式
    public static boolean send_udp_boolean = false;
    public static boolean socket_one_boolean = false;


    public static boolean builtin_patterntrue = false;
    public static boolean phone_state = true;
    public static boolean closelight = false;
    public static boolean openlight = false;
    public static boolean lightseekbar = false;
    public static boolean imgisrun = false;
    public static int Circlecolor = 0xFF00FFB7;
    public static int Brightness = 0;
    public static int Color_Temperature = 0;


    public static int defaultType = 0;

    public static boolean update_birthdayfragment = false;

    public final static String ACTION_DATA_READ = APP_NAME + ".ACTION_DATA_READ";
    public final static String ACTION_DATA_WRITE = APP_NAME + ".ACTION_DATA_WRITE";

    public static int color = 000;
    public static final String[] music_list = {"0", "1"};

    public static int lamp_send_number = -1;

    // 连接状态
    public static final int STATUS_UNCONNECT = -1;
    public static final int STATUS_DISCONNECTED = 0;
    public static final int STATUS_CONNECTING = 1;
    public static final int STATUS_CONNECTED = 10;

    public static int DEVICE_STATUS = STATUS_UNCONNECT;

    // 操作状态
    public static final int STATUS_EMPTY = 0;
    public static final int STATUS_READ_FAILURE = 1;
    public static final int STATUS_WRITE_FAILURE = 2;
    public static final int STATUS_READ_SUC = 11;
    public static final int STATUS_WRITE_SUC = 12;
    public static int RW_STATUS = STATUS_EMPTY;

    /**
     * Starts at -2, which matches no STATUS_* code, so the first SystemConnectToast call always
     * passes the guard whatever the timer says.
     */
    private static int pro_status = STATUS_UNCONNECT - 1;
    private static long timeCount = 0;

    /**
     * -2 matches no RW_STATUS code, so the first SystemRWToast call always passes its guard.
     */
    private static int rw_pro_status = -2;
    private static long rw_timeCount = 0;

    //显示设备连接状态
    public static boolean SystemConnectToast(Context context, boolean switch_boolean) {//switch_boolean为是否显示连接成功

        // Show only when the status differs from the last one shown or 1500 ms have passed. E.g.
        // CONNECTING at t=0 toasts, CONNECTING again at t=800 is skipped, DISCONNECTED at t=900
        // toasts at once.
        if (pro_status != DEVICE_STATUS || System.currentTimeMillis() - timeCount >= 1500) {
            // Recorded even when no toast follows (STATUS_CONNECTED with switch_boolean false, or
            // a code with no case), so those also restart the 1500 ms window.
            pro_status = DEVICE_STATUS;
            timeCount = System.currentTimeMillis();
            switch (DEVICE_STATUS) {
                case STATUS_DISCONNECTED:
                    Toast.makeText(context, context.getString(R.string.lamp_info_disconnected), Toast.LENGTH_SHORT).show();
                    break;
                case STATUS_CONNECTING:
                    Toast.makeText(context, context.getString(R.string.lamp_info_connecting), Toast.LENGTH_SHORT).show();
                    break;
                case STATUS_UNCONNECT:
                    Toast.makeText(context, context.getString(R.string.lamp_info_unconnect), Toast.LENGTH_SHORT).show();
                    break;
                case STATUS_CONNECTED:
                    if (switch_boolean)
                        Toast.makeText(context, context.getString(R.string.lamp_info_connected), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        // Computed from DEVICE_STATUS whether or not a toast was shown.
        return DEVICE_STATUS > 1;
    }

    /**
     * Same throttled scheme as SystemConnectToast, applied to RW_STATUS with its own last-shown
     * state and timer; STATUS_EMPTY has no case, so it only resets the window. Returns true only
     * for the read and write success codes.
     */
    public static boolean SystemRWToast(Context context, boolean switch_boolean) {

        if (rw_pro_status != RW_STATUS || System.currentTimeMillis() - rw_timeCount >= 1500) {
            rw_pro_status = RW_STATUS;
            rw_timeCount = System.currentTimeMillis();
            switch (RW_STATUS) {
                case STATUS_WRITE_FAILURE:
                    Toast.makeText(context, context.getString(R.string.lamp_error_write_fail), Toast.LENGTH_SHORT).show();
                    break;
                case STATUS_READ_FAILURE:
                    Toast.makeText(context, context.getString(R.string.lamp_error_read_fail), Toast.LENGTH_SHORT).show();
                    break;
                case STATUS_READ_SUC:
                    if (switch_boolean)
                        Toast.makeText(context, context.getString(R.string.lamp_info_read_suc), Toast.LENGTH_SHORT).show();
                    break;
                case STATUS_WRITE_SUC:
                    if (switch_boolean)
                        Toast.makeText(context, context.getString(R.string.lamp_info_write_suc), Toast.LENGTH_SHORT).show();
                    break;

            }
        }
        return RW_STATUS > 2;
    }


    /**
     * Zero-pads values 0–9 to two digits, e.g. 7 gives "07"; 10 and above print unchanged, e.g. 45
     * gives "45".
     */
    public static String intToString(int time) {
        String iSting;
        if (time < 10) {
            iSting = "0" + time;
        } else {
            iSting = String.valueOf(time);
        }
        return iSting;
    }

    /**
     * Writes each byte as two upper-case hex characters, high nibble first, e.g. {0x12,
     * (byte)0xA5} gives "12A5"; an empty array gives an empty string and null throws
     * NullPointerException at bytes.length.
     */
    public static String bcd2Str(byte[] bytes) {
        StringBuffer temp = new StringBuffer(bytes.length * 2);
        char[] hexLetters = new char[]{'A', 'B', 'C', 'D', 'E', 'F'};
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xf0 before shifting drops the sign extension of negative bytes:
            // (byte)0xA5 becomes 0xA0, then 10, which indexes 'A'.
            if (((bytes[i] & 0xf0) >> 4) <= 9)
                temp.append((bytes[i] & 0xf0) >> 4);
            else
                temp.append(hexLetters[((bytes[i] & 0xf0) >> 4) - 10]);
            if ((bytes[i] & 0x0f) <= 9)
                temp.append(bytes[i] & 0x0f);
            else
                temp.append(hexLetters[(bytes[i] & 0x0f) - 10]);

        }
        return temp.toString();
    }
}
