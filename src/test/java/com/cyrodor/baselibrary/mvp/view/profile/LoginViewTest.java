/*
 * Robolectric tests of the email login screen against AccountServer, which the tests set up with
 * register and setStatus. Each test builds the screen through start, which opens the email form;
 * login then fills both fields and taps the login button. A validation failure shows its toast at
 * once, while a server outcome is awaited with waitFor, which polls the main looper. The server
 * status is shared static state, so serverBackToNormal puts it back after every test.
 */
package com.cyrodor.baselibrary.mvp.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import account.AccountServer;
import api.ApiError;
import data.AppComponentLocator;

@RunWith(RobolectricTestRunner.class)
public class LoginViewTest {

    /**
     * Robolectric's application, used to build intents and passed to AccountServer and
     * AppComponentLocator.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * setStatus is static, so without this reset to 200 a 500 set by one test would carry into the
     * tests run after it.
     */
    @After
    public void serverBackToNormal() {
        AccountServer.setStatus(200);
    }

    /**
     * Taps btnShowLoginEmail to open the email form before any test fills it.
     */
    private LoginView start() {
        LoginView screen = Robolectric.buildActivity(LoginView.class, new Intent(context, LoginView.class)).setup().get();
        screen.findViewById(R.id.btnShowLoginEmail).performClick();
        return screen;
    }

    /**
     * Sets the email, then the password, then submits. The tests pass an empty string to leave a
     * field blank.
     */
    private static void login(LoginView screen, String email, String password) {
        ((TextView) screen.findViewById(R.id.txtLoginEmail)).setText(email);
        ((TextView) screen.findViewById(R.id.txtLoginPassword)).setText(password);
        screen.findViewById(R.id.btnDoLogin).performClick();
    }

    /** The account server answers on a worker thread, which reports back through the main looper. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about 5 seconds), idling the main looper each round
        // so a result the worker posted is delivered. The final assert fails the test if the
        // condition never became true.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void anEmptyEmailOrPasswordIsRefusedBeforeTheServer() {
        LoginView screen = start();
        login(screen, "", "secret");
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
        // Clears the first toast, so the next assertion sees a newly shown toast and not the
        // leftover one.
        ShadowToast.reset();
        login(screen, "ana@example.com", "");
        assertEquals("Please fill in all fields", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anInvalidEmailIsRefused() {
        LoginView screen = start();
        // The address has no @ sign. The toast is checked right after the tap without waiting, so
        // it comes before any server reply.
        login(screen, "ana.example.com", "secret");
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anAcceptedLoginSignsInAndOpensTheProfile() throws Exception {
        // Registers an account so that the server accepts these credentials.
        AccountServer.register(context, "Ana", "ana@example.com", "secret");
        LoginView screen = start();
        login(screen, "ana@example.com", "secret");
        ShadowActivity shadow = shadowOf(screen);
        // A successful login finishes the screen, so waiting for isFinishing covers the whole
        // round trip. The shadow taken before the wait still reports the profile activity that was
        // started.
        waitFor(screen::isFinishing);
        assertEquals(UserProfileView.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ana", AppComponentLocator.getInstance().getSignedInUser(context).getName());
    }

    @Test
    public void aWrongPasswordIsUnauthorized() throws Exception {
        AccountServer.register(context, "Ana", "ana@example.com", "secret");
        LoginView screen = start();
        login(screen, "ana@example.com", "guess");
        // Waits for any toast and then checks which one it is. A refusal must leave no user signed
        // in.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertNull(AppComponentLocator.getInstance().getSignedInUser(context));
    }

    @Test
    public void aServerErrorSaysTheServerIsUnavailable() throws Exception {
        AccountServer.register(context, "Ana", "ana@example.com", "secret");
        // Every request answers 500 in this test, and serverBackToNormal undoes it afterwards.
        AccountServer.setStatus(500);
        LoginView screen = start();
        login(screen, "ana@example.com", "secret");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("The server is not available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorCodesMapToTheirMessages() {
        LoginView screen = start();
        // onError is called directly, so the mapping from status to message is checked without the
        // server: 503 gives the same message as a 500, and 404 falls through to the generic
        // failure message.
        screen.onError(new ApiError(503), 1);
        assertEquals("The server is not available", ShadowToast.getTextOfLatestToast());
        screen.onError(new ApiError(404), 1);
        assertEquals("Login failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void googleSignInWithoutGoogleEndsInTheErrorPath() {
        // Clears earlier log lines, so the search below sees only this test's output.
        ShadowLog.reset();
        // Built without start, because the Google button does not need the email form.
        LoginView screen = Robolectric.buildActivity(LoginView.class, new Intent(context, LoginView.class)).setup().get();
        screen.findViewById(R.id.btnLoginGoogle).performClick();
        ShadowActivity.IntentForResult signIn = shadowOf(screen).getNextStartedActivityForResult();
        // The sign-in is started for a result, and the test pins its request code. receiveResult
        // hands the reply back through that started intent.
        assertEquals(1043, signIn.requestCode);
        // A cancelled result with no data is expected to take the error path, log at debug level
        // under the LoginView tag, and sign no one in.
        shadowOf(screen).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowLog.getLogsForTag("LoginView").stream()
                .anyMatch(log -> log.type == Log.DEBUG && log.msg.contains("Google Login KO")));
        assertNull(AppComponentLocator.getInstance().getSignedInUser(context));
    }
}
