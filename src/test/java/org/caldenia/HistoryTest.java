/*
 * Exercises the history screens a signed-in member opens from the drawer: account and commission
 * wallets, savings, shares, investments and the loan list. Each test first seeds state through the
 * inherited Harness helpers and signs a member in. It then opens each screen by drawer title, list
 * id and progress id, and compares the list's rows as strings. The last two tests point
 * ServerConfig.baseUrl at a local address that answers with non-JSON text or refuses connections,
 * and check the toast each screen shows.
 */
package org.caldenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

import org.caldenia.activities.MainActivity;
import org.caldenia.util.ServerConfig;
import org.junit.Test;

public class HistoryTest extends Harness {

    @Test
    public void walletsListTheirRowsInOrder() throws Exception {
        // The signed-in member gets two referred members, one from paidPair and one from
        // paidReferral, and fund adds entries to their wallet, savings, shares and investments.
        paidPair("0241111111", "0242222222");
        paidReferral("0243333333", "0241111111");
        fund("0241111111");
        MainActivity main = signedIn("0241111111");
        List<String> account = rows(open(main, "Account Wallet", R.id.walletListView, R.id.progress_wallet));
        // Only the first two of the seven account rows are pinned: the deposit of 500.00 and the
        // 50.00 moved out to shares, shown as a negative amount.
        assertEquals(7, account.size());
        assertEquals("1|Transaction Date: D|Amount: GHS 500.00|Transaction Status: COMPLETED"
                + "|Type of Entry: DEPOSIT FROM 0241111111", account.get(0));
        assertEquals("2|Transaction Date: D|Amount: GHS -50.00|Transaction Status: COMPLETED|Type of Entry: SHARES",
                account.get(1));
        // The commission wallet holds one 50.00 entry per referred member, in referral order, each
        // naming the member it came from.
        assertEquals(List.of(
                "1|Transaction Date: D|Amount: GHS 50.00|Transaction Status: COMPLETED|Type of Entry: COMMISSION 0242222222",
                "2|Transaction Date: D|Amount: GHS 50.00|Transaction Status: COMPLETED|Type of Entry: COMMISSION 0243333333"),
                rows(open(main, "Commission Wallet", R.id.commWalletListView, R.id.progress_comm_wallet)));
    }

    @Test
    public void savingsSharesAndInvestmentsListTheirRows() throws Exception {
        paidPair("0241111111", "0242222222");
        fund("0241111111");
        MainActivity main = signedIn("0241111111");
        // Savings, shares and investments each show two rows in insertion order, all unmatured,
        // with investments reporting 0.0 interest so far.
        assertEquals(List.of("1|Transaction Date: D|Amount: GHS 100.00|Maturity Status: NO|Maturity Date: D",
                "2|Transaction Date: D|Amount: GHS 40.00|Maturity Status: NO|Maturity Date: D"),
                rows(open(main, "Savings Summary", R.id.savingsListView, R.id.progress_savings)));
        assertEquals(List.of("1|Transaction Date: D|Amount: GHS 50.00", "2|Transaction Date: D|Amount: GHS 25.00"),
                rows(open(main, "Shares", R.id.sharesListView, R.id.progress_shares)));
        assertEquals(List.of(
                "1|Investment Date: D|Amount: GHS 60.00|Maturity Status: NO|Interest Earned: 0.0|Maturity Date: D",
                "2|Investment Date: D|Amount: GHS 20.00|Maturity Status: NO|Interest Earned: 0.0|Maturity Date: D"),
                rows(open(main, "Investment", R.id.investmentListView, R.id.progress_investment)));
    }

    @Test
    public void emptyHistoriesShowTheEmptyText() throws Exception {
        paidPair("0241111111", "0242222222");
        paidReferral("0243333333", "0241111111");
        MainActivity main = signedIn("0243333333");
        // The third member was only referred and never funded, so every screen is empty. Each
        // entry holds the drawer title, list id, progress id and the id of that screen's
        // empty-text view.
        Object[][] screens = {{"Account Wallet", R.id.walletListView, R.id.progress_wallet, R.id.tv_no_wallet},
            {"Commission Wallet", R.id.commWalletListView, R.id.progress_comm_wallet, R.id.tv_no_comm_wallet},
            {"Savings Summary", R.id.savingsListView, R.id.progress_savings, R.id.tv_no_savings},
            {"Shares", R.id.sharesListView, R.id.progress_shares, R.id.tv_no_shares},
            {"Investment", R.id.investmentListView, R.id.progress_investment, R.id.tv_no_investment}};
        for (Object[] s : screens) {
            // An empty row list alone would also match a screen that never loaded, so the next
            // line also requires the empty-text view to be shown.
            assertEquals(List.of(), rows(open(main, (String) s[0], (int) s[1], (int) s[2])));
            assertTrue(main.findViewById((int) s[3]).isShown());
        }
    }

    @Test
    public void anUnparseableReplyShowsEachScreensMessage() throws Exception {
        // Binding port 0 lets the system pick a free port. Every path gets a 200 reply with the
        // 4-byte body "busy", so the app receives a reply that is not JSON.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", x -> {
            x.sendResponseHeaders(200, 4);
            x.getResponseBody().write("busy".getBytes());
            x.close();
        });
        busy.start();
        // Read back from the started server so the app targets the stub instead of the usual test
        // backend.
        ServerConfig.baseUrl = "http://127.0.0.1:" + busy.getAddress().getPort();
        try {
            MainActivity main = signedIn("0241111111");
            waitForToast("Sorry, an error occurred while loading your dashboard. Please logout and log in again.");
            navigate(main, "Account Wallet");
            // The account wallet shows the JSON parser's own exception text, whereas the
            // investment screen shows a fixed apology, so each screen's message is asserted
            // separately.
            waitForToast("Error: Value busy of type java.lang.String cannot be converted to JSONObject");
            navigate(main, "Investment");
            waitForToast("Sorry, an error occurred. Please contact ACME to report this error.");
        } finally {
            // Stopping with a zero delay closes the stub at once, even when an assertion failed.
            busy.stop(0);
        }
    }

    @Test
    public void aRefusedConnectionShowsEachScreensMessage() throws Exception {
        // The socket only reserves a free port and is closed again at the end of this block.
        // Nothing is left listening there, so the app's requests to that port fail to connect.
        try (ServerSocket closed = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            ServerConfig.baseUrl = "http://127.0.0.1:" + closed.getLocalPort();
        }
        MainActivity main = signedIn("0241111111");
        waitForToast("Sorry, we're unable to establish connection with Server. Please logout and log in back again.");
        navigate(main, "Account Wallet");
        waitForToast("Sorry, we're unable to establish connection with Server. Please check internet connection and try again");
        // After the failed load the wallet's progress indicator is still showing, which is the
        // state the failure leaves behind.
        assertTrue(main.findViewById(R.id.progress_wallet).isShown());
        navigate(main, "Loan List");
        waitForToast("Ooops! Unable to establish connection with Server. Please check internet connection and try again");
    }
}
