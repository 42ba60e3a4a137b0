package com.cyrodor.baselibrary.mvp.view.dictionary

import android.view.View
import androidx.core.content.ContextCompat
import base.BaseActivity
import com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView
import config.GameConfig
import contract.WordView
import data.AppComponentHolder
import databinding.DictionaryWordBinding
import helpers.AnimationHelper
import helpers.AppInfo
import helpers.DeviceSettings
import managers.ErrorSelectionProvider
import model.CharacterItem
import res.ColorRes
import res.StringRes
import res.ViewIds
import starred.StarredList
import tasks.LoadWordsTask

/**
 * Dictionary screen for one word, set up from intent extras; most WordView callbacks are left
 * empty here.
 */
class DictionaryWordView : BaseActivity(), WordView {

    private lateinit var binding: DictionaryWordBinding

    private var currentWord: CharacterItem? = null
    private var wordList: ArrayList<CharacterItem>? = null
    /**
     * -1 means no "position" extra was given, which selects the fallback branch at the end of
     * readIntentExtras.
     */
    private var currentIndex: Int = -1
    private var flagged: Boolean = false

    override fun readIntentExtras() {
        super.readIntentExtras()
        intent?.extras?.let { bundle ->
            if (bundle.containsKey("word")) {
                // A serialized "word" extra takes precedence, so "CARACTERER_TO_OPEN" is only
                // looked up when "word" is absent.
                currentWord = bundle.getSerializable("word") as CharacterItem?
            } else if (bundle.containsKey("CARACTERER_TO_OPEN")) {
                // With remote enabled up to two lookups run; otherwise only lookupCharacter is
                // used.
                if (AppInfo.isRemoteEnabled()) {
                    currentWord = AppComponentHolder.component.findCharacter(this, bundle.getString("CARACTERER_TO_OPEN")!!, sourceLanguage)
                    // Fall back to the second lookup when the first one finds nothing
                    if (currentWord == null) {
                        currentWord = AppComponentHolder.component.fetchCharacter(this, bundle.getString("CARACTERER_TO_OPEN")!!, sourceLanguage)
                    }
                } else {
                    currentWord = AppComponentHolder.component.lookupCharacter(this, bundle.getString("CARACTERER_TO_OPEN")!!, sourceLanguage)
                }
            }

            if (bundle.containsKey("position")) {
                currentIndex = bundle.getInt("position")
            }

            // The key must be present and true; a false value leaves flagged unchanged.
            if (bundle.containsKey("IS_STARRED") && bundle.getBoolean("IS_STARRED")) {
                flagged = true
            }

            // Stays empty when "search" is missing, null or only whitespace.
            var filter = ""
            if (bundle.containsKey("search")) {
                bundle.getString("search")?.let {
                    if (!it.isBlank()) {
                        filter = it
                    }
                }
            }

            // Starred mode wins over "position". It requires a "STARRED_LIST" extra, because the
            // non-null cast throws if it is missing.
            if (flagged) {
                val starredList = bundle.getSerializable("STARRED_LIST") as StarredList
                AppComponentHolder.component.let {
                    val starredWords = it.loadStarredWords(this, starredList.words, it.getStarredSortOrder(this))
                    showWords(starredWords, null)
                }
            } else if (currentIndex >= 0) {
                // Any non-negative position loads the word list, filtered by the search text.
                LoadWordsTask(this).execute(this, null, filter, false, false)
            } else {
                // With no position, the index is reset from -1 to 0 before the UI is refreshed.
                currentIndex = 0
                refreshUi()
                showAlternativeWords()
            }
        }
    }

    override fun showTitle(title: String?) {
    }

    override fun showSubtitle(subtitle: String?) {
    }

    override fun onWordUpdated(word: CharacterItem?, mode: String?, readingMode: Int?, disableLearningMode: Boolean) {

    }

    override fun onWordSelected(word: CharacterItem) {

    }

    override fun onCharacterSelected(chineseCharacter: CharacterItem) {

    }

    override fun onCharacterAt(word: CharacterItem?, index: Int) {

    }

    override fun onRefresh() {

    }

    override fun setupDrawingSettings() {
        // Every call is null-safe, so nothing is applied while the drawing view or settings are
        // null.
        brushSettings = drawingView?.brushSettings
        drawingSettings?.setThickness(1)
        drawingSettings?.setOpacity(0.5f)
        drawingSettings?.setColor(ContextCompat.getColor(this, ColorRes.brush_color))
    }

    override fun loadDemoStrokes() {
        loadStrokeDemoData2()
        // Drawing input stays off after the demo strokes load.
        setDrawingEnabled(false)
    }

    override fun setupViews() {
        super.setupViews()

        // On non-tablets the title gets a second line with the not-available text, e.g.
        // "title\n(not available)".
        if (!DeviceSettings.isTablet(this)) {
            binding.lblTitleHanzis.text = getString(StringRes.title_hanzis) + "\n(" + getString(StringRes.not_available) + ")"
        }
        // Without stylus support the confusing-words title gets the same suffix.
        if (!DeviceSettings.hasStylusSupport(this)) {
            binding.lblTitleConfusingWords.text = getString(StringRes.title_confusing_words) + "\n(" + getString(StringRes.not_available) + ")"
        }

        // Colorize title labels
        changeTextColor(
            arrayOf(
                binding.lblTitleTraditional, binding.lblTitleMeaning, binding.lblTitleRadical,
                binding.lblTitleLesson, binding.lblTitleSentences, binding.lblTitleHanzis,
                binding.lblHskLevel, binding.lblFrequency, binding.lblClassifierTag,
                binding.lblTitleRelatedWords, binding.lblTitleConfusingWords
            ),
            GameConfig.StyleSet.textColor
        )

        // Colorize detail labels
        changeTextColor(
            arrayOf(
                binding.lblPinyin, binding.lblMeaning,
                binding.lblSentencesTap, binding.lblRelatedWordsTap, binding.lblLessonsTap
            ),
            GameConfig.StyleSet.accentColor
        )

        // Colorize the rows' labels
        arrayOf(
            binding.itemRow1, binding.itemRow2, binding.itemRow3,
            binding.itemRow4, binding.itemRow5
        ).forEach {
            applyTint(it.label, GameConfig.StyleSet.accentColor)
        }

        arrayOf(
            binding.optionRow1, binding.optionRow2, binding.optionRow3,
            binding.optionRow4, binding.optionRow5
        ).forEach {
            applyTint(it.label, GameConfig.StyleSet.accentColor)
        }

        arrayOf(
            binding.entryRow1, binding.entryRow2, binding.entryRow3,
            binding.entryRow4, binding.entryRow5, binding.entryRow6
        ).forEach {
            applyTint(it.label, GameConfig.StyleSet.accentColor)
        }

        initToolbar()

        // Drawing view
        setDrawingView(findViewById<DrawingView>(ViewIds.drawing_view))
        // This must follow setDrawingView, because it reads the brush settings from drawingView.
        setupDrawingSettings()

        showErrorButton(
            findViewById<View>(ViewIds.error_button),
            getString(StringRes.dictionary),
            ErrorSelectionProvider.getSelection(this)
        )
    }

    override fun setupAnimations() {
        // The base setup runs before the button animations load into animationScope.
        super.setupAnimations()

        AnimationHelper.loadAnimation(binding.btnHeadphones, "animations/buttons/btn_headphones.json", animationScope)
        AnimationHelper.loadAnimation(binding.btnWrite, "animations/buttons/btn_write.json", animationScope)
        AnimationHelper.loadAnimation(binding.btnCard, "animations/buttons/btn_card.json", animationScope)
        AnimationHelper.loadAnimation(binding.btnPlayStrokes, "animations/buttons/btn_play_strokes.json", animationScope)
        AnimationHelper.loadAnimation(binding.btnOpenOutside, "animations/buttons/btn_open_outside.json", animationScope)
        AnimationHelper.loadAnimation(binding.btnNext, "animations/buttons/btn_next.json", animationScope)
        AnimationHelper.loadAnimation(binding.btnPrevious, "animations/buttons/btn_previous.json", animationScope)
    }

}
