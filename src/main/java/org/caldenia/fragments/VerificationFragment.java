/*
 * Phone verification step. The submit button builds a VerificationRequest with the typed code, and
 * the resend text builds a ResendRequest, each with its own response and error listener. Both
 * requests are passed to com.a.a.a.j. Both use the phone from registrationSP, which a opens into
 * prefs. ResendRequest receives that value at tap time, while VerificationRequest reads prefs
 * itself inside c. The listeners use the package-visible verificationCode view for messages, and
 * an accepted code leads to PinConfirmationFragment.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.caldenia.R;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;

public final class VerificationFragment extends android.support.v4.app.e implements View.OnClickListener {

    EditText verificationCode;

    TextView resendText;

    Button submitButton;

    /**
     * Null until a runs. VerificationRequest.c reads it directly, so a must have run before that
     * c.
     */
    SharedPreferences prefs = null;

    public VerificationFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {

        View rootView = inflater.inflate(R.layout.fragment_verification_code,
                container, false);

        prefs = e().getApplicationContext()
                .getSharedPreferences
                        ("registrationSP", Context.MODE_PRIVATE);

        submitButton = (Button) rootView.findViewById(R.id.btn_reg_step_2);
        verificationCode = (EditText) rootView.findViewById(R.id.verCodeRegistration);
        resendText = (TextView) rootView.findViewById(R.id.ver_code_resend);

        resendText.setClickable(true);
        resendText.setMovementMethod(LinkMovementMethod.getInstance());
        String resend = "Didn't receive verification code? Resend";
        // The string contains no tags, so Html.fromHtml yields the same text. The click listener
        // covers the whole TextView, not just the word Resend.
        resendText.setText(Html.fromHtml(resend));
        resendText.setTextColor(Color.MAGENTA);

        submitButton.setOnClickListener(this);

        resendText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Log.d("PHONE", prefs.getString("phone", ""));

                // Empty if no phone was saved; each tap builds a new ResendRequest.
                String phone = prefs.getString("phone", "");

                String url = ServerConfig.baseUrl + "/api/auth/resend";

                ResendRequest resendRequest = new ResendRequest(VerificationFragment.this,
                        url, new ResendResponseListener(VerificationFragment.this),
                        new ResendErrorListener(VerificationFragment.this), phone);

                com.a.a.a.j.a(e().getApplicationContext()).a(resendRequest);

            }
        });

        return rootView;

    }


    @Override
    public void onClick(View v) {

        // Only the submit button id is handled; a click from any other view does nothing.
        switch (v.getId()) {

            case R.id.btn_reg_step_2:

                if (StringUtil.isEmpty(verificationCode.getText()
                        .toString())) {

                    verificationCode.setError("Please enter verification code received");

                } else {

                    // The code is sent exactly as typed, and each valid tap builds a new request.
                    String code = verificationCode.getText().toString();

                    String url = ServerConfig.baseUrl + "/api/auth/verificationcode";

                    VerificationRequest verificationRequest =
                            new VerificationRequest(VerificationFragment.this, url,
                                    new VerificationResponseListener(VerificationFragment.this),
                                    new VerificationErrorListener(VerificationFragment.this),
                                    code);

                    com.a.a.a.j.a(e().getApplicationContext()).a(verificationRequest);

                }

                break;

        }

    }
}
