package com.taldalia.sdk;

import android.content.Intent;

/**
 * The game activity's lifecycle as TaldaLiaSDK forwards it. The bodies are empty; a channel
 * overrides what it needs.
 */
public class ActivityCallbackAdapter {

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onRestart() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
