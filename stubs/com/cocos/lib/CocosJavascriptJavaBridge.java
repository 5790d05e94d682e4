/*
 * Stand-in for the Cocos engine's script bridge: without the engine's script runtime, evalString
 * logs the script that it gets under the tag "CocosJS".
 */
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {

    public static final String TAG = "CocosJS";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
