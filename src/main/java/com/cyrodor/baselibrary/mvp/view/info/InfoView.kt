/*
 * Runs the info screen: a version line, a promo-code field, a notification prompt or token copy
 * button, eleven team member cards and animated social links. onCreate inflates InfoBinding, lets
 * the base class run, then binds the team members and social links. initViews fills the version
 * line, finds the code field and picks what the notification view shows, and setupListeners wires
 * the close and redeem buttons. Redeeming strips spaces from the input and then branches on a
 * fixed code, the premium state and PromoCodeValidator. The notification view is written by both
 * updateNotificationPrompt and fetchFirebaseToken, and a granted permission result runs the prompt
 * again.
 */
package com.cyrodor.baselibrary.mvp.view.info

import android.Manifest
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import data.AppComponentLocator
import base.BaseActivity2
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import config.GameConfig
import databinding.InfoBinding
import intents.IntentHelper
import java.util.Locale
import managers.AnalyticsTracker
import helpers.ButtonBackgroundHelper
import managers.ClipboardHelper
import helpers.PromoCodeValidator
import helpers.ShareHelper
import com.cyrodor.baselibrary.R
import styling.TextViewStyler
import text.HtmlFormatter

/**
 * Info screen with the app version, code redeeming, team members and social links.
 */
class InfoView : BaseActivity2() {

    private lateinit var binding: InfoBinding

    /**
     * Assigned in initViews and null before that, so every use goes through safe calls.
     */
    private var codeInput: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        screenName = InfoView::class.java.simpleName

        setupWindow()

        // The layout is set before super.onCreate, so the views exist when the base onCreate runs;
        // bindTeamMembers and setupSocialLinks run after it and look up those same views.
        binding = InfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        bindTeamMembers()
        setupSocialLinks()
    }

    override fun setupListeners() {
        super.setupListeners()
        // Both buttons are dereferenced straight from findViewById, so the layout must contain
        // closeButton and redeemButton.
        findViewById<Button>(R.id.closeButton).setOnClickListener { onCloseClick(it) }
        findViewById<Button>(R.id.redeemButton).setOnClickListener { onRedeemClick(it) }
    }

    private fun onRedeemClick(view: View) {
        // The redeem button label is reset on every click, whichever branch follows.
        binding.redeemCodeButton.setText(R.string.redeem)
        // Any visibility other than GONE, INVISIBLE included, counts as shown and leads to
        // submitting the content.
        if (codeInput?.visibility == View.GONE) { // First click, show the EditText
            codeInput?.visibility = View.VISIBLE
        } else { // If the EditText is already visible, check its content
            // This is true only when some text remains after the spaces are stripped. A field of
            // only spaces counts as empty.
            val clickTime = codeInput?.text.toString().replace(" ", "").length > 0

            if (clickTime) { // If not empty, handle the entered code
                val playCode = codeInput?.text.toString()
                // Example: input "AB 12 c" becomes "AB12c"; the fixed-code check uses this form,
                // while the validator, applyCode and the analytics log get it lowercased with
                // Locale.ROOT as "ab12c".
                val promoCode: String = playCode.replace(" ", "")

                // Matches only this exact stripped string and skips the premium and validator
                // checks.
                if (promoCode == "5467") { // Fixed code handled by the app component
                    AppComponentLocator.getInstance().showPrompt(this)
                } else if (!AppComponentLocator.getInstance().isPremium(this) &&
                    PromoCodeValidator.isValidCode(promoCode.lowercase(Locale.ROOT))
                ) {
                    // A valid code for a non-premium user is applied, announced with a short toast
                    // and logged, then refreshPremiumState runs so the screen reflects the new
                    // state.
                    PromoCodeValidator.applyCode(this, promoCode.lowercase(Locale.ROOT))
                    Toast.makeText(this, getString(R.string.promo_code_applied), Toast.LENGTH_SHORT).show()
                    AnalyticsTracker.getInstance().logRedeemCode(this, promoCode.lowercase(Locale.ROOT))
                    refreshPremiumState()
                } else if (AppComponentLocator.getInstance().isPremium(this) &&
                    PromoCodeValidator.isValidCode(promoCode.lowercase(Locale.ROOT))
                ) {
                    Toast.makeText(this, getString(R.string.promo_code_already_applied), Toast.LENGTH_LONG).show()
                    // The early return skips clearCode, so the entered code stays in the field.
                    return
                } else {
                    // Any other code, an invalid one included, is opened through IntentHelper as a
                    // redeem URL with the code percent-encoded by Uri.encode.
                    val redeemUrl = "https://play.google.com/redeem?code=" + Uri.encode(promoCode)
                    IntentHelper.openUrl(this, redeemUrl)
                }
                // Reached after the fixed-code, applied and URL branches, and empties the field
                // for the next entry.
                clearCode()
            } else { // If empty, show a hint
                // Nothing is submitted or cleared here; only the hint color changes, to
                // hint_error.
                codeInput?.setHintTextColor(ContextCompat.getColor(this, R.color.hint_error))
            }
        }
    }

    /**
     * Shows the notification permission prompt or the token copy button.
     */
    private fun updateNotificationPrompt() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // go straight to the token button.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val needsRequest = requestPermissionsIfNeeded(arrayOf(Manifest.permission.POST_NOTIFICATIONS))

            // When requestPermissionsIfNeeded returns false, the view shows the
            // enable-notifications text and opens notification settings on click; when it returns
            // true, the token button is shown instead.
            if (!needsRequest) {
                val permissionInfo: TextView = findViewById(R.id.notificationInfo)
                permissionInfo.setText(getString(R.string.enable_notifications))
                permissionInfo.setVisibility(View.VISIBLE)
                permissionInfo.setOnClickListener { view ->
                    onNotificationSettingsClick(view)
                }
            } else {
                fetchFirebaseToken()
            }
        } else {
            fetchFirebaseToken()
        }
    }

    /**
     * Shows a button that copies the notification token, if there is one.
     */
    private fun fetchFirebaseToken() {
        val fcmToken: String? = AppComponentLocator.getInstance().getNotificationToken(this)

        // A null or empty token leaves the notificationInfo view as it was.
        if (fcmToken != null && fcmToken.length > 0) {
            // This is the same view the permission prompt uses, so the new click listener replaces
            // the settings one.
            val copyButton: TextView = findViewById(R.id.notificationInfo)
            copyButton.text = getString(R.string.copy_notification_token)
            copyButton.visibility = View.VISIBLE

            // Handle Copy Button Click
            copyButton.setOnClickListener { view ->
                onCopyClick(fcmToken, copyButton, view)
            }
        }
    }

    private fun onNotificationSettingsClick(view: View?) {
        openNotificationSettings()
    }

    private fun onCopyClick(tokenText: String, copyButton: TextView, view: View?) {
        // Copies the token captured when the button was set up, then shows that token as the
        // button text; later clicks copy the same value again.
        ClipboardHelper.getInstance().copyText(this, tokenText)

        // Show the copied token on the button
        copyButton.text = tokenText
    }

    override fun initViews() {
        super.initViews()
        this.setToolbarTitle(getString(R.string.info_title), R.drawable.ic_info)

        var status = ""

        // The " PRO" suffix is added only for pro builds whose app_name does not already contain
        // "PRO", so such a name does not get it twice.
        if (GameConfig.isPro()) {
            val userPlanStatus: String = getString(R.string.app_name)
            if (!userPlanStatus.contains("PRO")) {
                status = " PRO"
            }
        }

        val codeSend: ImageView = findViewById(R.id.codeSend)
        val codeClear: ImageView = findViewById(R.id.codeClear)
        val tagSupport: TextView = findViewById(R.id.tagSupport)

        // codeInput is assigned only here, so the redeem click depends on initViews having run.
        this.codeInput = findViewById(R.id.codeInput)
        // Example: for app_name "Quiz" in a pro build, the line reads "<version_label> Quiz PRO -
        // <versionName> (Build <versionCode>)".
        tagSupport.setText(
            getString(R.string.version_label) + " " + getString(R.string.app_name) +
                    status + " - " +
                    GameConfig.getVersionName() + " (Build " + GameConfig.getVersionCode() + ")"
        )

        // Show the notification prompt or the token copy button
        updateNotificationPrompt()

        codeSend.setColorFilter(ContextCompat.getColor(this, R.color.primary))
        codeClear.setColorFilter(ContextCompat.getColor(this, R.color.primary))

        // Apply the backgrounds to the buttons
        binding.redeemCodeButton.setBackground(ButtonBackgroundHelper.createBackground(this, ContextCompat.getColor(this, R.color.primary)))
        binding.closeButton.setBackground(ButtonBackgroundHelper.createBackground(this, ContextCompat.getColor(this, R.color.secondary)))

        // The array is typed TextView?, so a missing id is stored as null; each entry gets the
        // typeface from GameConfig.Fonts.
        TextViewStyler.applyFontToAll(
            arrayOf<TextView?>(
                findViewById(R.id.infoHeader),
                tagSupport,
                findViewById(R.id.infoText1),
                findViewById(R.id.infoText2),
                findViewById(R.id.infoText3),
                findViewById(R.id.infoText4),
                findViewById(R.id.infoText5),
                findViewById(R.id.infoText6),
                findViewById(R.id.infoText7),
                findViewById(R.id.teamHeader),
                findViewById(R.id.socialText1),
                findViewById(R.id.socialText2),
                findViewById(R.id.socialText3),
                findViewById(R.id.redeemButton),
                findViewById(R.id.closeButton),
                codeInput
            ),
            GameConfig.Fonts.getTypeface()
        )
    }

    private fun onCloseClick(view: View?) {
        // closeActivity comes from the base class, and the view argument is not used.
        closeActivity()
    }

    private fun setupSocialLinks() {
        // Configure the styler for TextViews
        TextViewStyler.applyFont(binding.headerText, GameConfig.Fonts.getTypeface())

        // 1) Build a small array of lottie views
        val lottieViews = arrayOf<LottieAnimationView>(
            binding.telegramAnimation, binding.instagramAnimation, binding.linkedinAnimation, binding.bloggerAnimation
        )

        // 2) Get all LottieAnimationViews from the array and start the animations
        val lottieAnimationViews = listOf(*lottieViews)
        // Each of the four views gets its own JSON asset before the loop below starts playback, so
        // an animation is set when playAnimation runs.
        binding.telegramAnimation.setAnimation("animations/social/telegram.json")
        binding.instagramAnimation.setAnimation("animations/social/instagram.json")
        binding.linkedinAnimation.setAnimation("animations/social/linkedin.json")
        binding.bloggerAnimation.setAnimation("animations/social/blogger.json")

        // Every view is made visible and loops without end through LottieDrawable.INFINITE.
        for (lottieView: LottieAnimationView? in lottieAnimationViews) {
            lottieView?.visibility = View.VISIBLE
            lottieView?.repeatCount = LottieDrawable.INFINITE
            lottieView?.playAnimation()
        }

        // Each click handler below forwards to a ShareHelper singleton method that takes this
        // activity.
        binding.telegramAnimation.setOnClickListener { view: View? ->
            onTelegramClick(
                view
            )
        }

        binding.instagramAnimation.setOnClickListener { view: View? ->
            onInstagramClick(
                view
            )
        }
        binding.supportButton.setOnClickListener { view: View? ->
            onSupportClick(
                view
            )
        }
        binding.shareButton.setOnClickListener { view: View? ->
            onShareAppClick(
                view
            )
        }
        binding.rateButton.setOnClickListener { view: View? ->
            onRateClick(
                view
            )
        }
        binding.feedbackButton.setOnClickListener { view: View? ->
            onFeedbackClick(
                view
            )
        }
        binding.linkedinAnimation.setOnClickListener { view: View? ->
            onLinkedinClick(
                view
            )
        }
        binding.bloggerAnimation.setOnClickListener { view: View? ->
            onBloggerClick(
                view
            )
        }
    }

    private fun onTelegramClick(view: View?) {
        ShareHelper.getInstance().openTelegram(this)
    }

    private fun onInstagramClick(view: View?) {
        ShareHelper.getInstance().openInstagram(this)
    }

    private fun onSupportClick(view: View?) {
        ShareHelper.getInstance().openSupport(this)
    }

    private fun onShareAppClick(view: View?) {
        ShareHelper.getInstance().shareApp(this)
    }

    private fun onRateClick(view: View?) {
        ShareHelper.getInstance().openRating(this)
    }

    private fun onFeedbackClick(view: View?) {
        ShareHelper.getInstance().openFeedback(this)
    }

    private fun onLinkedinClick(view: View?) {
        ShareHelper.getInstance().openLinkedin(this)
    }

    private fun onBloggerClick(view: View?) {
        ShareHelper.getInstance().openBlogger(this)
    }

    /**
     * Populates the team member views with their image and text.
     */
    private fun bindTeamMembers() {
        // Each call looks up a separate card, and bindTeamMember searches inside that card, so the
        // shared teamMemberImage and teamMemberText ids resolve per card.
        bindTeamMember(findViewById(R.id.viewTeamMember1), R.drawable.team_member_1, R.string.team_member_1_info)
        bindTeamMember(findViewById(R.id.viewTeamMember2), R.drawable.team_member_2, R.string.team_member_2_info)
        bindTeamMember(findViewById(R.id.viewTeamMember3), R.drawable.team_member_3, R.string.team_member_3_info)
        bindTeamMember(findViewById(R.id.viewTeamMember4), R.drawable.team_member_4, R.string.team_member_4_info)
        bindTeamMember(findViewById(R.id.viewTeamMember5), R.drawable.team_member_5, R.string.team_member_5_info)
        bindTeamMember(findViewById(R.id.viewTeamMember6), R.drawable.team_member_6, R.string.team_member_6_info)
        bindTeamMember(findViewById(R.id.viewTeamMember7), R.drawable.team_member_7, R.string.team_member_7_info)
        bindTeamMember(findViewById(R.id.viewTeamMember8), R.drawable.team_member_8, R.string.team_member_8_info)
        bindTeamMember(findViewById(R.id.viewTeamMember9), R.drawable.team_member_9, R.string.team_member_9_info)
        bindTeamMember(findViewById(R.id.viewTeamMember10), R.drawable.team_member_10, R.string.team_member_10_info)
        bindTeamMember(findViewById(R.id.viewTeamMember11), R.drawable.team_member_11, R.string.team_member_11_info)
    }

    private fun bindTeamMember(itemView: View, drawableRes: Int, textRes: Int) {
        val teamMemberView: ImageView = itemView.findViewById(R.id.teamMemberImage)
        teamMemberView.setImageResource(drawableRes)

        val teamMemberTag: TextView = itemView.findViewById(R.id.teamMemberText)
        // The text resource is rendered by HtmlFormatter before the font is applied.
        HtmlFormatter.setHtmlText(teamMemberTag, textRes)
        TextViewStyler.applyFont(teamMemberTag, GameConfig.Fonts.getTypeface())
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only request code 1042 is handled, and the prompt is rebuilt only when the result array
        // is non-empty and its first entry is granted, so a denial or an empty result changes
        // nothing.
        if (requestCode == 1042) {
            if ((grantResults.size != 0) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateNotificationPrompt()
            }
        }
    }
}
