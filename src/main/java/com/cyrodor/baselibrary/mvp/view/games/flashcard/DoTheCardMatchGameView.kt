package com.cyrodor.baselibrary.mvp.view.games.flashcard

import base.BaseGameActivity
import managers.AnalyticsTracker
import helpers.Analytics
import helpers.AnimationHelper
import managers.CardViewFactory
import managers.GameEffectsManager
import managers.GameScoreManager
import managers.InterstitialAdManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import res.ColorIds
import resources.LayoutIds
import res.StringRes
import res.ViewIds
import config.GameConfig
import data.AppComponentLocator
import styling.TextViewStyler
import model.CharacterItem
import presenter.GamePresenter
import kotlin.random.Random

/**
 * Actividad del minijuego "Do The Card Match".
 *
 * El usuario recibe un personaje y debe indicar si coincide con la tarjeta.
 */
open class DoTheCardMatchGameView : BaseGameActivity() {

    // Imagen del personaje mostrado al jugador.
    private var imageView: ImageView? = null
    // Personaje falso (sólo se usa cuando la respuesta esperada es "falso").
    private var characterFalse: CharacterItem? = null
    // Indica si el siguiente personaje presentado debe coincidir con la tarjeta.
    private var isTrueResponse: Boolean = false

    companion object {
        // Claves para mantener el estado entre rotaciones.
        private const val SAVED_STATE_CHINESE_CHARACTER_FALSE = "chineseCharacterFalse"
        private const val SAVED_STATE_IS_TRUE_RESPONSE = "isTrueResponse"
    }

    // Actualiza el rótulo con el texto del carácter actual.
    private fun updateScoreText() {
        refreshCurrentCharacter()
        characterTextView()?.text = characterText(currentCharacter())
    }

    // Muestra el tutorial desde un Handler.
    private fun openBackAndEmailOptions() {
        showTutorial()
    }

    // Muestra el carácter actual o uno distinto según si la respuesta esperada es "verdadero".
    private fun delayRespondies() {
        // isTrueResponse decides which drawable is shown: the current character, or a random
        // different one.
        if (isTrueResponse) {
            setCharacterImage(imageView!!, CardViewFactory.getInstance().createCharacterDrawable(this, resources, currentCharacter(), true))
            // Cleared so a true round never carries a stale false character.
            characterFalse = null

        } else {
            // Draws again until the id differs from the current character's id, so a "false" round
            // never shows the matching card.
            do {
                characterFalse = AppComponentLocator.getInstance().randomCharacter(this, currentLevel())
            } while (characterFalse?.characterId() == currentCharacter()?.characterId())
            setCharacterImage(imageView!!, CardViewFactory.getInstance().createCharacterDrawable(this, resources, characterFalse, true))
        }
        if (imageView != null) imageView!!.setVisibility(View.VISIBLE)
        onCharacterShown()
    }

    // Resalta la burbuja activa (verde/rojo) según si la respuesta del usuario fue correcta.
    private fun highlighTarjeta(button: Button?, againTime: Boolean, responsePosition: Int) {
        // The player is right when the button's value matches isTrueResponse. For example, with
        // isTrueResponse false, tapping the false button (againTime false) counts as correct.
        if (isTrueResponse && againTime || !isTrueResponse && !againTime) {
            onCorrectAnswer(button, gameMode(), currentCharacter())
            // Only the tapped slot is recolored on a hit, so the other slot keeps its color from
            // the previous round.
            lastColors!![responsePosition] = ColorIds.correctAnswer
        } else {
            handleWrongAnswer(button, gameMode(), -1)
            // lastColors slot 0 belongs to the true button and slot 1 to the false button. On a
            // miss, the tapped slot becomes wrongAnswer and the other becomes correctAnswer.
            // startRound applies these colors to the next round.
            if (button?.id == trueButton()?.id) {
                lastColors!![0] = ColorIds.wrongAnswer
                lastColors!![1] = ColorIds.correctAnswer
            } else {
                lastColors!![0] = ColorIds.correctAnswer
                lastColors!![1] = ColorIds.wrongAnswer
            }
        }
    }


    // Registra el toque en la opción "verdadero".
    private fun onFirstButtonTouch(v: View, event: MotionEvent): Boolean {
        // Answers register on ACTION_DOWN, not on release. isAlreadyAnswered keeps a second tap
        // from scoring once onCorrectAnswer has marked both buttons.
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !isAlreadyAnswered(v.id)) {
            highlighTarjeta(trueButton(), true, 0)
        }
        // Returning false leaves the event unconsumed, so the button's normal press handling still
        // runs.
        return false
    }

    // Registra el toque en la opción "false" (UX análoga a la primera opción).
    private fun onSecondButtonTouch(v: View, event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN && !isAlreadyAnswered(v.id)) {
            highlighTarjeta(falseButton(), false, 1)
        }
        return false
    }

    // Salta la ronda: anima el botón, resta un punto y registra el evento.
    private fun onClickNext(v: View, event: MotionEvent): Boolean {

        // Every ACTION_DOWN is consumed, even when the round is inactive or already answered.
        // Other actions pass through.
        if (event.action == MotionEvent.ACTION_DOWN) {
            if (isRoundActive()) {
                if (!isAlreadyAnswered(v.id)) {
                    AnimationHelper.pulse(
                        skipButton(),
                        pulseScale(),
                        pulseScale()
                    )
                    Analytics.registerSkip(this)
                    // A skip reveals the answer text, so the player still learns the result.
                    this.answerTextView()?.setVisibility(View.VISIBLE)
                    // After a skip, the button is dimmed to 0.8 and stops being clickable for the
                    // rest of the round.
                    skipButton()?.isClickable = false
                    skipButton()?.alpha = 0.8f
                    // A skip costs one point, the same as a wrong answer.
                    setRoundScore(roundScore() - 1)
                    GameScoreManager.getInstance().updateScore(
                        this,
                        roundScoreView(),
                        roundScore(),
                        false
                    )
                    AnalyticsTracker.getInstance().logSkip(this)
                }
            }
            return true
        }
        return false
    }

    // Oculta la imagen durante 350 ms cuando se mostraba un carácter falso.
    private fun actualizeDoTheCardMatchImage() {
        // Only a false round needs this. The wrong image is hidden and then replaced by the real
        // character after 350 ms, so the player sees the right card after answering.
        if (!isTrueResponse) {
            imageView?.setVisibility(View.INVISIBLE)
            Handler(Looper.getMainLooper()).postDelayed({
                showInmageAgain()
            }, 350)
        }
    }

    // Vuelve a mostrar la imagen del carácter actual.
    private fun showInmageAgain() {
        setCharacterImage(imageView!!, CardViewFactory.getInstance().createCharacterDrawable(this, resources, currentCharacter(), true))
        if (imageView != null) imageView!!.setVisibility(View.VISIBLE)
    }

    override fun onGameResumed() {
        super.onGameResumed()
        openBackAndEmailOptions()
    }

    // Delega en InterstitialAdManager con el texto del carácter actual.
    override fun showInterstitial(closedVideo: Boolean) {
        InterstitialAdManager.getInstance().show(this, currentCharacter()?.text())
    }

    // Restaura el estado guardado y vuelve a mostrar el carácter.
    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)
        characterFalse = bundle.getSerializable(SAVED_STATE_CHINESE_CHARACTER_FALSE) as CharacterItem?
        isTrueResponse = bundle.getSerializable(SAVED_STATE_IS_TRUE_RESPONSE) as Boolean
        // The restored image is always the current character, even when a false character was
        // saved.
        refreshCurrentCharacter()
        characterTextView()?.setText(characterText(currentCharacter()))
        setCharacterImage(imageView!!, CardViewFactory.getInstance().createCharacterDrawable(this, resources, currentCharacter(), true))
        if (imageView != null) imageView!!.setVisibility(View.VISIBLE)
    }

    // Limpia vistas, elige el siguiente carácter y decide al azar si la respuesta esperada es "verdadero".
    override fun startRound(playerName: String?, profileImageUrl: Int?) {
        super.startRound(playerName, profileImageUrl)
        // A finished game returns before any view or round state is touched.
        if (isGameOver()) return
        try {
            answerTextView()?.setVisibility(View.INVISIBLE)
            characterTextView()?.setVisibility(View.INVISIBLE)
            imageView?.setVisibility(View.INVISIBLE)
            titleTextView()?.visibility = View.GONE
            setGameName("Do_The_Card_Match")
            logGameStart("Do_The_Card_Match")
            setupRound(playerName, profileImageUrl, roundConfig())

            setCurrentCharacter(
                AppComponentLocator.getInstance().nextCharacter(
                    this,
                    gameMode(),
                    currentLevel()
                )
            )
            // Each round has an even chance of showing the matching card or a different one.
            if (Random.nextBoolean()) {
                isTrueResponse = true
            } else {
                isTrueResponse = false
            }
            // The image appears at 350 ms and the character text at 500 ms, so the picture always
            // shows before its label.
            Handler(Looper.getMainLooper()).postDelayed({
                updateScoreText()
            }, 500)
            Handler(Looper.getMainLooper()).postDelayed({
                delayRespondies()
            }, 350)

            prepareRound()

            setButtonColors(
                trueButton(),
                ColorIds.answerBackground,
                lastColors!![0]
            )
            setButtonColors(
                falseButton(),
                ColorIds.answerBackground,
                lastColors!![1],
            )

            resetAnswerButtons()
            trueButton()?.setTextColor(defaultTextColor())
            falseButton()?.setTextColor(defaultTextColor())
            trueButton()?.isClickable = true
            falseButton()?.isClickable = true
            trueButton()?.alpha = 1f
            falseButton()?.alpha = 1f
            // The round score restarts at 0 every round.
            setRoundScore(0)
            setAnswerEnabled(true)
            GameScoreManager.getInstance().resetScore(
                roundScoreView(),
            )
            // The tutorial appears 500 ms after setup, only when shouldShowTutorial allows it for
            // this game's key.
            if (shouldShowTutorial("TUTORIAL_DO_THE_CARD_MATCH")) {
                Handler(Looper.getMainLooper()).postDelayed({
                    openBackAndEmailOptions()
                }, 500)
            }
            setRoundFinished(false)
        } catch (exception: Exception) {
            AnalyticsTracker.getInstance().logError(
                this, "ANALYTICS_ERROR_JUEGO_DO_THE_CARD_MATCH"
            )
        }

    }

    // Conecta los componentes de UI que se usan durante la partida.
    override fun initViews() {
        imageView = findViewById(
            ViewIds.characterImage
        )

        setAnswerTextView(
            findViewById(
                ViewIds.answerText
            )
        )
        setCharacterTextView(
            findViewById(
                ViewIds.characterText
            )
        )
        setTrueButton(
            findViewById(
                ViewIds.trueButton
            )
        )
        setFalseButton(
            findViewById(
                ViewIds.falseButton
            )
        )
        setRoundScoreView(
            findViewById(
                ViewIds.roundScoreText
            )
        )

        setHeaderImageView(
            findViewById(
                ViewIds.headerImage
            )
        )
        setTitleTextView(
            findViewById(
                ViewIds.titleText
            )
        )
        setProgressView(
            findViewById(
                ViewIds.progress
            )
        )
        TextViewStyler.styleAll(
            arrayOf<TextView?>(
                answerTextView(),
                characterTextView(),
                trueButton(),
                falseButton(),
                roundScoreView(),
            ),
            GameConfig.StyleSet.regular()
        )
        TextViewStyler.style(
            titleTextView(),
            GameConfig.StyleSet.bold()
        )
        // The parent runs only after this screen's views are bound and styled.
        super.initViews()
        setupToolbar(
            getString(StringRes.doTheCardMatchTitle),
            ColorIds.toolbarColor
        )
        setupHeader()
        setupFooter()
    }

    // Enlaza las animaciones de feedback antes de delegar al padre.
    override fun initAnimations() {
        setSuccessAnimation(
            findViewById(
                ViewIds.successAnimation
            )
        )
        setFailureAnimation(
            findViewById(
                ViewIds.failureAnimation
            )
        )
        setExitAnimation(
            findViewById(
                ViewIds.exitAnimation
            )
        )
        setFinishAnimation(
            findViewById(
                ViewIds.finishAnimation
            )
        )

        setIntroAnimation(
            findViewById(
                ViewIds.introAnimation
            )
        )
        super.initAnimations()

    }


    // Respuesta correcta: marca el botón y bloquea las opciones.
    override fun onCorrectAnswer(
        button: View?,
        endGameOption: Int,
        imageResId: CharacterItem?
    ) {
        // The current character is set to the argument before the parent handles the answer.
        setCurrentCharacter(imageResId)
        super.onCorrectAnswer(
            button,
            endGameOption,
            imageResId
        )

        playCorrectFeedback()

        actualizeDoTheCardMatchImage()
        setButtonColors(
            button,
            ColorIds.correctAnswer,
            ColorIds.answerBackground,
        )
        (button as Button).setTextColor(selectedTextColor())
        trueButton()?.isClickable = false
        falseButton()?.isClickable = false
        // Both ids are marked, so neither touch handler can answer again this round.
        markAnswered(trueButton()!!.id)
        markAnswered(falseButton()!!.id)
        GameEffectsManager.getInstance().playSound(
            this,
            0
        )
        characterTextView()?.setVisibility(View.VISIBLE)
        answerTextView()?.setVisibility(View.VISIBLE)
        finishTurn()
    }


    override fun initListeners() {
        super.initListeners()
        trueButton()?.setOnTouchListener { v, event -> onFirstButtonTouch(v, event) }
        falseButton()?.setOnTouchListener { v, event -> onSecondButtonTouch(v, event) }
        // When skipping is not allowed, the skip button gets no listener and is dimmed to half
        // opacity.
        if (isSkipAllowed()) {
            skipButton()?.setOnTouchListener { v, event -> onClickNext(v, event) }
        } else {
            skipButton()?.alpha = 0.5f
            skipButton()?.isClickable = false
        }

    }


    override fun onWrongAnswer(
        button: View?,
        index: Int,
        responsePosition: Int,
        wrongAnswerData: String
    ) {
        super.onWrongAnswer(button, index, responsePosition, wrongAnswerData)
        playWrongFeedback()
        actualizeDoTheCardMatchImage()
        shakeView(button)
        this.answerTextView()?.setVisibility(View.VISIBLE)

        characterTextView()?.setVisibility(View.VISIBLE)
        // A wrong answer subtracts one point from the round score. The score starts at 0 in
        // startRound, so it can go negative.
        setRoundScore(roundScore() - 1)
        GameScoreManager.getInstance().updateScore(
            this,
            roundScoreView(),
            roundScore(),
            false
        )
        setButtonColors(
            button,
            ColorIds.wrongAnswer,
            ColorIds.answerBackground,
        )
        (button as Button).setTextColor(selectedTextColor())
        // Sound index 1 is used for a wrong answer, and 0 for a correct one.
        GameEffectsManager.getInstance().playSound(this, 1)
        AppComponentLocator.getInstance()
            .incrementCounter(
                this,
                "CONTADOR_FALLOS_DO_THE_CARD_MATCH"
            )
        // 22 is the same game id set in configureGame.
        AppComponentLocator.getInstance()
            .registerFailure(
                this,
                22,
                currentCharacter()!!.characterId()
            )
        AnalyticsTracker.getInstance().logEvent(
            this,
            "RESPONSE_DO_THE_CARD_MATCH_WRONG"
        )
        finishTurn()
    }

    // Ajusta la configuración base del juego y delega al padre.
    override fun configureGame() {
        setGameId(22)
        setRoundDuration(30)
        setTimePlayedKey("TIME_PLAYED_DO_THE_CARD_MATCH")
        setSegmentKey("SEGMENT_GAME_DO_THE_CARD_MATCH")
        // Id, duration and keys are set before the parent call so it can use them. The flags after
        // it take precedence over anything the parent sets.
        super.configureGame()
        setHintsEnabled(false)
        setSkipEnabled(true)
        setTimerVisible(false)
        setLivesVisible(false)
        setProgressVisibility(
            View.GONE )
    }

    // Refresca el carácter actual tras la lógica del padre.
    override fun refreshRound() {
        super.refreshRound()
        refreshCurrentCharacter()
    }

    override fun onGameRestarted() {
        super.onGameRestarted()
        openBackAndEmailOptions()
    }

    // Inicializa variables requeridas por la vista antes de crear la UI.
    override fun onCreate(savedInstanceState: Bundle?) {
        // Screen mode, presenter, screen name, theme and layout are all set before super.onCreate,
        // so the parent's creation logic sees them.
        setScreenMode(1)
        setPresenter(
            GamePresenter(
                this
            )
        )
        setScreenName(
            DoTheCardMatchGameView::class.java.simpleName
        )
        initTheme()
        setContentView(
            LayoutIds.activityDoTheCardMatch
        )
        super.onCreate(savedInstanceState)
        // The animation delay is set only after the parent's onCreate has run.
        setAnimationDelay(
            150
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable(SAVED_STATE_CHINESE_CHARACTER_FALSE,characterFalse)
        outState.putBoolean(SAVED_STATE_IS_TRUE_RESPONSE,isTrueResponse)
    }

}
