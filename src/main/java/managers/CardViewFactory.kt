package managers

import android.content.Context
import android.content.res.Resources
import data.AppComponentLocator
import flashcards.AppSettings
import helpers.PictureCardSize
import model.CharacterItem

/** Picture cards: the words that have a card image (characters.picture_card). */
class CardViewFactory private constructor() {
    companion object {
        private val instance = CardViewFactory()

        @JvmStatic
        fun getInstance(): CardViewFactory = instance
    }

    /** The drawable name of the word's card in [size], "" when the word has none. */
    fun getPictureCardImageName(context: Context, item: CharacterItem?, size: PictureCardSize, unlocked: Boolean): String =
        (item?.pictureCard ?: "") + size.suffix

    /** The card of [item]. */
    fun getPictureCard(context: Context, resources: Resources, item: CharacterItem?, unlocked: Boolean): AppSettings {
        val card = AppSettings()
        card.caracter = item
        return card
    }

    /** Whether at least [ratio] of the cards are unlocked: all with the admin's unlock setting, else those completed in the card games. */
    fun hasUnlockedRatio(context: Context, ratio: Float): Boolean {
        val locator = AppComponentLocator.getInstance()
        val cards = locator.getAllCharacters(context).filter { it.pictureCard != null }
        if (cards.isEmpty()) return false
        if (locator.isUnlockAllCardsEnabled(context)) return true
        val unlocked = cards.count { locator.isCharacterCompleted(context, "picturecard", it.id) }
        return unlocked >= ratio * cards.size
    }
}
