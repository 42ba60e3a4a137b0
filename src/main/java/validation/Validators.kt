package validation

import android.util.Patterns

/** Checks of what the user types. */
object Validators {
    fun isValidEmail(email: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
