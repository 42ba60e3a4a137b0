package com.cyrodor.baselibrary.mvp.presenter.profile;

import android.os.Handler;
import android.os.Looper;

import com.cyrodor.baselibrary.mvp.view.profile.LoginView;
import com.cyrodor.baselibrary.mvp.view.profile.UserProfileView;

import account.AccountServer;
import api.ApiError;
import data.AppComponentLocator;
import model.UserProfile;

/**
 * Logs the user in at the account server, off the main thread. An accepted login signs the user in and opens the
 * profile in place of the login screen; a refused one goes to the view's onError with the server's status code.
 */
public class LoginPresenter extends base.BasePresenter {
    public static final int REQUEST_LOGIN = 1;
    public static final int REQUEST_LOGIN_GOOGLE = 2;

    private interface ServerCall {
        AccountServer.Account call() throws AccountServer.HttpException;
    }

    private final LoginView view;
    private final Handler main = new Handler(Looper.getMainLooper());

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    public void login(String email, String password) {
        run(REQUEST_LOGIN, () -> AccountServer.login(view, email, password));
    }

    public void loginWithGoogle(String serverAuthCode) {
        run(REQUEST_LOGIN_GOOGLE, () -> AccountServer.loginWithGoogle(view, serverAuthCode));
    }

    private void run(int requestCode, ServerCall serverCall) {
        new Thread(() -> {
            try {
                AccountServer.Account account = serverCall.call();
                main.post(() -> {
                    AppComponentLocator.getInstance().setSignedInUser(view, new UserProfile(account.name, account.email, null));
                    view.openActivity(UserProfileView.class);
                    view.closeActivity();
                });
            } catch (AccountServer.HttpException e) {
                main.post(() -> view.onError(new ApiError(e.getStatus()), requestCode));
            }
        }).start();
    }
}
