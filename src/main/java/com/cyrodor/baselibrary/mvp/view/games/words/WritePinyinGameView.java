/*
 * Runs one timed mini-game in which the player sees a Chinese character and spells its pinyin,
 * with tone marks, on an on-screen keyboard. nextRound picks a character, derives the target
 * string currentPinyin from it and, after a 500 ms delay, shows one blank per target character.
 * onTouch grows userInput one character per key press, with vowels passing through applyTone so
 * that the chosen tone mark is fused into a single character. Once userInput is as long as
 * currentPinyin, checkAnswer sends the round to onCorrectAnswer or onWrongAnswer. userInput,
 * currentPinyin and selectedTone are shared by the touch, delete, tone and save/restore paths, and
 * nextRound depends on the keyButtons array that bindViews builds.
 */
package com.cyrodor.baselibrary.mvp.view.games.words;

import base.ActivityNavigator;
import base.BaseGameActivity;

import helpers.Analytics;
import managers.AnalyticsTracker;
import helpers.AnimationHelper;
import helpers.ButtonBackgroundHelper;
import managers.ErrorSelectionProvider;
import managers.GameEffectsManager;
import managers.GameScoreManager;
import managers.PinyinAudioPlayer;
import managers.TextRenderer;

import model.CharacterItem;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;

import lifecycle.GameLifecycle;

import java.util.Locale;
import java.util.Objects;

import res.ColorIds;
import res.ColorRes;
import resources.LayoutIds;
import res.StringRes;
import res.ViewIds;

import base.TutorialDialog;

import config.GameConfig;

import data.AppComponentLocator;

import styling.TextViewStyler;

/**
 * Vista/controlador del juego <strong>“Escribe el pinyin”</strong>.
 *
 * <p>El jugador visualiza un <em>caracter chino</em> y debe introducir su pinyin completo
 * usando un teclado virtual que contiene vocales, tonos y consonantes.</p>
 *
 * <h3>Mecánica principal</h3>
 * <ol>
 *   <li>El usuario ve el caracter y un conjunto de guiones bajos que representan
 *   el pinyin esperado.</li>
 *   <li>Conforme pulsa letras o selecciona tonos, se construye {@code userInput} y
 *   se actualizan los <em>placeholders</em> en pantalla.</li>
 *   <li>Cuando el largo de {@code userInput} coincide con el del pinyin ideal,
 *   se compara el resultado con {@link #currentPinyin}.</li>
 * </ol>
 *
 * <h3>Juicio</h3>
 * <ul>
 *   <li>Respuesta correcta → {@link #onCorrectAnswer(View, int, CharacterItem)}, que llama a
 *   {@link #awardCorrectAnswer()}.</li>
 *   <li>Respuesta incorrecta → {@link #onWrongAnswer(View, int, int, String)}
 *   (juicio centralizado en {@link BaseGameActivity}).</li>
 * </ul>
 *
 * <p>La persistencia de contadores y puntuaciones se delega en
 * {@link AppComponentLocator}.</p>
 */
public class WritePinyinGameView extends BaseGameActivity implements View.OnTouchListener {

    // -----------------------------------------------------------------
    //  Constantes y vistas propias del juego
    // -----------------------------------------------------------------

    /** Letras del teclado, en el mismo orden que {@link #keyButtons}. */
    private final String[] letters = new String[]{
            "q","w","e","r","t","y","u","i","o",
            "p","a","s","d","f","g","h","j","k",
            "l","z","x","c","v","b","n","m"
    };

    // --- Botones de vocales y extras -----------------------------------
    private Button vowelEButton, vowelUButton, vowelIButton, vowelOButton,
            vowelAButton, vButton, apostropheButton;

    // --- Botones de tono -----------------------------------------------
    private Button tone1Button, tone2Button, tone3Button, tone4Button;

    /** Teclas de letras (A-Z). */
    private Button[] keyButtons;

    /** Imagen pulsable que borra la última letra. */
    private ImageView characterImage;

    /** Contenedor del teclado virtual. */
    private LinearLayout keyboardContainer;

    // --- Estado del juego ----------------------------------------------
    /**
     * Entrada acumulada del jugador (vocales + tonos + consonantes).<br>
     * Ejemplo de estados intermedios: {@code "m"}, {@code "mā"}, {@code "mao"} …
     */
    private String userInput;

    /**
     * Pinyin correcto del caracter actual sin espacios ni el número 5.<br>
     * Se utiliza para detectar <em>match exacto</em> al completar la entrada.
     */
    private String currentPinyin;

    /** Color base del texto de las vocales. */
    private int textColor;

    /** Tono actualmente seleccionado (0‒4). 0 = ninguno. */
    private int selectedTone;

    // -----------------------------------------------------------------
    //  Ciclo de vida
    // -----------------------------------------------------------------

    /**
     * Inicializa el color base del texto.
     */
    @Override
    public void initResources() {
        // The base resources are initialised first, and the key text colour is then read from the
        // app's colour resources.
        super.initResources();
        // textColor is the colour resetToneStyles gives back to the five vowel keys after a tone
        // highlight has turned their text white. It is also saved and restored with the instance
        // state.
        textColor = ContextCompat.getColor(this, ColorRes.keyText);
    }

    // -----------------------------------------------------------------
    //  Gestión de rondas
    // -----------------------------------------------------------------

    /**
     * Prepara la siguiente ronda: genera nuevo caracter, reinicia estado y UI.
     */
    @Override
    protected void nextRound(String roundIndex, Integer verificado) {
        // The base class advances the round first. If it has marked the game finished, no new
        // character is picked and the UI is left as it is.
        super.nextRound(roundIndex,verificado);
        if (isFinished()) return;
        try {
            // Every letter key goes back to full opacity before the new character is picked, so
            // that updateKeyAlphas below dims only the letters of this round's character. If
            // bindViews has not built keyButtons, this call throws and the catch block below ends
            // the setup.
            resetKeyAlphas();
            /* Vista de respuesta -------------------------------------- */
            if (getUserInputView() != null) {
                // The answer line stays hidden until the delayed block below has written fresh
                // placeholders into it, so the previous round's text never shows.
                getUserInputView().setVisibility(View.INVISIBLE);
            }
            if (getHintView() != null) {
                getHintView().setVisibility(View.GONE);
            }

            /* Ocultar caracter y pinyin ------------------------------ */
            if (getCharacterView() != null) {
                // The character and its pinyin are hidden during setup. The delayed block decides
                // whether the character is shown again, and the pinyin stays hidden until
                // onCorrectAnswer.
                getCharacterView().setVisibility(View.INVISIBLE);
            }
            if (getPinyinView() != null) {
                getPinyinView().setVisibility(View.INVISIBLE);
            }

            // Interaction is switched off while the round is being rebuilt.
            setInteractive(false);

            if (keyboardContainer != null) {
                // onCorrectAnswer and onWrongAnswer dim the keyboard to 0.5, so each round has to
                // restore full opacity here.
                keyboardContainer.setAlpha(1f);
            }

            // The name "Escribe_Pinyin" is the same key that awardCorrectAnswer passes to
            // hasPassed and saveProgress.
            beginSession("Escribe_Pinyin");
            showGameScreen("Escribe_Pinyin");
            startRound(roundIndex, verificado, getRoundConfig());
            /* Nuevo caracter y pinyin objetivo ------------------------ */
            setCurrentCharacter(
                    AppComponentLocator.getInstance().pickCharacter(this, getRoundIndex(), getDifficulty())
            );
            // The target drops spaces and every '5' from the spaced pinyin. For example, "mā ma5"
            // becomes "māma", which is 4 characters, so the round shows 4 blanks and is judged
            // after the 4th key. The target is null when there is no character or no spaced
            // pinyin.
            currentPinyin = getCurrentCharacter() != null && getCurrentCharacter().getPinyinWithSpaces() != null
                    ? getCurrentCharacter().getPinyinWithSpaces().replace(" ", "").replace("5", "")
                    : null;

            /* Inicializar entrada y placeholders ---------------------- */
            userInput = "";
            // This block runs 500 ms later on the main thread. It reads getCurrentCharacter() at
            // that moment, while the timer reset, score reset and key dimming below run right
            // away.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (getCharacterView() != null) {
                    // The character text is filled in here, but whether it is visible is decided a
                    // few lines further down.
                    getCharacterView().setText(getCharacterText(getCurrentCharacter()));
                }
                if (getPinyinView() != null) {
                    getPinyinView().setText(getCurrentCharacter() != null ?
                            getCurrentCharacter().getPinyin() : null);
                }
                // showPlaceholders also resets the answer colour to the default, which clears the
                // correct or wrong colour left by the last round.
                showPlaceholders();
                if (getUserInputView() != null) {
                    getUserInputView().setVisibility(View.VISIBLE);
                }
                // The character stays hidden unless a tutorial is showing or the always-show
                // setting is on. When it is hidden, the first help button is offered, and pressing
                // it reveals the character for one point (see setupListeners).
                if (!isTutorialShowing() && !AppComponentLocator.getInstance().isCharacterAlwaysShown(this)) {
                    if (getCharacterView() != null) {
                        getCharacterView().setVisibility(View.INVISIBLE);
                    }
                    if (getHelpButtonOne() != null) {
                        getHelpButtonOne().setVisibility(View.VISIBLE);
                    }
                } else {
                    if (getCharacterView() != null) {
                        getCharacterView().setVisibility(View.VISIBLE);
                    }
                    if (getHelpButtonOne() != null) {
                        getHelpButtonOne().setVisibility(View.GONE);
                    }
                }
                // onRoundShown is called only after the text, placeholders and visibility of this
                // round have been set.
                onRoundShown();
            }, 500);
            // The round timer restarts immediately, before the delayed block has shown the
            // character.
            resetTimer();
            /* Reset contadores y teclado ------------------------------ */
            selectedTone = 0;
            // The score counts per round: it starts at zero here, and awardCorrectAnswer,
            // onWrongAnswer and the help button change it from that point.
            setScore(0);
            setKeyboardVisible(true);
            // The score view is cleared to match the score of zero set just above.
            GameScoreManager.holder.get().clearScore(getScoreView());
            // While a tutorial is showing, letters are not dimmed, so every key stays at the full
            // opacity set by resetKeyAlphas.
            if (!isTutorialShowing()) {
                updateKeyAlphas();
            }
            // When this game's tutorial applies, finishScreen(false) is posted 500 ms later, and
            // the tutorial is opened unless a hint is already showing. The value 7 is passed
            // through to showTutorial as it stands.
            if (hasTutorial("TUTORIAL_ESCRIBE_PINYIN")) {
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    finishScreen(false);
                }, 500);
                if (!isHintShown()) {
                    showTutorial(getCurrentCharacter(), null,
                            7, getTutorialAnchor(), getTutorialTarget());
                }
            }
            // The busy flag is cleared only when every setup step above has succeeded.
            setBusy(false);
        } catch (Exception e) {
            // Any exception in the setup is reported under this key and then swallowed. The round
            // is left in whatever state the failing step reached, and the busy flag is not
            // cleared.
            AnalyticsTracker.holder.get().trackError(this, "ERROR_JUEGO_ESCRIBE_PINYIN");
        }
    }

    // -----------------------------------------------------------------
    //  UI y binding de vistas
    // -----------------------------------------------------------------

    /**
     * Obtiene referencias a todas las vistas y aplica estilos iniciales.<br>
     * Además define array dinámico {@link #keyButtons} para iterar letras sin
     * duplicar código.
     */
    @Override
    public void bindViews() {
        /* Vistas comunes -------------------------------------------- */
        setButtonPanel(findViewById(ViewIds.layoutButtons));
        // The shared views are registered through the base setters, so base-class methods and this
        // class work with the same view objects.
        setUserInputView(findViewById(ViewIds.txtUserInput));
        setCharacterView(findViewById(ViewIds.txtCharacter));
        setPinyinView(findViewById(ViewIds.txtPinyin));
        setScoreView(findViewById(ViewIds.txtScore));
        setHintView(findViewById(ViewIds.txtHint));
        // characterImage is the second delete control: its click handler in setupListeners removes
        // the last letter.
        characterImage = findViewById(ViewIds.imgCharacter);
        setProgressView(findViewById(ViewIds.progressDonut));
        keyboardContainer = findViewById(ViewIds.keyboardContainer);

        // The pinyin is hidden from the start, and onCorrectAnswer is the only method here that
        // shows it.
        if (getPinyinView() != null) getPinyinView().setVisibility(View.INVISIBLE);

        /* Vistas de teclado ----------------------------------------- */
        vowelEButton = findViewById(ViewIds.btnE);
        vowelUButton = findViewById(ViewIds.btnU);
        vowelIButton = findViewById(ViewIds.btnI);
        vowelOButton = findViewById(ViewIds.btnO);
        vowelAButton = findViewById(ViewIds.btnA);
        tone1Button  = findViewById(ViewIds.btnTone1);
        tone2Button  = findViewById(ViewIds.btnTone2);
        tone3Button  = findViewById(ViewIds.btnTone3);
        tone4Button  = findViewById(ViewIds.btnTone4);
        vButton      = findViewById(ViewIds.btnUmlaut);
        apostropheButton = findViewById(ViewIds.btnApostrophe);

        // The ü, apostrophe and tone keys are wired one by one, with null checks. The 26 letter
        // keys, which include the five vowel buttons, are wired in the loop further down.
        if (vButton != null) vButton.setOnTouchListener(this);
        if (apostropheButton != null) apostropheButton.setOnTouchListener(this);
        if (tone1Button != null) tone1Button.setOnTouchListener(this);
        if (tone2Button != null) tone2Button.setOnTouchListener(this);
        if (tone3Button != null) tone3Button.setOnTouchListener(this);
        if (tone4Button != null) tone4Button.setOnTouchListener(this);

        /* Array de teclas para letras A-Z --------------------------- */
        keyButtons = new Button[]{
                findViewById(ViewIds.btnQ), findViewById(ViewIds.btnW), vowelEButton, findViewById(ViewIds.btnR),
                findViewById(ViewIds.btnT), findViewById(ViewIds.btnY), vowelUButton, vowelIButton,
                vowelOButton, findViewById(ViewIds.btnP), vowelAButton, findViewById(ViewIds.btnS),
                findViewById(ViewIds.btnD), findViewById(ViewIds.btnF), findViewById(ViewIds.btnG), findViewById(ViewIds.btnH),
                findViewById(ViewIds.btnJ), findViewById(ViewIds.btnK), findViewById(ViewIds.btnL), findViewById(ViewIds.btnZ),
                findViewById(ViewIds.btnX), findViewById(ViewIds.btnC), findViewById(ViewIds.btnV), findViewById(ViewIds.btnB),
                findViewById(ViewIds.btnN), findViewById(ViewIds.btnM)
        };

        /* Aplicar estilos a todas las vistas ------------------------- */
        TextViewStyler.applyTextColor(
                new TextView[]{
                        getUserInputView(), getCharacterView(), getPinyinView(), getScoreView(),
                        findViewById(ViewIds.btnE), findViewById(ViewIds.btnU), findViewById(ViewIds.btnI),
                        findViewById(ViewIds.btnO), findViewById(ViewIds.btnA), findViewById(ViewIds.btnTone1),
                        findViewById(ViewIds.btnTone2), findViewById(ViewIds.btnTone3), findViewById(ViewIds.btnTone4),
                        findViewById(ViewIds.btnUmlaut), findViewById(ViewIds.btnApostrophe)
                }, GameConfig.StyleSet.instance.getTextColor());
        // The hint view takes the style background colour, while the answer views and the special
        // keys take the style text colour.
        TextViewStyler.applyBackgroundColor(getHintView(), GameConfig.StyleSet.instance.getBackgroundColor());
        // The whole letter array is styled in one call, including the five vowel buttons that were
        // already coloured in the group above.
        TextViewStyler.applyTextColor(keyButtons, GameConfig.StyleSet.instance.getTextColor());
        // The ü key gets the style text colour as its background here, and the
        // specialKeyBackground drawable set below replaces it.
        TextViewStyler.applyBackgroundColor(vButton, GameConfig.StyleSet.instance.getTextColor());

        // This loop has no null check, so every id listed in keyButtons must resolve to a Button
        // in this layout. All letter presses, vowels included, are handled by onTouch.
        for (Button keyButton : keyButtons) {
            keyButton.setOnTouchListener(this);
        }

        /* Tonos con colores configurables ----------------------------- */
        if (tone1Button != null) {
            // Each tone colour is a stored string parsed with Color.parseColor, which throws
            // IllegalArgumentException on text it cannot read. onTouch and restoreState parse the
            // same strings again when they highlight a tone.
            tone1Button.setBackground(ButtonBackgroundHelper.instance.createBackground(
                    this, Color.parseColor(AppComponentLocator.getInstance().getTone1Color(this))));
        }
        if (tone2Button != null) {
            tone2Button.setBackground(ButtonBackgroundHelper.instance.createBackground(
                    this, Color.parseColor(AppComponentLocator.getInstance().getTone2Color(this))));
        }
        if (tone3Button != null) {
            tone3Button.setBackground(ButtonBackgroundHelper.instance.createBackground(
                    this, Color.parseColor(AppComponentLocator.getInstance().getTone3Color(this))));
        }
        if (tone4Button != null) {
            tone4Button.setBackground(ButtonBackgroundHelper.instance.createBackground(
                    this, Color.parseColor(AppComponentLocator.getInstance().getTone4Color(this))));
        }
        // The ü and apostrophe keys share the special key background. resetToneStyles puts this
        // same background back on ü after a tone highlight.
        if (vButton != null) {
            vButton.setBackground(ButtonBackgroundHelper.instance.createBackground(
                    this, ContextCompat.getColor(this, ColorRes.specialKeyBackground)));
        }

        if (apostropheButton != null) {
            apostropheButton.setBackground(ButtonBackgroundHelper.instance.createBackground(
                    this, ContextCompat.getColor(this, ColorRes.specialKeyBackground)));
        }
        // The delete image gets its own background colour from the app's colour resources.
        if (characterImage != null) {
            characterImage.setBackground(ButtonBackgroundHelper.instance.createBackground(
                    this, ContextCompat.getColor(this, ColorRes.imageBackground)));
        }

        // The game's own views and listeners are bound before the base class binds its views. The
        // header, toolbar and footer are set up after that call.
        super.bindViews();
        // The same string resource is used for the header title and for the hint shown next to the
        // header icon.
        int hintText = StringRes.escribepinyin;
        setupHeader(getString(hintText), ColorIds.gameIcon);
        initToolbar();
        initFooter();
        showHint(getHeaderIcon(), getString(hintText), ErrorSelectionProvider.instance.getColor(this));
    }

    // -----------------------------------------------------------------
    //  Animaciones
    // -----------------------------------------------------------------

    /**
     * Configura los <em>LottieAnimationView</em> utilizados por el juego.
     * (Borrar, correcto, erróneo, tap, win, lose, hint)
     */
    @Override
    public void bindAnimations() {
        // The game's animation views are handed to the base class before super.bindAnimations
        // runs.
        setEraseAnimation      (findViewById(ViewIds.animErase));
        setCorrectAnimation    (findViewById(ViewIds.animCorrect));
        setWrongAnimation      (findViewById(ViewIds.animWrong));
        setTapAnimation        (findViewById(ViewIds.animTap));
        setWinAnimation        (findViewById(ViewIds.animWin));
        setLoseAnimation       (findViewById(ViewIds.animLose));
        setHintAnimation       (findViewById(ViewIds.animHint));
        super.bindAnimations();
        // The restart button carries the erase animation because, in this game, it deletes the
        // last letter instead of restarting.
        AnimationHelper.LottieAnimations.loadAnimation(getRestartButton(), "animations/buttons/btn_erase.json", getButtonRestingColor(), 0);
    }

    // -----------------------------------------------------------------
    //  Eventos de jugabilidad
    // -----------------------------------------------------------------

    /**
     * El usuario completó el pinyin correctamente: actualiza contadores y
     * puntuación en segundo plano.
     */
    public void awardCorrectAnswer() {
        // The round status, score and points are set on the calling thread. Counters, stored
        // progress and analytics run on a new thread. The score view update, the log event and
        // finishRound are posted back to the UI thread.
        final int roundIndex = getRoundIndex();
        // A round index that has never been passed scores 5 points and marks the round status. A
        // replay of a passed index scores 1. For example, getScore() of 0 gives 5 on the first
        // pass and 1 on later passes.
        final boolean firstPass = !AppComponentLocator.getInstance().hasPassed(this, "Escribe_Pinyin", roundIndex);
        if (firstPass) {
            setRoundStatus(roundIndex);
            setScore(getScore() + 5);
            showPoints(5);
        } else {
            setScore(getScore() + 1);
            showPoints(1);
        }
        // roundIndex and firstPass are final locals, so the background thread uses the values from
        // the time of the call even if the round moves on while it runs.
        Thread thread = new Thread() {
            public void run() {
                AppComponentLocator holder = AppComponentLocator.getInstance();
                holder.incrementCounter(WritePinyinGameView.this, "CONTADOR_ACIERTOS_ESCRIBE_PINYIN");
                // The score record uses level id 6, the same value that configureGame sets with
                // setLevelId and that onWrongAnswer passes to saveFailures.
                if (shouldRecordWin()) {
                    holder.recordScore(WritePinyinGameView.this,6, roundIndex);
                }
                AnalyticsTracker.holder.get().trackEvent(WritePinyinGameView.this, "RESPONSE_ESCRIBE_PINYIN_OK");
                // Progress is saved only on a first pass, which matches the branch that called
                // setRoundStatus above.
                if (firstPass) {
                    holder.saveProgress(WritePinyinGameView.this,"Escribe_Pinyin", roundIndex);
                }
                // The score view update, the log event and finishRound must run on the UI thread,
                // so they are posted back from the worker once its storage calls have returned.
                runOnUiThread(() -> {
                    GameScoreManager.holder.get().updateScore(WritePinyinGameView.this, getScoreView(), getScore(), true);
                    logEvent("logroEscribePinyin", "Escribe_Pinyin",GameConfig.holder.getGameId());
                    finishRound();
                });
            }
        };
        thread.start();
    }

    /**
     * Maneja las pulsaciones en teclas: vocales, tonos y consonantes.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the initial touch-down is handled, and only while touch is enabled, so one press
        // appends at most one character.
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN && isTouchEnabled()) {
            Analytics.instance.trackScreen(this);
            // Input is capped at the target length. Once userInput fills every blank, which is
            // also when the verdict has been given, further key presses are ignored.
            if (userInput.length() < currentPinyin.length()){
                TextRenderer.holder.get().loadImage(this, v);
                int id = (v != null) ? v.getId() : View.NO_ID;
                /* Vocales + ü ---------------------------------------- */
                if ((id == ViewIds.btnA) || (id == ViewIds.btnE) || (id == ViewIds.btnI) || (id == ViewIds.btnO) ||
                        (id == ViewIds.btnU) || (id == ViewIds.btnUmlaut)) {
                    // Each vowel press adds one precomposed character, so userInput grows by
                    // exactly 1 and lines up with the blanks. For example, with selectedTone 3,
                    // pressing a adds "ǎ". applyTone then clears the tone.
                    if (v.getId() == ViewIds.btnA)
                        userInput += applyTone("a", selectedTone);
                    else if (v.getId() == ViewIds.btnE)
                        userInput += applyTone("e", selectedTone);
                    else if (v.getId() == ViewIds.btnI)
                        userInput += applyTone("i", selectedTone);
                    else if (v.getId() == ViewIds.btnO)
                        userInput += applyTone("o", selectedTone);
                    else if (v.getId() == ViewIds.btnU)
                        userInput += applyTone("u", selectedTone);
                    else if (v.getId() == ViewIds.btnUmlaut)
                        userInput += applyTone("ü", selectedTone);

                    /* Consonantes ----------------------------------------- */
                } else if ((id == ViewIds.btnQ) || (id == ViewIds.btnW) || (id == ViewIds.btnR) ||
                        (id == ViewIds.btnT) || (id == ViewIds.btnY) || (id == ViewIds.btnP) ||
                        (id == ViewIds.btnS) || (id == ViewIds.btnD) || (id == ViewIds.btnF) ||
                        (id == ViewIds.btnG) || (id == ViewIds.btnH) || (id == ViewIds.btnJ) ||
                        (id == ViewIds.btnK) || (id == ViewIds.btnL) || (id == ViewIds.btnZ) ||
                        (id == ViewIds.btnX) || (id == ViewIds.btnC) || (id == ViewIds.btnV) ||
                        (id == ViewIds.btnB) || (id == ViewIds.btnN) || (id == ViewIds.btnM)) {
                    // A consonant press removes the tone highlight but leaves selectedTone
                    // unchanged, so a tone picked before a consonant still applies to the next
                    // vowel.
                    resetToneStyles();
                    if (v.getId() == ViewIds.btnQ) userInput += "q";
                    else if (v.getId() == ViewIds.btnW) userInput += "w";
                    else if (v.getId() == ViewIds.btnR) userInput += "r";
                    else if (v.getId() == ViewIds.btnT) userInput += "t";
                    else if (v.getId() == ViewIds.btnY) userInput += "y";
                    else if (v.getId() == ViewIds.btnP) userInput += "p";
                    else if (v.getId() == ViewIds.btnS) userInput += "s";
                    else if (v.getId() == ViewIds.btnD) userInput += "d";
                    else if (v.getId() == ViewIds.btnF) userInput += "f";
                    else if (v.getId() == ViewIds.btnG) userInput += "g";
                    else if (v.getId() == ViewIds.btnH) userInput += "h";
                    else if (v.getId() == ViewIds.btnJ) userInput += "j";
                    else if (v.getId() == ViewIds.btnK) userInput += "k";
                    else if (v.getId() == ViewIds.btnL) userInput += "l";
                    else if (v.getId() == ViewIds.btnZ) userInput += "z";
                    else if (v.getId() == ViewIds.btnX) userInput += "x";
                    else if (v.getId() == ViewIds.btnC) userInput += "c";
                    else if (v.getId() == ViewIds.btnV) userInput += "v";
                    else if (v.getId() == ViewIds.btnB) userInput += "b";
                    else if (v.getId() == ViewIds.btnN) userInput += "n";
                    else if (v.getId() == ViewIds.btnM) userInput += "m";
                    /* Tonos y apóstrofo ----------------------------------- */
                } else if (id == ViewIds.btnTone4) {
                    // Pressing a tone key selects that tone, or clears it if it is already
                    // selected. Example: 4 then 4 gives back 0 and the neutral styles.
                    if (selectedTone != 4) {
                        selectedTone = 4;
                        highlightTone(tone4Button, Color.parseColor(AppComponentLocator.getInstance().getTone4Color(this)));
                    } else {
                        selectedTone = 0;
                        resetToneStyles();
                    }
                    // A tone press returns before showUserInput and checkAnswer, because it
                    // changes neither userInput nor its length.
                    return false;
                } else if (id == ViewIds.btnTone3) {
                    if (selectedTone != 3) {
                        selectedTone = 3;
                        highlightTone(tone3Button, Color.parseColor(AppComponentLocator.getInstance().getTone3Color(this)));
                    } else {
                        selectedTone = 0;
                        resetToneStyles();
                    }
                    return false;
                } else if (id == ViewIds.btnTone2) {
                    if (selectedTone != 2) {
                        selectedTone = 2;
                        highlightTone(tone2Button, Color.parseColor(AppComponentLocator.getInstance().getTone2Color(this)));
                    } else {
                        selectedTone = 0;
                        resetToneStyles();
                    }
                    return false;
                } else if (id == ViewIds.btnTone1) {
                    if (selectedTone != 1) {
                        selectedTone = 1;
                        highlightTone(tone1Button, Color.parseColor(AppComponentLocator.getInstance().getTone1Color(this)));
                    } else {
                        selectedTone = 0;
                        resetToneStyles();
                    }
                    return false;
                } else if (id == ViewIds.btnApostrophe) {
                    resetToneStyles();
                    userInput += "'";
                }
                // The display is refreshed before the answer is judged, so the last character is
                // already on screen when its verdict colours the answer.
                showUserInput();
                checkAnswer();
            }
        }
        // The touch is never consumed here, so the button's own default touch handling still runs.
        return false;
    }

    /**
     * Adds three handlers on top of the base listeners: a paid reveal of the character on the
     * first help button, and two controls that each delete the last letter.
     */
    @Override
    public void setupListeners() {
        super.setupListeners();
        // When help is enabled, a press on the first help button reveals the hidden character,
        // costs one point and tracks a start event. When help is disabled, the button is only
        // shown dimmed.
        if (isHelpEnabled()) {
            if (getHelpButtonOne() != null) {
                getHelpButtonOne().setOnTouchListener((v, event) -> {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // The reveal runs only while touch is on and the view is not blocked, but
                        // the DOWN event is consumed either way.
                        if (isTouchEnabled() && !isViewBlocked(v.getId(), false)) {
                            AnimationHelper.LottieAnimations.playAnimation(getHelpButtonOne(), getButtonPressedColor(), getButtonRestingColor(), 1f);
                            Analytics.instance.trackScreen(this);
                            if (getCharacterView() != null) {
                                getCharacterView().setVisibility(View.VISIBLE);
                            }
                            if (getHelpButtonOne() != null) {
                                getHelpButtonOne().setClickable(false);
                            }
                            if (getHelpButtonOne() != null) {
                                getHelpButtonOne().setAlpha(0.8f);
                            }
                            // The help penalty is taken from the per-round score that nextRound
                            // set to zero, and the score view is refreshed without the positive
                            // flag.
                            setScore(getScore() - 1);
                            GameScoreManager.holder.get().updateScore(this, getScoreView(), getScore(), false);
                            AnalyticsTracker.holder.get().trackStart(this);
                        }
                        return true;
                    }
                    return false;
                });
            }
        } else {
            if (getHelpButtonOne() != null) {
                getHelpButtonOne().setAlpha(0.5f);
            }
            if (getHelpButtonOne() != null) {
                getHelpButtonOne().setClickable(false);
            }
        }

        /*
         * Borrar ultima letra
         */
        if (getRestartButton() != null) {
            // The restart button acts as a backspace. It plays its animation and then calls
            // deleteLastLetter, which also clears any selected tone.
            getRestartButton().setOnTouchListener((v, event) -> {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isTouchEnabled()) {
                        AnimationHelper.LottieAnimations.playAnimation(getRestartButton(), getButtonPressedColor(), getButtonRestingColor(), 1f);
                        Analytics.instance.trackScreen(this);
                        deleteLastLetter();
                    }
                    // Returning true consumes the DOWN event, so the button's own click handling
                    // does not run as well.
                    return true;
                }
                return false;
            });
        }

        /*
         * Borrar ultima letra
         */
        if (characterImage != null) {
            // A click on the character image deletes the last letter in the same way. It only runs
            // while touch is enabled.
            characterImage.setOnClickListener(v -> {
                if (isTouchEnabled()) {
                    TextRenderer.holder.get().loadImage(v.getContext(), characterImage);
                    TextRenderer.holder.get().placeAt(characterImage, getButtonPressedColor(), getButtonRestingColor());
                    deleteLastLetter();
                }
            });
        }
    }

    /**
     * Respuesta correcta: bloquea el teclado, muestra el caracter y el pinyin
     * y otorga los puntos.
     */
    @Override
    public void onCorrectAnswer(View view, int roundIndex, CharacterItem character) {
        // The current character is set before the base handler runs, so the base handler and the
        // steps below see the character that was just answered.
        setCurrentCharacter(character);
        super.onCorrectAnswer(view, roundIndex, character);
        // The delete control is disabled and the keyboard dimmed. Further letter presses are
        // already ignored, because userInput has reached the target length.
        if (getRestartButton() != null) {
            getRestartButton().setClickable(false);
        }
        if (getRestartButton() != null) {
            getRestartButton().setAlpha(0.5f);
        }
        if (keyboardContainer != null) {
            keyboardContainer.setAlpha(0.5f);
        }
        showSuccessFeedback();
        if (getUserInputView() != null) {
            getUserInputView().setTextColor(getCorrectColor());
        }
        if (getCharacterView() != null) {
            getCharacterView().setVisibility(View.VISIBLE);
        }
        if (getPinyinView() != null) {
            // The correct pinyin is revealed only here, on a correct answer.
            getPinyinView().setVisibility(View.VISIBLE);
        }
        // Effect 0 is played on success and effect 1 in onWrongAnswer.
        GameEffectsManager.holder.get().playEffect(this, 0);
        // awardCorrectAnswer sets the score first and then returns, so advanceRound runs while the
        // counter and storage updates may still be in progress on the other thread.
        resetRound();
        // The award runs after resetRound, and advanceRound follows straight after the call
        // returns.
        awardCorrectAnswer();
        advanceRound();
    }

    /**
     * Respuesta incorrecta de tipo “fallo”.  La lógica de ronda fallida la
     * gestiona {@link BaseGameActivity#onWrongAnswer}.
     */
    @Override
    protected void onWrongAnswer(View view, int currentRound, int currentRoundusuario, String wrongAnswerData) {
        // The base class applies the shared rule for a failed round first. This override then dims
        // the controls, colours the answer as wrong and records the failure.
        super.onWrongAnswer(view, currentRound, currentRoundusuario, wrongAnswerData);
        clearFeedback();
        if (getRestartButton() != null) {
            getRestartButton().setClickable(false);
        }
        if (getRestartButton() != null) {
            getRestartButton().setAlpha(0.5f);
        }
        if (keyboardContainer != null) {
            keyboardContainer.setAlpha(0.5f);
        }
        if (getUserInputView() != null) {
            getUserInputView().setTextColor(getWrongColor());
        }
        // A wrong answer costs one point, and the score view is refreshed without the positive
        // flag.
        setScore(getScore() - 1);
        GameScoreManager.holder.get().updateScore(this, getScoreView(), getScore(), false);
        GameEffectsManager.holder.get().playEffect(this, 1);
        AppComponentLocator holder = AppComponentLocator.getInstance();
        holder.incrementCounter(this, "CONTADOR_FALLOS_ESCRIBE_PINYIN");
        // The failure is saved under level id 6 with the character's id, or with null when there
        // is no current character.
        holder.saveFailures(this,6, getCurrentCharacter() == null ? null : getCurrentCharacter().getId());
        AnalyticsTracker.holder.get().trackEvent(this, "RESPONSE_ESCRIBE_PINYIN_WRONG");
        // Unlike the correct path, nothing here advances the round. checkGameEnd decides what
        // happens next.
        checkGameEnd();
    }

    // -----------------------------------------------------------------
    //  Animaciones y resultado final
    // -----------------------------------------------------------------

    @Override
    public void onPrimaryAction() {
        // After the base action the screen is finished with false, and onSecondaryAction does the
        // same.
        super.onPrimaryAction();
        finishScreen(false);
    }

    @Override
    public void onSecondaryAction() {
        super.onSecondaryAction();
        finishScreen(false);
    }

    /**
     * Reproduce el audio del pinyin; si el caracter está oculto, cuenta como ayuda.
     */
    @Override
    protected void playWordAudio(boolean force) {
        // Listening to the word while the character is hidden uses up a hint, just as the help
        // button does. Nothing is charged when the character is visible or a tutorial is showing.
        if (!isTutorialShowing() && !AppComponentLocator.getInstance().isCharacterAlwaysShown(this)) {
            consumeHint();
        }
        PinyinAudioPlayer audioPlayer = PinyinAudioPlayer.holder.get();
        // Audio is played from the plain pinyin form, which updateKeyAlphas also checks for 'v' to
        // decide on the ü key.
        audioPlayer.play(this,
                getCurrentCharacter() != null ? getCurrentCharacter().getPinyinPlain() : null);
    }

    @Override
    protected void handleAnimation(LottieAnimationView view) {
        // Any pending tone and its highlight are cleared before the base class handles the
        // animation.
        selectedTone = 0;
        resetToneStyles();
        super.handleAnimation(view);
    }

    /**
     * Gives subclasses read access to the delete image bound in bindViews.
     */
    protected final ImageView getCharacterImage() {
        return characterImage;
    }

    // -----------------------------------------------------------------
    //  Helpers internos
    // -----------------------------------------------------------------

    /**
     * Comprueba si el {@link #userInput} coincide con {@link #currentPinyin}.
     * <p>Si el largo coincide (es decir, el jugador ha terminado de escribir),
     * normaliza a minúsculas y compara.</p>
     */
    private void checkAnswer() {
        // The lengths are boxed so that Objects.equals can compare them. For example, a target
        // "hǎo" of length 3 and an input of length 2 do not match, so nothing happens until the
        // third press.
        Integer inputLength = userInput != null ? userInput.length() : null;
        Integer pinyinLength = currentPinyin != null ? currentPinyin.length() : null;
        if (Objects.equals(inputLength, pinyinLength)) {
            String answer = userInput != null ? userInput.toLowerCase(Locale.ROOT) : null;
            String pinyin = currentPinyin.toLowerCase(Locale.ROOT);
            // The strings are compared character by character after lower-casing, so tone marks
            // must match exactly. For example, "hao" against "hǎo" has equal lengths but fails.
            if (answer != null && answer.equalsIgnoreCase(pinyin)) {
                onCorrectAnswer(null, getRoundIndex(), getCurrentCharacter());
            } else {
                // A wrong answer passes -1 as the player round and the lower-cased input as the
                // failure data.
                onWrongAnswer(null, getRoundIndex(), -1, String.valueOf(userInput != null ? userInput.toLowerCase(Locale.ROOT) : null));
            }
        }
    }

    /**
     * Devuelve el caracter con el tono especificado.
     *
     * @param base vocal base (a, e, i, o, u, ü).
     * @param tone tono 0‒4 (0 = sin tono).
     * @return string con la vocal combinada.
     */
    private String applyTone(String base, int tone) {
        // A base outside the six listed vowels, or a tone outside 0 to 4, gives an empty string,
        // so nothing is appended.
        String toneBase = "";
        if ("a".equalsIgnoreCase(base)) {
            toneBase = tone == 0 ? "a" : tone == 1 ? "ā" : tone == 2 ? "á" : tone == 3 ? "ǎ" : tone == 4 ? "à" : "";
        } else if ("e".equalsIgnoreCase(base)) {
            toneBase = tone == 0 ? "e" : tone == 1 ? "ē" : tone == 2 ? "é" : tone == 3 ? "ě" : tone == 4 ? "è" : "";
        } else if ("i".equalsIgnoreCase(base)) {
            toneBase = tone == 0 ? "i" : tone == 1 ? "ī" : tone == 2 ? "í" : tone == 3 ? "ǐ" : tone == 4 ? "ì" : "";
        } else if ("o".equalsIgnoreCase(base)) {
            toneBase = tone == 0 ? "o" : tone == 1 ? "ō" : tone == 2 ? "ó" : tone == 3 ? "ǒ" : tone == 4 ? "ò" : "";
        } else if ("u".equalsIgnoreCase(base)) {
            toneBase = tone == 0 ? "u" : tone == 1 ? "ū" : tone == 2 ? "ú" : tone == 3 ? "ǔ" : tone == 4 ? "ù" : "";
        } else if ("ü".equalsIgnoreCase(base)) {
            toneBase = tone == 0 ? "ü" : tone == 1 ? "ǖ" : tone == 2 ? "ǘ" : tone == 3 ? "ǚ" : tone == 4 ? "ǜ" : "";
        }
        // The tone applies to one vowel only. For example, tone 1 followed by e then i gives "ēi"
        // and not "ēī".
        selectedTone = 0;
        resetToneStyles();
        return toneBase;
    }

    /**
     * Borra la última letra introducida por el jugador y actualiza placeholders.
     */
    private void deleteLastLetter() {
        // Deleting always cancels a pending tone, even when there is nothing to delete.
        selectedTone = 0;
        resetToneStyles();
        // When the last remaining character is removed, the line goes back to bare placeholders,
        // because showUserInput draws nothing for empty input. An empty input changes nothing.
        if (userInput != null && userInput.length() == 1) {
            userInput = "";
            showPlaceholders();
        } else if ((userInput != null ? userInput.length() : null) > 1) {
            // Since each toned vowel is a single character, one delete removes the whole vowel
            // together with its mark.
            userInput = userInput.substring(0, userInput.length() - 1);
            showUserInput();
        }
    }

    /**
     * Refresca la vista de entrada, mostrando las letras introducidas y
     * placeholders para cada carácter faltante.
     */
    private void showUserInput() {
        // The entered characters and the remaining blanks are spaced one apart. For example, input
        // "ha" against target "hǎo" shows "h a _".
        int inputLength = userInput != null ? userInput.length() : null;
        // Empty input leaves the view untouched, so callers use showPlaceholders for that case.
        if (inputLength > 0) {
            StringBuilder displayText = new StringBuilder();
            displayText.append(userInput != null ? userInput.substring(0, 1) : null);
            for (int i = 1; i < inputLength; i++) {
                displayText.append(" ").append(userInput != null ? userInput.substring(i, i + 1) : null);
            }
            int userInputLength = userInput != null ? userInput.length() : null;
            int currentPinyinLength = currentPinyin != null ? currentPinyin.length() : null;
            // One " _" is added for each target character not yet typed. There are none once the
            // input is full.
            for (int i = userInputLength; i < currentPinyinLength; i++) {
                displayText.append(" _");
            }
            if (getUserInputView() != null) {
                getUserInputView().setText(displayText);
            }
        }
    }

    /**
     * Muestra sólo los placeholders (guiones bajos) para la longitud total del
     * pinyin objetivo.  Se usa al iniciar una ronda o al borrar la entrada.
     */
    private void showPlaceholders() {
        // The line always starts with one blank, and one more " _" is added for each further
        // target character. For example, a length of 3 gives "_ _ _", and an empty target gives a
        // single "_".
        StringBuilder displayText = new StringBuilder();
        displayText.append("_");
        int blanksLength = currentPinyin != null ? currentPinyin.length() : null;
        if (0 < blanksLength) {
            int blanks = currentPinyin.length() - 1;
            for (int i = 0; i < blanks; i++) {
                displayText.append(" _");
            }
        }
        if (getUserInputView() != null) {
            getUserInputView().setText(displayText);
        }
        if (getUserInputView() != null) {
            // The default colour replaces the correct or wrong colour left on this view by the
            // last verdict.
            getUserInputView().setTextColor(getDefaultTextColor());
        }
        if (getUserInputView() != null) {
            getUserInputView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Atenúa las teclas cuya letra no aparece en el caracter actual y ajusta
     * la opacidad de las teclas ü y apóstrofo.
     */
    private void updateKeyAlphas() {
        String currentLetters = null;
        // The ü key is shown at full opacity when the plain pinyin contains 'v', and is dimmed to
        // 0.25 otherwise.
        if (getCurrentCharacter().getPinyinPlain().contains("v")) {
            if (vButton != null) {
                vButton.setAlpha(1f);
            }
        } else {
            if (vButton != null) {
                vButton.setAlpha(0.25f);
            }
        }
        // The apostrophe key is checked against the spaced pinyin form, and not the plain one used
        // for ü.
        if (getCurrentCharacter().getPinyinWithSpaces().contains("'")) {
            if (apostropheButton != null) {
                apostropheButton.setAlpha(1f);
            }
        } else {
            if (apostropheButton != null) {
                apostropheButton.setAlpha(0.25f);
            }
        }
        if (getCurrentCharacter() != null) {
            currentLetters = getCurrentCharacter().getLetters();
        }
        // letters and keyButtons are matched by index (index 0 is q, index 25 is m), so both
        // arrays must keep the same order. This method only dims keys and relies on resetKeyAlphas
        // for the rest.
        for (int i = 0; i < keyButtons.length; i++) {
            if (!currentLetters.contains(letters[i])) {
                keyButtons[i].setAlpha(0.25f);
            }
        }
    }

    /**
     * Resalta el botón de tono seleccionado y atenúa los demás.
     *
     * @param button botón elegido (puede ser {@code null}).
     * @param color  color del tono.
     */
    private void highlightTone(Button button, int color) {
        // All four tone keys drop to 0.25 and the chosen one rises to 0.85, the resting opacity
        // that resetToneStyles gives back to every tone key.
        if (tone1Button != null) {
            tone1Button.setAlpha(0.25f);
        }
        if (tone2Button != null) {
            tone2Button.setAlpha(0.25f);
        }
        if (tone3Button != null) {
            tone3Button.setAlpha(0.25f);
        }
        if (tone4Button != null) {
            tone4Button.setAlpha(0.25f);
        }
        if (button != null) {
            button.setAlpha(0.85f);
        }
        // The vowels are tinted with the tone colour, so the player can see which keys the next
        // vowel press will mark.
        highlightVowels(color);
    }

    /**
     * Colorea las vocales que aparecen en el pinyin con el mismo color del tono.
     */
    private void highlightVowels(int color) {
        // Only the vowels that occur in the character's letters get the tone colour and white
        // text, so vowels that cannot be correct are not tinted.
        String current = getCurrentCharacter() != null ? getCurrentCharacter().getLetters() : null;
        if (current.contains("a")) {
            if (vowelAButton != null) {
                vowelAButton.setBackground(ButtonBackgroundHelper.instance.createBackground(this, color));
            }
            if (vowelAButton != null) {
                vowelAButton.setTextColor(Color.WHITE);
            }
        }
        if (current.contains("e")) {
            if (vowelEButton != null) {
                vowelEButton.setBackground(ButtonBackgroundHelper.instance.createBackground(this, color));
            }
            if (vowelEButton != null) {
                vowelEButton.setTextColor(Color.WHITE);
            }
        }
        if (current.contains("i")) {
            if (vowelIButton != null) {
                vowelIButton.setBackground(ButtonBackgroundHelper.instance.createBackground(this, color));
            }
            if (vowelIButton != null) {
                vowelIButton.setTextColor(Color.WHITE);
            }
        }
        if (current.contains("o")) {
            if (vowelOButton != null) {
                vowelOButton.setBackground(ButtonBackgroundHelper.instance.createBackground(this, color));
            }
            if (vowelOButton != null) {
                vowelOButton.setTextColor(Color.WHITE);
            }
        }
        if (current.contains("u")) {
            if (vowelUButton != null) {
                vowelUButton.setBackground(ButtonBackgroundHelper.instance.createBackground(this, color));
            }
            if (vowelUButton != null) {
                vowelUButton.setTextColor(Color.WHITE);
            }
        }
        // ü is tinted when the plain pinyin contains 'v', and its opacity is raised to 1 at the
        // same time.
        if (getCurrentCharacter().getPinyinPlain().contains("v")) {
            if (vButton != null) {
                vButton.setBackground(ButtonBackgroundHelper.instance.createBackground(this, color));
            }
            if (vButton != null) {
                vButton.setTextColor(Color.WHITE);
            }
            if (vButton != null) {
                vButton.setAlpha(1f);
            }
        }
    }

    /**
     * Quita el resaltado de tonos/vocales dejando los estilos base.
     */
    private void resetToneStyles() {
        // The five vowel keys go back to the keyBackground resource and to textColor.
        if (vowelAButton != null) {
            vowelAButton.setBackgroundResource(ColorIds.keyBackground);
        }
        if (vowelEButton != null) {
            vowelEButton.setBackgroundResource(ColorIds.keyBackground);
        }
        if (vowelIButton != null) {
            vowelIButton.setBackgroundResource(ColorIds.keyBackground);
        }
        if (vowelOButton != null) {
            vowelOButton.setBackgroundResource(ColorIds.keyBackground);
        }
        if (vowelUButton != null) {
            vowelUButton.setBackgroundResource(ColorIds.keyBackground);
        }
        // ü gets back the same special background drawable as in bindViews.
        if (vButton != null) {
            vButton.setBackground(ButtonBackgroundHelper.instance.createBackground(
                    this, ContextCompat.getColor(this, ColorRes.specialKeyBackground)));
        }

        if (vowelAButton != null) {
            vowelAButton.setTextColor(textColor);
        }
        if (vowelEButton != null) {
            vowelEButton.setTextColor(textColor);
        }
        if (vowelIButton != null) {
            vowelIButton.setTextColor(textColor);
        }
        if (vowelOButton != null) {
            vowelOButton.setTextColor(textColor);
        }
        if (vowelUButton != null) {
            vowelUButton.setTextColor(textColor);
        }
        // All four tone keys return to the 0.85 resting opacity, which removes the 0.25 dimming
        // from highlightTone.
        if (tone1Button != null) {
            tone1Button.setAlpha(0.85f);
        }
        if (tone2Button != null) {
            tone2Button.setAlpha(0.85f);
        }
        if (tone3Button != null) {
            tone3Button.setAlpha(0.85f);
        }
        if (tone4Button != null) {
            tone4Button.setAlpha(0.85f);
        }
    }

    /**
     * Restaura la opacidad completa de todas las teclas antes de cada ronda.
     */
    private void resetKeyAlphas() {
        // Only the 26 letter keys are reset here. The opacity of ü and the apostrophe is set again
        // by updateKeyAlphas each time it runs.
        for (Button keyButton : keyButtons) {
            keyButton.setAlpha(1f);
        }
    }

    // -----------------------------------------------------------------
    //  Save / Restore state
    // -----------------------------------------------------------------

    /**
     * Guarda la entrada actual y el estado de teclas y botones para
     * restaurarlos tras rotación o proceso en segundo plano.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The input, target, tone and colour are stored together with the view states, so a
        // restored screen can continue a half-typed answer.
        super.onSaveInstanceState(outState);
        outState.putInt("tono", selectedTone);
        outState.putString("stringUsuario", userInput);
        outState.putString("pinyinCaracterActual", currentPinyin);
        outState.putInt("colorText", textColor);
        // Visibility is stored as the raw View constant and read back as an int in restoreState.
        if (getCharacterView() != null) {
            outState.putInt("caracterVisibility", getCharacterView().getVisibility());
        }
        if (getHelpButtonOne() != null) {
            outState.putInt("btnHelpOneAnimatedVisibility", getHelpButtonOne().getVisibility());
        }
        if (getHelpButtonTwo() != null) {
            outState.putInt("btnHelpTwoAnimatedVisibility", getHelpButtonTwo().getVisibility());
        }
        if (getRestartButton() != null) {
            outState.putBoolean("btnReiniciarIsClickable", getRestartButton().isClickable());
        }
        if (getRestartButton() != null) {
            outState.putFloat("btnReiniciarAlpha", getRestartButton().getAlpha());
        }
        if (keyboardContainer != null) {
            outState.putFloat("keyboardContainerAlpha", keyboardContainer.getAlpha());
        }
        if (getUserInputView() != null) {
            outState.putInt("pinyinTextColor", getUserInputView().getCurrentTextColor());
        }
    }

    /**
     * Restaura toda la UI y estado interno recuperado, incluido el resaltado de
     * tono seleccionado y la entrada parcial del usuario.
     */
    @Override
    public void restoreState(Bundle bundle) {
        // The internal fields are read back first, because the display calls below depend on
        // userInput and currentPinyin.
        super.restoreState(bundle);
        selectedTone = bundle.getInt("tono");
        userInput = bundle.getString("stringUsuario");
        currentPinyin = bundle.getString("pinyinCaracterActual");
        textColor = bundle.getInt("colorText");

        // The character text is rebuilt from the current character as it stands after
        // super.restoreState.
        if (getCharacterView() != null) {
            getCharacterView().setText(getCharacterText(getCurrentCharacter()));
        }
        if (getCharacterView() != null) {
            // This key is read without a containsKey check. Bundle.getInt returns 0 when the key
            // is missing, and 0 is View.VISIBLE.
            getCharacterView().setVisibility(bundle.getInt("caracterVisibility"));
        }

        if (getPinyinView() != null) {
            getPinyinView().setText(getCurrentCharacter() != null ? getCurrentCharacter().getPinyin() : null);
        }

        // Placeholders are drawn first, so empty input still shows blanks. showUserInput then
        // overwrites them when a partial answer exists.
        showPlaceholders();
        showUserInput();
        if (getUserInputView() != null) {
            getUserInputView().setVisibility(View.VISIBLE);
        }

        if (bundle.containsKey("btnHelpOneAnimatedVisibility")) {
            if (getHelpButtonOne() != null) {
                getHelpButtonOne().setVisibility(bundle.getInt("btnHelpOneAnimatedVisibility"));
            }
        }
        if (bundle.containsKey("btnHelpTwoAnimatedVisibility")) {
            if (getHelpButtonTwo() != null) {
                getHelpButtonTwo().setVisibility(bundle.getInt("btnHelpTwoAnimatedVisibility"));
            }
        }
        if (bundle.containsKey("btnReiniciarIsClickable")) {
            if (getRestartButton() != null) {
                getRestartButton().setClickable(bundle.getBoolean("btnReiniciarIsClickable"));
            }
        }
        if (bundle.containsKey("btnReiniciarAlpha")) {
            if (getRestartButton() != null) {
                getRestartButton().setAlpha(bundle.getFloat("btnReiniciarAlpha"));
            }
        }
        if (bundle.containsKey("keyboardContainerAlpha")) {
            if (keyboardContainer != null) {
                keyboardContainer.setAlpha(bundle.getFloat("keyboardContainerAlpha"));
            }
        }
        // The saved answer colour is applied after showPlaceholders has reset it, which keeps a
        // correct or wrong colour across recreation.
        if (bundle.containsKey("pinyinTextColor")) {
            if (getUserInputView() != null) {
                getUserInputView().setTextColor(bundle.getInt("pinyinTextColor"));
            }
        }
        // The letter keys are dimmed again for the current character, unless a tutorial is
        // showing.
        if (!isTutorialShowing()) updateKeyAlphas();
        Button selectedButton = null;
        String color = null;
        // A pending tone gets its highlight back. Tone 0 needs no highlight, so the method
        // returns.
        switch (selectedTone) {
            case 1:
                selectedButton = tone1Button;
                color = AppComponentLocator.getInstance().getTone1Color(this);
                break;
            case 2:
                selectedButton = tone2Button;
                color = AppComponentLocator.getInstance().getTone2Color(this);
                break;
            case 3:
                selectedButton = tone3Button;
                color = AppComponentLocator.getInstance().getTone3Color(this);
                break;
            case 4:
                selectedButton = tone4Button;
                color = AppComponentLocator.getInstance().getTone4Color(this);
                break;
            default:
                return;
        }
        // The saved tone is highlighted again with its parsed colour, just as a fresh tone press
        // would do.
        highlightTone(selectedButton, Color.parseColor(color));
    }

    /**
     * Reinicia el estado visual y de datos del mini-juego para un nuevo juego.
     */
    @Override
    protected void resetGame() {
        // After the base reset, this undoes the dimming that the answer handlers applied, then
        // clears the tone and the input.
        super.resetGame();
        if (getRestartButton() != null) {
            getRestartButton().setClickable(true);
        }
        if (getRestartButton() != null) {
            getRestartButton().setAlpha(1f);
        }
        if (keyboardContainer != null) {
            keyboardContainer.setAlpha(1f);
        }
        selectedTone = 0;
        resetToneStyles();
        userInput = "";
        // The answer line goes back to blanks for the current target, in the default colour.
        showPlaceholders();
    }

    /**
     * Configura la actividad y sus valores base.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle helper, screen name and initialisation are set up, and the layout is
        // attached, before super.onCreate runs. The delay is set afterwards.
        setGameLifecycle(new GameLifecycle(this));
        setScreenName(WritePinyinGameView.class.getSimpleName());
        initialize();
        setContentView(LayoutIds.writePinyinGame);
        super.onCreate(savedInstanceState);
        setDelay(200);
    }

    // -----------------------------------------------------------------
    //  Temporizador/Mensajes auxiliares
    // -----------------------------------------------------------------

    @Override
    protected void onTimerFinished() {
        // When time runs out, the round is reset after the base class has handled the timeout.
        super.onTimerFinished();
        resetRound();
    }

    /**
     * Muestra el tutorial de este juego si está pendiente.
     */
    @Override
    protected void showTutorialIfNeeded() {
        super.showTutorialIfNeeded();
        // The tutorial message is built from the same time and counter keys that this game
        // increments on correct and wrong answers.
        if (AppComponentLocator.getInstance().isTutorialPending(this, "TUTORIAL_ESCRIBE_PINYIN")) {
            show(0, "", ColorIds.tutorialIcon, "",
                    AppComponentLocator.getInstance().getTutorialMessage(this,"TIME_PLAYED_ESCRIBE_PINYIN","CONTADOR_ACIERTOS_ESCRIBE_PINYIN","CONTADOR_FALLOS_ESCRIBE_PINYIN"), 3500, 500, false);
        }
    }

    // -----------------------------------------------------------------
    //  Configuración específica de este mini-juego
    // -----------------------------------------------------------------

    /**
     * Inicializa parámetros propios del juego: número de rondas, tiempo límite,
     * claves de tiempo y desactivación de saltos/reintentos, etc.
     */
    @Override
    protected void configureGame() {
        // Six rounds and a time limit of 20 are set, along with the keys for time played and for
        // the timer. Skip and retry are turned off.
        setTotalRounds(6);
        setTimeLimit(20);
        setTimePlayedKey("TIME_PLAYED_ESCRIBE_PINYIN");
        setTimeKey("GAME_ESCRIBE_PINYIN_TIME");
        setDifficultyFactor(0.5);
        setTimedMode(true);
        setSkipEnabled(false);
        setRetryEnabled(false);
        // The game's own settings are applied before super.configureGame. The level id is set
        // after it, so 6 is the value in place when this method returns.
        super.configureGame();
        setLevelId(6);
    }

    /**
     * Returning false means this game handles no hardware key codes, so answers come only from the
     * on-screen keyboard.
     */
    @Override
    public boolean handleKeyCode(int keyCode) {
        return false;
    }
}
