/*
 * Runs the pinyin-writing task as an exam section over four rounds worth 1 point each. Each
 * startRound uses up one round, and once the rounds are used up, exam type 1 ends the exam while
 * other types move on to ExamGame11View. Correct answers add to the session's score, its
 * writing-correct count and its word ids, and wrong answers add to writing-wrong. Saving, word
 * loading, audio and result messages from the parent are turned off.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import base.ActivityNavigator;

import model.CharacterItem;

import session.GameSession;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrodor.baselibrary.mvp.view.games.words.WritePinyinGameView;

import java.util.Locale;
import java.util.Objects;

import res.StringRes;

public final class ExamGame10View extends WritePinyinGameView {

  @Override
  protected void startRound(
    String tablename,
    Integer difficulty
  ) {
    // bindViews sets 4 rounds, so the calls that see 4, 3, 2 and 1 each decrement and play a
    // round. The fifth call sees 0 and moves on instead of playing.
    if (getRemainingRounds() < 1) {
      GameSession gamesession = getGameSession();
      if (Objects.requireNonNull(gamesession).getExamType() == 1) {
        finishExam();
      } else {
        startNextGame(ExamGame11View.class);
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
    // Each correct answer is worth 1 point, counted in both the total score and the
    // writing-correct tally. The current chapter id is then recorded in the session's word ids.
    Objects.requireNonNull(getGameSession()).setScore(getGameSession().getScore() + 1);
    Objects.requireNonNull(getGameSession()).setWritingCorrect(getGameSession().getWritingCorrect() + 1);
    Objects.requireNonNull(getGameSession()).getWordIds().add(getCurrentChapter());
    showCorrectFeedback();
    updateExamScore();
  }

  @Override
  public void bindViews() {
    // Four rounds at one point each, matching the "(4 points)" label below.
    setRemainingRounds(4);
    super.bindViews();
    // Exam type 1 shows the writing title without " 1", because for that type this is the only
    // writing part before the exam ends.
    setExamTitle(Objects.requireNonNull(getGameSession()).getExamType() != 1 ? getString(StringRes.examWritingPart) + " 1" : getString(StringRes.examWritingPart));
    setExamPoints("(4 " + getString(StringRes.points) + ")");
    setExamInstructions(getString(StringRes.tutorialWritePinyin1) + ". " + getString(StringRes.tutorialWritePinyin2));
    setExamAnimation("animations/bingo/PET_TEXTING.json");
    setToolbarTitle(getGameTitle());
    ImageView iconView = getExamIconView();
    if (iconView != null) {
      iconView.setColorFilter(getAccentColor());
    }
    // The exam icon is tinted with the accent colour and then made visible.
    iconView = getExamIconView();
    if (iconView != null) {
      iconView.setVisibility(View.VISIBLE);
    }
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
  protected void refreshNextButton() {
    super.refreshNextButton();
    // On the last round of exam type 1, the next button is relabelled in upper case and
    // highlighted, because the next startRound will finish the exam.
    if (getRemainingRounds() < 1 && Objects.requireNonNull(getGameSession()).getExamType() == 1) {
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
    // A wrong answer adds 1 to writing-wrong, and refreshNextButton then lets the results label
    // appear on the last round.
    Objects.requireNonNull(getGameSession()).setWritingWrong(getGameSession().getWritingWrong() + 1);
    showWrongFeedback();
    refreshNextButton();
  }

  @Override
  protected void configureGame() {
    super.configureGame();
    // One attempt per question, a running countdown and no hints.
    setMaxAttempts(1);
    setCountdownEnabled(true);
    setHintsEnabled(false);
  }

  @Override
  public boolean onInterceptKey(int keyCode) {
    // Returning false intercepts no key.
    return false;
  }

  @Override
  protected void playWordAudio(boolean autoPlay) {
    // Do nothing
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
