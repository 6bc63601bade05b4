/*
 * Robolectric tests of the article pages. The hero list grows by a pull-up and keeps what it
 * loaded across tab switches. The tactics list holds five entries. A tap on either list opens
 * ZixunActivity with the article's HTML in its web view.
 */
package com.prilatia.binao

import android.view.View
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.prilatia.binao.activty.ZixunActivity
import com.prilatia.binao.fragment.HeroFragment
import com.prilatia.binao.fragment.ImageGridFragment
import com.prilatia.binao.fragment.TacticsFragment
import com.prilatia.binao.view.ProgressWebView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ArticlesTest {
    /** The list, at its end, is pulled further up: QMUIPullLayout's bottom action. */
    private fun pullUp(page: View) {
        val pull = page.findViewById<QMUIPullLayout>(R.id.pullLayout)
        val list = page.findViewById<RecyclerView>(R.id.list)
        // The bottom pull only counts once the list cannot scroll further, so the list is moved to
        // its last item and laid out first.
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        // These calls replay what a drag sends through nested scrolling: start, accept, 1000 px of
        // unconsumed upward scroll handed to the parent, and stop, which lets the layout run its
        // bottom action.
        pull.onStartNestedScroll(list, list, View.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
        pull.onNestedScrollAccepted(list, list, View.SCROLL_AXIS_VERTICAL, ViewCompat.TYPE_TOUCH)
        pull.onNestedScroll(list, 0, 0, 0, 1000, ViewCompat.TYPE_TOUCH, IntArray(2))
        pull.onStopNestedScroll(list, ViewCompat.TYPE_TOUCH)
        // Two seconds of looper time let the release animation, and the work it sets off, finish
        // before the count is read.
        idle(2000)
    }

    /**
     * Returns the HTML the screen last passed to loadDataWithBaseURL, as Robolectric's shadow
     * recorded it.
     */
    private fun article(screen: ZixunActivity) =
        shadowOf(screen.findViewById<ProgressWebView>(R.id.webview)).lastLoadDataWithBaseURL.data

    @Test
    fun heroesComeTwentyAPageAndOpenTheirArticle() {
        val main = mainScreen()
        var page = main.page<HeroFragment>(0)
        fun shown() = page.findViewById<RecyclerView>(R.id.list).adapter!!.itemCount
        // The first page holds 20. One pull adds the remaining 4 and shows no toast; a further
        // pull adds nothing and shows the last-page toast.
        assertEquals(20, shown())
        pullUp(page)
        assertEquals(24, shown())
        assertNull(ShadowToast.getTextOfLatestToast())
        pullUp(page)
        assertEquals("已经是最后一页了", ShadowToast.getTextOfLatestToast())

        // Switching to another tab and back must keep what was loaded: the count stays at 24
        // instead of going back to 20.
        main.page<ImageGridFragment>(2)
        page = main.page<HeroFragment>(0)
        assertEquals(24, shown())

        // The first hero opens ZixunActivity. Its title and HTML come from the zixun article saved
        // under the same sysId.
        tap(page.findViewById(R.id.list), 0)
        val screen = next(main) as ZixunActivity
        assertEquals("曹操", screen.findViewById<QMUITopBarLayout>(R.id.topBar).topBar.titleView!!.text.toString())
        assertEquals("<h3>曹操</h3><p>曹操统一了北方，在官渡以少胜多击败袁绍。游戏中他是攻守兼备的统帅，适合担任主将。</p>", article(screen))
    }

    @Test
    fun aTacticOpensItsArticleWhoseLinksOpenNothing() {
        val main = mainScreen()
        val list = main.page<TacticsFragment>(1).findViewById<RecyclerView>(R.id.list)
        assertEquals(5, list.adapter!!.itemCount)
        tap(list, 1)
        val screen = next(main) as ZixunActivity
        assertEquals("<p>声东击西的关键是让对手判断失误。先派少量部队在东面制造声势，吸引守军，再让主力从西面突破。</p>", article(screen))
        val web = screen.findViewById<ProgressWebView>(R.id.webview)
        // true means the client takes the link over, so the web view does not navigate to it.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "https://example.com/"))
    }
}
