package callbacks;

import card.CardView2;
import model.CharacterItem;

/** What the flashcard list does when a card is tapped: its detail, or the word's page. */
public interface FlashcardCallback {
    void showFlashcard(CardView2 flashcard);

    void onCharacterClicked(CharacterItem character, String buyNowId, Integer mode, boolean locked);
}
