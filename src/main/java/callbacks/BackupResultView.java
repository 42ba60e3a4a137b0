package callbacks;

/** Told how a backup or restore ended. */
public interface BackupResultView {
    void onBackupSucceeded();

    /** resultCode: 5001 not written, 5002 none found, 5003 unreadable, 5004 another app's, 5005 a newer version's. */
    void onBackupFailed(int resultCode);
}
