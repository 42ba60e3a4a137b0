/*
 * A four-card matching round: one card matches the prompt in cardSelectionTextView and the other
 * three are random distractors. prepareGameStyle resets the round, loads the target character and
 * calls dealCards, which fills the four ImageView slots and their CardView data. Each slot's touch
 * listener sends the tap to validateCardTouch. That method compares the prompt with the card's
 * names and branches to correctCardSelected or wrongCardSelected. disabledViews holds the slots
 * that have been faded; disableCards, enableCards and the save/restore pair all read or change it,
 * so faded slots stay faded when the activity is recreated.
 */
package com.cyrodor.baselibrary.mvp.view.games.flashcard

import animations.ViewAnimations
import cards.CardView
import config.GameConfig
import data.AppComponentLocator
import base.BaseGameActivity
import managers.AnalyticsTracker
import managers.CardViewFactory
import managers.ErrorSelectionProvider
import managers.GameEffectsManager
import managers.GameScoreManager
import model.CharacterItem
import presenter.GamePresenter
import styling.TextViewStyler

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.lottie.LottieAnimationView
import com.cyrodor.baselibrary.R
import com.github.lzyzsd.circleprogress.DonutProgress

import java.util.ArrayList
import java.util.Random

/**
 * Open so subclasses can override members such as registerCorrectAnswer.
 */
open class MultiCardGameView : BaseGameActivity() {

    /**
     * cardView1..4 are the on-screen slots; touch listeners and disabling work on these views.
     */
    private var cardView1: ImageView? = null
    private var cardView2: ImageView? = null
    private var cardView3: ImageView? = null
    private var cardView4: ImageView? = null
    /**
     * The card data dealt into each slot, indexed the same as cardView1..4; saved and restored
     * through the instance-state bundle.
     */
    private var cardPicture1: CardView? = null
    private var cardPicture2: CardView? = null
    private var cardPicture3: CardView? = null
    private var cardPicture4: CardView? = null
    /**
     * Slots already faded in this round; membership keeps disableCards from animating a slot
     * twice, and enableCards empties it.
     */
    private val disabledViews = ArrayList<View>()

    /**
     * Presenter, activity name, tutorial check and layout all come before super.onCreate, so they
     * are in place before the base class's onCreate runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setPresenter(GamePresenter(this))
        setActivityName(MultiCardGameView::class.java.simpleName)

        checkTutorialState()
        setContentView(R.layout.activity_game_multi_card)

        super.onCreate(savedInstanceState)
    }

    /**
     * All four card indices are reset to 0 first, so ids from the previous round never block a new
     * draw. The slot that gets the correct card keeps index 0, which the draws (always at least 1)
     * cannot collide with. Each distractor loop ends only if 1..getCardCount() holds enough ids
     * besides levelId and the earlier picks.
     */
    private fun dealCards(correctCardData: CardView) {
        setCardIndex1(0)
        setCardIndex2(0)
        setCardIndex3(0)
        setCardIndex4(0)
        val r = Random()
        // nextInt(4) gives 0..3, so the +1 makes the slot 1..4. For example, a result of 2 puts
        // correctCardData in slot 3.
        val correctCardLocation = r.nextInt(4) + 1

        if (correctCardLocation == 1) {
            cardPicture1 = correctCardData
            validateCardTouchSetup(cardView1!!, correctCardData)
            showCardPicture(cardView1!!, correctCardData)
        } else {
            do {
                // Slot 1 is drawn first, so levelId is the only id it has to avoid.
                setCardIndex1((r.nextInt(getCardCount()) + 1))
                // Not the correct card, and not the same of the others
            } while (getCardIndex1() == levelId)
            // Builds the distractor from the character looked up by the drawn id, then binds touch
            // handling and the image to slot 1.
            cardPicture1 = CardViewFactory.getInstance().createCard(this, this.resources, AppComponentLocator.getInstance().getCharacterItemDataByGozoId(this, getCardIndex1()), true)
            validateCardTouchSetup(cardView1!!, cardPicture1!!)
            showCardPicture(cardView1!!, cardPicture1!!)
        }

        if (correctCardLocation == 2) {
            cardPicture2 = correctCardData
            validateCardTouchSetup(cardView2!!, correctCardData)
            showCardPicture(cardView2!!, correctCardData)
        } else {
            // Example: with levelId 5 and slot 1 drawn as 7, slot 2 redraws until its id is
            // neither 5 nor 7.
            do {
                setCardIndex2((r.nextInt(getCardCount()) + 1))
                // Not the correct card, and not the same of the others
            } while (getCardIndex2() == levelId || getCardIndex2() == getCardIndex1())
            cardPicture2 = CardViewFactory.getInstance().createCard(this, this.resources, AppComponentLocator.getInstance().getCharacterItemDataByGozoId(this, getCardIndex2()), true)
            validateCardTouchSetup(cardView2!!, cardPicture2!!)
            showCardPicture(cardView2!!, cardPicture2!!)
        }

        if (correctCardLocation == 3) {
            cardPicture3 = correctCardData
            validateCardTouchSetup(cardView3!!, correctCardData)
            showCardPicture(cardView3!!, correctCardData)
        } else {
            // Slot 3 must differ from levelId and from slots 1 and 2. A slot holding the correct
            // card contributes 0 to this check, which never matches.
            do {
                setCardIndex3((r.nextInt(getCardCount()) + 1))
                // Not the correct card, and not the same of the others
            } while (getCardIndex3() == levelId || getCardIndex3() == getCardIndex1() || getCardIndex3() == getCardIndex2())
            cardPicture3 = CardViewFactory.getInstance().createCard(this, this.resources, AppComponentLocator.getInstance().getCharacterItemDataByGozoId(this, getCardIndex3()), true)
            validateCardTouchSetup(cardView3!!, cardPicture3!!)
            showCardPicture(cardView3!!, cardPicture3!!)
        }

        if (correctCardLocation == 4) {
            cardPicture4 = correctCardData
            validateCardTouchSetup(cardView4!!, correctCardData)
            showCardPicture(cardView4!!, correctCardData)
        } else {
            // Slot 4 is checked against all three earlier slots as well as levelId.
            do {
                setCardIndex4((r.nextInt(getCardCount()) + 1))
                // Not the correct card, and not the same of the others
            } while (getCardIndex4() == levelId || getCardIndex4() == getCardIndex1() || getCardIndex4() == getCardIndex2() || getCardIndex4() == getCardIndex3())
            cardPicture4 = CardViewFactory.getInstance().createCard(this, this.resources, AppComponentLocator.getInstance().getCharacterItemDataByGozoId(this, getCardIndex4()), true)
            validateCardTouchSetup(cardView4!!, cardPicture4!!)
            showCardPicture(cardView4!!, cardPicture4!!)
        }
    }

    /**
     * The parameter names are reversed: cardView is the card data and cardPicture is the tapped
     * ImageView. A tap is correct when the prompt text equals either of the card's large names,
     * ignoring case. A wrong tap passes the tapped card's own id, or -1 when the card has no
     * cardName.
     */
    private fun validateCardTouch(cardView: CardView, cardPicture: ImageView?) {
        val cardLevelStory = cardView.cardName?.larvoxId ?: -1

        if (cardSelectionTextView?.text.toString().equals(cardView.cardName?.larvoxNameLargeFemale, ignoreCase = true) || cardSelectionTextView?.text.toString().equals(cardView.cardName?.larvoxNameLargeMale, ignoreCase = true)) {
            correctCardSelected(cardPicture!!, levelId, cardCharacterToLoad)
        } else {
            wrongCardSelected(cardPicture!!, levelId, cardLevelStory)
        }
    }

    /**
     * Matches on the tapped view's id and fades the other three slots. An id that matches no slot
     * does nothing.
     */
    private fun disableOtherCards(cardSelectedView: View) {
        when (cardSelectedView.id) {
            R.id.multicard1 -> disableCards(arrayOf<View>(cardView2!!, cardView3!!, cardView4!!))
            R.id.multicard2 -> disableCards(arrayOf<View>(cardView1!!, cardView3!!, cardView4!!))
            R.id.multicard3 -> disableCards(arrayOf<View>(cardView2!!, cardView1!!, cardView4!!))
            R.id.multicard4 -> disableCards(arrayOf<View>(cardView2!!, cardView3!!, cardView1!!))
        }
    }

    /**
     * A null array does nothing. Each new view fades to 0.35 alpha, and 250 ms later it gets the
     * disabled state and restore background. The contains check keeps a view that is tapped again
     * from stacking animations and delayed callbacks.
     */
    private fun disableCards(cardViews: Array<View>?) {
        if (cardViews != null) {
            for (cardView in cardViews) {
                if (!disabledViews.contains(cardView)) {
                    disabledViews.add(cardView)
                    ViewAnimations.applyClickAnimation(cardView, 1.00f, 0.35f, 0.35f, 150, 0, false, 2)
                    Handler(Looper.getMainLooper()).postDelayed({
                        restoreCardBackground(cardView)
                    }, 250)
                }
            }
        }
    }

    /**
     * The cast needs an ImageView, which all four slots are.
     */
    private fun restoreCardBackground(cardView: View) {
        setCardDisabled(cardView as ImageView)
        cardView.setBackgroundColor(backgroundRestoreColor)
    }

    /**
     * Rebinds all four slots from cardPicture1..4. Every one must be non-null, so after a restore
     * the bundle must have held all four cards.
     */
    private fun refreshCards() {
        validateCardTouchSetup(cardView1!!, cardPicture1!!)
        showCardPicture(cardView1!!, cardPicture1!!)

        validateCardTouchSetup(cardView2!!, cardPicture2!!)
        showCardPicture(cardView2!!, cardPicture2!!)

        validateCardTouchSetup(cardView3!!, cardPicture3!!)
        showCardPicture(cardView3!!, cardPicture3!!)

        validateCardTouchSetup(cardView4!!, cardPicture4!!)
        showCardPicture(cardView4!!, cardPicture4!!)
    }

    /**
     * Registers each slot's id with the bottom menu, then makes every slot non-clickable.
     */
    override fun initBottomMenuOption() {
        initBottomMenuOptionsButton(cardView1?.id!!)
        initBottomMenuOptionsButton(cardView2?.id!!)
        initBottomMenuOptionsButton(cardView3?.id!!)
        initBottomMenuOptionsButton(cardView4?.id!!)
        cardView1?.isClickable = false
        cardView2?.isClickable = false
        cardView3?.isClickable = false
        cardView4?.isClickable = false
    }

    /**
     * A first correct answer for this levelId earns 5 points and marks the card completed. Any
     * later correct answer for the same levelId earns 1. Example: score 3 becomes 8 the first time
     * and 9 the next time.
     */
    open fun registerCorrectAnswer() {
        // This runs on a background thread. Score, coins, the score display and the achievement
        // check go back through runOnUiThread, so they only change on the main thread.
        object : Thread() {
            override fun run() {
                val activity = this@MultiCardGameView
                AppComponentLocator.getInstance().incrementCounter(activity, "CONTADOR_ACIERTOS_MULTICARD")
                if (activity.isSuccessRate) {
                    AppComponentLocator.getInstance().saveCorrectCard(activity, 12, activity.levelId)
                }
                AnalyticsTracker.getInstance().logEvent(activity, "RESPONSE_MULTICARD_OK")
                // The completion flag is read before it is set below, so only the first correct
                // answer for a levelId counts as new.
                val isNewCard = !AppComponentLocator.getInstance().isCardCompleted(activity, "Multi_Card", activity.levelId)
                if (isNewCard) {
                    activity.registerNewCorrectCard(activity.levelId)
                    AppComponentLocator.getInstance().setCardCompleted(activity, "Multi_Card", activity.levelId)
                }
                activity.runOnUiThread {
                    val points = if (isNewCard) 5 else 1
                    activity.score = activity.score + points
                    activity.addCoins(points)
                    GameScoreManager.getInstance().showScore(activity, activity.counterScore, activity.score, true)
                    activity.checkAchievement("logroMultiCard", "Multi_Card", GameConfig.getAchievementGoal())
                }
            }
        }.start()
    }

    /**
     * Assigns the views this class uses before super.findViews(). The title card, help and quit
     * panels and info button are set up only after the base call.
     */
    override fun findViews() {
        cardCountTextView = findViewById<TextView>(R.id.multi_card_count)
        cardSelectionTextView = findViewById<TextView>(R.id.multi_card_info)
        hintButton = findViewById<TextView>(R.id.multi_card_sound)
        cardView1 = findViewById(R.id.multicard1)
        cardView2 = findViewById(R.id.multicard2)
        cardView3 = findViewById(R.id.multicard3)
        cardView4 = findViewById(R.id.multicard4)
        gameTitle = findViewById<TextView>(R.id.multi_card_title)
        coinAnimation = findViewById<ImageView>(R.id.multi_card_monedas)
        counterScore = findViewById<TextView>(R.id.multi_card_score)
        this.circularProgressBar = findViewById<DonutProgress>(R.id.donut_progress_multi_card)

        // Bold typeface for the prompt, name, info and score texts; regular typeface for the
        // subtitle.
        val fonts = GameConfig.Fonts
        TextViewStyler.setTypefaces(arrayOf(cardSelectionTextView, characterNameTextView, characterInfoTextView, counterScore), fonts.getBoldTypeface())
        TextViewStyler.setTypeface(subtitleView, fonts.getRegularTypeface())

        super.findViews()

        val gameTitleRes = R.string.multicard_game
        showMessageCard(getString(gameTitleRes), R.color.multi_card_color)

        setGameHelpPanel()
        setGameQuitPanel()
        setupGameInfoButton(infoImageView, getString(gameTitleRes), ErrorSelectionProvider.getErrorSelectionTextViewColorId(this))
    }

    /**
     * Same pattern as findViews: the Lottie views are found first, then the base method runs.
     */
    override fun findAnimationViews() {
        resultAnimation = findViewById<LottieAnimationView>(R.id.lottie_result)
        correctAnimation = findViewById<LottieAnimationView>(R.id.lottie_correct)
        wrongAnimation = findViewById<LottieAnimationView>(R.id.lottie_wrong)
        coinsAnimation = findViewById<LottieAnimationView>(R.id.lottie_coins)
        levelUpAnimation = findViewById<LottieAnimationView>(R.id.lottie_level_up)
        confettiAnimation = findViewById<LottieAnimationView>(R.id.lottie_confetti)
        super.findAnimationViews()
    }

    /**
     * Each listener acts only on ACTION_DOWN, only when isFinalAnim is true and only when
     * isDoubleTap rejects the tap. Returning false leaves the event unconsumed, so the view's own
     * touch handling still runs.
     */
    override fun setOnClickListeners() {
        super.setOnClickListeners()
        cardView1?.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && isFinalAnim && !isDoubleTap(view.id)) {
                validateCardTouch(cardPicture1!!, cardView1)
            }
            false
        }
        cardView2?.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && isFinalAnim && !isDoubleTap(view.id)) {
                validateCardTouch(cardPicture2!!, cardView2)
            }
            false
        }
        cardView3?.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && isFinalAnim && !isDoubleTap(view.id)) {
                validateCardTouch(cardPicture3!!, cardView3)
            }
            false
        }
        cardView4?.setOnTouchListener { view, event ->
            if (event.actionMasked == MotionEvent.ACTION_DOWN && isFinalAnim && !isDoubleTap(view.id)) {
                validateCardTouch(cardPicture4!!, cardView4)
            }
            false
        }
    }

    /**
     * Stops after the base call when the game is over. Otherwise the texts and cards are hidden
     * while the round is built and the cards are shown at the end. Any exception is printed and
     * logged as an analytics error, and a round that fails partway leaves the cards hidden.
     */
    override fun prepareGameStyle(gameCategory: String?, categoryPosition: Int?) {
        super.prepareGameStyle(gameCategory, categoryPosition)
        if (isGameOver) {
            return
        }
        try {
            characterInfoTextView?.visibility = View.INVISIBLE
            cardSelectionTextView?.visibility = View.INVISIBLE
            characterNameTextView?.visibility = View.INVISIBLE
            subtitleView?.visibility = View.GONE
            cardView1?.visibility = View.INVISIBLE
            cardView2?.visibility = View.INVISIBLE
            cardView3?.visibility = View.INVISIBLE
            cardView4?.visibility = View.INVISIBLE
            setGameName("Multi_Card")
            initGameRecords("Multi_Card")
            loadGameCategory(gameCategory, categoryPosition, levelStory)
            // The target character comes from levelId. dealCards builds the correct card from it,
            // and the delayed block below fills the prompt texts from it.
            cardCharacterToLoad = AppComponentLocator.getInstance().getCharacterItemData(this, levelId, isBeginnerLevel)
            // Show the question texts once the cards are on screen
            Handler(Looper.getMainLooper()).postDelayed({
                characterInfoTextView?.text = getCardDescription(cardCharacterToLoad!!)
                characterNameTextView?.text = cardCharacterToLoad?.shortName
                refreshGameInfo()
                cardSelectionTextView?.visibility = View.VISIBLE
                startCountdown()
            }, 350)
            resetGameTime()
            enableCards()
            // The score starts from 0 each round.
            score = 0
            isRewardGame = true
            GameScoreManager.getInstance().initScoreView(counterScore)
            // The correct card's data is created here and dealCards places it in a random slot.
            dealCards(CardViewFactory.getInstance().createCard(this, this.resources, cardCharacterToLoad, true))
            if (!isStoryDisabled) {
                showStoryDialog(cardCharacterToLoad, null, 12, gameMode, triesCounter)
            }
            isGamePaused = false
            cardView1?.visibility = View.VISIBLE
            cardView2?.visibility = View.VISIBLE
            cardView3?.visibility = View.VISIBLE
            cardView4?.visibility = View.VISIBLE
        } catch (e: Exception) {
            e.printStackTrace()
            AnalyticsTracker.getInstance().logError(this, "ANALYTICS_ERROR_JUEGO_MULTICARD")
        }
    }

    /**
     * cardCharacterToLoad is set before the base call. Then all four slots are locked and
     * registered with the bottom menu, and the other three are faded. Feedback 0 plays, the
     * character texts are revealed and the answer is recorded.
     */
    override fun correctCardSelected(cardImageView: View?, numberGozo: Int, character: CharacterItem?) {
        cardCharacterToLoad = character
        super.correctCardSelected(cardImageView, numberGozo, character)
        disableVirtualKeyboard()
        cardView1?.isClickable = false
        cardView2?.isClickable = false
        cardView3?.isClickable = false
        cardView4?.isClickable = false
        initBottomMenuOptionsButton(cardView1?.id!!)
        initBottomMenuOptionsButton(cardView2?.id!!)
        initBottomMenuOptionsButton(cardView3?.id!!)
        initBottomMenuOptionsButton(cardView4?.id!!)
        if (cardImageView != null) {
            disableOtherCards(cardImageView)
        }
        GameEffectsManager.getInstance().playFeedback(this, 0)
        characterInfoTextView?.visibility = View.VISIBLE
        characterNameTextView?.visibility = View.VISIBLE
        registerCorrectAnswer()
        enableBottomSheet()
    }

    /**
     * Restores full alpha and clickability on all four slots and empties disabledViews, so the
     * next round starts with no faded cards.
     */
    override fun enableCards() {
        cardView1?.isClickable = true
        cardView2?.isClickable = true
        cardView3?.isClickable = true
        cardView4?.isClickable = true
        cardView1?.alpha = 1.0f
        cardView2?.alpha = 1.0f
        cardView3?.alpha = 1.0f
        cardView4?.alpha = 1.0f
        setCardEnabled(cardView1!!)
        setCardEnabled(cardView2!!)
        setCardEnabled(cardView3!!)
        setCardEnabled(cardView4!!)
        disabledViews.clear()
    }

    /**
     * Also reveals the character name and description along with the base handling.
     */
    override fun showCorrectAnswer(cardImageView: View?) {
        super.showCorrectAnswer(cardImageView)
        characterInfoTextView?.visibility = View.VISIBLE
        characterNameTextView?.visibility = View.VISIBLE
    }

    /**
     * Each wrong tap takes 1 point (for example, a score of 2 becomes 1), fades only the tapped
     * slot and plays feedback 1. The wrong answer is saved against the target card's larvoxId, not
     * the tapped card's. Once triesCounter reaches triesAllowed, the correct answer is shown.
     */
    override fun wrongCardSelected(cardImageView: View?, numberGozo: Int, selectedCardId: Int, wrongAnswerData: String) {
        super.wrongCardSelected(cardImageView, numberGozo, selectedCardId, wrongAnswerData)
        cardImageView?.isClickable = false
        score = score - 1
        GameScoreManager.getInstance().showScore(this, counterScore, score, false)
        if (cardImageView != null) {
            disableCards(arrayOf(cardImageView))
        }
        GameEffectsManager.getInstance().playFeedback(this, 1)
        AppComponentLocator.getInstance().incrementCounter(this, "CONTADOR_FALLOS_MULTICARD")
        AppComponentLocator.getInstance().saveWrongCard(this, 12, cardCharacterToLoad!!.larvoxId)
        AnalyticsTracker.getInstance().logEvent(this, "RESPONSE_MULTICARD_WRONG")
        if (triesCounter >= triesAllowed) {
            showCorrectAnswer(cardImageView)
        }
    }

    /**
     * gameId, the timing names and triesAllowed are set before super.initGameSettings().
     * isTimedGame and speedAnim are set after it, so these values win over any the base sets.
     */
    override fun initGameSettings() {
        gameId = 12
        animTimeSegundos = 40
        gameTimeName = "TIME_PLAYED_MULTICARD"
        gameTimeSegmentName = "SEGMENT_GAME_MULTICARD_TIME"
        triesAllowed = 3
        super.initGameSettings()
        isTimedGame = true
        speedAnim = 10
    }

    /**
     * After the base reset, refreshGameInfo refreshes the game info.
     */
    override fun onMoveResetAnim() {
        super.onMoveResetAnim()
        refreshGameInfo()
    }

    /**
     * The tutorial dialog opens only while TUTORIAL_MULTICARD is still pending. Its message is
     * built from this game's time, correct-answer and wrong-answer counters.
     */
    override fun enableTutorial() {
        super.enableTutorial()
        if (AppComponentLocator.getInstance().isTutorialPending(this, "TUTORIAL_MULTICARD")) {
            showTutorialDialog(0, "", R.color.tutorial_color, "",
                AppComponentLocator.getInstance().getTutorialMessage(this, "TIME_PLAYED_MULTICARD", "CONTADOR_ACIERTOS_MULTICARD", "CONTADOR_FALLOS_MULTICARD"),
                3500, 500)
        }
    }

    /**
     * Card data is stored as serializables. Each faded slot is stored only as the presence of its
     * own key, found by comparing references with the four slot views.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putSerializable("pictureCard1", cardPicture1)
        outState.putSerializable("pictureCard2", cardPicture2)
        outState.putSerializable("pictureCard3", cardPicture3)
        outState.putSerializable("pictureCard4", cardPicture4)
        for (cardView in disabledViews) {
            if (cardView === cardView1) {
                outState.putString("multicard1", "multicard1")
            } else if (cardView === cardView2) {
                outState.putString("multicard2", "multicard2")
            } else if (cardView === cardView3) {
                outState.putString("multicard3", "multicard3")
            } else if (cardView === cardView4) {
                outState.putString("multicard4", "multicard4")
            }
        }
    }

    /**
     * Needs cardCharacterToLoad to be set already, since it is dereferenced with !! below.
     */
    override fun onRestoreInstanceTypeSpecific(bundle: Bundle) {
        super.onRestoreInstanceTypeSpecific(bundle)
        // All four pictures must come back non-null for refreshCards to succeed.
        cardPicture1 = bundle.getSerializable("pictureCard1") as CardView?
        cardPicture2 = bundle.getSerializable("pictureCard2") as CardView?
        cardPicture3 = bundle.getSerializable("pictureCard3") as CardView?
        cardPicture4 = bundle.getSerializable("pictureCard4") as CardView?
        if (bundle.containsKey("multicard1")) {
            disabledViews.add(cardView1!!)
        }
        if (bundle.containsKey("multicard2")) {
            disabledViews.add(cardView2!!)
        }
        if (bundle.containsKey("multicard3")) {
            disabledViews.add(cardView3!!)
        }
        if (bundle.containsKey("multicard4")) {
            disabledViews.add(cardView4!!)
        }

        characterInfoTextView?.text = getCardDescription(cardCharacterToLoad!!)
        characterNameTextView?.text = cardCharacterToLoad?.shortName
        refreshGameInfo()
        cardSelectionTextView?.visibility = View.VISIBLE

        refreshCards()

        // Each restored faded slot takes the 0.35 alpha that disableCards animates to. It gets the
        // disabled state 250 ms later, matching the live timing.
        for (cardView in disabledViews) {
            cardView.alpha = 0.35f
            Handler(Looper.getMainLooper()).postDelayed({
                restoreDisabledCard(cardView)
            }, 250)
        }
    }

    /**
     * Applies the same disabled state and background as restoreCardBackground; it is used for
     * slots faded before a restore.
     */
    private fun restoreDisabledCard(cardView: View) {
        setCardDisabled(cardView as ImageView)
        cardView.setBackgroundColor(backgroundRestoreColor)
    }
}
