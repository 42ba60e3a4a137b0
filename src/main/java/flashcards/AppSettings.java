package flashcards;

import java.io.Serializable;

import model.CharacterItem;

/** A picture card: the word it shows. (Not the settings class settings.AppSettings.) */
public class AppSettings implements Serializable {

    private CharacterItem caracter;

    public CharacterItem getCaracter() { return caracter; }
    public void setCaracter(CharacterItem caracter) { this.caracter = caracter; }
}
