/*
 * Holds one exam's result as twelve values that are fixed at construction. Each getter returns its
 * field unchanged, and there are no setters. Date and name are the only fields that are not int.
 */
package model;

/** The result of one exam, as saved in the exam records. */
public class SessionRecord {
    private final int id;
    private final int examType;
    private final long date;
    private final String name;
    private final int correct;
    private final int incorrect;
    private final int skipped;
    private final int streak;
    private final int score;
    private final int timeSpent;
    private final int bonus;
    private final int penalty;

    /**
     * The arguments are positional and most of them are int, so passing two of them in swapped
     * order still compiles and silently stores wrong values. Callers must keep this exact order.
     */
    public SessionRecord(int id, int examType, long date, String name, int correct, int incorrect, int skipped,
                         int streak, int score, int timeSpent, int bonus, int penalty) {
        this.id = id;
        this.examType = examType;
        this.date = date;
        this.name = name;
        this.correct = correct;
        this.incorrect = incorrect;
        this.skipped = skipped;
        this.streak = streak;
        this.score = score;
        this.timeSpent = timeSpent;
        this.bonus = bonus;
        this.penalty = penalty;
    }

    public int getId() { return id; }
    public int getExamType() { return examType; }
    public long getDate() { return date; }
    public String getName() { return name; }
    public int getCorrect() { return correct; }
    public int getIncorrect() { return incorrect; }
    public int getSkipped() { return skipped; }
    public int getStreak() { return streak; }
    public int getScore() { return score; }
    public int getTimeSpent() { return timeSpent; }
    public int getBonus() { return bonus; }
    public int getPenalty() { return penalty; }
}
