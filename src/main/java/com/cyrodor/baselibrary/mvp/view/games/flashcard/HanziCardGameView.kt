/*
 * Runs a flashcard round in which the player spells the current card by tapping eight answer
 * buttons, each showing one character taken from the card or from random other cards, in shuffled
 * order. startNewRound builds two parallel button strings, one simplified and one traditional, and
 * fillButtonLetters shows whichever script is active. Each tap appends to typedAnswer, redraws the
 * underscore display and checks the answer once its length matches the card's simplified text.
 * typedAnswer, usedButtons and the two button strings are shared state: erase pops from
 * typedAnswer and usedButtons together, and resetRound clears them. onSaveInstanceState and
 * restoreState carry this state across activity recreation.
 */
package com.cyrodor.baselibrary.mvp.view.games.flashcard

import base.BaseGameActivity
import managers.AnalyticsTracker
import managers.CardViewFactory
import managers.GameScoreManager
import helpers.Analytics
import helpers.AnimationHelper
import managers.ErrorSelectionProvider
import managers.GameEffectsManager
import model.CharacterItem
import presenter.GamePresenter
import styling.TextViewStyler
import com.cyrodor.baselibrary.R
import config.GameConfig
import data.AppComponentLocator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.github.lzyzsd.circleprogress.DonutProgress
import java.util.ArrayList
import java.util.Random

open class HanziCardGameView : BaseGameActivity() {
    /**
     * Characters tapped so far this round, in tap order; resetRound sets it to empty, and it is
     * compared with the expected answer only when its length equals the card's simplified length.
     */
    private var typedAnswer: String? = null
    private var characterImage: ImageView? = null
    /**
     * Index i of this string and of simplifiedButtonText belongs to answerButtons[i]; both strings
     * are built in step, so the same index holds the same character in either script.
     */
    private var traditionalButtonText: String? = null
    private var simplifiedButtonText: String? = null
    /**
     * Tapped buttons in tap order, used as a stack: undoLastButton pops the newest entry while
     * deleteLastLetter trims the last character of typedAnswer.
     */
    private val usedButtons: ArrayList<Button> = ArrayList()
    private var answerButtons: Array<Button>? = null

    override fun initViews() {
        characterImage = findViewById(R.id.character_image)
        setAnswerTextView(findViewById<TextView>(R.id.answer_text))
        setReadingTextView(findViewById<TextView>(R.id.reading_text))
        setMeaningTextView(findViewById<TextView>(R.id.meaning_text))
        // The order of this array fixes which button-string index and which saved "buttonsUsed"
        // key each button maps to.
        answerButtons = arrayOf(
            findViewById(R.id.button1),
            findViewById(R.id.button2),
            findViewById(R.id.button3),
            findViewById(R.id.button4),
            findViewById(R.id.button5),
            findViewById(R.id.button6),
            findViewById(R.id.button7),
            findViewById(R.id.button8)
        )
        setScoreTextView(findViewById<TextView>(R.id.score_text))
        setHelpImageView(findViewById<ImageView>(R.id.help_image))
        setMessageTextView(findViewById<TextView>(R.id.message_text))
        setTimerProgress(findViewById<DonutProgress>(R.id.timer_progress))
        val allTexts = arrayOf(answerTextView(), meaningTextView(), readingTextView(), scoreTextView())
        TextViewStyler.applyStyleToAll(allTexts, GameConfig.StyleSet.bodyStyle())
        TextViewStyler.applyStyleToAll(answerButtons, GameConfig.StyleSet.bodyStyle())
        TextViewStyler.applyStyle(messageTextView(), GameConfig.StyleSet.headerStyle())
        // All view setters above run before super.initViews(), so those views are already
        // registered when the base implementation runs.
        super.initViews()

        for (i in answerButtons?.indices!!) {
            answerButtons!![i].setBackgroundResource(R.drawable.button_normal)
        }

        setupToolbar(getString(R.string.hanzi_card_game), R.drawable.hanzi_card_header)
        setupBanner()
        setupBackground()
        setupHelpButton(
            helpImageView(),
            getString(R.string.hanzi_card_game),
            ErrorSelectionProvider.current(this)
        )
    }

    override fun initAnimations() {
        setSuccessAnimationView(findViewById<LottieAnimationView>(R.id.animation_success))
        setStreakAnimationView(findViewById<LottieAnimationView>(R.id.animation_streak))
        setLevelUpAnimationView(findViewById<LottieAnimationView>(R.id.animation_level_up))
        setLoadingAnimationView(findViewById<LottieAnimationView>(R.id.animation_loading))
        setRecordAnimationView(findViewById<LottieAnimationView>(R.id.animation_record))
        setFailureAnimationView(findViewById<LottieAnimationView>(R.id.animation_failure))
        super.initAnimations()
        AnimationHelper.loadAnimation(eraseButton(), "animations/buttons/btn_erase.json", animationColor())
    }

    override fun setupListeners() {
        super.setupListeners()
        for (button in answerButtons!!) {
            // onAnswerButtonTouch always returns false, so the touch is not consumed; onEraseTouch
            // returns true for ACTION_DOWN.
            button.setOnTouchListener { view, event -> this.onAnswerButtonTouch(view, event) }
        }
        eraseButton()?.setOnTouchListener { view, event -> this.onEraseTouch(view, event) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Option count, presenter, screen name, window and layout are all set before
        // super.onCreate, so they are in place when the base onCreate runs.
        setOptionCount(7)
        setPresenter(GamePresenter(this))
        setScreenName(HanziCardGameView::class.java.simpleName)
        setupWindow()
        setContentView(R.layout.activity_hanzi_card)
        super.onCreate(savedInstanceState)
        setStartDelay(350)
    }

    /**
     * Button i gets character i of the active-script string, so each string must hold at least as
     * many characters as there are buttons, or substring throws.
     */
    private fun fillButtonLetters() {
        for (i in answerButtons?.indices!!) {
            if (useTraditionalChars()) {
                answerButtons!![i].setText(traditionalButtonText?.substring(i, i + 1))
            } else {
                answerButtons!![i].setText(simplifiedButtonText?.substring(i, i + 1))
            }
        }
    }

    private fun refreshLabels() {
        readingTextView()?.setText(getReading(currentCard()!!))
        meaningTextView()?.setText(currentCard()?.meaning())
    }

    /**
     * Clears the previous round's typing and button state before drawing the new card image and
     * making the image and answer line visible.
     */
    private fun showCharacter() {
        resetRound()
        setCardImage(
            characterImage!!,
            CardViewFactory
                .getInstance()
                .getCharacterImage(
                    this,
                    resources,
                    currentCard(),
                    true
                )
        )
        characterImage?.visibility = View.VISIBLE
        answerTextView()?.visibility = View.VISIBLE
        onCharacterShown()
    }

    /**
     * Nothing happens until the typed length equals the card's simplified length. For a
     * two-character card, the first tap gives length 1 and is skipped; the second triggers a
     * case-insensitive comparison with getExpectedAnswer. A null view is passed because no single
     * button stands for the answer.
     */
    private fun checkTypedAnswer() {
        if (typedAnswer?.length == currentCard()?.simplified()?.length) {
            val correct = typedAnswer?.let { it.equals(
                getExpectedAnswer(currentCard()!!), ignoreCase = true) }
            if (correct!!) {
                handleCorrectAnswer(null, currentCardId(), currentCard()) // View null, we don't need the actual button
            } else {
                // Pasa la escritura errada del usuario
                handleWrongAnswer(null, currentCardId(), -1, typedAnswer.toString())
            }
        }
    }

    /**
     * When exactly one character is removed, the display is redrawn by resetAnswerDisplay, because
     * updateAnswerDisplay reads the first character of typedAnswer.
     */
    private fun deleteLastLetter() {
        if (typedAnswer != null && typedAnswer!!.length == 1) {
            typedAnswer = ""
            resetAnswerDisplay()
        } else if (typedAnswer!!.length > 1) {
            typedAnswer = typedAnswer?.substring(0, typedAnswer!!.length - 1)
            updateAnswerDisplay()
        }
    }

    /**
     * Pops the newest tapped button, animates it from pressed back to normal, and restores its
     * text color and clickability. It is called together with deleteLastLetter, so the stack and
     * the typed text shrink by one each.
     */
    private fun undoLastButton() {
        if (usedButtons.size > 0) {
            val undoneButton = usedButtons[usedButtons.size - 1]
            animateBackground(
                undoneButton,
                R.drawable.button_normal,
                R.drawable.button_pressed
            )
            undoneButton.setTextColor(defaultTextColor())
            undoneButton.setClickable(true)
            usedButtons.removeAt(usedButtons.size - 1)
        }
    }

    /**
     * Builds the answer line from the typed characters separated by spaces, then one " _" for
     * every slot still empty. For a three-character card with typedAnswer "A", the result is "A _
     * _". typedAnswer must be non-empty here.
     */
    private fun updateAnswerDisplay() {
        val lettersToShow = StringBuilder()
        lettersToShow.append(typedAnswer?.substring(0, 1))

        for (k in 1..<typedAnswer!!.length) {
            lettersToShow.append(" ").append(typedAnswer?.substring(k, k + 1))
        }

        for (k in typedAnswer!!.length..<currentCard()?.simplified()?.length!!) {
            lettersToShow.append(" _")
        }
        answerTextView()?.text = lettersToShow
    }

    /**
     * Writes one underscore per character of the card's simplified text: a first "_" plus length −
     * 1 copies of " _". A length of 3 gives "_ _ _".
     */
    private fun resetAnswerDisplay() {
        val charDisplay =
            StringBuilder().append("_")

        for (i in 0..<currentCard()?.simplified()?.length!! - 1) {
            charDisplay.append(" _")
        }

        // Asigna el texto compuesto
        answerTextView()?.setText(charDisplay)
        answerTextView()?.setTextColor(defaultTextColor())
        answerTextView()?.visibility = View.VISIBLE
    }

    /**
     * For every button index, swaps that button's character between scripts in both the displayed
     * text and typedAnswer, so characters already tapped follow the newly chosen script.
     * Characters that are the same in both scripts are replaced by themselves.
     */
    private fun switchScriptText() {
        var caracterText = answerTextView()?.text.toString()
        for (i in answerButtons?.indices!!) {
            val simplifiedChar =
                simplifiedButtonText?.substring(i, i + 1).toString()
            val traditionalChar =
                traditionalButtonText?.substring(i, i + 1).toString()
            if (useTraditionalChars()) {
                caracterText =
                    caracterText.replace(simplifiedChar, traditionalChar, true)
                typedAnswer = typedAnswer?.replace(
                    simplifiedChar, traditionalChar, true
                )
            } else {
                caracterText =
                    caracterText.replace(traditionalChar, simplifiedChar, true)
                typedAnswer = typedAnswer?.replace(
                    traditionalChar, simplifiedChar, true
                )
            }
        }
        answerTextView()?.text = caracterText
    }

    /**
     * Animates each used button from lastColors[0] back to normal. lastColors[0] holds the
     * drawable set by the last tap or the last answer (pressed or wrong).
     */
    private fun resetUsedButtons() {
        for (btn in usedButtons) {
            animateBackground(
                btn,
                R.drawable.button_normal,
                lastColors!![0]
            )
            btn.setTextColor(defaultTextColor())
        }
        usedButtons.clear()
    }

    /**
     * Clears typing, redraws empty slots and re-enables the erase control and all answer buttons
     * at full alpha, undoing the disabling done by the answer handlers.
     */
    override fun resetRound() {
        super.resetRound()
        typedAnswer = ""
        resetAnswerDisplay()
        resetUsedButtons()
        eraseButton()?.setClickable(true)
        eraseButton()?.alpha = 1f
        for (btn in answerButtons!!) {
            btn.setClickable(true)
            btn.alpha = 1f
        }
    }

    /**
     * Acts only on ACTION_DOWN, only while input is enabled, and only while typed length is below
     * the card length, so taps beyond the answer length are ignored. The pressed drawable is
     * stored in lastColors[0] so that a later reset animates from it.
     */
    private fun onAnswerButtonTouch(view: View, motionEvent: MotionEvent): Boolean {
        if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
            if (isInputEnabled()) {
                if (typedAnswer?.length!! < currentCard()?.simplified()?.length!!) {
                    val pressedColor = R.drawable.button_pressed
                    animateBackground(
                        view,
                        pressedColor,
                        R.drawable.button_normal
                    )
                    val clickedButton = view as Button
                    clickedButton.setTextColor(highlightTextColor())
                    lastColors!![0] = pressedColor
                    usedButtons.add(clickedButton)
                    typedAnswer = typedAnswer + clickedButton.getText()
                    updateAnswerDisplay()
                    checkTypedAnswer()
                }
            }
        }
        return false
    }

    /**
     * Consumes ACTION_DOWN in both branches. With input disabled, the touch is swallowed without
     * erasing. Otherwise the letter and its button are removed together, which keeps typedAnswer
     * and usedButtons aligned.
     */
    private fun onEraseTouch(view: View?, motionEvent: MotionEvent): Boolean {
        var consumed = false
        if (motionEvent.action == MotionEvent.ACTION_DOWN) {
            if (!isInputEnabled()) {
                consumed = true
            } else {
                AnimationHelper.playAnimation(
                    eraseButton(),
                    eraseAnimation(),
                    animationColor()
                )
                Analytics.logTap(this)

                deleteLastLetter()
                undoLastButton()
                consumed = true
            }
        }
        return consumed
    }

    /**
     * After the base call, an ended game returns at once. The first try block hides views, sets up
     * the round, picks a new card and schedules its display; if it fails, the error is logged and
     * the round stops there. The second block builds the button characters, and the third plays
     * the card animation and unpauses.
     */
    override fun startNewRound(lastChance: String?, winLevelId: Int?) {
        super.startNewRound(lastChance, winLevelId)
        if (isGameOver()) {
            return
        }
        try {
            characterImage?.visibility = View.INVISIBLE
            answerTextView()?.visibility = View.INVISIBLE
            readingTextView()?.visibility = View.INVISIBLE
            meaningTextView()?.visibility = View.INVISIBLE
            messageTextView()?.visibility = View.GONE

            setCurrentGame("Hanzi_Card")
            trackGameStart("Hanzi_Card")
            setupRound(lastChance, winLevelId, levelInfo())
            // The current card id is passed in before the new card replaces it.
            setCurrentCard(AppComponentLocator.getInstance().getRandomCard(this, currentCardId(), useTraditionalChars()))
            // Both tasks use the same 350 ms delay on the main looper, so the labels are refreshed
            // before showCharacter runs.
            Handler(Looper.getMainLooper()).postDelayed(Runnable { this.refreshLabels() }, 350)
            Handler(Looper.getMainLooper()).postDelayed(Runnable { this.showCharacter() }, 350)

            updateLevelViews()
            setCurrentScore(0)
            setAnswerIndicator(true)
            GameScoreManager.getInstance().resetScore(scoreTextView())
        } catch (e: Exception) {
            AnalyticsTracker
                .getInstance()
                .logError(this, "ANALYTICS_ERROR_JUEGO_HANZI_CARD")
            return
        }

        try {
            var simplified = currentCard()?.simplified()
            var traditional = currentCard()?.traditional()
            simplifiedButtonText = ""
            traditionalButtonText = ""
            // Fill up with characters of other cards until every button has one
            while (simplified!!.length < answerButtons?.size!!) {
                // Appends whole cards until the length reaches the button count. For example, with
                // eight buttons, "AB" plus three characters gives 5; adding four more gives 9,
                // which is cut to 7; one more character then gives 8 and ends the loop.
                val randomCard = AppComponentLocator.getInstance().getRandomCharacter(this)
                if (randomCard == null || randomCard.id() != currentCardId()) { // Do not add repeated characters
                    simplified += randomCard?.simplified()
                    traditional += randomCard?.traditional()
                }
                if (simplified.length > answerButtons?.size!!) {
                    simplified = simplified.substring(0, 7)
                    traditional = traditional?.substring(0, 7)
                }
            }
            // Shuffle the characters onto the buttons
            while (simplified!!.length > 0) {
                val position = Random().nextInt(simplified.length)
                val letter = simplified.substring(position, position + 1)
                val ltrad = traditional?.substring(position, position + 1)
                simplified = simplified.removeRange(position, position + 1)
                traditional = traditional?.removeRange(position, position + 1)
                simplifiedButtonText += letter
                traditionalButtonText += ltrad
            }

            fillButtonLetters()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // Game type 15 here matches the value set in setupGameConfig and used when saving
            // failed or learned cards.
            if (!isCardAnimationSkipped()) {
                showCardAnimation(
                    currentCard(),
                    null,
                    15, animationDelay(), animationTarget()
                )
            }
            setGamePaused(false)
        } catch (e: Exception) {
            AnalyticsTracker
                .getInstance()
                .logError(this, "ANALYTICS_ERROR_JUEGO_HANZI_CARD")
        }
    }

    /**
     * Takes one point off the score and stores the wrong drawable in lastColors[0], so the next
     * reset animates from it. It then disables the erase control and every answer button at half
     * alpha, counts the miss and saves the card as failed under game type 15.
     */
    override fun handleWrongAnswer(view: View?, columnIndex: Int, wordList: Int, wrongAnswerData: String) {
        super.handleWrongAnswer(view, columnIndex, wordList, wrongAnswerData)
        playWrongFeedback()
        eraseButton()?.setClickable(false)
        eraseButton()?.alpha = 0.5f
        setCurrentScore(currentScore() - 1)
        GameScoreManager.getInstance().updateScore(this, scoreTextView(), currentScore(), false)
        lastColors!![0] = R.drawable.button_wrong

        for (btn in usedButtons) {
            animateBackground(
                btn,
                R.drawable.button_wrong,
                R.drawable.button_pressed
            )
                btn.setTextColor(highlightTextColor())
        }

        for (button in answerButtons!!) {
            button.setClickable(false)
            button.alpha = 0.5f
        }

        GameEffectsManager.getInstance().playEffect(this, 1)
        AppComponentLocator.getInstance().incrementCounter(this, "CONTADOR_FALLOS_HANZI_CARD")
        AppComponentLocator.getInstance().saveFailedCard(this, 15, currentCard()?.id()!!)
        AnalyticsTracker.getInstance().logEvent(this, "RESPONSE_HANZI_CARD_WRONG")
        finishWrongAnswer()
    }

    /**
     * Counters, learned and completed flags and points are written on a new thread; the score view
     * and the achievement call are posted back through runOnUiThread. The first solve of a card
     * not yet completed adds 5 points and marks it completed; any later solve adds 1.
     */
    fun onCorrectAnswer() {
        object : Thread() {
            override fun run() {
                AppComponentLocator.getInstance().incrementCounter(this@HanziCardGameView, "CONTADOR_ACIERTOS_HANZI_CARD")
                if (isStudyMode()) {
                    AppComponentLocator.getInstance().markCardLearned(this@HanziCardGameView, 15, currentCardId())
                }
                AnalyticsTracker.getInstance().logEvent(this@HanziCardGameView, "RESPONSE_HANZI_CARD_OK")
                if (!AppComponentLocator.getInstance().isCardCompleted(this@HanziCardGameView, "Hanzi_Card", currentCardId())) {
                    registerFirstHit(
                        currentCardId()
                    )
                    setCurrentScore(currentScore() + 5)
                    AppComponentLocator.getInstance().saveCompletedCard(
                        this@HanziCardGameView,
                        "Hanzi_Card",
                        currentCardId()
                    )
                    addPoints(5)
                } else {
                    setCurrentScore(currentScore() + 1)
                    addPoints(1)
                }
                runOnUiThread {
                    GameScoreManager.getInstance().updateScore(this@HanziCardGameView, scoreTextView(), currentScore(), true)
                    unlockAchievement("logroHanziCard", "Hanzi_Card", GameConfig.achievementValue())
                }
            }
        }.start()
    }

    /**
     * The passed item becomes the current card before the base handler runs. checkTypedAnswer
     * passes currentCard(), so in that path the card does not change.
     */
    override fun handleCorrectAnswer(view: View?, columnIndex: Int, wordList: CharacterItem?) {
        setCurrentCard(wordList)
        super.handleCorrectAnswer(view, columnIndex, wordList)
        eraseButton()?.setClickable(false)
        eraseButton()?.alpha = 0.5f
        playCorrectFeedback()
        for (btn in usedButtons) {
            animateBackground(
                btn,
                R.drawable.button_correct,
                R.drawable.button_pressed
            )
            btn.setTextColor(highlightTextColor())
        }

        revealAnswer()
        readingTextView()?.visibility = View.VISIBLE
        meaningTextView()?.visibility = View.VISIBLE
        GameEffectsManager.getInstance().playEffect(this, 0)
        onCorrectAnswer()
        finishCorrectAnswer()
    }

    /**
     * Relabels the buttons in the new script. In game state 1 the answer is revealed in full;
     * otherwise the partial answer and typedAnswer are converted character by character.
     */
    override fun onCharacterSetChanged() {
        super.onCharacterSetChanged()
        fillButtonLetters()
        if (gameState() == 1) {
            revealAnswer()
        } else {
            switchScriptText()
        }
    }

    override fun showTutorialIfNeeded() {
        super.showTutorialIfNeeded()
        // The tutorial is shown only when the locator reports it is due for this key, with stats
        // built from the same time, hit and miss keys this class writes.
        if (AppComponentLocator.getInstance().shouldShowTutorial(this, "TUTORIAL_HANZI_CARD")) {
            showTutorial(
                0,
                "",
                R.drawable.tutorial_hanzi_card,
                "",
                AppComponentLocator.getInstance().getGameStats(
                    this, "TIME_PLAYED_HANZI_CARD",
                    "CONTADOR_ACIERTOS_HANZI_CARD",
                    "CONTADOR_FALLOS_HANZI_CARD"
                ),
                3500,
                500
            )
        }
    }

    /**
     * Game type, maximum level and time keys are set before super.setupGameConfig. The level and
     * try flags are set after it, so they take effect after the base setup has run.
     */
    override fun setupGameConfig() {
        setGameType(15)
        setMaxLevel(20)
        setTimePlayedKey("TIME_PLAYED_HANZI_CARD")
        setTimeSegmentKey("SEGMENT_GAME_HANZI_CARD_TIME")

        super.setupGameConfig()
        setIncreaseLevel(true)
        setResetTries(false)
        setLevelChangeOnMiss(false)
        setBonusTries(6)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Save UI state changes to the savedInstanceState.
        super.onSaveInstanceState(outState)

        with(outState) {
            putString("stringUsuario", typedAnswer)
            putString("hanziStringSimplifiedButtons", simplifiedButtonText)
            putString("hanziStringTraditionalButtons", traditionalButtonText)
            putString("caracterText", answerTextView()?.text.toString())

            // Each tapped button is saved only as a key "buttonsUsed<index>" whose value equals
            // that index. restoreState checks only whether each key exists, so restored
            // usedButtons follow button order, not tap order.
            for (index in usedButtons.indices) {
                val buttonResId = usedButtons[index].id
                when (buttonResId) {
                    R.id.button1 -> putInt("buttonsUsed0", 0)
                    R.id.button2 -> putInt("buttonsUsed1", 1)
                    R.id.button3 -> putInt("buttonsUsed2", 2)
                    R.id.button4 -> putInt("buttonsUsed3", 3)
                    R.id.button5 -> putInt("buttonsUsed4", 4)
                    R.id.button6 -> putInt("buttonsUsed5", 5)
                    R.id.button7 -> putInt("buttonsUsed6", 6)
                    R.id.button8 -> putInt("buttonsUsed7", 7)
                }
            }

            if (answerButtons != null) {
                for (i in answerButtons!!.indices) {
                    putString("button${i}Text", answerButtons!![i].text.toString())
                    putInt("button${i}TextColor", answerButtons!![i].currentTextColor)
                    // The background is read from the tag when it holds an Int, else
                    // button_normal; restoreState writes this value back into the tag.
                    putInt("button${i}BackgroundColor", answerButtons!![i].tag as Int? ?: R.drawable.button_normal)
                    putFloat("button${i}Alpha", answerButtons!![i].alpha)
                }
            }
        }
    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)

        typedAnswer = bundle.getString("stringUsuario")
        simplifiedButtonText = bundle.getString("hanziStringSimplifiedButtons")
        traditionalButtonText = bundle.getString("hanziStringTraditionalButtons")

        // Reads the keys written in onSaveInstanceState and pushes the matching buttons in index
        // order.
        for (i in answerButtons?.indices!!) {
            if (bundle.containsKey("buttonsUsed$i")) {
                usedButtons.add(answerButtons!![i])
            }
        }

        answerButtons?.let { buttons ->
            buttons.forEachIndexed { index, button ->
                button.text = bundle.getString("button${index}Text")
                button.setTextColor(bundle.getInt("button${index}TextColor"))
                button.setBackgroundResource(bundle.getInt("button${index}BackgroundColor"))
                button.tag = bundle.getInt("button${index}BackgroundColor")
                button.alpha = bundle.getFloat("button${index}Alpha")
            }
        }

        answerTextView()?.text = bundle.getString("caracterText")

        // currentCard() must already be non-null here, or the !! throws; the labels and image are
        // redrawn from it rather than read from the bundle.
        readingTextView()?.text = getReading(currentCard()!!)
        meaningTextView()?.text = currentCard()?.meaning()
        setCardImage(characterImage!!, CardViewFactory.getInstance().getCharacterImage(this, resources,
            currentCard(),
            true))
        characterImage?.visibility = View.VISIBLE
        answerTextView()?.visibility = View.VISIBLE
    }

}
