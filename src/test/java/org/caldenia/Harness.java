package org.caldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.caldenia.activities.MainActivity;
import org.caldenia.util.ServerConfig;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import walletservice.WalletService;

/** What the job tests share: a fresh wallet-service replacement per test, and waiting on the app. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    protected WalletService service;

    @Before
    public void startService() throws Exception {
        service = WalletService.start(0);
        ServerConfig.baseUrl = service.baseUrl();
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Idles the main looper until the condition holds (replies arrive from another thread). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the latest toast or snackbar shows the text. */
    protected static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for the activity the given one starts next. */
    protected static Intent waitForStart(Activity from) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.performClick());
    }

    /** Sends one request to the replacement as the app does, and returns its answer. */
    protected JSONObject post(String path, String... keyValues) throws Exception {
        StringBuilder form = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(service.baseUrl() + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /** Registers a member through the service's own requests, up to and including its PIN. */
    protected void registerWithPin(String phone, String pin) throws Exception {
        post("/api/auth/register", "tag", "register", "phone", phone);
        post("/api/auth/verificationcode", "tag", "verificationcode", "phone", phone, "vcode", service.lastCode(phone));
        post("/api/auth/pincode", "tag", "pincode", "phone", phone, "pincode", pin);
    }

    protected void saveProfile(String phone, String name) throws Exception {
        post("/api/auth/profile", "tag", "profile", "phone", phone, "fullname", name, "dob", "1990-01-01",
                "gender", "Female", "idtype", "Passport", "idnumber", "P1", "nationality", "Ghanaian",
                "country", "Ghana", "residence", "Accra", "kinname", "Kin", "kinphone", "0200000000",
                "kinaddress", "Accra", "occupation", "Trader", "hometown", "Accra", "email", "");
    }

    /** Two paid members who referred each other (the first members need one another). */
    protected void paidPair(String phone, String other) throws Exception {
        registerWithPin(phone, "1234");
        registerWithPin(other, "1234");
        saveProfile(phone, "Ama Mensah");
        saveProfile(other, "Kofi Owusu");
        post("/api/update_referral", "tag", "update_referral", "phone", phone, "referral", other);
        post("/api/update_referral", "tag", "update_referral", "phone", other, "referral", phone);
        service.billing().setPaying(true);
        for (String p : new String[] {phone, other}) {
            assertEquals("SUCCESSFUL", post("/api/initial_registration", "tag", "initial_registration",
                    "type", "MTN", "phone", p, "account", p).getString("error_msg"));
        }
        service.billing().setPaying(false);
    }

    /** MainActivity as sign-in starts it for this member, with the dashboard loaded. */
    protected static MainActivity signedIn(String phone) {
        // Sign-in keeps the customer_id as depositSharedPref "phone" before it starts MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences("depositSharedPref", 0)
                .edit().putString("phone", phone).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("customer_id", phone)).setup().get();
        waitFor(() -> main.findViewById(R.id.progress_dashboard) != null
                && main.findViewById(R.id.progress_dashboard).getVisibility() == View.GONE);
        return main;
    }
}
