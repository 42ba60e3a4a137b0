package helpers

/** The timing of the games' result animations. */
object AnimationConfig {
    /** Milliseconds a result stays on screen before the game goes on. */
    fun getResultDelay(): Long = 1500L
}
