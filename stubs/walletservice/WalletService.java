// Stands in for the app's wallet service (the server at ServerConfig.baseUrl), which can't be had.
// It answers every request the app sends from in-memory state, bound to 127.0.0.1 only. Its console
// is the SMS stand-in: codes "sent by SMS" are printed there and kept for lastCode(phone).
// Mobile-money charges go through Billing, a stand-in that answers unpaid.
// Start: java walletservice.WalletService <port> (0 picks a free one), or WalletService.start(port).
package walletservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class WalletService {
    /** Registration fee, in pesewas (GHS 200.00), and the share of it the referrer earns. */
    static final long REGISTRATION_FEE = 20000;
    static final int COMMISSION_PERCENT = 25;
    /** Savings mature after this many days; investments earn this yearly rate at maturity. */
    static final int SAVINGS_DAYS = 364;
    static final double INVESTMENT_RATE = 0.12;
    static final List<String> TERMS = List.of("91-3 Months", "182-6 Months", "364-1 Year");

    private static final Map<String, String> PATHS = new HashMap<>();
    static {
        String[][] groups = {
            {"/api/auth/", "login", "register", "resend", "verificationcode", "pincode", "profile", "forgot", "changepin"},
            {"/api/", "referral", "update_referral", "initial_registration", "dashboard", "viewaccwallet",
                "viewcommwallet", "accountdeposit", "downlinetrees", "downlines"},
            {"/api/transfer/", "viewsavings", "viewshares", "viewinvestments", "cashoutcode", "cashout", "buying_shares",
                "savings", "investment", "transfer_to_anoda_code", "comm_account_transfer", "transfer_to_anoda"}};
        for (String[] g : groups)
            for (int i = 1; i < g.length; i++) PATHS.put(g[i], g[0] + g[i]);
        for (String t : new String[] {"listofloans", "guarantorlist", "loanschedulelist", "loanrepaymentlist", "loanrepayment"})
            PATHS.put(t, "/api/api.php");
    }

    static final class Entry {
        final LocalDate date = LocalDate.now();
        final long cents;
        final String type;
        final int days;

        Entry(long cents, String type, int days) {
            this.cents = cents;
            this.type = type;
            this.days = days;
        }

        LocalDate maturity() { return date.plusDays(days); }

        boolean matured() { return !LocalDate.now().isBefore(maturity()); }
    }

    static final class Member {
        final String phone;
        String pin, referrer;
        boolean verified, resetOk, paid;
        Map<String, String> profile;
        final List<Entry> acc = new ArrayList<>(), comm = new ArrayList<>(), savings = new ArrayList<>(),
                shares = new ArrayList<>(), investments = new ArrayList<>();

        Member(String phone) { this.phone = phone; }

        String name() { return profile == null ? phone : profile.get("fullname"); }
    }

    static final class Loan {
        final String id, applicant, guarantor;
        final LocalDate date = LocalDate.now();
        final long principal;
        final double rate;
        final int months;
        long paid;

        Loan(String id, String applicant, long principal, double rate, int months, String guarantor) {
            this.id = id;
            this.applicant = applicant;
            this.principal = principal;
            this.rate = rate;
            this.months = months;
            this.guarantor = guarantor;
        }

        /** Flat interest: the yearly rate (percent) over the term. */
        long total() { return principal + Math.round(principal * rate / 100 * months / 12); }
    }

    /** A cash-out or transfer waiting for the code sent by SMS. */
    record Op(String kind, String phone, String wallet, long cents, long fee, String account) {}

    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<String, Loan> loans = new LinkedHashMap<>();
    private final Map<String, Op> ops = new HashMap<>();
    /** phone -> "reg:code" (registration) or "pin:code" (PIN recovery). */
    private final Map<String, String> authCodes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Billing billing = new Billing();
    private HttpServer server;

    public static WalletService start(int port) throws IOException {
        WalletService s = new WalletService();
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        WalletService s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Wallet service listening on " + s.baseUrl());
    }

    public int port() { return server.getAddress().getPort(); }

    public String baseUrl() { return "http://127.0.0.1:" + port(); }

    public void stop() { server.stop(0); }

    /** The billing stand-in; only a test calls billing().setPaying(true). */
    public Billing billing() { return billing; }

    /** The last code "sent by SMS" to this phone, or null. */
    public synchronized String lastCode(String phone) { return smsCodes.get(phone); }

    /** Adds a loan as the back office would; returns its loan_app_id. */
    public synchronized String addLoan(String applicant, double principal, double ratePercent, int termMonths,
            String guarantor) {
        String id = String.valueOf(loans.size() + 1);
        loans.put(id, new Loan(id, applicant, Math.round(principal * 100), ratePercent, termMonths, guarantor));
        return id;
    }

    private void handle(HttpExchange x) throws IOException {
        Map<String, String> p = new HashMap<>();
        String form = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), body;
        int status = 200;
        try {
            parse(x.getRequestURI().getRawQuery(), p);
            parse(form, p);
            String tag = p.getOrDefault("tag", ""), path = PATHS.get(tag);
            if (path == null || !x.getRequestURI().getPath().replaceAll("/+", "/").equals(path)) {
                status = 404;
                body = fail("UNKNOWN REQUEST");
            } else {
                synchronized (this) { body = answer(tag, p); }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            body = fail("SERVER ERROR");
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = x.getResponseBody()) { out.write(bytes); }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private String answer(String tag, Map<String, String> p) {
        String phone = p.getOrDefault(tag.equals("dashboard") ? "customer_id" : "phone", "");
        Member m = members.get(phone), r;
        String code;
        Op op;
        switch (tag) {
        case "register":
            if (m != null && m.pin != null) return fail("NUMBER ALREADY REGISTERED");
            members.put(phone, new Member(phone));
            authCodes.put(phone, "reg:" + sms(phone, "registration"));
            return ok();
        case "resend":
            if (m == null || !authCodes.getOrDefault(phone, "").startsWith("reg:")) return fail("NOT REGISTERED");
            authCodes.put(phone, "reg:" + sms(phone, "registration"));
            return ok();
        case "verificationcode":
            code = authCodes.get(phone);
            if (m == null || code == null || !code.substring(4).equals(p.get("vcode"))) return fail("WRONG CODE");
            authCodes.remove(phone);
            if (code.startsWith("reg:")) m.verified = true;
            else m.resetOk = true;
            return ok();
        case "pincode":
            if (m == null || !m.verified || m.pin != null || blank(p.get("pincode"))) return fail("UNABLE TO SAVE PINCODE");
            m.pin = p.get("pincode");
            return ok();
        case "profile":
            if (m == null || m.pin == null || blank(p.get("fullname"))) return fail("UNABLE TO SAVE PROFILE");
            m.profile = new HashMap<>(p);
            m.profile.remove("tag");
            return ok();
        case "referral":
            r = registered(p.get("referral"));
            return r == null ? fail("NOT REGISTERED") : ok("error_msg", r.name());
        case "update_referral":
            r = registered(p.get("referral"));
            if (m == null || m.profile == null || m.paid || r == null || r == m) return fail("UNABLE TO SAVE REFERRAL");
            m.referrer = r.phone;
            return ok();
        case "login":
            if (m == null || m.pin == null) return fail("Phone Number Has not Yet Registered with the System");
            if (!m.pin.equals(p.get("pin"))) return fail("Wrong Login Credentials");
            return ok("correct_msg", m.profile == null ? "first_time" : m.referrer == null ? "GET REFERRAL"
                    : !m.paid ? "notpaid" : "correct", "customer_id", phone);
        case "forgot":
            if (m == null || m.pin == null) return fail("NOT REGISTERED");
            m.resetOk = false;
            authCodes.put(phone, "pin:" + sms(phone, "PIN recovery"));
            return ok();
        case "changepin":
            if (m == null || !m.resetOk || blank(p.get("pincode"))) return fail("UNABLE TO CHANGE PIN");
            m.pin = p.get("pincode");
            m.resetOk = false;
            return ok();
        case "initial_registration":
            if (m == null || m.referrer == null) return fail("REGISTRATION NOT COMPLETE");
            if (m.paid) return fail("ALREADY PAID");
            if (!billing.charge(p.get("type"), p.get("account"), REGISTRATION_FEE)) return fail("PAYMENT NOT COMPLETED");
            m.paid = true;
            members.get(m.referrer).comm.add(new Entry(REGISTRATION_FEE * COMMISSION_PERCENT / 100, "COMMISSION " + phone, 0));
            System.out.println("SMS to " + phone + ": your registration payment is confirmed.");
            return ok("error_msg", "SUCCESSFUL");
        case "cashout":
            code = p.getOrDefault("code", "");
            op = ops.get(code);
            if (op == null || !op.kind.equals("cashout")) return obj("error", "true", "error_msg", "invalid code", "correct_msg", "");
            ops.remove(code);
            List<Entry> from = wallet(members.get(op.phone), op.wallet);
            if (op.cents + op.fee > sum(from)) return obj("error", "true", "error_msg", "INSUFFICIENT BALANCE", "correct_msg", "");
            from.add(new Entry(-op.cents, "CASHOUT TO " + op.account, 0));
            if (op.fee > 0) from.add(new Entry(-op.fee, "CASHOUT CHARGE", 0));
            System.out.println("MOBILE MONEY payout GHS " + money(op.cents) + " to " + op.account);
            return ok();
        case "transfer_to_anoda":
            code = p.getOrDefault("code", "");
            op = ops.get(code);
            if (op == null || !op.kind.equals("transfer")) return fail("INVALID CODE");
            ops.remove(code);
            if (op.account.equals(op.phone)) return fail("CANT TRANSFER MONEY TO YOURSELF");
            r = members.get(op.account);
            if (r == null || !r.paid) return fail("NOT A SIKAPA ACCOUNT");
            from = wallet(members.get(op.phone), op.wallet);
            if (op.cents > sum(from)) return fail("INSUFFICIENT BALANCE");
            from.add(new Entry(-op.cents, "TRANSFER TO " + op.account, 0));
            r.acc.add(new Entry(op.cents, "TRANSFER FROM " + op.phone, 0));
            return ok("error_msg", "SUCCESSFUL");
        default:
            if (m == null || !m.paid) return fail(tag.equals("cashoutcode") ? "UNREGISTERED NUMBER" : "NOT A MEMBER");
            return member(tag, m, p);
        }
    }

    /** Requests from a signed-in (paid) member. */
    private String member(String tag, Member m, Map<String, String> p) {
        List<String> rows = new ArrayList<>();
        String w = p.get(tag.equals("cashoutcode") ? "walletype" : "wallettype");
        List<Entry> from = wallet(m, w);
        long c = cents(p.get("amount"));
        switch (tag) {
        case "dashboard":
            return ok("totalInvestment", total(m.investments), "totalShares", total(m.shares),
                    "accWalletAmount", total(m.acc), "totalSavings", total(m.savings), "commWalletAmount", total(m.comm),
                    "affiliate_accounts", String.valueOf(trees(m)));
        case "viewaccwallet":
        case "viewcommwallet":
            for (Entry e : tag.equals("viewaccwallet") ? m.acc : m.comm)
                rows.add(obj("transaction_date", e.date, "amount_involved", money(e.cents), "type_of_entry", e.type,
                        "status", "COMPLETED"));
            return ok("walletlist", rows);
        case "viewsavings":
            for (Entry e : m.savings)
                rows.add(obj("date_of_transaction", e.date, "amount_involved", money(e.cents), "maturity_date", e.maturity(),
                        "matured", e.matured() ? "YES" : "NO"));
            return ok("savingsList", rows);
        case "viewshares":
            for (Entry e : m.shares) rows.add(obj("amount_involved", money(e.cents), "date_of_transaction", e.date));
            return ok("shareslist", rows);
        case "viewinvestments":
            for (Entry e : m.investments)
                rows.add(obj("date_of_investment", e.date, "amount_involved", money(e.cents), "interest_earned",
                        e.matured() ? money(Math.round(e.cents * INVESTMENT_RATE * e.days / 365)) : "null",
                        "matured", e.matured() ? "YES" : "NO", "maturity_date", e.maturity()));
            return ok("investmentlist", rows);
        case "listofloans":
            for (Loan l : loans.values())
                if (l.applicant.equals(m.phone))
                    rows.add(obj("loan_app_id", l.id, "date_applied", l.date, "principal", money(l.principal),
                            "loan_term_id", l.months + " Months", "interest_rate", l.rate + "%"));
            return ok("loanlist", rows);
        case "loanschedulelist":
            Loan loan = loans.get(p.get("loanid"));
            if (loan == null || !loan.applicant.equals(m.phone)) return fail("NO SUCH LOAN");
            for (int i = 1; i <= loan.months; i++) {
                long due = loan.total() / loan.months + (i == loan.months ? loan.total() % loan.months : 0);
                rows.add(obj("approved_date", loan.date, "principal", money(loan.principal), "total_amount_due", money(due),
                        "required_payment_date_string", loan.date.plusMonths(i)));
            }
            return ok("loanschedulelist", rows);
        case "loanrepaymentlist":
            for (Loan l : loans.values())
                if (l.applicant.equals(m.phone))
                    rows.add(obj("approved_date", l.date, "principal", money(l.principal), "total_amount_due", money(l.total()),
                            "required_payment_date_string", money(l.paid), "monthly_amount_balance", money(l.total() - l.paid)));
            return ok("loanrepaymentlist", rows);
        case "guarantorlist":
            for (Loan l : loans.values())
                if (l.guarantor.equals(m.phone)) {
                    Member a = members.get(l.applicant);
                    rows.add(obj("loan_applicant", a == null ? l.applicant : a.name(), "principal", money(l.principal),
                            "date_applied", l.date, "status", l.paid < l.total() ? "RUNNING" : "REPAID"));
                }
            return ok("guarantorlist", rows);
        case "loanrepayment":
            loan = null;
            for (Loan l : loans.values())
                if (loan == null && l.applicant.equals(m.phone) && l.paid < l.total()) loan = l;
            if (loan == null) return fail("NO OUTSTANDING LOAN");
            if (c <= 0 || c > loan.total() - loan.paid) return fail("INVALID AMOUNT");
            if (!p.getOrDefault("type", "").matches("(mtn|tigo|airtel|vodafone)-gh")) return fail("UNKNOWN NETWORK");
            if (!billing.charge(p.get("type"), p.get("account"), c)) return fail("PAYMENT NOT COMPLETED");
            loan.paid += c;
            return ok("error_msg", "SUCCESSFUL");
        case "accountdeposit":
            if (c <= 0) return fail("INVALID AMOUNT");
            if (!billing.charge(p.get("type"), p.get("account"), c)) return fail("PAYMENT NOT COMPLETED");
            m.acc.add(new Entry(c, "DEPOSIT FROM " + p.get("account"), 0));
            return ok("error_msg", "SUCCESSFUL");
        case "cashoutcode":
            if (from == null || c <= 0) return fail("INVALID AMOUNT");
            for (Op o : ops.values())
                if (o.kind.equals("cashout") && o.phone.equals(m.phone)) return fail("PENDING TRANSACTIONS");
            long fee = Math.round(c * (w.equals("COMM") ? 3 : 1) / 100.0);
            if (w.equals("COMM") && sum(from) < 10300 || c + fee > sum(from)) return fail("INSUFFICIENT BALANCE");
            ops.put(sms(m.phone, "cash-out"), new Op("cashout", m.phone, w, c, fee, p.getOrDefault("account", "")));
            return ok();
        case "buying_shares":
            if (from == null || c <= 0 || c > sum(from)) return fail("INVALID AMOUNT");
            from.add(new Entry(-c, "SHARES", 0));
            m.shares.add(new Entry(c, "SHARES", 0));
            return ok("error_msg", "SHARES SUCCESSFUL");
        case "savings":
            if (from == null || c <= 0 || c > sum(from)) return fail("SAVINGS FAILED");
            from.add(new Entry(-c, "SAVINGS", 0));
            m.savings.add(new Entry(c, "SAVINGS", SAVINGS_DAYS));
            return ok("error_msg", "SAVINGS SUCCESSFUL");
        case "investment":
            String term = p.getOrDefault("term", "");
            if (from == null || c <= 0 || c > sum(from) || !TERMS.contains(term)) return fail("INVESTMENT FAILED");
            from.add(new Entry(-c, "INVESTMENT", 0));
            m.investments.add(new Entry(c, "INVESTMENT", Integer.parseInt(term.substring(0, term.indexOf('-')))));
            return ok("error_msg", "INVESTMENT SUCCESSFUL");
        case "comm_account_transfer":
            fee = Math.round(c * 2 / 100.0);
            if (c <= 0) return fail("INVALID AMOUNT");
            if (c + fee > sum(m.comm)) return fail("INSUFFICIENT BALANCE");
            m.comm.add(new Entry(-c, "TO ACCOUNT WALLET", 0));
            m.comm.add(new Entry(-fee, "TRANSFER CHARGE", 0));
            m.acc.add(new Entry(c, "FROM COMMISSION WALLET", 0));
            return ok("error_msg", "COMMISSION WALLET TRANSFER SUCCESSFUL");
        case "transfer_to_anoda_code":
            String to = p.getOrDefault("account", "");
            if (registered(to) == null) return fail("NOT A VALID SIKAPA ACCOUNT");
            if (from == null || c <= 0) return fail("INVALID AMOUNT");
            if (c > sum(from)) return fail("INSUFFICIENT BALANCE");
            ops.put(sms(m.phone, "transfer"), new Op("transfer", m.phone, w, c, 0, to));
            return ok("error_msg", "SUCCESSFUL");
        case "downlinetrees":
            return ok("trees", String.valueOf(trees(m)));
        default: // downlines: level 1 = members m referred, level n+1 = members referred by level n
            int tree = num(p.get("tree")), level = num(p.get("level"));
            if (tree < 1 || tree > trees(m) || level < 1) return fail("NO SUCH DOWNLINE");
            Set<String> seen = new HashSet<>(Set.of(m.phone)), at = Set.of(m.phone);
            List<Member> found = List.of();
            for (int i = 0; i < level; i++) {
                found = new ArrayList<>();
                for (Member d : members.values())
                    if (d.referrer != null && at.contains(d.referrer) && seen.add(d.phone)) found.add(d);
                at = new HashSet<>();
                for (Member d : found) at.add(d.phone);
            }
            for (Member d : found) rows.add(obj("phone", d.phone, "name", d.name()));
            return ok("tree", rows);
        }
    }

    /** One affiliate account (downline tree) per paid member. */
    private static int trees(Member m) { return m.paid ? 1 : 0; }

    private Member registered(String phone) {
        Member m = members.get(phone);
        return m != null && m.pin != null ? m : null;
    }

    private static List<Entry> wallet(Member m, String type) {
        return "ACC".equals(type) ? m.acc : "COMM".equals(type) ? m.comm : null;
    }

    /** A dashboard total: the text "null" when there is no entry, as a sum over no rows gives. */
    private static String total(List<Entry> entries) {
        return entries.isEmpty() ? "null" : money(sum(entries));
    }

    private static long sum(List<Entry> entries) {
        long s = 0;
        for (Entry e : entries) s += e.cents;
        return s;
    }

    /** A new numeric code "sent by SMS": printed on the console and kept for lastCode. */
    private String sms(String phone, String purpose) {
        String code;
        do code = String.format("%06d", random.nextInt(1_000_000)); while (ops.containsKey(code) || code.equals(smsCodes.get(phone)));
        smsCodes.put(phone, code);
        System.out.println("SMS to " + phone + ": your " + purpose + " code is " + code);
        return code;
    }

    /** Amount text in pesewas, or -1 when it is not a positive number. */
    private static long cents(String amount) {
        try {
            double d = Double.parseDouble(amount.trim());
            return d > 0 && d < 1e12 ? Math.round(d * 100) : -1;
        } catch (RuntimeException e) {
            return -1;
        }
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    static String money(long cents) {
        return String.format(Locale.ROOT, "%s%d.%02d", cents < 0 ? "-" : "", Math.abs(cents) / 100, Math.abs(cents) % 100);
    }

    private static String ok(Object... kv) {
        Object[] all = new Object[kv.length + 2];
        all[0] = "error";
        all[1] = "false";
        System.arraycopy(kv, 0, all, 2, kv.length);
        return obj(all);
    }

    private static String fail(String msg) { return obj("error", "true", "error_msg", msg); }

    /** A JSON object from key/value pairs; a List value is an array of objects already written. */
    private static String obj(Object... kv) {
        StringBuilder s = new StringBuilder("{");
        for (int i = 0; i < kv.length; i += 2) {
            s.append(i > 0 ? "," : "").append(quote(kv[i].toString())).append(':');
            s.append(kv[i + 1] instanceof List ? kv[i + 1].toString() : quote(String.valueOf(kv[i + 1])));
        }
        return s.append('}').toString();
    }

    private static String quote(String v) {
        StringBuilder s = new StringBuilder("\"");
        for (char ch : v.toCharArray()) {
            if (ch == '"' || ch == '\\') s.append('\\').append(ch);
            else if (ch < 0x20) s.append(String.format("\\u%04x", (int) ch));
            else s.append(ch);
        }
        return s.append('"').toString();
    }
}
