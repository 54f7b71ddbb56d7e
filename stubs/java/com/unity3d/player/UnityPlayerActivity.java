// Stand-in for Unity's host activity (com.unity3d.player.UnityPlayerActivity), which can't be had:
// a plain Activity with no Unity player inside; the start and the tests play the game's part.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
