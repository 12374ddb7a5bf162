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

    /** ProgressHelper's thread dismisses its dialog seconds later, maybe in the next test: dismiss them now. */
    @After
    public void dismissDialogs() {
        for (android.app.Dialog dialog : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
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
        waitForDashboard(main);
        return main;
    }

    protected static void waitForDashboard(Activity main) {
        waitFor(() -> main.findViewById(R.id.progress_dashboard) != null
                && main.findViewById(R.id.progress_dashboard).getVisibility() == View.GONE);
    }

    /**
     * Taps the drawer's Dashboard, then sends: the screen is swapped out before any reply is handled.
     * Waits until the dashboard has loaded; the replacement answers in turn, so that reply came first.
     */
    protected static void leaveBeforeTheReply(Activity main, Runnable send) {
        tapDrawer(main, "Dashboard");
        send.run();
        waitForDashboard(main);
    }

    /** LoginActivity after typing the phone and PIN and tapping its Login button. */
    protected static Activity signIn(String phone, String pin) {
        Activity login = Robolectric.buildActivity(org.caldenia.activities.LoginActivity.class).setup().get();
        type(login, R.id.email, phone);
        type(login, R.id.password, pin);
        click(login, R.id.email_sign_in_button);
        return login;
    }

    protected static android.content.SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** Puts money in the member's account wallet through a paid deposit. */
    protected void deposit(String phone, String amount) throws Exception {
        service.billing().setPaying(true);
        assertEquals("SUCCESSFUL", post("/api/accountdeposit", "tag", "accountdeposit", "type", "MTN", "phone", phone,
                "amount", amount, "account", phone).getString("error_msg"));
        service.billing().setPaying(false);
    }

    /** Chooses a spinner position; its onItemSelected runs. */
    protected static void pick(Activity activity, int id, int position) {
        ((android.widget.Spinner) activity.findViewById(id)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the view with this id shows the text. */
    protected static void waitForText(Activity activity, int id, String text) {
        waitFor(() -> activity.findViewById(id) instanceof android.widget.TextView
                && text.equals(((android.widget.TextView) activity.findViewById(id)).getText().toString()));
    }

    /** The error the field shows, or null. */
    protected static String fieldError(Activity activity, int id) {
        CharSequence error = ((EditText) activity.findViewById(id)).getError();
        return error == null ? null : error.toString();
    }

    /** A paid member whom the referrer brought in. */
    protected void paidReferral(String phone, String referrer) throws Exception {
        registerWithPin(phone, "1234");
        saveProfile(phone, "Yaw Boateng");
        post("/api/update_referral", "tag", "update_referral", "phone", phone, "referral", referrer);
        service.billing().setPaying(true);
        post("/api/initial_registration", "tag", "initial_registration", "type", "MTN", "phone", phone, "account", phone);
        service.billing().setPaying(false);
    }

    /** GHS 500 deposited, then moved: shares 50 and 25, savings 100 and 40, investments 60 and 20. */
    protected void fund(String phone) throws Exception {
        deposit(phone, "500");
        String[] moves = {"buying_shares", "50", "buying_shares", "25", "savings", "100", "savings", "40",
            "investment", "60", "investment", "20"};
        for (int i = 0; i < moves.length; i += 2) {
            assertEquals("false", post("/api/transfer//" + moves[i], "tag", moves[i], "phone", phone, "amount",
                    moves[i + 1], "wallettype", "ACC", "term", "91-3 Months").getString("error"));
        }
    }

    /** Opens the drawer with the toolbar's button, taps the row with this title, lets the screen show. */
    protected static void navigate(Activity activity, String title) {
        tapDrawer(activity, title);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The drawer tap alone: no reply is handled before the screen shows. */
    protected static void tapDrawer(Activity activity, String title) {
        android.view.ViewGroup bar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        java.util.ArrayList<View> rows = new java.util.ArrayList<>();
        activity.findViewById(R.id.nav_view).findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
        assertTrue(rows.get(0).performClick());
    }

    /** Navigates to the list screen and waits until its reply hides its progress bar. */
    protected static android.widget.ListView open(Activity activity, String title, int list, int progress) {
        navigate(activity, title);
        waitFor(() -> activity.findViewById(progress).getVisibility() == View.GONE);
        return activity.findViewById(list);
    }

    /** Each row as the list's adapter shows it: its texts joined by "|", dates as "D". */
    protected static java.util.List<String> rows(android.widget.ListView list) {
        java.util.List<String> rows = new java.util.ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            StringBuilder s = new StringBuilder();
            texts(list.getAdapter().getView(i, null, list), s);
            rows.add(s.substring(1).replaceAll("\\d{4}-\\d\\d-\\d\\d", "D"));
        }
        return rows;
    }

    private static void texts(View view, StringBuilder s) {
        if (view instanceof android.widget.TextView) {
            s.append('|').append(((android.widget.TextView) view).getText());
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts(((android.view.ViewGroup) view).getChildAt(i), s);
            }
        }
    }
}
