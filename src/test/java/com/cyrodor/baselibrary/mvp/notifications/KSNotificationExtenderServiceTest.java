/*
 * Robolectric tests that feed JSON payloads to the push handler through PushDelivery.deliver, then
 * read what it posted from the shadow NotificationManager. Each test builds a payload of one
 * "type" and hands it to postedAndTapped, which checks that exactly one notification was added and
 * that it has the expected title and text. It then fires the notification's tap and returns the
 * activity intent that was started. The shared "settings" preferences are read by the handler for
 * switches such as "notifications", "language" and "v3Notifications". The handler also writes
 * there the last notification id and the promo fields, which the tests read back.
 */
package com.cyrodor.baselibrary.mvp.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.model.lesson.Lesson;
import com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryListView;
import com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryWordView;
import com.cyrodor.baselibrary.mvp.view.exam.ExamStartView;
import com.cyrodor.baselibrary.mvp.view.flashcard.FlashcardFullScreenView;
import com.cyrodor.baselibrary.mvp.view.games.flashcard.PairCardGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionGameView;
import com.cyrodor.baselibrary.mvp.view.home.HomeView;
import com.cyrodor.baselibrary.mvp.view.lessons.LessonDetailView;
import com.cyrodor.baselibrary.mvp.view.lessons.LessonListView;
import com.cyrodor.baselibrary.mvp.view.proversion.ProVersionView;
import com.cyrodor.baselibrary.mvp.view.stories.StoryDetailView;
import com.onesignal.PushDelivery;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.GameSession;

/** The push handler, each payload handed over as OneSignal does (PushDelivery). */
@RunWith(RobolectricTestRunner.class)
public class KSNotificationExtenderServiceTest {

    /**
     * Both fields are set in setUp; settings is the same "settings" preference file the handler
     * reads and writes, so tests can steer it and check what it stored.
     */
    private Application app;
    private SharedPreferences settings;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        settings = app.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    /**
     * Returns every notification posted so far in this test, not only the new one, so callers
     * compare list sizes to see how many a payload added.
     */
    private List<Notification> push(String payload) throws Exception {
        PushDelivery.deliver(app, payload);
        // Idling the main looper runs the work the delivery queued there; without it the list
        // could be read before the notification is posted.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The one notification posted: its title, text and the screen its tap opened. */
    private Intent postedAndTapped(String payload, String title, String text) throws Exception {
        // Pushing "{}" is used only to read the current count; it lets a test call this helper
        // twice (as the lesson test does) and still require exactly one new notification each
        // time.
        int before = push("{}").size();
        assertEquals(before + 1, push(payload).size());
        // The notification is found by the id the handler saved under "notificationId"; if nothing
        // was saved, the lookup uses id 0.
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(settings.getInt("notificationId", 0));
        // String.valueOf turns a missing title or text into "null", so an absent extra fails as a
        // mismatch instead of a NullPointerException.
        assertEquals(title, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals(text, String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // Sending the content PendingIntent starts its activity, which Robolectric records for
        // getNextStartedActivity to return.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull(opened);
        assertTrue(opened.getBooleanExtra("notification", false));
        return opened;
    }

    /**
     * NO_WRAP keeps the encoded text on one line, so it can sit inside a JSON string value as the
     * "v3" field.
     */
    private static String base64(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    @Test
    public void wordOfTheDayOpensTheWordPage() throws Exception {
        // The payload key is spelled "caracter", and the word reaches the opened page under the
        // "CARACTERER_TO_OPEN" extra.
        Intent opened = postedAndTapped("{\"type\":\"dictionary\",\"caracter\":\"猫\"}", "Word of the day", "猫 (mao1) cat");
        assertEquals(DictionaryWordView.class.getName(), opened.getComponent().getClassName());
        assertEquals("猫", opened.getStringExtra("CARACTERER_TO_OPEN"));
    }

    @Test
    public void sentenceOfTheDayOpensTheDictionaryWithTheSentence() throws Exception {
        Intent opened = postedAndTapped("{\"type\":\"expressions\",\"caracter\":\"我喜欢吃苹果\"}", "Sentence of the day",
                "我喜欢吃苹果 (wo3 xi3 huan chi1 ping2 guo3) I like to eat apples.");
        assertEquals(DictionaryListView.class.getName(), opened.getComponent().getClassName());
        assertEquals("我喜欢吃苹果", opened.getStringExtra("CARACTERER_TO_OPEN"));
        // Building the list screen from the tapped intent checks that the sentence is split into
        // words: the pager's first page holds one row per word, four here, the fourth being 苹果
        // with tone-marked pinyin and its meaning.
        DictionaryListView list = Robolectric.buildActivity(DictionaryListView.class, opened).setup().get();
        ViewGroup pager = list.findViewById(R.id.dictionary_view_pager);
        ViewGroup words = (ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0);
        assertEquals(4, words.getChildCount());
        assertEquals("苹果  píng guǒ  apple", ((TextView) words.getChildAt(3)).getText().toString());
    }

    @Test
    public void lessonOpensItsPageOrTheListWhenLocked() throws Exception {
        // The lesson id is a JSON number; the lesson travels as a serialized Lesson under
        // "object", and its title doubles as the notification text.
        Intent opened = postedAndTapped("{\"type\":\"lesson\",\"id\":1}", "New lesson", "你好! Greetings");
        assertEquals(LessonDetailView.class.getName(), opened.getComponent().getClassName());
        assertEquals("你好! Greetings", ((Lesson) opened.getSerializableExtra("object")).getTitle());
        // lesson 3 has access type 0: the lite edition opens the lesson list
        opened = postedAndTapped("{\"type\":\"lesson\",\"id\":3}", "New lesson", "Food and drinks");
        assertEquals(LessonListView.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void storyOfTheWeekOpensTheStory() throws Exception {
        // Here the id is a JSON string, and it reaches the story page unchanged as the "storyId"
        // string extra.
        Intent opened = postedAndTapped("{\"type\":\"story_of_the_week\",\"id\":\"2\"}", "Story of the week", "小猫和小狗");
        assertEquals(StoryDetailView.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("storyId"));
    }

    @Test
    public void gameTeaserOpensTheGameWithTheWord() throws Exception {
        Intent opened = postedAndTapped("{\"type\":\"game_multi_choice\",\"caracter\":\"狗\"}", "Multiple choice", "What does 狗 mean?");
        assertEquals(MultiOptionGameView.class.getName(), opened.getComponent().getClassName());
        assertEquals("狗", opened.getStringExtra("CARACTERER_TO_OPEN"));
    }

    @Test
    public void examOpensTheExamOfItsLevel() throws Exception {
        Intent opened = postedAndTapped("{\"type\":\"exam_basic\"}", "Basic exam", "Try the basic exam.");
        assertEquals(ExamStartView.class.getName(), opened.getComponent().getClassName());
        // An "exam_basic" payload starts the exam with a GameSession of level 1 under
        // "EXAM_PROGRESS".
        assertEquals(1, ((GameSession) opened.getSerializableExtra("EXAM_PROGRESS")).getLevel());
    }

    @Test
    public void pictureCardOpensTheCardUnlocked() throws Exception {
        Intent opened = postedAndTapped("{\"type\":\"picturecard\",\"caracter\":\"熊猫\"}", "Picture card of the day",
                "熊猫 (xiong2 mao1) panda");
        assertEquals(FlashcardFullScreenView.class.getName(), opened.getComponent().getClassName());
        // KEY_FORCE_UNLOCK makes the card open regardless of its lock; the card screen is then
        // built and idled so its word is shown.
        assertTrue(opened.getBooleanExtra("KEY_FORCE_UNLOCK", false));
        FlashcardFullScreenView card = Robolectric.buildActivity(FlashcardFullScreenView.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("熊猫", ((TextView) card.findViewById(R.id.flashcard_word)).getText().toString());
    }

    @Test
    public void pairCardGameOpensAtTheMenusShareOfUnlockedCards() throws Exception {
        // 13 cards: the menu opens the game at (int) 4.55 = 4
        com.cyrodor.baselibrary.mvp.view.games.FlashcardsGameMenuViewTest.unlockCards(4);
        // The cards are unlocked first through the menu test's helper; only the class of the
        // opened game screen is checked.
        Intent opened = postedAndTapped("{\"type\":\"game_pair_card\",\"caracter\":\"猫\"}", "Pair cards", "Play pair cards");
        assertEquals(PairCardGameView.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void listOpensItsScreen() throws Exception {
        Intent opened = postedAndTapped("{\"type\":\"lessons_list\"}", "Lessons", "Study a lesson");
        assertEquals(LessonListView.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void promoStoresTheOfferAndOpensTheProVersion() throws Exception {
        // The countdown is in milliseconds: 86400000 ms is 24 hours, and the discount is a whole
        // percent.
        String payload = "{\"type\":\"promo_blue_monday\",\"discount\":30,\"countdown\":86400000}";
        long before = System.currentTimeMillis();
        Intent opened = postedAndTapped(payload, "Promotion: 30% off", "Blue Monday");
        assertEquals(ProVersionView.class.getName(), opened.getComponent().getClassName());
        // The stored extra may have slashes escaped as "\/" by JSON writing; undoing that lets it
        // compare equal to the sent payload.
        assertEquals(payload, opened.getStringExtra("promo").replace("\\/", "/"));
        assertEquals(30, settings.getInt("promoDiscount", 0));
        assertEquals("promo_blue_monday", settings.getString("promoName", ""));
        // The end time is delivery time plus the countdown; comparing with the clock read before
        // delivery allows for the milliseconds that pass meanwhile.
        assertTrue(settings.getLong("promoEndTime", 0) >= before + 86400000L);
    }

    @Test
    public void messagesShowTheirTextsInTheUsersLanguage() throws Exception {
        // A plain "message" takes its title and "alert" text as given and opens the home screen.
        Intent opened = postedAndTapped("{\"type\":\"message\",\"title\":\"Hello\",\"alert\":\"Time to learn\"}", "Hello", "Time to learn");
        assertEquals(HomeView.class.getName(), opened.getComponent().getClassName());
        // With "language" set to "es", a "message_multi" payload is shown with its "_es" fields,
        // so the expected texts are "Hola" and "Aprende", not the English ones.
        settings.edit().putString("language", "es").apply();
        postedAndTapped("{\"type\":\"message_multi\",\"title_en\":\"Hello\",\"message_en\":\"Learn\","
                + "\"title_es\":\"Hola\",\"message_es\":\"Aprende\"}", "Hola", "Aprende");
    }

    @Test
    public void nothingIsPostedWhenDisabledUnknownMissingOrMalformed() throws Exception {
        // With notifications switched off nothing is posted. After switching them back on, each
        // payload below still posts nothing: an unknown type, a word or sentence not in the data,
        // a picture card for a missing word or for a word with no card, an absent lesson, and text
        // that is not JSON.
        settings.edit().putBoolean("notifications", false).apply();
        assertEquals(0, push("{\"type\":\"dictionary\",\"caracter\":\"猫\"}").size());
        settings.edit().putBoolean("notifications", true).apply();
        assertEquals(0, push("{\"type\":\"no_such_type\"}").size());
        assertEquals(0, push("{\"type\":\"dictionary\",\"caracter\":\"没有\"}").size());
        assertEquals(0, push("{\"type\":\"expressions\",\"caracter\":\"没有这个句子\"}").size());
        assertEquals(0, push("{\"type\":\"picturecard\",\"caracter\":\"没有\"}").size());
        assertEquals("a word without a card", 0, push("{\"type\":\"picturecard\",\"caracter\":\"你\"}").size());
        assertEquals(0, push("{\"type\":\"lesson\",\"id\":99}").size());
        assertEquals(0, push("not a payload").size());
    }

    @Test
    public void v3PayloadIsDecodedAndRequiredWhenV3IsOn() throws Exception {
        // With v3 on, a payload without "v3" and one whose "v3" is not valid Base64 are both
        // refused; the accepted payload is read from the decoded inner JSON, whose word 狗 is the
        // one shown and opened.
        settings.edit().putBoolean("v3Notifications", true).apply();
        assertEquals(0, push("{\"type\":\"dictionary\",\"caracter\":\"猫\"}").size());
        assertEquals(0, push("{\"type\":\"dictionary\",\"v3\":\"%%%\"}").size());
        Intent opened = postedAndTapped("{\"type\":\"dictionary\",\"v3\":\"" + base64("{\"type\":\"dictionary\",\"caracter\":\"狗\"}") + "\"}",
                "Word of the day", "狗 (gou3) dog");
        assertEquals("狗", opened.getStringExtra("CARACTERER_TO_OPEN"));
    }
}
