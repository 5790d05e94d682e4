/*
 * Defines the integer request codes that the platform dispatcher and its service modules share,
 * plus two run-mode values; it has no methods or state. KKPlatform extends it so the codes can be
 * used without qualification. Codes sit in numeric bands (0–18, 100–124, 170–187, 500–519,
 * 800–809, 900–905, 1000–1007, 1100–1122, 1200–1207, 10000–10002). Dispatch hands a code to the
 * first module in list order whose has_code accepts it, so a request code that is not unique would
 * only ever reach that first module.
 */
package com.galvolix.sdk;

public class GalvoLixID {

    //system
    public static final int KK_INIT = 0;
    public static final int KK_BUILD = 1;
    public static final int KK_APP_NAME = 2;
    public static final int KK_PACKAGE_NAME = 3;
    public static final int KK_VERSION_NAME = 4;
    public static final int KK_SDK_ID = 5;

    /**
     * Codes 6–18 continue the first band after a gap in the declarations, so the band runs without
     * holes from 0 to 18.
     */
    public static final int KK_GETNETWORKSTATE = 6;
    public static final int KK_GETBATTERY_LEVEL = 7;
    public static final int KK_GETBRIGHTNESS = 8;
    public static final int KK_GET_DEVICENAME = 9;
    public static final int KK_GET_MACADDRESS = 10;
    public static final int KK_GET_MEMORY = 11;
    public static final int KK_GET_TOTALMEM = 12;
    public static final int KK_GETWIFI = 13;
    public static final int KK_GET_IMEI = 14;
    public static final int KK_GET_DEVICEVERSION = 15;
    public static final int KK_GET_DISK_INFO = 16;
    public static final int KK_GET_PHONENUM = 17;
    public static final int KK_GET_STRING = 18;



    /**
     * Handled by KKPlatform.call(int, String) itself, before any module is searched: data carries
     * another request code as decimal text, and the reply is "true" or "false". The one-argument
     * call does not intercept it, so there it is passed to modules like any other code.
     */
    public static final int KK_IS_SUPPORTED = 10000;
    /**
     * The 100–124 band is declared out of numeric order: 100 and 101 appear further down, after
     * 114.
     */
    public static final int KK_EXIT = 102;
    public static final int KK_PRESSBACK = 103;
    public static final int KK_STARTLOCK = 104;
    public static final int KK_RELEASELOCK = 105;
    //设置亮度
    public static final int KK_SETBRIGHTNESS = 106;
    //获取屏幕信息
    public static final int KK_GETSCREENINFO = 107;
    public static final int KK_SETCLIPBOARD = 108;
    public static final int KK_GETCLIPBOARD = 109;
    public static final int KK_SETSCREENORT = 110;
    public static final int KK_SHOWBROWSER = 111;
    public static final int KK_SAVETOALBUM = 112;
    public static final int KK_NATIVE_VIBRATE = 113;
    //重新启动程序
    public static final int KK_RESTARTGAME = 114;
    /**
     * Together with KK_SHOWTIP (100) this fills the bottom of the band that starts with KK_EXIT at
     * 102.
     */
    public static final int KK_SHOWCONFIRM = 101;
    public static final int KK_SHOWTIP = 100;


    public static final int KK_GETSCREEN_SAFEAREA = 115;
    public static final int KK_CHECK_PERMISSION = 116;
    public static final int KK_REQUEST_PERMISSION = 117;
    //获取系统亮度
    public static final int KK_SYSTEM_GET_BRIGHTNESS = 118;
    public static final int KK_APPLICATION_SET_BRIGHTNESS = 119;
    public static final int KK_APPLICATION_GET_BRIGHTNESS = 120;
    public static final int KK_OPEN_PERMISSION_SETTING = 121;
    //请求权限new
    public static final int KK_REQUEST_PERMISSION_NEW = 122;
    //web视图：网页
    public static final int KK_INNER_WEBVIEW = 123;
    public static final int KK_CAN_OPEN_URL = 124;




    /**
     * KKPlatform sends these codes to the script side from its matching lifecycle methods, before
     * it forwards each event to the modules. The value 177 is skipped in this band.
     */
    public static final int KK_ONRESUME = 170;
    public static final int KK_ONDESTROY = 171;
    public static final int KK_ONPAUSE = 172;
    public static final int KK_ONSTART = 173;
    public static final int KK_ONSTOP = 174;
    public static final int KK_ONNEWINTENT = 175;
    /**
     * Its payload is "requestCode,resultCode,intentText", for example "5,-1," when the result
     * intent is null.
     */
    public static final int KK_ONACTIVITYRESULT = 176;
    public static final int KK_ONRESTART = 178;
    public static final int KK_ONCREATE = 179;
    public static final int KK_ONFOCUS = 180;
    /**
     * Its payload is the text "true" or "false".
     */
    public static final int KK_ONWINDOWFOCUSCHANGED = 181;
    public static final int KK_ONBACKPRESSED = 182;
    public static final int KK_ONCONFIGURATIONCHANGED = 183;
    public static final int KK_ONRESTOREINSTANCESTATE = 184;
    public static final int KK_ONSAVEINSTANCESTATE = 185;
    /**
     * Its payload is a JSON object with requestCode, permissions and grantResults.
     */
    public static final int KK_ONREQUESTPERMISSIONSRESULT = 186;
    public static final int KK_ONLOWMEMORY = 187;







    //file system
    public static final int KK_FILE_MKDIR = 500;
    public static final int KK_FILE_RNDIR = 501;
    public static final int KK_FILE_CREATEFILE = 502;
    public static final int KK_FILE_LOADFILE = 503;
    public static final int KK_FILE_RMFILE = 504;
    public static final int KK_FILE_EXIST = 505;
    public static final int KK_FILE_UPLOAD = 506;
    public static final int KK_FILE_DOWNLOAD = 507;
    public static final int KK_FILE_UNZIP = 508;
    public static final int KK_FILE_COPYASSETSTOSD = 509;
    public static final int KK_FILE_LENGTH = 510;
    public static final int KK_FILE_WRITABLEPATH = 511;
    public static final int KK_FILE_CACHEPATH = 512;
    public static final int KK_FILE_ROOTPATH = 513;
    public static final int KK_FILE_FILEPATH = 514;
    public static final int KK_FILE_DBPATH = 515;
    public static final int KK_FILE_EXTERNAL_ROOT = 516;
    public static final int KK_FILE_EXTERNAL_CACHE = 517;
    public static final int KK_FILE_EXTERNAL_FILE = 518;
    public static final int KK_FILE_EXTERNAL_PUBLIC_FILE = 519;


    //user data
    public static final int KK_TAPDB_SET_USER = 1000;
    public static final int KK_TAPDB_SET_LEVEL = 1001;
    public static final int KK_TAPDB_SET_NAME = 1002;
    public static final int KK_TAPDB_SET_SERVER = 1003;
    public static final int KK_TAPDB_SET_CHARGE = 1004;
    public static final int KK_TAPDB_TRACK = 1005;
    public static final int KK_TAPDB_CLEAR = 1006;
    public static final int KK_TAPDB_DEVICEID = 1007;

    //pangle
    public static final int KK_PANGLE_REQ_PERMISS = 1100;
    public static final int KK_PANGLE_IS_INITED = 1101;
    public static final int KK_PANGLE_AWARDAD_PRELOAD = 1102;
    public static final int KK_PANGLE_AWARDAD_PLAY = 1103;
    public static final int KK_PANGLE_AWARDAD_CLEAR = 1104;
    public static final int KK_PANGLE_FULLSCREEN_PRELOAD = 1105;
    public static final int KK_PANGLE_FULLSCREEN_PLAY = 1106;
    public static final int KK_PANGLE_FULLSCREEN_CLEAR = 1107;


    //qq ad
    public static final int KK_QQAD_REWARD_PRELOAD = 1110;
    public static final int KK_QQAD_REWARD_PLAY = 1111;
    public static final int KK_QQAD_REWARD_CLEAR = 1112;


    //4399
    public static final int KK_4399_REWARD_PRELOAD = 1120;
    public static final int KK_4399_REWARD_PLAY = 1121;
    public static final int KK_4399_REWARD_CLEAR = 1122;

    //alibaba oss
    public static final int KK_OSS_INIT = 1200;
    public static final int KK_OSS_CREATE_BUCKET = 1201;
    public static final int KK_OSS_FILE_PUT = 1202;
    public static final int KK_OSS_FILE_GET = 1203;
    public static final int KK_OSS_FILE_EXISTS = 1204;
    public static final int KK_OSS_FILE_DELETE = 1205;
    public static final int KK_OSS_FILE_COPY = 1206;
    public static final int KK_OSS_ENABLE_LOG = 1207;

    //bugly
    public static final int KK_BUGLY_TEST_JAVA = 900;
    public static final int KK_BUGLY_TEST_NATIVE = 901;
    public static final int KK_BUGLY_DEVICEID = 902;
    public static final int KK_BUGLY_SET_SCENE_TAG = 903;
    public static final int KK_BUGLY_PUT_USER_DATA = 904;

    public static final int KK_BUGLY_POST_CRASH = 905;


    //sdk start
    public static final int KK_SDK_INIT = 800;
    public static final int KK_SDK_LOGIN = 801;
    public static final int KK_SDK_LOGOUT = 802;
    public static final int KK_SDK_SWITCH_ACCOUNT = 803;
    public static final int KK_SDK_USER_CENTER = 804;
    public static final int KK_SDK_USER_INFO = 805;
    public static final int KK_SDK_SEND_DATA = 806;
    public static final int KK_SDK_ANTI_DATA = 807;
    public static final int KK_SDK_PAY = 808;
    public static final int KK_SDK_EXIT = 809;


    //test
    public static final int KK_TEST_BUTTON = 10001;


    /**
     * These two values are run modes stored in KKPlatform.mode, not request codes, so sharing the
     * values 0 and 1 with KK_INIT and KK_BUILD causes no dispatch conflict.
     */
    public static final int KK_MODE_GAME = 0;
    public static final int KK_MODE_APP_TEST = 1;


    public static final int KK_LOG_IN_SDK = 10002;

}
