/*
 * Tests the image grid and the detail screen's save. A grid tap passes the whole list and the
 * tapped index. A save downloads the current image from a local MockWebServer into App's image
 * folder, and either the saved path or the failure is reported by toast. Permission, connection
 * and status failures each leave a distinct toast.
 */
package com.prilatia.binao

import android.Manifest
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.prilatia.binao.activty.ImgDetailActivity
import com.prilatia.binao.fragment.ImageGridFragment
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PicturesTest {
    private fun detail(vararg images: String): ImgDetailActivity {
        // Builds the detail screen directly with the given addresses, opened at the first.
        val intent = Intent(RuntimeEnvironment.getApplication(), ImgDetailActivity::class.java)
            .putExtra("position", 0).putExtra("imgList", arrayListOf(*images))
        return Robolectric.buildActivity(ImgDetailActivity::class.java, intent).setup().get()
    }

    /**
     * Grants both storage permissions to the app; until this runs, a save reports that the local
     * folder cannot be reached.
     */
    private fun grantStorage() = shadowOf(RuntimeEnvironment.getApplication())
        .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    @Test
    fun aGridTapOpensThatImage() {
        val main = mainScreen()
        val grid = main.page<ImageGridFragment>(2).findViewById<RecyclerView>(R.id.list)
        // Index 4, rather than 0, shows that the pager opens on the tapped item and not at the
        // start.
        tap(grid, 4)
        val screen = next(main)
        val images = screen.intent.getStringArrayListExtra("imgList")!!
        assertEquals(grid.adapter!!.itemCount, images.size)
        assertEquals(4, screen.findViewById<ViewPager2>(R.id.pager).currentItem)
    }

    @Test
    fun aSaveWritesTheServedImageIntoTheImageDirectory() {
        // The body the server returns; the saved file must hold exactly these bytes, in order.
        val bytes = byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 1, 2, 3)
        MockWebServer().use { server ->
            // the screen's own image view asks for the address too
            server.dispatcher = object : Dispatcher() {
                // Every request gets the same body, whatever its path.
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody(Buffer().write(bytes))
            }
            grantStorage()
            val screen = detail(server.url("/a.png").toString())
            screen.findViewById<android.view.View>(R.id.save).performClick()
            // The toast appears only once the download has finished, so the looper runs until one
            // is there.
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            // single also checks that exactly one file was written to the folder.
            val saved = File(App.getContext().imageDir).listFiles()!!.single()
            assertEquals("图片已保存到 " + saved.path, ShadowToast.getTextOfLatestToast())
            assertArrayEquals(bytes, saved.readBytes())
        }
    }

    @Test
    fun aRefusedPermissionOrAnUnreachableAddressReportsFailure() {
        // Starting and then shutting down the server gives an address where nothing listens, so
        // any download fails to connect.
        val server = MockWebServer()
        server.start()
        val address = server.url("/a.png").toString()
        server.shutdown()
        val screen = detail(address)
        screen.findViewById<android.view.View>(R.id.save).performClick()
        // No permission has been granted yet, so the first save ends with the folder toast.
        idle()
        assertEquals("无法访问本地文件夹", ShadowToast.getTextOfLatestToast())

        // With permission granted, the same address now gets as far as the download, which fails
        // and shows the download-failed toast.
        grantStorage()
        screen.findViewById<android.view.View>(R.id.save).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "下载失败" }
    }

    @Test
    fun anErrorStatusSavesNothingAndReportsFailure() {
        MockWebServer().use { server ->
            server.dispatcher = object : Dispatcher() {
                // A 404 that still has a body, so the test can show that an error body is never
                // saved as the image.
                override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(404).setBody("not found")
            }
            grantStorage()
            detail(server.url("/a.png").toString()).findViewById<android.view.View>(R.id.save).performClick()
            waitFor { ShadowToast.getTextOfLatestToast() == "下载失败" }
            // The folder must stay empty: no file, not even an empty one, is left after the
            // failure.
            assertEquals(0, File(App.getContext().imageDir).listFiles()!!.size)
        }
    }
}
