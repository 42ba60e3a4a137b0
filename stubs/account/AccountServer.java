package account;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the account server behind login, which can't be had here. It holds its accounts (e-mail, password,
 * name) on this device; a login succeeds only with the e-mail and password of an account registered with it, else it
 * answers 401. Tests can make it answer every call with a server error (500, 503) to see the app's error path.
 */
public final class AccountServer {
    /** An answer other than 200: its HTTP status code. */
    public static final class HttpException extends Exception {
        private final int status;

        public HttpException(int status) {
            super("HTTP " + status);
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }

    /** A signed-in account as the server describes it. */
    public static final class Account {
        public final String name;
        public final String email;

        Account(String name, String email) {
            this.name = name;
            this.email = email;
        }
    }

    private static int status = 200;

    private AccountServer() {
    }

    /** Makes the server answer every call with this HTTP status; 200 is working normally. */
    public static void setStatus(int status) {
        AccountServer.status = status;
    }

    private static SharedPreferences accounts(Context context) {
        return context.getSharedPreferences("account_server", Context.MODE_PRIVATE);
    }

    public static void register(Context context, String name, String email, String password) throws HttpException {
        checkStatus();
        accounts(context).edit().putString("password:" + email, password).putString("name:" + email, name).commit();
    }

    public static Account login(Context context, String email, String password) throws HttpException {
        checkStatus();
        String stored = accounts(context).getString("password:" + email, null);
        if (stored == null || !stored.equals(password)) {
            throw new HttpException(401);
        }
        return new Account(accounts(context).getString("name:" + email, ""), email);
    }

    /** A Google server auth code would be checked with Google, which this stand-in can't reach: it accepts none. */
    public static Account loginWithGoogle(Context context, String serverAuthCode) throws HttpException {
        checkStatus();
        throw new HttpException(401);
    }

    private static void checkStatus() throws HttpException {
        if (status != 200) {
            throw new HttpException(status);
        }
    }
}
