// Stand-in for Unity's UnityPlayer: Unity is not rebuilt. The engine sets currentActivity to the game's activity.
package com.unity3d.player;

import android.app.Activity;

/**
 * Unlike Unity's class, this has no UnitySendMessage.
 */
public class UnityPlayer {
    public static Activity currentActivity;
}
