/*
 * Checks the edition the app is built as: the level from GameConfig names the course "YCT 3", the
 * package name matches the running application, GameConfig.INSTANCE isn't enabled and
 * AppInfo.isPro is false.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import helpers.AppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameConfigTest {

    @Test
    public void startedAppHandsOutLevel3YctLiteEdition() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("YCT 3", AppInfo.Companion.getCourseName(app, GameConfig.Companion.getLevel()));
        assertEquals(app.getPackageName(), GameConfig.Companion.getAppPackageName());
        assertFalse(GameConfig.INSTANCE.isEnabled());
        assertFalse(AppInfo.isPro);
    }
}
