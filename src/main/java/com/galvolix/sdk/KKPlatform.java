/*
 * Bridges a game's script layer and a list of native Android service modules through one shared
 * instance. Requests enter through the static jsCall methods and go to call. call passes each
 * request to the first module whose has_code accepts the code and turns a null result into "".
 * Lifecycle callbacks flow the other way: each is first reported to the script side through
 * callToCOCOS with its KK_ON* code, then sent to every module in list order. init_modules builds
 * the module list once. Either init or onApplicationInit must therefore run before any call or
 * lifecycle method, because those loop over modules without a null check.
 */
package com.galvolix.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.galvolix.sdk.interfaces.ICallToCCC;
import com.galvolix.sdk.interfaces.IKKSDK;
import com.galvolix.sdk.services.FileSystem0500;
import com.galvolix.sdk.services.Information0000;
import com.galvolix.sdk.services.KKServices;
import com.galvolix.sdk.services.System0100;
import com.galvolix.sdk.thds.GalvoLixConfig;
import com.galvolix.sdk.thds.GalvoLixInfo;
import com.galvolix.sdk.thds.GalvoLixStream;
import com.galvolix.sdk.thds.GalvoLixSystem;
import com.galvolix.sdk.thds.GalvoLixThread;
import com.galvolix.sdk.thds.GalvoLixUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends GalvoLixID only so the request-code constants are in scope without qualification.
 */
public class KKPlatform extends GalvoLixID implements ICallToCCC, IKKSDK {

    //运行模式
    public int mode = KK_MODE_GAME;

    //设置运行模式后初始化
    public void init(Activity activity, ICallToCCC ccc, int mode) {
        // mode is set before delegating, so it already holds its new value while each module's
        // init runs.
        this.mode = mode;
        init(activity, ccc);
    }

    /**
     * Stores the activity as both activity and context, keeps the callback target, builds the
     * module list if needed, then calls init(activity) on each module. A second call keeps the
     * existing modules but runs their init again.
     */
    public void init(Activity activity, ICallToCCC ccc) {
        _activity = activity;
        _context = activity;
        this.ccc = ccc;

        init_modules(context());

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.init(activity);
        }
    }



    /**
     * The single shared instance, created on the first getInstance call.
     */
    static KKPlatform _instance;
    //工具类
    GalvoLixUtils _util;
    //游戏信息类
    GalvoLixInfo _info;
    //游戏配置
    GalvoLixConfig _config;
    //线程管理
    GalvoLixThread _thread;
    //系统类
    GalvoLixSystem _system;
    //存储类
    GalvoLixStream _stream;

    Activity _activity;
    Context _context;

    ICallToCCC ccc;

    //所有接口
    List<IKKSDK> modules;

    public static KKPlatform getInstance() {
        if (_instance == null){
            _instance = new KKPlatform();
        }

        return _instance;
    }


    public static String TAG = "KKGAMESDK";



    /**
     * Code 0 is reflected back to the script callback instead of being dispatched. For example,
     * jsCall(0, "x") calls callToCOCOS(0, "x") and returns "init"; with no callback set, only the
     * return happens.
     */
    public static String  jsCall(int requestID, String data) {

        if (requestID == KK_INIT)     {
            getInstance().callToCOCOS(requestID, data);
            return "init";
        }
        return getInstance().call(requestID, data);
    }

    /**
     * Without data, KK_IS_SUPPORTED is not intercepted here or in call(int); it goes to the
     * modules like any other code.
     */
    public static String  jsCall(int requestID) {
        if (requestID == KK_INIT)     {
            getInstance().callToCOCOS(requestID);
            return "init";
        }
        return getInstance().call(requestID);
    }


    public static void print(String data) {
        Log.i(TAG, data);
    }

    public static void printError(String data) {
        Log.e(TAG, data);
    }



    /**
     * This getter and the five below each create their helper on first use and return that same
     * object afterwards.
     */
    public GalvoLixUtils    util() {
        if (_util == null) {
            _util = new GalvoLixUtils();
        }

        return _util;
    }

    public GalvoLixInfo     info() {
        if (_info == null) {
            _info = new GalvoLixInfo();
        }

        return _info;
    }

    public GalvoLixConfig   config() {
        if (_config == null) {
            _config = new GalvoLixConfig();
        }

        return _config;
    }

    public GalvoLixThread   thread() {
        if (_thread == null) {
            _thread = new GalvoLixThread();
        }

        return _thread;
    }

    public GalvoLixSystem   system() {
        if (_system == null) {
            _system = new GalvoLixSystem();
        }

        return _system;
    }


    public GalvoLixStream   stream() {
        if (_stream == null) {
            _stream = new GalvoLixStream();
        }

        return _stream;
    }

    /**
     * Holds whichever context was set last: the activity from init, or the context passed to
     * onApplicationInit.
     */
    public Context    context() {
        return _context;
    }
    public Activity   activity() {
        return _activity;
    }


    @Override
    public void onApplicationInit(Context context) {
        _context = context;
        init_modules(context);

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onApplicationInit(context);
        }
    }

    @Override
    public void onApplicationCreated(){
        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onApplicationCreated();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        // A null Bundle is sent as "". Otherwise the script side receives the Bundle's toString
        // text, not structured data.
        callToCOCOS(KK_ONCREATE, (savedInstanceState == null) ? "" : savedInstanceState.toString());

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onCreate(savedInstanceState);
        }

    }
    @Override
    public void onStart() {
        callToCOCOS(KK_ONSTART);

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onStart();
        }
    }
    @Override
    public void onPause() {
        callToCOCOS(KK_ONPAUSE);

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onPause();
        }
    }
    @Override
    public void onResume() {
        callToCOCOS(KK_ONRESUME);

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onResume();
        }
    }
    @Override
    public void onStop() {
        callToCOCOS(KK_ONSTOP);

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onStop();
        }
    }
    @Override
    public void onDestroy() {
        callToCOCOS(KK_ONDESTROY);


        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onDestroy();
        }
    }
    @Override
    public void onRestart() {
        callToCOCOS(KK_ONRESTART);

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onRestart();
        }
    }
    @Override
    public void onBackPressed() {
        callToCOCOS(KK_ONBACKPRESSED);

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onBackPressed();
        }
    }
    @Override
    public void onLowMemory() {
        callToCOCOS(KK_ONLOWMEMORY);

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onLowMemory();
        }
    }
    @Override
    public void onNewIntent(Intent intent) {
        callToCOCOS(KK_ONNEWINTENT, intent.toString());

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onNewIntent(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For example, requestCode 5, resultCode -1 and a null intent give "5,-1,".
        callToCOCOS(KK_ONACTIVITYRESULT, String.format("%d,%d,%s", requestCode, resultCode, data == null ? "" : data.toString()));

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        callToCOCOS(KK_ONCONFIGURATIONCHANGED, (newConfig == null) ? "" : newConfig.toString());

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        callToCOCOS(KK_ONRESTOREINSTANCESTATE,(savedInstanceState == null) ? "" : savedInstanceState.toString());


        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {

        callToCOCOS(KK_ONSAVEINSTANCESTATE,(savedInstanceState == null) ? "" : savedInstanceState.toString());

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onSaveInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // String concatenation turns the boolean into "true" or "false".
        callToCOCOS(KK_ONWINDOWFOCUSCHANGED,""+hasFocus);

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Builds, for example, {"requestCode":1,"permissions":["p"],"grantResults":[0]}. If a put
        // throws, the event is still sent with the fields added so far.
        JSONObject request_jo = new JSONObject();
        try {
            request_jo.put("requestCode", requestCode);
            request_jo.put("permissions", new JSONArray(permissions));
            request_jo.put("grantResults", new JSONArray(grantResults));
        } catch (JSONException e) {
            printError(e.getMessage());
            e.printStackTrace();
        }

        callToCOCOS(KK_ONREQUESTPERMISSIONSRESULT, request_jo.toString());

        for (IKKSDK kkSDK: this.modules) {
            kkSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }




    /**
     * Runs only while the list is null or empty. A run whose meta-data read failed leaves an empty
     * list, so the next call retries. In that failure case not even the three built-in modules are
     * added.
     */
    private void init_modules(Context context) {
        if (this.modules != null && this.modules.size() > 0)
            return;

        this.modules = new ArrayList<>();

        Bundle metaData = null;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (metaData == null) {
            printError("未找到application info");
            return;
        }

       // The built-ins are added first, so in dispatch they win over meta-data services for any
       // code both claim.
       this.modules.add(new Information0000());
       this.modules.add(new System0100());
       this.modules.add(new FileSystem0500());


        // meta-data entries with this prefix name extra service classes to load
        final String PREFIX = "kkservice_";
        // Each matching key's value must be a class name. The class is created through its
        // no-argument constructor and cast to KKServices. Any failure, including a bad cast, is
        // logged, and that key is skipped. The order among these services follows the Bundle's key
        // iteration.
        for(String key: metaData.keySet()) {
            if (key.startsWith(PREFIX)) {
                try {
                    String name = metaData.getString(key);
                    KKServices service = (KKServices)(Class.forName(name).newInstance());
                    this.modules.add(service);
                    print("读取到接口"+ name);
                } catch(Exception e) {
                    printError("不正确的接口:"+key+", " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }

        print("接口初始化完成...");
    }


    /**
     * Null or blank text gives false. Otherwise the trimmed text is parsed as an int, so " 500 "
     * asks whether any module's has_code(500) is true. Non-numeric text throws
     * NumberFormatException to the caller.
     */
    Boolean  is_support(String requestId_str) {
        if (requestId_str == null || requestId_str.trim().length() == 0) return false;
        int requestId = Integer.parseInt(requestId_str.trim());

        for (IKKSDK kkSDK: this.modules) {
            if (kkSDK.has_code(requestId)) return true;
        }

        return false;
    }


    @Override
    public String   call(int requestID) {
        print("call:" + requestID);

        for (IKKSDK kkSDK: this.modules) {
            if (kkSDK.has_code(requestID)) {
                String v = kkSDK.call(requestID);
                return v == null ? "" : v;
            }
        }

        return "";
    }

    @Override
    public String   call(int requestID, String data) {

        print("call:" + requestID + ", data:" + data);

        // Boolean.toString produces the literal "true" or "false" returned to the script side.
        if (requestID == KK_IS_SUPPORTED) {
            return is_support(data).toString();
        }

        for (IKKSDK kkSDK: this.modules) {
            if (kkSDK.has_code(requestID)) {
                String v = kkSDK.call(requestID, data);
                return v == null ? "" : v;
            }
        }

        return "";
    }


    //回调函数
    @Override
    public void callToCOCOS(String data) {
        // All four callToCOCOS overloads return without logging or forwarding until a callback has
        // been set by init.
        if (ccc == null) return;
        print("callToCOCOS:" + data);
        ccc.callToCOCOS(data);
    }

    //回调函数：带参数
    @Override
    public void callToCOCOS(int requestID, String data){
        if (ccc == null) return;
        print("callToCOCOS: id:"+requestID+", data:" + data);
        ccc.callToCOCOS(requestID, data);
    }

    @Override
    public void callToCOCOS(int requestID, JSONObject data) {
        if (ccc == null) return;
        print("callToCOCOS: id:"+requestID+", data:" + data.toString());
        ccc.callToCOCOS(requestID, data);
    }

    //回调函数：无参数
    @Override
    public void callToCOCOS(int requestID) {
        if (ccc == null) return;
        print("callToCOCOS: id:"+requestID);
        ccc.callToCOCOS(requestID);
    }



}
