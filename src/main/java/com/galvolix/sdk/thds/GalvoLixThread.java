package com.galvolix.sdk.thds;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程管理
 */
public class GalvoLixThread extends GalvoLixThds {

    /**
     * Runs the callback on the main looper.
     */
    public void runOnMain(Handler.Callback callback) {
        new Handler(Looper.getMainLooper(), callback).sendEmptyMessage(0);
    }
}
