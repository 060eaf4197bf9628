/*
 * Checks what a launch does: which application class is created, which permissions are requested,
 * and that the two loading screens go away one after the other on timers. It also checks the YSDK
 * calls made by later activity callbacks, and that hideLoading hides both screens at once.
 */
package com.belbevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.tencent.tmgp.hyrj.R;

import java.util.Arrays;

import org.junit.Test;

public class BelbeVoTest extends AppTest {

    @Test
    public void startsFromTheLauncherAndHidesTheLoadingScreensInTurn() {
        assertTrue(activity.getApplication() instanceof DYApp);
        // Compared as lists, so the order in which the permissions are requested matters too.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.SYSTEM_ALERT_WINDOW,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        View loading1 = activity.findViewById(R.id.rl_loading1);
        View loading2 = activity.findViewById(R.id.rl_loading2);
        assertEquals(View.VISIBLE, loading1.getVisibility());
        // By 2500 ms the first loading screen is hidden and the second shown; 5000 ms later, 7500
        // ms in all, the second is hidden as well.
        idle(2500);
        assertEquals(View.INVISIBLE, loading1.getVisibility());
        assertEquals(View.VISIBLE, loading2.getVisibility());
        idle(5000);
        assertEquals(View.INVISIBLE, loading2.getVisibility());

        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        DYLoginMgr.init("", "-1");
        activity.onActivityResult(1, 7, null);
        controller.pause().stop().destroy();
        // The YSDK log holds exactly these four entries, in call order, so launching itself logs
        // nothing under that tag.
        assertEquals(Arrays.asList("setSensitivePermissionSwitchStatus true", "init false",
                "onActivityResult 1 7", "setAntiAddictGameEnd"), ysdkCalls());
    }

    @Test
    public void hideLoadingHidesBothScreensAtOnce() {
        // No looper idling follows, so the screens are hidden before hideLoading returns.
        DYCommon.hideLoading("", "");
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_loading1).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.rl_loading2).getVisibility());
    }
}
