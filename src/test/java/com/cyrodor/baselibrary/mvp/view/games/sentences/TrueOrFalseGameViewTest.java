/*
 * Robolectric tests of the true-or-false game. characterA shows a sentence that is either the
 * phrase itself or a version with a wrong word. Answers go through FillTheGapGameViewTest.press
 * and waitFor. checkCorrection asserts that a false sentence reveals the right one in characterB
 * and colours the wrong word red. The second test stores a tutorial flag and checks what the
 * text-to-speech engine reads.
 */
package com.cyrodor.baselibrary.mvp.view.games.sentences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionGameViewTest;

import java.time.Duration;

import model.Phrase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class TrueOrFalseGameViewTest {

    /**
     * Shared checks after a false sentence: the correction view is visible and holds the phrase's
     * hanzi.
     */
    private static void checkCorrection(TrueOrFalseGameView game, Phrase phrase) {
        TextView question = game.findViewById(R.id.characterA);
        TextView correction = game.findViewById(R.id.characterB);
        assertEquals(View.VISIBLE, correction.getVisibility());
        assertEquals(phrase.hanzi(), correction.getText().toString());
        Spanned marked = (Spanned) question.getText();
        int start = marked.toString().indexOf(phrase.wrongWord());
        // Reads the span over the first character of the wrong word; ORing in full alpha lets it
        // match the opaque parsed red.
        ForegroundColorSpan[] spans = marked.getSpans(start, start + 1, ForegroundColorSpan.class);
        assertEquals(Color.parseColor("#D32F2F"), spans[0].getForegroundColor() | 0xFF000000);
    }

    @Test
    public void trueSentencesAndSentencesWithTheWrongWordAreJudged() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TrueOrFalseGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "我喜欢吃苹果");
        TrueOrFalseGameView game = Robolectric.buildActivity(TrueOrFalseGameView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        TextView question = game.findViewById(R.id.characterA);
        TextView score = game.findViewById(R.id.scoreText);
        Button yes = game.findViewById(R.id.trueButton);
        Button no = game.findViewById(R.id.falseButton);

        // The opening sentence is either the true one or the version with 米饭. Pressing yes for
        // true and no for false must score 10.
        boolean isTrue = question.getText().toString().equals("我喜欢吃苹果");
        assertTrue(isTrue || question.getText().toString().equals("我喜欢吃米饭"));
        FillTheGapGameViewTest.press(isTrue ? yes : no);
        FillTheGapGameViewTest.waitFor(() -> score.getText().toString().equals("10"));
        if (!isTrue) {
            checkCorrection(game, game.currentPhrase());
        }

        // Runs up to 30 rounds of 2.1 s each, always pressing yes. A true sentence must change the
        // score. The first false one must give -5 and show the correction, which ends the test. If
        // 30 rounds pass without a false sentence, the test fails.
        for (int round = 0; round < 30; round++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            Phrase phrase = game.currentPhrase();
            if (question.getText().toString().equals(phrase.hanzi())) {
                FillTheGapGameViewTest.press(yes);
                // This only waits until the score differs from "0".
                FillTheGapGameViewTest.waitFor(() -> !score.getText().toString().equals("0"));
            } else {
                FillTheGapGameViewTest.press(yes);
                assertEquals("-5", score.getText().toString());
                checkCorrection(game, phrase);
                return;
            }
        }
        throw new AssertionError("no sentence with a wrong word came");
    }

    @Test
    public void theSentenceIsReadAtAReturningUsersRoundStartAndOnHelp() throws Exception {
        // commit writes the flag at once, before the activity is built. A stored true marks the
        // user as returning, and the test expects the sentence to be read when a round starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putBoolean("TUTORIAL_TRUE_OR_FALSE", true).commit();
        MultiOptionGameViewTest.newSpeech();
        TrueOrFalseGameView game = Robolectric.buildActivity(TrueOrFalseGameView.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ShadowTextToSpeech speech = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine keeps the init listener; calling it with SUCCESS lets the game start
        // speaking.
        speech.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals(game.currentPhrase().hanzi(), speech.getLastSpokenText());
        game.findViewById(R.id.helpIcon).performClick();
        // Pressing help reads the sentence a second time, so exactly two texts have been spoken.
        assertEquals(2, speech.getSpokenTextList().size());
    }
}
