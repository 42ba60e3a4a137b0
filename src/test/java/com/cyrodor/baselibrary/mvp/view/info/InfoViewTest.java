/*
 * Tests the info screen. start() builds it and pulls every started intent off the queue, so the
 * permission request made at launch is gone before a test checks which activity it started.
 * redeem() shows the hidden code field if needed, types the code, taps Redeem and idles. The tests
 * cover the version line, an empty code, a code the app does not hold, the admin code, and the
 * notification row with and without the notification permission.
 */
package com.cyrodor.baselibrary.mvp.view.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyrodor.baselibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import data.AppComponentLocator;

@RunWith(RobolectricTestRunner.class)
public class InfoViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The info screen, past its request for the notification permission. */
    private InfoView start() {
        InfoView info = Robolectric.buildActivity(InfoView.class, new Intent(context, InfoView.class)).setup().get();
        Intent started;
        // The loop ends at the first null, so every intent queued during setup is consumed.
        do {
            started = shadowOf(info).getNextStartedActivity();
        } while (started != null);
        return info;
    }

    /** Types the code into the field (the first tap shows it) and taps Redeem. */
    private static EditText redeem(InfoView info, String code) {
        EditText input = info.findViewById(R.id.codeInput);
        // The field starts GONE; the first tap only shows it, and a second tap submits what was
        // typed.
        if (input.getVisibility() == View.GONE) {
            info.findViewById(R.id.redeemButton).performClick();
        }
        input.setText(code);
        info.findViewById(R.id.redeemButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return input;
    }

    @Test
    public void theVersionLineNamesTheAppAndItsVersion() {
        assertEquals("Version YCT 3 Lite - 1.0 (Build 1)", ((TextView) start().findViewById(R.id.tagSupport)).getText().toString());
    }

    @Test
    public void anEmptyCodeTurnsTheHintRed() {
        InfoView info = start();
        // This earlier tap has already shown the field, so redeem taps only once, submitting an
        // empty code.
        info.findViewById(R.id.redeemButton).performClick();
        EditText input = redeem(info, "");
        assertEquals(View.VISIBLE, input.getVisibility());
        assertEquals(ContextCompat.getColor(context, R.color.hint_error), input.getCurrentHintTextColor());
        assertEquals(null, shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void aCodeTheAppDoesNotHoldGoesToTheStoreAndUnlocksNothing() {
        InfoView info = start();
        EditText input = redeem(info, "AB 12&x");
        Intent store = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The space is removed and "&" is percent-encoded: "AB 12&x" becomes "AB12%26x" in the
        // redeem URL.
        assertEquals("https://play.google.com/redeem?code=AB12%26x", store.getDataString());
        // The field is cleared after the handoff to the store, and premium stays off.
        assertEquals("", input.getText().toString());
        assertFalse(AppComponentLocator.getInstance().isPremium(context));
    }

    @Test
    public void theAdminCodeOpensTheSuperUserPrompt() {
        InfoView info = start();
        redeem(info, "54 67");
        // android.R.id.button1 is the dialog's positive button; confirming it grants super-user,
        // and no activity is started.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AppComponentLocator.getInstance().isSuperUser(context));
        assertEquals(null, shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void withoutTheGrantTheNotificationRowLeadsToTheSettings() {
        InfoView info = start();
        TextView row = info.findViewById(R.id.notificationInfo);
        assertEquals("Enable notifications to receive the daily word", row.getText().toString());
        // Without the notification permission, the row offers to enable notifications and a tap
        // opens the app's notification settings.
        row.performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(info).getNextStartedActivity().getAction());
    }

    @Test
    public void withTheGrantTheTokenIsCopied() {
        // The permission and the stored token are both set before start, so the row is built in
        // its copy mode.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        context.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("notificationToken", "tok-1").commit();
        InfoView info = start();
        TextView row = info.findViewById(R.id.notificationInfo);
        assertEquals("Copy notification token", row.getText().toString());
        row.performClick();
        // A tap replaces the row's text with the token and puts the same text on the clipboard.
        assertEquals("tok-1", row.getText().toString());
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("tok-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
