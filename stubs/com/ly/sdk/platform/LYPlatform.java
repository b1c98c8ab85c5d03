// Stand-in for the channel SDK's platform calls: no sign-in or billing service is reached. It
// answers through the listener that init keeps: init ok (1), login ok (4), every order unpaid (11),
// exit with its own code 6. getInitParams hands over the asked keys whose system property
// "ly." + key is set, and leaves out the rest. Orders and role data are logged, tag "LYSDK".
package com.ly.sdk.platform;

import android.app.Activity;
import android.util.Log;

import com.ly.sdk.LYSDKParam;
import com.ly.sdk.PayParams;
import com.ly.sdk.UserExtraData;
import com.ly.sdk.verify.UToken;

import java.util.HashMap;
import java.util.Map;

public class LYPlatform {
    private static final LYPlatform INSTANCE = new LYPlatform();
    private static final int EXIT_CODE = 6;
    private LYInitListener listener;

    public static LYPlatform getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity, LYInitListener listener) {
        this.listener = listener;
        listener.onInitResult(1, "init ok");
    }

    public void login(Activity activity) {
        listener.onLoginResult(4, new UToken());
    }

    public void pay(Activity activity, PayParams params) {
        Log.v("LYSDK", "pay " + params);
        listener.onPayResult(11, "unpaid");
    }

    public void submitExtraData(UserExtraData data) {
        Log.v("LYSDK", "submitExtraData " + data);
    }

    public void exitSDK() {
        listener.onExit(EXIT_CODE);
    }

    public void getInitParams(Activity activity, String[] keys, LYSDKParam.IParamsContent callback) {
        Map<String, String> params = new HashMap<>();
        for (String key : keys) {
            String value = System.getProperty("ly." + key);
            if (value != null) {
                params.put(key, value);
            }
        }
        callback.getParamsContent(params);
    }
}
