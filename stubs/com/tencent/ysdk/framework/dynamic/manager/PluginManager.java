// Stand-in for Tencent YSDK, a sign-in, billing and anti-addiction service that can't be had here.
package com.tencent.ysdk.framework.dynamic.manager;

import java.io.File;

public class PluginManager {
    // The plugin's folder for that version under the app's temporary folder, made if missing.
    public static String makePluginDir(int versionCode, String name) {
        File dir = new File(System.getProperty("java.io.tmpdir"), "ysdk_plugin/" + versionCode + "/" + name);
        dir.mkdirs();
        return dir.getPath();
    }
}
