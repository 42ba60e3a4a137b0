package listeners;

import model.CharacterItem;

/** Told which word of a list was tapped, with its position in the whole dictionary. */
public interface CharacterClickListener {
    void onCharacterClick(int option, CharacterItem character);
}
