/*
 * Checks the mobile money deposit form opened from the dashboard: the service's billing decides
 * whether payment succeeds, and the field checks run in a fixed order, each click stopping at the
 * first that fails.
 */
package org.caldenia;

import static org.junit.Assert.assertEquals;

import org.caldenia.activities.MainActivity;
import org.junit.Test;

public class DepositTest extends Harness {

    private MainActivity depositScreen() throws Exception {
        paidPair("0241111111", "0242222222");
        MainActivity main = signedIn("0241111111");
        click(main, R.id.deposit);
        return main;
    }

    @Test
    public void depositIsRefusedUnpaidThenCredited() throws Exception {
        MainActivity main = depositScreen();
        type(main, R.id.deposit_amount_mm, "150");
        type(main, R.id.mm_account_to_deposit, "0551234567");
        click(main, R.id.btn_deposit_mm);
        // With billing not paying the deposit is refused; the same filled form then succeeds once
        // setPaying(true) is set, and the account wallet shows the 150.
        waitForToast("payment not completed");
        service.billing().setPaying(true);
        click(main, R.id.btn_deposit_mm);
        waitForToast("Your Deposit of GHS 150 to Your Northwind Savings Account has been initiated."
                + " Please confirm the deposit to complete.");
        waitForText(main, R.id.account_wallet_amt, "GHS 150.0");
    }

    @Test
    public void formRefusesBadAmountAndAccount() throws Exception {
        MainActivity main = depositScreen();
        service.billing().setPaying(true);
        click(main, R.id.btn_deposit_mm);
        assertEquals("Amount cannot be empty", fieldError(main, R.id.deposit_amount_mm));
        // Both "." and 0.5 fall under the GHS 1.0 minimum and give the same error.
        type(main, R.id.deposit_amount_mm, ".");
        click(main, R.id.btn_deposit_mm);
        assertEquals("Amount should be at least GHS 1.0", fieldError(main, R.id.deposit_amount_mm));
        type(main, R.id.deposit_amount_mm, "0.5");
        click(main, R.id.btn_deposit_mm);
        assertEquals("Amount should be at least GHS 1.0", fieldError(main, R.id.deposit_amount_mm));
        type(main, R.id.deposit_amount_mm, "20");
        click(main, R.id.btn_deposit_mm);
        assertEquals("Mobile money account number cannot be empty", fieldError(main, R.id.mm_account_to_deposit));
        // A 9-digit number is refused only after the account is non-empty.
        type(main, R.id.mm_account_to_deposit, "055123456");
        click(main, R.id.btn_deposit_mm);
        assertEquals("Phone number must be 10 digits", fieldError(main, R.id.mm_account_to_deposit));
        // Backing out after the refused clicks leaves the account wallet at GHS 0.0, so nothing
        // was credited.
        main.onBackPressed();
        waitForText(main, R.id.account_wallet_amt, "GHS 0.0");
    }
}
