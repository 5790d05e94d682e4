/*
 * Declares the contract for an SDK module that answers integer request codes and receives Android
 * lifecycle callbacks. Every method has an empty default, so an implementer overrides only what it
 * uses. codes() lists the codes a module handles, has_code tests membership in that list, and call
 * takes a code plus string data and returns a string result.
 */
package com.galvolix.sdk.interfaces;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.ArrayList;

public interface IKKSDK {
    /**
     * The default builds a new empty list on each call, so has_code is false for every code unless
     * codes() is overridden.
     */
    default ArrayList<Integer> codes() {
        return new ArrayList<>();
    }
    
    /**
     * Calls codes() on every check, so an override that fills its list lazily is consulted here
     * too.
     */
    default boolean has_code(int _code){
        return codes().contains(_code);
    }
    
    /**
     * Forwards an empty string as data, so implementers only need to override the two-argument
     * form.
     */
    default String call(int _code) {
        return call(_code,"");
    }
    default String call(int _code, String _data) {
        return "";
    }
    
    default void onCreate(Bundle savedInstanceState) {
    }
    
    default void onStart() {
    }
    
    default void onResume() {
    }
    
    default void onPause() {
    }
    
    default void onStop() {
    }
    
    default void onDestroy() {
    }
    
    default void onRestart() {
    }
    
    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    
    }
    
    default void onWindowFocusChanged(boolean hasFocus) {
    
    }
    
    default void onBackPressed() {
    }
    
    default void onNewIntent(Intent intent) {
    }
    
    default void onSaveInstanceState(Bundle outState) {
    }
    
    default void onRestoreInstanceState(Bundle savedInstanceState) {
    }
    
    default void onLowMemory() {
    }
    
    default void onConfigurationChanged(Configuration newConfig) {
    
    }
    
    default void onApplicationCreated() {
    
    }
    
    default void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    
    }
    
    default void onApplicationInit(Context context){
    
    }
    
    default void init(Context context) {
    
    }
}
