/*
 * Binds the exam report screen: its report text, its action and result labels and its exit image,
 * all found under a ScrollView root.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** The exam report layout (exam_finish.xml). */
public final class ExamFinishBinding {
    /**
     * A ScrollView has a single direct child, so the four views sit deeper inside that child and
     * are reached through findViewById's recursive search.
     */
    private final ScrollView root;
    public final TextView lblExaminationReportText;
    public final TextView btnAction;
    public final TextView lblExamResult3;
    public final ImageView exitButton;

    private ExamFinishBinding(ScrollView root) {
        this.root = root;
        lblExaminationReportText = root.findViewById(R.id.lblExaminationReportText);
        // btnAction is a TextView, not a Button; a click listener still attaches to it as to any
        // View.
        btnAction = root.findViewById(R.id.btnAction);
        lblExamResult3 = root.findViewById(R.id.lblExamResult3);
        exitButton = root.findViewById(R.id.exitButton);
    }

    public static ExamFinishBinding inflate(LayoutInflater inflater) {
        return new ExamFinishBinding((ScrollView) inflater.inflate(R.layout.exam_finish, null, false));
    }

    public ScrollView getRoot() {
        return root;
    }
}
