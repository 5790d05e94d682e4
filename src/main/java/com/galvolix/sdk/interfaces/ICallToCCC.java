package com.galvolix.sdk.interfaces;

import org.json.JSONObject;

/**
 * Hands callbacks from native code to the script side.
 */
public interface ICallToCCC {
    void callToCOCOS(String data);

    void callToCOCOS(int requestID, String data);

    void callToCOCOS(int requestID, JSONObject data);

    void callToCOCOS(int requestID);
}
