/*
 * Holds the certificate-share layout's certificate container and its share and save-to-gallery
 * controls, resolved by id right after inflation.
 */
package databinding;

import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

/** The certificate to share layout (certificate_share.xml). */
public final class CertificateShareBinding {
    private final LinearLayout root;
    /**
     * A nested LinearLayout found by id, distinct from root, so it covers only the subtree
     * declared under layCertificate and not the buttons beside it.
     */
    public final LinearLayout layCertificate;
    public final TextView btnCertificateShare;
    public final TextView btnCertificateSaveGallery;

    private CertificateShareBinding(LinearLayout root) {
        this.root = root;
        layCertificate = root.findViewById(R.id.layCertificate);
        btnCertificateShare = root.findViewById(R.id.btnCertificateShare);
        btnCertificateSaveGallery = root.findViewById(R.id.btnCertificateSaveGallery);
    }

    public static CertificateShareBinding inflate(LayoutInflater inflater) {
        return new CertificateShareBinding((LinearLayout) inflater.inflate(R.layout.certificate_share, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
