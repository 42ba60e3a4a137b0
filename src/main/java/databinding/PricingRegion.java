/*
 * Inflates R.layout.gamification and holds only its root. No child views are looked up, so callers
 * must find any children themselves.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.cyrodor.baselibrary.R;

/** View binding of layout/gamification.xml (the achievements screen). */
public final class PricingRegion {
    private final LinearLayout root;

    private PricingRegion(LinearLayout root) {
        this.root = root;
    }

    /**
     * The cast throws ClassCastException if the layout root is not a LinearLayout.
     */
    public static PricingRegion inflate(LayoutInflater inflater) {
        return new PricingRegion((LinearLayout) inflater.inflate(R.layout.gamification, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
