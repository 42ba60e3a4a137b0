/*
 * Shows a bundled HTML page from the app's assets in a WebView, under a toolbar titled and
 * coloured for that page. onCreate picks the legal page, the HSK v3 page or the HSK v2 page from
 * intent extras. Each page's asset path ends in the language code from AppComponentLocator. Links
 * tapped inside a page are handed to other apps through an ACTION_VIEW intent and do not open in
 * the WebView. The WebView is made visible when a page finishes. The binding is created in
 * onCreate, and loadPage and configureWebView both need it first.
 */
package com.cyrodor.baselibrary.mvp.view.help;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import res.ColorIds;
import res.StringRes;

import databinding.InformationPageBinding;

import base.BaseActivity2;

import data.AppComponentLocator;

public final class InformationPageView extends BaseActivity2 {
    private InformationPageBinding binding;

    public void loadPage(String pageUrl) {
        // Both shouldOverrideUrlLoading overloads return true, so the WebView never navigates away
        // from the asset page. The WebResourceRequest one serves newer Android versions and the
        // String one older ones. If no app can open the link, the ActivityNotFoundException is
        // only printed.
        WebViewClient webViewClient = new WebViewClient() {


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    Intent browserIntent;
                    browserIntent = new Intent(Intent.ACTION_VIEW, request.getUrl());
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                try {
                    Intent browserIntent;
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The WebView is revealed only here, once loading has finished, so it is not shown
                // half-drawn.
                binding.webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Load errors are ignored.
            }

        };

        binding.webView.setWebViewClient(webViewClient);

        // A null URL still installs the client but loads nothing.
        if (pageUrl != null) {
            binding.webView.loadUrl(pageUrl);
        }
    }

    public void loadHskV2InformationPage(){
        setupToolbar(getString(StringRes.hskV2InformationTitle), ColorIds.hskV2Information);

        loadPage("file:///android_asset/lessons/hsk_v2_information_page_" + AppComponentLocator.Companion.getInstance().getLanguageCode(this) + ".html");
    }

    public void loadHskV3InformationPage(){
        setupToolbar(getString(StringRes.hskV3InformationTitle), ColorIds.hskV3Information);

        loadPage("file:///android_asset/lessons/hsk_v3_information_page_" + AppComponentLocator.Companion.getInstance().getLanguageCode(this) + ".html");
    }

    public void loadLegalPage(){
        setupToolbar(getString(StringRes.legalTitle), ColorIds.legal);
        loadPage("file:///android_asset/legal/legal_" + AppComponentLocator.Companion.getInstance().getLanguageCode(this) + ".html");
    }

    /**
     * Turning off long-click stops the WebView's text-selection menu. Overlay scrollbars are drawn
     * over the content and take up no width.
     */
    public void configureWebView() {
        binding.webView.setLongClickable(false);
        binding.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
    }

    @Override
    public void setupViews() {
        super.setupViews();
        finishSetup();
        configureWebView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTAG_LOG(InformationPageView.class.getSimpleName());
        applyTheme();
        // The binding is inflated and set as content before super.onCreate, so it exists before
        // any later step here uses it.
        binding = InformationPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Only the presence of a key counts, not its value. The legal key wins over the
                // HSK v3 key, and HSK v2 is the fallback. With no intent or no extras at all, no
                // page loads and no toolbar is set up.
                if (extras.containsKey("KEY_TERMS_OF_USE_PRIVACY")){
                    loadLegalPage();
                }else if (extras.containsKey("KEY_HSK_V3_INFORMATION")){
                    loadHskV3InformationPage();
                }else{
                    loadHskV2InformationPage();
                }
            }
        }
    }
}
