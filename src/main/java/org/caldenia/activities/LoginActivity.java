/*
 * Login screen that checks for an active network, validates a ten-character phone number and a
 * four-character PIN, and builds a login request whose c() map has tag "login", the phone and the
 * PIN. The reply's "error" and "correct_msg" or "error_msg" strings choose the next step. The
 * options are MainActivity with the customer id, RegistrationActivity at a "profile" or "referral"
 * step recorded in the "registrationSP" preferences, RegistrationPayment for an unpaid account, or
 * a Snackbar. Text links open RegistrationActivity and RecoverPinActivityA, and Back goes to the
 * home screen.
 */
package org.caldenia.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.e;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.a.a.a.i;
import com.a.a.a.j;
import com.a.a.m;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import org.caldenia.R;
import org.caldenia.ui.Timeout;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;

/**
 * A login screen that offers login via phone number and PIN.
 */
public class LoginActivity extends e {

    // UI references.
    EditText phoneField, passwordField;
    TextView signUpTextView, forgotPinTextView;

    /**
     * True only for exactly ten characters: 9 fails, 10 passes, 11 fails. The characters are not
     * checked to be digits, and a null phone throws NullPointerException.
     */
    public static boolean isPhoneValid(String phone) {
        return (phone.length() > 9 && phone.length() < 11);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() is not called, so Back does not finish this activity; it only
        // brings the home screen to the front.
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // FLAG_ACTIVITY_NEW_TASK lets the home screen open in its own task rather than on this
        // app's stack.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.login);

        phoneField = (EditText) findViewById(R.id.email);
        passwordField = (EditText) findViewById(R.id.password);

        Button loginBtn = (Button) findViewById(R.id.email_sign_in_button);
        signUpTextView = (TextView) findViewById(R.id.sign_up);
        forgotPinTextView = (TextView) findViewById(R.id.tv_forgot_pin);

        forgotPinTextView.setClickable(true);
        forgotPinTextView.setMovementMethod(LinkMovementMethod.getInstance());
        forgotPinTextView.setText(Html.fromHtml("Forgot PIN"));

        signUpTextView.setClickable(true);
        signUpTextView.setMovementMethod(LinkMovementMethod.getInstance());
        signUpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(intent);
            }
        });


        forgotPinTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, RecoverPinActivityA.class);
                startActivity(intent);
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The network check runs first, so an offline user sees this message before any
                // field errors.
                ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = manager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active; both null and
                // not-connected count as offline.
                if (networkInfo == null || !networkInfo.isConnected()) {
                    Snackbar.a(phoneField, "No network connection detected. Please turn on Mobile data or Wifi.", Timeout._4_MILLISECONDS.durationMillis).b();
                    return;
                }


                if (StringUtil.isEmpty(phoneField.getText().toString())) {
                    phoneField.setError("Please enter phone number");
                    return;
                }


                // Both emptiness checks run before the length checks, so an empty field gets a
                // "please enter" message rather than a length one.
                if (StringUtil.isEmpty(passwordField.getText().toString())) {
                    passwordField.setError("Please enter your 4 digit PIN");
                    return;
                }

                if (!isPhoneValid(phoneField.getText().toString())) {
                    phoneField.setError("Phone number must be 10 digits");
                    return;
                }

                // Same exactly-four rule as the new-PIN screen: "123" and "12345" are rejected.
                if ((passwordField.getText().toString().length() < 4 || passwordField.getText().toString().length() > 4)) {
                    passwordField.setError("Pin must be 4 digits");
                    return;
                }

                // LoginActivity.this hosts the progress dialog, which needs an activity window.
                // The application context is used for preferences and the MainActivity intent.
                login(LoginActivity.this, getApplicationContext(), phoneField.getText().toString(), passwordField.getText().toString());
            }
        });

    }

    private void login(final Activity activity, final Context context, final String phoneNumber, final String pin) {

        // Indeterminate and not cancelable (last argument false), so the user cannot dismiss it.
        // Each of the two callbacks dismisses it as its first step.
        final ProgressDialog progressDialog = ProgressDialog.show(activity, null, "Signing In. Please wait", true, false);

        final String url = ServerConfig.baseUrl + "/api/auth/login";

        j.a(activity).a(new i(url, new m.b<String>() {
            @Override
            public final void a(String s) {
                progressDialog.dismiss();

                // This "registrationSP" editor is created for every reply but written only in the
                // first_time, GET REFERRAL and wrong-credentials branches.
                SharedPreferences preferences = context.getSharedPreferences("registrationSP", MODE_PRIVATE);
                SharedPreferences.Editor sharedPreferencesEditor = preferences.edit();
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // Branches are tried in order, and each calls getString, which throws
                    // JSONException for a missing key. For example, a success reply without
                    // "correct_msg" lands in the catch block. A reply that matches no branch shows
                    // nothing.
                    if (jsonObject.getString("error").contentEquals("false") && jsonObject.getString("correct_msg").contentEquals("correct")) {
                        Intent i = new Intent(context, MainActivity.class);
                        i.putExtra("customer_id", jsonObject.getString("customer_id"));

                        // The customer_id is stored under the key "phone" in "depositSharedPref",
                        // so code reading that key gets the id, not the typed number.
                        SharedPreferences.Editor editor = context.getSharedPreferences("depositSharedPref", MODE_PRIVATE).edit();
                        editor.putString("phone", jsonObject.getString("customer_id"));
                        editor.apply();

                        // The fields are cleared before leaving, so they are blank if the user
                        // comes back to this screen.
                        phoneField.setText("");
                        passwordField.setText("");

                        startActivity(i);
                    } else if (jsonObject.getString("error").contentEquals("false") && jsonObject.getString("correct_msg").contentEquals("first_time")) {
                        // phoneField still holds the typed number here, because the fields are
                        // cleared only in the success branch.
                        sharedPreferencesEditor.putString("phone", phoneField.getText().toString());
                        sharedPreferencesEditor.putString("step", "profile");
                        sharedPreferencesEditor.apply();

                        Intent i = new Intent(LoginActivity.this, RegistrationActivity.class);
                        startActivity(i);
                    } else if (jsonObject.getString("error").contentEquals("false") && jsonObject.getString("correct_msg").contentEquals("GET REFERRAL")) {
                        sharedPreferencesEditor.putString("phone", phoneField.getText().toString());
                        sharedPreferencesEditor.putString("step", "referral");
                        // commit writes synchronously, while the first_time branch uses apply.
                        // Both store phone and step before RegistrationActivity starts.
                        sharedPreferencesEditor.commit();

                        Intent i = new Intent(LoginActivity.this, RegistrationActivity.class);
                        startActivity(i);
                    } else if (jsonObject.getString("error").contentEquals("false") && jsonObject.getString("correct_msg").contentEquals("notpaid")) {
                        Intent i = new Intent(LoginActivity.this, RegistrationPayment.class);
                        // RegistrationPayment receives the typed number as the "phone" extra, not
                        // a customer id.
                        i.putExtra("phone", phoneField.getText().toString());
                        startActivity(i);

                    } else if (jsonObject.getString("error").contentEquals("true")
                            && jsonObject.getString("error_msg")
                            .contentEquals("Phone Number Has not Yet Registered with the System")) {
                        Snackbar.a(phoneField, "You are NOT a registered member of Goldleaf. Please visit www.goldleaf.example to register.", Timeout._4_MILLISECONDS.durationMillis).b();
                    } else if (jsonObject.getString("error").contentEquals("true")
                            && jsonObject.getString("error_msg")
                            .contentEquals("Error Getting User Details. Please Try Again")) {
                        Snackbar.a(phoneField, "Please visit www.goldleaf.example to fill in your details and complete your registration.", Timeout._4_MILLISECONDS.durationMillis).b();
                    } else if (jsonObject.getString("error").contentEquals("true")
                            && jsonObject.getString("error_msg")
                            .contentEquals("Wrong Login Credentials")) {
                        // Wrong credentials wipe every key in "registrationSP", dropping any
                        // stored phone and step.
                        sharedPreferencesEditor.clear().commit();
                        Snackbar.a(phoneField, "Incorrect phone number or PIN. Please check your credentials and try again.", Timeout._4_MILLISECONDS.durationMillis).b();
                    }
                } catch (JSONException e) {
                    Snackbar.a(phoneField, "Sorry, an error occurred while trying to log you in. Please try again.", Timeout._4_MILLISECONDS.durationMillis).b();
                }
            }
        }, new m.a() {
            @Override
            public final void a() {
                // Dismissed first so the dialog does not stay over the Snackbar.
                progressDialog.dismiss();
                Snackbar.a(phoneField, "Sorry, we're unable to establish connection with Server. Check you connection and try again.", Timeout._4_MILLISECONDS.durationMillis).b();
            }
        }) {
            @Override
            public final Map<String, String> c() {

                Map<String, String> params = new HashMap<>();
                params.put("tag", "login");
                params.put("phone", phoneNumber);
                params.put("pin", pin);

                return params;
            }
        });

    }

}
