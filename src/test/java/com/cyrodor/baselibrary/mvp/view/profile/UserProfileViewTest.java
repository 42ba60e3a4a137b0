/*
 * Robolectric tests of the profile screen. start stores a signed-in user in AppComponentLocator
 * before building the activity, because the screen shows that user's name and email as soon as it
 * is set up. The logout test checks that the button clears that user and closes the screen.
 */
package com.cyrodor.baselibrary.mvp.view.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.cyrodor.baselibrary.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import data.AppComponentLocator;
import model.UserProfile;

@RunWith(RobolectricTestRunner.class)
public class UserProfileViewTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private UserProfileView start() {
        // The user must be stored before setup, or the screen has nothing to show when it is
        // created.
        AppComponentLocator.getInstance().setSignedInUser(context, new UserProfile("Ana", "ana@example.com", null));
        return Robolectric.buildActivity(UserProfileView.class, new Intent(context, UserProfileView.class)).setup().get();
    }

    @Test
    public void itShowsTheSignedInUser() {
        UserProfileView screen = start();
        assertEquals("Ana", ((TextView) screen.findViewById(R.id.textName)).getText().toString());
        assertEquals("ana@example.com", ((TextView) screen.findViewById(R.id.textEmail)).getText().toString());
    }

    @Test
    public void logoutSignsOutAndReturns() {
        UserProfileView screen = start();
        // The click takes effect synchronously: the user is cleared and the screen is finishing
        // before the assertions, with no looper idling.
        screen.findViewById(R.id.btnLogout).performClick();
        assertNull(AppComponentLocator.getInstance().getSignedInUser(context));
        assertTrue(screen.isFinishing());
    }
}
