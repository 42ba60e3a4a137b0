package managers

import android.content.Context
import android.content.res.Resources
import androidx.core.content.ContextCompat
import card.CardView2
import com.cyrodor.baselibrary.R
import data.AppComponentLocator
import model.CharacterItem

/**
 * The picture cards: one per word with a picture (the seed's picture_card, a drawable of that name). A card is
 * unlocked once its word is completed in both of its games (multiple choice and multiple choice pinyin).
 */
class CardViewFactory private constructor() {

    companion object {
        private val shared = CardViewFactory()

        // The pinyin-card and hanzi-card games' names
        @JvmField
        val get: CardViewFactory = shared

        @JvmStatic
        fun getInstance(): CardViewFactory = shared

        /** The factory that deals the pair-card game's cards. */
        @JvmStatic
        fun getCardViewStyle(): CardViewFactory = shared
    }

    /** The factory as the games menu reaches it. */
    object Shared {
        @JvmStatic
        fun get(): CardViewFactory = shared
    }

    private val games = arrayOf("Multi_Opcion", "Multi_Opcion_Pinyin")

    /** How many picture cards there are. */
    fun getTotalCards(): Int = AppComponentLocator.getInstance().getPictureCardCount(com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication.getInstance())

    /** How many picture cards are unlocked. */
    fun getUnlockedCards(context: Context): Int =
        AppComponentLocator.getInstance().getPictureCards(context).count { isUnlocked(context, it) }

    fun isUnlocked(context: Context, item: CharacterItem): Boolean = games.indices.all { isGameCompleted(context, item.id, it) }

    fun assetExists(context: Context, path: String): Boolean =
        try { context.assets.open(path).close(); true } catch (e: java.io.IOException) { false }

    fun pictureOf(context: Context, item: CharacterItem?): Int =
        if (item?.pictureCard == null) 0 else context.resources.getIdentifier(item.pictureCard, "drawable", context.packageName)

    /** The card of a picture-card entry; forceUnlock shows it unlocked whatever its games say. */
    fun createCard(context: Context, resources: Resources, card: flashcards.AppSettings?, forceUnlock: Boolean): CardView2 =
        createCardView(context, resources, card?.caracter, forceUnlock)

    fun createCardView(context: Context, resources: Resources, item: CharacterItem?, forceUnlock: Boolean): CardView2 =
        CardView2(item, pictureOf(context, item), item?.pictureCard,
            forceUnlock || (item != null && isUnlocked(context, item)), ContextCompat.getColor(context, R.color.flashcard_default_color))

    /** The card a game deals for [item]. */
    fun createCard(context: Context, resources: Resources, item: CharacterItem?, forceUnlock: Boolean): cards.CardView =
        cards.CardView(item, pictureOf(context, item))

    /** The cards of the words loaded (all picture cards when none are given); unlockAll shows all unlocked. */
    fun buildFlashcards(context: Context, resources: Resources, cards: ArrayList<CardView2>?, old: ArrayList<CardView2>?,
                        unlockAll: Boolean): ArrayList<CardView2> =
        ArrayList((cards?.mapNotNull { it.character() } ?: AppComponentLocator.getInstance().getPictureCards(context))
            .map { createCardView(context, resources, it, unlockAll) })

    /** The game of the card's slot (0 or 1): its name as the screens show it. */
    fun gameName(context: Context, id: Int, slot: Int): String =
        context.getString(if (slot == 0) R.string.gameMultiOption else R.string.gameMultiOptionPinyin)

    fun gameIcon(id: Int, slot: Int): Int =
        if (slot == 0) R.drawable.ic_notification_multi_choice else R.drawable.ic_notification_multi_choice_pinyin

    fun isGameCompleted(context: Context, id: Int, slot: Int): Boolean =
        AppComponentLocator.getInstance().isCharacterCompleted(context, games[slot], id)

    /** The drawable name of the word's card in [size], "" when the word has none. */
    fun getPictureCardImageName(context: Context, item: CharacterItem?, size: helpers.PictureCardSize, unlocked: Boolean): String =
        (item?.pictureCard ?: "") + size.suffix

    /** The picture-card entry of [item]. */
    fun getPictureCard(context: Context, resources: Resources, item: CharacterItem?, unlocked: Boolean): flashcards.AppSettings {
        val card = flashcards.AppSettings()
        card.caracter = item
        return card
    }

    /** Whether at least [ratio] of the picture cards are unlocked (the count truncated, as the card games menu counts). */
    fun hasUnlockedRatio(context: Context, ratio: Float): Boolean =
        getTotalCards() > 0 && getUnlockedCards(context) >= (ratio * getTotalCards()).toInt()

    // The pinyin-card and hanzi-card games' names
    fun buildCardImage(context: Context, resources: Resources, item: CharacterItem?, forceUnlock: Boolean): cards.CardView =
        createCard(context, resources, item, forceUnlock)

    fun getCharacterImage(context: Context, resources: Resources, item: CharacterItem?, forceUnlock: Boolean): cards.CardView =
        createCard(context, resources, item, forceUnlock)

    /** The picture of [item]'s card; null when the word has none. */
    fun createCharacterDrawable(context: Context, resources: Resources, item: CharacterItem?, forceUnlock: Boolean): android.graphics.drawable.Drawable? =
        pictureOf(context, item).takeIf { it != 0 }?.let { ContextCompat.getDrawable(context, it) }

    // Generate post
    fun createCardView(context: Context, resources: Resources, item: com.cyrodor.baselibrary.mvp.model.chinese.ChineseCharacter?, forceUnlock: Boolean): CardView2 =
        createCardView(context, resources, item as? CharacterItem, forceUnlock)
}
