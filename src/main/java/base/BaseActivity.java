package base;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cyrodor.baselibrary.R;

import dialogs.DialogHelper;
import reporting.ErrorReporter;
import transitions.ActivityTransition;

/**
 * The base of every screen. A screen sets its theme, name and content view before super.onCreate; the base then runs
 * the setup hooks in order: initViews, initListeners, initAnimations, onSetupFinished.
 */
public abstract class BaseActivity extends AppCompatActivity implements DialogHelper.OnDialogResult {
    /** Taps closer together than this are ignored by canClick. */
    private static final long CLICK_INTERVAL_MS = 600L;

    private String screenName;
    private ErrorReporter errorReporter;
    private boolean backEnabled = true;
    private long lastClickTime = -CLICK_INTERVAL_MS;

    /** Tells the screen when a setting, or the signed-in user, changes while it exists. */
    private final SharedPreferences.OnSharedPreferenceChangeListener settingsListener = (preferences, key) -> {
        if ("user".equals(key)) {
            onUserChanged();
        } else {
            onSettingsChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        readGameExtra();
        initData();
        setupViews();
        initListeners();
        bindClickListeners();
        setupListeners();
        initAnimations();
        onSetupFinished();
        getSharedPreferences("settings", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(settingsListener);
    }

    @Override
    protected void onDestroy() {
        getSharedPreferences("settings", MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(settingsListener);
        super.onDestroy();
    }

    /** Screen settings a screen runs itself, before its content view is set. */
    public void initConfiguration() {
    }

    public void initViews() {
    }

    public void initListeners() {
    }

    public void initAnimations() {
    }

    public void onSetupFinished() {
    }

    @Override
    public void onDialogResult(int code, String value, int option) {
    }

    public void onUserChanged() {
    }

    public void onSettingsChanged() {
    }

    public void closeScreen() {
        finish();
    }

    public void setUserTheme(int theme) {
        setTheme(theme);
    }

    public void setErrorReporter(ErrorReporter errorReporter) {
        this.errorReporter = errorReporter;
    }

    public ErrorReporter getErrorReporter() {
        return errorReporter;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getScreenName() {
        return screenName;
    }

    /** Phones stay in portrait; large screens turn freely. */
    public void applyOrientation() {
        setRequestedOrientation(getResources().getConfiguration().smallestScreenWidthDp >= 600
                ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Whether the header shows its back button. */
    public void setBackEnabled(boolean backEnabled) {
        this.backEnabled = backEnabled;
    }

    public boolean isBackEnabled() {
        return backEnabled;
    }

    /** Gives the view a rounded background of its current colour (or the accent colour). */
    public void setRoundCorners(View view) {
        Drawable background = view.getBackground();
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(cornerRadius >= 0 ? cornerRadius : getResources().getDisplayMetrics().density * 12);
        shape.setColor(background instanceof android.graphics.drawable.ColorDrawable
                ? ((android.graphics.drawable.ColorDrawable) background).getColor() : getAccentColor());
        view.setBackground(shape);
    }

    public void applyFont(TextView view, Typeface font) {
        view.setTypeface(font);
    }

    public void applyFontToAll(TextView[] views, Typeface font) {
        for (TextView view : views) {
            applyFont(view, font);
        }
    }

    public int getAccentColor() {
        return ContextCompat.getColor(this, R.color.accent);
    }

    /** False for a tap that follows the last accepted one too closely. */
    public boolean canClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < CLICK_INTERVAL_MS) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    public void openActivity(Class<?> screen) {
        startActivity(new Intent(this, screen));
        ActivityTransition.applyOpenTransition(this);
    }

    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    // Dictionary, word page, starred lists and vocabulary

    // Games and word games

    /** The corner radius in pixels setRoundCorners gives; below 0, 12 dp. */
    private int cornerRadius = -1;

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    // Flashcards

    // Sentence games

    // Stories

    // Exams and certificate

    // Course, lessons and progress

    private BasePresenter presenter;
    private controller.ViewController controller;
    private boolean drawerEnabled;

    public void setPresenter(BasePresenter presenter) {
        this.presenter = presenter;
    }

    public BasePresenter getPresenter() {
        return presenter;
    }

    /** The controller of the screen's side menu, which opens when the side menu is enabled. */
    public void setController(controller.ViewController controller) {
        this.controller = controller;
    }

    public void setDrawerEnabled(boolean drawerEnabled) {
        this.drawerEnabled = drawerEnabled;
    }

    @Override
    public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_MENU && drawerEnabled && controller != null) {
            controller.openDrawer();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    /** Runs after initViews (onCreate): the screen's views from its data. */
    public void setupViews() {
    }

    /** Run after initListeners (onCreate): the screen's listeners. */
    public void bindClickListeners() {
    }

    public void setupListeners() {
    }

    /** The window before the content view: the user's theme and the orientation. */
    public void prepareWindow() {
        setUserTheme(data.AppComponentLocator.getInstance().getUserTheme(this));
        applyOrientation();
    }

    public boolean isClickEnabled() {
        return canClick();
    }

    /** A tapped menu entry pulses (label and icon shrink and spring back); with fade the icon also blinks. */
    public void animateMenuItem(TextView label, android.widget.ImageView icon, boolean fade) {
        for (View view : new View[]{label, icon}) {
            view.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100L)
                    .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setDuration(100L));
        }
        if (fade) {
            icon.setAlpha(0.5f);
            icon.animate().alpha(1f).setDuration(200L);
        }
    }

    /** Kotlin default-argument bridge called from Java: the bits of mask mark the arguments left at their default. */
    public static void animateMenuItem(BaseActivity activity, TextView label, android.widget.ImageView icon, boolean fade,
                                       int mask, Object unused) {
        activity.animateMenuItem(label, icon, (mask & 4) == 0 && fade);
    }

    public void launchView(Class<?> screen) {
        openActivity(screen);
    }

    /** The next level is its own app: its store page opens. */
    public void openNextLevel() {
        int level = config.GameConfig.Companion.getCourseLevel();
        openStorePage("details?id=" + config.GameConfig.Companion.getAppPackageName()
                .replace(String.valueOf(level), String.valueOf(level + 1)));
    }

    /** Without a next level, the store lists the other levels of the course's exam. */
    public void startLevelChange() {
        openStorePage("search?q=" + com.cyrodor.chineseandroidlibrary.mvp.application.BaseApplication.getExam());
    }

    private void openStorePage(String page) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/" + page)));
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** The information page of the exam version the user follows. */
    public void openHskInformationPage() {
        Intent intent = new Intent(this, com.cyrodor.baselibrary.mvp.view.help.InformationPageView.class);
        intent.putExtra(config.GameConfig.Companion.isNewHskVersion() ? "KEY_HSK_V3_INFORMATION" : "KEY_HSK_V2_INFORMATION", true);
        startActivity(intent);
        ActivityTransition.applyOpenTransition(this);
    }

    /** The course's level. */
    public int getCourseState() {
        return config.GameConfig.Companion.getCourseLevel();
    }

    /** Whether the course menu shows all its entries. */
    public boolean getCourseOptions() {
        return helpers.AppInfo.INSTANCE.isFullMenu();
    }

    /** Redraws what shows the course (the side menu) for the course's level and entries. */
    public void refreshCourse(int level, boolean fullMenu, boolean animate) {
        invalidateOptionsMenu();
    }

    public static void refreshCourse(BaseActivity activity, int level, boolean fullMenu, boolean animate, int mask,
                                     Object unused) {
        activity.refreshCourse(level, fullMenu, (mask & 4) == 0 && animate);
    }

    public void setBackButtonEnabled(boolean enabled) {
        setBackEnabled(enabled);
        View back = findViewById(R.id.btnBack);
        back.setVisibility(enabled ? View.VISIBLE : View.GONE);
        back.setOnClickListener(view -> closeScreen());
    }

    /** The header's title and icon; its back button as set. */
    public void setHeader(String title, int icon) {
        setBackButtonEnabled(isBackEnabled());
        ((TextView) findViewById(R.id.title)).setText(title);
        ((android.widget.ImageView) findViewById(R.id.headerIcon)).setImageResource(icon);
    }

    public void applyHeaderStyle() {
        applyFont(findViewById(R.id.title), config.GameConfig.StyleSet.INSTANCE.titleFont());
    }

    public settings.AppSettings getAdsSettings() {
        return settings.AppSettings.getInstance();
    }

    // Settings, help, info and backup

    // Pro version, onboarding, login and profile

    /** Reads the game a screen was opened for, from its intent. */
    public void readGameExtra() {
    }

    /** Loads the data a screen shows, after its views are bound. */
    public void initData() {
    }

    // Admin and stroke studio

    // Push notifications
}
