package com.cocos.game;

import android.app.Application;

import com.galvolix.sdk.KKPlatform;

/**
 * Loads the modules when the process starts and hands them the application hooks.
 */
public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        KKPlatform.getInstance().onApplicationInit(this);
        KKPlatform.getInstance().onApplicationCreated();
    }
}
