/*
 * Inflates the login layout and exposes its buttons, text inputs, title, section containers and
 * animation as final fields, all resolved once under the root LinearLayout. The layout* fields are
 * plain Views, enough for visibility or click changes without knowing each container's concrete
 * type. Callers obtain an instance through inflate and must attach getRoot() themselves.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrodor.baselibrary.R;

/** View binding of layout/login.xml. */
public final class LoginBinding {
    private final LinearLayout root;
    public final Button btnLoginGoogle;
    public final Button btnLoginGoogleTest;
    public final Button btnLoginAppleTest;
    public final Button btnShowLoginEmail;
    public final Button btnShowRegister;
    public final Button btnShowForgotPassword;
    public final Button btnDoLogin;
    public final Button btnDoRegister;
    public final Button btnDoResetPassword;
    /**
     * Declared as a TextView although named as a button. The assignment succeeds for any TextView
     * subclass in the layout, including Button.
     */
    public final TextView btnBack;
    public final EditText txtLoginEmail;
    public final EditText txtLoginPassword;
    public final TextView textTitle;
    public final View layoutLoginMain;
    public final View layoutSocial;
    public final View layoutLoginEmail;
    public final View layoutRegister;
    public final View layoutForgotPassword;
    public final View layoutActions;
    public final LottieAnimationView lottieView;

    /**
     * Each result is cast to its field's type at assignment, so a type mismatch in login.xml
     * throws ClassCastException here, while a missing id just yields null.
     */
    private LoginBinding(LinearLayout root) {
        this.root = root;
        btnLoginGoogle = root.findViewById(R.id.btnLoginGoogle);
        btnLoginGoogleTest = root.findViewById(R.id.btnLoginGoogleTest);
        btnLoginAppleTest = root.findViewById(R.id.btnLoginAppleTest);
        btnShowLoginEmail = root.findViewById(R.id.btnShowLoginEmail);
        btnShowRegister = root.findViewById(R.id.btnShowRegister);
        btnShowForgotPassword = root.findViewById(R.id.btnShowForgotPassword);
        btnDoLogin = root.findViewById(R.id.btnDoLogin);
        btnDoRegister = root.findViewById(R.id.btnDoRegister);
        btnDoResetPassword = root.findViewById(R.id.btnDoResetPassword);
        btnBack = root.findViewById(R.id.btnBack);
        txtLoginEmail = root.findViewById(R.id.txtLoginEmail);
        txtLoginPassword = root.findViewById(R.id.txtLoginPassword);
        textTitle = root.findViewById(R.id.textTitle);
        layoutLoginMain = root.findViewById(R.id.layoutLoginMain);
        layoutSocial = root.findViewById(R.id.layoutSocial);
        layoutLoginEmail = root.findViewById(R.id.layoutLoginEmail);
        layoutRegister = root.findViewById(R.id.layoutRegister);
        layoutForgotPassword = root.findViewById(R.id.layoutForgotPassword);
        layoutActions = root.findViewById(R.id.layoutActions);
        lottieView = root.findViewById(R.id.lottieView);
    }

    /**
     * Inflates without a parent. The cast fails if login.xml's root is not a LinearLayout.
     */
    public static LoginBinding inflate(LayoutInflater inflater) {
        return new LoginBinding((LinearLayout) inflater.inflate(R.layout.login, null, false));
    }

    public LinearLayout getRoot() {
        return root;
    }
}
