package com.weldavel.game321sdk.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.weldavel.stubs.AccountServer;
import com.weldavel.testsupport.TestSupport;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetWorkTest {
    private AccountServer server;
    private final Object[] answer = new Object[3];

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer(new File("stubs/www"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void call(String action, HashMap<String, String> params) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NetWork netWork = new NetWork();
        netWork.asyncHttp(app, action, params);
        // callers set the callback after asyncHttp: the answer must still reach it
        netWork.setNetCallBack(new NetCallBack() {
            @Override
            public void onResult(int code, String msg, String result) {
                answer[0] = code;
                answer[1] = msg;
                answer[2] = result;
            }
        });
        TestSupport.waitFor(() -> answer[0] != null);
    }

    @Test
    public void deliversTheServersAnswerOnTheMainThread() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("guestId", "");
        params.put("token", "");
        call("guestLogin", params);
        assertEquals(0, answer[0]);
        assertEquals("success", answer[1]);
        assertTrue(new JSONObject((String) answer[2]).getJSONObject("data").getString("id").length() > 0);
    }

    @Test
    public void serverDownIsANetworkFault() throws Exception {
        server.stop();
        call("gameIcon", new HashMap<String, String>());
        assertEquals(11111, answer[0]);
    }
}
