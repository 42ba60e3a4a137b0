/*
 * Runs a story-writing game: the player rebuilds a story word by word by tapping its words,
 * offered shuffled one part at a time, while that part's audio plays. currentPosition indexes the
 * full word lists of the whole story. checkAnswer, the pinyin adapter, part detection and the end
 * check all read it, while the shuffled lists hold only the current part's words without
 * punctuation. startNewGame resets the counters, picks a story through selectGamePosition and
 * calls loadStoryAsync, which fills the lists on a worker thread before the adapters are built on
 * the UI thread. playAudio works out the part from the position, reshuffles the choices and plays
 * audio when the part changes, and otherwise skips punctuation. The progress fields are written to
 * the Bundle in onSaveInstanceState and read back in restoreGameState.
 */
package com.cyrodor.baselibrary.mvp.view.games.stories

import adapters.PinyinAdapter
import adapters.SentenceAdapter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import base.ActivityNavigator
import com.airbnb.lottie.LottieAnimationView
import com.github.lzyzsd.circleprogress.DonutProgress
import com.google.android.flexbox.FlexboxLayoutManager
import config.GameConfig
import data.AppComponentLocator
import databinding.StoryGameBinding
import model.CharacterItem
import java.util.Collections
import java.util.Random
import listeners.HintListener
import listeners.PinyinListener
import listeners.SentenceListener
import helpers.Analytics
import managers.AnalyticsTracker
import helpers.AnimationHelper
import managers.ErrorSelectionProvider
import managers.GameEffectsManager
import managers.GameScoreManager
import managers.StoryAudioPlayer
import managers.StoryLoader
import presenter.GamePresenter
import com.cyrodor.baselibrary.R
import dialogs.DialogHelper
import styling.TextViewStyler

// Escribe la historia
open class WriteTheStoryGameView : ActivityNavigator(), SentenceListener, PinyinListener,
    HintListener {

    /**
     * View binding for the game layout. It is lateinit and is set in onCreate before
     * super.onCreate, because initViews and the counter methods read it.
     */
    protected lateinit var binding: StoryGameBinding

    /**
     * Recycler that shows the shuffled word choices for the current part.
     */
    private var sentenceRecycler: RecyclerView? = null

    /**
     * Adapter for the choice recycler. It is created only once by refreshSentenceAdapter; later
     * calls only notify it of changes.
     */
    private var sentenceAdapter: SentenceAdapter? = null

    /**
     * Adapter for the story recycler. initPinyinAdapter replaces it every time it runs, so its
     * position and revealed pinyin have to be set again afterwards.
     */
    private var pinyinAdapter: PinyinAdapter? = null

    /**
     * Number of wrong words in this game. It is shown by updateCharacterCounter and reset to 0 by
     * startNewGame.
     */
    protected var failCount = 0
        private set

    /**
     * Count of every entry in the story, punctuation included, summed by buildSentenceLists.
     * checkEnd compares currentPosition with it.
     */
    private var storyLength = 0

    /**
     * Non-punctuation words still to be written. It starts as the filtered count from
     * buildSentenceLists and drops by one on each correct word.
     */
    private var remaining = 0

    /**
     * Words answered correctly. Together with remaining, it decides whether skip and back ask for
     * confirmation.
     */
    private var completedCount = 0

    /**
     * Index into simplifiedSentences and traditionalSentences of the next entry to write. It
     * advances on a correct word and on each punctuation entry skipped.
     */
    private var currentPosition = 0

    /**
     * Part whose audio was last started. startNewGame sets it to -1, so the first playAudio sees
     * part 0 as a new part.
     */
    private var lastPlayedAudioPart = 0

    /**
     * Every word of every part in story order, punctuation included, in simplified form.
     * checkAnswer and skipPunctuation index it by currentPosition.
     */
    private var simplifiedSentences = ArrayList<String>()

    private var traditionalSentences = ArrayList<String>()

    /**
     * Current part's non-punctuation words in shuffled order. The traditional list is shuffled
     * with the same seed, so one index points to the same word in both lists.
     */
    private var shuffledSimplified = ArrayList<String>()

    private var shuffledTraditional = ArrayList<String>()

    /**
     * Id of the story now being played. selectGamePosition uses it to avoid picking a position
     * from the same story again.
     */
    private var lastStoryId = ""

    /**
     * All part translations joined with ".\n\n". It is shown by showTranslation when the story
     * ends.
     */
    private var storyTranslation = ""

    /**
     * Passed to saveAnswer on a correct word. It is true only if no wrong answer came since the
     * previous correct one, because handleWrongAnswer clears it and onCorrectAnswer sets it back.
     */
    private var resetHint = true

    /**
     * Registers the game's views through the setters, styles the labels and then calls
     * super.initViews, so the getters used below already return these views.
     */
    override fun initViews() {
        setFirstLaunch(false)
        setStoryRecycler(findViewById<View?>(R.id.recyclerStory) as RecyclerView?)
        sentenceRecycler = findViewById<View?>(R.id.recyclerSentence) as RecyclerView?
        setEndGameView(findViewById<View?>(R.id.layoutEndGame) as LinearLayout?)
        setTimerProgress(findViewById<View?>(R.id.progressTimer) as DonutProgress?)
        setTimerLabel(findViewById<View?>(R.id.lblTimer) as TextView?)
        setPointsView(findViewById<View?>(R.id.lblPoints) as TextView?)

        // Counter and points labels get the bold font, and every text in the end-game view gets
        // the regular font.
        TextViewStyler.applyFont(arrayOf<TextView?>(
            getPointsView(),
            binding.lblFails, binding.lblCorrect, binding.lblRemaining
        ), GameConfig.Fonts.getBold())
        TextViewStyler.applyFontToView(getEndGameView(), GameConfig.Fonts.getRegular())

        super.initViews()

        setupToolbar(getString(R.string.writeTheStory), R.drawable.icWriteTheStory)
        setupHeader()
        setupFooter()

        setupInfoButton(
            getInfoButton(),
            getString(R.string.writeTheStory),
            ErrorSelectionProvider.getSelection(this)
        )
    }

    /**
     * The five button views are registered before super.initAnimations, and then the play button
     * starts its play animation.
     */
    override fun initAnimations() {
        setSkipButton(findViewById<View?>(R.id.btnSkip) as LottieAnimationView?)
        setHintButton(findViewById<View?>(R.id.btnHint) as LottieAnimationView?)
        setPlayButton(findViewById<View?>(R.id.btnPlay) as LottieAnimationView?)
        setBackButton(findViewById<View?>(R.id.btnBack) as LottieAnimationView?)
        setCheckButton(findViewById<View?>(R.id.btnCheck) as LottieAnimationView?)

        super.initAnimations()

        AnimationHelper.playAnimation(
            getPlayButton(),
            "animations/buttons/btn_play.json",
            getButtonAnimationSpeed()
        )
    }

    /**
     * Back arrow goes through onBackPressed, so it gets the same confirmation rule as the system
     * back key.
     */
    override fun initClickListeners() {
        super.initClickListeners()

        val exitView = getBackButton()
        exitView?.setOnClickListener(View.OnClickListener { v: View? ->
            if (isClickAllowed()) {
                onBackPressed()
            }
        })
    }

    /**
     * Each listener acts on ACTION_DOWN and returns true even when isClickAllowed refuses, so the
     * rest of the gesture is consumed. Other events return false.
     */
    override fun initTouchListeners() {
        super.initTouchListeners()

        val skipView = getSkipButton()
        skipView?.setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isClickAllowed()) {
                    AnimationHelper.animatePress(
                        getSkipButton(),
                        getButtonPressedSpeed(), getButtonAnimationSpeed()
                    )
                    Analytics.trackClick(this)

                    // Asks for confirmation only when the story is partially solved and no overlay is showing
                    if (this.completedCount > 0 && this.remaining > 0 && !(getPopupView()?.visibility == View.VISIBLE || getOverlayView()?.visibility == View.VISIBLE)) {
                        DialogHelper.showConfirmDialog(
                            this, this,
                            getString(R.string.skipGameTitle),
                            getString(R.string.skipGameMessage),
                            getString(R.string.yes),
                            getString(R.string.no),
                            1054, "", -1
                        )
                    } else {
                        solveGame(getSkipButton())
                    }
                }
                return@OnTouchListener true
            }

            false
        })

        val playView = getPlayButton()
        playView?.setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                if (isClickAllowed()) {
                    AnimationHelper.animatePress(
                        getPlayButton(), getButtonPressedSpeed(), getButtonAnimationSpeed()
                    )
                    Analytics.trackClick(this)

                    playAudio()
                }

                return@OnTouchListener true
            }

            false
        })

        val hintView = getHintButton()
        // With hints disabled the button is dimmed to half alpha and made non-clickable, and no
        // touch listener is attached.
        if (hintView != null) {
            if (isHintEnabled()) {
                getHintButton()?.setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent ->
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        if (isClickAllowed()) {
                            AnimationHelper.animatePress(
                                getHintButton(), getButtonPressedSpeed(), getButtonAnimationSpeed()
                            )
                            Analytics.trackClick(this)

                            // Hint reveals the pinyin of the entry at currentPosition and costs
                            // one point. The score view is refreshed right away.
                            hideEmptyLabel()

                            pinyinAdapter?.revealPinyin(currentPosition)

                            this.setPoints(this.getPoints() - 1)
                            GameScoreManager.getInstance().updatePoints(this, getPointsView(), getPoints(), false)
                            AnalyticsTracker.getInstance().logHintUsed(this)
                        }

                        return@OnTouchListener true
                    }

                    false
                })
            } else {
                hintView.setAlpha(.5f)
                hintView.setClickable(false)
            }
        }
    }

    override fun onTimeUp() {
        finishByTimeout()
    }

    override fun onWordLongClick(position: Int): Boolean {
        return false
    }

    /**
     * Works out the part from the position. For part sizes 5, 4 and 6 with currentPosition 7, the
     * running totals are 5, 9 and 15, and only 5 ≤ 7, so currentPart is 1. A position exactly on a
     * boundary, such as 5, already counts as the next part.
     */
    override fun playAudio(force: Boolean) {
        if (!isGameOver()) {
            startGameTimer()
        }

        // Number of story parts whose words have all been written
        var currentPart = 0
        var delay = 0
        var total = 0
        for (index in this.getStory()?.getParts()?.indices!!) {
            total += this.getStory()?.getParts()!![index]?.getSimplifiedWords()?.size!!
            if (this.currentPosition >= total) {
                currentPart++
            }
        }

        // Delay is 0 for part 0, 1250 ms for later parts, and 3000 ms once every part has been
        // passed.
        if (currentPart == this.getStory()?.getParts()?.size!!) {
            delay = 3000
        } else if (currentPart > 0) {
            delay = 1250
        }

        // The part's audio starts only when the part differs from the last one played, or when
        // force is true. Otherwise the else branch runs skipPunctuation, which lets
        // advancePosition and this method call each other to pass runs of consecutive punctuation.
        if (currentPart < this.getStory()?.getParts()?.size!! && (force || this.lastPlayedAudioPart != currentPart)) {
            // On a real part change the choices are reshuffled for the new part 1000 ms after the
            // title appears. That is later than the 250 ms word removal that onCorrectAnswer
            // schedules, so the removal still acts on the old part's lists.
            if (this.lastPlayedAudioPart != currentPart) {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    this.updateStoryState()
                    this.refreshSentenceAdapter()
                }, delay.toLong() + 1000)
            }
            this.lastPlayedAudioPart = currentPart

            val handler = Handler(Looper.getMainLooper())
            handler.postDelayed({
                this.showPartTitle(currentPart)
            }, delay.toLong())
        } else {
            this.skipPunctuation()
        }
    }

    /**
     * 1035 comes from the exit dialog opened by onBackPressed, and 1054 from the skip dialog. Both
     * are still passed on to the base class.
     */
    override fun onDialogResult(code: Int, value: String?, option: Int) {
        when (code) {
            1035 -> exitGame()
            1054 -> {
                this.solveGame(getSkipButton())
            }
        }

        super.onDialogResult(code, value, option)
    }

    override fun onBackPressed() {
        // Exit needs confirmation only during a running, partly written game that is not restoring
        // and has no popup or overlay showing. Otherwise back goes straight to the base behaviour.
        if (!this.isGameOver() && completedCount > 0 && this.remaining > 0 && !this.isRestoring() && !(getPopupView()?.visibility == View.VISIBLE || getOverlayView()?.visibility == View.VISIBLE)) {
            // Volver
            DialogHelper.showConfirmDialog(
                this, this,
                getString(R.string.exitGameTitle),
                getString(R.string.exitGameMessage),
                getString(R.string.yes),
                getString(R.string.no),
                1035, "", -1
            )
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Presenter, screen name and window are set up, and binding is inflated and set as content,
     * all before super.onCreate, because initViews reads binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        this.setPresenter(GamePresenter(this))

        setScreenName(WriteTheStoryGameView::class.java.simpleName)

        this.setupWindow()

        binding = StoryGameBinding.inflate(layoutInflater)
        setContentView(binding.root)

        super.onCreate(savedInstanceState)

        setClickDelay(250)

        // On recreation from a saved state the first-launch flag is cleared. If audio was marked
        // as playing, playAudio is called again for the restored position.
        if (savedInstanceState != null && savedInstanceState.containsKey("GAME_STATE")) {
            setFirstLaunch(false)

            if (isAudioPlaying()) {
                playAudio()
            }
        }
    }

    override fun onPause() {
        super.onPause()

        if (isAudioPlaying()) {
            pauseAudio()
        }
    }

    /**
     * Each key written here is read back by restoreGameState, so a renamed key has to change in
     * both places.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("arraySimplified", this.simplifiedSentences)
        outState.putSerializable("arrayTraditional", this.traditionalSentences)
        outState.putSerializable("arraySentenceSimplifiedShuffle", this.shuffledSimplified)
        outState.putSerializable("arraySentenceTraditionalShuffle", this.shuffledTraditional)
        outState.putSerializable(
            "arrayPinyinPositionsNotHidden",
            this.pinyinAdapter?.getPinyinPositionsNotHidden()
        )
        outState.putInt("remaining", this.remaining)
        outState.putInt("storyLength", this.storyLength)
        outState.putInt("failCount", this.failCount)
        outState.putInt("completedCount", this.completedCount)
        outState.putInt("currentWriteTheStoryPosition", this.currentPosition)
        outState.putInt("lastPlayedAudioPart", this.lastPlayedAudioPart)
        outState.putString("lastStoryId", this.lastStoryId)
        outState.putString("storyTranslation", this.storyTranslation)
        outState.putInt("lblEmptyStoryVisibility", binding.lblEmptyStory.visibility)
        outState.putInt("lblTranslationVisibility", binding.lblTranslation.visibility)
        outState.putInt("scrollViewTranslationVisibility", binding.scrollViewTranslation.visibility)
    }

    /**
     * Restores the word lists, counters and story id first, because setupStoryViews builds the
     * adapters over these values.
     */
    override fun restoreGameState(gameState: Bundle) {
        super.restoreGameState(gameState)

        this.simplifiedSentences =
            gameState.getSerializable("arraySimplified") as ArrayList<String>
        this.traditionalSentences =
            gameState.getSerializable("arrayTraditional") as ArrayList<String>
        this.shuffledSimplified =
            gameState.getSerializable("arraySentenceSimplifiedShuffle") as ArrayList<String>
        this.shuffledTraditional =
            gameState.getSerializable("arraySentenceTraditionalShuffle") as ArrayList<String>
        this.shuffledTraditional =
            gameState.getSerializable("arraySentenceTraditionalShuffle") as ArrayList<String>
        this.remaining = gameState.getInt("remaining")
        this.storyLength = gameState.getInt("storyLength")
        this.failCount = gameState.getInt("failCount")
        this.completedCount = gameState.getInt("completedCount")
        this.currentPosition = gameState.getInt("currentWriteTheStoryPosition")
        this.lastPlayedAudioPart = gameState.getInt("lastPlayedAudioPart")
        this.lastStoryId = gameState.getString("lastStoryId").toString()
        this.storyTranslation = gameState.getString("storyTranslation").toString()

        // setupStoryViews creates a new PinyinAdapter, so its position and revealed pinyin must be
        // restored after this call, not before.
        setupStoryViews()

        this.pinyinAdapter?.setCurrentPosition(this.currentPosition)
        this.pinyinAdapter?.setPinyinPositionsNotHidden(
            gameState.getSerializable("arrayPinyinPositionsNotHidden") as ArrayList<Int>
        )

        // Story list scrolls to the restored word, and the saved label visibilities are applied
        // only when their keys exist.
        this.getStoryRecycler()?.scrollToPosition(this.currentPosition)

        if (gameState.containsKey("lblEmptyStoryVisibility")) {
            binding.lblEmptyStory.visibility = gameState.getInt("lblEmptyStoryVisibility")
        }

        if (gameState.containsKey("lblTranslationVisibility")) {
            binding.lblTranslation.visibility = gameState.getInt("lblTranslationVisibility")
        }

        if (gameState.containsKey("scrollViewTranslationVisibility")) {
            binding.scrollViewTranslation.visibility = gameState.getInt("scrollViewTranslationVisibility")
        }

        if (gameState.containsKey("pointsVisivility")) {
            getPointsView()?.visibility = gameState.getInt("pointsVisivility")
        }

        // Points label is redrawn only if it is visible after restore.
        if (getPointsView()?.visibility == View.VISIBLE) {
            GameScoreManager.getInstance().updatePoints(this, getPointsView(), getPoints(), false)
        }

        // When the game state is 1, the translation is shown again and the story scrolls back to
        // its start.
        if (getGameState() == 1) {
            this.showTranslation()
            this.getStoryRecycler()?.scrollToPosition(0)
        }
    }

    /**
     * Nothing is reset while restoring, because restoreGameState has already brought back the
     * previous values.
     */
    override fun startNewGame(messageError: String?, checkSum: Int?) {
        super.startNewGame(messageError, checkSum)
        if (this.isRestoring()) {
            return
        }

        try {
            this.getEndGameView()?.visibility = View.GONE
            binding.scrollViewTranslation.visibility = View.GONE

            this.simplifiedSentences.clear()
            this.traditionalSentences.clear()
            this.shuffledSimplified.clear()
            this.shuffledTraditional.clear()
            this.currentPosition = 0
            this.storyLength = 0
            this.remaining = 0
            // Value -1 forces the first playAudio to treat part 0 as a new part, which shuffles
            // its words and plays its audio.
            this.lastPlayedAudioPart = -1
            this.failCount = 0
            this.completedCount = 0
            this.storyTranslation = ""

            clearGameTable("Write_The_Story")

            selectGamePosition(
                "Write_The_Story", getGameMode()
            )
            initGame(messageError, checkSum, getGameMode())

            // Story is found through the story part stored at the chosen game position. Its id
            // becomes lastStoryId, so the next selection skips this story.
            this.setStory(
                AppComponentLocator.getInstance()
                    .getStoryById(
                        this,
                        AppComponentLocator.getInstance().getStoryPart(this, getGamePosition())?.getStoryId()!!
                    )
            )
            this.lastStoryId = this.getStory()?.getId()!!
            this.setPoints(0)

            this.setGameStarted(true)
            GameScoreManager.getInstance().resetPoints(getPointsView())
            // Lists and adapters are filled asynchronously. Any exception while setting up the
            // game is printed and logged as an analytics error, and is not thrown.
            loadStoryAsync()

            setPaused(false)
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsTracker.getInstance().logError(this, "ANALYTICS_ERROR_JUEGO_WRITE_THE_STORY")
        }
    }

    /**
     * Game settings are fixed before super.setupGameSettings, and the category is set after it.
     */
    override fun setupGameSettings() {
        setTimerEnabled(true)
        setAnswerMode(2)
        setShuffleEnabled(false)
        setTimePlayedKey("TIME_PLAYED_WRITE_THE_STORY")
        setSegmentKey("SEGMENT_GAME_WRITE_THE_STORY")

        super.setupGameSettings()

        setGameCategory(2)
    }

    /** A wrong word leaves the story open: the exam's writing part decides when it counts. */
    override fun endsQuestionOnWrongAnswer() = false

    /**
     * A wrong word costs one point and counts in failCount, and the audio stops. The fail is also
     * recorded in the per-position and analytics counters.
     */
    override fun onWrongAnswer(
        view: View?,
        position: Int,
        option: Int,
        wrongAnswerData: String
    ) {
        super.onWrongAnswer(view, position, option, wrongAnswerData)

        stopAudio()
        this.failCount++
        this.setPoints(this.getPoints() - 1)
        GameScoreManager.getInstance().updatePoints(this, getPointsView(), this.getPoints(), false)
        GameEffectsManager.getInstance().playSound(this, 1)

        AppComponentLocator.getInstance()
            .incrementCounter(this, "CONTADOR_FALLOS_WRITE_THE_STORY")
        AppComponentLocator.getInstance().incrementFails(this, 20, this.getGamePosition())
        AnalyticsTracker.getInstance().logEvent(this, "RESPONSE_WRITE_THE_STORY_WRONG")
    }

    /**
     * Completion stops the timer, plays the success sound, saves the stats and shows the end-game
     * view 1 s later.
     */
    override fun onGameCompleted(
        view: View?,
        position: Int,
        item: CharacterItem?
    ) {
        super.onGameCompleted(view, position, item)

        stopGameTimer()
        GameEffectsManager.getInstance().playSound(this, 0)

        saveSuccessStats()

        val endView = getEndGameView()
        endView?.postDelayed({
            getEndGameView()?.visibility = View.VISIBLE
        }, 1000L)
    }

    /**
     * Runs on a new thread. The first completion of this position gives 50 points and marks it as
     * completed, and each later completion gives 1. Only the score redraw and the achievement
     * unlock go back to the UI thread.
     */
    open fun saveSuccessStats() {
        val runnable = Runnable {
            AppComponentLocator.getInstance().incrementCounter(
                this,
                "CONTADOR_ACIERTOS_WRITE_THE_STORY"
            )

            if (isStatsEnabled()) {
                AppComponentLocator.getInstance().incrementSuccess(
                    this,
                    20,
                    this.getGamePosition()
                )
            }

            AnalyticsTracker.getInstance().logEvent(this, "RESPONSE_WRITE_THE_STORY_OK")

            if (!AppComponentLocator.getInstance()
                    .isCompleted(
                        this,
                        "Write_The_Story", this.getGamePosition()
                    )
            ) {
                onFirstCompletion(this.getGamePosition())
                this.setPoints(this.getPoints() + 50)
                AppComponentLocator.getInstance().markCompleted(
                    this,
                    "Write_The_Story", this.getGamePosition()
                )
                this.showEarnedPoints(50)
            } else {
                this.setPoints(this.getPoints() + 1)
                this.showEarnedPoints(1)
            }

            runOnUiThread(Runnable {
                GameScoreManager.getInstance().updatePoints(
                    this,
                    this.getPointsView(),
                    this.getPoints(),
                    true
                )
                this.unlockAchievement(
                    "logroWriteTheStory",
                    "Write_The_Story", GameConfig.getAchievementSuffix()
                )
            })
        }

        Thread(runnable).start()
    }

    /**
     * Tapped choice is compared with the full-story entry at currentPosition, in traditional or
     * simplified form depending on the mode, while wordPosition is the index in the shuffled
     * choices. For example, the choice "猫" is correct only if the story's next entry is "猫".
     */
    private fun checkAnswer(wordPosition: Int, selectedOption: String) {
        logDebug(
            getLogTag(),
            "Last key = " + selectedOption
        )

        if (this.isTraditional() && selectedOption == this.traditionalSentences[this.currentPosition]
            || !this.isTraditional() && selectedOption == this.simplifiedSentences[this.currentPosition]
        ) {
            this.onCorrectAnswer(wordPosition, selectedOption)
        } else {
            val correctAnswer =
                if (this.isTraditional()) this.traditionalSentences[this.currentPosition] else this.simplifiedSentences[this.currentPosition]
            this.handleWrongAnswer(
                wordPosition, correctAnswer, selectedOption
            )
        }

        this.updateCharacterCounter()
    }

    /**
     * Counters and the pinyin position advance at once. Removing the tapped choice and skipping
     * the punctuation that follows wait 250 ms, so by then the skip check reads the entry after
     * the word just written.
     */
    private fun onCorrectAnswer(wordPosition: Int, selectedOption: String) {
        this.saveAnswer(
            true, this.getGamePosition(),
            this.resetHint, -1, selectedOption
        )
        this.resetHint = true

        stopAudio()
        ++this.completedCount
        --this.remaining
        this.hideEmptyLabel()
        this.sentenceAdapter?.markCorrect(wordPosition)

        AnimationHelper.playAnimation(
            getHintButton(),
            "animations/buttons/btn_help.json",
            getButtonAnimationSpeed()
        )

        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            // Both shuffled lists are removed at the same index, and that stays valid because they
            // share one shuffle order.
            this.shuffledTraditional.removeAt(wordPosition)
            this.shuffledSimplified.removeAt(wordPosition)
            this.sentenceAdapter?.removeWord(wordPosition)

            // Punctuation after the written word is filled in automatically
            this.skipPunctuation()
        }, 250L)

        val nextPosition = ++this.currentPosition
        this.pinyinAdapter?.setCurrentPosition(nextPosition)
        this.getStoryRecycler()?.scrollToPosition(this.currentPosition)

        // Each correct word gives 3 points while this position has never been completed, and 1
        // point after that.
        this.setPoints(
            if (!AppComponentLocator.getInstance()
                    .isCompleted(
                        this,
                        "Write_The_Story", this.getGamePosition()
                    )
            ) this.getPoints() + 3 else this.getPoints() + 1
        )
        GameScoreManager.getInstance()
            .updatePoints(this, getPointsView(), this.getPoints(), false)
        AnimationHelper.showScoreAnimation(
            getScoreAnimationView(), getScoreAnimationFile()
        )

        // Moving on may start a new part's audio or skip punctuation. After that, checkEnd decides
        // whether the story is finished.
        this.playAudio(false)
        this.checkEnd()
    }

    override fun setupControls() {
        setControlsEnabled(true)
    }

    /**
     * Rules are set before super.setupGameRules. The repeat ratio of 0.4 is later read by
     * selectGamePosition.
     */
    override fun setupGameRules() {
        setMinAnswerTime(20)
        setMaxAnswerTime(60)
        setRepeatRatio(0.4)
        setMaxLives(3)
        super.setupGameRules()
    }

    /**
     * Pinyin or character taps speak the word only when it has already been written, that is, when
     * it lies before currentPosition.
     */
    override fun onPinyinClick(wordPosition: Int, simplified: String) {
        if (wordPosition < this.currentPosition) {
            speakText(simplified)
        }
    }

    override fun onCharacterClick(wordPosition: Int, simplified: String) {
        this.onPinyinClick(wordPosition, simplified)
    }

    /**
     * Story ends once currentPosition reaches storyLength - 1. With 15 entries it finishes at
     * position 14, so the final entry is not waited for.
     */
    private fun checkEnd() {
        if (currentPosition >= this.storyLength - 1) {
            this.onGameCompleted(null, this.getGamePosition(), null)
            this.showTranslation()
        }
    }

    /** The story's characters written so far, punctuation aside. */
    fun getWrittenCharacterCount() = simplifiedSentences.take(currentPosition).sumOf { w -> w.count { Character.isLetter(it) } }

    /**
     * Counter row is made visible on first use. Orientation 2 is landscape, where label and number
     * share one line ("Fails: 2"); in portrait they are split by a line break.
     */
    open fun updateCharacterCounter() {
        if (binding.layoutCounters.visibility == View.INVISIBLE) {
            binding.layoutCounters.visibility = View.VISIBLE
        }

        val separation = if (resources.configuration.orientation == 2) ": " else "\n"

        binding.lblFails.text = getString(R.string.fails) + separation + this.failCount
        binding.lblCorrect.text = getString(R.string.correct) + separation + this.completedCount
        binding.lblRemaining.text = getString(R.string.remaining) + separation + this.remaining
    }

    /**
     * Wrong data is sent as "correct|selected", for example "猫|狗". The tapped choice is marked
     * wrong and the next correct answer is saved with the hint flag false.
     */
    private fun handleWrongAnswer(
        wordPosition: Int,
        correctAnswer: String,
        selectedOption: String
    ) {
        this.resetHint = false

        this.sentenceAdapter?.markWrong(wordPosition)
        this.onWrongAnswer(
            null, this.getGamePosition(), -1,
            correctAnswer + "|" + selectedOption
        )
    }

    /**
     * Builds or refreshes the choice adapter, creates a new pinyin adapter, updates the counters
     * and then swaps the loading view for the story views.
     */
    private fun setupStoryViews() {
        this.refreshSentenceAdapter()
        this.initPinyinAdapter()
        this.updateCharacterCounter()

        binding.loadingView.visibility = View.GONE

        this.getStoryRecycler()?.visibility = View.VISIBLE
        this.sentenceRecycler?.visibility =
            View.VISIBLE
        binding.lblEmptyStory.visibility =
            View.VISIBLE
    }

    private fun hideEmptyLabel() {
        if (binding.lblEmptyStory.visibility == View.VISIBLE) {
            binding.lblEmptyStory.visibility = View.GONE
        }
    }

    /**
     * Shows "Part N" with N = currentPart + 1, marks the audio as playing, switches the play
     * button to its pause animation and plays that part's text through StoryAudioPlayer.
     */
    private fun showPartTitle(currentPart: Int) {
        this.getPartTitleView()?.text =
            this.getString(R.string.part) + " " + (currentPart + 1)

        this.getPartTitleView()?.visibility = View.VISIBLE
        this.getPartIcon()?.setImageResource(R.drawable.icStoryPart)
        this.getPartIcon()?.visibility = View.VISIBLE
        this.getPartIconBackground()?.visibility = View.VISIBLE

        this.setAudioPlaying(true)
        this.setAudioPaused(false)
        this.showAudioControls()

        AnimationHelper.playAnimation(
            getPlayButton(),
            "animations/buttons/btn_pause.json", getButtonAnimationSpeed()
        )

        val partStory: String? = this.getStory()?.getParts()?.get(currentPart)?.getText()

        StoryAudioPlayer.getInstance().play(this, partStory, this)
    }

    /**
     * Part is found with the same running-total rule as playAudio. Only that part's
     * non-punctuation words are put into the shuffled lists.
     */
    private fun updateStoryState() {
        val story = this.getStory()
        if (story != null) {
            // Index of the story part that contains the current position
            var part = 0
            var total = 0
            for (index in this.getStory()?.getParts()?.indices!!) {
                total += this.getStory()?.getParts()!![index]?.getSimplifiedWords()?.size!!

                if (this.currentPosition >= total) {
                    part++
                }
            }

            // Shuffled lists are cleared and refilled in place rather than replaced by new lists.
            this.shuffledSimplified.clear()
            this.shuffledTraditional.clear()

            val sentencesSimplified = ArrayList<String>()
            val sentencesTraditional = ArrayList<String>()

            this.addNonPunctuation(
                story.getParts()[part]?.getSimplifiedWords()!!, sentencesSimplified
            )

            this.addNonPunctuation(
                story.getParts()[part]?.getTraditionalWords()!!, sentencesTraditional
            )

            // The same seed keeps simplified and traditional words in the same shuffled order
            val seeds = System.nanoTime()
            Collections.shuffle(
                sentencesSimplified,
                Random(seeds)
            )

            Collections.shuffle(
                sentencesTraditional,
                Random(seeds)
            )

            for (sentence in sentencesSimplified) {
                this.shuffledSimplified.add(sentence)
            }

            for (sentence in sentencesTraditional) {
                this.shuffledTraditional.add(sentence)
            }
        }
    }

    /**
     * Called once per new game, after startNewGame has cleared the lists. For a part ["我", "喜欢",
     * "猫", "。"], storyLength grows by 4 and remaining by 3, because the full lists keep
     * punctuation and the count leaves it out.
     */
    private fun buildSentenceLists() {
        val story = this.getStory()
        if (story != null) {
            for (i in 0 until story.getParts().size) {
                // Cada oración tendrá un salto de línea para diferenciarlo mejor en el lblTranslation
                this.storyTranslation = this.storyTranslation + story.getParts()[i]?.getTranslation() + ".\n\n"

                this.storyLength += story.getParts()[i]?.getSimplifiedWords()?.size!!
                this.simplifiedSentences.addAll(
                    story.getParts()[i]?.getSimplifiedWords()!!
                )
                this.traditionalSentences.addAll(
                    story.getParts()[i]?.getTraditionalWords()!!
                )

                val sentencesNoPuntuation = ArrayList<String>()
                this.addNonPunctuation(
                    story.getParts()[i]?.getSimplifiedWords()!!, sentencesNoPuntuation
                )

                this.remaining += sentencesNoPuntuation.size
            }
        }
    }

    /**
     * Choice adapter is created only on the first call, over the shuffled lists. Later calls just
     * notify it and scroll the choices back to the top.
     */
    private fun refreshSentenceAdapter() {
        if (this.sentenceAdapter != null) {
            this.sentenceAdapter!!.notifyDataSetChanged()
        } else {
            this.sentenceRecycler?.setHasFixedSize(true)

            this.sentenceRecycler?.setLayoutManager(FlexboxLayoutManager(this, 2))

            this.sentenceAdapter = SentenceAdapter(
                this,
                this.shuffledSimplified,
                this.shuffledTraditional
            )

            this.sentenceRecycler?.setAdapter(this.sentenceAdapter)
        }

        this.sentenceRecycler?.scrollToPosition(0)
    }

    private fun initPinyinAdapter() {
        val manager = FlexboxLayoutManager(this)
        this.getStoryRecycler()?.setLayoutManager(manager)

        this.pinyinAdapter = PinyinAdapter(
            this,
            this.getStory(), true
        )

        this.getStoryRecycler()?.setAdapter(this.pinyinAdapter)
    }

    /**
     * Story loading and list building run on a worker thread. The audio starts on the UI thread
     * only after the tutorial has been shown, and the adapters are built 500 ms after that.
     */
    private fun loadStoryAsync() {
        val thread = Thread(Runnable {
            StoryLoader.getInstance().load(this, this.getStory())

            this.buildSentenceLists()

            this.updateStoryState()

            this@WriteTheStoryGameView.runOnUiThread(Runnable {
                if (this.isTutorialShown("TUTORIAL_WRITE_THE_STORY")) {
                    playAudio()
                }

                // setupStoryViews runs 500 ms later and builds the adapters over the lists just filled.
                Handler(Looper.getMainLooper()).postDelayed(Runnable { this.setupStoryViews() }, 500L)
            })
        })

        thread.start()
    }

    /**
     * Translation is filled from storyTranslation, and the label and its scroll view are shown.
     */
    private fun showTranslation() {
        binding.lblTranslation.text = this.storyTranslation
        binding.scrollViewTranslation.visibility = View.VISIBLE
        binding.lblTranslation.visibility = View.VISIBLE
    }

    override fun onKeySelected(wordPosition: Int, key: String) {
        this.checkAnswer(wordPosition, key)
    }

    /**
     * When a part's audio ends or fails, playAudio is called again, which either moves to a newly
     * reached part or skips punctuation.
     */
    override fun onAudioCompleted() {
        super.onAudioCompleted()
        playAudio()
    }

    override fun onAudioError() {
        super.onAudioError()
        playAudio()
    }

    /**
     * Clears the selected choice and the pinyin highlight after the base reset.
     */
    override fun resetHighlights() {
        super.resetHighlights()

        this.sentenceAdapter?.clearSelection()
        this.pinyinAdapter?.clearHighlight()
    }

    /**
     * Positions run from 1 to getTotalGames. For example, with 10 games, a ratio of 0.4 and 5
     * played, 5 > 4 and 5 < 10, so positions are walked in order instead of drawn at random.
     */
    override fun selectGamePosition(tablename: String, position: Int) {
        val rand = Random()

        if (getPlayedCount() > getTotalGames() * getRepeatRatio() && getPlayedCount() < getTotalGames()) {
            // Walks forward from the first unplayed position until a story that is neither completed nor the last one is found
            var nextPosition = getNextUnplayedPosition(tablename, position)

            // Returns on the first position that is not completed and not from lastStoryId, and
            // otherwise tries the next one. Past the last position, lastStoryId is cleared and the
            // search starts again from position 1.
            while (true) {
                this.setGamePosition(nextPosition)

                while (true) {
                    if (!AppComponentLocator.getInstance()
                            .isCompleted(this, tablename, this.getGamePosition())
                    ) {
                        val storyPart = AppComponentLocator.getInstance()
                            .getStoryPart(this, this.getGamePosition())
                        if (storyPart?.getStoryId() != this.lastStoryId) {
                            return
                        }
                    }

                    if (this.getGamePosition() < this.getTotalGames()) {
                        nextPosition = this.getGamePosition() + 1
                        break
                    }

                    this.lastStoryId = ""
                    this.setGamePosition(1)
                }
            }
        }

        // Random path draws one to four positions, and the last draw is the one that counts. It
        // then redraws as long as the position belongs to the story just played.
        val shuffles = rand.nextInt(4) + 1
        var i = 0
        while (i < shuffles) {
            this.setGamePosition(rand.nextInt(getTotalGames()) + 1)
            ++i
        }

        // Avoids repeating the last played story
        while (AppComponentLocator.getInstance()
                .getStoryPart(this, this.getGamePosition())?.getStoryId()
            == this.lastStoryId
        ) {
            this.setGamePosition(rand.nextInt(getTotalGames()) + 1)
        }
    }

    /**
     * Advances by one only when the entry at currentPosition is punctuation, and advancePosition
     * calls playAudio, which can bring it back here for the next entry. This token set has to
     * match addNonPunctuation, or remaining and the choices would not match the entries that get
     * skipped.
     */
    private fun skipPunctuation() {
        if (this.simplifiedSentences.size > this.currentPosition) {
            when (this.simplifiedSentences[this.currentPosition]) {
                "!", "\"", ",", ".", ":", ";", "?", "! ", "\" ", ", ", ". ", ": ", "; ", "? ", "。", "。 " ->
                    this.advancePosition()
            }
        }
    }

    /**
     * Steps past a punctuation entry without scoring, moves the pinyin adapter and lets playAudio
     * check for a new part.
     */
    private fun advancePosition() {
        val nextPosition = ++this.currentPosition
        this.pinyinAdapter?.setCurrentPosition(nextPosition)
        this.playAudio(false)
    }

    /**
     * Copies into array only the entries that are not one of the punctuation tokens, with or
     * without a trailing space. The source list is left unchanged.
     */
    private fun addNonPunctuation(
        sentences: ArrayList<String>,
        array: ArrayList<String>
    ) {
        for (i in 0 until sentences.size) {
            val sentence = sentences[i]
            if (sentence != "。" && sentence != "。 " && sentence != ", " && sentence != "," && sentence != "." && sentence != ". " && sentence != "!" && sentence != "! " && sentence != "?" && sentence != "? " && sentence != ";" && sentence != "; " && sentence != ":" && sentence != ": " && sentence != "\"" && sentence != "\" ") {
                array.add(sentence)
            }
        }
    }
}
