/*
 * Binds each card to the flashcard_row layout and derives its look and taps from one lock state.
 * That state is the card's own, or unlocked for every card after setAllUnlocked(true). A tap on an
 * open card starts the full-screen activity directly with the card's picture-card number. Locked
 * cards and cards without a word go to the callback, and long presses go to the callback too.
 */
package adapters;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.flashcard.FlashcardFullScreenView;

import java.util.ArrayList;

import callbacks.FlashcardCallback;
import card.CardView2;
import data.AppComponentLocator;
import model.CharacterItem;

/**
 * The picture cards as a list (picture and word) or a picture grid. A locked card shows dimmed with its lock; a tap
 * opens an unlocked card full screen (with next/previous through the cards) and a locked one's detail, the games
 * that unlock it; a hold opens the word.
 */
public class FlashcardAdapter extends RecyclerView.Adapter<FlashcardAdapter.CardHolder> {
    private final FlashcardCallback callback;
    private final ArrayList<CardView2> cards;
    private final boolean picture;
    /**
     * Read only at bind time, so a change shows once the rows are bound again.
     */
    private boolean allUnlocked;

    public FlashcardAdapter(FlashcardCallback callback, ArrayList<CardView2> cards, boolean picture) {
        this.callback = callback;
        // A null list becomes an empty one, so the list shows no cards.
        this.cards = cards == null ? new ArrayList<>() : cards;
        this.picture = picture;
    }

    public void setAllUnlocked(boolean allUnlocked) {
        this.allUnlocked = allUnlocked;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.flashcard_row, parent, false));
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        CardView2 card = cards.get(position);
        CharacterItem character = card.character();
        boolean unlocked = allUnlocked || card.isUnlocked();
        holder.picture.setImageResource(card.getImageResource());
        holder.picture.setAlpha(unlocked ? 1f : 0.25f);
        holder.lock.setVisibility(unlocked ? View.GONE : View.VISIBLE);
        // The word is hidden in picture mode; in list mode it reads "?" while the card is locked
        // or has no word.
        holder.word.setVisibility(picture ? View.GONE : View.VISIBLE);
        holder.word.setText(unlocked && character != null ? character.text() : "?");
        holder.itemView.setOnClickListener(v -> {
            if (!unlocked || character == null) {
                callback.showFlashcard(card);
                return;
            }
            Intent intent = new Intent(v.getContext(), FlashcardFullScreenView.class);
            // The full-screen view gets the card number looked up from the simplified word, not
            // the adapter position.
            intent.putExtra("id", AppComponentLocator.getInstance().getPictureCardNumber(v.getContext(), character.getSimplified()));
            intent.putExtra("KEY_FROM_PICTURECARD_LIST", true);
            if (allUnlocked) {
                // Passed on so the full-screen view also treats the cards as unlocked.
                intent.putExtra("KEY_FORCE_UNLOCK", true);
            }
            v.getContext().startActivity(intent);
        });
        holder.itemView.setOnLongClickListener(v -> {
            // The character may be null here; the last argument tells the callback whether the
            // card was locked when bound.
            callback.onCharacterClicked(character, null, null, !unlocked);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView word;
        final View lock;

        CardHolder(View view) {
            super(view);
            picture = view.findViewById(R.id.cardPicture);
            word = view.findViewById(R.id.cardWord);
            lock = view.findViewById(R.id.cardLock);
        }
    }
}
