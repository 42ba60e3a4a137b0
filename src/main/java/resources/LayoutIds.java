package resources;

import com.cyrodor.baselibrary.R;

/** Layout ids the screens read. */
public final class LayoutIds {
    private LayoutIds() {
    }

    // Dictionary, word page, starred lists and vocabulary

    // Games and word games
    public static final int writePinyinGame = R.layout.write_pinyin_game;
    public static final int multiOptionGame = R.layout.multi_option_game;
    public static final int multiOptionPinyinGame = R.layout.multi_option_pinyin_game;
    public static final int activityToneGame = R.layout.activity_tone_game;
    public static final int activitySimVsTraGame = R.layout.activity_sim_vs_tra_game;

    // Flashcards

    // Sentence games
    public static final int activityFillTheGap = R.layout.activity_fill_the_gap;
    public static final int game_phrases_order = R.layout.game_phrases_order;
    public static final int activityTrueOrFalse = R.layout.activity_true_or_false;
    public static final int speakingGame = R.layout.speaking_game;
    public static final int sentencesGameMenu = R.layout.sentences_game_menu;

    // Stories

    // Exams and certificate

    // Course, lessons and progress
    public static final int activityProgress = R.layout.activityProgress;

    // Settings, help, info and backup

    // Pro version, onboarding, login and profile

    // Admin and stroke studio

    // Push notifications

    // Stroke writing
    public static final int activity_stroke_writing_game = R.layout.activity_stroke_writing_game;

    // The pinyin-card and hanzi-card games' names
    public static final int activity_game_pinyin_card = R.layout.activity_game_pinyin_card;

    // The card-match game's names
    public static final int activityDoTheCardMatch = R.layout.activity_do_the_card_match;
}
