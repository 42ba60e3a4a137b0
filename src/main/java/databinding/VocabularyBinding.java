/*
 * Inflates the vocabulary layout unattached and binds its one ViewPager from the id
 * vocabularyPager. The pager is null if the layout has no such id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyrodor.baselibrary.R;

/** View binding of layout/vocabulary.xml. */
public final class VocabularyBinding {
    private final View root;
    public final ViewPager pager;

    private VocabularyBinding(View root) {
        this.root = root;
        pager = root.findViewById(R.id.vocabularyPager);
    }

    public static VocabularyBinding inflate(LayoutInflater inflater) {
        return new VocabularyBinding(inflater.inflate(R.layout.vocabulary, null, false));
    }

    public View getRoot() {
        return root;
    }
}
