/*
 * Checks the device and app information codes 1 to 18 through jsCall, setting up what each one
 * reads with Robolectric shadows: package meta-data, the active network, sticky battery
 * broadcasts, system settings, Build fields, Wi-Fi connection info and the telephony manager. Most
 * tests change a shadow after startGame and still see the new value, so those codes read the
 * system when called rather than once at start. The answers show the mappings: network types and
 * battery status become the game's own numbers, brightness becomes a fraction of 255, and the
 * device name is built from maker and model.
 */
package com.galvolix.sdk;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

import static com.galvolix.sdk.KKPlatform.jsCall;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InformationTest extends AppTestBase {

    @Test
    public void appInformationComesFromTheManifest() {
        // Meta-data is changed before startGame so it is in place when the activity starts; this
        // edits the package record the app is given.
        shadowOf(app().getPackageManager())
                .getInternalMutablePackageInfo("com.galvolix.touchhero").applicationInfo.metaData.putBoolean("flag", true);
        startGame();
        // A boolean meta-data value comes back from metaDataStr as the text "true".
        assertEquals("true", KKPlatform.getInstance().info().metaDataStr("flag"));
        assertEquals("1", jsCall(1, ""));
        assertEquals("Touch Hero", jsCall(2, ""));
        assertEquals("com.galvolix.touchhero", jsCall(3, ""));
        assertEquals("1.0", jsCall(4, ""));
        assertEquals("0", jsCall(5, ""));
        assertEquals("Touch Hero", jsCall(18, "app_name"));
        // An unknown resource name and an empty name both give empty text.
        assertEquals("", jsCall(18, "no_such_string"));
        assertEquals("", jsCall(18, ""));
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A negative type stands for no active network, which sets null info.
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void networkTypeIsMapped() {
        startGame();
        network(-1);
        assertEquals("0", jsCall(6, ""));
        network(ConnectivityManager.TYPE_MOBILE);
        assertEquals("1", jsCall(6, ""));
        network(ConnectivityManager.TYPE_WIFI);
        assertEquals("2", jsCall(6, ""));
        network(ConnectivityManager.TYPE_ETHERNET);
        // Ethernet, neither mobile nor Wi-Fi, maps to 109.
        assertEquals("109", jsCall(6, ""));
    }

    @Test
    public void batteryComesFromTheStickyIntent() {
        startGame();
        // With no sticky battery intent yet, the answer is a lone 1 rather than a level and status
        // pair.
        assertEquals("1", jsCall(7, ""));
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 80)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        assertEquals("80,2", jsCall(7, ""));
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL));
        // Status is mapped rather than passed on: charging gives 2 and full gives 3, though
        // BATTERY_STATUS_FULL is 5.
        assertEquals("100,3", jsCall(7, ""));
    }

    @Test
    public void brightnessIsAFractionAndAutomaticModeIsTurnedOff() {
        startGame();
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
        Settings.System.putInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        // 51 on the 0 to 255 brightness scale is 51 / 255 = 0.2.
        assertEquals("0.2", jsCall(8, ""));
        // Reading the brightness also switches automatic mode to manual.
        assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(
                app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
    }

    @Test
    public void deviceNameJoinsMakerAndModelUnlessTheModelNamesTheMaker() {
        startGame();
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("X1");
        // The maker is capitalised and joined to the model with a comma.
        assertEquals("Acme,X1", jsCall(9, ""));
        ShadowBuild.setModel("acme X1");
        // A model that starts with the maker's name is used alone, capitalised, with no comma.
        assertEquals("Acme X1", jsCall(9, ""));
    }

    @Test
    public void wifiAndMacComeFromTheConnectionInfo() {
        startGame();
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        android.net.wifi.WifiInfo info = wifi.getConnectionInfo();
        shadowOf(info).setMacAddress("02:00:00:00:00:01");
        shadowOf(info).setSSID("home");
        shadowOf(info).setRssi(-50);
        shadowOf(wifi).setConnectionInfo(info);

        assertEquals("02:00:00:00:00:01", jsCall(10, ""));
        String[] fields = jsCall(13, "").split(",");
        // Nine comma-separated fields: index 1 is the signal strength, 6 the MAC address and 8
        // holds the SSID.
        assertEquals(9, fields.length);
        assertEquals("-50", fields[1]);
        assertEquals("02:00:00:00:00:01", fields[6]);
        // contains, since Android may wrap the SSID in quotes.
        assertTrue(fields[8].contains("home"));
    }

    @Test
    public void memoryAndSdkLevelAreNumbers() throws Exception {
        startGame();
        // Only checks that the answer parses as an integer.
        Integer.parseInt(jsCall(11, ""));
        // MemTotal, the first line of /proc/meminfo, in megabytes
        assertEquals(Long.parseLong(read("/proc/meminfo").split("\\s+")[1]) / 1024 + "", jsCall(12, ""));
        // 35 is the SDK level these tests run at, so changing the Robolectric SDK changes this
        // answer.
        assertEquals("35", jsCall(15, ""));
    }

    @Test
    public void imeiAndPhoneNumberComeFromTheTelephonyManager() {
        startGame();
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("356938035643809");
        shadowOf(tm).setLine1Number("5551234");
        // 14 answers with the device id and 17 with the line-1 number.
        assertEquals("356938035643809", jsCall(14, ""));
        assertEquals("5551234", jsCall(17, ""));
    }
}
