/*
 * Stand-in for the Cocos engine's activity: the engine (its renderer and script runtime) is not
 * part of this project, so the game's activity runs on a plain Activity here.
 */
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
