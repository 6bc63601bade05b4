/*
 * Keeps one flag in a private shared-preferences file. While the flag is false, every call shows a
 * dialog with both texts that can only be left through a button. Agree stores the flag before
 * calling onAgree. Disagree stores nothing, so the next launch asks again.
 */
package com.prilatia.binao.view

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import com.prilatia.binao.R

/** Asks for the user agreement and privacy policy on the first launch, until the user agrees. */
object AgreementChecker {
    private const val PREFS = "agreement"
    private const val AGREED = "agreed"

    interface AgreementCallback {
        fun onAgree()
        fun onDisagree()
    }

    /** Returns whether a dialog was shown; its buttons then call the callback. */
    fun showAgreementIfNeeded(activity: Activity, callback: AgreementCallback): Boolean {
        val prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getBoolean(AGREED, false)) {
            return false
        }
        AlertDialog.Builder(activity)
            .setTitle(R.string.agreement_dialog_title)
            .setMessage(activity.getString(R.string.agreement_text) + "\n\n" + activity.getString(R.string.privacy_text))
            .setCancelable(false)
            .setPositiveButton(R.string.agree) { _, _ ->
                prefs.edit().putBoolean(AGREED, true).apply()
                // apply writes to disk in the background, but the in-memory preferences already
                // hold true, so a check made right after onAgree sees the agreement.
                callback.onAgree()
            }
            .setNegativeButton(R.string.disagree) { _, _ -> callback.onDisagree() }
            .show()
        return true
    }
}
