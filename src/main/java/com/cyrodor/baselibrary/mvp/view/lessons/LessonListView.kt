/*
 * Shows a scrollable grid of lessons, either those of the course chosen through the presenter (in
 * one column) or the whole list (all lessons in the full version, the default ones otherwise),
 * with a debounced text search over them. onCreate sets up the screen config, the presenter and
 * the view binding, then calls loadContent, which asks the LessonListPresenter for lessons and
 * hands them to showLessons. showLessons builds the layout manager and adapter once and afterwards
 * only notifies the adapter, then updates the count label and the no-results panel. The search
 * button toggles searchMode, and typed text reaches presenter.search through a main-thread Handler
 * after 750 ms. The adapter, searchMode and firstInit are shared across these paths, and the last
 * two plus the search bar visibility survive instance-state saves.
 */
package com.cyrodor.baselibrary.mvp.view.lessons

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.cyrodor.baselibrary.mvp.presenter.lessons.LessonListPresenter
import com.cyrodor.baselibrary.mvp.view.admin.AdminLessonListView
import adapters.LessonAdapter
import data.AppComponentLocator
import base.AdsHelper
import base.BaseActivity2
import config.GameConfig
import databinding.LessonListBinding
import decorations.GridSpacingDecoration
import helpers.Analytics
import helpers.AnimationHelper
import helpers.AppInfo
import managers.GameScoreManager
import listeners.AppSettings
import listeners.LessonListCallbacks
import res.ColorIds
import res.DimenResources
import res.IntegerRes
import res.StringRes
import res.ViewIds
import styling.TextViewStyler
import transitions.ActivityTransition
import text.HtmlFormatter
import keyboard.KeyboardUtils

class LessonListView : BaseActivity2(), AdsHelper, LessonListCallbacks, AppSettings {

    /**
     * Null means the next showLessons call builds the layout manager, the item decoration and a
     * new adapter; loadContent clears it on first init.
     */
    private var adapter: LessonAdapter? = null
    private var searchButton: LottieAnimationView? = null
    /**
     * True while the search bar is open; it is passed to the adapter, and updateEmptyState only
     * acts while it is set.
     */
    private var searchMode: Boolean = false
    private var firstInit: Boolean = true
    private var searchContainer: RelativeLayout? = null
    private var noResultsText: TextView? = null

    /**
     * Runs the debounced searches on the main thread; pendingSearch holds the last posted runnable
     * so the next keystroke can cancel it.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var pendingSearch: Runnable? = null

    private lateinit var binding: LessonListBinding

    @SuppressLint("SetTextI18n")
    fun showLessons(lessons: ArrayList<*>?) {
        // Once an adapter exists, the method only notifies it; the lessons argument is then used
        // only for the count label below.
        if(adapter != null) {
            adapter!!.notifyDataSetChanged()
        } else {
            // The column count comes from a resource and is forced to 1 when a course is selected,
            // so a value of 2 gives two staggered columns for the full list but one column for a
            // course.
            var itemsNumberPortrait = resources.getInteger(IntegerRes.lesson_columns)
            val grlPadding = resources.getDimensionPixelSize(DimenResources.grid_padding)

            if(presenter().selectedCourse() != null) {
                itemsNumberPortrait = 1
            }

            recyclerView()?.apply {
                setHasFixedSize(true)
                // The decoration is added only on this first build; adding it on every call would
                // stack the spacing.
                val itemDecoration = GridSpacingDecoration(grlPadding, itemsNumberPortrait, grlPadding, 0)
                addItemDecoration(itemDecoration)
                layoutManager = StaggeredGridLayoutManager(itemsNumberPortrait, StaggeredGridLayoutManager.VERTICAL)
            }

            // The third argument is true only when a course is selected, matching the
            // single-column layout.
            adapter =
                if (presenter().selectedCourse() != null) {
                    LessonAdapter(this@LessonListView, lessons, true)
                } else {
                    LessonAdapter(this@LessonListView, lessons, false)
                }
            recyclerView()?.setAdapter(adapter)

        }

        hideProgress()
        hideLoadingView()
        updateListVisibility()

        lessons?.let {
            // The singular string is used only for exactly one lesson, so 0 and 5 both take the
            // plural one (for example "0 …" and "5 …"); a null list leaves the label unchanged.
            val word = if(it.size == 1) getString(StringRes.lesson_singular) else getString(StringRes.lessons_plural)
            binding.txtLessonCount.text = "${it.size} $word"
        }

        updateEmptyState()
    }

    override fun loadContent() {
        super.loadContent()

        // The adapter and list are reset only on the first load, so later calls such as the one
        // from exitSearchMode reuse the existing adapter.
        if(firstInit) {
            adapter = null
            resetList()
            firstInit = false
        }

        // lessons of the chosen course, or the whole list
        presenter().selectedCourse()?.let {
            // The course id is passed as a string to pick that course's lessons.
            showLessons((presenter() as LessonListPresenter).lessonsByCourse(it.id().toString()))
        } ?: run {
            val lessons = if(AppInfo.isFullVersion()) {
                (presenter() as LessonListPresenter).allLessons()
            } else {
                (presenter() as LessonListPresenter).defaultLessons()
            }
            showLessons(lessons)
        }
    }

    fun refreshSelectedItem() {
        if(adapter != null) {
            // A negative selected position means no item is selected, so nothing is redrawn.
            if (selectedPosition() >= 0) {
                adapter?.notifyItemChanged(selectedPosition())
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun initViews() {
        super.initViews()

        setRecyclerView(findViewById<RecyclerView>(ViewIds.recycler_lessons))

        // retrieve chosen course
        presenter().selectedCourse()?.let {
            // With a course selected, the header reads the lessons title, a colon and the course
            // id.
            setHeaderTitle(getString(StringRes.lessons_title) + ": " + it.id(), ColorIds.header_color)
        } ?: run {
            setHeaderTitle(getString(StringRes.lessons_title), ColorIds.header_color)
        }

        setupHeader()
        setupFooter()

        bindLessonViews()

    }

    override fun applyIconColors() {
        super.applyIconColors()
        AnimationHelper.tintAnimation(binding.btnClearSearch, "animations/buttons/btn_close.json", secondaryIconColor())
    }

    override fun onRestart() {
        super.onRestart()

        refreshSelectedItem()

        // restore view selected
        if(isReturningFromItem() && openedPosition() >= 0) {
            setReturningFromItem(false)
            (presenter() as LessonListPresenter).currentLessons()?.let {
                // The opened position is restored only if it is still inside the presenter's
                // current lessons; otherwise nothing is restored.
                if(it.size > openedPosition()) {
                    restoreItem(openedPosition(), it[openedPosition()])
                }
            }
        } else {
            // When not coming back from an opened item, scores are refreshed and then submitted
            // for the current game mode.
            GameScoreManager.instance.refreshScores(this@LessonListView, gameMode())
            GameScoreManager.instance.submitScores(this@LessonListView, gameMode())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter and binding are set before super.onCreate and loadContent, and setupSearch
        // runs after the first load; any exception in this sequence is printed and shown as a long
        // toast instead of crashing.
        try {
            setScreenConfig(AppComponentLocator.instance.screenConfig(this))
            setPresenter(LessonListPresenter(this))

            setupWindow()
            binding = LessonListBinding.inflate(layoutInflater)
            setContentView(binding.root)

            super.onCreate(savedInstanceState)
            setScreenName(LessonListView::class.java.simpleName)

            loadContent()
            setupSearch()

            // SCREEN_STATE is written by onSaveInstanceState, so only a bundle saved by this
            // screen triggers restoreState.
            if(savedInstanceState != null && savedInstanceState.containsKey("SCREEN_STATE")) {
                restoreState(savedInstanceState)
            }

            loadBackground(presenter().backgroundImage(), true)

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, getString(StringRes.error_loading), Toast.LENGTH_LONG).show()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("SCREEN_STATE", 1)
        outState.putBoolean("firstInit", firstInit)
        outState.putBoolean("searchMode", searchMode)

        // The search bar's visibility is stored as a boolean so restoreState can show or hide it
        // again.
        if(binding.layoutSearch.visibility == View.VISIBLE) {
            outState.putBoolean("searchContainerVisible", true)
        } else {
            outState.putBoolean("searchContainerVisible", false)
        }

        super.onSaveInstanceState(outState)
    }

    override fun restoreState(savedInstanceState: Bundle) {
        // Only the flags and the search bar visibility are restored; no search is re-run and the
        // adapter's search mode is not set here.
        firstInit = savedInstanceState.getBoolean("firstInit")
        searchMode = savedInstanceState.getBoolean("searchMode")

        val containerVisible = savedInstanceState.getBoolean("searchContainerVisible")
        if(containerVisible) {
            binding.layoutSearch.visibility = View.VISIBLE
        } else {
            binding.layoutSearch.visibility = View.GONE
        }
    }


    private fun searchLessons(filterText: String) {
        tag.apply {
            logDebug(this, "-> Search: $filterText")

            // The presenter filters by the text and showLessons redraws, which ends with
            // updateEmptyState deciding on the no-results panel.
            val lessons = (presenter() as LessonListPresenter).search(filterText)
            showLessons(lessons)
        }
    }

    /**
     * The adapter is told about search mode before the bar is shown, and the header switches to
     * the search title.
     */
    private fun enterSearchMode() {
        searchMode = true
        adapter?.setSearchMode(searchMode)
        binding.layoutSearch.visibility = View.VISIBLE
        setHeaderTitle(getString(StringRes.search_title), ColorIds.header_color)
    }

    private fun exitSearchMode() {
        // Leaving search hides the no-results panel, clears the field and reloads the normal list
        // through loadContent.
        hideSearchContainer()
        searchMode = false
        adapter?.setSearchMode(searchMode)
        binding.txtLessonSearch.setText("")
        binding.layoutSearch.visibility = View.GONE
        setHeaderTitle(getString(StringRes.lessons_title), ColorIds.header_color)
        loadContent()
    }

    private fun hideSearchContainer() {
        // searchContainer holds the no-results layout, so this hides only that panel.
        searchContainer?.apply {
            if(visibility == View.VISIBLE) {
                visibility = View.GONE
            }
        }
    }

    private fun bindLessonViews() {
        searchContainer = findViewById<RelativeLayout?>(ViewIds.layout_no_results)
        noResultsText = findViewById<TextView>(ViewIds.txt_no_results).apply {
            TextViewStyler.setFont(this, GameConfig.StyleSet.bodyFont())
        }

        // The no-results view plays its Lottie animation from the bundled asset as soon as the
        // views are bound.
        val lottieView = findViewById<View>(ViewIds.anim_no_results) as LottieAnimationView
        AnimationHelper.startAnimation(lottieView, "animations/bingo/PET_FIND.json")
    }

    private fun setupSearch() {
        // With a course selected, only searchMode is cleared; the search button and listeners are
        // wired only for the full list.
        presenter().selectedCourse()?.let {
            searchMode = false
        } ?: run {

            // round corners for the EditText
            setRoundCorners(binding.txtLessonSearch)

            // style texts
            TextViewStyler.apply {
                val customSected = GameConfig.StyleSet

                setFont(binding.txtLessonCount, customSected.titleFont())
                setFont(noResultsText, customSected.bodyFont())
                setFont(binding.txtLessonSearch, customSected.bodyFont())
            }

            searchButton = findViewById(ViewIds.btn_search)
            AnimationHelper.setupAnimation(searchButton, "animations/buttons/btn_search.json", iconColor(), resources.getDimensionPixelSize(DimenResources.search_icon_size))
            searchButton?.visibility = View.VISIBLE

            // Only ACTION_DOWN is handled and consumed; other touch actions return false. Entering
            // search runs an empty search at once, so the list shows the unfiltered search
            // results.
            searchButton?.setOnTouchListener { _, me ->
                if (me.action == MotionEvent.ACTION_DOWN) {
                    if (isClickEnabled()) {
                        Analytics.logClick(this)

                        // The icon swaps between the search and close animations to match the new
                        // mode.
                        if (searchMode) {
                            exitSearchMode()
                            AnimationHelper.switchAnimation(
                                searchButton,
                                iconColor(),
                                iconColor(),
                                2f,
                                "animations/buttons/btn_search.json",
                                resources.getDimensionPixelSize(DimenResources.search_icon_size)
                            )
                        } else {
                            enterSearchMode()
                            searchLessons("")

                            AnimationHelper.switchAnimation(
                                searchButton,
                                iconColor(),
                                iconColor(),
                                2f,
                                "animations/buttons/btn_close.json",
                                resources.getDimensionPixelSize(DimenResources.close_icon_size)
                            )
                        }
                    }
                    true
                } else {
                    false
                }
            }

            // Set the EditText to be focusable
            binding.txtLessonSearch.isFocusable = true

            binding.txtLessonSearch.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

                // Each text change cancels the pending search and posts a new one, so typing "abc"
                // quickly runs a single search for "abc" 750 ms after the last key.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                    // Cancel any pending search
                    pendingSearch?.let { previousRunnable ->
                        handler.removeCallbacks(previousRunnable)
                    }

                    pendingSearch = Runnable {
                        runSearch()
                    }

                    // Schedule a new search after a 750 ms delay
                    pendingSearch?.let { runnable ->
                        handler.postDelayed(runnable, 750)
                    }

                }

                override fun afterTextChanged(s: Editable) {
                }

                // The current field text is read when the runnable runs, not the CharSequence from
                // the callback, and is normalized by the presenter before searching.
                private fun runSearch() {
                    val normalizedText = (presenter() as LessonListPresenter).normalize(
                        binding.txtLessonSearch.text.toString()
                    )

                    searchLessons(normalizedText)
                }
            })

            // Enter hides the keyboard and is consumed; the search itself still comes from the
            // debounce.
            binding.txtLessonSearch.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    KeyboardUtils.hide(binding.txtLessonSearch)
                    true
                } else {
                    false
                }
            }

            binding.btnClearSearch.setOnTouchListener { _, me ->
                if (me.action == MotionEvent.ACTION_DOWN) {
                    if (isClickEnabled()) {
                        AnimationHelper.tapAnimation(binding.btnClearSearch, secondaryIconColor(), secondaryIconColor(), 2f)

                        Analytics.logClick(this)

                        // Clear the text
                        if(binding.txtLessonSearch.text.toString().isNotEmpty()) {
                            binding.txtLessonSearch.setText("")
                        }
                    }

                    true
                } else {
                    false
                }
            }
        }
    }

    override fun restartScreen() {
        super.restartScreen()
        // A fresh instance of this screen is started before this one finishes, then the transition
        // animation plays.
        startActivity(Intent(this, LessonListView::class.java))
        finish()

        ActivityTransition.play(this)
    }

    override fun onItemLongClick(position: Int) {
        // Only admins open the admin lesson screen on long click, receiving the lesson at that
        // position as the "lessons" extra.
        if(AppComponentLocator.instance.isAdmin(this)) {
            val intent = Intent(this, AdminLessonListView::class.java)
            intent.putExtra("lessons", (presenter() as LessonListPresenter).lessonAt(position))
            startActivity(intent)
        }
    }

    override fun onScreenRefreshed() {
    }

    private fun showNoResults() {
        noResultsText?.let {
            val w = getString(StringRes.no_results)
            // The filter is HTML-escaped before fromHtml, so typed markup shows literally. For
            // example, "a<b" becomes "a&lt;b".
            val t = "<b>$w</b><br/>'${TextUtils.htmlEncode((presenter() as LessonListPresenter).searchFilter())}'"
            it.text = HtmlFormatter.fromHtml(t)
        }

        searchContainer?.visibility = View.VISIBLE
    }

    override fun updateEmptyState() {
        // Outside search mode nothing changes. In search mode the panel appears only for a
        // non-empty filter with no results, so an empty filter with zero results keeps it hidden.
        if(searchMode) {

            if((presenter() as LessonListPresenter).searchFilter().isNotEmpty() && (presenter() as LessonListPresenter).hasNoResults()){
                showNoResults()
                return
            }
            hideSearchContainer()
        }
    }

    /**
     * Item measurement and plain clicks need no handling on this screen, so these overrides are
     * empty.
     */
    override fun onItemMeasured(position: Int, viewWidth: Int, viewHeight: Int) {
    }

    override fun onItemClick(position: Int) {
    }

}
