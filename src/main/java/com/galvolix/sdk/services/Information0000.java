/*
 * Answers app and device information codes 1 to 18 by forwarding to galvoLix().info() or, for 18,
 * to galvoLix().config().get_strings, always returning a string. codes() fills code_list once, and
 * init_test_button registers one test button per code. Numeric results from info() are turned into
 * text by concatenating with "".
 */
package com.galvolix.sdk.services;

import java.util.ArrayList;

public class Information0000 extends KKServices {
    @Override
    public ArrayList<Integer> codes() {
        // The early return keeps the list from growing when codes() is called again.
        if (code_list.size() > 0) {
            return code_list;
        }
        code_list.add(1);
        code_list.add(2);
        code_list.add(3);
        code_list.add(4);
        code_list.add(5);
        code_list.add(6);
        code_list.add(7);
        code_list.add(8);
        code_list.add(9);
        code_list.add(10);
        code_list.add(11);
        code_list.add(12);
        code_list.add(13);
        code_list.add(14);
        code_list.add(15);
        code_list.add(16);
        code_list.add(17);
        code_list.add(18);//返回string.xml中的属性值
        return code_list;
    }
    
    @Override
    protected void init_test_button() {
        add_test_button(1, "版本代号", "0");
        add_test_button(2, "应用名", "0");
        add_test_button(3, "应用包名", "0");
        add_test_button(4, "版本号", "0");
        add_test_button(5, "SDKID", "0");
        add_test_button(6, "网络状态", "0");
        add_test_button(7, "电池状况", "0");
        add_test_button(8, "屏幕亮度", "0");
        add_test_button(9, "设备名", "0");
        add_test_button(10, "物理地址", "0");
        add_test_button(11, "内存", "0");
        add_test_button(12, "总内存", "0");
        add_test_button(13, "无线网络", "0");
        add_test_button(14, "IMEI码", "0");
        add_test_button(15, "设备版本号", "0");
        add_test_button(16, "硬盘信息", "0");
        add_test_button(17, "手机号码", "0");
        // The fourth field "app_name" is the data this button carries for code 18.
        add_test_button(18, "获取strings", "0", "app_name");
    }
    
    @Override
    public String call(int _code, String _data) {
        // Codes with no case fall through to the trailing "", including 16, which is listed and
        // has a test button.
        switch (_code) {
            case 1:
                return galvoLix().info().versionCode();
            case 2:
                return galvoLix().info().appName();
            case 3:
                return galvoLix().info().packageName();
            case 4:
                return galvoLix().info().versionName();
            case 5:
                // Code 5 always answers the fixed text "0".
                return "0";
            case 6:
                return galvoLix().info().networkState() + "";
            case 7:
                return galvoLix().info().batteryState();
            case 8:
                return galvoLix().info().brightNess();
            case 9:
                return galvoLix().info().deviceName();
            case 10:
                return galvoLix().info().macAddress();
            case 11:
                return galvoLix().info().memory() + "";
            case 12:
                return galvoLix().info().totalMem();
            case 13:
                return galvoLix().info().wifiInfo();
            case 14:
                return galvoLix().info().imei();
            case 15:
                return galvoLix().info().deviceVersion() + "";
            case 17:
                return galvoLix().info().getPhoneNum();
            case 18:
                // _data is used as the resource name to look up, as in the "app_name" test button.
                return galvoLix().config().get_strings(_data);
        }
        return "";
    }
}
