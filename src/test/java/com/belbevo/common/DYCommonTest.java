/*
 * Exercises DYCommon's script-facing calls on a launched activity: notices sent to scripts, the
 * quit dialog, getParamExt keys for app and device information, the encoded APK info, clipboard
 * copy and the rate dialog. Results are read from return values, from Robolectric's dialog,
 * clipboard and process shadows, and from notices().
 */
package com.belbevo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Process;
import android.util.Base64;

import com.belbevo.open.common.DYRateDlg;
import com.tencent.tmgp.hyrj.R;

import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

public class DYCommonTest extends AppTest {

    @Test
    public void scriptCallbacksReachTheScriptWithTheirListener() throws Exception {
        // Three calls use listener -1, and of those only the one that reaches notices() would be
        // listed. The expected list shows none arriving, so -1 sends nothing.
        DYCommon.notifyScriptListener("SUCC", "a\"b\\c\nd'e", 5);
        DYCommon.notifyScriptListenerEx("CLOSE", "", 6, true);
        DYCommon.notifyScriptListener("SUCC", "x", -1);
        DYCommon.notifyScriptListenerEx("SUCC", "x", -1, true);
        DYCommon.notifyScriptListenerEx("FAIL", "y", 7, false);
        // The first param keeps its double quote, backslash and line break but loses the single
        // quote. An empty param sent through notifyScriptListenerEx arrives as "{}". The flag is
        // notifyScriptListenerEx's last argument, and false for notifyScriptListener.
        assertEquals(Arrays.asList("5 false SUCC a\"b\\c\nde", "6 true CLOSE {}", "7 false FAIL y"), notices());
    }

    @Test
    public void quitAsksFirstAndConfirmingEnds() {
        // "0" does not quit at once: it shows a dialog with quit_tips, and its negative button
        // leaves the activity and process alive.
        DYCommon.tryQuit("0", "-1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.quit_tips), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertFalse(activity.isFinishing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // "no" also asks first; the positive button finishes the activity and kills the process.
        DYCommon.tryQuit("no", "-1");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void quitWithTrueEndsAtOnce() {
        // "TRUE" finishes and kills at once without showing any dialog.
        DYCommon.tryQuit("TRUE", "-1");
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void appInfo() throws Exception {
        assertEquals("FALSE", DYCommon.getParamExt("K_IS_GUEST", ""));
        assertEquals("com.tencent.tmgp.hyrj", DYCommon.getParamExt("K_PACKAGE_NAME", ""));
        assertEquals(Build.FINGERPRINT, DYCommon.getParamExt("K_GET_PHONE_INFO", ""));
        assertEquals("1.0.1", DYCommon.getParamExt("K_PACKAGE_VERSION", ""));
        // An unknown key gives an empty string rather than throwing.
        assertEquals("", DYCommon.getParamExt("K_UNKNOWN", ""));
        assertEquals("100008", DYCommon.channelName("", ""));
        assertNotNull(DYCommon.MAC("", ""));
        assertEquals("FALSE", DYCommon.getParamExt("K_IS_COMPLEX_FONT", ""));
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.TAIWAN);
        try {
            // The lower-case key gives the same answer path as K_IS_COMPLEX_FONT, and a Taiwan
            // default locale turns the answer to TRUE.
            assertEquals("TRUE", DYCommon.getParamExt("k_is_complex_font", ""));
        } finally {
            // Restored in finally so a failed assertion cannot leave later tests with the changed
            // default locale.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void apkInfoHoldsPackageCertificateAndChecksum() throws Exception {
        byte[] cert;
        try (InputStream in = getClass().getResourceAsStream("/signing-cert.der")) {
            cert = in.readAllBytes();
        }
        // Makes the test certificate the package's only signature, so the MD5 of its bytes is the
        // value K_APK_INFO must report.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).signatures =
                new Signature[] {new Signature(cert)};
        String md5 = DYUtils.toHex(MessageDigest.getInstance("MD5").digest(cert));

        // K_APK_INFO returns Base64 of "package;certificate MD5;checksum". The checksum is 32
        // lower-case hex characters and depends on the argument, as "12345" and "54321" give
        // different checksums.
        String[] info = new String(Base64.decode(DYCommon.getParamExt("K_APK_INFO", "12345"), Base64.DEFAULT)).split(";");
        assertEquals("com.tencent.tmgp.hyrj", info[0]);
        assertEquals(md5, info[1]);
        assertTrue(info[2].matches("[0-9a-f]{32}"));
        String[] other = new String(Base64.decode(DYCommon.getParamExt("K_APK_INFO", "54321"), Base64.DEFAULT)).split(";");
        assertFalse(info[2].equals(other[2]));
    }

    @Test
    public void rawKeyIsDerivedFromTheSeed() throws Exception {
        // The key is 16 bytes, the same for the same seed and different for a different seed.
        byte[] key = DYUtils.getRawKey("seed".getBytes());
        assertEquals(16, key.length);
        assertTrue(Arrays.equals(key, DYUtils.getRawKey("seed".getBytes())));
        assertFalse(Arrays.equals(key, DYUtils.getRawKey("seed2".getBytes())));
    }

    @Test
    public void copiesToTheClipboard() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // With three ';' parts the call still answers TRUE but copies nothing and sends no notice.
        assertEquals("TRUE", DYCommon.getParamExt("K_COPY_TO_CLIPBOARD", "a;b;8"));
        assertFalse(clipboard.hasPrimaryClip());
        // With "text;8" the text before the ';' is copied, and listener 8 gets SUCC with that
        // text; it is the only notice listed.
        assertEquals("TRUE", DYCommon.getParamExt("K_COPY_TO_CLIPBOARD", "邀请码 X1;8"));
        assertEquals("邀请码 X1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(Collections.singletonList("8 false SUCC 邀请码 X1"), notices());
    }

    @Test
    public void rateDialogSendsTheChoiceAndOpensTheReviewPage() throws Exception {
        // "4" is the listener that receives the dialog's choice.
        DYCommon.getParamExt("K_APP_RATE", "4");
        DYRateDlg dialog = (DYRateDlg) ShadowDialog.getLatestDialog();
        // The rate button closes the dialog, opens the review page with ACTION_VIEW and sends
        // EVENT_RATE.
        dialog.findViewById(R.id.btn_rate).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.taptap.com/app/36716/review", intent.getDataString());

        DYCommon.getParamExt("K_APP_RATE", "4");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        DYCommon.getParamExt("K_APP_RATE", "4");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_skip).performClick();
        // Each button sends its own event with the param "{}", one notice per dialog in the order
        // pressed.
        assertEquals(Arrays.asList("4 false EVENT_RATE {}", "4 false EVENT_CANCEL {}", "4 false EVENT_SKIP {}"),
                notices());
    }
}
