/*
 * Runs the app's home screen. It inflates the home layout, styles the nine section buttons, and
 * fills the course label and banner according to whichever edition or course flag is active. Each
 * tap is sent to the matching screen. On creation it starts a background thread that either loads
 * offline data or syncs, and the completion callbacks post back to the UI thread, where
 * onDataLoaded sets up the session, ads, drawer, tutorial and game icons. Almost every method
 * reads the shared binding field, which onCreate must assign first; needsReload links the first
 * finished load to later onRestart refreshes.
 */
package com.cyrodor.baselibrary.mvp.view.home;

import helpers.AnimationHelper;
import helpers.Analytics;
import helpers.AppInfo;
import helpers.AppLayout;
import helpers.DeviceSettings;
import helpers.NavigationHelper;
import helpers.PageTracker;
import helpers.ProVersionBinding;
import helpers.ThemeIconProvider;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.mvp.view.admin.AdminGeneralListView;
import com.cyrodor.baselibrary.mvp.view.course.CourseMenuView;
import com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryListNonSingleTaskView;
import com.cyrodor.baselibrary.mvp.view.flashcard.FlashcardListView;
import com.cyrodor.baselibrary.mvp.view.games.FlashcardsGameMenuView;
import com.cyrodor.baselibrary.mvp.view.games.SentencesGameMenuView;
import com.cyrodor.baselibrary.mvp.view.games.StoriesGameMenuView;
import com.cyrodor.baselibrary.mvp.view.games.WordsGameMenuView;
import com.cyrodor.baselibrary.mvp.view.settings.SettingsView;
import com.cyrodor.baselibrary.mvp.view.stories.StoryListView;
import com.cyrodor.baselibrary.mvp.view.vocabulary.VocabularyView;

import transitions.ActivityTransition;
import anim.ViewAnimator;
import base.AdsHelper;
import base.BaseActivity2;
import base.TutorialDialog;
import config.GameConfig;
import contract.HomeContract;
import data.AppComponentLocator;
import databinding.HomeBinding;
import dialogs.DialogHelper;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import reporting.ErrorReporter;
import res.ColorRes;
import res.DimenResources;
import res.DrawableRes;
import res.StringRes;
import res.ViewIds;
import settings.AppSettings;
import text.HtmlFormatter;

import java.util.ArrayList;

/**
 * Home activity and HomeContract implementation. The overridden hooks (initConfiguration,
 * initViews, initAnimations, initListeners, onSetupFinished) build and wire the screen. The
 * contract callbacks onSyncCompleted and onSyncFailed can arrive on a worker thread, so both hop
 * to the UI thread before they touch any view. Several tap handlers are plain static methods that
 * receive the activity as a parameter, and small anonymous listeners forward to them.
 */
public final class HomeView extends TutorialDialog implements HomeContract {
    /**
     * View binding for the home layout, null until onCreate inflates it. Every read below checks
     * it and throws an uninitialized-property exception naming "binding" if it is still null. Any
     * method that touches a section label, icon, spacer or game row therefore must not run before
     * onCreate assigns this field.
     */
    private HomeBinding binding;
    /**
     * Starts false and is set to true only in onDataLoaded. Until the first load or sync has
     * finished on the UI thread, onRestart skips refreshing game icons and the version switch,
     * because onDataLoaded draws them itself once data is ready.
     */
    private boolean needsReload;
    /**
     * Root layout found by id in initViews; it stays null until initViews runs.
     */
    private RelativeLayout rootContainer;

    /**
     * The branch depends only on AppSettings.isCompactScreen, whatever the method name says about
     * orientation. Only the basic, exam and reader edition branches of initViews call it, after
     * the course label is set. Views are hidden with View.GONE (8), so they take no space in the
     * layout rather than leaving empty gaps.
     */
    private final void adjustLayoutForOrientation() {
        // Compact screens drop the story entries, larger ones get extra padding instead
        if (AppSettings.isCompactScreen(this)) {
            HomeBinding homeBinding = this.binding;
            HomeBinding homeBinding2 = null;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding = null;
            }
            homeBinding.imgStories.setVisibility(8);
            HomeBinding homeBinding3 = this.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding3 = null;
            }
            homeBinding3.lblStories.setVisibility(8);
            HomeBinding homeBinding4 = this.binding;
            if (homeBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding4 = null;
            }
            homeBinding4.imgStoryGames.setVisibility(8);
            HomeBinding homeBinding5 = this.binding;
            if (homeBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding5 = null;
            }
            homeBinding5.lblStoryGames.setVisibility(8);
            HomeBinding homeBinding6 = this.binding;
            if (homeBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding2 = homeBinding6;
            }
            // compactSpacer, like the four wide spacers below, is checked for null and only hidden
            // when the layout provides it. Both return statements leave the method, so a compact
            // screen never receives the extra icon padding or the course icon resize.
            View view = homeBinding2.compactSpacer;
            if (view != null) {
                view.setVisibility(8);
                return;
            }
            return;
        }
        HomeBinding homeBinding7 = this.binding;
        if (homeBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding7 = null;
        }
        // On non-compact screens the four wide spacers are removed one by one, each behind its own
        // null check. A layout that lacks some of them still gets the rest hidden and then
        // continues to the padding step.
        View view2 = homeBinding7.wideSpacer1;
        if (view2 != null) {
            view2.setVisibility(8);
        }
        HomeBinding homeBinding8 = this.binding;
        if (homeBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding8 = null;
        }
        View view3 = homeBinding8.wideSpacer2;
        if (view3 != null) {
            view3.setVisibility(8);
        }
        HomeBinding homeBinding9 = this.binding;
        if (homeBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding9 = null;
        }
        View view4 = homeBinding9.wideSpacer3;
        if (view4 != null) {
            view4.setVisibility(8);
        }
        HomeBinding homeBinding10 = this.binding;
        if (homeBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding10 = null;
        }
        View view5 = homeBinding10.wideSpacer4;
        if (view5 != null) {
            view5.setVisibility(8);
        }
        // One pixel value from the iconPadding dimension is applied to all four sides of six
        // icons: words, word games, vocabulary, vocabulary games, flashcards and flashcard games.
        // For example, a 12 px dimension gives each of those icons a 12 px inset on every side.
        // The story icons and the course icon are not padded here.
        int dimensionPixelSize = getResources().getDimensionPixelSize(DimenResources.iconPadding);
        HomeBinding homeBinding11 = this.binding;
        if (homeBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding11 = null;
        }
        homeBinding11.imgWords.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        HomeBinding homeBinding12 = this.binding;
        if (homeBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding12 = null;
        }
        homeBinding12.imgWordGames.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        HomeBinding homeBinding13 = this.binding;
        if (homeBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding13 = null;
        }
        homeBinding13.imgVocabulary.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        HomeBinding homeBinding14 = this.binding;
        if (homeBinding14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding14 = null;
        }
        homeBinding14.imgVocabularyGames.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        HomeBinding homeBinding15 = this.binding;
        if (homeBinding15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding15 = null;
        }
        homeBinding15.imgFlashcards.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        HomeBinding homeBinding16 = this.binding;
        if (homeBinding16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding16 = null;
        }
        homeBinding16.imgFlashcardsGames.setPadding(dimensionPixelSize, dimensionPixelSize, dimensionPixelSize, dimensionPixelSize);
        HomeBinding homeBinding17 = this.binding;
        if (homeBinding17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding17 = null;
        }
        // The course icon becomes a square of courseIconSize pixels. Height and width are written
        // into its existing LayoutParams object in place, and no new params object is assigned.
        homeBinding17.imgCourse.getLayoutParams().height = getResources().getDimensionPixelSize(DimenResources.courseIconSize);
        HomeBinding homeBinding2 = null;
        HomeBinding homeBinding18 = this.binding;
        if (homeBinding18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            homeBinding2 = homeBinding18;
        }
        homeBinding2.imgCourse.getLayoutParams().width = getResources().getDimensionPixelSize(DimenResources.courseIconSize);
    }

    /**
     * Runs on the UI thread through showLoginErrorToastOnUi. It hides the progress indicator and
     * shows the msgOfflineMode string through showMessage. loadInBackground runs on the UI thread
     * from onCreate, so runOnUiThread executes this at once, before the offline worker thread is
     * even started.
     */
    private static final void showLoginErrorToast(HomeView homeView) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        AppSettings.hideProgress(homeView);
        homeView.showMessage(homeView.getString(StringRes.msgOfflineMode));
    }

    /**
     * UI-thread continuation of a finished load or sync. ProVersionBinding is refreshed and the
     * user session initialised before ads are set up with the account's subscription flag. Then
     * the drawer is built and needsReload raised. The header, the tutorial check and the game
     * icons follow, and AppSettings.markLoaded is the final step.
     */
    private static final void onDataLoaded(HomeView homeView) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        ProVersionBinding.INSTANCE.refresh(homeView);
        homeView.initUserSession();
        AdsHelper.AdsLoader.setupAdsDefault(homeView, homeView.getAccount().hasSubscription(), false, 2, null);
        homeView.initDrawer();
        // Raised here and nowhere else, so onRestart refreshes only after at least one successful
        // completion has reached this method.
        homeView.needsReload = true;
        homeView.refreshHeader();
        homeView.startTutorialIfNeeded();
        homeView.refreshGameIcons();
        AppSettings.markLoaded(homeView);
    }

    /**
     * Failure counterpart of onDataLoaded, reached through onSyncFailed. It hides progress and
     * shows msgSyncError. It leaves needsReload false and does not set up the session, ads,
     * drawer, tutorial or game icons, so those stay as they were before the failed sync.
     */
    private static final void showLoadErrorToast(HomeView homeView) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        AppSettings.hideProgress(homeView);
        homeView.showMessage(homeView.getString(StringRes.msgSyncError));
    }

    /**
     * Posts the flashcard list launch to the main looper 300 ms later, so the button animation
     * started in onFlashcardsClick begins before the screen changes. The Handler is bound to the
     * main looper explicitly, so openFlashcardList always runs on the UI thread.
     */
    private final void openFlashcardListDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                HomeView.openFlashcardList(HomeView.this);
            }
        }, 300L);
    }

    /**
     * KEY_UNLOCK_ALL_CARDS=true is added only when both checks pass: the user is an admin and the
     * unlock-all-cards setting is on. Otherwise the extra is left out of the intent entirely
     * rather than set to false. The open transition is applied right after startActivity, the same
     * order every section launch here uses.
     */
    private static final void openFlashcardList(HomeView homeView) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        Intent intent = new Intent(homeView, FlashcardListView.class);
        AppComponentLocator.Companion companion = AppComponentLocator.Companion;
        if (companion.getInstance().isAdmin(homeView) && companion.getInstance().isUnlockAllCardsEnabled(homeView)) {
            intent.putExtra("KEY_UNLOCK_ALL_CARDS", true);
        }
        homeView.startActivity(intent);
        ActivityTransition.applyOpenTransition(homeView);
    }

    /**
     * Called from onResume to restore the button that was last animated. onCourseClick animates
     * the course icon with animateButton, and every other section uses animateButtonDefault, so
     * the reset picks the matching counterpart. Intrinsics.areEqual is null-safe, so a null last
     * icon is unequal to imgCourse and takes the resetButtonDefault branch.
     */
    private final void toggleLayoutState() {
        ImageView lastClickedIcon = getLastClickedIcon();
        HomeBinding homeBinding = this.binding;
        if (homeBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding = null;
        }
        if (!Intrinsics.areEqual(lastClickedIcon, homeBinding.imgCourse)) {
            BaseActivity2.resetButtonDefault(this, getLastClickedLabel(), getLastClickedIcon(), false, 4, null);
        } else {
            resetButton(getLastClickedLabel(), getLastClickedIcon(), false);
        }
    }

    /**
     * isConnected chooses the data path. When offline, it first shows the offline message and then
     * loads offline data on a new thread. When online, it syncs on a new thread. Either way the
     * work leaves the UI thread, and results come back through onSyncCompleted or onSyncFailed,
     * both of which post to the UI thread. Each call starts a fresh thread; the only caller shown
     * is onCreate.
     */
    private final void loadInBackground() {
        if (!AppComponentLocator.Companion.getInstance().isConnected(this)) {
            // The message is queued before the thread starts, so the user sees the offline notice
            // while the offline data is still loading.
            showLoginErrorToastOnUi();
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    HomeView.runOfflineLoad(HomeView.this);
                }
            }).start();
        } else {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    HomeView.runSync(HomeView.this);
                }
            }).start();
        }
    }

    /**
     * Worker-thread body for the offline path. loadOfflineData receives the activity and the
     * basic-edition flag. After it returns, onSyncCompleted is called directly from this thread,
     * and onSyncCompleted then moves onDataLoaded to the UI thread.
     */
    private static final void runOfflineLoad(HomeView homeView) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        AppComponentLocator.Companion.getInstance().loadOfflineData(homeView, AppInfo.Companion.isBasicEdition());
        homeView.onSyncCompleted();
    }

    /**
     * Worker-thread body for the online path. The activity is passed as the context and again as
     * the third argument, matching the HomeContract callbacks it implements. Unlike
     * runOfflineLoad, this method does not call onSyncCompleted itself.
     */
    private static final void runSync(HomeView homeView) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        AppComponentLocator.Companion.getInstance().syncData(homeView, AppInfo.Companion.isBasicEdition(), homeView);
    }

    /**
     * Admin-only shortcut on the words icon. It animates the words button and, 300 ms later, opens
     * the dictionary restricted to single characters. It returns true for admins and non-admins
     * alike, so a long press is always consumed and never also triggers onWordsClick. Unlike the
     * tap handlers, it skips the canClick gate.
     */
    private static final boolean onWordsLongClick(final HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (AppComponentLocator.Companion.getInstance().isAdmin(homeView)) {
            HomeBinding homeBinding = homeView.binding;
            HomeBinding homeBinding2 = null;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding = null;
            }
            TextView textView = homeBinding.lblWords;
            HomeBinding homeBinding3 = homeView.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding2 = homeBinding3;
            }
            BaseActivity2.animateButtonDefault(homeView, textView, homeBinding2.imgWords, false, 4, null);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    HomeView.openSingleHanziDictionary(homeView);
                }
            }, 300L);
            return true;
        }
        return true;
    }

    /**
     * Opens the same dictionary activity as onWordsClick, but with KEY_ONE_HANZI_ONLY set to true.
     * The plain tap path launches it without that extra.
     */
    private static final void openSingleHanziDictionary(HomeView homeView) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        Intent intent = new Intent(homeView, DictionaryListNonSingleTaskView.class);
        intent.putExtra("KEY_ONE_HANZI_ONLY", true);
        homeView.startActivity(intent);
        ActivityTransition.applyOpenTransition(homeView);
    }

    /**
     * Every tap handler of this shape takes the same steps. It returns early unless canClick
     * allows the tap, animates the section's label and icon pair, then opens the section's
     * activity through openActivity. Here the pair is lblWordGames and imgWordGames, and the
     * target is WordsGameMenuView.
     */
    private static final void onWordGamesClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (homeView.canClick()) {
            HomeBinding homeBinding = homeView.binding;
            HomeBinding homeBinding2 = null;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding = null;
            }
            TextView textView = homeBinding.lblWordGames;
            HomeBinding homeBinding3 = homeView.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding2 = homeBinding3;
            }
            BaseActivity2.animateButtonDefault(homeView, textView, homeBinding2.imgWordGames, false, 4, null);
            homeView.openActivity(WordsGameMenuView.class);
        }
    }

    /**
     * Same pattern for the vocabulary label and icon pair, which opens VocabularyView.
     */
    private static final void onVocabularyClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (homeView.canClick()) {
            HomeBinding homeBinding = homeView.binding;
            HomeBinding homeBinding2 = null;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding = null;
            }
            TextView textView = homeBinding.lblVocabulary;
            HomeBinding homeBinding3 = homeView.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding2 = homeBinding3;
            }
            BaseActivity2.animateButtonDefault(homeView, textView, homeBinding2.imgVocabulary, false, 4, null);
            homeView.openActivity(VocabularyView.class);
        }
    }

    /**
     * The vocabulary-games pair opens SentencesGameMenuView, following the same gate, animate and
     * open steps as the other sections.
     */
    private static final void onVocabularyGamesClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (homeView.canClick()) {
            HomeBinding homeBinding = homeView.binding;
            HomeBinding homeBinding2 = null;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding = null;
            }
            TextView textView = homeBinding.lblVocabularyGames;
            HomeBinding homeBinding3 = homeView.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding2 = homeBinding3;
            }
            BaseActivity2.animateButtonDefault(homeView, textView, homeBinding2.imgVocabularyGames, false, 4, null);
            homeView.openActivity(SentencesGameMenuView.class);
        }
    }

    /**
     * Flashcards use openFlashcardListDelayed instead of openActivity, so the intent can carry the
     * admin unlock extra built in openFlashcardList. The animation still starts first, and the
     * launch follows 300 ms later.
     */
    private static final void onFlashcardsClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (homeView.canClick()) {
            HomeBinding homeBinding = homeView.binding;
            HomeBinding homeBinding2 = null;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding = null;
            }
            TextView textView = homeBinding.lblFlashcards;
            HomeBinding homeBinding3 = homeView.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding2 = homeBinding3;
            }
            BaseActivity2.animateButtonDefault(homeView, textView, homeBinding2.imgFlashcards, false, 4, null);
            homeView.openFlashcardListDelayed();
        }
    }

    /**
     * Flashcard games follow the shared pattern and open FlashcardsGameMenuView directly, with no
     * delay and no extras.
     */
    private static final void onFlashcardGamesClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (homeView.canClick()) {
            HomeBinding homeBinding = homeView.binding;
            HomeBinding homeBinding2 = null;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding = null;
            }
            TextView textView = homeBinding.lblFlashcardsGames;
            HomeBinding homeBinding3 = homeView.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding2 = homeBinding3;
            }
            BaseActivity2.animateButtonDefault(homeView, textView, homeBinding2.imgFlashcardsGames, false, 4, null);
            homeView.openActivity(FlashcardsGameMenuView.class);
        }
    }

    /**
     * On compact screens in the basic, exam and reader editions, adjustLayoutForOrientation sets
     * this label to GONE, so this handler can only fire where the label is still visible.
     */
    private static final void onStoryGamesClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (homeView.canClick()) {
            HomeBinding homeBinding = homeView.binding;
            HomeBinding homeBinding2 = null;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding = null;
            }
            TextView textView = homeBinding.lblStoryGames;
            HomeBinding homeBinding3 = homeView.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding2 = homeBinding3;
            }
            BaseActivity2.animateButtonDefault(homeView, textView, homeBinding2.imgStoryGames, false, 4, null);
            homeView.openActivity(StoriesGameMenuView.class);
        }
    }

    /**
     * Stories follow the shared pattern and open StoryListView. The same compact-screen hiding
     * applies to this label as to the story games label.
     */
    private static final void onStoriesClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (homeView.canClick()) {
            HomeBinding homeBinding = homeView.binding;
            HomeBinding homeBinding2 = null;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding = null;
            }
            TextView textView = homeBinding.lblStories;
            HomeBinding homeBinding3 = homeView.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding2 = homeBinding3;
            }
            BaseActivity2.animateButtonDefault(homeView, textView, homeBinding2.imgStories, false, 4, null);
            homeView.openActivity(StoryListView.class);
        }
    }

    /**
     * This handler uses the instance animateButton rather than animateButtonDefault, which is why
     * toggleLayoutState resets the course button with resetButton.
     */
    private static final void onCourseClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (homeView.canClick()) {
            HomeBinding homeBinding = homeView.binding;
            HomeBinding homeBinding2 = null;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding = null;
            }
            TextView textView = homeBinding.lblCourse;
            HomeBinding homeBinding3 = homeView.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding2 = homeBinding3;
            }
            homeView.animateButton(textView, homeBinding2.imgCourse, false);
            homeView.openActivity(CourseMenuView.class);
        }
    }

    /**
     * Reacts only to ACTION_DOWN (0). The down event is consumed even when canClick refuses, so
     * later events of the same gesture still reach this listener, and those return false. On an
     * allowed press, the settings Lottie animation plays in the accent colour, the click is
     * tracked, and settings open 350 ms later on the main looper.
     */
    private static final boolean onSettingsTouch(final HomeView homeView, View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (motionEvent.getAction() == 0) {
            if (homeView.canClick()) {
                AnimationHelper.playAnimationDefault(AnimationHelper.LottieAnimations, (LottieAnimationView) view, homeView.getAccentColor(), homeView.getAccentColor(), 2.0f, null, 0, 48, null);
                Analytics.INSTANCE.trackClick(homeView);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        HomeView.openSettings(homeView);
                    }
                }, 350L);
            }
            return true;
        }
        return false;
    }

    /**
     * Delayed target of onSettingsTouch. It opens settings through openActivity, like the section
     * buttons; the canClick gate was already applied on ACTION_DOWN.
     */
    private static final void openSettings(HomeView homeView) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        homeView.openActivity(SettingsView.class);
    }

    /**
     * Admins get the admin list screen; for anyone else nothing happens. True is returned in both
     * cases, so the long press is always consumed. This launch calls startActivity directly and
     * applies no open transition.
     */
    private static final boolean onLogoLongClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (AppComponentLocator.Companion.getInstance().isAdmin(homeView)) {
            Analytics.INSTANCE.trackClick(homeView);
            homeView.startActivity(new Intent(homeView, AdminGeneralListView.class));
            return true;
        }
        return true;
    }

    /**
     * Tap on the banner label. It opens the navigation menu without the canClick gate used by the
     * section buttons.
     */
    private static final void onMenuClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        NavigationHelper.INSTANCE.openMenu(homeView);
    }

    /**
     * The version switch only flips when canClick allows it; updateHskVersionSwitch sets the
     * switch's icon, text and colour.
     */
    private static final void onSwitchHskVersionClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (homeView.canClick()) {
            homeView.switchHskVersion();
        }
    }

    /**
     * Close button of the side menu, also without a canClick gate.
     */
    private static final void onCloseClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        homeView.closeSideMenu();
    }

    /**
     * A tap on the words icon opens the dictionary list with no extras; a long press on the same
     * icon goes to onWordsLongClick instead.
     */
    private static final void onWordsClick(HomeView homeView, View view) {
        Intrinsics.checkNotNullParameter(homeView, "this$0");
        if (homeView.canClick()) {
            HomeBinding homeBinding = homeView.binding;
            HomeBinding homeBinding2 = null;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding = null;
            }
            TextView textView = homeBinding.lblWords;
            HomeBinding homeBinding3 = homeView.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding2 = homeBinding3;
            }
            BaseActivity2.animateButtonDefault(homeView, textView, homeBinding2.imgWords, false, 4, null);
            homeView.openActivity(DictionaryListNonSingleTaskView.class);
        }
    }

    /**
     * prepareTutorial runs on every call, but showTutorial runs only when shouldShowTutorial
     * returns true for the TUTORIAL_MAIN_ACTIVITY key. In that case the shown flag is recorded
     * right after. Only onDataLoaded calls this, once data is loaded and the header is refreshed.
     */
    private final void startTutorialIfNeeded() {
        prepareTutorial();
        AppComponentLocator.Companion companion = AppComponentLocator.Companion;
        if (companion.getInstance().shouldShowTutorial(this, "TUTORIAL_MAIN_ACTIVITY")) {
            showTutorial(null, null, 11, -1, -1);
            companion.getInstance().setMainTutorialShown(this);
        }
    }

    /**
     * Contract method that finishes the activity and then applies the close transition.
     */
    @Override
    public void closeScreen() {
        finish();
        ActivityTransition.applyCloseTransition(this);
    }

    /**
     * May be called from the sync worker thread, so the error display is posted through
     * runOnUiThread before any view is touched.
     */
    @Override
    public void onSyncFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                HomeView.showLoadErrorToast(HomeView.this);
            }
        });
    }

    /**
     * Back handling is disabled before the superclass configuration runs. The page is then
     * registered with PageTracker, and the toolbar, status bar and navigation bar all take the
     * same theme colour. onCreate calls this before the layout is inflated, so nothing here may
     * read binding.
     */
    @Override
    public void initConfiguration() {
        setBackEnabled(false);
        super.initConfiguration();
        PageTracker.Companion.register(this);
        AppLayout appLayout = AppLayout.INSTANCE;
        appLayout.setToolbarColor(appLayout.getThemeColor());
        appLayout.setStatusBarColor(appLayout.getThemeColor());
        appLayout.setNavigationBarColor(appLayout.getThemeColor());
    }

    /**
     * After the superclass setup, a one-button dialog with the new-feature title, message and
     * button text is shown when shouldShowNewFeatureDialog returns true.
     */
    @Override
    public void onSetupFinished() {
        super.onSetupFinished();
        if (AppComponentLocator.Companion.getInstance().shouldShowNewFeatureDialog(this)) {
            DialogHelper.showDialog(this, this, getString(StringRes.newFeatureTitle), getString(StringRes.newFeatureMessage), getString(StringRes.newFeatureButton), -1, "", -1);
        }
    }

    /**
     * Public, so the offline message can be requested from any thread; the actual work is posted
     * to the UI thread.
     */
    public void showLoginErrorToastOnUi() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                HomeView.showLoginErrorToast(HomeView.this);
            }
        });
    }

    /**
     * Styles the screen after the superclass views exist. It sets the header height and the logo,
     * rounds the corners of the version switch container and the nine section labels, applies
     * label and button fonts, and tints the nine icons. On larger screens it shifts the flashcards
     * icon. It then fills the course label and banner per edition and refreshes the toolbar,
     * version switch and title.
     */
    @Override
    public void initViews() {
        super.initViews();
        setHeaderHeight(getResources().getDimensionPixelSize(DimenResources.headerHeight));
        this.rootContainer = (RelativeLayout) findViewById(ViewIds.rootLayout);
        ImageView imageView = (ImageView) findViewById(ViewIds.imgLogo);
        // The logo is found by id rather than through binding and is set only when present;
        // onUserChanged and onSettingsChanged reload it the same way.
        if (imageView != null) {
            imageView.setImageResource(ThemeIconProvider.getLogoDefault(ThemeIconProvider.INSTANCE, false, false, 3, null));
        }
        HomeBinding homeBinding = this.binding;
        if (homeBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding = null;
        }
        // The switch container and each of the nine labels pass through the same setRoundCorners
        // call, one view at a time.
        RelativeLayout relativeLayout = homeBinding.containerSwitchHskVersion;
        Intrinsics.checkNotNullExpressionValue(relativeLayout, "binding.containerSwitchHskVersion");
        setRoundCorners(relativeLayout);
        HomeBinding homeBinding2 = this.binding;
        if (homeBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding2 = null;
        }
        TextView textView = homeBinding2.lblWords;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.lblWords");
        setRoundCorners(textView);
        HomeBinding homeBinding3 = this.binding;
        if (homeBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding3 = null;
        }
        TextView textView2 = homeBinding3.lblWordGames;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.lblWordGames");
        setRoundCorners(textView2);
        HomeBinding homeBinding4 = this.binding;
        if (homeBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding4 = null;
        }
        TextView textView3 = homeBinding4.lblVocabulary;
        Intrinsics.checkNotNullExpressionValue(textView3, "binding.lblVocabulary");
        setRoundCorners(textView3);
        HomeBinding homeBinding5 = this.binding;
        if (homeBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding5 = null;
        }
        TextView textView4 = homeBinding5.lblVocabularyGames;
        Intrinsics.checkNotNullExpressionValue(textView4, "binding.lblVocabularyGames");
        setRoundCorners(textView4);
        HomeBinding homeBinding6 = this.binding;
        if (homeBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding6 = null;
        }
        TextView textView5 = homeBinding6.lblStories;
        Intrinsics.checkNotNullExpressionValue(textView5, "binding.lblStories");
        setRoundCorners(textView5);
        HomeBinding homeBinding7 = this.binding;
        if (homeBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding7 = null;
        }
        TextView textView6 = homeBinding7.lblStoryGames;
        Intrinsics.checkNotNullExpressionValue(textView6, "binding.lblStoryGames");
        setRoundCorners(textView6);
        HomeBinding homeBinding8 = this.binding;
        if (homeBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding8 = null;
        }
        TextView textView7 = homeBinding8.lblFlashcards;
        Intrinsics.checkNotNullExpressionValue(textView7, "binding.lblFlashcards");
        setRoundCorners(textView7);
        HomeBinding homeBinding9 = this.binding;
        if (homeBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding9 = null;
        }
        TextView textView8 = homeBinding9.lblFlashcardsGames;
        Intrinsics.checkNotNullExpressionValue(textView8, "binding.lblFlashcardsGames");
        setRoundCorners(textView8);
        HomeBinding homeBinding10 = this.binding;
        if (homeBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding10 = null;
        }
        TextView textView9 = homeBinding10.lblCourse;
        Intrinsics.checkNotNullExpressionValue(textView9, "binding.lblCourse");
        setRoundCorners(textView9);
        // The nine labels are collected in a fixed order: words, word games, vocabulary,
        // vocabulary games, flashcards, flashcard games, stories, story games, course. One call
        // then applies the label font to all of them. The array is sized 9, so adding a section
        // means growing it as well.
        TextView[] textViewArr = new TextView[9];
        HomeBinding homeBinding11 = this.binding;
        if (homeBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding11 = null;
        }
        TextView textView10 = homeBinding11.lblWords;
        Intrinsics.checkNotNullExpressionValue(textView10, "binding.lblWords");
        textViewArr[0] = textView10;
        HomeBinding homeBinding12 = this.binding;
        if (homeBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding12 = null;
        }
        TextView textView11 = homeBinding12.lblWordGames;
        Intrinsics.checkNotNullExpressionValue(textView11, "binding.lblWordGames");
        textViewArr[1] = textView11;
        HomeBinding homeBinding13 = this.binding;
        if (homeBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding13 = null;
        }
        TextView textView12 = homeBinding13.lblVocabulary;
        Intrinsics.checkNotNullExpressionValue(textView12, "binding.lblVocabulary");
        textViewArr[2] = textView12;
        HomeBinding homeBinding14 = this.binding;
        if (homeBinding14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding14 = null;
        }
        TextView textView13 = homeBinding14.lblVocabularyGames;
        Intrinsics.checkNotNullExpressionValue(textView13, "binding.lblVocabularyGames");
        textViewArr[3] = textView13;
        HomeBinding homeBinding15 = this.binding;
        if (homeBinding15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding15 = null;
        }
        TextView textView14 = homeBinding15.lblFlashcards;
        Intrinsics.checkNotNullExpressionValue(textView14, "binding.lblFlashcards");
        textViewArr[4] = textView14;
        HomeBinding homeBinding16 = this.binding;
        if (homeBinding16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding16 = null;
        }
        TextView textView15 = homeBinding16.lblFlashcardsGames;
        Intrinsics.checkNotNullExpressionValue(textView15, "binding.lblFlashcardsGames");
        textViewArr[5] = textView15;
        HomeBinding homeBinding17 = this.binding;
        if (homeBinding17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding17 = null;
        }
        TextView textView16 = homeBinding17.lblStories;
        Intrinsics.checkNotNullExpressionValue(textView16, "binding.lblStories");
        textViewArr[6] = textView16;
        HomeBinding homeBinding18 = this.binding;
        if (homeBinding18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding18 = null;
        }
        TextView textView17 = homeBinding18.lblStoryGames;
        Intrinsics.checkNotNullExpressionValue(textView17, "binding.lblStoryGames");
        textViewArr[7] = textView17;
        HomeBinding homeBinding19 = this.binding;
        if (homeBinding19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding19 = null;
        }
        TextView textView18 = homeBinding19.lblCourse;
        Intrinsics.checkNotNullExpressionValue(textView18, "binding.lblCourse");
        textViewArr[8] = textView18;
        GameConfig.StyleSet styleSet = GameConfig.StyleSet.INSTANCE;
        applyFontToAll(textViewArr, styleSet.getLabelFont());
        HomeBinding homeBinding20 = this.binding;
        if (homeBinding20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding20 = null;
        }
        // The version switch button and the banner label use the button font, not the label font
        // given to the section labels.
        applyFont(homeBinding20.btnSwitchHskVersion, styleSet.getButtonFont());
        HomeBinding homeBinding21 = this.binding;
        if (homeBinding21 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding21 = null;
        }
        applyFont(homeBinding21.lblBanner, styleSet.getButtonFont());
        // The nine icons follow the same order as the labels and are tinted with getIconColor in
        // one loop. This includes icons that adjustLayoutForOrientation hides later on compact
        // screens.
        ImageView[] imageViewArr = new ImageView[9];
        HomeBinding homeBinding22 = this.binding;
        if (homeBinding22 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding22 = null;
        }
        ImageView imageView2 = homeBinding22.imgWords;
        imageViewArr[0] = imageView2;
        HomeBinding homeBinding23 = this.binding;
        if (homeBinding23 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding23 = null;
        }
        ImageView imageView3 = homeBinding23.imgWordGames;
        imageViewArr[1] = imageView3;
        HomeBinding homeBinding24 = this.binding;
        if (homeBinding24 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding24 = null;
        }
        ImageView imageView4 = homeBinding24.imgVocabulary;
        imageViewArr[2] = imageView4;
        HomeBinding homeBinding25 = this.binding;
        if (homeBinding25 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding25 = null;
        }
        ImageView imageView5 = homeBinding25.imgVocabularyGames;
        imageViewArr[3] = imageView5;
        HomeBinding homeBinding26 = this.binding;
        if (homeBinding26 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding26 = null;
        }
        ImageView imageView6 = homeBinding26.imgFlashcards;
        imageViewArr[4] = imageView6;
        HomeBinding homeBinding27 = this.binding;
        if (homeBinding27 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding27 = null;
        }
        ImageView imageView7 = homeBinding27.imgFlashcardsGames;
        imageViewArr[5] = imageView7;
        HomeBinding homeBinding28 = this.binding;
        if (homeBinding28 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding28 = null;
        }
        ImageView imageView8 = homeBinding28.imgStories;
        imageViewArr[6] = imageView8;
        HomeBinding homeBinding29 = this.binding;
        if (homeBinding29 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding29 = null;
        }
        ImageView imageView9 = homeBinding29.imgStoryGames;
        imageViewArr[7] = imageView9;
        HomeBinding homeBinding30 = this.binding;
        if (homeBinding30 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding30 = null;
        }
        ImageView imageView10 = homeBinding30.imgCourse;
        imageViewArr[8] = imageView10;
        for (ImageView imageView11 : imageViewArr) {
            imageView11.setColorFilter(getIconColor());
        }
        // On non-compact screens imgFlashcards is animated upward by twice getAnimationOffset from
        // its current Y. For example, with Y = 400 and an offset of 20 the target is 400 − 40 =
        // 360. The float Y is truncated to int before the subtraction.
        if (!AppSettings.isCompactScreen(this)) {
            HomeBinding homeBinding31 = this.binding;
            if (homeBinding31 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding31 = null;
            }
            ImageView imageView12 = homeBinding31.imgFlashcards;
            HomeBinding homeBinding32 = this.binding;
            if (homeBinding32 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding32 = null;
            }
            int y = (int) homeBinding32.imgFlashcards.getY();
            HomeBinding homeBinding33 = this.binding;
            if (homeBinding33 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding33 = null;
            }
            ViewAnimator.translateY(imageView12, y, ((int) homeBinding33.imgFlashcards.getY()) - (getAnimationOffset() * 2), 0, 0, false, 1);
        }
        // The course label gets the current level in place of "HSK", on a new line unless the label starts with it
        AppInfo.AppInfoHelper appInfoHelper = AppInfo.Companion;
        if (appInfoHelper.isBasicEdition()) {
            // The banner text is the edition name and appNameSuffix joined by a single space.
            AdsHelper.AdsLoader.setupBannerDefault(this, getString(StringRes.basicEditionName) + " " + getString(StringRes.appNameSuffix), null, 2, null);
            boolean startsWithHsk = false;
            // take(3) is only reached when the label is longer than three characters. A label of three
            // characters or fewer counts as not matching and takes the form with a line break
            // before the course name.
            if (getString(StringRes.myHskCourse).length() > 3) {
                String string = getString(StringRes.myHskCourse);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.myHskCourse)");
                startsWithHsk = Intrinsics.areEqual(kotlin.text.StringsKt.take(string, 3), "HSK");
            }
            // A matching label gets the course name in place of the literal, with no line break.
            // For example, a label "HSK course" with course name "Level 1" becomes "Level 1
            // course". String.replace swaps every occurrence of the literal, not just the leading
            // one.
            if (startsWithHsk) {
                HomeBinding homeBinding34 = this.binding;
                if (homeBinding34 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    homeBinding34 = null;
                }
                TextView textView19 = homeBinding34.lblCourse;
                String string2 = getString(StringRes.myHskCourse);
                Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.myHskCourse)");
                textView19.setText(string2.replace("HSK", appInfoHelper.getCourseName(this, GameConfig.Companion.getLevel())));
            } else {
                HomeBinding homeBinding35 = this.binding;
                if (homeBinding35 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    homeBinding35 = null;
                }
                TextView textView20 = homeBinding35.lblCourse;
                String string3 = getString(StringRes.myHskCourse);
                Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.myHskCourse)");
                // In the non-matching form the break goes before the course name. For example, "My
                // HSK" becomes "My ", a newline, then the course name.
                textView20.setText(string3.replace("HSK", "\n" + appInfoHelper.getCourseName(this, GameConfig.Companion.getLevel())));
            }
            // Only the basic, exam and reader branches adapt the layout. Beginner, default and
            // advanced courses keep all spacers, story entries and default icon sizes.
            adjustLayoutForOrientation();
        } else if (appInfoHelper.isExamEdition()) {
            AdsHelper.AdsLoader.setupBannerDefault(this, getString(StringRes.examEditionName) + " " + getString(StringRes.appNameSuffix), null, 2, null);
            HomeBinding homeBinding36 = this.binding;
            if (homeBinding36 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding36 = null;
            }
            TextView textView21 = homeBinding36.lblCourse;
            String string4 = getString(StringRes.myHskCourse);
            Intrinsics.checkNotNullExpressionValue(string4, "getString(R.string.myHskCourse)");
            textView21.setText(string4.replace("HSK", "\n" + appInfoHelper.getCourseName(this, GameConfig.Companion.getLevel())));
            adjustLayoutForOrientation();
        } else if (appInfoHelper.isReaderEdition()) {
            AdsHelper.AdsLoader.setupBannerDefault(this, getString(StringRes.readerEditionName) + " " + getString(StringRes.appNameSuffix), null, 2, null);
            HomeBinding homeBinding37 = this.binding;
            if (homeBinding37 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding37 = null;
            }
            TextView textView22 = homeBinding37.lblCourse;
            String string5 = getString(StringRes.myHskCourse);
            Intrinsics.checkNotNullExpressionValue(string5, "getString(R.string.myHskCourse)");
            textView22.setText(string5.replace("HSK", "\n" + appInfoHelper.getCourseName(this, GameConfig.Companion.getLevel())));
            adjustLayoutForOrientation();
        } else if (GameConfig.Companion.isBeginnerCourse()) {
            AdsHelper.AdsLoader.setupBannerDefault(this, getString(StringRes.beginnerEditionName) + " " + getString(StringRes.appNameSuffix), null, 2, null);
            HomeBinding homeBinding38 = this.binding;
            if (homeBinding38 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding38 = null;
            }
            TextView textView23 = homeBinding38.lblCourse;
            String string6 = getString(StringRes.myHskCourse);
            Intrinsics.checkNotNullExpressionValue(string6, "getString(R.string.myHskCourse)");
            textView23.setText(string6.replace("HSK", appInfoHelper.getCourseName(this, GameConfig.Companion.getLevel()) + "\n"));
        } else if (!GameConfig.Companion.isAdvancedCourse()) {
            AdsHelper.AdsLoader.setupBannerDefault(this, getString(StringRes.defaultEditionName) + " " + getString(StringRes.appNameSuffix), null, 2, null);
            if (getString(StringRes.myHskCourse).length() > 3) {
                String string7 = getString(StringRes.myHskCourse);
                Intrinsics.checkNotNullExpressionValue(string7, "getString(R.string.myHskCourse)");
                if (Intrinsics.areEqual(kotlin.text.StringsKt.take(string7, 3), "HSK")) {
                    HomeBinding homeBinding39 = this.binding;
                    if (homeBinding39 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        homeBinding39 = null;
                    }
                    // A label that already starts with the literal is shown unchanged, with no
                    // course name substituted. The return that follows skips the shared tail, so
                    // refreshToolbar, updateHskVersionSwitch and setScreenTitle are repeated here
                    // to keep both exits the same.
                    homeBinding39.lblCourse.setText(getString(StringRes.myHskCourse));
                    refreshToolbar();
                    updateHskVersionSwitch();
                    setScreenTitle(getString(StringRes.homeTitle));
                    return;
                }
            }
            HomeBinding homeBinding40 = this.binding;
            if (homeBinding40 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding40 = null;
            }
            TextView textView24 = homeBinding40.lblCourse;
            String string8 = getString(StringRes.myHskCourse);
            Intrinsics.checkNotNullExpressionValue(string8, "getString(R.string.myHskCourse)");
            textView24.setText(string8.replace("HSK", "\n" + appInfoHelper.getCourseName(this, GameConfig.Companion.getLevel())));
        } else {
            // Only the advanced course reaches this branch, because all the other flags were
            // tested and found false above.
            AdsHelper.AdsLoader.setupBannerDefault(this, getString(StringRes.advancedEditionName) + " " + getString(StringRes.appNameSuffix), null, 2, null);
            HomeBinding homeBinding41 = this.binding;
            if (homeBinding41 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding41 = null;
            }
            TextView textView25 = homeBinding41.lblCourse;
            String string9 = getString(StringRes.myHskCourse);
            Intrinsics.checkNotNullExpressionValue(string9, "getString(R.string.myHskCourse)");
            textView25.setText(string9.replace("HSK", appInfoHelper.getCourseName(this, GameConfig.Companion.getLevel()) + "\n"));
        }
        // Shared tail for every branch except the early return in the default branch.
        refreshToolbar();
        updateHskVersionSwitch();
        setScreenTitle(getString(StringRes.homeTitle));
    }

    /**
     * Sets up the two Lottie buttons from JSON assets in the accent colour. The side-menu button
     * gets an explicit sideMenuIconSize in pixels; the settings button uses the helper's default
     * form with the remaining arguments as given.
     */
    @Override
    public void initAnimations() {
        super.initAnimations();
        AnimationHelper animationHelper = AnimationHelper.LottieAnimations;
        animationHelper.setupButton((LottieAnimationView) findViewById(ViewIds.btnSideMenu), "animations/buttons/btn_side_menu.json", getAccentColor(), getResources().getDimensionPixelSize(DimenResources.sideMenuIconSize));
        int i2 = 0;
        int i3 = 8;
        AnimationHelper.setupButtonDefault(animationHelper, (LottieAnimationView) findViewById(ViewIds.btnSettings), "animations/buttons/btn_settings.json", getAccentColor(), i2, i3, null);
    }

    /**
     * The switch has three states. If DeviceSettings reports it unavailable, the container is
     * hidden and nothing else changes. Otherwise the icon, text and background colour follow
     * isNewHskVersion. No branch here makes a hidden container visible again. Called from
     * initViews and, once needsReload is true, from onRestart.
     */
    @Override
    protected void updateHskVersionSwitch() {
        boolean d = DeviceSettings.INSTANCE.isHskVersionSwitchAvailable();
        HomeBinding homeBinding = null;
        if (!d) {
            HomeBinding homeBinding2 = this.binding;
            if (homeBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding = homeBinding2;
            }
            homeBinding.containerSwitchHskVersion.setVisibility(8);
        } else if (GameConfig.Companion.isNewHskVersion()) {
            HomeBinding homeBinding3 = this.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding3 = null;
            }
            homeBinding3.imgSwitchHskVersion.setImageResource(DrawableRes.icNewHskVersion);
            HomeBinding homeBinding4 = this.binding;
            if (homeBinding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding4 = null;
            }
            // The text is the selected-version string, a period, then the switch-to-other-version
            // string in bold, built as HTML and converted by HtmlFormatter.
            homeBinding4.btnSwitchHskVersion.setText(HtmlFormatter.fromHtml(getString(StringRes.newHskVersionSelected) + ". <b>" + getString(StringRes.switchToOldHskVersion) + "</b>"));
            HomeBinding homeBinding5 = this.binding;
            if (homeBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding = homeBinding5;
            }
            homeBinding.containerSwitchHskVersion.setBackgroundColor(ContextCompat.getColor(this, ColorRes.newHskVersionBackground));
        } else {
            HomeBinding homeBinding6 = this.binding;
            if (homeBinding6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding6 = null;
            }
            homeBinding6.imgSwitchHskVersion.setImageResource(DrawableRes.icOldHskVersion);
            HomeBinding homeBinding7 = this.binding;
            if (homeBinding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding7 = null;
            }
            homeBinding7.btnSwitchHskVersion.setText(HtmlFormatter.fromHtml(getString(StringRes.oldHskVersionSelected) + ". <b>" + getString(StringRes.switchToNewHskVersion) + "</b>"));
            HomeBinding homeBinding8 = this.binding;
            if (homeBinding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding = homeBinding8;
            }
            homeBinding.containerSwitchHskVersion.setBackgroundColor(ContextCompat.getColor(this, ColorRes.oldHskVersionBackground));
        }
    }

    /**
     * Wires handlers after the superclass listeners. Most sections are wired on their labels, but
     * the words section is wired on imgWords for both tap and long press. The settings button uses
     * a touch listener instead of a click listener. The close button is wired only when
     * getCloseButton returns non-null.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        HomeBinding homeBinding = this.binding;
        HomeBinding homeBinding2 = null;
        if (homeBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding = null;
        }
        homeBinding.lblBanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeView.onMenuClick(HomeView.this, view);
            }
        });
        HomeBinding homeBinding3 = this.binding;
        if (homeBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding3 = null;
        }
        homeBinding3.btnSwitchHskVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeView.onSwitchHskVersionClick(HomeView.this, view);
            }
        });
        View closeButton = getCloseButton();
        if (closeButton != null) {
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    HomeView.onCloseClick(HomeView.this, view);
                }
            });
        }
        HomeBinding homeBinding4 = this.binding;
        if (homeBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding4 = null;
        }
        homeBinding4.imgWords.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeView.onWordsClick(HomeView.this, view);
            }
        });
        HomeBinding homeBinding5 = this.binding;
        if (homeBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding5 = null;
        }
        // The long-press listener returns whatever onWordsLongClick returns, which is always true,
        // so the tap listener above does not also fire after a long press.
        homeBinding5.imgWords.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                boolean onWordsLongClick;
                onWordsLongClick = HomeView.onWordsLongClick(HomeView.this, view);
                return onWordsLongClick;
            }
        });
        HomeBinding homeBinding6 = this.binding;
        if (homeBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding6 = null;
        }
        homeBinding6.lblWordGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeView.onWordGamesClick(HomeView.this, view);
            }
        });
        HomeBinding homeBinding7 = this.binding;
        if (homeBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding7 = null;
        }
        homeBinding7.lblVocabulary.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeView.onVocabularyClick(HomeView.this, view);
            }
        });
        HomeBinding homeBinding8 = this.binding;
        if (homeBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding8 = null;
        }
        homeBinding8.lblVocabularyGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeView.onVocabularyGamesClick(HomeView.this, view);
            }
        });
        HomeBinding homeBinding9 = this.binding;
        if (homeBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding9 = null;
        }
        homeBinding9.lblFlashcards.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeView.onFlashcardsClick(HomeView.this, view);
            }
        });
        HomeBinding homeBinding10 = this.binding;
        if (homeBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding10 = null;
        }
        homeBinding10.lblFlashcardsGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeView.onFlashcardGamesClick(HomeView.this, view);
            }
        });
        HomeBinding homeBinding11 = this.binding;
        if (homeBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding11 = null;
        }
        homeBinding11.lblStoryGames.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeView.onStoryGamesClick(HomeView.this, view);
            }
        });
        HomeBinding homeBinding12 = this.binding;
        if (homeBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            homeBinding12 = null;
        }
        homeBinding12.lblStories.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeView.onStoriesClick(HomeView.this, view);
            }
        });
        HomeBinding homeBinding13 = this.binding;
        if (homeBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            homeBinding2 = homeBinding13;
        }
        // The course section is wired on its label, and onCourseClick animates lblCourse together
        // with imgCourse.
        homeBinding2.lblCourse.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                HomeView.onCourseClick(HomeView.this, view);
            }
        });
        // btnSettings is found by id and used only as a View; the touch listener is skipped when
        // the id resolves to nothing.
        View imageView = (ImageView) findViewById(ViewIds.btnSettings);
        if (imageView != null) {
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View view, MotionEvent motionEvent) {
                    boolean onSettingsTouch;
                    onSettingsTouch = HomeView.onSettingsTouch(HomeView.this, view, motionEvent);
                    return onSettingsTouch;
                }
            });
        }
        ((ImageView) findViewById(ViewIds.imgLogo)).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View view) {
                boolean onLogoLongClick;
                onLogoLongClick = HomeView.onLogoLongClick(HomeView.this, view);
                return onLogoLongClick;
            }
        });
    }

    /**
     * Redraws the game icon rows for four groups from fixed lists of game ids: eight word games,
     * four sentence games, three story games and four flashcard games, each drawn into its own
     * container in the binding. Called from onDataLoaded and from onRestart after needsReload is
     * set.
     */
    @Override
    public void refreshGameIcons() {
        try {
            ArrayList wordGames = CollectionsKt.arrayListOf("Multi_Opcion", "Multi_Opcion_Pinyin", "Tablero", "StrokeCount", "Escribe_Pinyin", "Tono", "StrokeWriting", "Simplificado_vs_Tradicional");
            HomeBinding homeBinding = this.binding;
            HomeBinding homeBinding4 = null;
            if (homeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding = null;
            }
            BaseActivity2.showGameIconsDefault(this, wordGames, homeBinding.rootWordGames, false, false, 12, null);
            // The sentence row passes true as the first flag, unlike the word and flashcard rows,
            // which pass false for both.
            ArrayList sentenceGames = CollectionsKt.arrayListOf("Rellena_Hueco", "True_Or_False", "Ordena_Frase", "Speaking");
            HomeBinding homeBinding2 = this.binding;
            if (homeBinding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding2 = null;
            }
            BaseActivity2.showGameIconsDefault(this, sentenceGames, homeBinding2.rootSentenceGames, true, false, 8, null);
            ArrayList storyGames = CollectionsKt.arrayListOf("Listening_Stories", "Order_The_Story", "Write_The_Story");
            HomeBinding homeBinding3 = this.binding;
            if (homeBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                homeBinding3 = null;
            }
            // The story row calls the instance showGameIcons with the second flag true; it is the
            // only row with that setting.
            showGameIcons(storyGames, homeBinding3.rootStoryGames, false, true);
            ArrayList flashcardGames = CollectionsKt.arrayListOf("Multi_Card", "Pair_Card", "Pinyin_Card", "Hanzi_Card");
            HomeBinding homeBinding5 = this.binding;
            if (homeBinding5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                homeBinding4 = homeBinding5;
            }
            BaseActivity2.showGameIconsDefault(this, flashcardGames, homeBinding4.rootFlashcardGames, false, false, 12, null);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Called directly from runOfflineLoad on its worker thread, and it is also the contract's
     * success callback. It always posts onDataLoaded to the UI thread, because that method touches
     * views.
     */
    @Override
    public void onSyncCompleted() {
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                HomeView.onDataLoaded(HomeView.this);
            }
        });
    }

    /**
     * After a user change the logo is reloaded and the menu rebuilt, both after the superclass
     * handling.
     */
    @Override
    public void onUserChanged() {
        super.onUserChanged();
        ImageView imageView = (ImageView) findViewById(ViewIds.imgLogo);
        if (imageView != null) {
            imageView.setImageResource(ThemeIconProvider.getLogoDefault(ThemeIconProvider.INSTANCE, false, false, 3, null));
        }
        refreshMenu();
    }

    /**
     * Same follow-up as onUserChanged: once the superclass has handled the change, the logo and
     * then the menu are refreshed.
     */
    @Override
    public void onSettingsChanged() {
        super.onSettingsChanged();
        ImageView imageView = (ImageView) findViewById(ViewIds.imgLogo);
        if (imageView != null) {
            imageView.setImageResource(ThemeIconProvider.getLogoDefault(ThemeIconProvider.INSTANCE, false, false, 3, null));
        }
        refreshMenu();
    }

    /**
     * When shouldConfirmExit returns true, the back press only shows a short toast (length 0 is
     * Toast.LENGTH_SHORT) asking for another press. Only a false result passes the press on to the
     * superclass.
     */
    @Override
    public void onBackPressed() {
        if (!shouldConfirmExit()) {
            super.onBackPressed();
        } else {
            Toast.makeText(this, getString(StringRes.pressBackAgainToExit), 0).show();
        }
    }

    /**
     * The order here matters. The user theme, error reporter and screen name are set,
     * initConfiguration and applyOrientation run, and the binding is inflated and set as the
     * content view, all before super.onCreate. After the superclass call, the menu is refreshed,
     * billing initialised and the background load started. Its results come back through
     * onSyncCompleted or onSyncFailed.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        setUserTheme(AppComponentLocator.Companion.getInstance().getUserTheme(this));
        setErrorReporter(new ErrorReporter(this));
        setScreenName(HomeView.class.getSimpleName());
        initConfiguration();
        applyOrientation();
        HomeBinding inflated = HomeBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        // binding is assigned here, before setContentView and the superclass call, because every
        // method that reads it throws while it is still null.
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }
        setContentView(inflated.getRoot());
        super.onCreate(bundle);
        refreshMenu();
        initBilling();
        // Started last, so the views, menu and billing are in place before any completion callback
        // can post onDataLoaded.
        loadInBackground();
    }

    /**
     * Returning from another screen refreshes the game icons and the version switch, but only
     * after the first load has set needsReload; before that, onDataLoaded draws them itself when
     * it runs.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.needsReload) {
            refreshGameIcons();
            updateHskVersionSwitch();
        }
    }

    /**
     * applyOrientation runs before super.onResume, as it does before inflation in onCreate. After
     * resuming, toggleLayoutState returns the last-pressed button to its idle look, and
     * checkAppRating is called on every resume.
     */
    @Override
    protected void onResume() {
        applyOrientation();
        super.onResume();
        toggleLayoutState();
        checkAppRating();
    }
}
