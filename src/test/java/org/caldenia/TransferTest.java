/*
 * Exercises the transfer form of MainActivity. Each test creates two paid members, deposits into
 * the first one's account wallet, signs in and opens the transfer screen. It then picks a target
 * account and a source wallet by position, enters amounts and answers the confirmation dialog.
 * Success is checked by a toast and by the balances the dashboard shows afterwards. Refusals are
 * checked by field errors or toasts. Transfers to another member continue to a code step, whose
 * code is read from the service.
 */
package org.caldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.LocalDate;

import org.caldenia.activities.MainActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TransferTest extends Harness {
    /**
     * ME always signs in and sends; OTHER is the second paid member and, in the member-to-member
     * test, the receiver.
     */
    static final String ME = "0241111111", OTHER = "0242222222";

    private MainActivity transferScreen(int target, int wallet) throws Exception {
        // A deposit of 500 is the starting balance that most expected amounts below are computed
        // from.
        return transferScreen(target, wallet, "500");
    }

    /**
     * Position 0 of either selector means nothing is chosen, as sharesFormRefusals shows. Targets
     * used here: 1 shares, 2 savings, 3 investment, 4 another member, 5 account wallet. Wallets: 1
     * account wallet, 2 commission wallet.
     */
    private MainActivity transferScreen(int target, int wallet, String deposit) throws Exception {
        paidPair(ME, OTHER);
        deposit(ME, deposit);
        MainActivity main = signedIn(ME);
        click(main, R.id.transfer);
        pick(main, R.id.account_transfer_type, target);
        pick(main, R.id.wallet_type, wallet);
        return main;
    }

    /**
     * Types the amount into the given field and presses the given button, whose handler validates
     * the form before any confirmation opens.
     */
    private static void send(MainActivity main, int amountId, String amount, int buttonId) {
        type(main, amountId, amount);
        click(main, buttonId);
    }

    /**
     * Presses a button of the most recent AlertDialog, which is the confirmation opened by the
     * last send.
     */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
    }

    @Test
    public void sharesFromAccountWalletAfterCancel() throws Exception {
        MainActivity main = transferScreen(1, 1);
        send(main, R.id.shares_transfer_amount, "100", R.id.btn_transfer_shares);
        // Cancel sends nothing; pressing the button again reopens the confirmation, and the
        // positive answer then sends.
        answer(DialogInterface.BUTTON_NEGATIVE);
        click(main, R.id.btn_transfer_shares);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Your funds transfer to shares has been successful. Thank you!");
        // 100 moves from the account wallet: shares show 100.0 and the wallet 500 - 100 = 400.0.
        waitForText(main, R.id.total_shares_amt, "GHS 100.0");
        waitForText(main, R.id.account_wallet_amt, "GHS 400.0");
    }

    @Test
    public void leavingBeforeTheReplyStillTransfers() throws Exception {
        MainActivity main = transferScreen(1, 1);
        send(main, R.id.shares_transfer_amount, "100", R.id.btn_transfer_shares);
        shadowOf(Looper.getMainLooper()).idle();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Only Confirm's handler runs, which sends the transfer; back leaves before the reply.
        shadowOf(Looper.getMainLooper()).runOneTask();
        main.onBackPressed();
        // Back returns to the dashboard, which still shows the shares credited, so the request
        // sent before leaving went through.
        waitForDashboard(main);
        waitForText(main, R.id.total_shares_amt, "GHS 100.0");
    }

    @Test
    public void savingsFromCommissionWallet() throws Exception {
        // Less in the account wallet than is taken from the commission wallet.
        MainActivity main = transferScreen(2, 2, "20");
        // The commission wallet holds 50, as the message says. 60 is refused, while 30 passes and
        // leaves 50 - 30 = 20 there, even though the account wallet held only 20.
        send(main, R.id.savings_transfer_amount, "60", R.id.btn_transfer_savings);
        assertEquals("The amount entered is more than what you have in your commission wallet. Please enter an amount"
                + " less than 50.0", fieldError(main, R.id.savings_transfer_amount));
        send(main, R.id.savings_transfer_amount, "30", R.id.btn_transfer_savings);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Transfer to savings has been successful. Thank you!");
        waitForText(main, R.id.total_savings_amt, "GHS 30.0");
        waitForText(main, R.id.commission_wallet, "GHS 20.0");
    }

    @Test
    public void investmentKeepsTheChosenTerm() throws Exception {
        MainActivity main = transferScreen(3, 1);
        send(main, R.id.investment_transfer_amount, "200", R.id.btn_transfer_investment);
        // A valid amount without a term is refused by a toast before the amount checks.
        waitForToast("Please select an investment term to proceed with transfer");
        // The term at position 2 is the one whose maturity is checked at the end: 182 days from
        // today.
        pick(main, R.id.investment_terms, 2);
        send(main, R.id.investment_transfer_amount, "99", R.id.btn_transfer_investment);
        // 99 falls under the 100 minimum and 600 exceeds the 500 balance; both are refused as
        // field errors before any dialog.
        assertEquals("Minimum amount for INVESTMENT is GHS 100.0", fieldError(main, R.id.investment_transfer_amount));
        send(main, R.id.investment_transfer_amount, "600", R.id.btn_transfer_investment);
        assertEquals("The amount in your wallet is NOT enough to complete this transaction",
                fieldError(main, R.id.investment_transfer_amount));
        send(main, R.id.investment_transfer_amount, "200", R.id.btn_transfer_investment);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Transfer to investment account has been successful. Thank you!");
        waitForText(main, R.id.total_inv_amt, "GHS 200.0");
        click(main, R.id.investment_summary);
        ListView list = main.findViewById(R.id.investmentListView);
        // The summary list fills in later, so the test waits for its adapter before reading the
        // first row.
        waitFor(() -> list.getAdapter() != null);
        // The maturity text uses LocalDate's ISO form, yyyy-MM-dd.
        assertEquals("Maturity Date: " + LocalDate.now().plusDays(182), ((TextView) list.getAdapter()
                .getView(0, null, list).findViewById(R.id.tvMaturityDate)).getText().toString());
    }

    @Test
    public void sharesFormRefusals() throws Exception {
        MainActivity main = transferScreen(0, 0);
        // With nothing chosen, the wallet is asked for first and the target account second. Only
        // then do the amount checks run: "." is not a number, 5 is under the 10 minimum and 600
        // exceeds 500.
        send(main, R.id.shares_transfer_amount, "20", R.id.btn_transfer_shares);
        waitForToast("Please select a wallet option");
        pick(main, R.id.wallet_type, 1);
        click(main, R.id.btn_transfer_shares);
        waitForToast("Please select an account to transfer funds to");
        pick(main, R.id.account_transfer_type, 1);
        send(main, R.id.shares_transfer_amount, ".", R.id.btn_transfer_shares);
        assertEquals("Please enter a valid amount", fieldError(main, R.id.shares_transfer_amount));
        send(main, R.id.shares_transfer_amount, "5", R.id.btn_transfer_shares);
        assertEquals("Minimum amount for SHARES is GHS 10.0", fieldError(main, R.id.shares_transfer_amount));
        send(main, R.id.shares_transfer_amount, "600", R.id.btn_transfer_shares);
        assertEquals("The amount entered is more than what you have in your account wallet. Please enter an amount"
                + " less than 500.0", fieldError(main, R.id.shares_transfer_amount));
        // No refusal got as far as the confirmation dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void commissionToAccountWalletTakesItsCharge() throws Exception {
        MainActivity main = transferScreen(5, 0);
        send(main, R.id.acc_wallet_transfer_amount, "49.5", R.id.btn_transfer_to_acc_wallet);
        // The commission wallet holds 50 and the charge is 2%. 49.5 needs 49.5 + 0.99 = 50.49, so
        // it is refused. 40 needs 40.8, which leaves 50 - 40.8 = 9.2, and the account wallet gets
        // 500 + 40 = 540.
        assertEquals("Transfer to account wallet attracts 2% charge on the amount Please enter a new amount.",
                fieldError(main, R.id.acc_wallet_transfer_amount));
        send(main, R.id.acc_wallet_transfer_amount, "40", R.id.btn_transfer_to_acc_wallet);
        answer(DialogInterface.BUTTON_POSITIVE);
        waitForToast("Transfer from commission wallet to account wallet has been completed successfully.");
        waitForText(main, R.id.commission_wallet, "GHS 9.2");
        waitForText(main, R.id.account_wallet_amt, "GHS 540.0");
    }

    /**
     * Enters the recipient, sends 100 and confirms. An unregistered number ends there with a
     * toast; otherwise the code step follows.
     */
    private void toMember(MainActivity main, String number) {
        type(main, R.id.another_account_mm_number, number);
        send(main, R.id.another_account_transfer_amount, "100", R.id.btn_transfer_another_account);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * The code field only appears once the code step shows, hence the wait. A null code types the
     * service's lastCode for ME.
     */
    private void confirm(MainActivity main, String code) {
        waitFor(() -> main.findViewById(R.id.transfer_confirm_code) != null);
        type(main, R.id.transfer_confirm_code, code == null ? service.lastCode(ME) : code);
        click(main, R.id.btn_confirm_transfer);
    }

    @Test
    public void toAnotherMemberWithTheCode() throws Exception {
        MainActivity main = transferScreen(4, 1);
        toMember(main, OTHER);
        waitForToast("You have initiated a transfer of GHS 100 from your SIKAPA account wallet to SIKAPA account "
                + OTHER + ". Use transfer code received on your phone to complete the transfer.");
        confirm(main, null);
        waitForToast("Transfer of funds from your NORTHWIND account wallet to " + OTHER
                + " has been completed successfully.");
        // ME's wallet drops from 500 to 400, and OTHER, signed in afresh, shows the 100 received.
        waitForText(main, R.id.account_wallet_amt, "GHS 400.0");
        waitForText(signedIn(OTHER), R.id.account_wallet_amt, "GHS 100.0");
    }

    @Test
    public void toUnknownOrOwnNumberOrWithWrongCode() throws Exception {
        MainActivity main = transferScreen(4, 1);
        // The unknown number is refused at the first step, before any code.
        toMember(main, "0559999999");
        waitForToast("The number you entered is either NOT registered on SIKAPA or is registered but has not"
                + " completed payment.");
        // Sending to ME's own number reaches the code step. A wrong code is refused first, and
        // only with the right code is the self-transfer refused.
        toMember(main, ME);
        confirm(main, "abc");
        waitForToast("You entered an INVALID Code");
        confirm(main, null);
        waitForToast("Sorry, but you can't transfer funds to your own self.");
    }
}
