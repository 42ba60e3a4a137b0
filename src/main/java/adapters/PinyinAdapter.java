/*
 * Concatenates every part's simplified, traditional and pinyin word lists into three parallel
 * lists, so one position is one word across the whole story. Rows bind to AdManager's word holder
 * and layout. In hidden mode, each row's content follows currentPosition, the highlight flag and
 * the set of revealed pinyin positions. Each setter changes its state and then redraws, and the
 * revealed set can be read and restored as a whole.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.model.stories.Story;

import java.util.ArrayList;

import listeners.PinyinListener;
import model.StoryPart;

/**
 * A story's words in order, pinyin over hanzi, in the script chosen (settings "traditional"). When hidden, only the
 * words before the current position are written, the current one is marked and the others are blanks whose pinyin
 * shows once revealed. Taps on a word's pinyin or characters are reported with its simplified form.
 */
public class PinyinAdapter extends RecyclerView.Adapter<AdManager.WordHolder> {
    private final PinyinListener listener;
    private final boolean hidden;
    /**
     * Its size is the item count; the traditional list is read at the same positions, while pinyin
     * may be shorter.
     */
    private final ArrayList<String> simplified = new ArrayList<>();
    private final ArrayList<String> traditional = new ArrayList<>();
    private final ArrayList<String> pinyin = new ArrayList<>();
    private ArrayList<Integer> pinyinPositionsNotHidden = new ArrayList<>();
    private int currentPosition;
    private boolean highlight = true;

    public PinyinAdapter(PinyinListener listener, Story story, boolean hidden) {
        this.listener = listener;
        this.hidden = hidden;
        if (story != null) {
            for (StoryPart part : story.getParts()) {
                simplified.addAll(part.getSimplifiedWords());
                traditional.addAll(part.getTraditionalWords());
                pinyin.addAll(part.getWordPinyin());
            }
        }
    }

    @Override
    public AdManager.WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AdManager.WordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.story_word, parent, false));
    }

    @Override
    public void onBindViewHolder(AdManager.WordHolder holder, int position) {
        Context context = holder.itemView.getContext();
        // The script setting is read on every bind, so a change shows on the next redraw without
        // rebuilding the adapter.
        String word = context.getSharedPreferences("settings", Context.MODE_PRIVATE).getBoolean("traditional", false)
                ? traditional.get(position) : simplified.get(position);
        // With currentPosition 3, words 0 to 2 are written, word 3 is blanked and marked, and
        // later words stay blank.
        boolean written = !hidden || position < currentPosition;
        // Each character becomes one blank mark, so a two-character word shows two marks and keeps
        // its width.
        holder.hanzi.setText(written ? word : word.replaceAll(".", "＿"));
        // Bounds-checked because the pinyin list may hold fewer entries than there are words.
        holder.pinyin.setText(position < pinyin.size() && (written || pinyinPositionsNotHidden.contains(position))
                ? pinyin.get(position) : "");
        holder.itemView.setBackgroundResource(hidden && highlight && position == currentPosition
                ? R.color.buttonSelected : android.R.color.transparent);
        // Both taps report the simplified form, whichever script is shown.
        holder.pinyin.setOnClickListener(v -> listener.onPinyinClick(position, simplified.get(position)));
        holder.hanzi.setOnClickListener(v -> listener.onCharacterClick(position, simplified.get(position)));
    }

    @Override
    public int getItemCount() {
        return simplified.size();
    }

    /** A hint: the word's pinyin shows before it is written. */
    public void revealPinyin(int position) {
        // Duplicates are skipped; either way only this one row is redrawn.
        if (!pinyinPositionsNotHidden.contains(position)) {
            pinyinPositionsNotHidden.add(position);
        }
        notifyItemChanged(position);
    }

    public ArrayList<Integer> getPinyinPositionsNotHidden() {
        // Returns the adapter's own list, so it can be saved and later passed back to
        // setPinyinPositionsNotHidden.
        return pinyinPositionsNotHidden;
    }

    public void setPinyinPositionsNotHidden(ArrayList<Integer> positions) {
        // Null becomes an empty list; otherwise the given list itself is kept, not copied.
        pinyinPositionsNotHidden = positions == null ? new ArrayList<>() : positions;
        notifyDataSetChanged();
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
        // A new position turns the highlight back on after clearHighlight.
        highlight = true;
        notifyDataSetChanged();
    }

    public void clearHighlight() {
        // Removes the mark until the next setCurrentPosition; written words and blanks stay as
        // they are.
        highlight = false;
        notifyDataSetChanged();
    }
}
