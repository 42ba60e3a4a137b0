package contract

import model.CharacterItem

/** A screen that shows words, as the word loader and the dictionary pages see it; it overrides what it needs. */
interface WordView {
    fun onWordsLoaded(arrayList: ArrayList<CharacterItem>, levels: String) {}

    fun showTitle(title: String?) {}

    fun showSubtitle(subtitle: String?) {}

    fun onWordUpdated(word: CharacterItem?, mode: String?, readingMode: Int?, disableLearningMode: Boolean) {}

    fun onWordSelected(word: CharacterItem) {}

    fun onCharacterSelected(chineseCharacter: CharacterItem) {}

    fun onCharacterAt(word: CharacterItem?, index: Int) {}

    fun onRefresh() {}

    /** The picture cards of the words loaded (null: all cards), and the keyword they were loaded for. */
    fun onCardsLoaded(cards: ArrayList<card.CardView2>?, category: String?) {}

    fun onFilterChanged(activeFilter: String?) {}

    fun onFilterChangedNoop(activeFilter: String?) {}

    fun onChineseCharacterSelected(chineseCharacter: CharacterItem) {}

    fun onCharacterPositionChanged(character: CharacterItem?, position: Int) {}

    fun onReset() {}
}
