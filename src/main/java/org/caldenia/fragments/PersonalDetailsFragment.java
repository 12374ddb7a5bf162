/*
 * First registration form. It collects name, date of birth, gender, ID card type and number,
 * occupation and hometown. On a valid submit it writes them to the userDetails1SP preferences and
 * moves to AddressDetailsFragment in R.id.registrationFrame. Nothing leaves the device here;
 * RegistrationRequest later reads these saved values back by key. dateOfBirth is filled through a
 * DatePickerDialog whose callback, dateSetListener, updates the shared calendar field and formats
 * it. The spinner listeners track the positions onClick uses to detect an unchosen gender or card
 * type.
 */
package org.caldenia.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.caldenia.R;
import org.caldenia.ui.Timeout;
import org.caldenia.util.StringUtil;

public final class PersonalDetailsFragment extends android.support.v4.app.e implements View.OnClickListener {

    EditText fullName, dateOfBirth, idCardNumber,
            occupation, hometown;

    Spinner genderSpinner, idCardTypeSpinner;

    Button nextButton;

    /**
     * Both start at 0, and onClick rejects 0, so the first entry of each spinner never passes
     * validation.
     */
    int genderPosition = 0, idCardTypePosition = 0;

    /**
     * Starts at the current date and then holds the last picked date, so reopening the picker
     * starts from the previous choice rather than today.
     */
    Calendar calendar = Calendar.getInstance();

    public PersonalDetailsFragment() {
        // Empty constructor required for fragment subclasses
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {

        View rootView = inflater.inflate(R.layout.fragment_user_details,
                container, false);

        fullName = (EditText) rootView.findViewById(R.id.txtFullName);

        dateOfBirth = (EditText) rootView.findViewById(R.id.txtUserDob);

        idCardNumber = (EditText) rootView.findViewById(R.id.txtIdCardNumber);

        occupation = (EditText) rootView.findViewById(R.id.txtOccupation);

        hometown = (EditText) rootView.findViewById(R.id.txtHometown);

        nextButton = (Button) rootView.findViewById(R.id.btn_reg_step_4);

        genderSpinner = (Spinner) rootView.findViewById(R.id.user_gender);

        idCardTypeSpinner = (Spinner) rootView.findViewById(R.id.id_card_type);

        nextButton.setOnClickListener(this);

        dateOfBirth.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // dateSetListener is an instance field initialised at construction, so it already
                // exists here even though it is declared below a.
                new DatePickerDialog(e(), dateSetListener,
                        calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();

            }
        });

        genderSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {


                        genderPosition = position;

                    }
                });

        idCardTypeSpinner
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }

                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view,
                                               int position, long id) {


                        idCardTypePosition = position;

                    }
                });

        return rootView;

    }

    @Override
    public void onClick(View v) {

        // Validation runs top to bottom and stops at the first failure. Text fields get an inline
        // error, while the two spinner checks pass a message to Snackbar.a.
        if (StringUtil.isEmpty(fullName.getText().toString())) {

            fullName.setError("Please provide your full name");

        } else if (StringUtil.isEmpty(dateOfBirth.getText().toString())) {

            dateOfBirth.setError("Please provide your date of birth");

        } else if (genderPosition == 0) {

            Snackbar.a(fullName,
                    "Please select your gender",
                    Timeout._4_MILLISECONDS.durationMillis).b();

        } else if (idCardTypePosition == 0) {

            Snackbar.a(fullName,
                    "Please select your ID Card Type",
                    Timeout._4_MILLISECONDS.durationMillis).b();

        } else if (StringUtil.isEmpty(idCardNumber.getText().toString())) {

            idCardNumber.setError("Please provide your ID Card Number");

        } else if (StringUtil.isEmpty(occupation.getText().toString())) {

            occupation.setError("Please provide your occupation");

        } else if (StringUtil.isEmpty(hometown.getText().toString())) {

            hometown.setError("Please provide your hometown");

        } else {

            // Gender and card type are stored as the selected item's text, not its position. These
            // keys must match the ones RegistrationRequest reads; cardtype and cardnumber are
            // later sent as idtype and idnumber.
            SharedPreferences userDetails1SP = e().getApplicationContext()
                    .getSharedPreferences
                            ("userDetails1SP", Context.MODE_PRIVATE);

            SharedPreferences.Editor savedEditor = userDetails1SP.edit();

            savedEditor.putString("fullname", fullName.getText().toString());

            savedEditor.putString("dob", dateOfBirth.getText().toString());

            savedEditor.putString("gender", genderSpinner.getSelectedItem().toString());

            savedEditor.putString("cardtype", idCardTypeSpinner.getSelectedItem().toString());

            savedEditor.putString("cardnumber", idCardNumber.getText().toString());

            savedEditor.putString("occupation", occupation.getText().toString());

            savedEditor.putString("hometown", hometown.getText().toString());

            // commit writes synchronously, so the values are stored before the next fragment is
            // shown and before RegistrationRequest can read them.
            savedEditor.commit();

            AddressDetailsFragment addressDetailsFragment = new AddressDetailsFragment();

            e().d().a()
                    .a(android.R.anim.slide_in_left,
                            android.R.anim.slide_out_right)
                    .a(R.id.registrationFrame, addressDetailsFragment)
                    .a().c();

        }
    }

    /**
     * Receives the picked date. monthOfYear is zero-based like Calendar.MONTH, so it is stored
     * unchanged.
     */
    DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

            // Example: year 1990, monthOfYear 4 and dayOfMonth 7 give 1990-05-07. Locale.US keeps
            // the output independent of the device locale.
            String myFormat = "yyyy-MM-dd";
            SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

            dateOfBirth.setText(sdf.format(calendar.getTime()));

        }

    };
}
