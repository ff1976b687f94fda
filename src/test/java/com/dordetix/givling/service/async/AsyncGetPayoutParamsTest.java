/*
 * Runs AsyncGetPayoutParams against the test GameServer and checks the payout data that reaches
 * its callback. The @Before method starts the server and sets givling.server, so the task's
 * request goes there. The test then polls until a callback stores a reply, and checks the request
 * name and the JSON fields.
 */
package com.dordetix.givling.service.async;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dordetix.givling.callback.IResponseCallback;
import com.dordetix.givling.common.Util.Constants;

import gameserver.GameServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start asks the server set by givling.server for the jackpot and queue progress. */
@RunWith(RobolectricTestRunner.class)
public class AsyncGetPayoutParamsTest {

    /**
     * Callback results land in requestId and reply. The polling loop below reads them to know when
     * to stop.
     */
    private final GameServer server = new GameServer();
    private String requestId;
    private Object reply;

    @Before
    public void startServer() throws Exception {
        server.start();
        System.setProperty("givling.server", server.baseUrl());
    }

    /**
     * Clears the property before stopping the server, so that nothing later reads a URL to a
     * stopped server.
     */
    @After
    public void stopServer() {
        System.clearProperty("givling.server");
        server.stop();
    }

    @Test
    public void replyComesBackUnderThePayoutUrl() throws Exception {
        // Both callbacks store the same two fields, so the wait ends on success or error alike.
        // The assertions then tell the two apart by the request name and the payload's shape.
        new AsyncGetPayoutParams(RuntimeEnvironment.getApplication(), new IResponseCallback() {
            @Override
            public void onResponseSuccess(String requestName, String input, Object outPut) {
                requestId = requestName;
                reply = outPut;
            }

            @Override
            public void onResponseError(String requestName, String input, Object outPut) {
                requestId = requestName;
                reply = outPut;
            }
        }).execute();
        // Polls for up to 10 s. Each pass idles the main looper, so work posted to it, such as the
        // callback, can run. If nothing arrives, reply stays null and the cast below fails.
        for (long end = System.currentTimeMillis() + 10000; reply == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertEquals(Constants.URL_GET_PAYOUT_PARAMS, requestId);
        JSONObject json = ((JSONObject) reply).getJSONObject("json");
        assertEquals("1000.00", json.getString("game_current_jackpot"));
        // Element 0 of loan_q_status is itself an array. In it, entry 0 has status "2", and entry
        // 1 has status "1" with per_cent 25.
        JSONArray competitive = json.getJSONArray("loan_q_status").getJSONArray(0);
        assertEquals("2", competitive.getJSONObject(0).getString("loan_status"));
        JSONObject current = competitive.getJSONObject(1);
        assertEquals("1", current.getString("loan_status"));
        assertEquals(25, current.getInt("per_cent"));
        // The top-level current_loan_paid must equal the loan_paid of the entry with status "1".
        assertEquals(current.getString("loan_paid"), json.getString("current_loan_paid"));
    }
}
