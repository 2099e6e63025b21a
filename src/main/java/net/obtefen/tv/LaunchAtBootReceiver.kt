/*
 * Starts MainActivity in a new task when a broadcast with one decoded action arrives and a decoded
 * boolean preference is true. The preference counts as false when it is missing.
 */
package net.obtefen.tv

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.callbacks.AppUtils
import strings.protect.runtime.kit.core.decoder.StringDecoder

class LaunchAtBootReceiver : BroadcastReceiver() {
	override fun onReceive(context: Context, intent: Intent) {
		// The preferences are opened through the app context in private mode, not through the
		// receiver's context.
		val sharedPreferences =
			AppUtils.getAppContext().getSharedPreferences(StringDecoder.decode("ScKit-4c68025859d2ad8ac6050b7daaf47d40930de0b16b0065c69e973154d545589c",
									 "ScKit-be26d932908a221f"),
								 Context.MODE_PRIVATE)
		val editor = sharedPreferences.edit()
		if (intent.action == StringDecoder.decode(
				"ScKit-58be4257e288ef3dbc803ef42ad442456ede504be5315bf1096354c997527a5e4db0a6c50c01f43d586fdd432344a16b",
				"ScKit-be26d932908a221f")) {
			val launchAtBoot = sharedPreferences.getBoolean(StringDecoder.decode("ScKit-42ba224d358470b3897101d35b956822",
															   "ScKit-be26d932908a221f"),
															false)
			if (launchAtBoot) {
				val newIntent = Intent(context, MainActivity::class.java)
				// A receiver's context is not an activity, so the activity must be started with
				// FLAG_ACTIVITY_NEW_TASK.
				newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				context.startActivity(newIntent)
			}
		}
	}
}
