/*
 * Routes file-system request codes 500 to 519 to the galvoLix().stream() helper and turns each
 * result into a string. codes() fills the inherited code_list once, init logs four directory
 * paths, and init_test_button registers test buttons whose data points at a folder under the cache
 * path. call switches on the code; 508 reports its outcome later through callback(508, ...)
 * instead of through the returned value.
 */
package com.galvolix.sdk.services;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

public class FileSystem0500 extends KKServices {
    @Override
    public void init(Context context) {

		// Logs the root, file, cache and writable directories once when the module is initialised.
		info("根目录:" + galvoLix().stream().getRootPath());
		info("文件目录:" + galvoLix().stream().getAppFileWritablePath());
		info("缓存目录:" + galvoLix().stream().getAppCacheWritablePath());
		info("可写目录:" + galvoLix().stream().getAppWritablePath());

    }
    
    @Override
    public ArrayList<Integer> codes() {
        // The list is filled only while empty, so repeated calls return the same list without
        // duplicates; 506 and 507 are listed but have no case in call, so they return "506" and
        // "507".
        if (code_list.size() == 0) {
            code_list.add(500);
            code_list.add(501);
            code_list.add(502);
            code_list.add(503);
            code_list.add(504);
            code_list.add(505);
            code_list.add(506);
            code_list.add(507);
            code_list.add(508);
            code_list.add(509);
            code_list.add(510);
            code_list.add(511);
            code_list.add(512);
            code_list.add(513);
            code_list.add(514);
            code_list.add(515);
            code_list.add(516);
            code_list.add(517);
            code_list.add(518);
            code_list.add(519);
        }
        return code_list;
    }
    
    @Override
    protected void init_test_button() {
        super.init_test_button();
		// Test buttons work on a "galvolix" folder under the cache directory. Button 501 removes the
		// folder that 500 creates, and the file buttons use testfile.txt inside it.
		String s_test_path = galvoLix().stream().getAppCacheWritablePath() + "/galvolix";
		String s_test_file = s_test_path + "/testfile.txt";
		add_test_button(500, "创建文件夹", "500", s_test_path);
		add_test_button(501, "删除文件夹", "500", s_test_path);
    
        // JSONObject.put declares a checked exception; if it is thrown, the buttons for 502 to 505
        // and 510 are not registered while the path buttons below still are.
        try {
			JSONObject j_cr = new JSONObject();
			// The keys "path" and "content" match what call reads for code 502.
			j_cr.put("path", s_test_file);
			j_cr.put("content", "content of testfile");
			String s_cr = j_cr.toString();
			add_test_button(502, "创建文件", "500", s_cr);
			add_test_button(503, "加载文件", "500", s_test_file);
			add_test_button(504, "删除文件", "500", s_test_file);
			add_test_button(505, "判断文件", "500", s_test_file);
			add_test_button(510, "文件长度", "500", s_test_file);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The three-argument form is used, so these buttons carry no path as extra data.
        add_test_button(511, "可写路径", "500");
		add_test_button(512, "缓存路径", "500");
		add_test_button(513, "根路径", "500");
		add_test_button(514, "文件路径", "500");
		add_test_button(515, "数据库路径", "500");
		add_test_button(516, "外部根路径", "500");
		add_test_button(517, "外部缓存路径", "500");
		add_test_button(518, "外部文件路径", "500");
		add_test_button(519, "外部公共路径", "500");
    }
    
    @Override
    public String call(int _code, String _data) {
        // codes without a result of their own return the code itself
        String rs = "" + _code;
        switch (_code) {
            case 500://新建文件夹
                // Whatever mkdir returns is turned into text by the + "" concatenation.
                rs = galvoLix().stream().mkdir(_data) + "";
                break;
            case 501://删除文件夹
                rs = galvoLix().stream().deleteDirWithFile(_data) + "";
                break;
            case 502://新建文件
                // getJValue falls back to "" for a missing key, so both path and content default
                // to empty.
                JSONObject j_cr = str2Json(_data);
                String s_path = getJValue(j_cr, "path", "");
                String s_content = getJValue(j_cr, "content", "");
                // A missing or empty path returns "error" before any file is created.
                if (!notNullOrEmpty(s_path))
                    return "error";
                boolean b = galvoLix().stream().createFile(s_path, s_content);
                rs = b + "";
                break;
            case 503://加载文件
                // When notNullOrEmpty rejects the data, rs keeps the code text "503".
                if (notNullOrEmpty(_data))
					rs = galvoLix().stream().loadFileContent(_data);
                break;
            case 504://删除文件
                if (notNullOrEmpty(_data))
					rs = galvoLix().stream().delete(_data) + "";
                break;
            case 505://判断文件
				// is_empty_text treats null and zero length as empty, so both give "false";
				// otherwise the result is true if the path is found on disk or in the assets.
				if (is_empty_text(_data))
                    rs = "false";
                else
					rs = (galvoLix().stream().exists(_data)
							|| galvoLix().stream().existsInAssets(_data)) + "";
                break;
            case 508://解压
                // Returns "508" at once; the unzip result arrives through the lambda as
                // "success,<zip>" or "failed,<zip>", and a failure also logs the model's message
                // through error().
                JSONObject j_unzip = str2Json(_data);
                String s_zip = getJValue(j_unzip, "zip", "");
                String s_target = getJValue(j_unzip, "path", "");
				galvoLix().stream().unZip(s_zip, s_target, model -> {
                    if (model.isSucceed()) {
                        callback(508, "success," + s_zip);
                    } else {
                        error(model.getMsg());
                        callback(508, "failed," + s_zip);
                    }
                });
                break;
            case 509://复制文件或assets中的资源
                // Empty or missing data returns "errorpath" before any parsing.
                if (!notNullOrEmpty(_data))
                    return "errorpath";
                JSONObject j_copy = str2Json(_data);
                // remotepath defaults to "ky_res" when absent, so {"targetpath":"x"} copies ky_res
                // into x; the file system is checked before the assets, so a file path wins when
                // both exist, and neither gives "notexists".
                String s_remotepath = getJValue(j_copy, "remotepath", "ky_res");
                String s_targetpath = getJValue(j_copy, "targetpath", "");
				if (galvoLix().stream().exists(s_remotepath)) {
					galvoLix().stream().copyFiles(s_remotepath, s_targetpath);
                    rs = "success";
				} else if (galvoLix().stream().existsInAssets(s_remotepath)) {
					galvoLix().stream().copyAssets(s_remotepath, s_targetpath);
                    rs = "success";
                } else {
                    rs = "notexists";
                }
                break;
            case 510:
				// Unlike 503 and 504, the data is passed on without an empty check.
				rs = galvoLix().stream().fileLength(_data) + "";
                break;
            case 511:
				// Empty data asks for the base writable path; otherwise the data goes to the
				// one-argument variant. Codes 518 and 519 follow the same pattern.
				if (is_empty_text(_data)) {
					rs = galvoLix().stream().getAppWritablePath();
                } else {
					rs = galvoLix().stream().getAppWritablePath(_data);
                }
                break;
            case 512:
				rs = galvoLix().stream().getAppCacheWritablePath();
                break;
            case 513:
				rs = galvoLix().stream().getRootPath();
                break;
            case 514:
				rs = galvoLix().stream().getAppFileWritablePath();
                break;
            case 515:
				rs = galvoLix().stream().getDatabasePath(_data);
                break;
            case 516:
				rs = galvoLix().stream().getExternalStorageDirectory();
                break;
            case 517:
				rs = galvoLix().stream().getExternalCachePath();
                break;
            case 518:
				if (is_empty_text(_data)) {
					rs = galvoLix().stream().getExternalFilesDir();
				} else {
					rs = galvoLix().stream().getExternalFilesDir(_data);
                }
                break;
            case 519:
				if (is_empty_text(_data)) {
					rs = galvoLix().stream().getExternalStoragePublicDirectory();
				} else {
					rs = galvoLix().stream().getExternalStoragePublicDirectory(_data);
                }
                break;
        }
        return rs;
    }
}
