/*
 * Robolectric tests of the YCT level 3 lite application. One checks the values it sets in
 * BaseApplication at start. The other stores a theme and a tone colour in the "settings"
 * preferences, reruns the application's onCreate, and checks that both take effect in a word game
 * screen.
 */
package es.cyrodor.yct3lite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.games.words.SimVsTraGameView;
import com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Yct3ApplicationTest {

    @Test
    public void applicationStartsWithLevel3YctLiteValues() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof Yct3Application);
        assertEquals(3, BaseApplication.getLevel());
        assertEquals("YCT", BaseApplication.getExam());
        assertFalse(BaseApplication.isPro());
    }

    @Test
    public void theStoredThemeAndToneColoursApplyFromTheStart() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the values are stored before onCreate reads them; the runner
        // has already created the application, so onCreate is called again to pick them up.
        app.getSharedPreferences("settings", Context.MODE_PRIVATE).edit()
                .putString("toneColor3", "#123456").putString("themeMode", "LIGHT").commit();
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        Intent intent = new Intent(app, SimVsTraGameView.class).putExtra("CARACTERER_TO_OPEN", "老师");
        TextView hanzi = Robolectric.buildActivity(SimVsTraGameView.class, intent).setup().get().findViewById(R.id.simplifiedCharacter);
        // Advancing the main looper 600 ms lets work the screen posts with a delay run before the
        // character's text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // 老 is read with the third tone, so its span should carry toneColor3; the stored #123456
        // is expected with full alpha, as 0xFF123456.
        ForegroundColorSpan lao = ((Spanned) hanzi.getText()).getSpans(0, 1, ForegroundColorSpan.class)[0];
        assertEquals(0xFF123456, lao.getForegroundColor());
    }
}
