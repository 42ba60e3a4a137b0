/*
 * Shows word keys from two index-aligned lists owned by the caller, one list for each script. The
 * "traditional" flag in the "settings" preferences is read on every bind, so a change appears the
 * next time a key is rebound. Taps and long presses go to the SentenceListener with the key's
 * current position. correctPosition and wrongPosition colour at most one key, because markCorrect
 * and markWrong clear both first.
 */
package adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;

import java.util.ArrayList;

import listeners.SentenceListener;

/**
 * The word bank: one key per word, in the script chosen (settings "traditional"). The lists are the caller's own
 * (it changes them, then tells this adapter); a tap reports the key's position and word, the last answer is coloured.
 */
public class SentenceAdapter extends RecyclerView.Adapter<SentenceAdapter.KeyHolder> {
    private final SentenceListener listener;
    private final ArrayList<String> simplified;
    private final ArrayList<String> traditional;
    /**
     * -1 means that no key is coloured.
     */
    private int correctPosition = -1;
    private int wrongPosition = -1;

    public SentenceAdapter(SentenceListener listener, ArrayList<String> simplified, ArrayList<String> traditional) {
        this.listener = listener;
        this.simplified = simplified;
        this.traditional = traditional;
    }

    @Override
    public KeyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView key = new TextView(parent.getContext());
        key.setTextSize(22);
        // This padding is in raw pixels, not dp.
        key.setPadding(24, 12, 24, 12);
        return new KeyHolder(key);
    }

    @Override
    public void onBindViewHolder(KeyHolder holder, int position) {
        Context context = holder.itemView.getContext();
        boolean useTraditional = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getBoolean("traditional", false);
        // The item count comes only from simplified, so a traditional list shorter than it throws
        // when traditional script is on.
        String word = (useTraditional ? traditional : simplified).get(position);
        holder.key.setText(word);
        holder.key.setBackgroundResource(position == correctPosition ? R.color.buttonCorrect
                : position == wrongPosition ? R.color.buttonWrong : R.color.buttonDefault);
        // The position is read when the key is tapped, so after removals the listener gets the
        // current index; the word is the text captured at bind time.
        holder.key.setOnClickListener(v -> listener.onKeySelected(holder.getAdapterPosition(), word));
        holder.key.setOnLongClickListener(v -> listener.onWordLongClick(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return simplified.size();
    }

    public void markCorrect(int position) {
        // clearSelection calls notifyDataSetChanged and rebinds every key, so the previously
        // coloured key returns to the default colour.
        clearSelection();
        correctPosition = position;
        notifyItemChanged(position);
    }

    public void markWrong(int position) {
        clearSelection();
        wrongPosition = position;
        notifyItemChanged(position);
    }

    /** The caller has taken the word out of its lists. */
    public void removeWord(int position) {
        // The caller must already have removed the entry from both lists; otherwise the item count
        // and notifyItemRemoved disagree.
        correctPosition = -1;
        wrongPosition = -1;
        notifyItemRemoved(position);
    }

    public void clearSelection() {
        correctPosition = -1;
        wrongPosition = -1;
        notifyDataSetChanged();
    }

    static class KeyHolder extends RecyclerView.ViewHolder {
        final TextView key;

        KeyHolder(TextView key) {
            super(key);
            this.key = key;
        }
    }
}
