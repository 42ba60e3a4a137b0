/*
 * Holds one picture card's word, picture and animation name, which stay fixed, and its unlocked,
 * revealed and colour state, which screens change through the setters; being Serializable, a card
 * can be passed in an Intent or Bundle.
 */
package card;

import java.io.Serializable;

import model.CharacterItem;

/** A picture card as the screens show it (a model, not a View): its word, picture, colour and state. */
public class CardView2 implements Serializable {
    private final CharacterItem character;
    private final int imageResource;
    private final String animationName;
    private boolean unlocked;
    /**
     * The constructor leaves this unset, so every new card starts hidden (false) until
     * setRevealed(true) is called.
     */
    private boolean revealed;
    private int color;

    public CardView2(CharacterItem character, int imageResource, String animationName, boolean unlocked, int color) {
        this.character = character;
        this.imageResource = imageResource;
        this.animationName = animationName;
        this.unlocked = unlocked;
        this.color = color;
    }

    public CharacterItem getCharacter() {
        return character;
    }

    /**
     * Returns the same field as getCharacter(), so both give the same word object.
     */
    public CharacterItem character() {
        return character;
    }

    /**
     * The int field is boxed on return, so callers get an Integer that is never null.
     */
    public Integer getImageResource() {
        return imageResource;
    }

    /** The card's Lottie name under animations/flashcards/ (its picture name). */
    public String getAnimationName() {
        return animationName;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }

    public boolean isRevealed() {
        return revealed;
    }

    public void setRevealed(boolean revealed) {
        this.revealed = revealed;
    }

    public Integer getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
