/*
 * Runs the tone task as exam listening part 2, over four rounds worth 1 point each. Once the
 * rounds are used up, it always moves on to ExamGame3View. ExamGame1View sends exam type 1 past
 * this screen. Correct answers add 1 to the score and to listening-correct. Wrong answers add 1 to
 * listening-wrong and record the chapter in the session's word ids. Word loading and several
 * parent display hooks are turned off.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import model.CharacterItem;

import android.view.View;

import com.cyrodor.baselibrary.mvp.view.games.words.ToneGameView;

import java.util.Objects;

import res.StringRes;

public final class ExamGame2View extends ToneGameView {

  @Override
  protected void startRound(
      String tablename,
      Integer difficulty
  ) {
    // Starting from 4, the fifth call moves on to ExamGame3View with no exam-type check.
    if (getRemainingRounds() < 1) {
      startNextGame(ExamGame3View.class);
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
    // One point per tone question, counted in the total score and the listening-correct tally.
    Objects.requireNonNull(getGameSession()).setScore(getGameSession().getScore() + 1);
    Objects.requireNonNull(getGameSession()).setListeningCorrect(getGameSession().getListeningCorrect() + 1);
    showCorrectFeedback();
    updateExamScore();
  }

  @Override
  public void bindViews() {
    setRemainingRounds(4);
    super.bindViews();
    setExamTitle(getString(StringRes.examListeningPart) + " 2");
    setExamPoints("(4 " + getString(StringRes.points) + ")");
    setExamInstructions(getString(StringRes.tutorialTonos2));
    setExamAnimation("animations/bingo/PET_EARPHONES.json");
    setToolbarTitle(getGameTitle());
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
  public void showCharacterDetails(
      CharacterItem characterItem,
      String pinyin,
      Integer tone
  ) {
    // Do nothing
  }

  @Override
  protected void onWrongAnswer(
      View v,
      int selectedAnswer,
      int segmentPosition,
      String answer
  ) {
    super.onWrongAnswer(v, selectedAnswer, segmentPosition, answer);
    // A wrong tone adds 1 to listening-wrong and keeps the chapter id in the session's word ids.
    Objects.requireNonNull(getGameSession()).setListeningWrong(getGameSession().getListeningWrong() + 1);
    Objects.requireNonNull(getGameSession()).getWordIds().add(getCurrentChapter());
    showWrongFeedback();
  }

  @Override
  protected void configureGame() {
    super.configureGame();
    // One attempt per question, with the countdown running.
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
