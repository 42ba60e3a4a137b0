/*
 * Runs a listening game in which four buttons each show a fragment of a short story in shuffled
 * positions, and the player taps them in the order the story is told. generateStoryParts chooses
 * the part ids, startGame loads them into storyParts in story order, and shuffleOptions maps each
 * button to one of those parts through randomIndices. playCurrentStory plays the audio of the part
 * whose index equals the number of taps so far, and keeps the buttons locked until
 * onAudioCompleted enables them. Each tap appends to selection, calls checkAnswer and schedules
 * the next clip, and once all four are chosen checkAnswer scores the order. The selection, index
 * map and hint flag go through the saved instance state so that a restore rebuilds the same board.
 */
package com.cyrodor.baselibrary.mvp.view.games.stories

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import answers.AnswerData
import audio.AudioPlayerListener
import com.airbnb.lottie.LottieAnimationView
import com.github.lzyzsd.circleprogress.DonutProgress
import config.GameConfig
import database.DatabaseHelper
import databinding.ActivityListeningStoriesBinding
import gamebase.BaseGameView
import helpers.AnalyticsManager
import helpers.AudioPlayer
import helpers.LottieHelper
import helpers.ScoreBoardHelper
import helpers.SoundPlayer
import helpers.ThemeHelper
import helpers.VibrationHelper
import java.util.Random
import model.StoryPart
import presenter.GamePresenter
import com.cyrodor.baselibrary.R
import ui.FontUtils

/**
 * Also acts as the AudioPlayerListener passed to AudioPlayer.play, so clip completion and stop
 * come back through onAudioCompleted and onAudioStopped.
 */
open class ListeningStoriesGameView : BaseGameView(),
    AudioPlayerListener {

    private lateinit var binding: ActivityListeningStoriesBinding
    /**
     * Parts in story order: index k is the part that must be chosen k-th, and playCurrentStory
     * plays the audio at index selection.size. startGame fills it from storyPartIds, so both lists
     * share indices.
     */
    private var storyParts: ArrayList<StoryPart>? = null
    /**
     * Database ids of the parts, in the same order as storyParts; generateStoryParts fills it with
     * distinct ids and checkAnswer reads it by index when marking results.
     */
    private var storyPartIds: ArrayList<Int>? = null
    /**
     * Indices into storyParts in the order the player tapped them; a tap never adds a duplicate,
     * and the answer is right only when it reads 0, 1, 2, 3. startGame and resetButtons clear it.
     */
    private var selection: ArrayList<Int>? = null
    /**
     * The four option buttons, built in initViews; most methods dereference it with !!, so they
     * need initViews to have run first.
     */
    private var optionButtons: ArrayList<Button?>? = null
    /**
     * True once the hint has been used in a round; it makes updateButtonTexts show whole texts
     * instead of trimmed ones and blocks a second use until startGame clears it.
     */
    private var meaningHelpEnabled = false
    /**
     * Maps button position to storyParts index. There are six slots, but shuffleOptions fills only
     * the first four, and the rest stay -1, which never equals a part index in contains checks.
     * Example: [2, 0, 3, 1, -1, -1] means the first button shows the third part.
     */
    private var randomIndices: ArrayList<Int> = arrayListOf(-1, -1, -1, -1, -1, -1)

    /**
     * Sizes are in pixels and are applied with COMPLEX_UNIT_PX, so comparing TextView.textSize
     * with bigTextSize tells which buttons carry a 'part N' label.
     */
    private var regularTextSize = 14f
    private var bigTextSize = 26f

    override fun enableBottomButtons() {
        // Only marks the game as running; nothing else is enabled here.
        isGameRunning = true
    }

    override fun setupGameConfig() {
        // The game's limits are assigned before super.setupGameConfig() runs, and the text sizes
        // are read from dimension resources as whole pixels.
        maxStoryParts = 18
        basicParts = 30
        maxTimeToPlay = 0.5
        maxAttempts = 3
        regularTextSize = resources.getDimensionPixelSize(R.dimen.text_size_regular)
            .toFloat()
        bigTextSize = resources.getDimensionPixelSize(R.dimen.text_size_big)
            .toFloat()
        showTimer = true
        super.setupGameConfig()
    }

    override fun onRefreshView() {
        super.onRefreshView()
        // A refresh restarts playback of the current clip through scheduleRoundStart.
        scheduleRoundStart()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter and the inflated layout are set before super.onCreate, and the saved-state
        // check runs after it.
        setPresenter(GamePresenter(this))
        TAG = ListeningStoriesGameView::class.java.simpleName
        setupWindow()
        binding = ActivityListeningStoriesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        setDelayedRefreshTime(250)
        // On recreation with saved game state, isAdFinished is reset, and playback resumes if a
        // game was in progress.
        if (savedInstanceState != null && savedInstanceState.containsKey("GAME_STATE")) {
            isAdFinished = false
            if (isGameInProgress) {
                scheduleRoundStart()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Audio is stopped only when a game is in progress.
        if (isGameInProgress) {
            stopAudio()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The lists are stored as Serializable ArrayLists so that restoreGameState can cast them
        // back; the hint flag goes through the same route as a boxed Boolean.
        outState.putSerializable(STORY_PARTS_STATE_KEY, storyParts)
        outState.putSerializable(STORY_PART_IDS_STATE_KEY, storyPartIds)
        outState.putSerializable(SELECTION_STATE_KEY, selection)
        outState.putSerializable(RANDOM_INDICES_STATE_KEY, randomIndices)
        outState.putSerializable(MEANING_HELP_STATE_KEY, meaningHelpEnabled)
        outState.putFloat(BIG_TEXT_SIZE_STATE_KEY, bigTextSize)
        outState.putFloat(REGULAR_TEXT_SIZE_STATE_KEY, regularTextSize)
    }

    @Suppress("UNCHECKED_CAST")
    override fun restoreGameState(bundle: Bundle) {
        super.restoreGameState(bundle)
        // These casts rely on the keys written by onSaveInstanceState. The random index list and
        // the hint flag are cast to non-null types, so a bundle without them throws here.
        storyParts = bundle.getSerializable(STORY_PARTS_STATE_KEY) as ArrayList<StoryPart>?
        storyPartIds = bundle.getSerializable(STORY_PART_IDS_STATE_KEY) as ArrayList<Int>?
        selection = bundle.getSerializable(SELECTION_STATE_KEY) as ArrayList<Int>?
        randomIndices = bundle.getSerializable(RANDOM_INDICES_STATE_KEY) as ArrayList<Int>
        meaningHelpEnabled = bundle.getSerializable(MEANING_HELP_STATE_KEY) as Boolean
        bigTextSize = bundle.getFloat(BIG_TEXT_SIZE_STATE_KEY)
        regularTextSize = bundle.getFloat(REGULAR_TEXT_SIZE_STATE_KEY)
        // updateButtonTexts first fills the unselected buttons from the restored parts, and then
        // the saved button texts are applied on top of them.
        updateButtonTexts()
        btn1?.text = bundle.getString(BUTTON1_TEXT_STATE_KEY)
        btn2?.text = bundle.getString(BUTTON2_TEXT_STATE_KEY)
        btn3?.text = bundle.getString(BUTTON3_TEXT_STATE_KEY)
        btn4?.text = bundle.getString(BUTTON4_TEXT_STATE_KEY)
        optionButtons?.let { buttons ->
            for (button in buttons) {
                // Any button whose restored text is a single character is drawn in the big pixel
                // size.
                if (button?.text?.length == 1) button.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, bigTextSize
                )
            }
        }
    }

    override fun startGame(tableName: String?, idTematica: Int?) {
        super.startGame(tableName, idTematica)
        // If isGameOver is set after super.startGame, the round is not built.
        if (isGameOver) return
        try {
            infoView?.visibility = View.GONE
            // The three lists are reused when present and cleared, so a new round never keeps ids,
            // parts or taps from the previous one.
            if (storyPartIds != null) {
                storyPartIds?.clear()
            } else {
                storyPartIds = ArrayList()
            }
            if (storyParts != null) {
                storyParts?.clear()
            } else {
                storyParts = ArrayList()
            }
            if (selection != null) {
                selection?.clear()
            } else {
                selection = ArrayList()
            }
            this.tableName = "Listening_Stories"
            // Ids must be generated before parts are loaded. Each part is fetched from the
            // database, and the !! makes a missing part throw, which the catch below logs.
            generateStoryParts("Listening_Stories", currentLevel)
            setTextLanguage(tableName, idTematica, currentLevel)
            for (i in storyPartIds?.indices!!) {
                storyParts?.add(DatabaseHelper.getInstance().getStoryPart(this, storyPartIds!![i])!!)
            }
            // currentStory is the first part in story order; submitScore and onWrongAnswer save
            // topic progress against its topic id.
            currentStory = storyParts?.get(0)
            // onRoundReady is posted 500 ms later on the main thread, after the score, flags and
            // buttons below have been reset.
            Handler(Looper.getMainLooper()).postDelayed({
                onRoundReady()
            }, 500)
            score = 0
            isRoundStarted = true
            meaningHelpEnabled = false
            ScoreBoardHelper.getInstance().reset(xpText)
            // Shuffling also resets every button's look and text, then fills the texts from the
            // freshly loaded parts.
            shuffleOptions()
            // Playback is scheduled from here only when shouldShowTutorial returns true for this
            // key.
            if (shouldShowTutorial("TUTORIAL_LISTENING_STORIES")) {
                Handler(Looper.getMainLooper()).postDelayed({
                    scheduleRoundStart()
                }, 500)
            }
            updateHintsImages(false)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsManager.getInstance().logError(this, "ANALYTICS_ERROR_JUEGO_LISTENING_STORIES")
        }
    }

    override fun scheduleRoundStart(delay: Boolean) {
        // prepareCallButton runs whenever shouldShowCallButton is false, before the playback
        // decision.
        if (!shouldShowCallButton) {
            prepareCallButton()
        }
        val delayPlay = if (selection!!.size == optionButtons!!.size) {
            3000
        } else {
            0
        }
        // A clip is scheduled only while fewer parts have been chosen than there are buttons; with
        // all four chosen, nothing plays. Example: after two taps, storyParts[2] plays next.
        if (selection!!.size < optionButtons!!.size) {
            Handler(Looper.getMainLooper()).postDelayed({
                playCurrentStory()
            }, delayPlay.toLong())
        }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Acts only if at least one button was tapped. Selected buttons, found by their big text
        // size, lose their label, and all buttons go back to regular size. 250 ms later
        // resetButtons clears the selection and replays from the first part.
        if (selection!!.size > 0) {
            super.onLayoutReady()
            updateButtonTexts()
            for (i in optionButtons?.indices!!) {
                if (optionButtons?.get(i)?.textSize == bigTextSize) optionButtons?.get(i)?.text = ""
                optionButtons?.get(i)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, regularTextSize)
            }
            Handler(Looper.getMainLooper()).postDelayed({
                scheduleReset(0)
            }, 250)
        }
    }

    private fun shuffleOptions() {
        // All six slots go back to -1 first, so the contains checks below never see indices from
        // the previous shuffle.
        for (i in randomIndices.indices) {
            randomIndices[i] = -1
        }
        for (i in optionButtons?.indices!!) {
            // Each button gets the default background, with its current lastColors entry passed
            // along, so lastColors needs an entry for every button.
            setCustomBackground(optionButtons?.get(i), R.drawable.button_default, lastColors!![i])
            optionButtons?.get(i)?.text = ""
            optionButtons?.get(i)?.setTextColor(lightTextColor)
            optionButtons?.get(i)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, regularTextSize)
            optionButtons?.get(i)?.gravity = Gravity.CENTER
            optionButtons?.get(i)?.isClickable = true
            optionButtons?.get(i)?.alpha = 1f
        }
        clearAttemptErrorsButtonsColors()
        val rng = Random()
        // Three distinct positions in 0..3 are drawn by rejection. Example: the picks 2, 0, 3
        // leave 1, which the checks below place in slot 3.
        randomIndices[0] = rng.nextInt(optionButtons?.size!!)
        do {
            randomIndices[1] = rng.nextInt(optionButtons?.size!!)
        } while (randomIndices[0] == randomIndices[1])
        do {
            randomIndices[2] = rng.nextInt(optionButtons?.size!!)
        } while (randomIndices[0] == randomIndices[2] || randomIndices[1] == randomIndices[2])
        // The last slot takes the one index the three random picks left out
        if (!randomIndices.contains(0)) {
            randomIndices[3] = 0
        } else if (!randomIndices.contains(1)) {
            randomIndices[3] = 1
        } else if (!randomIndices.contains(2)) {
            randomIndices[3] = 2
        } else if (!randomIndices.contains(3)) {
            randomIndices[3] = 3
        }
        updateButtonTexts()
    }

    private fun updateButtonTexts() {
        // Parts already chosen keep their 'part N' label; only unchosen buttons are rewritten.
        if (meaningHelpEnabled) {
            for (i in optionButtons?.indices!!) {
                if (!selection?.contains(randomIndices[i])!!) optionButtons?.get(i)?.text = storyParts?.get(randomIndices[i])?.getText()
            }
        } else {
            for (i in optionButtons?.indices!!) {
                if (!selection?.contains(randomIndices[i])!!) {
                    val text: String = storyParts?.get(randomIndices[i])?.getText()!!
                    // Without the hint, a text with at least two spaces loses its first and last
                    // words. Example: 'the cat sat down' has spaces at 3 and 11, so substring(3,
                    // 11) gives ' cat sat' and the button shows '...  cat sat ...'. A text with
                    // fewer than two spaces is shown whole.
                    if (text.contains(" ") && text.replaceFirst(" ", "").contains(" ")) {
                        optionButtons?.get(i)?.text = "... " + text.substring(text.indexOf(" "), text.lastIndexOf(" ")) + " ..."
                    } else {
                        optionButtons?.get(i)?.text = text
                    }
                }
            }
        }
    }

    private fun checkAnswer() {
        // Nothing is judged until every button has been chosen.
        if (selection!!.size == optionButtons!!.size) {
            // Correct means the taps followed story order, storyParts index 0 through 3.
            if (selection?.get(0) == 0 && selection?.get(1) == 1 && selection?.get(2) == 2 && selection?.get(3) == 3) {
                // Every button turns to the correct background, and lastColors records that
                // drawable as the one now shown.
                for (i in optionButtons?.indices!!) {
                    setCustomBackground(optionButtons?.get(i), R.drawable.button_correct, R.drawable.button_selected)
                    lastColors!![i] = R.drawable.button_correct
                }
                for (partId in storyPartIds!!) {
                    setButtonState(partId)
                }
                onCorrectAnswer(null, storyPartId, null as AnswerData?)
            } else {
                // For each tap position i, the painted button is the one whose randomIndices entry
                // equals i (the last button takes any other case). Its colour shows whether the
                // i-th tap was part i. Example: with randomIndices [2, 0, 3, 1] and taps [1, 0, 2,
                // 3], position 0 matches the second button, which is painted wrong because 1 is
                // not 0.
                for (i in selection?.indices!!) {
                    val backgroundAsset = if (selection!![i] != i) R.drawable.button_wrong else R.drawable.button_correct
                    when (i) {
                        randomIndices[0] -> {
                            setCustomBackground(optionButtons?.get(0), backgroundAsset, lastColors!![0])
                            lastColors!![0] = backgroundAsset
                            if (selection?.get(0) == 0) {
                                setButtonState(storyPartIds!![0])
                            } else {
                                showWrongStoryPart(storyPartIds!![0], -1)
                            }
                        }
                        randomIndices[1] -> {
                            setCustomBackground(optionButtons?.get(1), backgroundAsset, lastColors!![1])
                            lastColors!![1] = backgroundAsset
                            if (selection?.get(1) == 1) {
                                setButtonState(storyPartIds!![1])
                            } else {
                                showWrongStoryPart(storyPartIds!![1], -1)
                            }
                        }
                        randomIndices[2] -> {
                            setCustomBackground(optionButtons?.get(2), backgroundAsset, lastColors!![2])
                            lastColors!![2] = backgroundAsset
                            if (selection?.get(2) == 2) {
                                setButtonState(storyPartIds!![2])
                            } else {
                                showWrongStoryPart(storyPartIds!![2], -1)
                            }
                        }
                        else -> {
                            setCustomBackground(optionButtons?.get(3), backgroundAsset, lastColors!![3])
                            lastColors!![3] = backgroundAsset
                            if (selection?.get(3) == 3) {
                                setButtonState(storyPartIds!![3])
                            } else {
                                showWrongStoryPart(storyPartIds!![3], -1)
                            }
                        }
                    }
                }
                // After painting, the wrong-answer path runs with the current storyPartId.
                onWrongAnswer(null, storyPartId, -1)
            }
        }
    }

    open fun submitScore() {
        // The database writes run on a new background thread; only the score display and the
        // achievement unlock go back to the UI thread.
        object : Thread() {
            override fun run() {
                val db = DatabaseHelper.getInstance()
                db.incrementCounter(this@ListeningStoriesGameView, "CONTADOR_ACIERTOS_LISTENING_STORIES")
                if (isTopicMode) {
                    db.saveTopicProgress(this@ListeningStoriesGameView, 18, currentStory?.getTopicId()!!)
                }
                AnalyticsManager.getInstance().logEvent(this@ListeningStoriesGameView, "RESPONSE_LISTENING_STORIES_OK")
                // The first completion of this topic gives 50 points and marks it completed; any
                // later completion gives 1.
                if (!db.isCompleted(this@ListeningStoriesGameView, "Listening_Stories", currentStory?.getTopicId()!!)) {
                    registerFirstCompletion(storyPartId)
                    score += 50
                    db.markCompleted(this@ListeningStoriesGameView, "Listening_Stories", currentStory?.getTopicId()!!)
                    addSessionXp(50)
                } else {
                    score += 1
                    addSessionXp(1)
                }
                runOnUiThread {
                    ScoreBoardHelper.getInstance().showScore(this@ListeningStoriesGameView, xpText, score, true)
                    unlockAchievement("logroListeningStories", "Listening_Stories", GameConfig.achievementGoal())
                }
            }
        }.start()
    }

    /**
     * A wrong order costs 15 points, dims and locks every button, counts the failure, deletes the
     * saved topic progress for currentStory and then schedules a retry.
     */
    override fun onWrongAnswer(currentAttempt: View?, position: Int, wrongStoryPartId: Int, wrongAnswerData: String) {
        super.onWrongAnswer(currentAttempt, position, wrongStoryPartId, wrongAnswerData)
        failTone()
        for (i in optionButtons?.indices!!) {
            optionButtons?.get(i)?.isClickable = false
            optionButtons?.get(i)?.alpha = 0.5f
        }
        score -= 15
        ScoreBoardHelper.getInstance().showScore(this, xpText, score, false)
        SoundPlayer.getInstance().playSound(this, 1)
        val db = DatabaseHelper.getInstance()
        db.incrementCounter(this, "CONTADOR_FALLOS_LISTENING_STORIES")
        db.deleteTopicProgress(this, 18, currentStory?.getTopicId()!!)
        AnalyticsManager.getInstance().logEvent(this, "RESPONSE_LISTENING_STORIES_WRONG")
        scheduleRetry()
    }

    override fun onCorrectAnswer(currentAttempt: View?, correctStoryPartId: Int, answerData: AnswerData?) {
        // Buttons are locked so that no further tap changes the selection while the score is
        // submitted and the congratulations show.
        super.onCorrectAnswer(currentAttempt, correctStoryPartId, answerData)
        for (i in optionButtons?.indices!!) {
            optionButtons?.get(i)?.isClickable = false
        }
        successToneAndAnimation()
        SoundPlayer.getInstance().playSound(this, 0)
        submitScore()
        showCongrats()
    }

    /**
     * Fills storyPartIds with four distinct ids. In the random branch, totalStoryParts must be at
     * least the number of buttons, or the loop cannot finish.
     */
    override fun generateStoryParts(tablename: String, gameId: Int) {
        val randomNum = Random()
        // Pick parts at random until enough have been played to continue in order
        if (!(playedCount > totalStoryParts * reviewThreshold) || playedCount >= totalStoryParts) {
            // Draws from 1..totalStoryParts and skips repeats until there is one id per button;
            // storyPartId ends as the last id added.
            while (storyPartIds?.size!! < optionButtons?.size!!) {
                storyPartId = randomNum.nextInt(totalStoryParts) + 1
                if (!storyPartIds?.contains(storyPartId)!!) {
                    storyPartIds?.add(storyPartId)
                }
            }
            return
        }
        // The first id comes from getNextStoryPartId and the other three are random. Each is
        // redrawn 1 to 4 times, then again until it is not already listed, so storyPartId ends as
        // an unused random id.
        storyPartId = getNextStoryPartId(tablename, gameId)
        var added = 0
        while (added < 4) {
            storyPartIds?.add(storyPartId)
            val rand = randomNum.nextInt(4) + 1
            for (j in 0 until rand) {
                storyPartId = randomNum.nextInt(totalStoryParts) + 1
            }
            while (storyPartIds?.contains(storyPartId)!!) {
                storyPartId = randomNum.nextInt(totalStoryParts) + 1
            }
            added++
        }
    }

    override fun enableOptions() {
        super.enableOptions()
        for (i in optionButtons?.indices!!) {
            optionButtons?.get(i)?.isClickable = true
            optionButtons?.get(i)?.alpha = 1.0f
        }
    }

    /**
     * Buttons stay locked while a clip plays and become usable only when the audio reports
     * completion.
     */
    override fun onAudioCompleted() {
        enableOptions()
    }

    override fun onAudioStopped() {
        // A stopped clip is scheduled to play again from the same part.
        super.onAudioStopped()
        scheduleRoundStart()
    }

    override fun configureGame() {
        setTimePlayedKey("TIME_PLAYED_LISTENING_STORIES")
        setSegmentKey("SEGMENT_GAME_LISTENING_STORIES")
        // The keys and review mode are set before super.configureGame(), and the option count of 4
        // is set after it.
        setReviewMode(false)
        super.configureGame()
        setOptionsCount(4)
    }

    override fun initViews() {
        // The four buttons and optionButtons are assigned here, before super.initViews() and
        // before any method that uses optionButtons with !!.
        isAdFinished = false
        setGameLayout(findViewById<LinearLayout>(R.id.layoutGame))
        setDonutProgress(findViewById<DonutProgress>(R.id.donutProgress))
        btn1 = findViewById(R.id.btnOption1)
        btn2 = findViewById(R.id.btnOption2)
        btn3 = findViewById(R.id.btnOption3)
        btn4 = findViewById(R.id.btnOption4)
        optionButtons = arrayListOf(btn1, btn2, btn3, btn4)
        setXpTextView(findViewById<TextView>(R.id.tvXp))
        setInfoTextView(findViewById<TextView>(R.id.tvInfo))
        for (i in optionButtons?.indices!!) {
            FontUtils.applyFont(optionButtons?.get(i), GameConfig.Fonts.primary())
        }
        val fonts = GameConfig.Fonts
        FontUtils.applyFont(xpText, fonts.primary())
        FontUtils.applyFont(infoView, fonts.secondary())
        super.initViews()
        val title = R.string.listeningStories
        setToolbar(getString(title), R.drawable.ic_listening_stories)
        initToolbarButtons()
        initHeader()
        setGameIcon(toolbarIcon, getString(title), ThemeHelper.getToolbarColor(this))
    }

    override fun initAnimations() {
        // The Lottie views are registered before super.initAnimations(), and the play button then
        // starts on the play animation tinted in the accent colour.
        setPlayView(findViewById<LottieAnimationView>(R.id.lottiePlay))
        setHintView(findViewById<LottieAnimationView>(R.id.lottieHint))
        setSkipView(findViewById<LottieAnimationView>(R.id.lottieSkip))
        setRepeatView(findViewById<LottieAnimationView>(R.id.lottieRepeat))
        super.initAnimations()
        LottieHelper.playAnimation(playButton, "animations/buttons/btn_play.json", accentColor)
    }

    override fun setupListeners() {
        super.setupListeners()
        for (i in optionButtons?.indices!!) {
            // A tap counts only while the round is running and only for a part not yet chosen. The
            // button then shows 'part N', where N is its tap number, in big dark text, and is
            // locked; checkAnswer and the next clip follow.
            optionButtons?.get(i)?.setOnClickListener {
                if (isRunningInThisRound) {
                    if (!selection?.contains(randomIndices[i])!!) {
                        selection?.add(randomIndices[i])
                        optionButtons?.get(i)?.text = getString(R.string.part) + " " + selection?.size!!
                        setCustomBackground(optionButtons?.get(i), R.drawable.button_selected, lastColors!![i])
                        lastColors!![i] = R.drawable.button_selected
                        optionButtons?.get(i)?.setTextColor(darkTextColor)
                        optionButtons?.get(i)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize)
                        optionButtons?.get(i)?.isClickable = false
                        VibrationHelper.vibrate(this)
                        checkAnswer()
                        scheduleRoundStart()
                    }
                }
            }
        }

        // Replaying the story costs one point
        playButton?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // Only ACTION_DOWN is consumed, and any other event returns false. A press during
                // a running round restarts the clip for the part at selection.size.
                if (isRunningInThisRound) {
                    LottieHelper.animateTouch(playButton, primaryColor, accentColor)
                    VibrationHelper.vibrate(this)
                    score -= 1
                    ScoreBoardHelper.getInstance().showScore(this, xpText, score, false)
                    scheduleRoundStart()
                }
                true
            } else {
                false
            }
        }
        // The meaning hint costs ten points and shows the full texts
        val hint = hintButton
        if (hint != null) {
            // The hint is wired only when isLockerPremiumEnabled; otherwise it is dimmed and
            // unclickable.
            if (isLockerPremiumEnabled) {
                hintButton?.setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        // isActionBlocked and the hint flag limit it to one use per round. Once
                        // used, it switches every unchosen button to its full text.
                        if (isRunningInThisRound && !meaningHelpEnabled && !isActionBlocked(v.id)) {
                            LottieHelper.animateTouch(hintButton, primaryColor, primaryColor)
                            VibrationHelper.vibrate(this)
                            hint.isClickable = false
                            hint.alpha = 0.8f
                            score -= 10
                            ScoreBoardHelper.getInstance().showScore(this, xpText, score, false)
                            AnalyticsManager.getInstance().logHintUsed(this)
                            meaningHelpEnabled = true
                            updateButtonTexts()
                        }
                        true
                    } else {
                        false
                    }
                }
            } else {
                hint.alpha = 0.5f
                hint.isClickable = false
            }
        }
    }

    private fun playCurrentStory() {
        // All buttons are locked and dimmed to 0.65 until onAudioCompleted enables them.
        for (i in optionButtons?.indices!!) {
            optionButtons?.get(i)?.isClickable = false
            optionButtons?.get(i)?.alpha = 0.65f
        }
        ivPlay?.setImageResource(R.drawable.ic_listening)
        ivPlay?.visibility = View.VISIBLE
        ivPauseProgress?.visibility = View.VISIBLE
        playing = true
        currentStoryIsPlaying = false
        setPlayButtonState()
        LottieHelper.playAnimation(playButton, "animations/buttons/btn_pause.json", accentColor)
        // The clip is the part at index selection.size, so playback advances one part per tap;
        // scheduleRoundStart calls this only while that index is below the button count.
        AudioPlayer.getInstance()
            .play(
                this, storyParts
                    ?.get(selection?.size!!)
                    ?.getAudioFile(),
                this
            )
    }

    /**
     * Posts resetButtons on the main thread after delayFeedback milliseconds; a delay of 0 still
     * defers it to a later message.
     */
    private fun scheduleReset(delayFeedback: Int) {
        Handler(Looper.getMainLooper()).postDelayed({
            resetButtons()
        }, delayFeedback.toLong())
    }

    private fun resetButtons() {
        // Clearing the selection first lets updateButtonTexts rewrite every button, and
        // scheduleRoundStart then plays storyParts[0] again.
        selection?.clear()
        for (i in optionButtons?.indices!!) {
            optionButtons?.get(i)?.let { button ->
                setCustomBackground(button, R.drawable.button_default, lastColors!![i])
                lastColors!![i] = R.drawable.button_default
                button.setTextColor(lightTextColor)
                // A big text size marks a 'part N' label, which is blanked so that
                // updateButtonTexts can refill it.
                if (optionButtons?.get(i)?.textSize == bigTextSize) optionButtons?.get(i)?.text = ""
                optionButtons?.get(i)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, regularTextSize)
                button.isClickable = true
                button.alpha = 1.0f
            }
        }
        updateButtonTexts()
        scheduleRoundStart()
    }

    companion object {
        /**
         * Bundle keys: these strings are what saved state is read back by, so changing one drops
         * that value on the next restore.
         */
        private const val STORY_PARTS_STATE_KEY = "arrayChineseStoryParts"
        private const val STORY_PART_IDS_STATE_KEY = "arrayStoryPartsIds"
        private const val SELECTION_STATE_KEY = "arraySelection"
        private const val RANDOM_INDICES_STATE_KEY = "arrayAleatorios"
        private const val MEANING_HELP_STATE_KEY = "isMeaningHelpEnabled"
        private const val BIG_TEXT_SIZE_STATE_KEY = "textSizeBig"
        private const val REGULAR_TEXT_SIZE_STATE_KEY = "textSizeRegular"
        private const val BUTTON1_TEXT_STATE_KEY = "button1Text"
        private const val BUTTON2_TEXT_STATE_KEY = "button2Text"
        private const val BUTTON3_TEXT_STATE_KEY = "button3Text"
        private const val BUTTON4_TEXT_STATE_KEY = "button4Text"
    }
}
