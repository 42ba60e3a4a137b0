/*
 * Shows vocabulary pages in a pager, with a page indicator and an eye button that switches the
 * pager adapter's sound mode. The pages hold only the unit the presenter has selected, or every
 * vocabulary from UnitHolder when none is selected. onCreate sets the theme and presenter,
 * inflates the layout, and calls super.onCreate before loadContent builds the adapter.
 * presenter.start and the tutorial check run last. Pressing the eye button animates it and, 250 ms
 * later, flips soundEnabled, shows a toast and passes the new value to the adapter.
 */
package com.cyrodor.baselibrary.mvp.view.vocabulary

import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.cyrodor.adapters.viewpageindicator.TitlePageIndicatorCustom
import contracts.VocabularyContract
import databinding.VocabularyBinding
import helpers.Analytics
import helpers.AnimationHelper
import helpers.UnitHolder
import menumodel.VocabularyMenu
import pageradapters.VocabularyPagerAdapter
import data.AppComponentLocator
import res.ColorIds
import res.ColorRes
import res.StringRes
import res.ViewIds
import vocabularypresenter.VocabularyPresenter

class VocabularyView : BaseActivity(), VocabularyContract {

    // Vista
    private lateinit var binding: VocabularyBinding

    // Referencias a vistas importantes
    private var eyeAnimation: LottieAnimationView? = null

    // Estado
    private var soundEnabled = false

    /**
     * The tutorial shows only with a selected unit, the tutorial flag enabled and the base check
     * passing; the base check is not reached when either earlier condition fails.
     */
    override fun onTutorialKey(position: Int): Boolean {
        if ((presenter as VocabularyPresenter).hasSelectedUnit() && AppComponentLocator.getInstance().isTutorialEnabled(this, "TUTORIAL_EXPRESATE")
            && super.onTutorialKey(position)) {
            showTutorial()
            return true
        } else return false
    }

    // Configuración de audio
    override fun setupAudio() {
        volumeControlStream = AudioManager.STREAM_MUSIC
        setVolumeColor(ContextCompat.getColor(this, ColorRes.vocabularyAccent))
    }

    // Control de pagina actual desde los menu item
    override fun onMenuItemSelected(menuItemPosition: Int, vocabularyMenu: VocabularyMenu) {
        // menuItemPosition -> contempla un offset de una página
        binding.pager.setCurrentItem(menuItemPosition + 1, true)
    }

    // Acción del botón mostrar/esconder
    private fun onEyeTouch(view: View, event: MotionEvent): Boolean {
        // Only ACTION_DOWN is consumed, so one toggle is scheduled per press and other actions
        // return false; while inactive the press is consumed but nothing else happens.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isActive) {
                    AnimationHelper.animateTouch(
                        eyeAnimation,
                        getThemeColor(),
                        getThemeColor(),
                        2f
                    )
                    // Log de analytics
                    Analytics.trackEyeButton(this)
                    // The toggle waits 250 ms so the touch animation starts first, and it runs
                    // even if the activity has turned inactive by then.
                    Handler(Looper.getMainLooper()).postDelayed({ toggleSound() }, 250)
                }
                true
            }
            else -> false
        }
    }

    // Alterna el modo del adapter y avisa al usuario
    private fun toggleSound() {
        // With no pager adapter the flag, toast and adapter all stay unchanged; a set adapter is
        // cast to the VocabularyPagerAdapter built in loadContent.
        binding.pager.adapter?.let { pagerAdapter ->
            soundEnabled = !soundEnabled
            Toast.makeText(
                this,
                getString(if (soundEnabled) StringRes.toggleEnabledMessage else StringRes.toggleDisabledMessage),
                Toast.LENGTH_SHORT
            ).show()
            (pagerAdapter as VocabularyPagerAdapter).setSoundEnabled(soundEnabled)
        }
    }

    /**
     * Holds the last toggle and stays false until the eye button is first used.
     */
    fun isSoundEnabled() = soundEnabled

    // Elegir la página actual
    override fun setCurrentPage(pageNumber: Int) {
        binding.pager.setCurrentItem(pageNumber, true)
    }

    override fun loadContent() {
        super.loadContent()
        // Definición del adapter
        val vocabularyPagerAdapter: VocabularyPagerAdapter
        // With a selected unit the pager gets only that unit plus its unit info, and
        // getSelectedUnit must then be non-null or the !! throws; otherwise no unit info is
        // passed.
        if ((presenter as VocabularyPresenter).hasSelectedUnit()) {
            binding.pager.offscreenPageLimit = 1
            vocabularyPagerAdapter = VocabularyPagerAdapter(
                this,
                supportFragmentManager,
                listOf((presenter as VocabularyPresenter).getSelectedUnit()!!),
                (presenter as VocabularyPresenter).getUnitInfo(), ViewIds.vocabularyPager
            )
        } else {
            // Cargar por defecto todos los vocabularios definidos en unitHolder
            val vocabularies = UnitHolder.getInstance().getVocabularies(this)
            binding.pager.offscreenPageLimit = 1
            vocabularyPagerAdapter = VocabularyPagerAdapter(
                this,
                supportFragmentManager,
                vocabularies, null, ViewIds.vocabularyPager
            )
        }
        // The adapter is attached before the page indicator is bound to the pager.
        binding.pager.adapter = vocabularyPagerAdapter
        (findViewById(
            ViewIds.vocabularyPageIndicator
        ) as TitlePageIndicatorCustom).setViewPager(binding.pager)
    }

    override fun initViews() {
        super.initViews()
        eyeAnimation = findViewById(
            ViewIds.eyeButton
        )
        // With a selected unit X the title becomes the vocabulary title, a colon and X, such as
        // "Vocabulary: X".
        val title: String = if ((presenter as VocabularyPresenter).hasSelectedUnit()) {
            "${getString(StringRes.vocabularyTitle)}: ${(presenter as VocabularyPresenter).getSelectedUnit()!!}"
        } else getString(StringRes.vocabularyTitle)
        showTitle(title, ColorIds.vocabularyColor)
        configureToolbar()
        setupListeners()
        setupTabs()
        setupNavigation()
    }

    override fun showEyeButton() {
        super.showEyeButton()
        AnimationHelper.loadAnimation(eyeAnimation, "animations/buttons/btn_eyeglasses.json", getThemeColor())
        eyeAnimation?.visibility = View.VISIBLE
        // The touch listener relies on eyeAnimation found in initViews; if that lookup gave null,
        // the visibility change and listener are skipped.
        eyeAnimation?.setOnTouchListener { view, event -> onEyeTouch(view, event) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        applyTheme(AppComponentLocator.getInstance().getThemeId(this))
        // The presenter is created before super.onCreate and loadContent, which cast and query it.
        presenter = VocabularyPresenter(this)
        setScreenName(VocabularyView::class.java.simpleName)
        applyWindowSettings()
        binding = VocabularyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        loadContent()
        loadAds(presenter.getAdPlacement())
        (presenter as VocabularyPresenter).start()
        // The tutorial check runs after the presenter has started and the pager has been filled.
        onTutorialKey(4)
    }
}
