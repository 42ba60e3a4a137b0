/*
 * Runs a four-choice quiz round: one character is shown and the player picks which of four buttons
 * carries its meaning. startRound hides the question, fills the buttons at once through
 * setupOptions and reveals the question 350 ms later. Each button's touch listener compares
 * meanings and sends the touch to onCorrectAnswer or onWrongAnswer. The correct path locks every
 * button, records the result on a worker thread and then returns to the UI thread to show the
 * score and call onRoundFinished. The lastColors slots 0 to 3 carry each button's answer color
 * into the next setupOptions, and AppInfo.isAlternativeApp switches the data source, meaning
 * formatting and bookkeeping throughout.
 */
package com.cyrodor.baselibrary.mvp.view.games.words

import base.BaseGameActivity
import managers.AnalyticsTracker
import helpers.AppInfo
import managers.ErrorSelectionProvider
import managers.GameEffectsManager
import managers.GameScoreManager
import managers.InterstitialAdManager
import model.CharacterItem
import com.airbnb.lottie.LottieAnimationView
import com.cyrodor.baselibrary.mvp.view.admin.AdminGeneratePostView
import com.github.lzyzsd.circleprogress.DonutProgress
import controller.ToolbarController
import styling.TextViewStyler
import transitions.ActivityTransition
import res.ColorIds
import resources.LayoutIds
import res.StringRes
import res.ViewIds
import config.GameConfig
import data.AppComponentLocator
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import java.util.Random

/**
 * The class is open and so is saveAnswerResult, so a subclass can change how a correct answer is
 * recorded while keeping the rest of the round flow.
 */
open class MultiOptionGameView: BaseGameActivity() {

    /**
     * The current character is spoken again after the base class has finished its resume handling.
     */
    override fun onGameResumed() {
        super.onGameResumed()
        speakCharacter()
    }

    override fun onGameRestarted() {
        super.onGameRestarted()
        speakCharacter()
    }

    /**
     * The toolbar controller, screen name, theme and layout are all set before super.onCreate. Any
     * view lookup or styling done during the base onCreate therefore finds this layout and
     * controller.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setToolbarController(ToolbarController(this))

        setScreenName(MultiOptionGameView::class.java.simpleName)

        applyTheme()

        setContentView(LayoutIds.multiOptionGame)

        super.onCreate(savedInstanceState)

    }

    /**
     * Repeats the reveal steps of revealQuestion right away, with no delay, and without calling
     * onQuestionShown. The !! on getCurrentCharacter means the restored state must already hold a
     * current character.
     */
    override fun restoreGameState(bundle: Bundle) {
        super.restoreGameState(bundle)

        if (getPinyinView() != null) {
            getPinyinView()!!.text = getPinyin(getCurrentCharacter()!!)
        }
        refreshCharacterViews()
        if (getHanziView() != null) {
            getHanziView()!!.visibility = View.VISIBLE
        }

    }

    /**
     * isPaused is not used. The current character's audio, or null when there is no current
     * character, is handed to the manager's play.
     */
    override fun onSpeakCharacter(isPaused: Boolean) {
        InterstitialAdManager.getInstance().play(this, getCurrentCharacter()?.getAudio())
    }

    /**
     * Each findViewById result is cast to a non-null type, so the layout must contain every one of
     * these ids or the cast throws.
     */
    override fun initViews() {

        setHanziView(findViewById<View>(ViewIds.hanziText) as TextView)
        setPinyinView(findViewById<View>(ViewIds.pinyinText) as TextView)
        setOptionButton1(findViewById<View>(ViewIds.optionButton1) as Button)
        setOptionButton2(findViewById<View>(ViewIds.optionButton2) as Button)
        setOptionButton3(findViewById<View>(ViewIds.optionButton3) as Button)
        setOptionButton4(findViewById<View>(ViewIds.optionButton4) as Button)
        setScoreTextView(findViewById<View>(ViewIds.scoreText) as TextView)
        setInfoTextView(findViewById<View>(ViewIds.infoText) as TextView)
        setTimerProgress(findViewById<View>(ViewIds.timerProgress) as DonutProgress)

        // The question views, the four option buttons and the timer view all get the text
        // typeface. The hint view gets the secondary typeface on its own.
        val listViews: Array<TextView?> =
            arrayOf<TextView?>(
                getHanziView(),
                getPinyinView(),
                getOptionButton1(),
                getOptionButton2(),
                getOptionButton3(),
                getOptionButton4(),
                getTimerView()
            )

        TextViewStyler.setTypefaces(listViews, GameConfig.Fonts.getTextTypeface())

        TextViewStyler.setTypeface(getHintView(), GameConfig.Fonts.getSecondaryTypeface())

        // Views and typefaces are set before the base initViews runs, so the base handling sees
        // the styled views.
        super.initViews()

        setupToolbar(
            getString(StringRes.multiopcion),
            ColorIds.multiOptionToolbar
        )

        setupToolbarActions()
        setupBanner()

        setupHelpButton(
            getHelpIcon(),
            getString(StringRes.multiopcion),
            ErrorSelectionProvider.provide(this)
        )
    }

    /**
     * All five animation views are stored before super.initAnimations, so the base class can use
     * them.
     */
    override fun initAnimations() {
        setSuccessAnimation(findViewById<View>(ViewIds.successAnimation) as LottieAnimationView)
        setFailAnimation(findViewById<View>(ViewIds.failAnimation) as LottieAnimationView)
        setStreakAnimation(findViewById<View>(ViewIds.streakAnimation) as LottieAnimationView)
        setLevelAnimation(findViewById<View>(ViewIds.levelAnimation) as LottieAnimationView)

        setCelebrationAnimation(findViewById<View>(ViewIds.celebrationAnimation) as LottieAnimationView)
        super.initAnimations()
    }

    /**
     * The four option listeners below are identical except for the button, the option id getter
     * and the lastColors slot, which are 0 to 3 for buttons 1 to 4.
     */
    override fun setListeners() {
        super.setListeners()
        if (getOptionButton1() != null)
            getOptionButton1()!!.setOnTouchListener(
                View.OnTouchListener { v, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        // isButtonLocked is the only guard against repeat touches here. Marking a
                        // view as not clickable does not stop its OnTouchListener from being
                        // called.
                        if (!isButtonLocked(v.id)) {
                            // Meanings are compared rather than ids, so any option whose character
                            // has the same meaning as the current one counts as correct. If both
                            // lookups give null, the comparison is also true.
                            val isCorrect =
                                getCharacterById(
                                    getOption1Id()
                                )?.getMeaning() ==
                                        getCurrentCharacter()?.getMeaning()
                            if (isCorrect) {
                                onCorrectAnswer(
                                    getOptionButton1(),
                                    getCurrentCharacterId(),
                                    getCurrentCharacter()
                                )
                                // The slot is written after onCorrectAnswer returns. The next
                                // setupOptions reads it to animate this button back to the default
                                // color.
                                getLastColors()!![0] =
                                    ColorIds.answerCorrect
                            } else {
                                // The option's meaning goes through toString, so a missing
                                // character or meaning arrives as the text "null".
                                onWrongAnswer(
                                    getOptionButton1()!!,
                                    getCurrentCharacterId(),
                                    getOption1Id(),
                                    getCharacterById(
                                        getOption1Id()
                                    )?.getMeaning().toString()
                                )
                                getLastColors()!![0] =
                                    ColorIds.answerWrong
                            }
                        }
                    }
                    // Returning false leaves the event unconsumed, so the button's normal press
                    // and click handling still runs after the answer check.
                    false
                })

        if (getOptionButton2() != null)
            getOptionButton2()!!.setOnTouchListener(
                View.OnTouchListener { v, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        if (!isButtonLocked(v.id)) {
                            val isCorrect =
                                getCharacterById(
                                    getOption2Id()
                                )?.getMeaning() ==
                                        getCurrentCharacter()?.getMeaning()
                            if (isCorrect) {
                                onCorrectAnswer(
                                    getOptionButton2(),
                                    getCurrentCharacterId(),
                                    getCurrentCharacter()
                                )
                                getLastColors()!![1] =
                                    ColorIds.answerCorrect
                            } else {
                                onWrongAnswer(
                                    getOptionButton2()!!,
                                    getCurrentCharacterId(),
                                    getOption2Id(),
                                    getCharacterById(
                                        getOption2Id()
                                    )?.getMeaning().toString()
                                )
                                getLastColors()!![1] =
                                    ColorIds.answerWrong
                            }
                        }
                    }
                    false
                })
        if (getOptionButton3() != null)
            getOptionButton3()!!.setOnTouchListener(
                View.OnTouchListener { v, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        if (!isButtonLocked(v.id)) {
                            val isCorrect =
                                getCharacterById(
                                    getOption3Id()
                                )?.getMeaning() ==
                                        getCurrentCharacter()?.getMeaning()
                            if (isCorrect) {
                                onCorrectAnswer(
                                    getOptionButton3(),
                                    getCurrentCharacterId(),
                                    getCurrentCharacter()
                                )
                                getLastColors()!![2] =
                                    ColorIds.answerCorrect
                            } else {
                                onWrongAnswer(
                                    getOptionButton3()!!,
                                    getCurrentCharacterId(),
                                    getOption3Id(),
                                    getCharacterById(
                                        getOption3Id()
                                    )?.getMeaning().toString()
                                )
                                getLastColors()!![2] =
                                    ColorIds.answerWrong
                            }
                        }
                    }
                    false
                })
        if (getOptionButton4() != null)
            getOptionButton4()!!.setOnTouchListener(
                View.OnTouchListener { v, event ->
                    if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                        if (!isButtonLocked(v.id)) {
                            val isCorrect =
                                getCharacterById(
                                    getOption4Id()
                                )?.getMeaning() ==
                                        getCurrentCharacter()?.getMeaning()
                            if (isCorrect) {
                                onCorrectAnswer(
                                    getOptionButton4(),
                                    getCurrentCharacterId(),
                                    getCurrentCharacter()
                                )
                                getLastColors()!![3] =
                                    ColorIds.answerCorrect
                            } else {
                                onWrongAnswer(
                                    getOptionButton4()!!,
                                    getCurrentCharacterId(),
                                    getOption4Id(),
                                    getCharacterById(
                                        getOption4Id()
                                    )?.getMeaning().toString()
                                )
                                getLastColors()!![3] =
                                    ColorIds.answerWrong
                            }
                        }
                    }
                    false
                })

        // The admin check runs once, when listeners are set. A user who is not an admin at that
        // moment gets no long-press handler.
        if (AppComponentLocator.getInstance().isAdmin(this)) {
            if (getCharacterView() != null) {
                getCharacterView()!!
                    .setOnLongClickListener { v ->
                        val adminIntent =
                            Intent(
                                this,
                                AdminGeneratePostView::class.java
                            )
                        // The extras are a snapshot of what is on screen at the moment of the long
                        // press: the current character, its hanzi, the pinyin text and the text of
                        // all four buttons.
                        adminIntent.putExtra(
                            "KEY_POST_GAME_MODE",
                            1
                        )
                        adminIntent.putExtra(
                            "CARACTERER_TO_OPEN",
                            getCurrentCharacter()
                        )
                        adminIntent.putExtra(
                            "KEY_POST_GAME_HANZI",
                            getCurrentCharacter()?.getHanzi()
                        )
                        adminIntent.putExtra(
                            "KEY_POST_GAME_PINYIN",
                            getPinyinView()?.text
                        )
                        adminIntent.putExtra(
                            "KEY_POST_GAME_BUTTON1",
                            getOptionButton1()?.text
                        )
                        adminIntent.putExtra(
                            "KEY_POST_GAME_BUTTON2",
                            getOptionButton2()?.text
                        )
                        adminIntent.putExtra(
                            "KEY_POST_GAME_BUTTON3",
                            getOptionButton3()?.text
                        )
                        adminIntent.putExtra(
                            "KEY_POST_GAME_BUTTON4",
                            getOptionButton4()?.text
                        )
                        startActivity(adminIntent)
                        ActivityTransition.openTransition(this)
                        // Returning true consumes the long click, so no ordinary click follows it.
                        true
                    }
            }
        }
    }

    /**
     * index receives the current character id, and wordIndex receives the id of the option that
     * was picked.
     */
    override fun onWrongAnswer(selectedButton: View?, index: Int, wordIndex: Int, wrongAnswerData: String) {
        super.onWrongAnswer(
            selectedButton,
            index,
            wordIndex,
            wrongAnswerData
        )
        // The pressed button now shows the full hanzi, pinyin and meaning of the wrong choice, so
        // the player can see what they picked.
        showAnswerDetails(selectedButton)
        selectedButton?.isClickable = false
        // Each wrong pick lowers the round score by one. startRound resets it to 0, so a first
        // wrong pick gives -1.
        setScore(getScore() - 1)
        animateButtonColor(
            selectedButton,
            ColorIds.answerWrong,
            ColorIds.buttonDefault
        )
        (selectedButton as Button).setTextColor(getAnsweredTextColor())

        // The effect is played in both app variants. The score display, counters, wrong-answer
        // store and analytics below run only when isAlternativeApp is false.
        GameEffectsManager
            .getInstance().playEffect(this, 1)
        if (!AppInfo.isAlternativeApp()) {
            GameScoreManager.getInstance().showScore(
                this,
                getTimerView(),
                getScore(),
                false
            )

            AppComponentLocator.getInstance().incrementCounter(
                this,
                "CONTADOR_FALLOS_MULTI_OPCION"
            )
            // The !! throws if there is no current character at this point.
            AppComponentLocator.getInstance().addWrongAnswers(
                this,
                1,
                getCurrentCharacter()?.getId()!!
            )
            AnalyticsTracker.getInstance().logEvent(
                this,
                "RESPONSE_MULTI_OPCION_WRONG"
            )
        }

        // The check uses the error count as it stands after super.onWrongAnswer has run.
        if (getErrorCount() >= getMaxErrors()) {
            onMaxErrorsReached(selectedButton)
        }
    }

    /**
     * Both sources take the same id and the isTraditional flag; only the lookup call differs
     * between the app variants.
     */
    private fun getCharacterById(charId: Int): CharacterItem? {
        return if (AppInfo.isAlternativeApp()) {
            AppComponentLocator.getInstance().getAlternativeCharacter(this, charId, isTraditional())
        } else {
            AppComponentLocator.getInstance().getCharacter(this, charId, isTraditional())
        }
    }

    /**
     * In the alternative app, every "|" separator becomes a spaced bullet, so "a|b" is shown as "a
     * • b". Distractor buttons use this full meaning without truncation.
     */
    private fun getFormattedMeaning(charId: Int): String? {
        val item = getCharacterById(charId)

        return if (AppInfo.isAlternativeApp()) {
            item?.getMeaning()?.replace("|", " \u2022 ")
        } else {
            item?.getMeaning()
        }
    }

    // Cuts the meaning off just before the first character it shares with the hanzi
    private fun getTruncatedText(charId: Int): String {
        // The !! means the id passed in must resolve to a character, or the call throws before any
        // text is built.
        val item = getCharacterById(charId)
        var cnText = item!!.getMeaning().toString()
        var pnText = item.getHanzi().toString()
        // When isTraditional is set, the traditional form is searched instead of the simplified
        // hanzi.
        if (isTraditional()) pnText = item.getTraditionalHanzi().toString()
        // The hanzi characters are tried in order. The method returns on the first one found
        // anywhere in the meaning, even if no cut is made.
        for (i in pnText.indices) {
            if (pnText[i].toString().let { cnText.contains(it) }) {
                val position = cnText.indexOf(pnText[i].toString())
                var position_ = position
                // The cut point sits two places before the match once the match is past index 2.
                // For example, in "big (大) tree" with hanzi 大, the match is at 5, the cut is at 3
                // and the result is "big".
                if (position_ > 2) {
                    position_ = position - 2
                }
                // A match at index 1 or 2 cuts right there, and a match at index 0 leaves the
                // meaning whole.
                if (position_ > 0) {
                    cnText = cnText.substring(0, position_)
                }
                return if (AppInfo.isAlternativeApp()) {
                    cnText.replace("|", " \u2022 ")
                } else {
                    cnText
                }
            }
        }
        // If no hanzi character occurs in the meaning, the whole meaning is returned, still with
        // the separator replacement in the alternative app.
        return if (AppInfo.isAlternativeApp()) {
            cnText.replace("|", " \u2022 ")
        } else {
            cnText
        }

    }

    /**
     * Runs on the main looper 350 ms after startRound. The options are already filled by then, so
     * the buttons appear before the question.
     */
    private fun revealQuestion() {
        if (getPinyinView() != null) {
            getPinyinView()!!.text = getPinyin(getCurrentCharacter()!!)
        }
        refreshCharacterViews()
        if (getHanziView() != null) {
            getHanziView()!!.visibility = View.VISIBLE
        }

        onQuestionShown()
    }

    /**
     * Every round passes through here. The base class runs first, and a game that is already over
     * leaves the views untouched.
     */
    override fun startRound(
        question: String?,
        level: Int?
    ) {
        super.startRound(question, level)

        if (isGameOver()) {
            return
        }

        // Any exception in the setup is printed and logged as an analytics error. The steps after
        // the failing one, including setPaused(false), are then skipped.
        try {
            // INVISIBLE keeps the question's layout space, so nothing shifts when revealQuestion
            // shows it again. The hint uses GONE and is removed from layout.
            if (getPinyinView() != null) {
                getPinyinView()!!.visibility = View.INVISIBLE
            }
            if (getHanziView() != null) {
                getHanziView()!!.visibility = View.INVISIBLE
            }
            if (getHintView() != null) {
                getHintView()!!.visibility = View.GONE
            }

            setGameKey("Multi_Opcion")

            trackGameStart("Multi_Opcion")

            prepareRound(question, level, getDifficulty())
            // The character is looked up from whatever id is current after prepareRound.
            // Everything below in this round reads it.
            setCurrentCharacter(getCharacterById(getCurrentCharacterId()))

            Handler(Looper.getMainLooper()).postDelayed({ revealQuestion() }, 350)

            resetTimer()
            updateProgress()
            if (getContinueButton() != null) getContinueButton()!!.isClickable = true
            // The score is per round: it starts at 0, loses one per wrong pick and gains five or
            // one on a correct pick.
            setScore(0)
            setRoundActive(true)
            GameScoreManager.getInstance().resetScore(getTimerView())
            // The correct button gets the truncated meaning, while the other buttons get the full
            // formatted meaning. The !! requires a current character.
            setupOptions(getTruncatedText(getCurrentCharacter()?.getId()!!))

            // Audio playback 500 ms later and the history entry both depend on shouldAutoPlay. The
            // history entry is also skipped in review mode.
            if (shouldAutoPlay("TUTORIAL_MULTI_OPCION")) {
                Handler(Looper.getMainLooper()).postDelayed({ speakCharacter() }, 500)
                if (!isReviewMode()) {
                    saveHistory(getCurrentCharacter(), null, 1, getElapsedTime(), getErrorCount())
                }
            }

            setPaused(false)

        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsTracker.getInstance().logError(
                this,
                "ERROR_JUEGO_MULTI_OPCION"
            )
        }
    }

    /**
     * A button id that is not one of the first three, including null, falls through to option 4.
     */
    override fun showAnswerDetails(selectedButton: View?) {
        val buttonId = selectedButton?.id
        val id = if (buttonId == getOptionButton1()?.id) {
            getOption1Id()
        } else {
            if (buttonId == getOptionButton2()?.id) {
                getOption2Id()
            } else {
                if (buttonId == getOptionButton3()?.id) {
                    getOption3Id()
                } else {
                    getOption4Id()
                }
            }
        }

        val character = getCharacterById(id)
        // If the cast to Button or the meaning !! throws, the exception is only printed and the
        // button keeps its current text.
        try {
            (selectedButton as Button).text = "${getHanziText(character)} (${getPinyin(character)}): ${character?.getMeaning()!!}"
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The mode, duration, play-time keys and lives are set before super.configureGame, so the base
     * setup can read them.
     */
    override fun configureGame() {
        setGameMode(1)
        setRoundDuration(40)

        setTimePlayedKey("TIME_PLAYED_MULTIOPCION")
        setGameTimeKey("GAME_MULTIOPCION_TIME")

        setLives(3)

        super.configureGame()

        // These come after the base call, so they win over any value it assigns to the same
        // settings.
        setTimerEnabled(true)
        setSoundEnabled(true)

        setRoundsPerAd(8)
    }

    /**
     * The character views are redrawn after the base class has applied the changed settings.
     */
    override fun onSettingsChanged() {
        super.onSettingsChanged()
        refreshCharacterViews()
    }

    /**
     * The stats dialog appears only after the tutorial keyed "TUTORIAL_MULTI_OPCION" has been
     * completed. It reads the same play-time, hit and miss keys this class writes.
     */
    override fun onGameReady() {
        super.onGameReady()

        if (AppComponentLocator.getInstance().isTutorialCompleted(this, "TUTORIAL_MULTI_OPCION")) {
            showInfoDialog(
                0,
                "",
                ColorIds.tutorialDialog,
                "",
                AppComponentLocator.getInstance().getGameStatsText(
                    this,
                    "TIME_PLAYED_MULTIOPCION",
                    "CONTADOR_ACIERTOS_MULTI_OPCION",
                    "CONTADOR_FALLOS_MULTI_OPCION"
                ),
                3500,
                500
            )
        }
    }

    /**
     * The touch listeners always pass the current character id and the current character, so the
     * correct option is identified by the meaning check, not by these arguments.
     */
    override fun onCorrectAnswer(
        clickedButton: View?,
        index: Int,
        character: CharacterItem?
    ) {
        // The character is stored before super.onCorrectAnswer, so the base handling and
        // saveAnswerResult read it.
        setCurrentCharacter(character)

        super.onCorrectAnswer(
            clickedButton,
            index,
            character
        )

        // The timer is stopped first, so no time-out can fire while the round is ending.
        stopTimer()

        animateButtonColor(
            clickedButton,
            ColorIds.answerCorrect,
            ColorIds.buttonDefault
        )

        (clickedButton as Button).setTextColor(getAnsweredTextColor())

        animateCorrectButton(clickedButton)

        if (getOptionButton1() != null) getOptionButton1()!!.isClickable = false
        if (getOptionButton2() != null) getOptionButton2()!!.isClickable = false
        if (getOptionButton3() != null) getOptionButton3()!!.isClickable = false
        if (getOptionButton4() != null) getOptionButton4()!!.isClickable = false

        // Locking all four ids is what makes later touches be ignored, since every listener checks
        // isButtonLocked. The !! throws if any button is missing.
        lockButton(getOptionButton1()?.id!!)
        lockButton(getOptionButton2()?.id!!)
        lockButton(getOptionButton3()?.id!!)
        lockButton(getOptionButton4()?.id!!)

        GameEffectsManager.getInstance().playEffect(
            this, 0)

        if (getPinyinView() != null) getPinyinView()!!.visibility = View.VISIBLE

        // saveAnswerResult only starts a thread, so scheduleNextRound runs before the recording
        // finishes. The score display and onRoundFinished arrive later, on the UI thread.
        saveAnswerResult()

        scheduleNextRound()
    }

    /**
     * The bookkeeping runs on a new thread for each correct answer. Only the score display, the
     * achievement check and onRoundFinished are posted back to the UI thread.
     */
    open fun saveAnswerResult() {
        object : Thread() {
            override fun run() {
                if (AppInfo.isAlternativeApp()) {
                    // A correct answer is registered only while hits is below the hit limit, but
                    // hits always grows. For example, with a limit of 10, hits 9 registers and
                    // becomes 10, and the next answer is counted without being registered.
                    if (getHits() < GameConfig.getHitLimit()) {
                        AppComponentLocator.getInstance().registerCorrectAnswer(
                            this@MultiOptionGameView,
                            getCurrentCharacterId()
                        )
                    }
                    setHits(getHits() + 1)
                } else {
                    AppComponentLocator.getInstance().incrementCounter(
                        this@MultiOptionGameView,
                        "CONTADOR_ACIERTOS_MULTI_OPCION"
                    )
                    // The correct-answer store is updated only when isStreakReached is true. The
                    // hit counter and the analytics event are updated on every correct answer.
                    if (isStreakReached()) {
                        AppComponentLocator.getInstance().addCorrectAnswers(
                            this@MultiOptionGameView, 1,
                            getCurrentCharacterId()
                        )
                    }

                    AnalyticsTracker.getInstance().logEvent(
                        this@MultiOptionGameView,
                        "RESPONSE_MULTI_OPCION_OK"
                    )
                    // The first time a character is solved in this game it is added to the
                    // completed set and marked as completed, and it earns 5 score and 5 points.
                    // Later solves earn 1 of each.
                    if (!AppComponentLocator.getInstance().isCharacterCompleted(
                            this@MultiOptionGameView, "Multi_Opcion",
                            getCurrentCharacterId()
                        )
                    ) {
                        addCompletedCharacter(getCurrentCharacterId())
                        setScore(getScore() + 5)
                        AppComponentLocator.getInstance().setCharacterCompleted(
                            this@MultiOptionGameView,
                            "Multi_Opcion",
                            getCurrentCharacterId()
                        )
                        addPoints(5)
                    } else {
                        setScore(getScore() + 1)
                        addPoints(1)
                    }
                }

                // These calls touch views and the round flow, so they run on the UI thread after
                // the counters and score have been updated.
                runOnUiThread {
                    GameScoreManager.getInstance().showScore(
                        this@MultiOptionGameView,
                        getTimerView(),
                        getScore(),
                        true
                    )

                    checkAchievement("logroMultiOpcion", "Multi_Opcion", GameConfig.getAchievementGoal())

                    onRoundFinished()
                }
            }
        }.start()
    }

    // Puts the right meaning on a random button and fills the others with different characters
    private fun setupOptions(currentTextMeaning: String?) {
        // All four option ids start at 0 in each round before being filled.
        setOption1Id(0)
        setOption2Id(0)
        setOption3Id(0)
        setOption4Id(0)
        val rand = Random()

        // numTarget is 1 to 4 and picks which button gets the correct meaning. For example, 3 puts
        // it on button 3, and buttons 1, 2 and 4 get distractors.
        val numTarget = rand.nextInt(4) + 1

        // Each button starts from the color its slot in lastColors recorded, which the touch
        // listeners set to the correct or wrong color.
        animateButtonColor(
            getOptionButton1(),
            ColorIds.buttonDefault,
            getLastColors()!![0]
        )
        animateButtonColor(
            getOptionButton2(),
            ColorIds.buttonDefault,
            getLastColors()!![1]
        )
        animateButtonColor(
            getOptionButton3(),
            ColorIds.buttonDefault,
            getLastColors()!![2]
        )
        animateButtonColor(
            getOptionButton4(),
            ColorIds.buttonDefault,
            getLastColors()!![3]
        )

        resetOptionButtons()

        getOptionButton1()?.setTextColor(getDefaultTextColor())
        getOptionButton2()?.setTextColor(getDefaultTextColor())
        getOptionButton3()?.setTextColor(getDefaultTextColor())
        getOptionButton4()?.setTextColor(getDefaultTextColor())

        if (numTarget == 1) {
            setOption1Id(getCurrentCharacterId())
            if (getOptionButton1() != null) {
                getOptionButton1()!!.text = currentTextMeaning
            }
        } else {
            // Random ids run from 1 to getCharacterCount(). The loop only ends once a drawn id
            // passes every check.
            while (true) {
                setOption1Id(rand.nextInt(getCharacterCount()) + 1)
                // A distractor must differ from the current id and must not share the current
                // character's hanzi. Later slots also reject the ids already placed in earlier
                // slots.
                if (getOption1Id() != getCurrentCharacterId() && getCurrentCharacter()?.getHanzi() != getCharacterById(getOption1Id())?.getHanzi()) {
                    if (getOptionButton1() != null) {
                        getOptionButton1()!!.text = getFormattedMeaning(getOption1Id())
                    }
                    break
                }
            }
        }

        if (numTarget == 2) {
            setOption2Id(getCurrentCharacterId())
            if (getOptionButton2() != null) {
                getOptionButton2()!!.text = currentTextMeaning
            }
        } else {
            while (true) {
                setOption2Id(rand.nextInt(getCharacterCount()) + 1)
                // Slot 2 also rejects option 1's id, so no two buttons carry the same character.
                if (getOption2Id() != getCurrentCharacterId() && getOption2Id() != getOption1Id() && getCurrentCharacter()?.getHanzi() != getCharacterById(getOption2Id())?.getHanzi()) {
                    if (getOptionButton2() != null) {
                        getOptionButton2()!!.text = getFormattedMeaning(getOption2Id())
                    }
                    break
                }
            }
        }

        if (numTarget == 3) {
            setOption3Id(getCurrentCharacterId())
            if (getOptionButton3() != null) {
                getOptionButton3()!!.text = currentTextMeaning
            }
        } else {
            while (true) {
                setOption3Id(rand.nextInt(getCharacterCount()) + 1)
                // Slot 3 rejects the ids of options 1 and 2. The current id is rejected too, which
                // covers the case where slot 4 will hold it.
                if (getOption3Id() != getCurrentCharacterId() && getOption3Id() != getOption1Id() && getOption3Id() != getOption2Id() && getCurrentCharacter()?.getHanzi() != getCharacterById(getOption3Id())?.getHanzi()) {
                    if (getOptionButton3() != null) {
                        getOptionButton3()!!.text = getFormattedMeaning(getOption3Id())
                    }
                    break
                }
            }
        }

        if (numTarget == 4) {
            setOption4Id(getCurrentCharacterId())
            if (getOptionButton4() != null) {
                getOptionButton4()!!.text = currentTextMeaning
            }
        } else {
            while (true) {
                setOption4Id(rand.nextInt(getCharacterCount()) + 1)
                // Slot 4 is checked against all three earlier slots as well as the current
                // character, so the four buttons end up with four different ids.
                if (getOption4Id() != getCurrentCharacterId() && getOption4Id() != getOption1Id() && getOption4Id() != getOption2Id()
                    && getOption4Id() != getOption3Id() && getCurrentCharacter()?.getHanzi() != getCharacterById(getOption4Id())?.getHanzi()
                ) {
                    if (getOptionButton4() != null) {
                        getOptionButton4()!!.text = getFormattedMeaning(getOption4Id())
                    }
                    break
                }
            }
        }
    }
}
