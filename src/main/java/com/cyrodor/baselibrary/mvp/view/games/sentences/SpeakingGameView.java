/*
 * The user reads the shown sentence aloud in a round of this game. startGame loads the round's
 * phrase and resets the round score, and showSentence fills the three texts. The speak button
 * sends a recognition request, and onActivityResult checks each candidate the recognizer returns
 * with matches. The first matching candidate goes to onCorrectAnswer. If none matches, the first
 * candidate goes to onWrongAnswer. Both update the score, the stored counters and the answer
 * records under GAME_ID before showing the end of the round. The round-active flag gates listening
 * and result handling, and a wrong answer clears it.
 */
package com.cyrodor.baselibrary.mvp.view.games.sentences;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.widget.Button;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;

import java.util.ArrayList;

import base.BaseGameActivity;
import data.AppComponentLocator;
import managers.ErrorSelectionProvider;
import managers.GameScoreManager;
import model.Phrase;
import presenter.GamePresenter;
import resources.LayoutIds;
import textprocessing.TextProcessor;

/**
 * The speaking game: the user says the sentence shown (from CARACTERER_TO_OPEN, else a random one) to Android's
 * speech recognizer; a recognized text that is the sentence, in either script, scores like the other sentence
 * games (10 the first time, then 1), another costs 5 points and an error.
 */
public class SpeakingGameView extends BaseGameActivity {
    /**
     * Game mode of this game, also the key under which its correct and wrong answers are recorded.
     */
    static final int GAME_ID = 16;
    /**
     * Request code that tells the recognizer's result apart from other results reaching
     * onActivityResult.
     */
    static final int SPEECH_REQUEST = 1043;
    private TextView sentenceView;
    private TextView pinyinView;
    private TextView translationView;
    private TextView resultView;
    private Button speakButton;

    /** Whether the recognized text says the sentence: punctuation and spaces aside, in either script. */
    static boolean matches(Phrase phrase, String heard) {
        // An empty recognition never matches, even a phrase that is empty once made plain. The
        // traditional form is the four traditional parts joined in order, so parts "你", "好", "",
        // "" compare as "你好".
        String said = plain(heard);
        return !said.isEmpty() && (said.equals(plain(phrase.hanzi())) || said.equals(plain(phrase.getTraditionalPart1()
                + phrase.getTraditionalPart2() + phrase.getTraditionalPart3() + phrase.getTraditionalPart4())));
    }

    private static String plain(String text) {
        // Spaces are dropped after normalizing, so a recognition that spaces the characters apart
        // still compares equal.
        return TextProcessor.getInstance().normalize(text).replace(" ", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setPresenter(new GamePresenter(this));
        setScreenName(SpeakingGameView.class.getSimpleName());
        applyTheme();
        setContentView(LayoutIds.speakingGame);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void configureGame() {
        setGameMode(GAME_ID);
        setTimePlayedKey("TIME_PLAYED_SPEAKING");
        setAnswerMode(2);
        super.configureGame();
    }

    @Override
    public void bindViews() {
        sentenceView = findViewById(R.id.sentenceText);
        pinyinView = findViewById(R.id.pinyinText);
        translationView = findViewById(R.id.translationText);
        resultView = findViewById(R.id.resultText);
        speakButton = findViewById(R.id.speakButton);
        setScoreTextView(findViewById(R.id.scoreText));
        setSuccessAnimation((LottieAnimationView) findViewById(R.id.successAnimation));
        setFailAnimation((LottieAnimationView) findViewById(R.id.failAnimation));
        super.bindViews();
        setupToolbar(getString(R.string.speakingGame), R.color.sentences_games_color);
        setupToolbar();
        loadLogo(getHelpIcon(), getString(R.string.speakingGame), ErrorSelectionProvider.INSTANCE.select(this));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        speakButton.setOnClickListener(v -> listen());
        sentenceView.setOnClickListener(v -> speak(sentenceView.getText().toString()));
    }

    @Override
    public void startGame(String question, Integer id) {
        super.startGame(question, id);
        // Once the game is over after super.startGame, no new round is prepared and the texts keep
        // the last round.
        if (isGameOver()) {
            return;
        }
        prepareRound(question, id, 0);
        // The phrase is read by the current phrase id, in traditional or simplified form as
        // isTraditional says.
        setCurrentPhrase(AppComponentLocator.getInstance().loadPhrase(this, getCurrentPhraseId(), isTraditional()));
        // The score is per round and starts at 0 here, so a round ends showing 10, 1 or -5.
        setScore(0);
        GameScoreManager.getInstance().resetScore(getScoreText());
        // Clears the previous round's "you said" text and its colour cue.
        resultView.setText("");
        showSentence();
        // Only from here on do listen and onActivityResult act for this round.
        setRoundActive(true);
    }

    @Override
    public void restoreGameState(Bundle state) {
        super.restoreGameState(state);
        // The texts are filled again from the restored current phrase.
        showSentence();
    }

    private void showSentence() {
        sentenceView.setText(getPhraseText(getCurrentPhrase()));
        pinyinView.setText(getPhraseInfo(getCurrentPhrase()));
        translationView.setText(getCurrentPhrase().getTranslation());
    }

    /** Asks the speech recognizer for what the user says. */
    private void listen() {
        if (!isRoundActive() || !canClick()) {
            return;
        }
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE, isTraditional() ? "zh-TW" : "zh-CN")
                .putExtra(RecognizerIntent.EXTRA_PROMPT, sentenceView.getText().toString());
        try {
            startActivityForResult(intent, SPEECH_REQUEST);
        } catch (ActivityNotFoundException e) {
            showMessage(getString(R.string.noSpeechRecognizer));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super runs first so other request codes reach the base class. Cancelled results, missing
        // data and results arriving after the round has ended are dropped.
        if (requestCode != SPEECH_REQUEST || resultCode != RESULT_OK || data == null || !isRoundActive()) {
            return;
        }
        ArrayList<String> results = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
        if (results == null || results.isEmpty()) {
            return;
        }
        // Every candidate is tried, so a right reading in any position counts: candidates [wrong,
        // right] score as correct and show the second.
        for (String heard : results) {
            if (matches(getCurrentPhrase(), heard)) {
                onCorrectAnswer(speakButton, getCurrentPhraseId(), null);
                showHeard(heard, R.color.answerCorrect);
                return;
            }
        }
        // Reached only when no candidate matches; the first candidate is recorded and shown as the
        // answer.
        onWrongAnswer(speakButton, getCurrentPhraseId(), -1, results.get(0));
        showHeard(results.get(0), R.color.answerWrong);
    }

    private void showHeard(String heard, int colorRes) {
        resultView.setText(getString(R.string.youSaid, heard));
        resultView.setTextColor(getColor(colorRes));
    }

    @Override
    public void onCorrectAnswer(android.view.View view, int id, model.CharacterItem item) {
        super.onCorrectAnswer(view, id, item);
        playSuccessAnimation();
        AppComponentLocator locator = AppComponentLocator.getInstance();
        locator.incrementCounter(this, "CONTADOR_ACIERTOS_SPEAKING");
        if (isRewardRound()) {
            locator.addCorrectAnswer(this, GAME_ID, id);
        }
        // The first correct answer for a phrase id in this game gives 10 and marks it completed;
        // later ones give 1. A round's score thus goes from 0 to 10 the first time, to 1 on
        // repeats.
        int points = locator.isCharacterCompleted(this, "Speaking", id) ? 1 : 10;
        if (points == 10) {
            locator.setCharacterCompleted(this, "Speaking", id);
            addCompletedCharacter(id);
        }
        setScore(getScore() + points);
        addPoints(points);
        GameScoreManager.getInstance().showScore(this, getScoreText(), getScore(), true);
        // The goal comes from GameConfig, where it is 100.
        checkAchievement("logroSpeaking", "Speaking", config.GameConfig.Companion.getAchievementGoal());
        showEndOfRound();
    }

    @Override
    public void onWrongAnswer(android.view.View view, int id, int answerId, String answer) {
        super.onWrongAnswer(view, id, answerId, answer);
        // Five points off, so a round's score can drop below zero: 0 becomes -5.
        setScore(getScore() - 5);
        GameScoreManager.getInstance().showScore(this, getScoreText(), getScore(), false);
        AppComponentLocator.getInstance().incrementCounter(this, "CONTADOR_FALLOS_SPEAKING");
        AppComponentLocator.getInstance().addWrongAnswer(this, GAME_ID, id);
        // With the round closed, any later recognition result for it is ignored.
        setRoundActive(false);
        showEndOfRound();
    }
}
