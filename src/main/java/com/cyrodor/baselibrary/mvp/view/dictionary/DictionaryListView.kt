/*
 * Hosts a paged dictionary screen whose ViewPager is filled by a DictionaryAdapter built from the
 * launching intent's extras: a character key, a sentence and an optional starred list. Three
 * Lottie toolbar buttons change their animation, visibility and touch handler by mode. Starred
 * mode applies whenever a starred list was passed. Otherwise eyeglasses mode applies while the
 * pager is idle and sort mode while it is dragged. Touch handlers act on ACTION_DOWN: they check
 * canHandleTouch, play an animation, log the click, then call the adapter or open another
 * activity, some after a short main-thread delay. The adapter is the shared state that refreshes,
 * restarts, speech results, new intents and keyword clicks are forwarded to.
 */
package com.cyrodor.baselibrary.mvp.view.dictionary

import adapters.DictionaryAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognizerIntent
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import base.BaseActivity
import com.airbnb.lottie.LottieAnimationView
import com.cyrodor.adapters.viewpageindicator.TitlePageIndicatorCustom
import com.cyrodor.baselibrary.mvp.view.starred.StarredListView
import data.AppComponentLocator
import extensions.stop
import listeners.CharacterClickListener
import listeners.KeyClickListener
import model.CharacterItem
import presenter.ActivityListener
import com.cyrodor.baselibrary.R
import settings.AppSettings
import starred.StarredList
import utils.ActionLogger
import helpers.Analytics
import helpers.AnimationHelper
import helpers.AppInfo

open class DictionaryListView : BaseActivity(), CharacterClickListener, KeyClickListener {

    /**
     * Created in initViewPager; every forwarding call null-checks it, so events that arrive before
     * the pager is built are ignored.
     */
    private var adapter: DictionaryAdapter? = null
    private var viewPager: ViewPager? = null
    /**
     * The eyeglasses, like and add buttons are bound in initViews; showSortMode, showStarredMode
     * and showEyeglassesMode each reassign their animation and touch listener.
     */
    private var eyeglassesButton: LottieAnimationView? = null
    private var likeButton: LottieAnimationView? = null
    private var addButton: LottieAnimationView? = null
    /**
     * Passed unchanged to the adapter; nothing in this class reassigns it.
     */
    private var showAll = false
    /**
     * Set to 0 when the pager goes idle in eyeglasses mode and to 1 when a drag switches to sort
     * mode.
     */
    private var currentPage = 0
    /**
     * Non-null only when the intent carried a STARRED_LIST extra; its presence pins the starred
     * buttons during scrolling and silences showMessage.
     */
    private var starredList: StarredList? = null

    /**
     * The tutorial is shown only for intents carrying SPLITTED_SENTENCE, only when the component
     * reports TUTORIAL_CARACTERES as due, and only if the base class actually showed it. The &&
     * short-circuit skips super.showTutorial when it is not due.
     */
    override fun showTutorial(delay: Int): Boolean {
        val extras = intent?.extras
        var shown = false
        if (extras != null && extras.containsKey("SPLITTED_SENTENCE")) {
            if (AppComponentLocator.getComponent().shouldShowTutorial(
                    this,
                    "TUTORIAL_CARACTERES"
                ) && super.showTutorial(delay)
            ) {
                shown = true
                onTutorialShown()
            }
        }
        return shown
    }

    /**
     * Sort mode hides the add and like buttons and reuses the eyeglasses button with the sort
     * animation, so its touches now reach onSortTouch instead of the eyeglasses handlers.
     */
    fun showSortMode() {
        eyeglassesButton.stop()
        addButton?.visibility = View.GONE
        likeButton?.visibility = View.GONE
        eyeglassesButton?.visibility = View.VISIBLE
        AnimationHelper.loadAnimation(
            eyeglassesButton,
            "animations/buttons/btn_sort.json",
            getAnimationTheme()
        )
        eyeglassesButton?.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View, event: MotionEvent): Boolean =
                onSortTouch(v, event)

        })
    }

    override fun setupAudio() {
        super.setupAudio()
        volumeControlStream = 3
    }

    /**
     * Buttons must be found before showEyeglassesMode configures them. The dictionary header is
     * set first and replaced by the starred header when a STARRED_LIST extra is present.
     */
    override fun initViews() {
        super.initViews()
        viewPager = findViewById(R.id.dictionary_view_pager) as ViewPager?
        eyeglassesButton = findViewById(R.id.btn_eyeglasses) as LottieAnimationView?
        likeButton = findViewById(R.id.btn_like) as LottieAnimationView?
        addButton = findViewById(R.id.btn_add) as LottieAnimationView?
        likeButton?.visibility = View.VISIBLE
        initToolbar()
        showEyeglassesMode()
        setHeader(getString(R.string.dictionary_title), R.drawable.ic_dictionary)
        initBackButton()
        initSearchButton()
        initMicButton()
        initMenuButton()
        val extras = intent.extras
        if (extras != null && extras.containsKey("STARRED_LIST")) {
            // The `as` cast throws if the extra under STARRED_LIST is not a StarredList.
            starredList = extras.getSerializable("STARRED_LIST") as StarredList
            setHeader(getString(R.string.starred_title), R.drawable.ic_starred)
        }
    }

    /**
     * The null argument and the option are passed straight to openCharacter along with the clicked
     * item.
     */
    override fun onCharacterClick(option: Int, character: CharacterItem) {
        openCharacter(
            character,
            null,
            option
        )
    }

    /**
     * In starred mode every message is dropped; otherwise the base class handles it.
     */
    override fun showMessage(msg: String, more: Boolean) {
        if (starredList == null)
            super.showMessage(msg, more)
    }

    override fun refreshContent() {
        super.refreshContent()
        adapter?.refresh()
    }

    /**
     * The keyword selection is posted to the main looper 100 ms later instead of running inline,
     * so it happens after hideKeyboard has been called.
     */
    override fun onKeyClick(option: Int, keyword: String) {
        hideKeyboard()
        val handler = Handler(Looper.getMainLooper())
        val runnable = Runnable { adapter?.selectKeyword(keyword, true) }
        handler.postDelayed(runnable, 100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Speech recognition result
        if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
            // Only the first entry of EXTRA_RESULTS is forwarded. The `!!` throws if the data
            // intent or its result list is null, and `[0]` throws on an empty list.
            if (adapter != null) {
                val result = data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                adapter!!.onSpeechResult(result!![0], true)
            }
        }
    }

    /**
     * Settings, animation delay, listener, screen name and window setup run before setContentView
     * and super.onCreate. initViewPager runs after the layout is set, so its findViewById calls
     * can find the pager and the indicator.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        AppSettings.init(this)
        setAnimationDelay(350)
        setActivityListener(ActivityListener(this))
        setScreenName(DictionaryListView::class.java.simpleName)
        setupWindow()
        setContentView(R.layout.activity_dictionary_list)
        super.onCreate(savedInstanceState)
        initAds(getAppConfig().getAdsConfig())
        initViewPager()
        showTutorial(4)
    }

    /**
     * A new intent that carries CARACTERER_TO_OPEN makes the existing adapter select that
     * character instead of rebuilding the pager. The `!!` throws if that key holds null.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.extras?.let {
            if (it.containsKey("CARACTERER_TO_OPEN") && adapter != null) {
                adapter?.onCharacterSelected(
                    it.getString("CARACTERER_TO_OPEN")!!, true
                )
            }
        }
    }

    /**
     * Coming back to this activity makes the adapter reload its content.
     */
    override fun onRestart() {
        super.onRestart()
        adapter?.reload()
    }

    /**
     * Absent extras leave key and sentence as empty strings rather than null. For example, an
     * intent with only SENTENCE_TO_OPEN yields key "" and that sentence. A STARRED_LIST extra
     * switches the buttons to starred mode before the adapter is created with the list.
     */
    private fun initViewPager() {
        var key: String? = ""
        var sentence: String? = ""
        intent.extras?.let {
            if (it.containsKey("CARACTERER_TO_OPEN"))
                key = it.getString("CARACTERER_TO_OPEN")
            if (it.containsKey("SENTENCE_TO_OPEN"))
                sentence = it.getString("SENTENCE_TO_OPEN")
            if (it.containsKey("STARRED_LIST")) {
                starredList = it.getSerializable("STARRED_LIST") as StarredList
                showStarredMode()
            }
        }
        adapter = DictionaryAdapter(
            supportFragmentManager,
            this,
            key,
            sentence,
            showAll,
            starredList
        )
        // Keeps two pages on each side of the current one alive, so they are not recreated when
        // the user swipes.
        viewPager?.offscreenPageLimit = 2
        viewPager?.adapter = adapter
        val indicator = findViewById<TitlePageIndicatorCustom>(R.id.dictionary_indicator)
        indicator.setViewPager(viewPager)
        // The listener is attached to the indicator, which was bound to the pager on the line
        // above.
        indicator.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {}

            // In starred mode every scroll state reapplies the starred buttons. Otherwise IDLE
            // gives eyeglasses mode and DRAGGING gives sort mode, while SETTLING matches neither
            // branch and changes nothing. Exceptions are printed instead of propagating out of the
            // pager callback.
            override fun onPageScrollStateChanged(state: Int) {
                try {
                    if (starredList != null) showStarredMode()
                    else {
                        when (state) {
                            ViewPager.SCROLL_STATE_IDLE -> {
                                showEyeglassesMode()
                                currentPage = 0
                            }
                            ViewPager.SCROLL_STATE_DRAGGING -> {
                                showSortMode()
                                currentPage = 1
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Reachable only through the header-icon long press registered in developer mode. Returning
     * true consumes the long click.
     */
    private fun onIconLongClick(view: DictionaryListView): Boolean {
        AnimationHelper.playAnimation(
            view.likeButton,
            getAnimationTheme(),
            getAnimationTheme(),
            2f
        )
        Analytics.logClick(view)
        adapter?.onIconLongPressed()
        return true
    }

    /**
     * Returning true on ACTION_DOWN claims the gesture even when canHandleTouch refuses it; every
     * other action returns false. The sort call runs immediately, with no delay.
     */
    private fun onSortTouch(v: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (canHandleTouch()) {
                AnimationHelper.playAnimation(
                    eyeglassesButton,
                    getAnimationTheme(),
                    getAnimationTheme()
                )
                Analytics.logClick(this)
                adapter?.onSortPressed()
            }
            true
        } else {
            false
        }
    }

    /**
     * The adapter call is posted 250 ms after the animation starts, on the main looper.
     */
    private fun onEyeglassesTouch(v: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (canHandleTouch()) {
                AnimationHelper.playAnimation(
                    eyeglassesButton,
                    getAnimationTheme(),
                    getAnimationTheme(),
                    2f
                )
                Analytics.logClick(this)
                val handler = Handler(Looper.getMainLooper())
                val runnable = Runnable {
                    adapter?.onEyeglassesPressed()
                }
                handler.postDelayed(runnable, 250)
            }
            true
        } else {
            false
        }
    }

    /**
     * This is the eyeglasses-button handler in eyeglasses mode: it animates, logs, and calls
     * onEyeglassesPressed 250 ms later.
     */
    private fun onWordsTouch(v: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (canHandleTouch()) {
                AnimationHelper.playAnimation(
                    eyeglassesButton,
                    getAnimationTheme(),
                    getAnimationTheme(),
                    2f
                )
                Analytics.logClick(this)
                val handler = Handler(Looper.getMainLooper())
                val runnable = Runnable {
                    adapter?.onEyeglassesPressed()
                }
                handler.postDelayed(runnable, 250)
            }
            true
        } else {
            false
        }
    }

    /**
     * This is the like-button handler in starred mode. It records a starred open, logs the updated
     * count, then calls the adapter at once.
     */
    private fun onLikeTouch(v: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (canHandleTouch()) {
                AnimationHelper.playAnimation(
                    likeButton,
                    getAnimationTheme(),
                    getAnimationTheme(),
                    2f
                )
                Analytics.logClick(this)
                AppComponentLocator.getComponent().registerStarredOpen(this)
                ActionLogger.log(
                    this,
                    AppComponentLocator.getComponent().getStarredOpenCount(this)
                )
                adapter?.onLikePressed()
            }
            true
        } else {
            false
        }
    }

    /**
     * In eyeglasses mode the like button opens StarredListView 350 ms after the animation starts.
     */
    private fun onLikeTouchDelayed(v: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (canHandleTouch()) {
                AnimationHelper.playAnimation(
                    likeButton,
                    getAnimationTheme(),
                    getAnimationTheme(),
                    2f
                )
                Analytics.logClick(this)
                val handler = Handler(Looper.getMainLooper())
                val runnable = Runnable { openStarredList() }
                handler.postDelayed(runnable, 350)
            }
            true
        } else {
            false
        }
    }

    /**
     * Wired only for non-pro builds. After 350 ms it opens DictionaryListNonSingleTaskView.
     */
    private fun onAddTouch(v: View, event: MotionEvent): Boolean {
        return if (event.action == MotionEvent.ACTION_DOWN) {
            if (canHandleTouch()) {
                AnimationHelper.playAnimation(
                    addButton,
                    getAnimationTheme(),
                    getAnimationTheme(),
                    3f
                )
                Analytics.logClick(this)
                val handler = Handler(Looper.getMainLooper())
                val runnable = Runnable {
                    openNonSingleTaskList()
                }
                handler.postDelayed(runnable, 350)
            }
            true
        } else {
            false
        }
    }


    /**
     * The like button carries the sort animation with onLikeTouch, and the eyeglasses button
     * routes to onEyeglassesTouch. The add button is hidden when AppInfo.isPro is true; otherwise
     * it is loaded with extra padding and wired to onAddTouch.
     */
    fun showStarredMode() {
        AnimationHelper.loadAnimation(
            likeButton,
            "animations/buttons/btn_sort.json",
            getAnimationTheme()
        )
        likeButton?.visibility = View.VISIBLE
        likeButton?.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View, event: MotionEvent): Boolean =
                onLikeTouch(v, event)

        })

        AnimationHelper.loadAnimation(
            eyeglassesButton,
            "animations/buttons/btn_eyeglasses.json",
            getAnimationTheme()
        )
        eyeglassesButton?.visibility = View.VISIBLE
        eyeglassesButton?.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View, event: MotionEvent): Boolean =
                onEyeglassesTouch(v, event)

        })

        if(AppInfo.isPro) {
            addButton?.visibility = View.GONE
        }
        else{
            AnimationHelper.loadAnimation(
                addButton,
                "animations/buttons/btn_add.json",
                getAnimationTheme(),
                resources.getDimensionPixelSize(R.dimen.add_button_padding)
            )
            addButton?.visibility = View.VISIBLE
            addButton?.setOnTouchListener(object : View.OnTouchListener {

                override fun onTouch(v: View, event: MotionEvent): Boolean =
                    onAddTouch(v, event)

            })
        }
    }

    /**
     * The add button is hidden, the eyeglasses button routes to onWordsTouch, and the outlined
     * like button routes to onLikeTouchDelayed. This runs on every IDLE scroll state outside
     * starred mode, so the adapter reloads and the header refreshes each time. During initViews
     * the adapter is still null, so no reload happens then.
     */
    fun showEyeglassesMode() {
        addButton?.visibility = View.GONE

        AnimationHelper.loadAnimation(
            eyeglassesButton,
            "animations/buttons/btn_eyeglasses.json",
            getAnimationTheme()
        )
        eyeglassesButton?.visibility = View.VISIBLE
        eyeglassesButton?.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View, event: MotionEvent): Boolean =
                onWordsTouch(v, event)
        })


        AnimationHelper.loadAnimation(
            likeButton,
            "animations/buttons/btn_like_outlined.json",
            getAnimationTheme()
        )
        likeButton?.visibility = View.VISIBLE
        likeButton?.setOnTouchListener(object : View.OnTouchListener {

            override fun onTouch(v: View, event: MotionEvent): Boolean =
                onLikeTouchDelayed(v, event)

        })
        // The header-icon long press is registered only when the component reports developer mode.
        if (AppComponentLocator.getComponent().isDeveloperMode(this)) {
            val img = findViewById(R.id.header_icon) as ImageView?
            img?.setOnLongClickListener { onIconLongClick(this) }
        }
        adapter?.reload()
        refreshHeader()
    }

    /**
     * Opens the activity reached through the add button.
     */
    private fun openNonSingleTaskList(){
        openActivity(DictionaryListNonSingleTaskView::class.java)
    }

    /**
     * Opens the starred list reached through the like button in eyeglasses mode.
     */
    private fun openStarredList(){
        openActivity(StarredListView::class.java)
    }
}
