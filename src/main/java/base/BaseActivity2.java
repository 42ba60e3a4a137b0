package base;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyrodor.baselibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import config.GameConfig;
import data.AppComponentLocator;
import helpers.AppLayout;
import model.UserProfile;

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

    private androidx.recyclerview.widget.RecyclerView recyclerView;
    private androidx.recyclerview.widget.RecyclerView.LayoutManager recyclerViewLayoutManager;

    /** The list screens lay out their views, then set their listeners, while the base sets up the screen. */
    @Override
    public void initViews() {
        super.initViews();
        setupLayout();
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

    public void closeView() {
        closeScreen();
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

    // Flashcards

    // Sentence games

    // Stories

    // Exams and certificate

    // Course, lessons and progress

    // Settings, help, info and backup

    // Pro version, onboarding, login and profile

    // Admin and stroke studio

    // Push notifications
}
