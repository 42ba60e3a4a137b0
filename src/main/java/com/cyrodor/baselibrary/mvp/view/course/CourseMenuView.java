/*
 * Drives a course menu screen: each label and icon pair either opens another screen or acts on the
 * course level. onCreate inflates the layout binding into the single binding field, then hands
 * control to BaseActivity, whose setupViews and bindClickListeners hooks are overridden here to
 * tint, style, wire and hide the menu items. Every click handler first checks isClickEnabled(),
 * animates the label and icon together, then opens a screen at once or after a main-thread delay.
 * setupViews finishes by choosing the level item's behaviour and hiding items this app build does
 * not offer. onResume reloads the course state on every return to the screen.
 */
package com.cyrodor.baselibrary.mvp.view.course;

import android.util.TypedValue;
import helpers.AppInfo;
import helpers.DeviceSettings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.cyrodor.baselibrary.mvp.view.certificate.MyCertificateView;
import com.cyrodor.baselibrary.mvp.view.exam.ExamMenuView;
import com.cyrodor.baselibrary.mvp.view.gamification.GamificationView;
import com.cyrodor.baselibrary.mvp.view.lessons.LessonListView;
import com.cyrodor.baselibrary.mvp.view.progress.MasteryOfWordsView;
import com.cyrodor.baselibrary.mvp.view.progress.MistakesView;
import com.cyrodor.baselibrary.mvp.view.progress.ProgressView;
import com.cyrodor.baselibrary.mvp.view.starred.StarredListView;

import settings.AppSettings;

import res.ColorIds;
import res.StringRes;

import base.AdsHelper;
import base.BaseActivity;

import config.GameConfig;

import controller.ViewController;

import databinding.ActivityCourseMenuBinding;

import styling.TextViewStyler;

import data.AppComponentLocator;

import kotlin.jvm.internal.Intrinsics;

/**
 * An activity that renders the menu through the generated ActivityCourseMenuBinding and relies on
 * BaseActivity for presenter, controller, header, animation and course refresh helpers.
 */
public final class CourseMenuView extends BaseActivity {
    /**
     * Layout binding set once in onCreate. Until then it is null, and every read below goes
     * through a guard that throws UninitializedPropertyAccessException naming "binding", so no
     * method here may run before onCreate has inflated the layout.
     */
    private ActivityCourseMenuBinding binding;

    /**
     * Decides what the level item does. When DeviceSettings reports a next level, the item is
     * relabelled, given the next-level icon and tint, and opens that level. Otherwise the label
     * and icon keep their layout defaults and a click starts a level change followed by a course
     * refresh.
     */
    private final void setupNextLevelClick() {
        if (DeviceSettings.INSTANCE.isNextLevelAvailable()) {
            ActivityCourseMenuBinding textBinding = this.binding;
            if (textBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                textBinding = null;
            }
            // The text comes from StringRes.nextLevel. The length check near the end of setupViews
            // measures the same string whichever branch runs here.
            textBinding.lblNextLevel.setText(getString(StringRes.nextLevel));
            ActivityCourseMenuBinding imageBinding = this.binding;
            if (imageBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                imageBinding = null;
            }
            // Swapping the image resource can drop the look the icon had before, so the accent
            // tint is applied again on the next step.
            imageBinding.imgNextLevel.setImageResource(ColorIds.nextLevelIcon);
            ActivityCourseMenuBinding colorBinding = this.binding;
            if (colorBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                colorBinding = null;
            }
            colorBinding.imgNextLevel.setColorFilter(getAccentColor());
            ActivityCourseMenuBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                textBinding = currentBinding;
            }
            // The same binding object is reused for the listener. Clicks are taken on the label
            // only; the icon is animated but has no listener of its own.
            textBinding.lblNextLevel.setOnClickListener(view -> onNextLevelClick(this, view));
        } else {
            ActivityCourseMenuBinding listenerBinding = null;
            ActivityCourseMenuBinding currentBinding = this.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                listenerBinding = currentBinding;
            }
            // No text or icon changes on this path, so the item shows whatever the layout defines
            // while its click starts a level change.
            listenerBinding.lblNextLevel.setOnClickListener(view -> onChangeLevelClick(this, view));
        }
    }

    /**
     * Click handler for the next-level item. It ignores the click when isClickEnabled() is false.
     * Otherwise it animates the label and icon, and 300 ms later opens the next level on the main
     * thread.
     */
    private static final void onNextLevelClick(CourseMenuView courseMenuView, View view) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        if (courseMenuView.isClickEnabled()) {
            ActivityCourseMenuBinding labelBinding = courseMenuView.binding;
            ActivityCourseMenuBinding iconBinding = null;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblNextLevel;
            ActivityCourseMenuBinding currentBinding = courseMenuView.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                iconBinding = currentBinding;
            }
            // The animation is started before the delayed post, so the pressed item is already
            // moving when the 300 ms countdown begins.
            BaseActivity.animateMenuItem(courseMenuView, textView, iconBinding.imgNextLevel, false, 4, (Object) null);
            // Posting to the main looper runs afterNextLevelClick on the UI thread 300 ms later.
            // The runnable holds the activity, so it still runs if the screen is left within that
            // time.
            new Handler(Looper.getMainLooper()).postDelayed(() -> afterNextLevelClick(courseMenuView), 300);
        }
    }

    /**
     * Delayed half of onNextLevelClick; runs on the main thread once the 300 ms delay has passed.
     */
    private static final void afterNextLevelClick(CourseMenuView courseMenuView) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        courseMenuView.openNextLevel();
    }

    /**
     * Click handler for the level item when no next level is available. After the enabled check
     * and the animation, startLevelChange runs at once and the course refresh follows 1000 ms
     * later.
     */
    private static final void onChangeLevelClick(CourseMenuView courseMenuView, View view) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        if (courseMenuView.isClickEnabled()) {
            ActivityCourseMenuBinding labelBinding = courseMenuView.binding;
            ActivityCourseMenuBinding iconBinding = null;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblNextLevel;
            ActivityCourseMenuBinding currentBinding = courseMenuView.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                iconBinding = currentBinding;
            }
            BaseActivity.animateMenuItem(courseMenuView, textView, iconBinding.imgNextLevel, false, 4, (Object) null);
            // Runs before the delayed refresh is queued, so the refresh reads whatever state the
            // level change has produced by the time it fires.
            courseMenuView.startLevelChange();
            // The 1000 ms delay is longer than the 300 ms used by the other delayed items;
            // afterChangeLevelClick runs on the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(() -> afterChangeLevelClick(courseMenuView), 1000);
        }
    }

    /**
     * Delayed half of onChangeLevelClick. It reloads the course through the same call onResume
     * uses.
     */
    private static final void afterChangeLevelClick(CourseMenuView courseMenuView) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        // getCourseState() and getCourseOptions() are read when this runs, 1000 ms after the
        // click, not when the item was pressed.
        BaseActivity.refreshCourse(courseMenuView, courseMenuView.getCourseState(), courseMenuView.getCourseOptions(), false, 4, (Object) null);
    }

    /**
     * Lessons item: after the enabled check and the animation of lblLessons with imgLessons, it
     * opens LessonListView at once through launchView.
     */
    private static final void onLessonsClick(CourseMenuView courseMenuView, View view) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        if (courseMenuView.isClickEnabled()) {
            ActivityCourseMenuBinding labelBinding = courseMenuView.binding;
            ActivityCourseMenuBinding iconBinding = null;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblLessons;
            ActivityCourseMenuBinding currentBinding = courseMenuView.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                iconBinding = currentBinding;
            }
            BaseActivity.animateMenuItem(courseMenuView, textView, iconBinding.imgLessons, false, 4, (Object) null);
            courseMenuView.launchView(LessonListView.class);
        }
    }

    /**
     * Animates lblFails with imgFails and opens ProgressView through launchView, gated on
     * isClickEnabled() like every handler here.
     */
    private static final void onFailsProgressClick(CourseMenuView courseMenuView, View view) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        if (courseMenuView.isClickEnabled()) {
            ActivityCourseMenuBinding labelBinding = courseMenuView.binding;
            ActivityCourseMenuBinding iconBinding = null;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblFails;
            ActivityCourseMenuBinding currentBinding = courseMenuView.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                iconBinding = currentBinding;
            }
            BaseActivity.animateMenuItem(courseMenuView, textView, iconBinding.imgFails, false, 4, (Object) null);
            courseMenuView.launchView(ProgressView.class);
        }
    }

    /**
     * Progress item: animates lblProgress with imgProgress, then opens ProgressView at once.
     */
    private static final void onProgressClick(CourseMenuView courseMenuView, View view) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        if (courseMenuView.isClickEnabled()) {
            ActivityCourseMenuBinding labelBinding = courseMenuView.binding;
            ActivityCourseMenuBinding iconBinding = null;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblProgress;
            ActivityCourseMenuBinding currentBinding = courseMenuView.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                iconBinding = currentBinding;
            }
            BaseActivity.animateMenuItem(courseMenuView, textView, iconBinding.imgProgress, false, 4, (Object) null);
            courseMenuView.launchView(ProgressView.class);
        }
    }

    /**
     * Achievements item: animates lblAchievements with imgAchievements, then opens
     * GamificationView.
     */
    private static final void onAchievementsClick(CourseMenuView courseMenuView, View view) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        if (courseMenuView.isClickEnabled()) {
            ActivityCourseMenuBinding labelBinding = courseMenuView.binding;
            ActivityCourseMenuBinding iconBinding = null;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblAchievements;
            ActivityCourseMenuBinding currentBinding = courseMenuView.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                iconBinding = currentBinding;
            }
            BaseActivity.animateMenuItem(courseMenuView, textView, iconBinding.imgAchievements, false, 4, (Object) null);
            courseMenuView.launchView(GamificationView.class);
        }
    }

    /**
     * Exams item: animates lblExams with imgExams, then opens ExamMenuView. hideUnavailableItems
     * can hide this item, which leaves the handler unreachable by touch.
     */
    private static final void onExamsClick(CourseMenuView courseMenuView, View view) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        if (courseMenuView.isClickEnabled()) {
            ActivityCourseMenuBinding labelBinding = courseMenuView.binding;
            ActivityCourseMenuBinding iconBinding = null;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblExams;
            ActivityCourseMenuBinding currentBinding = courseMenuView.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                iconBinding = currentBinding;
            }
            BaseActivity.animateMenuItem(courseMenuView, textView, iconBinding.imgExams, false, 4, (Object) null);
            courseMenuView.launchView(ExamMenuView.class);
        }
    }

    /**
     * HSK progress item: animates lblHskProgress with imgHskProgress, then opens
     * MasteryOfWordsView. hideUnavailableItems never hides this item in either of its branches.
     */
    private static final void onHskProgressClick(CourseMenuView courseMenuView, View view) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        if (courseMenuView.isClickEnabled()) {
            ActivityCourseMenuBinding labelBinding = courseMenuView.binding;
            ActivityCourseMenuBinding iconBinding = null;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblHskProgress;
            ActivityCourseMenuBinding currentBinding = courseMenuView.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                iconBinding = currentBinding;
            }
            BaseActivity.animateMenuItem(courseMenuView, textView, iconBinding.imgHskProgress, false, 4, (Object) null);
            courseMenuView.launchView(MasteryOfWordsView.class);
        }
    }

    /**
     * Fails item: animates lblFails with imgFails, then opens MistakesView.
     */
    private static final void onFailsClick(CourseMenuView courseMenuView, View view) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        if (courseMenuView.isClickEnabled()) {
            ActivityCourseMenuBinding labelBinding = courseMenuView.binding;
            ActivityCourseMenuBinding iconBinding = null;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblFails;
            ActivityCourseMenuBinding currentBinding = courseMenuView.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                iconBinding = currentBinding;
            }
            BaseActivity.animateMenuItem(courseMenuView, textView, iconBinding.imgFails, false, 4, (Object) null);
            courseMenuView.launchView(MistakesView.class);
        }
    }

    /**
     * My-lists item: animates lblMyLists with imgMyLists, then opens StarredListView.
     */
    private static final void onMyListsClick(CourseMenuView courseMenuView, View view) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        if (courseMenuView.isClickEnabled()) {
            ActivityCourseMenuBinding labelBinding = courseMenuView.binding;
            ActivityCourseMenuBinding iconBinding = null;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblMyLists;
            ActivityCourseMenuBinding currentBinding = courseMenuView.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                iconBinding = currentBinding;
            }
            BaseActivity.animateMenuItem(courseMenuView, textView, iconBinding.imgMyLists, false, 4, (Object) null);
            courseMenuView.launchView(StarredListView.class);
        }
    }

    /**
     * HSK information item: unlike the launchView items, the page is opened 300 ms after the
     * animation starts, by posting afterHskInformationPageClick to the main looper.
     */
    private static final void onHskInformationPageClick(CourseMenuView courseMenuView, View view) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        if (courseMenuView.isClickEnabled()) {
            ActivityCourseMenuBinding labelBinding = courseMenuView.binding;
            ActivityCourseMenuBinding iconBinding = null;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblHskInformationPage;
            ActivityCourseMenuBinding currentBinding = courseMenuView.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                iconBinding = currentBinding;
            }
            BaseActivity.animateMenuItem(courseMenuView, textView, iconBinding.imgHskInformationPage, false, 4, (Object) null);
            // Same 300 ms main-thread delay as the next-level item; the runnable keeps a reference
            // to the activity until it runs.
            new Handler(Looper.getMainLooper()).postDelayed(() -> afterHskInformationPageClick(courseMenuView), 300);
        }
    }

    /**
     * Delayed half of onHskInformationPageClick; it calls openHskInformationPage on the UI thread.
     */
    private static final void afterHskInformationPageClick(CourseMenuView courseMenuView) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        courseMenuView.openHskInformationPage();
    }

    /**
     * Certificate item: animates lblMyCertificate with imgMyCertificate, then opens
     * MyCertificateView at once.
     */
    private static final void onMyCertificateClick(CourseMenuView courseMenuView, View view) {
        Intrinsics.checkNotNullParameter(courseMenuView, "this$0");
        if (courseMenuView.isClickEnabled()) {
            ActivityCourseMenuBinding labelBinding = courseMenuView.binding;
            ActivityCourseMenuBinding iconBinding = null;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblMyCertificate;
            ActivityCourseMenuBinding currentBinding = courseMenuView.binding;
            if (currentBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                iconBinding = currentBinding;
            }
            BaseActivity.animateMenuItem(courseMenuView, textView, iconBinding.imgMyCertificate, false, 4, (Object) null);
            courseMenuView.launchView(MyCertificateView.class);
        }
    }

    /**
     * Hides menu items this build should not show; it does nothing when AppInfo reports a full
     * menu. One of two sets is hidden: the exams, HSK information and certificate items, or the
     * optional extra row, divider and footer. The last view of either set goes through a shared
     * lastView so one setVisibility call at the end handles both paths.
     */
    private final void hideUnavailableItems() {
        // With a full menu every item stays visible, including the optional extra views when the
        // layout has them.
        if (!AppInfo.INSTANCE.isFullMenu()) {
            View lastView = null;
            // AppSettings decides per context whether HSK-related items go. When they do, both the
            // icon and the label of each item are hidden, since hiding only the label would leave
            // a stray icon.
            if (AppSettings.hidesHskContent(this)) {
                ActivityCourseMenuBinding examsIconBinding = this.binding;
                if (examsIconBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    examsIconBinding = null;
                }
                // 8 is View.GONE, which hides the view and frees its space in the layout, so the
                // remaining items close up.
                examsIconBinding.imgExams.setVisibility(8);
                ActivityCourseMenuBinding examsLabelBinding = this.binding;
                if (examsLabelBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    examsLabelBinding = null;
                }
                examsLabelBinding.lblExams.setVisibility(8);
                ActivityCourseMenuBinding hskInfoIconBinding = this.binding;
                if (hskInfoIconBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    hskInfoIconBinding = null;
                }
                hskInfoIconBinding.imgHskInformationPage.setVisibility(8);
                ActivityCourseMenuBinding hskInfoLabelBinding = this.binding;
                if (hskInfoLabelBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    hskInfoLabelBinding = null;
                }
                hskInfoLabelBinding.lblHskInformationPage.setVisibility(8);
                ActivityCourseMenuBinding certificateIconBinding = this.binding;
                if (certificateIconBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    certificateIconBinding = null;
                }
                certificateIconBinding.imgMyCertificate.setVisibility(8);
                ActivityCourseMenuBinding certificateLabelBinding = this.binding;
                if (certificateLabelBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    // The certificate label is left for the shared setVisibility call after the
                    // branch rather than hidden here.
                    lastView = certificateLabelBinding.lblMyCertificate;
                }
            } else {
                // These views exist only in some layout variants
                ActivityCourseMenuBinding extraRowBinding = this.binding;
                if (extraRowBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    extraRowBinding = null;
                }
                // The field is null in layout variants without this view, so the null check that
                // follows lets the same code run against every variant.
                View extraRowView = extraRowBinding.extraRow;
                if (extraRowView != null) {
                    extraRowView.setVisibility(8);
                }
                ActivityCourseMenuBinding extraDividerBinding = this.binding;
                if (extraDividerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    extraDividerBinding = null;
                }
                View extraDividerView = extraDividerBinding.extraDivider;
                if (extraDividerView != null) {
                    extraDividerView.setVisibility(8);
                }
                ActivityCourseMenuBinding extraFooterBinding = this.binding;
                if (extraFooterBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    // lastView holds the footer, which is null when the layout variant has none.
                    lastView = extraFooterBinding.extraFooter;
                }
                // Returning early keeps the shared call below from running on a missing footer;
                // the row and divider have already been handled.
                if (lastView == null) {
                    return;
                }
            }
            // Reached with the certificate label on the HSK branch or a present footer on the
            // other branch, and hides it with View.GONE.
            lastView.setVisibility(8);
        }
    }

    /**
     * Wires a click listener to each menu label other than the level item, whose listener is
     * chosen later in setupNextLevelClick. Each listener captures this activity and forwards to
     * the matching static handler.
     */
    @Override
    public void bindClickListeners() {
        // The base class wires its own listeners first; the listeners set afterwards here are on
        // this screen's labels.
        super.bindClickListeners();
        ActivityCourseMenuBinding lessonsClickBinding = this.binding;
        if (lessonsClickBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lessonsClickBinding = null;
        }
        // Each lambda passes the activity along with the clicked view, and the handler ignores the
        // view argument.
        lessonsClickBinding.lblLessons.setOnClickListener(view -> onLessonsClick(this, view));
        ActivityCourseMenuBinding failsProgressClickBinding = this.binding;
        if (failsProgressClickBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            failsProgressClickBinding = null;
        }
        failsProgressClickBinding.lblFails.setOnClickListener(view -> onFailsProgressClick(this, view));
        ActivityCourseMenuBinding progressClickBinding = this.binding;
        if (progressClickBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            progressClickBinding = null;
        }
        progressClickBinding.lblProgress.setOnClickListener(view -> onProgressClick(this, view));
        ActivityCourseMenuBinding achievementsClickBinding = this.binding;
        if (achievementsClickBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            achievementsClickBinding = null;
        }
        achievementsClickBinding.lblAchievements.setOnClickListener(view -> onAchievementsClick(this, view));
        ActivityCourseMenuBinding examsClickBinding = this.binding;
        if (examsClickBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            examsClickBinding = null;
        }
        examsClickBinding.lblExams.setOnClickListener(view -> onExamsClick(this, view));
        ActivityCourseMenuBinding hskProgressClickBinding = this.binding;
        if (hskProgressClickBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            hskProgressClickBinding = null;
        }
        hskProgressClickBinding.lblHskProgress.setOnClickListener(view -> onHskProgressClick(this, view));
        ActivityCourseMenuBinding failsClickBinding = this.binding;
        if (failsClickBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            failsClickBinding = null;
        }
        failsClickBinding.lblFails.setOnClickListener(view -> onFailsClick(this, view));
        ActivityCourseMenuBinding myListsClickBinding = this.binding;
        if (myListsClickBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            myListsClickBinding = null;
        }
        myListsClickBinding.lblMyLists.setOnClickListener(view -> onMyListsClick(this, view));
        ActivityCourseMenuBinding hskInfoClickBinding = this.binding;
        if (hskInfoClickBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            hskInfoClickBinding = null;
        }
        hskInfoClickBinding.lblHskInformationPage.setOnClickListener(view -> onHskInformationPageClick(this, view));
        ActivityCourseMenuBinding certificateClickBinding = this.binding;
        if (certificateClickBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            certificateClickBinding = null;
        }
        certificateClickBinding.lblMyCertificate.setOnClickListener(view -> onMyCertificateClick(this, view));
    }

    /**
     * Builds the menu's look and behaviour in a fixed order: tint icons, round label corners,
     * apply the shared menu style, let the base class set up, set the header, shrink long labels,
     * then wire the level item and hide unavailable items. The last two steps come after styling
     * so that text set on the level label and visibility changes are not undone by the earlier
     * steps.
     */
    @Override
    public void setupViews() {
        // This screen disables the back button.
        setBackButtonEnabled(false);
        // Replaces the current presenter with the one GameConfig supplies, including one set
        // earlier in onCreate.
        setPresenter(GameConfig.Companion.getPresenter());
        ActivityCourseMenuBinding lessonsIconBinding = this.binding;
        ActivityCourseMenuBinding lastBinding = null;
        if (lessonsIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lessonsIconBinding = null;
        }
        // Every icon takes the same accent color as a color filter, so the images are drawn
        // tinted, not in their own colors.
        lessonsIconBinding.imgLessons.setColorFilter(getAccentColor());
        ActivityCourseMenuBinding progressIconBinding = this.binding;
        if (progressIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            progressIconBinding = null;
        }
        progressIconBinding.imgProgress.setColorFilter(getAccentColor());
        ActivityCourseMenuBinding failsIconBinding = this.binding;
        if (failsIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            failsIconBinding = null;
        }
        failsIconBinding.imgFails.setColorFilter(getAccentColor());
        ActivityCourseMenuBinding achievementsIconBinding = this.binding;
        if (achievementsIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            achievementsIconBinding = null;
        }
        achievementsIconBinding.imgAchievements.setColorFilter(getAccentColor());
        ActivityCourseMenuBinding hskProgressIconBinding = this.binding;
        if (hskProgressIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            hskProgressIconBinding = null;
        }
        hskProgressIconBinding.imgHskProgress.setColorFilter(getAccentColor());
        ActivityCourseMenuBinding examsIconBinding = this.binding;
        if (examsIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            examsIconBinding = null;
        }
        examsIconBinding.imgExams.setColorFilter(getAccentColor());
        ActivityCourseMenuBinding myListsIconBinding = this.binding;
        if (myListsIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            myListsIconBinding = null;
        }
        myListsIconBinding.imgMyLists.setColorFilter(getAccentColor());
        ActivityCourseMenuBinding nextLevelIconBinding = this.binding;
        if (nextLevelIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            nextLevelIconBinding = null;
        }
        nextLevelIconBinding.imgNextLevel.setColorFilter(getAccentColor());
        ActivityCourseMenuBinding hskInfoIconBinding = this.binding;
        if (hskInfoIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            hskInfoIconBinding = null;
        }
        hskInfoIconBinding.imgHskInformationPage.setColorFilter(getAccentColor());
        ActivityCourseMenuBinding certificateIconBinding = this.binding;
        if (certificateIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            certificateIconBinding = null;
        }
        certificateIconBinding.imgMyCertificate.setColorFilter(getAccentColor());
        ActivityCourseMenuBinding lessonsLabelBinding = this.binding;
        if (lessonsLabelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lessonsLabelBinding = null;
        }
        TextView lessonsLabel = lessonsLabelBinding.lblLessons;
        Intrinsics.checkNotNullExpressionValue(lessonsLabel, "binding.lblLessons");
        // setRoundCorners is applied to all ten labels one by one; the checkNotNullExpressionValue
        // calls fail fast if a binding view is missing.
        setRoundCorners(lessonsLabel);
        ActivityCourseMenuBinding examsLabelBinding = this.binding;
        if (examsLabelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            examsLabelBinding = null;
        }
        TextView examsLabel = examsLabelBinding.lblExams;
        Intrinsics.checkNotNullExpressionValue(examsLabel, "binding.lblExams");
        setRoundCorners(examsLabel);
        ActivityCourseMenuBinding myListsLabelBinding = this.binding;
        if (myListsLabelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            myListsLabelBinding = null;
        }
        TextView myListsLabel = myListsLabelBinding.lblMyLists;
        Intrinsics.checkNotNullExpressionValue(myListsLabel, "binding.lblMyLists");
        setRoundCorners(myListsLabel);
        ActivityCourseMenuBinding hskProgressLabelBinding = this.binding;
        if (hskProgressLabelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            hskProgressLabelBinding = null;
        }
        TextView hskProgressLabel = hskProgressLabelBinding.lblHskProgress;
        Intrinsics.checkNotNullExpressionValue(hskProgressLabel, "binding.lblHskProgress");
        setRoundCorners(hskProgressLabel);
        ActivityCourseMenuBinding failsLabelBinding = this.binding;
        if (failsLabelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            failsLabelBinding = null;
        }
        TextView failsLabel = failsLabelBinding.lblFails;
        Intrinsics.checkNotNullExpressionValue(failsLabel, "binding.lblFails");
        setRoundCorners(failsLabel);
        ActivityCourseMenuBinding progressLabelBinding = this.binding;
        if (progressLabelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            progressLabelBinding = null;
        }
        TextView progressLabel = progressLabelBinding.lblProgress;
        Intrinsics.checkNotNullExpressionValue(progressLabel, "binding.lblProgress");
        setRoundCorners(progressLabel);
        ActivityCourseMenuBinding achievementsLabelBinding = this.binding;
        if (achievementsLabelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            achievementsLabelBinding = null;
        }
        TextView achievementsLabel = achievementsLabelBinding.lblAchievements;
        Intrinsics.checkNotNullExpressionValue(achievementsLabel, "binding.lblAchievements");
        setRoundCorners(achievementsLabel);
        ActivityCourseMenuBinding certificateLabelBinding = this.binding;
        if (certificateLabelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            certificateLabelBinding = null;
        }
        TextView certificateLabel = certificateLabelBinding.lblMyCertificate;
        Intrinsics.checkNotNullExpressionValue(certificateLabel, "binding.lblMyCertificate");
        setRoundCorners(certificateLabel);
        ActivityCourseMenuBinding hskInfoLabelBinding = this.binding;
        if (hskInfoLabelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            hskInfoLabelBinding = null;
        }
        TextView hskInfoLabel = hskInfoLabelBinding.lblHskInformationPage;
        Intrinsics.checkNotNullExpressionValue(hskInfoLabel, "binding.lblHskInformationPage");
        setRoundCorners(hskInfoLabel);
        ActivityCourseMenuBinding nextLevelLabelBinding = this.binding;
        if (nextLevelLabelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            nextLevelLabelBinding = null;
        }
        TextView nextLevelLabel = nextLevelLabelBinding.lblNextLevel;
        Intrinsics.checkNotNullExpressionValue(nextLevelLabel, "binding.lblNextLevel");
        setRoundCorners(nextLevelLabel);
        // The array has exactly ten slots, one per label filled below, and is handed whole to
        // TextViewStyler with the menu style from GameConfig.StyleSet.
        TextView[] views = new TextView[10];
        ActivityCourseMenuBinding lessonsStyleBinding = this.binding;
        if (lessonsStyleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lessonsStyleBinding = null;
        }
        views[0] = lessonsStyleBinding.lblLessons;
        ActivityCourseMenuBinding progressStyleBinding = this.binding;
        if (progressStyleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            progressStyleBinding = null;
        }
        views[1] = progressStyleBinding.lblProgress;
        ActivityCourseMenuBinding failsStyleBinding = this.binding;
        if (failsStyleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            failsStyleBinding = null;
        }
        views[2] = failsStyleBinding.lblFails;
        ActivityCourseMenuBinding achievementsStyleBinding = this.binding;
        if (achievementsStyleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            achievementsStyleBinding = null;
        }
        views[3] = achievementsStyleBinding.lblAchievements;
        ActivityCourseMenuBinding examsStyleBinding = this.binding;
        if (examsStyleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            examsStyleBinding = null;
        }
        views[4] = examsStyleBinding.lblExams;
        ActivityCourseMenuBinding hskProgressStyleBinding = this.binding;
        if (hskProgressStyleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            hskProgressStyleBinding = null;
        }
        views[5] = hskProgressStyleBinding.lblHskProgress;
        ActivityCourseMenuBinding myListsStyleBinding = this.binding;
        if (myListsStyleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            myListsStyleBinding = null;
        }
        views[6] = myListsStyleBinding.lblMyLists;
        ActivityCourseMenuBinding certificateStyleBinding = this.binding;
        if (certificateStyleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            certificateStyleBinding = null;
        }
        views[7] = certificateStyleBinding.lblMyCertificate;
        ActivityCourseMenuBinding hskInfoStyleBinding = this.binding;
        if (hskInfoStyleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            hskInfoStyleBinding = null;
        }
        views[8] = hskInfoStyleBinding.lblHskInformationPage;
        ActivityCourseMenuBinding nextLevelStyleBinding = this.binding;
        if (nextLevelStyleBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            nextLevelStyleBinding = null;
        }
        views[9] = nextLevelStyleBinding.lblNextLevel;
        // Styling runs before super.setupViews(), so whatever the base class does to these labels
        // is applied after the menu style.
        TextViewStyler.applyStyle(views, GameConfig.StyleSet.INSTANCE.getMenuStyle());
        // Called midway, after this screen's styling and before the header and size changes, which
        // therefore see the base-class setup already done.
        super.setupViews();
        // The header text is built from StringRes.myHskCourse.
        String string = getString(StringRes.myHskCourse);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.myHskCourse)");
        // String.replace swaps every literal "HSK" for the course name from AppInfo for
        // GameConfig's course level. For a text with one "HSK" and a course name of length 5, the
        // header grows by two characters. A text without "HSK" is used unchanged.
        setHeader(string.replace("HSK", AppInfo.INSTANCE.getCourseName(this, GameConfig.Companion.getCourseLevel())), ColorIds.courseIcon);
        // Called after setHeader so the style applies to the header just set.
        applyHeaderStyle();
        // Shrink labels whose text is long
        if (getString(StringRes.hskProgress).length() > 20) {
            ActivityCourseMenuBinding hskProgressSizeBinding = this.binding;
            if (hskProgressSizeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                hskProgressSizeBinding = null;
            }
            // The unit is pixels, which matches getTextSize() returning pixels;
            // for example 40px becomes 34px. The factor scales the current size, so each extra
            // call to setupViews shrinks the label again (40 -> 34 -> 28.9).
            hskProgressSizeBinding.lblHskProgress.setTextSize(TypedValue.COMPLEX_UNIT_PX, hskProgressSizeBinding.lblHskProgress.getTextSize() * 0.85F);
        }
        // Same rule as above for each label in turn: a string of 21 or more characters is shrunk
        // by 15 percent, a string of exactly 20 is left as it is. Each label is checked on its
        // own, so one long translation does not shrink the others.
        if (getString(StringRes.fails).length() > 20) {
            ActivityCourseMenuBinding failsSizeBinding = this.binding;
            if (failsSizeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                failsSizeBinding = null;
            }
            failsSizeBinding.lblFails.setTextSize(TypedValue.COMPLEX_UNIT_PX, failsSizeBinding.lblFails.getTextSize() * 0.85F);
        }
        if (getString(StringRes.achievements).length() > 20) {
            ActivityCourseMenuBinding achievementsSizeBinding = this.binding;
            if (achievementsSizeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                achievementsSizeBinding = null;
            }
            achievementsSizeBinding.lblAchievements.setTextSize(TypedValue.COMPLEX_UNIT_PX, achievementsSizeBinding.lblAchievements.getTextSize() * 0.85F);
        }
        if (getString(StringRes.nextLevel).length() > 20) {
            ActivityCourseMenuBinding nextLevelSizeBinding = this.binding;
            if (nextLevelSizeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                nextLevelSizeBinding = null;
            }
            nextLevelSizeBinding.lblNextLevel.setTextSize(TypedValue.COMPLEX_UNIT_PX, nextLevelSizeBinding.lblNextLevel.getTextSize() * 0.85F);
        }
        // lastBinding, declared null near the top of the method, is used here and filled only when
        // the binding field is set.
        if (getString(StringRes.myCertificate).length() > 20) {
            ActivityCourseMenuBinding certificateSizeBinding = this.binding;
            if (certificateSizeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                lastBinding = certificateSizeBinding;
            }
            lastBinding.lblMyCertificate.setTextSize(TypedValue.COMPLEX_UNIT_PX, lastBinding.lblMyCertificate.getTextSize() * 0.85F);
        }
        // Runs after the level label has been styled and sized, so its text and listener are set
        // last.
        setupNextLevelClick();
        // Runs last, so icons and labels hidden here stay hidden after the tinting and styling
        // above.
        hideUnavailableItems();
    }

    /**
     * Sets up the activity in order: window preparation, layout inflation, content view,
     * presenter, controller, screen name and drawer, then the base onCreate and finally the banner
     * ad.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        // Called before the layout is inflated or set as content.
        prepareWindow();
        // The binding is inflated with this activity's inflater and stored before anything reads
        // it. Any base-class call into setupViews or bindClickListeners during super.onCreate
        // therefore finds the field set rather than throwing.
        ActivityCourseMenuBinding inflated = ActivityCourseMenuBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }
        // The binding's root view becomes the activity content, so every binding field refers to
        // views shown on screen.
        setContentView(inflated.getRoot());
        // The presenter comes from the shared AppComponentLocator holder, built for this activity.
        setPresenter(AppComponentLocator.AppComponentHolder.getInstance().courseMenuPresenter(this));
        // The ViewController wraps this activity.
        setController(new ViewController(this));
        // The screen name is the class's simple name, "CourseMenuView".
        setScreenName(CourseMenuView.class.getSimpleName());
        // The drawer is enabled before super.onCreate runs.
        setDrawerEnabled(true);
        // The base onCreate runs after binding, presenter, controller, screen name and drawer flag
        // are all set.
        super.onCreate(bundle);
        // The banner is loaded after the base setup, using the banner id from the ad settings.
        AdsHelper.AdsLoader.loadBanner(this, getAdsSettings().getBannerId(), false, 2, (Object) null);
    }

    /**
     * Reloads the course every time the screen comes to the foreground, including the first time
     * after onCreate.
     */
    @Override
    protected void onResume() {
        // The base class resumes first, then the refresh runs.
        super.onResume();
        // Same refresh call as afterChangeLevelClick, with the course state and options read at
        // resume time.
        BaseActivity.refreshCourse(this, getCourseState(), getCourseOptions(), false, 4, (Object) null);
    }
}
