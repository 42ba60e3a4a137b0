/*
 * Tests the data layer through the AppComponentLocator singleton against the app's bundled
 * content. It covers word lookup in either script, random and indexed word access, sentence
 * lookup, stories with their parts in order, and answer counting. The answer tests read the
 * answers table directly through AppDatabase to see what the locator wrote. The last test shows
 * which recorded answers count as word answers and which only add to the overall correct total.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.Cursor;

import com.cyrodor.baselibrary.mvp.model.stories.Story;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.CharacterItem;
import model.Phrase;

@RunWith(RobolectricTestRunner.class)
public class AppComponentLocatorTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppComponentLocator locator = AppComponentLocator.getInstance();

    @Test
    public void wordByHanziFindsEitherScript() {
        CharacterItem friend = locator.getCaracter(context, "朋友", false);
        assertEquals("peng2 you5", friend.getPinyin());
        assertEquals("friend", friend.getTranslation());
        // A traditional-script form also finds its word (id 1), and text with no entry gives null.
        assertEquals(1, locator.getCaracter(context, "貓", false).getId());
        assertNull(locator.getCaracter(context, "不在", false));
    }

    @Test
    public void randomWordOfALevelHasThatLevel() {
        // Ten draws make it unlikely that a wrong level passes by chance.
        for (int i = 0; i < 10; i++) {
            assertEquals(3, locator.getRandomCharacter(context, 3).getLevel());
        }
    }

    @Test
    public void wordAtTheIndexOfAWordIsThatWord() {
        int id = locator.getCaracter(context, "熊猫", false).getId();
        // currentWordIndex and wordAt undo each other for the same level argument: the index of an
        // id, read back, gives that id.
        int index = locator.currentWordIndex(context, id, 2);
        assertEquals(id, locator.wordAt(context, index, 2, false).getId());
        assertEquals(locator.getCharacterCount(context),
                locator.wordCount(context, 1) + locator.wordCount(context, 2));
    }

    @Test
    public void sentenceByTextMatchesItsJoinedParts() {
        // A sentence is found by its full text, final punctuation included; the traditional form
        // without the stop also finds id 1.
        Phrase phrase = locator.getSentence(context, "我喜欢吃苹果。");
        assertEquals(Integer.valueOf(4), phrase.gapPosition());
        assertEquals("米饭", phrase.wrongWord());
        assertEquals(1, locator.getSentence(context, "我喜歡吃蘋果").getId());
    }

    @Test
    public void storyComesWithItsPartsInOrder() {
        Story story = locator.getStory(context, "2");
        assertEquals(5, story.getParts().size());
        assertEquals("我有一只小猫。", story.getParts().get(0).getText());
        assertEquals("2", story.getParts().get(4).getStoryId());
    }

    @Test
    public void answersAddUpPerGameAndItem() {
        // Two correct answers and one wrong for game 1, item 5, plus a wrong one for game 2 on the
        // same item. The game-1 row then holds 2 and 1, so answers are kept apart per game.
        locator.addCorrectAnswer(context, 1, 5);
        locator.addCorrectAnswer(context, 1, 5);
        locator.addWrongAnswer(context, 1, 5);
        locator.addWrongAnswer(context, 2, 5);
        try (Cursor c = new AppDatabase(context).getReadableDatabase().rawQuery(
                "SELECT correct, wrong FROM answers WHERE game = 1 AND item_id = 5", null)) {
            c.moveToFirst();
            assertEquals(2, c.getInt(0));
            assertEquals(1, c.getInt(1));
        }
    }

    @Test
    public void sentenceAndStoryAnswersAreNotWordAnswers() {
        locator.addCorrectAnswer(context, 1, 5);
        locator.addWrongAnswer(context, 3, 5);
        locator.addCorrectAnswer(context, 17, 5);
        locator.addStoryLineAnswer(context, 0, 5, true);
        // Four answers on item 5 give getAnswerCounts Pair(1, 0) and one word-progress entry with
        // 1 correct. getCorrectAnswerCount still counts 3: the correct answers from games 1 and 17
        // and the story line.
        assertEquals(new kotlin.Pair<>(1, 0), locator.getAnswerCounts(context, 5));
        assertEquals(1, locator.getWordProgress(context).size());
        assertEquals(1, locator.getWordProgress(context).get(0).getCorrect());
        assertEquals(3, locator.getCorrectAnswerCount(context));
    }
}
