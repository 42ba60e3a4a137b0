/*
 * Inflates the starred list layout and resolves its two name buttons, the name input field, the
 * field's container and the form title under a plain View root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/starred_list.xml. */
public final class StarredListBinding {
    private final View root;
    public final Button btnEnterName;
    public final Button btnEditName;
    public final EditText txtListName;
    /**
     * Typed as a plain View, which is enough to show or hide the name area as a whole.
     */
    public final View containerListName;
    public final TextView txtFormTitle;

    private StarredListBinding(View root) {
        this.root = root;
        btnEnterName = root.findViewById(R.id.btnEnterName);
        btnEditName = root.findViewById(R.id.btnEditName);
        txtListName = root.findViewById(R.id.txtListName);
        containerListName = root.findViewById(R.id.containerListName);
        txtFormTitle = root.findViewById(R.id.txtFormTitle);
    }

    /**
     * No cast is applied because root is typed as View. The caller attaches getRoot() to a parent.
     */
    public static StarredListBinding inflate(LayoutInflater inflater) {
        return new StarredListBinding(inflater.inflate(R.layout.starred_list, null, false));
    }

    public View getRoot() {
        return root;
    }
}
