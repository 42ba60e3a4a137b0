/*
 * Activity screen that sells a pro upgrade as a lifetime purchase, a monthly plan or a yearly
 * plan. initData reads the stored promotion (discount percent, end time, name), clears it once it
 * has passed, and switches the three SKU fields to their discounted variants. setupViews then
 * fills the promo banner, fonts and the free-versus-pro comparison rows from that state. When the
 * billing layer delivers product details, the fetch callbacks bind the price cards and attach
 * click handlers that start a purchase with the current SKU field. A completed purchase is
 * reported through mapSkuToPurchaseId and leads to the onboarding screen, while the coupon field
 * can replace the promotion with a larger discount.
 */
package com.cyrodor.baselibrary.mvp.view.proversion;

import managers.AnalyticsTracker;
import helpers.AppInfo;
import helpers.ButtonBackgroundHelper;
import helpers.PromoAnimations;
import helpers.PromoCodeValidator;
import helpers.SupportActions;

import billing.PriceFormatter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.collections.CollectionsKt;

import res.ColorIds;
import res.ColorRes;
import res.DimenResources;
import res.StringRes;
import res.ViewIds;

import databinding.ProVersionBinding;

import base.BaseActivity2;

import config.GameConfig;

import settings.AppSettings;

import time.DateFormatter;

import transitions.ActivityTransition;

import dialogs.DialogHelper;
import styling.TextViewStyler;

import web.BrowserUtils;

public final class ProVersionView extends BaseActivity2 {
    /**
     * True only when initData found a promotion end time of zero or more and one of the listed
     * percents (10, 15, 25, 30, 40, 50); it switches setupViews to the promo banner and lets
     * bindPriceCard show struck-through prices.
     */
    private boolean discountApplied;
    /**
     * Starts at -1 and is then overwritten by initData from settings; onApplyCouponClick accepts a
     * coupon only if its discount is strictly greater than this value.
     */
    private int discountPercent = -1;
    /**
     * Epoch milliseconds at which the promotion ends; -1 is left as is when settings hold no end
     * time, initData turns any other past value into 0, and startPromoCountdown ticks only for
     * positive values.
     */
    private long promoEndTime = -1;
    /**
     * Promotion name from settings; it builds the animation asset paths in loadPromoAnimations and
     * is passed to PromoAnimations for the title text.
     */
    private String promoCode = "";
    /**
     * Created only by startPromoCountdown for a positive end time, so it stays null otherwise;
     * cancelCountdown checks for that.
     */
    private CountDownTimer countDownTimer;
    /**
     * Coupon code copied from settings by showPromoActive; while it is non-null,
     * onPurchaseCompleted also reports the purchase as a coupon purchase.
     */
    private String purchaseId;
    /**
     * Milliseconds left at the last countdown tick, set to 0 when the timer finishes; -1 until the
     * first tick.
     */
    private long remainingMillis = -1;
    /**
     * Product ids that the price cards buy and match against fetched details; initData may replace
     * all three with a matching "_discount_NN" variant.
     */
    private String proSku = "pro_lifetime";
    private String monthSku = "month";
    private String yearSku = "year";
    /**
     * Set when the launching intent carries a "closeActivity" extra, whatever its value;
     * onLaterClick then returns RESULT_OK.
     */
    private boolean closeActivity;
    /**
     * Holds the KEY_GAME extra of the launching intent, if present.
     */
    private String gameKey;

    /**
     * Inflated in onCreate before super.onCreate runs, and used by nearly every method below.
     */
    private ProVersionBinding binding;

    /**
     * Maps a base or discounted SKU to the purchase id reported to analytics, for example
     * "year_discount_25" gives "purchase_year_25"; any SKU not listed, including a discount
     * percent with no case here, returns null, and that null is passed on to the tracker.
     */
    private String mapSkuToPurchaseId(String sku) {
        switch (sku) {
            case "pro_lifetime":
                return "purchase_pro";
            case "month":
                return "purchase_month";
            case "year":
                return "purchase_year";
            case "pro_discount_10":
                return "purchase_pro_10";
            case "month_discount_10":
                return "purchase_month_10";
            case "year_discount_10":
                return "purchase_year_10";
            case "pro_discount_15":
                return "purchase_pro_15";
            case "month_discount_15":
                return "purchase_month_15";
            case "year_discount_15":
                return "purchase_year_15";
            case "pro_discount_25":
                return "purchase_pro_25";
            case "month_discount_25":
                return "purchase_month_25";
            case "year_discount_25":
                return "purchase_year_25";
            case "pro_discount_30":
                return "purchase_pro_30";
            case "month_discount_30":
                return "purchase_month_30";
            case "year_discount_30":
                return "purchase_year_30";
            case "pro_discount_40":
                return "purchase_pro_40";
            case "month_discount_40":
                return "purchase_month_40";
            case "year_discount_40":
                return "purchase_year_40";
            case "pro_discount_50":
                return "purchase_pro_50";
            case "month_discount_50":
                return "purchase_month_50";
            case "year_discount_50":
                return "purchase_year_50";
        }
        return null;
    }

    /**
     * Shows the countdown form of the promo banner, used when no coupon code is stored; with style
     * 2 or 22 the bgPromoDark background is applied first.
     */
    private void showPromoUi() {
        if (GameConfig.companion.getStyle() == 2 || GameConfig.companion.getStyle() == 22) {
            ((LinearLayout) findViewById(ViewIds.layoutPromo)).setBackgroundResource(ColorIds.bgPromoDark);
        }
        ((TextView) findViewById(ViewIds.lblPromoEndsIn)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.lblPromoDiscount)).setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.lblPromoCountdown)).setVisibility(View.VISIBLE);
        binding.viewPromo.getRoot().setVisibility(View.VISIBLE);
        // The countdown fills lblPromoCountdown, which the line above has just made visible; for
        // an end time of 0 it shows the ended text instead.
        startPromoCountdown();
    }

    /**
     * Shows the coupon form of the promo banner: a message with the percent and the stored code,
     * no countdown, and all coupon entry views hidden.
     */
    private void showPromoActive() {
        // Keeping the code here makes onPurchaseCompleted add a coupon event for the next
        // purchase.
        purchaseId = AppSettings.companion.getInstance().getCouponCode(this);

        TextView lblPromoEndsIn = findViewById(ViewIds.lblPromoEndsIn);
        // The percent is joined to "%" before formatting, so a discount of 25 inserts "25%" into
        // the message, followed by a line with the coupon label and the code read from settings.
        lblPromoEndsIn.setText(getString(StringRes.couponDiscountMessage, discountPercent + "%") + "\n" + getString(StringRes.couponCode) + ": "
                + AppSettings.companion.getInstance().getCouponCode(this));

        if (GameConfig.companion.getStyle() == 2 || GameConfig.companion.getStyle() == 22) {
            ((LinearLayout) findViewById(ViewIds.layoutPromo)).setBackgroundResource(ColorIds.bgPromoDark);
        }
        lblPromoEndsIn.setVisibility(View.VISIBLE);
        ((TextView) findViewById(ViewIds.lblPromoCountdown)).setVisibility(View.GONE);
        binding.viewPromo.getRoot().setVisibility(View.VISIBLE);
        binding.lblCouponCodeTitle.setVisibility(View.GONE);
        binding.txtCouponCode.setVisibility(View.GONE);
        binding.btnCouponCodeApply.setVisibility(View.GONE);
        binding.lblCouponCodeDetail.setVisibility(View.GONE);
        // Records in settings that the coupon banner was displayed.
        AppSettings.companion.getInstance().markCouponShown(this);
    }

    /**
     * Fills one price card: the third argument goes to the primary label, the fourth to the
     * secondary label (made visible only when it is non-null), a non-null badge highlights the
     * card, and the last argument is shown struck through only when discountApplied is true.
     */
    private void bindPriceCard(View cardView, String title, String priceWithTax, String discountedPrice, String badgeText, String taxedDiscountedPrice) {
        // Every label lookup may return null when a card layout lacks it, so each use below is
        // null-checked.
        TextView lblPeriod = cardView.findViewById(ViewIds.lblPeriod);
        TextView lblPricePrimary = cardView.findViewById(ViewIds.lblPricePrimary);
        TextView lblPriceSecondary = cardView.findViewById(ViewIds.lblPriceSecondary);
        if (lblPricePrimary != null) {
            lblPricePrimary.setTextColor(getPrimaryTextColor());
        }
        if (lblPriceSecondary != null) {
            lblPriceSecondary.setTextColor(getPrimaryTextColor());
        }
        if (lblPeriod != null) {
            lblPeriod.setTextColor(getPrimaryTextColor());
        }

        // Each section runs in its own try block, so an exception while setting prices still lets
        // the badge, strike-through and font steps run.
        try {
            if (lblPeriod != null) {
                lblPeriod.setText(title);
            }
            if (lblPricePrimary != null) {
                lblPricePrimary.setText(priceWithTax);
            }
            if (discountedPrice != null) {
                if (lblPriceSecondary != null) {
                    lblPriceSecondary.setText(discountedPrice);
                }
                if (lblPriceSecondary != null) {
                    lblPriceSecondary.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Among the callers shown, only the yearly card passes a badge, so only that card gets the
        // highlighted background.
        if (badgeText != null) {
            try {
                // Style 2 or 22 selects the dark variant of the highlighted card background.
                int bgColor = GameConfig.companion.getStyle() == 2 || GameConfig.companion.getStyle() == 22 ? ColorIds.bgPriceCardHighlightedDark : ColorIds.bgPriceCardHighlighted;
                cardView.setBackgroundResource(bgColor);

                TextView lblBadge = cardView.findViewById(ViewIds.lblBadge);
                if (lblBadge != null) {
                    lblBadge.setText(badgeText);
                }
                if (lblBadge != null) {
                    lblBadge.setVisibility(View.VISIBLE);
                }
                TextViewStyler.apply(lblBadge, GameConfig.Fonts.instance.getTitleFont());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Callers pass the price of the base SKU here, so with a discount the card shows, for
        // example, the "year_discount_25" price as primary and the "year" price crossed out; when
        // the base SKU was not fetched this is null and no struck-through price appears.
        try {
            if (discountApplied && taxedDiscountedPrice != null) {
                TextView lblStrike = cardView.findViewById(ViewIds.lblPriceStrikeThrough);
                if (lblStrike != null) {
                    lblStrike.setText(taxedDiscountedPrice);
                }
                if (lblStrike != null) {
                    lblStrike.setVisibility(View.VISIBLE);
                }
                if (lblStrike != null) {
                    // The flag is OR-ed into the existing paint flags so the label's other paint
                    // settings are kept.
                    lblStrike.setPaintFlags(lblStrike.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }

        try {
            // Title font for the period and main price, body font for the secondary line.
            applyFontToAll((ArrayList<TextView>) CollectionsKt.arrayListOf(lblPricePrimary, lblPeriod), GameConfig.Fonts.instance.getTitleFont());
            applyFont(lblPriceSecondary, GameConfig.Fonts.instance.getBodyFont());
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Sets the text of one comparison row; the row must contain a lblFeatureTitle view, because
     * the lookup result is used without a null check.
     */
    private void bindFeatureRow(View row, String title) {
        TextView lblTitle = row.findViewById(ViewIds.lblFeatureTitle);
        lblTitle.setText(title);
        applyFont(lblTitle, GameConfig.Fonts.instance.getBodyFont());
    }

    /**
     * Waits 500 ms on the main looper, then closes this screen and opens the onboarding screen,
     * copying the KEY_GAME extra from this screen's intent when it is present.
     */
    private void openOnboardingDelayed() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            Intent onBoardingIntent = new Intent(this, ProOnBoardingView.class);
            Intent prevIntent = getIntent();
            if (prevIntent != null) {
                Bundle bundle = prevIntent.getExtras();
                if (bundle != null && bundle.containsKey("KEY_GAME"))
                    onBoardingIntent.putExtra("KEY_GAME", bundle.getString("KEY_GAME"));
            }
            finish();
            startActivity(onBoardingIntent);
            ActivityTransition.applyTransition(this);
        }, 500);
    }

    /**
     * The timer is null when no countdown was started (no promotion, or an end time of 0 or -1).
     */
    private void cancelCountdown() {
        if (countDownTimer != null)
            countDownTimer.cancel();
    }

    /**
     * Three cases: a positive end time starts a one-second countdown, an end time of 0 hides the
     * "ends in" label and shows the ended text, and a negative end time leaves the labels
     * unchanged.
     */
    private void startPromoCountdown() {
        TextView lblPromoCountdown = findViewById(ViewIds.lblPromoCountdown);
        // If there is a time set for when discount ends
        if (promoEndTime > 0) {
            long millisInFuture;
            // An end time 90 minutes ahead gives 5,400,000 ms, so the timer ticks about 5,400
            // times.
            millisInFuture = (promoEndTime - System.currentTimeMillis());
            countDownTimer = new CountDownTimer(millisInFuture, 1000) {
                public void onTick(long millisUntilFinished) {
                    remainingMillis = millisUntilFinished;
                    lblPromoCountdown.setText(DateFormatter.formatDuration(millisUntilFinished));
                    // In the last hour (3,600,000 ms) the label blinks by whole-second parity:
                    // 3,599,000 ms gives 3599, which is odd, so the text is white; the next tick
                    // near 3,598,000 gives an even value and the accent color.
                    if (remainingMillis <= (60 * 60 * 1000)) {
                        lblPromoCountdown.setTextColor(getAccentColor());
                        int time = (int) remainingMillis / 1000;
                        if (time % 2 == 0) {
                            lblPromoCountdown.setTextColor(getAccentColor());
                        } else {
                            lblPromoCountdown.setTextColor(Color.WHITE);
                        }
                    }
                }

                public void onFinish() {
                    // Only the stored value changes; the label keeps the text of the last tick.
                    remainingMillis = 0;
                }
            }.start();

            // Stops promotion
        } else if (promoEndTime == 0) {
            TextView lblPromoEndsIn = findViewById(ViewIds.lblPromoEndsIn);
            lblPromoEndsIn.setVisibility(View.GONE);
            lblPromoCountdown.setText(getString(StringRes.promotionEnded));
        }
    }

    /**
     * Loads the promotion from settings and the intent extras, then decides whether a discount
     * applies and which SKUs the cards will buy; setupViews and the fetch callbacks read the
     * fields set here.
     */
    @Override
    public void initData() {
        super.initData();
        AppSettings.Companion appSettings = AppSettings.companion;
        discountPercent = appSettings.getInstance().getPromoDiscount(this);
        promoEndTime = appSettings.getInstance().getPromoEndTime(this);
        promoCode = appSettings.getInstance().getPromoName(this);

        Intent intent = getIntent();
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.containsKey("closeActivity")) {
                    closeActivity = true;
                }
                if (extras.containsKey("KEY_GAME")) {
                    gameKey = extras.getString("KEY_GAME");
                }
            }
        }

        // With no end time (-1) this is always true, so settings are cleared and the field stays
        // -1; a past positive end time becomes 0. The local discountPercent and promoCode keep the
        // values read above.
        if (System.currentTimeMillis() > promoEndTime) {
            appSettings.getInstance().clearPromoDiscount(this);
            appSettings.getInstance().clearPromoEndTime(this);
            appSettings.getInstance().clearPromoName(this);
            if (promoEndTime != -1) {
                promoEndTime = 0;
            }
        }

        // We have a discount attached
        if (promoEndTime >= 0 && discountPercent > 0) {
            // Discount %
            if (discountPercent == 10) {
                discountApplied = true;
            } else if (discountPercent == 15) {
                discountApplied = true;
                proSku = "pro_discount_15";
                monthSku = "month_discount_15";
                yearSku = "year_discount_15";
                return;
            } else if (discountPercent == 25) {
                discountApplied = true;
                proSku = "pro_discount_25";
                monthSku = "month_discount_25";
                yearSku = "year_discount_25";
                return;
            } else if (discountPercent == 30) {
                discountApplied = true;
                proSku = "pro_discount_30";
                monthSku = "month_discount_30";
                yearSku = "year_discount_30";
                return;
            } else if (discountPercent == 40) {
                discountApplied = true;
                proSku = "pro_discount_40";
                monthSku = "month_discount_40";
                yearSku = "year_discount_40";
                return;
            } else if (discountPercent == 50) {
                discountApplied = true;
                proSku = "pro_discount_50";
                monthSku = "month_discount_50";
                yearSku = "year_discount_50";
                return;
            }

            proSku = "pro_discount_10";
            monthSku = "month_discount_10";
            yearSku = "year_discount_10";
        }
    }

    @Override
    public void onBillingReady() {
    }

    /**
     * Builds the static part of the screen from the state left by initData; prices are filled
     * later by the fetch callbacks.
     */
    @Override
    public void setupViews() {
        binding.btnLater.setBackground(ButtonBackgroundHelper.instance.createBackground(this, ContextCompat.getColor(this, ColorRes.colorButton)));
        binding.btnCouponCodeApply.setBackground(ButtonBackgroundHelper.instance.createBackground(this, ContextCompat.getColor(this, ColorRes.colorButton)));

        binding.lblPlansDiscountLifetime.setText(getString(StringRes.plansDiscountLifetimeTitle) + ":\n" + getString(StringRes.plansDiscountLifetimeDetail));
        // Runs before the discount branch, which reads promoCode again for the title text.
        loadPromoAnimations();

        if (GameConfig.companion.getStyle() == 2 || GameConfig.companion.getStyle() == 22) {
            binding.viewSubscriptionPriceTwo.lblBadge.setBackgroundResource(ColorIds.bgPriceHeaderDark);
        }

        // With a discount of 40, the banner reads "40% OFF " plus the root-locale uppercase form
        // of the "forever" string.
        if (discountApplied) {
            TextView bonusOffText = findViewById(ViewIds.lblPromoDiscount);
            String promoText = discountPercent + "% OFF " + getString(StringRes.forever).toUpperCase(Locale.ROOT);
            bonusOffText.setText(promoText);

            TextView promoEndsText = findViewById(ViewIds.lblPromoEndsIn);
            promoEndsText.setText(getString(StringRes.promoEndsIn) + " ");

            binding.lblSubscriptionPriceInfoTitle.setVisibility(View.VISIBLE);
            binding.lblSubscriptionPriceInfoTitle.setVisibility(View.VISIBLE);
            binding.lblSubscriptionPriceInfoDetail.setVisibility(View.VISIBLE);
            binding.lblBuyTitle.setText(
                    PromoAnimations.instance.getPromoText(this, promoCode));

            // A non-empty stored coupon code selects the coupon banner without a countdown; an
            // empty one selects the countdown banner.
            String purchaseIdString = AppSettings.companion.getInstance().getCouponCode(this);
            if (purchaseIdString.length() > 0) {
                showPromoActive();
            } else {
                showPromoUi();
            }
        } else {
            binding.lblBuyTitle.setText(getString(StringRes.proVersionTitle));
        }

        // Each detail label gets the given text together with the listener for it: the help page,
        // purchase restore or support contact.
        addClickableLink(binding.lblBuyFromChinaDetail, new kotlin.Pair<>(getString(StringRes.buyFromChinaLink), (View.OnClickListener) this::onHelpLinkClick));
        addClickableLink(binding.lblRestorePurchaseDetail, new kotlin.Pair<>(getString(StringRes.clickHere), (View.OnClickListener) this::onRestoreClick));
        addClickableLink(binding.lblByHelpDetail, new kotlin.Pair<>(getString(StringRes.clickHere), (View.OnClickListener) this::onSupportClick));

        ArrayList<TextView> titleViewList = CollectionsKt.arrayListOf(
                binding.lblCouponCodeTitle,
                binding.lblSubscriptionDetailTitle,
                binding.lblLifetimePurchaseTitle,
                binding.lblBuyFromChinaTitle,
                binding.lblRestorePurchaseTitle,
                binding.lblByHelpTitle,
                binding.btnLater,
                binding.lblSubscriptionPriceInfoTitle,
                binding.lblFeature,
                binding.lblPro,
                binding.lblFree,
                findViewById(ViewIds.lblPromoEndsIn),
                findViewById(ViewIds.lblPromoDiscount),
                findViewById(ViewIds.lblPromoCountdown)
        );
        applyFontToAll(titleViewList, GameConfig.Fonts.instance.getTitleFont());

        ArrayList<TextView> detailViewList = CollectionsKt.arrayListOf(
                binding.lblCouponCodeDetail,
                binding.btnCouponCodeApply,
                binding.lblWhatIncludes,
                binding.lblWhatPlansAreAvailable,
                binding.lblSubscriptionDetail,
                binding.lblLifetimePurchaseDetail,
                binding.lblBuyFromChinaDetail,
                binding.lblRestorePurchaseDetail,
                binding.lblByHelpDetail,
                binding.lblSubscriptionPriceInfoDetail,
                binding.lblPlansDiscountLifetime,
                findViewById(ViewIds.lblPriceStrikeThrough)
        );
        applyFontToAll(detailViewList, GameConfig.Fonts.instance.getBodyFont());

        // The languages de, en, in, it, es and fr use the accent font for the title; every other
        // language uses the title font.
        String currentLanguage = AppSettings.companion.getInstance().getLanguage(this);
        switch (currentLanguage) {
            case "de":
            case "en":
            case "in":
            case "it":
                applyFont(binding.lblBuyTitle, GameConfig.Fonts.instance.getAccentFont());
                break;
            case "es":
            case "fr":
                applyFont(binding.lblBuyTitle, GameConfig.Fonts.instance.getAccentFont());
                break;
            default:
                applyFont(binding.lblBuyTitle, GameConfig.Fonts.instance.getTitleFont());
                break;
        }

        // Sets up the price comparison views
        View vs1 = findViewById(ViewIds.viewSubscriptionVs1);
        bindFeatureRow(vs1, getString(StringRes.freeVsProPlanContent));
        View vs2 = findViewById(ViewIds.viewSubscriptionVs2);
        bindFeatureRow(vs2, getString(StringRes.freeVsProPlanHandwriting));
        View vs3 = findViewById(ViewIds.viewSubscriptionVs3);
        bindFeatureRow(vs3, getString(StringRes.freeVsProPlanPronunciation));
        View vs4 = findViewById(ViewIds.viewSubscriptionVs4);
        bindFeatureRow(vs4, getString(StringRes.freeVsProPlanAdvancedGames));
        View vs5 = findViewById(ViewIds.viewSubscriptionVs5);
        bindFeatureRow(vs5, getString(StringRes.freeVsProPlanAdvancedExams));
        View vs6 = findViewById(ViewIds.viewSubscriptionVs6);
        bindFeatureRow(vs6, getString(StringRes.freeVsProPlanCustomWordLists));
        View vs7 = findViewById(ViewIds.viewSubscriptionVs7);
        bindFeatureRow(vs7, getString(StringRes.freeVsProPlanAdvancedCustomization));
        View vs8 = findViewById(ViewIds.viewSubscriptionVs8);
        bindFeatureRow(vs8, getString(StringRes.freeVsProPlanBackupAndSync));
        View vs9 = findViewById(ViewIds.viewSubscriptionVs9);
        bindFeatureRow(vs9, getString(StringRes.freeVsProPlanOfflineMode));
        View vs10 = findViewById(ViewIds.viewSubscriptionVs10);
        bindFeatureRow(vs10, getString(StringRes.freeVsProPlanAdFree));

        ((RelativeLayout) findViewById(ViewIds.viewSubscriptionVs7)).setVisibility(View.GONE);
        ((RelativeLayout) findViewById(ViewIds.viewSubscriptionVs8)).setVisibility(View.GONE);

        // Without subscriptions, row 5 is hidden. The lite edition also swaps row 1 to the reduced
        // text and hides rows 2 to 4; other editions get the YCT or general wording for row 1.
        if (!AppInfo.companion.hasSubscriptions()) {
            TextView lblTitle = vs1.findViewById(ViewIds.lblFeatureTitle);
            ((RelativeLayout) findViewById(ViewIds.viewSubscriptionVs5)).setVisibility(View.GONE);

            if (AppInfo.companion.isLiteEdition()) {
                lblTitle.setText(getString(StringRes.freeVsProPlanContentReduced));
                ((RelativeLayout) findViewById(ViewIds.viewSubscriptionVs2)).setVisibility(View.GONE);
                ((RelativeLayout) findViewById(ViewIds.viewSubscriptionVs3)).setVisibility(View.GONE);
                ((RelativeLayout) findViewById(ViewIds.viewSubscriptionVs4)).setVisibility(View.GONE);
            } else {
                // For the YCT edition, each "HSK" in the content string is replaced by "YCT".
                String vsName = AppInfo.companion.isYctEdition() ? getString(StringRes.freeVsProPlanContent).replace("HSK", "YCT") : getString(StringRes.freeVsProPlanContentGeneral);
                lblTitle.setText(vsName);
            }
        }
    }

    /**
     * The first pass keeps the regular "pro_lifetime" price for the strike-through line; the
     * second binds the lifetime card to proSku, which is the same product when no discount
     * applies.
     */
    @Override
    public void onInAppProductsFetched(List<SkuDetails> skuDetailList) {
        super.onInAppProductsFetched(skuDetailList);
        String lifetimePrice = null;

        for (SkuDetails skuDetail : skuDetailList) {
            if ("pro_lifetime".equals(skuDetail.getSku())) {
                lifetimePrice = skuDetail.getPrice();
            }
        }

        for (SkuDetails skuDetail : skuDetailList) {
            if (skuDetail.getSku().equals(proSku)) {
                View priceThreeView = findViewById(ViewIds.viewSubscriptionPriceThree);
                String title = getString(AppInfo.companion.getNameRes(GameConfig.companion.getStyle())) + " PRO - " + getString(StringRes.lifetime);
                // The secondary line shows the one-time payment text, and no badge is passed, so
                // this card is not highlighted.
                bindPriceCard(priceThreeView, title, skuDetail.getPrice(), getString(StringRes.oneTimePayment), null, lifetimePrice);
                try {
                    // The handler reads proSku when it is clicked, so it buys whatever SKU
                    // initData selected.
                    findViewById(ViewIds.viewSubscriptionPriceThree).setOnClickListener(view -> {
                        new AnalyticsTracker().logEvent(this, "ANALYTICS_DIALOG_PRO");
                        startPurchase(proSku);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    logDebug(getLogTag(), "-> InAppBilling onIAPSubscriptionsFetched (proSku) onGooglePlayNotAvailable()");
                    new Handler(Looper.getMainLooper()).post(this::onGooglePlayNotAvailable);
                }
            }
        }
    }

    /**
     * Hides the progress indicator, collects the regular "month" and "year" prices for the
     * strike-through lines, then binds the monthly card to monthSku and the yearly card to
     * yearSku.
     */
    @Override
    public void onSubscriptionsFetched(List<SkuDetails> skuDetailList) {
        super.onSubscriptionsFetched(skuDetailList);
        showProgress(false);

        String monthlyPriceWithoutDiscount = null;
        String yearlyPriceWithoutDiscount = null;
        for (SkuDetails skuDetail : skuDetailList) {
            switch (skuDetail.getSku()) {
                case "month":
                    monthlyPriceWithoutDiscount = skuDetail.getPrice();
                    break;
                case "year":
                    yearlyPriceWithoutDiscount = skuDetail.getPrice();
                    break;
                default:
                    break;
            }
        }

        for (SkuDetails skuDetail : skuDetailList) {
            String sku = skuDetail.getSku();
            if (sku.equals(monthSku)) {
                View priceOneView = findViewById(ViewIds.viewSubscriptionPriceOne);
                String title = getString(AppInfo.companion.getNameRes(GameConfig.companion.getStyle())) + " PRO - " + getString(StringRes.monthly);
                bindPriceCard(priceOneView, title, skuDetail.getPrice(), null, null, monthlyPriceWithoutDiscount);
                try {
                    findViewById(ViewIds.viewSubscriptionPriceOne).setOnClickListener(view -> {
                        new AnalyticsTracker().logEvent(this, "ANALYTICS_DIALOG_PRO_SUBSCRIPTION_MONTH");
                        startPurchase(monthSku);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    logDebug(getLogTag(), "-> InAppBilling onIAPSubscriptionsFetched (monthSku) onGooglePlayNotAvailable()");
                    new Handler(Looper.getMainLooper()).post(this::onGooglePlayNotAvailable);
                }
            } else if (sku.equals(yearSku)) {
                View priceTwoView = findViewById(ViewIds.viewSubscriptionPriceTwo);
                String title = getString(AppInfo.companion.getNameRes(GameConfig.companion.getStyle())) + " PRO - " + getString(StringRes.yearly);
                // The yearly card gets the "best value" badge and, as its secondary line, the
                // monthly equivalent from PriceFormatter followed by "/" and the month string.
                bindPriceCard(priceTwoView, title, skuDetail.getPrice(), PriceFormatter.instance.getMonthlyPrice(skuDetail) + "/" + getString(StringRes.month), getString(StringRes.bestValue), yearlyPriceWithoutDiscount);
                if (GameConfig.companion.getStyle() == 2 || GameConfig.companion.getStyle() == 22) {
                    binding.viewSubscriptionPriceTwo.layoutPrice.setBackgroundColor(ContextCompat.getColor(this, ColorRes.colorPriceHighlightDark));
                } else {
                    binding.viewSubscriptionPriceTwo.layoutPrice.setBackgroundColor(ContextCompat.getColor(this, ColorRes.colorPriceHighlight));
                }

                // These white colors are set after bindPriceCard, which had set the primary text
                // color, so they override it on the highlighted yearly card.
                binding.viewSubscriptionPriceTwo.lblPeriod.setTextColor(Color.WHITE);
                binding.viewSubscriptionPriceTwo.lblPricePrimary.setTextColor(Color.WHITE);
                binding.viewSubscriptionPriceTwo.lblPriceSecondary.setTextColor(Color.WHITE);
                binding.viewSubscriptionPriceTwo.lblPriceStrikeThrough.setTextColor(Color.WHITE);
                try {
                    findViewById(ViewIds.viewSubscriptionPriceTwo).setOnClickListener(view -> {
                        new AnalyticsTracker().logEvent(this, "ANALYTICS_DIALOG_PRO_SUBSCRIPTION_YEAR");
                        startPurchase(yearSku);
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    logDebug(getLogTag(), "-> InAppBilling onIAPSubscriptionsFetched (yearSku) onGooglePlayNotAvailable()");
                    new Handler(Looper.getMainLooper()).post(this::onGooglePlayNotAvailable);
                }
            }
        }
    }

    /**
     * Shows the billing-unavailable dialog after the base class has handled the event.
     */
    @Override
    public void onGooglePlayNotAvailable() {
        super.onGooglePlayNotAvailable();
        DialogHelper.showDialog(this, this, getString(StringRes.billingUnavailableTitle), getString(StringRes.billingUnavailableMessage), getString(StringRes.accept), 0, "", -1);
    }

    @Override
    public void onBillingError(int response) {
        super.onBillingError(response);
    }

    /**
     * Work is posted to the UI thread; a purchase with no SKUs does nothing, and only the first
     * SKU is reported.
     */
    @Override
    public void onPurchaseCompleted(Purchase purchase) {
        super.onPurchaseCompleted(purchase);
        runOnUiThread(() -> {
            if (purchase.getSkus().size() > 0) {
                if (purchaseId != null) {
                    // Adds a coupon event, linking the stored coupon code to the purchase id,
                    // before the plain purchase event.
                    AnalyticsTracker.companion.get().trackCouponPurchase(this, purchaseId, mapSkuToPurchaseId(purchase.getSkus().get(0)));
                }
                AnalyticsTracker.companion.get().trackPurchase(this, mapSkuToPurchaseId(purchase.getSkus().get(0)));
                openOnboardingDelayed();
            }
        });
    }

    /**
     * The theme is applied before inflation so the inflated views use it; binding is assigned and
     * set as content before super.onCreate, so it is ready if the base class calls back into the
     * methods here that use it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        applyTheme();
        binding = ProVersionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
        setScreenName(getClass().getSimpleName());
    }

    /**
     * Stops the countdown so no further ticks update the label after the screen is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelCountdown();
    }

    /**
     * The terms label opens the terms page through onCloseClick.
     */
    @Override
    public void setupListeners() {
        binding.btnLater.setOnClickListener(v -> onLaterClick());
        binding.lblTerms.setOnClickListener(v -> onCloseClick());
        binding.btnCouponCodeApply.setOnClickListener(v -> onApplyCouponClick());
    }

    /**
     * Normalizes the entry by removing spaces and lowercasing it, so " Spring 50" becomes
     * "spring50"; empty input is ignored. The local promoCode hides the field of the same name.
     */
    private void onApplyCouponClick() {
        CharSequence userInput = binding.txtCouponCode.getText();
        if (userInput == null || userInput.length() <= 0) return;
        String promoCode = userInput.toString().replace(" ", "").toLowerCase(Locale.ROOT);

        PromoCodeValidator validator = PromoCodeValidator.instance;

        // If correct coupon code
        int responseId;
        if (validator.isValid(promoCode)) {
            // If it adds more discount than current promotion
            if (validator.getDiscount(promoCode) > discountPercent) {
                // Activate new coupon code
                validator.activate(this, promoCode);
                Toast.makeText(this, getString(StringRes.couponApplied), Toast.LENGTH_SHORT).show();
                AnalyticsTracker.companion.get().trackCouponApplied(this, promoCode);
                notifyPromotionChanged();
                closeView();
                return;
            }
            responseId = StringRes.couponLowerDiscount;
        } else {
            // Only invalid codes are tracked as rejected; a valid code with too small a discount
            // shows its message without a tracking event.
            AnalyticsTracker.companion.get().trackCouponRejected(this, promoCode);
            responseId = StringRes.couponInvalid;
        }
        // Let the user know
        Toast.makeText(this, getString(responseId), Toast.LENGTH_SHORT).show();
    }

    private void onCloseClick() {
        openTerms();
    }

    /**
     * RESULT_OK is set only when the closeActivity extra was present; otherwise the screen closes
     * with the default result.
     */
    private void onLaterClick() {
        if (closeActivity) {
            setResult(Activity.RESULT_OK);
        }
        closeView();
    }

    private void onSupportClick(View view) {
        SupportActions.instance.contactSupport(this);
    }

    private void onRestoreClick(View view) {
        SupportActions.instance.restorePurchases(this);
    }

    /**
     * Opens the Google Play help page about buying from China in the browser.
     */
    private void onHelpLinkClick(View view) {
        BrowserUtils.openUrl(this, "https://support.google.com/googleplay/android-developer/answer/10532353");
    }

    /**
     * With a promotion name, loads "animations/promo/<name>.json" or falls back to the default
     * animation, and loads "<name>_background.json" (with bottom padding) only if that asset
     * exists; the background view is told to loop and play either way. Without a name, the default
     * foreground is used, padding is applied, and the background is not started.
     */
    private void loadPromoAnimations() {

        if (!promoCode.isEmpty()) {

            String jsonLoop = "animations/promo/" + promoCode + ".json";
            String jsonBackgroundLoop = "animations/promo/" + promoCode + "_background.json";

            PromoAnimations promo = PromoAnimations.instance;

            if (promo.hasAnimation(this, jsonLoop)) {
                binding.lottiePromo.setAnimation(jsonLoop);
            } else {
                binding.lottiePromo.setAnimation(promo.getDefaultAnimation());
            }

            if (promo.hasAnimation(this, jsonBackgroundLoop)) {
                binding.lottiePromoBackground.setAnimation(jsonBackgroundLoop);
                binding.lottiePromoBackground.setPadding(
                        0,
                        0,
                        0,
                        (int) getResources().getDimension(DimenResources.promoBackgroundPadding)
                );
            }

            // A repeat count of -1 makes the animation loop indefinitely.
            binding.lottiePromoBackground.setRepeatCount(-1);
            binding.lottiePromoBackground.playAnimation();

        } else {
            // Set default promotion logo
            binding.lottiePromo.setAnimation(PromoAnimations.instance.getDefaultAnimation());

            binding.lottiePromoBackground.setPadding(
                    0,
                    0,
                    0,
                    (int) getResources().getDimension(DimenResources.promoBackgroundPadding)
            );
        }

        // The foreground animation loops in both branches.
        binding.lottiePromo.setRepeatCount(-1);
        binding.lottiePromo.playAnimation();
    }
}
