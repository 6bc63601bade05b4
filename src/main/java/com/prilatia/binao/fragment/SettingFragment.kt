/*
 * Sets the page title and wires the two entries so that a tap on either opens a dialog with its
 * own title and text.
 */
package com.prilatia.binao.fragment

import android.app.AlertDialog
import android.widget.TextView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.prilatia.binao.R
import com.prilatia.binao.base.BaseFragment

/** The personal centre: the user agreement and the privacy policy, each to read again. */
class SettingFragment : BaseFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_setting

    override fun initView() {
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("个人中心")
        showTextOnClick(R.id.agreement, R.string.agreement_title, R.string.agreement_text)
        showTextOnClick(R.id.privacy, R.string.privacy_title, R.string.privacy_text)
    }

    /**
     * entry is the id of the view to click; title and text are string resources. A new dialog is
     * built on every click, and its button only closes it because its listener is null.
     */
    private fun showTextOnClick(entry: Int, title: Int, text: Int) {
        requireView().findViewById<TextView>(entry).setOnClickListener {
            AlertDialog.Builder(requireContext()).setTitle(title).setMessage(text).setPositiveButton(R.string.close, null).show()
        }
    }
}
