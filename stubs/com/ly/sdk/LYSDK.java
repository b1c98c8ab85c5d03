// Stand-in for the channel SDK's entry point: no channel service is reached. The channel id comes
// from the system property ly.channel (0 when unset); each lifecycle call logs its name, tag "LYSDK".
package com.ly.sdk;

import android.content.Intent;
import android.util.Log;

public class LYSDK {
    private static final LYSDK INSTANCE = new LYSDK();

    public static LYSDK getInstance() {
        return INSTANCE;
    }

    public int getCurrChannel() {
        return Integer.getInteger("ly.channel", 0);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("LYSDK", "onActivityResult");
    }

    public void onStart() {
        Log.v("LYSDK", "onStart");
    }

    public void onPause() {
        Log.v("LYSDK", "onPause");
    }

    public void onResume() {
        Log.v("LYSDK", "onResume");
    }

    public void onNewIntent(Intent intent) {
        Log.v("LYSDK", "onNewIntent");
    }

    public void onStop() {
        Log.v("LYSDK", "onStop");
    }

    public void onDestroy() {
        Log.v("LYSDK", "onDestroy");
    }

    public void onRestart() {
        Log.v("LYSDK", "onRestart");
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.v("LYSDK", "onRequestPermissionResult");
    }
}
