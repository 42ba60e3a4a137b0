/*
 * Gives the certificate screen typed handles to its name checkbox and text field, progress bar,
 * certificate image, animation, buttons and pairs of title and description labels. All are found
 * once, when inflate builds the binding. Every lookup runs against the same inflated root, so the
 * twenty fields belong to one view tree and are valid only for as long as that tree is in use.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import ui.CertificateProgressBar;

import com.cyrodor.baselibrary.R;

/** The certificate screen layout (activity_my_certificate.xml). */
public final class ActivityMyCertificateBinding {
    /**
     * The root's declared type is why inflate casts to LinearLayout; a different top element in
     * the layout file fails that cast.
     */
    private final LinearLayout root;
    public final CheckBox cbMyCertificateName;
    public final EditText txtMyCertificateName;
    /**
     * Typed as the app's CertificateProgressBar, so the layout must declare that class at this id;
     * a stock ProgressBar there makes the assignment throw ClassCastException.
     */
    public final CertificateProgressBar progressBar;
    public final ImageView imgCertificate;
    /**
     * A LottieAnimationView from the Lottie library; the binding only holds it and starts no
     * animation itself.
     */
    public final LottieAnimationView animatedView;
    public final Button btnGenerateMyCertificate;
    /**
     * Kept as a plain View, so any widget type at btnClose is accepted and callers reach only View
     * members such as setOnClickListener.
     */
    public final View btnClose;
    public final TextView lblProgressProgress;
    public final TextView lblCertificateExamsTitle;
    public final TextView lblCertificateExamsDescription;
    public final TextView lblCertificateWhatIsTitle;
    public final TextView lblCertificateWhatIsDescription;
    public final TextView lblCertificateHowToTitle;
    public final TextView lblCertificateHowToDescription;
    public final TextView lblCertificateValidityTitle;
    public final TextView lblCertificateValidityDescription;
    public final TextView lblCertificatePrivacyTitle;
    public final TextView lblCertificatePrivacyDescription;
    public final TextView lblCustomizeYourCertificateTitle;
    public final TextView lblCustomizeYourCertificateText;

    private ActivityMyCertificateBinding(LinearLayout root) {
        this.root = root;
        // The lookups are independent of one another: an id absent from the layout nulls only its
        // own field, while the other fields are still filled.
        cbMyCertificateName = root.findViewById(R.id.cbMyCertificateName);
        txtMyCertificateName = root.findViewById(R.id.txtMyCertificateName);
        progressBar = root.findViewById(R.id.progressBar);
        imgCertificate = root.findViewById(R.id.imgCertificate);
        animatedView = root.findViewById(R.id.animatedView);
        btnGenerateMyCertificate = root.findViewById(R.id.btnGenerateMyCertificate);
        btnClose = root.findViewById(R.id.btnClose);
        lblProgressProgress = root.findViewById(R.id.lblProgressProgress);
        lblCertificateExamsTitle = root.findViewById(R.id.lblCertificateExamsTitle);
        lblCertificateExamsDescription = root.findViewById(R.id.lblCertificateExamsDescription);
        lblCertificateWhatIsTitle = root.findViewById(R.id.lblCertificateWhatIsTitle);
        lblCertificateWhatIsDescription = root.findViewById(R.id.lblCertificateWhatIsDescription);
        lblCertificateHowToTitle = root.findViewById(R.id.lblCertificateHowToTitle);
        lblCertificateHowToDescription = root.findViewById(R.id.lblCertificateHowToDescription);
        lblCertificateValidityTitle = root.findViewById(R.id.lblCertificateValidityTitle);
        lblCertificateValidityDescription = root.findViewById(R.id.lblCertificateValidityDescription);
        lblCertificatePrivacyTitle = root.findViewById(R.id.lblCertificatePrivacyTitle);
        lblCertificatePrivacyDescription = root.findViewById(R.id.lblCertificatePrivacyDescription);
        lblCustomizeYourCertificateTitle = root.findViewById(R.id.lblCustomizeYourCertificateTitle);
        lblCustomizeYourCertificateText = root.findViewById(R.id.lblCustomizeYourCertificateText);
    }

    public static ActivityMyCertificateBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the returned root has no layout params from a container until
        // the caller attaches it, for example through setContentView.
        return new ActivityMyCertificateBinding((LinearLayout) inflater.inflate(R.layout.activity_my_certificate, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
