/*
 * Shows admin actions for a single lesson passed in the "lessons" extra and handles each tap by
 * the action code at that position. Code 1001 opens post generation for the lesson, code 131
 * clears the session and reopens the lesson list, and every other code is tracked and sent with
 * the typed input text. onCreate sets the binding and calls readExtras before calling the
 * superclass onCreate, so the lesson is already set when the adapter is built.
 */
package com.cyrodor.baselibrary.mvp.view.admin

import adapters.LessonAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseMvpActivity
import bindings.ContentBinding
import com.cyrodor.baselibrary.mvp.view.lessons.LessonListView
import config.GameConfig
import helpers.ActionCodes
import helpers.ActionSender
import com.cyrodor.baselibrary.mvp.model.lesson.Lesson
import listeners.AdminView
import transitions.ActivityTransition
import res.ColorIds
import res.StringRes
import res.ViewIds
import data.AppComponentLocator

class AdminLessonListView : BaseMvpActivity(), AdminView {

	private var lesson: Lesson? = null

	/**
	 * Delegates to the component locator, which clears the session for the given context.
	 */
	private fun resetSession(context: Context) {
		AppComponentLocator.getInstance().clearSession(context)
	}

	override fun setupRecyclerView() {

		setLinearLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false))

		binding.recyclerView.layoutManager = defaultLayoutManager()
		binding.recyclerView.itemAnimator = DefaultItemAnimator()
		binding.recyclerView.setHasFixedSize(true)

		// The adapter receives null if no lesson extra was passed.
		binding.recyclerView.adapter = LessonAdapter(this, lesson)
	}

	override fun readExtras() {
		super.readExtras()
		val bundle = intent.extras ?: return
		// The lesson is read under the key "lessons", but it is forwarded under "LESSON_TO_OPEN".
		if (bundle.containsKey("lessons")) lesson = bundle.getSerializable("lessons") as Lesson
	}

	override fun onItemLongClick(position: Int) {
	}

	override fun onItemClick(position: Int) {

		// The position is used as an index into ActionCodes.lessonCodes().
		if (ActionCodes.lessonCodes()[position] == 1001) {
			val intent = Intent(this, AdminGeneratePostView::class.java)
			if (lesson != null) intent.putExtra("LESSON_TO_OPEN", lesson)
			startActivity(intent)
			ActivityTransition.slideIn(this)
		}
		else if (ActionCodes.lessonCodes()[position] == 131) {
			// Code 131 clears the session, opens LessonListView and finishes this screen.
			resetSession(this)
			openActivity(LessonListView::class.java)
			finishActivity()
		}
		else {
			AppComponentLocator.getInstance().trackEvent(this, lesson?.id().toString(), ActionCodes.lessonCodes()[position])
			// The lesson goes in the fourth content slot, and the input is cleared so its text is
			// sent only once.
			ActionSender.send(this, ActionCodes.lessonCodes()[position], null, null, null, lesson, binding.inputText.text.toString(), null, null, !GameConfig.defaultMode.isSpecial())
			binding.inputText.setText("")
		}
	}

	override fun setupViews() {
		super.setupViews()
		setSubtitle(getString(StringRes.adminSubtitle), ColorIds.accent)
		// Registers with the base class the RecyclerView found by its view id.
		setRecyclerView(findViewById(ViewIds.recyclerView))
	}

	override fun onItemRangeChanged(positionStart: Int, itemCount: Int, tag: Int) {
	}

	override fun onCreate(savedInstanceState: Bundle?) {

		// Same order as the content screen: binding, extras, then super.onCreate.
		setBinding(ContentBinding.inflate(layoutInflater))
		setContentView(binding.root)

		setToolbarTitle(AdminLessonListView::class.java.simpleName)
		initPresenter()
		readExtras()

		super.onCreate(savedInstanceState)
	}
}
