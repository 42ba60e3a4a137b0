/*
 * Runs the card-matching task as exam listening part 1, over four rounds worth 1 point each. Once
 * the rounds are used up, exam type 1 skips straight to ExamGame3View, and other types go to
 * ExamGame2View. Correct answers add 1 to the score and to listening-correct. Wrong answers add 1
 * to listening-wrong and record the chapter in the session's word ids. Saving-related display,
 * word loading and key interception are turned off.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import model.CharacterItem;

import session.GameSession;

import android.view.View;

import com.cyrodor.baselibrary.mvp.view.games.flashcard.DoTheCardMatchGameView;

import java.util.Objects;

import res.StringRes;

public final class ExamGame1View extends DoTheCardMatchGameView {

  @Override
  protected void startRound(
    String tablename,
    Integer difficulty
  ) {
    // Starting from 4, four rounds are played, and the fifth call picks the next exam screen by
    // exam type.
    if (getRemainingRounds() < 1) {
      GameSession gamesession = getGameSession();
      if (Objects.requireNonNull(gamesession).getExamType() == 1) {
        startNextGame(ExamGame3View.class);
      } else {
        startNextGame(ExamGame2View.class);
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
    // One point per match, counted in the total score and the listening-correct tally.
    Objects.requireNonNull(getGameSession()).setScore(getGameSession().getScore() + 1);
    Objects.requireNonNull(getGameSession()).setListeningCorrect(getGameSession().getListeningCorrect() + 1);
    showCorrectFeedback();
    updateExamScore();
  }

  @Override
  public void bindViews() {
    setRemainingRounds(4);
    super.bindViews();
    setExamTitle(getString(StringRes.examListeningPart) + " 1");
    setExamPoints("(4 " + getString(StringRes.points) + ")");
    setExamInstructions(getString(StringRes.tutorial2doTheCardMatch));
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
    // A wrong match adds 1 to listening-wrong and keeps the chapter id in the session's word ids.
    Objects.requireNonNull(getGameSession()).setListeningWrong(getGameSession().getListeningWrong() + 1);
    Objects.requireNonNull(getGameSession()).getWordIds().add(getCurrentChapter());
    showWrongFeedback();
  }

  @Override
  protected void configureGame() {
    super.configureGame();
    // One attempt per match, with the countdown running.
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
