/*
 * Login screen buttons: type 0 starts the login, and any other type opens the activation web page
 * through an ACTION_VIEW intent, which needs an installed app that handles the link.
 */
package app.callbacks

import android.content.Intent
import android.net.Uri
import android.view.View
import net.obtefen.tv.LoginActivity

class LoginClickListener(val activity: LoginActivity, val type: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (type) {
            0 -> {
                activity.login()
            }
            else -> {
                activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse("https://activation.example/")))
            }
        }
    }
}
