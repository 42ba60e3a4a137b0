/*
 * Binds the flashcard list screen's two RecyclerViews, one for the list and one for pictures,
 * inside a FrameLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/flashcard_list.xml. */
public final class FlashcardListBinding {
    private final FrameLayout root;
    /**
     * The binding sets no adapter on either recycler, so the caller must attach one after inflate
     * before any items can show.
     */
    public final RecyclerView listRecycler;
    public final RecyclerView pictureRecycler;

    private FlashcardListBinding(FrameLayout root) {
        this.root = root;
        listRecycler = root.findViewById(R.id.listRecycler);
        pictureRecycler = root.findViewById(R.id.pictureRecycler);
    }

    public static FlashcardListBinding inflate(LayoutInflater inflater) {
        return new FlashcardListBinding((FrameLayout) inflater.inflate(R.layout.flashcard_list, null, false));
    }

    public FrameLayout getRoot() {
        return root;
    }
}
