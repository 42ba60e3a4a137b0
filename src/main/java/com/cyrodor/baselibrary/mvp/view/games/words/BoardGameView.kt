/*
 * Runs a twelve-tile matching board in which six tiles show a character and six show a matching
 * answer (pronunciation, translation or alternative translation), scattered over shuffled
 * positions. startNewGame resets the state, collects six character ids, loads their CharacterItem
 * objects, then fillRandomPositions shuffles the slots and writes every tile's text. Each touch
 * fills selection1 and then selection2 and records the tile in selectedViews; checkSelection
 * judges the pair and routes to onCorrectAnswer or onWrongAnswer, which recolor tiles, change the
 * score and store counters. Six matched pairs finish the board, and onSaveInstanceState and
 * restoreGameState carry selections, positions, characters and per-tile looks through a Bundle.
 */
package com.cyrodor.baselibrary.mvp.view.games.words

import managers.AnalyticsTracker
import managers.GameScoreManager
import helpers.Analytics
import managers.InterstitialAdManager
import managers.GameEffectsManager
import managers.TextRenderer
import managers.ColorResolver

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.github.lzyzsd.circleprogress.DonutProgress

import java.util.ArrayList
import java.util.Random

import ui.setFontToView
import ui.setFontToViews

import com.cyrodor.baselibrary.R

import config.GameConfig as AppSettings

import model.CharacterItem
import base.BaseGameActivity
import data.AppComponentLocator
import presenter.BoardGamePresenter

/**
 * Activity for the board game; most game flow (timer, score, messages, persistence helpers) comes
 * from BaseGameActivity, and this class supplies the board-specific overrides.
 */
open class BoardGameView : BaseGameActivity() {
    /**
     * The twelve tiles in p1..p12 order; values in randomPositions index into this array, and the
     * saved-state keys use the same indices.
     */
    private var textViews: Array<TextView>? = null
    /**
     * Tiles touched in the current attempt; emptied once a pair is judged or a selection is
     * undone.
     */
    private var selectedViews: ArrayList<TextView>? = null
    /**
     * Count of correct pairs on this board; reaching 6 ends the game in onCorrectAnswer.
     */
    private var matchedPairs = 0
    /**
     * Base text size in pixels, read from board_text_size in initViews and scaled per tile by text
     * length.
     */
    private var characterSize = 0f
    /**
     * A permutation of 0..11: entries 0-5 are the slots for character tiles and entries 6-11 the
     * slots for answer tiles, so characters[i] sits at randomPositions[i] and its answer at
     * randomPositions[i + 6].
     */
    private var randomPositions: ArrayList<Int>? = null
    /**
     * The six characters on the board, in the same order as characterIds.
     */
    private var characters: ArrayList<CharacterItem>? = null
    protected var characterIds: ArrayList<Int>? = null
    /**
     * Text of the first and second touched tile; an empty string means that slot is free.
     */
    private var selection1 = ""
    private var selection2 = ""

    /**
     * Builds the permutation by drawing random values in 0..11 and discarding repeats until all
     * twelve are present, then writes the whole board through fillBoardTexts.
     */
    private fun fillRandomPositions() {
        randomPositions = ArrayList()
        val random = Random()
        while (randomPositions!!.size < 12) {
            val randomValue = random.nextInt(12)
            if (!randomPositions!!.contains(randomValue)) {
                randomPositions?.add(randomValue)
            }
        }
        fillBoardTexts()
    }

    /**
     * Does nothing until both selections hold text; comparisons ignore case, and pronunciation is
     * compared with every "5" removed, the same form shown on the tiles.
     */
    private fun checkSelection() {
        val logTag = tag
        logDebug(logTag, "-> seleccion1 = $selection1 seleccion2 = $selection2")
        if (selection1.isNotEmpty() && selection2.isNotEmpty()) {
            // For each character, the pair matches when one side equals the character text
            // (alternativeCharacter when useAlternativeCharacter() is true, character otherwise)
            // and the other equals its pronunciation, translation or alternativeTranslation, in
            // either order; e.g. selection1 = item 3's character and selection2 = its translation
            // calls onCorrectAnswer(null, id3, item3) and stops.
            for (i in characters!!.indices) {
                if (useAlternativeCharacter()) {
                    if ((selection1.equals(characters!![i].alternativeCharacter, ignoreCase = true) && selection2.equals(characters!![i].pronunciation?.replace(oldValue = "5", newValue = "", ignoreCase = false), ignoreCase = true)) ||
                        (selection2.equals(characters!![i].alternativeCharacter, ignoreCase = true) && selection1.equals(characters!![i].pronunciation?.replace(oldValue = "5", newValue = "", ignoreCase = false), ignoreCase = true)) ||
                        (selection1.equals(characters!![i].alternativeCharacter, ignoreCase = true) && selection2.equals(characters!![i].translation, ignoreCase = true)) ||
                        (selection2.equals(characters!![i].alternativeCharacter, ignoreCase = true) && selection1.equals(characters!![i].translation, ignoreCase = true)) ||
                        (selection1.equals(characters!![i].alternativeCharacter, ignoreCase = true) && selection2.equals(characters!![i].alternativeTranslation, ignoreCase = true)) ||
                        (selection2.equals(characters!![i].alternativeCharacter, ignoreCase = true) && selection1.equals(characters!![i].alternativeTranslation, ignoreCase = true))
                    ) {
                        onCorrectAnswer(null, characters!![i].id, characters!![i])
                        return
                    }
                } else {
                    if ((selection1.equals(characters!![i].character, ignoreCase = true) && selection2.equals(characters!![i].pronunciation?.replace(oldValue = "5", newValue = "", ignoreCase = false), ignoreCase = true)) ||
                        (selection2.equals(characters!![i].character, ignoreCase = true) && selection1.equals(characters!![i].pronunciation?.replace(oldValue = "5", newValue = "", ignoreCase = false), ignoreCase = true)) ||
                        (selection1.equals(characters!![i].character, ignoreCase = true) && selection2.equals(characters!![i].translation, ignoreCase = true)) ||
                        (selection2.equals(characters!![i].character, ignoreCase = true) && selection1.equals(characters!![i].translation, ignoreCase = true)) ||
                        (selection1.equals(characters!![i].character, ignoreCase = true) && selection2.equals(characters!![i].alternativeTranslation, ignoreCase = true)) ||
                        (selection2.equals(characters!![i].character, ignoreCase = true) && selection1.equals(characters!![i].alternativeTranslation, ignoreCase = true))
                    ) {
                        onCorrectAnswer(null, characters!![i].id, characters!![i])
                        return
                    }
                }
            }
            // No match found: o ends as the id of the last character with any of its five texts
            // equal to selection1, or 0 if none; that id is passed to onWrongAnswer as pointScore
            // and saved there as the failed character.
            var o = 0
            for (i in characters!!.indices) {
                o = when {
                    selection1.equals(characters!![i].character, ignoreCase = true) -> characters!![i].id
                    selection1.equals(characters!![i].pronunciation?.replace(oldValue = "5", newValue = "", ignoreCase = false), ignoreCase = true) -> characters!![i].id
                    selection1.equals(characters!![i].alternativeCharacter, ignoreCase = true) -> characters!![i].id
                    selection1.equals(characters!![i].translation, ignoreCase = true) -> characters!![i].id
                    selection1.equals(characters!![i].alternativeTranslation, ignoreCase = true) -> characters!![i].id
                    else -> o
                }
            }
            // The wrong-answer data is both texts joined, e.g. "A - water".
            onWrongAnswer(null, o, -1, "${selection1} - ${selection2}")
        }
    }

    /**
     * Only the two texts are reset; selectedViews and tile colors are left to the caller.
     */
    protected fun clearSelection() {
        selection1 = ""
        selection2 = ""
    }

    /**
     * Copies the selected tiles and empties selectedViews at once so new touches start a fresh
     * pair, while the copy keeps the tiles to restore later.
     */
    private fun hideSelectedViews() {
        val tempArray = ArrayList<View>()
        tempArray.addAll(selectedViews!!)
        selectedViews?.clear()
        // After 1000 ms each copied tile fades back to the default background and text color and
        // becomes clickable again; until then it stays red and unclickable from onWrongAnswer.
        Handler(Looper.getMainLooper()).apply {
            postDelayed({
                for (i in tempArray.indices) {
                    setPreviousBackground(R.drawable.board_button_wrong)
                    animateBackground(tempArray[i], R.drawable.board_button_default)
                    (tempArray[i] as TextView).setTextColor(getDefaultTextColor())
                    (tempArray[i] as TextView).isClickable = true
                }
            }, 1000)
        }
    }

    // Fills the answer half of the board according to the current answer mode
    private fun fillBoardTexts() {
        // The character half is written first through fillCharacters, then the answer half below.
        fillCharacters()
        for (i in 6 until 12) {
            // Answer mode 1 shows pronunciation without "5", mode 2 the translation, any other
            // mode the alternative translation.
            val text = when (getAnswerMode()) {
                1 -> characters!![i - 6].pronunciation?.replace(oldValue = "5", newValue = "", ignoreCase = false)
                2 -> characters!![i - 6].translation
                else -> characters!![i - 6].alternativeTranslation
            }
            textViews!![randomPositions!![i]].text = text
            // Long answers shrink: with characterSize 40, an 11-letter text gets 40 * 0.75 = 30 px
            // and a 10-letter text 40 px; the size is truncated to an int before scaling.
            textViews!![randomPositions!![i]].setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                if (textViews!![randomPositions!![i]].text.length > 10) {
                    characterSize.toInt() * 0.75f
                } else {
                    characterSize.toInt().toFloat()
                }
            )
        }
    }

    /**
     * Called from onCorrectAnswer to find the matched character and award points; unlike
     * checkSelection it accepts character or alternativeCharacter on either side at once, and when
     * several characters match the last one wins.
     */
    open fun evaluateAnswer() {
        // Falls back to the current character with id 0 when no character matches.
        var item = getCurrentCharacter()
        var characterId = 0
        for (i in characters!!.indices) {
            if (((selection1.equals(characters!![i].character, ignoreCase = true) || selection1.equals(characters!![i].alternativeCharacter, ignoreCase = true)) &&
                        (selection2.equals(characters!![i].pronunciation?.replace(oldValue = "5", newValue = "", ignoreCase = false), ignoreCase = true) ||
                                selection2.equals(characters!![i].translation, ignoreCase = true) ||
                                selection2.equals(characters!![i].alternativeTranslation, ignoreCase = true))) ||
                ((selection2.equals(characters!![i].character, ignoreCase = true) || selection2.equals(characters!![i].alternativeCharacter, ignoreCase = true)) &&
                        (selection1.equals(characters!![i].pronunciation?.replace(oldValue = "5", newValue = "", ignoreCase = false), ignoreCase = true) ||
                                selection1.equals(characters!![i].translation, ignoreCase = true) ||
                                selection1.equals(characters!![i].alternativeTranslation, ignoreCase = true)))
            ) {
                characterId = characters!![i].id
                item = characters!![i]
            }
        }
        // Shows the matched character as "text (pronunciation) description".
        showMessage(0, "", -1, "", getCharacterText(item) + " (" + getPronunciationText(item) + ") " + item?.description, 0, 0, true)
        // Counters, progress, analytics and the score change run on a background thread; views are
        // only touched inside runOnUiThread at the end.
        object : Thread() {
            override fun run() {
                AppComponentLocator.getInstance().incrementCounter(this@BoardGameView, "CONTADOR_ACIERTOS_TABLERO")
                if (shouldRecordProgress()) {
                    AppComponentLocator.getInstance().saveCorrectAnswer(this@BoardGameView, 8, characterId)
                }
                AnalyticsTracker.getInstance().logEvent(this@BoardGameView, "RESPONSE_TABLERO_OK")
                // First match of this character in the "Tablero" table gives 5 points and records
                // it there; a repeat gives 1 point.
                if (!AppComponentLocator.getInstance().isCharacterInTable(this@BoardGameView, "Tablero", characterId)) {
                    onNewCharacterLearned(characterId)
                    setScore(getScore() + 5)
                    AppComponentLocator.getInstance().addCharacterToTable(this@BoardGameView, "Tablero", characterId)
                    showPointsGained(5)
                } else {
                    setScore(getScore() + 1)
                    showPointsGained(1)
                }
                runOnUiThread {
                    GameScoreManager.getInstance().updateScore(this@BoardGameView, getScoreTextView(), getScore(), true)
                    unlockAchievement("logroTablero", "Tablero", AppSettings.getAchievementThreshold())
                    refreshProgress()
                }
            }
        }.start()
    }

    /**
     * At time-out all twelve tiles are greyed to alpha 0.5, made unclickable and marked disabled
     * so the touch listener ignores them.
     */
    override fun onTimeOver(button: View?) {
        for (btn in textViews!!) {
            btn.isClickable = false
            btn.alpha = 0.5f
            disableView(btn.id)
        }
    }

    /**
     * Rebuilds selectedViews from "arraySeleccionTextViews{i}" keys, whose values are tile indices
     * written by onSaveInstanceState; looping over all twelve indices covers any number of saved
     * selections.
     */
    override fun restoreGameState(bundle: Bundle) {
        selectedViews = ArrayList()
        for (i in textViews!!.indices) {
            if (bundle.containsKey("arraySeleccionTextViews$i")) {
                selectedViews?.add(textViews!![bundle.getInt("arraySeleccionTextViews$i")])
            }
        }
        // Positions, characters and characterSize must be restored before fillBoardTexts, which
        // reads all three to rewrite every tile's text.
        super.restoreGameState(bundle)
        randomPositions = bundle.getSerializable("posicionTableroAleatoria") as ArrayList<Int>?
        characters = bundle.getSerializable("arrayCaracteres") as ArrayList<CharacterItem>?
        characterIds = bundle.getSerializable("arrayCaracteresIds") as ArrayList<Int>?
        matchedPairs = bundle.getInt("parejasCompletadas")
        characterSize = bundle.getFloat("caracterSize")
        fillBoardTexts()
        // Tile look comes back from the Bundle; the background resource id is also stored in the
        // tag so the next save can read it back.
        for (i in textViews!!.indices) {
            textViews!![i].setTextColor(bundle.getInt("button" + i + "TextColor"))
            textViews!![i].setBackgroundResource(bundle.getInt("button" + i + "BackgroundColor"))
            textViews!![i].tag = bundle.getInt("button" + i + "BackgroundColor")
            textViews!![i].alpha = bundle.getFloat("button" + i + "Alpha")
        }
        // Selection texts are restored last, after fillBoardTexts has rewritten the tiles.
        selection1 = bundle.getString("seleccion1").toString()
        selection2 = bundle.getString("seleccion2").toString()
    }

    /**
     * Resets and deals a new board only while the game is not finished; any exception stops the
     * rest of the setup and is logged.
     */
    override fun startNewGame(saveGame: String?, games: Int?) {
        super.startNewGame(saveGame, games)
        if (!isGameFinished()) {
            try {
                if (!isContinuedGame()) {
                    // Tiles are hidden for a new game and shown again at the end, once their texts
                    // are written.
                    TextRenderer.getInstance().hideTexts(textViews)
                }
                val view = getInfoTextView()
                view?.visibility = View.GONE
                setSelectedCharacter(null)
                clearSelection()
                matchedPairs = 0
                // Lists are cleared in place when they exist, so no stale ids or characters from
                // the previous board remain.
                if (characters != null) {
                    characters!!.clear()
                } else {
                    characters = ArrayList()
                }
                if (characterIds != null) {
                    characterIds!!.clear()
                } else {
                    characterIds = ArrayList()
                }
                if (selectedViews != null) {
                    selectedViews!!.clear()
                } else {
                    selectedViews = ArrayList()
                }

                updateTableInfo("Tablero")
                loadRandomCharacter("Tablero")
                // loadCharacterIds replaces the ids only for a game id or continuation string;
                // otherwise the ids added by loadRandomCharacter remain.
                loadCharacterIds(saveGame, games, getUserId())

                for (i in characterIds!!.indices) {
                    if (characters != null) {
                        // A null from getCharacter throws here and ends setup through the catch
                        // below.
                        characters!!.add(AppComponentLocator.getInstance().getCharacter(this, characterIds!![i], useAlternativeCharacter())!!)
                    }
                }

                // Every tile returns to the default background, color, full alpha and clickable
                // state before texts are written.
                for (textView in textViews!!) {
                    textView.setBackgroundResource(R.drawable.board_button_default)
                    textView.setTextColor(getDefaultTextColor())
                    textView.isClickable = true
                    textView.alpha = 1f
                }

                setScore(0)
                setGameRunning(true)
                GameScoreManager.getInstance().resetScore(getScoreTextView())
                // Shuffles and fills the board before the timer starts and the tiles are shown.
                fillRandomPositions()
                startTimer()
                TextRenderer.getInstance().showTexts(textViews)

                if (!isContinuedGame()) {
                    // The game start is registered only for new games, not continued ones.
                    registerGameStart(null, null, 3, getGameMode(), getGameLevel())
                }

                setPaused(false)
            } catch (ex: Exception) {
                ex.printStackTrace()
                AnalyticsTracker.getInstance().logError(this, "ANALYTICS_ERROR_JUEGO_TABLERO")
            }
        }
    }

    override fun initViews() {
        // Array order must stay p1..p12, since onSaveInstanceState maps each id to its index in
        // this array.
        textViews = arrayOf<TextView>(
            findViewById(R.id.p1),
            findViewById(R.id.p2),
            findViewById(R.id.p3),
            findViewById(R.id.p4),
            findViewById(R.id.p5),
            findViewById(R.id.p6),
            findViewById(R.id.p7),
            findViewById(R.id.p8),
            findViewById(R.id.p9),
            findViewById(R.id.p10),
            findViewById(R.id.p11),
            findViewById(R.id.p12)
        )

        setBoardLayout(findViewById<LinearLayout>(R.id.board_layout))
        setTitleTextView(findViewById<TextView>(R.id.title_text))
        setCounterTextView(findViewById<TextView>(R.id.counter_text))
        setTimerProgress(findViewById<DonutProgress>(R.id.timer_progress))

        // Common styling
        val styleSet = AppSettings.Fonts
        // The info view first gets the primary font with the score view and is then switched to
        // the secondary font.
        setFontToViews(textViews, styleSet.primaryFont())
        setFontToViews(arrayOf(getScoreTextView(), getInfoTextView()), styleSet.primaryFont())
        setFontToView(getInfoTextView(), styleSet.secondaryFont())

        // characterSize is read before super.initViews so later text sizing has a base value.
        characterSize = resources.getDimensionPixelSize(R.dimen.board_text_size).toFloat()

        super.initViews()

        setupToolbar(getString(R.string.board_game_title), R.drawable.ic_board_game)

        initHeader()
        initFooter()
        loadHeaderImage(getHeaderImageView(), tag, ColorResolver.getAccentColor(this))
    }

    /**
     * The four animation views are registered before the base class sets up its animations.
     */
    override fun initAnimations() {
        setCorrectAnimationView(findViewById<LottieAnimationView>(R.id.correct_animation))
        setWrongAnimationView(findViewById<LottieAnimationView>(R.id.wrong_animation))
        setTimeAnimationView(findViewById<LottieAnimationView>(R.id.time_animation))
        setCompletedAnimationView(findViewById<LottieAnimationView>(R.id.completed_animation))
        super.initAnimations()
    }

    /**
     * Fills characterIds with six ids and returns true, or returns false when nothing applies
     * (both arguments null, an empty string, or a parse failure).
     */
    override fun loadCharacterIds(idContinuar: String?, idJuego: Int?, idUsuario: Int): Boolean {
        // Game id case: each of six rounds adds the current id, rerolls it one or two times within
        // 1..getCharacterCount(), and keeps rerolling while it equals the id just added; e.g. from
        // 7 with count 50, rolls 12 then 31 add 31 next. Only neighbours are kept apart, so ids
        // can repeat, and at least two characters are needed for the inner loop to exit.
        if (idJuego != null) {
            val random = Random()
            setCurrentCharacterId(idJuego)
            characterIds?.clear()
            for (i in 0..5) {
                characterIds?.add(getCurrentCharacterId())
                val j = getCurrentCharacterId()
                for (k in 0 until random.nextInt(2) + 1) {
                    setCurrentCharacterId(random.nextInt(getCharacterCount()) + 1)
                }
                while (getCurrentCharacterId() == j) {
                    setCurrentCharacterId(random.nextInt(getCharacterCount()) + 1)
                }
            }
            return true
        } else if (idContinuar != null) {
            // A string without ";" is taken as one character's text, looked up to its id, and
            // expanded into six ids the same way as above.
            if (!idContinuar.contains(";")) {
                val random = Random()
                setCurrentCharacterId(AppComponentLocator.getInstance().getCharacterId(this, idContinuar))
                characterIds?.clear()
                for (i in 0..5) {
                    characterIds?.add(getCurrentCharacterId())
                    val j = getCurrentCharacterId()
                    for (k in 0 until random.nextInt(2) + 1) {
                        setCurrentCharacterId(random.nextInt(getCharacterCount()) + 1)
                    }
                    while (getCurrentCharacterId() == j) {
                        setCurrentCharacterId(random.nextInt(getCharacterCount()) + 1)
                    }
                }
                return true
            } else if (idContinuar.isNotEmpty()) {
                try {
                    val letters: ArrayList<String> = ArrayList()
                    val list: ArrayList<Int> = ArrayList()
                    var i = 0
                    var game: String = idContinuar
                    while (i < 6) {
                        val letter = game.substring(0, game.indexOf(";"))
                        game = game.substring(game.indexOf(";") + 1, game.length)
                        letters.add(letter)
                        i++
                    }
                    if (letters.size == 6) {
                        list.clear()
                        for (element in letters) {
                            // Each text is looked up to an id, and characterIds is replaced only
                            // when six ids were collected.
                            list.add(AppComponentLocator.getInstance().getCharacterId(this, element))
                        }
                        if (list.size == 6) {
                            characterIds?.clear()
                            for (j in letters.indices) {
                                characterIds?.add(list[j])
                            }
                        }
                    }
                    return true
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }
        return false
    }

    /**
     * The selected character is set before super.onCorrectAnswer runs; the matched tiles then turn
     * green, keep the highlight color and are disabled for the rest of the board.
     */
    override fun onCorrectAnswer(nextGameButton: View?, pointScore: Int, drawableItem: CharacterItem?) {
        setSelectedCharacter(drawableItem)
        super.onCorrectAnswer(nextGameButton, pointScore, drawableItem)
        matchedPairs++
        for (i in selectedViews!!.indices) {
            setPreviousBackground(R.drawable.board_button_selected)
            animateBackground(selectedViews!![i], R.drawable.board_button_correct)
            selectedViews!![i].setTextColor(getHighlightTextColor())
            selectedViews!![i].isClickable = false
            disableView(selectedViews!![i].id)
        }

        GameEffectsManager.getInstance().playSound(this, 0)
        if (drawableItem != null) {
            InterstitialAdManager.getInstance().registerAnswer(this, drawableItem.translation)
        }
        // Points and stored progress come from evaluateAnswer, which must run before
        // clearSelection because it reads both selection texts.
        evaluateAnswer()

        updateTableInfo("Tablero")
        clearSelection()

        selectedViews?.clear()
        // On the sixth pair every tile tag is reset to the default drawable before the completion
        // screen and finishGame.
        if (matchedPairs == 6) {
            for (i in textViews!!.indices) {
                textViews!![i].tag = R.drawable.board_button_default
            }
            showBoardCompleted()
            finishGame()
        }
    }

    /**
     * Loads one character and then five more with skip count 5, giving six ids appended to
     * characterIds, and sets the skip count back to 0.
     */
    override fun loadRandomCharacter(tablename: String, idUsuario: Int) {
        super.loadRandomCharacter(tablename, idUsuario)
        characterIds?.add(getCurrentCharacterId())
        setSkipCount(5)

        for (i in 1..5) {
            super.loadRandomCharacter(tablename, idUsuario)
            characterIds?.add(getCurrentCharacterId())
        }

        setSkipCount(0)
    }

    override fun initListeners() {
        super.initListeners()
        for (i in textViews!!.indices) {
            // Reacts only to ACTION_DOWN while the game is active and the tile is not disabled,
            // and always returns false so the touch is not consumed.
            textViews!![i].setOnTouchListener { v, event ->
                if (event.actionMasked == MotionEvent.ACTION_DOWN && isGameActive()) {
                    if (!isViewDisabled(v.id, false)) {
                        // Touching a tile whose text equals selection1 undoes the selection: both
                        // texts and the tile list are cleared and the tile returns to default; the
                        // test compares text, not the view.
                        if (selection1.isNotEmpty() && (v as TextView).text.toString() == selection1) {
                            selection1 = ""
                            selection2 = ""
                            selectedViews?.clear()

                            animateBackground(v, R.drawable.board_button_default)
                            v.setTextColor(getDefaultTextColor())

                            Analytics.trackSelection(this@BoardGameView)
                            return@setOnTouchListener false
                        }
                        setPreviousBackground(R.drawable.board_button_default)
                        animateBackground(v, R.drawable.board_button_selected)
                        (v as TextView).setTextColor(getHighlightTextColor())
                        // The first free slot takes the tile text: touching A sets selection1,
                        // touching B sets selection2 and checkSelection judges A and B.
                        if (selection1.isEmpty()) {
                            selection1 = v.text.toString()
                        } else {
                            selection2 = v.text.toString()
                        }
                        if (selection1.isEmpty() || selection2.isEmpty()) {
                            Analytics.trackSelection(this@BoardGameView)
                        }
                        // More than two remembered tiles are dropped before adding the new one.
                        if (selectedViews!!.size > 2) {
                            selectedViews?.clear()
                        }
                        selectedViews?.add(v)
                        checkSelection()
                    }
                }
                false
            }
        }
    }

    /**
     * The chosen tiles turn red and unclickable, the score drops by one with no lower bound here,
     * and the failure is counted and saved with the character id found in checkSelection.
     */
    override fun onWrongAnswer(nextGameButton: View?, pointScore: Int, drawableId: Int, wrongAnswerData: String) {
        super.onWrongAnswer(nextGameButton, pointScore, drawableId, wrongAnswerData)
        for (i in selectedViews!!.indices) {
            setPreviousBackground(R.drawable.board_button_selected)
            animateBackground(selectedViews!![i], R.drawable.board_button_wrong)
            selectedViews!![i].isClickable = false
            selectedViews!![i].setTextColor(getHighlightTextColor())
        }
        setScore(getScore() - 1)
        GameScoreManager.getInstance().updateScore(this, getScoreTextView(), getScore(), false)

        GameEffectsManager.getInstance().playSound(this, 1)
        AppComponentLocator.getInstance().incrementCounter(this, "CONTADOR_FALLOS_TABLERO")
        AppComponentLocator.getInstance().saveWrongAnswer(this, 8, pointScore)
        AnalyticsTracker.getInstance().logEvent(this, "RESPONSE_TABLERO_WRONG")

        clearSelection()
        // hideSelectedViews must come after the recoloring, since it empties selectedViews and
        // restores those tiles one second later.
        hideSelectedViews()
    }

    /**
     * Game id, time limit and stat keys are set before super.configureGame so the base setup sees
     * them; timer and score are switched on afterwards.
     */
    override fun configureGame() {
        setGameId(8)
        setMaxTime(50)
        setTimePlayedKey("TIME_PLAYED_JUEGO_DE_MESA")
        setGameTimeKey("GAME_TABLERO_TIME")
        super.configureGame()
        setTimerEnabled(true)
        setScoreEnabled(true)
        setStatsGameId(8)
    }

    /**
     * Writes each character's text at its slot randomPositions[i] and sizes it by length: with
     * characterSize 40, one char gives 100 px, two give 80 px, three or more 60 px and an empty
     * text 40 px.
     */
    override fun fillCharacters() {
        super.fillCharacters()

        for (i in 0 until 6) {
            val character = getCharacterText(characters!![i])
            textViews!![randomPositions!![i]].text = character
            textViews!![randomPositions!![i]].setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                when {
                    character.length > 2 -> (1.5 * characterSize).toInt()
                    character.length > 1 -> (2 * characterSize).toInt()
                    character.length == 1 -> (2.5 * characterSize).toInt()
                    else -> characterSize.toInt()
                }.toFloat()
            )
        }
        // A pending first selection is reset to the text of the last selected tile so it matches
        // what the board now shows.
        if (selection1.isNotEmpty()) {
            selection1 = selectedViews!![selectedViews!!.size - 1].text.toString()
        }
    }

    override fun showTutorial() {
        super.showTutorial()
        // The board tutorial appears only when the "TUTORIAL_TABLERO" flag allows it, showing a
        // summary from the same time and counter keys used elsewhere in this class.
        if (AppComponentLocator.getInstance().shouldShowTutorial(this, "TUTORIAL_TABLERO")) {
            showMessage(
                0,
                "",
                R.drawable.tutorial_board_game,
                "",
                AppComponentLocator.getInstance().getStatsSummary(
                    this,
                    "TIME_PLAYED_JUEGO_DE_MESA",
                    "CONTADOR_ACIERTOS_TABLERO",
                    "CONTADOR_FALLOS_TABLERO"
                ),
                3500,
                500
            )
        }
    }

    /**
     * Presenter, log tag, window setup and layout are all set before super.onCreate; the animation
     * duration is set after it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setPresenter(BoardGamePresenter(this))
        setLogTag(BoardGameView::class.java.simpleName)
        prepareWindow()
        setContentView(R.layout.activity_board_game)
        super.onCreate(savedInstanceState)
        setAnimationDuration(350)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Each selected tile is stored as its index 0..11 in textViews, keyed by its place in
        // selectedViews, which is what restoreGameState reads back.
        for (i in 0 until selectedViews!!.size) {
            when (selectedViews!![i].id) {
                R.id.p1 -> outState.putInt("arraySeleccionTextViews$i", 0)
                R.id.p2 -> outState.putInt("arraySeleccionTextViews$i", 1)
                R.id.p3 -> outState.putInt("arraySeleccionTextViews$i", 2)
                R.id.p4 -> outState.putInt("arraySeleccionTextViews$i", 3)
                R.id.p5 -> outState.putInt("arraySeleccionTextViews$i", 4)
                R.id.p6 -> outState.putInt("arraySeleccionTextViews$i", 5)
                R.id.p7 -> outState.putInt("arraySeleccionTextViews$i", 6)
                R.id.p8 -> outState.putInt("arraySeleccionTextViews$i", 7)
                R.id.p9 -> outState.putInt("arraySeleccionTextViews$i", 8)
                R.id.p10 -> outState.putInt("arraySeleccionTextViews$i", 9)
                R.id.p11 -> outState.putInt("arraySeleccionTextViews$i", 10)
                R.id.p12 -> outState.putInt("arraySeleccionTextViews$i", 11)
            }
        }

        // The lists are stored as serializable objects and read back by restoreGameState under the
        // same keys.
        outState.putSerializable("posicionTableroAleatoria", randomPositions)
        outState.putSerializable("arrayCaracteres", characters)
        outState.putSerializable("arrayCaracteresIds", characterIds)
        outState.putString("seleccion1", selection1)
        outState.putString("seleccion2", selection2)
        outState.putInt("parejasCompletadas", matchedPairs)
        outState.putFloat("caracterSize", characterSize)

        for (i in textViews!!.indices) {
            outState.putInt("button" + i + "TextColor", textViews!![i].currentTextColor)
            // The tile tag, when set, holds a drawable resource id; a tile without a tag is saved
            // with the default background.
            outState.putInt("button" + i + "BackgroundColor", if (textViews!![i].tag != null) textViews!![i].tag as Int else R.drawable.board_button_default)
            outState.putFloat("button" + i + "Alpha", textViews!![i].alpha)
        }
    }
}
