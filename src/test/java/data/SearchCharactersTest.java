/*
 * Checks searchCharacters through search(), which reduces each result to its simplified form so
 * results compare directly with List.of. The cases are matches by either script, by pinyin with or
 * without tone numbers, and by translation. They also cover a "yctN:" prefix that lists one level,
 * and inputs made only of the SQL LIKE wildcards or of blanks, which return nothing.
 */
package data;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import model.CharacterItem;

@RunWith(RobolectricTestRunner.class)
public class SearchCharactersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Order matters: the results are kept in the order searchCharacters returns them.
     */
    private List<String> search(String keyword) {
        List<String> found = new ArrayList<>();
        for (CharacterItem item : AppComponentLocator.getInstance().searchCharacters(context, keyword)) {
            found.add(item.getSimplified());
        }
        return found;
    }

    @Test
    public void findsBothScriptsPinyinWithOrWithoutTonesAndTranslations() {
        assertEquals(List.of("学生", "学校"), search("学"));
        assertEquals(List.of("学生", "学校"), search("學"));
        assertEquals(List.of("朋友"), search("peng2 you5"));
        assertEquals(List.of("朋友"), search("pengyou"));
        assertEquals(List.of("熊猫"), search("panda"));
    }

    @Test
    public void aLevelPrefixListsTheLevel() {
        // "yct3:" yields exactly level 3: the same size as getCharactersByLevel(3), with every
        // item at level 3; a prefix for a level with no words gives an empty list.
        List<CharacterItem> level3 = AppComponentLocator.getInstance().searchCharacters(context, "yct3:");
        assertEquals(AppComponentLocator.getInstance().getCharactersByLevel(context, 3).size(), level3.size());
        for (CharacterItem item : level3) {
            assertEquals(3, item.getLevel());
        }
        assertEquals(List.of(), search("YCT9:"));
    }

    @Test
    public void wildcardsAndBlanksFindNothing() {
        // The test expects "%" and "_" to match nothing rather than act as wildcards, and blank
        // input to return no words.
        assertEquals(List.of(), search("%"));
        assertEquals(List.of(), search("_"));
        assertEquals(List.of(), search("  "));
    }
}
