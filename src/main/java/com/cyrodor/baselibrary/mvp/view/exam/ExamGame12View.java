/*
 * Runs the hanzi card task as exam writing part 3, over four rounds worth 1 point each. Once the
 * rounds are used up, it always moves on to ExamGame13View, whatever the exam type. Correct
 * answers add 1 to the score and to writing-correct. Wrong answers add 1 to writing-wrong, record
 * the chapter in the session's word ids and refresh the next button. Saving and word loading are
 * turned off.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import model.CharacterItem;

import android.view.View;

import com.cyrodor.baselibrary.mvp.view.games.flashcard.HanziCardGameView;

import java.util.Objects;

import res.StringRes;

public final class ExamGame12View extends HanziCardGameView {

  @Override
  protected void startRound(
    String tablename,
    Integer difficulty
  ) {
    // Starting from 4, the fifth call moves on to the story part with no exam-type check.
    if (getRemainingRounds() < 1) {
      startNextGame(ExamGame13View.class);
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
    // One point per card, four cards in total, matching the "(4 points)" label.
    Objects.requireNonNull(getGameSession()).setScore(getGameSession().getScore() + 1); // 1 punto
    Objects.requireNonNull(getGameSession()).setWritingCorrect(getGameSession().getWritingCorrect() + 1);
    showCorrectFeedback();
    updateExamScore();
  }

  @Override
  public void bindViews() {
    setRemainingRounds(4);
    super.bindViews();
    setExamTitle(getString(StringRes.examWritingPart) + " 3");
    setExamPoints("(4 " + getString(StringRes.points) + ")");
    setExamInstructions(getString(StringRes.tutorialHanziCard1));
    setExamAnimation("animations/bingo/PET_TEXTING.json");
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
  protected void onWrongAnswer(
    View v,
    int selectedAnswer,
    int segmentPosition,
    String answer
  ) {
    super.onWrongAnswer(v, selectedAnswer, segmentPosition, answer);
    // Wrong cards add their point to writing-wrong, and their chapter id goes into the session's
    // word ids for later use.
    Objects.requireNonNull(getGameSession()).setWritingWrong(getGameSession().getWritingWrong() + 1); // 1 punto
    Objects.requireNonNull(getGameSession()).getWordIds().add(getCurrentChapter());
    showWrongFeedback();
    refreshNextButton();
  }

  @Override
  protected void configureGame() {
    super.configureGame();
    // One attempt per card, with the countdown running.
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
