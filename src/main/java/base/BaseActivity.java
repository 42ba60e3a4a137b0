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
        initListeners();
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

    // Settings, help, info and backup

    // Pro version, onboarding, login and profile

    // Admin and stroke studio

    // Push notifications
}
