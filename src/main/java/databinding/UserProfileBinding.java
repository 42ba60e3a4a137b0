/*
 * Inflates the user profile layout with no parent and binds its logout button and three text views
 * once. It keeps the FrameLayout root for the caller to attach.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/user_profile.xml. */
public final class UserProfileBinding {
    private final FrameLayout root;
    public final Button btnLogout;
    public final TextView textName;
    public final TextView textEmail;
    public final TextView textSubtitle;

    private UserProfileBinding(FrameLayout root) {
        this.root = root;
        btnLogout = root.findViewById(R.id.btnLogout);
        textName = root.findViewById(R.id.textName);
        textEmail = root.findViewById(R.id.textEmail);
        textSubtitle = root.findViewById(R.id.textSubtitle);
    }

    public static UserProfileBinding inflate(LayoutInflater inflater) {
        // The cast requires the layout's root to be a FrameLayout. Any other root class throws
        // ClassCastException here.
        return new UserProfileBinding((FrameLayout) inflater.inflate(R.layout.user_profile, null, false));
    }

    public FrameLayout getRoot() {
        return root;
    }
}
