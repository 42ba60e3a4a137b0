package com.cyrodor.baselibrary.mvp.view.dictionary

/** The dictionary list started as a new screen each time (DictionaryListView is a single task). */
class DictionaryListNonSingleTaskView : DictionaryListView()
