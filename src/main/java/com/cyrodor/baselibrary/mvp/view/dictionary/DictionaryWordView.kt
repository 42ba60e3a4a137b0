package com.cyrodor.baselibrary.mvp.view.dictionary

import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import base.BaseActivity
import config.GameConfig
import contract.WordView
import data.AppComponentLocator
import databinding.ConfusingWordBinding
import databinding.DictionaryWordBinding
import helpers.Analytics
import helpers.AnimationHelper
import helpers.AppInfo
import helpers.WordActions
import model.CharacterItem
import res.StringRes

@Suppress("UNNECESSARY_NOT_NULL_ASSERTION", "NAME_SHADOWING", "SENSELESS_COMPARISON")
class DictionaryWordView : BaseActivity(), WordView{
    private lateinit var binding: DictionaryWordBinding
    private var wordList : ArrayList<String>? = null
    private var recentWords = ArrayList<String>()
    private var examples = ArrayList<String>()
    private var currentWord: CharacterItem? = null
    private var baseTextSize: Float = 0F
    private var hanziReady = false
    private var flagged = false
    private var elapsed: Int = 0

    private var currentIndex: Int = -1
    private var currentWord2 = ""

    private fun onOpenCharacterClick(view: View) {
        currentWord?.let { WordActions.getInstance().openCharacter(this, it, true, false) }
    }

    private fun onOpenCharacterClickAlternate(view: View) {
        currentWord?.let { WordActions.getInstance().openCharacter(this, it, true, true) }
    }

    private fun onCopyDisplayTextClick(view: View) {
        // Unlike the hanzi copy, this copy is gated by the click throttle.
        if (isClickAllowed()) {
            currentWord?.let {
                WordActions.getInstance().copyText(this, getDisplayText(it))
                Toast.makeText(this, getString(StringRes.Mo) + " '" + getDisplayText(it) + "' " + getString(StringRes.J12), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onCopyHanziClick(view: View) {
        WordActions.getInstance().copyText(this, currentWord?.hanzi)
        Toast.makeText(this, getString(StringRes.Mo) + " '" + currentWord?.hanzi + "' " + getString(StringRes.J12), Toast.LENGTH_SHORT).show()
    }

    private fun onCharacterDetailsClick(view: View) {
        if (isClickAllowed()) {
            currentWord?.let { showCharacterDetails(it) }
        }
    }

    private fun onCharacterDetailsLabelClick(view: View) {
        if (isClickAllowed()) {
            currentWord?.let { showCharacterDetails(it) }
        }
    }

    private fun onCopyWordTextClick(rootView: ConfusingWordBinding, view: View) {
        WordActions.getInstance().copyText(this, rootView.wordText.text.toString())
        Toast.makeText(this, getString(StringRes.Mo) + " '" + rootView.wordText.text + "' " + getString(StringRes.J12), Toast.LENGTH_SHORT).show()
    }

    private fun onCopyWordLabelClick(rootView: ConfusingWordBinding, view: View) {
        WordActions.getInstance().copyText(this, rootView.wordText.text.toString())
        Toast.makeText(this, getString(StringRes.Mo) + " '" + rootView.wordText.text + "' " + getString(StringRes.J12), Toast.LENGTH_SHORT).show()
    }

    // Looks up the single character at the given position and copies it
    private fun onCopyCharacterClick(simplified: String, index: Int, view: View) {
        // The index must lie in 0 until simplified.length, or substring throws. Nothing is copied
        // when no entry is found or its character is empty.
        val entry = AppComponentLocator.getInstance().findCharacter(this, simplified.substring(index, index + 1))
        if (entry != null) {
            if (entry.character?.length!! > 0) {
                WordActions.getInstance().copyText(this, entry.character)
                Toast.makeText(this, getString(StringRes.Mo) + " '" + entry.character + "' " + getString(StringRes.J12), Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onSearchRelatedClick(view: View) {
        currentWord?.searchQuery?.let { searchWord(it) }
    }

    private fun onSearchRelatedLabelClick(view: View) {
        currentWord?.searchQuery?.let { searchWord(it) }
    }

    private fun onWriteCharacterClick(view: View) {
        currentWord?.let { writeCharacter(it) }
    }

    // Button touch handlers react to ACTION_DOWN only and consume it
    private fun onWriteButtonTouch(view: View, event: MotionEvent): Boolean {
        // Returns true for ACTION_DOWN even when the click is blocked, so the press is consumed
        // either way. All other actions return false.
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickAllowed()) {
                AnimationHelper.animateButton(binding.writeButton, buttonAnimationStart(), buttonAnimationEnd())
                Analytics.doEvent(this)
                onWriteButtonPressed()
            }
            true
        } else {
            false
        }
    }

    private fun onRestudyButtonTouch(view: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickAllowed()) {
                val character = currentWord
                // Restudy is offered only for words at the base HSK level, flagged words, or in
                // developer mode.
                if (character != null && (character.hsk == GameConfig.getBaseHskLevel() || flagged || AppInfo.isDeveloperMode())) {
                    AnimationHelper.animateButton(binding.restudyButton, buttonAnimationAlt(), buttonAnimationAlt(), 4.0F)
                    Analytics.doEvent(this)
                    // The word is captured at touch time, so the delayed request still targets it
                    // even if the shown word changes within the 350 ms.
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
                // currentWord is read when the delayed block runs, 500 ms later, so it uses
                // whatever word is shown then.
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
                Handler(Looper.getMainLooper()).postDelayed({
                    currentWord?.let {
                        // The text-to-speech setting is checked after the delay, not at touch
                        // time.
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
            // Sharing is the reverse of restudy: it is allowed only when the word's level differs
            // from the base level.
            if (character != null && isClickAllowed() && GameConfig.getBaseHskLevel() != character.hsk) {
                AnimationHelper.animateButton(binding.shareButton, buttonAnimationStart(), buttonAnimationEnd(), 4.0F)
                Analytics.doEvent(this)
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
                // Saving comes before moving, so it runs while the word being left is still the
                // current one.
                saveWord()
                showNextWord()
            }
            true
        } else {
            false
        }
    }

    private fun onWordLongClick(view: View): Boolean {
        // Returning true consumes the long press, so Android does not also deliver a plain click.
        handleWordLongClick()
        return true
    }

    private fun onPreviousButtonTouch(view: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (isClickAllowed()) {
                AnimationHelper.animateButton(binding.previousButton, buttonAnimationStart(), buttonAnimationEnd(), 3.0F)
                Analytics.doEvent(this)
                // Same order as the next button: save first, then move.
                saveWord()
                showPreviousWord()
            }
            true
        } else {
            false
        }
    }

    // Builds the search query for the word's HSK group
    private fun onHskLevelClick(view: View) {
        // Codes 14, 15, 30, 31 and 32 map to fixed query prefixes. Any other code, or no current
        // word, builds the prefix from the shown level label.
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
        searchWord("CL:")
    }

    // Consumes the click without any action
    private fun onNoOpClick(view: View) {}
}
