package answers;

/** What is known of a right answer beyond the round (order the story passes none). */
public class AnswerInfo {
}
