/*
 * Picks one array of action codes at construction and shows one label per code. Taps and long
 * presses are reported by position, for the view to map back to an action. The chosen array also
 * sets the row count.
 */
package adapters;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.mvp.model.stories.Story;

import helpers.ActionCodes;
import listeners.AdminView;
import model.CharacterItem;
import model.Phrase;

/** The admin actions for a word, a sentence (its traditional set in traditional mode) or a story, one row each. */
public class AdminContentAdapter extends RecyclerView.Adapter<AdminContentAdapter.Holder> {
    private final AdminView view;
    private final int[] codes;

    public AdminContentAdapter(AdminView view, CharacterItem character, Phrase phrase, Story story, boolean traditional) {
        this.view = view;
        // A phrase takes precedence over a story, and a story over the character; with neither a
        // phrase nor a story, the character codes are used.
        if (phrase != null) {
            codes = traditional ? ActionCodes.INSTANCE.traditionalPhraseCodes() : ActionCodes.INSTANCE.phraseCodes();
        } else if (story != null) {
            codes = ActionCodes.INSTANCE.storyCodes();
        } else {
            codes = ActionCodes.INSTANCE.characterCodes();
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView label;

        Holder(TextView label) {
            super(label);
            this.label = label;
        }
    }

    /** A row of an action list: the action's name, tappable. */
    static TextView actionRow(ViewGroup parent) {
        TextView label = new TextView(parent.getContext());
        label.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Padding is 16 density-independent pixels converted to pixels: on a density-2 screen, 32
        // px.
        int padding = Math.round(parent.getResources().getDisplayMetrics().density * 16);
        label.setPadding(padding, padding, padding, padding);
        label.setTextSize(18);
        return label;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(actionRow(parent));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.label.setText(ActionCodes.INSTANCE.label(codes[position]));
        // The position is read at tap time rather than captured at bind, so it follows the row if
        // items shift before the tap.
        holder.label.setOnClickListener(v -> view.onItemClick(holder.getBindingAdapterPosition()));
        holder.label.setOnLongClickListener(v -> {
            view.onItemLongClick(holder.getBindingAdapterPosition());
            // Returning true consumes the long press, so no tap follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return codes.length;
    }
}
