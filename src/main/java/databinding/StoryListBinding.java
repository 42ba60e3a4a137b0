/*
 * Inflates the story list layout with no parent and keeps its root, which must be a LinearLayout
 * or the cast in inflate throws.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyrodor.baselibrary.R;

/** View binding of layout/story_list.xml. */
public final class StoryListBinding {
    private final LinearLayout root;

    private StoryListBinding(LinearLayout root) {
        this.root = root;
    }

    public static StoryListBinding inflate(LayoutInflater inflater) {
        return new StoryListBinding((LinearLayout) inflater.inflate(R.layout.story_list, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
