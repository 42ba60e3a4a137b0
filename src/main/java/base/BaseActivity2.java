package base;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.cyrodor.baselibrary.R;
import com.cyrodor.baselibrary.mvp.view.help.InformationPageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiError;
import billing.PurchaseManager;
import config.GameConfig;
import data.AppComponentLocator;
import helpers.AppLayout;
import kotlin.Pair;
import model.UserProfile;
import transitions.ActivityTransition;

/** The base of the menus and content screens: header, entry buttons, game icons, HSK version switch, exit. */
public abstract class BaseActivity2 extends BaseActivity {
    /** A second back press within this time leaves the screen. */
    private static final long EXIT_INTERVAL_MS = 2000L;
    /** Scale of a pressed entry. */
    private static final float PRESSED_SCALE = 0.9f;
    private static final Map<String, Integer> GAME_ICONS = new HashMap<>();

    static {
        GAME_ICONS.put("Multi_Opcion", R.drawable.ic_notification_multi_choice);
        GAME_ICONS.put("Multi_Opcion_Pinyin", R.drawable.ic_notification_multi_choice_pinyin);
        GAME_ICONS.put("Tablero", R.drawable.ic_notification_board_game);
        GAME_ICONS.put("StrokeCount", R.drawable.ic_notification_stroke_counter);
        GAME_ICONS.put("Escribe_Pinyin", R.drawable.ic_notification_write_pinyin);
        GAME_ICONS.put("Tono", R.drawable.ic_notification_tones);
        GAME_ICONS.put("StrokeWriting", R.drawable.ic_notification_strokes);
        GAME_ICONS.put("Simplificado_vs_Tradicional", R.drawable.ic_notification_simplified_vs_traditional);
        GAME_ICONS.put("Rellena_Hueco", R.drawable.ic_notification_fill_the_gap);
        GAME_ICONS.put("True_Or_False", R.drawable.ic_notification_true_or_false);
        GAME_ICONS.put("Ordena_Frase", R.drawable.ic_notification_order_sentence);
        GAME_ICONS.put("Speaking", R.drawable.ic_notification_speaking);
        GAME_ICONS.put("Listening_Stories", R.drawable.ic_notification_listening_stories);
        GAME_ICONS.put("Order_The_Story", R.drawable.icon_order_the_story);
        GAME_ICONS.put("Write_The_Story", R.drawable.ic_write_the_story);
        GAME_ICONS.put("Multi_Card", R.drawable.ic_notification_multi_card);
        GAME_ICONS.put("Pair_Card", R.drawable.ic_notification_pair_card);
        GAME_ICONS.put("Pinyin_Card", R.drawable.ic_notification_picturecards);
        GAME_ICONS.put("Hanzi_Card", R.drawable.tutorial_hanzi_card);
    }

    private TextView lastClickedLabel;
    private ImageView lastClickedIcon;
    private long lastBackPress;
    private UserProfile account = new UserProfile();

    // Kotlin default-argument bridges called from Java: the bits of mask mark the arguments left at their default.

    public static void animateButtonDefault(BaseActivity2 activity, TextView label, ImageView icon, boolean fade,
                                            int mask, Object unused) {
        activity.animateButton(label, icon, (mask & 4) != 0 || fade);
    }

    public static void resetButtonDefault(BaseActivity2 activity, TextView label, ImageView icon, boolean fade,
                                          int mask, Object unused) {
        activity.resetButton(label, icon, (mask & 4) != 0 || fade);
    }

    public static void showGameIconsDefault(BaseActivity2 activity, ArrayList<String> games, ViewGroup root,
                                            boolean large, boolean reversed, int mask, Object unused) {
        activity.showGameIcons(games, root, (mask & 4) == 0 && large, (mask & 8) == 0 && reversed);
    }

    /** Shows an entry as pressed (label and icon shrink; with fade the icon also dims) and remembers it. */
    public void animateButton(TextView label, ImageView icon, boolean fade) {
        lastClickedLabel = label;
        lastClickedIcon = icon;
        for (View view : new View[]{label, icon}) {
            view.animate().scaleX(PRESSED_SCALE).scaleY(PRESSED_SCALE).setDuration(150L);
        }
        if (fade) {
            icon.animate().alpha(0.5f).setDuration(150L);
        }
    }

    /** Undoes animateButton on the same entry; null views (no entry pressed yet) are left alone. */
    public void resetButton(TextView label, ImageView icon, boolean fade) {
        for (View view : new View[]{label, icon}) {
            if (view != null) {
                view.setScaleX(1f);
                view.setScaleY(1f);
            }
        }
        if (fade && icon != null) {
            icon.setAlpha(1f);
        }
    }

    public TextView getLastClickedLabel() {
        return lastClickedLabel;
    }

    public ImageView getLastClickedIcon() {
        return lastClickedIcon;
    }

    /**
     * Fills root with one icon per game id, in order (reversed: last first); large icons are 24 dp, the others 16 dp.
     */
    public void showGameIcons(ArrayList<String> games, ViewGroup root, boolean large, boolean reversed) {
        root.removeAllViews();
        int size = Math.round(getResources().getDisplayMetrics().density * (large ? 24 : 16));
        for (String game : games) {
            ImageView icon = new ImageView(this);
            icon.setImageResource(GAME_ICONS.get(game));
            icon.setContentDescription(game);
            root.addView(icon, reversed ? 0 : root.getChildCount(), new ViewGroup.LayoutParams(size, size));
        }
    }

    public void setHeaderHeight(int height) {
        View header = findViewById(R.id.header);
        header.getLayoutParams().height = height;
        header.requestLayout();
    }

    /** Colours the header, status bar and navigation bar as AppLayout says; the back button follows setBackEnabled. */
    public void refreshToolbar() {
        AppLayout layout = AppLayout.INSTANCE;
        findViewById(R.id.header).setBackgroundColor(layout.getToolbarColor());
        getWindow().setStatusBarColor(layout.getStatusBarColor());
        getWindow().setNavigationBarColor(layout.getNavigationBarColor());
        View back = findViewById(R.id.btnBack);
        if (back != null) {
            back.setVisibility(isBackEnabled() ? View.VISIBLE : View.GONE);
        }
    }

    public void setScreenTitle(String title) {
        ((TextView) findViewById(R.id.title)).setText(title);
    }

    public int getIconColor() {
        return ContextCompat.getColor(this, R.color.primary);
    }

    /** How far entry icons move when they are animated into place. */
    public int getAnimationOffset() {
        return Math.round(getResources().getDisplayMetrics().density * 10);
    }

    /** The side menu is the screen's options menu. */
    public View getCloseButton() {
        return findViewById(R.id.closeButton);
    }

    public void closeSideMenu() {
        closeOptionsMenu();
    }

    public void initDrawer() {
        invalidateOptionsMenu();
    }

    public void refreshMenu() {
        invalidateOptionsMenu();
    }

    /** Switches between the new and the old HSK version and shows the change. */
    public void switchHskVersion() {
        AppComponentLocator.getInstance().setNewHskVersion(this, !GameConfig.Companion.isNewHskVersion());
        updateHskVersionSwitch();
    }

    protected void updateHskVersionSwitch() {
    }

    /** The user of this session: the signed-in profile, else an anonymous one. */
    public void initUserSession() {
        account = new UserProfile();
    }

    public UserProfile getAccount() {
        return account;
    }

    /** The header shows the screen title set with setScreenTitle. */
    public void refreshHeader() {
    }

    /** The store connection starts on the screens that sell. */
    public void initBilling() {
    }

    /** Rating requests need the store, which this edition does not ask from here. */
    public void checkAppRating() {
    }

    /** True on a first back press (the caller asks to press again), false on a second one soon after it. */
    public boolean shouldConfirmExit() {
        long now = SystemClock.elapsedRealtime();
        if (lastBackPress != 0 && now - lastBackPress < EXIT_INTERVAL_MS) {
            return false;
        }
        lastBackPress = now;
        return true;
    }

    // Dictionary, word page, starred lists and vocabulary

    // Games and word games

    // Flashcards

    // Sentence games

    // Stories

    // Exams and certificate

    // Course, lessons and progress

    // Settings, help, info and backup

    // Pro version, onboarding, login and profile

    private String logTag;
    private Object presenter;

    /**
     * After the base hooks, the content screens' own: the game extra, data, views, listeners and styles, in this
     * order; a screen that shows the store's products then connects to the store, its progress showing meanwhile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readGameExtra();
        initData();
        setupViews();
        setupListeners();
        bindListeners();
        applyStyles();
        if (showsProducts()) {
            showProgress(true);
            PurchaseManager.connect(this);
        }
    }

    @Override
    protected void onDestroy() {
        PurchaseManager.disconnect(this);
        super.onDestroy();
    }

    /** Screens that override the store's product answers are the ones that show them. */
    private boolean showsProducts() {
        try {
            return getClass().getMethod("onSubscriptionsFetched", List.class).getDeclaringClass() != BaseActivity2.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** The user's theme, set before the content view. */
    public void applyTheme() {
        setUserTheme(AppComponentLocator.getInstance().getUserTheme(this));
    }

    public void initLayout() {
        applyTheme();
    }

    public void readGameExtra() {
    }

    public void initData() {
    }

    public void setupViews() {
    }

    public void setupListeners() {
    }

    public void bindListeners() {
    }

    public void applyStyles() {
    }

    protected void restoreState(Bundle bundle) {
    }

    public void finishAndLaunchGame() {
        closeView();
    }

    public void setLogTag(String logTag) {
        this.logTag = logTag;
    }

    public void setTAG_LOG(String logTag) {
        setLogTag(logTag);
    }

    public String getLogTag() {
        return logTag;
    }

    public void log(String tag, String message) {
        Log.d(String.valueOf(tag), message);
    }

    public void logDebug(String tag, String message) {
        log(tag, message);
    }

    public void setPresenter(Object presenter) {
        this.presenter = presenter;
    }

    public void attachPresenter(Object presenter) {
        setPresenter(presenter);
    }

    public Object getPresenter() {
        return presenter;
    }

    /** An account call failed; error is null when the server gave no answer. */
    public void onError(ApiError error, int requestCode) {
    }

    public void closeView() {
        finish();
        ActivityTransition.applyCloseTransition(this);
    }

    public void closeActivity() {
        closeView();
    }

    public void finishScreen() {
        closeView();
    }

    public void openTerms() {
        startActivity(new Intent(this, InformationPageView.class).putExtra("KEY_TERMS_OF_USE_PRIVACY", true));
        ActivityTransition.applyOpenTransition(this);
    }

    /** Shows or hides the screen's progress bar, if it has one. */
    public void showProgress(boolean show) {
        View progress = findViewById(R.id.progressBar);
        if (progress != null) {
            progress.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showLoading() {
        showProgress(true);
    }

    public void hideLoading() {
        showProgress(false);
    }

    public int getPrimaryTextColor() {
        return GameConfig.StyleSet.INSTANCE.primaryTextColor();
    }

    public void applyFontToAll(List<? extends TextView> views, Typeface font) {
        for (TextView view : views) {
            applyFont(view, font);
        }
    }

    public void applyTextStyle(TextView view, GameConfig.StyleSet.Style style) {
        view.setTypeface(style.getFont());
        view.setTextColor(style.getColor());
    }

    public void applyButtonStyles(List<? extends TextView> views, GameConfig.StyleSet.Style style) {
        for (TextView view : views) {
            applyTextStyle(view, style);
        }
    }

    /** Appends the link's text to the view's text; tapping it runs the link's listener. */
    public void addClickableLink(TextView view, Pair<String, View.OnClickListener> link) {
        SpannableString text = new SpannableString(view.getText() + " " + link.getFirst());
        text.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                link.getSecond().onClick(widget);
            }
        }, text.length() - link.getFirst().length(), text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** The store answered: it is ready, its products follow. */
    public void onBillingReady() {
    }

    public void onInAppProductsFetched(List<SkuDetails> skuDetailsList) {
    }

    public void onSubscriptionsFetched(List<SkuDetails> skuDetailsList) {
    }

    /** The store is not on this device: nothing can be bought. */
    public void onGooglePlayNotAvailable() {
        showProgress(false);
    }

    public void onBillingError(int responseCode) {
        showProgress(false);
    }

    public void onPurchaseCompleted(Purchase purchase) {
    }

    public void startPurchase(String sku) {
        PurchaseManager.startPurchase(this, sku);
    }

    /** The promotion lives in the settings prefs, whose listeners already tell the open screens of the change. */
    public void notifyPromotionChanged() {
    }

    // Admin and stroke studio

    // Push notifications
}
