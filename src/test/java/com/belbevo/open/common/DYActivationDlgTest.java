/*
 * Drives the activation dialog that DYCommon.activation opens from a JSON param holding accountId,
 * url and channel. Pressing the activate button with no code shows a tip; with a code it sends a
 * request to that url. The servers here refuse the code or are down, so the tests cover a refusal,
 * whose errorMsg shows as toast and tip, a network error toast, and a malformed param that only
 * toasts.
 */
package com.belbevo.open.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belbevo.common.AppTest;
import com.belbevo.common.BelbeVo;
import com.belbevo.common.DYCommon;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tmgp.hyrj.R;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class DYActivationDlgTest extends AppTest {

    /**
     * Points url at the local server's port; "6" passed beside it is the listener id.
     */
    private static String param(int port) {
        return "{\"accountId\":\"u1\",\"url\":\"http://127.0.0.1:" + port + "/activate\",\"channel\":\"100008\"}";
    }

    @Test
    public void theCodeIsSentWithTheAccountAndARefusalShowsItsMessage() throws Exception {
        // A copy-on-write list because the server thread appends while the test thread reads.
        List<String> queries = new CopyOnWriteArrayList<>();
        // The activation server is a licence check: it refuses every code.
        HttpServer server = serve(0, exchange -> {
            queries.add(exchange.getRequestURI().getQuery());
            return "{\"errorCode\":1001,\"errorMsg\":\"激活码无效\"}";
        });
        try {
            DYCommon.activation(param(server.getAddress().getPort()), "6");
            DYActivationDlg dialog = (DYActivationDlg) ShadowDialog.getLatestDialog();
            TextView tip = dialog.findViewById(R.id.error_tip);
            assertEquals(View.INVISIBLE, tip.getVisibility());
            dialog.findViewById(R.id.btn_active).performClick();
            assertEquals(View.VISIBLE, tip.getVisibility());
            // With the input empty, the tip shows dysdk_active_title and no request is sent.
            assertEquals(activity.getString(R.string.dysdk_active_title), tip.getText().toString());
            assertTrue(queries.isEmpty());

            ((EditText) dialog.findViewById(R.id.code_input)).setText("ABC123");
            // Typing into the input hides the tip again.
            assertEquals(View.INVISIBLE, tip.getVisibility());
            dialog.findViewById(R.id.btn_active).performClick();
            // The refusal comes back on another thread, so the toast is waited for rather than
            // read at once.
            waitFor(() -> "激活码无效".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals("激活码无效", tip.getText().toString());
            String query = queries.get(0);
            // The code, accountId and channel go out as query parameters, and url is used only as
            // the address, not forwarded.
            assertTrue(query, query.contains("code=ABC123") && query.contains("accountId=u1")
                    && query.contains("channel=100008") && !query.contains("url="));
            assertTrue(dialog.isShowing());
            assertTrue(notices().isEmpty());
            // A refusal keeps the dialog open, sends no notice to the script and stores no
            // ACTIVATION_CODE preference.
            assertFalse(BelbeVo.thePrefs.contains("ACTIVATION_CODE"));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aNetworkFailureToastsAndABadParamOnlyToasts() throws Exception {
        HttpServer server = serve(0, exchange -> null);
        // Stopped before use, so the port refuses the connection and the request fails as a
        // network error.
        server.stop(0);
        DYCommon.activation(param(server.getAddress().getPort()), "6");
        DYActivationDlg dialog = (DYActivationDlg) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.code_input)).setText("ABC123");
        dialog.findViewById(R.id.btn_active).performClick();
        waitFor(() -> activity.getString(R.string.dysdk_network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.isShowing());

        // A param that is not valid JSON only toasts null_code_param and opens no second dialog.
        DYCommon.activation("{accountId", "6");
        assertEquals(activity.getString(R.string.null_code_param), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog == ShadowDialog.getLatestDialog());
    }
}
