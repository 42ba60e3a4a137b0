/*
 * Gives the exam menu typed access to three parallel rows, named easy, medium and hard. The label,
 * locked text and icon of each row follow those names, while the high-score labels use basic,
 * intermediate and advanced. Every field is resolved once in the constructor, so a caller can read
 * any of them as soon as inflate returns and drive one row by taking its four views.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** The exam menu layout (exam_menu.xml). */
public final class ExamMenuBinding {
    /**
     * Every field below is found under this root, so the fields are only as current as the tree
     * inflate produced.
     */
    private final LinearLayout root;
    /**
     * Three groups of three labels, in easy, medium, hard order. The high-score labels name the
     * same three rows differently, so code mapping a level to its views must pair Easy with Basic,
     * Medium with Intermediate and Hard with Advanced.
     */
    public final TextView lblExamEasy;
    public final TextView lblExamMedium;
    public final TextView lblExamHard;
    public final TextView lblHighScoreBasic;
    public final TextView lblHighScoreIntermediate;
    public final TextView lblHighScoreAdvanced;
    public final TextView lblExamEasyLockedText;
    public final TextView lblExamMediumLockedText;
    public final TextView lblExamHardLockedText;
    /**
     * The three icons complete each row; nothing here links an icon to its labels except the
     * matching name.
     */
    public final ImageView imgExamEasy;
    public final ImageView imgExamMedium;
    public final ImageView imgExamHard;

    /**
     * Twelve independent lookups, so their order does not matter, and one missing id leaves only
     * its own field null.
     */
    private ExamMenuBinding(LinearLayout root) {
        this.root = root;
        lblExamEasy = root.findViewById(R.id.lblExamEasy);
        lblExamMedium = root.findViewById(R.id.lblExamMedium);
        lblExamHard = root.findViewById(R.id.lblExamHard);
        lblHighScoreBasic = root.findViewById(R.id.lblHighScoreBasic);
        lblHighScoreIntermediate = root.findViewById(R.id.lblHighScoreIntermediate);
        lblHighScoreAdvanced = root.findViewById(R.id.lblHighScoreAdvanced);
        lblExamEasyLockedText = root.findViewById(R.id.lblExamEasyLockedText);
        lblExamMediumLockedText = root.findViewById(R.id.lblExamMediumLockedText);
        lblExamHardLockedText = root.findViewById(R.id.lblExamHardLockedText);
        imgExamEasy = root.findViewById(R.id.imgExamEasy);
        imgExamMedium = root.findViewById(R.id.imgExamMedium);
        imgExamHard = root.findViewById(R.id.imgExamHard);
    }

    public static ExamMenuBinding inflate(LayoutInflater inflater) {
        return new ExamMenuBinding((LinearLayout) inflater.inflate(R.layout.exam_menu, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
