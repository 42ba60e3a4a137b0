/*
 * Runs a six-pair matching board on top of BaseGameActivity: each round loads six character ids,
 * turns them into CharacterItem cards, and lays out their texts and their images with labels in
 * two separately shuffled orders of six slots. Taps on text cards or images store up to two
 * selected texts in selection1 and selection2. Once both are set, checkSelectedPair compares them
 * and hands off to onCorrectAnswer or onWrongAnswer. A match locks its views and adds points; a
 * miss takes away one point and unselects the views after one second. Board, selection and style
 * state is written to and read back from the instance Bundle.
 */
package com.cyrodor.baselibrary.mvp.view.games.flashcard

import managers.AnalyticsTracker
import managers.CardViewFactory
import managers.GameScoreManager
import managers.SessionTracker
import managers.ErrorSelectionProvider
import managers.GameEffectsManager
import anim.ViewAnimator
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.github.lzyzsd.circleprogress.DonutProgress
import java.util.ArrayList
import java.util.Random
import com.cyrodor.baselibrary.R
import ui.FontUtils
import config.GameConfig
import base.BaseGameActivity
import model.CharacterItem
import database.DatabaseManager
import presenter.PairCardPresenter

open class PairCardGameView : BaseGameActivity() {

    /**
     * The six text cards; index i stands for R.id.p(i+1), and the onSaveInstanceState keys depend
     * on that order.
     */
    private var textViews: Array<TextView>? = null
    /**
     * The six picture slots; imageViews[i] sits above hanziTextViews[i], and the image listener
     * and restoreSelectedViews rely on that index pairing.
     */
    private var imageViews: Array<ImageView>? = null
    private var hanziTextViews: Array<TextView>? = null
    /**
     * The six items of the current round in load order, parallel to characterIds; index i is
     * placed by boardTextPositions[i] and boardImagePositions[i].
     */
    private var characters: ArrayList<CharacterItem>? = null
    protected var characterIds: ArrayList<Int>? = null
    /**
     * Views picked so far, in tap order, which may be text cards or image labels; it is cleared
     * whenever it already holds more than two entries.
     */
    private var selectedTextViews: ArrayList<TextView>? = null
    /**
     * A permutation of 0..5 giving the text-card slot for each item, so item i's text goes to
     * textViews[boardTextPositions[i]].
     */
    private var boardTextPositions: ArrayList<Int>? = null
    /**
     * A permutation of 0..5 giving the picture slot for item i; its image and its label go to the
     * same index.
     */
    private var boardImagePositions: ArrayList<Int>? = null

    /**
     * The image tapped most recently; onCorrectAnswer tints it and restoreSelectedViews leaves its
     * alpha as it is.
     */
    private var selectedImageView: ImageView? = null
    private var previousImageView: ImageView? = null

    /**
     * Texts of the first and second pick; an empty string means that pick has not been made yet.
     */
    private var selection1 = ""
    private var selection2 = ""
    /**
     * Counts correct matches in the current round, from 0 up to 6; the board finishes when it
     * reaches 6.
     */
    private var completedPairs = 0
    /**
     * Base text size in pixels, read from a dimension in initViews and scaled in refreshTexts by
     * the length of each text.
     */
    private var characterSize = 0f

    // ---------------------------------------------------------------------------
    // Board setup
    // ---------------------------------------------------------------------------

    private fun shuffleBoardPositions() {
        // Builds a random permutation of 0..5 by drawing numbers and skipping repeats until six
        // distinct values are in the list; for example, draws 3,3,0,5,1,0,4,2 give [3,0,5,1,4,2].
        val rng = Random()

        boardTextPositions = ArrayList()
        while (boardTextPositions!!.size < 6) {
            val pos = rng.nextInt(6)
            if (!boardTextPositions?.contains(pos)!!) {
                boardTextPositions?.add(pos)
            }
        }

        boardImagePositions = ArrayList()
        while (boardImagePositions?.size!! < 6) {
            val pos = rng.nextInt(6)
            if (!boardImagePositions?.contains(pos)!!) {
                boardImagePositions?.add(pos)
            }
        }

        // The board can only be filled after both permutations exist, because fillBoard and
        // refreshTexts index the views through them.
        fillBoard()
    }

    /**
     * Puts the round's six items on screen: refreshTexts places the text cards, and this loop
     * builds a card per item to fill its picture and the label below it. It needs six entries in
     * characters and both position lists.
     */
    private fun fillBoard() {
        refreshTexts()
        for (i in 0 until 6) {
            val cardStyle = CardViewFactory.getCardViewStyle()
            val card = cardStyle.createCard(this, resources, characters!![i], true)

            // The image and the label below it share the same shuffled slot
            loadCardImage(imageViews!![boardImagePositions?.get(i)!!], card)
            hanziTextViews!![boardImagePositions?.get(i)!!].text = characterText(card.character())
        }
    }

    /**
     * Returns every card and picture to its unselected, clickable and fully opaque look. It does
     * not touch the lock state kept by lockView.
     */
    private fun resetViewStates() {
        for (tv in textViews!!) {
            tv.setBackgroundResource(R.drawable.bg_card_default)
            tv.setTextColor(defaultTextColor())
            tv.isClickable = true
            tv.alpha = 1f
        }
        for (iv in imageViews!!) {
            androidx.core.widget.ImageViewCompat.setImageTintList(iv, null)
            iv.isClickable = true
            iv.alpha = 1f
        }
    }

    // ---------------------------------------------------------------------------
    // Selection logic
    // ---------------------------------------------------------------------------

    private fun checkSelectedPair() {
        // Runs after every tap but only acts once both picks are set; a single pick just waits
        // here.
        if (selection1.isEmpty() || selection2.isEmpty()) return

        // Two picks match when their displayed texts are equal, ignoring case. The matching item
        // is then looked up in the script the board currently uses.
        if (selection1.equals(selection2, ignoreCase = true)) {
            for (idx in characters?.indices!!) {
                val item = characters!![idx]
                if ((isAlternateScript() && selection1.equals(item.alternateForm(), ignoreCase = true)) ||
                    (!isAlternateScript() && selection1.equals(item.primaryForm(), ignoreCase = true))
                ) {
                    onCorrectAnswer(null, item.characterId(), item)
                    return
                }
            }
        }

        // Wrong match — find which character selection1 belongs to for error tracking
        var wrongAnswerId = 0
        // For a miss, the error is recorded against the item whose primary or alternate form
        // equals the first pick. The loop does not stop at a hit, so the last matching item wins;
        // with no match the id stays 0.
        for (idx in characters?.indices!!) {
            val item = characters!![idx]
            if (selection1.equals(item.primaryForm(), ignoreCase = true)) {
                wrongAnswerId = item.characterId()
            } else if (selection1.equals(item.alternateForm(), ignoreCase = true)) {
                wrongAnswerId = item.characterId()
            }
        }
        onWrongAnswer(null, wrongAnswerId, -1, "$selection1 - $selection2")
    }

    /**
     * Clears only the two pick texts; the selected views and images are reset by their callers.
     */
    protected fun clearSelection() {
        selection1 = ""
        selection2 = ""
    }

    /**
     * Reports a matched pair using the item that onCorrectAnswer stored as the current character.
     * It shows its text, pronunciation and meaning, then awards points.
     */
    open fun onPairCompleted() {
        val characterId = currentCharacter()?.characterId()!!
        val text = characterText(currentCharacter())
        val pronunciation = pronunciationText(currentCharacter())
        showFeedbackMessage(0, "", -1, "", "$text ($pronunciation) ${currentCharacter()?.meaning()}", 0, 0, true)

        // The score is updated here on the main thread, so the save and board completion that follow
        // see it. Counter and analytics work runs off the main thread. The score view and achievement
        // are posted back through runOnUiThread, because views may only be touched on the UI thread.
        val db = DatabaseManager.getInstance()
        // A character paired for the first time in this game is worth more points
        if (!db.isCharacterCompleted(this, "Pair_Card", characterId)) {
            // First-time completion in "Pair_Card" is worth 5 and marks the item as learned; any
            // later match of the same id gives 1. For example, a score of 10 becomes 15 the first
            // time and 11 afterwards.
            markCharacterLearned(characterId)
            updateScore(currentScore() + 5)
            showPointsEarned(5)
            db.markCharacterCompleted(this, "Pair_Card", characterId)
        } else {
            updateScore(currentScore() + 1)
            showPointsEarned(1)
        }
        // The counter, stats recording and analytics call run on a background thread. Only the
        // score view and the achievement check are posted back through runOnUiThread.
        Thread {
            db.incrementCounter(this, "CONTADOR_ACIERTOS_PAIR_CARD")
            if (isStatsRecordingEnabled()) {
                db.recordCorrectAnswer(this, 13, characterId)
            }
            AnalyticsTracker.getInstance().logEvent(this, "RESPONSE_PAIR_CARD_OK")
            runOnUiThread {
                GameScoreManager.getInstance().updateScoreView(this, scoreTextView(), currentScore(), true)
                unlockAchievement("logroPairCard", "Pair_Card", GameConfig.pairCardAchievementId())
            }
        }.start()
    }

    /**
     * Returns the live characterIds list itself, so changes made by callers also change this
     * board's list.
     */
    protected fun characterIdList(): ArrayList<Int>? {
        return characterIds
    }

    /**
     * Copies the selected views before clearing the list, so new taps can begin at once while the
     * copy is restored one second later on the main looper. Both image references are cleared now.
     */
    open fun resetSelectionDelayed() {
        val snapshot = ArrayList(selectedTextViews!!)
        selectedTextViews?.clear()
        selectedImageView = null
        previousImageView = null
        val self = this
        Handler(Looper.getMainLooper()).postDelayed({ restoreSelectedViews(snapshot, self) }, 1000)
    }

    /**
     * Runs from the delayed handler on the main looper, resetting the wrong pair's colours and
     * clickability, and the alpha of its images unless one was picked again meanwhile.
     */
    private fun restoreSelectedViews(tempArray: ArrayList<TextView>, view: PairCardGameView) {
        // Each view in the snapshot fades from the wrong background back to the default one, gets
        // the default text colour and becomes clickable again.
        for (idx in tempArray.indices) {
            view.setPreviousBackground(R.drawable.bg_card_wrong)
            view.transitionBackground(tempArray[idx], R.drawable.bg_card_default, R.drawable.bg_card_wrong)
            tempArray[idx].setTextColor(view.defaultTextColor())
            tempArray[idx].isClickable = true
        }
        // Only labels have an image above them. indexOf returns -1 for text cards, so those are
        // skipped, and images picked again in the meantime stay dimmed.
        for (tv in tempArray) {
            val i = view.hanziTextViews!!.indexOf(tv)
            if (i >= 0 && view.imageViews!![i] != view.selectedImageView && view.imageViews!![i] != view.previousImageView) {
                view.imageViews!![i].alpha = 1f
            }
        }
    }

    // ---------------------------------------------------------------------------
    // Lifecycle
    // ---------------------------------------------------------------------------

    override fun disableBoard(view: View?) {
        // Dims and locks every card and picture so no further pick can be made; the touch
        // listeners check isViewLocked before acting.
        for (iv in imageViews!!) {
            iv.isClickable = false
            iv.alpha = 0.5f
            lockView(iv.id)
        }
        for (tv in textViews!!) {
            tv.isClickable = false
            tv.alpha = 0.5f
            lockView(tv.id)
        }
    }

    /**
     * Rebuilds the board after recreation. initViews must already have filled the view arrays,
     * because the saved image and selection indices are resolved against them.
     */
    override fun restoreState(bundle: Bundle) {
        super.restoreState(bundle)

        characters = bundle.getSerializable("arrayCaracteres") as ArrayList<CharacterItem>?
        characterIds = bundle.getSerializable("arrayCaracteresIds") as ArrayList<Int>?
        boardTextPositions = bundle.getSerializable("posicionTableroAleatoriaTextView") as ArrayList<Int>?
        boardImagePositions = bundle.getSerializable("posicionTableroAleatoriaImageView") as ArrayList<Int>?
        completedPairs = bundle.getInt("parejasCompletadas")
        characterSize = bundle.getFloat("caracterSize")

        if (bundle.containsKey("lastImageView")) {
            selectedImageView = imageViews?.get(bundle.getInt("lastImageView"))
        }
        if (bundle.containsKey("lastImageView2")) {
            previousImageView = imageViews?.get(bundle.getInt("lastImageView2"))
        }
        if (selectedTextViews == null) selectedTextViews = ArrayList()

        // Reads back the 12 selection keys: 0..5 map to textViews and 6..11 to hanziTextViews[i -
        // 6], as written in onSaveInstanceState.
        for (i in 0 until textViews?.size!! + hanziTextViews?.size!!) {
            if (bundle.containsKey("arraySeleccionTextViews$i")) {
                if (selectedTextViews == null) continue
                val tv = if (i < 6) textViews!![i] else hanziTextViews!![i - 6]
                selectedTextViews?.add(tv)
            }
        }

        // The board is filled from the restored items and positions before the saved colours,
        // backgrounds and alphas are applied on top.
        fillBoard()

        for (idx in textViews?.indices!!) {
            textViews!![idx].setTextColor(bundle.getInt("p${idx}TextColor"))
            textViews!![idx].setBackgroundResource(bundle.getInt("p${idx}BackgroundColor"))
            // The background resource id is also stored in the tag, because onSaveInstanceState
            // reads the tag rather than the drawable.
            textViews!![idx].tag = bundle.getInt("p${idx}BackgroundColor")
            textViews!![idx].alpha = bundle.getFloat("p${idx}Alpha")
            imageViews!![idx].alpha = bundle.getFloat("img${idx}Alpha")
        }

        // getString can return null, and toString turns that into the text "null" rather than an
        // empty string.
        selection1 = bundle.getString("seleccion1").toString()
        selection2 = bundle.getString("seleccion2").toString()
    }

    /**
     * Starts a fresh round: it clears state, loads six ids, fetches their items, resets the views,
     * zeroes the score, shuffles and fills the board, then starts the round. Any exception is
     * printed and logged as an analytics error instead of being thrown.
     */
    override fun startNewRound(tablename: String?, wordId: Int?) {
        super.startNewRound(tablename, wordId)

        // Once the game is over, nothing is cleared or loaded.
        if (isGameOver()) return

        try {
            if (!isSilentRound()) {
                ViewAnimator.getInstance().animateOut(textViews)
                ViewAnimator.getInstance().animateOut(imageViews)
            }

            infoTextView()?.visibility = View.GONE
            setCurrentCharacter(null as CharacterItem?)
            selectedImageView = null
            previousImageView = null
            clearSelection()
            completedPairs = 0

            if (characters == null) characters = ArrayList() else characters?.clear()
            if (characterIds == null) characterIds = ArrayList() else characterIds?.clear()
            if (selectedTextViews == null) selectedTextViews = ArrayList() else selectedTextViews?.clear()

            // Progress is saved after the round state has been cleared and before the new ids are
            // loaded.
            saveGameProgress("Pair_Card")

            loadGameConfig("Pair_Card")
            // When no ids come from the table name or word id, selectNextCharacter picks six
            // characters instead.
            if (!loadCharacterIds(tablename, wordId, selectionMode())) selectNextCharacter(tablename ?: "", wordId ?: 0)

            for (idx in characterIds?.indices!!) {
                if (characters != null) {
                    val item = DatabaseManager.getInstance().getCharacter(this, characterIds!![idx], isAlternateScript())
                    // If an item cannot be loaded, the !! throws and the round ends in the catch
                    // below.
                    characters?.add(item!!)
                }
            }

            resetViewStates()
            updateScore(0)
            setRoundActive(true)

            GameScoreManager.getInstance().resetScoreView(scoreTextView())
            // The cards are shuffled only after the views are reset, so the new texts land on
            // clean cards.
            shuffleBoardPositions()

            ViewAnimator.getInstance().animateIn(textViews)
            ViewAnimator.getInstance().animateIn(imageViews)

            startRound()

            if (!isSilentRound()) {
                logRoundStart(null as String?, null as Int?, 13, playedRounds(), currentLevel())
            }
            setPaused(false)
        } catch (ex: Exception) {
            ex.printStackTrace()
            AnalyticsTracker.getInstance().logError(this, "ANALYTICS_ERROR_JUEGO_PAIR_CARD")
        }
    }

    override fun initViews() {
        // The order p1..p6, img1..img6 and img1Hanzi..img6Hanzi fixes the index links used by the
        // listeners and by state saving.
        textViews = arrayOf<TextView>(
            findViewById(R.id.p1),
            findViewById(R.id.p2),
            findViewById(R.id.p3),
            findViewById(R.id.p4),
            findViewById(R.id.p5),
            findViewById(R.id.p6)
        )
        imageViews = arrayOf<ImageView>(
            findViewById(R.id.img1),
            findViewById(R.id.img2),
            findViewById(R.id.img3),
            findViewById(R.id.img4),
            findViewById(R.id.img5),
            findViewById(R.id.img6)
        )
        hanziTextViews = arrayOf<TextView>(
            findViewById(R.id.img1Hanzi),
            findViewById(R.id.img2Hanzi),
            findViewById(R.id.img3Hanzi),
            findViewById(R.id.img4Hanzi),
            findViewById(R.id.img5Hanzi),
            findViewById(R.id.img6Hanzi)
        )

        setHeaderLayout(findViewById<LinearLayout>(R.id.layout_header))
        setTimerTextView(findViewById<TextView>(R.id.txt_timer))
        setGameIconView(findViewById<ImageView>(R.id.img_game_icon))
        setInfoTextView(findViewById<TextView>(R.id.txt_info))
        setProgressView(findViewById<DonutProgress>(R.id.progress_timer))

        val fonts = GameConfig.Fonts
        FontUtils.applyFontToAll(textViews, fonts.primaryFont())
        FontUtils.applyFontToAll(arrayOf(scoreTextView(), infoTextView()), fonts.primaryFont())
        FontUtils.applyFont(infoTextView(), fonts.secondaryFont())
        // characterSize is read before super.initViews, so it is set before anything the base
        // class may do during its own setup.
        characterSize = resources.getDimensionPixelSize(R.dimen.pair_card_character_size).toFloat()
        super.initViews()

        setScreenTitle(getString(R.string.pair_card_game), R.drawable.ic_pair_card)
        setupActionBar()
        setupHeader()
        setupHelpButton(helpButton(), getString(R.string.pair_card_game), ErrorSelectionProvider.provide(this))
    }

    /**
     * All five animation views are registered before super.initAnimations runs.
     */
    override fun initAnimations() {
        setComboAnimationView(findViewById<LottieAnimationView>(R.id.lottie_combo))
        setCorrectAnimationView(findViewById<LottieAnimationView>(R.id.lottie_correct))
        setWrongAnimationView(findViewById<LottieAnimationView>(R.id.lottie_wrong))
        setLevelUpAnimationView(findViewById<LottieAnimationView>(R.id.lottie_level_up))
        setCoinsAnimationView(findViewById<LottieAnimationView>(R.id.lottie_coins))
        super.initAnimations()
    }

    // ---------------------------------------------------------------------------
    // Game flow helpers
    // ---------------------------------------------------------------------------

    override fun loadCharacterIds(tablename: String?, collectionId: Int?, skipDifficulty: Int): Boolean {
        // With a collection id, the first entry is that id. Each later entry is a random id in
        // 1..totalCharacters, drawn one or two times, with only the last draw kept. It is then
        // redrawn until it differs from the entry just before it.
        if (collectionId != null) {
            val rng = Random()
            setCurrentCharacterId(collectionId)
            characterIds?.clear()
            for (i in 0 until 6) {
                characterIds?.add(currentCharacterId())
                val correctId = currentCharacterId()
                // nextInt(2) + 1 gives 1 or 2 draws; nextInt(totalCharacters()) + 1 keeps ids
                // between 1 and totalCharacters.
                val extraFails = rng.nextInt(2) + 1
                for (f in 0 until extraFails) {
                    setCurrentCharacterId(rng.nextInt(totalCharacters()) + 1)
                }
                while (currentCharacterId() == correctId) {
                    setCurrentCharacterId(rng.nextInt(totalCharacters()) + 1)
                }
            }
            return true
        }

        // A single table name, or six character names separated by ';'
        return if (tablename != null && !tablename.contains(";")) {
            val rng = Random()
            val collId = DatabaseManager.getInstance().getCollectionId(this, tablename)
            setCurrentCharacterId(collId)
            characterIds?.clear()
            for (i in 0 until 6) {
                characterIds?.add(currentCharacterId())
                val correctId = currentCharacterId()
                val extraFails = rng.nextInt(2) + 1
                for (f in 0 until extraFails) {
                    setCurrentCharacterId(rng.nextInt(totalCharacters()) + 1)
                }
                while (currentCharacterId() == correctId) {
                    setCurrentCharacterId(rng.nextInt(totalCharacters()) + 1)
                }
            }
            true
        } else if (tablename != null && tablename.isNotEmpty()) {
            try {
                val names = ArrayList<String>()
                val ids = ArrayList<Int>()
                // Takes six names, each ending in ';'. For example, "a;b;c;d;e;f;" gives a to f.
                // With fewer separators, indexOf returns -1, substring throws, and the method
                // returns false.
                var buffer: String = tablename
                for (i in 0 until 6) {
                    val endIdx = buffer.indexOf(";")
                    val name = buffer.substring(0, endIdx)
                    buffer = buffer.substring(buffer.indexOf(";") + 1, buffer.length)
                    names.add(name)
                }
                if (names.size == 6) {
                    ids.clear()
                    for (i in names.indices) {
                        ids.add(DatabaseManager.getInstance().getCollectionId(this, names[i]))
                    }
                    if (ids.size == 6) {
                        characterIds?.clear()
                        for (i in names.indices) {
                            characterIds?.add(ids[i])
                        }
                    }
                }
                // This branch returns true after parsing even though it adds nothing beyond the
                // six looked-up ids.
                true
            } catch (ex: Exception) {
                ex.printStackTrace()
                false
            }
        } else {
            false
        }
    }

    /**
     * The current character is set before super runs, so both the base class and onPairCompleted
     * use the matched item.
     */
    override fun onCorrectAnswer(card: View?, pairId: Int, item: CharacterItem?) {
        setCurrentCharacter(item)
        super.onCorrectAnswer(card, pairId, item)
        completedPairs += 1

        // The picked image is tinted with the highlight colour using MULTIPLY and is locked, so it
        // cannot be picked again.
        if (selectedImageView != null) {
            selectedImageView!!.isClickable = false
            androidx.core.widget.ImageViewCompat.setImageTintList(selectedImageView!!, ColorStateList.valueOf(highlightTextColor()))
            androidx.core.widget.ImageViewCompat.setImageTintMode(selectedImageView!!, PorterDuff.Mode.MULTIPLY)
            lockView(selectedImageView!!.id)
        }

        // Every selected card or label gets the correct background and highlight colour and is
        // locked for the rest of the round.
        for (idx in selectedTextViews?.indices!!) {
            setPreviousBackground(R.drawable.bg_card_selected)
            transitionBackground(selectedTextViews!![idx], R.drawable.bg_card_correct, R.drawable.bg_card_default)
            selectedTextViews!![idx].setTextColor(highlightTextColor())
            selectedTextViews!![idx].isClickable = false
            lockView(selectedTextViews!![idx].id)
        }

        GameEffectsManager.getInstance().playEffect(this, 0)
        onPairCompleted()
        // Progress is saved after onPairCompleted has updated the score.
        saveGameProgress("Pair_Card")

        // Selection state is cleared only after the views above have been styled and locked.
        clearSelection()
        selectedTextViews?.clear()
        selectedImageView = null
        previousImageView = null

        // On the sixth match every card tag is reset to the default background, so a later save
        // writes the default drawable, and the timer stops before onBoardCompleted.
        if (completedPairs == 6) {
            for (tv in textViews!!) {
                tv.tag = R.drawable.bg_card_default
            }
            stopTimer()
            onBoardCompleted()
        }
    }

    /**
     * Asks the base class for one character at a time, six times, collecting each current id. The
     * skip count is 5 during the five extra picks and is set back to 0 afterwards.
     */
    override fun selectNextCharacter(tablename: String, wordId: Int) {
        super.selectNextCharacter(tablename, wordId)
        characterIds?.add(currentCharacterId())
        setSkipCount(5)
        for (i in 1 until 6) {
            super.selectNextCharacter(tablename, wordId)
            characterIds?.add(currentCharacterId())
        }
        setSkipCount(0)
    }

    override fun initListeners() {
        super.initListeners()
        for (tv in textViews!!) {
            // Acts only on ACTION_DOWN while input is enabled and the view is not locked. It
            // returns false so the event keeps going through the normal touch handling.
            tv.setOnTouchListener { view, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN && isInputEnabled()) {
                    if (!isViewLocked(view.id, false)) {
                        val clicked = view as TextView
                        // Tapping a card that is already selected cancels the whole selection,
                        // including any picked image, and turns that card back to the default
                        // look.
                        if (selectedTextViews?.contains(tv)!!) {
                            clearSelection()
                            selectedImageView = null
                            selectedTextViews?.clear()
                            transitionBackground(view, R.drawable.bg_card_default, R.drawable.bg_card_selected)
                            clicked.setTextColor(defaultTextColor())
                            SessionTracker.trackInteraction(this)
                        } else {
                            setPreviousBackground(R.drawable.bg_card_default)
                            transitionBackground(view, R.drawable.bg_card_selected, R.drawable.bg_card_default)
                            clicked.setTextColor(highlightTextColor())
                            // The first pick fills selection1 and the second fills selection2.
                            // checkSelectedPair then compares them, or returns early while one is
                            // still empty.
                            if (selection1.isEmpty()) {
                                selection1 = clicked.text.toString()
                            } else {
                                selection2 = clicked.text.toString()
                            }
                            if (selection1.isEmpty() || selection2.isEmpty()) {
                                SessionTracker.trackInteraction(this)
                            }
                            // The list is cleared only when it already holds more than two views,
                            // so a third pick starts a new list.
                            if (selectedTextViews?.size!! > 2) {
                                selectedTextViews?.clear()
                            }
                            selectedTextViews?.add(clicked)
                            checkSelectedPair()
                        }
                    }
                }
                false
            }
        }

        for (iv in imageViews!!) {
            // An image tap works like a tap on the label under it: the label's text becomes the
            // pick, and the image is dimmed to 0.35 instead of getting a new background.
            iv.setOnTouchListener { view, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN && isInputEnabled()) {
                    if (!isViewLocked(view.id, false)) {
                        // The earlier image is kept in previousImageView, so restoreSelectedViews
                        // can leave both of a pair's images dimmed.
                        if (selectedImageView != null) {
                            previousImageView = selectedImageView
                        }
                        selectedImageView = iv
                        // Each image stands for the label below it
                        val textview: TextView = when (view.id) {
                            R.id.img1 -> hanziTextViews!![0]
                            R.id.img2 -> hanziTextViews!![1]
                            R.id.img3 -> hanziTextViews!![2]
                            R.id.img4 -> hanziTextViews!![3]
                            R.id.img5 -> hanziTextViews!![4]
                            else -> hanziTextViews!![5]
                        }
                        // Picking an image whose label is already selected cancels the selection
                        // and makes the image fully opaque again.
                        if (selectedTextViews?.contains(textview)!!) {
                            clearSelection()
                            selectedTextViews?.clear()
                            iv.alpha = 1f
                            selectedImageView = null
                        } else {
                            iv.alpha = 0.35f
                            if (selection1.isEmpty()) {
                                selection1 = textview.text.toString()
                            } else {
                                selection2 = textview.text.toString()
                            }
                            if (selectedTextViews?.size!! > 2) {
                                selectedTextViews?.clear()
                            }
                            selectedTextViews?.add(textview)
                            checkSelectedPair()
                        }
                    }
                }
                false
            }
        }
    }

    /**
     * Marks the two picks with the wrong background and makes them unclickable. It then takes one
     * point off, records the miss, and schedules the one-second reset.
     */
    override fun onWrongAnswer(card: View?, characterId: Int, comparedId: Int, wrongAnswerData: String) {
        super.onWrongAnswer(card, characterId, comparedId, wrongAnswerData)

        for (idx in selectedTextViews?.indices!!) {
            setPreviousBackground(R.drawable.bg_card_selected)
            transitionBackground(selectedTextViews!![idx], R.drawable.bg_card_wrong, R.drawable.bg_card_default)
            selectedTextViews!![idx].isClickable = false
            selectedTextViews!![idx].setTextColor(highlightTextColor())
        }

        updateScore(currentScore() - 1)
        GameScoreManager.getInstance().updateScoreView(this, scoreTextView(), currentScore(), false)
        GameEffectsManager.getInstance().playEffect(this, 1)
        val db = DatabaseManager.getInstance()
        db.incrementCounter(this, "CONTADOR_FALLOS_PAIR_CARD")
        db.recordWrongAnswer(this, 13, characterId)

        AnalyticsTracker.getInstance().logEvent(this, "RESPONSE_PAIR_CARD_WRONG")
        // The pick texts are cleared at once, while the views keep the wrong style until
        // resetSelectionDelayed restores them.
        clearSelection()
        resetSelectionDelayed()
    }

    /**
     * The id, round limit and time keys are set before the base configuration runs; timer, score
     * and six items per round are set after it.
     */
    override fun configureGame() {
        setGameId(13)
        setRoundLimit(50)
        setTimePlayedKey("TIME_PLAYED_PAIR_CARD")
        setTimeSegmentKey("SEGMENT_GAME_PAIR_CARD_TIME")
        super.configureGame()
        setTimerEnabled(true)
        setScoreEnabled(true)
        setItemsPerRound(6)
    }

    /**
     * Writes each item's text onto its shuffled card. It also switches every label to the other
     * script form when the script setting changed, and refreshes selection1 to match.
     */
    override fun refreshTexts() {
        super.refreshTexts()

        for (i in 0 until 6) {
            val text = characterText(characters!![i])
            textViews!![boardTextPositions!![i]].text = text

            // Shorter texts are shown with a bigger font
            when {
                text.length > 2 -> textViews!![boardTextPositions!![i]].setTextSize(
                    android.util.TypedValue.COMPLEX_UNIT_PX,
                    (characterSize * 1.5).toInt().toFloat()
                )
                text.length > 1 -> textViews!![boardTextPositions!![i]].setTextSize(
                    android.util.TypedValue.COMPLEX_UNIT_PX,
                    (characterSize * 2).toInt().toFloat()
                )
                text.length == 1 -> textViews!![boardTextPositions!![i]].setTextSize(
                    android.util.TypedValue.COMPLEX_UNIT_PX,
                    (characterSize * 2.5).toInt().toFloat()
                )
                else -> textViews!![boardTextPositions!![i]].setTextSize(
                    android.util.TypedValue.COMPLEX_UNIT_PX,
                    characterSize.toInt().toFloat()
                )
            }
        }

        // A label is converted only when its current text matches the opposite form of some item;
        // labels already in the right script stay as they are.
        for (tv in hanziTextViews!!) {
            val currentText = tv.text.toString()
            if (isAlternateScript()) {
                for (item in characters!!) {
                    if (item.primaryForm().equals(currentText, ignoreCase = true)) {
                        tv.text = item.alternateForm()
                    }
                }
            } else {
                for (item in characters!!) {
                    if (item.alternateForm().equals(currentText, ignoreCase = true)) {
                        tv.text = item.primaryForm()
                    }
                }
            }
        }

        // After a script switch the stored pick must match what the card now shows. It is read
        // from the last selected view, so the list must not be empty whenever selection1 is set.
        if (selection1.isNotEmpty()) {
            selection1 = selectedTextViews!![selectedTextViews!!.size - 1].text.toString()
        }
    }

    override fun onGameLoaded() {
        super.onGameLoaded()
        val db = DatabaseManager.getInstance()
        // When the tutorial preference is on, a summary built from the play time, hit and miss
        // counters is shown with the tutorial image.
        if (db.isPreferenceEnabled(this, "TUTORIAL_PAIR_CARD")) {
            val msg = db.buildStatsSummary(this, "TIME_PLAYED_PAIR_CARD", "CONTADOR_ACIERTOS_PAIR_CARD", "CONTADOR_FALLOS_PAIR_CARD")
            showInfoMessage(0, "", R.drawable.ic_pair_card_tutorial, "", msg, 3500, 500)
        }
    }

    /**
     * The presenter, screen name, theme and layout are set before super.onCreate; the enter delay
     * is set after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setPresenter(PairCardPresenter(this))
        setScreenName(PairCardGameView::class.java.simpleName)
        applyTheme()
        setContentView(R.layout.activity_pair_card_game)
        super.onCreate(savedInstanceState)
        setEnterDelay(350)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putSerializable("arrayCaracteres", characters)
        outState.putSerializable("arrayCaracteresIds", characterIds)
        outState.putSerializable("posicionTableroAleatoriaTextView", boardTextPositions)
        outState.putSerializable("posicionTableroAleatoriaImageView", boardImagePositions)
        outState.putString("seleccion1", selection1)
        outState.putString("seleccion2", selection2)
        outState.putInt("parejasCompletadas", completedPairs)
        outState.putFloat("caracterSize", characterSize)

        // Image views are stored by their index in imageViews, since restoreState resolves the
        // same index against the new view array.
        if (selectedImageView != null) {
            for (idx in 0 until imageViews?.size!!) {
                if (selectedImageView == imageViews!![idx]) {
                    outState.putInt("lastImageView", idx)
                }
            }
        }
        if (previousImageView != null) {
            for (idx in 0 until imageViews?.size!!) {
                if (previousImageView == imageViews!![idx]) {
                    outState.putInt("lastImageView2", idx)
                }
            }
        }

        // Keys 0-5 are the character text views, 6-11 the labels below the images
        for (i in 0 until selectedTextViews?.size!!) {
            when (selectedTextViews!![i].id) {
                R.id.p1 -> outState.putInt("arraySeleccionTextViews0", 0)
                R.id.p2 -> outState.putInt("arraySeleccionTextViews1", 1)
                R.id.p3 -> outState.putInt("arraySeleccionTextViews2", 2)
                R.id.p4 -> outState.putInt("arraySeleccionTextViews3", 3)
                R.id.p5 -> outState.putInt("arraySeleccionTextViews4", 4)
                R.id.p6 -> outState.putInt("arraySeleccionTextViews5", 5)
                R.id.img1Hanzi -> outState.putInt("arraySeleccionTextViews6", 6)
                R.id.img2Hanzi -> outState.putInt("arraySeleccionTextViews7", 7)
                R.id.img3Hanzi -> outState.putInt("arraySeleccionTextViews8", 8)
                R.id.img4Hanzi -> outState.putInt("arraySeleccionTextViews9", 9)
                R.id.img5Hanzi -> outState.putInt("arraySeleccionTextViews10", 10)
                R.id.img6Hanzi -> outState.putInt("arraySeleccionTextViews11", 11)
            }
        }

        for (idx in textViews?.indices!!) {
            outState.putInt("p${idx}TextColor", textViews!![idx].currentTextColor)
            // Views without a tag are saved with the default background resource.
            outState.putInt(
                "p${idx}BackgroundColor",
                if (textViews!![idx].tag != null) textViews!![idx].tag as Int
                else R.drawable.bg_card_default
            )
            outState.putFloat("p${idx}Alpha", textViews!![idx].alpha)
            outState.putFloat("img${idx}Alpha", imageViews!![idx].alpha)
        }
    }
}
