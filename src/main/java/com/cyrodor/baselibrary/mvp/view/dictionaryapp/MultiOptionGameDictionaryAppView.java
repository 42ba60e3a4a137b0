/*
 * Runs the multi-option word game for the dictionary app, with no countdown and no help button.
 * initResources loads the word and meaning sizes from dimension resources. Each startRound then
 * rescales both text views by the length of the current hanzi. The next chapter is picked in order
 * once more than 65% of chapters are played, and at random otherwise. The progress donut shows
 * played chapters as a whole percentage. Pressing the audio button plays audio, while the speak
 * action shows an interstitial ad when one is allowed and otherwise a dialog for the current
 * hanzi.
 */
package com.cyrodor.baselibrary.mvp.view.dictionaryapp;

import helpers.Analytics;
import helpers.AnimationHelper;
import managers.InterstitialAdManager;
import helpers.MessageDialogs;

import model.CharacterItem;

import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionGameView;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.util.Objects;
import java.util.Random;

import res.DimenResources;

import config.GameConfig;

import data.AppComponentLocator;

public final class MultiOptionGameDictionaryAppView extends MultiOptionGameView {

  /** @chinese 文字大小。 */
  private float wordTextSize = 60.0f;

  /** @chinese 意义大小。 */
  private float meaningTextSize = 22.0f;

  /** @chinese 启用调整文字尺寸。 */
  private void adjustTextSize() {
    // Chooses a scale from the hanzi length: more than 8 characters gives 0.4, 7–8 gives 0.6, 5–6
    // gives 0.75, and 4 or fewer gives full size. For example, a 7-character word with a word size
    // of 60 gets (int)(60 * 0.6) = 36 px. If there is no current character or its hanzi is null,
    // the sizes stay as they are. Sizes are set in pixels to match getDimension, which returns
    // pixels.
    CharacterItem currentCharacterItem = getCurrentCharacter();
    if (currentCharacterItem != null) {
      String characterText = currentCharacterItem.getHanzi();
      if (characterText != null) {
        if (characterText.length() > 8) {
          TextView wordView = getWordTextView();
          if (wordView != null) {
            wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(wordTextSize * 0.4));
          }
          TextView answerView = getMeaningTextView();
          if (answerView != null) {
            answerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(meaningTextSize * 0.4));
          }
        } else if (characterText.length() > 6) {
          TextView wordView = getWordTextView();
          if (wordView != null) {
            wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(wordTextSize * 0.6));
          }
          TextView answerView = getMeaningTextView();
          if (answerView != null) {
            answerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(meaningTextSize * 0.6));
          }
        } else if (characterText.length() > 4) {
          TextView wordView = getWordTextView();
          if (wordView != null) {
            wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(wordTextSize * 0.75));
          }
          TextView answerView = getMeaningTextView();
          if (answerView != null) {
            answerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)(meaningTextSize * 0.75));
          }
        } else {
          TextView wordView = getWordTextView();
          if (wordView != null) {
            wordView.setTextSize(TypedValue.COMPLEX_UNIT_PX, wordTextSize);
          }
          TextView answerView = getMeaningTextView();
          if (answerView != null) {
            answerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, meaningTextSize);
          }
        }
      }
    }
  }

  @Override
  protected void configureGame() {
    super.configureGame();
    // The dictionary variant plays without a timer and without the help button, applied on top of
    // the parent configuration.
    setCountdownEnabled(false);
    setHelpButtonVisibility(View.GONE);
  }

  @Override
  protected void onGameReady() {
    // Do nothing
  }

  @Override
  public void setupListeners() {
    super.setupListeners();
    View dpvView = getProgressView();
    if (dpvView != null) {
      // A no-op click listener, so taps on the progress donut do nothing.
      dpvView.setOnClickListener(v -> {});
    }
    View touchAreaView = getAudioButton();
    if (touchAreaView != null) {
      // ACTION_DOWN is always consumed by returning true, even when interaction is disabled, and
      // animation, logging and playback happen only when interaction is enabled. Every other
      // action returns false.
      touchAreaView.setOnTouchListener((v, event) -> {
        switch (event.getAction()) {
          case MotionEvent.ACTION_DOWN: {
            if (isInteractionEnabled()) {
              AnimationHelper.INSTANCE.animateColors(getAudioButton(), getPrimaryColor(), getAccentColor());
              Analytics.INSTANCE.logInteraction(this);
              playAudio();
            }
            return true;
          }
        }
        return false;
      });
    }
  }

  @Override
  protected void startRound(
    String tablename,
    Integer difficulty
  ) {
    super.startRound(tablename, difficulty);
    // Text sizing runs after the parent round setup, so it measures whatever current character
    // that setup leaves.
    adjustTextSize();
  }

  @Override
  public void bindViews() {
    super.bindViews();
    // Clears the subtitle after the parent binding has set up the views.
    setSubtitle(null);
  }

  @Override
  protected void selectNextChapter(
    String tablename,
    int totalGames
  ) {
    Random random = new Random();
    // Chapters are numbered from 1 to the chapter count. With 20 chapters, 14 to 19 played (more
    // than 13 and fewer than 20) takes the ordered branch, and any other count takes the random
    // branch.
    if (getPlayedChapters() > GameConfig.flags.getChapterCount() * 0.65 && getPlayedChapters() < GameConfig.flags.getChapterCount()) {
      setCurrentChapter(AppComponentLocator.Companion.getInstance().getLastChapter(this)); // Continua en orden
      // Starts from the last chapter and steps forward until it finds one that is not completed.
      // The step wraps around, so with 20 chapters, 20 is followed by 1.
      while (AppComponentLocator.Companion.getInstance().isChapterCompleted(this, getCurrentChapter())) {
        setCurrentChapter(getCurrentChapter() % GameConfig.flags.getChapterCount() + 1);
      }
    } else {
      int currentRandomChapter = getCurrentChapter();
      int howManyRandomJumps = random.nextInt(4) + 1;
      for (int i = 0; i < howManyRandomJumps; i++) {
        setCurrentChapter(random.nextInt(GameConfig.flags.getChapterCount()) + 1); // salta a un capitulo al azar
      }
      // Draws again until the chapter differs from the one in use before this call, so the random
      // branch always moves to a new chapter.
      while (getCurrentChapter() == currentRandomChapter) {
        // Se asegura que siempre cambie el capitulo
        setCurrentChapter(random.nextInt(GameConfig.flags.getChapterCount()) + 1);
      }
    }
  }

  @Override
  public void updateProgress() {
    DonutProgress dpvView = getProgressView();
    if (dpvView != null) {
      // Integer division truncates the percentage, so 7 of 20 chapters gives 700 / 20 = 35.
      dpvView.setProgress(getPlayedChapters() * 100 / GameConfig.flags.getChapterCount()); //0 to 100 values
    }
  }


  @Override
  public boolean shouldAutoPlay(final String tutorialKey ) {
    // Auto-play happens only when tutorials are enabled and the locator says the tutorial for this
    // key should be shown.
    return (!isTutorialDisabled() && AppComponentLocator.Companion.getInstance().shouldShowTutorial(this, tutorialKey));
  }

  @Override
  protected boolean isContentLocked(
    String tablename,
    Integer difficulty,
    int totalGames
  ) {
    // No content is ever locked in the dictionary variant, whatever the table, difficulty or game
    // count.
    return false;
  }


  @Override
  public void initResources() {
    super.initResources();
    // getDimension returns the resource scaled to pixels. requireNonNull throws if resources are
    // not available yet.
    wordTextSize = Objects.requireNonNull(getResources()).getDimension(DimenResources.multiOptionWordTextSize);
    meaningTextSize = Objects.requireNonNull(getResources()).getDimension(DimenResources.multiOptionMeaningTextSize);
  }

  @Override
  public void onSpeakCharacter(boolean autoPlay) {
    CharacterItem currentCharacterItem = getCurrentCharacter();
    // If an interstitial may be shown for the current character's resource key, the ad replaces
    // the dialog. canShow receives null when there is no current character, and in that case
    // nothing is shown even if it returns true.
    if (InterstitialAdManager.Companion.getInstance().canShow(this, currentCharacterItem != null ? currentCharacterItem.getResourceKey() : null)) {
      CharacterItem characterItem = getCurrentCharacter();
      if (characterItem != null) {
        InterstitialAdManager.Companion.getInstance().show(this, characterItem.getResourceKey());
      }
    } else {
      CharacterItem characterItem = getCurrentCharacter();
      // The dialog needs the current hanzi, so requireNonNull throws when there is no current
      // character or its hanzi is null.
      MessageDialogs.INSTANCE.show(
        this,
        Objects.requireNonNull(characterItem != null ? characterItem.getHanzi() : null),
        AppComponentLocator.Companion.getInstance().getDisplayLanguage(this)
      );
    }
  }
}
