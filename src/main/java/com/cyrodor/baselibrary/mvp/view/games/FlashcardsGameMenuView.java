/*
 * Builds the flashcard game menu: four game entries (multi, pair, pinyin, hanzi), each a label and
 * an icon from a view binding, that open their game activity when tapped. onCreate inflates the
 * binding, hands over to the base activity, asks AdsHelper to show an interstitial and then calls
 * bindMenuLabels. That method either opens the pair, pinyin and hanzi entries at once, or reads
 * card counts on a worker thread and posts them back so updateCardState can open or lock each
 * entry against its own share of the total. Locked entries show a lock label with the number of
 * cards still missing, and tapping it opens a confirm dialog. applyStyles sets the dimmed starting
 * look that the open path raises to full opacity, and onResume refreshes the banner and rebuilds
 * the filter chips.
 */
package com.cyrodor.baselibrary.mvp.view.games;

import managers.CardViewFactory;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.mvp.view.games.flashcard.HanziCardGameView;
import com.cyrodor.baselibrary.mvp.view.games.flashcard.MultiCardGameView;
import com.cyrodor.baselibrary.mvp.view.games.flashcard.PairCardGameView;
import com.cyrodor.baselibrary.mvp.view.games.flashcard.PinyinCardGameView;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import res.ColorIds;
import res.StringRes;
import res.ViewIds;

import databinding.FlashcardsGameMenuBinding;

import base.AdsHelper;
import base.BaseActivity2;

import config.GameConfig;

import callbacks.ActivityCallbacks;

import dialogs.DialogHelper;
import styling.TextViewStyler;

import kotlin.text.StringsKt;

import data.AppComponentLocator;

/**
 * Activity for the game menu; the base class supplies helpers such as canClick, setCardAlpha,
 * animateCard, openActivity and the ad and banner calls used below.
 */
public final class FlashcardsGameMenuView extends BaseActivity2 {
    /**
     * Inflated in onCreate and read by most methods here; each read goes through a null check that
     * throws UninitializedPropertyAccessException, so none of those methods may run before
     * onCreate assigns it.
     */
    private FlashcardsGameMenuBinding binding;
    /**
     * When true, updateCardState treats every gated entry as open, whatever the card counts are.
     */
    private boolean inputLocked;

    /**
     * Chooses between the two ways of labelling the pair, pinyin and hanzi entries. The threaded
     * path is taken unless isPurchased and isTrialActive both return true. When both are true, the
     * method resets the three entries to their plain open look right away on the calling thread.
     */
    private final void bindMenuLabels() {
        // Card games stay locked until enough cards are unlocked, unless the app is fully unlocked
        if (!AppComponentLocator.Companion.get().isPurchased(this) || (AppComponentLocator.Companion.get().isPurchased(this) && !AppComponentLocator.Companion.get().isTrialActive(this))) {
            // The card counts are read off the UI thread; the result is posted back with
            // runOnUiThread because Android views may only be changed on the thread that created
            // them.
            new Thread() {
                @Override
                public void run() {
                    // Total size of the shared card set; updateCardState multiplies it by each
                    // game's ratio to get that game's threshold.
                    int totalCards = CardViewFactory.Shared.get().getTotalCards();
                    FlashcardsGameMenuView flashcardsGameMenuView = FlashcardsGameMenuView.this;
                    Context applicationContext = flashcardsGameMenuView.getApplicationContext();
                    Intrinsics.checkNotNullExpressionValue(applicationContext, "applicationContext");
                    // This value is what applyCardCounts and updateCardState receive and compare
                    // as the unlocked card count.
                    final int safeHeight = AppComponentLocator.Companion.get().getSafeHeight(applicationContext);
                    // Both counts are captured in final locals so the posted Runnable can read
                    // them once it runs on the UI thread.
                    flashcardsGameMenuView.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            // Goes through the static helper, which takes the activity explicitly,
                            // to apply all three thresholds in one pass.
                            FlashcardsGameMenuView.applyCardCounts(FlashcardsGameMenuView.this, totalCards, safeHeight);
                        }
                    });
                }
            }.start();
            // Returning here leaves the open-state reset below to the other branch; on this path
            // the lock state is decided later by updateCardState.
            return;
        }
        // The throw call never returns, so the null assignment after it is never reached; the same
        // pattern repeats before every binding read in this class.
        FlashcardsGameMenuBinding flashcardsGameMenuBinding = this.binding;
        if (flashcardsGameMenuBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding = null;
        }
        // Progress views are hidden because no counts are loaded on this path; applyCardCounts
        // hides the same views on the threaded path.
        flashcardsGameMenuBinding.pairProgress.setVisibility(8);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding2 = this.binding;
        if (flashcardsGameMenuBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding2 = null;
        }
        flashcardsGameMenuBinding2.pinyinProgress.setVisibility(8);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding3 = this.binding;
        if (flashcardsGameMenuBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding3 = null;
        }
        flashcardsGameMenuBinding3.hanziProgress.setVisibility(8);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding4 = this.binding;
        if (flashcardsGameMenuBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding4 = null;
        }
        // Restores the game titles, since updateCardState clears a label's text while its game is
        // locked.
        flashcardsGameMenuBinding4.lblPairCardGame.setText(getString(StringRes.PAIR_CARD_GAME));
        FlashcardsGameMenuBinding flashcardsGameMenuBinding5 = this.binding;
        if (flashcardsGameMenuBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding5 = null;
        }
        flashcardsGameMenuBinding5.lblPinyinCardGame.setText(getString(StringRes.PINYIN_CARD_GAME));
        FlashcardsGameMenuBinding flashcardsGameMenuBinding6 = this.binding;
        if (flashcardsGameMenuBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding6 = null;
        }
        flashcardsGameMenuBinding6.lblHanziCardGame.setText(getString(StringRes.HANZI_CARD_GAME));
        FlashcardsGameMenuBinding flashcardsGameMenuBinding7 = this.binding;
        if (flashcardsGameMenuBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding7 = null;
        }
        // Raises labels and icons to full opacity, overriding the 0.65 label and 0.2 icon dimming
        // that applyStyles applies.
        setCardAlpha(flashcardsGameMenuBinding7.lblPairCardGame, 1.0f);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding8 = this.binding;
        if (flashcardsGameMenuBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding8 = null;
        }
        setCardAlpha(flashcardsGameMenuBinding8.lblPinyinCardGame, 1.0f);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding9 = this.binding;
        if (flashcardsGameMenuBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding9 = null;
        }
        setCardAlpha(flashcardsGameMenuBinding9.lblHanziCardGame, 1.0f);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding10 = this.binding;
        if (flashcardsGameMenuBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding10 = null;
        }
        setCardAlpha(flashcardsGameMenuBinding10.pairCardIcon, 1.0f);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding11 = this.binding;
        if (flashcardsGameMenuBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding11 = null;
        }
        setCardAlpha(flashcardsGameMenuBinding11.pinyinCardIcon, 1.0f);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding12 = this.binding;
        if (flashcardsGameMenuBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding12 = null;
        }
        setCardAlpha(flashcardsGameMenuBinding12.hanziCardIcon, 1.0f);
        // Lock labels are looked up by id instead of through the binding, so each lookup may
        // return null and is only hidden when found.
        TextView textView = (TextView) findViewById(ViewIds.PAIR_LOCK_LABEL);
        if (textView != null) {
            textView.setVisibility(8);
        }
        TextView textView2 = (TextView) findViewById(ViewIds.PINYIN_LOCK_LABEL);
        if (textView2 != null) {
            textView2.setVisibility(8);
        }
        TextView textView3 = (TextView) findViewById(ViewIds.HANZI_LOCK_LABEL);
        if (textView3 != null) {
            textView3.setVisibility(8);
        }
    }

    /**
     * Runs on the UI thread from the Runnable posted by bindMenuLabels and calls updateCardState
     * once per gated game with its own ratio, then hides the three progress views. The two int
     * values are passed through unchanged to each call.
     */
    private static final void applyCardCounts(final FlashcardsGameMenuView activity, final int totalCards, final int unlockedCards) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        FlashcardsGameMenuBinding flashcardsGameMenuBinding = activity.binding;
        FlashcardsGameMenuBinding flashcardsGameMenuBinding2 = null;
        if (flashcardsGameMenuBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding = null;
        }
        ImageView imageView = flashcardsGameMenuBinding.pairCardIcon;
        FlashcardsGameMenuBinding flashcardsGameMenuBinding3 = activity.binding;
        if (flashcardsGameMenuBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding3 = null;
        }
        TextView textView = flashcardsGameMenuBinding3.lblPairCardGame;
        // The lock label and the animation view come from findViewById and may be null;
        // updateCardState checks the lock label before each use.
        View findViewById = activity.findViewById(ViewIds.PAIR_LOCK_LABEL);
        LottieAnimationView lottieAnimationView = (LottieAnimationView) activity.findViewById(ViewIds.PAIR_LOTTIE);
        String string = activity.getString(StringRes.PAIR_CARD_GAME);
        Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.pair_card_game)");
        // Pair needs 35% of all cards: with 200 cards the threshold is (int)(200 * 0.35) = 70.
        activity.updateCardState(imageView, textView, (TextView) findViewById, lottieAnimationView, totalCards, unlockedCards, 0.35f, string);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding4 = activity.binding;
        if (flashcardsGameMenuBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding4 = null;
        }
        ImageView imageView2 = flashcardsGameMenuBinding4.pinyinCardIcon;
        FlashcardsGameMenuBinding flashcardsGameMenuBinding5 = activity.binding;
        if (flashcardsGameMenuBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding5 = null;
        }
        TextView textView2 = flashcardsGameMenuBinding5.lblPinyinCardGame;
        View findViewById2 = activity.findViewById(ViewIds.PINYIN_LOCK_LABEL);
        LottieAnimationView lottieAnimationView2 = (LottieAnimationView) activity.findViewById(ViewIds.PINYIN_LOTTIE);
        String string2 = activity.getString(StringRes.PINYIN_CARD_GAME);
        Intrinsics.checkNotNullExpressionValue(string2, "getString(R.string.pinyin_card_game)");
        // Pinyin needs 75%: with 200 cards the threshold is 150.
        activity.updateCardState(imageView2, textView2, (TextView) findViewById2, lottieAnimationView2, totalCards, unlockedCards, 0.75f, string2);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding6 = activity.binding;
        if (flashcardsGameMenuBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding6 = null;
        }
        ImageView imageView3 = flashcardsGameMenuBinding6.hanziCardIcon;
        FlashcardsGameMenuBinding flashcardsGameMenuBinding7 = activity.binding;
        if (flashcardsGameMenuBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding7 = null;
        }
        TextView textView3 = flashcardsGameMenuBinding7.lblHanziCardGame;
        View findViewById3 = activity.findViewById(ViewIds.HANZI_LOCK_LABEL);
        LottieAnimationView lottieAnimationView3 = (LottieAnimationView) activity.findViewById(ViewIds.HANZI_LOTTIE);
        String string3 = activity.getString(StringRes.HANZI_CARD_GAME);
        Intrinsics.checkNotNullExpressionValue(string3, "getString(R.string.hanzi_card_game)");
        // Hanzi needs 95%: with 200 cards the threshold is 190, the highest of the three.
        activity.updateCardState(imageView3, textView3, (TextView) findViewById3, lottieAnimationView3, totalCards, unlockedCards, 0.95f, string3);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding8 = activity.binding;
        if (flashcardsGameMenuBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding8 = null;
        }
        // Progress views are hidden only after all three entries have been updated.
        flashcardsGameMenuBinding8.pairProgress.setVisibility(8);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding9 = activity.binding;
        if (flashcardsGameMenuBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding9 = null;
        }
        flashcardsGameMenuBinding9.pinyinProgress.setVisibility(8);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding10 = activity.binding;
        if (flashcardsGameMenuBinding10 == null) {
            // Unlike the earlier checks, this one assigns the outer variable only in the else
            // branch, so a null binding still ends in the throw.
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            flashcardsGameMenuBinding2 = flashcardsGameMenuBinding10;
        }
        flashcardsGameMenuBinding2.hanziProgress.setVisibility(8);
    }

    /**
     * Opens or locks one game entry by comparing the unlocked count with a threshold derived from
     * the total. Either the label or the lock label may be null, and each use is guarded. The
     * animation view is accepted but not used in this method.
     */
    private final void updateCardState(ImageView imageView, TextView view, TextView view2, LottieAnimationView lottieAnimationView, int totalCards, int unlockedCards, float requiredRatio, String title) {
        // The cast truncates toward zero: 7 cards at 0.35 gives 2.45, so 2 cards are needed. With
        // 0 total cards the threshold is 0, so any unlocked count of zero or more opens the entry.
        int requiredCards = (int) (totalCards * requiredRatio);
        StringBuilder sb = new StringBuilder("-> Total cards = ");
        sb.append(totalCards);
        sb.append(" Unlocked cards = ");
        sb.append(unlockedCards);
        sb.append(" Necessary unlocked cards = ");
        sb.append(requiredCards);
        // The debug line records all three numbers so a wrongly locked entry can be traced from
        // the log.
        logDebug(tag(), sb.toString());
        // Worked example with 200 total cards and 100 unlocked: pair needs 70 and opens; pinyin
        // needs 150 and stays locked; hanzi needs 190 and stays locked.
        if (unlockedCards >= requiredCards || this.inputLocked) {
            if (view != null) {
                view.setText(title);
            }
            // setCardAlpha is called with the label even when it is null; only setText above is
            // guarded.
            setCardAlpha(view, 1.0f);
            setCardAlpha(imageView, 1.0f);
            // The open branch hides the lock label but leaves any click listener set by an earlier
            // locked pass attached to it.
            if (view2 != null) {
                view2.setVisibility(8);
            }
        } else {
            // Locked branch: opacity is not changed here, so the entry keeps whatever dimming was
            // applied before, such as the values from applyStyles.
            int remainingCards;
            if (view != null) {
                // Example: threshold 150 and 100 unlocked gives 50 cards still missing.
                remainingCards = requiredCards - unlockedCards;
                // Only the label text is cleared; its own listener from setupClickListeners stays
                // attached.
                view.setText("");
                if (view2 != null) {
                    final int remaining = remainingCards;
                    // The count is copied into a final local so the listener keeps the value from
                    // this pass; a later call replaces the listener with a fresh count.
                    view2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View view3) {
                            FlashcardsGameMenuView.onLockedCardClick(FlashcardsGameMenuView.this, remaining, view3);
                        }
                    });
                }
            } else {
                // Without a label no count is computed, so the lock label shows 0 and gets no
                // click listener.
                remainingCards = 0;
            }
            if (view2 != null) {
                String string = getString(StringRes.UNLOCK_CARD_GAME);
                Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.unlock_card_game)");
                // The resource text holds the literal token "99", which is swapped for the count;
                // with ignoreCase false the match is exact, so a translation without that token
                // shows no number.
                view2.setText(StringsKt.replace(string, "99", String.valueOf(remainingCards), false));
                view2.setVisibility(0);
                // The lock label takes the accent colour of the current style set, the same colour
                // applyStyles gives the game labels.
                TextViewStyler.applyColor(view2, GameConfig.StyleSet.current.getAccentColor());
            }
        }
    }

    /**
     * Handler for a tapped lock label. It acts only when canClick() returns true and shows a
     * confirm dialog whose extended message has the "99" token replaced by the count captured for
     * this entry. The values 1028 and -1 are passed to DialogHelper.showConfirm as given.
     */
    private static final void onLockedCardClick(FlashcardsGameMenuView flashcardsGameMenuView, int remainingCards, View view) {
        Intrinsics.checkNotNullParameter(flashcardsGameMenuView, "this$0");
        if (flashcardsGameMenuView.canClick()) {
            String string = flashcardsGameMenuView.getString(StringRes.UNLOCK_CARD_GAME_EXTENDED);
            Intrinsics.checkNotNullExpressionValue(string, "getString(R.string.unlock_card_game_extended)");
            DialogHelper.showConfirm(flashcardsGameMenuView, flashcardsGameMenuView, StringsKt.replace(string, "99", String.valueOf(remainingCards), false), flashcardsGameMenuView.getString(StringRes.CONFIRM), flashcardsGameMenuView.getString(StringRes.CANCEL), "", 1028, "", -1);
        }
    }

    /**
     * Opens the multi card game. No threshold is checked in this class for this game; it only
     * waits for canClick().
     */
    private static final void onMultiCardClick(FlashcardsGameMenuView flashcardsGameMenuView, View view) {
        Intrinsics.checkNotNullParameter(flashcardsGameMenuView, "this$0");
        if (flashcardsGameMenuView.canClick()) {
            FlashcardsGameMenuBinding flashcardsGameMenuBinding = flashcardsGameMenuView.binding;
            FlashcardsGameMenuBinding flashcardsGameMenuBinding2 = null;
            if (flashcardsGameMenuBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                flashcardsGameMenuBinding = null;
            }
            TextView textView = flashcardsGameMenuBinding.lblMultiCardGame;
            FlashcardsGameMenuBinding flashcardsGameMenuBinding3 = flashcardsGameMenuView.binding;
            if (flashcardsGameMenuBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                flashcardsGameMenuBinding2 = flashcardsGameMenuBinding3;
            }
            // The label and icon animation is started before the activity is opened, both from the
            // same click.
            flashcardsGameMenuView.animateCard(textView, flashcardsGameMenuBinding2.multiCardIcon);
            flashcardsGameMenuView.openActivity(MultiCardGameView.class);
        }
    }

    /**
     * Opens the pair game from its label, gated only by canClick(); the lock state set by
     * updateCardState is not checked here.
     */
    private static final void onPairCardClick(FlashcardsGameMenuView flashcardsGameMenuView, View view) {
        Intrinsics.checkNotNullParameter(flashcardsGameMenuView, "this$0");
        if (flashcardsGameMenuView.canClick()) {
            FlashcardsGameMenuBinding flashcardsGameMenuBinding = flashcardsGameMenuView.binding;
            FlashcardsGameMenuBinding flashcardsGameMenuBinding2 = null;
            if (flashcardsGameMenuBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                flashcardsGameMenuBinding = null;
            }
            TextView textView = flashcardsGameMenuBinding.lblPairCardGame;
            FlashcardsGameMenuBinding flashcardsGameMenuBinding3 = flashcardsGameMenuView.binding;
            if (flashcardsGameMenuBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                flashcardsGameMenuBinding2 = flashcardsGameMenuBinding3;
            }
            flashcardsGameMenuView.animateCard(textView, flashcardsGameMenuBinding2.pairCardIcon);
            flashcardsGameMenuView.openActivity(PairCardGameView.class);
        }
    }

    /**
     * Same flow as the pair handler, for the pinyin label, icon and game activity.
     */
    private static final void onPinyinCardClick(FlashcardsGameMenuView flashcardsGameMenuView, View view) {
        Intrinsics.checkNotNullParameter(flashcardsGameMenuView, "this$0");
        if (flashcardsGameMenuView.canClick()) {
            FlashcardsGameMenuBinding flashcardsGameMenuBinding = flashcardsGameMenuView.binding;
            FlashcardsGameMenuBinding flashcardsGameMenuBinding2 = null;
            if (flashcardsGameMenuBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                flashcardsGameMenuBinding = null;
            }
            TextView textView = flashcardsGameMenuBinding.lblPinyinCardGame;
            FlashcardsGameMenuBinding flashcardsGameMenuBinding3 = flashcardsGameMenuView.binding;
            if (flashcardsGameMenuBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                flashcardsGameMenuBinding2 = flashcardsGameMenuBinding3;
            }
            flashcardsGameMenuView.animateCard(textView, flashcardsGameMenuBinding2.pinyinCardIcon);
            flashcardsGameMenuView.openActivity(PinyinCardGameView.class);
        }
    }

    /**
     * Same flow as the pair handler, for the hanzi label, icon and game activity.
     */
    private static final void onHanziCardClick(FlashcardsGameMenuView flashcardsGameMenuView, View view) {
        Intrinsics.checkNotNullParameter(flashcardsGameMenuView, "this$0");
        if (flashcardsGameMenuView.canClick()) {
            FlashcardsGameMenuBinding flashcardsGameMenuBinding = flashcardsGameMenuView.binding;
            FlashcardsGameMenuBinding flashcardsGameMenuBinding2 = null;
            if (flashcardsGameMenuBinding == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                flashcardsGameMenuBinding = null;
            }
            TextView textView = flashcardsGameMenuBinding.lblHanziCardGame;
            FlashcardsGameMenuBinding flashcardsGameMenuBinding3 = flashcardsGameMenuView.binding;
            if (flashcardsGameMenuBinding3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                flashcardsGameMenuBinding2 = flashcardsGameMenuBinding3;
            }
            flashcardsGameMenuView.animateCard(textView, flashcardsGameMenuBinding2.hanziCardIcon);
            flashcardsGameMenuView.openActivity(HanziCardGameView.class);
        }
    }

    /**
     * Sets the menu's starting look before the counts arrive. The header is hidden, all four icons
     * are tinted, all four labels get round corners and the accent colour, and the three gated
     * entries are dimmed. Only then does it call the base styling, set the screen title and load
     * ads.
     */
    @Override
    public void applyStyles() {
        setHeaderVisible(false);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding = this.binding;
        if (flashcardsGameMenuBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding = null;
        }
        // getTintColor() is read again for each icon rather than stored once.
        flashcardsGameMenuBinding.multiCardIcon.setColorFilter(getTintColor());
        FlashcardsGameMenuBinding flashcardsGameMenuBinding2 = this.binding;
        if (flashcardsGameMenuBinding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding2 = null;
        }
        flashcardsGameMenuBinding2.pairCardIcon.setColorFilter(getTintColor());
        FlashcardsGameMenuBinding flashcardsGameMenuBinding3 = this.binding;
        if (flashcardsGameMenuBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding3 = null;
        }
        flashcardsGameMenuBinding3.pinyinCardIcon.setColorFilter(getTintColor());
        FlashcardsGameMenuBinding flashcardsGameMenuBinding4 = this.binding;
        if (flashcardsGameMenuBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding4 = null;
        }
        flashcardsGameMenuBinding4.hanziCardIcon.setColorFilter(getTintColor());
        FlashcardsGameMenuBinding flashcardsGameMenuBinding5 = this.binding;
        if (flashcardsGameMenuBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding5 = null;
        }
        TextView textView = flashcardsGameMenuBinding5.lblMultiCardGame;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.lblMultiCardGame");
        // The Kotlin-style null checks on the label views throw at once if the layout lacks the
        // view, instead of failing later inside setRoundCorners.
        setRoundCorners(textView);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding6 = this.binding;
        if (flashcardsGameMenuBinding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding6 = null;
        }
        TextView textView2 = flashcardsGameMenuBinding6.lblPairCardGame;
        Intrinsics.checkNotNullExpressionValue(textView2, "binding.lblPairCardGame");
        setRoundCorners(textView2);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding7 = this.binding;
        if (flashcardsGameMenuBinding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding7 = null;
        }
        TextView textView3 = flashcardsGameMenuBinding7.lblPinyinCardGame;
        Intrinsics.checkNotNullExpressionValue(textView3, "binding.lblPinyinCardGame");
        setRoundCorners(textView3);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding8 = this.binding;
        if (flashcardsGameMenuBinding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding8 = null;
        }
        TextView textView4 = flashcardsGameMenuBinding8.lblHanziCardGame;
        Intrinsics.checkNotNullExpressionValue(textView4, "binding.lblHanziCardGame");
        setRoundCorners(textView4);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding9 = this.binding;
        if (flashcardsGameMenuBinding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding9 = null;
        }
        // Labels of the gated games start at 0.65 opacity; bindMenuLabels or updateCardState raise
        // them to 1.0 when a game opens. The multi label is not dimmed.
        setCardAlpha(flashcardsGameMenuBinding9.lblPinyinCardGame, 0.65f);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding10 = this.binding;
        if (flashcardsGameMenuBinding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding10 = null;
        }
        setCardAlpha(flashcardsGameMenuBinding10.lblPairCardGame, 0.65f);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding11 = this.binding;
        if (flashcardsGameMenuBinding11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding11 = null;
        }
        setCardAlpha(flashcardsGameMenuBinding11.lblHanziCardGame, 0.65f);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding12 = this.binding;
        if (flashcardsGameMenuBinding12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding12 = null;
        }
        // Gated icons start much fainter than their labels, at 0.2, and are raised to 1.0 on the
        // same paths.
        setCardAlpha(flashcardsGameMenuBinding12.pairCardIcon, 0.2f);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding13 = this.binding;
        if (flashcardsGameMenuBinding13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding13 = null;
        }
        setCardAlpha(flashcardsGameMenuBinding13.pinyinCardIcon, 0.2f);
        FlashcardsGameMenuBinding flashcardsGameMenuBinding14 = this.binding;
        if (flashcardsGameMenuBinding14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding14 = null;
        }
        setCardAlpha(flashcardsGameMenuBinding14.hanziCardIcon, 0.2f);
        // All four labels, multi included, are collected so TextViewStyler can colour them in one
        // call.
        TextView[] textViews = new TextView[4];
        FlashcardsGameMenuBinding flashcardsGameMenuBinding15 = this.binding;
        if (flashcardsGameMenuBinding15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding15 = null;
        }
        textViews[0] = flashcardsGameMenuBinding15.lblMultiCardGame;
        FlashcardsGameMenuBinding flashcardsGameMenuBinding16 = this.binding;
        if (flashcardsGameMenuBinding16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding16 = null;
        }
        textViews[1] = flashcardsGameMenuBinding16.lblHanziCardGame;
        FlashcardsGameMenuBinding flashcardsGameMenuBinding17 = this.binding;
        if (flashcardsGameMenuBinding17 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding17 = null;
        }
        textViews[2] = flashcardsGameMenuBinding17.lblPairCardGame;
        FlashcardsGameMenuBinding flashcardsGameMenuBinding18 = this.binding;
        if (flashcardsGameMenuBinding18 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding18 = null;
        }
        textViews[3] = flashcardsGameMenuBinding18.lblPinyinCardGame;
        TextViewStyler.applyColorToAll(textViews, GameConfig.StyleSet.current.getAccentColor());
        // Called after the local changes, so anything the base styling sets on these same views
        // wins over the values above.
        super.applyStyles();
        setScreenTitle(getString(StringRes.FLASHCARDS_TITLE), ColorIds.ACCENT);
        // Ads are loaded last, after the title is set.
        loadAds();
    }

    /**
     * Wires each game label to its handler. super runs first so the base listeners are attached
     * before these four. Each listener passes this activity to a static handler, and each handler
     * checks canClick() itself.
     */
    @Override
    public void setupClickListeners() {
        super.setupClickListeners();
        FlashcardsGameMenuBinding flashcardsGameMenuBinding = this.binding;
        FlashcardsGameMenuBinding flashcardsGameMenuBinding2 = null;
        if (flashcardsGameMenuBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding = null;
        }
        flashcardsGameMenuBinding.lblMultiCardGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FlashcardsGameMenuView.onMultiCardClick(FlashcardsGameMenuView.this, view);
            }
        });
        FlashcardsGameMenuBinding flashcardsGameMenuBinding3 = this.binding;
        if (flashcardsGameMenuBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding3 = null;
        }
        flashcardsGameMenuBinding3.lblPairCardGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FlashcardsGameMenuView.onPairCardClick(FlashcardsGameMenuView.this, view);
            }
        });
        FlashcardsGameMenuBinding flashcardsGameMenuBinding4 = this.binding;
        if (flashcardsGameMenuBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding4 = null;
        }
        flashcardsGameMenuBinding4.lblPinyinCardGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FlashcardsGameMenuView.onPinyinCardClick(FlashcardsGameMenuView.this, view);
            }
        });
        FlashcardsGameMenuBinding flashcardsGameMenuBinding5 = this.binding;
        if (flashcardsGameMenuBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            flashcardsGameMenuBinding2 = flashcardsGameMenuBinding5;
        }
        flashcardsGameMenuBinding2.lblHanziCardGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FlashcardsGameMenuView.onHanziCardClick(FlashcardsGameMenuView.this, view);
            }
        });
    }

    /**
     * Gives each game's filter container its chips, using a single tag per game. It runs from
     * onResume, so it repeats each time the screen comes back to the front.
     */
    @Override
    public void setupCardFilters() {
        // The tag strings are handed to addFilterChips exactly as written, one per container.
        ArrayList list = CollectionsKt.arrayListOf("Multi_Card");
        FlashcardsGameMenuBinding flashcardsGameMenuBinding = this.binding;
        FlashcardsGameMenuBinding flashcardsGameMenuBinding2 = null;
        if (flashcardsGameMenuBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding = null;
        }
        addFilterChips(list, flashcardsGameMenuBinding.multiFilters);
        ArrayList list2 = CollectionsKt.arrayListOf("Pair_Card");
        FlashcardsGameMenuBinding flashcardsGameMenuBinding3 = this.binding;
        if (flashcardsGameMenuBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding3 = null;
        }
        addFilterChips(list2, flashcardsGameMenuBinding3.pairFilters);
        ArrayList list3 = CollectionsKt.arrayListOf("Pinyin_Card");
        FlashcardsGameMenuBinding flashcardsGameMenuBinding4 = this.binding;
        if (flashcardsGameMenuBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            flashcardsGameMenuBinding4 = null;
        }
        addFilterChips(list3, flashcardsGameMenuBinding4.pinyinFilters);
        ArrayList list4 = CollectionsKt.arrayListOf("Hanzi_Card");
        FlashcardsGameMenuBinding flashcardsGameMenuBinding5 = this.binding;
        if (flashcardsGameMenuBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            flashcardsGameMenuBinding2 = flashcardsGameMenuBinding5;
        }
        addFilterChips(list4, flashcardsGameMenuBinding2.hanziFilters);
    }

    /**
     * Order matters here. The theme, callbacks, screen name and toolbar are set first, then the
     * binding is inflated and set as the content view, and only after that does the base onCreate
     * run. bindMenuLabels comes last because it reads the binding and the lock labels in that
     * layout.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        // The theme is resolved through AppComponentLocator before any view is inflated, so the
        // layout is built with it.
        setThemeRes(AppComponentLocator.Companion.get().resolveTheme(this));
        setCallbacks(new ActivityCallbacks(this));
        setScreenName(FlashcardsGameMenuView.class.getSimpleName());
        initToolbar();
        // The binding field is assigned before super.onCreate, so methods the base class may call,
        // such as the overridden styling and listener setup, find it set.
        FlashcardsGameMenuBinding inflate = FlashcardsGameMenuBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(layoutInflater)");
        this.binding = inflate;
        if (inflate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflate = null;
        }
        setContentView(inflate.getRoot());
        // Immersive mode is turned on before the base onCreate runs.
        setImmersiveMode(true);
        super.onCreate(bundle);
        // The interstitial is requested with the id from getAdConfig() before the menu labels are
        // bound.
        AdsHelper.AdsLoader.show(this, getAdConfig().getInterstitialId());
        // Runs last, after the content view is set; on the threaded path the labels change later,
        // once the posted Runnable runs.
        bindMenuLabels();
    }

    /**
     * On every return to the screen the banner is refreshed with the base class's container id and
     * size, and the filter chips are rebuilt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshBanner(getBannerContainerId(), getBannerSize());
        // Runs after super.onResume and the banner refresh, so the chips are added once the base
        // resume work has run.
        setupCardFilters();
    }
}
