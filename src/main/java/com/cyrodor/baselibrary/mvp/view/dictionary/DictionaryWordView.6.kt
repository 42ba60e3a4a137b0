package com.cyrodor.baselibrary.mvp.view.dictionary

import android.view.View
import model.CharacterItem
import databinding.DictionaryWordBinding
import base.BaseActivity
import contract.WordView

class DictionaryWordView : BaseActivity(), WordView {



    private lateinit var binding: DictionaryWordBinding
    private var currentWord: CharacterItem? = null
    private var hanziReady = false


    //region other functions
    private fun updateHanziViews() {
        binding.hanziLabel.visibility = View.VISIBLE
        val extras = currentWord?.hanzi    .orEmpty()
        // A null word counts as empty; under two or over five characters hides the section and all
        // five slots, as there is one slot per character.
        if (extras.length !in 2..5) {
            binding.hanziContainer.visibility = View.GONE
            binding.hanziLabel.visibility = View.GONE

            binding.hanzi1.root.visibility = View.GONE
            binding.hanzi2.root.visibility = View.GONE
            binding.hanzi3.root.visibility = View.GONE
            binding.hanzi4.root.visibility = View.GONE
            binding.hanzi5.root.visibility = View.GONE
            return
        }

        val views = listOf(binding.hanzi1.root, binding.hanzi2.root, binding.hanzi3.root, binding.hanzi4.root, binding.hanzi5.root)


        // Each distinct character gets its own view; repeated characters and unused slots are hidden
        for (i in views.indices) {
            // A slot shows only if no earlier index holds the same character, e.g. "ABA" shows
            // slots 0 and 1 only.
            val show = i < extras.length && (0 until i).all { extras[it] != extras[i] }

            if (show) bindRelatedWord(views[i], extras.substring(i, i + 1)) else views[i].visibility = View.GONE
        }
        binding.hanziContainer.visibility = View.VISIBLE
    }
    //endregion
}
