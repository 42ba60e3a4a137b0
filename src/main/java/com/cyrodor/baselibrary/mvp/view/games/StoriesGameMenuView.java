/*
 * Shows the stories-games menu screen, with four entries (listening, order the story, write the
 * story, read the story), and routes taps on their labels to the matching game activities.
 * onCreate reads the premium flag, installs the presenter, applies the theme, inflates the view
 * binding into the shared binding field and only then calls the base onCreate. applyStyles tints,
 * shapes and sizes the entries and locks the write game for non-premium users, while
 * bindClickListeners wires each label to a static handler that checks isClickAllowed and, for two
 * of the games, premium status before animating the entry and calling startGame. onResume repaints
 * the background and reloads each game's records through loadGameTags, and onRestart can relaunch
 * the order game when a restart is pending. Every method reads views through binding, so none of
 * them may run before onCreate has assigned it.
 */
package com.cyrodor.baselibrary.mvp.view.games;

import android.util.TypedValue;
import helpers.AnimationHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyrodor.baselibrary.mvp.view.games.stories.ListeningStoriesGameView;
import com.cyrodor.baselibrary.mvp.view.games.stories.OrderTheStoryGameView;
import com.cyrodor.baselibrary.mvp.view.games.stories.WriteTheStoryGameView;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

import res.ColorIds;
import res.StringRes;
import res.ViewIds;

import databinding.StoriesGameMenuBinding;

import base.AdsHelper;
import base.BaseActivity2;

import config.GameConfig;

import data.AppComponentLocator;

import presenter.StoriesGameMenuPresenter;

import styling.TextViewStyler;

import kotlin.jvm.internal.Intrinsics;

public final class StoriesGameMenuView extends BaseActivity2 {
    /**
     * Holds the inflated layout and is null until onCreate assigns it. Each reader below checks it
     * and calls throwUninitializedPropertyAccessException naming "binding", which throws, so the
     * "= null" assignments after those calls are never reached.
     */
    private StoriesGameMenuBinding binding;

    /**
     * Handles a tap on the listening label. It has no premium check, so any user reaches the game
     * whenever isClickAllowed returns true; the label and icon are animated, then the game's
     * activity class is passed to startGame.
     */
    private static final void onListeningStoryClick(StoriesGameMenuView this$0, View e) {
        // Fails at once with an exception naming this$0 if the captured activity is null, before
        // any view is touched.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (this$0.isClickAllowed()) {
            StoriesGameMenuBinding labelBinding = this$0.binding;

            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }
            TextView textView = labelBinding.lblListeningStoryGame;
            StoriesGameMenuBinding iconBinding = this$0.binding;

            if (iconBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                iconBinding = null;
            }
            this$0.animateSelection(textView, iconBinding.imgListeningStoryGame);
            this$0.startGame(ListeningStoriesGameView.class);
        }
    }

    /**
     * Handles a tap on the order label. The premium check comes before any view access, so a
     * non-premium tap goes only to onPremiumGameLocked and returns with no selection animation.
     * The write handler uses showPremiumDialog in the same case instead.
     */
    private static final void onOrderStoryClick(StoriesGameMenuView this$0, View e) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        if (this$0.isClickAllowed()) {
            if (!GameConfig.Companion.isPremium()) {
                this$0.onPremiumGameLocked();
                return;
            }

            StoriesGameMenuBinding labelBinding = this$0.binding;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }

            TextView textView = labelBinding.lblOrderTheStoryGame;
            StoriesGameMenuBinding iconBinding = this$0.binding;
            if (iconBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                iconBinding = null;
            }

            this$0.animateSelection(textView, iconBinding.imgOrderTheStoryGame);
            this$0.startGame(OrderTheStoryGameView.class);
        }
    }

    /**
     * Handles a tap on the write label: premium users get the selection animation and the game,
     * and everyone else falls through past the early return to showPremiumDialog. This is the only
     * game that applyStyles dims and marks with a lock when premium is off.
     */
    private static final void onWriteStoryClick(StoriesGameMenuView this$0, View e) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        if (this$0.isClickAllowed()) {
            if (GameConfig.Companion.isPremium()) {
                StoriesGameMenuBinding labelBinding = this$0.binding;

                if (labelBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    labelBinding = null;
                }

                TextView textView = labelBinding.lblWriteTheStoryGame;
                StoriesGameMenuBinding iconBinding = this$0.binding;

                if (iconBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    iconBinding = null;
                }

                this$0.animateSelection(textView, iconBinding.imgWriteTheStoryGame);
                this$0.startGame(WriteTheStoryGameView.class);
                return;
            }

            this$0.showPremiumDialog();
        }
    }

    /**
     * Handles a tap on the read label. It never starts a game; it only shows a toast, and only
     * when isClickAllowed returns true.
     */
    private static final void onReadStoryClick(StoriesGameMenuView this$0, View e) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");

        if (this$0.isClickAllowed()) {
            StoriesGameMenuBinding labelBinding = this$0.binding;

            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }

            CharSequence label = labelBinding.lblReadTheStoryGame.getText();
            String suffix = this$0.getString(StringRes.comingSoon);

            // The label's current text and the comingSoon string are joined with one space, so a
            // label "Read" and a suffix "soon" give the toast "Read soon", shown with the long
            // duration.
            Toast.makeText(this$0, ((Object)label) + " " + suffix, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Styles the menu in a fixed order: header off, icon and text colours, rounded label corners,
     * a shared typeface, then the base styling, toolbar and menu. After that come size reductions
     * for long titles and, last, the premium state, which also decides whether the write entry is
     * locked.
     */
    @Override
    public void applyStyles() {
        setHeaderEnabled(false);

        StoriesGameMenuBinding listeningIconBinding = this.binding;

        if (listeningIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            listeningIconBinding = null;
        }

        // The three games that can be launched get the primary colour on their icons; the read
        // entry, whose handler only shows a toast, gets the secondary colour on both icon and
        // text.
        listeningIconBinding.imgListeningStoryGame.setColorFilter(getPrimaryColor());

        StoriesGameMenuBinding orderIconBinding = this.binding;
        if (orderIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            orderIconBinding = null;
        }

        orderIconBinding.imgOrderTheStoryGame.setColorFilter(getPrimaryColor());

        StoriesGameMenuBinding writeIconBinding = this.binding;
        if (writeIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            writeIconBinding = null;
        }

        writeIconBinding.imgWriteTheStoryGame.setColorFilter(getPrimaryColor());

        StoriesGameMenuBinding readIconBinding = this.binding;
        if (readIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            readIconBinding = null;
        }

        readIconBinding.imgReadTheStoryGame.setColorFilter(getSecondaryColor());

        StoriesGameMenuBinding readTextBinding = this.binding;
        if (readTextBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            readTextBinding = null;
        }

        readTextBinding.lblReadTheStoryGame.setTextColor(getSecondaryColor());

        StoriesGameMenuBinding listeningCornersBinding = this.binding;
        if (listeningCornersBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            listeningCornersBinding = null;
        }

        TextView lblListeningStoryGame = listeningCornersBinding.lblListeningStoryGame;
        // Throws if the generated binding field is null, so setRoundCorners never receives a null
        // view.
        Intrinsics.checkNotNullExpressionValue(lblListeningStoryGame, "binding.lblListeningStoryGame");
        setRoundCorners(lblListeningStoryGame);

        StoriesGameMenuBinding orderCornersBinding = this.binding;
        if (orderCornersBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            orderCornersBinding = null;
        }

        TextView lblOrderTheStoryGame = orderCornersBinding.lblOrderTheStoryGame;
        Intrinsics.checkNotNullExpressionValue(lblOrderTheStoryGame, "binding.lblOrderTheStoryGame");
        setRoundCorners(lblOrderTheStoryGame);

        StoriesGameMenuBinding writeCornersBinding = this.binding;
        if (writeCornersBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            writeCornersBinding = null;
        }

        TextView lblWriteTheStoryGame = writeCornersBinding.lblWriteTheStoryGame;
        Intrinsics.checkNotNullExpressionValue(lblWriteTheStoryGame, "binding.lblWriteTheStoryGame");
        setRoundCorners(lblWriteTheStoryGame);

        StoriesGameMenuBinding readCornersBinding = this.binding;
        if (readCornersBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            readCornersBinding = null;
        }

        TextView lblReadTheStoryGame = readCornersBinding.lblReadTheStoryGame;
        Intrinsics.checkNotNullExpressionValue(lblReadTheStoryGame, "binding.lblReadTheStoryGame");
        setRoundCorners(lblReadTheStoryGame);

        // Collects all four labels so a single applyTypeface call gives them the same typeface;
        // the slot order in the array has no effect on the result.
        TextView[] labels = new TextView[4];

        StoriesGameMenuBinding listeningFontBinding = this.binding;
        if (listeningFontBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            listeningFontBinding = null;
        }

        labels[0] = listeningFontBinding.lblListeningStoryGame;

        StoriesGameMenuBinding readFontBinding = this.binding;
        if (readFontBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            readFontBinding = null;
        }

        labels[1] = readFontBinding.lblReadTheStoryGame;

        StoriesGameMenuBinding orderFontBinding = this.binding;
        if (orderFontBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            orderFontBinding = null;
        }

        labels[2] = orderFontBinding.lblOrderTheStoryGame;

        StoriesGameMenuBinding writeFontBinding = this.binding;
        if (writeFontBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            writeFontBinding = null;
        }

        labels[3] = writeFontBinding.lblWriteTheStoryGame;

        TextViewStyler.applyTypeface(labels, GameConfig.StyleSet.INSTANCE.getTypeface());

        super.applyStyles();
        // The toolbar title comes from a string resource and its colour from the storiesGames
        // colour id.
        setupToolbar(getString(StringRes.storiesGames), ColorIds.storiesGames);

        // setupMenu runs before the text sizes below are changed, so any layout it does sees the
        // labels at their original sizes.
        setupMenu();

        // Long titles get a smaller text size
        if (getString(StringRes.listeningStoryGame).length() > 16) {
            StoriesGameMenuBinding listeningSizeBinding = this.binding;
            if (listeningSizeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");

                listeningSizeBinding = null;
            }

            TextView listeningLabel = listeningSizeBinding.lblListeningStoryGame;
            StoriesGameMenuBinding listeningSizeSourceBinding = this.binding;
            if (listeningSizeSourceBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                listeningSizeSourceBinding = null;
            }

            // The unit is pixels, matching getTextSize(), which returns pixels.
            // This block sizes the listening label from the order label, and it runs before the
            // order block, so it reads the order label's unshrunk size: 40px becomes 34px.
            listeningLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, listeningSizeSourceBinding.lblOrderTheStoryGame.getTextSize() * 0.85f);
        }

        // The test is on the length in chars of the localised title string, not on the label's
        // displayed text; a title of exactly 16 chars keeps its size, and one of 17 shrinks it.
        if (getString(StringRes.orderTheStoryGame).length() > 16) {
            StoriesGameMenuBinding orderSizeBinding = this.binding;
            if (orderSizeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                orderSizeBinding = null;
            }

            TextView orderLabel = orderSizeBinding.lblOrderTheStoryGame;
            StoriesGameMenuBinding orderSizeSourceBinding = this.binding;
            if (orderSizeSourceBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                orderSizeSourceBinding = null;
            }

            // Unlike the listening block, the order label is shrunk from its own size. Because the
            // size is read from the label itself, each run multiplies the current value by 0.85: a
            // 20px label becomes 17px, and a second run would give 14.45px.
            orderLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, orderSizeSourceBinding.lblOrderTheStoryGame.getTextSize() * 0.85f);
        }

        if (getString(StringRes.writeTheStoryGame).length() > 16) {
            StoriesGameMenuBinding writeSizeBinding = this.binding;

            if (writeSizeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                writeSizeBinding = null;
            }

            TextView writeLabel = writeSizeBinding.lblWriteTheStoryGame;
            StoriesGameMenuBinding writeSizeSourceBinding = this.binding;

            if (writeSizeSourceBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                writeSizeSourceBinding = null;
            }

            // Same rule as the order label: the write label's own pixel size times 0.85, applied
            // only when the write title is longer than 16 chars.
            writeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, writeSizeSourceBinding.lblWriteTheStoryGame.getTextSize() * 0.85f);
        }

        if (getString(StringRes.readTheStoryGame).length() > 16) {
            StoriesGameMenuBinding readSizeBinding = this.binding;
            if (readSizeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                readSizeBinding = null;
            }

            TextView readLabel = readSizeBinding.lblReadTheStoryGame;

            StoriesGameMenuBinding readSizeSourceBinding = this.binding;
            if (readSizeSourceBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                readSizeSourceBinding = null;
            }

            // The read label takes its size from its own current size, so the write block above
            // does not affect it. If both titles are long, 40px gives 34px for each.
            readLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, readSizeSourceBinding.lblReadTheStoryGame.getTextSize() * 0.85f);
        }

        // Premium users return here with the flag set to true and the lock steps below skipped, so
        // the write label, icon and lock keep their current visibility and alpha.
        if (GameConfig.Companion.isPremium()) {
            setPremium(true);
            return;
        }

        // Here the flag follows GameConfig, while onCreate sets it from AppComponentLocator;
        // whichever call runs last decides the stored value.
        setPremium(false);

        // Without premium the write game is dimmed and shown as locked
        View[] lockedViews = new View[2];
        StoriesGameMenuBinding lockedLabelBinding = this.binding;
        if (lockedLabelBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lockedLabelBinding = null;
        }

        TextView lockedLabel = lockedLabelBinding.lblWriteTheStoryGame;
        // The null checks on the label and the icon throw before either is stored, so the alpha
        // loop below never receives a null entry.
        Intrinsics.checkNotNullExpressionValue(lockedLabel, "binding.lblWriteTheStoryGame");
        lockedViews[0] = lockedLabel;
        StoriesGameMenuBinding lockedIconBinding = this.binding;

        if (lockedIconBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lockedIconBinding = null;
        }

        ImageView imgWriteTheStoryGame = lockedIconBinding.imgWriteTheStoryGame;
        Intrinsics.checkNotNullExpressionValue(imgWriteTheStoryGame, "binding.imgWriteTheStoryGame");
        lockedViews[1] = imgWriteTheStoryGame;

        StoriesGameMenuBinding lockBinding = this.binding;
        if (lockBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            lockBinding = null;
        }

        // The lock marker for the write entry is made visible only on this non-premium path.
        lockBinding.lockWriteTheStoryGame.setVisibility(View.VISIBLE);

        // Sets each of the two locked views, the write label and its icon, to half opacity.
        for (int i = 0; i < 2; i++) {
            setViewAlpha(lockedViews[i], 0.5f);
        }

        View[] lockAnimationViews = new View[1];
        // The lock animation view is looked up by id instead of through the binding. The null
        // check throws if the id is missing from the inflated layout, so play always gets a real
        // view.
        View lockAnimationView = findViewById(ViewIds.lockAnimationWriteTheStoryGame);
        Intrinsics.checkNotNullExpressionValue(lockAnimationView, "findViewById(R.id.lockAnimationWriteTheStoryGame)");
        lockAnimationViews[0] = lockAnimationView;

        AnimationHelper.LottieAnimations.play(lockAnimationViews[0]);
    }

    /**
     * Calls the base listeners first and then gives one listener to each of the four labels. Only
     * the labels are clickable here; the icons get no listener in this method.
     */
    @Override
    public void bindClickListeners() {
        super.bindClickListeners();

        StoriesGameMenuBinding listeningBinding = this.binding;
        if (listeningBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            listeningBinding = null;
        }

        // The activity is captured once, and each lambda passes it as this$0 to its static handler
        // together with the clicked view.
        StoriesGameMenuView view = this;

        listeningBinding.lblListeningStoryGame.setOnClickListener(clicked -> onListeningStoryClick(view, clicked));

        StoriesGameMenuBinding orderBinding = this.binding;
        if (orderBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            orderBinding = null;
        }

        orderBinding.lblOrderTheStoryGame.setOnClickListener(clicked -> onOrderStoryClick(view, clicked));

        StoriesGameMenuBinding writeBinding = this.binding;
        if (writeBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            writeBinding = null;
        }

        writeBinding.lblWriteTheStoryGame.setOnClickListener(clicked -> onWriteStoryClick(view, clicked));

        StoriesGameMenuBinding readBinding = this.binding;

        if (readBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            readBinding = null;
        }

        readBinding.lblReadTheStoryGame.setOnClickListener(clicked -> onReadStoryClick(view, clicked));
    }

    /**
     * Fills each game's records view with the records for a one-item tag list. The read entry has
     * no records call, and the write entry is filled only for premium users.
     */
    @Override
    public void loadGameTags() {
        ArrayList<String> listeningTags = CollectionsKt.arrayListOf("Listening_Stories");

        StoriesGameMenuBinding listeningBinding = this.binding;
        if (listeningBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            listeningBinding = null;
        }

        // The same two flags, false and true, are passed to showGameRecords for every game.
        showGameRecords(listeningTags, listeningBinding.recordsListeningStories, false, true);

        ArrayList<String> orderTags = CollectionsKt.arrayListOf("Order_The_Story");

        StoriesGameMenuBinding orderBinding = this.binding;
        if (orderBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            orderBinding = null;
        }

        showGameRecords(orderTags, orderBinding.recordsOrderTheStory, false, true);

        // Without premium the write records view is not touched, so it keeps whatever it showed
        // before.
        if (GameConfig.Companion.isPremium()) {
            ArrayList<String> writeTags = CollectionsKt.arrayListOf("Write_The_Story");

            StoriesGameMenuBinding writeBinding = this.binding;
            if (writeBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                writeBinding = null;
            }

            showGameRecords(writeTags, writeBinding.recordsWriteTheStory, false, true);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // The premium flag is read from the app component holder before anything else, so later
        // calls in onCreate and the base class see it set.
        setPremium(AppComponentLocator.AppComponentHolder.getInstance().isPremium(this));

        setPresenter(new StoriesGameMenuPresenter(this));
        setScreenName(StoriesGameMenuView.class.getSimpleName());

        // The theme is applied before inflation, because Android resolves theme attributes at the
        // moment views are inflated.
        applyTheme();
        StoriesGameMenuBinding contentBinding = null;
        StoriesGameMenuBinding inflated = StoriesGameMenuBinding.inflate(getLayoutInflater());

        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");

        // binding is assigned before setContentView and before super.onCreate, so overridden
        // methods that the base class calls during its creation find it set. The null branch below
        // cannot be taken, since the null check above would already have thrown.
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            contentBinding = inflated;
        }

        setContentView(contentBinding.getRoot());

        // Menu mode is switched on before the base onCreate runs.
        setMenuMode(true);
        super.onCreate(bundle);

        // The banner is loaded last, after the base onCreate, using the banner config from
        // getSettings().
        AdsHelper.AdsLoader.loadBanner(this, getSettings().getBannerConfig(), false);
    }

    /**
     * When a restart is pending, the flag is cleared before anything else so that the next restart
     * does not relaunch again. The order entry's selection animation is then replayed and its game
     * started; no isClickAllowed or premium check runs on this path.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isRestartPending()) {
            setRestartPending(false);

            StoriesGameMenuBinding labelBinding = this.binding;
            if (labelBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                labelBinding = null;
            }

            TextView textView = labelBinding.lblOrderTheStoryGame;
            StoriesGameMenuBinding iconBinding = this.binding;
            if (iconBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                iconBinding = null;
            }

            this.animateSelection(textView, iconBinding.imgOrderTheStoryGame);
            startGame(OrderTheStoryGameView.class);
        }
    }

    /**
     * Runs on every return to the foreground, so the background is repainted with the current
     * start and end colours and all game records are re-read each time.
     */
    @Override
    protected void onResume() {
        super.onResume();

        applyBackground(getBackgroundStartColor(), getBackgroundEndColor());
        loadGameTags();
    }

}
