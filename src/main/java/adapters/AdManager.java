/*
 * Flattens a story into one adapter position per word and binds each word to the story_word
 * layout. Script, pinyin visibility, highlight and text colour come from fields that
 * refreshPreferences and highlightSentence set before redrawing. The constructor builds two
 * parallel lists that map a position back to its part and to the word's index inside that part.
 * The click and long-click listeners pass that part's hsk entry to the listener. WordHolder is
 * also the holder type of PinyinAdapter.
 */
package adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.model.stories.Story;

import java.util.ArrayList;

import listeners.StoryItemListener;
import model.StoryPart;
import preferences.VariationsDelegate;

/**
 * The story's words in reading order, each with its pinyin above it (when pinyin shows); the words of the part
 * being read are highlighted. A tap on a word opens it.
 */
public class AdManager extends RecyclerView.Adapter<AdManager.WordHolder> {
    private final StoryItemListener listener;
    /**
     * Parallel to indexOf: entry n is the part that holds position n's word.
     */
    private final ArrayList<StoryPart> partOf = new ArrayList<>();
    /**
     * Entry n is the word's index within partOf's entry n, used alike for that part's hsk, word
     * and pinyin lists.
     */
    private final ArrayList<Integer> indexOf = new ArrayList<>();
    private String highlighted;
    private boolean pinyin;
    private boolean simplified;
    private boolean colored;

    public AdManager(StoryItemListener listener, Story story) {
        this.listener = listener;
        // One entry per hsk item: parts of 3 and 2 words give positions 0 to 4, and position 3
        // maps to the second part, index 0.
        for (StoryPart part : story.paragraphs()) {
            for (int i = 0; i < part.hsk().size(); i++) {
                partOf.add(part);
                indexOf.add(i);
            }
        }
        // The listener must also be a Context, since the settings are read from it here.
        refreshPreferences((Context) listener);
    }

    /** The display settings are read again and the words redrawn. */
    public void refreshPreferences(Context context) {
        pinyin = VariationsDelegate.INSTANCE.isPinyinEnabled(context);
        simplified = VariationsDelegate.INSTANCE.isSimplifiedEnabled(context);
        colored = VariationsDelegate.INSTANCE.isHanziColorEnabled(context);
        notifyDataSetChanged();
    }

    public void highlightSentence(String sentence) {
        highlighted = sentence;
        notifyDataSetChanged();
    }

    public void clearHighlight() {
        highlightSentence(null);
    }

    @Override
    public WordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.story_word, parent, false));
    }

    @Override
    public void onBindViewHolder(WordHolder holder, int position) {
        StoryPart part = partOf.get(position);
        int index = indexOf.get(position);
        // Relies on each part's word lists being at least as long as its hsk list; only the pinyin
        // list is bounds-checked below.
        String word = (simplified ? part.getSimplifiedWords() : part.getTraditionalWords()).get(index);
        holder.hanzi.setText(word);
        holder.pinyin.setText(index < part.getWordPinyin().size() ? part.getWordPinyin().get(index) : "");
        // INVISIBLE rather than GONE keeps the pinyin line's space, so rows keep the same height
        // whether or not pinyin shows.
        holder.pinyin.setVisibility(pinyin ? View.VISIBLE : View.INVISIBLE);
        // Every word of a part whose sentence equals the highlighted string is marked; null, set
        // by clearHighlight, marks none.
        boolean current = highlighted != null && highlighted.equals(part.sentence());
        holder.itemView.setBackgroundColor(current ? Color.parseColor("#FFF59D") : Color.TRANSPARENT);
        holder.hanzi.setTextColor(colored ? Color.parseColor("#8E24AA") : Color.BLACK);
        holder.itemView.setOnClickListener(v -> listener.onHanziClick(position, part.hsk().get(index)));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onHanziLongClick(position, part.hsk().get(index));
            // Returning true consumes the long press, so the tap listener does not also fire.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return partOf.size();
    }

    static class WordHolder extends RecyclerView.ViewHolder {
        final TextView pinyin;
        final TextView hanzi;

        WordHolder(View view) {
            super(view);
            pinyin = view.findViewById(R.id.lblWordPinyin);
            hanzi = view.findViewById(R.id.lblWordHanzi);
        }
    }
}
