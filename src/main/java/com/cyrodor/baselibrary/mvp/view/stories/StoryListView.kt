/*
 * Shows the stories as a vertical list and decides, per tapped row, whether to open the story,
 * show an advertisement or offer premium. onCreate applies the theme, creates the presenter and
 * inflates the layout, then loadContent drops any adapter and passes the presenter's stories to
 * showStories, which sets up the RecyclerView. openStory records the tapped row in
 * selectedPosition and starts the detail screen with the story id. resetSelection later redraws
 * that row, and onRestart reopens the story at currentPosition when the activity is returning.
 */
package com.cyrodor.baselibrary.mvp.view.stories

import adapters.StoryAdapter
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import base.AdsHelper
import base.BaseActivity
import billing.PurchaseManager
import com.cyrodor.baselibrary.mvp.view.admin.AdminContentView
import contracts.StoryListContract
import databinding.StoryListBinding
import decorations.DividerDecoration
import com.cyrodor.baselibrary.mvp.model.stories.Story
import data.AppComponentLocator
import res.ColorIds
import res.DimenResources
import res.StringRes
import res.ViewIds
import storiespresenter.StoryListPresenter
import transitions.ActivityTransition

class StoryListView : BaseActivity(), AdsHelper, StoryListContract {

    private lateinit var binding: StoryListBinding
    private var adapter: StoryAdapter? = null
    /**
     * Row last opened through openStory; -1 means none.
     */
    private var selectedPosition: Int = -1

    companion object {
        /**
         * Highest row a non-premium user reaches through an advertisement: with 3, rows 1 to 3
         * show an ad and row 4 onward shows the premium dialog.
         */
        const val PAID_USER = 3
    }

    /**
     * Null stories are ignored; a story with a null id makes the !! throw before the detail screen
     * starts.
     */
    public override fun openStory(position: Int, story: Story?) {
        if (story != null) {
            selectedPosition = position
            setSelectedItem(-1)
            val intent = Intent().apply {
                setClass(this@StoryListView, StoryDetailView::class.java)
                putExtra("storyId", story.id()!!)
            }
            startActivity(intent)
            ActivityTransition.applyForward(this@StoryListView)
        }
    }

    /**
     * With an existing adapter only a refresh happens and the list argument is unused; otherwise
     * the layout manager, divider, animator and a new adapter over the list are set up.
     */
    override fun showStories(list: ArrayList<Story>?) {
        adapter?.notifyDataSetChanged() ?: run {
            layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
            recyclerView?.layoutManager = layoutManager
            recyclerView?.addItemDecoration(
                DividerDecoration(
                    0, 1,
                    resources.getDimensionPixelSize(DimenResources.listItemSpacing),
                    resources.getDimensionPixelSize(DimenResources.listItemSpacing)
                )
            )
            recyclerView?.itemAnimator = DefaultItemAnimator()
            recyclerView?.setHasFixedSize(true)
            adapter = StoryAdapter(this, list)
            recyclerView?.adapter = adapter
        }
        hideProgress()
        showContent()
        showEmptyState()
    }

    override fun resetSelection() {
        adapter?.let {
            // With no adapter, selectedPosition is kept until a later call.
            if (selectedPosition >= 0) {
                it.notifyItemChanged(selectedPosition)
            }
            selectedPosition = -1
        }
    }

    override fun loadContent() {
        super.loadContent()
        // Clearing the adapter makes showStories build a new one over the list fetched now.
        adapter = null
        showLoading()
        showStories((presenter as StoryListPresenter).getStories())
    }

    override fun onItemClick(position: Int, story: Story?) {
        if (isActive) {
            setSelectedItem(position)
            // Row 0 is free and premium users open any row. Example: a non-premium tap on row 2
            // shows an ad, and on row 5 the premium dialog.
            if (PurchaseManager.isPremium() || position == 0) openStory(position, story)
            else if (position <= PAID_USER) showAdvertisement()
            else showPremiumDialog()
        }
    }

    override fun initViews() {
        super.initViews()
        recyclerView = findViewById(
            ViewIds.storiesRecyclerView
        )
        showTitle(getString(StringRes.storiesTitle), ColorIds.storiesColor)
        configureToolbar()
        setupListeners()
    }

    override fun recreateActivity() {
        super.recreateActivity()
        startActivity(Intent(this, StoryListView::class.java))
        finish()
        ActivityTransition.applyReload(this)
    }

    override fun openAdminContent(story: Story?) {
        if (AppComponentLocator.getInstance().isAdmin(this))
            startActivity(Intent(this, AdminContentView::class.java).apply {
                putExtra("STORY_TO_OPEN", story)
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Any exception during setup is printed and reported with a toast, and the activity stays
        // in whatever state it reached.
        try {
            applyTheme(
                AppComponentLocator.getInstance().getThemeId(this)
            )
            // The presenter must exist before loadContent and loadAds, which both read it.
            presenter = StoryListPresenter(this)
            applyWindowSettings()
            binding = StoryListBinding.inflate(layoutInflater)
            setContentView(binding.root)
            super.onCreate(savedInstanceState)
            setScreenName(StoryListView::class.java.simpleName)
            loadContent()
            loadAds(presenter.getAdPlacement())
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, getString(StringRes.genericError), Toast.LENGTH_LONG).show()
        }
    }

    override fun onRestart() {
        super.onRestart()
        resetSelection()
        // If getStories returns null, openStory receives null and does nothing; an index outside
        // the list throws.
        if (isReturning() && currentPosition() >= 0) {
            setReturning(false)
            val position = currentPosition()
            val stories = (presenter as StoryListPresenter).getStories()
            openStory(
                position,
                stories?.get(currentPosition())
            )
        }
    }

}
