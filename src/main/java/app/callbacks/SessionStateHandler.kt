/*
 * Reacts to account state updates for the main screen. Success carries either a Boolean from a
 * pending device release or a UserDetail, which fills the code and expiry fields and rewrites the
 * stored playlist sources as JSON. Loading posts a loading toast. Error clears the release flag
 * and shows a non-cancelable dialog whose buttons depend on the error code.
 */
package app.callbacks

import android.content.Intent
import android.content.SharedPreferences
import app.playlist.storage.PlaylistTools
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.holder.SortComparator
import app.playlist.storage.PathUtils
import com.google.gson.Gson
import net.obtefen.tv.LoginActivity
import net.obtefen.tv.MainActivity
import net.obtefen.tv.R
import net.obtefen.tv.interfaces.UiState
import net.obtefen.tv.model.Source
import net.obtefen.tv.model.UserDetail

class SessionStateHandler(
    private val activity: MainActivity
) : (UiState<*>) -> Unit {

    override fun invoke(state: UiState<*>) {
        when (state) {

            is UiState.Success<*> -> {
                MainActivity.postToast(activity, null, false)

                // Comparing with true treats a null flag as no pending release, so the data is
                // then cast to UserDetail; a data type that does not match the flag would throw
                // ClassCastException.
                if (activity.releasePending == true) {
                    // A device release request was pending; on success, return to the login screen.
                    activity.releasePending = false
                    val success = state.data as Boolean
                    // On false the flag is already cleared and nothing else happens, so the user
                    // stays on this screen.
                    if (success) {
                        Toast.makeText(
                            activity,
                            "Perangkat berhasil dilepas. Kode dapat dipakai di perangkat lain.",
                            Toast.LENGTH_LONG
                        ).show()
                        activity.startActivity(Intent(activity, LoginActivity::class.java))
                        activity.finish()
                    }
                } else {
                    val user = state.data as UserDetail

                    // Calling toString on a null field yields the text "null", which is then shown
                    // in the fields below.
                    activity.activationCode = user.code.toString()
                    activity.expiredDate = user.expiredDate.toString()
                    activity.information = user.information.toString()

                    activity.binding.textCode.setText(
                        activity.activationCode
                            .trim()
                    )

                    activity.binding.textExpiredDate.setText(
                        activity.expiredDate
                            .trim()
                    )

                    val playlist = ArrayList<Source>()

                    // Sources are ordered by SortComparator(3) before conversion; a null playlist
                    // leaves the list empty, which still replaces the stored sources.
                    user.playlist
                        ?.sortedWith(SortComparator(3))
                        ?.forEach { item ->

                            if (user.encryptPlaylist == true) {
                                // Decryption happens before validation, so the checks below see
                                // the plain URL.
                                item.url = PlaylistTools.decryptPayload(item.url)
                            }

                            // A source is inactive when disabled, blank or not a valid path.
                            var active = true

                            if (item.status == false) active = false
                            if (item.url.isNullOrBlank()) active = false
                            if (!PathUtils.isValidUrl(item.url)) active = false

                            val source = Source().apply {
                                id = item.code.toString()
                                this.name = item.name.toString()
                                path = item.url.toString()
                                this.active = active
                                // The !! throws if sortn is missing, which ends the update before
                                // anything is saved.
                                sortn = item.sortn!!
                            }

                            playlist.add(source)
                        }

                    val prefs = activity.prefs

                    // prefs.sources() is cleared first, then the new list is written under
                    // SOURCES_PLAYLIST; apply writes asynchronously.
                    prefs.sources().clear()

                    val json = Gson().toJson(playlist)

                    (prefs.editor as SharedPreferences.Editor)
                        .putString("SOURCES_PLAYLIST", json)
                        .apply()
                }
            }

            is UiState.Loading -> {
                MainActivity.postToast(
                    activity,
                    activity.getString(R.string.msg_loading),
                    true
                )
            }

            is UiState.Error -> {
                // Clearing releasePending here keeps the next Success from being read as a release
                // result.
                activity.releasePending = false
                MainActivity.postToast(activity, null, false)

                val builder = AlertDialog.Builder(activity)

                builder.setTitle(
                    activity.getString(R.string.dialog_info_label)
                )

                builder.setMessage(state.message)
                // Because the dialog is not cancelable, it closes only through its buttons.
                builder.setCancelable(false)

                // Code 400 gets a single acknowledge button (DialogClickListener mode 7); any
                // other code offers retry (mode 5) and exit (mode 6).
                if (state.code != 400) {
                    builder.setPositiveButton(
                        activity.getString(R.string.text_retry),
                        DialogClickListener(activity, 5)
                    )

                    builder.setNegativeButton(
                        activity.getString(R.string.text_exit),
                        DialogClickListener(activity, 6)
                    )

                } else {
                    builder.setPositiveButton(
                        activity.getString(R.string.dialog_positive_label),
                        DialogClickListener(activity, 7)
                    )
                }

                builder.create()
                builder.show()
            }
        }
    }
}
