/*
 * Looks up the admin console's list and text input in the inflated admin_general layout and
 * returns both, together with the root, for the console code to wire up.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/admin_general.xml (the admin console). */
public final class AdminGeneralBinding {
    private final LinearLayout root;
    public final RecyclerView recyclerView;
    public final EditText inputText;

    private AdminGeneralBinding(LinearLayout root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.inputText = root.findViewById(R.id.inputText);
    }

    public static AdminGeneralBinding inflate(LayoutInflater inflater) {
        // The root comes back unattached, so the caller must add it to a window or parent itself
        // before any of its views appear.
        return new AdminGeneralBinding((LinearLayout) inflater.inflate(R.layout.admin_general, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
