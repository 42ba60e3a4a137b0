package com.cyrodor.baselibrary.mvp.presenter.profile;

import com.cyrodor.baselibrary.mvp.view.profile.UserProfileView;

import data.AppComponentLocator;
import model.UserProfile;

/** The signed-in user's profile, and logging out. */
public class UserProfilePresenter extends base.BasePresenter {
    private final UserProfileView view;

    public UserProfilePresenter(UserProfileView view) {
        this.view = view;
    }

    /** Shows the signed-in user; with nobody signed in, an empty profile leaves the screen's texts as they are. */
    public void loadUser() {
        UserProfile user = AppComponentLocator.getInstance().getSignedInUser(view);
        view.showUserProfile(user != null ? user : new UserProfile());
    }

    public void logout() {
        AppComponentLocator.getInstance().setSignedInUser(view, null);
    }
}
