/*
 * Robolectric tests of the purchase screen with no store available, so each screen opens with the
 * billing-unavailable dialog. Prices are fed by calling the screen's onInAppProductsFetched and
 * onSubscriptionsFetched callbacks directly with SkuDetails that product builds from JSON. The
 * cards are then read through text, and the latest dialog through dialogTitle.
 * PurchaseManager.isPremium must stay false throughout, and the promotion test stores its
 * discount, end time and type in AppComponentLocator before the screen starts.
 */
package com.cyrodor.baselibrary.mvp.view.proversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.cyrodor.baselibrary.R;

import java.util.Arrays;
import java.util.Collections;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import billing.PurchaseManager;
import data.AppComponentLocator;

@RunWith(RobolectricTestRunner.class)
public class ProVersionViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The static overload builds from any intent, which lets the promotion test add an extra.
     */
    private static ProVersionView start(Intent intent) {
        return Robolectric.buildActivity(ProVersionView.class, intent).setup().get();
    }

    private ProVersionView start() {
        return start(new Intent(context, ProVersionView.class));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the title view of AppCompat's alert dialog layout, so it works only for dialogs built
     * with that layout.
     */
    private static String dialogTitle(Dialog dialog) {
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    /**
     * Builds SkuDetails from its JSON form. price is the display string and price_amount_micros is
     * the amount times one million, so €3.99 is 3990000. The currency is always EUR.
     */
    private static SkuDetails product(String sku, String type, String price, long micros) throws JSONException {
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"type\":\"" + type + "\",\"price\":\"" + price
                + "\",\"price_amount_micros\":" + micros + ",\"price_currency_code\":\"EUR\"}");
    }

    @Test
    public void withoutTheStoreTheScreenSaysSoAndTheUserStaysUnpaid() {
        ProVersionView screen = start();
        assertEquals("Billing unavailable", dialogTitle(ShadowDialog.getLatestDialog()));
        // Even with billing unavailable, the spinner is hidden and the title and feature rows are
        // still filled in.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar).getVisibility());
        assertEquals("PRO version", text(screen.getWindow().getDecorView(), R.id.lblBuyTitle));
        assertEquals("Handwriting", text(screen.findViewById(R.id.viewSubscriptionVs2), R.id.lblFeatureTitle));
        assertEquals(View.GONE, screen.findViewById(R.id.viewSubscriptionVs7).getVisibility());
        assertFalse(PurchaseManager.isPremium());
    }

    @Test
    public void theStoresPricesFillTheCardsAndATapStartsThePurchase() throws JSONException {
        ProVersionView screen = start();
        Dialog unavailableAtStart = ShadowDialog.getLatestDialog();
        // Passes one lifetime in-app product and two subscriptions. The expected layout puts the
        // month in card one, the year with the badge in card two and the lifetime product in card
        // three.
        screen.onInAppProductsFetched(Collections.singletonList(product("pro_lifetime", "inapp", "€49.99", 49990000)));
        screen.onSubscriptionsFetched(Arrays.asList(product("month", "subs", "€3.99", 3990000),
                product("year", "subs", "€24.00", 24000000)));

        View yearly = screen.findViewById(R.id.viewSubscriptionPriceTwo);
        assertEquals("YCT 3 PRO - Yearly", text(yearly, R.id.lblPeriod));
        assertEquals("€24.00", text(yearly, R.id.lblPricePrimary));
        assertEquals("Best value", text(yearly, R.id.lblBadge));
        assertEquals("€3.99", text(screen.findViewById(R.id.viewSubscriptionPriceOne), R.id.lblPricePrimary));
        assertEquals("€49.99", text(screen.findViewById(R.id.viewSubscriptionPriceThree), R.id.lblPricePrimary));

        // With no store, tapping a card shows another billing-unavailable dialog instead of a
        // purchase. assertNotSame proves it is not the dialog from start-up.
        yearly.performClick();
        Dialog afterTap = ShadowDialog.getLatestDialog();
        assertNotSame(unavailableAtStart, afterTap);
        assertEquals("Billing unavailable", dialogTitle(afterTap));
        assertFalse(PurchaseManager.isPremium());
    }

    @Test
    public void aCouponThatIsNotValidIsRefused() {
        ProVersionView screen = start();
        TextView coupon = screen.findViewById(R.id.txtCouponCode);
        // The code has surrounding spaces and mixed case. It is refused with a toast and the
        // screen stays open.
        coupon.setText(" Free PRO ");
        screen.findViewById(R.id.btnCouponCodeApply).performClick();
        assertEquals("Invalid coupon", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void thePromotionANotificationSentShowsItsDiscount() {
        // The promotion values are written before start so the screen finds them when it is
        // created. 2 * 3600 * 1000 ms puts the end two hours ahead, so the countdown is still
        // running.
        AppComponentLocator.getInstance().setPromoDiscount(context, 25);
        AppComponentLocator.getInstance().setPromoEndTime(context, System.currentTimeMillis() + 2 * 3600 * 1000);
        AppComponentLocator.getInstance().setPromoType(context, "promo_new_year");
        // The promo extra carries the same discount as JSON. Idling runs the posted work before
        // the promo views are read.
        ProVersionView screen = start(new Intent(context, ProVersionView.class).putExtra("promo", "{\"discount\":25}"));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewPromo).getVisibility());
        assertEquals("25% OFF FOREVER", text(screen.getWindow().getDecorView(), R.id.lblPromoDiscount));
        // The promotion type replaces the normal screen title.
        assertEquals("New Year's Day", text(screen.getWindow().getDecorView(), R.id.lblBuyTitle));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lblPromoCountdown).getVisibility());
    }
}
