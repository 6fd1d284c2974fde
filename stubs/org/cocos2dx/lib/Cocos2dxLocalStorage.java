// Stand-in for the Cocos2d-x engine's local storage (org.cocos2dx.lib): a key-value store kept in
// the app's SharedPreferences, so its values outlive a restart of the app.
package org.cocos2dx.lib;

import android.content.Context;
import android.content.SharedPreferences;

public class Cocos2dxLocalStorage {
    private static Context sContext;

    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences("Cocos2dxLocalStorage", Context.MODE_PRIVATE);
    }

    /** The stored value, or null for a key never set. */
    public static String getItem(String key) {
        return prefs().getString(key, null);
    }

    public static void setItem(String key, String value) {
        prefs().edit().putString(key, value).commit();
    }
}
