/*
 * Inflates the lesson detail layout and keeps its root together with its WebView.
 */
package databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cyrodor.baselibrary.R;

/** View binding of layout/lesson_detail.xml. */
public final class LessonDetailBinding {
    private final LinearLayout root;
    public final WebView webView;

    private LessonDetailBinding(LinearLayout root) {
        this.root = root;
        // The lookup is scoped to this root, so sharing the id R.id.webView with the information
        // page causes no clash.
        webView = root.findViewById(R.id.webView);
    }

    public static LessonDetailBinding inflate(LayoutInflater inflater) {
        return new LessonDetailBinding((LinearLayout) inflater.inflate(R.layout.lesson_detail, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
