/*
 * Drives the login screen through each sign-in outcome. A paid member reaches MainActivity.
 * Members who stopped part-way through registration are sent back to the step they left. An
 * unknown phone, a wrong PIN or malformed input each give their own message. Each test seeds
 * members through the Harness helpers and signs in. It then checks the next started Intent, the
 * shared preferences that sign-in writes, or the toast or field error shown.
 */
package org.caldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.caldenia.activities.MainActivity;
import org.caldenia.activities.RegistrationActivity;
import org.caldenia.activities.RegistrationPayment;
import org.caldenia.fragments.PersonalDetailsFragment;
import org.caldenia.fragments.ReferralRegistrationFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends Harness {

    @Test
    public void paidMemberReachesMain() throws Exception {
        // Both numbers become paid members, but only the first one signs in.
        paidPair("0241111111", "0242222222");
        Activity login = signIn("0241111111", "1234");
        Intent next = waitForStart(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Sign-in hands the phone on in two places: the customer_id extra and depositSharedPref.
        // It then empties the phone field, which carries the id email.
        assertEquals("0241111111", next.getStringExtra("customer_id"));
        assertEquals("0241111111", prefs("depositSharedPref").getString("phone", null));
        assertEquals("", ((EditText) login.findViewById(R.id.email)).getText().toString());
    }

    /** Where registration resumes: first_time, GET REFERRAL, notpaid. */
    @Test
    public void unfinishedMembersResumeRegistration() throws Exception {
        // With only a PIN registered, the saved step is profile and RegistrationActivity opens on
        // PersonalDetailsFragment.
        registerWithPin("0241111111", "1234");
        Intent next = waitForStart(signIn("0241111111", "1234"));
        assertEquals("profile", prefs("registrationSP").getString("step", ""));
        assertTrue(frame(next) instanceof PersonalDetailsFragment);

        // Once the profile is saved, the step moves on to referral and registrationSP also keeps
        // the phone.
        saveProfile("0241111111", "Ama Mensah");
        next = waitForStart(signIn("0241111111", "1234"));
        assertEquals("referral", prefs("registrationSP").getString("step", ""));
        assertEquals("0241111111", prefs("registrationSP").getString("phone", ""));
        assertTrue(frame(next) instanceof ReferralRegistrationFragment);

        // After a second number is registered and set as the first member's referral, sign-in
        // sends the first member to RegistrationPayment instead.
        registerWithPin("0242222222", "1234");
        post("/api/update_referral", "tag", "update_referral", "phone", "0241111111", "referral", "0242222222");
        next = waitForStart(signIn("0241111111", "1234"));
        assertEquals(RegistrationPayment.class.getName(), next.getComponent().getClassName());
        assertEquals("0241111111", next.getStringExtra("phone"));
    }

    /**
     * Asserts that the Intent targets RegistrationActivity and builds that activity from it.
     * Returns the fragment last committed into R.id.registrationFrame through the activity's d()
     * manager, or null if none was.
     */
    private static Object frame(Intent next) {
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(RegistrationActivity.class, next).setup().get().d().a(R.id.registrationFrame);
    }

    @Test
    public void unknownPhoneAndWrongPinShowTheirMessages() throws Exception {
        signIn("0249999999", "1234");
        waitForToast("You are NOT a registered member of Goldleaf. Please visit www.goldleaf.example to register.");
        registerWithPin("0241111111", "1234");
        // A leftover step is stored so that the failed sign-in can be seen to clear
        // registrationSP.
        prefs("registrationSP").edit().putString("step", "profile").commit();
        signIn("0241111111", "4321");
        waitForToast("Incorrect phone number or PIN. Please check your credentials and try again.");
        assertTrue(prefs("registrationSP").getAll().isEmpty());
    }

    @Test
    public void badInputIsRefusedBeforeAnyRequest() {
        // Each refusal shows as a field error: an empty PIN, a nine-digit phone and a three-digit
        // PIN.
        assertEquals("Please enter your 4 digit PIN", fieldError(signIn("0241111111", ""), R.id.password));
        assertEquals("Phone number must be 10 digits", fieldError(signIn("024111111", "1234"), R.id.email));
        assertEquals("Pin must be 4 digits", fieldError(signIn("0241111111", "123"), R.id.password));
        // None of the three attempts opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
