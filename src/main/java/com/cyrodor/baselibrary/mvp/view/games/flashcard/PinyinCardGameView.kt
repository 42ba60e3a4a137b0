/*
 * Runs a four-choice flashcard round: a card is selected, its hanzi and image are shown as the
 * question, and four buttons are labelled, one from the selected card and three from other cards
 * drawn at random. The touch handlers compare the touched button's text with
 * cardLabel(currentCard) and route to onCorrectAnswer or onWrongAnswer. Those handlers recolor the
 * buttons, lock input, change the score and update counters in storage. The slot ids
 * index0..index3 written while labelling are read again by updateButtonText to relabel a wrong
 * button with its own card. Button labels go into the saved-state bundle, and on a correct answer
 * the points are worked out on a worker thread and applied to score on the UI thread.
 */
package com.cyrodor.baselibrary.mvp.view.games.flashcard

import base.BaseGameActivity
import managers.AnalyticsTracker
import managers.CardViewFactory
import managers.GameEffectsManager
import managers.GameScoreManager
import helpers.Analytics
import helpers.AnimationHelper
import managers.ErrorSelectionProvider
import model.CharacterItem
import styling.TextViewStyler
import res.ColorIds
import resources.LayoutIds
import res.StringRes
import res.ViewIds
import config.GameConfig
import data.AppComponentLocator
import presenters.PinyinCardPresenter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import java.util.Random

class PinyinCardGameView : BaseGameActivity() {

    private var questionImage: ImageView? = null
    /**
     * Simplified label per slot, where 0..3 matches the first to fourth button; written by
     * storeButtonLabels and saved under "textoBotones".
     */
    private var labelTexts = arrayOf("", "", "", "")
    private var traditionalLabelTexts = arrayOf("", "", "", "")
    /**
     * Starting values only: initViews and restoreState replace both from the first button's real
     * textSize in pixels.
     */
    private var buttonTextSize = 26f
    private var smallButtonTextSize = 20f

    /**
     * Resets the four buttons, then fills each slot, and correctPos decides which slot gets
     * currentCard. For any other slot it draws ids in 1..cardCount until the id differs from
     * currentPinyinId and from the slots filled before it. If the drawn card's label still equals
     * the correct pinyin, it redraws until both conditions hold. The loops have no limit, so they
     * end only when enough other cards with different labels exist.
     */
    private fun assignRandomAnswers() {
        // A slot that holds the correct answer keeps 0. Because draws start at 1, comparing a
        // later draw against that 0 excludes nothing.
        index0 = 0; index1 = 0; index2 = 0; index3 = 0
        val random = Random()
        // nextInt(4) gives 0..3, so correctPos is 1..4, one value per button.
        val correctPos = random.nextInt(4) + 1

        // lastColors holds the color each touch handler last recorded for its button, and it is
        // passed here together with the base color.
        setButtonColor(firstButton, ColorIds.buttonBase, lastColors!![0])
        setButtonColor(secondButton, ColorIds.buttonBase, lastColors!![1])
        setButtonColor(thirdButton, ColorIds.buttonBase, lastColors!![2])
        setButtonColor(fourthButton, ColorIds.buttonBase, lastColors!![3])

        resetOptionButtons()
        firstButton?.setTextColor(defaultTextColor)
        secondButton?.setTextColor(defaultTextColor)
        thirdButton?.setTextColor(defaultTextColor)
        fourthButton?.setTextColor(defaultTextColor)

        // tamaño base de los botones
        firstButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)
        secondButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)
        thirdButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)
        fourthButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX, buttonTextSize)

        // seleccionar carta correcta
        currentCard = AppComponentLocator.get.selectCard(this, currentPinyinId)

        // fija índices y pinta etiquetas; el resto de opciones no repite la respuesta correcta
        if (correctPos == 1) {
            storeButtonLabels(0, currentCard)
            firstButton?.text = cardLabel(currentCard!!)
        } else {
            do {
                // Example: with cardCount 10 the draws are 1..10, and with currentPinyinId 4 a
                // draw of 4 is repeated.
                index0 = random.nextInt(cardCount) + 1
            } while (index0 == currentPinyinId)
            // A different id can still carry the same label as the answer. Since the touch
            // handlers compare text only, such a button would also count as correct.
            if (cardLabel(loadCard(index0)) == currentCard?.pinyin) {
                while (true) {
                    index0 = random.nextInt(cardCount) + 1
                    if (index0 != currentPinyinId && currentCard?.pinyin != cardLabel(loadCard(index0))) break
                }
            }
            storeButtonLabels(0, loadCard(index0))
            firstButton?.text = cardLabel(loadCard(index0))
        }

        if (correctPos == 2) {
            storeButtonLabels(1, currentCard)
            secondButton?.text = cardLabel(currentCard!!)
        } else {
            do {
                index1 = random.nextInt(cardCount) + 1
            } while (index1 == currentPinyinId || index1 == index0)
            if (cardLabel(loadCard(index1)) == currentCard?.pinyin) {
                while (true) {
                    index1 = random.nextInt(cardCount) + 1
                    if (index1 != currentPinyinId && index1 != index0 &&
                        currentCard?.pinyin != cardLabel(loadCard(index1))
                    ) break
                }
            }
            secondButton?.text = cardLabel(loadCard(index1))
            storeButtonLabels(1, loadCard(index1))
        }

        if (correctPos == 3) {
            storeButtonLabels(2, currentCard)
            thirdButton?.text = cardLabel(currentCard!!)
        } else {
            do {
                index2 = random.nextInt(cardCount) + 1
            } while (index2 == currentPinyinId || index2 == index0 || index2 == index1)
            if (cardLabel(loadCard(index2)) == currentCard?.pinyin) {
                while (true) {
                    index2 = random.nextInt(cardCount) + 1
                    if (index2 != currentPinyinId && index2 != index0 && index2 != index1 &&
                        currentCard?.pinyin != cardLabel(loadCard(index2))
                    ) break
                }
            }
            thirdButton?.text = cardLabel(loadCard(index2))
            storeButtonLabels(2, loadCard(index2))
        }

        if (correctPos == 4) {
            storeButtonLabels(3, currentCard)
            fourthButton?.text = cardLabel(currentCard!!)
        } else {
            do {
                index3 = random.nextInt(cardCount) + 1
            } while (index3 == currentPinyinId || index3 == index0 || index3 == index1 || index3 == index2)
            if (cardLabel(loadCard(index3)) == currentCard?.pinyin) {
                while (true) {
                    index3 = random.nextInt(cardCount) + 1
                    if (index3 != currentPinyinId && index3 != index0 && index3 != index1 && index3 != index2 &&
                        currentCard?.pinyin != cardLabel(loadCard(index3))
                    ) break
                }
            }
            fourthButton?.text = cardLabel(loadCard(index3))
            storeButtonLabels(3, loadCard(index3))
        }
    }

    /**
     * Runs 500 ms after startRound through a posted Handler callback.
     */
    private fun updateQuestionText() {
        resetQuestion()
        questionText?.text = currentCard?.hanzi
    }

    /**
     * Runs 350 ms after startRound, so the image appears before the hanzi text. questionImage!!
     * requires that initViews has already found the view.
     */
    private fun showQuestionImage() {
        showImage(
            questionImage!!,
            CardViewFactory.get
                .buildCardImage(this, resources, currentCard, true)
        )
        questionImage?.visibility = View.VISIBLE
        onImageShown()
    }

    /**
     * Both values are asserted with !!, so a null card or a null simplified or traditional field
     * throws. Inside startRound that exception is caught and reported.
     */
    private fun storeButtonLabels(index: Int, card: CharacterItem?) {
        labelTexts[index] = card?.simplified!!
        traditionalLabelTexts[index] = card?.traditional!!
    }


    /**
     * Fetches the card for an id from cardPool. assignRandomAnswers calls it again for the same id
     * instead of keeping the result.
     */
    private fun loadCard(index: Int): CharacterItem? =
        AppComponentLocator.get.fetchCard(this, index, cardPool)

    /**
     * Relabels a button only when its id is reported as touch-locked and its text differs from the
     * correct label, which is the state a wrong answer leaves behind.
     */
    private fun highlightMismatch(button: Button?, ignored: Int) {
        button?.let {
            if (isTouchLocked(it.id, false) && it.text != cardLabel(currentCard)) {
                updateButtonText(it)
            }
        }
    }

    /**
     * Reacts only to ACTION_DOWN on a button that is not locked. It returns false, so the event is
     * not consumed. The color stored in lastColors is used by the next assignRandomAnswers.
     */
    private fun onFirstButtonTouch(v: View?, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !isTouchLocked(firstButton?.id!!)) {
            // Correctness depends on text equality alone, so any button whose label equals
            // cardLabel(currentCard) counts as correct.
            if ((firstButton as Button).text.toString() == cardLabel(currentCard!!)) {
                onCorrectAnswer(firstButton, currentPinyinId, currentCard)
                lastColors!![0] = ColorIds.buttonCorrect
            } else {
                // index0 is the card id this slot shows, which differs from currentPinyinId
                // because the slot is not the correct one.
                onWrongAnswer(firstButton, currentPinyinId, index0, (firstButton as Button).text.toString())
                lastColors!![0] = ColorIds.buttonWrong
            }
        }
        return false
    }

    /**
     * Works like onFirstButtonTouch for slot 1, using index1.
     */
    private fun onSecondButtonTouch(v: View?, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !isTouchLocked(secondButton?.id!!)) {
            if ((secondButton as Button).text.toString() == cardLabel(currentCard!!)) {
                onCorrectAnswer(secondButton, currentPinyinId, currentCard)
                lastColors!![1] = ColorIds.buttonCorrect
            } else {
                onWrongAnswer(secondButton, currentPinyinId, index1, (secondButton as Button).text.toString())
                lastColors!![1] = ColorIds.buttonWrong
            }
        }
        return false
    }

    /**
     * Works like onFirstButtonTouch for slot 2, using index2.
     */
    private fun onThirdButtonTouch(v: View?, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !isTouchLocked(thirdButton?.id!!)) {
            if ((thirdButton as Button).text.toString() == cardLabel(currentCard!!)) {
                onCorrectAnswer(thirdButton, currentPinyinId, currentCard)
                lastColors!![2] = ColorIds.buttonCorrect
            } else {
                onWrongAnswer(thirdButton, currentPinyinId, index2, (thirdButton as Button).text.toString())
                lastColors!![2] = ColorIds.buttonWrong
            }
        }
        return false
    }

    /**
     * Works like onFirstButtonTouch for slot 3, using index3.
     */
    private fun onFourthButtonTouch(v: View?, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !isTouchLocked(fourthButton?.id!!)) {
            if ((fourthButton as Button).text.toString() == cardLabel(currentCard!!)) {
                onCorrectAnswer(fourthButton, currentPinyinId, currentCard!!)
                lastColors!![3] = ColorIds.buttonCorrect
            } else {
                onWrongAnswer(fourthButton, currentPinyinId, index3, (fourthButton as Button).text.toString())
                lastColors!![3] = ColorIds.buttonWrong
            }
        }
        return false
    }

    /**
     * All views are found before styling and before super.initViews runs. The text sizes are read
     * only after both, so they take whatever size those steps left.
     */
    override fun initViews() {
        questionImage = findViewById(ViewIds.questionImage)
        titleView = findViewById(ViewIds.title)
        subtitleView = findViewById(ViewIds.subTitle)
        firstButton = findViewById(ViewIds.buttonA)
        secondButton = findViewById(ViewIds.buttonB)
        thirdButton = findViewById(ViewIds.buttonC)
        fourthButton = findViewById(ViewIds.buttonD)
        scoreLabel = findViewById(ViewIds.scoreLabel)
        helpIcon = findViewById(ViewIds.helpIcon)
        footerText = findViewById(ViewIds.footer)
        progressRing = findViewById(ViewIds.donut_progress)

        // Estilos de texto según configuración
        TextViewStyler.styleViews(
            arrayOf(
                tutorialPanel,
                questionText,
                firstButton,
                secondButton,
                thirdButton,
                fourthButton,
                scoreView
            ), GameConfig.Fonts.primary()
        )

        TextViewStyler.styleView(bottomPanel, GameConfig.Fonts.secondary())
        super.initViews()
        buttonTextSize = firstButton?.textSize!!
        // Example: a 30 px button text gives a 24 px small size for relabelled answers.
        smallButtonTextSize = (firstButton?.textSize!! * 0.8).toFloat()

        // Título
        val titleText = getString(StringRes.pinyin_card_game)
        setTitle(titleText, ColorIds.pinyinCardTitle)
        setupHeader()
        setupFooter()

        showTitle(
            titleImage,
            getString(StringRes.pinyin_card_game),
            ErrorSelectionProvider.editorialLabel(this)
        )
    }

    /**
     * The five animation views are assigned before super.initAnimations, so the base method sees
     * them already set.
     */
    override fun initAnimations() {
        lottieOne = findViewById(ViewIds.lottieOne)
        lottieTwo = findViewById(ViewIds.lottieTwo)
        lottieThree = findViewById(ViewIds.lottieThree)
        lottieFour = findViewById(ViewIds.lottieFour)
        lottieFive = findViewById(ViewIds.lottieFive)
        super.initAnimations()
    }

    override fun setupTouchListeners() {
        super.setupTouchListeners()
        firstButton?.setOnTouchListener { v, e -> onFirstButtonTouch(v, e) }
        secondButton?.setOnTouchListener { v, e -> onSecondButtonTouch(v, e) }
        thirdButton?.setOnTouchListener { v, e -> onThirdButtonTouch(v, e) }
        fourthButton?.setOnTouchListener { v, e -> onFourthButtonTouch(v, e) }

        // When hasHelpButton is false, no listener is attached, and the help button is dimmed to
        // half alpha and made non-clickable.
        if (hasHelpButton) {
            helpButton?.setOnTouchListener { v, e -> onHelpTouch(v, e) }
        } else {
            helpButton?.alpha = 0.5f
            helpButton?.isClickable = false
        }
    }

    /**
     * Fields set before super.configureGame are visible to it. The four set afterwards override
     * any value super assigned to them.
     */
    override fun configureGame() {
        roundScore = 14
        gameId = 14
        timeLimit = 40
        timePlayedKey = "TIME_PLAYED_PINYIN_CARD"
        segmentKey = "SEGMENT_GAME_PINYIN_CARD_TIME"
        maxErrors = 3
        super.configureGame()

        hintsEnabled = true
        showRemainingTime = false
        autoNextRound = false
        tutorialCountdownDuration = 10
    }

    override fun startRound(currentLevel: String?, id: Int?) {
        super.startRound(currentLevel, id)
        // If the round is still marked running after super, nothing else happens. The flag is
        // cleared at the end of the try block.
        if (isRoundRunning) return

        try {
            tutorialPanel?.visibility = View.INVISIBLE
            questionText?.visibility = View.INVISIBLE
            questionImage?.visibility = View.INVISIBLE
            bottomPanel?.visibility = View.GONE


            logGameStart("Pinyin_Card")
            startScreen("Pinyin_Card")
            // Any exception from here to the end of the block skips the remaining steps, including
            // the reset of isRoundRunning, and is only reported as an analytics error.
            beginRound(currentLevel, id, roundConfig())

            // cargar carta base para la ronda y pintar pregunta
            currentCard = AppComponentLocator.get
                .fetchCard(this, currentPinyinId, cardPool)


            // Both callbacks run on the main looper after assignRandomAnswers has already replaced
            // currentCard.
            Handler(Looper.getMainLooper()).postDelayed({ updateQuestionText() }, 500)
            Handler(Looper.getMainLooper()).postDelayed({ showQuestionImage() }, 350)


            resetTimer()
            clearAnswers()
            // Score restarts at 0 each round. Wrong answers and help each subtract 1, so two wrong
            // answers give -2 before any points are added.
            score = 0
            inputEnabled = true

            GameScoreManager.get.initScore(scoreView)
            assignRandomAnswers()

            // The round is recorded only when the tutorial has not been shown.
            if (!isTutorialShown) {
                recordRound(currentCard,
                    null,
                    14,
                    selectedLevel(),
                    wrongCount()
                )
            }

            isRoundRunning = false

        } catch (_: Exception) {
            AnalyticsTracker.get.trackError(this, "ANALYTICS_ERROR_JUEGO_PINYIN_CARD")
        }
    }

    /**
     * currentCard is assigned before super, so super and awardPointsAsync both see the answered
     * card.
     */
    override fun onCorrectAnswer(button: View?, pinyinId: Int, card: CharacterItem?) {
        currentCard = card
        super.onCorrectAnswer(button, pinyinId, card)

        // inicio de la respuesta correcta
        onAnswerStart()

        // pintar botón y desactivar otros
        setButtonColor(button, ColorIds.buttonCorrect, ColorIds.buttonBase)
        (button as Button).setTextColor(correctTextColor)
        markAnswered(button)
        // All four buttons are made non-clickable and their ids registered, so no further answer
        // can be given this round.
        firstButton?.isClickable = false
        secondButton?.isClickable = false
        thirdButton?.isClickable = false
        fourthButton?.isClickable = false

        // bloqueo de input
        registerButtonId(firstButton!!.id)
        registerButtonId(secondButton!!.id)
        registerButtonId(thirdButton!!.id)
        registerButtonId(fourthButton!!.id)

        // efectos y panel
        GameEffectsManager.get.triggerFeedbackEffects(this, 0)
        questionText?.visibility = View.VISIBLE
        tutorialPanel?.visibility = View.VISIBLE

        // The worker thread is started before finishRound, so its UI-thread score update may land
        // after the round has finished.
        awardPointsAsync()

        finishRound()
    }

    /**
     * Relabels the wrong button with its own card, disables it, subtracts one point and records
     * the miss against currentCard's id. When wrongCount reaches maxWrongs, the result panel is
     * shown.
     */
    override fun onWrongAnswer(
        button: View?,
        correctId: Int,
        currentId: Int,
        wrongAnswerData: String
    ) {
        super.onWrongAnswer(button, correctId, currentId, wrongAnswerData)

        updateButtonText(button)
        button?.isClickable = false

        score -= 1
        GameScoreManager.get.updateScore(this, scoreView, score, false)

        setButtonColor(button, ColorIds.buttonWrong, ColorIds.buttonBase)
        (button as Button).setTextColor(correctTextColor)

        GameEffectsManager.get.triggerFeedbackEffects(this, 1)

        // contadores y storage
        AppComponentLocator.get
            .incrementCounter(this, "CONTADOR_FALLOS_PINYIN_CARD")
        AppComponentLocator.get
            .markWrong(this, 14, currentCard!!.id)

        AnalyticsTracker.get.track(this, "RESPONSE_PINYIN_CARD_WRONG")

        if (wrongCount() >= maxWrongs()) showResultPanel(button)
    }

    /**
     * Maps the button id to its slot id, and any id that does not match the first three buttons
     * falls through to index3. The label becomes the display text, a newline and the label in
     * parentheses, shown at the small size. restoreState looks for that newline.
     */
    override fun updateButtonText(button: View?) {
        val index = when (button?.id) {
            firstButton?.id -> index0
            secondButton?.id -> index1
            thirdButton?.id -> index2
            else -> index3
        }
        val card = loadCard(index)
        val b = button as Button
        b.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallButtonTextSize)
        b.text = cardDisplayText(card) + "\n(" + cardLabel(card) + ")"

    }

    /**
     * Shows the question and tutorial panel together with the result, so the answer stays visible
     * next to it.
     */
    override fun showResultPanel(button: View?) {
        super.showResultPanel(button)
        questionText?.visibility = View.VISIBLE
        tutorialPanel?.visibility = View.VISIBLE
    }

    override fun showTutorial() {
        super.showTutorial()
        val storage = AppComponentLocator.get
        // The dialog appears only while storage reports this tutorial as pending. Its text is
        // built from the play-time key and the correct and wrong counters.
        if (storage.isTutorialPending(this, "TUTORIAL_PINYIN_CARD")) {
            showTutorialDialog(
                0, "", ColorIds.pinyinCardTutorial, "",
                storage.buildTutorialText(
                    this,
                    "TIME_PLAYED_PINYIN_CARD",
                    "CONTADOR_ACIERTOS_PINYIN_CARD",
                    "CONTADOR_FALLOS_PINYIN_CARD"
                ),
                3500, 500
            )
        }
    }

    override fun refreshButtons() {
        super.refreshButtons()

        // Relabelling after the reset restores the long form on buttons that were already answered
        // wrong.
        resetQuestion()
        // re-aplica la etiqueta reducida en los botones bloqueados
        highlightMismatch(firstButton, 0)
        highlightMismatch(secondButton, 1)
        highlightMismatch(thirdButton, 2)
        highlightMismatch(fourthButton, 3)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The presenter, screen name and layout are set before super.onCreate, so base creation
        // uses them. transitionDuration is set only after it returns.
        setLayoutMode(3)

        presenter = PinyinCardPresenter(this)
        screenName = PinyinCardGameView::class.java.simpleName
        initPresenter()

        setContentView(LayoutIds.activity_game_pinyin_card)
        super.onCreate(savedInstanceState)
        transitionDuration = 150
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Both arrays are stored as Serializable under the keys that restoreState casts back to
        // Array<String>.
        outState.putSerializable("textoBotones", labelTexts)
        outState.putSerializable("textoBotonesTraditional", traditionalLabelTexts)
    }

    override fun restoreState(savedInstanceState: Bundle) {
        super.restoreState(savedInstanceState)
        labelTexts = savedInstanceState.getSerializable("textoBotones") as Array<String>
        traditionalLabelTexts = savedInstanceState.getSerializable("textoBotonesTraditional") as Array<String>

        // Sizes are recomputed from the restored first button. Buttons whose text holds a newline
        // were relabelled by updateButtonText, so they get the small size back.
        buttonTextSize = firstButton?.textSize!!
        smallButtonTextSize = (firstButton?.textSize!! * 0.8).toFloat()

        if (firstButton?.text.toString().contains("\n")) firstButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallButtonTextSize)
        if (secondButton?.text.toString().contains("\n")) secondButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallButtonTextSize)
        if (thirdButton?.text.toString().contains("\n")) thirdButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallButtonTextSize)
        if (fourthButton?.text.toString().contains("\n")) fourthButton?.setTextSize(TypedValue.COMPLEX_UNIT_PX,smallButtonTextSize)



        // The question is redrawn at once here, without the startRound delays and without calling
        // onImageShown.
        resetQuestion()
        questionText?.text = currentCard?.hanzi
        showImage(
            questionImage!!,
            CardViewFactory.get.buildCardImage(this, resources,
                currentCard, true))
        questionImage?.visibility = View.VISIBLE
    }

    /**
     * Every ACTION_DOWN returns true and is consumed, even when help is not given. Help applies
     * only during an active round on an unlocked button. It costs one point, shows the tutorial
     * panel and disables the help button.
     */
    private fun onHelpTouch(v: View, e: MotionEvent): Boolean {
        if (e.action == MotionEvent.ACTION_DOWN) {
            if (isRoundActive && !isTouchLocked(v.id)) {
                AnimationHelper.animate(
                    helpButton,
                    accentColor,
                    accentColor
                )

                Analytics.logHelpUsed(this)
                tutorialPanel?.visibility = View.VISIBLE
                helpButton?.isClickable = false
                helpButton?.alpha = 0.8f

                score -= 1
                GameScoreManager.get.updateScore(this, scoreView, score, false)

                AnalyticsTracker.get.trackHelp(this)
            }
            return true
        }
        return false
    }

    /**
     * This runs off the main thread. score is changed and shown only through runOnUiThread.
     */
    fun awardPointsAsync() {
        // Captures the answered card. The UI block adds the points only while currentCard is still
        // this same object, so a new round's score is not raised by an old answer.
        val roundCard = currentCard
        Thread {
            val appStorage = AppComponentLocator.get
            appStorage.incrementCounter(this, "CONTADOR_ACIERTOS_PINYIN_CARD")
            if (isCorrectRound())
                appStorage.awardPoints(this, 14, currentPinyinId)
            AnalyticsTracker.get.track(this, "RESPONSE_PINYIN_CARD_OK")

            // primera vez acertada: 5 puntos; repetida: 1 punto
            val points: Int
            // Example: the first correct answer for an id earns 5 points and records the award,
            // and any later correct answer for that id earns 1. addPoints runs in both cases,
            // whatever the card check does later.
            if (!appStorage.hasAwarded(this, "Pinyin_Card", currentPinyinId)) {
                markCorrect(currentPinyinId)
                points = 5
                appStorage.recordAward(this, "Pinyin_Card", currentPinyinId)
                addPoints(5)
            }
            else {
                points = 1
                addPoints(1)
            }
            runOnUiThread {
                if (currentCard === roundCard) score += points
                GameScoreManager.get.updateScore(
                    this,
                    scoreView, score, true
                )
                logAchievement("logroPinyinCard", "Pinyin_Card", GameConfig.achievementData())
            }
        }.start()
    }
}
