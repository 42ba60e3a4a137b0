/*
 * Runs a timed round in which the player sees a word's simplified form and taps "=" or "≠" to say
 * whether its traditional form is the same. loadNextWord resets the views and buttons and fetches
 * the next word from AppComponentLocator. After 500 ms it shows the simplified form with "?" in
 * place of the traditional one and starts the round timer. A press on either button goes through
 * setButtonColors, which compares the two forms and calls onCorrectAnswer or onWrongAnswer. Both
 * reveal the traditional form and call scheduleNextWord. The lastColors slots written there, and
 * position and characterSize, carry state into the next round and across recreation.
 */
package com.cyrodor.baselibrary.mvp.view.games.words

import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.github.lzyzsd.circleprogress.DonutProgress
import config.GameConfig
import html.htmlFormat
import managers.AnalyticsTracker
import managers.ColorResolver
import managers.GameEffectsManager
import managers.GameScoreManager
import managers.InterstitialAdManager
import model.CharacterItem
import presenter.GamePresenter
import res.ColorIds
import res.DimenResources
import resources.LayoutIds
import res.StringRes
import res.ViewIds
import base.BaseGameActivity
import data.AppComponentLocator
import styling.TextViewStyler
import textprocessing.TextProcessor

class SimVsTraGameView : BaseGameActivity() {
    /**
     * Nullable because findViewById may not find the view; every access below checks for null
     * first.
     */
    private var simplifiedText: TextView? = null

    private var traditionalText: TextView? = null

    /**
     * Shows "=" while a round is open and the true relation ("=" or "≠") after a correct answer;
     * its text size is also copied onto the "?" placeholder.
     */
    private var equalsText: TextView? = null

    /**
     * Count of finished rounds: bumped in onCorrectAnswer and onAnimationFinished, saved through
     * savePosition each time, reset to 0 in configureGame.
     */
    private var position: Int = 0
    /**
     * Base pixel size for a one-character form; portrait layouts shrink it for longer forms in
     * updateSimplifiedText and updateTraditionalText.
     */
    private var characterSize: Float = 0f

    override fun onCreate(savedInstanceState: Bundle?) {
        // These setters run before setContentView and super.onCreate, so the base class already
        // has the layout type, presenter and screen name when its own onCreate runs; the start
        // delay is set only afterwards.
        setLayoutType(1)
        setPresenter(GamePresenter(this))
        setScreenName(SimVsTraGameView::class.java.simpleName)
        prepareWindow()
        setContentView(LayoutIds.activitySimVsTraGame)
        super.onCreate(savedInstanceState)
        setStartDelay(250)
    }

    override fun initViews() {
        this.setGameLayout(findViewById<View?>(ViewIds.gameLayout) as LinearLayout?)
        // Each view is stored before super.initViews runs, so the base class's accessors such as
        // scoreView() and detailsView() return them.
        this.simplifiedText = findViewById<TextView?>(ViewIds.simplifiedCharacter) as TextView?
        this.traditionalText = findViewById<TextView?>(ViewIds.traditionalCharacter) as TextView?
        this.equalsText = findViewById<TextView?>(ViewIds.equalsSign) as TextView?
        this.setScoreView(findViewById<TextView?>(ViewIds.score) as TextView?)
        this.setTranslationView(findViewById<TextView?>(ViewIds.translation) as TextView?)
        this.setDetailsView(findViewById<TextView?>(ViewIds.details) as TextView?)
        this.setTimerProgress(findViewById<DonutProgress?>(ViewIds.timerProgress) as DonutProgress?)
        this.setMessageView(findViewById<TextView?>(ViewIds.message) as TextView?)
        this.setEqualButton(findViewById<Button?>(ViewIds.equalButton) as Button?)
        this.setNotEqualButton(findViewById<Button?>(ViewIds.notEqualButton) as Button?)

        // Centralización de estilos de texto
        val views = arrayOf<TextView?>(
            findViewById<TextView?>(ViewIds.title) as TextView?,
            findViewById<TextView?>(ViewIds.subtitle) as TextView?,
            this.simplifiedText,
            this.traditionalText,
            detailsView(),
            translationView(),
            equalButton(),
            notEqualButton(),
            scoreView()
        )
        // The nine views in the array get the regular typeface; only the message view gets bold.
        TextViewStyler.applyFont(views, GameConfig.Fonts.regularTypeface())
        TextViewStyler.applyFontToView(messageView(), GameConfig.Fonts.boldTypeface())

        // The dimension is read once per creation; because the activity is recreated on rotation,
        // the landscape value applies after a turn until restoreState overwrites it with the saved
        // float.
        val orientation: Int = this.getResources().getConfiguration().orientation
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.characterSize = this.getResources().getDimensionPixelSize(DimenResources.characterSizePortrait).toFloat()
        } else {
            this.characterSize = this.getResources().getDimensionPixelSize(DimenResources.characterSizeLandscape).toFloat()
        }

        // The base initViews runs only after every view is stored and styled, and before the
        // toolbar, sounds, vibration and ads are set up.
        super.initViews()

        setupToolbar(this.getString(StringRes.simplificadoVsTradicional), ColorIds.gameSimVsTra)
        initSounds()
        initVibration()
        initAds()

        setupTitle(
            titleIcon(),
            this.getString(StringRes.simplificadoVsTradicional),
            ColorResolver.themeColor(this)
        )
    }

    override fun initAnimations() {
        setLevelUpAnimation(findViewById<LottieAnimationView?>(ViewIds.levelUpAnimation) as LottieAnimationView?)
        setCorrectAnimation(findViewById<LottieAnimationView?>(ViewIds.correctAnimation) as LottieAnimationView?)
        setWrongAnimation(findViewById<LottieAnimationView?>(ViewIds.wrongAnimation) as LottieAnimationView?)
        setRecordAnimation(findViewById<LottieAnimationView?>(ViewIds.recordAnimation) as LottieAnimationView?)
        setTimeUpAnimation(findViewById<LottieAnimationView?>(ViewIds.timeUpAnimation) as LottieAnimationView?)
        super.initAnimations()
    }

    /**
     * Rebuilds a round after recreation: the saved label, position and size come first, then
     * details and translation are refilled from currentWord(). currentWord()!! needs a word to be
     * loaded already.
     */
    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        if (this.equalsText != null)
            this.equalsText!!.setText(bundle.getString("lblIgual"))
        this.position = bundle.getInt("posicion")
        this.characterSize = bundle.getFloat("caracterSize")

        if (this.detailsView() != null) this.detailsView()!!.text = formatDetails(currentWord()!!)
        if (this.translationView() != null) this.translationView()!!.text = currentWord()?.translation()
        // The placeholder uses the "=" label's size, so it doesn't take the size of a revealed
        // form.
        if (this.traditionalText != null) this.traditionalText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.equalsText?.getTextSize()!!)
        updateSimplifiedText()
        // A saved "?" means the round was still open, so the answer stays hidden; any other saved
        // text means it had been revealed.
        if (bundle.getString("lblCaracterTradicional") == "?") {
            if (this.traditionalText != null) this.traditionalText!!.setText("?")
        } else {
            updateTraditionalText()
        }
        if (this.simplifiedText != null) this.simplifiedText!!.visibility = View.VISIBLE
    }

    /**
     * The keys must match those read in restoreState.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("lblIgual", equalsText?.text.toString())
        outState.putInt("posicion", position)
        outState.putFloat("caracterSize", characterSize)
        outState.putString("lblCaracterTradicional", traditionalText?.text.toString())
    }

    override fun startGame() {
        super.startGame()
        // The first round has no previous result to report, so both arguments are null.
        loadNextWord(null, null)
    }

    override fun showGameIntro() {
        super.showGameIntro()
        // Once the tutorial has been completed, the intro shows a dialog with stats built from the
        // time-played, correct-count and wrong-count keys.
        if (AppComponentLocator.getInstance().isTutorialCompleted(
                this,
                "TUTORIAL_SIMPLIFICADO_VS_TRADICIONAL"
            )
        ) {
            showInfoDialog(
                0,
                "",
                ColorIds.tutorialBackground,
                "",
                AppComponentLocator.getInstance().buildStatsText(
                    this, "TIME_PLAYED_SIMPLIFICADO_VS_TRADICIONAL",
                    "CONTADOR_ACIERTOS_SIMPLIFICADO_VS_TRADICIONAL",
                    "CONTADOR_FALLOS_SIMPLIFICADO_VS_TRADICIONAL"
                ),
                3500,
                500
            )
        }
    }

    /**
     * Order matters: the previous round's result goes to handleRoundResult before setCurrentWord
     * replaces the word, and the next word is chosen from the current id and difficulty.
     */
    override fun loadNextWord(strResult: String?, type: Int?) {
        super.loadNextWord(strResult, type)
        // After the base call ends the game, nothing of the next round is prepared.
        if (isGameOver()) return
        try {
            if (this.equalsText != null) this.equalsText!!.setText("=")
            if (this.messageView() != null) this.messageView()!!.visibility = View.GONE
            // INVISIBLE rather than GONE keeps both character slots in the layout while they are
            // empty.
            if (this.simplifiedText != null) this.simplifiedText!!.visibility = View.INVISIBLE
            if (this.traditionalText != null) this.traditionalText!!.visibility = View.INVISIBLE
            if (this.translationView() != null) this.translationView()!!.visibility = View.GONE
            if (this.detailsView() != null) this.detailsView()!!.visibility = View.GONE
            setGameName("Simplificado_vs_Tradicional")
            logGameStart("Simplificado_vs_Tradicional")
            handleRoundResult(strResult, type, roundCount())
            setCurrentWord(AppComponentLocator.getInstance().nextWord(this, currentWordId(), difficulty()))
            // Reveal the simplified character and hide the traditional one behind "?"
            Handler(Looper.getMainLooper()).postDelayed({
                // This runs 500 ms after setCurrentWord, so it reads the new word; the timer
                // starts only once the character is on screen.
                if (this.traditionalText != null) this.traditionalText!!.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.equalsText?.getTextSize()!!)
                updateSimplifiedText()
                if (this.traditionalText != null) this.traditionalText!!.setText("?")
                if (this.traditionalText != null) this.traditionalText!!.visibility = View.VISIBLE
                if (this.simplifiedText != null) this.simplifiedText!!.visibility = View.VISIBLE
                startRoundTimer()
                if (this.detailsView() != null) this.detailsView()!!.text = formatDetails(currentWord()!!)
                if (this.translationView() != null) this.translationView()!!.text = currentWord()?.translation()
            }, 500)
            // lastColors[0] belongs to the "=" button and lastColors[1] to the "≠" button, as
            // written by setButtonColors.
            resetRoundState()
            animateBackgroundColor(equalButton(), ColorIds.buttonDefault, lastColors!![0])
            animateBackgroundColor(notEqualButton(), ColorIds.buttonDefault, lastColors!![1])
            refreshHints()
            if (this.equalButton() != null) this.equalButton()!!.setTextColor(defaultTextColor())
            if (this.notEqualButton() != null) this.notEqualButton()!!.setTextColor(defaultTextColor())
            if (this.equalButton() != null) this.equalButton()!!.setClickable(true)
            if (this.notEqualButton() != null) this.notEqualButton()!!.setClickable(true)
            if (this.equalButton() != null) this.equalButton()!!.alpha = 1f
            if (this.notEqualButton() != null) this.notEqualButton()!!.alpha = 1f
            // The score is set to 0 on every new word before the score view is reset.
            this.setScore(0)
            setRoundActive(true)
            GameScoreManager.getInstance().resetScoreView(scoreView())

            // The tutorial is posted 500 ms later, while the word dialog opens right away unless
            // another dialog is showing.
            if (shouldShowTutorial("TUTORIAL_SIMPLIFICADO_VS_TRADICIONAL")) {
                Handler(Looper.getMainLooper()).postDelayed({
                    showTutorial()
                }, 500)
                if (!isDialogVisible())
                    showWordDialog(currentWord(), null, 10, dialogTitle(), dialogColor())
            }
            setPaused(false)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
            AnalyticsTracker.getInstance().logError(this, "ANALYTICS_ERROR_JUEGO_SIMPLIFICADO_VS_TRADICIONAL S")
        }
    }

    /**
     * With tone colors on, each character is colored from the pinyin by TextProcessor and the
     * result is formatted as HTML; otherwise the plain form is shown.
     */
    override fun updateSimplifiedText() {
        if (useToneColors()) {
            if (simplifiedText != null) simplifiedText!!.text =
                TextProcessor.getInstance().colorize(currentWord()?.simplified(), TextProcessor.getInstance().toneColors(currentWord()?.pinyin()))
                    .toString().htmlFormat()
        } else {
            if (simplifiedText != null) simplifiedText!!.text = currentWord()?.simplified()
        }

        // Sizes change only in portrait. For example, with characterSize 120, three or more
        // characters get 60 px, two get 68 px (120 / 1.75 = 68.57, truncated) and one gets 120 px.
        // The !! on length needs a non-null simplified form.
        if (getResources().configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (currentWord()?.simplified()?.length!! > 2) {
                // Returning here only skips the resize, because the text is already set.
                if (simplifiedText == null) return
                simplifiedText!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, (characterSize / 2).toInt().toFloat()
                )
            } else if (currentWord()?.simplified()?.length!! > 1) {
                if (simplifiedText == null) return
                simplifiedText!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, (characterSize / 1.75f).toInt().toFloat()
                )
            } else {
                if (simplifiedText == null) return
                simplifiedText!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, characterSize.toInt().toFloat()
                )
            }
        }
    }

    override fun setupListeners() {
        super.setupListeners()

        // Tapping the simplified character opens its detail view, but only when canOpenDetails
        // allows it.
        if (this.simplifiedText != null) this.simplifiedText!!.setOnClickListener { _ ->
            if (canOpenDetails()) openWordDetail(this.currentWord())
        }

        if (this.equalButton() != null) this.equalButton()!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // The answer is judged on ACTION_DOWN, so it counts as soon as the finger lands.
                // Returning false lets the button's own touch handling continue. isClickBlocked
                // stops a second answer once markAnswered has run for that id.
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    if (!isClickBlocked(view.id))
                        setButtonColors(this@SimVsTraGameView.equalButton(), true, 0)
                }
                return false
            }
        })

        if (this.notEqualButton() != null) this.notEqualButton()!!.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                    if (!isClickBlocked(view.id))
                        setButtonColors(this@SimVsTraGameView.notEqualButton(), false, 1)
                }
                return false
            }
        })
    }

    // The "=" button is right when both forms match, the "≠" button when they differ
    private fun setButtonColors(button: Button?, isLeft: Boolean, arrayIndex: Int) {
        // isLeft selects the "=" judgment. Because the nullable equals treats two nulls as equal,
        // a word with both forms null counts as "=". Example: simplified 学 vs traditional 學
        // differ, so only "≠" is correct.
        val isCorrect = if (isLeft) {
            (currentWord()?.simplified()).equals(currentWord()?.traditional(), ignoreCase = true)
        } else {
            !(currentWord()?.simplified()).equals(currentWord()?.traditional(), ignoreCase = true)
        }

        if (isCorrect) {
            onCorrectAnswer(button, currentWordId(), currentWord())
            // The pressed button is remembered as correct and the other as default, so the next
            // round starts from those colors.
            if (button?.id == equalButton()?.id) {
                lastColors!![0] = ColorIds.correct
                lastColors!![1] = ColorIds.buttonDefault
            } else {
                lastColors!![0] = ColorIds.buttonDefault
                lastColors!![1] = ColorIds.correct
            }
        } else {
            // The wrong-answer text is the chosen symbol followed by the traditional form, for
            // example "= 學".
            onWrongAnswer(
                button,
                currentWordId(),
                -1,
                "${(if (isLeft) "= " else "\u2260 ") + currentWord()?.traditional()}"
            )
            // On a wrong press the other button is stored as correct, so the right choice is
            // colored when the next round starts.
            if (button?.id == equalButton()?.id) {
                lastColors!![0] = ColorIds.wrong
                lastColors!![1] = ColorIds.correct
            } else {
                lastColors!![0] = ColorIds.correct
                lastColors!![1] = ColorIds.wrong
            }
        }
    }

    /**
     * Callers pass currentWordId() as the second argument here. The word is set before super runs,
     * so the base class sees the answered word.
     */
    override fun onCorrectAnswer(_obj: View?, correctTextColor: Int, wd: CharacterItem?) {
        setCurrentWord(wd)
        super.onCorrectAnswer(_obj, correctTextColor, wd)
        onCorrectFeedback()
        val equalsOrNot = equalsText
        // The label switches from the neutral "=" to the real relation of the two forms.
        if ((wd?.simplified()).equals(wd?.traditional(), ignoreCase = true)) {
            if (equalsOrNot != null) equalsOrNot.text = "="
        } else {
            if (equalsOrNot != null) equalsOrNot.text = "\u2260"
        }

        updateTraditionalText()
        position += 1
        AppComponentLocator.getInstance().savePosition(this, position)
        animateBackgroundColor(_obj, ColorIds.correct, ColorIds.buttonDefault)
        (_obj as Button).setTextColor(answeredTextColor())
        if (equalButton() != null) (equalButton())!!.isClickable = false
        if (notEqualButton() != null) (notEqualButton())!!.isClickable = false
        // Marking both ids makes isClickBlocked true for both touch listeners, so no second answer
        // is taken this round.
        markAnswered(equalButton()!!.id)
        markAnswered(notEqualButton()!!.id)
        GameEffectsManager.getInstance().play(this, 0)
        if (detailsView() != null) detailsView()!!.visibility = View.VISIBLE
        if (translationView() != null) translationView()!!.visibility = View.VISIBLE
        // Counters, stats and scoring run on a background thread; scheduleNextWord is called
        // without waiting for it.
        startCounterThread()
        scheduleNextWord()
    }

    /**
     * A wrong answer shows the traditional form and the details, then costs 3 points.
     */
    override fun onWrongAnswer(_obj: View?, wrongTextColor: Int, correctTextColor: Int, wrongAnswerData: String) {
        super.onWrongAnswer(_obj, wrongTextColor, correctTextColor, wrongAnswerData)
        onWrongFeedback()
        highlightWrongAnswer(_obj)
        updateTraditionalText()
        if (detailsView() != null) detailsView()!!.visibility = View.VISIBLE
        if (translationView() != null) translationView()!!.visibility = View.VISIBLE

        // Nothing here stops the score at zero: from 0 it becomes -3.
        this.setScore(score() - 3)
        GameScoreManager.getInstance().updateScore(this, scoreView(), score(), false)
        animateBackgroundColor(_obj, ColorIds.wrong, ColorIds.buttonDefault)
        (_obj as Button).setTextColor(answeredTextColor())
        GameEffectsManager.getInstance().play(this, 1)
        AppComponentLocator.getInstance().incrementCounter(this, "CONTADOR_FALLOS_SIMPLIFICADO_VS_TRADICIONAL")

        // 11 is the same game id set in configureGame; the !! needs the current word to have an
        // id.
        AppComponentLocator.getInstance().saveWrongWord(this, 11, currentWord()?.id()!!)
        AnalyticsTracker.getInstance().logEvent(this, "RESPONSE_SIMPLIFICADO_VS_TRADICIONAL_WRONG")
        scheduleNextWord()
    }

    /**
     * position also advances when a Lottie animation finishes, and is saved each time.
     */
    override fun onAnimationFinished(_obj: LottieAnimationView?) {
        position += 1
        AppComponentLocator.getInstance().savePosition(this, position)
        super.onAnimationFinished(_obj)
    }

    /**
     * Storage and analytics calls run on a new thread each correct answer. A word not yet marked
     * learned gives 5 points and is marked; an already learned word gives 1.
     */
    fun startCounterThread() {
        object : Thread() {
            override fun run() {
                val ac = AppComponentLocator.getInstance()
                ac.incrementCounter(this@SimVsTraGameView, "CONTADOR_ACIERTOS_SIMPLIFICADO_VS_TRADICIONAL")
                if (isStatsEnabled())
                    ac.saveCorrectWord(this@SimVsTraGameView, 11, currentWordId())
                AnalyticsTracker.getInstance().logEvent(this@SimVsTraGameView, "RESPONSE_SIMPLIFICADO_VS_TRADICIONAL_OK")
                if (!ac.isWordLearned(this@SimVsTraGameView, "Simplificado_vs_Tradicional", currentWordId())) {
                    addLearnedWord(currentWordId())
                    setScore(score() + 5)
                    ac.markWordLearned(this@SimVsTraGameView, "Simplificado_vs_Tradicional", currentWordId())
                    showPoints(5)
                } else {
                    setScore(score() + 1)
                    showPoints(1)
                }
                // Score view updates, the achievement check and onRoundFinished are posted to the
                // UI thread after the points are added.
                runOnUiThread(Runnable {
                    GameScoreManager.getInstance().updateScore(
                        this@SimVsTraGameView, this@SimVsTraGameView.scoreView(), this@SimVsTraGameView.score(),
                        true
                    )
                    checkAchievement("logroSimplificadoVsTradicional", "Simplificado_vs_Tradicional", GameConfig.achievementGoal())
                    this@SimVsTraGameView.onRoundFinished()
                })
            }
        }.start()
    }

    override fun onHelpRequested() {
        super.onHelpRequested()
        showTutorial()
    }

    override fun onTutorialRequested() {
        super.onTutorialRequested()
        showTutorial()
    }

    /**
     * An interstitial is triggered with the word's pinyin whether or not the answer was correct.
     */
    override fun onAnswerFeedback(isCorrect: Boolean) {
        InterstitialAdManager.getInstance()
            .trigger(this, currentWord()?.pinyin())
    }

    /**
     * Every exit code gets false here.
     */
    override fun handleExitCode(exitCode: Int): Boolean {
        return false
    }

    /**
     * The game id, 40-unit round time and storage keys are set before super.configureGame, and
     * position is reset. Hints are turned off after it, so the base defaults can't switch them
     * back on.
     */
    override fun configureGame() {
        setGameId(11)
        setRoundTime(40)
        setTimePlayedKey("TIME_PLAYED_SIMPLIFICADO_VS_TRADICIONAL")
        setGameTimeKey("GAME_SIMPLIFICADO_VS_TRADICIONAL_TIME")
        position = 0
        setTimed(true)
        super.configureGame()
        setHintsEnabled(false)
        // 8 is the value of View.GONE.
        setCountdownVisibility(8)
    }

    /**
     * Same text and portrait sizing rules as updateSimplifiedText, applied to the traditional
     * form. For example, with characterSize 120, a two-character form gets 68 px.
     */
    private fun updateTraditionalText() {
        if (useToneColors()) {
            if (traditionalText != null) traditionalText!!.text =
                TextProcessor.getInstance().colorize(currentWord()?.traditional(), TextProcessor.getInstance().toneColors(currentWord()?.pinyin()))
                    .toString().htmlFormat()
        } else {
            if (traditionalText != null) traditionalText!!.text = currentWord()?.traditional()
        }

        if (getResources()
                .configuration.orientation == Configuration.ORIENTATION_PORTRAIT
        ) {
            if (currentWord()?.traditional()?.length!! > 2) {
                if (traditionalText != null) traditionalText!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, (characterSize / 2).toInt().toFloat()
                )
            } else if (currentWord()?.traditional()?.length!! > 1) {
                if (traditionalText != null) traditionalText!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, (characterSize / 1.75f).toInt().toFloat()
                )
            } else {
                if (traditionalText != null) traditionalText!!.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, characterSize.toInt().toFloat()
                )
            }
        }
        // Made visible here because loadNextWord left the view INVISIBLE, and this call is the
        // reveal.
        if (traditionalText != null) traditionalText!!.visibility = View.VISIBLE
    }
}
