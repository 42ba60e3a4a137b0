/*
 * Backup screen that starts backup, named backup, restore and import runs through
 * ScreenMetrics.instance. It also exports the main database file or the settings preferences file
 * through BackupHelper. Each run sets a progress message, shows the progress indicator and passes
 * this activity as the result callback. onBackupSucceeded, onBackupFailed and onProgressDataLoaded
 * hide the indicator again, and the back key is refused while it shows. The click handlers are
 * static methods that take the activity explicitly; setupListeners attaches them as lambdas, and
 * it needs the binding that onCreate stores.
 */
package com.cyrodor.baselibrary.mvp.view.backup;

import helpers.BackupHelper;
import database.DatabaseHelper;
import helpers.ScreenMetrics;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import res.ColorIds;
import res.StringRes;

import databinding.BackupBinding;

import base.BaseActivity2;

import callbacks.BackupProgressView;
import callbacks.BackupResultView;

import data.AppComponentLocator;

public final class BackupView extends BaseActivity2 implements BackupResultView, BackupProgressView {

    /**
     * Set in onCreate. Any read before that goes through throwUninitializedPropertyAccessException
     * instead of yielding null.
     */
    private BackupBinding binding;

    private final void runBackup() {
        setProgressMessage(this.getString(StringRes.backupInProgress));
        showProgress();
        ScreenMetrics appSettings = ScreenMetrics.instance;
        // runImport calls this same method with the two flags swapped (true, false). Both pass
        // this activity as the callback whose result methods hide the progress indicator.
        appSettings.startBackup(this, false, true, this);
    }

    private final void runRestore() {
        setProgressMessage(this.getString(StringRes.backupInProgress));
        showProgress();
        ScreenMetrics appSettings = ScreenMetrics.instance;
        // Same progress setup as runBackup, but through the restore entry point; results arrive
        // through the same callback methods.
        appSettings.startRestore(this, false, true, this);
    }

    private final void backupWithName() {
        setProgressMessage(this.getString(StringRes.namedBackupInProgress));
        showProgress();
        ScreenMetrics appSettings = ScreenMetrics.instance;
        BackupBinding backupBinding = this.binding;
        if (backupBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            backupBinding = null;
        }
        // The name is whatever backupNameInput holds at click time, passed on as-is, empty text
        // included.
        appSettings.startNamedBackup(this, backupBinding.backupNameInput.getText().toString(), this);
    }

    private final void runImport() {
        setProgressMessage(this.getString(StringRes.backupInProgress));
        showProgress();
        ScreenMetrics appSettings = ScreenMetrics.instance;
        appSettings.startBackup(this, true, false, this);
    }

    /**
     * The file is resolved by name through getDatabasePath, so it is looked up in this app's
     * databases directory. Both export handlers pass true to exportDatabase.
     */
    private static final void exportMainDatabase(BackupView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        BackupHelper backupHelper = BackupHelper.Companion.getInstance();
        File databasePath = this$0.getDatabasePath(DatabaseHelper.instance.getDataBaseName());
        Intrinsics.checkNotNullExpressionValue(databasePath, "getDatabasePath(Database\u2026Helper.getDataBaseName())");
        backupHelper.exportDatabase(this$0, databasePath, true);
    }


    /**
     * getFilesDir().getParent() is the app's data directory, so joining shared_prefs/settings.xml
     * to it points at the preferences XML file itself.
     */
    private static final void exportPreferencesDatabase(BackupView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        BackupHelper backupHelper = BackupHelper.Companion.getInstance();
        // The preferences live in the "settings" SharedPreferences file.
        File databasePath = new File(this$0.getFilesDir().getParent(), "shared_prefs/settings.xml");
        Intrinsics.checkNotNullExpressionValue(databasePath, "getDatabasePath(PREFERENCES_DB_NAME)");
        backupHelper.exportDatabase(this$0, databasePath, true);
    }


    private static final void openRestoreDialog(BackupView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Opening the restore dialog is handed off entirely; no progress indicator is shown here.
        BackupHelper.Companion.getInstance().openRestoreDialog(this$0);
    }


    private static final void onBackupWithNameClick(BackupView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.backupWithName();
    }


    private static final void onBackupClick(BackupView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.runBackup();
    }


    private static final void onRestoreClick(BackupView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.runRestore();
    }

    private static final void createBackupTable(BackupView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        AppComponentLocator.AppSettings holder = AppComponentLocator.holder;
        // The schema has ten columns, with _id autoincrementing. dropTable is called with the same
        // table name before execSql runs this CREATE statement.
        String str = "CREATE TABLE Backup (_id integer primary key autoincrement, appId text, progressData text, progress real, progressPoints integer, progressLevel integer, playedTime integer, dataVersion integer, platform text, date integer)";
        holder.getInstance().dropTable(this$0, "Backup");
        holder.getInstance().execSql(this$0, str);
    }

    private static final void onImportClick(BackupView this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.runImport();
    }

    @Override
    public void initViews() {
        super.initViews();

        setProgressMessage(getString(StringRes.backupInProgress));
        setupToolbar(getString(StringRes.backupTitle), ColorIds.backupHeader);

    }

    @Override
    public void setupListeners() {
        super.setupListeners();

        BackupBinding backupBinding = binding;
        if (backupBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            backupBinding = null;
        }

        // Every button forwards to a static handler with this passed as this$0, and each handler
        // checks that value is non-null before use.
        backupBinding.exportDatabaseButton.setOnClickListener(view -> BackupView.exportMainDatabase(this, view));
        backupBinding.exportPreferencesButton.setOnClickListener(view -> BackupView.exportPreferencesDatabase(this, view));
        backupBinding.restoreFileButton.setOnClickListener(view -> BackupView.openRestoreDialog(this, view));
        backupBinding.namedBackupButton.setOnClickListener(view -> BackupView.onBackupWithNameClick(this, view));
        backupBinding.backupButton.setOnClickListener(view -> BackupView.onBackupClick(this, view));
        backupBinding.restoreButton.setOnClickListener(view -> BackupView.onRestoreClick(this, view));
        backupBinding.createTableButton.setOnClickListener(view -> BackupView.createBackupTable(this, view));
        backupBinding.importButton.setOnClickListener(view -> BackupView.onImportClick(this, view));

    }


    @Override
    public void onBackupSucceeded() {
        hideProgress();
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this, getString(StringRes.backupSuccess), 1).show();
    }

    @Override
    public void onBackupFailed(int resultCode) {
        int res = 0;
        hideProgress();
        // Codes 5001 to 5005 each pick a message string. Any other code returns right after hiding
        // progress, so no toast appears.
        switch (resultCode) {
            case 5001: {
                res = StringRes.backupError5001;
            }
            break;
            case 5002: {
                res = StringRes.backupError5002;
            }
            break;
            case 5003: {
                res = StringRes.backupError5003;
            }
            break;
            case 5004: {
                res = StringRes.backupError5004;
            }
            break;
            case 5005: {
                res = StringRes.backupError5003;
            }
            break;
            default: {
                return;
            }
        }
        Toast.makeText(this, getString(res), 1).show();
    }

    @Override
    public void onProgressDataLoaded(String base64ProgressData) {
        Intrinsics.checkNotNullParameter(base64ProgressData, "base64ProgressData");
        // The data must be non-null but is otherwise unused; receiving it only ends the progress
        // display.
        hideProgress();
    }

    @Override
    public void onOperationCancelled() {
    }

    @Override
    public void onBackPressed() {
        // Leaving mid-operation is blocked: while progress shows, back only displays a toast with
        // duration 0, which is LENGTH_SHORT.
        if (isProgressVisible()) {
            Toast.makeText(this, getString(StringRes.operationInProgress), 0).show();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupListeners reads this.binding and throws if it is unset, so the binding is stored
        // and shown before super.onCreate hands control to the base class.
        BackupBinding binding = BackupBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        this.binding = binding;
        if (binding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding = null;
        }
        setContentView(binding.getRoot());
        setTag(BackupView.class.getSimpleName());
        super.onCreate(savedInstanceState);
    }

}
