/*
 * Shows the signed-in user's profile. onCreate attaches a UserProfilePresenter, inflates the
 * layout and asks the presenter to load the user while a loading indicator shows. The presenter is
 * expected to deliver the user to showUserProfile, which fills the text views and hides the
 * indicator. The logout button calls the presenter's logout and then closes the screen.
 */
package com.cyrodor.baselibrary.mvp.view.profile

import android.os.Bundle
import com.cyrodor.baselibrary.mvp.presenter.profile.UserProfilePresenter
import databinding.UserProfileBinding
import model.UserProfile
import base.AdsHelper
import base.BaseActivity2

class UserProfileView : BaseActivity2(), AdsHelper {

    private lateinit var binding: UserProfileBinding


    override fun bindListeners() {
        super.bindListeners()
        binding.btnLogout
            .setOnClickListener {
                (presenter as UserProfilePresenter).logout()
                // The screen closes right after logout is requested, without waiting for any
                // result from the presenter.
                finishScreen()
            }
    }


    fun loadProfile() {
        showLoading()
        (presenter as UserProfilePresenter).loadUser()
    }


    /**
     * Empty or null fields leave the text the layout already holds instead of clearing it.
     * hideLoading closes the indicator that loadProfile opened, so it stays visible if this method
     * is never called.
     */
    fun showUserProfile(user: UserProfile) {
        if (user.name.isNotEmpty()) {
            binding.textName.text = user.name
        }

        if (user.email?.isNotEmpty() == true) {
            binding.textEmail.text = user.email
        }

        if (user.subtitle?.isNotEmpty() == true) {
            binding.textSubtitle.text = user.subtitle
        }
        hideLoading()
    }


    override fun applyStyles() {
        super.applyStyles()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        attachPresenter(UserProfilePresenter(this))
        setLogTag(UserProfileView::class.java.simpleName)
        initLayout()
        binding = UserProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        super.onCreate(savedInstanceState)
        loadProfile()
    }

}
