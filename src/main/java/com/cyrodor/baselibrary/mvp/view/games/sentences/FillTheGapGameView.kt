/*
 * Runs a two-button quiz in which one part of a four-part phrase is blanked and the player picks
 * the missing part or a distractor. Each round runs from onGameFinished, through a 350 ms delayed
 * showRoundAfterDelay, to setupAnswerButtons, which randomly places the real part and the
 * distractor on the two buttons. The touch listeners compare a pressed button's text with
 * getCorrectAnswer() and route to onCorrectAnswer or onWrongAnswer. Both of those fill the gap
 * through fillGapText and call showEndOfRound. randomButtonIndex and lastColors carry state
 * between rounds, and the index is saved and restored so that recreation keeps the same button
 * order.
 */
package com.cyrodor.baselibrary.mvp.view.games.sentences

import base.BaseGameActivity
import managers.AnalyticsTracker
import managers.DisplaySettings
import managers.GameEffectsManager
import managers.GameScoreManager
import managers.TextRenderer
import model.CharacterItem
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.cyrodor.baselibrary.mvp.view.admin.AdminGeneratePostView
import java.util.Random
import transitions.ActivityTransition
import res.ColorIds
import resources.LayoutIds
import res.StringRes
import res.ViewIds
import config.GameConfig
import data.AppComponentLocator
import text.HtmlFormatter
import styling.TextViewStyler
import listeners.ActivityNavigatorListener

/**
 * Gameplay state and views come from BaseGameActivity. This class supplies the phrase layout, the
 * answer checks and the counter and analytics keys.
 */
open class FillTheGapGameView : BaseGameActivity() {

    /**
     * Shows the phrase, first with the gap blanked by updateGapDisplay, then with the gap filled
     * in by fillGapText.
     */
    private var gapTextView: TextView? = null
    /**
     * Holds 1 or 2 once a round is set up, naming the button that carries the real gap part. It is
     * saved under "aleatorioBoton" and read back in restoreGameState.
     */
    private var randomButtonIndex = 0



    /**
     * The first four fields are assigned before super.configureGame() so the base class sees them.
     * The last three are set after it, so they win over anything the base call assigns to them.
     */
    override fun configureGame() {
        gameMode = 3
        timer = 30
        timePlayedKey = "TIME_PLAYED_RELLENA_HUECO"
        gameKey = "GAME_RELLENA_HUECO_TIME"
        super.configureGame()
        tutorialShown = false
        hintsMode = true
        lives = 10
    }

    override fun initGameOptions() {
        progressEnabled = true
    }

    /**
     * resumeMode is set before the base call so the base resume logic runs with it.
     */
    override fun onResumeGame() {
        resumeMode = 2
        super.onResumeGame()
    }

    /**
     * The content view is set before super.onCreate, so the layout already exists for whatever the
     * base class does during creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setLayoutMode(1)
        transitionManager = ActivityNavigatorListener(this)
        screenName = FillTheGapGameView::class.java.simpleName
        initLayout()
        this.setContentView(LayoutIds.activityFillTheGap)
        super.onCreate(savedInstanceState)
    }

    /**
     * The five animation views must be bound before the base method runs, because the base method
     * receives them through these fields.
     */
    override fun bindAnimationViews() {
        animationA = findViewById(ViewIds.animationFirst)
        animationB = findViewById(ViewIds.animationSecond)
        animationC = findViewById(ViewIds.animationThird)
        animationD = findViewById(ViewIds.animationFourth)
        animationE = findViewById(ViewIds.animationFifth)
        super.bindAnimationViews()
    }

    /**
     * The key must match the one read in restoreGameState, or the button order is lost on
     * recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("aleatorioBoton", this.randomButtonIndex)
    }



    /**
     * Ends the current round and prepares the next one. The hints and gap are hidden, the saved
     * state is cleared, the score key is stored and reported, a new rewardedRun is fetched, both
     * buttons are re-enabled at full opacity, and the score is reset to 0. The next round is then
     * drawn after a delay. Any exception is printed and logged under the game's error key rather
     * than thrown.
     */
    override fun onGameFinished(correctAnswer: String?, gameMode: Int?) {
        super.onGameFinished(correctAnswer, gameMode)
        // The base call may already have finished the game. In that case nothing here runs.
        if (isFinished) return
        try {
            gapTextView?.visibility = View.GONE
            progressContainer?.visibility = View.GONE
            firstHintView?.visibility = View.INVISIBLE
            secondHintView?.visibility = View.INVISIBLE

            clearGameState("Rellena_Hueco")
            saveScoreKey("Rellena_Hueco", this.scoreKey)
            reportGameResult(correctAnswer, gameMode, this.scoreKey)

            // The run is fetched for the phrase that was just played and the current language
            // flag.
            val p =
                AppComponentLocator.AppComponentHolder.getInstance()
                    .getRewardedRun(this, this.currentPhraseId, this.isPrimaryLanguage)
            this.rewardedRun = p

            firstButton?.isClickable = true
            secondButton?.isClickable = true

            firstButton?.alpha = 1f
            secondButton?.alpha = 1f
            setButtonsEnabled(true)

            GameScoreManager.getInstance().resetScore(this.scoreTextView)

            this.setScore(0)
            // The new round is posted to the main looper 350 ms later, so the hidden state shows
            // briefly before showRoundAfterDelay refills the views.
            Handler(Looper.getMainLooper()).postDelayed({
                showRoundAfterDelay()
            }, 350)

            // This runs only when hasLevelsLeft is false. The literal 5 is passed through to
            // showNextLevel unchanged.
            if (!hasLevelsLeft) showNextLevel(null, currentPhrase, 5, this.gameMode, currentStage)
            this.setGameActive(false)
        } catch (e: Exception) {
            // A failure anywhere above stops the rest of the reset, for example the delayed round
            // or setGameActive(false).
            e.printStackTrace()
            AnalyticsTracker.getInstance().logError(this, "ERROR_JUEGO_RELLENA_HUECO")
        }
    }

    /**
     * Draws a round: hint texts, the blanked sentence, the shuffled buttons, and then the timer.
     * startTimer comes last, so time only counts once the round is visible.
     */
    private fun showRoundAfterDelay() {

        firstHintView?.text = formatPhrase(currentPhrase)
        secondHintView?.text = currentPhrase?.translation()

        gapTextView?.setTextColor(defaultTextColor)
        updateGapDisplay()
        setupAnswerButtons()
        gapTextView?.visibility = View.VISIBLE

        startTimer()
    }

    /**
     * Places the real gap part and the distractor on the two buttons in random order. lastColors
     * must already hold two entries, or the !! throws.
     */
    private fun setupAnswerButtons() {
        // Each button passes the colour it was left with after the previous answer, which the
        // touch listeners stored in lastColors, together with the neutral colour.
        setButtonColors(firstButton, ColorIds.buttonNeutral, lastColors!![0])
        setButtonColors(secondButton, ColorIds.buttonNeutral, lastColors!![1])

        resetButtonColors()
        firstButton?.setTextColor(defaultTextColor)
        secondButton?.setTextColor(defaultTextColor)

        // nextInt(2) yields 0 or 1, so the index is 1 or 2. With 1, the first button gets the gap
        // part and the second gets getCorrectAnswer(). With 2, the assignment is swapped.
        this.randomButtonIndex = Random().nextInt(2) + 1
        if (this.randomButtonIndex == 1)
            firstButton?.text = getAnswerPart(currentPhrase?.gapPosition()!!)
        else
            firstButton?.text = getCorrectAnswer()

        if (this.randomButtonIndex == 2)
            secondButton?.text = getAnswerPart(currentPhrase?.gapPosition()!!)
        else
            secondButton?.text = getCorrectAnswer()
    }

    /**
     * Returns the phrase's wrongAnswerPrimary() or wrongAnswer(), depending on isPrimaryLanguage.
     * The listeners treat a button showing this text as the wrong pick. The !! throws if the
     * phrase or the chosen value is null.
     */
    private fun getCorrectAnswer(): String {
        return if (isPrimaryLanguage) {
            currentPhrase?.wrongAnswerPrimary()
        } else {
            currentPhrase?.wrongAnswer()
        }!!
    }

    /**
     * Maps gapPosition 1 to 4 to the matching phrase part in the active language. For example,
     * position 3 in primary mode returns thirdPartPrimary(). The result is null if currentPhrase
     * is null.
     */
    private fun getAnswerPart(position: Int): String? {
        when (position) {
            1 -> return if (isPrimaryLanguage) {
                currentPhrase?.firstPartPrimary()
            } else {
                currentPhrase?.firstPart()
            }
            2 -> return if (isPrimaryLanguage) {
                currentPhrase?.secondPartPrimary()
            } else {
                currentPhrase?.secondPart()
            }
            3 -> return if (isPrimaryLanguage) {
                currentPhrase?.thirdPartPrimary()
            } else {
                currentPhrase?.thirdPart()
            }
            4 -> return if (isPrimaryLanguage) {
                currentPhrase?.fourthPartPrimary()
            } else {
                currentPhrase?.fourthPart()
            }
        }
        // Any position outside 1 to 4 returns an empty string, so the button is left blank.
        return ""
    }

    /**
     * Both answer buttons react on ACTION_DOWN, not on click, and each one checks isClickBlocked
     * first, so a locked button ignores touches.
     */
    override fun setListeners() {
        super.setListeners()

        firstButton?.setOnTouchListener({ view, motionEvent ->
            if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                if (!isClickBlocked(view.id)) {
                    try {
                        // A button whose text differs from getCorrectAnswer() counts as correct.
                        // The check relies on the texts set in setupAnswerButtons or
                        // restoreButtonTexts.
                        if (firstButton?.text != getCorrectAnswer()) {
                            onCorrectAnswer(firstButton, currentPhraseId, null)
                            // Records the colours for setupAnswerButtons in the next round. A
                            // correct first button leaves [correct, neutral]. A wrong one leaves
                            // [wrong, correct], which also reveals the other button as the right
                            // pick.
                            lastColors!![0] = ColorIds.buttonCorrect
                            lastColors!![1] = ColorIds.buttonNeutral
                        } else {
                            // The distractor is written into the gap first, so the text passed to
                            // onWrongAnswer is the sentence as the player completed it.
                            fillGapText(true)
                            onWrongAnswer(firstButton, currentPhraseId, -1, gapTextView?.text.toString())
                            lastColors!![0] = ColorIds.buttonWrong
                            lastColors!![1] = ColorIds.buttonCorrect
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Returning false leaves the touch unconsumed, so the view's normal touch handling
            // still runs after this check.
            false
        })

        secondButton?.setOnTouchListener({ view, motionEvent ->
            if (motionEvent.actionMasked == MotionEvent.ACTION_DOWN) {
                if (!isClickBlocked(view.id)) {
                    try {
                        if (secondButton?.text != getCorrectAnswer()) {
                            onCorrectAnswer(secondButton, currentPhraseId, null)
                            lastColors!![0] = ColorIds.buttonNeutral
                            lastColors!![1] = ColorIds.buttonCorrect
                        } else {
                            fillGapText(true)
                            onWrongAnswer(secondButton, currentPhraseId, -1, gapTextView?.text.toString())
                            lastColors!![0] = ColorIds.buttonCorrect
                            lastColors!![1] = ColorIds.buttonWrong
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            false
        })

        // Tapping the sentence passes its current plain text, blanked or filled, to
        // showTranslation.
        gapTextView?.setOnClickListener {
            showTranslation(gapTextView?.text.toString())
        }

        // The long-press hook is only installed when isAdmin is true for this context, so other
        // users have no listener on idView.
        if (AppComponentLocator.AppComponentHolder.getInstance()
                .isAdmin(this)
        ) {
            // Opens the admin post screen for the current phrase, with game mode 3 to match
            // gameMode in configureGame.
            idView?.setOnLongClickListener {
                val postActivity = Intent(this, AdminGeneratePostView::class.java)
                postActivity.putExtra("KEY_POST_GAME_MODE", 3)
                postActivity.putExtra("FRASE_TO_OPEN", this.currentPhrase)
                startActivity(postActivity)
                ActivityTransition.applyOpenTransition(this)
                // Returning true consumes the long press, so no click follows it.
                return@setOnLongClickListener true
            }
        }

    }

    /**
     * Redraws the sentence after recreation, using the level kept by the base state, and reads
     * back the saved button index.
     */
    override fun restoreGameState(savedInstanceState: Bundle) {
        super.restoreGameState(savedInstanceState)
        this.randomButtonIndex = savedInstanceState.getInt("aleatorioBoton")

        firstHintView?.text = formatPhrase(currentPhrase)
        secondHintView?.text = currentPhrase?.translation()


        gapTextView?.setTextColor(defaultTextColor)
        updateGapDisplay()
        gapTextView?.visibility = View.VISIBLE

        // level 1 redraws the gap filled with the real part, and level 2 redraws it with the
        // distractor. Any other level leaves the blanked sentence from updateGapDisplay.
        if (level == 1) {
            fillGapText()
        } else if (level == 2) {
            fillGapText(true)
        }


    }

    /**
     * Repeats the drawing in restoreGameState and then the button assignment from
     * setupAnswerButtons, using the saved index rather than a new random one. The buttons
     * therefore keep the order the player saw.
     */
    override fun restoreButtonTexts() {
        super.restoreButtonTexts()
        try {
            updateGapDisplay()
            if (level == 1) {
                fillGapText()
            } else if (level == 2) {
                fillGapText(true)
            }

            // Index 1 puts the gap part on the first button and index 2 puts it on the second. Any
            // other value, such as the 0 that getInt returns for a missing key, leaves both
            // buttons showing getCorrectAnswer().
            if (this.randomButtonIndex == 1)
                firstButton?.text = getAnswerPart(currentPhrase?.gapPosition()!!)
            else
                firstButton?.text = getCorrectAnswer()

            if (this.randomButtonIndex == 2)
                secondButton?.text = getAnswerPart(currentPhrase?.gapPosition()!!)
            else
                secondButton?.text = getCorrectAnswer()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does the bookkeeping for a correct pick on a new background thread, so the counter and entry
     * calls do not run on the UI thread. Each call starts a separate thread.
     */
    fun recordCorrectAnswer() {
        // The success counter key is one of the three that showTutorial later reads back for its
        // stats text.
        val increaseSuccessForFillTheGap = Thread {
            AppComponentLocator.AppComponentHolder.getInstance().incrementCounter(this,
                "CONTADOR_ACIERTOS_RELLENA_HUECO")

            if (isRewardRound) {
                AppComponentLocator.AppComponentHolder.getInstance().recordSuccess(this, 3, currentPhraseId)
            }

            AnalyticsTracker.getInstance().logEvent(this, "RESPONSE_RELLENA_HUECO_OK")
            // true means the phrase id is already stored under "Rellena_Hueco". That result
            // chooses the scoring branch below.
            val isNewKid = AppComponentLocator.AppComponentHolder.getInstance()
                .containsEntry(this, "Rellena_Hueco", currentPhraseId)

            // The first correct answer for a phrase id not yet stored under "Rellena_Hueco" scores 10
            // and is recorded. Every later correct answer for it scores 1.
            if (!isNewKid) {
                this.onNewItemLearned(currentPhraseId)
                setScore(score + 10)
                AppComponentLocator.AppComponentHolder.getInstance().addEntry(this, "Rellena_Hueco", currentPhraseId)
                this.addPoints(10)
            } else {
                setScore(score + 1)
                this.addPoints(1)
            }
            // The score animation and achievement check touch views, so they are posted back to
            // the UI thread after the score has been updated.
            runOnUiThread {
                GameScoreManager.getInstance().animateScore(this, this.scoreTextView, score, true)
                unlockAchievement("logroRellenaHueco", "Rellena_Hueco", GameConfig.getAchievementValue())
            }
        }

        increaseSuccessForFillTheGap.start()
    }



    /**
     * Ends the round as a win. The timer is stopped and both buttons are disabled and locked, so a
     * second touch cannot score again. The gap is then filled with the real part, the bookkeeping
     * is started, and showEndOfRound is called. The cast fails if the view passed in is not a
     * Button.
     */
    override fun onCorrectAnswer(button: View?, gameId: Int, item: CharacterItem?) {
        super.onCorrectAnswer(button, gameId, item)
        stopTimer()
        setButtonColors(button, ColorIds.buttonCorrect, ColorIds.buttonNeutral)
        (button as Button).setTextColor(wrongTextColor)
        firstButton?.isClickable = false
        secondButton?.isClickable = false
        // lockButton takes the view ids. The !! throws if either button is null.
        lockButton(firstButton?.id!!)
        lockButton(secondButton?.id!!)

        GameEffectsManager.getInstance().playSound(this, 0)
        secondHintView?.visibility = View.VISIBLE
        firstHintView?.visibility = View.VISIBLE

        // Called with its default false, so the gap shows the real part and not the distractor.
        fillGapText()
        recordCorrectAnswer()
        showEndOfRound()

    }

    /**
     * Ends the round as a loss. The score is lowered by 5 (for example 12 becomes 7) and the fall
     * is animated, the wrong sound plays, the failure counter and recordFailure are updated, and
     * the event is logged. Unlike onCorrectAnswer, this runs on the calling thread, and
     * recordFailure throws if currentPhrase or its phraseId is null.
     */
    override fun onWrongAnswer(button: View?, gameId: Int, resultCode: Int, wrongAnswerData: String) {
        super.onWrongAnswer(button, gameId, resultCode, wrongAnswerData)
        stopWrongTimer()
        hideWrong(button)
        secondHintView?.visibility = View.VISIBLE
        firstHintView?.visibility = View.VISIBLE
        // The false flag passed to animateScore marks this as a drop, whereas recordCorrectAnswer
        // passes true.
        setScore(score - 5)
        GameScoreManager.getInstance().animateScore(this, this.scoreTextView, score, false)
        setButtonColors(button, ColorIds.buttonWrong, ColorIds.buttonNeutral)
        (button as Button).setTextColor(wrongTextColor)
        GameEffectsManager.getInstance().playSound(this, 1)

        AppComponentLocator.AppComponentHolder.getInstance()
            .incrementCounter(this, "CONTADOR_FALLOS_RELLENA_HUECO")
        AppComponentLocator.AppComponentHolder.getInstance().recordFailure(
            this, 3, currentPhrase?.phraseId()!!
        )


        AnalyticsTracker.getInstance()
            .logEvent(this, "RESPONSE_RELLENA_HUECO_WRONG")

        showEndOfRound()
    }


    /**
     * Rebuilds the sentence as HTML, with the gap segment wrapped in a font tag. With wrongAnswer
     * false, the gap holds the real part in #70c656. With true, it holds the distractor in
     * #D32F2F. The other three parts stay plain and in order.
     */
    private fun fillGapText(wrongAnswer: Boolean = false) {
        firstHintView?.visibility = View.VISIBLE
        secondHintView?.visibility = View.VISIBLE

        val stringBuilder = StringBuilder()

        if (wrongAnswer) {
            // Each branch appends the parts before the gap, then the coloured segment, then the
            // parts after it. For gapPosition 2 that gives first part, the coloured segment, then
            // third and fourth parts. A null or out-of-range position leaves the builder empty and
            // the text view blank.
            when (currentPhrase?.gapPosition()) {
                1 -> {
                    val isPrimary = isPrimaryLanguage
                    stringBuilder.append("<font color=\"#D32F2F\">")
                    if (isPrimary) {
                        stringBuilder.append(currentPhrase?.wrongAnswerPrimary())
                        stringBuilder.append("</font>")
                        stringBuilder.append(
                            "" + currentPhrase?.secondPartPrimary() + currentPhrase?.thirdPartPrimary() + currentPhrase?.fourthPartPrimary()
                        )
                    } else {
                        stringBuilder.append(currentPhrase?.wrongAnswer())
                        stringBuilder.append("</font>")
                        stringBuilder.append(
                            "" + currentPhrase?.secondPart() + currentPhrase?.thirdPart() + currentPhrase?.fourthPart()
                        )
                    }
                }
                2 -> {
                    val isPrimary = isPrimaryLanguage
                    if (isPrimary) {
                        stringBuilder.append(currentPhrase?.firstPartPrimary())
                        stringBuilder.append("<font color=\"#D32F2F\">")
                        stringBuilder.append(currentPhrase?.wrongAnswerPrimary())
                        stringBuilder.append("</font>")
                        stringBuilder.append("" + currentPhrase?.thirdPartPrimary() + currentPhrase?.fourthPartPrimary())
                    } else {
                        stringBuilder.append(currentPhrase?.firstPart())
                        stringBuilder.append("<font color=\"#D32F2F\">")
                        stringBuilder.append(currentPhrase?.wrongAnswer())
                        stringBuilder.append("</font>")
                        stringBuilder.append("" + currentPhrase?.thirdPart() + currentPhrase?.fourthPart())
                    }
                }
                3 -> {
                    val isPrimary = isPrimaryLanguage
                    if (isPrimary) {
                        stringBuilder.append(currentPhrase?.firstPartPrimary() + currentPhrase?.secondPartPrimary())
                        stringBuilder.append("<font color=\"#D32F2F\">")
                        stringBuilder.append(currentPhrase?.wrongAnswerPrimary())
                        stringBuilder.append("</font>")
                        stringBuilder.append(currentPhrase?.fourthPartPrimary())
                    } else {
                        stringBuilder.append(currentPhrase?.firstPart() + currentPhrase?.secondPart())
                        stringBuilder.append("<font color=\"#D32F2F\">")
                        stringBuilder.append(currentPhrase?.wrongAnswer())
                        stringBuilder.append("</font>")
                        stringBuilder.append(currentPhrase?.fourthPart())
                    }
                }
                4 -> {
                    val isPrimary = isPrimaryLanguage
                    if (isPrimary) {
                        stringBuilder.append(currentPhrase?.firstPartPrimary() + currentPhrase?.secondPartPrimary() + currentPhrase?.thirdPartPrimary())
                        stringBuilder.append("<font color=\"#D32F2F\">")
                        stringBuilder.append(currentPhrase?.wrongAnswerPrimary())
                    } else {
                        stringBuilder.append(currentPhrase?.firstPart() + currentPhrase?.secondPart() + currentPhrase?.thirdPart())
                        stringBuilder.append("<font color=\"#D32F2F\">")
                        stringBuilder.append(currentPhrase?.wrongAnswer())
                    }
                    stringBuilder.append("</font>")
                }
            }
        } else {
            // These branches mirror the ones above, but the coloured segment is the phrase's own
            // part at the gap position.
            when (currentPhrase?.gapPosition()) {
                1 -> {
                    val isPrimary = isPrimaryLanguage
                    stringBuilder.append("<font color=\"#70c656\">")

                    if (isPrimary) {
                        stringBuilder.append(currentPhrase?.firstPartPrimary())
                        stringBuilder.append("</font>")
                        stringBuilder.append(
                            "" + currentPhrase?.secondPartPrimary() + currentPhrase?.thirdPartPrimary() + currentPhrase?.fourthPartPrimary()
                        )
                    } else {
                        stringBuilder.append(currentPhrase?.firstPart())
                        stringBuilder.append("</font>")
                        stringBuilder.append(
                            "" + currentPhrase?.secondPart() + currentPhrase?.thirdPart() + currentPhrase?.fourthPart()
                        )
                    }
                }
                2 -> {
                    val isPrimary = isPrimaryLanguage
                    if (isPrimary) {
                        stringBuilder.append(currentPhrase?.firstPartPrimary())
                        stringBuilder.append("<font color=\"#70c656\">")
                        stringBuilder.append(currentPhrase?.secondPartPrimary())
                        stringBuilder.append("</font>")
                        stringBuilder.append("" + currentPhrase?.thirdPartPrimary() + currentPhrase?.fourthPartPrimary())
                    } else {
                        stringBuilder.append(currentPhrase?.firstPart())
                        stringBuilder.append("<font color=\"#70c656\">")
                        stringBuilder.append(currentPhrase?.secondPart())
                        stringBuilder.append("</font>")
                        stringBuilder.append("" + currentPhrase?.thirdPart() + currentPhrase?.fourthPart())
                    }
                }
                3 -> {
                    val isPrimary = isPrimaryLanguage
                    if (isPrimary) {
                        stringBuilder.append(currentPhrase?.firstPartPrimary() + currentPhrase?.secondPartPrimary())
                        stringBuilder.append("<font color=\"#70c656\">")
                        stringBuilder.append(currentPhrase?.thirdPartPrimary())
                        stringBuilder.append("</font>")
                        stringBuilder.append(currentPhrase?.fourthPartPrimary())
                    } else {
                        stringBuilder.append(currentPhrase?.firstPart() + currentPhrase?.secondPart())
                        stringBuilder.append("<font color=\"#70c656\">")
                        stringBuilder.append(currentPhrase?.thirdPart())
                        stringBuilder.append("</font>")
                        stringBuilder.append(currentPhrase?.fourthPart())
                    }
                }
                4 -> {
                    val isPrimary = isPrimaryLanguage
                    if (isPrimary) {
                        stringBuilder.append(currentPhrase?.firstPartPrimary() + currentPhrase?.secondPartPrimary() + currentPhrase?.thirdPartPrimary())
                        stringBuilder.append("<font color=\"#70c656\">")
                        stringBuilder.append(currentPhrase?.fourthPartPrimary())
                    } else {
                        stringBuilder.append(currentPhrase?.firstPart() + currentPhrase?.secondPart() + currentPhrase?.thirdPart())
                        stringBuilder.append("<font color=\"#70c656\">")
                        stringBuilder.append(currentPhrase?.fourthPart())

                    }
                    stringBuilder.append("</font>")
                }
            }
        }
        // The markup is rendered through HtmlFormatter, so the font tags become coloured spans
        // rather than literal text.
        gapTextView?.text = HtmlFormatter.fromHtml(stringBuilder.toString())

    }


    /**
     * Shows the sentence with the part at gapPosition replaced by underscores. Each part comes
     * from the primary or the other language depending on isPrimaryLanguage.
     */
    private fun updateGapDisplay() {
        var gap = ""
        gap += ""
        // The loop runs once per character of the position's text. For positions 1 to 4 that is
        // one character, so gap is "__".
        val size = currentPhrase?.gapPosition().toString().length
        for (i in 0 until size) {
            gap = gap + "_" + "_"
        }

        var phraseStr: String
        val lang = isPrimaryLanguage
        // Each of the four steps appends either the gap or that part. For gapPosition 3 the result
        // is first part + second part + "__" + fourth part.
        phraseStr = if (lang) {
            "" + if (currentPhrase?.gapPosition() == 1) gap else currentPhrase?.firstPartPrimary()
        } else {
            "" + if (currentPhrase?.gapPosition() == 1) gap else currentPhrase?.firstPart()
        }

        phraseStr += if (lang) {
            "" + if (currentPhrase?.gapPosition() == 2) gap else currentPhrase?.secondPartPrimary()
        } else {
            "" + if (currentPhrase?.gapPosition() == 2) gap else currentPhrase?.secondPart()
        }

        phraseStr += if (lang) {
            "" + if (currentPhrase?.gapPosition() == 3) gap else currentPhrase?.thirdPartPrimary()
        } else {
            "" + if (currentPhrase?.gapPosition() == 3) gap else currentPhrase?.thirdPart()
        }

        phraseStr += if (lang) {
            "" + if (currentPhrase?.gapPosition() == 4) gap else currentPhrase?.fourthPartPrimary()
        } else {
            "" + if (currentPhrase?.gapPosition() == 4) gap else currentPhrase?.fourthPart()
        }

        gapTextView?.text = phraseStr
        // This sentence is always built from the non-primary parts, whatever the language flag,
        // and is handed to TextRenderer along with the view that shows the blanked text.
        val fullSentence = "${currentPhrase?.firstPart()}${currentPhrase?.secondPart()}${currentPhrase?.thirdPart()}${currentPhrase?.fourthPart()}"
        TextRenderer.getInstance().bindSentence(fullSentence, gapTextView)
    }

    /**
     * Binds this layout's views into the base fields and applies the configured fonts.
     * super.bindViews() runs only after the local fields are assigned.
     */
    override fun bindViews() {
        this.gapTextView = findViewById(ViewIds.gapText)

        this.scoreTextView = findViewById(ViewIds.scoreText)
        this.progressContainer = findViewById(ViewIds.progressLayout)
        this.setTimerView(findViewById(ViewIds.timerText))
        this.setFirstButton(findViewById(ViewIds.firstAnswerButton))
        this.setSecondButton(findViewById(ViewIds.secondAnswerButton))

        titleView = findViewById(ViewIds.titleText)
        this.firstHintView = findViewById(ViewIds.hintText)
        this.donutProgress = findViewById(ViewIds.donutProgress)

        // secondHintView is not looked up here, so it enters this array with whatever value it
        // holds at this point.
        val allTextViews = arrayOf(
            gapTextView,
            firstHintView,
            secondHintView,
            firstButton,
            secondButton,
            scoreTextView
        )
        val fonts = GameConfig.Fonts
        TextViewStyler.applyFont(
            allTextViews,
            fonts.textFont()
        )

        TextViewStyler.applyLayoutFont(
            this.progressContainer,
            fonts.layoutFont()
        )

        super.bindViews()

        setTitle(getString(StringRes.rellenahueco), ColorIds.titleFillTheGap)
        // The title is shown and then hidden again straight away, in that order.
        this.showTitle()
        this.hideTitle()

        loadLogo(logoView, this.getString(StringRes.rellenahueco), DisplaySettings.getHeaderStyle(this))

    }

    /**
     * After the base tutorial logic, a dialog is shown only when shouldShowTutorial allows the
     * "TUTORIAL_RELLENA_HUECO" key.
     */
    override fun showTutorial() {
        super.showTutorial()
        if (AppComponentLocator.AppComponentHolder.getInstance()
                .shouldShowTutorial(this, "TUTORIAL_RELLENA_HUECO")) {
            // The stats text is built from the same time key as timePlayedKey and the two counters
            // that recordCorrectAnswer and onWrongAnswer increment.
            showTutorialDialog(
                0,
                "",
                ColorIds.tutorialFillTheGap,
                "",
                AppComponentLocator.AppComponentHolder.getInstance().getStatsText(
                    this, "TIME_PLAYED_RELLENA_HUECO",
                    "CONTADOR_ACIERTOS_RELLENA_HUECO", "CONTADOR_FALLOS_RELLENA_HUECO"),
                3500,
                500
            )
        }
    }


}
