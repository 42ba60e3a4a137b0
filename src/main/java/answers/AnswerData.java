package answers;

/** What the listening game hands its right-answer hook; the game keeps its answer itself, so it carries nothing. */
public class AnswerData {
}
