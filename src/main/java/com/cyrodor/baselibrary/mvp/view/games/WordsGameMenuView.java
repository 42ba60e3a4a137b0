/*
 * Builds the word-games menu screen. onCreate inflates WordsGameMenuBinding into the binding
 * field, and the overridden setupViews, setupClickListeners, loadWordLists and hideLockAnimations
 * all reach their controls through that field. Each of the eight game tiles gets a click handler
 * that first checks canInteract and then, depending on the tile, plays the tap animation and opens
 * a game screen, shows the purchase dialog, or waits on an ad call. Four tiles (tones, write
 * pinyin, strokes, simplified vs traditional) depend on GameConfig.purchases.isPremium():
 * setupViews dims them and plays lock animations for non-premium users, and hideLockAnimations
 * undoes that. onResume reapplies the locale layout and reloads the tile texts.
 */
package com.cyrodor.baselibrary.mvp.view.games;

import helpers.AdHelper;
import helpers.AnimationHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import presenter.MenuPresenter;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.mvp.view.games.words.BoardGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.MultiOptionPinyinGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.SimVsTraGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.ToneGameView;
import com.cyrodor.baselibrary.mvp.view.games.words.WritePinyinGameView;

import java.util.ArrayList;

import styling.TextViewStyler;

import kotlin.collections.CollectionsKt;

import res.ColorIds;
import res.DimenResources;
import res.StringRes;
import res.ViewIds;

import databinding.WordsGameMenuBinding;

import base.AdsHelper;
import base.BaseActivity2;

import config.GameConfig;

import data.AppComponentLocator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Activity whose only field is the view binding. Navigation happens through openScreen with a game
 * view class, so this menu holds no game state of its own.
 */
public final class WordsGameMenuView extends BaseActivity2 {
    /**
     * Assigned once in onCreate. Every read below is followed by a null check that calls
     * Intrinsics.throwUninitializedPropertyAccessException("binding"), so touching any control
     * before onCreate has inflated the layout throws instead of returning a null view.
     */
    private WordsGameMenuBinding binding;

    /**
     * Click handler for the multi-option tile, taking the activity as an explicit parameter
     * because it is static. It is free for every user: there is no premium or ad check, only the
     * canInteract gate.
     */
    private static final void openMultiOptionGame(WordsGameMenuView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // When canInteract returns false the tap is ignored entirely: no animation and no
        // navigation.
        if (this$0.canInteract()) {
            WordsGameMenuBinding binding2 = this$0.binding;
            WordsGameMenuBinding binding3 = null;
            // Same guard pattern as every binding read in this class: it throws if binding was
            // never assigned, so the field accesses after it only run on a set binding.
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding2 = null;
            }
            TextView view = binding2.lblMultiopcion;
            WordsGameMenuBinding binding4 = this$0.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                binding3 = binding4;
            }
            // Animates the tile's label and icon together. The label comes from the first binding
            // read and the icon from the second.
            this$0.animateTap(view, binding3.imgMultiopcion);
            // Navigation is requested right after animateTap is called, in the same handler call.
            this$0.openScreen(MultiOptionGameView.class);
        }
    }

    /**
     * Free tile like multi-option, but it animates the pinyin label and icon pair and opens
     * MultiOptionPinyinGameView.
     */
    private static final void openMultiOptionPinyinGame(WordsGameMenuView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (this$0.canInteract()) {
            WordsGameMenuBinding binding2 = this$0.binding;
            WordsGameMenuBinding binding3 = null;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding2 = null;
            }
            TextView view = binding2.lblMultiopcionPinyin;
            WordsGameMenuBinding binding4 = this$0.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                binding3 = binding4;
            }
            this$0.animateTap(view, binding3.imgMultiopcionPinyin);
            this$0.openScreen(MultiOptionPinyinGameView.class);
        }
    }

    /**
     * Premium tile handler. The premium check is made at tap time, so a purchase made while the
     * menu is open takes effect on the next tap without rebuilding the screen.
     */
    private static final void openToneGame(WordsGameMenuView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (this$0.canInteract()) {
            // Example: a non-premium user taps the tone icon while canInteract is true.
            // isPremium() is false, so only showPurchaseDialog runs; no animation plays and
            // ToneGameView is not opened.
            if (GameConfig.purchases.isPremium()) {
                WordsGameMenuBinding binding2 = this$0.binding;
                WordsGameMenuBinding binding3 = null;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding2 = null;
                }
                TextView view = binding2.lblTonos;
                WordsGameMenuBinding binding4 = this$0.binding;
                if (binding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    binding3 = binding4;
                }
                // The icon passed here is the tonos ImageView, the same view that carries this
                // click listener and that setupViews dims for non-premium users.
                this$0.animateTap(view, binding3.tonos);
                this$0.openScreen(ToneGameView.class);
            } else {
                this$0.showPurchaseDialog();
            }
        }
    }

    /**
     * Same premium gate as the tone tile, applied to the write-pinyin label and icon and opening
     * WritePinyinGameView.
     */
    private static final void openWritePinyinGame(WordsGameMenuView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (this$0.canInteract()) {
            if (GameConfig.purchases.isPremium()) {
                WordsGameMenuBinding binding2 = this$0.binding;
                WordsGameMenuBinding binding3 = null;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding2 = null;
                }
                TextView view = binding2.lblEscribePinyin;
                WordsGameMenuBinding binding4 = this$0.binding;
                if (binding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    binding3 = binding4;
                }
                // escribepinyin is the clickable icon for this tile. Its label, lblEscribePinyin,
                // is also among the views dimmed in setupViews and restored in hideLockAnimations.
                this$0.animateTap(view, binding3.escribepinyin);
                this$0.openScreen(WritePinyinGameView.class);
            } else {
                this$0.showPurchaseDialog();
            }
        }
    }

    /**
     * Free board-game tile: canInteract is the only gate before the animation and the
     * openScreen(BoardGameView.class) call.
     */
    private static final void openBoardGame(WordsGameMenuView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (this$0.canInteract()) {
            WordsGameMenuBinding binding2 = this$0.binding;
            WordsGameMenuBinding binding3 = null;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding2 = null;
            }
            TextView view = binding2.lblTablero;
            WordsGameMenuBinding binding4 = this$0.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                binding3 = binding4;
            }
            this$0.animateTap(view, binding3.imgTablero);
            this$0.openScreen(BoardGameView.class);
        }
    }

    /**
     * Stroke-writing tile handler. It is gated three ways: canInteract, then premium status, then
     * the boolean returned by AdHelper.instance.showInterstitialAd.
     */
    private static final void openStrokeWritingGame(WordsGameMenuView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (this$0.canInteract()) {
            if (GameConfig.purchases.isPremium()) {
                // The tap animation runs only when showInterstitialAd returns true; on false the
                // method does nothing further. Non-premium users never reach the ad call because
                // the else branch shows the purchase dialog instead.
                if (AdHelper.instance.showInterstitialAd(this$0, null, 300)) {
                    WordsGameMenuBinding binding2 = this$0.binding;
                    WordsGameMenuBinding binding3 = null;
                    if (binding2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        binding2 = null;
                    }
                    TextView view = binding2.lblTrazos;
                    WordsGameMenuBinding binding4 = this$0.binding;
                    if (binding4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                    } else {
                        binding3 = binding4;
                    }
                    this$0.animateTap(view, binding3.trazos);
                }
            } else {
                // Reached only when the user is not premium. The ad call above is skipped in this
                // case.
                this$0.showPurchaseDialog();
            }
        }
    }

    /**
     * Stroke-count tile handler. It has no premium check, so every user can reach it, but the
     * animation depends on AdHelper.instance.showRewardedAd returning true.
     */
    private static final void openStrokeCountGame(WordsGameMenuView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The && short-circuits: when canInteract is false, showRewardedAd is never called, so no
        // ad is requested for an ignored tap.
        if (this$0.canInteract() && AdHelper.instance.showRewardedAd(this$0, null, 300)) {
            WordsGameMenuBinding binding2 = this$0.binding;
            WordsGameMenuBinding binding3 = null;
            if (binding2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding2 = null;
            }
            TextView view = binding2.lblContadorTrazos;
            WordsGameMenuBinding binding4 = this$0.binding;
            if (binding4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                binding3 = binding4;
            }
            // Only the label and icon animation is triggered here; nothing else in this method
            // depends on the ad result.
            this$0.animateTap(view, binding3.imgContadorTrazos);
        }
    }

    /**
     * Premium tile for simplified vs traditional. Non-premium taps go to showPurchaseDialog,
     * premium taps animate and open SimVsTraGameView.
     */
    private static final void openSimVsTraGame(WordsGameMenuView this$0, View it) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        if (this$0.canInteract()) {
            if (GameConfig.purchases.isPremium()) {
                WordsGameMenuBinding binding2 = this$0.binding;
                WordsGameMenuBinding binding3 = null;
                if (binding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    binding2 = null;
                }
                TextView view = binding2.lblSimplificadoVsTradicional;
                WordsGameMenuBinding binding4 = this$0.binding;
                if (binding4 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                } else {
                    binding3 = binding4;
                }
                // imgSimplificadoVsTradicional is both the clickable icon and one of the four
                // premium icons that setupViews dims and hideLockAnimations restores.
                this$0.animateTap(view, binding3.imgSimplificadoVsTradicional);
                this$0.openScreen(SimVsTraGameView.class);
            } else {
                this$0.showPurchaseDialog();
            }
        }
    }

    /**
     * Styles the whole menu. It calls super first, then rounds the label corners, applies the
     * premium or locked state, colours the labels and icons, sets the title, and finally calls
     * refreshMenu.
     */
    @Override
    public void setupViews() {
        super.setupViews();
        // The corner radius must be set before the setRoundCorners calls below, which apply it to
        // each label.
        this.setCornerRadius(this.getResources().getDimensionPixelSize(DimenResources.cornerRadius));
        WordsGameMenuBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }
        // All eight game labels get rounded corners, whether or not they belong to premium tiles.
        TextView view = binding2.lblMultiopcion;
        Intrinsics.checkNotNullExpressionValue(view, "binding.lblMultiopcion");
        this.setRoundCorners(view);
        WordsGameMenuBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding4 = null;
        }
        TextView view1 = binding4.lblMultiopcionPinyin;
        Intrinsics.checkNotNullExpressionValue(view1, "binding.lblMultiopcionPinyin");
        this.setRoundCorners(view1);
        WordsGameMenuBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }
        TextView view2 = binding5.lblTablero;
        Intrinsics.checkNotNullExpressionValue(view2, "binding.lblTablero");
        this.setRoundCorners(view2);
        WordsGameMenuBinding binding6 = this.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding6 = null;
        }
        TextView view3 = binding6.lblContadorTrazos;
        Intrinsics.checkNotNullExpressionValue(view3, "binding.lblContadorTrazos");
        this.setRoundCorners(view3);
        WordsGameMenuBinding binding7 = this.binding;
        if (binding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding7 = null;
        }
        TextView view4 = binding7.lblTonos;
        Intrinsics.checkNotNullExpressionValue(view4, "binding.lblTonos");
        this.setRoundCorners(view4);
        WordsGameMenuBinding binding8 = this.binding;
        if (binding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding8 = null;
        }
        TextView view5 = binding8.lblEscribePinyin;
        Intrinsics.checkNotNullExpressionValue(view5, "binding.lblEscribePinyin");
        this.setRoundCorners(view5);
        WordsGameMenuBinding binding9 = this.binding;
        if (binding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding9 = null;
        }

        TextView view6 = binding9.lblTrazos;
        Intrinsics.checkNotNullExpressionValue(view6, "binding.lblTrazos");
        this.setRoundCorners(view6);
        WordsGameMenuBinding binding10 = this.binding;
        if (binding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding10 = null;
        }

        TextView view7 = binding10.lblSimplificadoVsTradicional;
        Intrinsics.checkNotNullExpressionValue(view7, "binding.lblSimplificadoVsTradicional");
        this.setRoundCorners(view7);
        // Lock state is decided from GameConfig.purchases.isPremium() each time setupViews runs,
        // not from the value onCreate passed to setLockVisibility.
        if (!GameConfig.purchases.isPremium()) {
            this.setLockVisibility(false);
            // Eight views are dimmed: the icons of the four premium tiles (indices 0 to 3) and
            // their labels (indices 4 to 7). Free tiles are never put in this array.
            View[] views = new View[8];
            WordsGameMenuBinding binding11 = this.binding;
            if (binding11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding11 = null;
            }

            ImageView imageView = binding11.tonos;
            Intrinsics.checkNotNullExpressionValue(imageView, "binding.tonos");
            views[0] = imageView;
            WordsGameMenuBinding binding12 = this.binding;
            if (binding12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding12 = null;
            }

            ImageView imageView2 = binding12.escribepinyin;
            Intrinsics.checkNotNullExpressionValue(imageView2, "binding.escribepinyin");
            views[1] = imageView2;
            WordsGameMenuBinding binding13 = this.binding;
            if (binding13 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding13 = null;
            }

            ImageView imageView3 = binding13.trazos;
            Intrinsics.checkNotNullExpressionValue(imageView3, "binding.trazos");
            views[2] = imageView3;
            WordsGameMenuBinding binding14 = this.binding;
            if (binding14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding14 = null;
            }

            ImageView imageView4 = binding14.imgSimplificadoVsTradicional;
            Intrinsics.checkNotNullExpressionValue(imageView4, "binding.imgSimplificadoVsTradicional");
            views[3] = imageView4;
            WordsGameMenuBinding binding15 = this.binding;
            if (binding15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding15 = null;
            }

            TextView textView = binding15.lblTonos;
            Intrinsics.checkNotNullExpressionValue(textView, "binding.lblTonos");
            views[4] = textView;
            WordsGameMenuBinding binding16 = this.binding;
            if (binding16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding16 = null;
            }

            TextView x1 = binding16.lblEscribePinyin;
            Intrinsics.checkNotNullExpressionValue(x1, "binding.lblEscribePinyin");
            views[5] = x1;
            WordsGameMenuBinding binding17 = this.binding;
            if (binding17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding17 = null;
            }

            TextView textView2 = binding17.lblTrazos;
            Intrinsics.checkNotNullExpressionValue(textView2, "binding.lblTrazos");
            views[6] = textView2;
            WordsGameMenuBinding binding18 = this.binding;
            if (binding18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding18 = null;
            }

            TextView textView3 = binding18.lblSimplificadoVsTradicional;
            Intrinsics.checkNotNullExpressionValue(textView3, "binding.lblSimplificadoVsTradicional");
            views[7] = textView3;
            View[] dimmedViews = views;

            // Each of the eight views gets alpha 0.5. hideLockAnimations later sets the same four
            // icons and four labels back to 1.0, so the two methods must cover the same views for
            // the tiles to fully brighten.
            for (int i = 0; i < 8; ++i) {
                View view0 = dimmedViews[i];
                this.setViewAlpha(view0, 0.5F);
            }

            // The four lock animations are looked up by id rather than through the binding.
            // checkNotNullExpressionValue throws if an id is missing from the inflated layout,
            // before the cast is attempted.
            LottieAnimationView[] lockAnimationViews = new LottieAnimationView[4];
            View view8 = this.findViewById(ViewIds.lockAnimationTonos);
            Intrinsics.checkNotNullExpressionValue(view8, "findViewById(R.id.lockAnimationTonos)");
            lockAnimationViews[0] = (LottieAnimationView) view8;
            View view9 = this.findViewById(ViewIds.lockAnimationSimplificadoVsTradicional);
            Intrinsics.checkNotNullExpressionValue(view9, "findViewById(R.id.lockAn\u2026implificadoVsTradicional)");
            lockAnimationViews[1] = (LottieAnimationView) view9;
            View view10 = this.findViewById(ViewIds.lockAnimationTrazos);
            Intrinsics.checkNotNullExpressionValue(view10, "findViewById(R.id.lockAnimationTrazos)");
            lockAnimationViews[2] = (LottieAnimationView) view10;
            View view11 = this.findViewById(ViewIds.lockAnimationEscribePinyin);
            Intrinsics.checkNotNullExpressionValue(view11, "findViewById(R.id.lockAnimationEscribePinyin)");
            lockAnimationViews[3] = (LottieAnimationView) view11;
            LottieAnimationView[] animations = lockAnimationViews;
            int index = 0;

            // Plays every lock animation through AnimationHelper.INSTANCE. The loop bound comes
            // from the array length, so it covers all four entries.
            for (int count = lockAnimationViews.length; index < count; ++index) {
                LottieAnimationView animation = animations[index];
                AnimationHelper.INSTANCE.play(animation);
            }
        } else {
            // Premium users get setLockVisibility(true), no dimming, and no lock animations
            // started in this method.
            this.setLockVisibility(true);
        }

        // Both the locked and the premium paths reach this point, so all eight labels get the
        // active style colour whatever the purchase state.
        TextView[] labels = new TextView[8];
        WordsGameMenuBinding binding19 = this.binding;
        if (binding19 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding19 = null;
        }

        labels[0] = binding19.lblMultiopcion;
        WordsGameMenuBinding binding20 = this.binding;
        if (binding20 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding20 = null;
        }

        labels[1] = binding20.lblMultiopcionPinyin;
        WordsGameMenuBinding binding21 = this.binding;
        if (binding21 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding21 = null;
        }

        labels[2] = binding21.lblTablero;
        WordsGameMenuBinding binding22 = this.binding;
        if (binding22 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding22 = null;
        }

        labels[3] = binding22.lblContadorTrazos;
        WordsGameMenuBinding binding23 = this.binding;
        if (binding23 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding23 = null;
        }

        labels[4] = binding23.lblEscribePinyin;
        WordsGameMenuBinding binding24 = this.binding;
        if (binding24 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding24 = null;
        }

        labels[5] = binding24.lblTonos;
        WordsGameMenuBinding binding25 = this.binding;
        if (binding25 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding25 = null;
        }

        labels[6] = binding25.lblTrazos;
        WordsGameMenuBinding binding26 = this.binding;
        if (binding26 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding26 = null;
        }

        labels[7] = binding26.lblSimplificadoVsTradicional;
        // The colour comes from GameConfig.StyleSet.active.get(), read once for all labels in this
        // call.
        TextViewStyler.applyColor(labels, GameConfig.StyleSet.active.get());
        WordsGameMenuBinding binding27 = this.binding;
        if (binding27 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding27 = null;
        }

        // All eight icons get the accent colour filter, including the four dimmed ones. Alpha and
        // colour filter are separate properties, so a dimmed icon stays at 0.5 alpha after
        // tinting.
        binding27.imgMultiopcion.setColorFilter(getAccentColor());
        WordsGameMenuBinding binding28 = this.binding;
        if (binding28 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding28 = null;
        }

        binding28.imgMultiopcionPinyin.setColorFilter(getAccentColor());
        WordsGameMenuBinding binding29 = this.binding;
        if (binding29 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding29 = null;
        }

        binding29.tonos.setColorFilter(getAccentColor());
        WordsGameMenuBinding binding30 = this.binding;
        if (binding30 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding30 = null;
        }

        binding30.escribepinyin.setColorFilter(getAccentColor());
        WordsGameMenuBinding binding31 = this.binding;
        if (binding31 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding31 = null;
        }

        binding31.imgTablero.setColorFilter(getAccentColor());
        WordsGameMenuBinding binding32 = this.binding;
        if (binding32 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding32 = null;
        }

        binding32.trazos.setColorFilter(getAccentColor());
        WordsGameMenuBinding binding33 = this.binding;
        if (binding33 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding33 = null;
        }

        binding33.imgContadorTrazos.setColorFilter(getAccentColor());
        WordsGameMenuBinding binding34 = this.binding;
        if (binding34 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding34 = null;
        }

        binding34.imgSimplificadoVsTradicional.setColorFilter(getAccentColor());
        // Title and menu refresh run last, after every tile has been styled.
        this.setTitle(this.getString(StringRes.title), ColorIds.titleColor);
        this.refreshMenu();
    }

    /**
     * Wires one listener per tile icon after super.setupClickListeners. Each lambda passes this to
     * the matching static handler, which is why the handlers take the activity as a parameter.
     */
    @Override
    public void setupClickListeners() {
        super.setupClickListeners();
        WordsGameMenuBinding binding2 = this.binding;
        WordsGameMenuBinding binding3 = null;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }

        // The icons are clickable, not the labels. The labels are only passed to animateTap
        // together with their icons.
        binding2.imgMultiopcion.setOnClickListener(view -> openMultiOptionGame(this, view));
        WordsGameMenuBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding4 = null;
        }

        binding4.imgMultiopcionPinyin.setOnClickListener(view -> openMultiOptionPinyinGame(this, view));
        WordsGameMenuBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }

        binding5.tonos.setOnClickListener(view -> openToneGame(this, view));
        WordsGameMenuBinding binding6 = this.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding6 = null;
        }

        binding6.escribepinyin.setOnClickListener(view -> openWritePinyinGame(this, view));
        WordsGameMenuBinding binding7 = this.binding;
        if (binding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding7 = null;
        }

        binding7.imgTablero.setOnClickListener(view -> openBoardGame(this, view));
        WordsGameMenuBinding binding8 = this.binding;
        if (binding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding8 = null;
        }

        // trazos maps to the stroke-writing handler, which needs premium and an interstitial ad
        // result.
        binding8.trazos.setOnClickListener(view -> openStrokeWritingGame(this, view));
        WordsGameMenuBinding binding9 = this.binding;
        if (binding9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding9 = null;
        }

        // imgContadorTrazos maps to the stroke-count handler, which needs only canInteract and a
        // rewarded ad result.
        binding9.imgContadorTrazos.setOnClickListener(view -> openStrokeCountGame(this, view));
        WordsGameMenuBinding binding10 = this.binding;
        if (binding10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            binding3 = binding10;
        }

        binding3.imgSimplificadoVsTradicional.setOnClickListener(view -> openSimVsTraGame(this, view));
    }

    /**
     * Fills each tile's text view through setTextsFromList with a one-element list of keys. The
     * four free tiles are always filled; the four premium tiles are filled only when the user is
     * premium.
     */
    @Override
    public void loadWordLists() {
        // The Multi_Opcion key goes to txtMultiopcion. Each later pair follows the same
        // one-key-to-one-view pattern with its own key.
        ArrayList list = CollectionsKt.arrayListOf(new String[]{"Multi_Opcion"});
        WordsGameMenuBinding binding2 = this.binding;
        WordsGameMenuBinding binding3 = null;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }

        // The list is built from a single key.
        this.setTextsFromList(list, binding2.txtMultiopcion);
        ArrayList list1 = CollectionsKt.arrayListOf(new String[]{"Multi_Opcion_Pinyin"});
        WordsGameMenuBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding4 = null;
        }

        this.setTextsFromList(list1, binding4.txtMultiopcionPinyin);
        ArrayList list2 = CollectionsKt.arrayListOf(new String[]{"Tablero"});
        WordsGameMenuBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }

        this.setTextsFromList(list2, binding5.txtTablero);
        ArrayList list3 = CollectionsKt.arrayListOf(new String[]{"StrokeCount"});
        WordsGameMenuBinding binding6 = this.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding6 = null;
        }

        // StrokeCount is a free tile here, matching its click handler, which has no premium check.
        this.setTextsFromList(list3, binding6.txtStrokeCount);
        // Premium status is reread on every call. Non-premium users get no setTextsFromList call
        // for these four text views, so they keep whatever text they already hold.
        if (GameConfig.purchases.isPremium()) {
            ArrayList list4 = CollectionsKt.arrayListOf(new String[]{"Escribe_Pinyin"});
            WordsGameMenuBinding binding7 = this.binding;
            if (binding7 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding7 = null;
            }

            this.setTextsFromList(list4, binding7.txtEscribePinyin);
            ArrayList list5 = CollectionsKt.arrayListOf(new String[]{"Tono"});
            WordsGameMenuBinding binding8 = this.binding;
            if (binding8 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding8 = null;
            }

            this.setTextsFromList(list5, binding8.txtTono);
            ArrayList list6 = CollectionsKt.arrayListOf(new String[]{"StrokeWriting"});
            WordsGameMenuBinding binding9 = this.binding;
            if (binding9 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                binding9 = null;
            }

            this.setTextsFromList(list6, binding9.txtStrokeWriting);
            ArrayList list7 = CollectionsKt.arrayListOf(new String[]{"Simplificado_vs_Tradicional"});
            WordsGameMenuBinding binding10 = this.binding;
            if (binding10 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            } else {
                binding3 = binding10;
            }

            this.setTextsFromList(list7, binding3.txtSimplificadoVsTradicional);
        }

    }

    /**
     * Reverses the locked look from setupViews after super.hideLockAnimations. It brings the four
     * premium icons and their labels back to full alpha and hides the four lock animations.
     */
    @Override
    public void hideLockAnimations() {
        super.hideLockAnimations();
        // Same four icons and same order as indices 0 to 3 of the dimmed array in setupViews.
        ImageView[] images = new ImageView[4];
        WordsGameMenuBinding binding2 = this.binding;
        WordsGameMenuBinding binding3 = null;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding2 = null;
        }

        ImageView imageView = binding2.tonos;
        Intrinsics.checkNotNullExpressionValue(imageView, "binding.tonos");
        images[0] = imageView;
        WordsGameMenuBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding4 = null;
        }

        ImageView imageView2 = binding4.escribepinyin;
        Intrinsics.checkNotNullExpressionValue(imageView2, "binding.escribepinyin");
        images[1] = imageView2;
        WordsGameMenuBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            binding5 = null;
        }

        ImageView imageView3 = binding5.trazos;
        Intrinsics.checkNotNullExpressionValue(imageView3, "binding.trazos");
        images[2] = imageView3;
        WordsGameMenuBinding binding6 = this.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            binding3 = binding6;
        }

        ImageView imageView4 = binding3.imgSimplificadoVsTradicional;
        Intrinsics.checkNotNullExpressionValue(imageView4, "binding.imgSimplificadoVsTradicional");
        images[3] = imageView4;
        // The four labels are looked up by id here rather than through the binding. The ids match
        // the binding fields dimmed in setupViews, and each lookup throws on a missing id before
        // the cast.
        TextView[] textViews = new TextView[4];
        View view = this.findViewById(ViewIds.lblTonos);
        Intrinsics.checkNotNullExpressionValue(view, "findViewById(R.id.lblTonos)");
        textViews[0] = (TextView) view;
        View view2 = this.findViewById(ViewIds.lblEscribePinyin);
        Intrinsics.checkNotNullExpressionValue(view2, "findViewById(R.id.lblEscribePinyin)");
        textViews[1] = (TextView) view2;
        View view3 = this.findViewById(ViewIds.lblTrazos);
        Intrinsics.checkNotNullExpressionValue(view3, "findViewById(R.id.lblTrazos)");
        textViews[2] = (TextView) view3;
        View simVsTraLabel = this.findViewById(ViewIds.lblSimplificadoVsTradicional);
        Intrinsics.checkNotNullExpressionValue(simVsTraLabel, "findViewById(R.id.lblSimplificadoVsTradicional)");
        textViews[3] = (TextView) simVsTraLabel;

        // Alpha 1.0 undoes the 0.5 set in setupViews. For example, the tonos icon goes from 0.5
        // back to 1.0, and the same happens to lblTonos in the next loop.
        for(int i = 0; i < 4; ++i) {
            View view0 = images[i];
            this.setViewAlpha(view0, 1.0F);
        }

        for(int i = 0; i < 4; ++i) {
            View view0 = textViews[i];
            this.setViewAlpha(view0, 1.0F);
        }
        // Same four lock animation ids that setupViews plays for non-premium users.
        LottieAnimationView[] lockAnimationViews = new LottieAnimationView[4];
        View view4 = this.findViewById(ViewIds.lockAnimationTonos);
        Intrinsics.checkNotNullExpressionValue(view4, "findViewById(R.id.lockAnimationTonos)");
        lockAnimationViews[0] = (LottieAnimationView) view4;
        View view5 = this.findViewById(ViewIds.lockAnimationSimplificadoVsTradicional);
        Intrinsics.checkNotNullExpressionValue(view5, "findViewById(R.id.lockAn\u2026implificadoVsTradicional)");
        lockAnimationViews[1] = (LottieAnimationView) view5;
        View view6 = this.findViewById(ViewIds.lockAnimationTrazos);
        Intrinsics.checkNotNullExpressionValue(view6, "findViewById(R.id.lockAnimationTrazos)");
        lockAnimationViews[2] = (LottieAnimationView) view6;
        View escribePinyinLock = this.findViewById(ViewIds.lockAnimationEscribePinyin);
        Intrinsics.checkNotNullExpressionValue(escribePinyinLock, "findViewById(R.id.lockAnimationEscribePinyin)");
        lockAnimationViews[3] = (LottieAnimationView) escribePinyinLock;

        // GONE hides each animation and also removes it from layout space; the method only changes
        // visibility.
        for(int i = 0; i < 4; ++i) {
            lockAnimationViews[i].setVisibility(View.GONE);
        }

    }

    /**
     * The order of work matters: lock visibility, presenter, screen name and dependencies are set
     * first, then the binding is inflated and installed as the content view, and only then does
     * super.onCreate run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This initial lock visibility comes from AppComponentLocator's isPremiumUser, which is a
        // different source from the GameConfig.purchases.isPremium() check that setupViews uses to
        // set it again.
        this.setLockVisibility(AppComponentLocator.Companion.getInstance().isPremiumUser(this));
        this.setPresenter(new MenuPresenter(this));
        this.setScreenName(WordsGameMenuView.class.getSimpleName());
        // initDependencies runs before the layout is inflated, so it cannot depend on any view in
        // this screen.
        this.initDependencies();
        WordsGameMenuBinding inflated = WordsGameMenuBinding.inflate(this.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(layoutInflater)");
        // binding must be assigned before any override reads it. Every read checks the field and
        // throws UninitializedPropertyAccessException if it is still unset.
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }

        // The content view is installed before super.onCreate, so the views already exist when the
        // base class's creation code runs.
        this.setContentView(inflated.getRoot());
        // Any of this class's overrides invoked during super.onCreate find binding set, because it
        // was assigned two steps earlier.
        super.onCreate(savedInstanceState);
        this.setStatusBarVisible(true);
        // The banner is requested after super.onCreate, using the banner id from getAdConfig().
        AdsHelper.AdsLoader.loadBanner(this, this.getAdConfig().getBannerId());
    }

    /**
     * Runs on every return to the menu, not only on first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The layout is reapplied for the current locale and region before the tile texts are
        // reloaded.
        this.applyLayout(this.getLocale(), this.getRegion());
        // loadWordLists rereads isPremium each time. For example, a user who buys premium in
        // another screen and comes back has the four premium text views filled on this resume.
        this.loadWordLists();
    }
}
