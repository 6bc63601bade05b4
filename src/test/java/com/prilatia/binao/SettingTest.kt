/*
 * Opens the main screen's fourth tab. It checks the page title and the two entry labels in order,
 * then taps the privacy entry. The AlertDialog that opens must carry the privacy_text resource as
 * its message.
 */
package com.prilatia.binao

import android.app.AlertDialog
import android.widget.TextView
import com.prilatia.binao.fragment.SettingFragment
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SettingTest {
    @Test
    fun theTabShowsItsEntriesAndAnEntryOpensItsText() {
        val main = mainScreen()
        val page = main.page<SettingFragment>(3)
        assertEquals("个人中心", page.findViewById<QMUITopBarLayout>(R.id.topBar).topBar.titleView!!.text.toString())
        val privacy = page.findViewById<TextView>(R.id.privacy)
        assertEquals(listOf("用户协议", "隐私政策"), listOf(page.findViewById<TextView>(R.id.agreement).text, privacy.text).map { it.toString() })
        privacy.performClick()
        // ShadowDialog records each dialog shown, so the one the click built is the latest.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(main.getString(R.string.privacy_text), shadowOf(dialog).message.toString())
    }
}
