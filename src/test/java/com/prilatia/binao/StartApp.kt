/*
 * Runs the app from its real launch intent to the screen where it comes to rest. What that screen
 * shows is reported as a console listing and a PNG file, so the start can be looked at without a
 * device.
 */
package com.prilatia.binao

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The README's start command, `mvn test -Dtest=StartApp`: Robolectric as the Android host starts the
 * launcher activity, the user agrees, each started activity is followed to the main screen, whose texts
 * are printed and whose picture is saved as target/start.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        // The first class comes from the manifest's launch intent, so a change of launch activity
        // is picked up here.
        var activity = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // A first launch shows the agreement dialog; its positive button records the agreement and
        // lets the start go on.
        idle()
        // Each activity may start another as it comes up, so the chain is followed until one asks
        // for nothing further; the last one is the screen reported.
        while (shadowOf(activity).peekNextStartedActivity() != null) {
            activity = next(activity)
            println("started " + activity.javaClass.name)
        }
        idle()
        val root = activity.window.decorView
        printTexts(root)
        val tabs = activity.findViewById<QMUITabSegment>(R.id.tabSegment)
        println("tabs: " + (0 until tabs.tabCount).joinToString { tabs.getTab(it).text })
        // With NATIVE graphics, draw puts real pixels into the bitmap, which has the laid-out size
        // of the window's decor view.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, which is the project folder when Maven
        // runs the test.
        File("target/start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screen saved as target/start.png")
    }

    private fun printTexts(view: View) {
        // Only non-empty texts with some part visible on screen are printed, so hidden pages and
        // empty labels stay out.
        if (view is TextView && view.getGlobalVisibleRect(Rect()) && view.text.isNotEmpty()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
