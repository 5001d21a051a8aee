package com.melnelio.rio.seafarerportalandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class LoginOTPActivityTest {

    /** Opened with the username LoginActivity passes, a wrong OTP posts both and shows the server's message. */
    @Test
    public void wrongOtpShowsTheServerMessage() throws Exception {
        final String[] body = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/Home/LoginWithOTP", ex -> {
            body[0] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] reply = "{\"CommonEntity\":{\"IsAuthourized\":\"N\",\"TransactionStatus\":\"N\",\"Message\":\"Invalid OTP\"}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, reply.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(reply); }
        });
        server.start();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginOTPActivity.class).putExtra("username", "sailor");
            LoginOTPActivity activity = Robolectric.buildActivity(LoginOTPActivity.class, intent).setup().get();
            assertEquals("sailor", ((TextView) activity.findViewById(R.id.txtUsername)).getText().toString());
            AppConfig.URL_SERVER = "http://127.0.0.1:" + server.getAddress().getPort() + "/";

            ((EditText) activity.findViewById(R.id.txtOTP)).setText("1234");
            activity.findViewById(R.id.btnVerifyOTP).performClick();
            for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
                Thread.sleep(25);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
            JSONObject sent = new JSONObject(body[0]);
            assertEquals("sailor", sent.getString("Username"));
            assertEquals("1234", sent.getString("OTP"));
            assertFalse(activity.isFinishing());
        } finally {
            server.stop(0);
        }
    }
}
