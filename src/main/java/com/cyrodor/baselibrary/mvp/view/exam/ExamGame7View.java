/*
 * Runs a board of word tiles as an exam step worth twelve second-part points, over up to two
 * rounds. A correct tile adds one point to the total and to the second part and increments
 * solvedCount. The first wrong tile counts every still-unsolved point as failed, records the
 * board's character ids in the session's word ids and ends the part. When no rounds remain,
 * loadNextExercise opens ExamGame8View.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import session.GameSession;

import android.view.View;

import com.cyrodor.baselibrary.mvp.view.games.words.BoardGameView;

import java.util.ArrayList;
import java.util.Iterator;

import model.CharacterItem;

import res.StringRes;

public final class ExamGame7View extends BoardGameView {

    /**
     * Starts at 0 and only grows in onCorrectAnswer; it is not reset between the two rounds, so it
     * counts correct tiles across the whole part.
     */
    private int solvedCount;

    @Override
    protected void loadNextExercise(String activityId, Integer component) {
        int nextPractice = getRemainingRounds();
        if (nextPractice < 1) {
            // Every exam level continues with ExamGame8View from here.
            openNextExamGame(ExamGame8View.class);
            return;
        }

        setRemainingRounds(nextPractice - 1);
        super.loadNextExercise(activityId, component);
        refreshExerciseViews();
    }

    @Override
    public boolean shouldShowItem(int pageKey) {
        return false;
    }

    @Override
    public void openActivity(String activityId) {}

    @Override
    protected void logScreenEvent(int characterId, String screenName, int databaseId, String text,
                                  String audio, int createdAt, int skillId, boolean level) {
    }

    @Override
    public void showItemImage(CharacterItem characterId, String imageSlotKey, Integer imageSource) {}

    @Override
    public void playFile(String filename, boolean characterId) {}

    @Override
    public void initGame() {
        // Two rounds, set before super.initGame() so the count exists during base initialisation.
        setRemainingRounds(2);
        super.initGame();

        setExamTitle(getString(StringRes.examSecondPartTitle) + " 2");
        setExamPointsText("(12 " + getString(StringRes.points) + ")");
        setTutorialText(getString(StringRes.boardTutorial1) + ". " + getString(StringRes.boardTutorial2));
        setTutorialAnimation("animations/bingo/PET_READING.json");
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
    public void onCorrectAnswer(View correctTileView, int position, CharacterItem characterGroup) {
        super.onCorrectAnswer(correctTileView, position, characterGroup);
        GameSession gameSession = getExamSession();
        gameSession.setTotalPoints(gameSession.getTotalPoints() + 1);
        GameSession gameSession2 = getExamSession();
        int incremented;
        incremented = gameSession2.getSecondPartPoints() + 1;
        gameSession2.setSecondPartPoints(incremented);
        solvedCount += 1;
        showCorrectFeedback();
        updateScoreViews();
    }

    @Override
    protected void onWrongAnswer(View view, int position, int errorCount, String wrongAnswerData) {
        super.onWrongAnswer(view, position, errorCount, wrongAnswerData);
        GameSession gameSession = getExamSession();
        // Every word of the board that was not solved counts as failed
        gameSession.setSecondPartFailedPoints(gameSession.getSecondPartFailedPoints() + (12 - solvedCount));
        // Ids are copied one by one into the session's word ids; a null list adds nothing.
        ArrayList<Integer> characterIds = this.getCharacterIds();
        if (characterIds != null) {
            Iterator iterator = characterIds.iterator();

            while(iterator.hasNext()) {
                Integer characterID = (Integer)iterator.next();
                GameSession gameSession2 = getExamSession();
                gameSession2.getWordIds().add(characterID);
            }
        }

        setCharacterIds((ArrayList)null);
        clearSelection();
        showWrongFeedback();
        // One wrong tile ends the part: its unsolved words all counted as failed, no board follows.
        setRemainingRounds(0);
        finishExercise();
    }
}
