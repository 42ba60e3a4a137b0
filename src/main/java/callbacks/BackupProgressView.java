package callbacks;

/** Told the data a backup holds, or that the operation was called off. */
public interface BackupProgressView {
    void onProgressDataLoaded(String base64ProgressData);

    void onOperationCancelled();
}
