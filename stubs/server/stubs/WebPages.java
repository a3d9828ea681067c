// Web pages of the local stand-in for the app's server (LaundryServer), for tests and the start command: sign-in hand-off,
// room status, profile, referral, card, refill, refund, password, Apple and campus sign-in pages, as the app's WebViews use them.
package stubs;

import com.google.gson.JsonObject;

import java.util.Locale;

import stubs.LaundryServer.CampusCard;
import stubs.LaundryServer.Location;
import stubs.LaundryServer.Machine;
import stubs.LaundryServer.Refund;
import stubs.LaundryServer.Req;
import stubs.LaundryServer.Resp;
import stubs.LaundryServer.Room;
import stubs.LaundryServer.User;

/**
 * Pages close their screen the way the app watches for it: a page whose URL ends with "#back_to_Kiosoft"
 * ({@code /done#back_to_Kiosoft}). The web session is the cookie {@code cp_session} that
 * {@code /auth/mobile_access} (user_id, token, url) or {@code /auth/mobile_login} (login, password) sets.
 */
final class WebPages {

    static final String COOKIE = "cp_session";
    static final String BACK = "<p><a id=\"back\" href=\"/done#back_to_Kiosoft\">Back to the app</a></p>";

    private WebPages() {
    }

    /** The page for the request, or null when the path is not a page. */
    static Resp handle(LaundryServer s, Req r) {
        switch (r.path) {
            case "/auth/mobile_access":
                return mobileAccess(s, r);
            case "/auth/mobile_login":
                return mobileLogin(s, r);
            case "/done":
                return page(200, "Done", "<p>You can go back to the app.</p>");
            case "/tenant/laundry":
                return laundry(s, r, false);
            case "/admin/laundry":
                return laundry(s, r, true);
            case "/tenant/profile":
                return profile(s, r);
            case "/tenant/referral":
                return referral(s, r);
            case "/usbind":
                return cardPage(s, r);
            case "/tenant/refill_account":
                return refillPage(s, r);
            case "/tenant/request_refund":
                return refundPage(s, r);
            case "/auth/forgot_password":
                return forgotPage(s, r);
            case "/auth/reset_password":
                return resetPage(s, r);
            case "/appleSignIn":
                return applePage(s, r);
            case "/help":
                return page(200, "Help", "<h2>Starting a machine</h2><p>Scan the QR code on the machine or enter its"
                        + " number, check the price and tap Start.</p><h2>Adding funds</h2><p>Tap Add Funds on the home"
                        + " screen and choose an amount.</p><p><a href=\"mailto:support@laundry.example\">Contact support</a></p>"
                        + BACK);
            case "/campus/sso":
                return campusSso(s, r);
            case "/campus/mobileapp_login_validator":
                return page(200, "Signed in", "<p>Signed in with your campus account.</p>");
            default:
                return null;
        }
    }

    static Resp page(int code, String title, String body) {
        return new Resp(code, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>" + esc(title)
                + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    static Resp redirect(String location) {
        Resp r = new Resp(302, "text/html; charset=utf-8", "<a href=\"" + esc(location) + "\">continue</a>");
        r.headers.put("Location", location);
        return r;
    }

    static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static User webUser(LaundryServer s, Req r) {
        String token = r.cookies.get(COOKIE);
        User u = token == null ? null : s.sessions.get(token);
        return u == null || u.deleted ? null : u;
    }

    static Resp signedOut() {
        return page(401, "Session expired", "<p>Please sign in to the app again.</p>" + BACK);
    }

    /** Checks the app's user_id + token, keeps them as the web session and goes on to url (same server only). */
    static Resp mobileAccess(LaundryServer s, Req r) {
        User u = s.sessions.get(r.p("token", ""));
        if (u == null || u.deleted || !String.valueOf(u.id).equals(r.p("user_id"))) {
            return signedOut();
        }
        String target = r.p("url", "/tenant/laundry");
        int at = target.indexOf("://");
        String path = at < 0 ? target : target.substring(Math.max(target.indexOf('/', at + 3), at + 3));
        if (!path.startsWith("/")) {
            path = "/tenant/laundry";
        }
        Resp resp = redirect(path);
        resp.headers.put("Set-Cookie", COOKIE + "=" + r.p("token") + "; Path=/; HttpOnly");
        return resp;
    }

    static Resp mobileLogin(LaundryServer s, Req r) {
        if (!"POST".equals(r.method)) {
            return page(200, "Sign in", "<form method=\"post\"><input name=\"login\" placeholder=\"Email\">"
                    + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button>Sign in</button></form>");
        }
        User u = s.usersByEmail.get(r.p("login", "").trim().toLowerCase(Locale.US));
        if (u == null || u.password == null || !u.password.equals(r.p("password")) || u.banned) {
            return page(401, "Sign in", "<p>Incorrect email or password.</p>" + BACK);
        }
        Resp resp = redirect("/tenant/refill_account");
        resp.headers.put("Set-Cookie", COOKIE + "=" + s.openSession(u) + "; Path=/; HttpOnly");
        return resp;
    }

    static Resp laundry(LaundryServer s, Req r, boolean admin) {
        User u = webUser(s, r);
        if (u == null) {
            return signedOut();
        }
        Location l = admin ? s.locationsById.get(r.p("location_id", "")) : s.locationOf(u);
        if (admin && !("1".equals(u.level) || "11".equals(u.level))) {
            return page(403, "Room status", "<p>This page is for laundry managers.</p>" + BACK);
        }
        if (l == null) {
            return page(404, "Room status", "<p>Location not found.</p>" + BACK);
        }
        StringBuilder b = new StringBuilder("<h2>" + esc(l.name) + "</h2>");
        long now = System.currentTimeMillis();
        for (Room room : l.rooms) {
            b.append("<h3>").append(esc(room.name)).append("</h3><table>");
            for (Machine m : room.machines) {
                String st = m.lmcStatus(now);
                String text = st.startsWith("7") ? "Available" : st.startsWith("5") ? "Finished"
                        : st.startsWith("9") ? "Out of Order" : "In Use (" + st.substring(1) + " min left)";
                b.append("<tr><td>").append(m.washer ? "Washer " : "Dryer ").append(esc(m.label)).append("</td><td>")
                        .append(text).append("</td><td>").append(LaundryServer.money(m.priceCents));
                if (admin) {
                    b.append("</td><td>").append(esc(m.licensePlate)).append("</td><td>").append(esc(m.bleName()));
                }
                b.append("</td></tr>");
            }
            b.append("</table>");
        }
        if (l.rooms.isEmpty()) {
            b.append("<p>No laundry rooms at this location yet.</p>");
        }
        return page(200, "Room status", b + BACK);
    }

    static Resp profile(LaundryServer s, Req r) {
        User u = webUser(s, r);
        if (u == null) {
            return signedOut();
        }
        Location l = s.locationOf(u);
        return page(200, "My account", "<p>Email: " + esc(u.email) + "</p><p>Phone: " + esc(u.phone)
                + "</p><p>Account: " + u.accountNumber() + "</p><p>Balance: " + LaundryServer.money(u.balance)
                + "</p><p>Laundry: " + esc(l.name) + " (" + esc(l.uln) + ")</p><p>Card: "
                + (u.card == null ? "none" : esc(u.card.brand) + " ending " + u.card.last4()) + "</p>" + BACK);
    }

    static Resp referral(LaundryServer s, Req r) {
        User u = webUser(s, r);
        if (u == null) {
            return signedOut();
        }
        int count = 0;
        for (User x : s.users.values()) {
            if (x.referredBy != null && x.referredBy == u.id && x.referralMarked) {
                count++;
            }
        }
        return page(200, "Refer a neighbor", "<p>Your referral code: <b>" + u.id + "</b></p><p>Neighbors who signed up"
                + " and did laundry: " + count + "</p><p>You earn " + LaundryServer.money(s.locationOf(u).referralBonusCents)
                + " for each one.</p>" + BACK);
    }

    /** Add or replace the saved credit card; the result goes to the app through cardSuccessful_JS.Card_Successfully. */
    static Resp cardPage(LaundryServer s, Req r) {
        User u = webUser(s, r);
        if (u == null) {
            return signedOut();
        }
        String form = "<form method=\"post\" action=\"/usbind\"><input name=\"card_number\" placeholder=\"Card number\">"
                + "<input name=\"expiry_date\" placeholder=\"MM/YY\"><input name=\"name_on_card\" placeholder=\"Name on card\">"
                + "<button id=\"save\">Save card</button></form>";
        if (!"POST".equals(r.method)) {
            String current = u.card == null ? "" : "<p>Current card: " + esc(u.card.brand) + " ending " + u.card.last4() + "</p>";
            return page(200, "Payment card", current + form);
        }
        String number = LaundryServer.digits(r.p("card_number"));
        String expiry = r.p("expiry_date", "").trim();
        String brand = LaundryServer.brandOf(number);
        if (!LaundryServer.luhn(number) || brand.isEmpty()) {
            return page(400, "Payment card", "<p>The card number is not valid.</p>" + form);
        }
        if (!expiry.matches("(0[1-9]|1[0-2])/\\d{2}")) {
            return page(400, "Payment card", "<p>The expiry date must be MM/YY.</p>" + form);
        }
        u.card = new LaundryServer.BankCard(number, expiry, r.p("name_on_card", "").trim());
        JsonObject result = LaundryServer.obj("card_num", u.card.last4(), "card_type", brand, "expiry_date", expiry,
                "account_type", "credit", "name_on_card", u.card.name);
        String json = LaundryServer.GSON.toJson(result.toString());
        return page(200, "Payment card", "<p>Card ending " + u.card.last4() + " saved.</p><script>"
                + "if (window.cardSuccessful_JS) { window.cardSuccessful_JS.Card_Successfully(" + json + "); }"
                + "</script>" + BACK);
    }

    static Resp refillPage(LaundryServer s, Req r) {
        User u = webUser(s, r);
        if (u == null) {
            return signedOut();
        }
        LaundryServer.AddFunds f = s.addFundsOf(u);
        StringBuilder form = new StringBuilder("<form method=\"post\" action=\"/tenant/refill_account\"><select name=\"amount\">");
        for (int a : f.amounts) {
            form.append("<option value=\"").append(a).append("\">").append(LaundryServer.money(a)).append("</option>");
        }
        form.append("</select><button id=\"refill\">Add funds</button></form>");
        String head = "<p>Balance: " + LaundryServer.money(u.balance) + "</p>";
        if (!"POST".equals(r.method)) {
            return page(200, "Add funds", head + (u.card == null ? "<p>Add a credit card in the app first.</p>" + BACK : form));
        }
        long amount = LaundryServer.parseLong(r.p("amount"));
        if (u.card == null) {
            return page(400, "Add funds", "<p>Add a credit card in the app first.</p>" + BACK);
        }
        if (amount < f.minimum || amount > f.maximum) {
            return page(400, "Add funds", "<p>Choose an amount between " + LaundryServer.money(f.minimum) + " and "
                    + LaundryServer.money(f.maximum) + ".</p>" + form);
        }
        long fee = LaundryServer.feeFor(f, amount);
        u.balance += amount;
        u.transactions.add(new LaundryServer.Txn(LaundryServer.now(), amount, LaundryServer.txnCardCode(u.card.brand), fee));
        return page(200, "Add funds", "<p>" + LaundryServer.money(amount) + " added (card ending " + u.card.last4()
                + (fee > 0 ? ", " + esc(f.feeName) + " " + LaundryServer.money(fee) : "") + "). Balance: "
                + LaundryServer.money(u.balance) + "</p>" + BACK);
    }

    static Resp refundPage(LaundryServer s, Req r) {
        User u = webUser(s, r);
        if (u == null) {
            return signedOut();
        }
        String form = "<form method=\"post\" action=\"/tenant/request_refund\"><input name=\"amount\" placeholder=\"Amount in cents\">"
                + "<button id=\"refund\">Request refund</button></form>";
        StringBuilder list = new StringBuilder();
        for (Refund f : u.refunds) {
            list.append("<li>").append(f.created).append(" ").append(LaundryServer.money(f.amount)).append(" ")
                    .append("0".equals(f.status) ? "Submitted" : "1".equals(f.status) ? "Processed" : "Declined").append("</li>");
        }
        String head = "<p>Balance: " + LaundryServer.money(u.balance) + "</p><ul>" + list + "</ul>";
        if (!"POST".equals(r.method)) {
            return page(200, "Request a refund", head + form + BACK);
        }
        long amount = LaundryServer.parseLong(r.p("amount"));
        if (u.card == null) {
            return page(400, "Request a refund", "<p>Refunds go to your credit card; add one in the app first.</p>" + BACK);
        }
        if (amount <= 0 || amount > u.balance) {
            return page(400, "Request a refund", head + "<p>The amount must be between $0.01 and your balance.</p>" + form + BACK);
        }
        u.balance -= amount;
        u.refunds.add(new Refund(u.refunds.size() + 1, amount, LaundryServer.now(), u.card.number));
        return page(200, "Request a refund", "<p>Refund of " + LaundryServer.money(amount) + " submitted.</p>" + BACK);
    }

    static Resp forgotPage(LaundryServer s, Req r) {
        String form = "<form method=\"post\" action=\"/auth/forgot_password\"><input name=\"email\" placeholder=\"Email\">"
                + "<button>Send reset link</button></form>";
        if (!"POST".equals(r.method)) {
            return page(200, "Forgot password", form);
        }
        try {
            s.forgotPassword(r.p("email", ""));
            return page(200, "Forgot password", "<p>An email with a reset link has been sent.</p>" + BACK);
        } catch (LaundryServer.Refused e) {
            return page(400, "Forgot password", "<p>" + esc(e.body.get("message").getAsString()) + "</p>" + form);
        }
    }

    static Resp resetPage(LaundryServer s, Req r) {
        String code = r.p("code", "");
        User u = s.passwordResets.get(code);
        if (u == null) {
            return page(404, "Reset password", "<p>This link is no longer valid.</p>");
        }
        String form = "<form method=\"post\" action=\"/auth/reset_password\"><input type=\"hidden\" name=\"code\" value=\""
                + esc(code) + "\"><input name=\"password\" type=\"password\" placeholder=\"New password\"><button>Save</button></form>";
        if (!"POST".equals(r.method)) {
            return page(200, "Reset password", form);
        }
        String pw = r.p("password", "");
        if (pw.length() < 6 || pw.length() > 16) {
            return page(400, "Reset password", "<p>Password must be 6-16 characters</p>" + form);
        }
        u.password = pw;
        s.passwordResets.remove(code);
        return page(200, "Reset password", "<p>Your password has been changed. Sign in with it in the app.</p>");
    }

    /**
     * Stands in for Apple's sign-in page: the user gives an email and a name, the page hands
     * {email, givenName, userId, identityToken} to the app's bridge (Web_SignInWithApple); thirdSignin
     * then accepts that identityToken for that userId.
     */
    static Resp applePage(LaundryServer s, Req r) {
        String form = "<form method=\"post\" action=\"/appleSignIn\"><input name=\"email\" placeholder=\"Apple ID email\">"
                + "<input name=\"givenName\" placeholder=\"First name\"><button id=\"continue\">Continue</button></form>";
        if (!"POST".equals(r.method)) {
            return page(200, "Sign in with Apple", form);
        }
        String email = r.p("email", "").trim().toLowerCase(Locale.US);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return page(400, "Sign in with Apple", "<p>Enter a valid email.</p>" + form);
        }
        String userId = "apple." + TokenCodec.hex(LaundryServer.hmac(s.jwtSecret, email.getBytes())).substring(0, 16).toLowerCase(Locale.US);
        String identityToken = s.newSecret(24);
        s.appleTokens.put(identityToken, userId);
        JsonObject result = LaundryServer.obj("email", email, "givenName", r.p("givenName", "").trim(), "userId", userId,
                "identityToken", identityToken);
        String json = LaundryServer.GSON.toJson(result.toString());
        return page(200, "Sign in with Apple", "<p>Signed in as " + esc(email) + ".</p><script>"
                + "var b = window.cardSuccessful_JS || window.appleSignIn_JS;"
                + "if (b) { b.Web_SignInWithApple(" + json + "); }</script>");
    }

    /** The campus sign-in web page (location campus auth type "2"): ends on a URL carrying token=<campus user id>. */
    static Resp campusSso(LaundryServer s, Req r) {
        String inst = r.p("institutionId", "");
        String form = "<form method=\"post\" action=\"/campus/sso\"><input type=\"hidden\" name=\"institutionId\" value=\""
                + esc(inst) + "\"><input name=\"username\" placeholder=\"Campus username\">"
                + "<input name=\"password\" type=\"password\" placeholder=\"Password\"><button id=\"signin\">Sign in</button></form>";
        if (!"POST".equals(r.method)) {
            return page(200, "Campus sign-in", form);
        }
        for (CampusCard c : s.campusCards) {
            if (c.institution.equals(inst) && c.username.equalsIgnoreCase(r.p("username", "").trim())
                    && c.password.equals(r.p("password"))) {
                return redirect("/campus/mobileapp_login_validator?token=" + c.campusUserId);
            }
        }
        return page(401, "Campus sign-in", "<p>Invalid username or password.</p>" + form);
    }
}
