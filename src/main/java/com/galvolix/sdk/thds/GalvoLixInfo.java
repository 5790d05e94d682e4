/*
 * Reads package, device, network, battery, screen, memory and storage facts from Android services
 * and settings, returning them mostly as strings or small ints. PackageInfo, ApplicationInfo and
 * several system managers are fetched lazily and cached in fields, so later calls reuse the first
 * result. The tm field is shared by telephonyManager, imei and getPhoneNum, and wifiManager and
 * wifiInfo are shared by macAddress and wifiInfo. packageName, appName, versionCode and
 * versionName all read through packageInfo, and getAppInfo in turn needs packageName. Most methods
 * catch exceptions and return a fallback such as "", 0, -1 or null instead of throwing.
 */
package com.galvolix.sdk.thds;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class GalvoLixInfo extends GalvoLixThds {
	ApplicationInfo _appInfo;
	PackageInfo _packageInfo;
	/**
	 * Looks up ApplicationInfo with GET_META_DATA so metaDataStr can read manifest meta-data; the
	 * result is cached only once a lookup succeeds, so a null context or a failed lookup is
	 * retried on the next call.
	 */
	public ApplicationInfo getAppInfo() {
		if(_appInfo ==null && context()!=null){
			try {
				_appInfo = context().getPackageManager().getApplicationInfo(packageName(), PackageManager.GET_META_DATA);
			} catch (Exception e) {
				info(e.getMessage());
				e.printStackTrace();
			}
		}
		return _appInfo;
	}
	TelephonyManager tm;//运营商，设备号
	/**
	 * Returns the cached TelephonyManager, creating it from activity() on first use; on failure it
	 * returns whatever tm already held, possibly null.
	 */
	public TelephonyManager telephonyManager(){
		try {
			if (tm == null) {
				tm = (TelephonyManager) activity().getSystemService(Context.TELEPHONY_SERVICE);
			}
		} catch (Exception e) {
			info(e.getMessage());
			e.printStackTrace();
		}
		return tm;
	}

	public PackageInfo packageInfo() {
		if (_packageInfo == null) {
			try {
				PackageManager packageManager = context().getPackageManager();
				_packageInfo = packageManager.getPackageInfo(context().getPackageName(), 0);
			}catch (Exception e) {
				info(e.getMessage());
				e.printStackTrace();
			}
		}
		return _packageInfo;
	}

	private ConnectivityManager connMgr;//网络状态
	private NetworkInfo _networkInfo;
	/**
	 * The ConnectivityManager is cached, but the active NetworkInfo is fetched again on every
	 * call, so it reflects the current connection; if that fetch throws, the previous value is
	 * returned.
	 */
	public NetworkInfo networkInfo(){
		try {
			if(connMgr==null){
				connMgr = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
			}
			_networkInfo = connMgr.getActiveNetworkInfo();
		} catch (Exception e) {
			info(e.getMessage());
			e.printStackTrace();
		}
		return _networkInfo;
	}
	
	/**网络状态
	 * @return
	 *	0 无网络
	 *	1 2G/3G等
	 *	2 wifi
	 *	其它网络为网络类型+100
	 */
	public int networkState(){
		int networkState = 0;
		try {
			NetworkInfo networkInfo = networkInfo();
			if(networkInfo!=null){
				// Any type other than mobile or wifi is offset by 100 so it cannot clash with 0, 1
				// or 2; for example, type 9 becomes 109.
				networkState = networkInfo.getType();
				if(networkState == ConnectivityManager.TYPE_MOBILE){
					networkState = 1;//2G/3G等
				}else if(networkState == ConnectivityManager.TYPE_WIFI){
					networkState = 2;//wifi
				}else{
					networkState+=100;//其它网络
				}
			}
		} catch (Exception e) {
			info(e.getMessage());
			e.printStackTrace();
		}
		return networkState;
	}
	
	/**电池信息
	 * @return
	 * "电量,充电状态"，充电状态：
	 *	0未知或放电中
	 *	1未充电
	 *	2正在充电
	 *	3已充满
	 */
	public String batteryState(){
		// Starts at 1, so if the lookup fails before the level is read the result is just "1".
		int level = 1;
		try {
			//获取电池信息
			IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);		
			// A null receiver makes registerReceiver return the last sticky battery intent without
			// registering anything, which is enough for a one-off read.
			Intent batteryStatus = context().registerReceiver(null, filter);
			level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);//当前电量
			int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);//是否在充电
			String state = "0";
	        switch (status) {
	            case BatteryManager.BATTERY_STATUS_UNKNOWN:
	                state = "0";
	                break;
	            case BatteryManager.BATTERY_STATUS_CHARGING:
	                state = "2";
	                break;
	            case BatteryManager.BATTERY_STATUS_DISCHARGING:
	                state = "0";
	                break;
	            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
	                state = "1";
	                break;
	            case BatteryManager.BATTERY_STATUS_FULL:
	                state = "3";
	                break;
	        }
	        info("###现在的电池电量："+level+"是否在充电："+state);
	        // For example, level 85 while charging gives "85,2"; discharging and unknown both map
	        // to "0".
	        return String.format("%s,%s", level,state);
		} catch (Exception e) {
			return String.valueOf(level);
		}
	}
	public String brightNess(){//亮度
		ContentResolver contentResolver = context().getContentResolver();
		//检查是否自动亮度模式
		try {
			// Switching auto brightness to manual is a side effect on the system setting that
			// happens before the value is read.
			if (Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
				Settings.System.putInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The setting ranges 0 to 255 and defaults to 255 when absent, so 128 gives about 0.502
		// and a missing value gives "1.0".
		final int value = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS, 255);
		float brightness = value / 255F;//当前屏幕亮度值  		
		info("###亮度："+brightness);
		return String.valueOf(brightness);
	}
	
	/**
     * Capitalize the first letter of the provided {@code input}.
     *
     * @param input input string
     * @return capitalized string
     */
    private String capitalize(String input) {
        if (input == null || input.length() == 0) {
            return "";
        }
        char first = input.charAt(0);
        if (Character.isUpperCase(first)) {
            return input;
        } else {
            return Character.toUpperCase(first) + input.substring(1);
        }
    }
    
    public String deviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // Avoids repeating the maker when the model already starts with it; only the first
        // character is upper-cased, so maker "abc" with model "x1" gives "Abc,x1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + "," + model;
    }
    
    WifiManager wifiManager;
	WifiInfo wifiInfo;
	public String macAddress(){
		try {
			if (wifiManager == null) {//mac地址
				wifiManager = (WifiManager) activity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			}
			// The connection info is cached after the first read, so the MAC and the wifiInfo
			// fields reflect the connection at that first call, not the current one.
			if (wifiInfo == null) {
				wifiInfo = wifiManager.getConnectionInfo();
			}
			return wifiInfo.getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	/**
	 * wifi信息
	 * @return
     * 信号等级(0-9)，信号强度，bssid，ssid是否隐藏，地址，链接速度，mac地址，网络id，网络ssid
	 */
	public String wifiInfo() {
		try {
			if (wifiManager == null) {
				wifiManager = (WifiManager) activity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			}
			if (wifiInfo == null) {
				wifiInfo = wifiManager.getConnectionInfo();
			}
			//wifi信号等级，0-9，最强9
			return String.format("%d,%d,%s,%b,%d,%d,%s,%d,%s",
					WifiManager.calculateSignalLevel(wifiInfo.getRssi(),10),
					wifiInfo.getRssi(), 
					wifiInfo.getBSSID(),
					wifiInfo.getHiddenSSID(),
					wifiInfo.getIpAddress(),
					wifiInfo.getLinkSpeed(),
					wifiInfo.getMacAddress(),
					wifiInfo.getNetworkId(),
					wifiInfo.getSSID()
					);
		} catch (Exception e) {
			info(e.getMessage());
			e.printStackTrace();
		}
		return "";
    }

    /**手机序列号
	 * @return
	 */
	public String imei(){
		String imei = "";
		try {
			// Creates the TelephonyManager itself when needed instead of calling
			// telephonyManager(), but stores it in the same tm field.
			if(tm==null){
				tm = (TelephonyManager) activity().getSystemService(Context.TELEPHONY_SERVICE);
			}
			imei = tm.getDeviceId();
		} catch (Exception e) {
			info(e.getMessage());
			e.printStackTrace();
		}
		return imei;
	}
	
	
	
	/**
	 * 包名
	 * @return
	 */
	public String packageName(){
		PackageInfo packageInfo = packageInfo();
		// Returns null rather than "" when package info could not be loaded, unlike versionCode
		// and versionName.
		return packageInfo !=null?packageInfo.packageName:null;
	}
	
	/**取得应用名称
	 * @return
	 */
	public String appName(){
		if(context()!=null){
			PackageInfo packageInfo = packageInfo();
			// labelRes is 0 when the label is not a string resource, and in that case "" is
			// returned.
			int labelRes = packageInfo.applicationInfo.labelRes;
			if(labelRes!=0){
				return context().getResources().getString(labelRes);			
			}
		}
		return "";
	}
	
	/**
	 * 获得内部代码版本号
	 * @return
	 */
	public String versionCode() {
		PackageInfo info = packageInfo();
		return info!=null?info.versionCode+"":"";
	}
	
	/**取得版本号
	 * @return
	 */
	public String versionName(){
		PackageInfo packageInfo = packageInfo();
		return packageInfo!=null?packageInfo.versionName:"";
	}
	
	public int memory(){
		android.os.Debug.MemoryInfo info = new android.os.Debug.MemoryInfo();
		android.os.Debug.getMemoryInfo(info);
		// The total PSS is in kilobytes, so dividing by 1024 gives megabytes. For example, 204800
		// gives 200.
		return info.getTotalPss() / 1024;
	}

	public String androidId(){
		return Settings.Secure.getString(activity().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Each /proc/meminfo line such as "MemTotal:  2048000 kB" is reduced to the first token after
	 * the colon, 2048000, so the list keeps the file's line order; any line that does not parse
	 * makes the whole method return null.
	 */
	public List<Long> meminfo() {
		try {
			List<Long> runMem=new ArrayList<Long>();  
			FileInputStream fileInputStream = new FileInputStream("/proc/meminfo");
			BufferedReader reader = new BufferedReader(new InputStreamReader(fileInputStream), 1000);
			String line;
			while ((line = reader.readLine()) != null) { 
				line = line.split(":")[1].trim().split(" ")[0];
				runMem.add(Long.parseLong(line));
			}
			reader.close();
			return runMem;
		} catch (Exception e) {
			info(e.getMessage());
			e.printStackTrace();
		}
		return null;
	}
	
	public String totalMem(){
		List<Long> mem = meminfo();
		// The first entry, MemTotal, is in kB and is returned in megabytes. For example, 2048000 kB
		// gives "2000".
		long totalMem = mem.get(0);
		info("mem:" + mem );
		return String.valueOf(totalMem / 1024);
	}
	
	/**外部存储的公共目录
	 * @param type
	 * @return
	 */
	public String externalStoragePublicDirectory(String type){
		@SuppressLint("InlinedApi") 
		File externalStoragePublicDirectory = Environment.getExternalStoragePublicDirectory(type);
		return externalStoragePublicDirectory.getAbsolutePath();
	}
	
	
	private String _externalFilesDir;
	public String externalFilesDir(){//外部存储的应用专属目录，不需要权限
		// The path is computed once and cached as a string for all later calls.
		if(_externalFilesDir==null){
			File externalFilesDir = context().getExternalFilesDir(null);
			_externalFilesDir = externalFilesDir.toString();
		}
		return _externalFilesDir ;
	}

	public String metaDataStr(String key){
		Bundle bundle = getAppInfo().metaData;
		if(bundle!=null){
			String value = bundle.getString(key);
			// Numeric meta-data is stored as an int, so getString returns null for it. A missing
			// key becomes "0"; a boolean one becomes "true" or "false".
			if(value == null && !(bundle.get(key) instanceof Boolean)){
				value = bundle.getInt(key)+"";
			}
			// Also reached when the stored string is empty, which then yields "false" from
			// getBoolean.
			if(value == null || value.length() ==0){
				value =  bundle.getBoolean(key) + "";
			}
			return value;
		}
		return "";
	}
	/**
	 * Returns the platform SDK level as an int, or -1 if reading it throws.
	 */
	public int deviceVersion(){
		try {
			return Build.VERSION.SDK_INT;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * 获取手机号
	 * @return
	 */
	public String getPhoneNum() {
		// The manager is looked up again for the actual call; a SecurityException is reported
		// through showTips and the method falls back to "0".
		if (telephonyManager() != null) {
			try {
				return telephonyManager().getLine1Number();
			} catch (SecurityException e) {
				e.printStackTrace();
				galvoLix().system().showTips(e.getMessage());
			}
		}
		return "0";
	}

}
