package com.galvolix.sdk.thds;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.galvolix.sdk.KKPlatform;

import org.json.JSONObject;

/**
 * Base of the modules and helper classes: access to the platform, logging and JSON reading.
 */
public class GalvoLixThds {

    protected KKPlatform galvoLix() {
        return KKPlatform.getInstance();
    }

    protected Context context() {
        return galvoLix().context();
    }

    protected Activity activity() {
        return galvoLix().activity();
    }

    protected void info(String msg) {
        Log.i(KKPlatform.TAG, String.valueOf(msg));
    }

    protected void error(String msg) {
        Log.e(KKPlatform.TAG, String.valueOf(msg));
    }

    /**
     * @return null for empty text or text that is not a JSON object
     */
    protected JSONObject str2Json(String text) {
        if (!notNullOrEmpty(text)) return null;
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return null where json is null or lacks the key
     */
    protected String getJValue(JSONObject json, String key) {
        return getJValue(json, key, (String) null);
    }

    protected String getJValue(JSONObject json, String key, String def) {
        if (json == null || !json.has(key)) return def;
        return json.optString(key, def);
    }

    protected int getJValue(JSONObject json, String key, int def) {
        if (json == null || !json.has(key)) return def;
        return json.optInt(key, def);
    }

    protected boolean notNullOrEmpty(String text) {
        return text != null && text.length() > 0;
    }

    /**
     * @return 0 for text that is not a number
     */
    protected int str2int(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
