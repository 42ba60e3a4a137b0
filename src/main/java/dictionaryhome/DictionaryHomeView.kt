package dictionaryhome

import com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryListView

/** The dictionary app's home: its word list, opening the word or sentence under CARACTERER_TO_OPEN. */
class DictionaryHomeView : DictionaryListView()
