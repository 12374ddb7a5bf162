/*
 * Checks a PIN recovery code for the phone number passed in through the "phone" intent extra. The
 * confirm button's onClick checks only that a code was typed, then builds a request whose c() map
 * has tag "verificationcode", the code as "vcode" and the phone. When the reply's "error" is
 * "false", it opens EnterNewPinActivity with the same extra. The "Resend Verification Code" link
 * builds a second request whose map has tag "forgot" and the phone. Its reply is ignored, and only
 * its error callback shows a Snackbar.
 */
package org.caldenia.activities;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.e;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.a.a.a.i;
import com.a.a.a.j;
import com.a.a.m;

import org.json.JSONException;
import org.json.JSONObject;
import org.caldenia.R;
import org.caldenia.ui.Timeout;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;

import android.content.Intent;
import java.util.HashMap;
import java.util.Map;

public class EnterPinRecoveryCode extends e implements View.OnClickListener {
    EditText mPhoneNumberEdittext, mVerificationCodeEdittext;
    Button mConfirmButton;
    TextView mResendVerificationCodeTextview;

    @Override
    public void onClick(View v) {

        // Only emptiness is checked here. Any non-empty code, for example "12", is sent on and
        // judged by the reply.
        if(StringUtil.isEmpty(mVerificationCodeEdittext.getText().toString())){
            mVerificationCodeEdittext.setError("Recovery code cannot be empty");
            return;
        }

        final Context context = getApplicationContext();

        // Read at click time and captured by the c() override below.
        String phoneNumber = mPhoneNumberEdittext.getText().toString();
        String verificationCode = mVerificationCodeEdittext.getText().toString();

        final String url = ServerConfig.baseUrl + "/api/auth/verificationcode";

        j.a(context).a(new i(url, new m.b<String>() {
            @Override
            public final void a(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // A reply that is not JSON or lacks "error" goes to the catch block. An
                    // "error" of "true" whose error_msg is not "WRONG CODE" shows nothing.
                    if (jsonObject.getString("error").contentEquals("false")) {
                        Intent i = new Intent(EnterPinRecoveryCode.this, EnterNewPinActivity.class);
                        // The phone is forwarded under the same "phone" key that
                        // EnterNewPinActivity reads in its onCreate.
                        i.putExtra("phone",mPhoneNumberEdittext.getText().toString());
                        startActivity(i);
                    } else if (jsonObject.getString("error").contentEquals("true")
                            && jsonObject.getString("error_msg").contentEquals("WRONG CODE")) {
                        Snackbar.a(mPhoneNumberEdittext, "The verification code entered is invalid. Please entered the valid PIN", Timeout._4_MILLISECONDS.durationMillis).b();
                    }

                } catch (JSONException e) {
                    Log.d("Error", s);
                    Snackbar.a(mPhoneNumberEdittext, "Sorry, we encountered an error on the server. Please check details entered and try again", Timeout._4_MILLISECONDS.durationMillis).b();
                }
            }
        }, new m.a() {
            @Override
            public final void a() {
                Snackbar.a(mPhoneNumberEdittext, "Sorry, we're unable to establish connection with Server. Please try again", Timeout._4_MILLISECONDS.durationMillis).b();
            }
        }) {
            @Override
            public final Map<String, String> c() {

                Map<String, String> params = new HashMap<>();
                params.put("tag", "verificationcode");
                params.put("vcode", verificationCode);
                params.put("phone", phoneNumber);

                return params;
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin_recovery_code);

        mConfirmButton = (Button) findViewById(R.id.btn_confirm_recovery_code);
        mPhoneNumberEdittext = (EditText) findViewById(R.id.rec_acc_number);
        mVerificationCodeEdittext = (EditText) findViewById(R.id.rec_code);
        mResendVerificationCodeTextview = (TextView) findViewById(R.id.resend_ver_code);

        // setClickable and LinkMovementMethod let the TextView respond to taps; the tap itself is
        // handled by the listener set below.
        mResendVerificationCodeTextview.setClickable(true);
        mResendVerificationCodeTextview.setMovementMethod(LinkMovementMethod.getInstance());
        mResendVerificationCodeTextview.setText(Html.fromHtml("Resend Verification Code"));
        mResendVerificationCodeTextview.setTextColor(Color.MAGENTA);

        // Declared final so the resend listener can capture it. The resend uses this intent value,
        // not the field's current text.
        final String phone = getIntent().getStringExtra("phone");
        mPhoneNumberEdittext.setText(phone);
        mPhoneNumberEdittext.setEnabled(false);


        mResendVerificationCodeTextview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Context c = getApplicationContext();

                String phoneNumber = phone;

                final String url = ServerConfig.baseUrl + "/api/auth/forgot";

                j.a(c).a(new i(url, new m.b<String>() {
                    @Override
                    public final void a(String s) {
                        // The response of a resend request is not used.
                    }
                }, new m.a() {
                    @Override
                    public final void a() {
                        // Only failures reach the user, because any reply content is dropped by
                        // the empty callback above.
                        Snackbar.a(mPhoneNumberEdittext, "We're unable to perform action due to server error. Please try again later", Timeout._4_MILLISECONDS.durationMillis).b();
                    }
                }) {
                    @Override
                    public final Map<String, String> c() {

                        Map<String, String> params = new HashMap<>();
                        params.put("tag", "forgot");
                        params.put("phone", phoneNumber);

                        return params;
                    }
                });


            }
        });

        // The activity itself is the confirm button's listener, so the onClick above runs only for
        // that button and never reads v.
        mConfirmButton.setOnClickListener(this);
    }
}
