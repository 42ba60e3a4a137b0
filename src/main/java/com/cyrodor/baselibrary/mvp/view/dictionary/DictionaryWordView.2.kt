package com.cyrodor.baselibrary.mvp.view.dictionary

import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import android.widget.Toast
import animation.AnimationUtils
import base.BaseActivity
import com.cyrodor.baselibrary.mvp.view.admin.AdminContentView
import config.GameConfig
import data.AppComponentLocator
import databinding.DictionaryWordBinding
import dialogs.DialogHelper
import textprocessing.TextProcessor
import formatter.WordFormatter
import managers.InterstitialAdManager
import helpers.MessageDialogs
import helpers.ShareManager
import contract.WordView
import model.CharacterItem
import res.StringRes
import res.ViewIds
import text.HtmlFormatter

class DictionaryWordView : BaseActivity(), WordView {
    private lateinit var binding: DictionaryWordBinding

    private var wordList: ArrayList<CharacterItem>? = null
    private var currentWord: CharacterItem? = null

    private var baseTextSize: Float = 0f
    private var recentWords: ArrayList<CharacterItem>? = ArrayList<CharacterItem>()

    private fun showWordTitle() {
        binding.titleText.text = titleText(currentWord)
    }

    // Longer words get a smaller text size so they fit the view.
    private fun updateTextSize() {
        val text = WordFormatter.displayText(currentWord, displayMode())
        when {
            // Sizes are truncated to whole pixels. With baseTextSize 100: seven or more characters
            // give 37, four to six give 55, three give 80, two give 90, and one or none keep 100.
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
        // A hidden mark is shown at full alpha before the checks below, so a marked character
        // needs no fade-in.
        if (binding.markAnimation.visibility == View.GONE) {
            binding.markAnimation.visibility = View.VISIBLE
            binding.markAnimation.alpha = 1f
        }

        val character = currentWord?.character() ?: return
        // Entries outside the character category keep whatever alpha the mark already has.
        if (currentWord?.category() != GameConfig.CHARACTER.code()) {
            return
        } else if (AppComponentLocator
                        .getInstance()
                        .isMarked(this@DictionaryWordView, character)) {
            // Alpha is compared exactly, so this fades in only from the resting dimmed value. A
            // call made while an animation is still running changes nothing.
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
            // The fade-out starts only from full alpha. Any other value means the view is dimmed
            // or mid-animation, so it is left alone.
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

    private fun openWordDetail() {
        currentWord?.let {
            val intent = Intent(this@DictionaryWordView, AdminContentView::class.java)
            // A new-task flag lets this start even from a non-activity context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The receiving screen must read this exact key.
            intent.putExtra("CARACTERER_TO_OPEN", it)
            startActivity(intent)
        }
    }

    private fun shareWord() {
        ShareManager.getInstance().share(this@DictionaryWordView, wordText(currentWord) + " (" + currentWord?.reading() + ")")
        Toast.makeText(
                        this@DictionaryWordView,
                        "${getString(StringRes.shareToastPrefix)} '${wordText(currentWord)} (${currentWord?.reading()})' ${getString(StringRes.shareToastSuffix)}",
                        Toast.LENGTH_SHORT)
                .show()
    }

    private fun removeDuplicateWord() {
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
                    // A match needs the same character, meaning and reading as the stored entry.
                    if (wordCandidate.character() == word.character() &&
                                    wordCandidate.meaning() == word.meaning() &&
                                    wordCandidate.reading() == it.reading()
                    ) {
                        // Only the first match is removed. Returning here also stops the index
                        // loop from running past the shortened list.
                        recentWords?.removeAt(i)
                        return
                    }
                }
            }
        }
    }

    private fun clearPlaceholder() {}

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
        // A row is shown only for a translation with non-empty text. A missing translation or
        // empty text hides it.
        if (word == null) {
            row.visibility = View.GONE
        } else if (word.text()!!.isNotEmpty()) {
            val translatedText =
                    if (isConversionEnabled())
                            TextProcessor.getInstance()
                                    .convert(word.text(), TextProcessor.getInstance().conversionModeFor(word.reading()))
                    else word.text()
            label.text =
                    HtmlFormatter.format(
                            if (showLabel) {
                                "${WordFormatter.labelText(language!!, isConversionEnabled(), displayMode())}: $translatedText"
                            } else {
                                "${translatedText}"
                            })
            val reading = word.reading()!!
            // A missing prefix or suffix becomes an empty string around the reading.
            val changeGenderThanPause: String = TextProcessor.getInstance().prefixFor(reading) ?: ""
            val genreInd: String = TextProcessor.getInstance().suffixFor(reading) ?: ""
            describe.text =
                    "(${formatReading(changeGenderThanPause, reading, genreInd)}) ${word.description()}"
            row.visibility = View.VISIBLE
        } else {
            row.visibility = View.GONE
        }
    }

    private fun hideControls() {
        binding.optionsButton.visibility = View.GONE
        binding.markAnimation.visibility = View.GONE
        // An enabled extra button keeps its current visibility.
        if (!AppComponentLocator.getInstance().isExtraButtonEnabled(this)) {
            binding.extraButton.visibility = View.GONE
        }
    }

    private fun resetState() {}

    private fun onActionClicked() {
        currentWord?.let {
            // A blocked action shows only the dialog, never the ad or the message.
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
                // When an ad is due it replaces the message dialog for this click.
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

    private fun onContentReady(view: DictionaryWordView) {
        view.prepareContent()
        view.loadStrokeDemoData2()
        view.refreshContent()
    }

    private fun onShowWordContent(view: DictionaryWordView) {
        view.loadingView()?.visibility = View.GONE
        view.binding.characterText.visibility = View.VISIBLE
    }

    companion object {
        private fun onWordLongClick(view: DictionaryWordView, v: View?): Boolean {
            view.openWordDetail()
            // Returning true consumes the long click, so no normal click follows it.
            return true
        }
    }
}
