/*
 * Robolectric tests of the story reader. A helper opens ReadTheStoryView with a story name in the
 * CARACTERER_TO_OPEN extra. One test plays a story sentence by sentence through text-to-speech,
 * and the other checks what the screen does for the names "2" and "nothing".
 */
package readthestory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class ReadTheStoryViewTest {

    /**
     * setup() takes the activity through create, start and resume, so its views are ready when it
     * is returned.
     */
    private static ReadTheStoryView open(String story) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadTheStoryView.class)
                .putExtra("CARACTERER_TO_OPEN", story);
        return Robolectric.buildActivity(ReadTheStoryView.class, intent).setup().get();
    }

    @Test
    public void theNamedStoryIsReadPartByPart() {
        ReadTheStoryView reader = open("我的家");
        assertEquals("我的家", ((TextView) reader.findViewById(R.id.title)).getText().toString());
        reader.findViewById(R.id.playButton).performClick();
        TextToSpeech speech = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The shadow never initialises the engine itself, so onInit is called by hand; only then
        // is the first sentence spoken.
        shadowOf(speech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("我家有四个人。", shadowOf(speech).getLastSpokenText());
        // The second tap speaks the next sentence and shows its English translation.
        reader.findViewById(R.id.playButton).performClick();
        assertEquals("爸爸是医生。", shadowOf(speech).getLastSpokenText());
        assertEquals("Dad is a doctor.", ((TextView) reader.findViewById(R.id.translationText)).getText().toString());
    }

    @Test
    public void aLockedStoryOffersThePremiumVersionAndAMissingOneCloses() {
        // Opening "2" leaves a dialog showing, while the screen opened with "nothing" is finishing
        // right after setup.
        open("2");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(open("nothing").isFinishing());
    }
}
