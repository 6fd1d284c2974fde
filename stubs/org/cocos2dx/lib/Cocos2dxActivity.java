// Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which no registry serves: a plain
// Activity that hands itself to the engine's helper, as the engine's own activity does.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
    }
}
