/*
 * Carries the settings that NotificationCreator copies onto an Android 8+ notification channel and
 * reuses for the notification's own lights and vibration. All fields are public, final and set
 * once in the constructor.
 */
package notificationutils;

/** The notification channel the notifications are posted on (Android 8+), and its lights and vibration. */
public class NotificationChannelConfig {

    public final String id;
    public final String name;
    public final String description;
    public final int importance;
    /** Notification.VISIBILITY_* on the lock screen (0: private). */
    public final int lockscreenVisibility;
    public final boolean lights;
    /**
     * Used as the channel's light colour and, when lights is set, as the builder's light colour
     * with 1000 ms on and 1000 ms off.
     */
    public final int lightColor;
    public final boolean vibration;
    /**
     * The array reference is stored as passed, so later changes to it by the caller show through;
     * NotificationCreator hands it to both the channel and the builder.
     */
    public final long[] vibrationPattern;

    public NotificationChannelConfig(String id, String name, String description, int importance, int lockscreenVisibility,
                                     boolean lights, int lightColor, boolean vibration, long[] vibrationPattern) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.importance = importance;
        this.lockscreenVisibility = lockscreenVisibility;
        this.lights = lights;
        this.lightColor = lightColor;
        this.vibration = vibration;
        this.vibrationPattern = vibrationPattern;
    }
}
