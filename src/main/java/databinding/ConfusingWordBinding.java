/*
 * Wraps a confusing_word view that has already been inflated, rather than inflating one, and finds
 * the word text inside it.
 */
package databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/confusing_word.xml, included in the word page. */
public final class ConfusingWordBinding {
    private final RelativeLayout root;
    public final TextView wordText;

    private ConfusingWordBinding(RelativeLayout root) {
        this.root = root;
        // The field name differs from the id it is read from, confusing_word_characters.
        wordText = root.findViewById(R.id.confusing_word_characters);
    }

    /**
     * bind casts the view it is given, so that view must itself be a RelativeLayout, or
     * ClassCastException is thrown.
     */
    public static ConfusingWordBinding bind(View root) {
        return new ConfusingWordBinding((RelativeLayout) root);
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
