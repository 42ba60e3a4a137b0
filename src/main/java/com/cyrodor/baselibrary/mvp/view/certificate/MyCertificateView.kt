/*
 * Shows the user's progress toward a certificate and lets them open a share screen once the
 * requirements are met. On creation the layout binding is inflated, the base class runs its setup,
 * and updateProgressViews fills in the points percentage, progress bar, exam count and bar colour
 * from ScreenMetrics and CertificateInfo. Pressing generate reads the same points again and checks
 * the 60% threshold (or a bypass from AppComponentLocator) plus completed exams. If these hold and
 * the name checkbox is ticked, MyCertificateShareView starts; otherwise a one-button dialog
 * explains what is missing.
 */
package com.cyrodor.baselibrary.mvp.view.certificate

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import data.AppComponentLocator
import base.BaseActivity2
import config.GameConfig
import databinding.ActivityMyCertificateBinding
import dialogs.DialogHelper
import helpers.AnimationHelper
import helpers.ButtonBackgroundHelper
import helpers.CertificateInfo
import helpers.ScreenMetrics
import helpers.ThemeIconProvider
import res.ColorIds
import res.ColorRes
import res.StringRes
import res.ViewIds
import transitions.ActivityTransition

class MyCertificateView : BaseActivity2() {
    private lateinit var binding: ActivityMyCertificateBinding

    /**
     * Picks one of three outcomes. If the requirements fail, the dialog shows the requirements
     * message. If they pass but the checkbox is unchecked, it shows the name-confirmation message.
     * If they pass and the box is checked, it opens the share screen and returns before any
     * dialog.
     */
    private fun tryGenerateCertificate() {
        val maxPoints = ScreenMetrics.getMaxPoints(this)
        val earnedPoints = ScreenMetrics.getEarnedPoints(this)
        // Float division, so 45 of 75 points gives 60.0 rather than an integer truncation. With
        // maxPoints 0 the result is Infinity or NaN, and NaN fails the >= 60 comparison.
        val scorePercentage = (earnedPoints / maxPoints.toFloat()) * 100
        var textId = StringRes.certificate_requirements_not_met
        // A certificate needs at least 60% of the points (unless bypassed) and the exams requirement
        if ((AppComponentLocator.Companion.getInstance().bypassCertificateRequirements(this) ||
                    scorePercentage >= 60f)
            && CertificateInfo.areExamsCompleted(this)
        ) {

            if (binding.cbMyCertificateName.isChecked) {
                openShareScreen()
                return
            }

            textId = StringRes.certificate_name_confirmation_required
        }
        // Only the accept button is given text; the two empty strings and -1 values fill the
        // remaining button slots.
        DialogHelper.showDialog(
            this,
            this,
            getString(textId),
            getString(StringRes.accept),
            "",
            -1,
            "",
            -1
        )
    }

    private fun onGenerateClick(v: View) {
        tryGenerateCertificate()
    }

    private fun onCloseClick(v: View) {
        closeScreen()
    }

    private fun updateProgressViews() {
        val total = ScreenMetrics.getMaxPoints(this)
        val earned = ScreenMetrics.getEarnedPoints(this)
        // Uses the same formula as tryGenerateCertificate, so the percentage shown here matches
        // the one the generate check uses.
        val percentage = (earned / total.toFloat()) * 100

        binding.lblProgressProgress.text =
            getString(StringRes.progress) + ": " + String.format("%.2f", percentage) + "%"

        binding.progressBar.setMax(total)
        binding.progressBar.setProgress(earned)

        val examsCompleted = CertificateInfo.getCompletedExamsCount(this)
        binding.lblCertificateExamsTitle.text =
            getString(StringRes.exams) + ": " + examsCompleted + "/" + CertificateInfo.getTotalExamsCount()


        // The exams description is shown when no exam is completed or the points are below the
        // same 60% threshold used for generation.
        if ((examsCompleted == 0) || (percentage < 60f)) {
            binding.lblCertificateExamsDescription.visibility = View.VISIBLE
        }

        binding.progressBar.setProgressColor(
            when {
                percentage >= 60f -> ContextCompat.getColor(this, ColorRes.progress_high)
                percentage >= 30f -> ContextCompat.getColor(this, ColorRes.progress_medium)
                else -> ContextCompat.getColor(this, ColorRes.progress_low)
            }
        )
    }

    private fun openShareScreen() {
        if (canOpenScreen()) {
            val intent = Intent(this, MyCertificateShareView::class.java)
            // The username extra is added only for a non-empty name, so the share screen receives
            // no key when the field is blank.
            if (binding.txtMyCertificateName.text.toString().isNotEmpty()) {
                intent.putExtra(
                    "KEY_CERTIFICATE_USERNAME",
                    binding.txtMyCertificateName.text.toString()
                )
            }
            startActivity(intent)
            // Applied after startActivity so the transition belongs to the screen just launched.
            ActivityTransition.applyOpenTransition(this)
        }
    }

    override fun setupViews() {
        super.setupViews()
        // Only theme id 4 gets this colour call, before the background drawable is assigned on the
        // next statement.
        if (GameConfig.Companion.getThemeId() == 4) {
            binding.btnGenerateMyCertificate.setBackgroundColor(ContextCompat.getColor(this, ColorRes.progress_high))
        }
        binding.btnGenerateMyCertificate.background =
            ButtonBackgroundHelper.createBackground(this, ContextCompat.getColor(this, ColorRes.button_background))

        this.findViewById<View>(ViewIds.top_bar).visibility = View.VISIBLE
        binding.txtMyCertificateName.hint =
            getString(StringRes.certificate_name_hint) + " (" + getString(StringRes.certificate_name_hint_detail) + ")"
        setToolbar(getString(StringRes.my_certificate), ColorIds.ic_certificate)
        binding.imgCertificate.setImageResource(ThemeIconProvider.getIconRes())

        applyStyle(
            arrayListOf(
                binding.lblCertificateWhatIsTitle,
                binding.lblCertificateHowToTitle,
                binding.btnGenerateMyCertificate,
                binding.lblCertificateValidityTitle,
                binding.lblCertificatePrivacyTitle,
                binding.lblCustomizeYourCertificateTitle,
                binding.lblCertificateExamsTitle,
                binding.lblProgressProgress
            ), GameConfig.StyleSet.getTitleStyle()
        )
        applyStyle(
            arrayListOf(
                binding.lblCertificateWhatIsDescription,
                binding.lblCertificateHowToDescription,
                binding.lblCertificateValidityDescription,
                binding.lblCertificatePrivacyDescription,
                binding.lblCustomizeYourCertificateText,
                binding.lblCertificateExamsDescription,
                binding.cbMyCertificateName
            ), GameConfig.StyleSet.getBodyStyle()
        )

        AnimationHelper.startAnimation(binding.animatedView)
    }

    override fun setupListeners() {
        super.setupListeners()
        // Both handlers ignore the clicked view and just delegate.
        binding.btnGenerateMyCertificate.setOnClickListener { onGenerateClick(it) }
        binding.btnClose.setOnClickListener { onCloseClick(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setScreenName(MyCertificateView::class.java.simpleName)
        configureWindow()
        // The binding is assigned before super.onCreate, so setupViews and setupListeners can use
        // it if the base class calls them from there.
        binding = ActivityMyCertificateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, once the content view and base setup are in place.
        updateProgressViews()
    }
}
