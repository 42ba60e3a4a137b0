/*
 * Runs the sentence-ordering task as exam writing part 2, over four rounds worth 2 points each (8
 * in total). Once the rounds are used up, exam type 3 moves on to ExamGame12View, and every other
 * type finishes the exam. Correct answers add 2 to the score and to writing-correct. Wrong answers
 * add 2 to writing-wrong and record the chapter in the session's sentence ids. Saving and word
 * loading from the parent are turned off.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import base.ActivityNavigator;

import model.CharacterItem;

import session.GameSession;

import android.view.View;
import android.widget.TextView;

import com.cyrodor.baselibrary.mvp.view.games.sentences.OrderSentenceGameView;

import java.util.Locale;
import java.util.Objects;

import res.StringRes;

public final class ExamGame11View extends OrderSentenceGameView {

  @Override
  protected void startRound(
    String tablename,
    Integer difficulty
  ) {
    // Starting from 4, four rounds are played, and the fifth call either moves on (type 3) or
    // finishes the exam.
    if (getRemainingRounds() < 1) {
      GameSession gamesession = getGameSession();
      if (Objects.requireNonNull(gamesession).getExamType() == 3) {
        startNextGame(ExamGame12View.class);
      } else {
        finishExam();
      }
    } else {
      setRemainingRounds(getRemainingRounds() - 1);
      super.startRound(tablename, difficulty);
      refreshExamProgress();
    }
  }

  @Override
  public void onCorrectAnswer(
    View v,
    int selectedAnswer,
    CharacterItem chineseCharacter
  ) {
    super.onCorrectAnswer(v, selectedAnswer, chineseCharacter);
    // Each sentence is worth 2 points, so four rounds give the 8 points shown in bindViews.
    Objects.requireNonNull(getGameSession()).setScore(getGameSession().getScore() + 2); // 2 puntos
    Objects.requireNonNull(getGameSession()).setWritingCorrect(getGameSession().getWritingCorrect() + 2);
    showCorrectFeedback();
    updateExamScore();
  }

  @Override
  public void bindViews() {
    setRemainingRounds(4);
    super.bindViews();
    // The toolbar shows the fixed part title instead of the game title.
    setToolbarTitle(getString(StringRes.examWritingPart) + " 2");
    setExamTitle(getString(StringRes.examWritingPart) + " 2");
    setExamPoints("(8 " + getString(StringRes.points) + ")");
    setExamInstructions(getString(StringRes.tutorialOrdenaFrase2));
    setExamAnimation("animations/bingo/PET_TEXTING.json");
    showExamIntro();
    updateExamScore();
  }

  @Override
  public void onEntryTimeLoaded(String entryTimeString) {
    // Do nothing
  }

  @Override
  public void showResultMessage(
    String message,
    boolean success
  ) {
    // Do nothing
  }

  @Override
  protected void saveGameProgress() {
    // Do nothing
  }

  @Override
  public void showCharacterDetails(
    CharacterItem characterItem,
    String pinyin,
    Integer tone
  ) {
    // Do nothing
  }

  @Override
  public void sentencePart4(String sentence) {
    // Do nothing
  }

  @Override
  protected void refreshNextButton() {
    super.refreshNextButton();
    // For exam type 2, the last round relabels and highlights the next button, since startRound
    // finishes the exam for that type.
    if (getRemainingRounds() < 1 && Objects.requireNonNull(getGameSession()).getExamType() == 2) {
      TextView evv = getNextButtonTextView();
      if (evv != null) {
        evv.setText(getString(StringRes.examViewResults).toUpperCase(Locale.getDefault()));
      }
      highlightNextButton();
    }
  }

  @Override
  protected void onWrongAnswer(
    View v,
    int selectedAnswer,
    int segmentPosition,
    String answer
  ) {
    super.onWrongAnswer(v, selectedAnswer, segmentPosition, answer);
    // Wrong sentences cost their 2 points in the wrong tally, and their chapter id is kept in the
    // session's sentence ids.
    Objects.requireNonNull(getGameSession()).setWritingWrong(getGameSession().getWritingWrong() + 2); // 2 puntos
    Objects.requireNonNull(getGameSession()).getSentenceIds().add(getCurrentChapter());
    showWrongFeedback();
    refreshNextButton();
  }

  @Override
  protected void configureGame() {
    super.configureGame();
    // One attempt per sentence, with the countdown running.
    setMaxAttempts(1);
    setCountdownEnabled(true);
  }

  @Override
  public boolean onInterceptKey(int keyCode) {
    return false;
  }

  @Override
  protected void loadWords(
    int entries,
    String tableName,
    int chapterId,
    String diffKeys,
    String namesCsv,
    int min,
    int max,
    boolean includeHsk7Plus
  ) {
    // Do nothing
  }
}
