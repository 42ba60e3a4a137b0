/*
 * Runs a quiz in which the player picks, from four numbered buttons, how many strokes the shown
 * Chinese character has. loadWord sets up each round: it picks the character from the word list
 * and builds four candidate counts around the real stroke count. updateButtons writes those counts
 * to the buttons as digits or as Chinese numerals. A touch on a button goes through checkAnswer,
 * then to onCorrectAnswer or onWrongAnswer, which change the score, colour the buttons and lock
 * them. nextWord, continueGame and loadNextWord advance the word position, save it in preferences
 * and reload the next word after a short delay on the main looper.
 */
package com.cyrodor.baselibrary.mvp.view.games.words

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import autofit.AutoFitHelper
import com.cyrodor.baselibrary.R
import model.CharacterItem
import com.airbnb.lottie.LottieAnimationView
import com.github.lzyzsd.circleprogress.DonutProgress
import config.GameConfig
import converters.NumberConverter
import gamebase.BaseGameView
import helpers.Analytics
import managers.AnalyticsTracker
import helpers.AnimationHelper
import managers.ErrorSelectionProvider
import managers.GameEffectsManager
import managers.GameScoreManager
import managers.InterstitialAdManager
import preferences.AppPreferences
import presenter.GamePresenter
import styling.TextViewStyler
import words.AppSettings
import java.util.Random

/**
 * The activity for the stroke-count game. Round flow, timer, lives and scoring helpers come from
 * BaseGameView. This class supplies the candidate counts, the button labels and the answer check.
 */
class StrokeCountGameView : BaseGameView() {

    private var animationView: LottieAnimationView? = null
    /**
     * Holds the four candidate counts in button order, so strokeCounts[i] is the value shown on
     * buttons[i]. It stays null until createStrokeCounts runs.
     */
    private var strokeCounts: IntArray? = null
    /**
     * When true, the buttons show Chinese numerals, and checkAnswer must convert the tapped label
     * back to an integer before comparing it.
     */
    private var isNumberInChinese = false
    /**
     * The three sizes are replaced by dimension resources in loadSettings. setButtonText picks one
     * of them by the length of the label.
     */
    private var largeTextSize = 30
    private var mediumTextSize = 20
    private var smallTextSize = 16
    /**
     * Fixed order: first, second, third, fourth answer button. The index into this array is also
     * the index into strokeCounts and into getLastColors().
     */
    private var buttons: Array<Button>? = null

    /**
     * Reads the text sizes from resources and the numeral style from preferences, then resumes at
     * the saved stroke-count position.
     */
    override fun loadSettings() {
        super.loadSettings()
        largeTextSize = resources.getDimensionPixelSize(R.dimen.strokeButtonTextLarge)
        mediumTextSize = resources.getDimensionPixelSize(R.dimen.strokeButtonTextMedium)
        smallTextSize = resources.getDimensionPixelSize(R.dimen.strokeButtonTextSmall)
        val prefSettings = AppPreferences.getInstance()
        isNumberInChinese = prefSettings.isChineseNumbersEnabled(this)
        setCurrentPosition(prefSettings.getStrokeCountPosition(this))
    }

    /**Cargamos los views**/
    override fun initViews() {
        setHanziTextView(findViewById<View>(R.id.txtHanzi) as TextView)
        setWordInfoTextView(findViewById<View>(R.id.txtWordInfo) as TextView)
        setTopHintTextView(findViewById<View>(R.id.txtTopHint) as TextView)
        setBottomHintTextView(findViewById<View>(R.id.txtBottomHint) as TextView)
        setResultTextView(findViewById<View>(R.id.txtResult) as TextView)
        setTimerProgress(findViewById<View>(R.id.progressTimer) as DonutProgress)
        setHintTextView(findViewById<View>(R.id.txtHint) as TextView)

        /**Botones de respuesta**/
        setFirstAnswerButton(findViewById<View>(R.id.btnAnswer1) as Button)
        setSecondAnswerButton(findViewById<View>(R.id.btnAnswer2) as Button)
        setThirdAnswerButton(findViewById<View>(R.id.btnAnswer3) as Button)
        setFourthAnswerButton(findViewById<View>(R.id.btnAnswer4) as Button)

        // Built after the four setters so that each getter returns a view. If any button were
        // missing, the !! would throw here.
        buttons = arrayOf(getFirstAnswerButton()!!, getSecondAnswerButton()!!, getThirdAnswerButton()!!, getFourthAnswerButton()!!)

        // The hint lines are hidden and also made transparent, so they stay invisible even if
        // something later makes them visible again.
        getTopHintTextView()?.visibility = View.GONE
        getBottomHintTextView()?.visibility = View.GONE
        getTopHintTextView()?.setTextColor(Color.TRANSPARENT)
        getBottomHintTextView()?.setTextColor(Color.TRANSPARENT)

        // Width is only known after layout, so the fitting waits for the first global layout pass.
        val vto = getHanziTextView()?.viewTreeObserver
        if (vto != null) {
            vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener removes itself first, so the fitting runs only once and not on
                    // every later layout pass.
                    getHanziTextView()?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    // Fits the character to a square the size of the view's width, then allows
                    // uniform auto-sizing between the min and max dimensions with the step
                    // dimension.
                    AutoFitHelper.fitText(getHanziTextView(), getHanziTextView()?.width!!, getHanziTextView()?.width!!)
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(getHanziTextView()!!, resources.getDimensionPixelSize(R.dimen.autoSizeMin), resources.getDimensionPixelSize(R.dimen.autoSizeMax), resources.getDimensionPixelSize(R.dimen.autoSizeStep), 1)
                }
            })
        }

        TextViewStyler.applyFontToAll(arrayOf<TextView?>(getWordInfoTextView(), getFirstAnswerButton(), getSecondAnswerButton(), getThirdAnswerButton(), getFourthAnswerButton(), getScoreTextView(), getResultTextView()), GameConfig.StyleSet.textTypeface())
        TextViewStyler.applyFont(getHintTextView(), GameConfig.StyleSet.hintTypeface())
        // The base initViews runs after every view reference above is set.
        super.initViews()

        setupToolbar(getString(R.string.contadorTrazos), R.color.strokeCountToolbar)

        initBottomBar()
        initMenu()

        setupHeader(getHeaderImageView(), getString(R.string.contadorTrazos), ErrorSelectionProvider.getHeaderStyle(this))
        // The game starts only after the toolbar, bottom bar, menu and header are set up.
        startGame()
    }

    /**Animaciones**/
    override fun initAnimations() {
        setCorrectAnimationView(findViewById<View>(R.id.btnCorrectAnimation) as LottieAnimationView)
        setWrongAnimationView(findViewById<View>(R.id.btnWrongAnimation) as LottieAnimationView)
        setSoundAnimationView(findViewById<View>(R.id.reproduceSoundAnimation) as LottieAnimationView)
        animationView = findViewById(R.id.reproduceSoundButton)
        super.initAnimations()

        // Loads the number-style toggle animation, tinted with the accent colour. Touching this
        // view switches between digits and numerals (see initListeners).
        AnimationHelper.loadAnimation(animationView, "animations/buttons/btn_number.json", getAccentColor())
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // These keys must match the ones read back in restoreState. The counts are saved so that a
        // restored activity shows the same four options.
        outState.putSerializable("isNumberInChinese", isNumberInChinese)
        outState.putSerializable("arrayNumeroTrazos", strokeCounts)
    }

    override fun onCreate(bundle: Bundle?) {
        enableFullscreen()
        setShowHanziTitle(true)
        setLives(3)
        setPresenter(GamePresenter(this))
        setTag(StrokeCountGameView::class.java.simpleName)

        applyTheme()
        setContentView(R.layout.activityStrokeCountGame)

        setupWindow()
        super.onCreate(bundle)

    }

    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        // The saved flag is cast directly to Boolean. The counts array may come back null.
        isNumberInChinese = bundle.getSerializable("isNumberInChinese") as Boolean
        strokeCounts = bundle.getSerializable("arrayNumeroTrazos") as IntArray?

        getWordInfoTextView()?.text = "[" + getPinyin(getCurrentCharacter()!!) + "] " + getCurrentCharacter()?.getMeaning()
        showCurrentHanzi()
        getHanziTextView()?.visibility = View.VISIBLE
        // The button array is rebuilt from the current views because the field does not survive
        // recreation.
        buttons = arrayOf(getFirstAnswerButton()!!, getSecondAnswerButton()!!, getThirdAnswerButton()!!, getFourthAnswerButton()!!)
        resetState()
    }

    override fun onPopupCancelled() {
        super.onPopupCancelled()
        showTutorial()
    }

    override fun onPopupClosed() {
        super.onPopupClosed()
        showTutorial()
    }

    override fun onGameRestart() {
        super.onGameRestart()
        loadNextWord(true)
    }

    /**
     * Left empty, so the calls from restoreState and from the number-style toggle do nothing here.
     */
    override fun resetState() {
    }

    /**
     * Flips the stored preference, then reads it back, so the field always matches what is
     * persisted. The same counts are then relabelled in the new style.
     */
    private fun refreshNumberStyle() {
        val prefSettings = AppPreferences.getInstance()
        prefSettings.toggleChineseNumbers(this)

        isNumberInChinese = prefSettings.isChineseNumbersEnabled(this)
        updateButtons()
    }

    override fun showCurrentHanzi() {
        // Shows the hanzi of the word list entry at the current position, not the current
        // CharacterItem.
        getHanziTextView()?.text = (getWordList()[getCurrentPosition()] as AppSettings).getHanzi()
    }

    override fun loadWord(s: String?, integer: Int?) {
        super.loadWord(s, integer)
        // Nothing is set up once the game has ended.
        if (isGameOver()) return

        try {
            setCurrentGame("StrokeCount")
            getResultTextView()?.visibility = View.INVISIBLE

            // In review mode, tempPos is -1. The comparison at the new-character check then
            // differs for any real id, so the full new-round setup runs.
            val tempPos = if (isReviewMode()) -1 else getCurrentCharacterId()
            var isSamePos = shouldKeepPosition(s, integer, getGameMode())

            // Either the position is realigned to the current character's id, or, on a fresh load,
            // the word id is taken from the current position. When a new word was requested, the
            // game-start event is logged once and the loading flag is cleared.
            if (isSamePos) {
                setCurrentPosition(getPositionForId(getCurrentCharacterId()))
            } else {
                if (!isLoadingNewWord()) {
                    setCurrentWordId((getWordList()[getCurrentPosition()] as AppSettings).getWordId())
                } else {
                    logGameStarted("StrokeCount")
                    setLoadingNewWord(false)
                    setCurrentPosition(getPositionForId(getCurrentCharacterId()))
                }
            }

            val prefSettings = AppPreferences.getInstance()
            // The position is saved on each load, so reopening the game resumes at this word.
            prefSettings.setStrokeCountPosition(this, getCurrentPosition())
            setWordLevel((getWordList()[getCurrentPosition()] as AppSettings).getLevel())
            updateProgress()

            updateToolbar()

            // A different character from before means a full new round: fresh character, cleared
            // answer, reset score and new options. Otherwise the else branch only redraws the same
            // character.
            if (getCurrentCharacterId() != tempPos) {
                getAnswerBuilder().clear()
                setCurrentCharacter(prefSettings.getCharacter(this, getCurrentCharacterId(), getCharacterSet()))

                if (getHintTextView()?.visibility == View.VISIBLE) {
                    getHintTextView()?.visibility = View.INVISIBLE
                }

                // The word info, example and hanzi appear 500 ms later, and the timer starts only
                // then. The countdown therefore begins when the character becomes visible.
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    getWordInfoTextView()?.text = "[" + getPinyin(getCurrentCharacter()!!) + "] " + getCurrentCharacter()?.getMeaning()

                    getWordInfoTextView()?.visibility = View.VISIBLE

                    val s = (getWordList()[getCurrentPosition()] as AppSettings).getHanzi()
                    showExample(s!!, getCurrentCharacter(), getExampleTextView()!!)

                    showCurrentHanzi()
                    getHanziTextView()?.visibility = View.VISIBLE

                    startTimer()
                }, 500)

                resetRound()
                resetAnswerButtons()

                // Points restart at zero for each new character. Within a round, correct answers
                // add 5 or 1 and each wrong answer takes 1 away.
                setPoints(0)
                setButtonsEnabled(true)
                GameScoreManager.getInstance().resetScore(getScoreTextView())

                // The number of stroke entries is the correct answer. If the stroke data or its
                // list is missing, the !! throws and the catch below logs an error.
                val elements = getStrokeData()?.getStrokes()?.size!!
                createStrokeCounts(elements)

                // On the first run the tutorial opens 500 ms later, and the round is logged with
                // game type 9 unless in review mode.
                if (shouldShowTutorial("TUTORIAL_CONTADOR_TRAZOS")) {
                    handler.postDelayed({ showTutorial() }, 500)
                    if (!isReviewMode()) {
                        logRound(getCurrentCharacter(), null, 9, getGameLevel(), getErrorCount())
                    }
                }

                setGamePaused(false)
            } else {
                getWordInfoTextView()?.text = "[" + getPinyin(getCurrentCharacter()!!) + "] " + getCurrentCharacter()?.getMeaning()
                val s = (getWordList()[getCurrentPosition()] as AppSettings).getHanzi()
                showExample(s!!, getCurrentCharacter(), getExampleTextView()!!)

                showCurrentHanzi()
                getHanziTextView()?.visibility = View.VISIBLE

                startTimer()

                resetAnswerButtons()

                val elements = getStrokeData()?.getStrokes()?.size!!
                createStrokeCounts(elements)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsTracker.getInstance().logError(this, "ANALYTICS_ERROR_JUEGO_CONTADOR_TRAZOS")
        }
    }

    /**
     * Draws four consecutive counts that include maxStrokes, so the correct answer lands at a
     * random button. Every candidate is at least 0. For example, maxStrokes 5 with pos 3 gives
     * [2,3,4,5], so the answer is on the fourth button.
     */
    private fun createStrokeCounts(maxStrokes: Int) {
        var strokeCounts: IntArray? = null
        val rn = Random()

        // pos is 0..4. Values 1, 2 and 3 pick a layout when the count is large enough. 0 and 4
        // fall through to the default cases.
        val pos = rn.nextInt(5)
        // Colours are reset before the labels change, so last round's correct and wrong highlights
        // do not stay on the new options.
        updateColors()

        strokeCounts = when {
            pos == 1 && maxStrokes > 1 -> {
                intArrayOf(maxStrokes, maxStrokes + 1, maxStrokes + 2, maxStrokes + 3)
            }
            pos == 2 && maxStrokes > 2 -> {
                intArrayOf(maxStrokes - 1, maxStrokes, maxStrokes + 1, maxStrokes + 2)
            }
            pos == 3 && maxStrokes > 3 -> {
                intArrayOf(maxStrokes - 3, maxStrokes - 2, maxStrokes - 1, maxStrokes)
            }
            // With 2 or more strokes and no earlier match, the answer goes second. For example, 2
            // gives [1,2,3,4].
            maxStrokes > 2 || maxStrokes == 2 -> {
                intArrayOf(maxStrokes - 1, maxStrokes, maxStrokes + 1, maxStrokes + 2)
            }
            else -> {
                intArrayOf(maxStrokes, maxStrokes + 1, maxStrokes + 2, maxStrokes + 3)
            }
        }

        // Assigns the field (the local above shadows it), then relabels the buttons.
        this.strokeCounts = strokeCounts
        updateButtons()
    }

    private fun updateColors() {
        // Each button fades from the colour recorded for it in the last round back to the default.
        // The record is then cleared, so the next answers start from an empty record.
        setButtonColors(getFirstAnswerButton(), R.color.defaultButton, getLastColors()!![0])
        setButtonColors(getSecondAnswerButton(), R.color.defaultButton, getLastColors()!![1])
        setButtonColors(getThirdAnswerButton(), R.color.defaultButton, getLastColors()!![2])
        setButtonColors(getFourthAnswerButton(), R.color.defaultButton, getLastColors()!![3])
        resetLastColors()

        getFirstAnswerButton()?.setTextColor(getDefaultTextColor())
        getSecondAnswerButton()?.setTextColor(getDefaultTextColor())
        getThirdAnswerButton()?.setTextColor(getDefaultTextColor())
        getFourthAnswerButton()?.setTextColor(getDefaultTextColor())
    }

    private fun updateButtons() {
        // If called before the views or the counts exist, it only (re)runs initGameConfig and
        // leaves the labels alone.
        if (buttons == null || strokeCounts == null) {
            initGameConfig()
            return
        }

        for (i in buttons!!.indices) {
            if (isNumberInChinese) {
                // Chinese numerals can vary in length, so setButtonText sizes them. Digits are
                // always set at the medium size.
                val s = NumberConverter.toChinese(strokeCounts!![i])
                setButtonText(buttons!![i], s)
            } else {
                buttons!![i].text = strokeCounts!![i].toString()
                buttons!![i].setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize.toFloat())
            }
        }
    }

    private fun setButtonText(button: Button, text: String) {
        // Size depends on the character count of the label: one character uses the large size, two
        // the medium size, and three or more the small size.
        val lenDigits = text.length
        val textSize = when (lenDigits) {
            1 -> largeTextSize
            2 -> mediumTextSize
            else -> smallTextSize
        }

        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
        button.text = text
    }

    override fun onGameOver(view: View?) {
        getHanziTextView()?.visibility = View.GONE

        showContinueButton()

        super.onGameOver(view)
    }

    override fun initListeners() {
        super.initListeners()

        for (i in buttons!!.indices) {

            buttons!![i].setOnTouchListener { view, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    // Buttons locked after a correct answer are skipped, so repeated touches
                    // cannot score twice.
                    if (!isButtonDisabled(view.id)) {
                        checkAnswer(buttons!![i], buttons!![i].text.toString(), i)
                    }
                }
                false
            }
        }

        // The number-style toggle only acts when canPlaySound() allows it. It returns true on
        // ACTION_DOWN, which consumes the gesture so that later events go to this view.
        animationView?.setOnTouchListener { _, event ->
            var b = false

            if (event.action == MotionEvent.ACTION_DOWN) {
                if (canPlaySound()) {
                    AnimationHelper.playAnimation(animationView, getPrimaryColor(), getAccentColor(), 2.0f)

                    Analytics.trackInteraction(this)

                    refreshNumberStyle()
                    resetState()
                }

                b = true
            }

            b
        }

        // Assigning a no-op click listener makes these views clickable, so taps on them are
        // absorbed without effect.
        getHanziTextView()?.setOnClickListener(View.OnClickListener { })
        getRootContainer()?.setOnClickListener(View.OnClickListener { })
    }

    /**
     * Compares the tapped label with the stroke count. It records the result colour for that
     * button index, which updateColors applies at the start of the next round.
     */
    private fun checkAnswer(v: Button, s: String, pos: Int) {
        var answer: String = s

        if (isNumberInChinese) {
            // Numeral labels are converted back to an integer string first. answer.toInt() then
            // works for both display styles.
            answer = NumberConverter.fromChinese(answer).toString()
        }

        val elements = getStrokeData()?.getStrokes()?.size
        // A missing stroke list counts as a wrong answer.
        if (elements == null || answer.toInt() != elements) {
            var message = ""
            // The message pairs the hanzi with the picked number. It uses the singular stroke word
            // only when the pick is 1.
            if (answer.toInt() == 1) {
                message = (getWordList()[getCurrentPosition()] as AppSettings).getHanzi()!! + " " + answer + " " + getString(R.string.strokeSingular)
            } else {
                message = (getWordList()[getCurrentPosition()] as AppSettings).getHanzi()!! + " " + answer + " " + getString(R.string.strokePlural)
            }
            onWrongAnswer(v, getCurrentCharacterId(), -1, message)
            getLastColors()!![pos] = R.color.wrongAnswer
        } else {
            onCorrectButton(v)
            getLastColors()!![pos] = R.color.correctAnswer
        }
    }

    override fun initGameConfig() {
        // Game type 9 is the same id this class passes when logging rounds and saving right and
        // wrong answers.
        setGameType(9)
        setRoundTime(30)

        setTimePlayedKey("TIME_PLAYED_STROKE_COUNT")
        setGameTimeKey("GAME_CONTADOR_TRAZOS_TIME")
        setMaxErrors(3)

        super.initGameConfig()

        // Timer and round count are set after super.initGameConfig(), so if the base class also
        // sets them, these values are the ones kept.
        setTimerEnabled(true)

        setRoundCount(10)
    }

    override fun continueGame() {
        setAnswered(false)

        // A pending skip goes straight to the next word. Otherwise the same word is reloaded after
        // 150 ms, unless auto-continue is turned off in preferences.
        if (shouldSkipWord()) {
            setSkipWord(false)
            nextWord(null)
        } else {
            if (!AppPreferences.getInstance().isAutoContinueDisabled(this)) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed(Runnable { loadWord(null, null) }, 150)
            }
        }
    }

    override fun nextWord(view: ImageView?) {
        setAnswered(false)
        stopSound()

        setCurrentPosition(getCurrentPosition() + 1)
        // The position wraps to 0 past the last word. For example, with 10 words, position 9 plus
        // 1 gives 10, which is past index 9, so it becomes 0.
        if (getCurrentPosition() > getWordList().size - 1) {
            setCurrentPosition(0)
        }
        logVerbose(tag, "-> arrayHanzi current position " + getCurrentPosition() + "/" + getWordList().size)

        val handler = Handler(Looper.getMainLooper())
        // The load is delayed 350 ms. The new position is saved right away, before that load runs.
        handler.postDelayed(Runnable { loadWord(null, null) }, 350)

        AppPreferences.getInstance().saveStrokeCountPosition(this, getCurrentPosition())
    }

    override fun loadNextWord(z: Boolean) {
        setLoadingNewWord(true)

        // Reloads only when forced (z) or when the current word has not been answered yet. The
        // loading flag is set either way, so the next loadWord treats the load as a new start.
        if (z || !isAnswered()) {
            setAnswered(false)

            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(Runnable { loadWord(null, null) }, 150)
        }
    }

    override fun revealAnswer(view: Button?) {
        getHanziTextView()?.visibility = View.GONE

        getResultTextView()?.visibility = View.VISIBLE

        // After a reveal, either a continue button appears or the game continues by itself after
        // 350 ms, depending on manual-continue mode.
        if (isManualContinue()) {
            showContinueButton()
        } else {
            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed(Runnable { continueGame() }, 350)
        }

        // The revealed button, if one is given, is highlighted as the correct answer.
        if (view != null) {
            setButtonColors(view, R.color.correctAnswer, R.color.defaultButton)
            view.setTextColor(getSelectedTextColor())
        }

        onAnswerRevealed()
        Analytics.trackInteraction(this)
    }

    override fun onCorrectAnswer(view: View?, color: Int, charSound: CharacterItem?) {
        // The given character becomes the current one before the base class handles the correct
        // answer.
        setCurrentCharacter(charSound)

        super.onCorrectAnswer(view, color, charSound)

        playCorrectFeedback()

        getHanziTextView()?.visibility = View.GONE

        showContinueButton()

        if (view != null) {
            setButtonColors(view, R.color.correctAnswer, R.color.defaultButton)
            (view as Button).setTextColor(getSelectedTextColor())
        }

        // All four buttons are made non-clickable and are also marked disabled. The touch listener
        // checks the disabled mark, so no further answers register for this character.
        getFirstAnswerButton()?.isClickable = false
        getSecondAnswerButton()?.isClickable = false
        getThirdAnswerButton()?.isClickable = false
        getFourthAnswerButton()?.isClickable = false

        disableButton(getFirstAnswerButton()?.id!!)
        disableButton(getSecondAnswerButton()?.id!!)
        disableButton(getThirdAnswerButton()?.id!!)
        disableButton(getFourthAnswerButton()?.id!!)

        GameEffectsManager.getInstance().playEffect(this, 0)

        getResultTextView()?.visibility = View.VISIBLE

        // Scoring runs on a background thread. The UI updates come back through runOnUiThread.
        saveCorrectAnswer()

        onAnswerChecked()
    }

    fun saveCorrectAnswer() {
        // Preference writes and analytics run off the main thread. Points, score text, the
        // achievement check and finishRound are posted back to the UI thread.
        object : Thread() {
            override fun run() {
                AppPreferences.getInstance().incrementCounter(this@StrokeCountGameView, "CONTADOR_ACIERTOS_STROKE_COUNT")
                if (isProgressSyncEnabled()) AppPreferences.getInstance().saveCorrectAnswer(this@StrokeCountGameView, 9, getCurrentCharacterId())
                AnalyticsTracker.getInstance().logEvent(this@StrokeCountGameView, "RESPONSE_CONTADOR_TRAZOS_SIMPLIFICADO_OK")

                val earned: Int
                // The first correct answer for a character in this game marks it learned and earns
                // 5 points. Later correct answers for it earn 1.
                if (!AppPreferences.getInstance().isCharacterLearned(this@StrokeCountGameView, "StrokeCount", getCurrentCharacterId())) {
                    markAsLearned(getCurrentCharacterId())

                    AppPreferences.getInstance().setCharacterLearned(this@StrokeCountGameView, "StrokeCount", getCurrentCharacterId())

                    earned = 5
                } else {
                    earned = 1
                }

                runOnUiThread {
                    setPoints(getPoints() + earned)
                    addEarnedPoints(earned)
                    GameScoreManager.getInstance().updateScore(this@StrokeCountGameView, getScoreTextView(), getPoints(), true)
                    checkAchievement("logroStrokeCount", "StrokeCount", GameConfig.getAchievementGoal())
                    finishRound()
                }
            }
        }.start()
    }

    override fun onWrongAnswer(view: View?, currentPos: Int, errorPos: Int, wrongAnswerData: String) {
        super.onWrongAnswer(view, currentPos, errorPos, wrongAnswerData)

        // Only the tapped wrong button is locked. The others stay available until the error limit
        // is reached.
        view?.isClickable = false
        // Each wrong answer takes one point, so the score can go below zero.
        setPoints(getPoints() - 1)
        GameScoreManager.getInstance().updateScore(this, getScoreTextView(), getPoints(), false)

        setButtonColors(view, R.color.wrongAnswer, R.color.defaultButton)
        (view as Button).setTextColor(getSelectedTextColor())

        GameEffectsManager.getInstance().playEffect(this, 1)

        AppPreferences.getInstance().incrementCounter(this, "CONTADOR_FALLOS_STROKE_COUNT")
        AppPreferences.getInstance().saveWrongAnswer(this, 9, getCurrentCharacter()?.getId()!!)
        AnalyticsTracker.getInstance().logEvent(this, "RESPONSE_CONTADOR_TRAZOS_SIMPLIFICADO_WRONG")
        // The game ends once the error count reaches the maximum, which initGameConfig sets to 3.
        if (getErrorCount() >= getMaxErrors()) {
            onGameOver(view)
        }
    }

    /**Tutorial**/
    override fun checkTutorial() {
        super.checkTutorial()
        // The tutorial dialog is shown only while its preference flag is still pending. It
        // receives this game's time-played, correct and wrong counters.
        if (AppPreferences.getInstance().isTutorialPending(this, "TUTORIAL_CONTADOR_TRAZOS")) {
            showTutorialDialog(0, "", R.color.tutorialBackground, "", AppPreferences.getInstance().getGameStats(this, "TIME_PLAYED_STROKE_COUNT", "CONTADOR_ACIERTOS_STROKE_COUNT", "CONTADOR_FALLOS_STROKE_COUNT"), 3500, 500)
        }
    }

    override fun playCharacterSound(z: Boolean) {
        // Passes the current character's sound file to the shared manager's show call. The flag
        // argument is not read here.
        InterstitialAdManager.getInstance().show(this, getCurrentCharacter()?.getSoundFile())
    }
}
