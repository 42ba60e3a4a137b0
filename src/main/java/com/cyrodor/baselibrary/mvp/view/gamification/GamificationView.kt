/*
 * Shows a grid of gamification items from GamificationPresenter and passes selected rewards to
 * GameScoreManager. onCreate creates the presenter, inflates the binding and then calls
 * reloadContent. reloadContent drops the current adapter and asks the presenter for items for the
 * mode in GameConfig. setGamificationItems builds the RecyclerView's staggered grid and adapter
 * when no adapter exists, and otherwise only notifies the existing one. In both cases it ends by
 * hiding the loader and showing the content.
 */
package com.cyrodor.baselibrary.mvp.view.gamification

import adapters.GamificationAdapter
import android.os.Bundle
import android.widget.ImageView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import base.BaseActivity2
import com.cyrodor.baselibrary.mvp.presenter.gamification.GamificationPresenter
import config.GameConfig
import contracts.GamificationContract
import databinding.PricingRegion
import decorations.GridSpacingDecoration
import managers.GameScoreManager
import helpers.ShareHelper
import managers.TextRenderer
import models.RewardItem
import com.cyrodor.baselibrary.R

class GamificationView : BaseActivity2(), GamificationContract {

    private lateinit var binding: PricingRegion
    /**
     * Stays null until the first setGamificationItems call, and reloadContent resets it so the
     * grid is built again.
     */
    private var adapter: GamificationAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter, screenName and content view are all set before super.onCreate, so they
        // are in place when the base onCreate runs.
        presenter = GamificationPresenter(this)
        screenName = GamificationView::class.java.simpleName

        setupWindow()

        binding = PricingRegion.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)

        reloadContent()

        loadAds(presenter.getAdConfig())
    }

    override fun reloadContent() {
        super.reloadContent()

        this.adapter = null
        clearError()
        refreshState()

        val presenter = this.presenter as GamificationPresenter
        this.setGamificationItems(presenter.getGamificationItems(GameConfig.getMode()))
    }

    override fun initViews() {
        super.initViews()

        this.recyclerView = findViewById(R.id.recyclerView)

        this.setToolbarTitle(getString(R.string.gamification_title), R.drawable.ic_gamification)
        this.setupToolbar()
        this.setupBackButton()
        this.progressBar = findViewById(R.id.progressBar)
        this.loadData()
    }

    override fun setupListeners() {
        findViewById<ImageView>(R.id.menuButton)?.setOnClickListener { view ->
            TextRenderer.getInstance().animateClick(view.context, view)
            // The popup opens 350 ms after the click animation starts, not at once.
            view.postDelayed({
                ShareHelper.getInstance().showPopup(this, findViewById(R.id.menuAnchor))
            }, 350)
        }
    }

    fun setGamificationItems(items: ArrayList<Any>) {
        // When an adapter exists, the items argument is not passed to it; notifyDataSetChanged
        // redraws the list the adapter already holds.
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        } else {
            // Define the number of columns and spacing
            val spanCount = resources.getInteger(R.integer.gamification_columns)
            val spacing = resources.getDimensionPixelSize(R.dimen.gamification_spacing)

            // Apply Space Margins and Settings Layout Manager
            this@GamificationView.recyclerView?.setHasFixedSize(true)
            this@GamificationView.recyclerView?.addItemDecoration(
                GridSpacingDecoration(spacing, spanCount, spacing, 0)
            )
            // Example: with gamification_columns set to 2, items fill two vertical columns whose
            // cells can differ in height.
            this@GamificationView.recyclerView?.layoutManager =
                StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL)

            adapter = GamificationAdapter(this, items)
            this@GamificationView.recyclerView?.adapter = adapter
        }

        // Update the state
        this.hideLoading()
        this.showContent()
        this.updateEmptyState()
    }

    override fun onRewardSelected(position: Int?, rewardItem: RewardItem?) {
        // A null reward is ignored, and position is not used.
        if (rewardItem != null) {
            GameScoreManager.getInstance().showReward(this, rewardContainer(), rewardItem)
        }
    }
}
