/*
 * Binds the exam start page's start label and back image under a LinearLayout root, found once at
 * inflation.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** The exam's start page layout (exam_start.xml). */
public final class ExamStartBinding {
    private final LinearLayout root;
    /**
     * A TextView, not a Button; a click listener still attaches to it as to any View.
     */
    public final TextView btnStartExam;
    public final ImageView btnBack;

    private ExamStartBinding(LinearLayout root) {
        this.root = root;
        btnStartExam = root.findViewById(R.id.btnStartExam);
        btnBack = root.findViewById(R.id.btnBack);
    }

    public static ExamStartBinding inflate(LayoutInflater inflater) {
        // Throws ClassCastException if exam_start.xml's top element is not a LinearLayout.
        return new ExamStartBinding((LinearLayout) inflater.inflate(R.layout.exam_start, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
