package admin;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the admin back end that receives the admin actions (the maker's server can't be had here): it keeps
 * each request it receives, in order.
 */
public final class AdminServer {
    private static final List<JSONObject> received = new ArrayList<>();

    private AdminServer() {
    }

    public static void send(Context context, JSONObject request) {
        Log.i("AdminServer", request.toString());
        received.add(request);
    }

    public static List<JSONObject> received() {
        return received;
    }
}
