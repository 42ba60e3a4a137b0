/*
 * Shows one lesson in a WebView with a header image, a warning button that reports an issue about
 * the lesson and, when sharing is enabled, a share button. The presenter is created and the
 * binding is inflated before super.onCreate runs. loadLesson then reads the presenter's lesson
 * after onViewCreated, picks a header image and a URL, installs a WebViewClient and loads the
 * page. The client and the retry dialog callbacks share the loadFailed flag. A main-frame error
 * sets it and opens a retry dialog, whose positive button clears it and reloads, while the
 * negative button leaves the screen.
 */
package com.cyrodor.baselibrary.mvp.view.lessons

import managers.AnalyticsTracker
import helpers.Analytics
import helpers.AnimationHelper
import helpers.AppInfo
import helpers.DeviceSettings
import util.ErrorMessages
import managers.ErrorSelectionProvider
import util.ResourceLookup
import helpers.ShareHelper
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import com.airbnb.lottie.LottieAnimationView
import com.cyrodor.baselibrary.mvp.presenter.lessons.LessonDetailPresenter
import dialogs.DialogHelper
import dialog.DialogListener
import res.DimenResources
import res.StringRes
import res.ViewIds
import model.LessonModel
import databinding.LessonDetailBinding
import base.AdsHelper
import base.BaseActivity2
import config.GameConfig
import settings.AppSettings

class LessonDetailView : BaseActivity2(), AdsHelper, DialogListener {

    /******************************
    variables
     ******************************/
    private var loadFailed = false

    private lateinit var binding: LessonDetailBinding

    /******************************
    lifecycle
     ******************************/

    override fun onCreate(savedInstanceState: Bundle?) {

        // initialize presenter
        setPresenter(LessonDetailPresenter(this))

        setScreenName(LessonDetailView::class.java.simpleName)

        initWindow()

        binding = LessonDetailBinding.inflate(layoutInflater)

        setContentView(binding.root)

        super.onCreate(savedInstanceState)

        (presenter as LessonDetailPresenter).onViewCreated()

        // Runs after onViewCreated, so the lesson is read from the presenter once that call has
        // completed.
        loadLesson((presenter as LessonDetailPresenter).lesson)
    }

    /******************************
    life cycle
     ******************************/
    override fun initViews() {
        super.initViews()

        scaleLayout()

        initGoogleAnalytics()
        initFlurry()

        initBanner()

        // init web view
        configureWebView()

        val openInBrowserButton = findViewById<View>(ViewIds.action_button)
        setupWarningButton(openInBrowserButton, getString(StringRes.lesson), ErrorSelectionProvider.getErrorSelection(this))
    }

    fun configureWebView() {
        binding.webView.isLongClickable = false
        binding.webView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
    }

    fun setupWarningButton(btn: View?, screenName: String, errorSelection: String) {
        val openInBrowserButton = btn

        if (openInBrowserButton != null) {
            // The cast throws if the view found under action_button is not a LottieAnimationView.
            val video: LottieAnimationView = openInBrowserButton as LottieAnimationView
            AnimationHelper.loadAnimation(video, "animations/buttons/btn_warning.json", buttonScale, resources.getDimensionPixelSize(
                DimenResources.warning_button_size))

            video.visibility = View.VISIBLE

            // Acts only on ACTION_DOWN and consumes it even when isClickAllowed refuses the click,
            // so the press is still swallowed. Every other action returns false.
            openInBrowserButton.setOnTouchListener { view, motionEvent ->
                var b = false
                when (motionEvent.action) {
                    MotionEvent.ACTION_DOWN -> {
                        if (isClickAllowed()) {
                            AnimationHelper.playClickAnimation(openInBrowserButton, buttonScale, buttonScale)

                            Analytics.trackClick(this)

                            val lessonModel = (presenter as LessonDetailPresenter).lesson
                            if (lessonModel != null) {
                                // The report label joins id and title, for example id 7 with no
                                // title gives "7 - -".
                                reportError(screenName, errorSelection, "${lessonModel.id} - ${lessonModel.title ?: "-"}", lessonModel.title ?: "-")
                            }
                        }
                        b = true
                    }
                }
                b
            }
        }
    }

    fun loadLesson(lesson: LessonModel?) {
        (presenter as LessonDetailPresenter).onLessonShown()

        lesson?.title.let { setToolbarTitle(it, null) }

        // load lesson into layout

        var link: String? = null
        // The prefix and the lesson id form the drawable name, for example id 12 gives
        // "lesson_12", or "course_12" in course mode.
        var imageResource: String = "lesson_"

        if (DeviceSettings.isCourseMode()) {
            imageResource = "course_"
        }

        val resId = ResourceLookup.getIdentifier(resources, packageName, "$imageResource${lesson?.id}")
        setHeaderImage(resId, headerImageView)

        if(DeviceSettings.isCourseMode() && lesson?.link != null) {

            link = lesson.link!!
        }
        else {

            val lesson = (presenter as LessonDetailPresenter).lesson
            // get file in html to call
            link = "file:///android_asset/lessons/${lesson?.id}.html"
        }

        loadWebPage(link, this)

        AnalyticsTracker.getInstance().trackLesson(this, "${lesson?.id}")
    }

    override fun onDialogPositiveClick(code: Int, message: String?, extra: Int) {
        loadFailed = false
        reload()
    }

    fun loadWebPage(url: String?, listener: DialogListener?) {

        // Each call installs a new client, which replaces the one set by an earlier call.
        binding.webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                try {
                    // Returning true keeps the WebView from navigating itself, so tapped links
                    // open only in an external app. If no app can handle the link, the exception
                    // is printed and the page stays as it is.
                    startActivity(Intent("android.intent.action.VIEW", request.url))

                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

                return true
            }

            // This String overload does the same as the request overload above.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                try {
                    this@LessonDetailView.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }

                return true
            }

            // This also runs after a failed load, so the flag check keeps the WebView hidden and
            // the loading indicator up.
            override fun onPageFinished(view: WebView, url: String) {
                this@LessonDetailView.onPageLoaded(url)

                if (!loadFailed) {

                    binding.webView.visibility = View.VISIBLE
                    this@LessonDetailView.hideLoading()
                }
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                // Only a main-frame failure marks the load as failed. The retry clears the flag.
                if (request.isForMainFrame) {
                    loadFailed = true
                    showRetryDialog()
                }
            }
        }

        // With a null URL, only the client is installed and nothing is loaded.
        if (url != null) {
            binding.webView.loadUrl(url)
        }
    }

    private fun showRetryDialog() {
        // Passes this activity as the listener, so its onDialogPositiveClick and
        // onDialogNegativeClick receive the answer. Both ignore the code argument.
        DialogHelper.show(
                this, this, getString(StringRes.dialog_error_title), getString(StringRes.dialog_error_message),
                getString(StringRes.dialog_positive_button), getString(StringRes.dialog_negative_button), 0, null, 0)
    }

    override fun onDialogNegativeClick(code: Int, message: String?, extra: Int) {
        // Shows the info message for the current game config before leaving the screen.
        AppInfo().show(this, ErrorMessages.get(GameConfig.current()))

        this.onBackPressed()
    }

    override fun initListeners() {
        super.initListeners()

        // Add safe guard from user long-clicking within the webview
        binding.webView.setOnLongClickListener { true }

        // share button shares the lesson
        if (AppSettings.getInstance().isShareEnabled(this)) {
            // The share button has its own view beside the warning button, so the report stays.
            val shareButton = findViewById<ImageView>(ViewIds.share_button)

            if (shareButton != null) {
                shareButton.visibility = View.VISIBLE
                shareButton.setOnTouchListener { view, motionEvent ->
                    var b = false

                    when (motionEvent.action) {
                        MotionEvent.ACTION_DOWN -> {
                            if (isClickAllowed()) {
                                Analytics.trackClick(this)

                                // The share text is built from the title, two string resources and
                                // the helper's tag, for example "Basics <lesson text> <app text>
                                // <tag>". A null title is printed as "null".
                                ShareHelper.getInstance().share(this, binding.webView,
                                        "${(presenter as LessonDetailPresenter).lesson?.title} ${getString(StringRes.share_lesson_text)} ${getString(StringRes.share_app_text)} ${ShareHelper.getInstance().tag()}")
                            }
                            // As with the warning button, ACTION_DOWN is consumed whether or not
                            // the click is allowed.
                            b = true
                        }
                    }
                    b
                }
            }
        }
    }
}
