/*
 * Second registration form. It collects nationality, country, residential address, next-of-kin
 * details and email, and checks them on submit. When every check passes, it builds a
 * RegistrationRequest with a RegistrationResponseListener and a RegistrationErrorListener and
 * passes it to com.a.a.a.j. The spinner listeners store the chosen positions in
 * nationalityPosition and countryPosition, and onClick tests these before the text fields.
 * RegistrationRequest and both listeners read this fragment's package-visible views directly, so a
 * must have bound them before any request is built. onBackPressed puts PersonalDetailsFragment
 * back into R.id.registrationFrame.
 */
package org.caldenia.fragments;

import android.content.Context;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import org.caldenia.R;
import org.caldenia.ui.Timeout;
import org.caldenia.util.BackNavigable;
import org.caldenia.util.ServerConfig;
import org.caldenia.util.StringUtil;

public final class AddressDetailsFragment extends android.support.v4.app.e implements View.OnClickListener,
        BackNavigable {

    EditText residentialAddress, nextOfKinName,
            nextOfKinAddress, nextOfKinPhone, email;

    Spinner nationalitySpinner, countrySpinner;

    CheckBox sameAddressCheckBox;

    Button submitButton;

    /**
     * Last selected spinner positions. Both start at 0 and onClick rejects 0, so a submit fails
     * until each spinner is moved off its first entry.
     */
    int nationalityPosition = 0, countryPosition = 0;

    public AddressDetailsFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {

        // a inflates the layout, binds every view field and attaches the listeners. The fields
        // stay null until this runs, and onClick, RegistrationRequest and the listeners all depend
        // on them.
        View rootView = inflater.inflate(R.layout.fragment_user_details2,
                container, false);

        residentialAddress = (EditText) rootView
                .findViewById(R.id.txtResidentialAddress);

        nextOfKinName = (EditText) rootView.findViewById(R.id.nextOfKin);

        nextOfKinAddress = (EditText) rootView
                .findViewById(R.id.txtNextOfKinAddress);

        nextOfKinPhone = (EditText) rootView
                .findViewById(R.id.txtNextOfKinPhone);

        email = (EditText) rootView.findViewById(R.id.txtEmail);

        nationalitySpinner = (Spinner) rootView.findViewById(R.id.user_nationality);

        countrySpinner = (Spinner) rootView.findViewById(R.id.user_country);

        sameAddressCheckBox = (CheckBox) rootView.findViewById(R.id.checkBox);

        submitButton = (Button) rootView.findViewById(R.id.btn_reg_step_5);

        submitButton.setOnClickListener(this);

        nationalitySpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {


                        nationalityPosition = position;

                    }
                });

        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                countryPosition = position;

            }
        });

        sameAddressCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {

                        // The residential text is copied once, at the moment the box is checked,
                        // and later edits to residentialAddress are not mirrored. Unchecking
                        // clears nextOfKinAddress even if a different address was typed there.
                        if (isChecked) {

                            nextOfKinAddress.setText(residentialAddress
                                    .getText().toString());
                        } else {
                            nextOfKinAddress.setText("");
                        }


                    }
                });

        return rootView;

    }

    @Override
    public void onClick(View v) {

        // Checks run in a fixed order and stop at the first failure, so one tap reports one
        // problem. For example, an unset nationality together with an empty name reports only the
        // nationality. Email is never checked and may be submitted empty.
        if (nationalityPosition == 0) {

            Snackbar.a(residentialAddress,
                    "Please select your nationality",
                    Timeout._4_MILLISECONDS.durationMillis).b();

        } else if (countryPosition == 0) {

            Snackbar.a(residentialAddress,
                    "Please select your country",
                    Timeout._4_MILLISECONDS.durationMillis).b();

        } else if (StringUtil.isEmpty(residentialAddress.getText().toString())) {

            residentialAddress.setError("Please provide your residential address");

        } else if (StringUtil.isEmpty(nextOfKinName.getText().toString())) {

            nextOfKinName.setError("Please provide your next of Kin");

        } else if (StringUtil.isEmpty(nextOfKinAddress.getText().toString())) {

            nextOfKinAddress.setError("Please provide the address of your next of Kin");

        } else if (StringUtil.isEmpty(nextOfKinPhone.getText().toString())) {

            nextOfKinPhone.setError("Please provide the Phone Number of your next of Kin");

        } else if (nextOfKinPhone.getText().toString().length() < 10 || nextOfKinPhone.getText().toString().length() > 10) {

            // Reached only for a non-empty phone whose length is not exactly 10. For example, 9 or
            // 11 characters fail here, and only the character count is tested.
            nextOfKinPhone.setError("Phone number must be 10 digits");

        } else {

            // The request keeps this fragment and reads the spinners and text fields inside its c.
            // The values submitted are therefore those on screen when c runs, not a copy taken
            // here.
            Context context = e().getApplicationContext();
            String url = ServerConfig.baseUrl + "/api/auth/profile";

            RegistrationRequest registrationRequest =
                    new RegistrationRequest(this, url,
                            new RegistrationResponseListener(this), new RegistrationErrorListener(this), context);

            com.a.a.a.j.a(e().getApplicationContext()).a(registrationRequest);

        }
    }

    @Override
    public boolean onBackPressed() {

        // The new instance starts with empty fields; the values saved in userDetails1SP are not
        // loaded back into it.
        PersonalDetailsFragment personalDetailsFragment = new PersonalDetailsFragment();

        android.support.v4.app.o transaction = e().d().a()
                .a
                        (android.R.anim.slide_in_left,
                                android.R.anim.slide_out_right);

        transaction.a(R.id.registrationFrame, personalDetailsFragment);

        transaction.c();

        // Returns true on every call.
        return true;

    }
}
