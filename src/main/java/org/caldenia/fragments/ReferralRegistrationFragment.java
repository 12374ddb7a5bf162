/*
 * Form for entering a referral's phone number, driven by three buttons through one click handler.
 * Verify checks the number and sends a lookup request whose listeners fill referralNameView and
 * reveal createButton. Create swaps createButton for saveButton, and save checks the number again
 * and sends an update request. Both requests go to com.a.a.a.j.a(...).a with the application
 * context. The listener classes reach back into this fragment's package-private view fields, so
 * those fields cannot be made private without changing them.
 */
package org.caldenia.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.caldenia.R;
import org.caldenia.util.ToastHelper;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;

public final class ReferralRegistrationFragment extends android.support.v4.app.e implements View.OnClickListener {
    ToastHelper toastHelper;
    Button createButton, saveButton;
    Button verifyButton;
    /**
     * Also read by every request listener, which anchor their Snackbar.a messages on it, so a()
     * must set it before any button can send a request.
     */
    EditText contactInput;
    TextView referralNameView;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {

        View view = inflater.inflate(R.layout.fragment_referral_registration, container, false);
        //get input fields
        contactInput = (EditText) view.findViewById(R.id.referralContact);
        //buttons to verify, create and save the referral
        verifyButton = (Button) view.findViewById(R.id.btn_reg_step_final_vreferral);
        createButton = (Button) view.findViewById(R.id.btn_reg_step_final_creferral);
        saveButton = (Button) view.findViewById(R.id.btn_reg_step_final_sreferral);
        referralNameView = (TextView) view.findViewById(R.id.txtReferralName);
        //on click listener
        verifyButton.setOnClickListener(this);
        createButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        toastHelper = new ToastHelper(e().getApplicationContext());

        return view;
    }

    @Override
    public void onClick(View view) {
        // Starts empty and is set only in the two branches that build a request.
        String url = "";
        switch (view.getId()) {
            case R.id.btn_reg_step_final_vreferral:
                // Hidden on each verify tap, so a successful lookup must reveal createButton and a
                // create tap must follow before saveButton shows again.
                saveButton.setVisibility(View.GONE);
                //validation check
                if (StringUtil.isEmpty(contactInput.getText().toString())) {
                    contactInput.setError("Please provide your referral's phone number");
                }
                else if (contactInput.getText().toString().length() < 10 ||
                        contactInput.getText().toString().length() > 10) {
                    contactInput.setError("Referral contact must be 10 digits");
                }
                else {
                    String referral = contactInput.getText().toString();
                    url = ServerConfig.baseUrl + "/api/referral";
                    // VerifyReferralRequest sends only the entered number under the referral tag,
                    // and its reply goes to VerifyReferralResponseListener.
                    VerifyReferralRequest request =
                            new VerifyReferralRequest(ReferralRegistrationFragment.this,
                                                       url,
                                                       new VerifyReferralResponseListener(ReferralRegistrationFragment.this),
                                                       new VerifyReferralErrorListener(ReferralRegistrationFragment.this),
                                                       referral);
                    com.a.a.a.j.a(e().getApplicationContext()).a(request);
                }
                break;

            case R.id.btn_reg_step_final_creferral:
                // Only toggles visibility; nothing is sent until saveButton is tapped.
                saveButton.setVisibility(View.VISIBLE);
                createButton.setVisibility(View.GONE);
                break;

            case R.id.btn_reg_step_final_sreferral:
                //validation check
                if (StringUtil.isEmpty(contactInput.getText().toString())) {
                    contactInput.setError("Please provide your referral's phone number");
                }
                else if (contactInput.getText().toString().length() < 10 ||
                         contactInput.getText().toString().length() > 10) {
                    contactInput.setError("Referral contact must be 10 digits");
                }
                else {
                    String referral = contactInput.getText().toString();
                    url = ServerConfig.baseUrl + "/api/update_referral";
                    // Unlike the verify request, UpdateReferralRequest also sends the phone read
                    // from the registrationSP preferences.
                    UpdateReferralRequest request =
                            new UpdateReferralRequest(this,
                                                       url,
                                                       new SaveReferralResponseListener(this),
                                                       new SaveReferralErrorListener(this),
                                                       referral);
                    com.a.a.a.j.a(e().getApplicationContext()).a(request);
                }
                break;
        }
    }
}
