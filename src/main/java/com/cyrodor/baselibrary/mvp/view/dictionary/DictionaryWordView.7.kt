package com.cyrodor.baselibrary.mvp.view.dictionary

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import base.BaseActivity
import model.CharacterItem
import com.cyrodor.baselibrary.mvp.view.base.StrokeWritingDataStudioView
import config.GameConfig
import contract.WordView
import databinding.DictionaryWordBinding
import formatter.WordFormatter
import data.AppComponentLocator
import res.ColorIds
import res.DimenResources
import res.StringRes
import helpers.Analytics
import helpers.AppInfo
import helpers.DeviceSettings
import helpers.ShareHelper
import util.WordRowRenderer
import word.WordEntry

class DictionaryWordView : BaseActivity(), WordView {

    private lateinit var binding: DictionaryWordBinding
    private var wordList: ArrayList<CharacterItem>? = null
    private var currentWord: CharacterItem? = null
    private var baseTextSize: Float = 0f
    private var strokeModeEnabled: Boolean = false
    private var showAllSections = false
    private var entries: ArrayList<WordEntry> = ArrayList()
    private var currentIndex: Int = -1


    private fun updateTitle() {
        // The position is shown only for lists longer than one, e.g. index 2 of 7 gives "(3/7)".
        val size = wordList?.size ?: 0
        setToolbarTitle(if (size.toInt() > 1) "${getString(StringRes.word_title)} (${currentIndex + 1}/$size)" else getString(StringRes.word_title),
            ColorIds.title_color
        )
    }

    private fun showEntries() {
        val arrayOfViews = arrayOf(binding.entryRow1, binding.entryRow2, binding.entryRow3, binding.entryRow4, binding.entryRow5)
        // Index 0 is null so the first row has no separator above it. Separator i is shown
        // together with row i.
        val arrayOfVs = arrayOf(null, binding.entrySeparator1, binding.entrySeparator2, binding.entrySeparator3, binding.entrySeparator4)
        entries.clear()
        // The cleared list is handed to the finder and replaced by its result. A null result
        // throws here.
        entries = AppComponentLocator.AppComponentHolder.getInstance().findEntries(this, currentWord?.word().toString(), entries)!!
        if (entries.size > 0) {
            binding.entriesLayout.visibility = View.VISIBLE
            // Hide every row and separator first, so rows left from a previous word with more
            // entries do not stay visible.
            for (index in 0..4) {
                arrayOfViews[index].root.visibility = View.GONE
            }
            for (index in 0..4) {
                arrayOfVs[index]?.visibility = View.GONE
            }
            for (index in 0..entries.size - 1) {
                // Only the first five entries get rows. The more-entries button covers the rest.
                if (index < 5) {
                    WordRowRenderer.bind(this, entries[index], null, arrayOfViews[index].root)
                    arrayOfVs[index]?.visibility = View.VISIBLE
                    // The click looks up entries[position] when it fires, so it reads whatever
                    // list is current then.
                    arrayOfViews[index].root.setOnClickListener { onEntryClick(index, it) }
                }
            }

            // The plural title carries the count, e.g. seven entries give "[7]".
            binding.entriesTitle.text = if(entries.size > 1){ getString(StringRes.entries_title_plural) + " [" + entries.size + "]"}else getString(StringRes.entries_title_single)
            binding.entriesTitle.visibility = View.VISIBLE
            if(entries.size > 5){
                binding.moreEntriesButton.visibility = View.VISIBLE
            }else{
                binding.moreEntriesButton.visibility = View.GONE
            }
        } else {
            binding.entriesTitle.visibility = View.GONE
            binding.entriesLayout.visibility = View.GONE
            binding.moreEntriesButton.visibility = View.GONE
        }
    }

    private fun showWordInfo() {
        if (currentWord != null) {
            binding.formattedWordText.text = WordFormatter.format(currentWord!!)
            binding.infoLabel.text = if (DeviceSettings.isEnabledFor(
                    this,
                    currentWord!!.category()
                )
            ) "${getString(StringRes.info_label)}\n(${getString(StringRes.info_label_note)})" else getString(StringRes.info_label)
        }
    }

    private fun onEntryClick(position: Int, view: View) { openEntry(position, entries[position]) }

    private fun showCurrentWord() {
        // Each newly shown word starts scrolled to the top.
        binding.scrollView.smoothScrollTo(0, 0)
        updateTitle()
        showVariants()
        updateTextSize()
        showCategoryBadge()
        showWordStatus()
        updateClassifierVisibility()
        showWordTitle()
        showWordInfo()
        updateHanziViews()
        showConfusingWords()
        showRadicals()
        updateOptionalViews()
        showEntries()
        showOccurrences()
        showRelatedWords()
        refreshCommonViews()
        refreshWordViews()
        showWord()
        // The like button is refreshed for the selected category, in show-all mode, or in the pro
        // version.
        if (currentWord?.category() == GameConfig.selectedCategory() || showAllSections || AppInfo.isProVersion()) updateLikeButton()
        // Without a category match or show-all mode, the controls are hidden instead of animated
        // and reset.
        if (currentWord?.category() == GameConfig.selectedCategory() || showAllSections) { animateHighlight(); clearPlaceholder(); resetState() } else hideControls()
        binding.loadingView.visibility = View.GONE
        binding.scrollView.visibility = View.VISIBLE
        if (AppInfo.isProVersion()) {
            binding.proBadge.visibility = View.VISIBLE
            binding.loadingView.visibility = View.GONE
            binding.adBanner.visibility = View.GONE
            binding.upgradeButton.visibility = View.GONE
        }
        binding.bottomBar.visibility = View.VISIBLE
    }

    private fun showCategoryBadge() {
        // && binds tighter than ||, so the badge is hidden when the selected category is 13 and
        // the word's category is 0, or whenever the word's category is 15.
        if (GameConfig.selectedCategory() == 13 && currentWord != null && currentWord!!.category() == 0 || currentWord != null && currentWord!!.category() == 15) {
            binding.categoryBadge.visibility = View.GONE
        } else {
            val category = currentWord!!.category()
            binding.categoryBadge.text = AppInfo.getCategoryName(category)
            binding.categoryBadge.setBackgroundResource(AppInfo.getCategoryBackground(category))
            binding.categoryBadge.visibility = View.VISIBLE
        }
    }

    // Hides the content, then switches to the next word after a short delay
    private fun showNextWord() {
        val words = wordList
        // Navigation needs at least two words. A null or single-word list leaves the screen
        // unchanged.
        if (words != null && words.size > 1) {
            resetStrokeDemo()
            binding.scrollView.visibility = View.INVISIBLE
            binding.navigationBar.visibility = View.INVISIBLE
            // The word is swapped only after 350 ms, while the content is hidden. showCurrentWord
            // makes the scroll view visible again.
            Handler(Looper.getMainLooper()).postDelayed({ moveToNextWord(words) }, 350)
        }
    }

    // StrokeWriting actions
    private fun onStrokeWritingLongClick(view: View): Boolean {
        if (currentWord != null) {
            AppComponentLocator.AppComponentHolder.getInstance().isStrokeModeEnabled(this)
            AppComponentLocator.AppComponentHolder.getInstance().setStrokeWritingItems(
                this,
                AppComponentLocator.AppComponentHolder.getInstance().createStrokeWritingItems(this, currentWord!!, null)
            )
            startActivity(Intent(this, StrokeWritingDataStudioView::class.java))
        }
        // The long click is always consumed, even when there is no current word.
        return true
    }

    private fun moveToNextWord(words: ArrayList<CharacterItem>) {
        // Wraps around: with 4 words, index 3 moves to 0.
        currentIndex = if (currentIndex < words.size - 1) currentIndex + 1 else 0
        currentWord = words[currentIndex]
        showCurrentWord()
    }

    // Share on tap
    private fun onShareTouch(view: View, motionEvent: MotionEvent): Boolean {
        // Only ACTION_DOWN is consumed, so sharing starts on touch-down. Other actions return
        // false and pass on.
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            if (canShare()) {
                if (currentWord != null) {
                    Analytics.logShare(this)
                    ShareHelper.ShareHelperHolder.getInstance().shareView(this, binding.scrollView, currentWord!!)
                }
            }
            return true
        } else {
            return false
        }
    }

    // Hides the content, then switches to the previous word after a short delay
    private fun showPreviousWord() {
        val words = wordList
        if (words != null && words.size > 1) {
            resetStrokeDemo()
            binding.scrollView.visibility = View.INVISIBLE
            binding.navigationBar.visibility = View.INVISIBLE
            Handler(Looper.getMainLooper()).postDelayed({ moveToPreviousWord(words) }, 350)
        }
    }

    private fun onShareClick(view: View) { shareWord() }

    private fun moveToPreviousWord(words: ArrayList<CharacterItem>) {
        // Wraps backwards: with 4 words, index 0 moves to 3.
        currentIndex = if (currentIndex == 0) words.size - 1 else currentIndex - 1
        currentWord = words[currentIndex]
        showCurrentWord()
    }

    private fun onShareIconClick(view: View) { shareWord() }

    override fun onWordsLoaded(arrayList: ArrayList<CharacterItem>, levels: String) {
        wordList = arrayList
        showCurrentWord()
        showAlternativeWords()
    }

    override fun loadSettings() {
        super.loadSettings()
        setExtendedMode(false)
        setFontSetting(AppComponentLocator.AppComponentHolder.getInstance().getFontSetting(this))
        setPinyinSetting(AppComponentLocator.AppComponentHolder.getInstance().getPinyinSetting(this))
        setColorSetting(AppComponentLocator.AppComponentHolder.getInstance().getColorSetting(this))
        strokeModeEnabled = AppComponentLocator.AppComponentHolder.getInstance().isStrokeModeEnabled(this)
        // getDimension returns the size in pixels.
        baseTextSize = resources.getDimension(DimenResources.base_text_size)
    }

}
