package com.cyrodor.baselibrary.mvp.view.dictionary

import helpers.AdHelper
import helpers.AnimationHelper
import helpers.ColorPalette
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView

import com.airbnb.lottie.LottieAnimationView
import java.util.ArrayList

import model.CharacterItem
import res.DimenResources
import res.ViewIds
import databinding.DictionaryWordBinding
import item.ListItem
import presenter.WordPresenter
import base.AdsHelper
import base.BaseActivity

import contract.WordView

class DictionaryWordView : BaseActivity(), WordView {

    // ============ Properties ============

    private lateinit var binding: DictionaryWordBinding

    private var hanziReady: Boolean = false
    private var currentWord: CharacterItem? = null
    private var elapsed: Int = 0

    private var examples: ArrayList<Any> = arrayListOf()
    private var currentWord2: String = ""

    override fun resetStrokeDemo() {
        super.resetStrokeDemo()

        currentWord2 = ""
        strokeDemoView?.visibility = View.GONE
    }

    override fun loadStrokeDemoData2() {
        try {
            val tag = this.tag
            printLog(tag, "-> loadStrokeDemoData()")

            var word = currentWord?.simplified
            if (isTraditional()) { word = currentWord?.traditional }
            // Guards the substring below: elapsed is the index of the character being
            // demonstrated, so the word must be longer than it. For example, a two-character word
            // with elapsed 1 demonstrates the second character.
            if (word != null && word.length >= (elapsed + 1)) {
                currentWord2 = word
                val char = word.substring(elapsed, elapsed + 1)
                this.strokeData = AdHelper.loadStrokeData(this, char)

                val data = this.strokeData
                if (null != data) {
                    val tag = this.tag
                    printLog(tag, "-> Stroke count for ${word.substring(elapsed, elapsed + 1)}: ${data.strokes.size}")
                }

                // Tone digits are read one per character
                val tones = currentWord?.tones
                // The tone digit at the same index colours the strokes. For example, tones "31"
                // with elapsed 1 gives tone 1. A non-digit makes toInt throw, which the catch
                // below absorbs.
                val tone = tones.toString().substring(elapsed, elapsed + 1)
                this.drawingSettings?.setColor(Color.parseColor(ColorPalette.toneColor(this, tone.toInt())))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    fun showErrorButton(button: View?, screenName: String, errorSelection: String) {
        if (null != button) {
            // The caller must pass a LottieAnimationView; any other view makes this cast throw.
            val loader: LottieAnimationView = button as LottieAnimationView
            AnimationHelper.loadButtonAnimation(loader, "animations/buttons/btn_warning.json", animationTheme(),
                resources.getDimensionPixelSize(DimenResources.lottieButtonSize))
            loader.visibility = View.VISIBLE

            // Each call replaces the button's previous touch listener.
            button.setOnTouchListener { view, event -> handleButtonTouch(this, button, screenName, errorSelection, view, event) }
        }
    }

    override fun scheduleNextStroke() {
        super.scheduleNextStroke()

        // currentWord2 is set only by loadStrokeDemoData2 and cleared by resetStrokeDemo, so after
        // a reset no further character is chained.
        if (currentWord2.isNotEmpty()) {
            elapsed ++
            val count = currentWord?.simplified?.length!!
            val handler: Handler = Handler(Looper.getMainLooper())
            // For a two-character word, the first finished stroke gives elapsed 1 and reloads for
            // the next character. The second gives elapsed 2 and shows the word content, each
            // after 500 ms.
            if (elapsed < count) {
                handler.postDelayed({ onReloadRequested(this) }, 500) }
            else {
                handler.postDelayed({ onShowWordContent(this) }, 500) }
        }
    }

    override fun setupListeners() {
        super.setupListeners()

        // Long-click and touch handlers are attached only when hanziReady is true.
        if (hanziReady) {
            binding.wordView.setOnLongClickListener { it -> onEntryLongClick(this, it) }
            binding.soundButton.setOnLongClickListener { it -> onWordLongClick(this, it) }
            binding.header.wordText.setOnLongClickListener { it -> onWordLongClick2(this, it) }
            findViewById<ImageView>(ViewIds.wordImage)?.setOnTouchListener { view, event -> onWordTouch(this, view, event) }
        }

        binding.wordView.setOnClickListener { it -> onAudioClick(this, it) }
        binding.soundButton.setOnClickListener { it -> onSoundClick(this, it) }
        binding.wordView.setOnClickListener { it -> onWordClick(this, it) }
        binding.exampleButton.setOnClickListener { it -> onExampleClick(this, it) }
        binding.favoriteButton.setOnClickListener { it -> onFavoriteClick(this, it) }
        binding.shareButton.setOnClickListener { it -> onShareClick(this, it) }
        binding.noteButton.setOnClickListener { it -> onNoteClick(this, it) }
        binding.copyButton.setOnClickListener { it -> onCopyClick(this, it) }

        arrayOf(binding.strokeButton1, binding.strokeButton2, binding.strokeButton3, binding.strokeButton4, binding.strokeButton5).forEach { button ->
            button.root.setOnClickListener { view -> onStrokeButtonClick( this, button, view ) }
        }

        arrayOf(binding.pinyinButton1, binding.pinyinButton2, binding.pinyinButton3, binding.pinyinButton4, binding.pinyinButton5).forEach { button ->
            button.root.setOnClickListener { view -> onPinyinButtonClick( this, button, view ) }
        }

        currentWord?.simplified?.let { _word ->
            for (i in 0 until _word.length) {
                // There are only five tone buttons, so characters past the fifth get no handler.
                if (i < 5) {
                    arrayOf(binding.toneButton1, binding.toneButton2, binding.toneButton3, binding.toneButton4, binding.toneButton5)[i].root.setOnClickListener { view -> onToneButtonClick( this, _word, i, view ) }
                }
            }
        }

        binding.playButton.setOnClickListener { it -> onPlayClick(this, it) }
        binding.pauseButton.setOnClickListener { it -> onPauseClick(this, it) }
        binding.nextButton.setOnClickListener { it -> onNextClick(this, it) }
        binding.playIcon.setOnTouchListener { view, event -> onPlayTouch(this, view, event) }
        binding.pauseIcon.setOnTouchListener { view, event -> onPauseTouch(this, view, event) }
        binding.nextIcon.setOnTouchListener { view, event -> onNextTouch(this, view, event) }
        binding.prevIcon.setOnTouchListener { view, event -> onPrevTouch(this, view, event) }
        binding.likeIcon.setOnTouchListener { view, event -> onLikeTouch(this, view, event) }
        binding.shareIcon.setOnTouchListener { view, event -> onShareTouch(this, view, event) }
        binding.copyIcon.setOnTouchListener { view, event -> onCopyTouch(this, view, event) }
        binding.noteIcon.setOnTouchListener { view, event -> onNoteTouch(this, view, event) }
        binding.hintButton.setOnClickListener { it -> onHintClick(this, it) }
        binding.settingsButton.setOnClickListener { it -> onSettingsClick(this, it) }
        binding.backButton.setOnClickListener { view -> onBackClick(view) }
    }

    override fun refreshContent() {
        super.refreshContent()

        bindExamples()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before the layout is inflated so the inflated views use it.
        applyTheme()

        setPresenter(WordPresenter(this))
        setScreenName(DictionaryWordView::class.java.simpleName)
        setupWindow()

        binding = DictionaryWordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The presenter, screen name and content view are all in place before the base activity's
        // onCreate runs.
        super.onCreate(savedInstanceState)

        // Load initial content
        loadContent()

        AdsHelper.AdsLoader.load(this, appConfig().adsKey(), false)
    }

    override fun onRestart() {
        super.onRestart()

        updateLikeButton()
        bindExamples()

        // The stored position is checked against examples after bindExamples, so an out-of-range
        // index is never selected.
        if (hasPendingSelection() && selectedPosition() >= 0 && examples.size > selectedPosition()) {
            setPendingSelection(false)
            selectItem(selectedPosition(), examples[selectedPosition()] as ListItem)
        }
    }

    override fun onStop() {
        super.onStop()

        // Clearing currentWord2 here stops scheduleNextStroke from posting further characters
        // while the screen is stopped.
        resetStrokeDemo()
        binding.wordView.visibility = View.VISIBLE
    }
}
