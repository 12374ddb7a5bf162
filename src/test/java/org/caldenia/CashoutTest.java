/*
 * Drives the cashout screen against the wallet service replacement: screen signs in ME, opens
 * Cashout and types a 10-digit destination, request picks a wallet row, types the amount and taps
 * cash out, and confirm types the transfer code, by default the last one the service sent ME.
 * Expected balances include a charge on each withdrawal.
 */
package org.caldenia;

import static org.junit.Assert.assertEquals;

import org.caldenia.activities.MainActivity;
import org.junit.Test;

public class CashoutTest extends Harness {
    static final String ME = "0241111111";

    /**
     * Makes ME and a second paid member, funds ME's account wallet, then opens the form; tests
     * that fund the wallets another way call screen directly.
     */
    private MainActivity cashoutScreen(String deposit) throws Exception {
        paidPair(ME, "0242222222");
        deposit(ME, deposit);
        return screen();
    }

    private MainActivity screen() {
        MainActivity main = signedIn(ME);
        click(main, R.id.cashout);
        type(main, R.id.cashout_number, "0551234567");
        return main;
    }

    /**
     * Position 1 picks the account wallet and 2 the commission wallet, as the charge messages in
     * the tests show.
     */
    private void request(MainActivity main, int wallet, String amount) {
        pick(main, R.id.wallet_type, wallet);
        type(main, R.id.cashout_amt, amount);
        click(main, R.id.btn_cashout_mm);
    }

    private void confirm(MainActivity main, String code) {
        // The code field appears only after the request's reply, so this waits for it instead of
        // typing at once.
        waitFor(() -> main.findViewById(R.id.cashout_confirm_code) != null);
        type(main, R.id.cashout_confirm_code, code == null ? service.lastCode(ME) : code);
        click(main, R.id.btn_confirm_cashout);
    }

    @Test
    public void cashOutFromAccountWallet() throws Exception {
        MainActivity main = cashoutScreen("500");
        request(main, 1, "100");
        waitForToast("You have initiated a CASHOUT of GHS 100 from your Meridian Savings Cooperative account to mobile"
                + " number 0551234567. Use transfer code received on your phone to complete the transfer.");
        confirm(main, null);
        waitForToast("Cashout transaction has been completed successfully. Thank you!");
        // 100 from a 500 deposit plus its 1 % charge: 500 − 100 − 1 = 399.
        waitForText(main, R.id.account_wallet_amt, "GHS 399.0");
    }

    @Test
    public void leavingBeforeTheConfirmReplyStillCashesOut() throws Exception {
        MainActivity main = cashoutScreen("500");
        request(main, 1, "100");
        waitFor(() -> main.findViewById(R.id.cashout_confirm_code) != null);
        type(main, R.id.cashout_confirm_code, service.lastCode(ME));
        // The confirm tap comes after the drawer has swapped to the dashboard, yet the balance
        // still falls by 101.
        leaveBeforeTheReply(main, () -> click(main, R.id.btn_confirm_cashout));
        waitForText(main, R.id.account_wallet_amt, "GHS 399.0");
    }

    @Test
    public void cashOutFromCommissionWalletAfterItsCharge() throws Exception {
        paidPair(ME, "0242222222");
        paidReferral("0243333333", ME);
        paidReferral("0244444444", ME);
        MainActivity main = screen();
        request(main, 2, "146");
        // The later GHS 47.0 implies 150 in the commission wallet, since 150 − 100 − 3 = 47; 146
        // exceeds 150 less 3 %, 145.5, so it is refused.
        assertEquals("Withdrawals from commission wallet attracts 3 % charge. Please enter an amount which is 3 % less"
                + " than the amount in your commission wallet", fieldError(main, R.id.cashout_amt));
        request(main, 2, "100");
        confirm(main, null);
        waitForText(main, R.id.commission_wallet, "GHS 47.0");
    }

    @Test
    public void wrongCodeAndSecondRequestWhilePending() throws Exception {
        MainActivity main = cashoutScreen("500");
        request(main, 1, "100");
        confirm(main, "abc");
        waitForToast("You entered an invalid code. Please check and enter code again");
        // Navigating back reopens an empty form; with the first cashout still awaiting a valid
        // code, the second request fails.
        navigate(main, "Cashout");
        type(main, R.id.cashout_number, "0551234567");
        request(main, 1, "50");
        waitForToast("Transaction could not be completed. Please try again");
    }

    @Test
    public void formRefusesWhatTheWalletsCannotCover() throws Exception {
        MainActivity main = cashoutScreen("100");
        click(main, R.id.btn_cashout_mm);
        waitForToast("You need to select a Wallet Option from which the money will be deducted from");
        request(main, 1, ".");
        assertEquals("Please enter a valid amount i.e an amount greater than 0", fieldError(main, R.id.cashout_amt));
        // With 100 in the account wallet the ceiling is 100 less 1 % = 99, so 99.5 is refused.
        request(main, 1, "99.5");
        assertEquals("Withdrawals from account wallet attracts 1 % charge. Please enter an amount which is 1 % less"
                + " than the amount in your account wallet", fieldError(main, R.id.cashout_amt));
        request(main, 2, "10");
        assertEquals("You need to have a minimum of 103 in your commission wallet", fieldError(main, R.id.cashout_amt));
        // The 9-digit number is flagged only once the amount, 50, passes its own checks.
        type(main, R.id.cashout_number, "055123456");
        request(main, 1, "50");
        assertEquals("Invalid phone number entered. Please enter a valid 10 digit mobile money number",
                fieldError(main, R.id.cashout_number));
    }
}
