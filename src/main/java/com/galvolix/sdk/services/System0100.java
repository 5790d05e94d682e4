/*
 * Handles system request codes 100 to 124: tips, a confirm dialog, exit, a screen lock,
 * brightness, screen metrics, the clipboard, orientation, opening a URL, vibration and a check for
 * whether a URI can be opened. Cases 106 and 111, which change the window or start an activity,
 * post their work through galvoLix().thread().runOnMain. Cases 104, 107, 109 and 124 return a
 * value directly; most other cases return the empty rs. Code 101 answers later through
 * callback(101, json) when a dialog button is pressed.
 */
package com.galvolix.sdk.services;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class System0100 extends KKServices {
    /**
     * The values equal Android's ActivityInfo SCREEN_ORIENTATION_* constants, so a number sent as
     * data for 110 can go straight to setRequestedOrientation.
     */
    public static final int SCREEN_ORIENTATION_LANDSCAPE = 0;
    public static final int SCREEN_ORIENTATION_PORTRAIT = 1;
    public static final int SCREEN_ORIENTATION_USER = 2;
    public static final int SCREEN_ORIENTATION_BEHIND = 3;
    public static final int SCREEN_ORIENTATION_SENSOR = 4;
    public static final int SCREEN_ORIENTATION_NOSENSOR = 5;
    public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = 6;
    public static final int SCREEN_ORIENTATION_SENSOR_PORTRAIT = 7;
    public static final int SCREEN_ORIENTATION_REVERSE_LANDSCAPE = 8;
    public static final int SCREEN_ORIENTATION_REVERSE_PORTRAIT = 9;
    public static final int SCREEN_ORIENTATION_FULL_SENSOR = 10;
    public static final int SCREEN_ORIENTATION_USER_LANDSCAPE = 11;
    public static final int SCREEN_ORIENTATION_USER_PORTRAIT = 12;
    public static final int SCREEN_ORIENTATION_FULL_USER = 13;
    public static final int SCREEN_ORIENTATION_LOCKED = 14;
    public static final int SCREEN_ORIENTATION_UNSPECIFIED = -1;
    
    @Override
    public ArrayList<Integer> codes() {
        // Filled once; 112 and 114 to 123 are listed but have no case in call, so they return "".
        if (code_list.size() > 0) {
            return code_list;
        }
        code_list.add(100);
        code_list.add(101);
        code_list.add(102);
        code_list.add(103);
        code_list.add(104);
        code_list.add(105);
        code_list.add(106);
        code_list.add(107);
        code_list.add(108);
        code_list.add(109);
        code_list.add(110);
        code_list.add(111);
        code_list.add(112);
        code_list.add(113);
        code_list.add(114);
        code_list.add(115);
        code_list.add(116);
        code_list.add(117);
        code_list.add(118);
        code_list.add(119);
        code_list.add(120);
        code_list.add(121);
        code_list.add(122);
        code_list.add(123);
        code_list.add(124);
        return code_list;
    }
    
    @Override
    protected void init_test_button() {
        add_test_button(100, "弹出提示", "100", "提示内容");
        add_test_button(101, "弹出确认框", "100");
        add_test_button(102, "安全退出", "100");
        add_test_button(103, "按下返回", "100");
        add_test_button(104, "锁屏不灭", "100");
        add_test_button(105, "释放屏锁", "100");
        add_test_button(106, "屏幕亮度", "100");
        add_test_button(107, "屏幕信息", "100");
        add_test_button(108, "设置剪贴板", "100", galvoLix().info().appName());
        add_test_button(109, "收取剪贴板", "100");
        add_test_button(110, "屏幕旋转", "100");
        add_test_button(111, "外部浏览器", "100", "https://www.baidu.com");
        add_test_button(113, "震动", "100", "1");
        add_test_button(124, "是否可打开", "100", "taptap://taptap.com/app?app_id=214526&style=0&source=outer|taptap");
    }
    
    @Override
    public String call(int _code, String _data) {
        String rs = "";
        switch (_code) {
            case 100:
                // Cases that call _data.isEmpty() need non-null data; the one-argument call passes
                // "".
                if (_data.isEmpty())
                    return "err content";
                galvoLix().system().showTips(_data);
                break;
            case 101:
                show_confirm(_data);
                break;
            case 102:
                // System.exit ends the process, so the break after it is never reached.
                System.exit(0);
                break;
            case 103:
                // Answers through the callback channel with "no game sdk" and returns "".
                callback(_code, "no game sdk");
                break;
            case 104:
                // t stays 0 when the data is empty or not an integer, because a parse failure is
                // only printed; "30" gives 30.
                int t = 0;
                if (!_data.isEmpty()) {
                    try {
                        t = Integer.parseInt(_data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return galvoLix().system().startLock(t);
            case 105:
                galvoLix().system().releaseLock();
                break;
            case 106:
                if (!_data.isEmpty()) {
                    // Not inside a try, so non-numeric data throws out of call; the window field
                    // takes a fraction such as 0.5.
                    final float bright = Float.parseFloat(_data);
                    galvoLix().thread().runOnMain(new Handler.Callback() {
                        public boolean handleMessage(Message msg) {
                            Activity mainActivity = activity();
                            WindowManager.LayoutParams lp = mainActivity.getWindow().getAttributes();
                            lp.screenBrightness = bright;
                            mainActivity.getWindow().setAttributes(lp);
                            // The system setting uses a 0-255 scale: 0.5 gives (int) 127.5 = 127.
                            // Without the right to write settings only the window's brightness changes.
                            try {
                                Settings.System.putInt(mainActivity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, (int) (bright * 255));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        }
                    });
                }
                break;
            case 107:
                //screen
                DisplayMetrics dm = new DisplayMetrics();
                Activity mainActivity = activity();
                mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                WindowManager manager = (WindowManager) mainActivity.getSystemService(Context.WINDOW_SERVICE);
                int rotation = manager.getDefaultDisplay().getRotation();

                return String.format("%d,%d,%f,%d,%d", dm.widthPixels, dm.heightPixels, dm.density, dm.densityDpi, rotation);
            case 108:
                galvoLix().system().setClipBoard(_data);
                break;
            case 109:
                return galvoLix().system().getClipBoard();
            //  SCREEN_ORIENTATION_LANDSCAPE	= 0	In landscape
            //  SCREEN_ORIENTATION_PORTRAIT		= 1	In portrait
            //  SCREEN_ORIENTATION_USER			= 2	More recently used orientation
            //  SCREEN_ORIENTATION_BEHIND		= 3	Same orientation as the screen behind
            //  SCREEN_ORIENTATION_SENSOR		= 4	Based on accelerometer
            //  SCREEN_ORIENTATION_NOSENSOR		= 5	Irrespective of user motion
            case 110:
                // Empty data keeps -1 (unspecified); a non-integer throws NumberFormatException
                // out of call.
                int orientation = SCREEN_ORIENTATION_UNSPECIFIED;
                if (notNullOrEmpty(_data))
                    orientation = Integer.parseInt(_data);
                activity().setRequestedOrientation(orientation);
                break;
            case 111://外部浏览器
                // The VIEW intent is posted to the main thread, so call returns "" before the
                // activity starts.
                if (!_data.isEmpty()) {
                    galvoLix().thread().runOnMain(new Handler.Callback() {
                        public boolean handleMessage(Message msg) {
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.VIEW");
                            Uri url = Uri.parse(_data);
                            intent.setData(url);
                            activity().startActivity(intent);
                            return false;
                        }
                    });
                }
                break;
            case 113: //震动
                // Data is in seconds: "1" gives 1000 ms and "0.25" gives 250; empty or unparsable
                // data keeps 500.
                int tt = 500;
                if (!_data.isEmpty()) {
                    try {
                        tt = (int) (Float.parseFloat(_data) * 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                galvoLix().system().shake(tt);
                break;
            case 124:
                return canOpen(_data) + "";
        }
        return rs;
    }
    
    /**
     * Returns true when at least one activity resolves a VIEW intent for the URI; any exception,
     * or a null list, gives false.
     */
    boolean canOpen(String tar) {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(tar));
            List<ResolveInfo> resolves = activity().getPackageManager().queryIntentActivities(intent, 0);
            if (resolves != null) {
                return resolves.size() > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    
    /**
     * Data may be JSON with title, msg, tag, cancel and confirm; with no msg the whole data string
     * is the text, or an app-name question if it is empty. Buttons are ordered cancel, then
     * confirm, and each sends its own label with the tag through cb.
     */
    private void show_confirm(String _data) {
        JSONObject j_confirm = str2Json(_data);
        String title = getJValue(j_confirm, "title", "提示");
        String text = getJValue(j_confirm, "msg", _data.length() > 0 ? _data : galvoLix().info().appName() + "好好玩吗？");
        String tag = getJValue(j_confirm, "tag", "tag");
        String cancel = getJValue(j_confirm, "cancel", "取消");
        String confirm = getJValue(j_confirm, "confirm", "确定");
        String[] s_buttons = {cancel, confirm};
        DialogInterface.OnClickListener[] listeners = {((dialog, which) -> cb(tag, cancel)), ((dialog, which) -> cb(tag, confirm))};
        galvoLix().system().showDialog(title, text, s_buttons, listeners);
    }
	
	private void cb(String _tag, String _tip) {
        // Values are quoted as JSON strings: tip "确定" with tag "tag" gives {"tip":"确定","tag":"tag"}.
        String json = String.format("{\"tip\":%s,\"tag\":%s}",JSONObject.quote(_tip),JSONObject.quote(_tag));
        // The reply reuses code 101 so the caller can match it to its request, and the tag tells
        // one dialog from another.
        callback(101, json);
    }
}
