package listeners;

/** A screen that follows the app's settings (the lesson list). */
public interface AppSettings {
}
