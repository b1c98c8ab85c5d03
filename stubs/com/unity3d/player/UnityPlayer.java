// Stand-in for Unity's player: instead of reaching a game object it logs each message, tag
// "Unity", as gameObject.method(message), so that a run or a test sees what the game received.
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {
    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
