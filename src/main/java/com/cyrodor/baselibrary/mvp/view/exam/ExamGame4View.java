/*
 * Runs a single listening-story exercise as a scored exam step worth ten points, kept in the
 * shared GameSession. initGame allows one round. The first loadNextExercise call spends it, and
 * the next call opens ExamGame5View for exam level 3 or ExamGame6View otherwise. A correct answer
 * adds ten points to the total and to the first part. A wrong answer adds ten failed first-part
 * points, records the story id and finishes the exercise.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import session.GameSession;

import android.view.View;

import com.cyrodor.baselibrary.mvp.view.games.stories.ListeningStoriesGameView;

import model.CharacterItem;

import res.StringRes;

public final class ExamGame4View extends ListeningStoriesGameView {

    @Override
    protected void loadNextExercise(String activityId, Integer component) {
        // Example: initGame stores 1, so the first call lowers it to 0 and loads the story; the
        // second call finds 0 and leaves.
        int nextPractice = getRemainingRounds();
        if (nextPractice < 1) {
            // No rounds left: the exam level decides which game follows
            GameSession gameSession = getExamSession();
            Integer examLevel = gameSession != null ? gameSession.getExamLevel() : null;
            // Only level 3 plays the story-ordering game next; other levels skip to ExamGame6View.
            openNextExamGame(examLevel.intValue() == 3 ? ExamGame5View.class : ExamGame6View.class);
            return;
        }

        setRemainingRounds(nextPractice - 1);
        super.loadNextExercise(activityId, component);
        refreshExerciseViews();
    }

    @Override
    protected void logScreenEvent(int characterId, String screenName, int databaseId, String text,
                                  String audio, int createdAt, int skillId, boolean level) {
    }

    @Override
    public void showItemImage(CharacterItem characterId, String imageSlotKey, Integer imageSource) {}

    @Override
    public boolean shouldShowItem(int pageKey) {
        return false;
    }

    @Override
    public void playFile(String filename, boolean characterId) {}

    @Override
    public void openActivity(String activityId) {}

    /**
     * Empty override, so the base showStoryHelp body does not run during the exam.
     */
    @Override
    protected void showStoryHelp() {}

    @Override
    public void initGame() {
        // One round, set before super.initGame() so the count is in place during base
        // initialisation.
        setRemainingRounds(1);
        super.initGame();

        setExamTitle(getString(StringRes.examFirstPartTitle) + " 4");
        setExamPointsText("(10 " + getString(StringRes.points) + ")");
        String string = getString(StringRes.listeningStoriesTutorial2);
        setTutorialText(string);
        setTutorialAnimation("animations/bingo/PET_EARPHONES.json");
        showExamProgress(getExamProgress());
        updateProgressViews();
        updateScoreViews();
    }

    @Override
    protected void configureGame() {
        super.configureGame();
        setMaxAttempts(1);
        setExamMode(true);
    }

    @Override
    protected void onWrongAnswer(View characterItem, int errorCount, int responseTime, String wrongAnswerData) {
        super.onWrongAnswer(characterItem, errorCount, responseTime, wrongAnswerData);
        GameSession gameSession = getExamSession();
        // A single mistake loses the whole ten-point story, since configureGame allows only one
        // attempt.
        gameSession.setFirstPartFailedPoints(gameSession.getFirstPartFailedPoints() + 10);
        GameSession gameSession2 = getExamSession();
        gameSession2.getStoryIds().add(Integer.valueOf(getCurrentItemId()));
        showWrongFeedback();
        finishExercise();
    }

    @Override
    public void onCorrectAnswer(View characterItem, int errorCount, CharacterItem characterId) {
        super.onCorrectAnswer(characterItem, errorCount, characterId);
        GameSession gameSession = getExamSession();
        gameSession.setTotalPoints(gameSession.getTotalPoints() + 10);
        GameSession gameSession2 = getExamSession();
        int incremented;
        incremented = gameSession2.getFirstPartPoints() + 10;
        gameSession2.setFirstPartPoints(incremented);
        showCorrectFeedback();
        updateScoreViews();
    }
}
