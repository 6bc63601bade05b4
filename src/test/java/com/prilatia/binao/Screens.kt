/*
 * Helpers the tests share for moving the app along under Robolectric. The main looper only runs
 * when a helper advances it. Every tap, tab switch or activity start is therefore followed by an
 * idle before its result is read.
 */
package com.prilatia.binao

import android.app.Activity
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import androidx.fragment.app.Fragment
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * idleFor runs every task due within millis; with 0 it runs only the tasks already due.
 */
fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** Starts the activity that [from] asked for last, as Android would. */
fun next(from: Activity): Activity {
    val intent = shadowOf(from).nextStartedActivity
    return Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()
}

fun tap(list: RecyclerView, position: Int) {
    // RecyclerView only has holders for laid-out items, so the list scrolls there and idles before
    // the holder is looked up.
    list.scrollToPosition(position)
    idle()
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    idle()
}

/** Runs the main looper until [done]: for work that other threads post to it. */
fun waitFor(done: () -> Boolean) {
    // 200 tries 50 ms apart give other threads about ten seconds before the test fails.
    repeat(200) {
        idle()
        if (done()) return
        Thread.sleep(50)
    }
    fail("timed out")
}

fun mainScreen(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

/** Selects the tab at [index], as a tap on it does, and returns the view of its page, a [T]. */
inline fun <reified T : Fragment> MainActivity.page(index: Int): View {
    findViewById<QMUITabSegment>(R.id.tabSegment).selectTab(index)
    idle(300)
    // The page is found by type among the fragments added so far, not by its index in the pager.
    return supportFragmentManager.fragments.first { it is T }.requireView()
}
