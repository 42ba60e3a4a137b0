/*
 * Runs a four-choice tone quiz as an activity built on BaseGameActivity. Each round shows a
 * character and asks the player to pick its toned form from four buttons. startRound loads the
 * character pool, takes the next character, reads its tone number and toned string, starts the
 * timer and calls assignToneOptions to fill the buttons. The companion touch handlers compare the
 * touched slot's string with currentTone, call onCorrectAnswer or onWrongAnswer, and write that
 * slot's result color into lastColors, which the next assignToneOptions fades from.
 * onSaveInstanceState and restoreState use the same bundle keys for the slot strings, the answer,
 * its number and the Random, so the two must change together.
 */
package com.cyrodor.baselibrary.mvp.view.games.words

import base.BaseGameActivity
import managers.AnalyticsTracker
import managers.ErrorSelectionProvider
import managers.GameEffectsManager
import managers.GameScoreManager
import managers.InterstitialAdManager
import helpers.CharacterToneHelper
import model.CharacterItem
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
import presenter.ToneGamePresenter
import java.util.Random
import styling.TextViewStyler
import res.ColorIds
import resources.LayoutIds
import res.StringRes
import res.ViewIds
import config.GameConfig
import data.AppComponentLocator

/**
 * Per-round state: generator picks the answer slot, firstTone to fourthTone hold the text on each
 * button in order, currentTone is the right answer and currentToneNumber is the tone index passed
 * to the variant helper.
 */
open class ToneGameView : BaseGameActivity() {
    /**
     * Nullable so restoreState can assign the deserialized value; assignToneOptions dereferences
     * it with !!, so a Random must be found under the "generator" key.
     */
    private var generator: Random? = Random()
    private var firstTone: String? = null
    private var secondTone: String? = null
    private var thirdTone: String? = null
    private var fourthTone: String? = null
    private var currentTone: String? = null
    private var currentToneNumber = 0
    /**
     * After the base pause handling, the tutorial hint is refreshed, as onExitGame also does.
     */
    public override fun onPauseGame() {
        super.onPauseGame()
        refreshTutorialHint()
    }

    // The correct tone goes into a random slot; the other slots get distinct tone variants.
    private fun assignToneOptions() {
        // Each button fades from the color its touch handler stored in lastColors last round to
        // the neutral background; indexes 0 to 3 map to the first to fourth button, so lastColors
        // needs at least four entries.
        val backgroundColor: Int = ColorIds.optionBackground
        animateOptionColor(firstOptionButton(), backgroundColor, lastColors()!![0])
        animateOptionColor(secondOptionButton(), backgroundColor, lastColors()!![1])
        animateOptionColor(thirdOptionButton(), backgroundColor, lastColors()!![2])
        animateOptionColor(fourthOptionButton(), backgroundColor, lastColors()!![3])
        prepareOptions()
        firstOptionButton()?.setTextColor(defaultTextColor())
        secondOptionButton()?.setTextColor(defaultTextColor())
        thirdOptionButton()?.setTextColor(defaultTextColor())
        fourthOptionButton()?.setTextColor(defaultTextColor())
        // nextInt(4) gives 0 to 3, and adding 1 matches the slot numbers 1 to 4; a draw of 2 gives
        // 3, which puts the answer on the third button.
        val toneIndex: Int = generator!!.nextInt(4) + 1
        // Each slot is seeded with currentTone. In the answer slot the seed stays, so the touch
        // handler's equality test succeeds there. In any other slot the seed forces the loop below
        // to draw at least once.
        firstTone = currentTone
        if (toneIndex == 1) {
            firstOptionButton()?.text = currentTone
        } else {
            while (currentTone == firstTone) {
                firstTone = CharacterToneHelper.randomToneVariant(currentTone, currentToneNumber)
            }
            firstOptionButton()?.text = firstTone
        }
        secondTone = currentTone
        if (toneIndex == 2) {
            secondOptionButton()?.text = currentTone
        } else {
            // A slot is compared only with the answer and the slots filled before it; each later
            // slot then checks against this one, so the four strings end up pairwise different.
            while (currentTone == secondTone || firstTone == secondTone) {
                secondTone = CharacterToneHelper.randomToneVariant(currentTone, currentToneNumber)
            }
            secondOptionButton()?.text = secondTone
        }
        thirdTone = currentTone
        if (toneIndex == 3) {
            thirdOptionButton()?.text = currentTone
        } else {
            while (currentTone == thirdTone || firstTone == thirdTone || secondTone == thirdTone) {
                thirdTone = CharacterToneHelper.randomToneVariant(currentTone, currentToneNumber)
            }
            thirdOptionButton()?.text = thirdTone
        }
        fourthTone = currentTone
        if (toneIndex == 4) {
            fourthOptionButton()?.text = currentTone
            // The fourth slot is the last, so returning here skips only the wrong-answer draw
            // below.
            return
        }
        // These loops end only when the helper returns a string unequal to the answer and the
        // earlier slots, so it must be able to produce at least three distinct variants other than
        // currentTone for the given tone number.
        while (currentTone == fourthTone || firstTone == fourthTone || secondTone == fourthTone || thirdTone == fourthTone) {
            fourthTone = CharacterToneHelper.randomToneVariant(currentTone, currentToneNumber)
        }
        fourthOptionButton()?.text = fourthTone
    }

    /**
     * Returns false for every key code, so no key is intercepted by this game.
     */
    override fun onInterceptKey(keyCode: Int): Boolean {
        return false
    }

    /**
     * forceShowAd is not read; an interstitial is requested on each call, keyed by the current
     * character's adKeyword.
     */
    override fun showGameAd(forceShowAd: Boolean) {
        InterstitialAdManager.getInstance().showInterstitial(
            this,
            currentCharacter()?.adKeyword()
        )
    }

    public override fun restoreState(savedState: Bundle) {
        super.restoreState(savedState)
        // Reads back the keys written in onSaveInstanceState.
        generator = savedState.getSerializable("generator") as Random?
        firstTone = savedState.getString("tono1")
        secondTone = savedState.getString("tono2")
        thirdTone = savedState.getString("tono3")
        fourthTone = savedState.getString("tono4")
        currentTone = savedState.getString("tonoCaracterActual")
        currentToneNumber = savedState.getInt("tonoCaracterActualNumerico")
        // Labels are set directly here rather than through the delayed refreshLabels, and
        // currentCharacter must be non-null after super.restoreState or the !! throws.
        characterTextView()?.text = characterLabel(currentCharacter()!!)
        detailTextView()?.text = currentCharacter()!!.pronunciation()
        refreshProgressView()
        // startRound hides the info text and only refreshLabels shows it again, so a restored
        // round has to make it visible here.
        infoTextView()?.visibility = View.VISIBLE
    }

    override fun startRound(
        groupSelection: String?,
        characterType: Int?
    ) {
        super.startRound(groupSelection, characterType)
        // When the base class reports the game as over, no character is loaded and the buttons
        // keep their previous state.
        if (isGameOver()) {
            return
        }
        try {
            // Labels stay hidden and options disabled until refreshLabels runs 350 ms later and
            // calls onRoundReady.
            characterTextView()?.visibility = View.INVISIBLE
            detailTextView()?.visibility = View.INVISIBLE
            infoTextView()?.visibility = View.INVISIBLE
            titleTextView()?.visibility = View.INVISIBLE
            setOptionsEnabled(false)
            setGameName("Tono")
            logGameStart("Tono")
            loadCharacters(
                groupSelection,
                characterType,
                characterPool()
            )
            // The next character comes from the locator, based on the current index and game mode.
            setCurrentCharacter(
                AppComponentLocator.getInstance().nextCharacter(
                    this,
                    currentCharacterIndex(),
                    gameMode()
                )
            )
            // The label update is posted to the main looper, so it runs after the rest of this
            // method, including assignToneOptions.
            Handler(Looper.getMainLooper()).postDelayed(
                { refreshLabels() }, 350L
            )
            // characterId and toneNumber must be non-null; otherwise the !! throws and the catch
            // below ends setup early.
            setCurrentCharacterId(currentCharacter()?.characterId()!!)
            currentToneNumber = currentCharacter()?.toneNumber()!!
            // currentTone must be set before assignToneOptions, since it is both the correct
            // button text and the seed for every slot.
            currentTone = currentCharacter()?.tonedCharacter()
            resetTimer()
            // The score restarts at 0 on every startRound call and is changed later by
            // processAnswerCheck and onWrongAnswer.
            setScore(0)
            startTimer()
            setGameRunning(true)
            GameScoreManager.getInstance().initScoreView(scoreTextView())
            assignToneOptions()
            // The hint is delayed by 500 ms, after the 350 ms label refresh. The character intro
            // is shown only when the tutorial applies and review mode is off.
            if (shouldShowTutorial("TUTORIAL_TONOS")) {
                Handler(Looper.getMainLooper()).postDelayed(
                    { showTutorialHint(this) }, 500L
                )
                if (!isReviewMode()) {
                    showCharacterIntro(
                        currentCharacter(),
                        null,
                        4,
                        answerMode(),
                        mistakeCount()
                    )
                }
            }
            setPaused(false)
        } catch (e: Exception) {
            // Any exception in setup is logged under one error tag and swallowed, and steps after
            // the failing one, including setPaused(false), do not run.
            AnalyticsTracker.getInstance().logError(
                this,
                "ERROR_JUEGO_TONO"
            )
        }
    }

    /**
     * Runs from the delayed post in startRound and fills all three labels from the current
     * character before signaling that the round is ready.
     */
    private fun refreshLabels() {
        characterTextView()?.text = characterLabel(currentCharacter()!!)
        detailTextView()?.text = currentCharacter()!!.pronunciation()
        infoTextView()?.text = infoLabel(currentCharacter()!!)
        infoTextView()?.visibility = View.VISIBLE
        onRoundReady()
    }

    public override fun bindViews() {
        // Every view is registered before styleAll reads it back through the getters, so the
        // styling sees the bound views.
        setInfoTextView(findViewById<TextView>(ViewIds.infoText))
        setDetailTextView(findViewById<TextView>(ViewIds.detailText))
        setCharacterTextView(findViewById<TextView>(ViewIds.characterText))
        setFirstOptionButton(findViewById<Button>(ViewIds.firstOption))
        setSecondOptionButton(findViewById<Button>(ViewIds.secondOption))
        setThirdOptionButton(findViewById<Button>(ViewIds.thirdOption))
        setFourthOptionButton(findViewById<Button>(ViewIds.fourthOption))
        setScoreTextView(findViewById<TextView>(ViewIds.scoreText))
        setTitleTextView(findViewById<TextView>(ViewIds.titleText))
        setProgressView(findViewById<DonutProgress>(ViewIds.progressDonut))
        TextViewStyler.styleAll(
            arrayOf<TextView?>(
                infoTextView(),
                detailTextView(),
                characterTextView(),
                firstOptionButton(),
                secondOptionButton(),
                thirdOptionButton(),
                fourthOptionButton(),
                scoreTextView()
            ), GameConfig.Typefaces.text()
        )
        TextViewStyler.style(
            titleTextView(),
            GameConfig.Typefaces.title()
        )
        // The base bindViews runs after this class has registered its own views and fonts.
        super.bindViews()
        setupToolbar(getString(StringRes.tono), ColorIds.toneGame)
        setupBackButton()
        setupSoundButton()
        val icon: ImageView? = helpIcon()
        val message: String = getString(StringRes.tono)
        // The help icon message reuses the game title string, and its display time comes from the
        // provider.
        val duration = ErrorSelectionProvider.displayDuration(this)
        setupHelpIcon(icon, message, duration)
    }

    override fun bindAnimations() {
        // The animation views are set before super.bindAnimations runs.
        setCorrectAnimation(findViewById<LottieAnimationView>(ViewIds.correctAnimation))
        setWrongAnimation(findViewById<LottieAnimationView>(ViewIds.wrongAnimation))
        setStreakAnimation(findViewById<LottieAnimationView>(ViewIds.streakAnimation))
        setRecordAnimation(findViewById<LottieAnimationView>(ViewIds.recordAnimation))
        setCelebrationAnimation(findViewById<LottieAnimationView>(ViewIds.celebrationAnimation))
        super.bindAnimations()
    }

    override fun onCorrectAnswer(
        characterDisplayItem: View?,
        correctAnswerCount: Int,
        characterData: CharacterItem?
    ) {
        // The character from the touch handler is stored before the base handling runs.
        setCurrentCharacter(characterData)
        super.onCorrectAnswer(
            characterDisplayItem,
            correctAnswerCount,
            characterData
        )
        // The timer stops on a correct answer and the button flashes the correct color before
        // fading back to the background.
        stopTimer()
        animateOptionColor(
            characterDisplayItem,
            ColorIds.correctAnswer,
            ColorIds.optionBackground
        )
        (characterDisplayItem as Button).setTextColor(selectedTextColor())
        // Every option is locked after a correct answer, while onWrongAnswer locks only the
        // pressed button, so the player can keep guessing until the right slot is hit or mistakes
        // run out.
        firstOptionButton()?.isClickable = false
        secondOptionButton()?.isClickable = false
        thirdOptionButton()?.isClickable = false
        fourthOptionButton()?.isClickable = false
        markAnswered(
            firstOptionButton()?.id!!
        )
        markAnswered(
            secondOptionButton()?.id!!
        )
        markAnswered(
            thirdOptionButton()?.id!!
        )
        markAnswered(
            fourthOptionButton()?.id!!
        )
        GameEffectsManager.getInstance().playEffect(this, 0)
        characterTextView()?.visibility = View.VISIBLE
        detailTextView()?.visibility = View.VISIBLE
        refreshProgressView()
        // Scoring runs on a background thread from processAnswerCheck, and the next round is
        // scheduled right after it starts, without waiting for it.
        processAnswerCheck()
        scheduleNextRound()
    }

    override fun setTouchListeners() {
        super.setTouchListeners()
        // Each listener passes this activity to its companion handler. The handlers return false,
        // so the touch is not consumed and the button's normal touch handling still runs.
        firstOptionButton()?.setOnTouchListener { characterView, motionEvent ->
            handleFirstOptionTouch(this, characterView, motionEvent)
        }
        secondOptionButton()?.setOnTouchListener { characterView, motionEvent ->
            handleSecondOptionTouch(this, characterView, motionEvent)
        }
        thirdOptionButton()?.setOnTouchListener { characterView, motionEvent ->
            handleThirdOptionTouch(this, characterView, motionEvent)
        }
        fourthOptionButton()?.setOnTouchListener { characterView, motionEvent ->
            handleFourthOptionTouch(this, characterView, motionEvent)
        }
    }

    /**
     * The base handling runs first, then the character and detail labels are revealed so the
     * answer shows at game end.
     */
    override fun onGameFinished(characterDisplayItem: View?) {
        super.onGameFinished(characterDisplayItem)
        characterTextView()?.visibility = View.VISIBLE
        detailTextView()?.visibility = View.VISIBLE
        refreshProgressView()
    }

    override fun onWrongAnswer(
        characterButton: View?,
        characterIndex: Int,
        groupDataLength: Int,
        wrongAnswerData: String
    ) {
        super.onWrongAnswer(
            characterButton,
            characterIndex,
            groupDataLength,
            wrongAnswerData
        )
        // Only the pressed wrong button is disabled.
        characterButton?.isClickable = false
        // No floor is applied, so a score of 0 becomes -1 after a wrong answer.
        setScore(score() - 1)
        GameScoreManager.getInstance().updateScore(
            this,
            scoreTextView(),
            score(),
            false
        )
        animateOptionColor(
            characterButton,
            ColorIds.wrongAnswer,
            ColorIds.optionBackground
        )
        (characterButton as Button).setTextColor(selectedTextColor())
        GameEffectsManager.getInstance().playEffect(this, 1)
        // The wrong-answer counter key here is one of the keys showTutorial reads for its stats
        // summary.
        AppComponentLocator.getInstance().incrementCounter(
            this,
            "CONTADOR_FALLOS_TONO"
        )
        AppComponentLocator.getInstance().registerMistake(
            this, 5,
            currentCharacter()?.characterId()!!
        )
        AnalyticsTracker.getInstance().logEvent(this, "RESPONSE_TONO_WRONG")
        // The game ends once mistakeCount reaches maxMistakes, both tracked by the base class.
        if (mistakeCount() >= maxMistakes()) {
            onGameFinished(characterButton)
        }
    }

    override fun showTutorial() {
        super.showTutorial()
        // The stats dialog appears only after the tutorial is completed. It summarizes time played
        // and the correct and wrong counters written in configureGame, processAnswerCheck and
        // onWrongAnswer.
        if (AppComponentLocator.getInstance()
                .isTutorialCompleted(this, "TUTORIAL_TONOS")
        ) {
            showStatsDialog(
                0,
                "",
                ColorIds.tutorial,
                "",
                AppComponentLocator.getInstance()
                    .statsSummary(
                        this,
                        "TIME_PLAYED_TONOS",
                        "CONTADOR_ACIERTOS_TONO",
                        "CONTADOR_FALLOS_TONO"
                    ),
                3500,
                500
            )
        }
    }

    override fun configureGame() {
        // The timed mode, 5 rounds, a time limit of 40, the time keys and 3 lives are set before
        // super.configureGame reads them. The option text size is applied after it.
        setTimedGame(true)
        setRoundCount(5)
        setTimeLimit(40)
        setTimePlayedKey("TIME_PLAYED_TONOS")
        setGameTimeKey("GAME_TONOS_TIME")
        setLivesCount(3)
        super.configureGame()
        setOptionTextSize(8)
    }

    override fun refreshDisplay() {
        super.refreshDisplay()
        // The progress view is refreshed after every base display refresh.
        refreshProgressView()
    }

    public override fun onExitGame() {
        super.onExitGame()
        refreshTutorialHint()
    }

    override fun onCreate(savedState: Bundle?) {
        // The presenter, screen name, window and layout are all in place before super.onCreate
        // runs.
        setPresenter(ToneGamePresenter(this))
        setScreenName(ToneGameView::class.java.simpleName)
        setupWindow()
        setContentView(LayoutIds.activityToneGame)
        super.onCreate(savedState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Each key must match the one restoreState reads, or that field comes back null or 0.
        super.onSaveInstanceState(outState)
        outState.putSerializable(
            "generator",
            generator
        )
        outState.putString(
            "tono1",
            firstTone
        )
        outState.putString(
            "tono2",
            secondTone
        )
        outState.putString(
            "tono3",
            thirdTone
        )
        outState.putString(
            "tono4",
            fourthTone
        )
        outState.putString(
            "tonoCaracterActual",
            currentTone
        )
        outState.putInt(
            "tonoCaracterActualNumerico",
            currentToneNumber
        )
    }

    /**
     * A new thread counts the correct answer, saves progress if tracked and logs the event. It
     * adds 5 points the first time the character is learned in this game and 1 otherwise. For
     * example, a score of 3 becomes 8 for a new character and 4 for one already learned. The UI
     * work is then posted back to the main thread.
     */
    open fun processAnswerCheck() {
        object : Thread() {
            /**
             * Runs through runOnUiThread because it updates the score TextView, unlocks the
             * achievement and calls onAnswerProcessed.
             */
            private fun finishCorrect(activity: ToneGameView) {
                GameScoreManager.getInstance().updateScore(
                    activity,
                    activity.scoreTextView(),
                    activity.score(),
                    true
                )
                activity.unlockAchievement(
                    "logroTonos",
                    "Tono",
                    GameConfig.achievementConfig()
                )
                activity.onAnswerProcessed()
            }

            override fun run() {
                val self = this@ToneGameView
                AppComponentLocator.getInstance().incrementCounter(
                    self,
                    "CONTADOR_ACIERTOS_TONO"
                )
                // Starts at 5 to match the first-time bonus and is lowered to 1 only in the
                // already-learned branch, so addReward gets the same amount as the score.
                var reward = 5
                if (self.isProgressTracked()) {
                    AppComponentLocator.getInstance().saveProgress(
                        self,
                        5,
                        self.currentCharacterIndex()
                    )
                }
                AnalyticsTracker.getInstance().logEvent(
                    self,
                    "RESPONSE_TONO_OK"
                )
                if (!AppComponentLocator.getInstance().isCharacterLearned(
                        self,
                        "Tono",
                        self.currentCharacterIndex()
                    )
                ) {
                    // The character is added to the learned set both in this activity and in the
                    // locator, so later correct answers on it take the 1-point branch.
                    self.addLearnedCharacter(self.currentCharacterIndex())
                    self.setScore(self.score() + 5)
                    AppComponentLocator.getInstance().markCharacterLearned(
                        self,
                        "Tono",
                        self.currentCharacterIndex()
                    )
                } else {
                    reward = 1
                    self.setScore(self.score() + 1)
                }
                self.addReward(reward)
                self.runOnUiThread {
                    finishCorrect(self)
                }
            }
        }.start()
    }

    /**
     * The four handlers are the same except for the slot they read, the button they pass and the
     * lastColors index they write.
     */
    companion object {
        private fun handleFirstOptionTouch(
            activity: ToneGameView,
            view: View,
            event: MotionEvent
        ): Boolean {
            // Only a press on a button whose id is not click-blocked counts as an answer; moves
            // and releases are ignored.
            if (event.actionMasked == MotionEvent.ACTION_DOWN && !activity.isClickBlocked(view.id)) {
                if (activity.firstTone == activity.currentTone) {
                    activity.onCorrectAnswer(
                        activity.firstOptionButton(),
                        activity.currentCharacterIndex(),
                        activity.currentCharacter()
                    )
                    // The color is stored after the answer is handled, so the next
                    // assignToneOptions fades this button from the result color.
                    activity.lastColors()!![0] =
                        ColorIds.correctAnswer
                } else {
                    // -1 is passed as the group length, and the chosen slot's text is passed as
                    // the wrong answer.
                    activity.onWrongAnswer(
                        activity.firstOptionButton(),
                        activity.currentCharacterIndex(),
                        -1,
                        activity.firstTone.toString()
                    )
                    activity.lastColors()!![0] =
                        ColorIds.wrongAnswer
                }
            }
            // Returning false leaves the event unconsumed, as in the other three handlers.
            return false
        }

        private fun handleSecondOptionTouch(
            activity: ToneGameView,
            view: View,
            event: MotionEvent
        ): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_DOWN && !activity.isClickBlocked(view.id)) {
                if (activity.secondTone == activity.currentTone) {
                    activity.onCorrectAnswer(
                        activity.secondOptionButton(),
                        activity.currentCharacterIndex(),
                        activity.currentCharacter()
                    )
                    activity.lastColors()!![1] =
                        ColorIds.correctAnswer
                } else {
                    activity.onWrongAnswer(
                        activity.secondOptionButton(),
                        activity.currentCharacterIndex(),
                        -1,
                        activity.secondTone.toString()
                    )
                    activity.lastColors()!![1] =
                        ColorIds.wrongAnswer
                }
            }
            return false
        }

        private fun handleThirdOptionTouch(
            activity: ToneGameView,
            view: View,
            event: MotionEvent
        ): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_DOWN && !activity.isClickBlocked(view.id)) {
                if (activity.thirdTone == activity.currentTone) {
                    activity.onCorrectAnswer(
                        activity.thirdOptionButton(),
                        activity.currentCharacterIndex(),
                        activity.currentCharacter()
                    )
                    activity.lastColors()!![2] =
                        ColorIds.correctAnswer
                } else {
                    activity.onWrongAnswer(
                        activity.thirdOptionButton(),
                        activity.currentCharacterIndex(),
                        -1,
                        activity.thirdTone.toString()
                    )
                    activity.lastColors()!![2] =
                        ColorIds.wrongAnswer
                }
            }
            return false
        }

        private fun handleFourthOptionTouch(
            activity: ToneGameView,
            view: View,
            event: MotionEvent
        ): Boolean {
            if (event.actionMasked == MotionEvent.ACTION_DOWN && !activity.isClickBlocked(view.id)) {
                if (activity.fourthTone == activity.currentTone) {
                    activity.onCorrectAnswer(
                        activity.fourthOptionButton(),
                        activity.currentCharacterIndex(),
                        activity.currentCharacter()
                    )
                    activity.lastColors()!![3] =
                        ColorIds.correctAnswer
                } else {
                    activity.onWrongAnswer(
                        activity.fourthOptionButton(),
                        activity.currentCharacterIndex(),
                        -1,
                        activity.fourthTone.toString()
                    )
                    activity.lastColors()!![3] =
                        ColorIds.wrongAnswer
                }
            }
            return false
        }

        /**
         * Wraps refreshTutorialHint so the delayed post in startRound can call it through the
         * companion.
         */
        private fun showTutorialHint(activity: ToneGameView) {
            activity.refreshTutorialHint()
        }
    }
}
