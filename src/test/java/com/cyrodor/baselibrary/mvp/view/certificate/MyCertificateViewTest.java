/*
 * Robolectric tests of the certificate screen. Exam records are stored through the locator before
 * the activity is built. The generate button is then pressed, and the test checks either the
 * dialog title it shows or the share screen it starts. That share screen is built from the started
 * intent to check the name and qualification it displays.
 */
package com.cyrodor.baselibrary.mvp.view.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import data.AppComponentLocator;
import model.SessionRecord;

@RunWith(RobolectricTestRunner.class)
public class MyCertificateViewTest {

    private static MyCertificateView start() {
        MyCertificateView certificate = Robolectric.buildActivity(MyCertificateView.class).setup().get();
        // One second of looper time lets the work posted at start-up run before the labels are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return certificate;
    }

    private static String dialogTitle() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the title of the latest dialog through the appcompat alert title id.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /** The best score of each exam level (maxima 20, 54, 104). */
    private static void examsTaken(int... scores) {
        // Levels count from 1 and scores[level - 1] belongs to that level, so passing two scores
        // stores records for levels 1 and 2 only.
        for (int level = 1; level <= scores.length; level++) {
            // The score fills two constructor slots; every other argument is the same for each
            // record.
            AppComponentLocator.getInstance().saveExamRecord(RuntimeEnvironment.getApplication(),
                    new SessionRecord(0, level, 1L, "", scores[level - 1], 0, 0, 0, scores[level - 1], 60, 0, 0));
        }
    }

    @Test
    public void withoutAllTheExamsTheCertificateIsRefused() {
        // Full marks on levels 1 and 2 give 20 + 54 = 74 of the 178 points of all three levels: 74
        // / 178 = 41.57%.
        examsTaken(20, 54);
        MyCertificateView certificate = start();
        assertEquals("Exams: 2/3", ((TextView) certificate.findViewById(R.id.lblCertificateExamsTitle)).getText().toString());
        assertEquals("Progress: 41.57%", ((TextView) certificate.findViewById(R.id.lblProgressProgress)).getText().toString());
        ((CheckBox) certificate.findViewById(R.id.cbMyCertificateName)).setChecked(true);
        certificate.findViewById(R.id.btnGenerateMyCertificate).performClick();
        // The refusal comes even with the name confirmed, because the third exam was never taken.
        assertEquals("You need at least 60% of the points and all exams passed to get the certificate.", dialogTitle());
        assertNull(shadowOf(certificate).getNextStartedActivity());
    }

    @Test
    public void withTheExamsPassedTheConfirmedNameGoesOnTheCertificate() {
        // 15 + 40 + 60 = 115 of 178 points, which is 64.61%, above the 60% needed.
        examsTaken(15, 40, 60);
        MyCertificateView certificate = start();
        ((EditText) certificate.findViewById(R.id.txtMyCertificateName)).setText("Ana Li");
        certificate.findViewById(R.id.btnGenerateMyCertificate).performClick();
        // With the name typed but the box unchecked, the first press only asks for confirmation
        // and nothing is started.
        assertEquals("Please confirm the name on your certificate.", dialogTitle());

        ((CheckBox) certificate.findViewById(R.id.cbMyCertificateName)).setChecked(true);
        certificate.findViewById(R.id.btnGenerateMyCertificate).performClick();
        Intent share = shadowOf(certificate).getNextStartedActivity();
        assertEquals(MyCertificateShareView.class.getName(), share.getComponent().getClassName());
        // The typed name reaches the share screen as an intent extra.
        assertEquals("Ana Li", share.getStringExtra("KEY_CERTIFICATE_USERNAME"));

        MyCertificateShareView shown = Robolectric.buildActivity(MyCertificateShareView.class, share).setup().get();
        assertEquals("Ana Li", ((TextView) shown.findViewById(R.id.lblCertificateName)).getText().toString());
        assertEquals("Level YCT 3, score 64.61%, grade Intermediate (General - HSK 3.0)",
                ((TextView) shown.findViewById(R.id.lblCertificateQualification)).getText().toString());
    }
}
