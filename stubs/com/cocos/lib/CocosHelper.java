/*
 * Stand-in for the Cocos engine's helper: there is no separate game thread without the engine,
 * so runOnGameThread runs the task at once on the calling thread.
 */
package com.cocos.lib;

public class CocosHelper {

    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
