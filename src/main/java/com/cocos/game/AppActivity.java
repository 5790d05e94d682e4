/*
 * Hosts the game on the engine's activity and links it to the KKPlatform singleton in both
 * directions. onCreate reads the mode and calls init before platform.onCreate, so the platform is
 * set up before it sees any lifecycle call. Each overridden lifecycle, input and result callback
 * first lets the superclass handle it and then passes it to the same singleton. In the other
 * direction, the four callToCOCOS overloads build a script of the form kkNativeCallback(args); and
 * queue it on the engine's game thread, so the scripts run there rather than on whatever thread
 * the platform called from.
 */
package com.cocos.game;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.cocos.lib.CocosActivity;
import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;
import com.galvolix.sdk.KKPlatform;
import com.galvolix.sdk.interfaces.ICallToCCC;

import org.json.JSONObject;

/**
 * The game. It starts KKPlatform, forwards its lifecycle to it, and hands each callback to the
 * scripts on the game thread as a call of the global script function SCRIPT_CALLBACK.
 */
public class AppActivity extends CocosActivity implements ICallToCCC {

    /**
     * AppTestBase builds the prefix it matches in the bridge's log from this constant, so the two
     * stay in step.
     */
    public static final String SCRIPT_CALLBACK = "kkNativeCallback";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KKPlatform platform = KKPlatform.getInstance();
        // meta-data kk_mode: 0 the game, 1 the test buttons
        int mode = Integer.parseInt(platform.info().metaDataStr("kk_mode"));
        // The activity is passed twice because it is both the activity and the ICallToCCC whose
        // callToCOCOS methods send callbacks to the scripts.
        platform.init(this, this, mode);
        // init must come before this, since the platform needs its mode and callback target before
        // it handles the saved state.
        platform.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        KKPlatform.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KKPlatform.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KKPlatform.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KKPlatform.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KKPlatform.getInstance().onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KKPlatform.getInstance().onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        KKPlatform.getInstance().onBackPressed();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        KKPlatform.getInstance().onLowMemory();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KKPlatform.getInstance().onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        KKPlatform.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        KKPlatform.getInstance().onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        KKPlatform.getInstance().onSaveInstanceState(outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        KKPlatform.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        KKPlatform.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void callToCOCOS(String data) {
        // quote wraps the text in double quotes and escapes it, so data holding quotes or newlines
        // stays one string literal: a"b becomes "a\"b", giving kkNativeCallback("a\"b");.
        evalOnGameThread(JSONObject.quote(data));
    }

    @Override
    public void callToCOCOS(int requestID, String data) {
        // The id goes first as a bare number: id 7 with data ok gives kkNativeCallback(7,"ok");,
        // the shape that AppTestBase.callbacks splits on.
        evalOnGameThread(requestID + "," + JSONObject.quote(data));
    }

    @Override
    public void callToCOCOS(int requestID, JSONObject data) {
        // The JSON text is already a script object literal, so it goes in unquoted: id 3 with
        // {"a":1} gives kkNativeCallback(3,{"a":1});.
        evalOnGameThread(requestID + "," + data.toString());
    }

    @Override
    public void callToCOCOS(int requestID) {
        // Concatenating with "" turns the id into text, making it the only argument, as in
        // kkNativeCallback(5);.
        evalOnGameThread("" + requestID);
    }

    private void evalOnGameThread(String args) {
        // The script is built on the calling thread and captured by the lambda; the bridge
        // evaluates it later, on the game thread.
        String script = SCRIPT_CALLBACK + "(" + args + ");";
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(script));
    }
}
