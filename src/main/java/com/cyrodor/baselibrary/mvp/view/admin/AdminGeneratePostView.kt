/*
 * Builds shareable post images and quiz images from a Chinese sentence, character, story or
 * lesson, or from quiz texts passed in the launching intent. readExtras loads the serialized data
 * and a game mode. initViews binds two parallel post containers, a main one and a "V" one drawn at
 * double text size, plus the editor controls. The first global layout pass then calls
 * refreshGameLayout, which fills either a post or one of four quiz layouts. The title and subtitle
 * fields copy their text into both containers as the user types, and the color, arrow, image and
 * text-size buttons update both containers together. sharePost passes whichever container is
 * visible, with the current mode's texts, to ShareHelper.
 */
package com.cyrodor.baselibrary.mvp.view.admin

import android.util.TypedValue
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import base.BaseActivity2
import com.cyrodor.baselibrary.R
import com.cyrodor.baselibrary.mvp.helper.drawingview.DrawingView
import com.cyrodor.baselibrary.mvp.model.chinese.ChineseCharacter
import com.cyrodor.baselibrary.mvp.model.chinese.ChineseSentence
import com.cyrodor.baselibrary.mvp.model.lesson.Lesson
import com.cyrodor.baselibrary.mvp.model.stories.Story
import config.GameConfig
import card.CardView2
import helpers.AppInfo
import managers.CardViewFactory
import helpers.ColorPalette
import helpers.ShareHelper
import palette.PaletteHelper
import java.util.Random

class AdminGeneratePostView : BaseActivity2() {

    /**
     * Intent extra keys for the quiz texts and mode, and the swipe-arrow states. toggleSwipeArrows
     * also uses 0, which has no constant here, as the "no arrows" state.
     */
    companion object {
        private const val KEY_POST_GAME_HANZI: String = "KEY_POST_GAME_HANZI"
        private const val KEY_POST_GAME_PINYIN: String = "KEY_POST_GAME_PINYIN"
        private const val KEY_POST_GAME_BUTTON1: String = "KEY_POST_GAME_BUTTON1"
        private const val KEY_POST_GAME_BUTTON2: String = "KEY_POST_GAME_BUTTON2"
        private const val KEY_POST_GAME_BUTTON3: String = "KEY_POST_GAME_BUTTON3"
        private const val KEY_POST_GAME_BUTTON4: String = "KEY_POST_GAME_BUTTON4"
        private const val KEY_POST_GAME_MODE: String = "KEY_POST_GAME_MODE"
        private const val SWIPE_MAIN_AND_SMALL: Int = 1
        private const val SWIPE_SMALL_ONLY: Int = 2
        private const val SWIPE_BOTH: Int = 3
    }

    /**
     * When true, the post background follows the card image's dominant color, and applyColorTheme
     * leaves the background colors alone.
     */
    private var flashcardColorOn: Boolean = false
    /**
     * Selected palette entry. cycleColor keeps it within 1..6, and applyColorTheme uses it for
     * both background colors and drawable sets.
     */
    private var colorIndex: Int = 1
    /**
     * Despite the name, true means the post images are hidden: toggleImage sets it to true when it
     * hides them.
     */
    private var imageShown: Boolean = false
    /**
     * 0 shows a normal post chosen from the loaded data, and 1 to 4 select a quiz layout. The
     * value is set only from the intent extra.
     */
    private var gameMode: Int = 0
    /**
     * Current position in the swipe-arrow cycle 0 → 1 → 2 → 3 → 0 that toggleSwipeArrows steps
     * through.
     */
    private var swipeState: Int = SWIPE_MAIN_AND_SMALL
    /**
     * True while the V container is hidden. toggleLayout flips it and shows or hides
     * postContainerV to match.
     */
    private var layoutVisible: Boolean = true

    /**
     * Views of the main post container. Every visual change below is applied both here and to the
     * matching V view.
     */
    private lateinit var postContainer: RelativeLayout
    private lateinit var postBackground: View
    private lateinit var cloudsImage: ImageView
    private lateinit var linesImage: ImageView
    private lateinit var swipeRightImage: ImageView
    private lateinit var logoImage: ImageView
    private lateinit var swipeLeftImage: ImageView
    private lateinit var postImage: ImageView
    private lateinit var titleLabel: TextView
    private lateinit var subtitleLabel: TextView
    private lateinit var hskLevelLabel: TextView
    private lateinit var quizTimeLabel: TextView

    /**
     * Views of the V post container. Its title and subtitle always get twice the main container's
     * pixel size.
     */
    private lateinit var postContainerV: RelativeLayout
    private lateinit var postBackgroundV: View
    private lateinit var cloudsImageV: ImageView
    private lateinit var linesImageV: ImageView
    private lateinit var swipeRightImageV: ImageView
    private lateinit var logoImageV: ImageView
    private lateinit var swipeLeftImageV: ImageView
    private lateinit var postImageV: ImageView
    private lateinit var titleLabelV: TextView
    private lateinit var subtitleLabelV: TextView

    /**
     * Editor controls. They are not part of the shared image, apart from whatever lies inside the
     * container that is passed to ShareHelper.
     */
    private lateinit var buttonsContainer: LinearLayout
    private lateinit var colorButton: Button
    private lateinit var swipeArrowsButton: Button
    private lateinit var flashcardColorButton: Button
    private lateinit var imageButton: Button
    private lateinit var shareButton: Button
    private lateinit var clearTitleButton: TextView
    private lateinit var clearSubtitleButton: TextView
    private lateinit var titleField: EditText
    private lateinit var subtitleField: EditText
    private lateinit var subtitleBiggerButton: TextView
    private lateinit var titleBiggerButton: TextView
    private lateinit var subtitleSmallerButton: TextView
    private lateinit var titleSmallerButton: TextView
    private lateinit var layoutButton: Button

    private lateinit var titleEditorContainer: RelativeLayout
    private lateinit var subtitleEditorContainer: RelativeLayout

    /**
     * Quiz views. Only the modes that refreshGameLayout selects make them visible, mostly through
     * hidePostControls.
     */
    private lateinit var gameContainerView: View
    private lateinit var gameHanziLabel: TextView
    private lateinit var gamePinyinLabel: TextView
    private lateinit var gameSentenceLabel: TextView

    private lateinit var game1Button: Button
    private lateinit var game2Button: Button
    private lateinit var game3Button: Button
    private lateinit var game4Button: Button
    private lateinit var square1Button: Button
    private lateinit var square2Button: Button
    private lateinit var square3Button: Button
    private lateinit var square4Button: Button
    private lateinit var gameTwo1Button: Button
    private lateinit var gameTwo2Button: Button

    private lateinit var gameButtonsContainer: LinearLayout
    private lateinit var squareButtonsContainer: LinearLayout
    private lateinit var twoButtonsContainer: LinearLayout
    private lateinit var contentSizeContainer: LinearLayout
    private lateinit var gameSmallerButton: TextView
    private lateinit var gameBiggerButton: TextView

    /**
     * These starting values are replaced in initViews with the dimension resources. gameTextSize
     * is replaced by each game mode.
     */
    private var titleTextSize: Float = 26f
    private var subtitleTextSize: Float = 18f
    private var gameTextSize: Float = 18f

    /**
     * Filled only by readExtras from serialized extras. Several can be non-null at once, and
     * refreshGameLayout and sharePost then apply their own priority or order.
     */
    private var characterData: ChineseCharacter? = null
    private var sentenceData: ChineseSentence? = null
    private var storyData: Story? = null
    private var lessonData: Lesson? = null
    /**
     * Card built by CardViewFactory whenever a character extra is present. It supplies the post
     * image resource and gates the flashcard-color toggle.
     */
    private var postImageData: CardView2? = null
    /**
     * Guards the global layout listener in onCreate, so the post or quiz layout is filled only
     * once.
     */
    private var layoutDone: Boolean = false

    /**
     * Reads only the keys that are present, so a missing extra leaves its field at its default.
     * Each present value is cast straight to its model type.
     */
    override fun readExtras() {
        super.readExtras()
        val b: Bundle? = intent.extras
        if (b != null) {
            if (b.containsKey(KEY_POST_GAME_MODE)) {
                gameMode = b.getInt(KEY_POST_GAME_MODE)
            }
            // A sentence can come together with a character. The character is read again by the
            // next block, so postImageData ends up built from the character either way.
            if (b.containsKey("FRASE_TO_OPEN")) {
                sentenceData = b.getSerializable("FRASE_TO_OPEN") as ChineseSentence
                if (b.containsKey("CARACTERER_TO_OPEN")) {
                    characterData = b.getSerializable("CARACTERER_TO_OPEN") as ChineseCharacter
                    // The card needs resources and this activity as context, so it is built here
                    // rather than when the image is loaded.
                    postImageData = CardViewFactory.getInstance().createCardView(this, resources, characterData, true)
                }
            }
            if (b.containsKey("CARACTERER_TO_OPEN")) {
                characterData = b.getSerializable("CARACTERER_TO_OPEN") as ChineseCharacter
                postImageData = CardViewFactory.getInstance().createCardView(this, resources, characterData, true)
            }
            if (b.containsKey("STORY_TO_OPEN")) {
                storyData = b.getSerializable("STORY_TO_OPEN") as Story
            }
            if (b.containsKey("LESSON_TO_OPEN")) {
                lessonData = b.getSerializable("LESSON_TO_OPEN") as Lesson
            }
        }
    }

    /**
     * Binds every view by id, sets the starting text sizes and styles, and wires the title and
     * subtitle fields so that typing updates both containers live.
     */
    override fun initViews() {
        super.initViews()

        postContainer = findViewById(R.id.postContainer)
        postBackground = findViewById(R.id.viewPostBackground)
        cloudsImage = findViewById(R.id.imgPostClouds)
        linesImage = findViewById(R.id.imgPostLines)
        swipeRightImage = findViewById(R.id.imgPostSwipeRight)
        swipeLeftImage = findViewById(R.id.imgPostSwipeLeft)
        logoImage = findViewById(R.id.imgPostLogo)
        postImage = findViewById(R.id.imgPost)
        titleLabel = findViewById(R.id.lblPostTitle)
        subtitleLabel = findViewById(R.id.lblPostSubtitle)
        hskLevelLabel = findViewById(R.id.lblPostHskLevel)

        postContainerV = findViewById(R.id.postContainerV)
        postBackgroundV = findViewById(R.id.viewPostBackgroundV)
        cloudsImageV = findViewById(R.id.imgPostCloudsV)
        linesImageV = findViewById(R.id.imgPostLinesV)
        swipeRightImageV = findViewById(R.id.imgPostSwipeRightV)
        swipeLeftImageV = findViewById(R.id.imgPostSwipeLeftV)
        logoImageV = findViewById(R.id.imgPostLogoV)
        postImageV = findViewById(R.id.imgPostV)
        titleLabelV = findViewById(R.id.lblPostTitleV)
        subtitleLabelV = findViewById(R.id.lblPostSubtitleV)

        buttonsContainer = findViewById(R.id.buttonsContainer)
        colorButton = findViewById(R.id.btnPostColor)
        swipeArrowsButton = findViewById(R.id.btnPostSwipeArrows)
        flashcardColorButton = findViewById(R.id.btnPostFlashcardColorColor)
        shareButton = findViewById(R.id.btnShare)
        imageButton = findViewById(R.id.btnPostImage)
        clearSubtitleButton = findViewById(R.id.btnPostClearSubtitle)
        clearTitleButton = findViewById(R.id.btnPostClearTitle)
        titleField = findViewById(R.id.txtPostTitle)
        subtitleField = findViewById(R.id.txtPostSubtitle)
        subtitleBiggerButton = findViewById(R.id.btnSubtitleBigger)
        titleBiggerButton = findViewById(R.id.btnTitleBigger)
        subtitleSmallerButton = findViewById(R.id.btnSubtitleSmaller)
        titleSmallerButton = findViewById(R.id.btnTitleSmaller)
        layoutButton = findViewById(R.id.btnPostLayout)
        titleEditorContainer = findViewById(R.id.titleEditorContainer)
        subtitleEditorContainer = findViewById(R.id.subtitleEditorContainer)

        gameContainerView = findViewById(R.id.gameContainerView)
        gameHanziLabel = findViewById(R.id.lblGameHanzi)
        gamePinyinLabel = findViewById(R.id.lblGamePinyin)
        gameSentenceLabel = findViewById(R.id.lblGameSentence)
        game1Button = findViewById(R.id.btnGame1)
        game2Button = findViewById(R.id.btnGame2)
        game3Button = findViewById(R.id.btnGame3)
        game4Button = findViewById(R.id.btnGame4)
        square1Button = findViewById(R.id.btnGameSquare1)
        square2Button = findViewById(R.id.btnGameSquare2)
        square3Button = findViewById(R.id.btnGameSquare3)
        square4Button = findViewById(R.id.btnGameSquare4)
        gameTwo1Button = findViewById(R.id.btnGameTwo1)
        gameTwo2Button = findViewById(R.id.btnGameTwo2)

        gameButtonsContainer = findViewById(R.id.buttonsGameContainer)
        squareButtonsContainer = findViewById(R.id.buttonsGameContainerSquare)
        twoButtonsContainer = findViewById(R.id.buttonsGameContainerTwoBtn)
        contentSizeContainer = findViewById(R.id.buttonsGameContentSizeContainer)
        gameSmallerButton = findViewById(R.id.btnGameContentSmaller)
        gameBiggerButton = findViewById(R.id.btnGameContentBigger)

        quizTimeLabel = findViewById(R.id.lblPostQuizTime)

        // Dimension resources come back in pixels, which is why every later setTextSize call
        // passes COMPLEX_UNIT_PX.
        titleTextSize = resources.getDimension(R.dimen.postTitleTextSize)
        subtitleTextSize = resources.getDimension(R.dimen.postSubtitleTextSize)
        titleLabelV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * 2f)
        subtitleLabelV.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize * 2f)

        // Both containers' title and subtitle labels get the title style, and the quiz-time and
        // HSK labels share the label style.
        val styles: GameConfig.StyleSet = GameConfig.StyleSet
        applyStyle(titleLabel, styles.titleStyle())
        applyStyle(subtitleLabel, styles.titleStyle())
        applyStyle(titleLabelV, styles.titleStyle())
        applyStyle(subtitleLabelV, styles.titleStyle())
        applyStyles(arrayOf<TextView>(quizTimeLabel, hskLevelLabel), styles.labelStyle())

        // Matches flashcardColorOn's starting value of false. toggleFlashcardColor rewrites this
        // label with ON or OFF.
        flashcardColorButton.text = getString(R.string.postFlashcardColor) + " OFF"

        titleField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The labels are updated from onTextChanged, so programmatic setText calls also
                // reach both containers. The show*Post methods and the clear buttons rely on this.
                s?.let {
                    titleLabel.text = it
                    titleLabelV.text = it
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        subtitleField.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    subtitleLabel.text = it
                    subtitleLabelV.text = it
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    /**
     * Each listener forwards to a one-line handler, which delegates to the method that holds the
     * state logic.
     */
    override fun bindClickListeners() {
        super.bindClickListeners()

        colorButton.setOnClickListener { onColorClicked(it) }
        swipeArrowsButton.setOnClickListener { onSwipeArrowsClicked(it) }
        flashcardColorButton.setOnClickListener { onFlashcardClicked(it) }
        imageButton.setOnClickListener { onImageClicked(it) }
        shareButton.setOnClickListener { onShareClicked(it) }
        clearTitleButton.setOnClickListener { onClearTitleClicked(it) }
        clearSubtitleButton.setOnClickListener { onClearSubtitleClicked(it) }
        subtitleBiggerButton.setOnClickListener { onSubtitleBiggerClicked(it) }
        titleBiggerButton.setOnClickListener { onTitleBiggerClicked(it) }
        subtitleSmallerButton.setOnClickListener { onSubtitleSmallerClicked(it) }
        titleSmallerButton.setOnClickListener { onTitleSmallerClicked(it) }
        layoutButton.setOnClickListener { onLayoutClicked(it) }
        gameSmallerButton.setOnClickListener { onGameSmallerClicked(it) }
        gameBiggerButton.setOnClickListener { onGameBiggerClicked(it) }
    }

    /**
     * The content view is set before super.onCreate, so any view lookups the base class runs
     * during its own creation find these ids. readExtras runs after that.
     */
    override fun onCreate(bundle: Bundle?) {
        setScreenName(AdminGeneratePostView::class.java.simpleName)
        setContentView(R.layout.activityAdminGeneratePost)
        super.onCreate(bundle)

        readExtras()

        // The layout is filled once postImage has been measured. layoutDone stops later layout
        // passes from rebuilding it and overwriting the user's edits.
        postImage.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                if (!layoutDone) {
                    layoutDone = true
                    refreshGameLayout()
                    val drawingView: DrawingView? = findViewById(R.id.drawingView)
                    drawingView?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            }
        })
    }

    private fun onColorClicked(v: View) = cycleColor()

    private fun onSwipeArrowsClicked(v: View) = toggleSwipeArrows()

    private fun onTitleSmallerClicked(v: View) = resizeTitle(false)

    private fun onSubtitleBiggerClicked(v: View) = resizeSubtitle(true)

    private fun onTitleBiggerClicked(v: View) = resizeTitle(true)

    private fun onSubtitleSmallerClicked(v: View) = resizeSubtitle(false)

    private fun onLayoutClicked(v: View) = toggleLayout()

    private fun onGameSmallerClicked(v: View) = resizeGameText(false)

    private fun onGameBiggerClicked(v: View) = resizeGameText(true)

    private fun onFlashcardClicked(v: View) = toggleFlashcardColor()

    private fun onImageClicked(v: View) = toggleImage()

    private fun onShareClicked(v: View) = sharePost()

    /**
     * Clearing the field empties both title labels through the TextWatcher set up in initViews.
     */
    private fun onClearTitleClicked(v: View) {
        titleField.setText("")
    }

    private fun onClearSubtitleClicked(v: View) {
        subtitleField.setText("")
    }

    /**
     * Cycles the arrows on both containers: from 0 the right arrow only, then the left only, then
     * both, then none. Starting from the default of 1, the first press shows the left arrow only.
     * A value outside 0..3 does nothing.
     */
    private fun toggleSwipeArrows() {
        when (swipeState) {
            0 -> {
                swipeState = SWIPE_MAIN_AND_SMALL
                swipeArrowsButton.text = getString(R.string.postSwipeRight)
                swipeLeftImage.visibility = View.GONE
                swipeRightImage.visibility = View.VISIBLE
                swipeLeftImageV.visibility = View.GONE
                swipeRightImageV.visibility = View.VISIBLE
            }

            1 -> {
                swipeState = SWIPE_SMALL_ONLY
                swipeArrowsButton.text = getString(R.string.postSwipeLeft)
                swipeLeftImage.visibility = View.VISIBLE
                swipeRightImage.visibility = View.GONE
                swipeLeftImageV.visibility = View.VISIBLE
                swipeRightImageV.visibility = View.GONE
            }

            2 -> {
                swipeState = SWIPE_BOTH
                swipeArrowsButton.text = getString(R.string.postSwipeBoth)
                swipeLeftImage.visibility = View.VISIBLE
                swipeRightImage.visibility = View.VISIBLE
                swipeLeftImageV.visibility = View.VISIBLE
                swipeRightImageV.visibility = View.VISIBLE
            }

            3 -> {
                swipeState = 0
                swipeArrowsButton.text = getString(R.string.postSwipeNone)
                swipeLeftImage.visibility = View.GONE
                swipeRightImage.visibility = View.GONE
                swipeLeftImageV.visibility = View.GONE
                swipeRightImageV.visibility = View.GONE
            }
        }
    }

    /**
     * Steps through palette entries 1..6 and wraps from 6 back to 1, for example 6 → 1 with the
     * button showing postColor1. The theme is reapplied even when colorIndex was outside that
     * range and stayed unchanged.
     */
    private fun cycleColor() {
        when (colorIndex) {
            1 -> {
                colorIndex = 2
                colorButton.text = getString(R.string.postColor2)
            }

            2 -> {
                colorIndex = 3
                colorButton.text = getString(R.string.postColor3)
            }

            3 -> {
                colorIndex = 4
                colorButton.text = getString(R.string.postColor4)
            }

            4 -> {
                colorIndex = 5
                colorButton.text = getString(R.string.postColor5)
            }

            5 -> {
                colorIndex = 6
                colorButton.text = getString(R.string.postColor6)
            }

            6 -> {
                colorIndex = 1
                colorButton.text = getString(R.string.postColor1)
            }
        }
        applyColorTheme()
    }

    /**
     * The first press shows the V container, which sharePost then prefers, and dims the editor
     * buttons to half opacity. The second press hides it again and restores full opacity.
     */
    private fun toggleLayout() {
        if (layoutVisible) {
            layoutVisible = false
            postContainerV.visibility = View.VISIBLE
            buttonsContainer.alpha = 0.5f
            layoutButton.text = getString(R.string.postLayoutVertical)
            return
        }

        layoutVisible = true
        postContainerV.visibility = View.GONE
        buttonsContainer.alpha = 1f
        layoutButton.text = getString(R.string.postLayoutSquare)
    }

    /**
     * Steps the title size by one postTextSizeStep, and never lets it go below one step. For
     * example, with a 2 px step, 3 px shrinks to 1 px and is raised back to 2 px.
     */
    private fun resizeTitle(bigger: Boolean) {
        titleTextSize = if (bigger) {
            titleTextSize + resources.getDimension(R.dimen.postTextSizeStep)
        } else {
            titleTextSize - resources.getDimension(R.dimen.postTextSizeStep)
        }
        if (titleTextSize < resources.getDimension(R.dimen.postTextSizeStep)) {
            titleTextSize = resources.getDimension(R.dimen.postTextSizeStep)
        }
        // The unit is pixels, which matches the pixel value getDimension
        // returns. The V label always gets twice the size, e.g. 26 px here and 52 px there.
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize)
        titleLabelV.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize * 2f)
    }

    /**
     * Works the same way as resizeTitle, including the one-step floor and the doubled size on the
     * V label.
     */
    private fun resizeSubtitle(bigger: Boolean) {
        subtitleTextSize = if (bigger) {
            subtitleTextSize + resources.getDimension(R.dimen.postTextSizeStep)
        } else {
            subtitleTextSize - resources.getDimension(R.dimen.postTextSizeStep)
        }
        if (subtitleTextSize < resources.getDimension(R.dimen.postTextSizeStep)) {
            subtitleTextSize = resources.getDimension(R.dimen.postTextSizeStep)
        }
        subtitleLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize)
        subtitleLabelV.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtitleTextSize * 2f)
    }

    /**
     * Applies the current quiz text size to the hanzi, pinyin and sentence labels with the same
     * one-step floor. The show*Game methods set gameTextSize, but only showPinyinGame applies it
     * right away; the other modes' labels keep their layout size until the first resize click.
     */
    private fun resizeGameText(bigger: Boolean) {
        gameTextSize = if (bigger) {
            gameTextSize + resources.getDimension(R.dimen.postTextSizeStep)
        } else {
            gameTextSize - resources.getDimension(R.dimen.postTextSizeStep)
        }
        if (gameTextSize < resources.getDimension(R.dimen.postTextSizeStep)) {
            gameTextSize = resources.getDimension(R.dimen.postTextSizeStep)
        }
        gameHanziLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameTextSize)
        gamePinyinLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameTextSize)
        gameSentenceLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameTextSize)
    }

    /**
     * In mode 0 the first non-null data wins, in the order sentence, character, story, lesson. A
     * sentence that came with a character therefore shows a sentence post. If no data is set, or
     * the mode is outside 0..4, nothing is filled.
     */
    private fun refreshGameLayout() {
        when (gameMode) {
            0 -> {
                when {
                    sentenceData != null -> {
                        showSentencePost()
                    }

                    characterData != null -> {
                        showCharacterPost()
                    }

                    storyData != null -> {
                        showEmptyPost()
                    }

                    lessonData != null -> {
                        showNoGame()
                    }
                }
            }

            1 -> showFourButtonGame()
            2 -> showSquareGame()
            3 -> showSentenceGame()
            4 -> showPinyinGame()
        }
    }

    /**
     * Flips between hiding and showing the post image in both containers. imageShown is true while
     * the images are hidden.
     */
    private fun toggleImage() {
        if (!imageShown) {
            imageShown = true
            postImage.visibility = View.GONE
            postImageV.visibility = View.GONE
            imageButton.text = getString(R.string.postImageHidden)
            return
        }

        imageShown = false
        postImage.visibility = View.VISIBLE
        postImageV.visibility = View.VISIBLE
        imageButton.text = getString(R.string.postImageShown)
    }

    /**
     * Each branch shares the V container when it is visible and the main container otherwise, so
     * the shared image matches what is on screen.
     */
    private fun sharePost() {
        when (gameMode) {
            0 -> {
                val target: RelativeLayout = if (postContainerV.visibility == View.VISIBLE) {
                    postContainerV
                } else {
                    postContainer
                }
                // The data fields are checked one after another, not as alternatives. With both a
                // sentence and a character loaded, shareCharacter and then shareSentence are both
                // called.
                ShareHelper.getInstance().apply {
                    characterData?.let { shareCharacter(this@AdminGeneratePostView, target, it) }
                    sentenceData?.let { shareSentence(this@AdminGeneratePostView, target, it) }
                    storyData?.let { shareCharacter(this@AdminGeneratePostView, target, postImageData?.character) }
                    lessonData?.let { shareCharacter(this@AdminGeneratePostView, target, postImageData?.character) }
                }
            }

            1 -> {
                // Mode 1 reads the raw extras rather than the on-screen buttons. toString() on a
                // missing key gives the text "null".
                intent.extras?.let { extras ->
                    val target: RelativeLayout = if (postContainerV.visibility == View.VISIBLE) {
                        postContainerV
                    } else {
                        postContainer
                    }
                    ShareHelper.getInstance().shareFourButtonGame(
                        this@AdminGeneratePostView,
                        target,
                        extras.getString(KEY_POST_GAME_HANZI).toString(),
                        extras.getString(KEY_POST_GAME_BUTTON1).toString(),
                        extras.getString(KEY_POST_GAME_BUTTON2).toString(),
                        extras.getString(KEY_POST_GAME_BUTTON3).toString(),
                        extras.getString(KEY_POST_GAME_BUTTON4).toString(),
                    )
                }
            }

            2 -> {
                // The pinyin text is bracketed the same way showSquareGame shows it, so a missing
                // key becomes "[null]".
                intent.extras?.let { extras ->
                    val target: RelativeLayout = if (postContainerV.visibility == View.VISIBLE) {
                        postContainerV
                    } else {
                        postContainer
                    }
                    ShareHelper.getInstance().shareSquareGame(
                        this@AdminGeneratePostView,
                        target,
                        "[${extras.getString(KEY_POST_GAME_PINYIN)}]",
                        extras.getString(KEY_POST_GAME_BUTTON1).toString(),
                        extras.getString(KEY_POST_GAME_BUTTON2).toString(),
                        extras.getString(KEY_POST_GAME_BUTTON3).toString(),
                        extras.getString(KEY_POST_GAME_BUTTON4).toString(),
                    )
                }
            }

            // Modes 3 and 4 pass the button texts as currently shown, because those modes place
            // their options in random order on screen.
            3 -> {
                val target: RelativeLayout = if (postContainerV.visibility == View.VISIBLE) {
                    postContainerV
                } else {
                    postContainer
                }
                ShareHelper.getInstance().shareSentenceGame(
                    this@AdminGeneratePostView,
                    target,
                    gameTwo1Button.text.toString(),
                    gameTwo2Button.text.toString(),
                )
            }

            4 -> {
                val target: RelativeLayout = if (postContainerV.visibility == View.VISIBLE) {
                    postContainerV
                } else {
                    postContainer
                }
                ShareHelper.getInstance().sharePinyinGame(
                    this@AdminGeneratePostView,
                    target,
                    square1Button.text.toString(),
                    square2Button.text.toString(),
                    square3Button.text.toString(),
                    square4Button.text.toString(),
                )
            }
        }
    }

    /**
     * Background colors are skipped while flashcard color is on, so that the palette-derived color
     * stays. The clouds and arrow drawables always follow colorIndex, in both containers.
     */
    private fun applyColorTheme() {
        if (!flashcardColorOn) {
            val palette = ColorPalette
            postBackground.setBackgroundColor(palette.getBackgroundColor(this, colorIndex))
            postBackgroundV.setBackgroundColor(palette.getBackgroundColor(this, colorIndex))
            game1Button.setBackgroundColor(palette.getBackgroundColor(this, colorIndex))
            game2Button.setBackgroundColor(palette.getBackgroundColor(this, colorIndex))
            game3Button.setBackgroundColor(palette.getBackgroundColor(this, colorIndex))
            game4Button.setBackgroundColor(palette.getBackgroundColor(this, colorIndex))
            square1Button.setBackgroundColor(palette.getBackgroundColor(this, colorIndex))
            square2Button.setBackgroundColor(palette.getBackgroundColor(this, colorIndex))
            square3Button.setBackgroundColor(palette.getBackgroundColor(this, colorIndex))
            square4Button.setBackgroundColor(palette.getBackgroundColor(this, colorIndex))
            gameTwo1Button.setBackgroundColor(palette.getBackgroundColor(this, colorIndex))
            gameTwo2Button.setBackgroundColor(palette.getBackgroundColor(this, colorIndex))
        }

        // Each entry from 1 to 6 selects its own numbered set of clouds, right-arrow and
        // left-arrow drawables. Any other index leaves the current images as they are.
        when (colorIndex) {
            1 -> {
                cloudsImage.setImageResource(R.drawable.postClouds1)
                swipeRightImage.setImageResource(R.drawable.postSwipeRight1)
                swipeLeftImage.setImageResource(R.drawable.postSwipeLeft1)
                cloudsImageV.setImageResource(R.drawable.postClouds1)
                swipeRightImageV.setImageResource(R.drawable.postSwipeRight1)
                swipeLeftImageV.setImageResource(R.drawable.postSwipeLeft1)
            }

            2 -> {
                cloudsImage.setImageResource(R.drawable.postClouds2)
                swipeRightImage.setImageResource(R.drawable.postSwipeRight2)
                swipeLeftImage.setImageResource(R.drawable.postSwipeLeft2)
                cloudsImageV.setImageResource(R.drawable.postClouds2)
                swipeRightImageV.setImageResource(R.drawable.postSwipeRight2)
                swipeLeftImageV.setImageResource(R.drawable.postSwipeLeft2)
            }

            3 -> {
                cloudsImage.setImageResource(R.drawable.postClouds3)
                swipeRightImage.setImageResource(R.drawable.postSwipeRight3)
                swipeLeftImage.setImageResource(R.drawable.postSwipeLeft3)
                cloudsImageV.setImageResource(R.drawable.postClouds3)
                swipeRightImageV.setImageResource(R.drawable.postSwipeRight3)
                swipeLeftImageV.setImageResource(R.drawable.postSwipeLeft3)
            }

            4 -> {
                cloudsImage.setImageResource(R.drawable.postClouds4)
                swipeRightImage.setImageResource(R.drawable.postSwipeRight4)
                swipeLeftImage.setImageResource(R.drawable.postSwipeLeft4)
                cloudsImageV.setImageResource(R.drawable.postClouds4)
                swipeRightImageV.setImageResource(R.drawable.postSwipeRight4)
                swipeLeftImageV.setImageResource(R.drawable.postSwipeLeft4)
            }

            5 -> {
                cloudsImage.setImageResource(R.drawable.postClouds5)
                swipeRightImage.setImageResource(R.drawable.postSwipeRight5)
                swipeLeftImage.setImageResource(R.drawable.postSwipeLeft5)
                cloudsImageV.setImageResource(R.drawable.postClouds5)
                swipeRightImageV.setImageResource(R.drawable.postSwipeRight5)
                swipeLeftImageV.setImageResource(R.drawable.postSwipeLeft5)
            }

            6 -> {
                cloudsImage.setImageResource(R.drawable.postClouds6)
                swipeRightImage.setImageResource(R.drawable.postSwipeRight6)
                swipeLeftImage.setImageResource(R.drawable.postSwipeLeft6)
                cloudsImageV.setImageResource(R.drawable.postClouds6)
                swipeRightImageV.setImageResource(R.drawable.postSwipeRight6)
                swipeLeftImageV.setImageResource(R.drawable.postSwipeLeft6)
            }
        }
    }

    /**
     * Does nothing when there is no character card. Turning it on takes the background from
     * postImage's palette in a callback; turning it off reapplies the colorIndex theme.
     */
    private fun toggleFlashcardColor() {
        if (postImageData != null) {
            if (!flashcardColorOn) {
                flashcardColorOn = true
                flashcardColorButton.text = "${getString(R.string.postFlashcardColor)} ON"
                PaletteHelper.fromImageView(postImage) { palette -> applyFlashcardBackground(palette) }
            } else {
                flashcardColorOn = false
                flashcardColorButton.text = "${getString(R.string.postFlashcardColor)} OFF"
                applyColorTheme()
            }
        }
    }

    /**
     * getDominantColor returns the given default when the palette has no dominant swatch, so the
     * background always receives a color.
     */
    private fun applyFlashcardBackground(palette: androidx.palette.graphics.Palette) {
        postBackground.setBackgroundColor(palette.getDominantColor(getDefaultColor()))
        postBackgroundV.setBackgroundColor(palette.getDominantColor(getDefaultColor()))
    }

    /**
     * Switches the screen from post editing to quiz display. It hides only the main container's
     * image and arrows, not the V ones, and shows the quiz views, the size buttons and the
     * quiz-time label.
     */
    private fun hidePostControls() {
        postImage.visibility = View.GONE
        swipeLeftImage.visibility = View.GONE
        swipeRightImage.visibility = View.GONE
        swipeArrowsButton.visibility = View.GONE
        imageButton.visibility = View.GONE
        flashcardColorButton.visibility = View.GONE
        layoutButton.visibility = View.GONE
        titleEditorContainer.visibility = View.GONE
        subtitleEditorContainer.visibility = View.GONE
        contentSizeContainer.visibility = View.VISIBLE
        gameContainerView.visibility = View.VISIBLE
        quizTimeLabel.visibility = View.VISIBLE
    }

    /**
     * Shows four answer buttons with the hanzi and the bracketed pinyin above them. All texts come
     * straight from the intent extras.
     */
    private fun showFourButtonGame() {
        shareButton.text = "${getString(R.string.share)} ${getString(R.string.gameModeFourButton)}"
        quizTimeLabel.text = "${getString(R.string.postQuizTime)}\n${getString(R.string.gameModeFourButton)}"
        gameTextSize = resources.getDimension(R.dimen.gameFourButtonTextSize)
        gameButtonsContainer.visibility = View.VISIBLE
        squareButtonsContainer.visibility = View.GONE
        hidePostControls()
        applyStyles(
            arrayOf<TextView>(game1Button, game2Button, game3Button, game4Button),
            GameConfig.StyleSet.gameStyle(),
        )
        intent.extras?.let { extras ->
            gameHanziLabel.text = extras.getString(KEY_POST_GAME_HANZI)
            gamePinyinLabel.text = "[${extras.getString(KEY_POST_GAME_PINYIN)}]"
            game1Button.text = extras.getString(KEY_POST_GAME_BUTTON1)
            game2Button.text = extras.getString(KEY_POST_GAME_BUTTON2)
            game3Button.text = extras.getString(KEY_POST_GAME_BUTTON3)
            game4Button.text = extras.getString(KEY_POST_GAME_BUTTON4)
        }
    }

    /**
     * Shows the bracketed pinyin above the four square buttons. The button texts come from the
     * extras in the given order, not shuffled.
     */
    private fun showSquareGame() {
        shareButton.text = "${getString(R.string.share)} ${getString(R.string.gameModeSquare)}"
        quizTimeLabel.text = "${getString(R.string.postQuizTime)}\n${getString(R.string.gameModeSquare)}"
        gameTextSize = resources.getDimension(R.dimen.gameSquareTextSize)
        gamePinyinLabel.visibility = View.VISIBLE
        gameButtonsContainer.visibility = View.GONE
        squareButtonsContainer.visibility = View.VISIBLE
        hidePostControls()
        applyStyles(
            arrayOf<TextView>(
                gamePinyinLabel,
                square1Button,
                square2Button,
                square3Button,
                square4Button,
            ),
            GameConfig.StyleSet.gameStyle(),
        )
        intent.extras?.let { extras ->
            gamePinyinLabel.text = "[${extras.getString(KEY_POST_GAME_PINYIN)}]"
            square1Button.text = extras.getString(KEY_POST_GAME_BUTTON1)
            square2Button.text = extras.getString(KEY_POST_GAME_BUTTON2)
            square3Button.text = extras.getString(KEY_POST_GAME_BUTTON3)
            square4Button.text = extras.getString(KEY_POST_GAME_BUTTON4)
        }
    }

    /**
     * Requires sentenceData and its wrongOption to be set; otherwise the !! operators below throw.
     * The sentence is rebuilt with the missing part replaced by blanks.
     */
    private fun showSentenceGame() {
        shareButton.text = "${getString(R.string.share)} ${getString(R.string.gameModeSentence)}"
        quizTimeLabel.text = "${getString(R.string.postQuizTime)}\n${getString(R.string.gameModeSentence)}"
        gameTextSize = resources.getDimension(R.dimen.gameSentenceTextSize)
        gameSentenceLabel.visibility = View.VISIBLE
        gameButtonsContainer.visibility = View.GONE
        squareButtonsContainer.visibility = View.GONE
        twoButtonsContainer.visibility = View.VISIBLE
        hidePostControls()
        applyStyles(
            arrayOf<TextView>(gameTwo1Button, gameTwo2Button),
            GameConfig.StyleSet.gameStyle(),
        )
        // The number of "__" pairs equals the number of characters in the index's text form, so an
        // index of 2 gives one pair.
        val blanks = StringBuilder("")
        for (index in 0 until sentenceData?.missingWordIndex.toString().length) {
            blanks.append("__")
        }
        var sentenceText = ""
        // Each part is either appended or replaced by the blanks. For example, with parts A, B, C,
        // D and index 2, the result is "A__CD". A null part is appended as the text "null".
        sentenceText = if (sentenceData?.missingWordIndex == 1) sentenceText + blanks else sentenceText + sentenceData?.part1
        sentenceText = if (sentenceData?.missingWordIndex == 2) sentenceText + blanks else sentenceText + sentenceData?.part2
        sentenceText = if (sentenceData?.missingWordIndex == 3) sentenceText + blanks else sentenceText + sentenceData?.part3
        sentenceText = if (sentenceData?.missingWordIndex == 4) sentenceText + blanks else sentenceText + sentenceData?.part4
        gameSentenceLabel.text = sentenceText
        // Randomly choose which button shows the correct answer
        if (kotlin.random.Random.nextBoolean()) {
            gameTwo1Button.text = getGameOption(sentenceData?.missingWordIndex!!)
            gameTwo2Button.text = sentenceData?.wrongOption!!
        } else {
            gameTwo1Button.text = sentenceData?.wrongOption!!
            gameTwo2Button.text = getGameOption(sentenceData?.missingWordIndex!!)
        }
    }

    /**
     * Hides the answer as underscores and spreads sentence parts over the square buttons in random
     * distinct order. Nothing is filled when sentenceData is null.
     */
    private fun showPinyinGame() {
        shareButton.text = "${getString(R.string.share)} ${getString(R.string.gameModePinyin)}"
        quizTimeLabel.text = "${getString(R.string.postQuizTime)}\n${getString(R.string.gameModePinyin)}"
        gameTextSize = resources.getDimension(R.dimen.gamePinyinTextSize)
        gamePinyinLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, gameTextSize)
        gamePinyinLabel.visibility = View.VISIBLE
        gameSentenceLabel.visibility = View.GONE
        gameButtonsContainer.visibility = View.GONE
        squareButtonsContainer.visibility = View.VISIBLE
        twoButtonsContainer.visibility = View.GONE
        hidePostControls()
        sentenceData?.let { phrase ->
            val answer = "${phrase.part1}${phrase.part2}${phrase.part3}${phrase.part4}"
            var spaced = ""
            // One underscore per character, separated by spaces and with no trailing space. A
            // three-character answer gives "_ _ _".
            for (index in 0 until answer.length) {
                spaced += if (index == answer.length - 1) "_" else "_ "
            }
            gamePinyinLabel.text = spaced

            // Each do/while loop redraws from 1..4 until the value differs from all earlier picks,
            // so the buttons never repeat a part.
            val random = Random()
            val first = random.nextInt(4) + 1
            square1Button.text = getGameOption(first)

            var second: Int
            do {
                second = random.nextInt(4) + 1
            } while (first == second)
            square2Button.text = getGameOption(second)

            // When hasTwoSquareOptions is true, only the first two buttons are filled, and buttons
            // 3 and 4 keep whatever text they already had.
            if (!AppInfo.hasTwoSquareOptions()) {
                var third: Int
                do {
                    third = random.nextInt(4) + 1
                } while (third == first || third == second)
                square3Button.text = getGameOption(third)

                var fourth: Int
                do {
                    fourth = random.nextInt(4) + 1
                } while (fourth == first || fourth == second || fourth == third)
                square4Button.text = getGameOption(fourth)
            }
        }
    }

    /**
     * Maps 1..4 to the sentence parts. Any other index gives an empty string, and a null sentence
     * gives null.
     */
    private fun getGameOption(index: Int): String? {
        return when (index) {
            1 -> sentenceData?.part1
            2 -> sentenceData?.part2
            3 -> sentenceData?.part3
            4 -> sentenceData?.part4
            else -> ""
        }
    }

    /**
     * Uses the card's image resource for both containers. A failure, for example an invalid
     * resource id, is logged and reported in a toast instead of crashing the screen.
     */
    private fun loadPostImage() {
        try {
            postImageData?.let { data ->
                postImage.setImageResource(data.imageResource)
                postImageV.setImageResource(data.imageResource)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, getString(R.string.postImageError), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Fills the editable title and subtitle, which the TextWatchers copy into both containers, and
     * turns on both arrows, only in the main container.
     */
    private fun showSentencePost() {
        shareButton.text = "${getString(R.string.share)} SENTENCE"
        swipeArrowsButton.text = getString(R.string.postSwipeBoth)
        swipeState = SWIPE_BOTH
        swipeRightImage.visibility = View.VISIBLE
        swipeLeftImage.visibility = View.VISIBLE
        sentenceData?.let { phrase ->
            val pinyinSpaced = "${phrase.traditionalPart1}${phrase.traditionalPart2}${phrase.traditionalPart3}${phrase.traditionalPart4}"
            val hanzi = "${phrase.part1}${phrase.part2}${phrase.part3}${phrase.part4}"
            val numeric = phrase.pinyin!!
            // Every "5" in the pinyin is removed, so "ma5" becomes "ma", and the result is
            // bracketed above the translation.
            var subtitle = "[${numeric.replace("5", "")}]\n${phrase.translation}"
            titleField.setText(hanzi)
            if (hanzi != pinyinSpaced) {
                subtitle = "$pinyinSpaced\n$subtitle"
            }
            subtitleField.setText(subtitle)
        }
        loadPostImage()
    }

    private fun showNoGame() {}

    /**
     * Requires the character's pinyin and meaning to be set, because of the !! operators. When the
     * simplified and traditional forms differ, the title shows both, for example "A/B"; otherwise
     * it shows the simplified form alone.
     */
    private fun showCharacterPost() {
        characterData?.let { character ->
            val pinyin = character.simplified
            val numericPinyin = character.traditional
            val combinedPinyin = if (!pinyin.equals(numericPinyin)) {
                "${character.simplified}/${character.traditional}"
            } else {
                character.simplified
            }
            titleField.setText(combinedPinyin)
            val cleanedNumeric = character.pinyin!!.replace("5", "")
            val meaning = character.meaning!!
            // Each "|" in the meaning becomes a spaced bullet, so "a|b" is shown as "a • b".
            subtitleField.setText("[$cleanedNumeric]\n${meaning.replace("|", " \u2022 ")}")
            shareButton.text = "${getString(R.string.share)} ${ShareHelper.getInstance().getCharacterTitle(this, character)}"
        }
        loadPostImage()
    }

    private fun showEmptyPost() {}
}
