package sync;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the account/sync server, which can't be had here. It keeps the server's copy of the user's settings
 * and progress on this device: a sync uploads the device's values and answers with the merged copy. Tests can take
 * it off line to see the sync fail.
 */
public final class SyncServer {
    private static boolean reachable = true;

    private SyncServer() {
    }

    public static void setReachable(boolean reachable) {
        SyncServer.reachable = reachable;
    }

    /** The server's copy, updated with the device's values, as the device should now hold them. */
    public static Map<String, ?> sync(Context context, Map<String, ?> deviceValues) throws IOException {
        if (!reachable) {
            throw new IOException("sync server unreachable");
        }
        SharedPreferences server = context.getSharedPreferences("sync_server", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = server.edit();
        for (Map.Entry<String, ?> entry : deviceValues.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                editor.putBoolean(entry.getKey(), (Boolean) value);
            } else if (value instanceof Integer) {
                editor.putInt(entry.getKey(), (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(entry.getKey(), (Long) value);
            } else if (value instanceof Float) {
                editor.putFloat(entry.getKey(), (Float) value);
            } else if (value != null) {
                editor.putString(entry.getKey(), value.toString());
            }
        }
        editor.commit();
        return new HashMap<>(server.getAll());
    }
}
