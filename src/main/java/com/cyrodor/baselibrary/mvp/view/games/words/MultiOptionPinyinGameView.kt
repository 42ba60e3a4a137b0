/*
 * Runs a four-choice quiz that shows a word's pinyin and asks the player to tap the matching word
 * among four buttons. startGame loads the current word, reveals its pinyin, and calls
 * populateOptions. populateOptions puts the answer on one random button and fills the other three
 * with distinct words of the same length whose pinyin differs from it. The buttons' touch
 * listeners compare the stored simplified text with the current word to route taps to
 * onCorrectAnswer or onWrongAnswer. A correct tap locks every button and hands scoring to a
 * background thread, which then starts the next round on the UI thread.
 */
package com.cyrodor.baselibrary.mvp.view.games.words

import base.BaseGameActivity
import config.GameConfig
import data.AppComponentLocator
import managers.AnalyticsTracker
import managers.ErrorSelectionProvider
import managers.GameScoreManager
import managers.GameEffectsManager
import managers.InterstitialAdManager
import model.CharacterItem
import presenter.GamePresenterFactory
import res.ColorIds
import resources.LayoutIds
import res.StringRes
import res.ViewIds
import transitions.ActivityTransition
import styling.TextViewStyler
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import com.cyrodor.baselibrary.mvp.view.admin.AdminGeneratePostView
import java.util.Random

open class MultiOptionPinyinGameView : BaseGameActivity() {

    /**
     * Length of the words in the option pool. It starts as the current word's length but can end
     * up shorter after populateOptions falls back. It is also used by showOptionText to look words
     * up, and it is saved and restored with the instance state.
     */
    private var charactersInWord = 0

    /**
     * Simplified text shown on buttons 1 to 4, by position 0 to 3. The touch listeners compare
     * this text with the current word's hanzi in either script.
     */
    private var buttonTexts = arrayOf("", "", "", "")
    /**
     * Traditional text for the same four positions, kept in step with buttonTexts by storeOption.
     * restoreOptionText reads it when the traditional script is active.
     */
    private var traditionalButtonTexts = arrayOf("", "", "", "")
    /**
     * Text sizes in pixels, matching the COMPLEX_UNIT_PX calls. bindViews replaces these defaults
     * with values read from the first button.
     */
    private var regularTextSize = 26f
    private var smallTextSize = 20f

    // Puts the current character on a random button and fills the others with
    // distinct words of the same length whose pinyin differs from it.
    private fun populateOptions() {
        // The correct button's option index is later set to the current word's index, so only
        // distractor buttons carry another word's index.
        setOption1Index(0)
        setOption2Index(0)
        setOption3Index(0)
        setOption4Index(0)
        val random = Random()
        // Position of the correct button, from 1 to 4, since nextInt(4) returns 0 to 3.
        val buttons = random.nextInt(4) + 1

        // Each button's background is set from the color lastColors() holds for its position,
        // which the touch listeners record after each tap.
        setOptionColors(optionButton1(), ColorIds.optionBackground, lastColors()!![0])
        setOptionColors(optionButton2(), ColorIds.optionBackground, lastColors()!![1])
        setOptionColors(optionButton3(), ColorIds.optionBackground, lastColors()!![2])
        setOptionColors(optionButton4(), ColorIds.optionBackground, lastColors()!![3])

        clearOptionStates()
        optionButton1()?.setTextColor(defaultTextColor())
        optionButton2()?.setTextColor(defaultTextColor())
        optionButton3()?.setTextColor(defaultTextColor())
        optionButton4()?.setTextColor(defaultTextColor())
        optionButton1()?.setTextSize(TypedValue.COMPLEX_UNIT_PX, regularTextSize)
        optionButton2()?.setTextSize(TypedValue.COMPLEX_UNIT_PX, regularTextSize)
        optionButton3()?.setTextSize(TypedValue.COMPLEX_UNIT_PX, regularTextSize)
        optionButton4()?.setTextSize(TypedValue.COMPLEX_UNIT_PX, regularTextSize)
        // The pool is chosen by the current word's character count, for example 2 for a
        // two-character word.
        charactersInWord = currentCharacter()?.hanzi()?.length!!

        var totalElements =
            AppComponentLocator.getInstance().wordCount(this, charactersInWord)
        // At least four words are needed to fill four buttons with different indexes. If only
        // three 3-character words exist, the length drops to 2 and the pool switches to
        // two-character words.
        while (totalElements < 4) {
            charactersInWord--
            totalElements = AppComponentLocator.getInstance().wordCount(this, charactersInWord)
        }

        // Index of the current word inside the chosen pool. Distractor draws must avoid this index
        // so the answer does not appear twice.
        val excluded =
            AppComponentLocator.getInstance().currentWordIndex(this, currentId(), charactersInWord)

        if (buttons == 1) {
            setOption1Index(excluded)
            storeOption(0, currentCharacter())
            applyOptionText(optionButton1(), currentCharacter())
        } else {
            // The first draw only avoids the answer's index. A second, stricter loop runs only
            // when the drawn word happens to share the answer's pinyin.
            do {
                setOption1Index(random.nextInt(totalElements))
            } while (option1Index() == excluded)
            var character = AppComponentLocator.getInstance().wordAt(
                this, option1Index(), charactersInWord, isTraditional()
            )
            // Two words with identical pinyin would both be valid answers, so such a distractor is
            // redrawn. The redraw keeps the exclusion checks and adds a pinyin check on each
            // candidate. These loops end only once the pool yields a word meeting every condition.
            if (character?.pinyin() == currentCharacter()?.pinyin()) {
                do {
                    setOption1Index(random.nextInt(totalElements))
                } while (option1Index() == excluded ||
                    currentCharacter()?.pinyin() == AppComponentLocator.getInstance().wordAt(
                        this,
                        option1Index(),
                        charactersInWord,
                        isTraditional()
                    )?.pinyin()
                )
                character = AppComponentLocator.getInstance().wordAt(
                    this, option1Index(), charactersInWord, isTraditional()
                )
            }
            // Both scripts of the chosen word are stored for this position, and the button shows
            // the script currently selected.
            storeOption(0, character)
            applyOptionText(optionButton1(), character)
        }

        if (buttons == 2) {
            setOption2Index(excluded)
            storeOption(1, currentCharacter())
            applyOptionText(optionButton2(), currentCharacter())
        } else {
            // Also rejects option 1's index, so no two buttons show the same word. When option 1
            // holds the answer, its index is the excluded index here.
            do {
                setOption2Index(random.nextInt(totalElements))
            } while (option2Index() == excluded || option2Index() == option1Index())
            var character = AppComponentLocator.getInstance().wordAt(
                this, option2Index(), charactersInWord, isTraditional()
            )
            if (character?.pinyin() == currentCharacter()?.pinyin()) {
                do {
                    setOption2Index(random.nextInt(totalElements))
                } while (option2Index() == excluded || option2Index() == option1Index() ||
                    currentCharacter()?.pinyin() == AppComponentLocator.getInstance().wordAt(
                        this,
                        option2Index(),
                        charactersInWord,
                        isTraditional()
                    )?.pinyin()
                )
                character = AppComponentLocator.getInstance().wordAt(
                    this, option2Index(), charactersInWord, isTraditional()
                )
            }
            storeOption(1, character)
            applyOptionText(optionButton2(), character)
        }

        if (buttons == 3) {
            setOption3Index(excluded)
            storeOption(2, currentCharacter())
            applyOptionText(optionButton3(), currentCharacter())
        } else {
            // Button 3 must avoid the answer and the indexes already taken by buttons 1 and 2.
            // Button 4 is checked later against all three.
            do {
                setOption3Index(random.nextInt(totalElements))
            } while (option3Index() == excluded || option3Index() == option1Index() ||
                option3Index() == option2Index()
            )
            var character = AppComponentLocator.getInstance().wordAt(
                this, option3Index(), charactersInWord, isTraditional()
            )
            if (character?.pinyin() == currentCharacter()?.pinyin()) {
                do {
                    setOption3Index(random.nextInt(totalElements))
                } while (option3Index() == excluded ||
                    option3Index() == option1Index() ||
                    option3Index() == option2Index() ||
                    currentCharacter()?.pinyin() == AppComponentLocator.getInstance().wordAt(
                        this,
                        option3Index(),
                        charactersInWord,
                        isTraditional()
                    )?.pinyin()
                )
                character = AppComponentLocator.getInstance().wordAt(
                    this, option3Index(), charactersInWord, isTraditional()
                )
            }
            storeOption(2, character)
            applyOptionText(optionButton3(), character)
        }
        // The answer on button 4 is only stored and shown; option4Index keeps the 0 set at the top
        // of the method.
        if (buttons == 4) {
            storeOption(3, currentCharacter())
            applyOptionText(optionButton4(), currentCharacter())
        } else {
            do {
                setOption4Index(random.nextInt(totalElements))
            } while (option4Index() == excluded ||
                option4Index() == option1Index() ||
                option4Index() == option2Index() ||
                option4Index() == option3Index()
            )
            var character = AppComponentLocator.getInstance().wordAt(
                this, option4Index(), charactersInWord, isTraditional()
            )
            if (character?.pinyin() == currentCharacter()?.pinyin()) {
                do {
                    setOption4Index(random.nextInt(totalElements))
                } while (option4Index() == excluded ||
                    option4Index() == option1Index() ||
                    option4Index() == option2Index() ||
                    option4Index() == option3Index() ||
                    currentCharacter()?.pinyin() == AppComponentLocator.getInstance().wordAt(
                        this,
                        option4Index(),
                        charactersInWord,
                        isTraditional()
                    )?.pinyin()
                )
                character = AppComponentLocator.getInstance().wordAt(
                    this, option4Index(), charactersInWord, isTraditional()
                )
            }
            storeOption(3, character)
            applyOptionText(optionButton4(), character)
        }
    }

    /**
     * Writes slot index (0 to 3) of both text arrays. Both hanzi() and traditional() must be
     * non-null, or the !! throws.
     */
    private fun storeOption(index: Int, character: CharacterItem?) {
        buttonTexts[index] = character?.hanzi()!!
        traditionalButtonTexts[index] = character.traditional()!!
    }

    /**
     * Shows the word in the active script. A null button leaves the text unchanged and returns
     * early.
     */
    private fun applyOptionText(button: Button?, character: CharacterItem?) {
        if (isTraditional()) {
            val btn = button ?: return
            btn.text = character?.traditional()!!
        } else {
            val btn = button ?: return
            btn.text = character?.hanzi()!!
        }
    }

    /**
     * Rebuilds one button's text after refreshOptionTexts. A locked button whose text is not the
     * current word in either script is a revealed wrong pick, so it is redrawn as word plus pinyin
     * through showOptionText. Every other button gets back its stored text in the active script.
     */
    private fun restoreOptionText(button: Button?, index: Int) {
        if (button != null) {
            if (isOptionLocked(button.id, false)
                && button.text != currentCharacter()?.hanzi()
                && button.text != currentCharacter()?.traditional()
            ) {
                showOptionText(button)
            } else {
                button.text = if (isTraditional()) traditionalButtonTexts[index] else buttonTexts[index]
            }
        }
    }

    /**
     * Shows an interstitial ad once the base class has handled the dismissed overlay.
     */
    override fun onOverlayDismissed() {
        super.onOverlayDismissed()
        showInterstitial()
    }

    @Suppress("UNCHECKED_CAST")
    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // These keys must match the ones written in onSaveInstanceState. The casts assume the
        // saved values are string arrays.
        buttonTexts = bundle.getSerializable("textoBotones") as Array<String>
        traditionalButtonTexts = bundle.getSerializable("textoBotonesTraditional") as Array<String>
        regularTextSize = bundle.getFloat("sizeRegular")
        smallTextSize = bundle.getFloat("sizeSmall")
        charactersInWord = bundle.getInt("caracteresEnPalabra")

        // Refills the title and pinyin labels from the restored current word. Only the pinyin
        // label is made visible here.
        titleLabel()?.text = currentCharacter()?.title()
        pinyinLabel()?.text = pinyinOf(currentCharacter()!!)

        pinyinLabel()?.visibility = View.VISIBLE
    }

    override fun startGame(playerName: String?, score: Int?) {
        super.startGame(playerName, score)
        // Nothing is set up once the game is finished.
        if (isFinished()) return
        try {
            // The title stays invisible until onCorrectAnswer or onRoundEnd shows it. It is filled
            // after 500 ms, while the pinyin appears earlier, at 350 ms.
            titleLabel()?.visibility = View.INVISIBLE
            pinyinLabel()?.visibility = View.INVISIBLE
            hintView()?.visibility = View.GONE
            resetGameSession("Multi_Opcion_Pinyin")
            registerGameStart("Multi_Opcion_Pinyin")
            beginSession(playerName, score, playerId())
            // The current word is loaded by id in the active script. Everything below that reads
            // currentCharacter(), including populateOptions, depends on it.
            setCurrentCharacter(AppComponentLocator.getInstance().characterById(
                this, currentId(), isTraditional()
            ))
            Handler(Looper.getMainLooper()).postDelayed({
                titleLabel()?.text = currentCharacter()?.title()
            }, 500)
            Handler(Looper.getMainLooper()).postDelayed({
                pinyinLabel()?.text = pinyinOf(currentCharacter()!!)
                pinyinLabel()?.visibility = View.VISIBLE
                showHintLater()
            }, 350)
            setupTimer()
            resetTimer()
            // Each game starts from a score of 0, and the score view is reset to match.
            applyScore(0)
            setAnswerEnabled(true)
            GameScoreManager.getInstance().resetScoreView(targetView())

            // A failure while building options is only printed. The tutorial check and
            // setBusy(false) below still run, and the outer catch is not reached.
            try {
                populateOptions()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // On the tutorial path, an interstitial is scheduled after 500 ms, and a hint is shown
            // at once unless one is already showing.
            if (shouldShowTutorial("TUTORIAL_MULTI_OPCION_PINYIN")) {
                Handler(Looper.getMainLooper()).postDelayed({
                    showInterstitial()
                }, 500)
                if (!isHintShown()) {
                    showHint(currentCharacter(), null, 2, hintText(), roundCount())
                }
            }
            setBusy(false)
        } catch (e: Exception) {
            // Any other setup failure is reported to analytics under this game's error key instead
            // of being thrown.
            AnalyticsTracker.getInstance().logError(this, "ERROR_JUEGO_MULTI_OPCION_PINYIN")
        }
    }

    /**
     * Views and fonts are assigned before super.bindViews, so the base class finds them already
     * set.
     */
    override fun bindViews() {
        setTitleLabel(findViewById(ViewIds.testo_texto))
        setPinyinLabel(findViewById(ViewIds.imagen_visual))
        setOptionButton1(findViewById(ViewIds.button1))
        setOptionButton2(findViewById(ViewIds.button2))
        setOptionButton3(findViewById(ViewIds.button3))
        setOptionButton4(findViewById(ViewIds.button4))
        setTargetView(findViewById(ViewIds.testoBoton))
        setHintView(findViewById(ViewIds.etiquetaPista))
        setProgressView(findViewById(ViewIds.barra_progreso))
        TextViewStyler.applyFontToAll(
            arrayOf(titleLabel(), pinyinLabel(), optionButton1(), optionButton2(), optionButton3(), optionButton4(), targetView()),
            GameConfig.StyleSet.primaryStyle()
        )
        TextViewStyler.applyFont(hintView(), GameConfig.StyleSet.secondaryStyle())
        super.bindViews()
        // The sizes are read after super.bindViews. The small size is 80% of the regular one, for
        // example 50 px gives 40 px. That small size is used for the two-line word plus pinyin
        // text.
        regularTextSize = optionButton1()?.textSize!!
        smallTextSize = (optionButton1()?.textSize!! * 0.8).toFloat()
        setHeader(getString(StringRes.multiopcionpinyin), ColorIds.headerIcon)
        applyTheme()
        applyLayout()
        setLogo(logoImage(), getString(StringRes.multiopcionpinyin), ErrorSelectionProvider.provide(this))
    }

    /**
     * The animation views are registered before the base class's bindAnimations runs.
     */
    override fun bindAnimations() {
        setNightsAnimation(findViewById(ViewIds.animacionnights))
        setCongratsAnimation(findViewById(ViewIds.animacioncongrats))
        setPlayAnimation(findViewById(ViewIds.animacionPLAY))
        setWinAnimation(findViewById(ViewIds.animacionWIN))
        setBackgroundAnimation(findViewById(ViewIds.background))
        super.bindAnimations()
    }

    /**
     * The answered word becomes the current one before the base handling runs. Every button is
     * then made unclickable and registered by id, so the touch listeners' isOptionLocked check
     * ignores further taps this round.
     */
    override fun onCorrectAnswer(button: View?, index: Int, character: CharacterItem?) {
        setCurrentCharacter(character)
        super.onCorrectAnswer(button, index, character)
        playSuccessAnimation()
        setOptionColors(button, ColorIds.optionCorrectBackground, ColorIds.optionBackground)
        (button as Button).setTextColor(buttonTextColor())
        markCorrect(button)
        optionButton1()?.isClickable = false
        optionButton2()?.isClickable = false
        optionButton3()?.isClickable = false
        optionButton4()?.isClickable = false
        registerId(optionButton1()!!.id)
        registerId(optionButton2()!!.id)
        registerId(optionButton3()!!.id)
        registerId(optionButton4()!!.id)
        // Sound 0 plays here, and onWrongAnswer plays sound 1.
        GameEffectsManager.getInstance().playSound(this, 0)
        titleLabel()?.visibility = View.VISIBLE
        // Counters, score and the move to the next round are handled by saveProgressInBackground.
        saveProgressInBackground()
        finishRoundCheck()
    }

    override fun onRoundEnd(view: View?) {
        super.onRoundEnd(view)
        titleLabel()?.visibility = View.VISIBLE
    }

    /**
     * Reveals the wrongly picked word with its pinyin and disables that button. It then takes one
     * point off and records the miss in a counter, a per-word wrong-answer entry (mode 2, as in
     * addCorrectAnswer) and analytics.
     */
    override fun onWrongAnswer(button: View?, index: Int, selectedOption: Int, wrongAnswerData: String) {
        super.onWrongAnswer(button, index, selectedOption, wrongAnswerData)
        showOptionText(button)
        button?.isClickable = false
        applyScore(currentScore() - 1)
        GameScoreManager.getInstance().updateScoreView(this, targetView(), currentScore(), false)
        setOptionColors(button, ColorIds.optionWrongBackground, ColorIds.optionBackground)
        (button as Button).setTextColor(buttonTextColor())
        GameEffectsManager.getInstance().playSound(this, 1)
        AppComponentLocator.getInstance().incrementCounter(
            this, "CONTADOR_FALLOS_MULTI_OPCION_PINYIN"
        )
        AppComponentLocator.getInstance().addWrongAnswer(
            this, 2, currentId()
        )
        AnalyticsTracker.getInstance().logResponse(this, "RESPONSE_MULTI_OPCION_PINYIN_WRONG")
        // The round ends through onRoundEnd once roundCount() reaches maxErrors(), which also
        // makes the title visible.
        if (roundCount() >= maxErrors()) {
            onRoundEnd(button)
        }
    }

    override fun configureGame() {
        // Lives, time limit, keys and rounds per game are set before super.configureGame. Sound,
        // timer visibility and the wrong-answer limit are set after it.
        setLives(2)
        setTimeLimit(40)
        setPlayedTimeKey("TIME_PLAYED_MULTIOPCION_PINYIN")
        setTimeKey("GAME_MULTIOPCION_PINYIN_TIME")
        setRoundsPerGame(3)
        super.configureGame()
        setSoundEnabled(true)
        setTimerVisible(false)
        setMaxWrong(10)
    }

    override fun showTutorial() {
        super.showTutorial()
        // The stats dialog reads the time-played key set in configureGame and the success and
        // failure counters incremented in saveProgressInBackground and onWrongAnswer.
        if (AppComponentLocator.getInstance().isTutorialPending(
                this, "TUTORIAL_MULTI_OPCION_PINYIN"
            )
        ) {
            showStatsDialog(
                0, "", ColorIds.tutorialIcon, "", AppComponentLocator.getInstance().statsSummary(
                    this,
                    "TIME_PLAYED_MULTIOPCION_PINYIN",
                    "CONTADOR_ACIERTOS_MULTI_OPCION_PINYIN",
                    "CONTADOR_FALLOS_MULTI_OPCION_PINYIN"
                ), 3500, 500
            )
        }
    }

    override fun refreshOptionTexts() {
        // Buttons 1 to 4 map to stored positions 0 to 3.
        super.refreshOptionTexts()
        restoreOptionText(optionButton1(), 0)
        restoreOptionText(optionButton2(), 1)
        restoreOptionText(optionButton3(), 2)
        restoreOptionText(optionButton4(), 3)
    }

    /**
     * Looks up the tapped button's word from its stored option index, in the same length pool
     * populateOptions used. Any view other than buttons 1 to 3 falls through to option 4's index.
     * It then shrinks the text and shows the word with its pinyin on a second line.
     */
    override fun showOptionText(button: View?) {
        val character = AppComponentLocator.getInstance().wordAt(
            this, when (button?.id) {
                optionButton1()?.id -> option1Index()
                optionButton2()?.id -> option2Index()
                optionButton3()?.id -> option3Index()
                else -> option4Index()
            }, charactersInWord, isTraditional()
        )
        (button as Button).setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize)
        button.text = displayTextOf(character) + "\n(" + pinyinOf(character) + ")"
    }

    override fun bindClickListeners() {
        super.bindClickListeners()
        // Acts only on ACTION_DOWN and only on buttons that are not locked. Returning false leaves
        // the event unconsumed, so the button's normal touch handling still runs.
        optionButton1()?.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN &&
                !isOptionLocked(view.id)
            ) {
                // Correctness is decided by comparing simplified text, not indexes. That
                // comparison holds in traditional mode too, since buttonTexts always keeps the
                // hanzi.
                if (buttonTexts[0] == currentCharacter()?.hanzi()) {
                    onCorrectAnswer(optionButton1(), currentId(), currentCharacter())
                    // Records the position's result color, which populateOptions applies to this
                    // button when it next builds options.
                    lastColors()!![0] = ColorIds.optionCorrectBackground
                } else {
                    onWrongAnswer(
                        optionButton1(),
                        currentId(),
                        option1Index(),
                        buttonTexts[0]
                    )
                    lastColors()!![0] = ColorIds.optionWrongBackground
                }
            }
            false
        }
        optionButton2()?.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN &&
                !isOptionLocked(view.id)
            ) {
                if (buttonTexts[1] == currentCharacter()?.hanzi()) {
                    onCorrectAnswer(optionButton2(), currentId(), currentCharacter())
                    lastColors()!![1] = ColorIds.optionCorrectBackground
                } else {
                    onWrongAnswer(
                        optionButton2(),
                        currentId(),
                        option2Index(),
                        buttonTexts[1]
                    )
                    lastColors()!![1] = ColorIds.optionWrongBackground
                }
            }
            false
        }
        optionButton3()?.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN &&
                !isOptionLocked(view.id)
            ) {
                if (buttonTexts[2] == currentCharacter()?.hanzi()) {
                    onCorrectAnswer(optionButton3(), currentId(), currentCharacter())
                    lastColors()!![2] = ColorIds.optionCorrectBackground
                } else {
                    onWrongAnswer(
                        optionButton3(),
                        currentId(),
                        option3Index(),
                        buttonTexts[2]
                    )
                    lastColors()!![2] = ColorIds.optionWrongBackground
                }
            }
            false
        }
        optionButton4()?.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN &&
                !isOptionLocked(view.id)
            ) {
                if (buttonTexts[3] == currentCharacter()?.hanzi()) {
                    onCorrectAnswer(optionButton4(), currentId(), currentCharacter())
                    lastColors()!![3] = ColorIds.optionCorrectBackground
                } else {
                    onWrongAnswer(
                        optionButton4(),
                        currentId(),
                        option4Index(),
                        buttonTexts[3]
                    )
                    lastColors()!![3] = ColorIds.optionWrongBackground
                }
            }
            false
        }
        // Only for admin users, a long press opens the post-generation screen. It passes the
        // current word, the pinyin label's text and the four button texts as currently displayed.
        if (AppComponentLocator.getInstance().isAdmin(this)) {
            longClickView()?.setOnLongClickListener {
                val intent = Intent(this, AdminGeneratePostView::class.java)
                intent.putExtra("KEY_POST_GAME_MODE", 2)
                intent.putExtra("CARACTERER_TO_OPEN", currentCharacter())
                intent.putExtra("KEY_POST_GAME_HANZI", currentCharacter()?.hanzi())
                intent.putExtra("KEY_POST_GAME_PINYIN", pinyinLabel()?.text)
                intent.putExtra("KEY_POST_GAME_BUTTON1", optionButton1()?.text)
                intent.putExtra("KEY_POST_GAME_BUTTON2", optionButton2()?.text)
                intent.putExtra("KEY_POST_GAME_BUTTON3", optionButton3()?.text)
                intent.putExtra("KEY_POST_GAME_BUTTON4", optionButton4()?.text)
                startActivity(intent)
                ActivityTransition.applyOpenTransition(this)
                true
            }
        }
    }

    /**
     * Runs on a new thread so that counters, storage and analytics stay off the UI thread. A bonus
     * entry is added only when checkBonusEligible() allows it.
     */
    open fun saveProgressInBackground() {
        Thread {
            AppComponentLocator.getInstance().incrementCounter(
                this, "CONTADOR_ACIERTOS_MULTI_OPCION_PINYIN"
            )
            if (checkBonusEligible()) {
                AppComponentLocator.getInstance().addCorrectAnswer(
                    this, 2, currentId()
                )
            }
            AnalyticsTracker.getInstance().logResponse(this, "RESPONSE_MULTI_OPCION_PINYIN_OK")
            // A word solved for the first time advances the round id, is marked solved and earns 5
            // points, so a score of 3 becomes 8. An already solved word earns 1 point, so 3
            // becomes 4.
            if (!AppComponentLocator.getInstance().isAlreadySolved(
                    this, "Multi_Opcion_Pinyin", currentId()
                )
            ) {
                nextRoundId(currentId())
                applyScore(currentScore() + 5)
                AppComponentLocator.getInstance().markSolved(
                    this, "Multi_Opcion_Pinyin",
                    currentId()
                )
                rewardPoints(5)
            } else {
                applyScore(currentScore() + 1)
                rewardPoints(1)
            }
            // View updates, the achievement check and nextRound are posted back to the UI thread,
            // after the score is updated.
            runOnUiThread {
                GameScoreManager.getInstance().updateScoreView(this, targetView(), currentScore(), true)
                unlockAchievement(
                    "logroMultiOpcionPinyin", "Multi_Opcion_Pinyin",
                    GameConfig.achievementTarget()
                )
                nextRound()
            }
        }.start()
    }

    /**
     * The force flag is not consulted; the ad is requested with the current word's ad key.
     */
    override fun showInterstitial(force: Boolean) {
        InterstitialAdManager.getInstance().show(this, currentCharacter()?.adKey())
    }

    /**
     * The presenter, screen name and content view are set before super.onCreate, so they are in
     * place when the base class's creation runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        presenter = GamePresenterFactory(this)
        screenName = MultiOptionPinyinGameView::class.java.simpleName
        setupLayout()
        setContentView(LayoutIds.multiOptionPinyinGame)
        super.onCreate(savedInstanceState)
    }

    /**
     * Shows an interstitial ad after the base class closes the overlay, like onOverlayDismissed.
     */
    override fun onOverlayClosed() {
        super.onOverlayClosed()
        showInterstitial()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves the per-button texts, the text sizes and the pool length under the keys
        // restoreState reads back.
        outState.putSerializable("textoBotones", buttonTexts)
        outState.putSerializable("textoBotonesTraditional", traditionalButtonTexts)
        outState.putFloat("sizeRegular", regularTextSize)
        outState.putFloat("sizeSmall", smallTextSize)
        outState.putInt("caracteresEnPalabra", charactersInWord)
    }
}
