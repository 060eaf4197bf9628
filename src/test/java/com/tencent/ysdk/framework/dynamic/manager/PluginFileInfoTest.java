/*
 * Round-trips a PluginFileInfo through SharedPreferences. Preferences with nothing written read
 * back as null, and a written info reads back with the same value from every getter and the same
 * toString.
 */
package com.tencent.ysdk.framework.dynamic.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PluginFileInfoTest {

    /**
     * Comparing a list of getter values plus toString checks field by field, so a mismatch names
     * the field that differs.
     */
    private static List<Object> fields(PluginFileInfo info) {
        return Arrays.asList(info.getMaxHostVersion(), info.getMinHostVersion(), info.getVersionCode(),
                info.getFilePath(), info.getFileMd5(), info.isHasPreload(), info.getLibPath(), info.getDexPath(),
                info.toString());
    }

    @Test
    public void writtenAndReadBackFieldForField() {
        SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("ysdk", Context.MODE_PRIVATE);
        // Nothing has been written to these preferences yet, so readFromSp gives null rather than
        // an info with default fields.
        assertNull(new PluginFileInfo().readFromSp(sp));
        // Arguments in builder order: max host version 30, min host version 10, version code 21,
        // MD5, file path, download URL, preload true. The download URL is not among the compared
        // getters.
        PluginFileInfo info = new PluginFileInfo(new PluginFileInfoBuilder(30, 10, 21, "9e107d9d372bb6826bd81d3542a419d6",
                "/data/plugin/ysdkcore.apk", "https://plugin.example/ysdkcore.apk", true));
        info.writeToSp(sp);
        PluginFileInfo read = new PluginFileInfo().readFromSp(sp);
        assertEquals(fields(info), fields(read));
    }
}
