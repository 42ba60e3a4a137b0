/*
 * Shows the app's stored settings as a screen of rows and lets the user change them. Each row gets
 * its text and background from an update method that reads the stored value through
 * AppComponentLocator. Most click handlers first write the change through AppComponentLocator and
 * then call the matching update method, so the row shows what was stored, not what was clicked.
 * onCreate builds the binding before super.onCreate, initViews paints every row, initListeners
 * attaches the row handlers, and onSettingsChanged repaints everything. Tone colours go through a
 * picker whose result lands in onToneColorSelected, which depends on toneIndex being set by the
 * click that opened the picker.
 */
package com.cyrodor.baselibrary.mvp.view.settings

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import transitions.ActivityTransition
import base.BaseActivity2
import base.DialogLauncher
import com.cyrodor.baselibrary.mvp.view.backup.BackupView
import com.cyrodor.baselibrary.mvp.view.home.HomeView
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import config.GameConfig
import helpers.Analytics
import helpers.AppInfo
import core.ThemeMode
import data.AppComponentLocator
import databinding.SettingsBinding
import textprocessing.TextProcessor
import java.util.Locale
import launcher.AlternateHomeView
import listener.ErrorListener
import listener.RestartListener
import picker.ToneColorListener
import presenter.SettingsPresenter
import res.ColorIds
import res.StringRes
import res.ViewIds
import styling.TextViewStyler

/**
 * The activity is its own listener for three callbacks. ToneColorListener brings the picker
 * results to onToneColorSelected and onPickerDismissed. RestartListener drives onRestartRequested,
 * and ErrorListener drives onActionFailed.
 */
class SettingsView : BaseActivity2(), ToneColorListener, RestartListener, ErrorListener {

    /**
     * Assigned in onCreate before super.onCreate. Kotlin throws
     * UninitializedPropertyAccessException if a lateinit property is read before it is assigned,
     * so every update method, initViews and initListeners must run only after that assignment.
     */
    private lateinit var binding: SettingsBinding
    /**
     * Which of the five tone colours the open picker is editing, from 1 to 5. Every tone label and
     * swatch click writes it just before opening the picker. onToneColorSelected reads it later to
     * choose which setter gets the new colour. It starts at 1.
     */
    private var toneIndex: Int = 1
    /**
     * Gate for openBackupScreen: the backup screen opens only while this is 1. It starts at 1, and
     * no method here assigns it.
     */
    private var backupMode: Int = 1

    /**
     * The only response to a failed action is a short toast; nothing is retried or undone here.
     */
    override fun onActionFailed() {
        Toast.makeText(this, getString(StringRes.actionFailed), Toast.LENGTH_SHORT).show()
    }

    /**
     * The home activity is picked by AppInfo.isAlternateMode, so a restart lands on the same
     * variant of the app that is running now.
     */
    override fun onRestartRequested() {
        val intent = if (AppInfo.isAlternateMode()) {
            Intent(this, AlternateHomeView::class.java)
        } else {
            Intent(this, HomeView::class.java)
        }
        // NEW_TASK combined with CLEAR_TASK removes every activity already in the task, this one
        // included. The chosen home screen becomes the new root, and Back cannot return to
        // settings.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
        // The exit transition comes after finish, so it animates this activity's departure rather
        // than the new screen's arrival.
        ActivityTransition.animateExit(this)
    }

    /**
     * Each on/off row follows the same pattern: read one boolean, pass the on colour id first to
     * switchBackground when it is true and the off id first when it is false, then set the label.
     * This row builds its label from the localised title plus a hard-coded English " on" or "
     * off", which is why SetTextI18n is suppressed.
     */
    @SuppressLint("SetTextI18n")
    private fun updateOnOffLabel() {
        val isOn = AppComponentLocator.getInstance().isFeatureEnabled(this)
        if (isOn) {
            switchBackground(binding.featureButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.featureButton.text = this.resources.getString(StringRes.featureTitle) + " on"
        } else {
            switchBackground(binding.featureButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.featureButton.text = this.resources.getString(StringRes.featureTitle) + " off"
        }
    }

    /**
     * Same pattern for the debug flag, except that each state has its own resource string rather
     * than an appended suffix.
     */
    @SuppressLint("SetTextI18n")
    private fun updateDebugLabel() {
        val isOn = AppComponentLocator.getInstance().isDebugEnabled(this)
        if (isOn) {
            switchBackground(binding.debugButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.debugButton.text = this.resources.getString(StringRes.debugOn)
        } else {
            switchBackground(binding.debugButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.debugButton.text = this.resources.getString(StringRes.debugOff)
        }
    }

    /**
     * On API 33 and above, if POST_NOTIFICATIONS is missing, the row shows the off text and
     * background and returns before the stored preference is read. So a stored "on" still displays
     * as off while the permission is absent. This branch calls setBackgroundResource directly
     * instead of switchBackground.
     */
    @SuppressLint("SetTextI18n")
    private fun updateNotificationLabel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !hasPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS))) {
            binding.notificationsButton.text = this.resources.getString(StringRes.notificationsOff)
            binding.notificationsButton.setBackgroundResource(ColorIds.buttonOff)
            return
        }
        // This point is reached only below API 33, or on API 33 and above with the permission
        // granted.
        val isOn = AppComponentLocator.getInstance().areNotificationsEnabled(this)
        if (isOn) {
            switchBackground(binding.notificationsButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.notificationsButton.text = this.resources.getString(StringRes.notificationsOn)
        } else {
            switchBackground(binding.notificationsButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.notificationsButton.text = this.resources.getString(StringRes.notificationsOff)
        }
    }

    /**
     * Same on/off pattern for the animation flag. In alternate mode the row is hidden, but this
     * method still sets its text.
     */
    @SuppressLint("SetTextI18n")
    private fun updateAnimationLabel() {
        val enabled = AppComponentLocator.getInstance().isAnimationEnabled(this)
        if (enabled) {
            switchBackground(binding.animationButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.animationButton.text = this.resources.getString(StringRes.animationOn)
        } else {
            switchBackground(binding.animationButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.animationButton.text = this.resources.getString(StringRes.animationOff)
        }
    }

    /**
     * Same on/off pattern for sound. The sound row is never hidden by initViews.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSoundLabel() {
        val isOn = AppComponentLocator.getInstance().isSoundEnabled(this)
        if (isOn) {
            switchBackground(binding.soundButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.soundButton.text = this.resources.getString(StringRes.soundOn)
        } else {
            switchBackground(binding.soundButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.soundButton.text = this.resources.getString(StringRes.soundOff)
        }
    }

    /**
     * If the device reports no vibrator, the row is hidden and the stored preference is not read.
     * Nothing in this class makes the row visible again later.
     */
    @SuppressLint("SetTextI18n")
    private fun updateVibrationLabel() {
        // The service is cast straight to Vibrator with no null check before hasVibrator is
        // called.
        val hasVibrator = (getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).hasVibrator()
        if (hasVibrator) {
            if (AppComponentLocator.getInstance().isVibrationEnabled(this)) {
                switchBackground(binding.vibrationButton, ColorIds.buttonOn, ColorIds.buttonOff)
                binding.vibrationButton.text = this.resources.getString(StringRes.vibrationOn)
            } else {
                switchBackground(binding.vibrationButton, ColorIds.buttonOff, ColorIds.buttonOn)
                binding.vibrationButton.text = this.resources.getString(StringRes.vibrationOff)
            }
        } else {
            binding.vibrationButton.visibility = View.GONE
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateReduceMotionLabel() {
        val enabled = AppComponentLocator.getInstance().isReduceMotionEnabled(this)
        if (enabled) {
            switchBackground(binding.reduceMotionButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.reduceMotionButton.text = this.resources.getString(StringRes.reduceMotionOn)
        } else {
            switchBackground(binding.reduceMotionButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.reduceMotionButton.text = this.resources.getString(StringRes.reduceMotionOff)
        }
    }

    /**
     * Only the background colours are reversed here; the text still follows the preference, so an
     * enabled preference shows the highContrastOn string.
     */
    @SuppressLint("SetTextI18n")
    private fun updateHighContrastLabel() {
        // The "on" look is shown while the preference is off
        val enabled = AppComponentLocator.getInstance().isHighContrastEnabled(this)
        if (enabled) {
            switchBackground(binding.contrastButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.contrastButton.text = this.resources.getString(StringRes.highContrastOn)
        } else {
            switchBackground(binding.contrastButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.contrastButton.text = this.resources.getString(StringRes.highContrastOff)
        }
    }

    /**
     * Same on/off pattern for the keep-screen flag.
     */
    @SuppressLint("SetTextI18n")
    private fun updateKeepScreenLabel() {
        val enabled = AppComponentLocator.getInstance().isKeepScreenEnabled(this)
        if (enabled) {
            switchBackground(binding.keepScreenButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.keepScreenButton.text = this.resources.getString(StringRes.keepScreenOn)
        } else {
            switchBackground(binding.keepScreenButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.keepScreenButton.text = this.resources.getString(StringRes.keepScreenOff)
        }
    }

    /**
     * Same on/off pattern for the language option. The row is hidden in alternate mode.
     */
    @SuppressLint("SetTextI18n")
    private fun updateLanguageLabel() {
        val isOn = AppComponentLocator.getInstance().isLanguageOptionEnabled(this)
        if (isOn) {
            switchBackground(binding.languageButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.languageButton.text = this.resources.getString(StringRes.languageOptionOn)
        } else {
            switchBackground(binding.languageButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.languageButton.text = this.resources.getString(StringRes.languageOptionOff)
        }
    }

    /**
     * Same on/off pattern for haptic feedback.
     */
    @SuppressLint("SetTextI18n")
    private fun updateHapticLabel() {
        val enabled = AppComponentLocator.getInstance().isHapticEnabled(this)
        if (enabled) {
            switchBackground(binding.hapticButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.hapticButton.text = this.resources.getString(StringRes.hapticOn)
        } else {
            switchBackground(binding.hapticButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.hapticButton.text = this.resources.getString(StringRes.hapticOff)
        }
    }

    /**
     * Same on/off pattern for the timer. The row is hidden in alternate mode.
     */
    @SuppressLint("SetTextI18n")
    private fun updateTimerLabel() {
        val isOn = AppComponentLocator.getInstance().isTimerEnabled(this)
        if (isOn) {
            switchBackground(binding.timerButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.timerButton.text = this.resources.getString(StringRes.timerOn)
        } else {
            switchBackground(binding.timerButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.timerButton.text = this.resources.getString(StringRes.timerOff)
        }
    }

    /**
     * Same on/off pattern for the auto option. The row is hidden in alternate mode.
     */
    @SuppressLint("SetTextI18n")
    private fun updateAutoLabel() {
        val isOn = AppComponentLocator.getInstance().isAutoEnabled(this)
        if (isOn) {
            switchBackground(binding.autoButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.autoButton.text = this.resources.getString(StringRes.autoOn)
        } else {
            switchBackground(binding.autoButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.autoButton.text = this.resources.getString(StringRes.autoOff)
        }
    }

    /**
     * Only speeds 1, 2 and 3 have labels. Any other value leaves the text as it was, and this row
     * never changes its background. cycleSpeed decides which value comes next.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSpeedLabel() {
        val value = AppComponentLocator.getInstance().getSpeed(this)
        when (value) {
            1 -> binding.speedButton.text = getString(StringRes.speedLevel1)
            2 -> binding.speedButton.text = getString(StringRes.speedLevel2)
            3 -> binding.speedButton.text = getString(StringRes.speedLevel3)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateDeviceLabel() {
        // Same on/off pattern for the device option. The row is hidden in alternate mode.
        val isOn = AppComponentLocator.getInstance().isDeviceOptionEnabled(this)
        if (isOn) {
            switchBackground(binding.deviceButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.deviceButton.text = this.resources.getString(StringRes.deviceOptionOn)
        } else {
            switchBackground(binding.deviceButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.deviceButton.text = this.resources.getString(StringRes.deviceOptionOff)
        }
    }

    /**
     * Matches the stored float exactly against four values. 1.0f, and any value not listed, shows
     * the normal size. Example: a stored 0.75f gives the scale title, then ": ", then the
     * small-size string.
     */
    @SuppressLint("SetTextI18n")
    private fun updateScaleLabel() {
        val scale = AppComponentLocator.getInstance().getScale(this)
        when (scale) {
            0.5f -> binding.scaleButton.text = getString(StringRes.scaleTitle) + ": " + getString(StringRes.sizeVerySmall)
            0.75f -> binding.scaleButton.text = getString(StringRes.scaleTitle) + ": " + getString(StringRes.sizeSmall)
            1.25f -> binding.scaleButton.text = getString(StringRes.scaleTitle) + ": " + getString(StringRes.sizeLarge)
            1.5f -> binding.scaleButton.text = getString(StringRes.scaleTitle) + ": " + getString(StringRes.sizeVeryLarge)
            else -> binding.scaleButton.text = getString(StringRes.scaleTitle) + ": " + getString(StringRes.sizeNormal)
        }
    }

    /**
     * Uses the same five-size table as updateScaleLabel, but for the font scale. onFontScaleClick
     * only ever stores one of the five listed values.
     */
    @SuppressLint("SetTextI18n")
    private fun updateFontScaleLabel() {
        val scale = AppComponentLocator.getInstance().getFontScale(this)
        when (scale) {
            0.5f -> binding.fontScaleButton.text = getString(StringRes.fontScaleTitle) + ": " + getString(StringRes.sizeVerySmall)
            0.75f -> binding.fontScaleButton.text = getString(StringRes.fontScaleTitle) + ": " + getString(StringRes.sizeSmall)
            1.25f -> binding.fontScaleButton.text = getString(StringRes.fontScaleTitle) + ": " + getString(StringRes.sizeLarge)
            1.5f -> binding.fontScaleButton.text = getString(StringRes.fontScaleTitle) + ": " + getString(StringRes.sizeVeryLarge)
            else -> binding.fontScaleButton.text = getString(StringRes.fontScaleTitle) + ": " + getString(StringRes.sizeNormal)
        }
    }

    /**
     * Same on/off pattern for sync.
     */
    @SuppressLint("SetTextI18n")
    private fun updateSyncLabel() {
        val enabled = AppComponentLocator.getInstance().isSyncEnabled(this)
        if (enabled) {
            switchBackground(binding.syncButton, ColorIds.buttonOn, ColorIds.buttonOff)
            binding.syncButton.text = this.resources.getString(StringRes.syncOn)
        } else {
            switchBackground(binding.syncButton, ColorIds.buttonOff, ColorIds.buttonOn)
            binding.syncButton.text = this.resources.getString(StringRes.syncOff)
        }
    }

    /**
     * The tolerance is stored as a string key. "KEY_TOLERANCE_MEDIUM", and any key not matched
     * here, falls to the medium label. This includes whatever getTolerance returns before a value
     * has been set.
     */
    @SuppressLint("SetTextI18n")
    private fun updateToleranceLabel() {
        val current = AppComponentLocator.getInstance().getTolerance(this)
        when (current) {
            "KEY_TOLERANCE_LOW" -> binding.toleranceButton.text = getString(StringRes.toleranceTitle) + ": " + getString(StringRes.toleranceLow)
            "KEY_TOLERANCE_VERY_LOW" -> binding.toleranceButton.text = getString(StringRes.toleranceTitle) + ": " + getString(StringRes.toleranceVeryLow)
            "KEY_TOLERANCE_HIGH" -> binding.toleranceButton.text = getString(StringRes.toleranceTitle) + ": " + getString(StringRes.toleranceHigh)
            "KEY_TOLERANCE_VERY_HIGH" -> binding.toleranceButton.text = getString(StringRes.toleranceTitle) + ": " + getString(StringRes.toleranceVeryHigh)
            else -> binding.toleranceButton.text = getString(StringRes.toleranceTitle) + ": " + getString(StringRes.toleranceMedium)
        }
    }

    /**
     * Dispatches on the request code. 1031 is the code that requestBackupPermissions sends. Any
     * exception in either branch is printed and swallowed, so a bad result does not crash the
     * activity.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            if (requestCode == 1031) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Only the first result is checked, so the backup screen opens when
                    // WRITE_EXTERNAL_STORAGE, the first permission requested, is granted.
                    openBackupScreen()
                }
            } else if (requestCode == 1042) {
                // The isNotEmpty check keeps the index valid when the result array is empty. A
                // grant only redraws the notifications row; it does not call toggleNotifications,
                // so the stored preference stays as it was until the user taps again.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    updateNotificationLabel()
                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Runtime storage permissions are checked only on API 23 through 32. Below 23 they are granted
     * at install time; from 33 up this method opens the screen without asking.
     */
    private fun requestBackupPermissions() {
        if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Both permissions are requested together if either one is missing. The return
                // stops the screen from opening before the answer arrives. The answer comes back
                // in onRequestPermissionsResult under 1031.
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE), 1031)
                return
            }
            // Both permissions are already held, so the screen opens immediately.
            openBackupScreen()
        } else {
            openBackupScreen()
        }
    }

    /**
     * The inner Intent already names BackupView; the outer Intent is built from it.
     */
    private fun openBackupScreen() {
        if (backupMode == 1) {
            startActivity(Intent(Intent(this, BackupView::class.java)))
        }
    }

    /**
     * Called from onCreate, toggleSuperUser, onSuperUserChanged and onSettingsChanged, so it must
     * stay safe to run many times. setOnClickListener replaces any earlier listener, so repeated
     * calls leave each button with a single handler. In the non-super branch the panel is hidden,
     * but listeners attached by an earlier call remain.
     */
    fun updateSuperUserPanel() {
        val isSuper = AppComponentLocator.getInstance().isSuperUser(this)
        if (isSuper) {
            switchBackground(binding.superUserButton, ColorIds.buttonOn, ColorIds.buttonOff)
            // Lowercasing with Locale.ROOT gives the same result whatever the device language is.
            // For example, it does not apply Turkish dotted and dotless i rules.
            binding.backupButton.text = getString(StringRes.backupImport).lowercase(Locale.ROOT)
            // Paints the four option buttons from stored values before the panel becomes visible.
            updateOptionButtons()
            binding.superUserPanel.visibility = View.VISIBLE

            binding.superUserButton.setOnClickListener { view -> onReloadClick(view) }
            binding.backupButton.setOnClickListener { view -> onBackupClick(view) }
            binding.rateButton.setOnClickListener { view -> onRateClick(view) }

            binding.firstOptionButton.setOnClickListener { view -> onFirstOptionClick(view) }
            binding.secondOptionButton.setOnClickListener { view -> onSecondOptionClick(view) }
            binding.lessonsReadButton.setOnClickListener { view -> onLessonsReadClick(view) }
            binding.lessonsCompletedButton.setOnClickListener { view -> onLessonsCompletedClick(view) }
            binding.thirdOptionButton.setOnClickListener { view -> onThirdOptionClick(view) }
            binding.storiesReadButton.setOnClickListener { view -> onStoriesReadClick(view) }
            binding.fourthOptionButton.setOnClickListener { view -> onFourthOptionClick(view) }
            binding.lottiePreviewButton.setOnClickListener { view -> onLottiePreviewClick(view) }
            binding.resetButton.setOnClickListener { view -> onResetClick(view) }
        } else {
            binding.superUserPanel.visibility = View.GONE
        }
    }

    /**
     * Paints the four option buttons with setBackgroundResource. Their click handlers repaint the
     * same states through switchBackground instead, so both paths must be kept consistent when the
     * colours change.
     */
    fun updateOptionButtons() {
        val isOn1 = AppComponentLocator.getInstance().isFirstOptionEnabled(this)
        if (isOn1) {
            binding.firstOptionButton.text = getString(StringRes.firstOption) + " on"
            binding.firstOptionButton.setBackgroundResource(ColorIds.buttonOn)
        } else {
            binding.firstOptionButton.text = getString(StringRes.firstOption) + " off"
            binding.firstOptionButton.setBackgroundResource(ColorIds.buttonOff)
        }

        val isOn2 = AppComponentLocator.getInstance().isSecondOptionEnabled(this)
        if (isOn2) {
            binding.secondOptionButton.text = getString(StringRes.secondOption) + " on"
            binding.secondOptionButton.setBackgroundResource(ColorIds.buttonOn)
        } else {
            binding.secondOptionButton.text = getString(StringRes.secondOption) + " off"
            binding.secondOptionButton.setBackgroundResource(ColorIds.buttonOff)
        }

        val isOn3 = AppComponentLocator.getInstance().isThirdOptionEnabled(this)
        if (isOn3) {
            binding.thirdOptionButton.text = getString(StringRes.thirdOption) + " on"
            binding.thirdOptionButton.setBackgroundResource(ColorIds.buttonOn)
        } else {
            binding.thirdOptionButton.text = getString(StringRes.thirdOption) + " off"
            binding.thirdOptionButton.setBackgroundResource(ColorIds.buttonOff)
        }

        val isOn4 = AppComponentLocator.getInstance().isFourthOptionEnabled(this)
        if (isOn4) {
            binding.fourthOptionButton.text = getString(StringRes.fourthOption) + " on"
            binding.fourthOptionButton.setBackgroundResource(ColorIds.buttonOn)
        } else {
            binding.fourthOptionButton.text = getString(StringRes.fourthOption) + " off"
            binding.fourthOptionButton.setBackgroundResource(ColorIds.buttonOff)
        }
    }

    /**
     * Calls super first, then sets fonts, hides the rows that alternate mode does not use, and
     * paints every row from stored values. onSettingsChanged runs it again. Nothing here sets a
     * row back to VISIBLE, so a row hidden once stays hidden while this activity lives.
     */
    override fun initViews() {
        super.initViews()
        // Every listed label and button gets the typeface from GameConfig.Fonts. The tone colour
        // swatches are not in the list.
        TextViewStyler.applyFont(
            arrayOf<TextView>(
                binding.notificationsButton,
                binding.deviceButton,
                binding.contrastButton,
                binding.optionsButton,
                binding.tutorialButton,
                binding.keepScreenButton,
                binding.infoButton,
                binding.syncButton,
                binding.speedButton,
                binding.timerButton,
                binding.languageButton,
                binding.autoButton,
                binding.hapticButton,
                binding.animationButton,
                
                binding.toneLabel1,
                binding.toneLabel2,
                binding.toneLabel3,
                binding.toneLabel4,
                binding.toneLabel5,

                binding.sectionTitle1,
                binding.sectionTitle2,
                binding.sectionTitle3,
                binding.sectionTitle4,

                binding.backupButton,
                binding.superUserButton,
                binding.superUserButton,
                binding.rateButton,

                binding.firstOptionButton,
                binding.secondOptionButton,
                binding.lessonsReadButton,
                binding.lessonsCompletedButton,
                binding.thirdOptionButton,
                binding.storiesReadButton,
                binding.fourthOptionButton,
                binding.lottiePreviewButton,
                binding.featureButton,
                binding.themeButton,
                binding.resetButton,
                binding.soundButton,
                binding.toleranceButton,
                binding.debugButton,
                binding.reduceMotionButton,
                binding.vibrationButton,
                binding.scaleButton,
                binding.fontScaleButton
            ),
            GameConfig.Fonts.getTypeface()
        )
        // Nine rows are hidden in alternate mode. Their update methods below still run and set
        // text on the hidden views.
        if (AppInfo.isAlternateMode()) {
            binding.animationButton.visibility = View.GONE
            binding.languageButton.visibility = View.GONE
            binding.autoButton.visibility = View.GONE
            binding.deviceButton.visibility = View.GONE
            binding.optionsButton.visibility = View.GONE
            binding.timerButton.visibility = View.GONE
            binding.featureButton.visibility = View.GONE
            binding.toleranceButton.visibility = View.GONE
            binding.debugButton.visibility = View.GONE
        }
        // Each update method reads its own stored value on its own, so their order changes only
        // which row is painted first.
        updateHighContrastLabel()
        updateNotificationLabel()
        updateKeepScreenLabel()
        updateSyncLabel()
        updateLanguageLabel()
        updateTimerLabel()
        updateAutoLabel()
        updateHapticLabel()
        updateReduceMotionLabel()
        updateVibrationLabel()
        updateAnimationLabel()
        updateDeviceLabel()
        updateSoundLabel()
        updateDebugLabel()
        updateToleranceLabel()
        updateSpeedLabel()
        // Paints the five tone swatches from the stored hex strings. A string that
        // Color.parseColor cannot read throws out of initViews.
        applyColorBackgrounds()
        updateOnOffLabel()
        // updateThemeLabel also calls refreshTheme, so that runs every time initViews runs.
        updateThemeLabel()
        updateScaleLabel()
        updateFontScaleLabel()
        // The header title and icon, and the subtitle, are set last, after every row has been
        // painted.
        setHeader(getString(StringRes.settingsTitle), ColorIds.settingsIcon)
        setSubtitle(getString(StringRes.settingsSubtitle))
    }

    /**
     * The header view is looked up by id with findViewById rather than through the binding. Each
     * tone has two entry points, a label and a swatch, and both open the same picker. The
     * super-user panel buttons are not wired here; updateSuperUserPanel does that.
     */
    override fun initListeners() {
        setupHeader(findViewById(ViewIds.header))

        binding.toneLabel1.setOnClickListener { view -> onToneLabel1Click(view) }
        binding.toneLabel2.setOnClickListener { view -> onToneLabel2Click(view) }
        binding.toneLabel3.setOnClickListener { view -> onToneLabel3Click(view) }
        binding.toneLabel4.setOnClickListener { view -> onToneLabel4Click(view) }
        binding.toneLabel5.setOnClickListener { view -> onToneLabel5Click(view) }

        binding.toneColor1.setOnClickListener { view -> onToneSwatch1Click(view) }
        binding.toneColor2.setOnClickListener { view -> onToneSwatch2Click(view) }
        binding.toneColor3.setOnClickListener { view -> onToneSwatch3Click(view) }
        binding.toneColor4.setOnClickListener { view -> onToneSwatch4Click(view) }
        binding.toneColor5.setOnClickListener { view -> onToneSwatch5Click(view) }

        binding.notificationsButton.setOnClickListener { view -> onNotificationsToggleClick(view) }
        binding.deviceButton.setOnClickListener { view -> onDeviceToggleClick(view) }
        binding.soundButton.setOnClickListener { view -> onSoundToggleClick(view) }
        binding.debugButton.setOnClickListener { view -> onDebugToggleClick(view) }
        binding.toleranceButton.setOnClickListener { view -> onToleranceClick(view) }

        binding.scaleButton.setOnClickListener { view -> onScaleClick(view) }
        binding.fontScaleButton.setOnClickListener { view -> onFontScaleClick(view) }
        binding.contrastButton.setOnClickListener { view -> onContrastClick(view) }
        binding.keepScreenButton.setOnClickListener { view -> onKeepScreenClick(view) }

        binding.infoButton.setOnClickListener { view -> onInfoRowClick(view) }
        binding.syncButton.setOnClickListener { view -> onSyncRowClick(view) }
        binding.speedButton.setOnClickListener { view -> onSpeedRowClick(view) }
        binding.themeButton.setOnClickListener { view -> onThemeRowClick(view) }
        binding.languageButton.setOnClickListener { view -> onLanguageRowClick(view) }
        binding.timerButton.setOnClickListener { view -> onTimerRowClick(view) }
        binding.autoButton.setOnClickListener { view -> onAutoRowClick(view) }
        binding.hapticButton.setOnClickListener { view -> onHapticRowClick(view) }
        binding.reduceMotionButton.setOnClickListener { view -> onReduceMotionRowClick(view) }
        binding.vibrationButton.setOnClickListener { view -> onVibrationRowClick(view) }
        binding.animationButton.setOnClickListener { view -> onAnimationRowClick(view) }
        binding.featureButton.setOnClickListener { view -> onFeatureRowClick(view) }
        binding.optionsButton.setOnClickListener { view -> onOptionsRowClick(view) }
        binding.tutorialButton.setOnClickListener { view -> onTutorialRowClick(view) }
    }

    /**
     * The next theme mode is chosen by cycleThemeMode. The label is then read back from storage
     * rather than worked out here.
     */
    private fun onThemeRowClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().cycleThemeMode(this)
        updateThemeLabel()
    }

    /**
     * The row is shown only on API 29 and above; below that it is hidden and refreshTheme is not
     * called. LIGHT and DARK have their own strings, and any other mode shows the default text.
     */
    @SuppressLint("SetTextI18n")
    private fun updateThemeLabel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val mode = AppComponentLocator.getInstance().getThemeMode(this)
            binding.themeButton.text = when (mode) {
                ThemeMode.LIGHT -> getString(StringRes.themeLight)
                ThemeMode.DARK -> getString(StringRes.themeDark)
                else -> getString(StringRes.themeDefault)
            }
            refreshTheme()
        } else {
            binding.themeButton.visibility = View.GONE
        }
    }

    /**
     * Opens the options dialog. No row is repainted afterwards.
     */
    private fun onOptionsRowClick(view: View) {
        Analytics.trackClick(this)
        DialogLauncher.getInstance().showOptionsDialog(this)
    }

    /**
     * Toggles the keep-screen flag, then repaints its row from the stored result.
     */
    private fun onKeepScreenClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleKeepScreen(this)
        updateKeepScreenLabel()
    }

    private fun onTutorialRowClick(view: View) {
        Analytics.trackClick(this)
        DialogLauncher.getInstance().showTutorial(this, this)
    }

    /**
     * Toggles high contrast, then repaints the row, whose background colours are reversed.
     */
    private fun onContrastClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleHighContrast(this)
        updateHighContrastLabel()
    }

    /**
     * Cycles 1.0 → 1.25 → 1.5 → 0.5 → 0.75 → 1.0. The match is on exact float equality, so a
     * stored value outside the five, for example 0.9f, jumps to 1.25f on the next tap.
     */
    private fun onFontScaleClick(view: View) {
        Analytics.trackClick(this)
        val current = AppComponentLocator.getInstance().getFontScale(this)
        val next = when (current) {
            0.5f -> 0.75f
            0.75f -> 1.0f
            1.0f -> 1.25f
            1.25f -> 1.5f
            1.5f -> 0.5f
            else -> 1.25f
        }
        AppComponentLocator.getInstance().setFontScale(this, next)
        updateFontScaleLabel()
    }

    /**
     * Uses the same five-step cycle as onFontScaleClick, for the overall scale, and the same 1.25f
     * fallback for any unknown value.
     */
    private fun onScaleClick(view: View) {
        Analytics.trackClick(this)
        val current = AppComponentLocator.getInstance().getScale(this)
        val next = when (current) {
            0.5f -> 0.75f
            0.75f -> 1.0f
            1.0f -> 1.25f
            1.25f -> 1.5f
            1.5f -> 0.5f
            else -> 1.25f
        }
        AppComponentLocator.getInstance().setScale(this, next)
        updateScaleLabel()
    }

    /**
     * Cycles LOW → VERY_LOW → VERY_HIGH → HIGH → MEDIUM → LOW. MEDIUM is not matched by name; it
     * reaches LOW through the else branch, as any unknown key does.
     */
    private fun onToleranceClick(view: View) {
        Analytics.trackClick(this)
        val current = AppComponentLocator.getInstance().getTolerance(this)
        when (current) {
            "KEY_TOLERANCE_LOW" -> AppComponentLocator.getInstance().setTolerance(this, "KEY_TOLERANCE_VERY_LOW")
            "KEY_TOLERANCE_VERY_LOW" -> AppComponentLocator.getInstance().setTolerance(this, "KEY_TOLERANCE_VERY_HIGH")
            "KEY_TOLERANCE_HIGH" -> AppComponentLocator.getInstance().setTolerance(this, "KEY_TOLERANCE_MEDIUM")
            "KEY_TOLERANCE_VERY_HIGH" -> AppComponentLocator.getInstance().setTolerance(this, "KEY_TOLERANCE_HIGH")
            else -> AppComponentLocator.getInstance().setTolerance(this, "KEY_TOLERANCE_LOW")
        }
        updateToleranceLabel()
    }

    /**
     * Toggles debug, then repaints that row.
     */
    private fun onDebugToggleClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleDebug(this)
        updateDebugLabel()
    }

    /**
     * The flag is read back after the toggle instead of being negated locally, so the button shows
     * whatever the store holds after toggleThirdOption.
     */
    private fun onThirdOptionClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleThirdOption(this)
        val on = AppComponentLocator.getInstance().isThirdOptionEnabled(this)
        if (!on) {
            binding.thirdOptionButton.text = getString(StringRes.thirdOption) + " off"
            switchBackground(binding.thirdOptionButton, ColorIds.buttonOff, ColorIds.buttonOn)
        } else {
            binding.thirdOptionButton.text = getString(StringRes.thirdOption) + " on"
            switchBackground(binding.thirdOptionButton, ColorIds.buttonOn, ColorIds.buttonOff)
        }
    }

    /**
     * Empties StoriesRead by dropping it and creating it again with a story_id text column. The
     * CREATE statement has no IF NOT EXISTS, so it succeeds only if dropTable left no table by
     * that name. No label or toast follows.
     */
    private fun onStoriesReadClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().dropTable(this, "StoriesRead")
        AppComponentLocator.getInstance().execSql(this, "CREATE TABLE StoriesRead (_id integer primary key autoincrement, story_id text)")
    }

    /**
     * Same toggle-then-read-back pattern as the third option, for the fourth option button.
     */
    private fun onFourthOptionClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleFourthOption(this)
        val on = AppComponentLocator.getInstance().isFourthOptionEnabled(this)
        if (!on) {
            binding.fourthOptionButton.text = getString(StringRes.fourthOption) + " off"
            switchBackground(binding.fourthOptionButton, ColorIds.buttonOff, ColorIds.buttonOn)
        } else {
            binding.fourthOptionButton.text = getString(StringRes.fourthOption) + " on"
            switchBackground(binding.fourthOptionButton, ColorIds.buttonOn, ColorIds.buttonOff)
        }
    }

    /**
     * The super-user button calls the overridden toggleSuperUser, which also repaints the panel.
     */
    private fun onReloadClick(view: View) {
        Analytics.trackClick(this)
        toggleSuperUser()
    }

    /**
     * Goes through the permission check, which may open BackupView at once or only after a grant.
     */
    private fun onBackupClick(view: View) {
        Analytics.trackClick(this)
        requestBackupPermissions()
    }

    /**
     * showRateDialog is inherited from BaseActivity2.
     */
    private fun onRateClick(view: View) {
        Analytics.trackClick(this)
        showRateDialog()
    }

    /**
     * Same toggle-then-read-back pattern, for the first option button.
     */
    private fun onFirstOptionClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleFirstOption(this)
        val on = AppComponentLocator.getInstance().isFirstOptionEnabled(this)
        if (!on) {
            binding.firstOptionButton.text = getString(StringRes.firstOption) + " off"
            switchBackground(binding.firstOptionButton, ColorIds.buttonOff, ColorIds.buttonOn)
        } else {
            binding.firstOptionButton.text = getString(StringRes.firstOption) + " on"
            switchBackground(binding.firstOptionButton, ColorIds.buttonOn, ColorIds.buttonOff)
        }
    }

    /**
     * Same toggle-then-read-back pattern, for the second option button.
     */
    private fun onSecondOptionClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleSecondOption(this)
        val on = AppComponentLocator.getInstance().isSecondOptionEnabled(this)
        if (!on) {
            binding.secondOptionButton.text = getString(StringRes.secondOption) + " off"
            switchBackground(binding.secondOptionButton, ColorIds.buttonOff, ColorIds.buttonOn)
        } else {
            binding.secondOptionButton.text = getString(StringRes.secondOption) + " on"
            switchBackground(binding.secondOptionButton, ColorIds.buttonOn, ColorIds.buttonOff)
        }
    }

    /**
     * Same drop-then-create pattern as onStoriesReadClick. The new LessonsRead table has an
     * id_caracter integer column.
     */
    private fun onLessonsReadClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().dropTable(this, "LessonsRead")
        AppComponentLocator.getInstance().execSql(this, "CREATE TABLE LessonsRead (_id integer primary key autoincrement, id_caracter integer)")
    }

    /**
     * Same drop-then-create pattern, for Lessons_Completed.
     */
    private fun onLessonsCompletedClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().dropTable(this, "Lessons_Completed")
        AppComponentLocator.getInstance().execSql(this, "CREATE TABLE Lessons_Completed (_id integer primary key autoincrement, id_caracter integer)")
    }

    /**
     * Toggles the language option, then repaints its row.
     */
    private fun onLanguageRowClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleLanguageOption(this)
        updateLanguageLabel()
    }

    /**
     * Toggles the feature, then repaints the feature row, whose label uses the hard-coded on/off
     * suffix.
     */
    private fun onFeatureRowClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleFeature(this)
        updateOnOffLabel()
    }

    /**
     * Toggles the timer, then repaints its row.
     */
    private fun onTimerRowClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleTimer(this)
        updateTimerLabel()
    }

    /**
     * Toggles the auto option, then repaints its row.
     */
    private fun onAutoRowClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleAuto(this)
        updateAutoLabel()
    }

    /**
     * Toggles haptic feedback, then repaints its row.
     */
    private fun onHapticRowClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleHaptic(this)
        updateHapticLabel()
    }

    /**
     * Toggles reduce motion, then repaints its row.
     */
    private fun onReduceMotionRowClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleReduceMotion(this)
        updateReduceMotionLabel()
    }

    /**
     * Toggles animation, then repaints its row.
     */
    private fun onAnimationRowClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleAnimation(this)
        updateAnimationLabel()
    }

    /**
     * The update method checks for a vibrator again and may hide the row instead of relabelling
     * it.
     */
    private fun onVibrationRowClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleVibration(this)
        updateVibrationLabel()
    }

    /**
     * Opens the info dialog. Nothing is stored.
     */
    private fun onInfoRowClick(view: View) {
        Analytics.trackClick(this)
        DialogLauncher.getInstance().showInfoDialog(this)
    }

    /**
     * Nothing here limits the stored speed. If cycleSpeed produces a value outside 1 to 3, the
     * label keeps its previous text.
     */
    private fun onSpeedRowClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().cycleSpeed(this)
        updateSpeedLabel()
    }

    /**
     * Toggles sync, then repaints its row.
     */
    private fun onSyncRowClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleSync(this)
        updateSyncLabel()
    }

    private fun onLottiePreviewClick(view: View) {
        Analytics.trackClick(this)
        startActivity(Intent(this, LottiePreviewActivity::class.java))
    }

    /**
     * Calls no update method after resetData, so the rows keep their current text until initViews
     * runs again.
     */
    private fun onResetClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().resetData(this)
        Toast.makeText(this, getString(StringRes.resetDone), Toast.LENGTH_SHORT).show()
    }

    /**
     * super runs before the repaint, so updateSuperUserPanel reads whatever state super leaves.
     */
    override fun toggleSuperUser() {
        super.toggleSuperUser()
        updateSuperUserPanel()
    }

    /**
     * Same order as toggleSuperUser: super first, then the panel is repainted.
     */
    override fun onSuperUserChanged() {
        super.onSuperUserChanged()
        updateSuperUserPanel()
    }

    /**
     * Immersive mode, the presenter and the window settings are applied, and the content view is
     * set, all before super.onCreate. The binding must exist before anything touches a row.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        applyImmersiveMode(AppComponentLocator.getInstance().isImmersiveEnabled(this))
        setPresenter(SettingsPresenter(this))
        applyWindowSettings()
        // Inflating here, before super.onCreate, assigns the lateinit binding before initViews and
        // initListeners can read it.
        binding = SettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(savedInstanceState)
        setScreenName(SettingsView::class.java.simpleName)

        // The panel is first painted after super.onCreate, when the rest of the screen is already
        // set up.
        updateSuperUserPanel()
    }

    /**
     * Window settings are applied again every time the activity returns to the foreground, before
     * super.onResume.
     */
    override fun onResume() {
        applyWindowSettings()
        super.onResume()
    }

    /** A setting changed elsewhere (a restore, the super-user code in About) shows on the rows and the panel. */
    override fun onSettingsChanged() {
        super.onSettingsChanged()
        // initViews does not paint the super-user panel, so updateSuperUserPanel is called
        // separately after it.
        initViews()
        updateSuperUserPanel()
    }

    /** 색톤 클릭 핸들러 */
    private fun onToneLabel1Click(view: View) {
        Analytics.trackClick(this)
        // toneIndex must be set before the picker opens, because the chosen colour comes back
        // later in onToneColorSelected, which uses toneIndex to pick the setter.
        toneIndex = 1
        showColorPicker(AppComponentLocator.getInstance().getToneColor1(this))
    }

    private fun onToneLabel2Click(view: View) {
        Analytics.trackClick(this)
        toneIndex = 2
        showColorPicker(AppComponentLocator.getInstance().getToneColor2(this))
    }

    private fun onToneLabel3Click(view: View) {
        Analytics.trackClick(this)
        toneIndex = 3
        showColorPicker(AppComponentLocator.getInstance().getToneColor3(this))
    }

    private fun onToneLabel4Click(view: View) {
        Analytics.trackClick(this)
        toneIndex = 4
        showColorPicker(AppComponentLocator.getInstance().getToneColor4(this))
    }

    private fun onToneLabel5Click(view: View) {
        Analytics.trackClick(this)
        toneIndex = 5
        showColorPicker(AppComponentLocator.getInstance().getToneColor5(this))
    }

    /**
     * The swatch handlers do exactly what the matching label handlers do, so a tone can be edited
     * from either view.
     */
    private fun onToneSwatch1Click(view: View) {
        Analytics.trackClick(this)
        toneIndex = 1
        showColorPicker(AppComponentLocator.getInstance().getToneColor1(this))
    }

    private fun onToneSwatch2Click(view: View) {
        Analytics.trackClick(this)
        toneIndex = 2
        showColorPicker(AppComponentLocator.getInstance().getToneColor2(this))
    }

    private fun onToneSwatch3Click(view: View) {
        Analytics.trackClick(this)
        toneIndex = 3
        showColorPicker(AppComponentLocator.getInstance().getToneColor3(this))
    }

    private fun onToneSwatch4Click(view: View) {
        Analytics.trackClick(this)
        toneIndex = 4
        showColorPicker(AppComponentLocator.getInstance().getToneColor4(this))
    }

    private fun onToneSwatch5Click(view: View) {
        Analytics.trackClick(this)
        toneIndex = 5
        showColorPicker(AppComponentLocator.getInstance().getToneColor5(this))
    }

    /**
     * On API 33 and above, without POST_NOTIFICATIONS, a tap asks for the permission and returns
     * without changing the stored preference.
     */
    private fun onNotificationsToggleClick(view: View) {
        Analytics.trackClick(this)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !hasPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
        ) {
            requestNotificationPermission()
            return
        }
        AppComponentLocator.getInstance().toggleNotifications(this)
        updateNotificationLabel()
    }

    private fun onDeviceToggleClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleDeviceOption(this)
        updateDeviceLabel()
    }

    private fun onSoundToggleClick(view: View) {
        Analytics.trackClick(this)
        AppComponentLocator.getInstance().toggleSound(this)
        updateSoundLabel()
    }

    /**
     * Expects each stored tone to be a string that Color.parseColor accepts, such as "#3366cc".
     * This method has no catch for one that it cannot read.
     */
    private fun applyColorBackgrounds() {
        binding.toneColor1.setBackgroundColor(Color.parseColor(AppComponentLocator.getInstance().getToneColor1(this)))
        binding.toneColor2.setBackgroundColor(Color.parseColor(AppComponentLocator.getInstance().getToneColor2(this)))
        binding.toneColor3.setBackgroundColor(Color.parseColor(AppComponentLocator.getInstance().getToneColor3(this)))
        binding.toneColor4.setBackgroundColor(Color.parseColor(AppComponentLocator.getInstance().getToneColor4(this)))
        binding.toneColor5.setBackgroundColor(Color.parseColor(AppComponentLocator.getInstance().getToneColor5(this)))
    }

    /**
     * Opens the picker at the current colour. If the stored string cannot be parsed, it opens at
     * black instead. The dialog only opens here; saving happens in onToneColorSelected.
     */
    private fun showColorPicker(currentTone: String) {
        try {
            // tag and logDebug come from BaseActivity2.
            val logTag = tag
            logDebug(logTag, "-> Color = $currentTone")
            ColorPickerDialog.newBuilder()
                .setColor(Color.parseColor(currentTone))
                .show(this)
        } catch (ex: Exception) {
            ex.printStackTrace()
            ColorPickerDialog.newBuilder()
                .setColor(Color.parseColor("#000000"))
                .show(this)
        }
    }

    /**
     * Closing the picker without choosing stores nothing and leaves toneIndex as it is; the next
     * tone click overwrites toneIndex anyway.
     */
    override fun onPickerDismissed(dialogId: Int) {}
    /**
     * Saves the picked colour into the tone chosen by toneIndex, pushes all five stored tones to
     * TextProcessor, then repaints the swatches.
     */
    override fun onToneColorSelected(dialogId: Int, color: Int) {
        // Drops the alpha byte of the ARGB hex value
        val hexColor = "#" + Integer.toHexString(color).substring(2, Integer.toHexString(color).length)
        val logTag = tag
        logDebug(logTag, "-> Tone Color = $hexColor")
        // A toneIndex outside 1 to 5 saves nothing. The five stored tones are still read back and
        // pushed below.
        when (toneIndex) {
            1 -> AppComponentLocator.getInstance().setToneColor1(this, hexColor)
            2 -> AppComponentLocator.getInstance().setToneColor2(this, hexColor)
            3 -> AppComponentLocator.getInstance().setToneColor3(this, hexColor)
            4 -> AppComponentLocator.getInstance().setToneColor4(this, hexColor)
            5 -> AppComponentLocator.getInstance().setToneColor5(this, hexColor)
        }
        // All five tones are read back from storage after the write, so TextProcessor gets the
        // complete stored set, not only the colour just changed.
        val hexColors = arrayOf(
            AppComponentLocator.getInstance().getToneColor1(this),
            AppComponentLocator.getInstance().getToneColor2(this),
            AppComponentLocator.getInstance().getToneColor3(this),
            AppComponentLocator.getInstance().getToneColor4(this),
            AppComponentLocator.getInstance().getToneColor5(this)
        )
        TextProcessor.getInstance().setToneColors(hexColors)
        // The swatches are repainted last, from the same stored strings that TextProcessor just
        // received.
        applyColorBackgrounds()
    }
}
