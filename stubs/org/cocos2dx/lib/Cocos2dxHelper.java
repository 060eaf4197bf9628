// Stand-in for the Cocos2d-x engine's helper, which can't be had here: ends the app's process.
package org.cocos2dx.lib;

import android.os.Process;

public class Cocos2dxHelper {
    public static void terminateProcess() {
        Process.killProcess(Process.myPid());
    }
}
