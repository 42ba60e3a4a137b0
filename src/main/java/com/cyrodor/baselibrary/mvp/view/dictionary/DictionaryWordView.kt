/*
 * Shows one dictionary word (a CharacterItem) on a screen with its script variants, component
 * characters, look-alike words, dictionary entries, occurrences and related words, and plays a
 * stroke-order demo one character at a time. readIntentExtras sets currentWord and currentIndex.
 * It then loads a starred list, runs LoadWordsTask or refreshes at once, and onWordsLoaded stores
 * wordList and calls showCurrentWord, which runs every show/update method in a fixed order. The
 * previous and next handlers hide the content, move currentIndex around wordList with wrap-around
 * and call showCurrentWord again. The stroke demo shares elapsed (the character index) and
 * currentWord2: loadStrokeDemoData2 reads the character at elapsed, and scheduleNextStroke
 * increments it and posts onContentReady until every character has been shown. Most button
 * handlers act on ACTION_DOWN, start a button animation and post the real action to the main
 * looper a few hundred milliseconds later.
 */
package com.cyrodor.baselibrary.mvp.view.dictionary

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import animation.AnimationUtils
import base.AdsHelper
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView
import com.cyrodor.baselibrary.mvp.view.admin.AdminContentView
import com.cyrodor.baselibrary.mvp.view.base.StrokeWritingDataStudioView
import config.GameConfig
import contract.WordView
import data.AppComponentHolder
import data.AppComponentLocator
import databinding.ConfusingWordBinding
import databinding.DictionaryWordBinding
import dialogs.DialogHelper
import formatter.WordFormatter
import helpers.AdHelper
import helpers.Analytics
import helpers.AnimationHelper
import helpers.AppInfo
import helpers.ColorPalette
import helpers.DeviceSettings
import helpers.MessageDialogs
import helpers.ShareHelper
import helpers.ShareManager
import helpers.WordActions
import item.ListItem
import java.util.ArrayList
import java.util.Locale
import managers.ErrorSelectionProvider
import managers.InterstitialAdManager
import model.CharacterItem
import presenter.WordPresenter
import res.ColorIds
import res.ColorRes
import res.DimenResources
import res.StringRes
import res.ViewIds
import starred.StarredList
import tasks.LoadWordsTask
import text.HtmlFormatter
import textprocessing.TextProcessor
import util.WordRowRenderer
import word.WordEntry

/**
 * Activity behind the WordView contract; the private fields below hold the state of the current
 * word, the navigation list and the stroke demo, and the show methods read them.
 */
@Suppress("UNNECESSARY_NOT_NULL_ASSERTION", "NAME_SHADOWING", "SENSELESS_COMPARISON")
class DictionaryWordView : BaseActivity(), WordView{
    /**
     * Assigned in onCreate before super.onCreate, so anything that reaches binding before that
     * line throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DictionaryWordBinding
    /**
     * Navigation list for previous/next; stays null until onWordsLoaded, and the title counter and
     * navigation buttons take effect only when it holds more than one word.
     */
    private var wordList : ArrayList<CharacterItem>? = null
    /**
     * Related words for the current word; showRelatedWords replaces it each time, and
     * removeDuplicateWord drops the entry that matches the current word.
     */
    private var recentWords: ArrayList<CharacterItem>? = ArrayList()
    /**
     * onRestart reads this by selectedPosition() and casts the item to ListItem, so entries must
     * be ListItem instances.
     */
    private var examples: ArrayList<Any> = arrayListOf()
    /**
     * The word on screen; it comes from the intent or from navigation, and most handlers do
     * nothing while it is null.
     */
    private var currentWord: CharacterItem? = null
    /**
     * Pixel size read from a dimension resource in loadSettings; updateTextSize scales it down for
     * longer words.
     */
    private var baseTextSize: Float = 0F
    /**
     * Set in setupListeners from the admin check; when true, the admin long-click and touch
     * listeners are registered.
     */
    private var hanziReady = false
    /**
     * Set when the intent carries IS_STARRED=true; it makes readIntentExtras load the starred list
     * and also unlocks the restudy handler and the like button.
     */
    private var flagged = false
    /**
     * Index of the character whose stroke demo is shown; loadStrokeDemoData2 reads the character
     * at this index, scheduleNextStroke increments it, and resetView and showWord set it back to
     * 0.
     */
    private var elapsed: Int = 0

    /**
     * Position of currentWord in wordList; -1 means the intent gave no position, and
     * readIntentExtras then sets it to 0 without starting LoadWordsTask.
     */
    private var currentIndex: Int = -1
    /**
     * The word string whose demo is loaded; scheduleNextStroke advances only while it is
     * non-empty, and resetStrokeDemo clears it to stop the sequence.
     */
    private var currentWord2 = ""
    /**
     * Copied from the stored setting in loadSettings.
     */
    private var strokeModeEnabled: Boolean = false
    /**
     * When true, showCurrentWord shows the like button and the mark animation whatever the word's
     * category is.
     */
    private var showAllSections = false
    /**
     * Dictionary entries for the current word, refilled by showEntries; onEntryClick indexes into
     * it when a row is tapped.
     */
    private var entries: ArrayList<WordEntry> = ArrayList()

    /**
     * Passes the current word to WordActions.openCharacter; the two boolean arguments are fixed
     * here.
     */
    private fun onOpenCharacterClick(view: View) {
        currentWord?.let { WordActions.getInstance().openCharacter(this, it, true, false) }
    }

    /**
     * Same as onOpenCharacterClick except the last argument to openCharacter is true.
     */
    private fun onOpenCharacterClickAlternate(view: View) {
        currentWord?.let { WordActions.getInstance().openCharacter(this, it, true, true) }
    }

    /**
     * Copies the text produced by getDisplayText, then confirms it in a toast that wraps the
     * copied text between two string resources; it does nothing when the tap is not allowed or
     * there is no word.
     */
    private fun onCopyDisplayTextClick(view: View) {
        if (isClickAllowed()) {
            currentWord?.let {
                WordActions.getInstance().copyText(this, getDisplayText(it))
                Toast.makeText(this, getString(StringRes.Mo) + " '" + getDisplayText(it) + "' " + getString(StringRes.J12), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Copies the hanzi field directly; unlike onCopyDisplayTextClick this path is not gated by
     * isClickAllowed.
     */
    private fun onCopyHanziClick(view: View) {
        WordActions.getInstance().copyText(this, currentWord?.hanzi)
        Toast.makeText(this, getString(StringRes.Mo) + " '" + currentWord?.hanzi + "' " + getString(StringRes.J12), Toast.LENGTH_SHORT).show()
    }

    /**
     * Opens the character details for the current word, gated by isClickAllowed.
     */
    private fun onCharacterDetailsClick(view: View) {
        if (isClickAllowed()) {
            currentWord?.let { showCharacterDetails(it) }
        }
    }

    /**
     * Same action as onCharacterDetailsClick, wired to a different view.
     */
    private fun onCharacterDetailsLabelClick(view: View) {
        if (isClickAllowed()) {
            currentWord?.let { showCharacterDetails(it) }
        }
    }

    /**
     * Copies the wordText shown in the given row binding, so the copied text is whatever that row
     * currently displays.
     */
    private fun onCopyWordTextClick(rootView: ConfusingWordBinding, view: View) {
        WordActions.getInstance().copyText(this, rootView.wordText.text.toString())
        Toast.makeText(this, getString(StringRes.Mo) + " '" + rootView.wordText.text + "' " + getString(StringRes.J12), Toast.LENGTH_SHORT).show()
    }

    /**
     * Same copy as onCopyWordTextClick; it is bound to the pinyin row buttons instead of the
     * stroke row buttons.
     */
    private fun onCopyWordLabelClick(rootView: ConfusingWordBinding, view: View) {
        WordActions.getInstance().copyText(this, rootView.wordText.text.toString())
        Toast.makeText(this, getString(StringRes.Mo) + " '" + rootView.wordText.text + "' " + getString(StringRes.J12), Toast.LENGTH_SHORT).show()
    }

    // Looks up the single character at the given position and copies it
    private fun onCopyCharacterClick(simplified: String, index: Int, view: View) {
        // substring(index, index + 1) takes one UTF-16 unit, so index must be below
        // simplified.length; setupListeners binds this only for i < length.
        val entry = AppComponentLocator.getInstance().findCharacter(this, simplified.substring(index, index + 1))
        if (entry != null) {
            // The !! throws if the found entry has a null character; an empty character gives no
            // copy and no toast.
            if (entry.character?.length!! > 0) {
                WordActions.getInstance().copyText(this, entry.character)
                Toast.makeText(this, getString(StringRes.Mo) + " '" + entry.character + "' " + getString(StringRes.J12), Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Starts a search with the word's searchQuery; nothing happens when the word or its query is
     * null.
     */
    private fun onSearchRelatedClick(view: View) {
        currentWord?.searchQuery?.let { searchWord(it) }
    }

    /**
     * Same search as onSearchRelatedClick, wired to the note button.
     */
    private fun onSearchRelatedLabelClick(view: View) {
        currentWord?.searchQuery?.let { searchWord(it) }
    }

    /**
     * Hands the current word to writeCharacter; it does nothing without a word.
     */
    private fun onWriteCharacterClick(view: View) {
        currentWord?.let { writeCharacter(it) }
    }

    // Button touch handlers react to ACTION_DOWN only and consume it
    private fun onWriteButtonTouch(view: View, event: MotionEvent): Boolean {
        // Returning true on ACTION_DOWN claims the gesture even when isClickAllowed refuses it;
        // every other action returns false and does nothing.
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickAllowed()) {
                // The animation starts before onWriteButtonPressed runs, in the same call.
                AnimationHelper.animateButton(binding.writeButton, buttonAnimationStart(), buttonAnimationEnd())
                Analytics.doEvent(this)
                onWriteButtonPressed()
            }
            true
        } else {
            false
        }
    }

    /**
     * Restudy is offered only for words at the base HSK level, for starred lists, or in developer
     * mode.
     */
    private fun onRestudyButtonTouch(view: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickAllowed()) {
                val character = currentWord
                // For example, with a base level of 1, a word at HSK 3, flagged false and
                // developer mode off, nothing runs, but the touch is still consumed.
                if (character != null && (character.hsk == GameConfig.getBaseHskLevel() || flagged || AppInfo.isDeveloperMode())) {
                    AnimationHelper.animateButton(binding.restudyButton, buttonAnimationAlt(), buttonAnimationAlt(), 4.0F)
                    Analytics.doEvent(this)
                    // requestRestudy runs 350 ms after the animation starts, using the word
                    // captured at press time.
                    Handler(Looper.getMainLooper()).postDelayed({ requestRestudy(character) }, 350L)
                }
            }
            true
        } else {
            false
        }
    }

    private fun onLearnListButtonTouch(view: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickAllowed()) {
                AnimationHelper.animateButton(binding.learnListButton, buttonAnimationStart(), buttonAnimationEnd(), 3.0F)
                Analytics.doEvent(this)
                // The lambda reads currentWord when it runs 500 ms later, so if the word changed
                // in between, the newer word is passed to onLearnList.
                Handler(Looper.getMainLooper()).postDelayed({ currentWord?.let { onLearnList(this, it) } }, 500L)
            }
            true
        } else {
            false
        }
    }

    private fun onTranslateButtonTouch(view: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickAllowed()) {
                AnimationHelper.animateButton(binding.translateButton, buttonAnimationStart(), buttonAnimationEnd())
                Analytics.doEvent(this)
                onTranslateButtonPressed()
            }
            true
        } else {
            false
        }
    }

    private fun onSpeakButtonTouch(view: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickAllowed()) {
                AnimationHelper.animateButton(binding.speakButton, buttonAnimationStart(), buttonAnimationEnd(), 6.0F)
                Analytics.doEvent(this)
                // After 500 ms the text-to-speech setting is checked at run time; when it is off
                // the user gets showSpeechUnavailable instead of audio.
                Handler(Looper.getMainLooper()).postDelayed({
                    currentWord?.let {
                        if (GameConfig.isTextToSpeechEnabled()) {
                            speakCharacter(it)
                        } else {
                            showSpeechUnavailable()
                        }
                    }
                }, 500L)
            }
            true
        } else {
            false
        }
    }

    private fun onShareButtonTouch(view: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            val character = currentWord
            // The opposite condition to restudy: sharing works only when the word's HSK level
            // differs from the base level; isClickAllowed is evaluated only once a word is
            // present.
            if (character != null && isClickAllowed() && GameConfig.getBaseHskLevel() != character.hsk) {
                AnimationHelper.animateButton(binding.shareButton, buttonAnimationStart(), buttonAnimationEnd(), 4.0F)
                Analytics.doEvent(this)
                // Uses the word captured at press time and the touched view's context, 250 ms
                // after the animation starts.
                Handler(Looper.getMainLooper()).postDelayed({ AppInfo().shareApp(view.context, character) }, 250L)
            }
            true
        } else {
            false
        }
    }

    private fun onNextButtonTouch(view: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickAllowed()) {
                AnimationHelper.animateButton(binding.nextButton, buttonAnimationStart(), buttonAnimationEnd(), 3.0F)
                Analytics.doEvent(this)
                // The current word is saved before navigation changes currentWord.
                saveWord()
                showNextWord()
            }
            true
        } else {
            false
        }
    }

    /**
     * One-argument member version; the two-argument companion function of the same name opens the
     * admin detail view instead.
     */
    private fun onWordLongClick(view: View): Boolean {
        handleWordLongClick()
        return true
    }

    private fun onPreviousButtonTouch(view: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickAllowed()) {
                AnimationHelper.animateButton(binding.previousButton, buttonAnimationStart(), buttonAnimationEnd(), 3.0F)
                Analytics.doEvent(this)
                saveWord()
                // showPreviousWord wraps from the first word to the last one.
                showPreviousWord()
            }
            true
        } else {
            false
        }
    }

    // Builds the search query for the word's HSK group
    private fun onHskLevelClick(view: View) {
        // Fixed group codes map to fixed search prefixes; a null or any other level uses the
        // visible level label with spaces removed and a colon added, e.g. "HSK 3" becomes "HSK3:".
        val query = when (currentWord?.hsk) {
            14 -> "NUM:"
            15 -> "CL:"
            30 -> "NO_HSK:"
            31 -> "ONLY_HSK_V2:"
            32 -> "ONLY_HSK_V3:"
            else -> "${binding.hskLevelText.text}:".replace(" ", "").replace("HSK7\u20138-9", "HSK7-8-9")
        }
        searchWord(query)
    }

    private fun onClassifierClick(view: View) {
        // Searches the fixed classifier prefix "CL:".
        searchWord("CL:")
    }

    // Consumes the click without any action
    private fun onNoOpClick(view: View) {}

    private fun showWordTitle() {
        // The title comes from titleText, which accepts a null word.
        binding.titleText.text = titleText(currentWord)
    }

    // Longer words get a smaller text size so they fit the view.
    private fun updateTextSize() {
        // The length is taken from the formatted display text, not from the raw characters.
        val text = WordFormatter.displayText(currentWord, displayMode())
        // Branches are checked from the longest length down; e.g. a 4-character text with
        // baseTextSize 200 px takes the length > 3 branch and gets 110 px, truncated to a whole
        // pixel.
        when {
            text.length > 6 -> binding.characterText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, (baseTextSize * 0.37).toInt().toFloat())
            text.length > 3 -> binding.characterText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, (baseTextSize * 0.55).toInt().toFloat())
            text.length > 2 -> binding.characterText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, (baseTextSize * 0.8).toInt().toFloat())
            text.length > 1 -> binding.characterText.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, (baseTextSize * 0.9).toInt().toFloat())
            else -> binding.characterText.setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize)
        }
    }

    // Brightens the mark animation for marked characters and dims it otherwise.
    private fun animateHighlight() {
        // hideControls sets the mark to GONE; it is shown again at full alpha before the marked
        // state is checked.
        if (binding.markAnimation.visibility == View.GONE) {
            binding.markAnimation.visibility = View.VISIBLE
            binding.markAnimation.alpha = 1f
        }

        // Without a character there is nothing to look up, so the mark keeps its current alpha.
        val character = currentWord?.character() ?: return
        // Only words of the CHARACTER category get the marked/unmarked fade.
        if (currentWord?.category() != GameConfig.CHARACTER.code()) {
            return
        } else if (AppComponentLocator
                        .getInstance()
                        .isMarked(this@DictionaryWordView, character)) {
            // The exact float comparisons mean the fade runs only from a settled state: a marked
            // word fades up from exactly 0.35, an unmarked one fades down from exactly 1.0, and
            // any other alpha is left alone.
            if (binding.markAnimation.alpha == 0.35f) {
                AnimationUtils.animateAlphaScale(
                        binding.markAnimation,
                        0.35f,
                        1f,
                        1f,
                        250,
                        100,
                        false,
                        -1)
            }
        } else {
            if (binding.markAnimation.alpha != 1.0f) {
                return
            } else {
                AnimationUtils.animateAlphaScale(
                        binding.markAnimation,
                        1f,
                        0.35f,
                        0.35f,
                        250,
                        100,
                        false,
                        -1)
            }
        }
    }

    /**
     * Opens the admin content screen for the current word with the same extra key that
     * readIntentExtras accepts.
     */
    private fun openWordDetail() {
        currentWord?.let {
            val intent = Intent(this@DictionaryWordView, AdminContentView::class.java)
            // FLAG_ACTIVITY_NEW_TASK starts the screen in a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("CARACTERER_TO_OPEN", it)
            startActivity(intent)
        }
    }

    private fun shareWord() {
        // The shared text is "word (reading)"; the toast repeats the same text between two string
        // resources.
        ShareManager.getInstance().share(this@DictionaryWordView, wordText(currentWord) + " (" + currentWord?.reading() + ")")
        Toast.makeText(
                        this@DictionaryWordView,
                        "${getString(StringRes.shareToastPrefix)} '${wordText(currentWord)} (${currentWord?.reading()})' ${getString(StringRes.shareToastSuffix)}",
                        Toast.LENGTH_SHORT)
                .show()
    }

    private fun removeDuplicateWord() {
        // The !! throws when there is no current word or its character is null; the word is
        // reloaded from storage so that its meaning and reading can be compared.
        val word =
                AppComponentLocator
                        .getInstance()
                        .loadCharacter(
                                this@DictionaryWordView,
                                currentWord?.character()!!)
        word?.let {
            recentWords?.let { words ->
                for (i in 0 until words.size) {
                    val wordCandidate = words[i]
                    // An entry counts as a duplicate only when character, meaning and reading all
                    // match the stored word.
                    if (wordCandidate.character() == word.character() &&
                                    wordCandidate.meaning() == word.meaning() &&
                                    wordCandidate.reading() == it.reading()
                    ) {
                        // Only the first match is removed, and the method returns right away, so
                        // removing while iterating by index never skips or overruns.
                        recentWords?.removeAt(i)
                        return
                    }
                }
            }
        }
    }

    /**
     * Has no body; showCurrentWord calls it for words of the selected category.
     */
    private fun clearPlaceholder() {}

    /**
     * Fills one component row from the translation lookup for the given text and hides the row
     * when there is no translation or its text is empty.
     */
    private fun bindTranslationRow(row: View, translation: String, showLabel: Boolean = false) {
        val label = row.findViewById<TextView>(ViewIds.translationLabel)
        val describe = row.findViewById<TextView>(ViewIds.translationDescription)
        val context = label.context
        val word =
                AppComponentLocator
                        .getInstance()
                        .findTranslation(context, translation)
        val language =
                AppComponentLocator.getInstance().findCharacter(this@DictionaryWordView, translation)
        if (word == null) {
            row.visibility = View.GONE
        } else if (word.text()!!.isNotEmpty()) {
            val translatedText =
                    if (isConversionEnabled())
                            TextProcessor.getInstance()
                                    .convert(word.text(), TextProcessor.getInstance().conversionModeFor(word.reading()))
                    else word.text()
            // With showLabel the row reads "label: text"; otherwise just the text. The result goes
            // through HtmlFormatter, so markup in the text is rendered.
            label.text =
                    HtmlFormatter.format(
                            if (showLabel) {
                                "${WordFormatter.labelText(language!!, isConversionEnabled(), displayMode())}: $translatedText"
                            } else {
                                "${translatedText}"
                            })
            val reading = word.reading()!!
            // The prefix and suffix fall back to empty strings, so the description reads
            // "(reading) description" when TextProcessor has neither for this reading.
            val changeGenderThanPause: String = TextProcessor.getInstance().prefixFor(reading) ?: ""
            val genreInd: String = TextProcessor.getInstance().suffixFor(reading) ?: ""
            describe.text =
                    "(${formatReading(changeGenderThanPause, reading, genreInd)}) ${word.description()}"
            row.visibility = View.VISIBLE
        } else {
            row.visibility = View.GONE
        }
    }

    /**
     * Used for words outside the selected category: the options button and mark are hidden, and
     * the extra button also unless the app component enables it.
     */
    private fun hideControls() {
        binding.optionsButton.visibility = View.GONE
        binding.markAnimation.visibility = View.GONE
        if (!AppComponentLocator.getInstance().isExtraButtonEnabled(this)) {
            binding.extraButton.visibility = View.GONE
        }
    }

    /**
     * Has no body; showCurrentWord calls it after clearPlaceholder.
     */
    private fun resetState() {}

    /**
     * Three outcomes in priority order: a blocked action shows a dialog with only a title and
     * message, otherwise an interstitial ad if the manager wants one for this content id,
     * otherwise the message dialog for the character in the current language.
     */
    private fun onActionClicked() {
        currentWord?.let {
            if (AppComponentLocator
                            .getInstance()
                            .isActionBlocked(this@DictionaryWordView)
            ) {
                DialogHelper.showDialog(
                        this@DictionaryWordView,
                        this@DictionaryWordView,
                        getString(StringRes.actionBlockedTitle),
                        getString(StringRes.actionBlockedMessage),
                        "",
                        -1,
                        "",
                        -1)
            } else {
                if (InterstitialAdManager
                                .get()
                                .shouldShowAd(this@DictionaryWordView, it.contentId())
                ) {
                    InterstitialAdManager
                            .get()
                            .showAd(this@DictionaryWordView, it.contentId())
                } else {
                    MessageDialogs
                            .show(
                                    this@DictionaryWordView,
                                    it.character().toString(),
                                    AppComponentLocator
                                            .getInstance()
                                            .currentLanguage(this@DictionaryWordView))
                }
            }
        }
    }

    /**
     * One step of the multi-character stroke demo: prepare the content, load the stroke data for
     * the character at elapsed, then refresh, which also rebinds the examples.
     */
    private fun onContentReady(view: DictionaryWordView) {
        view.prepareContent()
        view.loadStrokeDemoData2()
        view.refreshContent()
    }

    /**
     * Runs after the last character's demo: the loading view is hidden and the character text
     * shown.
     */
    private fun onShowWordContent(view: DictionaryWordView) {
        view.loadingView()?.visibility = View.GONE
        view.binding.characterText.visibility = View.VISIBLE
    }

    /**
     * Takes the activity as a parameter, so it works without an instance receiver; setupListeners
     * calls it with two arguments.
     */
    companion object {
        private fun onWordLongClick(view: DictionaryWordView, v: View?): Boolean {
            // Opens the admin detail screen for the current word.
            view.openWordDetail()
            return true
        }
    }

  // Fills one radical row per distinct character of the current word and hides the unused rows.
  private fun showRadicals() {
    // The hint is made visible first; the else branch hides it again for lengths outside 1 to 5.
    binding.radicalHint.visibility = View.VISIBLE
    // Lengths are counted in UTF-16 units; a null hanzi takes the else branch.
    when (currentWord?.hanzi?.length) {
      1 -> {
        //Show one
        binding.radicalHint.text = this.getString(StringRes.radicalTitle)
        binding.radical2.root.visibility = View.GONE
        binding.radical3.root.visibility = View.GONE
        binding.radical4.root.visibility = View.GONE
        binding.radical5.root.visibility = View.GONE

        bindTranslationRow(binding.radical1.root, currentWord?.hanzi!!)
      }
      2 -> {
        //Show two
        binding.radicalHint.text = this.getString(StringRes.radicalsTitle)
        binding.radical3.root.visibility = View.GONE
        binding.radical4.root.visibility = View.GONE
        binding.radical5.root.visibility = View.GONE

        bindTranslationRow(binding.radical1.root, "${currentWord?.hanzi?.substring(0, 1)}", true)
        // Each later row is skipped when its character equals any earlier one; e.g. for "ABA" rows
        // 1 and 2 show A and B and row 3 is hidden.
        if (currentWord?.hanzi?.substring(1, 2) != currentWord?.hanzi?.substring(0, 1))
          bindTranslationRow(binding.radical2.root, "${currentWord?.hanzi?.substring(1, 2)}", true)
        else binding.radical2.root.visibility = View.GONE
      }
      3 -> {
        //Show three
        binding.radicalHint.text = this.getString(StringRes.radicalsTitle)
        binding.radical4.root.visibility = View.GONE
        binding.radical5.root.visibility = View.GONE

        bindTranslationRow(binding.radical1.root, "${currentWord?.hanzi?.substring(0, 1)}", true)
        if (currentWord?.hanzi?.substring(1, 2) != currentWord?.hanzi?.substring(0, 1))
          bindTranslationRow(binding.radical2.root, "${currentWord?.hanzi?.substring(1, 2)}", true)
        else binding.radical2.root.visibility = View.GONE

        if (currentWord?.hanzi?.substring(2, 3) != currentWord?.hanzi?.substring(
            0,
            1
          ) && currentWord?.hanzi?.substring(2, 3) != currentWord?.hanzi?.substring(1, 2)
        ) bindTranslationRow(
          binding.radical3.root,
          "${currentWord?.hanzi?.substring(2, 3)}",
          true
        ) else binding.radical3.root.visibility = View.GONE
      }
      4 -> {
        //Show four
        binding.radicalHint.text = this.getString(StringRes.radicalsTitle)
        binding.radical5.root.visibility = View.GONE

        bindTranslationRow(binding.radical1.root, "${currentWord?.hanzi?.substring(0, 1)}", true)
        if (currentWord?.hanzi?.substring(1, 2) != currentWord?.hanzi?.substring(0, 1))
          bindTranslationRow(binding.radical2.root, "${currentWord?.hanzi?.substring(1, 2)}", true)
        else binding.radical2.root.visibility = View.GONE

        if (currentWord?.hanzi?.substring(2, 3) != currentWord?.hanzi?.substring(
            0,
            1
          ) && currentWord?.hanzi?.substring(2, 3) != currentWord?.hanzi?.substring(1, 2)
        ) bindTranslationRow(
          binding.radical3.root,
          "${currentWord?.hanzi?.substring(2, 3)}",
          true
        ) else binding.radical3.root.visibility = View.GONE

        if (currentWord?.hanzi?.substring(3, 4) != currentWord?.hanzi?.substring(
            0,
            1
          ) && currentWord?.hanzi?.substring(3, 4) != currentWord?.hanzi?.substring(
            1,
            2
          ) && currentWord?.hanzi?.substring(3, 4) != currentWord?.hanzi?.substring(2, 3)
        ) bindTranslationRow(
          binding.radical4.root,
          "${currentWord?.hanzi?.substring(3, 4)}",
          true
        ) else binding.radical4.root.visibility = View.GONE
      }
      5 -> {
        //Show five
        binding.radicalHint.text = this.getString(StringRes.radicalsTitle)

        bindTranslationRow(binding.radical1.root, "${currentWord?.hanzi?.substring(0, 1)}", true)
        if (currentWord?.hanzi?.substring(1, 2) != currentWord?.hanzi?.substring(0, 1))
          bindTranslationRow(binding.radical2.root, "${currentWord?.hanzi?.substring(1, 2)}", true)
        else binding.radical2.root.visibility = View.GONE

        if (currentWord?.hanzi?.substring(2, 3) != currentWord?.hanzi?.substring(
            0,
            1
          ) && currentWord?.hanzi?.substring(2, 3) != currentWord?.hanzi?.substring(1, 2)
        ) bindTranslationRow(
          binding.radical3.root,
          "${currentWord?.hanzi?.substring(2, 3)}",
          true
        ) else binding.radical3.root.visibility = View.GONE

        if (currentWord?.hanzi?.substring(3, 4) != currentWord?.hanzi?.substring(
            0,
            1
          ) && currentWord?.hanzi?.substring(3, 4) != currentWord?.hanzi?.substring(
            1,
            2
          ) && currentWord?.hanzi?.substring(3, 4) != currentWord?.hanzi?.substring(2, 3)
        ) bindTranslationRow(
          binding.radical4.root,
          "${currentWord?.hanzi?.substring(3, 4)}",
          true
        ) else binding.radical4.root.visibility = View.GONE

        if (currentWord?.hanzi?.substring(
            4,
            5
          ) != currentWord?.hanzi?.substring(0, 1) && currentWord?.hanzi?.substring(
            4,
            5
          ) != currentWord?.hanzi?.substring(1, 2) && currentWord?.hanzi?.substring(
            4,
            5
          ) != currentWord?.hanzi?.substring(2, 3) && currentWord?.hanzi?.substring(
            4,
            5
          ) != currentWord?.hanzi?.substring(3, 4)
        ) bindTranslationRow(
          binding.radical5.root,
          "${currentWord?.hanzi?.substring(4, 5)}",
          true
        ) else binding.radical5.root.visibility = View.GONE
      }
      else -> {
        //Hide all
        binding.radicalHint.visibility = View.GONE
        binding.radicalsContainer.visibility = View.GONE
        binding.radical1.root.visibility = View.GONE
        binding.radical2.root.visibility = View.GONE
        binding.radical3.root.visibility = View.GONE
        binding.radical4.root.visibility = View.GONE
        binding.radical5.root.visibility = View.GONE
        return
      }
    }
    // Reached only for lengths 1 to 5, because the else branch returns before this line.
    binding.radicalsContainer.visibility = View.VISIBLE
  }

    /**
     * Restarts the stroke demo from the first character; the play-strokes button calls this.
     */
    private fun resetView() {
        // The running countdown is cancelled and the demo marked as stopped before elapsed goes
        // back to 0, so no pending tick carries on with the old position.
        var t: CountDownTimer? = getCountDownTimer()
        t?.cancel()
        setDemoPlaying(false)
        elapsed = 0
        clearStrokeProgress()
        // Hide the stroke view while the demo is reset
        if (binding.strokeView.visibility == View.VISIBLE) {
            binding.strokeView.visibility = View.GONE
        }
        // Show the demo view again
        var ii: View? = getDemoView()
        if (ii != null) ii.visibility = View.VISIBLE
        // The stroke view is refreshed before the demo is replayed or reset.
        refreshStrokeView()
        // Play the loaded demo if there is one, otherwise reset the stroke demo and show the stroke view
        if (getLoadedDemo() != null) {
            // With demo data loaded the demo plays; otherwise it is reset and the stroke view
            // shown again.
            playStrokeDemo()
        } else {
            resetStrokeDemo()
            binding.strokeView.visibility = View.VISIBLE
        }
    }

    private fun showRelatedWords() {
        // Nothing changes when there is no word, so the previous word's related section stays as
        // it was.
        currentWord?.let { current ->
            recentWords = AppComponentLocator.provideAppComponent().getRelatedWords(this, current.getCharacters(), getDictionaryLanguage(), true)

            // The size is checked before the duplicate is removed; e.g. 3 results with one match
            // show "[2]", and 2 results with one match show the section with a single word.
            if (recentWords!!.size > 1) {
                removeDuplicateWord()

                var wordCount = getString(StringRes.related_words)
                wordCount = "$wordCount [${recentWords!!.size}]"
                binding.relatedWordsTitle.text = wordCount
                binding.relatedWordsTitle.visibility = View.VISIBLE
                binding.relatedWordsText.visibility = View.VISIBLE
                binding.relatedWordsDivider.visibility = View.VISIBLE
                var relatedWords: CharSequence = ""
                for (word: CharacterItem in recentWords!!) {
                    // TextUtils.concat keeps the spans produced by WordFormatter.format, where
                    // string concatenation would drop them.
                    if (relatedWords.isNotEmpty()) relatedWords = TextUtils.concat(relatedWords, ", ")
                    relatedWords = TextUtils.concat(relatedWords, WordFormatter.format(word, getWordDisplayMode(), getDictionaryLanguage()))
                }
                binding.relatedWordsText.text = relatedWords
            } else {
                // With one result or none, the title, text and divider are all hidden.
                binding.relatedWordsTitle.visibility = View.GONE
                binding.relatedWordsText.visibility = View.GONE
                binding.relatedWordsDivider.visibility = View.GONE
            }
        }
    }

    private fun updateClassifierVisibility() {
        val word = currentWord ?: return
        // The definition is checked for classifier markers in several languages; any one of them
        // makes the classifier view visible.
        if (
            word.getDefinition().toString().contains("CL:") ||
            word.getDefinition().toString().contains("сч. слово") ||
            word.getDefinition().toString().contains("сч.") ||
            word.getDefinition().toString().contains("Zähleinheitswort") ||
            word.getDefinition().toString().contains("ZEW:")
        ) {
            binding.classifierView.visibility = View.VISIBLE
        } else {
            binding.classifierView.visibility = View.GONE
        }
    }

    /**
     * Fills one look-alike card with the formatted word and "(pronunciation) definition", or hides
     * it when the word has no characters.
     */
    private fun bindConfusingWord(container: View, similarWord: CharacterItem) {
        val translation = container.findViewById<TextView>(ViewIds.confusing_word_characters)
        val characterDetails = container.findViewById<TextView>(ViewIds.confusing_word_details)
        val characters: String? = similarWord.getCharacters()
        // The !! throws if getCharacters returns null; an empty string hides the card instead.
        if (characters!!.isEmpty()) {
            container.visibility = View.GONE
            return
        }

        translation.text = WordFormatter.format(similarWord, getWordDisplayMode(), getDictionaryLanguage())
        characterDetails.text = "(${getPronunciation(similarWord)}) ${similarWord.getDefinition()}"
        container.visibility = View.VISIBLE
    }

    /**
     * Touch handler for report-error buttons.
     * On press, checks tap eligibility, animates the button and sends the error report shortly after.
     */

    private fun handleButtonTouch(
        button: View,
        screenName: String,
        errorSelection: String,
        view: View,
        event: MotionEvent
    ): Boolean {
        // Only ACTION_DOWN is handled; every later event of the gesture returns false.
        if (event.action != MotionEvent.ACTION_DOWN) return false
        if (isTapAllowed()) {
            // Animate the pressed button
            AnimationHelper.playButtonAnimation(
                button as LottieAnimationView,
                getAnimationScale(),
                getAnimationScale()
            )
            Analytics.trackButtonPress(this@DictionaryWordView)
            // The report is sent 250 ms after the animation starts, with the screen name and error
            // selection captured when the listener was set.
            Handler(Looper.getMainLooper()).postDelayed({
                sendErrorReport(screenName, errorSelection)
            }, 250)
        }
        return true
    } // handleButtonTouch

    private fun showConfusingWords() {
        // Six card slots are filled in order; ConfusingWordBinding roots are RelativeLayouts.
        val confusingWordViews: Array<ConfusingWordBinding> = arrayOf(
            binding.confusingWord1,
            binding.confusingWord2,
            binding.confusingWord3,
            binding.confusingWord4,
            binding.confusingWord5,
            binding.confusingWord6
        )

        // Hide entire confusing words section initially (title and cards)
        binding.confusingWordsTitle.visibility = View.GONE
        binding.confusingWordsContainer.visibility = View.GONE

        // Hide all confusing word cards initially
        binding.confusingWord1.root.visibility = View.GONE
        binding.confusingWord2.root.visibility = View.GONE
        binding.confusingWord3.root.visibility = View.GONE
        binding.confusingWord4.root.visibility = View.GONE
        binding.confusingWord5.root.visibility = View.GONE
        binding.confusingWord6.root.visibility = View.GONE

        var index = 0
        // currentWord!! throws when there is no word; one lookup is made per character of the
        // word.
        for (wordCharacter: Char in currentWord!!.getCharacters()!!) {
            // Stops once all six slots are used; e.g. if a 2-character word's first character
            // yields 4 matches and the second 5, slots 1–4 come from the first, slots 5–6 from the
            // second, and the rest are skipped.
            if (index > 5) break // Limit to 6 confusing words

            val array = AppComponentLocator.provideAppComponent().getConfusingCharacters(this, wordCharacter.toString(), getDictionaryLanguage())
            // The !! throws if the lookup returns null; an empty result adds no cards.
            if (array!!.isNotEmpty()) {
                for (chineseCharacter: CharacterItem in array) {
                    // The inner check stops filling mid-list once six cards are bound, because the
                    // outer break only runs at the next character.
                    if (index < 6) {
                        val container: RelativeLayout = confusingWordViews[index].root
                        bindConfusingWord(container, chineseCharacter)
                        index++
                    }
                } // for
            } // if
        } // for

        // Show confusing words section only if we have at least one confusing word
        if (index > 0) {
            binding.confusingWordsTitle.visibility = View.VISIBLE
            binding.confusingWordsContainer.visibility = View.VISIBLE
        }
    } // showConfusingWords

    /**
     * Sends an error report for the current word.
     */
    private fun sendErrorReport(screenName: String, errorSelection: String) {
        // Nothing is sent without a current word.
        val item = currentWord ?: return
        // The summary line has the form "characters/variant [pronunciation] definition", and the
        // characters are passed again on their own.
        openErrorReport(
            screenName,
            errorSelection,
            "${item.getCharacters()}/${item.getVariant()} [${getPronunciation(item)}] ${item.getDefinition()}",  // Word summary
            item.getCharacters().toString() // The word's characters
        )

    } // sendErrorReport

    private fun showAlternativeWords() {
        // The elvis binds tighter than >, so a null list counts as 0; the buttons are only ever
        // made visible here, never hidden.
        if (wordList?.size ?: 0 > 1) {
            // Show alternatives if multiple words exist
            binding.previousWordButton.visibility = View.VISIBLE
            binding.nextWordButton.visibility = View.VISIBLE
        }
    } // showAlternativeWords

    private fun doNothing() {
    } // doNothing

    private fun showWordStatus() {
        // Made visible first so that codes 1–6 show; code 0 hides it, and any other code leaves
        // the badge visible with whatever it last showed.
        binding.textWordStatus.visibility = View.VISIBLE
        when (WordFormatter.getWordStatus(this, currentWord)) {
            0 -> binding.textWordStatus.visibility = View.GONE
            1 -> {
                binding.textWordStatus.setBackgroundResource(ColorIds.statusNew)
                binding.textWordStatus.text = getString(StringRes.statusNew)
            }
            2 -> {
                binding.textWordStatus.setBackgroundResource(ColorIds.statusSeenOnce)
                binding.textWordStatus.text = getString(StringRes.statusSeenOnce)
            }
            3 -> {
                binding.textWordStatus.setBackgroundResource(ColorIds.statusSeenSeveral)
                binding.textWordStatus.text = getString(StringRes.statusSeenSeveral)
            }
            4 -> {
                binding.textWordStatus.setBackgroundResource(ColorIds.statusActive)
                binding.textWordStatus.text = getString(StringRes.statusActive)
            }
            5 -> {
                binding.textWordStatus.setBackgroundResource(ColorIds.statusArchive)
                binding.textWordStatus.text = getString(StringRes.statusArchive)
            }
            6 -> {
                binding.textWordStatus.setBackgroundResource(ColorIds.statusMaster)
                binding.textWordStatus.text = getString(StringRes.statusMaster)
            }
        }
    }

    private fun showOccurrences() {
        // In debug mode, words of type 0 hide the whole occurrences section before any counting.
        if (AppInfo.isDebugMode() && currentWord != null && currentWord!!.getType() == 0) {
            binding.textOccurrences.visibility = View.GONE
            binding.textOccurrencesTitle.visibility = View.GONE
            binding.textOccurrencesHint.visibility = View.GONE
            return
        }

        val word = currentWord ?: return

        // The count and the HTML listing come from the same holder with the same word, flag and
        // app language, so the title count matches the listing.
        val wordOccurrences = AppComponentLocator.AppComponentHolder.getInstance().countOccurrences(
            this,
            word,
            true,
            AppInfo.getLanguage()
        )

        if (wordOccurrences > 0) {
            // The title reads "label [n]", and a count of exactly 1 replaces it with the singular
            // string.
            binding.textOccurrencesTitle.text = getString(StringRes.occurrences) +
                    " [" + wordOccurrences + "]"
            if (wordOccurrences == 1) {
                binding.textOccurrencesTitle.text = getString(StringRes.oneOccurrence)
            }
            binding.textOccurrences.text = HtmlFormatter.fromHtml(
                AppComponentLocator.AppComponentHolder.getInstance().getOccurrences(this, isSimplified(), word, true, AppInfo.getLanguage())
            )
            binding.textOccurrences.visibility = View.VISIBLE
            binding.textOccurrencesTitle.visibility = View.VISIBLE
            binding.textOccurrencesHint.visibility = View.VISIBLE
        } else {
            binding.textOccurrences.visibility = View.GONE
            binding.textOccurrencesTitle.visibility = View.GONE
            binding.textOccurrencesHint.visibility = View.GONE
        }

        // The hint text is set even when the section is hidden; e.g. 12 occurrences give the
        // many-hint and 4 give the few-hint.
        if (wordOccurrences > 10) {
            binding.textOccurrencesHint.text = getString(StringRes.occurrencesManyHint)
        } else {
            binding.textOccurrencesHint.text = getString(StringRes.occurrencesFewHint)
        }
    }

    private fun showVariants() {
        // Without a word, the previous word's text and variant stay on screen.
        val word = currentWord ?: return
        // Set current word in UI
        binding.textWord.text= WordFormatter.formatWord(word, getDisplayMode(), isSimplified())

        // The variant row shows only when the simplified and traditional forms differ; it then
        // shows the form made with the opposite isSimplified flag.
        if (currentWord?.getSimplified() != currentWord?.getTraditional()) {
            // Word has variants
            if (isSimplified()) {
                // Word is in simplified chinese
                binding.textVariantLabel.text = getString(StringRes.simplified).uppercase(Locale.getDefault())
                binding.textVariant.text = WordFormatter.formatWord(word, getDisplayMode(), false)
            } else {
                // Word is in traditional chinese
                binding.textVariantLabel.text = getString(StringRes.tradicional).uppercase(Locale.getDefault())
                binding.textVariant.text = WordFormatter.formatWord(word, getDisplayMode(), true)
            }
            binding.textVariantLabel.visibility = View.VISIBLE
            binding.textVariant.visibility = View.VISIBLE
        } else {
            binding.textVariantLabel.visibility = View.GONE
            binding.textVariant.visibility = View.GONE
        }
    }

    private fun updateLikeButton() {
        // The button is shown for favorites, starred lists or debug mode; this method never hides
        // it, so it stays visible once shown.
        if ((currentWord != null && currentWord!!.getType() == GameConfig.FAVORITE.getCode()) || flagged || AppInfo.isDebugMode()) {
            binding.btnLike.visibility = View.VISIBLE

            if (currentWord != null) {
                val varId = currentWord!!.getId()
                // The like state is looked up by word id and picks the liked or unliked state of
                // the same animation file.
                if (AppComponentLocator.AppComponentHolder.getInstance().isLiked(this, varId)) {
                    AnimationHelper.loadAnimation(
                        binding.btnLike,
                        "animations/buttons/btn_like.json", getLikedState()
                    )
                } else {
                    AnimationHelper.loadAnimation(
                        binding.btnLike,
                        "animations/buttons/btn_like.json", getUnlikedState()
                    )
                }
            }
        }
    }

    /**
     * Fills one character row with the stored word for the given text and hides the row when there
     * is no word or its simplified form is empty.
     */
    private fun bindRelatedWord(relatedItem: View, word: String) {
        val related1Simp = relatedItem.findViewById<TextView>(ViewIds.relatedWordText)
        val related1Pinyin = relatedItem.findViewById<TextView>(ViewIds.relatedWordPinyin)

        val variants = AppComponentLocator.AppComponentHolder.getInstance().findWord(this, word)
        // If the word is found but getSimplified() is null, the !! throws.
        if (variants != null && variants.getSimplified()?.length!! > 0) {
            related1Simp.text = WordFormatter.formatWord(variants, getDisplayMode(), isSimplified())
            related1Pinyin.text = "(" + getPinyin(variants) + ") " + variants.getMeaning()
            relatedItem.visibility = View.VISIBLE
        } else {
            relatedItem.visibility = View.GONE
        }
    }

    private fun showWord() {
        // The setup runs only with a word that has a simplified form; onWordShown below is called
        // in every case.
        if (currentWord != null && currentWord!!.getSimplified() != null) {
            // Show favorite icon
            if (currentWord != null && currentWord!!.getType() == GameConfig.FAVORITE.getCode()) {
                binding.iconFavorite.visibility = View.VISIBLE
            }
            // Hide handwriting pad
            setHandwritingVisible(false)
            elapsed = 0
            // Cancel the running countdown
            getCountDownTimer()?.cancel()
            resetWordState()
            // Make sure the strokes layout is visible
            getStrokesLayout()?.visibility = View.VISIBLE
            // Iterate word strokes
            iterateWordStrokes()
            // Show the plain word only when there is no stroke data
            if (getStrokeData() != null) {
                // With stroke data the controls show and the animation plays; without it the demo
                // is reset and the plain word text is shown.
                binding.layoutStrokeControls.visibility = View.VISIBLE
                playStrokeAnimation()
            } else {
                binding.layoutStrokeControls.visibility = View.GONE
                resetStrokeDemo()
                binding.textWord.visibility = View.VISIBLE
            }
        }

        AppComponentLocator.AppComponentHolder.getInstance().onWordShown(this)
    }

    //region other functions
    private fun updateHanziViews() {
        // The label is made visible first and hidden again in the early return.
        binding.hanziLabel.visibility = View.VISIBLE
        val extras = currentWord?.hanzi    .orEmpty()
        // Only words of 2 to 5 characters get per-character rows; a null hanzi becomes an empty
        // string and also hides everything.
        if (extras.length !in 2..5) {
            binding.hanziContainer.visibility = View.GONE
            binding.hanziLabel.visibility = View.GONE

            binding.hanzi1.root.visibility = View.GONE
            binding.hanzi2.root.visibility = View.GONE
            binding.hanzi3.root.visibility = View.GONE
            binding.hanzi4.root.visibility = View.GONE
            binding.hanzi5.root.visibility = View.GONE
            return
        }

        val views = listOf(binding.hanzi1.root, binding.hanzi2.root, binding.hanzi3.root, binding.hanzi4.root, binding.hanzi5.root)

        // Each distinct character gets its own view; repeated characters and unused slots are hidden
        for (i in views.indices) {
            // A slot is shown only when it lies within the word and its character did not occur at
            // a lower index; e.g. for "ABAC" slots 1, 2 and 4 show A, B and C, slot 3 is hidden as
            // a repeat, and slot 5 is unused.
            val show = i < extras.length && (0 until i).all { extras[it] != extras[i] }

            if (show) bindRelatedWord(views[i], extras.substring(i, i + 1)) else views[i].visibility = View.GONE
        }
        binding.hanziContainer.visibility = View.VISIBLE
    }
    //endregion


    private fun updateTitle() {
        // With more than one word the title shows a 1-based position, e.g. index 2 of 10 gives
        // "(3/10)"; otherwise just the plain title.
        val size = wordList?.size ?: 0
        setToolbarTitle(if (size.toInt() > 1) "${getString(StringRes.word_title)} (${currentIndex + 1}/$size)" else getString(StringRes.word_title),
            ColorIds.title_color
        )
    }

    private fun showEntries() {
        // The first row has no separator above it, so index 0 is null and the ?. calls skip it.
        val arrayOfViews = arrayOf(binding.entryRow1, binding.entryRow2, binding.entryRow3, binding.entryRow4, binding.entryRow5)
        val arrayOfVs = arrayOf(null, binding.entrySeparator1, binding.entrySeparator2, binding.entrySeparator3, binding.entrySeparator4)
        entries.clear()
        // The list is cleared and passed in, then replaced by whatever findEntries returns; the !!
        // throws if that is null.
        entries = AppComponentLocator.AppComponentHolder.getInstance().findEntries(this, currentWord?.word().toString(), entries)!!
        if (entries.size > 0) {
            binding.entriesLayout.visibility = View.VISIBLE
            // All five rows and separators are hidden before the first five entries are bound, so
            // rows left over from a previous word do not remain.
            for (index in 0..4) {
                arrayOfViews[index].root.visibility = View.GONE
            }
            for (index in 0..4) {
                arrayOfVs[index]?.visibility = View.GONE
            }
            for (index in 0..entries.size - 1) {
                if (index < 5) {
                    WordRowRenderer.bind(this, entries[index], null, arrayOfViews[index].root)
                    arrayOfVs[index]?.visibility = View.VISIBLE
                    // The listener captures the row index and reads entries at click time, so it
                    // follows the list that the latest showEntries call stored.
                    arrayOfViews[index].root.setOnClickListener { onEntryClick(index, it) }
                }
            }

            // e.g. 7 entries fill rows 1–5, the title reads "plural [7]" and the more button
            // shows; exactly 1 entry gives the singular title.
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
            // When the device setting is on for this category, a note is added on a second line of
            // the label.
            binding.infoLabel.text = if (DeviceSettings.isEnabledFor(
                    this,
                    currentWord!!.category()
                )
            ) "${getString(StringRes.info_label)}\n(${getString(StringRes.info_label_note)})" else getString(StringRes.info_label)
        }
    }

    /**
     * position is a row index from showEntries and is always below 5 and within entries.
     */
    private fun onEntryClick(position: Int, view: View) { openEntry(position, entries[position]) }

    private fun showCurrentWord() {
        // The scroll goes back to the top before any section changes size.
        binding.scrollView.smoothScrollTo(0, 0)
        updateTitle()
        showVariants()
        updateTextSize()
        showCategoryBadge()
        showWordStatus()
        // currentWord!! here throws if showCurrentWord is called without a word.
        binding.hskLevelText.text = AppInfo.getLevelName(this, currentWord!!.hsk)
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
        // The like button is updated for the selected category, for showAllSections or in the pro
        // version; the mark and controls follow only the first two conditions.
        if (currentWord?.category() == GameConfig.selectedCategory() || showAllSections || AppInfo.isProVersion()) updateLikeButton()
        if (currentWord?.category() == GameConfig.selectedCategory() || showAllSections) { animateHighlight(); clearPlaceholder(); resetState() } else hideControls()
        // The loading view gives way to the content; showNextWord and showPreviousWord hide the
        // scroll view, and this line makes it visible again.
        binding.loadingView.visibility = View.GONE
        binding.scrollView.visibility = View.VISIBLE
        // The pro version shows its badge and removes the ad banner and upgrade button.
        if (AppInfo.isProVersion()) {
            binding.proBadge.visibility = View.VISIBLE
            binding.loadingView.visibility = View.GONE
            binding.adBanner.visibility = View.GONE
            binding.upgradeButton.visibility = View.GONE
        }
        binding.bottomBar.visibility = View.VISIBLE
    }

    private fun showCategoryBadge() {
        // && binds tighter than ||, so the badge hides for category 0 while selected category 13
        // is active, or for category 15 under any selection.
        if (GameConfig.selectedCategory() == 13 && currentWord != null && currentWord!!.category() == 0 || currentWord != null && currentWord!!.category() == 15) {
            binding.categoryBadge.visibility = View.GONE
        } else {
            // currentWord!! throws when the word is null and the hide condition was false.
            val category = currentWord!!.category()
            binding.categoryBadge.text = AppInfo.getCategoryName(category)
            binding.categoryBadge.setBackgroundResource(AppInfo.getCategoryBackground(category))
            binding.categoryBadge.visibility = View.VISIBLE
        }
    }

    // Hides the content, then switches to the next word after a short delay
    private fun showNextWord() {
        val words = wordList
        // Navigation needs at least two words; otherwise nothing happens.
        if (words != null && words.size > 1) {
            resetStrokeDemo()
            binding.scrollView.visibility = View.INVISIBLE
            binding.navigationBar.visibility = View.INVISIBLE
            // The list captured now is used 350 ms later, after the demo reset and the hidden
            // content.
            Handler(Looper.getMainLooper()).postDelayed({ moveToNextWord(words) }, 350)
        }
    }

    // StrokeWriting actions
    private fun onStrokeWritingLongClick(view: View): Boolean {
        // Stores stroke-writing items built from the current word, then opens the stroke-writing
        // studio screen.
        if (currentWord != null) {
            AppComponentLocator.AppComponentHolder.getInstance().isStrokeModeEnabled(this)
            AppComponentLocator.AppComponentHolder.getInstance().setStrokeWritingItems(
                this,
                AppComponentLocator.AppComponentHolder.getInstance().createStrokeWritingItems(this, currentWord!!, null)
            )
            startActivity(Intent(this, StrokeWritingDataStudioView::class.java))
        }
        return true
    }

    private fun moveToNextWord(words: ArrayList<CharacterItem>) {
        // Wraps to the first word after the last; e.g. size 3 at index 2 goes to 0, and index -1
        // goes to 0.
        currentIndex = if (currentIndex < words.size - 1) currentIndex + 1 else 0
        currentWord = words[currentIndex]
        showCurrentWord()
    }

    // Share on tap
    private fun onShareTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            // canShare gates the share; the touch is consumed either way.
            if (canShare()) {
                if (currentWord != null) {
                    Analytics.logShare(this)
                    // The scroll view and the word are passed to shareView.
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
        // Needs at least two words, like showNextWord.
        if (words != null && words.size > 1) {
            resetStrokeDemo()
            binding.scrollView.visibility = View.INVISIBLE
            binding.navigationBar.visibility = View.INVISIBLE
            Handler(Looper.getMainLooper()).postDelayed({ moveToPreviousWord(words) }, 350)
        }
    }

    private fun onShareClick(view: View) { shareWord() }

    private fun moveToPreviousWord(words: ArrayList<CharacterItem>) {
        // Wraps to the last word from the first; e.g. size 3 at index 0 goes to 2.
        currentIndex = if (currentIndex == 0) words.size - 1 else currentIndex - 1
        currentWord = words[currentIndex]
        showCurrentWord()
    }

    private fun onShareIconClick(view: View) { shareWord() }

    override fun onWordsLoaded(arrayList: ArrayList<CharacterItem>, levels: String) {
        // Only the list is stored; currentWord stays as readIntentExtras set it and is shown right
        // away, while the list serves later navigation.
        wordList = arrayList
        showCurrentWord()
        showAlternativeWords()
    }

    override fun loadSettings() {
        // Each setting is read from the app component after the base settings load, and extended
        // mode is turned off.
        super.loadSettings()
        setExtendedMode(false)
        setFontSetting(AppComponentLocator.AppComponentHolder.getInstance().getFontSetting(this))
        setPinyinSetting(AppComponentLocator.AppComponentHolder.getInstance().getPinyinSetting(this))
        setColorSetting(AppComponentLocator.AppComponentHolder.getInstance().getColorSetting(this))
        strokeModeEnabled = AppComponentLocator.AppComponentHolder.getInstance().isStrokeModeEnabled(this)
        // The base size is the pixel value of a dimension resource; updateTextSize scales from it.
        baseTextSize = resources.getDimension(DimenResources.base_text_size)
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        // Nothing here runs when the intent has no extras, so currentWord and currentIndex keep
        // their defaults.
        intent?.extras?.let { bundle ->
            if (bundle.containsKey("word")) {
                // A serialized word takes priority over a character key when both extras are
                // present.
                currentWord = bundle.getSerializable("word") as CharacterItem?
            } else if (bundle.containsKey("CARACTERER_TO_OPEN")) {
                // With the remote option on, findCharacter is tried first and fetchCharacter is
                // the fallback; otherwise lookupCharacter is used alone.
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

            if (bundle.containsKey("IS_STARRED") && bundle.getBoolean("IS_STARRED")) {
                flagged = true
            }

            // A blank search string counts as no filter and leaves an empty string.
            var filter = ""
            if (bundle.containsKey("search")) {
                bundle.getString("search")?.let {
                    if (!it.isBlank()) {
                        filter = it
                    }
                }
            }

            // Three start paths: starred lists go to showWords, a given position starts
            // LoadWordsTask with the filter, and no position shows the single word at index 0.
            if (flagged) {
                // With IS_STARRED set, the STARRED_LIST extra must be present; the cast throws if
                // it is missing.
                val starredList = bundle.getSerializable("STARRED_LIST") as StarredList
                AppComponentHolder.component.let {
                    val starredWords = it.loadStarredWords(this, starredList.words, it.getStarredSortOrder(this))
                    showWords(starredWords, null)
                }
            } else if (currentIndex >= 0) {
                LoadWordsTask(this).execute(this, null, filter, false, false)
            } else {
                currentIndex = 0
                refreshUi()
                showAlternativeWords()
            }
        }
    }

    /**
     * These WordView callbacks have empty bodies, so calls to them have no effect on this screen.
     */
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
        // The brush settings are taken from the drawing view, so setDrawingView must run first;
        // setupViews keeps that order.
        brushSettings = drawingView?.brushSettings
        // The brush is thin and half transparent, in the colour from the brush colour resource.
        drawingSettings?.setThickness(1)
        drawingSettings?.setOpacity(0.5f)
        drawingSettings?.setColor(ContextCompat.getColor(this, ColorRes.brush_color))
    }

    override fun loadDemoStrokes() {
        // The demo data loads and drawing is turned off, so the view only replays strokes.
        loadStrokeDemoData2()
        setDrawingEnabled(false)
    }

    override fun setupViews() {
        super.setupViews()

        // On non-tablets the characters title gains a second line with the not-available text;
        // without stylus support the look-alike title gets the same note.
        if (!DeviceSettings.isTablet(this)) {
            binding.lblTitleHanzis.text = getString(StringRes.title_hanzis) + "\n(" + getString(StringRes.not_available) + ")"
        }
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

        // Six entry rows are tinted here, while showEntries fills at most five.
        arrayOf(
            binding.entryRow1, binding.entryRow2, binding.entryRow3,
            binding.entryRow4, binding.entryRow5, binding.entryRow6
        ).forEach {
            applyTint(it.label, GameConfig.StyleSet.accentColor)
        }

        initToolbar()

        // Drawing view
        setDrawingView(findViewById<DrawingView>(ViewIds.drawing_view))
        setupDrawingSettings()

        // The warning button sends error reports under the dictionary screen name with the current
        // error selection.
        showErrorButton(
            findViewById<View>(ViewIds.error_button),
            getString(StringRes.dictionary),
            ErrorSelectionProvider.getSelection(this)
        )
    }

    override fun setupAnimations() {
        super.setupAnimations()

        // Each button loads its own animation file with the shared animationScope.
        AnimationHelper.loadAnimation(binding.btnHeadphones, "animations/buttons/btn_headphones.json", animationScope)
        AnimationHelper.loadAnimation(binding.btnWrite, "animations/buttons/btn_write.json", animationScope)
        AnimationHelper.loadAnimation(binding.btnCard, "animations/buttons/btn_card.json", animationScope)
        AnimationHelper.loadAnimation(binding.btnPlayStrokes, "animations/buttons/btn_play_strokes.json", animationScope)
        AnimationHelper.loadAnimation(binding.btnOpenOutside, "animations/buttons/btn_open_outside.json", animationScope)
        AnimationHelper.loadAnimation(binding.btnNext, "animations/buttons/btn_next.json", animationScope)
        AnimationHelper.loadAnimation(binding.btnPrevious, "animations/buttons/btn_previous.json", animationScope)
    }

    // ============ Properties ============

    override fun resetStrokeDemo() {
        // Clearing currentWord2 makes a later scheduleNextStroke call skip the advance, so a reset
        // demo does not keep going.
        super.resetStrokeDemo()

        currentWord2 = ""
        strokeDemoView?.visibility = View.GONE
    }

    override fun loadStrokeDemoData2() {
        try {
            val tag = this.tag
            printLog(tag, "-> loadStrokeDemoData()")

            // The traditional form is used when traditional display is on; elapsed picks the
            // character, and the word must be longer than elapsed.
            var word = currentWord?.simplified
            if (isTraditional()) { word = currentWord?.traditional }
            if (word != null && word.length >= (elapsed + 1)) {
                currentWord2 = word
                val char = word.substring(elapsed, elapsed + 1)
                // strokeData is replaced by the data for this one character; a null result leaves
                // nothing to log.
                this.strokeData = AdHelper.loadStrokeData(this, char)

                val data = this.strokeData
                if (null != data) {
                    val tag = this.tag
                    printLog(tag, "-> Stroke count for ${word.substring(elapsed, elapsed + 1)}: ${data.strokes.size}")
                }

                // Tone digits are read one per character
                val tones = currentWord?.tones
                // Tones are read digit by digit at the same index; e.g. elapsed 1 with tones "32"
                // selects 2 for toneColor. Any exception, such as a short tones string or a
                // non-digit, is caught and printed, and the colour stays unchanged.
                val tone = tones.toString().substring(elapsed, elapsed + 1)
                this.drawingSettings?.setColor(Color.parseColor(ColorPalette.toneColor(this, tone.toInt())))
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Does nothing for a null view; otherwise loads the warning animation at the Lottie button
     * size, shows it and binds handleButtonTouch with the given screen name and selection.
     */
    fun showErrorButton(button: View?, screenName: String, errorSelection: String) {
        if (null != button) {
            val loader: LottieAnimationView = button as LottieAnimationView
            AnimationHelper.loadButtonAnimation(loader, "animations/buttons/btn_warning.json", animationTheme(),
                resources.getDimensionPixelSize(DimenResources.lottieButtonSize))
            loader.visibility = View.VISIBLE

            button.setOnTouchListener { view, event -> handleButtonTouch(button, screenName, errorSelection, view, event) }
        }
    }

    override fun scheduleNextStroke() {
        super.scheduleNextStroke()

        // Advances only while a demo word is loaded; the count is taken from the simplified form.
        if (currentWord2.isNotEmpty()) {
            elapsed ++
            val count = currentWord?.simplified?.length!!
            val handler: Handler = Handler(Looper.getMainLooper())
            // The demo goes on while characters are left: refreshContent plays the next one
            setDemoPlaying(elapsed < count)
            if (elapsed < count) {
                handler.postDelayed({ onContentReady(this) }, 500) }
            else {
                handler.postDelayed({ onShowWordContent(this) }, 500) }
        }
    }

    override fun setupListeners() {
        super.setupListeners()

        // The admin-only listeners below are registered only when this check succeeds.
        hanziReady = AppComponentLocator.getInstance().isAdmin(this) // the admin tools: stroke studio, admin content
        if (hanziReady) {
            binding.wordView.setOnLongClickListener { it -> onStrokeWritingLongClick(it) }
            // Two arguments resolve to the companion function, which opens the admin detail view;
            // the next line uses the one-argument member.
            binding.soundButton.setOnLongClickListener { it -> onWordLongClick(this, it) }
            binding.header.wordText.setOnLongClickListener { it -> onWordLongClick(it) }
            findViewById<ImageView>(ViewIds.wordImage)?.setOnTouchListener { view, event -> onWriteButtonTouch(view, event) }
        }

        // setOnClickListener keeps one listener per view, so the later assignment on wordView
        // (copy display text) is the one that takes effect.
        binding.wordView.setOnClickListener { it -> onCharacterDetailsClick(it) }
        binding.soundButton.setOnClickListener { it -> onOpenCharacterClick(it) }
        binding.wordView.setOnClickListener { it -> onCopyDisplayTextClick(it) }
        binding.exampleButton.setOnClickListener { it -> onSearchRelatedClick(it) }
        binding.favoriteButton.setOnClickListener { it -> onOpenCharacterClickAlternate(it) }
        binding.shareButton.setOnClickListener { it -> onShareClick(it) }
        binding.noteButton.setOnClickListener { it -> onSearchRelatedLabelClick(it) }
        binding.copyButton.setOnClickListener { it -> onCopyHanziClick(it) }

        // Each row button copies the wordText of its own binding.
        arrayOf(binding.strokeButton1, binding.strokeButton2, binding.strokeButton3, binding.strokeButton4, binding.strokeButton5).forEach { button ->
            button.root.setOnClickListener { view -> onCopyWordTextClick(button, view) }
        }

        arrayOf(binding.pinyinButton1, binding.pinyinButton2, binding.pinyinButton3, binding.pinyinButton4, binding.pinyinButton5).forEach { button ->
            button.root.setOnClickListener { view -> onCopyWordLabelClick(button, view) }
        }

        // The buttons are bound once, to the characters of the word present at setup time, and
        // only for the first five; each listener captures its index i.
        currentWord?.simplified?.let { _word ->
            for (i in 0 until _word.length) {
                if (i < 5) {
                    arrayOf(binding.toneButton1, binding.toneButton2, binding.toneButton3, binding.toneButton4, binding.toneButton5)[i].root.setOnClickListener { view -> onCopyCharacterClick(_word, i, view) }
                }
            }
        }

        binding.playButton.setOnClickListener { it -> onWriteCharacterClick(it) }
        binding.pauseButton.setOnClickListener { it -> onClassifierClick(it) }
        // The next button's click does nothing; its navigation runs through the nextIcon touch
        // handler.
        binding.nextButton.setOnClickListener { it -> onNoOpClick(it) }
        binding.playIcon.setOnTouchListener { view, event -> onSpeakButtonTouch(view, event) }
        binding.pauseIcon.setOnTouchListener { view, event -> onRestudyButtonTouch(view, event) }
        binding.nextIcon.setOnTouchListener { view, event -> onNextButtonTouch(view, event) }
        binding.prevIcon.setOnTouchListener { view, event -> onPreviousButtonTouch(view, event) }
        binding.likeIcon.setOnTouchListener { view, event -> onLearnListButtonTouch(view, event) }
        binding.shareIcon.setOnTouchListener { view, event -> onShareTouch(view, event) }
        binding.copyIcon.setOnTouchListener { view, event -> onShareButtonTouch(view, event) }
        binding.noteIcon.setOnTouchListener { view, event -> onTranslateButtonTouch(view, event) }
        binding.hintButton.setOnClickListener { it -> onHskLevelClick(it) }
        // Replays the stroke demo from the first character.
        binding.btnPlayStrokes.setOnClickListener { resetView() }
        binding.settingsButton.setOnClickListener { it -> onCharacterDetailsLabelClick(it) }
        binding.backButton.setOnClickListener { view -> onBackClick(view) }
    }

    override fun refreshContent() {
        super.refreshContent()

        // Examples are rebound after every base refresh, including each step of the stroke demo.
        bindExamples()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme, presenter, screen name and window are set before the layout is inflated.
        applyTheme()

        setPresenter(WordPresenter(this))
        setScreenName(DictionaryWordView::class.java.simpleName)
        setupWindow()

        // binding is assigned and set as the content view before super.onCreate, so anything
        // reached from the base onCreate can use binding.
        binding = DictionaryWordBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(savedInstanceState)

        // Load initial content
        loadContent()

        // The ads loader starts last, with the ads key from the app config and false as the last
        // argument.
        AdsHelper.AdsLoader.load(this, appConfig().adsKey(), false)
    }

    override fun onRestart() {
        super.onRestart()

        // The like state and examples are refreshed on return, because another screen may have
        // changed them.
        updateLikeButton()
        bindExamples()

        // A pending selection is restored only when its position is valid for the current
        // examples; the flag is cleared first so it runs once.
        if (hasPendingSelection() && selectedPosition() >= 0 && examples.size > selectedPosition()) {
            setPendingSelection(false)
            selectItem(selectedPosition(), examples[selectedPosition()] as ListItem)
        }
    }

    override fun onStop() {
        super.onStop()

        // Stopping resets the stroke demo, which clears currentWord2 so no posted step carries on,
        // and the word view is shown again.
        resetStrokeDemo()
        binding.wordView.visibility = View.VISIBLE
    }
}
