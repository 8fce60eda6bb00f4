/*
 * Stand-in for the Unity engine's player, which hosts the game and is not rebuilt: it logs what
 * the game would receive.
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.d("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }
}
