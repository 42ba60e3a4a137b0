/*
 * Runs the app from a JUnit test under Robolectric with native graphics, so a screen can be looked
 * at without a device. start() reads system properties. A non-empty payload goes to push(), which
 * delivers it, runs the main looper and prints each posted notification. Otherwise start() opens
 * the chosen or launcher activity, lets a second of looper time pass, prints the visible texts
 * through printTexts() and draws the decor view into a PNG.
 */
package es.cyrodor.yct3lite;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): does the Android host's part under Robolectric. The application is created from the
 * manifest; then the launcher activity, or -Dactivity=CLASS with -Dextras=key=value,..., is started; a second later
 * the texts on its screen are printed and a PNG of it is saved under target/. With -Dpayload=JSON the push is handed to the
 * handler as OneSignal would, and the notification posted is printed: title, text, the screen its tap opens, extras.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application started: " + app.getClass().getName());
        // The payload property wins: when it is set, no activity is started.
        String payload = System.getProperty("payload", "");
        if (!payload.isEmpty()) {
            push(app, payload);
            return;
        }
        String name = System.getProperty("activity", "");
        // Without -Dactivity the manifest's launcher intent is used; with it, the class name is
        // set on a new intent.
        Intent intent = name.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent().setClassName(app, name);
        // The class name is read back from the intent, so the launcher case, which had no name
        // yet, gets one for loading and printing.
        name = intent.getComponent().getClassName();
        String extras = System.getProperty("extras", "");
        // Extras are comma-separated key=value pairs, split at the first '=' only. For example,
        // "storyId=2,x=a=b" puts storyId "2" and x "a=b", all as strings. A value can't contain a
        // comma, and a pair with no '=' throws ArrayIndexOutOfBoundsException.
        for (String pair : extras.isEmpty() ? new String[0] : extras.split(",")) {
            String[] kv = pair.split("=", 2);
            intent.putExtra(kv[0], kv[1]);
        }
        Class<? extends Activity> type;
        try {
            // A missing class prints a message and ends; a class that exists but isn't an Activity
            // makes asSubclass throw ClassCastException.
            type = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            System.out.println("The activity " + name + " does not exist");
            return;
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // A second of looper time lets delayed work on the screen run before the texts are read
        // and the image is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        System.out.println("Screen " + name + ":");
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality of 100
        // has no effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file is named after the activity's simple name, so a new run overwrites that
        // activity's earlier image; FileOutputStream fails if target/ doesn't exist.
        File png = new File("target/start-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    private static void push(android.app.Application app, String payload) throws Exception {
        com.onesignal.PushDelivery.deliver(app, payload);
        // Idling runs the work the handler queued, so any notifications it posts exist before they
        // are listed.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.NotificationManager manager = app.getSystemService(android.app.NotificationManager.class);
        if (shadowOf(manager).getAllNotifications().isEmpty()) {
            System.out.println("No notification posted");
        }
        for (android.app.Notification notification : shadowOf(manager).getAllNotifications()) {
            // The content PendingIntent is read back as the Intent it wraps; the tap line shows
            // its target class, or its action and data when it has no component.
            Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
            System.out.println("Notification posted:");
            System.out.println("  title: " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TITLE));
            System.out.println("  text:  " + notification.extras.getCharSequence(android.app.Notification.EXTRA_TEXT));
            System.out.println("  tap:   " + (tap.getComponent() != null ? tap.getComponent().getClassName() : tap.getAction() + " " + tap.getData()));
            if (tap.getExtras() != null) {
                // Keys are sorted through a TreeSet so the printed extras come out in a stable
                // order.
                for (String key : new java.util.TreeSet<>(tap.getExtras().keySet())) {
                    System.out.println("         " + key + " = " + tap.getExtras().get(key));
                }
            }
        }
    }

    /**
     * Depth-first walk that prints each non-empty TextView; a view that isn't VISIBLE (INVISIBLE
     * or GONE) is skipped together with all of its children.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
