/*
 * Runs a story-ordering round: a story's lines are narrated part by part, then shown shuffled on
 * up to six buttons, and the player taps them in the order they were heard. Round selection, story
 * loading and shuffling happen in onStoryChanged; taps go through onButtonPressed into checkOrder,
 * which ends in updateButtons on success or onWrongAnswer on failure. The lists randomOrder,
 * pressedOrder and selectionOrder are the shared round state. refreshLayout rebuilds all button
 * text from them, and onSaveInstanceState and restoreGameState carry them across recreation.
 */
package com.cyrodor.baselibrary.mvp.view.games.stories

import answers.AnswerInfo
import base.ActivityNavigator
import managers.AnalyticsTracker
import helpers.AnimationConfig
import helpers.AnimationHelper
import helpers.Analytics
import helpers.AudioPlayer
import managers.GameEffectsManager
import managers.GameScoreManager
import helpers.ThemeHelper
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
import com.airbnb.lottie.LottieAnimationView
import com.github.lzyzsd.circleprogress.DonutProgress
import java.util.ArrayList
import java.util.Locale
import java.util.Random
import res.StringRes
import databinding.OrderTheStoryBinding
import res.ColorIds
import res.ViewIds
import res.DimenResources
import data.AppComponentLocator
import styling.TextViewStyler
import config.GameConfig
import config.GameConfig.StyleSet
import listeners.AudioPlaybackListener
import presenter.GamePresenter

open class OrderTheStoryGameView : ActivityNavigator(), AudioPlaybackListener {
    private lateinit var binding: OrderTheStoryBinding

    /**
     * The six answer buttons in slot order 0..5; a slot index here is the index used in
     * randomOrder, onButtonPressed and the saved selection keys.
     */
    private var selectedButtons: ArrayList<Button?>? = null

    /**
     * Buttons in the order the player tapped them; refreshLayout uses it to put the "n. " prefix
     * back after the texts are rebuilt.
     */
    private var selectionOrder: ArrayList<Button?>? = null

    /**
     * Line indices in tap order, taken from randomOrder for each tapped slot; the answer is
     * correct when entry i equals i for every i.
     */
    private var pressedOrder: ArrayList<Int>? = null
    /**
     * Maps slot index to the story line it shows; slots beyond the story's line count stay at -1,
     * which never matches a line index in checkOrder.
     */
    private var randomOrder: ArrayList<Int> = arrayListOf(-1, -1, -1, -1, -1, -1)
    private val maxOptions = 6
    private val minOptions = 3
    /**
     * Story id of the round last played; onNextRound skips rounds whose story has this id, so the
     * same story is not picked twice in a row.
     */
    private var lastStoryId = ""
    private var textSizeRegular = 14f
    private var textSizeBig = 26f

    override fun onCreate(savedInstanceState: Bundle?) {
        setPresenter(GamePresenter(this))
        setScreenName(OrderTheStoryGameView::class.java.simpleName)
        setFullScreen()
        // binding is inflated before super.onCreate because bindViews reads binding.button5 and
        // binding.button6.
        binding = OrderTheStoryBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        setTransitionDuration(250)

        // On recreation the game continues instead of starting fresh, and if the story was running
        // when the state was saved, playback starts again.
        if (savedInstanceState != null && savedInstanceState.containsKey("GAME_STATE")) {
            setNewGame(false)
            if (isBlocked()) {
                playStory()
            }
        }
    }

    override fun bindLayout() {
        setSuccessAnimation(findViewById<LottieAnimationView>(ViewIds.lottieCorrect))
        setFailAnimation(findViewById<LottieAnimationView>(ViewIds.lottieWrong))
        setTimeAnimation(findViewById<LottieAnimationView>(ViewIds.lottieTimeout))
        setPlayAnimation(findViewById<LottieAnimationView>(ViewIds.lottiePlay))
        super.bindLayout()
        AnimationHelper.playAnimation(
            playButton,
            "animations/buttons/btn_play.json",
            animationSpeed
        )
    }

    override fun bindViews() {
        setNewGame(true)
        setOptionsLayout(findViewById<LinearLayout>(ViewIds.optionsLayout))
        setTimerProgress(findViewById<DonutProgress>(ViewIds.timerProgress))
        setButton1(findViewById<Button>(ViewIds.button1))
        setButton2(findViewById<Button>(ViewIds.button2))
        setButton3(findViewById<Button>(ViewIds.button3))
        setButton4(findViewById<Button>(ViewIds.button4))
        // Slots 0-3 come from inherited button properties and slots 4-5 from the binding; this
        // order fixes each slot index.
        selectedButtons = arrayListOf<Button?>(
            button1,
            button2,
            button3,
            button4,
            binding.button5,
            binding.button6
        )
        setScoreView(findViewById<TextView>(ViewIds.scoreText))
        setRetryButton(findViewById<TextView>(ViewIds.retryButton))
        val styles = StyleSet
        TextViewStyler.setFont(scoreView, styles.titleFont())
        TextViewStyler.setFont(retryButton, styles.buttonFont())
        super.bindViews()
        val title = StringRes.orderTheStory
        setToolbar(getString(title), ColorIds.iconOrderTheStory)
        initToolbar()
        initSounds()
        setHeaderImage(headerImage, getString(title), ThemeHelper.getTitleColor(this))
    }

    override fun setupTimer() {
        setTimeLimit(19)
        setOffset(30)
        setLevel(0.4)
        setBoardSize(maxOptions)
        setColumns(3)
        // The dimensions are read in pixels, which is why shuffleButtons and resetButtons apply
        // them with COMPLEX_UNIT_PX.
        textSizeRegular = resources.getDimensionPixelSize(DimenResources.textSizeRegular).toFloat();
        textSizeBig = resources.getDimensionPixelSize(DimenResources.textSizeBig).toFloat();
        setRunning(true)
        super.setupTimer()
    }

    override fun configureGame() {
        setSequentialMode(true)
    }

    override fun onPostDelayed() {
        super.onPostDelayed()
        // Each listener captures its slot index i, so a tap reports the slot and not the button
        // view.
        for (i in selectedButtons?.indices!!) {
            selectedButtons?.get(i)?.setOnClickListener { onButtonPressed(i) }
        }
        playButton
            ?.setOnTouchListener { _, event -> onTouch(event) }

        retryButton?.setOnClickListener {
            onClick(it)
        }
    }

    private fun onButtonPressed(index: Int) {
        // Records the line shown on the tapped slot, not the slot itself; for example, if
        // randomOrder[2] is 0, tapping slot 2 adds 0.
        pressedOrder?.add(randomOrder[index])
        selectionOrder?.add(selectedButtons?.get(index))
        // Numbers the pressed button with its position in the chosen order
        selectedButtons?.get(index)?.text =
            "${pressedOrder?.size!!}. ${selectedButtons?.get(index)?.text}"
        val color = ColorIds.buttonSelected
        // Animates from the slot's previous color held in lastColors, then stores the new one so
        // the next animation starts from it.
        animateBackground(selectedButtons?.get(index), color, lastColors!![index])
        lastColors!![index] = color
        selectedButtons?.get(index)?.setTextColor(selectedTextColor)
        // A tapped button is disabled so the same line cannot be added twice; checkOrder runs
        // after every tap but acts only once all lines are chosen.
        selectedButtons?.get(index)?.isClickable = false
        GameEffectsManager.playClick(this)
        checkOrder()
    }

    private fun onTouch(event: MotionEvent): Boolean {
        // Only ACTION_DOWN is consumed, and it returns true even when clicks are not allowed; any
        // other action returns false.
        return when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (isClickAllowed()) {
                    AnimationHelper.animatePress(playButton, pressScale, animationSpeed)
                    GameEffectsManager.playClick(this)
                    // If the story is not blocked yet, the tap starts narration; once blocked, the
                    // same button toggles pause and resume of the timer.
                    if (!isBlocked()) {
                        playStory()
                    } else if (isPaused()) {
                        resumeTimer()
                    } else {
                        pauseTimer()
                    }
                }
                true
            }
            else -> false
        }
    }

    private fun onClick(it: View) {
        if (isClickAllowed()) {
            // The retry button's label decides its action: "next" or the results label (either
            // case) moves to the next round, and any other text, such as the retry label set in
            // onTimerTick, replays the same story.
            val text = retryButton?.text
            if (text == getString(StringRes.next) ||
                text == getString(StringRes.examViewResults) ||
                text == getString(StringRes.examViewResults).uppercase(Locale.getDefault())
            ) {
                startNextRound(null, null)
            } else {
                retryStory()
            }
        }
    }

    override fun onPreviousAction() {
        super.onPreviousAction()
        playStory()
    }

    override fun onBackground() {
        super.onBackground()
        playStory()
    }

    override fun onPlaybackCompleted() {
        // Parts are zero-based and the title shows them one-based; with 4 lines, finishing part 3
        // makes currentPart 4, which is not below 4, so the story ends and the part title is
        // hidden.
        setCurrentPart(currentPart + 1)
        val part = currentPart
        if (part < story?.lines?.size!!) {
            playStory()
            partTitleView?.text = getString(StringRes.part) + " " + (currentPart + 1)
        } else {
            onStoryFinished()
            partTitleView?.visibility = View.GONE
        }
    }

    /**
     * Puts the screen into listening mode, then plays the current part's audio with this class as
     * the listener, so each finished part calls onPlaybackCompleted and the next part follows.
     */
    override fun onPlayStory(restart: Boolean) {
        if (!isNarrating()) {
            startNarrationMode()
        }
        pauseIcon?.setImageResource(ColorIds.iconPause)
        pauseIcon?.visibility = View.VISIBLE
        pauseBackground?.visibility = View.VISIBLE
        setNarrating(true)
        setAnswering(false)
        onNarrationStarted()
        AnimationHelper.playAnimation(
            playButton,
            "animations/buttons/btn_pause.json",
            animationSpeed
        )
        partTitleView?.text = getString(StringRes.part) + " " + (currentPart + 1)
        partSubtitleView?.text = getString(StringRes.listen)
        partTitleView?.visibility = View.VISIBLE
        partSubtitleView?.visibility = View.VISIBLE
        AudioPlayer.getInstance().play(this, story?.lines?.get(currentPart)?.audioFile, this)
    }

    override fun onReset() {
        super.onReset()
        resetButtons()
    }

    /**
     * Reads back the keys written in onSaveInstanceState; randomOrder and pressedOrder must be
     * restored before refreshLayout, which rebuilds the button texts from them.
     */
    override fun restoreGameState(bundle: Bundle) {
        super.restoreGameState(bundle)
        textSizeBig = bundle.getFloat("textSizeBig")
        textSizeRegular = bundle.getFloat("textSizeRegular")
        lastStoryId = bundle.getString("lastStoryId", "null")
        randomOrder = bundle.getSerializable("arrayAleatorios") as ArrayList<Int>
        pressedOrder = bundle.getSerializable("arraySelection") as ArrayList<Int>

        button1?.text = bundle.getString("button1Text")
        button2?.text = bundle.getString("button2Text")
        button3?.text = bundle.getString("button3Text")
        button4?.text = bundle.getString("button4Text")
        binding.button5.text = bundle.getString("button5Text")
        binding.button6.text = bundle.getString("button6Text")

        button1?.setTextColor(bundle.getInt("button1TextColor"))
        button2?.setTextColor(bundle.getInt("button2TextColor"))
        button3?.setTextColor(bundle.getInt("button3TextColor"))
        button4?.setTextColor(bundle.getInt("button4TextColor"))
        binding.button5.setTextColor(bundle.getInt("button5TextColor"))
        binding.button6.setTextColor(bundle.getInt("button6TextColor"))

        // The background resource id is kept in the view tag because a view's resource id cannot
        // be read back later; onSaveInstanceState saves the tag.
        binding.button1.setBackgroundResource(bundle.getInt("button1BackgroundColor"))
        binding.button1.tag = bundle.getInt("button1BackgroundColor")
        binding.button2.setBackgroundResource(bundle.getInt("button2BackgroundColor"))
        binding.button2.tag = bundle.getInt("button2BackgroundColor")
        binding.button3.setBackgroundResource(bundle.getInt("button3BackgroundColor"))
        binding.button3.tag = bundle.getInt("button3BackgroundColor")
        binding.button4.setBackgroundResource(bundle.getInt("button4BackgroundColor"))
        binding.button4.tag = bundle.getInt("button4BackgroundColor")

        // Buttons 5 and 6 have a saved background only when their tag was set, so those keys are
        // checked before they are read.
        if (bundle.containsKey("button5BackgroundColor")){
            binding.button5.setBackgroundResource(bundle.getInt("button5BackgroundColor"))
            binding.button5.tag = bundle.getInt("button5BackgroundColor")
        }
        if (bundle.containsKey("button6BackgroundColor")){
            binding.button6.setBackgroundResource(bundle.getInt("button6BackgroundColor"))
            binding.button6.tag = bundle.getInt("button6BackgroundColor")
        }

        button1?.alpha = bundle.getFloat("button1Alpha")
        button2?.alpha = bundle.getFloat("button2Alpha")
        button3?.alpha = bundle.getFloat("button3Alpha")
        button4?.alpha = bundle.getFloat("button4Alpha")
        binding.button5.alpha = bundle.getFloat("button5Alpha")
        binding.button6.alpha = bundle.getFloat("button6Alpha")

        // Rebuilds the tap order from slot indices saved under numbered keys and disables each
        // tapped button; a missing key skips that position.
        selectionOrder = ArrayList()
        for (i in selectedButtons?.indices!!) {
            if (bundle.containsKey("arrayButonsOrderSelection$i")) {
                selectionOrder?.add(selectedButtons!![bundle.getInt("arrayButonsOrderSelection$i")]!!)
                selectedButtons!![bundle.getInt("arrayButonsOrderSelection$i")]?.isClickable = false
            }
        }
        // refreshLayout replaces the restored texts with text derived from randomOrder and
        // selectionOrder, so the numbering matches the restored taps.
        refreshLayout()
        // Only the first lines.size slots are shown, e.g. a 4-line story shows slots 0-3 and hides
        // 4 and 5.
        selectedButtons!!.forEach { it?.visibility = View.GONE }
        for (i in 0 until story?.lines?.size!!) {
            selectedButtons?.get(i)?.visibility = View.VISIBLE
        }
    }

    /**
     * Slot i shows the translation or the sentence of line randomOrder[i], depending on
     * isAlternativeText; each tapped button then gets its place as a prefix, e.g. with
     * selectionOrder [button3, button1], button3 reads "1. ..." and button1 reads "2. ...".
     */
    override fun refreshLayout() {
        for (i in story?.lines?.indices!!) {
            val text = if (isAlternativeText()) {
                story?.lines?.get(randomOrder[i])?.translation
            } else {
                story?.lines?.get(randomOrder[i])?.sentence
            }
            selectedButtons?.get(i)?.text = text!!
        }
        selectionOrder?.let { buttons ->
            for (i in 0 until buttons.size) {
                buttons[i]?.text = "${i + 1}. ${buttons[i]?.text}"
            }
        }
    }

    override fun onWrongAnswer(
        button: View?,
        animation: Int,
        delay: Int,
        wrongAnswerData: String
    ) {
        // After the base handling, every button is disabled and dimmed to half opacity, so no more
        // taps count until the round is reset.
        super.onWrongAnswer(button, animation, delay, wrongAnswerData)
        onRoundLost()
        for (i in selectedButtons?.indices!!) {
            selectedButtons?.get(i)?.isClickable = false
            selectedButtons?.get(i)?.alpha = 0.5f
        }
        // A wrong order costs 15 points.
        setScore(score - 15)
        Analytics.getInstance().updateScore(this, scoreView, score, false)
        GameScoreManager.getInstance().playResult(this, 1)
        AppComponentLocator.getInstance().startCounter(
            this,
            "CONTADOR_FALLOS_ORDER_THE_STORY"
        )
        AppComponentLocator.getInstance().saveFailed(
            this, 19, currentRound
        )
        AnalyticsTracker.getInstance().logEvent(
            this,
            "RESPONSE_ORDER_THE_STORY_WRONG"
        )
        // Calls onTimerTick to show the retry button or to schedule an automatic retry.
        onTimerTick()
    }

    /**
     * Chooses currentRound. Non-premium limited play always gets round 1. Otherwise, once more
     * than the threshold share of rounds is solved but not all of them, rounds are scanned upward
     * from the first unsolved one. When neither case applies, a random round is drawn.
     */
    override fun onNextRound(tableName: String, levelIndex: Int) {
        val random = Random()
        if (GameConfig.isPremium() || !isLimited()) {
            // Example: with 10 rounds and a threshold of 0.5, this branch runs only when 6 to 9
            // rounds are solved.
            if (solvedCount() > totalCount() * sequentialThreshold() && solvedCount() < totalCount()) {
                // Walks forward to the next unsolved story that differs from the last one
                var nextRound = firstUnsolved(tableName, levelIndex)
                while (true) {
                    currentRound = nextRound
                    while (true) {
                        if (!AppComponentLocator.getInstance().isSolved(this, tableName, currentRound)) {
                            val line = AppComponentLocator.getInstance().getStoryLine(this, currentRound)
                            if (line?.storyId != lastStoryId) {
                                return
                            }
                        }
                        // When the scan reaches the last round, lastStoryId is cleared and the
                        // scan starts again at round 1, so a round from the last story can then be
                        // accepted.
                        if (currentRound < totalCount()) {
                            nextRound = currentRound + 1
                            break
                        }
                        lastStoryId = ""
                        currentRound = 1
                    }
                }
            }
            // The draw is repeated 1 to 4 times, but only the last value is kept.
            val times = random.nextInt(4) + 1
            for (i in 0 until times) {
                currentRound = random.nextInt(totalCount()) + 1
            }
            // Draws again until the round belongs to a different story than lastStoryId.
            while (true) {
                val line = AppComponentLocator.getInstance().getStoryLine(this, currentRound)
                if (line?.storyId != lastStoryId) {
                    return
                }
                currentRound = random.nextInt(totalCount()) + 1
            }
        }
        currentRound = 1
    }

    override fun onFinish() {
        super.onFinish()
        refreshLayout()
    }

    /**
     * Success path: locks the buttons, plays the winning result and saves progress before the
     * round is closed.
     */
    override fun updateButtons(view: View?, round: Int, answer: AnswerInfo?) {
        super.updateButtons(view, round, answer)
        for (i in selectedButtons?.indices!!) {
            selectedButtons?.get(i)?.isClickable = false
        }
        onRoundWon()
        GameScoreManager.getInstance().playResult(this, 0)
        saveProgress()
        onRoundFinished()
    }

    /**
     * Runs the counters and solved-state storage on a background thread and posts only the score
     * view and achievement updates back to the UI thread. A round not yet marked solved for
     * "Order_The_Story" is worth 50 points and is then marked; replaying a solved round is worth
     * 1.
     */
    fun saveProgress() {
        object : Thread() {
            override fun run() {
                val activity = this@OrderTheStoryGameView
                AppComponentLocator.getInstance().startCounter(activity, "CONTADOR_ACIERTOS_ORDER_THE_STORY")
                if (isProgressTracked()) {
                    AppComponentLocator.getInstance().saveSolved(activity, 19, currentRound)
                }
                AnalyticsTracker.getInstance().logEvent(activity, "RESPONSE_ORDER_THE_STORY_OK")
                if (!AppComponentLocator.getInstance().isSolved(activity, "Order_The_Story", currentRound)) {
                    addSolvedStory(currentRound)
                    setScore(score + 50)
                    AppComponentLocator.getInstance().markSolved(activity, "Order_The_Story", currentRound)
                    addPoints(50)
                } else {
                    setScore(score + 1)
                    addPoints(1)
                }
                runOnUiThread {
                    Analytics.getInstance().updateScore(activity, scoreView, score, true)
                    unlockAchievement("logroOrderTheStory", "Order_The_Story", GameConfig.getPlayerId())
                }
            }
        }.start()
    }

    override fun onPause() {
        super.onPause()
        if (isBlocked()) {
            pauseTimer()
        }
    }

    /**
     * Resets all six slots to the default look and puts them back in play, then fills randomOrder.
     * The first two slots, up to four when the story is long enough, get distinct values from
     * random.nextInt(size - 1). The remaining slots up to the line count take the first unused
     * value from the fixed preference list 5, 2, 4, 1, 0, 3, and the slot stays -1 if none is
     * available.
     */
    private fun shuffleButtons() {
        var it = 0
        //reseteo las posiciones de los números del array
        while (it < randomOrder.size) {
            randomOrder[it] = -1
            it++
        }
        // Generar valores aleatorios utilizando un Random
        val random = Random()
        for (i in selectedButtons?.indices!!) {
            animateBackground(selectedButtons?.get(i), ColorIds.buttonDefault, lastColors!![i])
            selectedButtons?.get(i)?.setTextColor(defaultTextColor)
            selectedButtons?.get(i)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeRegular)
            selectedButtons?.get(i)?.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            selectedButtons?.get(i)?.isClickable = true
            selectedButtons?.get(i)?.alpha = 1f
        }
        prepareRound()
        //Random para el botón 1
        randomOrder[0] = random.nextInt(story?.lines?.size!! - 1)
        //Random para el botón 2
        do {
            randomOrder[1] = random.nextInt(story?.lines?.size!! - 1)
        } while (randomOrder[0] == randomOrder[1])

        //Para todas las demás posiciones
        if (story?.lines?.size!! > minOptions + 1) {
            //Random para el botón 3
            do {
                randomOrder[2] = random.nextInt(story?.lines?.size!! - 1)
            } while (randomOrder[0] == randomOrder[2] || randomOrder[1] == randomOrder[2])
            //Random para el botón 4
            do {
                randomOrder[3] = random.nextInt(story?.lines?.size!! - 1)

            } while (randomOrder[0] == randomOrder[3] || randomOrder[1] == randomOrder[3] || randomOrder[2] == randomOrder[3])
            it = 4
        } else if (story?.lines?.size!! > minOptions) {
            //Random para las posiciones 3
            do {
                randomOrder[2] = random.nextInt(story?.lines?.size!! - 1)
            } while (randomOrder[0] == randomOrder[2] || randomOrder[1] == randomOrder[2])

            it = 3
        } else {
            it = 2
        }

        val size = story?.lines?.size!!
        while (it < size) {
            var valueWhite = -1

            // 5 is only a candidate when the story has more than 5 lines, and 4 only when it has
            // more than 4, so no slot points past the last line.
            if (story?.lines?.size!! > minOptions + 2 && !randomOrder.contains(5)) {
                valueWhite = 5
            } else if (!randomOrder.contains(2)) {
                valueWhite = 2
            } else if (story?.lines?.size!! > minOptions + 1 && !randomOrder.contains(4)) {
                valueWhite = 4
            } else if (!randomOrder.contains(1)) {
                valueWhite = 1
            } else if (!randomOrder.contains(0)) {
                valueWhite = 0
            } else if (!randomOrder.contains(3)) {
                valueWhite = 3
            }

            when (valueWhite) {
                -1 -> {
                    it++
                }
                else -> {
                    randomOrder[it] = valueWhite
                    it++
                }
            }
        }
        refreshLayout()
    }

    /**
     * Acts only once the number of taps equals the line count. A correct order turns every button
     * green and records every line as correct. A wrong order colors each line and records it as
     * correct or wrong before calling onWrongAnswer.
     */
    private fun checkOrder() {
        if (pressedOrder?.size!! == story?.lines?.size!!) {
            var allCorrect = true
            for (i in pressedOrder?.indices!!) {
                if (pressedOrder?.get(i) != i) {
                    allCorrect = false
                }
            }
            if (!allCorrect) {
                for (i in pressedOrder?.indices!!) {
                    // The color shows whether the i-th tap picked line i; comparing it with the
                    // inherited wrongBackground decides which answer list gets the line's key.
                    val color = if (pressedOrder?.get(i) == i) {
                        ColorIds.buttonCorrect
                    } else {
                        ColorIds.buttonWrong
                    }
                    if (color == wrongBackground) {
                        addWrongAnswer(story?.lines?.get(pressedOrder?.get(i)!!)!!.key, -1)
                    } else {
                        addCorrectAnswer(story?.lines?.get(pressedOrder?.get(i)!!)!!.key)
                    }
                    // Finds the button that shows line i
                    val index = when (i) {
                        // Finds the slot j where randomOrder[j] equals i, checking 5 down to 1; if
                        // none of them matches, slot 0 is used.
                        randomOrder[5] -> 5
                        randomOrder[4] -> 4
                        randomOrder[3] -> 3
                        randomOrder[2] -> 2
                        randomOrder[1] -> 1
                        else -> 0
                    }
                    animateBackground(selectedButtons?.get(index), color, lastColors!![index])
                    lastColors!![index] = color
                }
                onWrongAnswer(null, currentRound, -1)
                return
            }
            for (i in selectedButtons?.indices!!) {
                val color = ColorIds.buttonCorrect
                // Every slot animates from the selected color, because on this path each shown
                // button has been tapped.
                animateBackground(selectedButtons?.get(i), color, ColorIds.buttonSelected)
                lastColors!![i] = color
            }
            for (line in story?.lines!!) {
                addCorrectAnswer(line!!.key)
            }
            updateButtons(null, currentRound, null)
        }
    }

    /**
     * Replays the same story with the same shuffle: the taps are cleared, the texts are rebuilt,
     * narration restarts and attempts go back to zero.
     */
    private fun retryStory() {
        resetButtons()
        refreshLayout()
        playStory()
        setAttempts(0)
        retryButton?.visibility = View.GONE
    }

    private fun resetButtons() {
        // Clearing both lists before refreshLayout removes the number prefixes from all button
        // texts.
        pressedOrder?.clear()
        selectionOrder?.clear()
        refreshLayout()
        for (i in selectedButtons?.indices!!) {
            selectedButtons?.get(i)?.let { button ->
                val color = ColorIds.buttonDefault
                animateBackground(button, color, lastColors!![i])
                selectedButtons?.get(i)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeRegular)
                lastColors!![i] = color
                button.setTextColor(defaultTextColor)
                button.isClickable = true
                button.alpha = 1f
            }
        }
    }

    /**
     * Buttons are reset before the base class handles the finished result animation.
     */
    override fun onLottie(animation: LottieAnimationView) {
        resetButtons()
        super.onLottie(animation)
    }

    /**
     * Sets up a new round unless the game is over: clears or creates the tap lists, picks a round,
     * loads the story from that round's line and records its id as lastStoryId. It then hides the
     * buttons, shuffles them and shows them again after a delay. Any exception is printed and
     * logged as an analytics error instead of being thrown.
     */
    override fun onStoryChanged(tableName: String?, levelIndex: Int?) {
        super.onStoryChanged(tableName, levelIndex)
        if(isFinishedGame()){return}
        try {
            retryButton?.visibility = View.GONE
            // The lists are null before the first round, so they are created here; later rounds
            // reuse and clear them.
            pressedOrder?.clear() ?: run { pressedOrder = ArrayList() }
            selectionOrder?.clear() ?: run { selectionOrder = ArrayList() }
            explored("Order_The_Story")
            onNextRound("Order_The_Story", level)
            startStory(tableName, levelIndex, level)
            val locator = AppComponentLocator.getInstance()
            val line = AppComponentLocator.getInstance().getStoryLine(this, currentRound)
            story = locator.getStory(this, line?.storyId!!)
            lastStoryId = story?.id!!

            selectedButtons!!.forEach {
                it?.visibility = View.GONE
            }

            // The buttons reappear 1500 ms later, and only the first lines.size of them are shown;
            // shuffleButtons below already sets their texts, and the delayed refreshLayout sets
            // them again.
            val mainHandler = Handler(Looper.getMainLooper())
            val myRunnable = Runnable {
                refreshLayout()
                for (i in 0 until story?.lines?.size!!) {
                    selectedButtons?.get(i)?.visibility = View.VISIBLE
                }
            }
            mainHandler.postDelayed(myRunnable, 1500)
            setScore(0)
            hasRetryButton = true
            Analytics.getInstance().resetScore(scoreView)
            shuffleButtons()
            if(hasTutorial("TUTORIAL_ORDER_THE_STORY")){
                playStory()
            }
            resume = false
        } catch (exception: Exception) {
            exception.printStackTrace()
            AnalyticsTracker.getInstance().logError(
                this,
                "ANALYTICS_ERROR_JUEGO_ORDER_THE_STORY"
            )
        }
    }

    /**
     * Ends a lost round. If retry is enabled, the retry button gets the wrong-answer background
     * and the uppercase retry label, and it appears after 1 second. Otherwise, after the result
     * delay, an open overlay is hidden, or the story is retried automatically.
     */
    override fun onTimerTick() {
        if (AppComponentLocator.getInstance().isRetryEnabled(this)) {
            retryButton?.setBackgroundResource(ColorIds.buttonWrong)
            retryButton?.text = getString(StringRes.retry).uppercase(Locale.getDefault())
            retryButton?.postDelayed({ retryButton?.visibility = View.VISIBLE }, 1000)
        } else {
            retryButton?.postDelayed({
                if (overlayView?.visibility == View.VISIBLE) {
                    hideOverlay()
                } else {
                    retryStory()
                }
            }, AnimationConfig.getResultDelay())
        }
    }

    override fun onTimeout() {
        TimePlayed("TIME_PLAYED_ORDER_THE_STORY")
        segment("SEGMENT_GAME_ORDER_THE_STORY")
        streakActive = false
        super.onTimeout()
        // Lives are set to 2 after the base timeout handling runs.
        lives = 2
    }

    /**
     * Keys written here are the ones read in restoreGameState; button backgrounds are saved only
     * when a tag has been set.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putFloat("textSizeBig", textSizeBig)
        outState.putFloat("textSizeRegular", textSizeRegular)
        outState.putString("lastStoryId", lastStoryId)
        outState.putSerializable("arrayAleatorios", randomOrder)
        outState.putSerializable("arraySelection", pressedOrder)

        if(binding.button1.tag != null){
            outState.putInt("button1BackgroundColor", binding.button1.tag as Int)
        }
        if(binding.button2.tag != null){
            outState.putInt("button2BackgroundColor", binding.button2.tag as Int)
        }
        if(binding.button3.tag != null){
            outState.putInt("button3BackgroundColor", binding.button3.tag as Int)
        }
        if(binding.button4.tag != null){
            outState.putInt("button4BackgroundColor", binding.button4.tag as Int)
        }

        binding.button5.let {button ->
            outState.putString("button5Text", button.text.toString())
            outState.putInt("button5TextColor", button.currentTextColor)
            outState.putFloat("button5Alpha", button.alpha)
            if(binding.button5.tag != null){
                outState.putInt("button5BackgroundColor", binding.button5.tag as Int)
            }
        }

        binding.button6.let {button ->
            outState.putString("button6Text", button.text.toString())
            outState.putInt("button6TextColor", button.currentTextColor)
            outState.putFloat("button6Alpha", button.alpha)
            if(binding.button6.tag != null){
                outState.putInt("button6BackgroundColor", binding.button6.tag as Int)
            }
        }

        // Saves each tapped button as its slot index, found from its view id, under a key numbered
        // by tap position; restoreGameState maps these back through selectedButtons.
        for (i in 0 until selectionOrder?.size!!) {
            when (selectionOrder!![i]?.id) {
                ViewIds.button1 -> {
                    outState.putInt("arrayButonsOrderSelection$i", 0)
                }
                ViewIds.button2 -> {
                    outState.putInt("arrayButonsOrderSelection$i", 1)
                }
                ViewIds.button3 -> {
                    outState.putInt("arrayButonsOrderSelection$i", 2)
                }
                ViewIds.button4 -> {
                    outState.putInt("arrayButonsOrderSelection$i", 3)
                }
                ViewIds.button5 -> {
                    outState.putInt("arrayButonsOrderSelection$i", 4)
                }
                ViewIds.button6 -> {
                    outState.putInt("arrayButonsOrderSelection$i", 5)
                }
                else -> continue
            }

        }
    }
}
