package base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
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

import com.cyrodor.baselibrary.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import config.GameConfig;
import core.ThemeMode;
import data.AppComponentLocator;
import helpers.AppLayout;
import model.UserProfile;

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

    private String tag;
    private Object presenter;
    private boolean immersive;
    private String progressMessage;

    /** The setup hooks of these screens run with the base's: views, listeners, then the button animations. */
    @Override
    public void initViews() {
        setupViews();
    }

    @Override
    public void initListeners() {
        setupListeners();
    }

    @Override
    public void initAnimations() {
        setupButtonAnimations();
    }

    public void setupViews() {
    }

    public void setupListeners() {
    }

    public void setupButtonAnimations() {
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setTAG_LOG(String tag) {
        setTag(tag);
    }

    public void logDebug(String tag, String message) {
        Log.d(tag == null ? getClass().getSimpleName() : tag, message);
    }

    public void setPresenter(Object presenter) {
        this.presenter = presenter;
    }

    public Object getPresenter() {
        return presenter;
    }

    /** The header (R.id.header): its title and its icon, a drawable or a colour resource. */
    public void setupToolbar(String title, int icon) {
        setScreenTitle(title);
        ((ImageView) findViewById(R.id.header_icon)).setImageResource(icon);
    }

    /** Called before the content view exists: the header shows its back button. */
    public void setupToolbar() {
        setBackEnabled(true);
    }

    public void setupToolbarTitle(String title, int icon) {
        setupToolbar(title, icon);
    }

    public void setToolbarTitle(String title, int icon) {
        setupToolbar(title, icon);
    }

    public void setHeader(String title, int icon) {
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

    /** The page is set up: the header takes the accent colour. */
    public void finishSetup() {
        setupHeader(findViewById(R.id.header));
    }

    /** The user's theme and night mode, before the content view is set. */
    public void applyTheme() {
        setUserTheme(AppComponentLocator.getInstance().getUserTheme(this));
        refreshTheme();
    }

    public void setupWindow() {
        applyTheme();
    }

    /** Full screen (no status bar) while immersive; applied by applyWindowSettings. */
    public void applyImmersiveMode(boolean immersive) {
        this.immersive = immersive;
    }

    /** The window follows the settings: kept on while keep-screen is on, full screen while immersive. */
    public void applyWindowSettings() {
        AppComponentLocator locator = AppComponentLocator.getInstance();
        if (locator.isKeepScreenEnabled(this)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        if (immersive) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** The screen's night mode follows the stored theme mode (light, dark or the system's). */
    public void refreshTheme() {
        ThemeMode mode = AppComponentLocator.getInstance().getThemeMode(this);
        getDelegate().setLocalNightMode(mode == ThemeMode.LIGHT ? AppCompatDelegate.MODE_NIGHT_NO
                : mode == ThemeMode.DARK ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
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

    public void closeActivity() {
        closeScreen();
    }

    public void setProgressMessage(String message) {
        progressMessage = message;
    }

    /** Shows the screen's progress (R.id.progressLayout) with the progress message (R.id.progressText). */
    public void showProgress() {
        ((TextView) findViewById(R.id.progressText)).setText(progressMessage);
        findViewById(R.id.progressLayout).setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        findViewById(R.id.progressLayout).setVisibility(View.GONE);
    }

    public boolean isProgressVisible() {
        View progress = findViewById(R.id.progressLayout);
        return progress != null && progress.getVisibility() == View.VISIBLE;
    }

    // Pro version, onboarding, login and profile

    // Admin and stroke studio

    // Push notifications
}
