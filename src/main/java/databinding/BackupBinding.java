/*
 * Binds the backup screen: one name input and eight action views, all found by id in a single
 * inflated tree. The screen's code reads these fields to attach listeners and to read the name the
 * user typed.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.cyrodor.baselibrary.R;

/** The backup layout (backup.xml). */
public final class BackupBinding {
    private final FrameLayout root;
    public final EditText backupNameInput;
    /**
     * The action fields are typed View, not Button, so the layout may place any widget at these
     * ids; only View members such as setOnClickListener are reachable without a cast.
     */
    public final View exportDatabaseButton;
    public final View exportPreferencesButton;
    public final View restoreFileButton;
    public final View namedBackupButton;
    public final View backupButton;
    public final View restoreButton;
    public final View createTableButton;
    public final View importButton;

    private BackupBinding(FrameLayout root) {
        this.root = root;
        backupNameInput = root.findViewById(R.id.backupNameInput);
        exportDatabaseButton = root.findViewById(R.id.exportDatabaseButton);
        exportPreferencesButton = root.findViewById(R.id.exportPreferencesButton);
        restoreFileButton = root.findViewById(R.id.restoreFileButton);
        namedBackupButton = root.findViewById(R.id.namedBackupButton);
        backupButton = root.findViewById(R.id.backupButton);
        restoreButton = root.findViewById(R.id.restoreButton);
        createTableButton = root.findViewById(R.id.createTableButton);
        importButton = root.findViewById(R.id.importButton);
    }

    public static BackupBinding inflate(LayoutInflater inflater) {
        // Casts the top element to FrameLayout. If backup.xml has a different root type, this
        // throws ClassCastException before any lookup runs.
        return new BackupBinding((FrameLayout) inflater.inflate(R.layout.backup, null, false));
    }

    public FrameLayout getRoot() {
        return root;
    }
}
