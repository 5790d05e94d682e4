/*
 * Exposes the Bugly CrashReport library through the numeric codes 900 to 905. init starts crash
 * reporting, codes lists the handled codes, and call runs the matching action. The actions range
 * from forced test crashes to attaching user data and posting a caught exception. init_test_button
 * registers one test button per code, each with "900" as its third argument.
 */
package com.ex.kkbugly;

import android.content.Context;

import com.galvolix.sdk.services.KKServices;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class KKBuglyService extends KKServices {

    @Override
    public void onApplicationCreated() {
        info("bugly onApplicationCreate");
    }

    @Override
    public void init(Context ctx) {
        super.init(ctx);
        CrashReport.initCrashReport(activity().getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        // Logs the device ID the library assigned, as a check that initialisation took effect.
        info("deviceid from crashreport : "+CrashReport.getDeviceID(context()));

    }

    @Override
    protected void init_test_button()
    {
        add_test_button(900,"Java崩溃","900");
        add_test_button(901,"Native崩溃","900");
        add_test_button(902,"设备ID","900");
        add_test_button(903,"设置标签","900");
        add_test_button(904,"设置用户信息","900");
        add_test_button(905,"上传日志","900");
    }

    @Override
    public ArrayList<Integer> codes(){
        // The inherited list is filled only on the first call; later calls return it unchanged, so
        // codes are never added twice.
        if(code_list.size() > 0 ) return code_list;
        code_list.add(900);
        code_list.add(901);
        code_list.add(902);
        code_list.add(903);
        code_list.add(904);
        code_list.add(905);

        return code_list;
    }

    @Override
    public String call(int code, String value) {
        switch (code)
        {
            // Codes 900 and 901 force a Java or a native crash so that crash reporting can be
            // exercised.
            case 900:{
                CrashReport.testJavaCrash();
            }break;
            case 901:{
                CrashReport.testNativeCrash();
            }break;
            // Only code 902 returns a value, the device ID; every other code falls through to the
            // empty string at the end.
            case 902:{
                return CrashReport.getDeviceID(context());
            }
            case 903:{
                // The string value is converted by str2int into the scene tag that is set.
                int tag = str2int(value);
                info("CrashReport.setUserSceneTag "+tag);
                CrashReport.setUserSceneTag(context(), tag);
            }break;
            case 904:{
                // Each top-level key of the JSON value becomes one user-data entry; for example,
                // {"level":"3"} stores key level with value "3". A JSONException on one key is
                // printed and the loop moves on to the next key. A null result from str2Json
                // stores nothing.
                JSONObject jval = str2Json(value);
                if(jval!=null){
                    Iterator<String> it = jval.keys();
                    while (it.hasNext()){
                        try {
                            String key = it.next();
                            String jsval = jval.getString(key);
                            info("CrashReport.putUserData "+key+" : "+ jsval);
                            CrashReport.putUserData(context(), key, jsval);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                }
            }break;
            case 905:{
                // Reports a non-fatal exception whose message is the given value; the app keeps
                // running.
                CrashReport.postCatchedException(new Exception(value));
            }break;
        }
        return "";
    }
}
