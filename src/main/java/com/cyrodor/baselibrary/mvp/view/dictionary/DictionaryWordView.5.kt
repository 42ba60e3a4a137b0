package com.cyrodor.baselibrary.mvp.view.dictionary

import android.view.View
import android.widget.TextView
import base.BaseActivity
import config.GameConfig
import contract.WordView
import databinding.DictionaryWordBinding
import formatter.WordFormatter
import java.util.Locale
import data.AppComponentLocator
import model.CharacterItem
import res.ColorIds
import res.StringRes
import res.ViewIds
import text.HtmlFormatter
import helpers.AnimationHelper
import helpers.AppInfo

class DictionaryWordView : BaseActivity(), WordView {
    private lateinit var binding: DictionaryWordBinding
    private var currentWord: CharacterItem? = null
    private var flagged = false
    private var elapsed = 0

    private fun showWordStatus() {
        // Set visible first so a status of 0 on an earlier word does not keep the label hidden. A
        // value outside 0 to 6 leaves the previous text and background.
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
        // In debug mode, words of type 0 hide the whole occurrences block without counting
        // anything.
        if (AppInfo.isDebugMode() && currentWord != null && currentWord!!.getType() == 0) {
            binding.textOccurrences.visibility = View.GONE
            binding.textOccurrencesTitle.visibility = View.GONE
            binding.textOccurrencesHint.visibility = View.GONE
            return
        }

        val word = currentWord ?: return

        val wordOccurrences = AppComponentLocator.AppComponentHolder.getInstance().countOccurrences(
            this,
            word,
            true,
            AppInfo.getLanguage()
        )

        if (wordOccurrences > 0) {
            // With 3 matches, for example, the title reads the occurrences string followed by "
            // [3]".
            binding.textOccurrencesTitle.text = getString(StringRes.occurrences) +
                    " [" + wordOccurrences + "]"
            // Exactly one match replaces the counted title with its own wording.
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

        // The hint text is set even when the block is hidden. More than 10 matches selects the
        // many-matches hint, and 0 to 10 selects the other one.
        if (wordOccurrences > 10) {
            binding.textOccurrencesHint.text = getString(StringRes.occurrencesManyHint)
        } else {
            binding.textOccurrencesHint.text = getString(StringRes.occurrencesFewHint)
        }
    }

    private fun showVariants() {
        val word = currentWord ?: return
        // Set current word in UI
        binding.textWord.text= WordFormatter.formatWord(word, getDisplayMode(), isSimplified())

        // Identical simplified and traditional forms, including both null, mean there is no
        // variant to show.
        if (currentWord?.getSimplified() != currentWord?.getTraditional()) {
            // Word has variants
            if (isSimplified()) {
                // Word is in simplified chinese
                binding.textVariantLabel.text = getString(StringRes.simplified).uppercase(Locale.getDefault())
                // The variant row shows the script not used by the main word, so it passes the
                // opposite flag to isSimplified().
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
        // This only ever makes the button visible and never hides it. Under other conditions it
        // keeps whatever visibility it already had.
        if ((currentWord != null && currentWord!!.getType() == GameConfig.FAVORITE.getCode()) || flagged || AppInfo.isDebugMode()) {
            binding.btnLike.visibility = View.VISIBLE

            // Both states load the same animation file and differ only in the state passed.
            if (currentWord != null) {
                val varId = currentWord!!.getId()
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

    private fun bindRelatedWord(relatedItem: View, word: String) {
        val related1Simp = relatedItem.findViewById<TextView>(ViewIds.relatedWordText)
        val related1Pinyin = relatedItem.findViewById<TextView>(ViewIds.relatedWordPinyin)

        val variants = AppComponentLocator.AppComponentHolder.getInstance().findWord(this, word)
        // The row is shown only when the lookup returns a word with a non-empty simplified form.
        // Otherwise the whole item is hidden.
        if (variants != null && variants.getSimplified()?.length!! > 0) {
            related1Simp.text = WordFormatter.formatWord(variants, getDisplayMode(), isSimplified())
            // Produces text such as "(pinyin) meaning".
            related1Pinyin.text = "(" + getPinyin(variants) + ") " + variants.getMeaning()
            relatedItem.visibility = View.VISIBLE
        } else {
            relatedItem.visibility = View.GONE
        }
    }

    private fun showWord() {
        // Nothing is reset or drawn unless the word has a simplified form.
        if (currentWord != null && currentWord!!.getSimplified() != null) {
            // Show favorite icon
            if (currentWord != null && currentWord!!.getType() == GameConfig.FAVORITE.getCode()) {
                // The favorite icon is shown here but never hidden.
                binding.iconFavorite.visibility = View.VISIBLE
            }
            // Hide handwriting pad
            setHandwritingVisible(false)
            // Timing restarts from zero before the old countdown is cancelled and the stroke state
            // is reset.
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
                // With stroke data, the animation plays. Without it, the demo is reset and the
                // plain word text is shown instead.
                binding.layoutStrokeControls.visibility = View.VISIBLE
                playStrokeAnimation()
            } else {
                binding.layoutStrokeControls.visibility = View.GONE
                resetStrokeDemo()
                binding.textWord.visibility = View.VISIBLE
            }
        }

        // Runs on every call, even when no word was drawn.
        AppComponentLocator.AppComponentHolder.getInstance().onWordShown(this)
    }

}
