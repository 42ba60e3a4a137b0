/*
 * Robolectric tests of the admin post screen, started from intents that carry a word, sentence,
 * story, lesson or a quiz sent by a word game. The tests read the screen's labels and buttons, and
 * press its editing and colour buttons. Each test also taps share and checks that a chooser is
 * started wrapping a PNG sent by content URI together with a text. Content comes from
 * AppComponentLocator. Quiz intents are captured from a real game's admin long press, so game and
 * post screen are checked together.
 */
package com.cyrodor.baselibrary.mvp.view.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyrodor.baselibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.Arrays;

import base.BaseGameActivity;
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionPinyinGameView;

import data.AppComponentLocator;
import model.CharacterItem;
import model.Phrase;

/**
 * Each test gets a fresh application from Robolectric; the fields below read from it.
 */
@RunWith(RobolectricTestRunner.class)
public class AdminGeneratePostViewTest {

    /**
     * The application context, used for preferences, intents and content lookups.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The shared data locator that supplies the picture cards, sentences, stories and lessons used
     * as post content.
     */
    private final AppComponentLocator data = AppComponentLocator.Companion.getInstance();

    /** FileProvider keeps the first test's cache folder; each test here has its own. */
    @org.junit.Before
    public void forgetSharedFolders() throws Exception {
        // The static cache field is looked up by name and cleared; get(null) reads it because it
        // is static, and the next FileProvider call then resolves its paths again for this test's
        // files.
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * setClass points any intent at the post screen, so callers can pass bare extras or an intent
     * captured from a game; idling lets work queued during setup finish before asserting.
     */
    private AdminGeneratePostView start(Intent intent) {
        intent.setClass(context, AdminGeneratePostView.class);
        AdminGeneratePostView post = Robolectric.buildActivity(AdminGeneratePostView.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return post;
    }

    private static String text(AdminGeneratePostView post, int id) {
        return ((TextView) post.findViewById(id)).getText().toString();
    }

    /** Taps share and returns the shared Intent inside the chooser. */
    private static Intent share(AdminGeneratePostView post) {
        // The post is shared through a chooser, and the real send intent is its EXTRA_INTENT,
        // which must carry a PNG as a content URI.
        post.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertEquals("content", send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).getScheme());
        return send;
    }

    @Test
    public void aWordPostShowsTheWordAndSharesItsPicture() {
        CharacterItem word = data.getPictureCards(context).get(0);
        // Mode 0 is a word post; its title is simplified and traditional joined by "/", shown in
        // both the horizontal and vertical title labels.
        AdminGeneratePostView post = start(new Intent().putExtra("KEY_POST_GAME_MODE", 0).putExtra("CARACTERER_TO_OPEN", word));
        String title = word.getSimplified() + "/" + word.getTraditional();
        assertEquals(title, text(post, R.id.lblPostTitle));
        assertEquals(title, text(post, R.id.lblPostTitleV));
        // The subtitle starts with the pinyin in brackets, with every "5" removed, followed by a
        // line break.
        assertTrue(text(post, R.id.lblPostSubtitle).startsWith("[" + word.getPinyin().replace("5", "") + "]\n"));
        assertEquals("Share " + title, text(post, R.id.btnShare));
        assertTrue(text(share(post), Intent.EXTRA_TEXT).startsWith(title + " ["));

        // The size is compared after one tap on the bigger button; clearing empties the title, and
        // the layout button makes the vertical container visible.
        float size = ((TextView) post.findViewById(R.id.lblPostTitle)).getTextSize();
        post.findViewById(R.id.btnTitleBigger).performClick();
        assertTrue(((TextView) post.findViewById(R.id.lblPostTitle)).getTextSize() > size);
        post.findViewById(R.id.btnPostClearTitle).performClick();
        assertEquals("", text(post, R.id.lblPostTitle));
        post.findViewById(R.id.btnPostLayout).performClick();
        assertEquals(View.VISIBLE, post.findViewById(R.id.postContainerV).getVisibility());
    }

    /**
     * This overload reads a string extra from an intent, next to the one that reads a TextView.
     */
    private static String text(Intent intent, String key) {
        return intent.getStringExtra(key);
    }

    @Test
    public void aSentencePostShowsTheSentenceItsPinyinAndTranslation() {
        Phrase phrase = data.getSentences(context).get(0);
        AdminGeneratePostView post = start(new Intent().putExtra("FRASE_TO_OPEN", phrase));
        assertEquals(phrase.hanzi(), text(post, R.id.lblPostTitle));
        // A sentence post shows the hanzi as title and ends its subtitle with the bracketed pinyin
        // (again without "5") and the translation on the next line.
        assertTrue(text(post, R.id.lblPostSubtitle).endsWith("[" + phrase.getPinyin().replace("5", "") + "]\n" + phrase.getTranslation()));
        assertTrue(text(share(post), Intent.EXTRA_TEXT).startsWith(phrase.hanzi()));
    }

    /** The quiz a word game's admin long press sends: its word, pinyin and the texts on its four buttons. */
    private Intent sentBy(Class<? extends BaseGameActivity> game) {
        // The admin flag is committed synchronously before the game is built, since the long press
        // below is expected to send the quiz only in admin mode.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("admin", true).commit();
        BaseGameActivity sender = Robolectric.buildActivity(game, new Intent(context, game).putExtra("CARACTERER_TO_OPEN", "朋友")).setup().get();
        // Advancing the clock 600 ms runs work the game delays after setup, so its buttons are
        // filled before the long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        sender.longClickView().performLongClick();
        return shadowOf(sender).getNextStartedActivity();
    }

    @Test
    public void quizPostsFillTheirButtonsAsSent() {
        // The four-button quiz keeps the sender's word, pinyin and button texts, hides the title
        // editor, and shares the word followed by the four button texts, one per line.
        Intent four = sentBy(MultiOptionGameView.class);
        AdminGeneratePostView quiz = start(four);
        assertEquals("朋友", text(quiz, R.id.lblGameHanzi));
        assertEquals("[" + four.getCharSequenceExtra("KEY_POST_GAME_PINYIN") + "]", text(quiz, R.id.lblGamePinyin));
        assertEquals(four.getCharSequenceExtra("KEY_POST_GAME_BUTTON3").toString(), text(quiz, R.id.btnGame3));
        assertEquals(View.GONE, quiz.findViewById(R.id.titleEditorContainer).getVisibility());
        assertEquals("朋友\n" + text(quiz, R.id.btnGame1) + "\n" + text(quiz, R.id.btnGame2) + "\n" + text(quiz, R.id.btnGame3)
                + "\n" + text(quiz, R.id.btnGame4), text(share(quiz), Intent.EXTRA_TEXT));

        Intent square = sentBy(MultiOptionPinyinGameView.class);
        assertEquals(square.getCharSequenceExtra("KEY_POST_GAME_BUTTON4").toString(), text(start(square), R.id.btnGameSquare4));

        Phrase phrase = data.getSentences(context).get(0);
        // gapPosition counts from 1, so subtracting 1 picks the missing part from the four-part
        // list.
        String gap = Arrays.asList(phrase.firstPart(), phrase.secondPart(), phrase.thirdPart(), phrase.fourthPart()).get(phrase.gapPosition() - 1);
        // Mode 3 is the fill-the-gap quiz: the sentence shows "__" and the two buttons hold the
        // gap word and the wrong word in either order.
        AdminGeneratePostView fill = start(new Intent().putExtra("KEY_POST_GAME_MODE", 3).putExtra("FRASE_TO_OPEN", phrase));
        assertTrue(text(fill, R.id.lblGameSentence).contains("__"));
        assertTrue(Arrays.asList(text(fill, R.id.btnGameTwo1), text(fill, R.id.btnGameTwo2)).containsAll(Arrays.asList(gap, phrase.wrongWord())));

        // Mode 4 deals the four parts onto the square buttons in some order; sorting both arrays
        // compares them regardless of order.
        AdminGeneratePostView order = start(new Intent().putExtra("KEY_POST_GAME_MODE", 4).putExtra("FRASE_TO_OPEN", phrase));
        String[] dealt = {text(order, R.id.btnGameSquare1), text(order, R.id.btnGameSquare2), text(order, R.id.btnGameSquare3), text(order, R.id.btnGameSquare4)};
        String[] parts = {phrase.firstPart(), phrase.secondPart(), phrase.thirdPart(), phrase.fourthPart()};
        Arrays.sort(dealt);
        Arrays.sort(parts);
        assertEquals(Arrays.asList(parts), Arrays.asList(dealt));
    }

    /**
     * Reads the colour of the background view, which is expected to be a ColorDrawable.
     */
    private static int background(AdminGeneratePostView post) {
        return ((ColorDrawable) post.findViewById(R.id.viewPostBackground).getBackground()).getColor();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theColourButtonsChangeTheBackground() {
        // One tap on the colour button moves to colour 2; flashcard colour then overrides it and a
        // second tap restores colour 2; the image button hides the picture.
        AdminGeneratePostView post = start(new Intent().putExtra("CARACTERER_TO_OPEN", data.getPictureCards(context).get(0)));
        post.findViewById(R.id.btnPostColor).performClick();
        assertEquals("Colour 2", text(post, R.id.btnPostColor));
        assertEquals(ContextCompat.getColor(context, R.color.post_background_2), background(post));

        post.findViewById(R.id.btnPostFlashcardColorColor).performClick();
        assertEquals("Flashcard colour ON", text(post, R.id.btnPostFlashcardColorColor));
        assertNotEquals(ContextCompat.getColor(context, R.color.post_background_2), background(post));
        post.findViewById(R.id.btnPostFlashcardColorColor).performClick();
        assertEquals(ContextCompat.getColor(context, R.color.post_background_2), background(post));

        post.findViewById(R.id.btnPostImage).performClick();
        assertEquals(View.GONE, post.findViewById(R.id.imgPost).getVisibility());
    }

    @Test
    public void storyAndLessonPostsStartAndShare() {
        // Story and lesson posts are only checked to start and share a PNG.
        share(start(new Intent().putExtra("STORY_TO_OPEN", data.getStories(context).get(0))));
        share(start(new Intent().putExtra("LESSON_TO_OPEN", data.getLessons(context).get(0))));
    }
}
