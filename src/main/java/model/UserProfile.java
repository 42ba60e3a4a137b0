package model;

import java.io.Serializable;

/** The user of the app: anonymous until signed in. */
public class UserProfile implements Serializable {
    private boolean subscription;

    /** Whether the user pays a subscription (which removes ads). */
    public boolean hasSubscription() {
        return subscription;
    }

    private String name = "";
    private String email;
    private String subtitle;

    public UserProfile() {
    }

    public UserProfile(String name, String email, String subtitle) {
        this.name = name;
        this.email = email;
        this.subtitle = subtitle;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
