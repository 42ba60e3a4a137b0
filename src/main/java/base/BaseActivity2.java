package base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;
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
import core.ThemeMode;
import data.AppComponentLocator;
import helpers.AppLayout;
import helpers.NavigationHelper;
import kotlin.Pair;
import model.UserProfile;
import transitions.ActivityTransition;

/** The base of the menus and content screens: header, entry buttons, game icons, HSK version switch, exit. */
public class BaseActivity2 extends BaseActivity {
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

    /** The header's title; called before the content view is set (no header yet), the screen's name. */
    public void setScreenTitle(String title) {
        TextView view = findViewById(R.id.title);
        if (view == null) {
            setScreenName(title);
        } else {
            view.setText(title);
        }
    }

    public int getIconColor() {
        return ContextCompat.getColor(this, R.color.primary);
    }

    /** How far entry icons move when they are animated into place. */
    public int getAnimationOffset() {
        return Math.round(getResources().getDisplayMetrics().density * 10);
    }

    /** The close button of the side menu (helpers.NavigationHelper). */
    public View getCloseButton() {
        return NavigationHelper.INSTANCE.menu(this).findViewById(R.id.closeButton);
    }

    public void closeSideMenu() {
        NavigationHelper.INSTANCE.closeMenu(this);
    }

    public void initDrawer() {
        refreshMenu();
    }

    public void refreshMenu() {
        NavigationHelper.INSTANCE.refreshMenu(this);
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

    private androidx.recyclerview.widget.RecyclerView recyclerView;
    private androidx.recyclerview.widget.RecyclerView.LayoutManager recyclerViewLayoutManager;

    /** The list screens lay out their views, then set their listeners, while the base sets up the screen. */
    @Override
    public void initViews() {
        super.initViews();
        setupLayout();
        viewsReady = true;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        setupClickListeners();
    }

    /** A confirm dialog's accept button, with the code, tag and id it was shown with. */
    @Override
    public void onDialogResult(int code, String value, int option) {
        super.onDialogResult(code, value, option);
        onDialogAccept(code, value, option);
    }

    public void onDialogAccept(int code, String tag, int objectId) {
    }

    public void setupLayout() {
    }

    public void setupClickListeners() {
    }

    public void initBundledData() {
    }

    public void populateStaticData() {
    }

    /** The screen's add button (the list's add row). */
    public void addButtonClick() {
    }

    public void setAppTheme(int theme) {
        setTheme(theme);
    }

    public void setScreenOrientation() {
        applyOrientation();
    }

    public void setScreenTag(String tag) {
        setScreenName(tag);
    }

    public androidx.recyclerview.widget.RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(androidx.recyclerview.widget.RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public androidx.recyclerview.widget.RecyclerView.LayoutManager getRecyclerViewLayoutManager() {
        return recyclerViewLayoutManager;
    }

    public void setRecyclerViewLayoutManager(androidx.recyclerview.widget.RecyclerView.LayoutManager manager) {
        this.recyclerViewLayoutManager = manager;
    }

    /** Layout type 0 is a list, any other a grid of that many columns. */
    public void prepareRecyclerViewLayoutManager(int type, boolean vertical) {
        if (recyclerView != null && type > 0) {
            recyclerViewLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(this, type,
                    vertical ? androidx.recyclerview.widget.RecyclerView.VERTICAL : androidx.recyclerview.widget.RecyclerView.HORIZONTAL, false);
            recyclerView.setLayoutManager(recyclerViewLayoutManager);
        }
    }

    /** The lite edition keeps some features for the pro version. */
    public void upgradeAppDialog() {
        dialogs.DialogHelper.showDialog(this, null, getString(R.string.proVersionTitle),
                getString(R.string.proVersionFeature), getString(android.R.string.ok), 0, "", 0);
    }

    public void dismissProgressDialog() {
        View progress = findViewById(R.id.progressBar);
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    public void showViews() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }


    // Games and word games

    /** Fills a menu's record texts; the menu calls it when it resumes. */
    public void loadWordLists() {
    }

    /** Undoes the locked look of the premium entries once they are open. */
    public void hideLockAnimations() {
        showMenuItems();
    }

    private boolean premiumOpen;
    private boolean viewsReady;

    /** Whether the premium entries are open (no lock shown); open ones lose their lock look at once. */
    public void setLockVisibility(boolean premiumOpen) {
        this.premiumOpen = premiumOpen;
        if (premiumOpen && viewsReady) {
            hideLockAnimations();
        }
    }

    public boolean isPremiumOpen() {
        return premiumOpen;
    }

    public boolean canInteract() {
        return canClick();
    }

    public void openScreen(Class<?> screen) {
        openActivity(screen);
    }

    /** The tap feedback of a menu entry. */
    public void animateTap(TextView label, ImageView icon) {
        animateButton(label, icon, true);
    }

    /** Offers the PRO version, which opens the locked games; its button opens the PRO screen. */
    public void showPurchaseDialog() {
        dialogs.DialogHelper.showDialog(this, (code, value, option) -> openActivity(
                com.cyrodor.baselibrary.mvp.view.proversion.ProVersionView.class),
                getString(R.string.proVersionTitle), getString(R.string.premiumGameLocked),
                getString(R.string.proVersionTitle), 0, "", 0);
    }

    /** Shows under an entry how many words have been learned in its games (the keys are their tables). */
    public void setTextsFromList(java.util.List<String> games, TextView target) {
        int learned = 0;
        for (String game : games) {
            learned += AppComponentLocator.getInstance().getCompletedCount(this, game);
        }
        target.setText(learned + "/" + AppComponentLocator.getInstance().getCharacterCount(this));
    }

    public void setViewAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public void setTitle(String title, int colorRes) {
        setScreenTitle(title);
        // A colour, or a drawable (the card games pass their picture)
        findViewById(R.id.header).setBackgroundResource(colorRes);
    }

    /** Services the screen uses are reached through AppComponentLocator when needed. */
    public void initDependencies() {
    }

    public void setStatusBarVisible(boolean visible) {
        if (visible) {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The ad units of the screen. */
    public static class AdConfig {
        public String getBannerId() {
            return "banner";
        }

        public String getInterstitialId() {
            return "interstitial";
        }
    }

    public AdConfig getAdConfig() {
        return new AdConfig();
    }

    /** The background gradient's start colour. */
    public int getLocale() {
        return ContextCompat.getColor(this, R.color.default_background);
    }

    /** The background gradient's end colour. */
    public int getRegion() {
        return ContextCompat.getColor(this, R.color.titleColor);
    }

    /** Paints the screen's background as a gradient from start to end (top to bottom). */
    public void applyLayout(int start, int end) {
        findViewById(android.R.id.content).setBackground(new android.graphics.drawable.GradientDrawable(
                android.graphics.drawable.GradientDrawable.Orientation.TOP_BOTTOM, new int[]{start, end}));
    }

    // Flashcards

    public void setThemeRes(int theme) {
        setTheme(theme);
    }

    public void setCallbacks(BasePresenter callbacks) {
        setPresenter(callbacks);
    }

    public void initToolbar() {
    }

    public void setImmersiveMode(boolean immersive) {
        applyImmersiveMode(immersive);
    }

    public void setHeaderVisible(boolean visible) {
        View header = findViewById(R.id.header);
        if (header != null) {
            header.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public int getTintColor() {
        return config.GameConfig.StyleSet.INSTANCE.getAccentColor();
    }

    public void setCardAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    public String tag() {
        return getClass().getSimpleName();
    }

    /** The screen title in the given colour. */
    public void setScreenTitle(String title, int colorRes) {
        setTitle(title, colorRes);
    }

    public void loadAds() {
        AdsHelper.AdsLoader.loadBanner(this, getAdConfig().getBannerId());
    }

    /** An entry as pressed (see animateButton). */
    public void animateCard(TextView label, ImageView icon) {
        animateButton(label, icon, false);
    }

    /** The record chips of the games named, in root. */
    public void addFilterChips(ArrayList<String> games, ViewGroup root) {
        showGameIcons(games, root, false, false);
    }

    public void setupCardFilters() {
    }

    public int getBannerContainerId() {
        return R.id.lblBanner;
    }

    public int getBannerSize() {
        return 0;
    }

    /** Reloads the banner of the container given. */
    public void refreshBanner(int containerId, int size) {
        if (findViewById(containerId) != null) {
            AdsHelper.AdsLoader.loadBanner(this, getAdConfig().getBannerId());
        }
    }

    /** The picture-card screens read their values once their content view is in place (before initViews). */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        initValues();
    }

    /**
     * After the base hooks, the picture-card list's own, in order: the intent's extras, its views, animations and touch
     * listeners; then the button animations of the card screens. (The games bind their views in initViews.)
     */
    @Override
    public void onSetupFinished() {
        super.onSetupFinished();
        if (!(this instanceof ActivityNavigator)) {
            readIntentExtras();
            bindViews();
            bindAnimations();
            setTouchListeners();
            initButtonAnimations();
        }
    }

    public void initValues() {
    }

    public void bindViews() {
    }

    public void bindAnimations() {
    }

    public void setTouchListeners() {
    }

    public void initButtonAnimations() {
    }

    public void setThemeId(int theme) {
        setUserTheme(theme);
    }

    public int accentColor() {
        return getAccentColor();
    }

    /** The header's title on the colour given. */
    public void updateTitle(String title, int colorRes) {
        setTitle(title, colorRes);
    }

    /** The status bar takes the header's colour. */
    public void configureMainWrapper() {
        View header = toolbarView();
        if (header != null && header.getBackground() instanceof ColorDrawable) {
            getWindow().setStatusBarColor(((ColorDrawable) header.getBackground()).getColor());
        }
    }

    /** The header's back button follows setBackEnabled. */
    public void configureRootWrapper() {
        View back = findViewById(R.id.btnBack);
        if (back != null) {
            back.setVisibility(isBackEnabled() ? View.VISIBLE : View.GONE);
            back.setOnClickListener(v -> onBackPressed());
        }
    }

    /** The screen's ad area. */
    public final class AdsLayout {
        public View adContainer() {
            return findViewById(getBannerContainerId());
        }
    }

    public AdsLayout adsLayout() {
        return new AdsLayout();
    }

    /** A game already completed, and one still to play. */
    public int completedColor() {
        return ContextCompat.getColor(this, R.color.flashcardCompleted);
    }

    public int pendingColor() {
        return ContextCompat.getColor(this, R.color.flashcardPending);
    }

    /** A pro feature in the lite edition: the dialog that tells so. */
    public void showProDialog() {
        upgradeAppDialog();
    }

    public void applyStyle(TextView view, GameConfig.StyleSet.Style style) {
        view.setTypeface(style.getFont());
        view.setTextColor(style.getColor());
    }

    private int scriptMode;
    private int phraseFilter;
    private int translationMode;
    private int screenColor;

    public void setThemeMode(ThemeMode mode) {
        setUserTheme(AppComponentLocator.getInstance().getUserTheme(this));
    }

    /** Script of the words (0 simplified, 1 traditional), phrases shown, translation (0 shown, 1 hidden). */
    public void setScriptPreference(int mode) {
        scriptMode = mode;
    }

    public int getScriptMode() {
        return scriptMode;
    }

    public void setPhraseFilter(int filter) {
        phraseFilter = filter;
    }

    public void setTranslationPreference(int mode) {
        translationMode = mode;
    }

    public int getTranslationMode() {
        return translationMode;
    }

    /** The screen's background colour. */
    public void setScreenColor(int color) {
        screenColor = color;
        getWindow().getDecorView().setBackgroundColor(color);
    }

    public int getDefaultColor() {
        return ContextCompat.getColor(this, R.color.flashcard_default_color);
    }

    public int getActiveIconColor() {
        return ContextCompat.getColor(this, R.color.flashcardLiked);
    }

    public void applyTypeface(TextView[] views, Typeface font) {
        applyFontToAll(views, font);
    }

    /** Likes the word, or takes its like back; the like button shows it when the screen comes back. */
    public void toggleFavorite(model.CharacterItem item) {
        if (item != null) {
            AppComponentLocator.getInstance().toggleLiked(this, item.getId());
            onRestart();
        }
    }

    /** The word's label in an error report: its pinyin. */
    public String getCharacterLabel(model.CharacterItem item) {
        return item.tonedCharacter();
    }

    public String getCharacterText(model.CharacterItem item) {
        return scriptMode == 1 ? item.getTraditional() : item.getSimplified();
    }

    /** The phrase in the script chosen. */
    public String getPhraseText(model.Phrase phrase, boolean alternate) {
        return alternate || scriptMode == 1
                ? phrase.getPart1Alternate() + phrase.getPart2Alternate() + phrase.getPart3Alternate() + phrase.getPart4Alternate()
                : phrase.hanzi();
    }

    /** The word's page, with its example sentences. */
    public void openPhrases(model.CharacterItem item) {
        openCharacter(item, null, null);
    }

    /** The screen's banner, [delay] ms from now. */
    public void startWithDelay(int delay) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(this::loadAds, delay);
    }

    /** The view's background goes from colour [from] to [to]. */
    public void animateBackgroundColor(View view, int to, int from) {
        if (view == null) {
            return;
        }
        android.animation.ValueAnimator animator = android.animation.ValueAnimator.ofArgb(from, to);
        animator.setDuration(350);
        animator.addUpdateListener(a -> view.setBackgroundColor((int) a.getAnimatedValue()));
        animator.start();
    }

    // Kotlin default-argument bridges of the card screen, called from Java.
    public static void openCharacter(BaseActivity2 activity, model.CharacterItem item, String search, Integer position,
                                     int mask, Object unused) {
        activity.openCharacter(item, (mask & 2) != 0 ? null : search, (mask & 4) != 0 ? null : position);
    }

    public static String getPhraseText(BaseActivity2 activity, model.Phrase phrase, boolean alternate, int mask, Object unused) {
        return activity.getPhraseText(phrase, (mask & 2) == 0 && alternate);
    }

    // Sentence games

    /** The sentence in the script chosen. */
    public String getPhraseText(model.Phrase phrase) {
        if (phrase == null) {
            return "";
        }
        boolean traditional = getSharedPreferences("settings", MODE_PRIVATE).getBoolean("traditional", false);
        return traditional ? nonNull(phrase.getTraditionalPart1()) + nonNull(phrase.getTraditionalPart2())
                + nonNull(phrase.getTraditionalPart3()) + nonNull(phrase.getTraditionalPart4()) : phrase.hanzi();
    }

    private static String nonNull(String text) {
        return text == null ? "" : text;
    }

    private boolean rewardEarned;

    /** Fills a menu's "new" labels; the menu calls it when it resumes. */
    public void applyLabelTexts() {
    }

    /** The menu's unlocked look, once the premium entries are open. */
    public void showMenuItems() {
    }

    /** With show, target reads "New" while none of the games' items has been completed; else it is hidden. */
    public void showNewIndicator(ArrayList<String> games, TextView target, boolean show) {
        int completed = 0;
        for (String game : games) {
            completed += AppComponentLocator.getInstance().getCompletedCount(this, game);
        }
        target.setText(R.string.newGame);
        target.setVisibility(show && completed == 0 ? View.VISIBLE : View.GONE);
    }

    public void setHomeButtonVisible(boolean visible) {
        setBackEnabled(visible);
    }

    public void setShowToolbar(boolean show) {
        View header = findViewById(R.id.header);
        if (header != null) {
            header.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setToolbarController(BasePresenter controller) {
        setPresenter(controller);
    }

    public void animateGameSelection(TextView label, ImageView icon) {
        animateTap(label, icon);
    }

    public void showPremiumDialog() {
        showPurchaseDialog();
    }

    /** A rewarded ad unlocks the game once (see isRewardEarned); without an ad, the PRO version is offered. */
    public void showRewardedUnlock() {
        if (helpers.AdHelper.instance.showRewardedAd(this)) {
            rewardEarned = true;
        } else {
            showPurchaseDialog();
        }
    }

    public boolean isRewardEarned() {
        return rewardEarned;
    }

    public void setRewardEarned(boolean earned) {
        rewardEarned = earned;
    }

    /** The background gradient from the primary to the secondary colour. */
    public void applyTheme(int primary, int secondary) {
        applyLayout(primary, secondary);
    }

    // Stories

    /** The tap feedback of a story-games menu entry. */
    public void animateSelection(TextView label, ImageView icon) {
        animateButton(label, icon, true);
    }

    public void startGame(Class<?> game) {
        openActivity(game);
    }

    /** A locked game: a rewarded ad opens it when the screen comes back; without an ad, the premium dialog. */
    public void onPremiumGameLocked() {
        showAdvertisement();
    }

    public boolean isRestartPending() {
        return isReturning();
    }

    public void setRestartPending(boolean pending) {
        setReturning(pending);
    }

    public void setPremium(boolean premium) {
        setLockVisibility(premium);
    }

    /** Whether the header shows its picture (the menus have none). */
    public void setHeaderEnabled(boolean enabled) {
        View image = getHeaderImageView();
        if (image != null) {
            image.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void setupMenu() {
        refreshMenu();
    }

    public void setMenuMode(boolean menu) {
        setStatusBarVisible(menu);
    }

    public settings.AppSettings getSettings() {
        return getAppSettings();
    }

    public int getBackgroundStartColor() {
        return getLocale();
    }

    public int getBackgroundEndColor() {
        return getRegion();
    }

    public void applyBackground(int start, int end) {
        applyLayout(start, end);
    }

    /** Fills a story menu's record texts; the menu calls it when it resumes. */
    public void loadGameTags() {
    }

    /**
     * Shows under a game how many rounds its tables (keys) hold as solved, out of the game's own rounds: listening
     * stories completes stories, order and write the story complete story parts.
     */
    public void showGameRecords(ArrayList<String> games, View target, boolean large, boolean reversed) {
        int solved = 0;
        int total = 0;
        for (String game : games) {
            solved += AppComponentLocator.getInstance().getCompletedCount(this, game);
            total += "Listening_Stories".equals(game) ? AppComponentLocator.getInstance().getStories(this).size()
                    : AppComponentLocator.getInstance().getStoryPartCount(this);
        }
        ((TextView) target).setText(solved + "/" + total);
    }

    private boolean hanziColorOn;
    private boolean simplifiedOn = true;
    private boolean extraDisplayOptionOn;
    private boolean thumbnailPreference;

    /** The screen's presenter, under the story screen's name. */
    public BasePresenter getMPresenter() {
        return getPresenter();
    }

    @Override
    public void initData() {
        super.initData();
        loadPreferences();
    }

    /** The screen's display settings, read before its views are filled. */
    public void loadPreferences() {
    }

    public int getPrimaryColor() {
        return ContextCompat.getColor(this, R.color.storiesColor);
    }

    public int getSecondaryColor() {
        return getAccentColor();
    }

    public int getWarningColor() {
        return ContextCompat.getColor(this, R.color.storiesColor);
    }

    public boolean isHanziColorOn() {
        return hanziColorOn;
    }

    public void setHanziColorOn(boolean on) {
        hanziColorOn = on;
    }

    public boolean isSimplifiedOn() {
        return simplifiedOn;
    }

    public void setSimplifiedOn(boolean on) {
        simplifiedOn = on;
    }

    public void setExtraDisplayOptionOn(boolean on) {
        extraDisplayOptionOn = on;
    }

    public void setThumbnailPreference(boolean thumbnail) {
        thumbnailPreference = thumbnail;
    }

    public void sendErrorReport(String screen, String selection, String body, String title) {
        reportError(screen, selection, body, title);
    }

    /** A notice about item id shows once (the first time any item asks). */
    public boolean shouldShowDialog(String id) {
        android.content.SharedPreferences prefs = getSharedPreferences("settings", MODE_PRIVATE);
        if (prefs.getBoolean("levelDialogShown", false)) {
            return false;
        }
        prefs.edit().putBoolean("levelDialogShown", true).apply();
        return true;
    }

    /** The word's page in the dictionary. */
    public void showHanziDetail(String hanzi) {
        android.content.Intent intent = new android.content.Intent(this,
                com.cyrodor.baselibrary.mvp.view.dictionary.DictionaryWordView.class);
        intent.putExtra("CARACTERER_TO_OPEN", hanzi);
        startActivity(intent);
        transitions.ActivityTransition.applyOpenTransition(this);
    }

    public void loadImage(int image, ImageView view) {
        setHeaderImage(image, thumbnailPreference ? view : null);
    }

    public ImageView getHeaderImage() {
        return getHeaderImageView();
    }

    public void onContentLoaded() {
    }

    /** The banner of the item's screen. */
    public void loadBanner(String itemId) {
        initBanner();
    }

    // Exams and certificate

    // Course, lessons and progress

    private data.AppComponentLocator repository;
    private View progressBar;
    private String tag = getClass().getSimpleName();
    private int openedPosition = -1;
    private boolean returningFromItem;

    public BasePresenter presenter() {
        return getPresenter();
    }

    public void setupWindow() {
        prepareWindow();
    }

    public void initWindow() {
        prepareWindow();
    }

    /** The orientation the screen asks for. */
    public void setScreenConfig(int orientation) {
        setRequestedOrientation(orientation);
    }

    public void setTAG_LOG(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void logDebug(String tag, String message) {
        android.util.Log.d(tag, message);
    }

    /** The data the progress screens read. */
    public void setRepository(data.AppComponentLocator repository) {
        this.repository = repository;
    }

    public data.AppComponentLocator getRepository() {
        return repository;
    }

    public settings.AppSettings getAppSettings() {
        return settings.AppSettings.getInstance();
    }

    // Header

    public void setupToolbar(String title, int icon) {
        setHeader(title, icon);
        setupToolbar();
    }

    /** The header shows its back button; its title is styled once the content view exists. */
    public void setupToolbar() {
        setBackEnabled(true);
        if (findViewById(R.id.title) != null) {
            applyHeaderStyle();
        }
    }

    /** The header's title on a background of colour colorRes. */
    public void setHeaderTitle(String title, int colorRes) {
        setScreenTitle(title);
        findViewById(R.id.header).setBackgroundColor(ContextCompat.getColor(this, colorRes));
    }

    public void setupHeader() {
        setBackButtonEnabled(isBackEnabled());
        applyHeaderStyle();
        applyIconColors();
    }

    public void initHeader() {
        setupHeader();
    }

    /** The screens have no footer bar in this edition. */
    public void setupFooter() {
    }

    public void initFooter() {
        setupFooter();
    }

    /** Setup is done: the loading bar goes. */
    /** The page is set up: its loading view goes, the header takes the accent colour. */
    public void finishSetup() {
        hideLoading();
        setupHeader(findViewById(R.id.header));
    }

    /** The back button closes the screen. */
    public void setupBackButton() {
        setBackButtonEnabled(true);
    }

    public void applyIconColors() {
    }

    public int iconColor() {
        return getIconColor();
    }

    public int secondaryIconColor() {
        return ContextCompat.getColor(this, R.color.secondary);
    }

    /** The screen's background picture; 0 keeps the theme's colour. */
    public void loadBackground(int image, boolean fade) {
        if (image != 0) {
            getWindow().setBackgroundDrawableResource(image);
        }
    }

    // Lists and their states

    public androidx.recyclerview.widget.RecyclerView recyclerView() {
        return recyclerView;
    }

    public void setProgressBar(View progressBar) {
        this.progressBar = progressBar;
    }

    public View getProgressBar() {
        return progressBar != null ? progressBar : findViewById(R.id.progressBar);
    }

    public void loadContent() {
    }

    public void reloadContent() {
    }

    public void restartScreen() {
    }

    public void loadData() {
        showLoading();
    }

    public void refreshState() {
        showLoading();
    }

    public void showLoading() {
        View progress = getProgressBar();
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        View progress = getProgressBar();
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
    }

    public void hideProgress() {
        hideLoading();
        View layout = findViewById(R.id.progressLayout);
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    public void hideLoadingView() {
        hideLoading();
    }

    public void showContent() {
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    public void updateListVisibility() {
        showContent();
    }

    public void resetList() {
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
    }

    /** The empty text shows while the list has no items. */
    public void updateEmptyState() {
        View empty = findViewById(R.id.lblEmpty);
        if (empty != null && recyclerView != null) {
            boolean none = recyclerView.getAdapter() == null || recyclerView.getAdapter().getItemCount() == 0;
            empty.setVisibility(none ? View.VISIBLE : View.GONE);
        }
    }

    public void clearError() {
        View empty = findViewById(R.id.lblEmpty);
        if (empty != null) {
            empty.setVisibility(View.GONE);
        }
    }

    /** The list item the user opened, which the list shows again on return. */
    public void setOpenedPosition(int position) {
        openedPosition = position;
        returningFromItem = true;
    }

    public int openedPosition() {
        return openedPosition;
    }

    public int selectedPosition() {
        return openedPosition;
    }

    public boolean isReturningFromItem() {
        return returningFromItem;
    }

    public void setReturningFromItem(boolean returningFromItem) {
        this.returningFromItem = returningFromItem;
    }

    public void restoreItem(int position, Object item) {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(position);
        }
    }

    public int gameMode() {
        return GameConfig.Companion.getMode();
    }

    // Pages and ads

    /** The layouts scale by themselves (dp units). */
    public void scaleLayout() {
    }

    public void initGoogleAnalytics() {
        managers.AnalyticsTracker.getInstance().logEvent(this, "SCREEN_" + getScreenName());
    }

    /** This edition has no second analytics service. */
    public void initFlurry() {
    }

    public void initBanner() {
        loadAds(getAppSettings().getBannerConfig());
    }

    public void loadAds(Object config) {
        AdsHelper.AdsLoader.loadBanner(this, config, false);
    }

    public float getButtonScale() {
        return 1f;
    }

    public boolean isClickAllowed() {
        return canClick();
    }

    /** An error report by mail or message: the user picks the app, which gets the subject and the text. */
    public void reportError(String screen, String selection, String body, String title) {
        android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.report) + ": " + screen + " - " + title)
                .putExtra(android.content.Intent.EXTRA_TEXT, body + "\n" + selection);
        startActivity(android.content.Intent.createChooser(intent, getString(R.string.report)));
    }

    /** The header picture, hidden when there is none (0). */
    public void setHeaderImage(int image, ImageView view) {
        if (view != null) {
            view.setVisibility(image == 0 ? View.GONE : View.VISIBLE);
            if (image != 0) {
                view.setImageResource(image);
            }
        }
    }

    public ImageView getHeaderImageView() {
        return findViewById(R.id.headerImage);
    }

    public void onPageLoaded(String url) {
        logDebug(tag, "page loaded: " + url);
    }

    /** Loads the screen's page again. */
    public void reload() {
        android.webkit.WebView page = findViewById(R.id.webView);
        if (page != null) {
            page.reload();
        }
    }

    public ViewGroup rewardContainer() {
        return findViewById(R.id.rewardContainer);
    }

    // Settings, help, info and backup

    private boolean immersive;
    private String progressMessage;

    /** The button animations of these screens run with the base's animations. */
    @Override
    public void initAnimations() {
        super.initAnimations();
        setupButtonAnimations();
    }

    public void setupButtonAnimations() {
    }

    public void setTag(String tag) {
        setTAG_LOG(tag);
    }

    public void setupToolbarTitle(String title, int icon) {
        setupToolbar(title, icon);
    }

    public void setSubtitle(String subtitle) {
        TextView view = findViewById(R.id.subtitle);
        view.setText(subtitle);
        view.setVisibility(View.VISIBLE);
    }

    /** The header in the accent colour. */
    public void setupHeader(View header) {
        if (header != null) {
            header.setBackgroundColor(getAccentColor());
        }
    }

    /** The user's theme and night mode, before the content view is set. */
    public void applyTheme() {
        setUserTheme(AppComponentLocator.getInstance().getUserTheme(this));
        refreshTheme();
    }

    /** Full screen (no status bar) while immersive; applied by applyWindowSettings. */
    public void applyImmersiveMode(boolean immersive) {
        this.immersive = immersive;
    }

    /** The window follows the settings (the base's), and is full screen while immersive. */
    @Override
    public void applyWindowSettings() {
        super.applyWindowSettings();
        if (immersive) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The app's night mode follows the stored theme mode (light, dark or the system's). */
    public void refreshTheme() {
        AppCompatDelegate.setDefaultNightMode(AppComponentLocator.getInstance().getThemeMode(this).getNightMode());
    }

    /** A row's background: onColor, and offColor while it is pressed. */
    public void switchBackground(TextView view, int onColor, int offColor) {
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(ContextCompat.getColor(this, offColor)));
        background.addState(new int[0], new ColorDrawable(ContextCompat.getColor(this, onColor)));
        view.setBackground(background);
    }

    public int getButtonColor() {
        return ContextCompat.getColor(this, R.color.buttonColor);
    }

    public int getCompletedColor() {
        return ContextCompat.getColor(this, R.color.progress_high);
    }

    public int getNotCompletedColor() {
        return ContextCompat.getColor(this, R.color.progress_low);
    }

    public boolean hasPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True if all are granted; otherwise asks for them (request code 1042) and returns false. */
    public boolean requestPermissionsIfNeeded(String[] permissions) {
        if (hasPermissions(permissions)) {
            return true;
        }
        ActivityCompat.requestPermissions(this, permissions, 1042);
        return false;
    }

    public void requestNotificationPermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1042);
    }

    /** The system's notification settings of this app. */
    public void openNotificationSettings() {
        startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName()));
    }

    /** Asks for a rating; "Rate" opens the app's store page. */
    public void showRateDialog() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_title, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName()))))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Flips the super-user flag. */
    public void toggleSuperUser() {
        AppComponentLocator locator = AppComponentLocator.getInstance();
        locator.setSuperUser(this, !locator.isSuperUser(this));
    }

    /** Told when the super-user flag was changed by a prompt on this screen. */
    public void onSuperUserChanged() {
    }

    /** The premium state is read where it is used; the screen redraws with it. */
    public void refreshPremiumState() {
        recreate();
    }

    /** Empties the screen's code field (R.id.codeInput). */
    public void clearCode() {
        View input = findViewById(R.id.codeInput);
        if (input instanceof EditText) {
            ((EditText) input).setText("");
        }
    }

    public void setProgressMessage(String message) {
        progressMessage = message;
    }

    /** Shows the screen's progress (R.id.progressLayout) with the progress message (R.id.progressText). */
    public void showProgress() {
        ((TextView) findViewById(R.id.progressText)).setText(progressMessage);
        findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
    }

    public boolean isProgressVisible() {
        View progress = findViewById(R.id.progressLayout);
        return progress != null && progress.getVisibility() == View.VISIBLE;
    }

    // Pro version, onboarding, login and profile

    private String logTag;

    /**
     * After the base hooks, the content screens' own: listeners and styles, in this
     * order; a screen that shows the store's products then connects to the store, its progress showing meanwhile.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    public void initLayout() {
        applyTheme();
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

    public String getLogTag() {
        return logTag;
    }

    public void log(String tag, String message) {
        Log.d(String.valueOf(tag), message);
    }

    public void attachPresenter(BasePresenter presenter) {
        setPresenter(presenter);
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

    // Exam screens and certificate

    /** Whether the exam levels are open; the menu, once drawn, then loses its locked look. */
    public void setUnlocked(boolean unlocked) {
        if (unlocked && getWindow().peekDecorView() != null) {
            resetViewState();
        }
    }

    /** The exam menu's unlocked look. */
    public void resetViewState() {
    }

    public void updateHighScores() {
    }

    /** Opens the start page of an exam of [level], with a new session of that level under "EXAM_PROGRESS". */
    public void startExamLevel(int level) {
        session.GameSession progress = new session.GameSession();
        progress.setLevel(level);
        progress.setCertificate(helpers.CertificateInfo.getForLevel(level));
        startActivity(new Intent(this, com.cyrodor.baselibrary.mvp.view.exam.ExamStartView.class)
                .putExtra("EXAM_PROGRESS", progress));
        ActivityTransition.applyOpenTransition(this);
    }

    /** The points of the exam this screen reports: the session's score. */
    public int getExamPoints() {
        java.io.Serializable progress = getIntent().getSerializableExtra("EXAM_PROGRESS");
        return progress instanceof session.GameSession ? ((session.GameSession) progress).getScore() : 0;
    }

    /** Whether the menu starts an exam when it is shown again (a screen asks it with setRestartFlag). */
    public boolean shouldShowExam() {
        return getSharedPreferences("settings", MODE_PRIVATE).getBoolean("examRestart", false);
    }

    public void setRestartFlag(boolean restart) {
        getSharedPreferences("settings", MODE_PRIVATE).edit().putBoolean("examRestart", restart).apply();
    }

    public void animateButtonPress(TextView label, ImageView icon) {
        animateTap(label, icon);
    }

    public void initPresenter() {
        applyTheme();
    }

    public AdConfig getAdsProvider() {
        return getAdConfig();
    }

    public void setupActionBar() {
        setupToolbar();
    }

    public void updateTitle(String title, String subtitle) {
        setScreenTitle(title);
        if (subtitle != null && !subtitle.isEmpty()) {
            setSubtitle(subtitle);
        }
    }

    public String getTitleText() {
        TextView title = findViewById(R.id.title);
        return title == null ? "" : title.getText().toString();
    }

    public String getSubtitleText() {
        TextView subtitle = findViewById(R.id.subtitle);
        return subtitle == null ? "" : subtitle.getText().toString();
    }

    public int getIconTint() {
        return getIconColor();
    }

    public int getBackIconTint() {
        return getIconColor();
    }

    public void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public void applyTextColor(TextView[] views, int color) {
        for (TextView view : views) {
            setTextColor(view, color);
        }
    }

    public void setTextStyle(TextView[] views, int color) {
        applyTextColor(views, color);
    }

    public void setColors(List<? extends TextView> views, int color) {
        applyTextColor(views.toArray(new TextView[0]), color);
    }

    public void applyStyle(List<? extends TextView> views, GameConfig.StyleSet.Style style) {
        for (TextView view : views) {
            applyStyle(view, style);
        }
    }

    public void onStylesApplied() {
    }

    public void openView(Class<?> screen) {
        openActivity(screen);
    }

    public boolean canOpenScreen() {
        return canClick();
    }

    public void configureWindow() {
        setupWindow();
    }

    public void setToolbar(String title, int icon) {
        setupToolbar(title, icon);
    }

    /** The listener hooks of the exam and certificate screens (the games run setListeners from initListeners). */
    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        if (!(this instanceof BaseGameActivity)) {
            setListeners();
        }
        setClickListeners();
        setupExitButton();
        applyButtonBackgrounds();
    }

    public void setListeners() {
    }

    public void setClickListeners() {
    }

    public void setupExitButton() {
    }

    public void applyButtonBackgrounds() {
    }

    // Generate post
    /** The screen's intent extras; a screen that reads them overrides this and calls it itself. */
    public void readExtras() {
    }

    public void applyStyles(TextView[] views, GameConfig.StyleSet.Style style) {
        for (TextView view : views) applyStyle(view, style);
    }
}
