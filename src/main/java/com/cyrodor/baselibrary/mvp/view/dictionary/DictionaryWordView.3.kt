package com.cyrodor.baselibrary.mvp.view.dictionary

import android.view.View
import model.CharacterItem
import res.StringRes
import databinding.DictionaryWordBinding
import base.BaseActivity
import contract.WordView

class DictionaryWordView : BaseActivity(), WordView {

  private lateinit var binding: DictionaryWordBinding
  /**
   * When null, showRadicals hides the whole radical section.
   */
  private var currentWord: CharacterItem? = null
  private var hanziReady = false

  // Fills one radical row per distinct character of the current word and hides the unused rows.
  private fun showRadicals() {
    // Set visible first because a previous word of unsupported length may have hidden it.
    binding.radicalHint.visibility = View.VISIBLE
    // Length and the slices below count UTF-16 code units, so a character outside the Basic
    // Multilingual Plane takes two slots and is cut in half.
    when (currentWord?.hanzi?.length) {
      1 -> {
        //Show one
        binding.radicalHint.text = this.getString(StringRes.radicalTitle)
        // Rows past the word's length are hidden so rows from a longer previous word do not
        // linger.
        binding.radical2.root.visibility = View.GONE
        binding.radical3.root.visibility = View.GONE
        binding.radical4.root.visibility = View.GONE
        binding.radical5.root.visibility = View.GONE

        // Reaching this branch means the length was 1, so hanzi was non-null here.
        bindTranslationRow(binding.radical1.root, currentWord?.hanzi!!)
      }
      2 -> {
        //Show two
        binding.radicalHint.text = this.getString(StringRes.radicalsTitle)
        binding.radical3.root.visibility = View.GONE
        binding.radical4.root.visibility = View.GONE
        binding.radical5.root.visibility = View.GONE

        bindTranslationRow(binding.radical1.root, "${currentWord?.hanzi?.substring(0, 1)}", true)
        // Repeated characters keep only their first row; for "妈妈" row 2 is hidden and one row
        // remains.
        if (currentWord?.hanzi?.substring(1, 2) != currentWord?.hanzi?.substring(0, 1))
          bindTranslationRow(binding.radical2.root, "${currentWord?.hanzi?.substring(1, 2)}", true)
        else binding.radical2.root.visibility = View.GONE
      }
      3 -> {
        //Show three
        binding.radicalHint.text = this.getString(StringRes.radicalsTitle)
        binding.radical4.root.visibility = View.GONE
        binding.radical5.root.visibility = View.GONE

        bindTranslationRow(binding.radical1.root, "${currentWord?.hanzi?.substring(0, 1)}", true)
        if (currentWord?.hanzi?.substring(1, 2) != currentWord?.hanzi?.substring(0, 1))
          bindTranslationRow(binding.radical2.root, "${currentWord?.hanzi?.substring(1, 2)}", true)
        else binding.radical2.root.visibility = View.GONE

        // Each later character is compared with every earlier one, so "你好你" shows rows 1 and 2 and
        // hides row 3.
        if (currentWord?.hanzi?.substring(2, 3) != currentWord?.hanzi?.substring(
            0,
            1
          ) && currentWord?.hanzi?.substring(2, 3) != currentWord?.hanzi?.substring(1, 2)
        ) bindTranslationRow(
          binding.radical3.root,
          "${currentWord?.hanzi?.substring(2, 3)}",
          true
        ) else binding.radical3.root.visibility = View.GONE
      }
      4 -> {
        //Show four
        binding.radicalHint.text = this.getString(StringRes.radicalsTitle)
        binding.radical5.root.visibility = View.GONE

        bindTranslationRow(binding.radical1.root, "${currentWord?.hanzi?.substring(0, 1)}", true)
        if (currentWord?.hanzi?.substring(1, 2) != currentWord?.hanzi?.substring(0, 1))
          bindTranslationRow(binding.radical2.root, "${currentWord?.hanzi?.substring(1, 2)}", true)
        else binding.radical2.root.visibility = View.GONE

        if (currentWord?.hanzi?.substring(2, 3) != currentWord?.hanzi?.substring(
            0,
            1
          ) && currentWord?.hanzi?.substring(2, 3) != currentWord?.hanzi?.substring(1, 2)
        ) bindTranslationRow(
          binding.radical3.root,
          "${currentWord?.hanzi?.substring(2, 3)}",
          true
        ) else binding.radical3.root.visibility = View.GONE

        if (currentWord?.hanzi?.substring(3, 4) != currentWord?.hanzi?.substring(
            0,
            1
          ) && currentWord?.hanzi?.substring(3, 4) != currentWord?.hanzi?.substring(
            1,
            2
          ) && currentWord?.hanzi?.substring(3, 4) != currentWord?.hanzi?.substring(2, 3)
        ) bindTranslationRow(
          binding.radical4.root,
          "${currentWord?.hanzi?.substring(3, 4)}",
          true
        ) else binding.radical4.root.visibility = View.GONE
      }
      5 -> {
        //Show five
        binding.radicalHint.text = this.getString(StringRes.radicalsTitle)

        bindTranslationRow(binding.radical1.root, "${currentWord?.hanzi?.substring(0, 1)}", true)
        if (currentWord?.hanzi?.substring(1, 2) != currentWord?.hanzi?.substring(0, 1))
          bindTranslationRow(binding.radical2.root, "${currentWord?.hanzi?.substring(1, 2)}", true)
        else binding.radical2.root.visibility = View.GONE

        if (currentWord?.hanzi?.substring(2, 3) != currentWord?.hanzi?.substring(
            0,
            1
          ) && currentWord?.hanzi?.substring(2, 3) != currentWord?.hanzi?.substring(1, 2)
        ) bindTranslationRow(
          binding.radical3.root,
          "${currentWord?.hanzi?.substring(2, 3)}",
          true
        ) else binding.radical3.root.visibility = View.GONE

        if (currentWord?.hanzi?.substring(3, 4) != currentWord?.hanzi?.substring(
            0,
            1
          ) && currentWord?.hanzi?.substring(3, 4) != currentWord?.hanzi?.substring(
            1,
            2
          ) && currentWord?.hanzi?.substring(3, 4) != currentWord?.hanzi?.substring(2, 3)
        ) bindTranslationRow(
          binding.radical4.root,
          "${currentWord?.hanzi?.substring(3, 4)}",
          true
        ) else binding.radical4.root.visibility = View.GONE

        if (currentWord?.hanzi?.substring(
            4,
            5
          ) != currentWord?.hanzi?.substring(0, 1) && currentWord?.hanzi?.substring(
            4,
            5
          ) != currentWord?.hanzi?.substring(1, 2) && currentWord?.hanzi?.substring(
            4,
            5
          ) != currentWord?.hanzi?.substring(2, 3) && currentWord?.hanzi?.substring(
            4,
            5
          ) != currentWord?.hanzi?.substring(3, 4)
        ) bindTranslationRow(
          binding.radical5.root,
          "${currentWord?.hanzi?.substring(4, 5)}",
          true
        ) else binding.radical5.root.visibility = View.GONE
      }
      else -> {
        //Hide all
        binding.radicalHint.visibility = View.GONE
        binding.radicalsContainer.visibility = View.GONE
        binding.radical1.root.visibility = View.GONE
        binding.radical2.root.visibility = View.GONE
        binding.radical3.root.visibility = View.GONE
        binding.radical4.root.visibility = View.GONE
        binding.radical5.root.visibility = View.GONE
        return
      }
    }
    // Reached only for lengths 1 to 5, after the rows are set.
    binding.radicalsContainer.visibility = View.VISIBLE
  }

}
