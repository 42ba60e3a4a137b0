/*
 * Builds a certificate screen that shows the user's name from the launching intent, the app name,
 * a qualification line with level, completion percentage and grade, and a month-and-year stamp,
 * then colours the labels and buttons. onCreate inflates the binding and sets it as content before
 * populateCertificate runs, because that method looks views up by id and reads the binding's
 * buttons. The share button sends an image of the certificate layout with a text and store link
 * through ShareHelper. setClickListeners and applyButtonBackgrounds are overrides that run the
 * base class behaviour first.
 */
package com.cyrodor.baselibrary.mvp.view.certificate;

import helpers.AppInfo;
import helpers.ButtonBackgroundHelper;
import helpers.CertificateInfo;
import helpers.ColorPalette;
import helpers.ScreenMetrics;
import helpers.ShareHelper;
import helpers.ThemeIconProvider;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.TextViewCompat;

import java.util.ArrayList;
import java.util.Arrays;

import time.DateFormatter;
import com.cyrodor.baselibrary.R;

import databinding.CertificateShareBinding;

import base.BaseActivity2;

import config.GameConfig;

import data.AppComponentLocator;

public final class MyCertificateShareView extends BaseActivity2 {

    /**
     * Assigned in onCreate; every method that reads it, including the click handlers, relies on
     * onCreate having run first.
     */
    private CertificateShareBinding binding;

    // Shares the certificate layout with the share text followed by the app link
    private static final void shareCertificate(MyCertificateShareView activity, View it) {
        ShareHelper shareHelper = ShareHelper.Companion.getInstance();
        LinearLayout linearLayout = activity.binding.layCertificate;
        StringBuilder sb = new StringBuilder();
        // The text and link are joined by a single space, giving "<share text> <store link>".
        sb.append(activity.getString(R.string.shareCertificateText));
        sb.append(' ');
        AppInfo.AppInfoHelper appInfoHelper = AppInfo.Companion;
        String packageName = activity.getPackageName();
        sb.append(appInfoHelper.getStoreLink(activity, packageName));
        shareHelper.shareView(activity, linearLayout, sb.toString());
    }

    private static final void onSaveGalleryClick(View it) {
    }

    private final void populateCertificate() {
        ScreenMetrics screenMetrics = ScreenMetrics.INSTANCE;
        float score = screenMetrics.getTotal(this);
        // Progress over total, scaled to a percentage: progress 30 of total 120 gives 25.0,
        // printed later as "25.00". The division is in float, so a total of zero yields Infinity
        // or NaN instead of throwing.
        float percent = (((float) screenMetrics.getProgress(this)) / score) * ((float) 100);
        AppCompatTextView lblCertificateName = (AppCompatTextView) findViewById(R.id.lblCertificateName);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            // The name label is filled and made visible (0 is View.VISIBLE) only when the extra is
            // present; otherwise it keeps the state the layout gives it.
            if (extras != null && extras.containsKey("KEY_CERTIFICATE_USERNAME")) {
                lblCertificateName.setText(extras.getString("KEY_CERTIFICATE_USERNAME"));
                lblCertificateName.setVisibility(0);
            }
        }
        String version = getString(R.string.vocabularyVersion2);
        // Starts with the version-2 label and switches to version 3 only when the locator reports
        // that version is in use.
        if (AppComponentLocator.Companion.getInstance().usesVocabularyVersion3(this)) {
            version = getString(R.string.vocabularyVersion3);
        }
        ((RelativeLayout) findViewById(R.id.layCertificateShare)).setBackgroundColor(ColorPalette.INSTANCE.getBackgroundColor(this));
        ((ImageView) findViewById(R.id.imgCertificate)).setImageResource(ThemeIconProvider.INSTANCE.getCertificateImage());
        TextView lblCertificateApp = (TextView) findViewById(R.id.lblCertificateApp);
        String string = getString(R.string.certificateApp);
        AppInfo.AppInfoHelper appInfoHelper = AppInfo.Companion;
        String packageName = getPackageName();
        // String.replace swaps every occurrence, so the prefix is removed and each "1" in the
        // template becomes the app name.
        lblCertificateApp.setText(string.replace("HSK: ", "").replace("1", appInfoHelper.getAppName(this, packageName)));
        TextView lblCertificateMessage = (TextView) findViewById(R.id.lblCertificateMessage);
        String string2 = getString(R.string.certificateMessage);
        lblCertificateMessage.setText(string2.replace("Chinesimple", ""));
        TextView lblCertificateQualification = (TextView) findViewById(R.id.lblCertificateQualification);
        // Each replace runs on the output of the previous one, so text inserted by an earlier step
        // is searched by the later ones. String.format uses the default locale, so the
        // percentage's decimal separator follows the device setting.
        String string3 = getString(R.string.certificateQualification);
        // Fill the placeholders of the qualification text: level, percentage and grade
        lblCertificateQualification.setText(string3.replace("33", AppComponentLocator.Companion.getInstance().getCertificateLevel(this)).replace("50", String.format("%.2f", Arrays.copyOf(new Object[]{Float.valueOf(percent)}, 1))).replace("A+", CertificateInfo.INSTANCE.getLevel(this) + " (" + CertificateInfo.INSTANCE.getLevelDescription(this) + " - " + version + ")"));
        TextView lblCertificateStamp = (TextView) findViewById(R.id.lblCertificateStamp);
        // Formats the certificate date as the full month name followed by the four-digit year.
        lblCertificateStamp.setText(DateFormatter.format("MMMM yyyy", AppComponentLocator.Companion.getInstance().getCertificateDate(this)));
        ArrayList results = new ArrayList<>(Arrays.asList(new TextView[]{binding.btnCertificateShare, binding.btnCertificateSaveGallery}));
        // Buttons get the button colour, the title and app name get their own colours, and the
        // remaining labels share the text colour.
        GameConfig.StyleSet selectedStyle = GameConfig.StyleSet.INSTANCE;
        setColors(results, selectedStyle.getButtonColor());
        setTextColor((TextView) findViewById(R.id.lblCertificateTitle), selectedStyle.getTitleColor());
        setTextColor(lblCertificateApp, selectedStyle.getAppNameColor());
        setColors(new ArrayList<>(Arrays.asList(new TextView[]{(TextView) findViewById(R.id.lblCertificateSignature), (TextView) findViewById(R.id.lblCertificateStamp), lblCertificateName, (TextView) findViewById(R.id.lblCertificateMessage), (TextView) findViewById(R.id.lblCertificateQualification)})), selectedStyle.getTextColor());
        // Makes the name shrink or grow uniformly between the min and max dimensions in the given
        // step; unit 0 is TypedValue.COMPLEX_UNIT_PX, which matches the pixel sizes from
        // getDimensionPixelSize.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(lblCertificateName, getResources().getDimensionPixelSize(R.dimen.certificateNameMinTextSize), getResources().getDimensionPixelSize(R.dimen.certificateNameMaxTextSize), getResources().getDimensionPixelSize(R.dimen.certificateNameTextSizeStep), 0);
    }

    @Override
    public void applyButtonBackgrounds() {
        super.applyButtonBackgrounds();
        GameConfig.FeatureFlags featureFlags = GameConfig.Companion;
        if (featureFlags.getAppId() == 4 || featureFlags.getAppId() == 24) {
            binding.btnCertificateShare.setBackgroundColor(ContextCompat.getColor(this, R.color.shareButtonBackground));
        }
        // The share button ends with a drawable background built from the share button colour.
        binding.btnCertificateShare.setBackground(ButtonBackgroundHelper.INSTANCE.createBackground(this, ContextCompat.getColor(this, R.color.shareButtonColor)));
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        // The lambda passes this activity so the static handler can reach its binding and
        // resources.
        binding.btnCertificateShare.setOnClickListener(view -> shareCertificate(this, view));
        binding.btnCertificateSaveGallery.setOnClickListener(view -> onSaveGalleryClick(view));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // populateCertificate must stay after setContentView, since findViewById only finds views
        // in the content that has been set.
        setScreenTitle(MyCertificateShareView.class.getSimpleName());
        setupToolbar();
        this.binding = CertificateShareBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
        populateCertificate();
    }
}
