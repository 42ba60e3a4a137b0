package com.cyrodor.baselibrary.mvp.view.dictionary

import helpers.AnimationHelper
import helpers.Analytics
import formatter.WordFormatter
import model.CharacterItem
import res.StringRes
import res.ViewIds
import databinding.ConfusingWordBinding
import databinding.DictionaryWordBinding
import base.BaseActivity
import contract.WordView
import data.AppComponentLocator
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView

class DictionaryWordView : BaseActivity(), WordView {
    private lateinit var binding: DictionaryWordBinding
    private var wordList: ArrayList<CharacterItem>? = null
    private var currentWord: CharacterItem? = null
    private var elapsed = 0
    private var recentWords: ArrayList<CharacterItem>? = ArrayList()

    private fun resetView() {
        var t: CountDownTimer? = getCountDownTimer()
        // The timer is cancelled first so its ticks stop before elapsed and stroke progress are
        // cleared.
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
        refreshStrokeView()
        // Play the loaded demo if there is one, otherwise reset the stroke demo and show the stroke view
        if (getLoadedDemo() != null) {
            playStrokeDemo()
        } else {
            resetStrokeDemo()
            binding.strokeView.visibility = View.VISIBLE
        }
    }

    private fun showRelatedWords() {
        currentWord?.let { current ->
            recentWords = AppComponentLocator.provideAppComponent().getRelatedWords(this, current.getCharacters(), getDictionaryLanguage(), true)

            // With zero or one related word the section is hidden, and a null result throws.
            if (recentWords!!.size > 1) {
                removeDuplicateWord()

                // The count is read after removeDuplicateWord, so it matches the listed entries,
                // e.g. "[3]" for three words.
                var wordCount = getString(StringRes.related_words)
                wordCount = "$wordCount [${recentWords!!.size}]"
                binding.relatedWordsTitle.text = wordCount
                binding.relatedWordsTitle.visibility = View.VISIBLE
                binding.relatedWordsText.visibility = View.VISIBLE
                binding.relatedWordsDivider.visibility = View.VISIBLE
                var relatedWords: CharSequence = ""
                for (word: CharacterItem in recentWords!!) {
                    // A separator goes before every entry except the first, giving "a, b, c".
                    if (relatedWords.isNotEmpty()) relatedWords = TextUtils.concat(relatedWords, ", ")
                    relatedWords = TextUtils.concat(relatedWords, WordFormatter.format(word, getWordDisplayMode(), getDictionaryLanguage()))
                }
                binding.relatedWordsText.text = relatedWords
            } else {
                binding.relatedWordsTitle.visibility = View.GONE
                binding.relatedWordsText.visibility = View.GONE
                binding.relatedWordsDivider.visibility = View.GONE
            }
        }
    }

    private fun updateClassifierVisibility() {
        val word = currentWord ?: return
        // Case-sensitive substring match on English, Russian and German classifier markers in the
        // definition.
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

    private fun bindConfusingWord(container: View, similarWord: CharacterItem) {
        val translation = container.findViewById<TextView>(ViewIds.confusing_word_characters)
        val characterDetails = container.findViewById<TextView>(ViewIds.confusing_word_details)
        val characters: String? = similarWord.getCharacters()
        // A null character string throws; an empty one hides the card and leaves its texts
        // unchanged.
        if (characters!!.isEmpty()) {
            container.visibility = View.GONE
            return
        }

        translation.text = WordFormatter.format(similarWord, getWordDisplayMode(), getDictionaryLanguage())
        // Details read "(pronunciation) definition".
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
        if (event.action != MotionEvent.ACTION_DOWN) return false
        if (isTapAllowed()) {
            // Animate the pressed button
            AnimationHelper.playButtonAnimation(
                button as LottieAnimationView,
                getAnimationScale(),
                getAnimationScale()
            )
            Analytics.trackButtonPress(this@DictionaryWordView)
            // The 250 ms delay lets the button animation start before the report opens; the report
            // reads currentWord when the delay ends, not at the moment of the press.
            Handler(Looper.getMainLooper()).postDelayed({
                sendErrorReport(screenName, errorSelection)
            }, 250)
        }
        // Every ACTION_DOWN is consumed, even when the tap is refused, while all other actions
        // fall through unhandled.
        return true
    } // handleButtonTouch

    private fun showConfusingWords() {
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

        // index is both the count of candidates handed to cards and the next free card slot,
        // running from 0 to 6.
        var index = 0
        for (wordCharacter: Char in currentWord!!.getCharacters()!!) {
            // Scanning stops once all six slots are used; the inner check enforces the same bound
            // within one character's results.
            if (index > 5) break // Limit to 6 confusing words

            val array = AppComponentLocator.provideAppComponent().getConfusingCharacters(this, wordCharacter.toString(), getDictionaryLanguage())
            // A null result throws here rather than being skipped.
            if (array!!.isNotEmpty()) {
                for (chineseCharacter: CharacterItem in array) {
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
        // With no current word, no report is opened.
        val item = currentWord ?: return
        // The summary reads "characters/variant [pronunciation] definition".
        openErrorReport(
            screenName,
            errorSelection,
            "${item.getCharacters()}/${item.getVariant()} [${getPronunciation(item)}] ${item.getDefinition()}",  // Word summary
            item.getCharacters().toString() // The word's characters
        )

    } // sendErrorReport

    private fun showAlternativeWords() {
        // A null list counts as size 0; the buttons are only shown here and never hidden again.
        if (wordList?.size ?: 0 > 1) {
            // Show alternatives if multiple words exist
            binding.previousWordButton.visibility = View.VISIBLE
            binding.nextWordButton.visibility = View.VISIBLE
        }
    } // showAlternativeWords

    private fun doNothing() {
    } // doNothing
}
