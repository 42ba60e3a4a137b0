package core;

import androidx.appcompat.app.AppCompatDelegate;

/** The app's theme: light, dark, or the system's (the default), each with its AppCompat night mode. */
public enum ThemeMode {
    LIGHT(AppCompatDelegate.MODE_NIGHT_NO),
    DARK(AppCompatDelegate.MODE_NIGHT_YES),
    SYSTEM(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);

    private final int nightMode;

    ThemeMode(int nightMode) {
        this.nightMode = nightMode;
    }

    public int getNightMode() {
        return nightMode;
    }
}
