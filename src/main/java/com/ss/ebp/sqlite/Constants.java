/*
 * Holds app-wide settings as static fields: fixed key strings, directory paths built from
 * ROOT_DIR, device type tags and validation patterns. Several fields are not final (phoneFormat,
 * passwordPattern, token, uid, Group_editor_Activity_update, ColorPicker_openclose_state), so they
 * act as shared process state that any code can read or overwrite.
 */
package com.ss.ebp.sqlite;

public class Constants {
    /** 是否输入日志的开关 **/
    public static final boolean LOG_ENABLED = true;
    /** 微信 APPID **/
    public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    /** 密钥 **/
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
    public static final String WIFIPWD_KEY = "YOUR_WIFIPWD_KEY";
    /**
     * Alternation of the prefixes 13, 14, 15, 17 and 18, each followed by exactly nine digits,
     * giving eleven digits in all.
     */
    public static String phoneFormat = "^13[0-9]{9}$|14[0-9]{9}$|15[0-9]{9}$|17[0-9]{9}$|18[0-9]{9}$";
    /** APP根目录 **/
    public static final String ROOT_DIR = "/TEMPLATE";
    /** 缓存目录 **/
    public static final String CACHE_DIR = ROOT_DIR + "/cache";
    /** 图片缓存目录 **/
    public static final String IMAGE_CACHE_DIR = CACHE_DIR + "/images";
    /** 数据库目录 **/
    public static final String DATABASE_DIR = ROOT_DIR + "/database";
    /** 临时目录 **/
    public static final String TEMP_DIR = ROOT_DIR + "/temp";

    public static final String DEVICE_WIFI_SID = "wifi_sid";
    /**
     * The DID fields hold the four-letter text "null", not a Java null, so comparisons must use
     * equals with that text.
     */
    public static final String DEVICE_WIFI_DID = "null";
    public static final String DEVICE_WIFI_TYPE = "exc_wifi";

    public static final String DEVICE_BLE_SID = "ble_sid";
    public static final String DEVICE_BLE_DID = "null";
    public static final String DEVICE_BLE_TYPE = "exc_bluetooth";

    public static final String DEVICE_GROUP_SID = "group_sid";
    public static final String DEVICE_GROUP_MAC = "group_mac";
    public static final String DEVICE_GROUP_Devicename = "group_devicename";
    public static final String DEVICE_GROUP_address = "group_address";
    public static final String DEVICE_GROUP_DID = "null";
    public static final String DEVICE_GROUP_TYPE = "exc_group";

    /**
     * Each device kind starts with the text "off" as its online value.
     */
    public static final String wifi_onLine = "off";
    public static final String ble_onLine = "off";
    public static final String DEVICE_GROUP_online = "off";
    /**
     * Starts at TYPE_ADD (1); being non-final, it keeps whatever value was last assigned for the
     * life of the process.
     */
    public static int Group_editor_Activity_update = GlobalConsts.TYPE_ADD;

    public static final String APK_DOWNLOAD_URL = "url";

    public static final String APK_VERSION_CODE = "version";

    public static final String APK_UPDATE_CONTENT = "platform";
    /** 验证字符串最小长度为6最大长度为20 **/
    public static String passwordPattern = "^[a-zA-Z0-9]{6,20}$";
    /**
     * Both start as the text "0" and keep it until some code assigns another value.
     */
    public static String token = "0";
    public static String uid = "0";

    public static boolean ColorPicker_openclose_state = false;

}
