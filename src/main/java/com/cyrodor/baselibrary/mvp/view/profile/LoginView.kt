/*
 * Hosts the login screen, which lets the user sign in with an email and password or with Google,
 * and switches between panels for main login, email login, registration and password reset. Button
 * listeners either swap panels through the show* methods or hand credentials to the attached
 * LoginPresenter. Google sign-in uses a client built in onCreate; its result returns through
 * onActivityResult under request code 1043 and reaches the presenter. API failures come back
 * through onError and are shown as a toast, and the back button steps back through the panels
 * before leaving the activity.
 */
package com.cyrodor.baselibrary.mvp.view.profile

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.airbnb.lottie.LottieDrawable
import com.cyrodor.baselibrary.mvp.presenter.profile.LoginPresenter
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import api.ApiError
import validation.Validators
import res.StringRes
import databinding.LoginBinding
import base.AdsHelper
import base.BaseActivity2
import config.GameConfig

class LoginView : BaseActivity2(), AdsHelper {

    private lateinit var binding: LoginBinding

    private var googleSignInClient : GoogleSignInClient? = null


    override fun bindListeners() {
        super.bindListeners()

        binding.btnLoginGoogle
            .setOnClickListener {
                startGoogleSignIn()
            }

        binding.btnLoginAppleTest
            .setOnClickListener {
                loginWithApple()
            }

        binding.btnShowLoginEmail
            .setOnClickListener {
                showLoginEmailView()
            }

        binding.btnShowRegister
            .setOnClickListener {
                showRegisterView()
            }

        binding.btnShowForgotPassword
            .setOnClickListener {
                showForgotPasswordView()
            }

        binding.btnBack
            .setOnClickListener {
                closeActivity()
            }

        binding.btnDoLogin
            .setOnClickListener {
                attemptLogin()
            }

        binding.btnDoRegister
            .setOnClickListener {
                register()
            }

        binding.btnDoResetPassword
            .setOnClickListener {
                resetPassword()
            }

    }


    /**
     * Checks the fields in order (email not empty, email valid, password not empty) and calls the
     * presenter only when all three pass; otherwise it shows the first failure as a long toast.
     * For example, an empty email with a filled password gives error_empty_fields, not an email
     * error, and "abc" with any password gives error_invalid_email.
     */
    fun attemptLogin() {

        var error : Int? = null

        if (binding.txtLoginEmail.text?.isNotEmpty() == true) {
            if (Validators.isValidEmail(binding.txtLoginEmail.text.toString())) {
                if (binding.txtLoginPassword.text?.isNotEmpty() == true) {
                    (presenter as LoginPresenter).login(
                        binding.txtLoginEmail.text.toString(),
                        binding.txtLoginPassword.text.toString()
                    )
                } else {
                    error = StringRes.error_empty_fields
                }
            } else {
                error = StringRes.error_invalid_email
            }
        } else {
            error = StringRes.error_empty_fields
        }

        if (error != null) {
            Toast
                .makeText(
                    this,
                    getString(error),
                    Toast.LENGTH_LONG
                ).show()
        }
    }


    /**
     * Does nothing if initGoogleSignIn has not run yet, because the client stays null until then.
     * Request code 1043 must match the check in onActivityResult.
     */
    fun startGoogleSignIn() {
        googleSignInClient?.signInIntent?.let {
            startActivityForResult(
                it,
                1043
            )
        }
    }


    fun register() {
        TODO("Not yet implemented")
    }


    fun resetPassword() {
        TODO("Not yet implemented")
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results with other request codes are left to the base class alone.
        if (requestCode == 1043) {
            val task =
                GoogleSignIn.getSignedInAccountFromIntent(data)
            handleGoogleSignInResult(task)
        }
    }


    override fun onError(error: ApiError?, requestCode: Int) {
        super.onError(error, requestCode)
        if (error != null) {
            // 500 and 503 both map to the same "server unavailable" text, and any other code, such
            // as 404, falls back to the generic login error. A null error shows no toast here.
            val errorText = when (error.code) {
                401 -> {
                    // Access denied
                    StringRes.error_unauthorized
                }
                500 -> {
                    // Server error
                    StringRes.error_server_unavailable
                }
                503 -> {
                    // Service unavailable
                    StringRes.error_server_unavailable
                }
                else -> {
                    StringRes.error_login_generic
                }
            }
            Toast.makeText(this, getString(errorText), Toast.LENGTH_LONG).show()
        }
    }


    /**
     * The same string resource is passed both as the id-token client id and as the server auth
     * code client id. Passing true to requestServerAuthCode asks for a refresh-capable code on
     * every sign-in.
     */
    fun initGoogleSignIn() {
        val id = StringRes.google_app_id
        log(logTag, "-> Using Google App Id = ${getString(id)}")
        val signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(id))
                .requestServerAuthCode(getString(id), true)
                .requestProfile()
                .requestEmail()
                .build()
        googleSignInClient = GoogleSignIn.getClient(this, signInOptions)
    }


    fun handleGoogleSignInResult(completedTask: Task<GoogleSignInAccount>) {
        try {
            // getResult throws ApiException when the sign-in task failed, which sends control to
            // the catch block and skips the presenter call.
            val account = completedTask.getResult(ApiException::class.java)
            log(logTag, "-> Google Login OK email = ${account?.email}")
            log(logTag, "-> Google Login OK name = ${account?.displayName}")
            // Tokens are masked in the log
            log(logTag, "-> Google Login OK token = ${account?.idToken?.let { "***" }}")
            log(logTag, "-> Google Login OK server auth code = ${account?.serverAuthCode?.let { "***" }}")
            (presenter as LoginPresenter).loginWithGoogle(account?.serverAuthCode.toString())
        } catch (e: ApiException) {
            log(logTag, "-> Google Login KO signInResult:failed code = ${e.statusCode}")
            onLoginError()
        }
    }


    fun initFields() {
    }


    override fun initData() {

    }


    fun loginWithApple() {
        TODO("Not yet implemented")
    }


    fun onLoginError() {
        log(logTag, "-> onLoginError")
    }


    /**
     * Back steps one panel at a time: the email panel returns to the main login panel, and the
     * register and forgot-password panels return to the email panel. Only from the main panel does
     * back leave the activity.
     */
    override fun onBackPressed() {
        when {
            binding.layoutLoginEmail.visibility == View.VISIBLE -> {
                showLoginView()
            }
            binding.layoutRegister.visibility == View.VISIBLE -> {
                showLoginEmailView()
            }
            binding.layoutForgotPassword.visibility == View.VISIBLE -> {
                showLoginEmailView()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }


    override fun applyStyles() {
        super.applyStyles()
        applyTextStyle(
            binding.textTitle,
            GameConfig.StyleSet.textStyle()
        )
        applyTextStyle(
            binding.btnBack,
            GameConfig.StyleSet.textStyle()
        )
        // btnLoginGoogleTest gets the button style here, but bindListeners gives it no click
        // listener; Google sign-in is bound to btnLoginGoogle.
        applyButtonStyles(
            arrayListOf(
                binding.btnShowLoginEmail,
                binding.btnLoginAppleTest,
                binding.btnLoginGoogleTest,
                binding.btnShowRegister,
                binding.btnShowForgotPassword,
                binding.btnDoLogin,
                binding.btnDoRegister,
                binding.btnDoResetPassword
            ),
            GameConfig.StyleSet.buttonStyle()
        )
        binding.lottieView.setAnimation("animations/bingo/PET_HELLO.json")
        // INFINITE makes the animation loop for as long as the view exists instead of playing
        // once.
        binding.lottieView.repeatCount = LottieDrawable.INFINITE
        binding.lottieView.playAnimation()
    }


    /**
     * Each show* method makes exactly one content panel visible and hides the others. INVISIBLE
     * keeps the hidden panels' space in the layout, where GONE would collapse it.
     */
    fun showForgotPasswordView() {
        binding.textTitle.text = getString(StringRes.title_forgot_password)
        binding.layoutLoginMain.visibility = View.INVISIBLE
        binding.layoutSocial.visibility = View.INVISIBLE
        binding.layoutLoginEmail.visibility = View.INVISIBLE
        binding.layoutRegister.visibility = View.INVISIBLE
        binding.layoutForgotPassword.visibility = View.VISIBLE
        binding.layoutActions.visibility = View.VISIBLE
    }


    fun showLoginEmailView() {
        binding.textTitle.text = getString(StringRes.title_login_email)
        binding.layoutRegister.visibility = View.INVISIBLE
        binding.layoutForgotPassword.visibility = View.INVISIBLE
        binding.layoutLoginMain.visibility = View.INVISIBLE
        binding.layoutSocial.visibility = View.INVISIBLE
        binding.layoutLoginEmail.visibility = View.VISIBLE
        binding.layoutActions.visibility = View.VISIBLE
    }


    fun showRegisterView() {
        binding.textTitle.text = getString(StringRes.title_register)
        binding.layoutForgotPassword.visibility = View.INVISIBLE
        binding.layoutLoginMain.visibility = View.INVISIBLE
        binding.layoutSocial.visibility = View.INVISIBLE
        binding.layoutLoginEmail.visibility = View.INVISIBLE
        binding.layoutRegister.visibility = View.VISIBLE
        binding.layoutActions.visibility = View.VISIBLE
    }


    fun showLoginView() {
        binding.textTitle.text = getString(StringRes.title_login)
        binding.layoutLoginEmail.visibility = View.INVISIBLE
        binding.layoutRegister.visibility = View.INVISIBLE
        binding.layoutForgotPassword.visibility = View.INVISIBLE
        // The actions bar is hidden only on the main login panel; every other panel shows it.
        binding.layoutActions.visibility = View.INVISIBLE
        binding.layoutLoginMain.visibility = View.VISIBLE
        binding.layoutSocial.visibility = View.VISIBLE
    }


    /************************************************************************************************
     * LIFECYCLE METHODS
     ***********************************************************************************************/


    override fun onCreate(savedInstanceState: Bundle?) {
        attachPresenter(LoginPresenter(this))
        setLogTag(LoginView::class.java.simpleName)
        initLayout()
        // binding is a lateinit field, so any override that reads it throws if it runs before this
        // assignment; it is assigned before super.onCreate runs.
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        // The Google client is created only after super.onCreate, and startGoogleSignIn depends on
        // it being set.
        initGoogleSignIn()
        initFields()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sign-out uses a freshly built client with email-only options rather than the
        // googleSignInClient field.
        val signInOptions =
            GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build()

        val googleSignInClient = GoogleSignIn.getClient(this, signInOptions)
        googleSignInClient.signOut()
    }

}
