/*
 * Shows admin actions for one character, phrase or story passed in as an intent extra, and sends
 * each tapped row to the post-generation screen, a word game, or a generic action that carries the
 * text typed in the input box. onCreate sets the binding and calls readExtras before calling the
 * superclass onCreate, so the content fields and traditionalMode are filled before the base class
 * sets up the screen. setupRecyclerView chooses the subtitle and adapter from whichever content
 * field is set. onItemClick uses the clicked position as an index into the ActionCodes list for
 * that content type, or ignores the position in some traditional-mode cases.
 */
package com.cyrodor.baselibrary.mvp.view.admin

import adapters.AdminContentAdapter
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseMvpActivity
import bindings.ContentBinding
import model.CharacterItem
import model.Phrase
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionGameView
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionPinyinGameView
import config.GameConfig
import helpers.ActionCodes
import helpers.ActionSender
import helpers.AppInfo
import listeners.AdminView
import transitions.ActivityTransition
import res.ColorIds
import res.StringRes
import data.AppComponentLocator
import com.cyrodor.baselibrary.mvp.model.stories.Story

class AdminContentView : BaseMvpActivity(), AdminView {

	private var character: CharacterItem? = null
	private var sentence: Phrase? = null
	private var story: Story? = null
	/**
	 * Becomes true when the passed character or phrase has a mode other than
	 * GameConfig.defaultMode's id, and is forced back to false when AppInfo.isRestricted(). A
	 * story leaves it unchanged.
	 */
	private var traditionalMode = false

	override fun setupRecyclerView() {

		setLinearLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))

		binding.recyclerView.layoutManager = defaultLayoutManager()
		binding.recyclerView.itemAnimator = DefaultItemAnimator()
		binding.recyclerView.setHasFixedSize(true)

		// These three checks do not exclude each other, so if several extras are present, the
		// later blocks overwrite the subtitle and adapter. A story wins over a phrase, and a
		// phrase wins over a character.
		if (character != null) {
			setSubtitle(character!!.symbol().toString(), ColorIds.accent)
			binding.recyclerView.adapter = AdminContentAdapter(this, character!!, null, null, traditionalMode)
		}

		if (sentence != null) {

			// Joins the four phrase fields with no separator between them.
			setSubtitle(sentence!!.hanzi() + sentence!!.pinyin() + sentence!!.meaning() + sentence!!.description(),
				ColorIds.accent)
			binding.recyclerView.adapter = AdminContentAdapter(this, null, sentence, null, traditionalMode)
		}

		if (story != null) {

			// The subtitle comes from the title of the first story item.
			setSubtitle(story!!.items()[0]?.title().toString(), ColorIds.accent)
			binding.recyclerView.adapter = AdminContentAdapter(this, null, null, story, traditionalMode)
		}
	}

	override fun readExtras() {
		super.readExtras()
		// Without extras every content field stays null, so setupRecyclerView assigns no adapter.
		val bundle = intent.extras ?: return

		if (bundle.containsKey("CARACTERER_TO_OPEN")) {
			character = bundle.getSerializable("CARACTERER_TO_OPEN") as CharacterItem
			// For example, a character whose mode equals the default mode id gives false, and any
			// other mode gives true; a restricted app then always resets it to false.
			traditionalMode = !(character != null && character!!.mode() == GameConfig.defaultMode.id())
			if (AppInfo.isRestricted()) traditionalMode = false
		}
		if (bundle.containsKey("FRASE_TO_OPEN")) {
			sentence = bundle.getSerializable("FRASE_TO_OPEN") as Phrase
			// The phrase is read after the character, so the phrase's mode decides traditionalMode
			// when both extras are present.
			traditionalMode = !(sentence != null && sentence!!.mode() == GameConfig.defaultMode.id())
			if (AppInfo.isRestricted()) traditionalMode = false
		}
		if (bundle.containsKey("STORY_TO_OPEN")) {
			story = bundle.getSerializable("STORY_TO_OPEN") as Story
		}
	}

	override fun onItemLongClick(position: Int) {
	}

	override fun onItemClick(position: Int) {

		// Checks the content in the order phrase, story, character, which is not the order
		// setupRecyclerView uses.
		if (sentence != null) {

			if (traditionalMode) {
				// In traditional mode, code 1010 opens the post screen with game mode 3 and code
				// 1012 with game mode 4. Any other code opens a plain post that includes the
				// character too, if one was passed.
				if (ActionCodes.traditionalPhraseCodes()[position] == 1010) {
					val intent = Intent(this, AdminGeneratePostView::class.java)
					intent.putExtra("KEY_POST_GAME_MODE", 3)
					intent.putExtra("FRASE_TO_OPEN", sentence)
					startActivity(intent)
					ActivityTransition.slideIn(this)
				}
				else if (ActionCodes.traditionalPhraseCodes()[position] == 1012) {
					val intent = Intent(this, AdminGeneratePostView::class.java)
					intent.putExtra("KEY_POST_GAME_MODE", 4)
					intent.putExtra("FRASE_TO_OPEN", sentence)
					startActivity(intent)
					ActivityTransition.slideIn(this)
				}
				else {
					val intent = Intent(this, AdminGeneratePostView::class.java)
					if (character != null) intent.putExtra("CARACTERER_TO_OPEN", character)
					intent.putExtra("FRASE_TO_OPEN", sentence)
					startActivity(intent)
					ActivityTransition.slideIn(this)
				}
			}
			else {
				// Outside traditional mode, code 1001 opens a plain post and codes 1010 and 1012
				// open game modes 3 and 4. Every other code is tracked and sent as a generic
				// action.
				if (ActionCodes.phraseCodes()[position] == 1001) {
					val intent = Intent(this, AdminGeneratePostView::class.java)
					if (character != null) intent.putExtra("CARACTERER_TO_OPEN", character)
					intent.putExtra("FRASE_TO_OPEN", sentence)
					startActivity(intent)
					ActivityTransition.slideIn(this)
				}
				else if (ActionCodes.phraseCodes()[position] == 1010) {
					val intent = Intent(this, AdminGeneratePostView::class.java)
					intent.putExtra("KEY_POST_GAME_MODE", 3)
					intent.putExtra("FRASE_TO_OPEN", sentence)
					startActivity(intent)
					ActivityTransition.slideIn(this)
				}
				else if (ActionCodes.phraseCodes()[position] == 1012) {
					val intent = Intent(this, AdminGeneratePostView::class.java)
					intent.putExtra("KEY_POST_GAME_MODE", 4)
					intent.putExtra("FRASE_TO_OPEN", sentence)
					startActivity(intent)
					ActivityTransition.slideIn(this)
				}
				else {
					// The event is keyed by the phrase id as a string, together with the selected
					// action code.
					AppComponentLocator.getInstance().trackEvent(this, sentence?.id().toString(), ActionCodes.phraseCodes()[position])
					// The phrase goes in the second content slot, and the last flag is the
					// negation of defaultMode.isSpecial(). The input is cleared afterwards so the
					// typed text is sent only once.
					ActionSender.send(this, ActionCodes.phraseCodes()[position], null, sentence, null, null, binding.inputText.text.toString(), null, null, !GameConfig.defaultMode.isSpecial())
					binding.inputText.setText("")
				}
			}
		}
		else if (story != null) {

			// In traditional mode every story row opens the post screen, whatever the position.
			if (traditionalMode) {
				val intent = Intent(this, AdminGeneratePostView::class.java)
				intent.putExtra("STORY_TO_OPEN", story)
				startActivity(intent)
				ActivityTransition.slideIn(this)
			}
			else {
				if (ActionCodes.storyCodes()[position] == 1001) {
					val intent = Intent(this, AdminGeneratePostView::class.java)
					intent.putExtra("STORY_TO_OPEN", story)
					startActivity(intent)
					ActivityTransition.slideIn(this)
				}
				else {
					AppComponentLocator.getInstance().trackEvent(this, story?.id().toString(), ActionCodes.storyCodes()[position])
					// Only the text of the first story item is sent, not the Story object.
					ActionSender.send(this, ActionCodes.storyCodes()[position], null, null, story?.items()?.get(0)?.text(), null, binding.inputText.text.toString(), null, null, !GameConfig.defaultMode.isSpecial())
					binding.inputText.setText("")
				}
			}
		}
		else if (character != null) {

			// In traditional mode every character row opens the post screen, whatever the
			// position.
			if (traditionalMode) {
				val intent = Intent(this, AdminGeneratePostView::class.java)
				intent.putExtra("CARACTERER_TO_OPEN", character)
				startActivity(intent)
				ActivityTransition.slideIn(this)
			}
			else {
				if (ActionCodes.characterCodes()[position] == 1001) {
					val intent = Intent(this, AdminGeneratePostView::class.java)
					intent.putExtra("CARACTERER_TO_OPEN", character)
					startActivity(intent)
					ActivityTransition.slideIn(this)
				}
				else if (ActionCodes.characterCodes()[position] == 1002) {
					// Code 1002 starts the multi-option game for this character, passing its id
					// and always traditional=false; code 1003 does the same for the pinyin
					// variant.
					val gameView = Intent(this, MultiOptionGameView::class.java)
						.putExtra("CARACTERER_TO_OPEN", character)
						.putExtra("id", character!!.id())
						.putExtra("traditional", false)
					startActivity(gameView)
					ActivityTransition.slideIn(this)
				}
				else if (ActionCodes.characterCodes()[position] == 1003) {
					val gameView = Intent(this, MultiOptionPinyinGameView::class.java)
						.putExtra("CARACTERER_TO_OPEN", character)
						.putExtra("id", character!!.id())
						.putExtra("traditional", false)
					startActivity(gameView)
					ActivityTransition.slideIn(this)
				}
				else {
					AppComponentLocator.getInstance().trackEvent(this, character?.id().toString(), ActionCodes.characterCodes()[position])
					// The character goes in the first content slot; the input is then cleared.
					ActionSender.send(this, ActionCodes.characterCodes()[position], character, null, null, null, binding.inputText.text.toString(), null, null, !GameConfig.defaultMode.isSpecial())
					binding.inputText.setText("")
				}
			}
		}
	}

	override fun setupViews() {
		super.setupViews()
		// Sets the generic admin subtitle.
		setSubtitle(getString(StringRes.adminSubtitle), ColorIds.accent)
	}

	override fun onItemRangeChanged(positionStart: Int, itemCount: Int, tag: Int) {
	}

	override fun onCreate(savedInstanceState: Bundle?) {

		// The binding must be set before setContentView uses binding.root.
		setBinding(ContentBinding.inflate(layoutInflater))
		setContentView(binding.root)

		setToolbarTitle(AdminContentView::class.java.simpleName)
		initPresenter()
		// Runs before super.onCreate so the content fields are ready for the base class setup.
		readExtras()

		super.onCreate(savedInstanceState)
	}
}
