/*
 * Walks the forgotten-PIN flow across separate activities. Each screen is built by hand from the
 * intent the previous one started, so any extras it carries reach the next screen. The full walk
 * ends by signing in with the new PIN. The other tests check refusal of an unknown phone and of a
 * wrong code, and that resending issues a different code.
 */
package org.caldenia;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.caldenia.activities.EnterNewPinActivity;
import org.caldenia.activities.EnterPinRecoveryCode;
import org.caldenia.activities.LoginActivity;
import org.caldenia.activities.MainActivity;
import org.caldenia.activities.RecoverPinActivityA;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PinRecoveryTest extends Harness {
    private static final String P = "0241111111";

    /**
     * Fails unless the intent names the expected screen. The activity is then built from that same
     * intent, so extras such as the phone number carry over.
     */
    private static Activity start(Class<? extends Activity> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void recoveredPinSignsIn() throws Exception {
        paidPair(P, "0242222222");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgot_pin);
        Activity recover = start(RecoverPinActivityA.class, waitForStart(login));
        type(recover, R.id.rec_account_number, P);
        click(recover, R.id.btn_send_reset_code);
        Activity code = start(EnterPinRecoveryCode.class, waitForStart(recover));
        // The phone typed on the first screen arrives pre-filled, which shows the extra was passed
        // along.
        assertEquals(P, ((EditText) code.findViewById(R.id.rec_acc_number)).getText().toString());
        type(code, R.id.rec_code, service.lastCode(P));
        click(code, R.id.btn_confirm_recovery_code);
        Activity pin = start(EnterNewPinActivity.class, waitForStart(code));
        type(pin, R.id.new_pin, "5678");
        click(pin, R.id.btn_confirm_new_pin);
        start(LoginActivity.class, waitForStart(pin));
        // Signing in with 5678 reaching the main screen shows the new PIN was stored.
        start(MainActivity.class, waitForStart(signIn(P, "5678")));
    }

    @Test
    public void unknownPhoneIsRefused() {
        Activity recover = Robolectric.buildActivity(RecoverPinActivityA.class).setup().get();
        type(recover, R.id.rec_account_number, "0249999999");
        click(recover, R.id.btn_send_reset_code);
        waitForToast("0249999999 is not a registered number on ACMEFUND.");
    }

    @Test
    public void wrongCodeIsRefusedAndResendSendsANewCode() throws Exception {
        registerWithPin(P, "1234");
        post("/api/auth/forgot", "tag", "forgot", "phone", P);
        // The code request is posted straight to the service, and the screen gets the phone
        // through an extra, as the previous screen would have passed it.
        Activity code = Robolectric.buildActivity(EnterPinRecoveryCode.class, new Intent().putExtra("phone", P)).setup().get();
        String first = service.lastCode(P);
        // Prefixing "x" guarantees a code that differs from the real one.
        type(code, R.id.rec_code, "x" + first);
        click(code, R.id.btn_confirm_recovery_code);
        waitForToast("The verification code entered is invalid. Please entered the valid PIN");
        click(code, R.id.resend_ver_code);
        // The test waits until the service holds a code different from the first, which shows the
        // resend issued a new one.
        waitFor(() -> !first.equals(service.lastCode(P)));
        type(code, R.id.rec_code, service.lastCode(P));
        click(code, R.id.btn_confirm_recovery_code);
        start(EnterNewPinActivity.class, waitForStart(code));
    }
}
