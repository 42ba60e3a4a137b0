/*
 * Inflates the admin action layout and keeps its root and the two views found in it, so a screen
 * can reach the list and the text box without looking them up again.
 */
package bindings;

import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/content.xml (the admin action screens). */
public final class ContentBinding {
    private final LinearLayout root;
    public final RecyclerView recyclerView;
    public final EditText inputText;

    private ContentBinding(LinearLayout root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.inputText = root.findViewById(R.id.inputText);
    }

    public static ContentBinding inflate(LayoutInflater inflater) {
        // The layout is inflated with no parent and not attached, so the caller must put getRoot()
        // on screen itself, for example with setContentView.
        return new ContentBinding((LinearLayout) inflater.inflate(R.layout.content, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
