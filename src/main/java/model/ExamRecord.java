package model;

/** The best result of an exam level: its score and the time it took, in seconds. */
public class ExamRecord {
    private final int score;
    private final int time;

    public ExamRecord(int score, int time) {
        this.score = score;
        this.time = time;
    }

    public int getScore() { return score; }
    public int getTime() { return time; }
}
