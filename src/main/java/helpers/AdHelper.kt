package helpers

import ads.AdNetwork
import android.app.Activity
import android.content.Context
import android.graphics.PointF
import java.io.IOException

/** Full-screen ads before a game (the ad network answers whether one was shown), and the characters' stroke data
 * (assets/strokes/<code point in hex>.txt, e.g. 5927.txt for 大). */
object AdHelper {
    /** This object under the name Java callers use. */
    @JvmField
    val instance: AdHelper = this

    /** Shows an interstitial ([delay] ms after the tap); true when the network had one to show. */
    fun showInterstitialAd(activity: Activity, target: Any?, delay: Int): Boolean = AdNetwork.load(activity, true)

    /** Shows a rewarded ad; true when the network showed one (the caller gives the reward when it comes back). */
    fun showRewardedAd(activity: Activity): Boolean = AdNetwork.showRewarded(activity, null)

    /** The word-games menu's rewarded ad ([delay] ms after the tap): its reward, the Stroke count game, opens after it. */
    fun showRewardedAd(activity: Activity, target: Any?, delay: Int): Boolean = AdNetwork.showRewarded(activity,
        android.content.Intent(activity, com.cyrodor.baselibrary.mvp.view.games.words.StrokeCountGameView::class.java))

    /** The strokes of one character, in writing order; each a line of points on a 100 x 100 grid. */
    class StrokeData(val strokes: List<List<PointF>>)

    /**
     * The character's strokes: one stroke a line, its points "x,y" separated by spaces; null when the app has none.
     */
    @JvmStatic
    fun loadStrokeData(context: Context, character: String): StrokeData? = try {
        context.assets.open("strokes/" + Integer.toHexString(character.codePointAt(0)) + ".txt").bufferedReader().use { reader ->
            StrokeData(reader.readLines().filter { it.isNotBlank() }.map { line ->
                line.trim().split(" ").map { val (x, y) = it.split(","); PointF(x.toFloat(), y.toFloat()) }
            })
        }
    } catch (e: IOException) {
        null
    }

    @JvmStatic
    fun getStrokeData(context: Context, character: String): StrokeData? = loadStrokeData(context, character)

    /** The writing practice of word [id] ([text]), after an interstitial ([delay] ms after the tap). */
    fun openPracticeGame(activity: Activity, target: Any?, delay: Int, options: Any?, id: Int, text: String?) {
        showInterstitialAd(activity, target, delay)
        activity.startActivity(android.content.Intent(activity,
            com.cyrodor.baselibrary.mvp.view.games.words.StrokeWritingGameView::class.java).putExtra("id", id))
    }

    /** The page of word [text] (the word's texts), after an interstitial; [alternative]: in the other script. */
    fun openTextGame(activity: Activity, target: Any?, delay: Int, options: Any?, text: String?, id: Int, alternative: Boolean) {
        showInterstitialAd(activity, target, delay)
        activity.startActivity(android.content.Intent(activity,
            com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryWordView::class.java)
            .putExtra("CARACTERER_TO_OPEN", text).putExtra("traditional", alternative))
    }

    // Stroke data studio
    /** The shipped strokes of [character] as the studio keeps them; null when the app has none. */
    fun loadStrokes(context: Context, character: String): model.WordList? =
        loadStrokeData(context, character)?.let { model.WordList(ArrayList(it.strokes)) }

    fun hasStrokes(context: Context, character: String): Boolean = loadStrokeData(context, character) != null

    /** Strokes in the stroke files' text form (one stroke a line, "x,y" points); null for no text. */
    fun parseStrokes(text: String?): model.WordList? = if (text.isNullOrBlank()) null else model.WordList(ArrayList(
        text.lines().filter { it.isNotBlank() }.map { line ->
            line.trim().split(" ").map { val (x, y) = it.split(","); PointF(x.toFloat(), y.toFloat()) }
        }))

    fun serializeStrokes(strokes: model.WordList?): String? =
        strokes?.strokes?.joinToString("\n") { stroke -> stroke.joinToString(" ") { "${it.x},${it.y}" } }
}
