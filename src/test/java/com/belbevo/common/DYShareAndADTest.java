/*
 * Checks that DYShareMgr's init, share and feedback answer their listener with SUCC and their own
 * param. Calls made back to back on one worker thread let only the first succeed. DYADMgr's init
 * reports success, but it never offers or shows an ad.
 */
package com.belbevo.common;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class DYShareAndADTest extends AppTest {

    @Test
    public void shareCallsAnswerWithTheirParam() throws Exception {
        DYShareMgr.init("i", "1");
        DYShareMgr.share("s", "2");
        DYShareMgr.feedback("f", "3");
        assertEquals(Arrays.asList("1 false SUCC i", "2 false SUCC s", "3 false SUCC f"), notices());
    }

    @Test
    public void aSecondShareCallWhileOneIsPendingFails() throws Exception {
        // The three calls run on one thread before the main looper idles. share is still pending,
        // so feedback and init fail.
        fromScript(() -> {
            DYShareMgr.share("a", "1");
            DYShareMgr.feedback("b", "2");
            DYShareMgr.init("c", "3");
        });
        // Calls made off the main thread only reach notices() after this idle runs what they
        // posted.
        idle(0);
        assertEquals(Arrays.asList("1 false SUCC a", "2 false FAIL b", "3 false FAIL c"), notices());
    }

    @Test
    public void adsInitAndNeverShow() throws Exception {
        // init answers listener 4 with flag true and its param.
        DYADMgr.init("p1", "4");
        assertEquals("false", DYADMgr.canShow("p1", ""));
        assertEquals("", DYADMgr.show("p1", ""));
        assertEquals("", DYADMgr.hide("p1", ""));
        // canShow gives "false", show and hide give "", and none of them sends a notice.
        assertEquals(Collections.singletonList("4 true SUCC p1"), notices());
    }
}
