// Stand-in for the channel SDK's result callbacks.
package com.ly.sdk.platform;

import com.ly.sdk.verify.UToken;

/**
 * LYPlatform in this document answers through these callbacks with fixed codes.
 */
public interface LYInitListener {
    void onInitResult(int code, String msg);

    void onLoginResult(int code, UToken data);

    void onPayResult(int code, String msg);

    void onSwitchAccount(UToken data);

    void onLogout();

    void onRealNameRegister(int code);

    void onExit(int code);
}
