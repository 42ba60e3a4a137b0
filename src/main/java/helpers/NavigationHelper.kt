package helpers

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyrodor.baselibrary.R
import com.cyrodor.baselibrary.mvp.view.profile.LoginView
import com.cyrodor.baselibrary.mvp.view.profile.UserProfileView
import data.AppComponentLocator
import transitions.ActivityTransition

/** The side menu: a panel over the screen with the account entry (log in, or the signed-in user's profile). */
object NavigationHelper {
    fun openMenu(activity: Activity) {
        menu(activity).visibility = View.VISIBLE
        refreshMenu(activity)
    }

    fun closeMenu(activity: Activity) {
        activity.findViewById<View>(R.id.sideMenu)?.visibility = View.GONE
    }

    /** The account entry, on a screen whose side menu exists: "Log in", or the signed-in user's name. */
    fun refreshMenu(activity: Activity) {
        val entry = activity.findViewById<TextView>(R.id.accountEntry) ?: return
        val user = AppComponentLocator.getInstance().getSignedInUser(activity)
        entry.text = if (user == null) activity.getString(R.string.title_login) else user.name.ifEmpty { user.email }
    }

    /** The screen's side menu, added hidden on top of its content the first time it is asked for. */
    fun menu(activity: Activity): View {
        activity.findViewById<View>(R.id.sideMenu)?.let { return it }
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val menu = activity.layoutInflater.inflate(R.layout.side_menu, content, false)
        content.addView(menu)
        menu.findViewById<View>(R.id.closeButton).setOnClickListener { closeMenu(activity) }
        menu.findViewById<View>(R.id.accountEntry).setOnClickListener {
            closeMenu(activity)
            val signedIn = AppComponentLocator.getInstance().getSignedInUser(activity) != null
            activity.startActivity(Intent(activity, if (signedIn) UserProfileView::class.java else LoginView::class.java))
            ActivityTransition.applyOpenTransition(activity)
        }
        return menu
    }
}
