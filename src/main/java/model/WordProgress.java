package model;

/** A word the games asked, with its right and wrong answers over all games. */
public class WordProgress {
    /** Right answers a word needs, and more right than wrong ones, to count as mastered. */
    public static final int MASTERY_ANSWERS = 3;

    private final CharacterItem word;
    private final int correct;
    private final int wrong;

    public WordProgress(CharacterItem word, int correct, int wrong) {
        this.word = word;
        this.correct = correct;
        this.wrong = wrong;
    }

    public CharacterItem getWord() {
        return word;
    }

    public int getCorrect() {
        return correct;
    }

    public int getWrong() {
        return wrong;
    }

    public boolean isMastered() {
        return correct >= MASTERY_ANSWERS && correct > wrong;
    }
}
