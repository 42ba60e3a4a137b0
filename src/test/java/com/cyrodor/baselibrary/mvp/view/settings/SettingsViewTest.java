/*
 * Robolectric tests of the settings screen and the screens reached from it: rows that toggle or
 * cycle preferences, night-mode colours, backup and restore, the tone colour picker, the options
 * and info dialogs, the tutorial reset, the hidden super-user panel, an animation preview and the
 * alternate home screen. Most tests set up and check stored values through the shared
 * AppComponentLocator and also compare the row text. tap and clickDialogItem idle the main looper
 * after each click so that texts and dialog results are current. waitUntilDone polls the backup
 * screen while its worker runs.
 */
package com.cyrodor.baselibrary.mvp.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.backup.BackupView;
import com.cyrodor.baselibrary.mvp.view.help.HelpView;
import com.cyrodor.baselibrary.mvp.view.home.HomeView;
import com.cyrodor.baselibrary.mvp.view.info.InfoView;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import config.GameConfig;
import data.AppComponentLocator;
import launcher.AlternateHomeView;
import textprocessing.TextProcessor;

@RunWith(RobolectricTestRunner.class)
public class SettingsViewTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Shared singleton through which the tests set and read the stored settings.
     */
    private final AppComponentLocator locator = AppComponentLocator.getInstance();

    private SettingsView start() {
        return Robolectric.buildActivity(SettingsView.class, new Intent(context, SettingsView.class)).setup().get();
    }

    /**
     * Clicks a row, runs the posted work and returns the row's text afterwards, which names the
     * new setting.
     */
    private static String tap(SettingsView settings, int id) {
        TextView row = settings.findViewById(id);
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return row.getText().toString();
    }

    /**
     * Clicks the list item at that position in the latest AlertDialog, passing the position as the
     * id as well, then idles the looper. Returns the dialog it clicked in.
     */
    private static Dialog clickDialogItem(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(androidx.appcompat.R.id.select_dialog_listview);
        items.performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void rowsChangeTheirSettingAndShowIt() {
        SettingsView settings = start();
        // Each tap moves a setting one step, so two taps on speed give fast and then slow. The
        // theme tap also sets AppCompat's default night mode to MODE_NIGHT_NO.
        assertEquals("Sound off", tap(settings, R.id.soundButton));
        assertFalse(locator.isSoundEnabled(context));
        assertEquals("Speed: fast", tap(settings, R.id.speedButton));
        assertEquals("Speed: slow", tap(settings, R.id.speedButton));
        assertEquals("Scale: Large", tap(settings, R.id.scaleButton));
        assertEquals("Tolerance: Low", tap(settings, R.id.toleranceButton));
        assertEquals("Light theme", tap(settings, R.id.themeButton));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    @Config(qualifiers = "night")
    public void theSystemsDarkThemeDarkensTheScreens() {
        HomeView home = Robolectric.buildActivity(HomeView.class).setup().get();
        assertEquals(0xFF121212, ((ColorDrawable) home.findViewById(R.id.rootLayout).getBackground()).getColor());
        home.findViewById(R.id.lblBanner).performClick();
        assertEquals(0xB3FFFFFF, ((TextView) home.findViewById(R.id.accountEntry)).getCurrentTextColor());
    }

    @Test
    public void aRestoreShowsOnTheRows() throws Exception {
        SettingsView settings = start();
        // The backup activity is built while the settings screen stays open, so the test can see
        // the restore update those rows.
        BackupView backup = Robolectric.buildActivity(BackupView.class).setup().get();
        backup.findViewById(R.id.backupButton).performClick();
        waitUntilDone(backup);
        // Sound is turned off and the tone colours are overwritten after the backup, which gives
        // the restore something to bring back.
        assertEquals("Sound off", tap(settings, R.id.soundButton));
        TextProcessor.getInstance().setToneColors(new String[]{"#000000", "#000000", "#4CAF50", "#000000", "#000000"});
        backup.findViewById(R.id.restoreButton).performClick();
        waitUntilDone(backup);
        // The restore turns sound back on, and the existing settings row shows it without the
        // activity being rebuilt.
        assertEquals("Sound on", ((TextView) settings.findViewById(R.id.soundButton)).getText().toString());
        // TextProcessor's colours for lao3 must equal the third tone colour the locator holds
        // after the restore, not the #4CAF50 set before it.
        assertEquals("the games colour in the restored colours", java.util.List.of(locator.getToneColor3(context)),
                TextProcessor.getInstance().toneColors("lao3"));
    }

    /** A backup or restore runs on a worker thread, which reports back through the main looper. */
    private static void waitUntilDone(BackupView backup) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, while the progress indicator shows, idling the
        // looper so the worker's result arrives. The final assert fails if the indicator is still
        // visible after about 5 seconds.
        for (int i = 0; i < 500 && backup.isProgressVisible(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(backup.isProgressVisible());
    }

    @Test
    public void aColourPickedInThePickerBecomesTheTonesColour() {
        SettingsView settings = start();
        // Clicking the tone label opens the colour picker fragment. The loop keeps the last
        // fragment and casts it, so the picker must be the last fragment the manager lists.
        settings.findViewById(R.id.toneLabel2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ColorPickerDialog picker = null;
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            picker = (ColorPickerDialog) fragment;
        }
        // Sets a colour as if the user picked it, then presses button1, the positive button, to
        // confirm it. The stored value is the hex string without alpha, and the swatch shows the
        // full ARGB colour.
        picker.onColorChanged(0xFF123456);
        picker.getDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("#123456", locator.getToneColor2(context));
        assertEquals(0xFF123456, ((ColorDrawable) settings.findViewById(R.id.toneColor2).getBackground()).getColor());
    }

    @Test
    public void theOptionsSwitchTheHskVersion() {
        SettingsView settings = start();
        // The new HSK version is the starting value, and the first options item is expected to
        // turn it off.
        assertTrue(GameConfig.Companion.isNewHskVersion());
        tap(settings, R.id.optionsButton);
        clickDialogItem(0);
        assertFalse(GameConfig.Companion.isNewHskVersion());
    }

    @Test
    public void theInfoRowOpensTheInformationScreens() {
        SettingsView settings = start();
        tap(settings, R.id.infoButton);
        // Info item 1 opens HelpView. Item 3 starts an activity that carries the
        // KEY_HSK_V3_INFORMATION extra.
        clickDialogItem(1);
        assertEquals(HelpView.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        tap(settings, R.id.infoButton);
        clickDialogItem(3);
        assertTrue(shadowOf(settings).getNextStartedActivity().hasExtra("KEY_HSK_V3_INFORMATION"));
    }

    @Test
    public void showingTheTutorialsAgainRestartsAtTheHomeScreen() {
        // Marks the main tutorial as shown first, so the final check proves the reset made it due
        // again.
        locator.setMainTutorialShown(context);
        SettingsView settings = start();
        tap(settings, R.id.tutorialButton);
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeView.class.getName(), home.getComponent().getClassName());
        // The home intent clears the task, so the app restarts at the home screen with nothing
        // behind it, and the settings screen finishes.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(settings.isFinishing());
        assertTrue(locator.shouldShowTutorial(context, "TUTORIAL_MAIN_ACTIVITY"));
    }

    @Test
    public void theSuperUserPanelOpensBackupAndResetsTheData() {
        SettingsView settings = start();
        // The panel starts hidden. Unlocking it takes info item 0, the redeem button pressed twice
        // with the code entered in between, and confirmation of the dialog that follows.
        assertFalse(settings.findViewById(R.id.superUserPanel).isShown());
        tap(settings, R.id.infoButton);
        clickDialogItem(0);
        InfoView about = Robolectric.buildActivity(InfoView.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        about.findViewById(R.id.redeemButton).performClick();
        ((TextView) about.findViewById(R.id.codeInput)).setText("5467");
        about.findViewById(R.id.redeemButton).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // isShown is true only when the panel and every ancestor are visible.
        assertTrue(settings.findViewById(R.id.superUserPanel).isShown());
        tap(settings, R.id.backupButton);
        assertEquals(BackupView.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        // Marks a character complete so the reset has something to clear. The reset must toast and
        // clear it, and the super-user button then hides the panel again.
        locator.setCharacterCompleted(context, "Tono", 1);
        tap(settings, R.id.resetButton);
        assertEquals("Progress reset", ShadowToast.getTextOfLatestToast());
        assertFalse(locator.isCharacterCompleted(context, "Tono", 1));
        tap(settings, R.id.superUserButton);
        assertFalse(settings.findViewById(R.id.superUserPanel).isShown());
    }

    @Test
    public void theAnimationPreviewShowsOneAnimationAfterAnother() {
        // The title shows the current animation's asset path. Clicking the title's sibling at
        // index 1 must switch to a different animation.
        LottiePreviewActivity preview = Robolectric.buildActivity(LottiePreviewActivity.class).setup().get();
        TextView name = preview.findViewById(R.id.title);
        String first = name.getText().toString();
        assertTrue(first, first.startsWith("animations/") && first.endsWith(".json"));
        ((android.view.ViewGroup) name.getParent()).getChildAt(1).performClick();
        assertFalse(first.equals(name.getText().toString()));
    }

    @Test
    public void theAlternateHomeLeadsToTheSettings() {
        // The started intent is read from the shadow, so the settings activity itself is never
        // run.
        AlternateHomeView home = Robolectric.buildActivity(AlternateHomeView.class).setup().get();
        home.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingsView.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
