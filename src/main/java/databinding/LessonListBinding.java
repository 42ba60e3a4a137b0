/*
 * Inflates the lesson list layout and caches four views found by id under the root: the count
 * label, the search container, the search field and the clear-search animation.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.airbnb.lottie.LottieAnimationView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/lesson_list.xml. */
public final class LessonListBinding {
    private final LinearLayout root;
    public final TextView txtLessonCount;
    /**
     * Typed as a plain View, which is enough for visibility changes but needs a cast for anything
     * container-specific.
     */
    public final View layoutSearch;
    public final EditText txtLessonSearch;
    public final LottieAnimationView btnClearSearch;

    /**
     * Lookups run once. Any id absent from lesson_list.xml leaves its field null.
     */
    private LessonListBinding(LinearLayout root) {
        this.root = root;
        txtLessonCount = root.findViewById(R.id.txtLessonCount);
        layoutSearch = root.findViewById(R.id.layoutSearch);
        txtLessonSearch = root.findViewById(R.id.txtLessonSearch);
        btnClearSearch = root.findViewById(R.id.btnClearSearch);
    }

    /**
     * The cast fails if lesson_list.xml's root is not a LinearLayout. No parent is attached.
     */
    public static LessonListBinding inflate(LayoutInflater inflater) {
        return new LessonListBinding((LinearLayout) inflater.inflate(R.layout.lesson_list, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
