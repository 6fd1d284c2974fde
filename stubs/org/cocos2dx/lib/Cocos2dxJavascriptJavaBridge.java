// Stand-in for the Cocos2d-x engine's script bridge (org.cocos2dx.lib): the game's scripts are not
// here, so each script the app evaluates is written to the log under one tag.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static final String TAG = "evalString";

    public static int evalString(String script) {
        Log.i(TAG, script);
        return 0;
    }
}
