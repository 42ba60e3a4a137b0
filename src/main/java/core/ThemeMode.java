package core;

/** The app's theme: light, dark, or the system's (the default). */
public enum ThemeMode {
    LIGHT,
    DARK,
    SYSTEM
}
