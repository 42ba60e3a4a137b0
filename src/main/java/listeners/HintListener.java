package listeners;

/** A game screen with a hint button (the game base drives it). */
public interface HintListener {
}
