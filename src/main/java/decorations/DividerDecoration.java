package decorations;

import decoration.SpacingItemDecoration;

/** Space around each row of a list: left, top, right and bottom, in pixels (the story list's name for it). */
public class DividerDecoration extends SpacingItemDecoration {
    public DividerDecoration(int left, int top, int right, int bottom) {
        super(left, top, right, bottom);
    }
}
