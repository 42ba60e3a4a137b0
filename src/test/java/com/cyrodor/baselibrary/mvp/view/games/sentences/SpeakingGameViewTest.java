/*
 * Robolectric tests of the speaking game. say clicks the speak button, takes the
 * speech-recognition intent that the activity started for a result, and feeds back a list of heard
 * strings. The first test checks that one matching candidate among several scores 10. It also
 * checks that a wrong sentence costs points, shows what was heard and counts one error. The second
 * test calls the static matches method directly on phrase 1.
 */
package com.cyrodor.baselibrary.mvp.view.games.sentences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import data.AppComponentLocator;
import model.Phrase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SpeakingGameViewTest {

    private static void say(SpeakingGameView game, String... heard) {
        game.findViewById(R.id.speakButton).performClick();
        ShadowActivity shadow = shadowOf(game);
        // The recorded intent must ask for speech recognition; it is then used to address the
        // reply.
        Intent asked = shadow.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, asked.getAction());
        // Delivers RESULT_OK with the heard strings as EXTRA_RESULTS, which is how a recogniser
        // returns its candidates.
        shadow.receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(heard))));
    }

    @Test
    public void theSentenceSaidScoresAndAnotherIsMarked() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakingGameView.class)
                .putExtra("CARACTERER_TO_OPEN", "我喜欢吃苹果");
        SpeakingGameView game = Robolectric.buildActivity(SpeakingGameView.class, intent).setup().get();
        TextView score = game.findViewById(R.id.scoreText);
        assertEquals("我喜欢吃苹果", ((TextView) game.findViewById(R.id.sentenceText)).getText().toString());

        // The first candidate is wrong and the second is right apart from a trailing full stop. A
        // score of 10 shows that one matching candidate is enough and that punctuation is ignored.
        say(game, "我喜欢吃米饭", "我喜欢吃苹果。");
        assertEquals("10", score.getText().toString());

        // Advances 1.6 s so that the next round has started before speaking again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        say(game, "我喜欢吃米饭");
        assertEquals("-5", score.getText().toString());
        assertEquals("You said: 我喜欢吃米饭", ((TextView) game.findViewById(R.id.resultText)).getText().toString());
        assertEquals(1, game.getErrorCount());
    }

    @Test
    public void theSentenceCountsInEitherScriptWithoutPunctuationOrSpaces() {
        // Phrase 1, loaded with false as the third argument, is expected to be the apples
        // sentence.
        Phrase apples = AppComponentLocator.getInstance().loadPhrase(RuntimeEnvironment.getApplication(), 1, false);
        // Spaces and a full-width exclamation mark are ignored, and the traditional-script form is
        // accepted. A shorter prefix and a string of punctuation alone are not.
        assertTrue(SpeakingGameView.matches(apples, "我 喜欢 吃 苹果！"));
        assertTrue(SpeakingGameView.matches(apples, "我喜歡吃蘋果"));
        assertFalse(SpeakingGameView.matches(apples, "我喜欢吃"));
        assertFalse(SpeakingGameView.matches(apples, "。"));
    }
}
