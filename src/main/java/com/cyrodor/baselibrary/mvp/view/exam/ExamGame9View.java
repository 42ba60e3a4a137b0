/*
 * Runs a pair-card matching exercise, which ExamGame8View opens only at exam level 3, as a
 * second-part exam step worth twelve points over up to two rounds. A correct pair adds one point
 * to the total and to the second part, copies the current character ids into the session's word
 * ids and increments matchedCount. The first wrong pair counts every unmatched point as failed and
 * ends the part. When no rounds remain, loadNextExercise opens ExamGame10View.
 */
package com.cyrodor.baselibrary.mvp.view.exam;

import session.GameSession;

import android.view.View;

import com.cyrodor.baselibrary.mvp.view.games.flashcard.PairCardGameView;

import java.util.ArrayList;
import java.util.Iterator;

import model.CharacterItem;

import res.StringRes;

public final class ExamGame9View extends PairCardGameView {

    /**
     * Starts at 0 and only grows in onCorrectAnswer, with no reset between rounds, so it counts
     * matches over the whole part.
     */
    private int matchedCount;

    @Override
    protected void loadNextExercise(String activityId, Integer component) {
        int nextPractice = getRemainingRounds();
        if (nextPractice < 1) {
            // All levels go on to ExamGame10View from here.
            openNextExamGame(ExamGame10View.class);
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
    public void initGame() {
        // Two rounds, set before super.initGame() so the count exists during base initialisation.
        setRemainingRounds(2);
        super.initGame();

        setExamTitle(getString(StringRes.examSecondPartTitle) + " 4");
        setExamPointsText("(12 " + getString(StringRes.points) + ")");
        setTutorialText(getString(StringRes.pairCardTutorial1) + ". " + getString(StringRes.pairCardTutorial2));
        setTutorialAnimation("animations/bingo/PET_EARPHONES.json");
        showExamProgress(getExamProgress());
        updateProgressViews();
        updateScoreViews();
    }

    @Override
    public void resetSelectionDelayed() {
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
        // Every pair that was not matched counts as failed
        gameSession.setSecondPartFailedPoints(gameSession.getSecondPartFailedPoints() + (12 - matchedCount));
        // Unlike after a correct match, the ids are dropped here without being copied into the
        // word ids.
        setCharacterIds((ArrayList)null);
        clearSelection();
        showWrongFeedback();
        // One wrong pair ends the part: its unmatched pairs all counted as failed, no round follows.
        setRemainingRounds(0);
        finishExercise();
    }

    @Override
    public void onCorrectAnswer(View view, int position, CharacterItem characterGroup) {
        super.onCorrectAnswer(view, position, characterGroup);
        GameSession gameSession = getExamSession();
        gameSession.setTotalPoints(gameSession.getTotalPoints() + 1);
        GameSession gameSession2 = getExamSession();
        gameSession2.setSecondPartPoints(gameSession2.getSecondPartPoints() + 1);
        ArrayList<Integer> characterIds = this.getCharacterIds();
        if (characterIds != null) {
            Iterator iterator = characterIds.iterator();

            while(iterator.hasNext()) {
                Integer characterID = (Integer)iterator.next();
                GameSession gameSession3 = getExamSession();
                gameSession3.getWordIds().add(characterID);
            }
        }

        matchedCount += 1;
        showCorrectFeedback();
        updateScoreViews();
    }

    @Override
    public void playFile(String item, boolean index) {
    }
}
