/*
 * Inflates the pro version layout under a FrameLayout root and resolves its buttons, coupon input,
 * Lottie views and many title and detail labels once. Two nested holders wrap sub-views:
 * PromoBinding keeps the view found under R.id.viewPromo, and PriceCardBinding looks up a plan
 * card's labels inside that card's own subtree. The constructor builds both holders after the flat
 * lookups, and callers reach everything through public final fields after calling inflate.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;

/** View binding of layout/pro_version.xml. */
public final class ProVersionBinding {
    /** A plan card (layout/pro_version_price_card.xml). */
    public static final class PriceCardBinding {
        public final TextView lblBadge;
        public final TextView lblPeriod;
        public final TextView lblPricePrimary;
        public final TextView lblPriceSecondary;
        public final TextView lblPriceStrikeThrough;
        public final View layoutPrice;

        /**
         * Searches start from the given card, so several cards built from the same layout can
         * repeat ids such as lblBadge without their lookups colliding. The card must be non-null,
         * or the first findViewById throws NullPointerException.
         */
        PriceCardBinding(View card) {
            lblBadge = card.findViewById(R.id.lblBadge);
            lblPeriod = card.findViewById(R.id.lblPeriod);
            lblPricePrimary = card.findViewById(R.id.lblPricePrimary);
            lblPriceSecondary = card.findViewById(R.id.lblPriceSecondary);
            lblPriceStrikeThrough = card.findViewById(R.id.lblPriceStrikeThrough);
            layoutPrice = card.findViewById(R.id.layoutPrice);
        }
    }

    /** The promotion banner. */
    public static final class PromoBinding {
        /**
         * Holds exactly what findViewById returned for viewPromo, so it is null when that id is
         * absent.
         */
        private final View root;

        PromoBinding(View root) {
            this.root = root;
        }

        public View getRoot() {
            return root;
        }
    }

    private final FrameLayout root;
    public final Button btnLater;
    public final Button btnCouponCodeApply;
    public final EditText txtCouponCode;
    /**
     * Typed as a plain View, so only generic View calls apply without a cast.
     */
    public final View lblTerms;
    public final LottieAnimationView lottiePromo;
    public final LottieAnimationView lottiePromoBackground;
    public final TextView lblPlansDiscountLifetime;
    public final TextView lblSubscriptionPriceInfoTitle;
    public final TextView lblSubscriptionPriceInfoDetail;
    public final TextView lblBuyTitle;
    public final TextView lblCouponCodeTitle;
    public final TextView lblCouponCodeDetail;
    public final TextView lblBuyFromChinaTitle;
    public final TextView lblBuyFromChinaDetail;
    public final TextView lblRestorePurchaseTitle;
    public final TextView lblRestorePurchaseDetail;
    public final TextView lblByHelpTitle;
    public final TextView lblByHelpDetail;
    public final TextView lblLifetimePurchaseTitle;
    public final TextView lblLifetimePurchaseDetail;
    public final TextView lblSubscriptionDetailTitle;
    public final TextView lblSubscriptionDetail;
    public final TextView lblFeature;
    public final TextView lblPro;
    public final TextView lblFree;
    public final TextView lblWhatIncludes;
    public final TextView lblWhatPlansAreAvailable;
    /**
     * Wraps the banner container rather than exposing it directly. Its view comes from getRoot().
     */
    public final PromoBinding viewPromo;
    /**
     * The only plan card bound by this class. Its labels live in the nested holder, not in this
     * class's own fields.
     */
    public final PriceCardBinding viewSubscriptionPriceTwo;

    /**
     * Flat lookups run first and cast to each field's type at assignment. A type mismatch throws
     * ClassCastException, while a missing id yields null.
     */
    private ProVersionBinding(FrameLayout root) {
        this.root = root;
        btnLater = root.findViewById(R.id.btnLater);
        btnCouponCodeApply = root.findViewById(R.id.btnCouponCodeApply);
        txtCouponCode = root.findViewById(R.id.txtCouponCode);
        lblTerms = root.findViewById(R.id.lblTerms);
        lottiePromo = root.findViewById(R.id.lottiePromo);
        lottiePromoBackground = root.findViewById(R.id.lottiePromoBackground);
        lblPlansDiscountLifetime = root.findViewById(R.id.lblPlansDiscountLifetime);
        lblSubscriptionPriceInfoTitle = root.findViewById(R.id.lblSubscriptionPriceInfoTitle);
        lblSubscriptionPriceInfoDetail = root.findViewById(R.id.lblSubscriptionPriceInfoDetail);
        lblBuyTitle = root.findViewById(R.id.lblBuyTitle);
        lblCouponCodeTitle = root.findViewById(R.id.lblCouponCodeTitle);
        lblCouponCodeDetail = root.findViewById(R.id.lblCouponCodeDetail);
        lblBuyFromChinaTitle = root.findViewById(R.id.lblBuyFromChinaTitle);
        lblBuyFromChinaDetail = root.findViewById(R.id.lblBuyFromChinaDetail);
        lblRestorePurchaseTitle = root.findViewById(R.id.lblRestorePurchaseTitle);
        lblRestorePurchaseDetail = root.findViewById(R.id.lblRestorePurchaseDetail);
        lblByHelpTitle = root.findViewById(R.id.lblByHelpTitle);
        lblByHelpDetail = root.findViewById(R.id.lblByHelpDetail);
        lblLifetimePurchaseTitle = root.findViewById(R.id.lblLifetimePurchaseTitle);
        lblLifetimePurchaseDetail = root.findViewById(R.id.lblLifetimePurchaseDetail);
        lblSubscriptionDetailTitle = root.findViewById(R.id.lblSubscriptionDetailTitle);
        lblSubscriptionDetail = root.findViewById(R.id.lblSubscriptionDetail);
        lblFeature = root.findViewById(R.id.lblFeature);
        lblPro = root.findViewById(R.id.lblPro);
        lblFree = root.findViewById(R.id.lblFree);
        lblWhatIncludes = root.findViewById(R.id.lblWhatIncludes);
        lblWhatPlansAreAvailable = root.findViewById(R.id.lblWhatPlansAreAvailable);
        // Wrapped without a null check, so a missing viewPromo only shows up later as a null from
        // getRoot().
        viewPromo = new PromoBinding(root.findViewById(R.id.viewPromo));
        // The card id must exist in pro_version.xml. A null result reaches PriceCardBinding's
        // constructor, which calls findViewById on it and throws NullPointerException.
        viewSubscriptionPriceTwo = new PriceCardBinding(root.findViewById(R.id.viewSubscriptionPriceTwo));
    }

    /**
     * The cast fails unless the layout root is a FrameLayout. No parent is attached.
     */
    public static ProVersionBinding inflate(LayoutInflater inflater) {
        return new ProVersionBinding((FrameLayout) inflater.inflate(R.layout.pro_version, null, false));
    }

    public FrameLayout getRoot() {
        return root;
    }
}
