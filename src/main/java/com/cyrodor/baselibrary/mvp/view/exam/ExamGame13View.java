/*
 * Runs the write-the-story task as exam writing part 4, with a single round worth 20 points. After
 * that round, it finishes the exam. The counter shows characters written out of 20. A wrong answer
 * is booked only once 20 or more characters are written: it adds 20 to writing-wrong, records the
 * story chapter, hides the keyboard, shows the results view and turns the next button into a
 * results button.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import base.ActivityNavigator;

import model.CharacterItem;

import android.view.View;
import android.widget.TextView;

import com.cyrodor.baselibrary.mvp.view.games.stories.WriteTheStoryGameView;

import java.util.Locale;
import java.util.Objects;

import res.StringRes;

public final class ExamGame13View extends WriteTheStoryGameView {

  @Override
  protected void startRound(
    String tablename,
    Integer difficulty
  ) {
    // bindViews sets 1 round, so the first call decrements to 0 and plays the story, and the
    // second call finishes the exam.
    if (getRemainingRounds() < 1) {
      finishExam();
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
    // The whole story is worth 20 points, added to both the score and writing-correct.
    Objects.requireNonNull(getGameSession()).setScore(getGameSession().getScore() + 20); // 20 puntos
    Objects.requireNonNull(getGameSession()).setWritingCorrect(getGameSession().getWritingCorrect() + 20);
    showCorrectFeedback();
    updateExamScore();
  }

  @Override
  public void bindViews() {
    setRemainingRounds(1);
    super.bindViews();
    setExamTitle(getString(StringRes.examWritingPart) + " 4");
    setExamPoints("(20 " + getString(StringRes.points) + ")");
    setExamInstructions(getString(StringRes.tutorialWriteTheStory1) + ". " + getString(StringRes.tutorialWriteTheStory2));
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
  public void showCharacterDetails(
    CharacterItem characterItem,
    String pinyin,
    Integer tone
  ) {
    // Do nothing
  }

  @Override
  public void updateCharacterCounter() {
    super.updateCharacterCounter();
    // Writes the label, a line break and the count against 20, for example "…\n7/20".
    getBinding().counterText.setText(getString(StringRes.charactersWritten) + "\n" + getWrittenCharacterCount() + "/20");
  }

  @Override
  protected void onWrongAnswer(
    View v,
    int selectedAnswer,
    int segmentPosition,
    String answer
  ) {
    super.onWrongAnswer(v, selectedAnswer, segmentPosition, answer);
    // With fewer than 20 characters written, only the parent's wrong-answer handling runs.
    if (getWrittenCharacterCount() >= 20) {
      Objects.requireNonNull(getGameSession()).setWritingWrong(getGameSession().getWritingWrong() + 20); // 20 puntos
      Objects.requireNonNull(getGameSession()).getStoryIds().add(getCurrentChapter());
      showWrongFeedback();
      hideKeyboard();
      getBinding().resultsView.setVisibility(View.VISIBLE);
      refreshNextButton();
      TextView evv = getNextButtonTextView();
      if (evv != null) {
        evv.setText(getString(StringRes.examViewResults).toUpperCase(Locale.getDefault()));
      }
      highlightNextButton();
    }
  }

  @Override
  protected void configureGame() {
    super.configureGame();
    // One attempt, with the countdown running.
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
