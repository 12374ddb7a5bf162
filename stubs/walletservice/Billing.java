// Stand-in for the mobile-money billing service that the wallet service charges (registration fee,
// account deposits, loan repayments). It answers unpaid: every charge is refused. Only a test's own
// call to setPaying(true) makes it pay; nothing at start, no setting, argument or file does.
package walletservice;

public final class Billing {
    private volatile boolean paying;

    /** Called only by a test: makes the following charges succeed (true) or be refused (false). */
    public void setPaying(boolean paying) {
        this.paying = paying;
    }

    boolean charge(String network, String account, long cents) {
        System.out.println("BILLING " + network + " " + account + " GHS " + WalletService.money(cents)
                + (paying ? ": paid" : ": refused, unpaid"));
        return paying;
    }
}
