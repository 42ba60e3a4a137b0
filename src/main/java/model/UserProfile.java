package model;

import java.io.Serializable;

/** The user of the app: anonymous until signed in. */
public class UserProfile implements Serializable {
    private boolean subscription;

    /** Whether the user pays a subscription (which removes ads). */
    public boolean hasSubscription() {
        return subscription;
    }
}
