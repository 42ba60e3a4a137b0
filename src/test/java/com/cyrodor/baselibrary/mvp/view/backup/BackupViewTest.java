/*
 * Robolectric tests of the backup screen. Backup, restore, named backup and import run on a worker
 * thread, showing a progress indicator until they report back. The tests tap a button and then
 * poll the progress flag while idling the main looper, until the result toast and data changes
 * have landed. Backups are JSON files in ScreenMetrics' backup directory. The tests also cover the
 * exports of the database and preferences and the table creation, which report at once.
 */
package com.cyrodor.baselibrary.mvp.view.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.cyrodor.baselibrary.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import data.AppComponentLocator;
import helpers.ScreenMetrics;

@RunWith(RobolectricTestRunner.class)
public class BackupViewTest {

    /**
     * The application context, used to locate backup files and the database and to open
     * preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The data locator whose sound, completion and reset calls set and read the state that backups
     * save and restore.
     */
    private final AppComponentLocator locator = AppComponentLocator.getInstance();

    private BackupView start() {
        return Robolectric.buildActivity(BackupView.class, new Intent(context, BackupView.class)).setup().get();
    }

    /** Taps the button and waits for the operation, which runs on a worker thread, to report back. */
    private static void run(BackupView backup, int button) throws InterruptedException {
        backup.findViewById(button).performClick();
        waitForTheEnd(backup);
    }

    /**
     * A started operation is required: the progress must be visible first. Polling then checks up
     * to 500 times, 10 ms apart (about 5 seconds), and idles the main looper each time so the
     * worker's posted result can run.
     */
    private static void waitForTheEnd(BackupView backup) throws InterruptedException {
        assertTrue(backup.isProgressVisible());
        BooleanSupplier done = () -> !backup.isProgressVisible();
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * A backup named "mine" is stored as mine.json in the backup directory; the default one is
     * backup.json.
     */
    private File backupFile(String name) {
        return new File(ScreenMetrics.INSTANCE.backupDirectory(context), name + ".json");
    }

    @Test
    public void aBackupBringsTheDataBackOnRestore() throws Exception {
        // Sound is toggled and a character marked completed so that restore has state to bring
        // back.
        locator.toggleSound(context);
        locator.setCharacterCompleted(context, "Tono", 3);
        BackupView backup = start();
        backup.findViewById(R.id.backupButton).performClick();
        // Pressing back while the backup runs is refused with a toast, and the activity does not
        // finish.
        backup.onBackPressed();
        assertEquals("An operation is in progress", ShadowToast.getTextOfLatestToast());
        assertFalse("back is blocked while it runs", backup.isFinishing());
        waitForTheEnd(backup);
        assertEquals("Backup completed", ShadowToast.getTextOfLatestToast());
        assertTrue(backupFile("backup").isFile());

        // Toggling sound again and resetting data change the state, so the restore below must be
        // what brings back sound off and the completed character.
        locator.toggleSound(context);
        locator.resetData(context);
        run(backup, R.id.restoreButton);
        assertEquals("Backup completed", ShadowToast.getTextOfLatestToast());
        assertFalse(locator.isSoundEnabled(context));
        assertTrue(locator.isCharacterCompleted(context, "Tono", 3));
    }

    @Test
    public void aNamedBackupIsRestoredFromItsFileAndImportOnlyReadsIt() throws Exception {
        locator.setCharacterCompleted(context, "Tono", 4);
        BackupView backup = start();
        ((EditText) backup.findViewById(R.id.backupNameInput)).setText("mine");
        run(backup, R.id.namedBackupButton);
        assertTrue(backupFile("mine").isFile());
        locator.resetData(context);

        // Restoring from a file lists the backups in a dialog; tapping item 0 restores it. The
        // loop waits up to about 5 seconds on the restored data itself rather than on the progress
        // flag.
        backup.findViewById(R.id.restoreFileButton).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ListView) dialog.findViewById(androidx.appcompat.R.id.select_dialog_listview)).performItemClick(null, 0, 0);
        for (int i = 0; i < 500 && !locator.isCharacterCompleted(context, "Tono", 4); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(locator.isCharacterCompleted(context, "Tono", 4));
        assertEquals("Backup completed", ShadowToast.getTextOfLatestToast());

        // Import reads the backup file but shows no toast and leaves the reset data unchanged.
        run(backup, R.id.backupButton);
        locator.resetData(context);
        int toasts = ShadowToast.shownToastCount();
        run(backup, R.id.importButton);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertFalse(locator.isCharacterCompleted(context, "Tono", 4));
    }

    @Test
    public void aMissingBrokenOrForeignBackupIsRefusedWithItsMessage() throws Exception {
        // Three failures in turn: no file, a file that is not JSON, and a real backup whose
        // package name is replaced, each with its own toast.
        BackupView backup = start();
        run(backup, R.id.restoreButton);
        assertEquals("Restore failed: no backup found", ShadowToast.getTextOfLatestToast());

        Files.write(backupFile("backup").toPath(), "{not json".getBytes(StandardCharsets.UTF_8));
        run(backup, R.id.restoreButton);
        assertEquals("Restore failed: the backup could not be read", ShadowToast.getTextOfLatestToast());

        run(backup, R.id.backupButton);
        String written = new String(Files.readAllBytes(backupFile("backup").toPath()), StandardCharsets.UTF_8);
        Files.write(backupFile("backup").toPath(), written.replace(context.getPackageName(), "other.app").getBytes(StandardCharsets.UTF_8));
        run(backup, R.id.restoreButton);
        assertEquals("Restore failed: the backup belongs to another app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theExportsCopyTheDatabaseAndThePreferencesAndTheTableIsRecreated() throws Exception {
        // Offline data is loaded first so the database file exists to export as yct3.db.
        locator.loadOfflineData(context, false);
        BackupView backup = start();
        backup.findViewById(R.id.exportDatabaseButton).performClick();
        assertTrue(new File(ScreenMetrics.INSTANCE.backupDirectory(context), "yct3.db").isFile());
        // commit writes the preference before the export copies settings.xml, which must then hold
        // sound false.
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putBoolean("sound", false).commit();
        backup.findViewById(R.id.exportPreferencesButton).performClick();
        File preferences = new File(ScreenMetrics.INSTANCE.backupDirectory(context), "settings.xml");
        assertEquals("Exported to " + preferences.getPath(), ShadowToast.getTextOfLatestToast());
        assertTrue(new String(Files.readAllBytes(preferences.toPath()), StandardCharsets.UTF_8).contains("\"sound\" value=\"false\""));

        // Creating the table, then closing the locator's database, lets a separate read-only
        // connection find a table named Backup in sqlite_master.
        backup.findViewById(R.id.createTableButton).performClick();
        locator.closeDatabase();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("yct3.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[]{"Backup"})) {
            assertEquals(1, tables.getCount());
        } finally {
            db.close();
        }
    }
}
