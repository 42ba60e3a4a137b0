package cards;

import java.io.Serializable;

import model.CharacterItem;

/** A picture card as a game deals it (a model, not a View): its word and picture. */
public class CardView implements Serializable {
    private final CharacterItem cardName;
    private final int picture;

    public CardView(CharacterItem cardName, int picture) {
        this.cardName = cardName;
        this.picture = picture;
    }

    public CharacterItem getCardName() {
        return cardName;
    }

    public int getPicture() {
        return picture;
    }

    public CharacterItem character() {
        return cardName;
    }
}
