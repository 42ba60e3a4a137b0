/*
 * Activity screen that shows one story's paragraphs in a flexbox recycler list and plays them
 * aloud one paragraph at a time, highlighting the current sentence and showing its translation.
 * The presenter supplies the story data; loadStory checks it, then builds or refreshes the
 * AdManager adapter and the header. Touch handlers on six buttons flip display preferences in
 * VariationsDelegate after a short delay and then ask the adapter to refresh. Playback state lives
 * in playing, paused and currentIndex. startPlayback hands the current sentence to
 * InterstitialAdManager, whose finish callback advances the index and restarts until the last
 * paragraph, then resets; onStop pauses, onResume resumes and onDestroy stops.
 */
package com.cyrodor.baselibrary.mvp.view.stories

import adapters.AdManager
import android.os.Bundle
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import base.AdsHelper
import base.BaseActivity2
import com.airbnb.lottie.LottieAnimationView
import com.cyrodor.baselibrary.mvp.presenter.stories.StoryDetailPresenter
import com.google.android.flexbox.FlexboxLayoutManager
import config.GameConfig
import databinding.StoryDetailBinding
import dialogs.DialogHelper
import helpers.Analytics
import helpers.AnimationHelper
import managers.ErrorSelectionProvider
import managers.InterstitialAdManager
import helpers.ResourceHelper
import java.util.Locale
import listeners.PlaybackListener
import listeners.StoryItemListener
import preferences.VariationsDelegate
import res.DimenResources
import res.StringRes
import res.ViewIds

/**
 * As a StoryItemListener it takes hanzi clicks and dialog requests; mPresenter is cast to
 * StoryDetailPresenter wherever story data is needed.
 */
class StoryDetailView : BaseActivity2(), StoryItemListener, AdsHelper {
    private lateinit var binding: StoryDetailBinding
    /**
     * Null until loadStory first runs, so every preference handler checks it before calling
     * refreshPreferences.
     */
    private var adapter: AdManager? = null
    /**
     * Index into the story's paragraphs of the one being played; only startPlayback's finish
     * callback moves it forward and only resetPlayback sets it back to 0.
     */
    private var currentIndex: Int = 0
    /**
     * A recycler item position counted in hsk entries rather than paragraphs, because
     * computeScrollPosition sums hsk sizes to get it.
     */
    private var scrollPosition: Int = 0
    /**
     * True from the first startPlayback until resetPlayback; paused only changes how the play
     * button and lifecycle react while this is true.
     */
    private var playing: Boolean = false
    private var paused: Boolean = false

    // Adds up the word counts of the paragraphs before the one being played
    private fun computeScrollPosition() {
        // Reset first so repeated calls do not add onto the last result; index 0 leaves the list
        // at the top.
        scrollPosition = 0
        if (currentIndex == 0) return
        // The current paragraph is found again by its sentence text, so the first paragraph with
        // equal text ends the sum.
        val currentHanzi: String = (mPresenter as StoryDetailPresenter).storyDto()?.paragraphs()?.get(currentIndex)?.sentence()!!
        var storyPassed = false
        for (paragraph in (mPresenter as StoryDetailPresenter).storyDto()!!.paragraphs()) {
            if (!storyPassed && paragraph!!.sentence() != currentHanzi) {
                // The matched paragraph's own words are left out, so the list scrolls to its start.
                // With hsk sizes 3, 5, 2 and currentIndex 1, the result is 3.
                scrollPosition += paragraph!!.hsk().size
            }
            // Once set, storyPassed keeps every later paragraph out of the sum.
            if (paragraph!!.sentence() == currentHanzi) {
                storyPassed = true
            }
        }
    }

    /**
     * Uses whatever computeScrollPosition last stored, so startPlayback must compute before it
     * scrolls.
     */
    private fun scrollToPosition() {
        getRecyclerView()?.scrollToPosition(scrollPosition)
    }

    /**
     * Runs from a Runnable posted 500 ms after onCreate.
     */
    private fun notifyPresenterReady() {
        (mPresenter as StoryDetailPresenter).onPresenterReady()
    }

    private fun updateColorPaletteAlpha() {
        // Full opacity marks an enabled option and 0.25 a disabled one; the other update*Alpha
        // methods follow the same rule.
        val alpha = if (isHanziColorOn()) 1f else 0.25f
        binding.colorPaletteButton.alpha = alpha
    }

    private fun updateHanziAlpha() {}
    private fun updateLevelAlpha() {
        val enabled = VariationsDelegate.INSTANCE.isLevelEnabled(this)
        binding.levelButton.alpha = if (enabled) 1f else 0.25f
    }

    /**
     * Acts on ACTION_DOWN only and returns true for it even when isClickEnabled is false, so the
     * gesture is consumed; other actions return false.
     */
    private fun onTranslationTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickEnabled()) {
                binding.translationButton.alpha = 1f
                AnimationHelper.playAnimation(binding.translationButton, getPrimaryColor(), getSecondaryColor(), 2f)
                Analytics.logButtonClick(this)
                // The view update runs 350 ms later on the main looper, after the button animation
                // has been started.
                android.os.Handler(Looper.getMainLooper()).postDelayed({ this.updateTranslationView() }, 350)
            }
            return true
        }
        return false
    }

    private fun updateTranslationView() {
        // Variations are loaded through VariationsDelegate before the translation flag is read.
        VariationsDelegate.INSTANCE.sharedLoadVariationsIsOn(this)
        val enabled = VariationsDelegate.INSTANCE.isTranslationEnabled(this)

        if (enabled) {
            binding.translationText.visibility = View.VISIBLE
            // While not playing the visible translation is dimmed to 0.65, the same opacity used
            // for the placeholder in initViews and resetPlayback.
            binding.translationText.alpha = if (playing) 1f else 0.65f
        } else {
            binding.translationText.visibility = View.GONE
        }

        updateTranslationAlpha()
    }

    private fun onPlayTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickEnabled()) {
                Analytics.logButtonClick(this)
                // Three states: not playing starts from currentIndex, playing and paused resumes,
                // playing and not paused pauses.
                if (!playing) startPlayback()
                else if (paused) resumePlayback() else pausePlayback()
            }
            return true
        }
        return false
    }

    private fun onColorPaletteTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickEnabled()) {
                AnimationHelper.playAnimation(binding.colorPaletteButton, getPrimaryColor(), getSecondaryColor(), 4f)
                Analytics.logButtonClick(this)

                // The preference flip, toast and refresh all happen 500 ms later inside this
                // Runnable, not at touch time.
                android.os.Handler(Looper.getMainLooper()).postDelayed({
                    VariationsDelegate.INSTANCE.sharedToggleHanziColorPreference(this)
                    setHanziColorOn(VariationsDelegate.INSTANCE.isHanziColorEnabled(this))
                    val stringId = if (isHanziColorOn()) StringRes.hanziColorOn else StringRes.hanziColorOff
                    var toastText = getString(stringId)
                    // Only the first character is uppercased with the default locale; for example
                    // "hanzi color on" would show as "Hanzi color on".
                    toastText = toastText.substring(0, 1).uppercase(Locale.getDefault()) + toastText.substring(1)
                    Toast.makeText(this, toastText, Toast.LENGTH_SHORT).show()
                    updateColorPaletteAlpha()
                    // Before the story loads there is no adapter, so the toggle is saved but
                    // nothing on screen is refreshed.
                    if (adapter != null) {
                        adapter!!.refreshPreferences(this)
                    }
                }, 500)
            }
            return true
        }
        return false
    }

    private fun onHanziTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickEnabled()) {
                AnimationHelper.playAnimation(binding.hanziButton, getPrimaryColor(), getSecondaryColor())
                Analytics.logButtonClick(this)
                // This handler waits 250 ms, while the color, pinyin and level handlers wait 500
                // ms.
                android.os.Handler(Looper.getMainLooper()).postDelayed({
                    VariationsDelegate.INSTANCE.sharedToggleSimplifiedPreference(this)
                    setSimplifiedOn(VariationsDelegate.INSTANCE.isSimplifiedEnabled(this))
                    val stringId = if (isSimplifiedOn()) StringRes.simplifiedOn else StringRes.simplifiedOff
                    Toast.makeText(this, getString(stringId), Toast.LENGTH_SHORT).show()
                    updateHanziAlpha()
                    if (adapter != null) {
                        adapter!!.refreshPreferences(this)
                    }
                }, 250)
            }
            return true
        }
        return false
    }

    private fun onPinyinTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickEnabled()) {
                AnimationHelper.playAnimation(binding.pinyinButton, getPrimaryColor(), getSecondaryColor(), 4f)
                Analytics.logButtonClick(this)
                android.os.Handler(Looper.getMainLooper()).postDelayed({
                    // The new state is read back from VariationsDelegate after toggling instead of
                    // being tracked in this class.
                    VariationsDelegate.INSTANCE.sharedTogglePinyinPreference(this)
                    val stringId = if (VariationsDelegate.INSTANCE.isPinyinEnabled(this)) {
                        StringRes.pinyinOn
                    } else {
                        StringRes.pinyinOff
                    }
                    Toast.makeText(this, getString(stringId), Toast.LENGTH_SHORT).show()
                    updatePinyinAlpha()
                    if (adapter != null) {
                        adapter!!.refreshPreferences(this)
                    }
                }, 500)
            }
            return true
        }
        return false
    }

    private fun onLevelTouch(view: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickEnabled()) {
                AnimationHelper.playAnimation(binding.levelButton, getPrimaryColor(), getSecondaryColor(), 5f)
                Analytics.logButtonClick(this)
                android.os.Handler(Looper.getMainLooper()).postDelayed({
                    // Same flow as pinyin: toggle, read back, toast, update the button alpha, then
                    // refresh the adapter if one exists.
                    VariationsDelegate.INSTANCE.sharedToggleLevelPreference(this)
                    val stringId = if (VariationsDelegate.INSTANCE.isLevelEnabled(this)) {
                        StringRes.levelOn
                    } else {
                        StringRes.levelOff
                    }
                    Toast.makeText(this, getString(stringId), Toast.LENGTH_SHORT).show()
                    updateLevelAlpha()
                    if (adapter != null) {
                        adapter!!.refreshPreferences(this)
                    }
                }, 500)
            }
            return true
        }
        return false
    }

    private fun updatePinyinAlpha() {
        val enabled = VariationsDelegate.INSTANCE.isPinyinEnabled(this)
        binding.pinyinButton.alpha = if (enabled) 1f else 0.25f
    }

    /**
     * Shows a warning animation and sends an error report naming the story by its id and the first
     * paragraph's englishShort; with storyId 12 and englishShort "The Cat" the subject is "12 -
     * The Cat".
     */
    private fun onWarningTouch(button: View, screenName: String, errorSelection: String, v: View?, event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickEnabled()) {
                AnimationHelper.playAnimation(button as LottieAnimationView, getWarningColor(), getWarningColor())
                Analytics.logButtonClick(this)
                val mDocument = (mPresenter as StoryDetailPresenter).storyDto()
                // No report is sent while the presenter has no story.
                if (mDocument != null) sendErrorReport(screenName, "$errorSelection", mDocument.storyId().toString() + " - " + mDocument.paragraphs()[0]?.englishShort(), mDocument.storyId().toString())
            }
            return true
        }
        return false
    }

    private fun updateTranslationAlpha() {
        val enabled = VariationsDelegate.INSTANCE.isTranslationEnabled(this)
        binding.translationButton.alpha = if (enabled) 1f else 0.25f
    }

    /**
     * Shown only to non-premium users when the first paragraph's level is 3 and shouldShowDialog
     * agrees for this story id; the dialog gets empty button texts and -1 ids.
     */
    private fun showErrorDialog() {
        if (!GameConfig.isPremium()) {
            val mDocument = (mPresenter as StoryDetailPresenter).storyDto()!!
            if (mDocument.paragraphs()[0]!!.level() == 3 && shouldShowDialog(mPresenter.storyId())) {
                DialogHelper.showDialog(this, null, getString(StringRes.levelDialogTitle), getString(StringRes.levelDialogMessage), "", -1, "", -1)
            }
        }
    }

    /**
     * Copies three display flags from VariationsDelegate into base-class state after the base
     * preferences load.
     */
    override fun loadPreferences() {
        super.loadPreferences()
        setHanziColorOn(VariationsDelegate.INSTANCE.isHanziColorEnabled(this))
        setSimplifiedOn(VariationsDelegate.INSTANCE.isSimplifiedEnabled(this))
        setExtraDisplayOptionOn(VariationsDelegate.INSTANCE.isExtraDisplayOptionEnabled(this))
    }

    override fun onHanziClick(blue: Int, simplified: String) {
        showHanziDetail(simplified)
    }

    override fun onRequestDialog() {
        showErrorDialog()
    }

    /**
     * A long click behaves exactly like a click and opens the hanzi detail.
     */
    override fun onHanziLongClick(red: Int, simplified: String) {
        onHanziClick(red, simplified)
    }

    /**
     * Keeps playing and currentIndex as they are, so resumePlayback or a later tap continues the
     * same paragraph.
     */
    fun pausePlayback() {
        paused = true
        InterstitialAdManager.INSTANCE.pause()
        AnimationHelper.playAnimation(binding.playButton, getPrimaryColor(), getSecondaryColor(), 2f, "animations/buttons/btn_play.json", resources.getDimensionPixelSize(DimenResources.buttonSize))
    }

    /**
     * Each call plays the paragraph at currentIndex: it clears paused, swaps to the pause icon,
     * highlights and scrolls to that paragraph, shows its translation, then starts audio.
     */
    fun startPlayback() {
        playing = true
        paused = false
        AnimationHelper.playAnimation(binding.playButton, getPrimaryColor(), getSecondaryColor(), 2f, "animations/buttons/btn_pause.json", resources.getDimensionPixelSize(DimenResources.buttonSize))
        computeScrollPosition()
        if (adapter != null) {
            val sentence = (mPresenter as StoryDetailPresenter).storyDto()?.paragraphs()?.get(currentIndex)?.sentence()!!
            adapter!!.highlightSentence(sentence)
        }
        scrollToPosition()
        val text = (mPresenter as StoryDetailPresenter).storyDto()?.paragraphs()?.get(currentIndex)?.translation()
        // plus on a nullable String appends the period, and a null translation becomes the text
        // "null.".
        binding.translationText.text = text.plus(".")
        binding.translationText.alpha = 1f
        InterstitialAdManager.INSTANCE.play(this, (mPresenter as StoryDetailPresenter).storyDto()?.paragraphs()?.get(currentIndex)?.sentence(), object : PlaybackListener {
            // With 3 paragraphs, finishing index 2 makes currentIndex 3, which is not below 3, so
            // resetPlayback runs and sets it back to 0.
            override fun onPlaybackFinished() {
                currentIndex++
                if (currentIndex < (mPresenter as StoryDetailPresenter).storyDto()?.paragraphs()?.size!!) startPlayback() else resetPlayback()
            }
        })
    }

    /**
     * Only clears paused; playing and currentIndex are left as they are.
     */
    fun resumePlayback() {
        paused = false
        InterstitialAdManager.INSTANCE.resume()
        AnimationHelper.playAnimation(binding.playButton, getPrimaryColor(), getSecondaryColor(), 2f, "animations/buttons/btn_pause.json", resources.getDimensionPixelSize(DimenResources.buttonSize))
    }

    /**
     * The progress bar and recycler view are handed to the base class before any button alpha is
     * set; the translation starts as a dimmed placeholder.
     */
    override fun initViews() {
        super.initViews()
        setProgressBar(findViewById(ViewIds.progressBar))
        setupToolbar()
        setupHeader()
        setRecyclerView(findViewById(ViewIds.recyclerView))
        val enabled = VariationsDelegate.INSTANCE.isTranslationEnabled(this)
        binding.translationText.visibility = if (enabled) View.VISIBLE else View.GONE
        binding.translationText.text = getString(StringRes.translationPlaceholder)
        binding.translationText.alpha = 0.65f
        updateHanziAlpha()
        updateLevelAlpha()
        updateColorPaletteAlpha()
        updatePinyinAlpha()
        updateTranslationAlpha()
    }

    override fun initAnimations() {
        super.initAnimations()
        // Every button gets its Lottie asset tinted with the secondary color at the shared button
        // size.
        AnimationHelper.setAnimation(binding.playButton, "animations/buttons/btn_play.json", getSecondaryColor(), resources.getDimensionPixelSize(DimenResources.buttonSize))
        AnimationHelper.setAnimation(binding.colorPaletteButton, "animations/buttons/btn_color_palette.json", getSecondaryColor(), resources.getDimensionPixelSize(DimenResources.buttonSize))
        AnimationHelper.setAnimation(binding.translationButton, "animations/buttons/btn_translation.json", getSecondaryColor(), resources.getDimensionPixelSize(DimenResources.buttonSize))
        AnimationHelper.setAnimation(binding.hanziButton, "animations/buttons/btn_hanzi.json", getSecondaryColor(), resources.getDimensionPixelSize(DimenResources.buttonSize))
        AnimationHelper.setAnimation(binding.levelButton, "animations/buttons/btn_level.json", getSecondaryColor(), resources.getDimensionPixelSize(DimenResources.buttonSize))
        AnimationHelper.setAnimation(binding.pinyinButton, "animations/buttons/btn_pinyin.json", getSecondaryColor(), resources.getDimensionPixelSize(DimenResources.buttonSize))
    }

    /**
     * A null view is skipped; the touch listener captures screenName and errorSelection for the
     * report.
     */
    fun showWarningButton(progressView: View?, screenName: String, errorSelection: String) {
        if (progressView != null) {
            AnimationHelper.setAnimation(progressView as LottieAnimationView, "animations/buttons/btn_warning.json", getWarningColor(), resources.getDimensionPixelSize(DimenResources.warningButtonSize))
            progressView.visibility = View.VISIBLE
            progressView.setOnTouchListener { v, event -> onWarningTouch(progressView, screenName, errorSelection, v, event) }
        }
    }

    override fun initListeners() {
        super.initListeners()
        binding.colorPaletteButton.setOnTouchListener    { v, e -> onColorPaletteTouch(v, e) }
        binding.hanziButton.setOnTouchListener    { v, e -> onHanziTouch(v, e) }
        binding.pinyinButton.setOnTouchListener    { v, e -> onPinyinTouch(v, e) }
        binding.levelButton.setOnTouchListener    { v, e -> onLevelTouch(v, e) }
        binding.translationButton.setOnTouchListener { v, e -> onTranslationTouch(v, e) }
        binding.playButton.setOnTouchListener { v, e -> onPlayTouch(v, e) }
    }

    /**
     * A missing story, null paragraphs or an empty paragraph list shows a toast and closes the
     * screen; otherwise the header, list and warning button are set up.
     */
    fun loadStory() {
        val mDocument = (mPresenter as StoryDetailPresenter).storyDto()
        if (mDocument == null || mDocument.paragraphs() == null || mDocument.paragraphs().size <= 0) {
            Toast.makeText(this, getString(StringRes.storyLoadError), Toast.LENGTH_LONG).show()
            closeScreen()
        } else {
            showErrorDialog()

            setToolbarTitle(mDocument.paragraphs()[0]?.englishShort(), null)

            loadImage(ResourceHelper.INSTANCE.getImageResource(resources, packageName, mDocument.storyId()!!), getHeaderImage())
            (mPresenter as StoryDetailPresenter).saveLastOpenedStoryId(mDocument.storyId()!!)
            // A later call only notifies the existing adapter; the first call installs a
            // FlexboxLayoutManager and creates AdManager with this document.
            if (adapter != null) adapter!!.notifyDataSetChanged() else {
                getRecyclerView()?.layoutManager = FlexboxLayoutManager(this)
                adapter = AdManager(this, mDocument)
                getRecyclerView()?.adapter = adapter
            }
            onContentLoaded()
            hideProgress()
            showContent()

            // The warning button reports errors under the stories screen name.
            val mAdBanner = findViewById<View>(ViewIds.warningButton)
            val screenNameBanner = getString(StringRes.stories)
            showWarningButton(mAdBanner, screenNameBanner, ErrorSelectionProvider.getErrorSelection(this))
        }
    }

    /**
     * Brings text, flags, index, audio, highlight and the play icon back to their state after
     * initViews.
     */
    fun resetPlayback() {
        binding.translationText.text = getString(StringRes.translationPlaceholder)
        binding.translationText.alpha = 0.65f
        playing = false
        paused = false
        currentIndex = 0
        InterstitialAdManager.INSTANCE.stop()
        if (adapter != null) adapter!!.clearHighlight()
        AnimationHelper.setAnimation(binding.playButton, "animations/buttons/btn_play.json", getSecondaryColor())
    }

    /**
     * Preferences, presenter, window and binding are all set before super.onCreate, so the
     * lateinit binding is ready for any override the base class runs during it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setThumbnailPreference(VariationsDelegate.INSTANCE.thumbnailPreference(this))
        setPresenter(StoryDetailPresenter(this))
        setupWindow()

        binding = StoryDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(savedInstanceState)
        setScreenName(StoryDetailView::class.java.simpleName)


        loadBanner(mPresenter.storyId())

        android.os.Handler(Looper.getMainLooper()).postDelayed({ notifyPresenterReady() }, 500)
    }

    /**
     * paused is true both after onStop and after a manual pause, so returning to the screen
     * resumes playback in either case.
     */
    override fun onResume() {
        super.onResume()
        if (paused) resumePlayback()
    }

    override fun onStop() {
        super.onStop()
        if (playing) pausePlayback()
    }

    override fun onDestroy() {
        // Audio is stopped only when playback was started.
        if (playing) InterstitialAdManager.INSTANCE.stop()
        super.onDestroy()
    }
}
