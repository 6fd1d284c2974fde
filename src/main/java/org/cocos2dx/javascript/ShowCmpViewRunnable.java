/*
 * Runnable that CMPUtils.setGameCmpView posts to the Cocos GL thread; it asks the script layer to
 * show its own consent view by calling window.showCmpView().
 */
package org.cocos2dx.javascript;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

class ShowCmpViewRunnable implements Runnable {
    final CMPUtils utils;

    ShowCmpViewRunnable(CMPUtils utils) {
        this.utils = utils;
    }

    @Override
    public void run() {
        Log.i("CMPUTILS_TAG", "showCmpView---- ");
        //显示CMP视图
        Cocos2dxJavascriptJavaBridge.evalString("window.showCmpView()");
    }
}
