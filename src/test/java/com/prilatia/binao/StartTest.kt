/*
 * Tests the first-launch agreement on StartActivity. Agreeing finishes it and leads through
 * LauncherActivity to MainActivity with its four tabs; a later launch then shows no dialog.
 * Disagreeing finishes it without starting anything, and the next launch shows the dialog again.
 */
package com.prilatia.binao

import android.app.AlertDialog
import android.content.DialogInterface
import com.prilatia.binao.activty.LauncherActivity
import com.prilatia.binao.activty.StartActivity
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Each call builds a fresh StartActivity in the same app, so it sees the preferences written
     * by an earlier launch in the same test.
     */
    private fun launch() = Robolectric.buildActivity(StartActivity::class.java).setup().get()

    private fun answer(button: Int) {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        idle()
    }

    @Test
    fun agreeingOpensTheMainScreenAndIsRemembered() {
        val start = launch()
        answer(DialogInterface.BUTTON_POSITIVE)
        assertTrue(start.isFinishing)
        // Two hops: StartActivity starts LauncherActivity, which in turn starts MainActivity.
        val main = next(next(start)) as MainActivity
        val tabs = main.findViewById<QMUITabSegment>(R.id.tabSegment)
        assertEquals(listOf("英雄简介", "兵法策略", "美图欣赏", "个人中心"), (0 until tabs.tabCount).map { tabs.getTab(it).text })

        // Clearing the recorded dialogs means a null latest dialog proves the second launch showed
        // none.
        ShadowDialog.reset()
        val again = launch()
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(LauncherActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun disagreeingClosesTheAppAndAsksAgainNextTime() {
        val start = launch()
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertTrue(start.isFinishing)
        assertNull(shadowOf(start).nextStartedActivity)

        ShadowDialog.reset()
        launch()
        assertNotNull(ShadowDialog.getLatestDialog())
    }
}
