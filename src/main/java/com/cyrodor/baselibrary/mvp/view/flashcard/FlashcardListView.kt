/*
 * An activity that shows a character's flashcards in one of two staggered grids, a list grid or a
 * picture grid, and a detail panel that offers two games for the chosen card. onCreate starts
 * LoadWordsTask. onCardsLoaded then builds the CardView2 list on a worker thread and, back on the
 * UI thread, fills the progress donut and shows the grid named by pictureCardsMode. Both adapters
 * are built lazily over the same flashcards list, and the Lottie button switches between them.
 * showFlashcard fills the detail panel, and its buttons route through openCharacterGame, which
 * gates some games behind the pro flag. Card ids stored in AppComponentLocator are unlocked in
 * onResume.
 */
package com.cyrodor.baselibrary.mvp.view.flashcard

import helpers.AdHelper
import helpers.Analytics
import helpers.AnimationHelper
import managers.CardViewFactory
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.airbnb.lottie.LottieAnimationView
import com.cyrodor.baselibrary.mvp.view.games.words.BoardGameView
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionGameView
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionPinyinGameView
import com.cyrodor.baselibrary.mvp.view.games.words.SimVsTraGameView
import com.cyrodor.baselibrary.mvp.view.games.words.ToneGameView
import com.cyrodor.baselibrary.mvp.view.games.words.WritePinyinGameView
import com.cyrodor.baselibrary.mvp.view.progress.ProgressView
import com.github.lzyzsd.circleprogress.DonutProgress
import model.CharacterItem
import card.CardView2
import tasks.LoadWordsTask
import decorations.GridSpacingDecoration
import transitions.ActivityTransition
import anim.ViewAnimator
import res.ColorIds
import res.ColorRes
import res.DimenResources
import res.IntegerRes
import res.StringRes
import res.ViewIds
import databinding.FlashcardListBinding
import adapters.FlashcardAdapter
import base.AdsHelper
import base.BaseActivity2
import config.GameConfig
import callbacks.FlashcardCallback
import contract.WordView
import data.AppComponentLocator
import presenter.FlashcardPresenter

class FlashcardListView : BaseActivity2(), WordView, FlashcardCallback {

    // General members
    private lateinit var binding: FlashcardListBinding

    /**
     * Bound to ViewIds.flashcardDetail in bindViews. Its visibility decides whether back closes
     * the detail panel or the screen.
     */
    private var closeActivity: LinearLayout? = null
    /**
     * Background of the first game slot (index 0) in the detail panel. showFlashcard colours it as
     * completed or pending.
     */
    private var gameKey: LinearLayout? = null
    /**
     * Background of the second game slot (index 1), coloured the same way as gameKey.
     */
    private var discountApplied: LinearLayout? = null

    /**
     * Icon of game slot 0. It pulses while that game is still pending.
     */
    private var discountPercent: ImageView? = null
    /**
     * Icon of game slot 1. It pulses while that game is still pending.
     */
    private var promoEndTime: ImageView? = null
    /**
     * Lottie button that switches between list and picture grids. It stays hidden until cards have
     * loaded.
     */
    private var promoCode: LottieAnimationView? = null
    /**
     * Shows the name of game slot 0.
     */
    private var remainingMillis: TextView? = null
    /**
     * Shows the name of game slot 1.
     */
    private var countDownTimer: TextView? = null

    /**
     * Status text of slot 0, either the completed string or the play string.
     */
    private var proSku: TextView? = null
    /**
     * Status text of slot 1, either the completed string or the play string.
     */
    private var monthSku: TextView? = null

    /**
     * Progress donut filled by updateProgress. Tapping it opens ProgressView.
     */
    private var yearSku: DonutProgress? = null
    /**
     * Close icon of the detail panel, tinted with the accent colour. It is shown and hidden
     * together with closeActivity.
     */
    private var purchaseId: ImageView? = null
    /**
     * Clickable area of slot 0. Its listener is replaced or cleared each time a card is shown.
     */
    private var proCard: LinearLayout? = null
    /**
     * Clickable area of slot 1, handled the same way as proCard.
     */
    private var monthCard: LinearLayout? = null

    // Flashcard lists
    private var listAdapter: FlashcardAdapter? = null
    /**
     * Picture-mode adapter. It stays null until picture mode is first shown, and null-safe calls
     * skip it until then.
     */
    private var pictureAdapter: FlashcardAdapter? = null

    /**
     * Kept so onConfigurationChanged can change the span count of a grid that is already built.
     */
    private var listLayoutManager: StaggeredGridLayoutManager? = null
    /**
     * Picture-grid counterpart of listLayoutManager.
     */
    private var pictureLayoutManager: StaggeredGridLayoutManager? = null

    /**
     * Shared by both adapters. It is null until onCardsLoaded has built it.
     */
    private var flashcards: ArrayList<CardView2>? = null
    /**
     * Card whose detail panel is open. onRestart re-shows it; hideFlashcard clears it.
     */
    private var selectedFlashcard: CardView2? = null

    // State
    private var unlockAllCards = false
    /**
     * True while the picture grid is the visible one. It may be preset from the intent before
     * cards load.
     */
    private var pictureCardsMode = false

    /**
     * updateProgress and restoreSelectedCards act only when this is non-null and empty. That is
     * its default unless the intent supplies KEY_PICTURECARDS_DATA.
     */
    private var pictureData: String? = ""

    // Animation
    private var spacing = 8
    /**
     * Only the first accepted tap on the mode button waits 500 ms before toggling.
     */
    private var firstTouch = true

    override fun onCreate(savedInstanceState: Bundle?) {
        setThemeId(AppComponentLocator.getInstance().getThemeId(this))
        // Clearing the stored selection here means onResume only restores cards selected after
        // this screen was created.
        AppComponentLocator.getInstance().clearSelectedCards(this)
        setPresenter(FlashcardPresenter(this))
        setScreenName(FlashcardListView::class.java.simpleName)

        prepareWindow()
        binding = FlashcardListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        AdsHelper.loadBanner(this, adsLayout().adContainer(), false)
        // The task gets this activity as its receiver. Cards are built later, in onCardsLoaded,
        // not here.
        loadWords()
    }

    override fun onRestart() {
        super.onRestart()
        // Re-showing the card after returning from a game reruns the isGameCompleted checks, so a
        // game just finished shows as completed.
        if (selectedFlashcard != null) {
            showFlashcard(selectedFlashcard!!)
        }
    }

    override fun onResume() {
        super.onResume()
        restoreSelectedCards()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        // Only the visible mode's grid gets a new span count. A grid not built yet reads the
        // current column resource when it is created.
        if (!pictureCardsMode) {
            if (listLayoutManager == null) {
                return
            }
            listLayoutManager!!.spanCount = resources.getInteger(IntegerRes.listColumns)
        } else if (pictureCardsMode) {
            if (pictureLayoutManager == null) {
                return
            }
            pictureLayoutManager!!.spanCount = resources.getInteger(IntegerRes.pictureColumns)
        }
    }

    override fun onBackPressed() {
        // While the detail panel is open, back only hides it and the activity stays.
        if (closeActivity != null && closeActivity!!.visibility == View.VISIBLE) {
            hideFlashcard()
        } else {
            super.onBackPressed()
        }
    }

    private fun loadWords() {
        LoadWordsTask(this).execute(applicationContext, null, pictureData, false, true, false, false)
    }

    private fun enablePictureMode() {
        showPictureMode()
    }

    private fun enableListMode() {
        showListMode()
    }

    private fun toggleMode() {
        // Toggle visibility
        if (pictureCardsMode) {
            enableListMode()
        } else {
            enablePictureMode()
        }
    }

    private fun hideFlashcard() {
        // Clearing the selection stops onRestart from reopening the panel.
        selectedFlashcard = null
        closeActivity?.visibility = View.GONE
        purchaseId?.visibility = View.GONE
    }

    private fun showListMode() {
        // The adapter, layout manager and spacing decoration are created once. RecyclerView keeps
        // every decoration added, so adding one on each switch would stack the spacing.
        if (listAdapter == null) {
            val gridSize = resources.getInteger(IntegerRes.listColumns)
            binding.listRecycler.setHasFixedSize(true)
            listLayoutManager = StaggeredGridLayoutManager(gridSize, StaggeredGridLayoutManager.VERTICAL)
            val spacingDecoration =
                    GridSpacingDecoration(spacing, gridSize, spacing, 0)
            binding.listRecycler.addItemDecoration(spacingDecoration)
            binding.listRecycler.layoutManager = listLayoutManager
            // false selects the list presentation in FlashcardAdapter. Both adapters wrap the same
            // flashcards reference.
            listAdapter = FlashcardAdapter(this, flashcards, false)
            binding.listRecycler.adapter = listAdapter
        }
        // Swap cards
        binding.pictureRecycler.visibility = View.GONE

        pictureCardsMode = false
        // Insert delay with main looper handler (UI)
        Handler(Looper.getMainLooper()).postDelayed({ binding.listRecycler.visibility = View.VISIBLE }, 250.toLong())
    }

    private fun showPictureMode() {
        // Built lazily like the list grid, using the picture column count and true for the
        // adapter's picture flag.
        if (pictureAdapter == null) {
            val gridSize = resources.getInteger(IntegerRes.pictureColumns)
            binding.pictureRecycler.setHasFixedSize(true)
            pictureLayoutManager =
                    StaggeredGridLayoutManager(gridSize, StaggeredGridLayoutManager.VERTICAL)
            val spacingDecoration =
                    GridSpacingDecoration(spacing, gridSize, spacing, 0)
            binding.pictureRecycler.addItemDecoration(spacingDecoration)
            binding.pictureRecycler.layoutManager = pictureLayoutManager
            pictureAdapter = FlashcardAdapter(this, flashcards, true)
            binding.pictureRecycler.adapter = pictureAdapter
        }
        // Swap cards
        binding.listRecycler.visibility = View.GONE
        pictureCardsMode = true
        Handler(Looper.getMainLooper()).postDelayed({ binding.pictureRecycler.visibility = View.VISIBLE }, 250.toLong())
    }

    override fun readIntentExtras() {
        super.readIntentExtras()
        val extras = intent.extras
        if (extras != null) {
            // Only the key's presence matters, so even a stored false unlocks all cards.
            if (extras.containsKey("KEY_UNLOCK_ALL_CARDS")) {
                unlockAllCards = true
            }
            if (extras.containsKey("KEY_PICTURECARDS_MODE")) {
                pictureCardsMode = extras.getBoolean("KEY_PICTURECARDS_MODE")
            }
            if (extras.containsKey("KEY_PICTURECARDS_DATA")) {
                // A null value stored under this key leaves pictureData null, and then neither
                // updateProgress nor restoreSelectedCards does anything.
                pictureData = intent.extras?.getString("KEY_PICTURECARDS_DATA")
            }
        }
    }

    override fun bindViews() {
        super.bindViews()
        // Spacing is read in pixels and replaces the default of 8. Grids built later use this
        // value for their decoration.
        spacing = resources.getDimensionPixelSize(DimenResources.gridSpacing)
        yearSku = findViewById(ViewIds.progressDonut)
        closeActivity = findViewById(ViewIds.flashcardDetail)
        purchaseId = findViewById(ViewIds.flashcardClose)
        gameKey = findViewById(ViewIds.firstGameBackground)
        discountApplied = findViewById(ViewIds.secondGameBackground)
        discountPercent = findViewById(ViewIds.firstGameIcon)
        promoEndTime = findViewById(ViewIds.secondGameIcon)
        remainingMillis = findViewById(ViewIds.firstGameName)
        countDownTimer = findViewById(ViewIds.secondGameName)
        proCard = findViewById(ViewIds.firstGameButton)
        monthCard = findViewById(ViewIds.secondGameButton)
        proSku = findViewById(ViewIds.firstGameStatus)
        monthSku = findViewById(ViewIds.secondGameStatus)
        purchaseId?.setColorFilter(accentColor())
        updateTitle(getString(StringRes.flashcards), ColorIds.flashcardsTitle)

        configureMainWrapper()
        configureRootWrapper()
    }

    override fun bindAnimations() {
        promoCode = findViewById(ViewIds.gridSizeAnimation)
        super.bindAnimations()
        AnimationHelper.loadAnimation(
            promoCode, "animations/buttons/btn_grid_size.json", accentColor(), resources.getDimensionPixelSize(
                DimenResources.gridSpacing))
    }

    /**
     * A long press on the toolbar unlocks every card through whichever adapters exist, redraws
     * them and shows a toast. Returning true consumes the long press.
     */
    fun bindLongClick() {
        val actionBar = toolbarView()
        actionBar?.setOnLongClickListener {
            listAdapter?.setAllUnlocked(true)
            listAdapter?.notifyDataSetChanged()
            pictureAdapter?.setAllUnlocked(true)
            pictureAdapter?.notifyDataSetChanged()
            Toast.makeText(this, getString(StringRes.allCardsUnlocked), Toast.LENGTH_SHORT).show()
            true
        }
    }

    /**
     * buildFlashcards gets the previous flashcards list and unlockAllCards. It runs on a plain
     * Thread, and the result is only used inside runOnUiThread, because views may only be touched
     * on the main thread.
     */
    override fun onCardsLoaded(cards: ArrayList<CardView2>?, category: String?) {
        object : Thread() {
            override fun run() {
                flashcards = CardViewFactory.getInstance()
                    .buildFlashcards(
                        this@FlashcardListView,
                        resources,
                        cards,
                        flashcards,
                        unlockAllCards
                    )
                this@FlashcardListView.runOnUiThread {
                    // updateProgress dereferences flashcards, so it runs only after the assignment
                    // above.
                    updateProgress()
                    findViewById<View>(ViewIds.loadingView)
                        .visibility = View.GONE
                    // Load appropriate layout manager
                    if (pictureCardsMode) {
                        showPictureMode()
                    } else {
                        showListMode()
                    }
                    // The toggle button becomes visible only now, so switching cannot happen
                    // before an adapter has cards.
                    promoCode?.visibility = View.VISIBLE
                }
            }
        }.start()
    }

    /**
     * Counts unlocked cards and sets the donut and the "x / y flashcards" text. flashcards must be
     * non-null when this runs.
     */
    private fun updateProgress() {
        if (pictureData != null && pictureData!!.isEmpty()) {
            val unlocked = findViewById<TextView>(ViewIds.progressText)

            val cards: Int = flashcards!!.size
            var unlockedP = 0

            for (card in flashcards!!) {
                if (card.isUnlocked()) {
                    unlockedP++
                }
            }

            if (unlockedP > 0) {
                // Integer division truncates. For example, 30 of 120 gives 25, which is below 45
                // and selects progressMedium. 119 of 120 gives 99, which selects progressVeryHigh.
                // Only all 120 gives 100 and progressFull. Because unlockedP is above zero here,
                // cards is too, so the division is defined.
                val percentLine = unlockedP * 100 / cards
                yearSku?.progress = percentLine

                when {
                    percentLine < 15 -> yearSku?.finishedStrokeColor = ContextCompat.getColor(
                        this,
                        ColorRes.progressLow
                    )
                    percentLine < 45 -> yearSku?.finishedStrokeColor = ContextCompat.getColor(
                        this,
                        ColorRes.progressMedium
                    )
                    percentLine < 75 -> yearSku?.finishedStrokeColor = ContextCompat.getColor(
                        this,
                        ColorRes.progressHigh
                    )
                    percentLine < 100 -> yearSku?.finishedStrokeColor = ContextCompat.getColor(
                        this,
                        ColorRes.progressVeryHigh
                    )
                    else -> yearSku?.finishedStrokeColor = ContextCompat.getColor(this, ColorRes.progressFull)
                }
            } else {
                // With nothing unlocked the donut reads 0 and keeps whatever stroke colour it had.
                yearSku?.progress = 0
            }

            yearSku?.visibility = View.VISIBLE
            applyStyle(unlocked, GameConfig.StyleSet.textStyle())
            val progressText =
                String.format("%d / %d %s", unlockedP, cards, getString(StringRes.flashcards))
            unlocked.text = progressText
            unlocked.visibility = View.VISIBLE

            // For themes 2 and 22 the stroke colour is overwritten after the range-based choice.
            if (GameConfig.featureFlags.theme() == 2 || GameConfig.featureFlags.theme() == 22) {
                yearSku?.finishedStrokeColor = ContextCompat.getColor(this, ColorRes.progressTheme)
            }
        }
    }

    /**
     * Unlocks cards whose character ids are stored as a comma-separated list in
     * AppComponentLocator, then clears that store. If flashcards is still null or pictureData is
     * not empty, the store is left for a later onResume.
     */
    private fun restoreSelectedCards() {
        if (AppComponentLocator.getInstance().hasSelectedCards(this)) {
            if (pictureData != null && pictureData!!.isEmpty() && flashcards != null) {
                try {
                    var possibleIds: String? = AppComponentLocator.getInstance().selectedCardIds(this)
                    val attachedIds = ArrayList<Int>()
                    // Each pass takes one id off the front. For "12,7", pass one parses 12 and
                    // leaves "7"; pass two parses 7 and leaves "". A non-numeric piece throws
                    // NumberFormatException, which the catch below absorbs, and cards already
                    // unlocked stay unlocked.
                    while (possibleIds != null && !possibleIds.isEmpty()) {
                        if (possibleIds.contains(",")) {
                            val id =
                                possibleIds.substring(0, possibleIds.indexOf(",")).toInt()
                            attachedIds.add(id)
                            possibleIds = possibleIds.substring(possibleIds.indexOf(",") + 1)
                        } else {
                            val id = possibleIds.toInt()
                            attachedIds.add(id)
                            possibleIds = ""
                        }

                        // After each parsed id, the whole list is scanned. Each matching card is
                        // unlocked and its id removed from attachedIds, so one card is matched
                        // once per stored id. Ids with no card stay in attachedIds.
                        var index = 0
                        if (!attachedIds.isEmpty()) {
                            for (card in flashcards!!) {
                                if (!attachedIds.isEmpty()) {
                                    if (attachedIds.contains(card.character()!!.id())) {
                                        attachedIds.remove(card.character()!!.id())
                                        val flashcard  = flashcards?.get(index)
                                        flashcard?.setUnlocked(true)
                                        // Both grids are told about the changed position, because
                                        // they share the list and share its indices.
                                        listAdapter?.notifyItemChanged(index)
                                        pictureAdapter?.notifyItemChanged(index)
                                    }
                                }
                                index++
                            }
                        }
                    }
                    // Runs once, after every id is applied, so the donut counts the restored
                    // unlocks.
                    updateProgress()
                } catch (ignored: Exception) {
                    ignored.printStackTrace()
                }
                // Runs even when parsing failed, so a malformed list is discarded rather than
                // retried on every resume.
                AppComponentLocator.getInstance().clearSelectedCards(this)
            }
        }
    }

    /**
     * This screen has no filter, so both filter callbacks ignore their input.
     */
    override fun onFilterChanged(activeFilter: String?) {
        // NOOP
    }

    override fun onFilterChangedNoop(activeFilter: String?) {
        // NOOP
    }

    /**
     * Word, character, position and reset events from WordView need no handling here.
     */
    override fun onWordSelected(word: CharacterItem) {}

    override fun onChineseCharacterSelected(chineseCharacter: CharacterItem) {}

    override fun onCharacterPositionChanged(character: CharacterItem?, position: Int) {}

    override fun onReset() {}

    override fun onCharacterClicked(character: CharacterItem?, buyNowId: String?, mode: Int?, locked: Boolean) {
        // Only the character, buyNowId and mode are passed on; the locked flag is not used.
        openCharacter(character, buyNowId, mode)
    }

    override fun setTouchListeners() {
        super.setTouchListeners()
        closeActivity?.setOnClickListener { onBackPressed() }

        // Only ACTION_DOWN is handled. It is consumed even when canClick() refuses it, while other
        // actions return false and are left to the view.
        promoCode?.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    if (canClick()) {
                        var delay: Long = 0
                        if (firstTouch) {
                            firstTouch = false
                            delay = 500
                        }
                        AnimationHelper.playAnimation(
                            promoCode,
                            accentColor(), accentColor(), 2f
                        )
                        Analytics.trackClick(this@FlashcardListView)
                        // Insert delay with main looper handler (UI)
                        Handler(Looper.getMainLooper()).postDelayed({ toggleMode() }, delay)
                        return@setOnTouchListener true
                    }
                    true
                }
                else -> false
            }
        }

        // Opens ProgressView with the slide-in transition.
        yearSku?.setOnClickListener {
            startActivity(
                Intent(
                    this@FlashcardListView,
                    ProgressView::class.java
                )
            )
            ActivityTransition.slideIn(this)
        }
        purchaseId?.setOnClickListener { onBackPressed() }

        // Wired last, after the other listeners, so the toolbar long press is set up here as well.
        bindLongClick()
    }

    /**
     * Does nothing when the card has no character. Otherwise it opens the panel and fills slot 0
     * and slot 1 from CardViewFactory by character id and slot index.
     */
    override fun showFlashcard(flashcard: CardView2) {
        val word = flashcard.character()
        word?.let { character ->
            selectedFlashcard = flashcard
            closeActivity?.visibility = View.VISIBLE
            purchaseId?.visibility = View.VISIBLE
            discountPercent?.setImageResource(
                CardViewFactory.getInstance().gameIcon(
                    character.id(),
                    0
                )
            )
            promoEndTime?.setImageResource(CardViewFactory.getInstance().gameIcon(character.id(), 1))
            remainingMillis?.text =
                CardViewFactory.getInstance().gameName(this, character.id(), 0)
            countDownTimer?.text =
                CardViewFactory.getInstance().gameName(this, character.id(), 1)
            if (CardViewFactory.getInstance().isGameCompleted(this, character.id(), 0)) {
                proSku?.text = getString(StringRes.completed)
                gameKey?.setBackgroundColor(completedColor())
                // The panel views are reused across cards, so a completed slot must drop any
                // listener left from the previous card. Otherwise tapping it would still launch a
                // game.
                proCard?.setOnClickListener(null)
            } else {
                proSku?.text = getString(StringRes.play)
                gameKey?.setBackgroundColor(pendingColor())
                // The game name is looked up again at click time and matched in openCharacterGame.
                proCard?.setOnClickListener {
                    openCharacterGame(
                        CardViewFactory.getInstance().gameName(this, character.id(), 0),
                        character
                    )
                }
                discountPercent?.let { animatePulse(it) }
            }
            // Slot 1 follows the same completed-or-pending rule as slot 0, using its own set of
            // views.
            if (CardViewFactory.getInstance().isGameCompleted(this, character.id(), 1)) {
                monthSku?.text = getString(StringRes.completed)
                discountApplied?.setBackgroundColor(completedColor())
                monthCard?.setOnClickListener(null)
            } else {
                monthSku?.text = getString(StringRes.play)
                discountApplied?.setBackgroundColor(pendingColor())
                monthCard?.setOnClickListener {
                    openCharacterGame(
                        CardViewFactory.getInstance().gameName(this, character.id(), 1),
                        character
                    )
                }
                promoEndTime?.let { animatePulse(it) }
            }
        }
    }

    /**
     * Matches gameId against localized string resources. Tones, write-pinyin, practice and
     * simplified-vs-traditional require isPro(); otherwise the pro dialog is shown and nothing
     * opens. An id matching no branch does nothing.
     */
    private fun openCharacterGame(gameId: String?, character: CharacterItem) {
        var gameActivity: Intent? = null
        when {
            gameId == getString(StringRes.gameMultiOption) -> {
                gameActivity = Intent(
                    this,
                    MultiOptionGameView::class.java
                )
            }
            gameId == getString(StringRes.gameMultiOptionPinyin) -> {
                gameActivity = Intent(
                    this,
                    MultiOptionPinyinGameView::class.java
                )
            }
            gameId == getString(StringRes.gameTones) -> {
                gameActivity = if (GameConfig.featureFlags.isPro()) {
                    Intent(
                        this,
                        ToneGameView::class.java
                    )
                } else {
                    showProDialog()
                    return
                }
            }
            gameId == getString(StringRes.gameWritePinyin) -> {
                gameActivity = if (GameConfig.featureFlags.isPro()) {
                    Intent(
                        this,
                        WritePinyinGameView::class.java
                    )
                } else {
                    showProDialog()
                    return
                }
            }
            gameId == getString(StringRes.gameBoard) -> {
                gameActivity = Intent(
                    this,
                    BoardGameView::class.java
                )
            }
            gameId == getString(StringRes.gamePractice) -> {
                // Practice opens through AdHelper, and gameActivity stays null, so the intent
                // block below is skipped.
                if (GameConfig.featureFlags.isPro()) {
                    AdHelper.openPracticeGame(this, null, 0, null, character.id(), character.text())
                } else {
                    showProDialog()
                    return
                }
            }
            gameId == getString(StringRes.gameText) -> {
                // Both text games open through AdHelper and differ only in the final boolean
                // passed to it.
                AdHelper.openTextGame(this, null, 0, null, character.text(), character.id(), false)
                return
            }
            gameId == getString(StringRes.gameTextAlt) -> {
                AdHelper.openTextGame(this, null, 0, null, character.text(), character.id(), true)
                return
            }
            gameId == getString(StringRes.gameSimVsTra) -> {
                gameActivity = if (GameConfig.featureFlags.isPro()) {
                    Intent(
                        this,
                        SimVsTraGameView::class.java
                    )
                } else {
                    showProDialog()
                    return
                }
            }
        }

        if (gameActivity != null) {
            // Go to the selected activity with character id accessible
            gameActivity.putExtra("id", character.id())
            startActivity(gameActivity)
            ActivityTransition.slideIn(this)
        }
    }

    /**
     * Scales the icon from 1 to 1.2 and back on both axes, using two timed ViewAnimator passes per
     * axis.
     */
    private fun animatePulse(img: ImageView) {
        ViewAnimator.scaleX(img, 1f, 1.2f, 350, 500, false, 9)
        ViewAnimator.scaleY(img, 1f, 1.2f, 350, 500, false, 9)
        ViewAnimator.scaleX(img, 1.2f, 1f, 500, 1000, false, 1)
        ViewAnimator.scaleY(img, 1.2f, 1f, 500, 1000, false, 1)
    }
}
