/*
 * Offsets grid items so that outer columns and the first row get the edge width. Inner sides get
 * half the spacing, which two neighbours sum to.
 */
package decorations;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Even spacing around the items of a grid of spanCount columns. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;
    private final int spanCount;
    private final int edge;
    private final int headerCount;

    public GridSpacingDecoration(int spacing, int spanCount, int edge, int headerCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
        this.edge = edge;
        this.headerCount = headerCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Subtracting headerCount skips the headers, and an unknown position also goes negative,
        // so those items leave outRect as it was given. With spacing 10, spanCount 3, edge 20 and
        // headerCount 1, adapter position 4 becomes position 3 in column 0: left 20, right 5, top
        // 5, bottom 5.
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        outRect.left = column == 0 ? edge : spacing / 2;
        outRect.right = column == spanCount - 1 ? edge : spacing / 2;
        outRect.top = position < spanCount ? edge : spacing / 2;
        outRect.bottom = spacing / 2;
    }
}
