/*
 * Builds each starred-list row by hand from plain text views and hands every tap to the callbacks
 * with the row's position and list. It asks the app's data locator for each list's word count and,
 * when a word is given, whether the list already holds it. Three constructor inputs decide a row's
 * content: a null entry gives one wide button, selection mode stops after the name, and a non-null
 * word adds an add/remove toggle before edit and delete.
 */
package adapter;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;

import java.util.ArrayList;

import base.BaseActivity2;
import callbacks.StarredListCallbacks;
import data.AppComponentLocator;
import helpers.StarredListFormatter;
import model.CharacterItem;
import starred.StarredList;

/**
 * The starred lists, one row each: its name (tap: open it), edit and delete, and with a word to file, add or remove.
 * A null entry is the "new list" row.
 */
public class StarredListAdapter extends RecyclerView.Adapter<StarredListAdapter.Holder> {
    /**
     * Holds only the row container, because the row's children are rebuilt on each bind.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final LinearLayout row;

        Holder(LinearLayout row) {
            super(row);
            this.row = row;
        }
    }

    private final StarredListCallbacks callbacks;
    private final ArrayList<StarredList> lists;
    private final CharacterItem word;
    private final boolean selection;

    public StarredListAdapter(StarredListCallbacks callbacks, ArrayList<StarredList> lists, CharacterItem word,
                              boolean selection) {
        this.callbacks = callbacks;
        this.lists = lists;
        this.word = word;
        this.selection = selection;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(parent.getContext());
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(row);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        LinearLayout row = holder.row;
        // Holders are recycled across rows of different kinds, so the old buttons are removed
        // before new ones are added; without this, a reused row would keep the previous list's
        // buttons.
        row.removeAllViews();
        StarredList list = lists.get(position);
        if (list == null) {
            TextView add = button(row, row.getContext().getString(R.string.newList), 1f);
            // The new-list row requires the callbacks object to be a BaseActivity2; any other
            // callbacks type fails with a ClassCastException on tap.
            add.setOnClickListener(v -> ((BaseActivity2) callbacks).addButtonClick());
            return;
        }
        // Queried on every bind, so the count is current whenever the row is redrawn.
        int count = AppComponentLocator.getInstance().getStarredListWordCount(row.getContext(), list.getId());
        button(row, StarredListFormatter.INSTANCE.format(list) + " (" + count + ")", 1f)
                .setOnClickListener(v -> callbacks.onStarredListClick(position, list));
        if (selection) {
            return;
        }
        if (word != null) {
            // Membership is read once at bind time and captured by the listener, so a tap chooses
            // remove or add from what the row showed; the label changes only when the row is bound
            // again.
            boolean filed = AppComponentLocator.getInstance().isWordInStarredList(row.getContext(), list.getId(), word.getId());
            button(row, row.getContext().getString(filed ? R.string.removeFromList : R.string.addToList), 0f)
                    .setOnClickListener(v -> {
                        if (filed) callbacks.onRemoveWordFromList(position, list);
                        else callbacks.onAddWordToList(position, list);
                    });
        }
        button(row, row.getContext().getString(R.string.editList), 0f).setOnClickListener(v -> callbacks.onEditStarredList(position, list));
        button(row, row.getContext().getString(R.string.deleteList), 0f).setOnClickListener(v -> callbacks.onDeleteStarredList(position, list));
    }

    /**
     * A positive weight gives the view zero width so it takes the space left over: the name button
     * (weight 1) fills the row and the action buttons (weight 0) keep their text width. Padding is
     * in raw pixels and text size in sp, not scaled here.
     */
    private static TextView button(LinearLayout row, String text, float weight) {
        TextView view = new TextView(row.getContext());
        view.setText(text);
        view.setTextSize(18);
        view.setPadding(24, 24, 24, 24);
        row.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }
}
