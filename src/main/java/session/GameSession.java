/*
 * Holds the running tallies of one exam as plain fields with getters and setters, so the whole
 * object can pass between screens as one Serializable. No method computes anything: each setter
 * overwrites a value, and the report reads whatever the last part stored. Several getters read one
 * field (level behind four names, score behind two), so a write through one name shows through the
 * others. The three id lists are fixed instances that callers fill in place.
 */
package session;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One exam in progress, carried from part to part under "EXAM_PROGRESS" and read by the report.
 * Its level (1 easy .. 4) is read as examType, examLevel and difficulty alike.
 */
public class GameSession implements Serializable {

    /**
     * Starts at 1, so a session whose level is never set reports 1 through getLevel, getExamType,
     * getExamLevel and getDifficulty.
     */
    private int level = 1;
    /**
     * Typed as Serializable so the session as a whole stays serializable; writing it still fails
     * at runtime if the stored object's own fields cannot be serialized.
     */
    private Serializable certificate;
    /**
     * Also read and written as total points: getTotalPoints and setTotalPoints touch this same
     * field, so setTotalPoints replaces any score set before rather than adding to it.
     */
    private int score;
    private int listeningCorrect;
    private int listeningWrong;
    private int writingCorrect;
    private int writingWrong;
    private int firstPartPoints;
    private int firstPartFailedPoints;
    private int secondPartPoints;
    private int secondPartFailedPoints;
    /**
     * Like the counters around it this starts at 0; nothing here checks ranges, so negative or
     * overflowing values are stored as given.
     */
    private int resultType;
    private int correctCount;
    private int incorrectCount;
    private int skippedCount;
    private int streakCount;
    private int timeSpent;
    private int bonus;
    private int penalty;
    /**
     * Final and created empty with the session; with no setters, callers change the ids by adding
     * to or clearing the list the getter returns.
     */
    private final ArrayList<Integer> wordIds = new ArrayList<>();
    private final ArrayList<Integer> sentenceIds = new ArrayList<>();
    private final ArrayList<Integer> storyIds = new ArrayList<>();

    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = level; }
    public int getExamType() { return level; }
    /**
     * Boxes the int level, so the result is never null even though the return type allows it.
     */
    public Integer getExamLevel() { return level; }
    public int getDifficulty() { return level; }
    public Serializable getCertificate() { return certificate; }
    public void setCertificate(Serializable certificate) { this.certificate = certificate; }

    public int getScore() { return score; }
    public void setScore(int score) { this.score = score; }
    public int getListeningCorrect() { return listeningCorrect; }
    public void setListeningCorrect(int n) { this.listeningCorrect = n; }
    public int getListeningWrong() { return listeningWrong; }
    public void setListeningWrong(int n) { this.listeningWrong = n; }
    public int getWritingCorrect() { return writingCorrect; }
    public void setWritingCorrect(int n) { this.writingCorrect = n; }
    public int getWritingWrong() { return writingWrong; }
    public void setWritingWrong(int n) { this.writingWrong = n; }

    /** The parts of the second family add to the session's score under this name. */
    public int getTotalPoints() { return score; }
    /**
     * Overwrites score; a part that adds to the total must read getTotalPoints first and write the
     * sum back, e.g. 30 stored plus 12 earned writes 42.
     */
    public void setTotalPoints(int n) { this.score = n; }
    public int getFirstPartPoints() { return firstPartPoints; }
    public void setFirstPartPoints(int n) { this.firstPartPoints = n; }
    public int getFirstPartFailedPoints() { return firstPartFailedPoints; }
    public void setFirstPartFailedPoints(int n) { this.firstPartFailedPoints = n; }
    public int getSecondPartPoints() { return secondPartPoints; }
    public void setSecondPartPoints(int n) { this.secondPartPoints = n; }
    public int getSecondPartFailedPoints() { return secondPartFailedPoints; }
    public void setSecondPartFailedPoints(int n) { this.secondPartFailedPoints = n; }

    public int getResultType() { return resultType; }
    public void setResultType(int n) { this.resultType = n; }
    public int getCorrectCount() { return correctCount; }
    public void setCorrectCount(int n) { this.correctCount = n; }
    public int getIncorrectCount() { return incorrectCount; }
    public void setIncorrectCount(int n) { this.incorrectCount = n; }
    public int getSkippedCount() { return skippedCount; }
    public void setSkippedCount(int n) { this.skippedCount = n; }
    public int getStreakCount() { return streakCount; }
    public void setStreakCount(int n) { this.streakCount = n; }
    public int getTimeSpent() { return timeSpent; }
    public void setTimeSpent(int n) { this.timeSpent = n; }
    public int getBonus() { return bonus; }
    public void setBonus(int n) { this.bonus = n; }
    public int getPenalty() { return penalty; }
    public void setPenalty(int n) { this.penalty = n; }

    /**
     * Returns the live list, not a copy, so a caller's changes show in the session and in any
     * later serialized form.
     */
    public ArrayList<Integer> getWordIds() { return wordIds; }
    public ArrayList<Integer> getSentenceIds() { return sentenceIds; }
    public ArrayList<Integer> getStoryIds() { return storyIds; }
}
