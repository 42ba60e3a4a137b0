/*
 * Runs the exam's parts end to end under Robolectric; each part is an ActivityNavigator activity
 * started with a GameSession under "EXAM_PROGRESS". start() takes the activity class from the
 * intent, so a test can follow the intents each part sends until the report is reached. answer()
 * plays a round of a given part with the taps a player would make, reading the correct answer from
 * the game's current word, phrase, story or card. tapKey finds words in the writing part's
 * RecyclerView. The tests check points per part, wrong answers, the order of parts per exam type,
 * the single intro dialog and the timeout.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.games.flashcard.HanziCardGameView;

import java.text.Normalizer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

import base.ActivityNavigator;
import base.BaseGameActivity;
import data.AppComponentLocator;
import model.CharacterItem;
import model.Phrase;
import model.StoryPart;
import session.GameSession;

@RunWith(RobolectricTestRunner.class)
public class ExamPartsTest {

    @SuppressWarnings("unchecked")
    private static ActivityNavigator start(Intent intent) {
        Class<ActivityNavigator> part;
        try {
            part = (Class<ActivityNavigator>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // After setup, one second of looper time lets each part's delayed start-up work run.
        ActivityNavigator game = Robolectric.buildActivity(part, intent).setup().get();
        idle(1000);
        return game;
    }

    private static Intent exam(Class<?> part, int level) {
        // A fresh session with only the level set; every other field keeps GameSession's defaults.
        GameSession session = new GameSession();
        session.setLevel(level);
        return new Intent(RuntimeEnvironment.getApplication(), part).putExtra("EXAM_PROGRESS", session);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The part's last round is over: the Intent it sends on. */
    private static Intent next(ActivityNavigator game) {
        // Setting the remaining rounds to zero makes the scheduled round the last one, so the part
        // moves on without being played; two seconds of looper time cover the hand-over delay.
        game.setRemainingRounds(0);
        game.scheduleNextRound();
        idle(2000);
        return shadowOf(game).getNextStartedActivity();
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
    }

    /** The view among ids whose text is the given one (or, with same = false, another text). */
    private static TextView showing(Activity game, String text, boolean same, int... ids) {
        for (int id : ids) {
            TextView view = game.findViewById(id);
            if (view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString()) == same) {
                return view;
            }
        }
        throw new AssertionError("no view for " + text);
    }

    private static int id(Activity game, String name) {
        // Ids are looked up by name so numbered views can be reached in loops; an unknown name
        // gives 0, and findViewById then returns null.
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    /**
     * Names come from a 1-based format: "btnOption%d" with a count of 4 gives btnOption1 to
     * btnOption4.
     */
    private static int[] ids(Activity game, String format, int count) {
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            ids[i] = id(game, String.format(format, i + 1));
        }
        return ids;
    }

    /** Answers the part's question right through its game's own taps. */
    private static void answer(ActivityNavigator game, int part) throws InterruptedException {
        answer(game, part, true);
    }

    /** Answers right, or (parts 2, 3, 6, 7, 8, 9) wrong. */
    private static void answer(ActivityNavigator game, int part, boolean right) throws InterruptedException {
        CharacterItem word = game.getCurrentCharacter();
        switch (part) {
            case 1:
                ImageView picture = game.findViewById(R.id.characterImage);
                // Part 1 compares the resource the shown drawable was created from with the word's
                // picture card, then taps true or false to match.
                boolean matches = shadowOf(picture.getDrawable()).getCreatedFromResId() == game.getResources()
                        .getIdentifier(word.getPictureCard(), "drawable", game.getPackageName());
                tap(game.findViewById(matches ? R.id.trueButton : R.id.falseButton));
                break;
            case 2:
                tap(showing(game, word.tonedCharacter(), right, R.id.firstOption, R.id.secondOption, R.id.thirdOption, R.id.fourthOption));
                break;
            case 3:
                // Part 3 checks whether the shown hanzi is the current phrase's; with isTrue ==
                // right it taps the correct button when right is set and the other button
                // otherwise.
                boolean isTrue = ((TextView) game.findViewById(R.id.characterA)).getText().toString()
                        .equals(((BaseGameActivity) game).currentPhrase().hanzi());
                tap(game.findViewById(isTrue == right ? R.id.trueButton : R.id.falseButton));
                break;
            case 4:
                // The shadow does not finish text-to-speech set-up by itself, so onInit is called
                // by hand. Each of the four picks then clicks the option whose text equals the
                // last spoken text.
                TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
                shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
                for (int pick = 1; pick <= 4; pick++) {
                    idle(100);
                    List<String> spoken = shadowOf(speech).getSpokenTextList();
                    showing(game, spoken.get(spoken.size() - 1), true, ids(game, "btnOption%d", 4)).performClick();
                }
                break;
            case 5:
                idle(600);
                // Part 5 clicks the story's lines in order, then the retry button once the result
                // shows.
                for (StoryPart line : game.getStory().getLines()) {
                    showing(game, line.getSentence(), true, ids(game, "button%d", 6)).performClick();
                }
                idle(1500);
                game.findViewById(R.id.retryButton).performClick();
                break;
            case 6:
                tap(showing(game, word.getMeaning(), right, ids(game, "optionButton%d", 4)));
                break;
            case 7:
                int words = 0;
                // Part 7 treats a tile as a word when the data layer finds a character for its
                // text. In right mode it taps each clickable word and then the tile showing its
                // meaning. In wrong mode it taps only the first two word tiles in a row, which
                // never pairs a word with its meaning.
                for (int tile : ids(game, "p%d", 12)) {
                    String hanzi = ((TextView) game.findViewById(tile)).getText().toString();
                    AppComponentLocator data = AppComponentLocator.getInstance();
                    CharacterItem pair = data.getCharacter(game, data.getCharacterId(game, hanzi), false);
                    if (!right && pair != null && words++ < 2) {
                        tap(game.findViewById(tile));
                    } else if (right && game.findViewById(tile).isClickable() && pair != null) {
                        tap(game.findViewById(tile));
                        tap(showing(game, pair.getMeaning(), true, ids(game, "p%d", 12)));
                        idle(700);
                    }
                }
                break;
            case 8:
                tap(showing(game, ((BaseGameActivity) game).getCurrentPhrase().wrongAnswer(), !right,
                        R.id.firstAnswerButton, R.id.secondAnswerButton));
                break;
            case 9:
                // Part 9 in right mode pairs each of p1 to p6 with the image label showing its
                // text. In wrong mode one pass taps p1 and then the image whose label shows p2's
                // text. The image id comes from stripping "Hanzi" from the label's name, so
                // img3Hanzi gives img3.
                for (int i = 1; i <= (right ? 6 : 1); i++) {
                    String text = ((TextView) game.findViewById(id(game, "p" + (right ? i : 2)))).getText().toString();
                    tap(game.findViewById(id(game, "p" + i)));
                    TextView label = showing(game, text, true, ids(game, "img%dHanzi", 6));
                    tap(game.findViewById(id(game, game.getResources().getResourceEntryName(label.getId()).replace("Hanzi", ""))));
                    idle(700);
                }
                break;
            case 10:
                // NFD splits each accented letter into its base letter and a combining mark, so
                // the spelling can be typed key by key; spaces are removed first.
                String keys = Normalizer.normalize(word.tonedCharacter().replace(" ", ""), Normalizer.Form.NFD);
                for (int i = 0; i < keys.length(); i++) {
                    String key = "btn" + Character.toUpperCase(keys.charAt(i));
                    if (i + 1 < keys.length() && keys.charAt(i + 1) == '\u0308') {
                        key = "btnUmlaut";
                        i++;
                    }
                    // A mark following the letter is looked up in the four-mark string, and its
                    // position plus one picks the tone button, which is tapped before the letter's
                    // key. For example, the second listed mark gives tone 2, so btnTone2 is tapped
                    // and then the letter's key. A mark not in the string gives 0, and no tone is
                    // tapped.
                    int tone = "\u0304\u0301\u030C\u0300".indexOf(i + 1 < keys.length() ? keys.charAt(i + 1) : ' ') + 1;
                    if (tone > 0) {
                        tap(game.findViewById(id(game, "btnTone" + tone)));
                        i++;
                    }
                    tap(game.findViewById(id(game, key)));
                }
                break;
            case 11:
                Phrase phrase = ((BaseGameActivity) game).getCurrentPhrase();
                // Part 11 taps the four parts of the phrase in order among the four option views.
                for (String text : new String[]{phrase.firstPart(), phrase.secondPart(), phrase.thirdPart(), phrase.fourthPart()}) {
                    tap(showing(game, text, true, ids(game, "orderFraseOpcion%d", 4)));
                }
                break;
            case 12:
                // Part 12 taps one button per character of the simplified card; the used list
                // keeps a repeated character from reusing the same button.
                String hanzi = ((HanziCardGameView) game).currentCard().getSimplified();
                List<View> used = new ArrayList<>();
                for (int i = 0; i < hanzi.length(); i++) {
                    for (int key : ids(game, "button%d", 8)) {
                        TextView button = game.findViewById(key);
                        if (!used.contains(button) && button.getText().toString().equals(hanzi.substring(i, i + 1))) {
                            used.add(button);
                            tap(button);
                            break;
                        }
                    }
                }
                break;
            default:
                RecyclerView bank = game.findViewById(R.id.recyclerSentence);
                // The word bank's adapter fills later, so the test sleeps for real and drains the
                // looper until the bank has items.
                while (bank.getAdapter() == null || bank.getAdapter().getItemCount() == 0) {
                    Thread.sleep(20);
                    idle(100);
                }
                idle(1100);
                for (StoryPart line : game.getStory().getParts()) {
                    for (String token : line.getSimplifiedWords()) {
                        // Tokens that are a single punctuation mark after trimming have no key and
                        // are skipped.
                        if (!token.trim().matches("[!\",.:;?。]")) {
                            tapKey(bank, token);
                        }
                    }
                }
                idle(1100);
                tap(game.findViewById(R.id.btnSkip));
        }
    }

    /** Taps the word bank's key for the word, once it shows. */
    private static void tapKey(RecyclerView bank, String word) {
        // Makes up to ten passes, 500 ms of looper time apart, because a key may appear only after
        // earlier taps. Each position is scrolled to first so that its view holder exists.
        for (int tries = 0; tries < 10; tries++, idle(500)) {
            for (int i = 0; i < bank.getAdapter().getItemCount(); i++) {
                bank.scrollToPosition(i);
                idle(10);
                TextView key = (TextView) bank.findViewHolderForAdapterPosition(i).itemView;
                if (word.equals(key.getText().toString())) {
                    key.performClick();
                    idle(300);
                    return;
                }
            }
        }
        throw new AssertionError("no key for " + word);
    }

    @Test
    public void aLevel3ExamAnsweredRightRunsEveryPartAndReachesTheReportWithTheScore() throws InterruptedException {
        // Expected points per part, indexed by part number, with index 0 unused; parts 1 to 13 add
        // up to the 104 points of level 3.
        int[] points = {0, 4, 4, 4, 10, 14, 4, 12, 4, 12, 4, 8, 4, 20};
        Intent intent = exam(ExamGame1View.class, 3);
        StringBuilder visited = new StringBuilder();
        int expected = 0;
        while (!intent.getComponent().getClassName().endsWith("ExamFinishView")) {
            ActivityNavigator game = start(intent);
            // The part number is the digits of the class name: ExamGame13View gives 13.
            int part = Integer.parseInt(game.getClass().getSimpleName().replaceAll("\\D", ""));
            visited.append(part).append(' ');
            GameSession session = game.getGameSession();
            int before = session.getScore();
            intent = null;
            // A part can need several rounds, so up to six answers are given, each followed by 2.5
            // s, until the part sends an intent.
            for (int round = 0; round < 6 && intent == null; round++) {
                answer(game, part);
                idle(2500);
                intent = shadowOf(game).getNextStartedActivity();
            }
            assertNotNull(part + " went on", intent);
            // The game updates this same session object, so the points it gained during the part
            // can be read from it directly.
            assertEquals("part " + part, points[part], session.getScore() - before);
            expected += points[part];
        }
        assertEquals("1 2 3 4 5 6 7 8 9 10 11 12 13 ", visited.toString());
        assertEquals(104, expected);
        // The final score reaches the report inside the serialized session of the last intent.
        assertEquals(expected, ((GameSession) intent.getSerializableExtra("EXAM_PROGRESS")).getScore());
        assertTrue(!intent.hasExtra("TIME_IS_UP"));
        ExamFinishView report = Robolectric.buildActivity(ExamFinishView.class, intent).setup().get();
        assertEquals("Score: 104/104", ((TextView) report.findViewById(R.id.lblExamResult3)).getText().toString());
    }

    @Test
    public void aWrongWordBeforeTwentyCharactersLeavesTheStoryOpen() throws InterruptedException {
        ActivityNavigator game = start(exam(ExamGame13View.class, 3));
        RecyclerView bank = game.findViewById(R.id.recyclerSentence);
        while (bank.getAdapter() == null || bank.getAdapter().getItemCount() == 0) {
            Thread.sleep(20);
            idle(100);
        }
        idle(1100);
        String first = game.getStory().getParts().get(0).getSimplifiedWords().get(0);
        // Clicks the first key whose text is not the story's first word, which gives a wrong word
        // at the very start.
        for (int i = 0; i < bank.getAdapter().getItemCount(); i++) {
            TextView key = (TextView) bank.findViewHolderForAdapterPosition(i).itemView;
            if (!first.equals(key.getText().toString())) {
                key.performClick();
                break;
            }
        }
        idle(2500);
        // No writing error is counted and no activity starts: the wrong word leaves the part open.
        assertEquals(0, game.getGameSession().getWritingWrong());
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void theWriteTheStoryPartShowsItsIntroOnce() {
        ActivityNavigator game = start(exam(ExamGame13View.class, 3));
        int intros = 0;
        // Counts the shown dialogs whose title, found by the name "alertTitle", starts with the
        // intro text.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView title = dialog.findViewById(id(game, "alertTitle"));
            intros += title != null && title.getText().toString().startsWith("Writing part 4") ? 1 : 0;
        }
        assertEquals(1, intros);
    }

    @Test
    public void aWrongAnswerFailsTheQuestionAndTheNextOneFollows() {
        ActivityNavigator game = start(exam(ExamGame6View.class, 2));
        int left = game.getRemainingRounds();
        // Picks a visible option that is not the meaning, which is a wrong answer; it costs one
        // point in the second part's failed counter.
        tap(showing(game, game.getCurrentCharacter().getMeaning(), false, ids(game, "optionButton%d", 4)));
        assertEquals(1, game.getGameSession().getSecondPartFailedPoints());
        idle(2000);
        // After the transition delay, one round has been used up.
        assertEquals(left - 1, game.getRemainingRounds());
    }

    @Test
    public void afterAWrongAnswerARightTapScoresNothingInEveryPart() throws InterruptedException {
        for (Class<?> part : new Class<?>[]{ExamGame2View.class, ExamGame3View.class, ExamGame6View.class,
                ExamGame7View.class, ExamGame8View.class, ExamGame9View.class}) {
            ActivityNavigator game = start(exam(part, 3));
            int number = Integer.parseInt(part.getSimpleName().replaceAll("\\D", ""));
            // A wrong answer and then the right one within the same round: the score read after
            // the wrong answer must not change.
            answer(game, number, false);
            int score = game.getGameSession().getScore();
            answer(game, number);
            assertEquals(part.getSimpleName(), score, game.getGameSession().getScore());
        }
    }

    @Test
    public void thePartThatFollowsDependsOnTheExamType() {
        // Each row gives a starting part, the level passed to exam(), and the part that must
        // follow. For example, part 1 leads to part 3 with 1 but to part 2 with 2.
        Object[][] cases = {
                {ExamGame1View.class, 1, ExamGame3View.class}, {ExamGame1View.class, 2, ExamGame2View.class},
                {ExamGame3View.class, 1, ExamGame6View.class}, {ExamGame3View.class, 3, ExamGame4View.class},
                {ExamGame4View.class, 3, ExamGame5View.class}, {ExamGame4View.class, 2, ExamGame6View.class},
                {ExamGame6View.class, 1, ExamGame8View.class}, {ExamGame6View.class, 2, ExamGame7View.class},
                {ExamGame8View.class, 3, ExamGame9View.class}, {ExamGame8View.class, 2, ExamGame10View.class},
                {ExamGame10View.class, 1, ExamFinishView.class}, {ExamGame10View.class, 2, ExamGame11View.class},
                {ExamGame11View.class, 3, ExamGame12View.class}, {ExamGame11View.class, 2, ExamFinishView.class}};
        for (Object[] c : cases) {
            Intent sent = next(start(exam((Class<?>) c[0], (Integer) c[1])));
            assertEquals(c[0] + " at type " + c[1], ((Class<?>) c[2]).getName(), sent.getComponent().getClassName());
            // The value passed as the level comes back unchanged as the session's exam type in the
            // intent that was sent.
            assertEquals(c[1], ((GameSession) sent.getSerializableExtra("EXAM_PROGRESS")).getExamType());
        }
    }

    @Test
    public void whenTheExamsTimeRunsOutTheExamEnds() {
        Intent intent = exam(ExamGame3View.class, 1);
        ((GameSession) intent.getSerializableExtra("EXAM_PROGRESS")).setTimeSpent(ActivityNavigator.getExamSeconds(1) - 2);
        ActivityNavigator game = start(intent);
        assertEquals(null, shadowOf(game).getNextStartedActivity());
        idle(1500);
        Intent report = shadowOf(game).getNextStartedActivity();
        assertEquals(ExamFinishView.class.getName(), report.getComponent().getClassName());
        assertTrue(report.getBooleanExtra("TIME_IS_UP", false));
    }
}
