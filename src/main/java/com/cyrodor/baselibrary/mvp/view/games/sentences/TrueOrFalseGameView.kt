/*
 * Runs a true-or-false round: a stored sentence is shown either as it is or with one of its four
 * parts swapped for a wrong word, and the player taps true or false. loadNextQuestion loads the
 * phrase and flips a coin into isTrueResponse, and showQuestion builds the shown text from that
 * flag. The touch listeners pass each tap to markAnswer, which compares it with the flag and calls
 * onCorrectAnswer or onWrongAnswer. Both answer paths reveal the answer views and call
 * showAnswerFeedback to show the corrected sentence. isTrueResponse and the second sentence view's
 * visibility go into the saved-state bundle, and restoreGameState redraws from them.
 */
package com.cyrodor.baselibrary.mvp.view.games.sentences

import base.BaseGameActivity
import managers.AnalyticsTracker
import managers.ErrorSelectionProvider
import managers.GameEffectsManager
import managers.GameScoreManager
import managers.InterstitialAdManager
import helpers.SentenceFormatter
import managers.TextRenderer
import textprocessing.TextProcessor
import model.CharacterItem
import model.Phrase
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import text.HtmlFormatter
import styling.TextViewStyler
import display.renderOptions
import res.ColorIds
import resources.LayoutIds
import res.StringRes
import res.ViewIds
import config.GameConfig
import data.AppComponentLocator
import presenter.GamePresenter
import kotlin.random.Random

/**
 * Extends the shared game activity: it adds the random true/false choice, sentence building and
 * answer feedback, and sets game id 17 for stats, counters and saved answers.
 */
open class TrueOrFalseGameView : BaseGameActivity() {
    /**
     * Second sentence view, used for the corrected sentence after an answer; it is hidden and
     * cleared on each new question.
     */
    private var characterBText: TextView? = null
    /**
     * True when the shown sentence is the stored one, false when a part was swapped for the wrong
     * word. It is redrawn at random for each question and read by showQuestion, markAnswer and
     * showAnswerFeedback.
     */
    private var isTrueResponse: Boolean = false




    /**
     * isSelected is the player's claim (the true button passes true) and position indexes
     * lastColors (0 is the true button, 1 the false button). For example, a false sentence
     * answered with true sets lastColors[0] to the wrong colour and lastColors[1] to the correct
     * one, and loadNextQuestion later uses these to repaint the buttons.
     */
    private fun markAnswer(button: Button?, isSelected: Boolean, position: Int) {


            // The answer is wrong when "false" is picked for a true sentence or "true" for a false one.
            if ((isTrueResponse && !isSelected) || ((!isTrueResponse && isSelected)) ){
                // The question id goes in as the second argument, -1 as the third, and the shown
                // sentence text as the wrong-answer data.
                onWrongAnswer(button, questionId(), -1, findQuestionView()?.text.toString())
                lastColors!![position] = ColorIds.answerWrong
                // Mark the other button as the correct one.
                if (button?.id == trueButton()?.id){
                    lastColors!![1] = ColorIds.answerCorrect
                }else{
                    lastColors!![0] = ColorIds.answerCorrect
                }

            }else{
                onCorrectAnswer(button, questionId(), null)
                lastColors!![position] = ColorIds.answerCorrect
            }


    }

    // Builds the sentence with the wrong word put in place of the part at the phrase's wrong-word position.
    private fun buildQuestionText(phrase: Phrase?): String {
        // Positions 1 to 3 replace that part; any other value, null included, replaces the fourth.
        // With position 2 the result is first part + wrong word + third + fourth. English mode
        // uses the English getters, and a null phrase or any null part makes the !! throw.
        val mezclarIngles = if (isEnglishMode()){
            when(phrase?.wrongWordPosition()){
                1->phrase.englishWrongWord()!!+phrase.englishSecondPart()!!+phrase.englishThirdPart()!!+phrase.englishFourthPart()!!
                2->phrase.englishFirstPart()!!+phrase.englishWrongWord()!!+phrase.englishThirdPart()!!+phrase.englishFourthPart()!!
                3->phrase.englishFirstPart()!!+phrase.englishSecondPart()!!+phrase.englishWrongWord()!!+phrase.englishFourthPart()!!
                else-> phrase?.englishFirstPart()!!+phrase.englishSecondPart()!!+phrase.englishThirdPart()!!+phrase.englishWrongWord()!!
            }
        }else{
            when(phrase?.wrongWordPosition()){
                1->phrase.wrongWord()!!+phrase.secondPart()!!+phrase.thirdPart()!!+phrase.fourthPart()!!
                2->phrase.firstPart()!!+phrase.wrongWord()!!+phrase.thirdPart()!!+phrase.fourthPart()!!
                3->phrase.firstPart()!!+phrase.secondPart()!!+phrase.wrongWord()!!+phrase.fourthPart()!!
                else-> phrase?.firstPart()!!+phrase.secondPart()!!+phrase.thirdPart()!!+phrase.wrongWord()!!
            }
        }
        return mezclarIngles
    }

    private fun showAnswerFeedback() {
        // Only for a false sentence: the question is dimmed to 0.25 and the second view is shown,
        // so the player sees the swapped sentence and the correction.
        if (!isTrueResponse){
            findQuestionView()?.alpha = 0.25f
            characterBText?.alpha = 1f
            characterBText?.visibility = View.VISIBLE
            // The let runs only when the native wrong word is non-null, even in English mode,
            // where the English wrong word is the one highlighted.
            currentPhrase()?.wrongWord()?.let {
                val palabraParaCorregir = if (isEnglishMode()){
                    currentPhrase()?.englishWrongWord()!!
                }else it
                findQuestionView()?.let { it1 ->
                    it1.text = HtmlFormatter.fromHtml(TextProcessor.getInstance().highlightWord(findQuestionView()?.text.toString(), palabraParaCorregir, true, getString(StringRes.rojo_wrong)))
                }
            }
        }

        // With pronunciation on, a true sentence gets its pronunciation aligned under the question
        // view itself, since that view already holds the right sentence; a false one gets it in
        // the second view.
        if (isPronunciationEnabled()){
            (if (isTrueResponse) findQuestionView() else characterBText)?.let { tvToUse->
                tvToUse.text = HtmlFormatter.fromHtml(SentenceFormatter.format(sentenceText(currentPhrase()),  TextProcessor.getInstance().alignWith(TextProcessor.getInstance().clean(sentenceText(currentPhrase())), TextProcessor.getInstance().joinTokens(TextProcessor.getInstance().tokenize(TextProcessor.getInstance().clean(currentPhrase()?.pronunciation())))))!!)

            }

        }else {
            characterBText?.setTextColor(defaultTextColor())
            characterBText?.text = sentenceText(currentPhrase())
        }
        // Whichever branch ran, the four native parts are joined and passed with the second view
        // to TextRenderer.
        var toShow ="${currentPhrase()?.firstPart()}${currentPhrase()?.secondPart()}${currentPhrase()?.thirdPart()}${currentPhrase()?.fourthPart()}"
        TextRenderer.getInstance().render(toShow, characterBText, renderOptions(this))
    }

    override fun initGameOptions() {
        setOptionEnabled(true)
    }

    override fun prepareGameStart() {
        // Start mode 2 is set before the base preparation runs.
        setStartMode(2)
        super.prepareGameStart()
    }


    override fun onHelpSelected(){
        super.onHelpSelected()
        // The game is paused before the tutorial is shown.
        pauseGame()
        showTutorial()
    }

    /**
     * The counters, storage and analytics run off the UI thread. The points, the score display
     * and the achievement check are posted back with runOnUiThread.
     */
    fun saveStatsAsync(){
        object: Thread(){
            override fun run() {
                AppComponentLocator.getInstance().incrementCounter(this@TrueOrFalseGameView, "CONTADOR_ACIERTOS_TRUE_OR_FALSE")

                // The answer is saved under game id 17 only when canAwardBonus allows it.
                if (canAwardBonus()){
                    AppComponentLocator.getInstance().saveCorrectAnswer(this@TrueOrFalseGameView, 17, questionId())
                }

                AnalyticsTracker.getInstance().logEvent(this@TrueOrFalseGameView, "RESPONSE_TRUE_OR_FALSE_OK")

                // The first correct answer to a question earns 10 points and records it as
                // completed; later correct answers earn 1, so 20 points become 30 the first time
                // and 21 after that.
                if (!AppComponentLocator.getInstance().isQuestionCompleted(this@TrueOrFalseGameView, "True_Or_False", questionId())){
                    onQuestionCompleted(questionId())
                    runOnUiThread { setPoints(points()+10) }
                    AppComponentLocator.getInstance().saveCompletedQuestion(this@TrueOrFalseGameView, "True_Or_False", questionId())
                    showEarnedPoints(10)
                }else{
                    runOnUiThread { setPoints(points()+1) }
                    showEarnedPoints(1)
                }
                // runOnUiThread from this thread queues blocks in order, so the score display runs
                // after the setPoints block above.
                runOnUiThread {
                    GameScoreManager.getInstance().showScore(this@TrueOrFalseGameView, scoreView(), points(), true)

                    checkAchievement("logroTrueOrFalse", "True_Or_False", GameConfig.achievementThreshold())
                }
            }
        }.start()
    }

    override fun showQuestion() {
        // The flag picks between the stored sentence and the one with the wrong word built in.
        val questionText: String = (if (isTrueResponse) sentenceText(currentPhrase()) else buildQuestionText(currentPhrase()))
        findQuestionView()?.setTextColor(defaultTextColor())
        findQuestionView()?.text = questionText
        var toShow ="${currentPhrase()?.firstPart()}${currentPhrase()?.secondPart()}${currentPhrase()?.thirdPart()}${currentPhrase()?.fourthPart()}"
        // The joined native parts are handed to TextRenderer for the question view after its plain
        // text is set.
        TextRenderer.getInstance().render(toShow, findQuestionView(), renderOptions(this))
    }

    override fun onContentRequested(check:Boolean){
        // Shows an interstitial keyed by the current phrase's content key.
        InterstitialAdManager.getInstance().show(this, currentPhrase()?.contentKey())
    }

    override fun restoreGameState(bundle: Bundle) {
        super.restoreGameState(bundle)
        // Read before showQuestion, which picks the sentence text from this flag.
        isTrueResponse = bundle.getSerializable("isTrueResponse") as Boolean
        // getInt gives 0 for a missing key, which equals View.VISIBLE.
        characterBText?.visibility= bundle.getInt("caracterBVisibility")
        findAnswerView1()?.let {
            it.text = phraseLabel(currentPhrase()!!)
        }
        findAnswerView2()?.let {
            it.text = currentPhrase()?.meaning()
        }
        // Cleared so the second view holds nothing stale; showAnswerFeedback refills it below for
        // answer states 1 and 2.
        characterBText?.text = ""

        showQuestion()
        findQuestionView()?.visibility = View.VISIBLE
        if (answerState() == 2 || answerState() == 1) {
            showAnswerFeedback()
        }
    }

    override fun initAnimations() {

        // The five animation views are registered before the base initialisation runs.
        setCorrectAnimation(findViewById(ViewIds.correctAnimation))
        setWrongAnimation(findViewById(ViewIds.wrongAnimation))
        setLevelUpAnimation(findViewById(ViewIds.levelUpAnimation))
        setTrophyAnimation(findViewById(ViewIds.trophyAnimation))
        setConfettiAnimation(findViewById(ViewIds.confettiAnimation))

        super.initAnimations()
    }

    override fun loadNextQuestion(textToSpeak: String?, youtubeLink: Int?) {
        super.loadNextQuestion(textToSpeak, youtubeLink)
        // Nothing is set up once the game is over.
        if (isGameOver()){
            return
        }
        try {

            // The question views stay invisible until the delayed block below fills and shows
            // them.
            overlayTextView()?.visibility = View.GONE

            findAnswerView2()?.visibility = View.INVISIBLE
            findAnswerView1()?.visibility = View.INVISIBLE
            findQuestionView()?.visibility = View.INVISIBLE
            characterBText?.visibility = View.INVISIBLE
            registerGame("True_Or_False")
            logGameRound("True_Or_False", roundCount())
            startRound(textToSpeak, youtubeLink, roundCount())

            setCurrentPhrase(AppComponentLocator.getInstance().loadPhrase(this, questionId(), isEnglishMode()))

            // About half of the questions show the true sentence.
            isTrueResponse = Random.nextBoolean()
            // After 500 ms the answer views and question are filled; the block reads the current
            // phrase and flag when it runs, not when it is posted.
            Handler(Looper.getMainLooper()).postDelayed({
                findAnswerView1()?.let {
                    it.text = phraseLabel(currentPhrase()!!)
                }
                findAnswerView2()?.let {
                    it.text = currentPhrase()?.meaning()
                }
                characterBText?.text = ""
                showQuestion()
                findQuestionView()?.alpha = 1.0f
                findQuestionView()?.visibility = View.VISIBLE
                onQuestionShown()
            }, 500)

            //Refresca los botones.
            setButtonColors(trueButton(), ColorIds.buttonDefault, lastColors!![0])
            // The second colour comes from lastColors as markAnswer left it for the last answer.
            setButtonColors(falseButton(), ColorIds.buttonDefault, lastColors!![1])


            // Habilitar la fila de botones.
            enableButtons()
            trueButton()?.setTextColor(defaultTextColor())
            falseButton()?.setTextColor(defaultTextColor())

            // Habilitar el botón e asignar un puntaje de 0 al iniciar el juego
            trueButton()?.isClickable = true
            falseButton()?.isClickable = true
            trueButton()?.alpha= 1f
            falseButton()?.alpha= 1f

            setPoints(0)
            setGameRunning(true)

            GameScoreManager.getInstance().resetScore(scoreView())

            // The tutorial comes 500 ms later and pauses the game first unless it is already
            // paused.
            if (shouldShowTutorial("TUTORIAL_TRUE_OR_FALSE")){
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!isGamePaused()) {
                        pauseGame()
                    }
                    showTutorial()
                }, 500)
            }

            setOverlayVisible(false)

        } catch (e: Exception) {
            // Any failure during set-up is printed and logged as an analytics error; steps after
            // the throwing one are skipped.
            e.printStackTrace()
            AnalyticsTracker.getInstance().logError(this, "ANALYTICS_ERROR_JUEGO_TRUE_OR_FALSE")
        }
    }

    override fun initViews() {
        // Se Inicializan las variables que se usaran.
        setMainLayout(findViewById(ViewIds.mainLayout))
        setAnswerView1(findViewById(ViewIds.answerText1))
        setAnswerView2(findViewById(ViewIds.answerText2))
        setQuestionView(findViewById(ViewIds.characterA))
        this.characterBText = findViewById(ViewIds.characterB)
        setScoreView(findViewById(ViewIds.scoreText))
        setCountdownProgress(findViewById(ViewIds.countdownProgress))
        setOverlayTextView(findViewById(ViewIds.overlayText))
        setTrueButton(findViewById(ViewIds.trueButton))
        setFalseButton(findViewById(ViewIds.falseButton))
        // Six views get the regular font; the overlay then gets bold, which replaces the regular
        // one set just before.
        arrayOf<TextView?>(findAnswerView1(), findAnswerView2(), trueButton(), falseButton(), scoreView(), overlayTextView()).let { toSet->
            GameConfig.Fonts.let { styler->
                TextViewStyler.applyFonts(toSet, styler.regular())
                TextViewStyler.applyFont(overlayTextView(), styler.bold())
            }
        }

        // The views are registered before the base initialisation runs.
        super.initViews()

        setGameTitle(getString(StringRes.doesItMatch), ColorIds.trueOrFalseTitle)

        setupToolbar()

        setupMenu()

        setupHelp(helpIcon(), getString(StringRes.doesItMatch), ErrorSelectionProvider.select(this))
    }



    override fun onCorrectAnswer(toHide: View?, wordId: Int, aWord: CharacterItem?) {
        super.onCorrectAnswer(toHide, wordId, aWord)
        playCorrectSound()
        setButtonColors(toHide, ColorIds.answerCorrect, ColorIds.buttonDefault)
        (toHide as Button).setTextColor(answeredTextColor())
        // Both buttons stop taking clicks and are marked answered, so isAnswerBlocked in the touch
        // listeners rejects further taps.
        trueButton()?.isClickable = false
        falseButton()?.isClickable = false
        markButtonAnswered(trueButton()!!.id)
        markButtonAnswered(falseButton()!!.id)
        GameEffectsManager.getInstance().play(this, 0)
        findAnswerView1()?.visibility = View.VISIBLE
        findAnswerView2()?.visibility = View.VISIBLE
        showAnswerFeedback()
        // Stats and points are saved on a background thread before onAnswerFinished is called.
        saveStatsAsync()
        onAnswerFinished()

    }
    override fun initListeners() {
        super.initListeners()

        // The answer is taken on ACTION_DOWN; returning false leaves the event unconsumed so the
        // button's normal touch handling still runs.
        trueButton()?.setOnTouchListener { v, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                if (!isAnswerBlocked(v.id)) {
                    markAnswer(trueButton(), true, 0)
                }
            }
            false
        }
        falseButton()?.setOnTouchListener { v, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                if (!isAnswerBlocked(v.id)) {
                    markAnswer(falseButton(), false, 1)
                }
            }
            false
        }

        findQuestionView()?.setOnClickListener {
            // Tapping either sentence view speaks the text it currently shows.
            speak(findQuestionView()?.text.toString())
        }

        characterBText?.setOnClickListener {
            speak(characterBText?.text.toString())
        }
    }

    override fun onWrongAnswer(button: View?, backGroundresId: Int, textColor: Int, wrongAnswerData: String) {
        super.onWrongAnswer(button, backGroundresId, textColor, wrongAnswerData)
        playWrongSound()
        highlightWrongAnswer(button)
        findAnswerView1()?.visibility = View.VISIBLE
        findAnswerView2()?.visibility = View.VISIBLE
        showAnswerFeedback()
        // A wrong answer costs 5 points (12 become 7) with no lower bound here, and the score
        // display is updated straight away.
        setPoints(points() - 5)
        GameScoreManager.getInstance().showScore(this, scoreView(), points(), false)
        setButtonColors(button, ColorIds.answerWrong, ColorIds.buttonDefault)
        (button as Button).setTextColor(answeredTextColor())
        GameEffectsManager.getInstance().play(this, 1)
        // Unlike the correct path, counters, the saved wrong answer and analytics run here on the
        // calling thread.
        AppComponentLocator.getInstance().incrementCounter(this, "CONTADOR_FALLOS_TRUE_OR_FALSE")
        AppComponentLocator.getInstance().saveWrongAnswer(this, 17, currentPhrase()?.phraseId()!!)
        AnalyticsTracker.getInstance().logEvent(this, "RESPONSE_TRUE_OR_FALSE_WRONG")
        onAnswerFinished()
    }
    override fun configureGame() {
        // Id, duration and keys are set before the base configuration; hints, timer and the count
        // of 10 questions per round are set after it.
        setGameId(17)
        setRoundDuration(30)
        setTimePlayedKey("TIME_PLAYED_TRUE_OR_FALSE")
        setSegmentKey("SEGMENT_GAME_TRUE_OR_FALSE")
        super.configureGame()
        setHintsEnabled(false)
        setUsesTimer(true)
        setQuestionsPerRound(10)
    }

    override fun refreshTexts(){
        super.refreshTexts()
        // showQuestion resets the question text, so the feedback is drawn again on top for answer
        // states 1 and 2.
        showQuestion()
        if (answerState() == 2 || answerState() == 1) {
            showAnswerFeedback()
        }
    }

    override fun onInstructionsDismissed() {
        super.onInstructionsDismissed()
        // Closing the instructions leads straight into the tutorial.
        showTutorial()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Layout type, presenter, screen name, theme and content view are all set before
        // super.onCreate; the start delay of 250 is set after it.
        setGameLayoutType(1)
        setPresenter(GamePresenter(this))
        setScreenName(TrueOrFalseGameView::class.java.simpleName)
        applyTheme()
        setContentView(LayoutIds.activityTrueOrFalse)
        super.onCreate(savedInstanceState)
        setStartDelay(250)

    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Save the user's current game state
        super.onSaveInstanceState(outState)

        // These keys must match those read in restoreGameState; the visibility is stored only when
        // the view exists.
        outState.putSerializable("isTrueResponse", isTrueResponse)
        characterBText?.let { tv->
            outState.putInt("caracterBVisibility", tv.visibility)
        }
    }
}
