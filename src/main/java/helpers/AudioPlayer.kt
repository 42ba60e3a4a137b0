package helpers

import android.content.Context
import audio.AudioPlayerListener
import managers.StoryAudioPlayer

/** Plays a story part's audio (its text, read aloud by [StoryAudioPlayer]) and tells the listener when it is done. */
class AudioPlayer private constructor() {
    companion object {
        private val shared = AudioPlayer()

        @JvmStatic
        fun getInstance(): AudioPlayer = shared
    }

    fun play(context: Context, file: String?, listener: AudioPlayerListener) =
        StoryAudioPlayer.getInstance().play(context, file) { listener.onAudioCompleted() }

    fun play(context: Context, file: String?, listener: listeners.AudioPlaybackListener) =
        StoryAudioPlayer.getInstance().play(context, file) { listener.onPlaybackCompleted() }

    fun stop() = StoryAudioPlayer.getInstance().stop()
}
