/*
 * Drives the multi-step registration screen and the registration payment screen. open() writes the
 * saved phone and step into preferences before building RegistrationActivity, so each test can
 * start at the phone, profile or referral step. toCode, toPin and toAddress chain those steps for
 * later tests. next() waits for the registration frame to hold a given step's class. Several tests
 * cross-check progress through the service's login reply ("first_time", then "GET REFERRAL", then
 * "notpaid") and finish on the payment screen, which succeeds only after billing is set to pay.
 */
package org.caldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.caldenia.activities.LoginActivity;
import org.caldenia.activities.MainActivity;
import org.caldenia.activities.RegistrationActivity;
import org.caldenia.activities.RegistrationPayment;
import org.caldenia.fragments.AddressDetailsFragment;
import org.caldenia.fragments.PersonalDetailsFragment;
import org.caldenia.fragments.PhoneRegistrationFragment;
import org.caldenia.fragments.PinConfirmationFragment;
import org.caldenia.fragments.ReferralRegistrationFragment;
import org.caldenia.fragments.VerificationFragment;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationTest extends Harness {
    private static final String P = "0241111111", REFERRER = "0242222222";
    /**
     * The registration or payment activity the current test drives; open() and the sign-up test
     * replace it.
     */
    private Activity reg;

    /**
     * Returns what reg.d().a(R.id.registrationFrame) yields, which tests check against the
     * expected step class.
     */
    private Object frame() {
        return ((RegistrationActivity) reg).d().a(R.id.registrationFrame);
    }

    private void next(Class<?> step) {
        waitFor(() -> step.isInstance(frame()));
    }

    /** RegistrationActivity resuming at the step sign-in saves ("profile", "referral"; "" = phone). */
    private void open(String step) {
        // The preferences are committed before the activity is built, so it reads them during
        // setup.
        prefs("registrationSP").edit().putString("phone", P).putString("step", step).commit();
        reg = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
    }

    private void toCode() {
        open("");
        type(reg, R.id.phoneNumberRegistration, P);
        click(reg, R.id.btn_reg_step_1);
        next(VerificationFragment.class);
    }

    private void toPin() {
        toCode();
        type(reg, R.id.verCodeRegistration, service.lastCode(P));
        click(reg, R.id.btn_reg_step_2);
        next(PinConfirmationFragment.class);
    }

    /**
     * gender and idType are spinner positions; position 0 is the placeholder the form refuses, and
     * 2 selects Female and Passport.
     */
    private void personal(int gender, int idType) {
        type(reg, R.id.txtFullName, "Ama Mensah");
        pick(reg, R.id.user_gender, gender);
        pick(reg, R.id.id_card_type, idType);
        type(reg, R.id.txtIdCardNumber, "P1234567");
        type(reg, R.id.txtOccupation, "Trader");
        type(reg, R.id.txtHometown, "Kumasi");
        click(reg, R.id.btn_reg_step_4);
    }

    private void toAddress() throws Exception {
        registerWithPin(P, "1234");
        open("profile");
        // Typing the date directly bypasses the date picker, which only one test exercises.
        type(reg, R.id.txtUserDob, "1990-03-07");
        personal(2, 2);
        next(AddressDetailsFragment.class);
    }

    private void address(int nationality, int country, String kinPhone) {
        pick(reg, R.id.user_nationality, nationality);
        pick(reg, R.id.user_country, country);
        type(reg, R.id.txtResidentialAddress, "12 Palm St, Accra");
        type(reg, R.id.nextOfKin, "Kofi Mensah");
        ((CheckBox) reg.findViewById(R.id.checkBox)).setChecked(true);
        type(reg, R.id.txtNextOfKinPhone, kinPhone);
    }

    private String text(int id) {
        return ((TextView) reg.findViewById(id)).getText().toString();
    }

    private boolean visible(int id) {
        return reg.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the correct_msg of a direct login post, which tests use to see how far registration
     * has progressed on the service.
     */
    private String login() throws Exception {
        return post("/api/auth/login", "tag", "login", "phone", P, "pin", "1234").getString("correct_msg");
    }

    private static String started(Activity from) {
        return waitForStart(from).getComponent().getClassName();
    }

    @Test
    public void signUpRegistersANewPhone() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.sign_up);
        Intent intent = waitForStart(login);
        assertEquals(RegistrationActivity.class.getName(), intent.getComponent().getClassName());
        reg = Robolectric.buildActivity(RegistrationActivity.class, intent).setup().get();
        assertTrue(frame() instanceof PhoneRegistrationFragment);
        type(reg, R.id.phoneNumberRegistration, P);
        click(reg, R.id.btn_reg_step_1);
        next(VerificationFragment.class);
        // Submitting the phone stores it in the registration preferences and makes the service
        // issue a code.
        assertEquals(P, prefs("registrationSP").getString("phone", ""));
        assertNotNull(service.lastCode(P));
    }

    @Test
    public void registeredPhoneIsRefused() throws Exception {
        registerWithPin(P, "1234");
        open("");
        type(reg, R.id.phoneNumberRegistration, P);
        click(reg, R.id.btn_reg_step_1);
        // An already registered phone shows a toast and leaves the frame on the phone step.
        waitForToast(P + " is already a registered number on FUNDLY. Please double-check the number entered.");
        assertTrue(frame() instanceof PhoneRegistrationFragment);
    }

    @Test
    public void sentCodeOpensPinStep() {
        toPin();
    }

    @Test
    public void wrongCodeIsRefusedAndResendSendsANewCode() {
        toCode();
        String first = service.lastCode(P);
        type(reg, R.id.verCodeRegistration, "x" + first);
        click(reg, R.id.btn_reg_step_2);
        waitForToast("The code provided is invalid. Enter the correct code received");
        click(reg, R.id.ver_code_resend);
        // The test waits until the service's code differs from the first, so the resent code is
        // the one typed next.
        waitFor(() -> !first.equals(service.lastCode(P)));
        type(reg, R.id.verCodeRegistration, service.lastCode(P));
        click(reg, R.id.btn_reg_step_2);
        next(PinConfirmationFragment.class);
    }

    @Test
    public void matchingPinsAreSavedAndOpenPersonalDetails() throws Exception {
        toPin();
        type(reg, R.id.PINCodeRegistration, "1234");
        type(reg, R.id.verPINCodeRegistration, "1234");
        click(reg, R.id.btn_reg_step_3);
        next(PersonalDetailsFragment.class);
        // Once PINs are saved the service answers login with first_time, meaning the profile is
        // still missing.
        assertEquals("first_time", login());
    }

    @Test
    public void mismatchedAndShortPinsAreRefused() {
        toPin();
        type(reg, R.id.PINCodeRegistration, "1234");
        type(reg, R.id.verPINCodeRegistration, "4321");
        click(reg, R.id.btn_reg_step_3);
        // The mismatch is reported on the confirmation field. After that, a 3-digit first PIN is
        // reported on the first field with a length error.
        assertEquals("PIN Codes doesn't match", fieldError(reg, R.id.verPINCodeRegistration));
        type(reg, R.id.PINCodeRegistration, "123");
        click(reg, R.id.btn_reg_step_3);
        assertEquals("PIN code must be 4 digits", fieldError(reg, R.id.PINCodeRegistration));
        assertTrue(frame() instanceof PinConfirmationFragment);
    }

    @Test
    public void personalDetailsWithPickedDateAreSavedAndOpenAddress() throws Exception {
        registerWithPin(P, "1234");
        open("profile");
        click(reg, R.id.txtUserDob);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so month 2 is March and the field reads
        // 1990-03-07.
        picker.updateDate(1990, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the button click before the field is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1990-03-07", text(R.id.txtUserDob));
        personal(2, 2);
        next(AddressDetailsFragment.class);
        SharedPreferences saved = prefs("userDetails1SP");
        assertEquals("1990-03-07", saved.getString("dob", ""));
        // Spinner positions are saved as their labels: position 2 gives Female and Passport.
        assertEquals("Female", saved.getString("gender", ""));
        assertEquals("Passport", saved.getString("cardtype", ""));
        assertEquals("P1234567", saved.getString("cardnumber", ""));
    }

    @Test
    public void placeholderGenderAndIdTypeAreRefused() {
        open("profile");
        type(reg, R.id.txtUserDob, "1990-03-07");
        personal(0, 2);
        // Each refusal leaves the form in place, so the test can call personal() again with the
        // next placeholder choice.
        assertEquals("Please select your gender", ShadowToast.getTextOfLatestToast());
        personal(2, 0);
        assertEquals("Please select your ID Card Type", ShadowToast.getTextOfLatestToast());
        assertTrue(frame() instanceof PersonalDetailsFragment);
    }

    @Test
    public void addressSubmitsTheProfileAndOpensReferral() throws Exception {
        toAddress();
        address(1, 1, "0201234567");
        // With the box ticked, the next-of-kin address mirrors the residential address.
        assertEquals("12 Palm St, Accra", text(R.id.txtNextOfKinAddress));
        click(reg, R.id.btn_reg_step_5);
        next(ReferralRegistrationFragment.class);
        // After the profile is submitted, login replies GET REFERRAL, and the referral lookup
        // returns the saved full name in its error_msg field.
        assertEquals("GET REFERRAL", login());
        assertEquals("Ama Mensah", post("/api/referral", "tag", "referral", "referral", P).getString("error_msg"));
    }

    @Test
    public void addressRefusesPlaceholdersAndShortKinPhoneAndGoesBack() throws Exception {
        toAddress();
        address(0, 1, "0201234567");
        click(reg, R.id.btn_reg_step_5);
        assertEquals("Please select your nationality", ShadowToast.getTextOfLatestToast());
        address(1, 0, "0201234567");
        click(reg, R.id.btn_reg_step_5);
        assertEquals("Please select your country", ShadowToast.getTextOfLatestToast());
        address(1, 1, "020123456");
        click(reg, R.id.btn_reg_step_5);
        // A 9-digit kin phone is refused with a field error. Unticking the box then clears the
        // copied address, and login still reports first_time because nothing was submitted.
        assertEquals("Phone number must be 10 digits", fieldError(reg, R.id.txtNextOfKinPhone));
        ((CheckBox) reg.findViewById(R.id.checkBox)).setChecked(false);
        assertEquals("", text(R.id.txtNextOfKinAddress));
        assertEquals("first_time", login());
        // Back from the address step returns the frame to personal details.
        reg.onBackPressed();
        assertTrue(frame() instanceof PersonalDetailsFragment);
    }

    @Test
    public void referralIsVerifiedCreatedAndSaved() throws Exception {
        registerWithPin(REFERRER, "1234");
        saveProfile(REFERRER, "Kofi Owusu");
        registerWithPin(P, "1234");
        saveProfile(P, "Ama Mensah");
        open("referral");
        type(reg, R.id.referralContact, REFERRER);
        click(reg, R.id.btn_reg_step_final_vreferral);
        // Verification is asynchronous: the create button appears only after the service confirms
        // the referrer, together with their name.
        waitFor(() -> visible(R.id.btn_reg_step_final_creferral));
        assertEquals("Kofi Owusu", text(R.id.txtReferralName));
        click(reg, R.id.btn_reg_step_final_creferral);
        assertTrue(visible(R.id.btn_reg_step_final_sreferral));
        click(reg, R.id.btn_reg_step_final_sreferral);
        // Saving the referral sends the user to the login screen, and login then reports notpaid.
        assertEquals(LoginActivity.class.getName(), started(reg));
        assertEquals("notpaid", login());
    }

    @Test
    public void unknownReferralIsRefused() {
        open("referral");
        type(reg, R.id.referralContact, "0209999999");
        click(reg, R.id.btn_reg_step_final_vreferral);
        waitForToast("The referral you specified is NOT registered on ACMESAVE");
        assertFalse(visible(R.id.btn_reg_step_final_creferral));
        assertEquals("", text(R.id.txtReferralName));
    }

    @Test
    public void paymentIsRefusedUntilBillingPays() throws Exception {
        registerWithPin(REFERRER, "1234");
        registerWithPin(P, "1234");
        saveProfile(P, "Ama Mensah");
        post("/api/update_referral", "tag", "update_referral", "phone", P, "referral", REFERRER);
        // Sign-in for an unpaid member starts RegistrationPayment, and that intent is used to
        // build the payment screen.
        Activity pay = Robolectric.buildActivity(RegistrationPayment.class, waitForStart(signIn(P, "1234"))).setup().get();
        pick(pay, R.id.payment_type, 1);
        type(pay, R.id.mm_account_to_withdraw, "0551234567");
        // The agreement is ticked by a click rather than setChecked, which goes through the box's
        // normal click handling.
        pay.findViewById(R.id.checkBoxAgreement).performClick();
        click(pay, R.id.btn_complete_payment);
        // With billing not paying, the payment fails and signing in still leads to the payment
        // screen.
        waitForToast("Your Payment to ACMEFUND was not successful. Please try again");
        assertEquals(RegistrationPayment.class.getName(), started(signIn(P, "1234")));
        // Billing is switched to pay before the retry, so the second attempt completes and sign-in
        // then reaches the main screen.
        service.billing().setPaying(true);
        click(pay, R.id.btn_complete_payment);
        waitForToast("Your Payment to ACMEFUND has been completetd. You can log into your account after getting your SMS confirmation.");
        assertEquals(LoginActivity.class.getName(), started(pay));
        assertEquals(MainActivity.class.getName(), started(signIn(P, "1234")));
    }

    @Test
    public void paymentRefusesUntickedTermsAndShortAccount() {
        Activity pay = Robolectric.buildActivity(RegistrationPayment.class, new Intent().putExtra("phone", P)).setup().get();
        type(pay, R.id.mm_account_to_withdraw, "0551234567");
        // The terms check comes before the account length check: with the box unticked, only the
        // terms toast appears; once ticked, a 9-digit account gets a field error.
        click(pay, R.id.btn_complete_payment);
        assertEquals("You need to agree to ACMEFUND Terms & Conditions before you can proceed",
                ShadowToast.getTextOfLatestToast());
        pay.findViewById(R.id.checkBoxAgreement).performClick();
        type(pay, R.id.mm_account_to_withdraw, "055123456");
        click(pay, R.id.btn_complete_payment);
        assertEquals("Phone number must be 10 digits", fieldError(pay, R.id.mm_account_to_withdraw));
    }
}
