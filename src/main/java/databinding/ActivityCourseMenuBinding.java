/*
 * Wraps the inflated course menu and resolves its ten labels and ten icons once, in the
 * constructor, into public final fields that callers read directly. The only way to get an
 * instance is inflate, after which the caller attaches getRoot() to a window or parent. The fields
 * keep the views found at that moment.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** View binding of layout/activity_course_menu.xml. The extra row, divider and footer are in other layout variants only: null here. */
public final class ActivityCourseMenuBinding {
    /**
     * Private and returned by getRoot, so the LinearLayout type fixes what the layout file's top
     * element must be.
     */
    private final LinearLayout root;
    public final TextView lblLessons;
    public final TextView lblProgress;
    public final TextView lblFails;
    public final TextView lblAchievements;
    public final TextView lblExams;
    public final TextView lblHskProgress;
    public final TextView lblMyLists;
    public final TextView lblHskInformationPage;
    public final TextView lblMyCertificate;
    public final TextView lblNextLevel;
    public final ImageView imgLessons;
    public final ImageView imgProgress;
    public final ImageView imgFails;
    public final ImageView imgAchievements;
    public final ImageView imgExams;
    public final ImageView imgHskProgress;
    public final ImageView imgMyLists;
    public final ImageView imgHskInformationPage;
    public final ImageView imgMyCertificate;
    public final ImageView imgNextLevel;
    /**
     * The constructor assigns these three null and never looks them up, so from this class they
     * are always null and every caller must check before use.
     */
    public final View extraRow;
    public final View extraDivider;
    public final View extraFooter;

    /**
     * Each lookup searches the whole tree under root. An id missing from this layout leaves its
     * field null instead of failing here, so the error shows up later as a NullPointerException at
     * the caller.
     */
    private ActivityCourseMenuBinding(LinearLayout root) {
        this.root = root;
        lblLessons = root.findViewById(R.id.lblLessons);
        lblProgress = root.findViewById(R.id.lblProgress);
        lblFails = root.findViewById(R.id.lblFails);
        lblAchievements = root.findViewById(R.id.lblAchievements);
        lblExams = root.findViewById(R.id.lblExams);
        lblHskProgress = root.findViewById(R.id.lblHskProgress);
        lblMyLists = root.findViewById(R.id.lblMyLists);
        lblHskInformationPage = root.findViewById(R.id.lblHskInformationPage);
        lblMyCertificate = root.findViewById(R.id.lblMyCertificate);
        lblNextLevel = root.findViewById(R.id.lblNextLevel);
        imgLessons = root.findViewById(R.id.imgLessons);
        imgProgress = root.findViewById(R.id.imgProgress);
        imgFails = root.findViewById(R.id.imgFails);
        imgAchievements = root.findViewById(R.id.imgAchievements);
        imgExams = root.findViewById(R.id.imgExams);
        imgHskProgress = root.findViewById(R.id.imgHskProgress);
        imgMyLists = root.findViewById(R.id.imgMyLists);
        imgHskInformationPage = root.findViewById(R.id.imgHskInformationPage);
        imgMyCertificate = root.findViewById(R.id.imgMyCertificate);
        imgNextLevel = root.findViewById(R.id.imgNextLevel);
        extraRow = null;
        extraDivider = null;
        extraFooter = null;
    }

    public static ActivityCourseMenuBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, inflate returns the top element itself,
        // unattached. Its layout_ attributes get no parent params until the caller adds it. The
        // cast throws ClassCastException if that element is not a LinearLayout.
        return new ActivityCourseMenuBinding((LinearLayout) inflater.inflate(R.layout.activity_course_menu, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
