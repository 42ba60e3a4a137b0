/*
 * Inflates the information page layout and keeps its root LinearLayout together with the WebView
 * found under R.id.webView.
 */
package databinding;

import android.view.LayoutInflater;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.cyrodor.baselibrary.R;

/** The information page layout (information_page.xml). */
public final class InformationPageBinding {
    private final LinearLayout root;
    public final WebView webView;

    private InformationPageBinding(LinearLayout root) {
        this.root = root;
        webView = root.findViewById(R.id.webView);
    }

    /**
     * No parent is given, so the caller must add getRoot() to a container. The cast throws
     * ClassCastException if the layout's root is not a LinearLayout.
     */
    public static InformationPageBinding inflate(LayoutInflater inflater) {
        return new InformationPageBinding((LinearLayout) inflater.inflate(R.layout.information_page, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
