/*
 * Holds an achievement's progress as a title, a current value and a goal, and counts it unlocked
 * once the value reaches the goal.
 */
package models;

/** An achievement: how far the user is towards its goal. */
public class RewardItem {
    private final String title;
    private final int value;
    private final int goal;

    public RewardItem(String title, int value, int goal) {
        this.title = title;
        this.value = value;
        this.goal = goal;
    }

    public String getTitle() {
        return title;
    }

    public int getValue() {
        return value;
    }

    public int getGoal() {
        return goal;
    }

    /**
     * Reaching the goal exactly is enough: value 5 with goal 5 gives true, and so does any value
     * above it.
     */
    public boolean isUnlocked() {
        return value >= goal;
    }
}
