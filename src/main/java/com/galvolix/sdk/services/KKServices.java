/*
 * Base class for the service modules: it holds the code_list each module fills in codes(), and it
 * offers helpers that format messages and send them to the game side through
 * galvoLix().callToCOCOS. onCreate registers test buttons only in test mode, by calling the
 * init_test_button hook that subclasses override, while subclasses also supply codes() and call.
 */
package com.galvolix.sdk.services;

import android.os.Bundle;

import com.galvolix.sdk.GalvoLixID;
import com.galvolix.sdk.interfaces.IKKSDK;
import com.galvolix.sdk.thds.GalvoLixThds;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 实现部分协议接口与拓展接口
 */
public abstract class KKServices extends GalvoLixThds implements IKKSDK {
    // 每个sdk都要创建好可接收的通讯码
    protected ArrayList<Integer> code_list = new ArrayList<>();
    
    /**
     * Fields are joined with commas; code 100, action "弹出提示" and data "100" give "100,弹出提示,100",
     * and the four-argument form appends a fourth field.
     */
    protected void add_test_button(int _code, String action, String _data) {
        String s = String.format("%d,%s,%s", _code, action, _data);
        galvoLix().callToCOCOS(GalvoLixID.KK_TEST_BUTTON, s);
    }
    
    protected void add_test_button(int _code, String action, String _data, String _t) {
        String s = String.format("%d,%s,%s,%s", _code, action, _data, _t);
        galvoLix().callToCOCOS(GalvoLixID.KK_TEST_BUTTON, s);
    }
    
    /**
     * Only null or zero length counts as empty; a string of spaces does not.
     */
    protected boolean is_empty_text(String _text) {
        if (_text == null)
            return true;
        return _text.length() == 0;
    }
    
    protected void callback(int _code) {
        callback(_code, "");
    }
    
    protected void callback(int _code, String _data) {
        galvoLix().callToCOCOS(_code, _data);
    }
    
    protected void callback(int _code, JSONObject _data) {
        galvoLix().callToCOCOS(_code, _data);
    }
    
    protected void log_to_ccc(int _code) {
        String s_log = String.format("代码(%d)执行完成", _code);
        callback(GalvoLixID.KK_LOG_IN_SDK, s_log);
    }
    
    protected void log_to_ccc(int _code, String _data) {
        // Double quotes in _data become single quotes before sending; _data must not be null, or
        // replaceAll throws.
        String s_log = String.format("代码(%d)执行完成，%s", _code, _data.replaceAll("\"", "'"));
        callback(GalvoLixID.KK_LOG_IN_SDK, s_log);
    }
    
    protected void log_to_ccc(int _code, String _data, String _return) {
        String s_log = String.format("代码(%d)执行完成，%s，返回：%s", _code, _data.replaceAll("\"", "'"), _return);
        callback(GalvoLixID.KK_LOG_IN_SDK, s_log);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        //初始化测试按钮（当启动模式为测试模式时）
        if (galvoLix().mode == GalvoLixID.KK_MODE_APP_TEST)
            init_test_button();
    }
    
    /**
     * 添加测试项到“测试界面”上
     */
    protected void init_test_button() {
    }
}
