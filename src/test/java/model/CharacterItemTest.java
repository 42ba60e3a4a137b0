/*
 * Checks that CharacterItem turns numbered pinyin into syllables with tone marks on the right
 * vowel.
 */
package model;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CharacterItemTest {

    private static String toned(String pinyin) {
        CharacterItem item = new CharacterItem();
        item.setPinyin(pinyin);
        return item.tonedCharacter();
    }

    @Test
    public void toneMarkGoesOnTheRightVowel() {
        // Tone 5 is neutral and gets no mark; in "iu" and "ui" the mark falls on the second vowel,
        // as in liù and guì.
        assertEquals("péng you", toned("peng2 you5"));
        assertEquals("xióng māo", toned("xiong2 mao1"));
        assertEquals("nǚ ér", toned("nv3 er2"));
        assertEquals("liù guì", toned("liu4 gui4"));
    }
}
