/*
 * Sends the screens' page requests to a MockWebServer set as the JVM's proxy. The tests check that
 * each grid shows the images of three listing pages in order, and that a tap opens the detail
 * screen with the right list and position. A failed load must still hide the loading dialog. stop
 * puts back the proxy properties and the default TLS factory after every test, because both affect
 * the whole process.
 */
package com.prilatia.binao

import android.app.Activity
import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.prilatia.binao.activty.BizhiActivity
import com.prilatia.binao.activty.TouxiangActivity
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import java.net.URLEncoder
import javax.net.ssl.HttpsURLConnection

/** The sites can't be reached here: a local server, as the JVM's proxy, serves their listing pages. */
@RunWith(RobolectricTestRunner::class)
class WallpapersTest {
    private val server = MockWebServer()
    /**
     * The default TLS factory is saved here, before any test replaces it, so that stop can restore
     * it.
     */
    private val sslSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()

    @After
    fun stop() {
        // Both schemes are cleared, whichever one the test set.
        listOf("http", "https").forEach { System.clearProperty("$it.proxyHost"); System.clearProperty("$it.proxyPort") }
        HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory)
        server.shutdown()
    }

    /**
     * Builds a minimal listing: a div of the given class with one list item per image, each item
     * an img inside a link.
     */
    private fun listing(section: String, vararg sources: String) =
        "<div class=\"$section\"><ul>" + sources.joinToString("") { "<li><a href=\"#\"><img src=\"$it\"></a></li>" } + "</ul></div>"

    /** Serves the page whose key ends the address asked for; a CONNECT opens a TLS tunnel. */
    private fun serve(scheme: String, pages: Map<String, String>) {
        server.dispatcher = object : Dispatcher() {
            // peek also answers with the TLS upgrade policy, so the server treats each connection
            // as one that will switch to TLS.
            override fun peek() = MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)

            // A CONNECT asks for a tunnel; replying with this policy makes the server switch the
            // socket to TLS, and the real request then arrives inside it. For other requests the
            // trailing space makes each key match only a whole path. For example, GET
            // /katong/index_2.html HTTP/1.1 contains "/katong/index_2.html " but not "/katong/ ".
            override fun dispatch(request: RecordedRequest) =
                if (request.method == "CONNECT") MockResponse().setSocketPolicy(SocketPolicy.UPGRADE_TO_SSL_AT_END)
                else MockResponse().setBody(pages.entries.first { request.requestLine.contains(it.key + " ") }.value)
        }
        server.start()
        // The JVM's standard proxy properties for the scheme point at the server, so the screens'
        // requests reach it.
        System.setProperty("$scheme.proxyHost", server.hostName)
        System.setProperty("$scheme.proxyPort", server.port.toString())
    }

    /** Opens [screen], waits for its grid, taps [position] and returns the detail screen's intent. */
    private fun tapAfterLoad(screen: Class<out Activity>, extras: Intent, position: Int, grid: List<String>): Intent {
        val activity = Robolectric.buildActivity(screen, extras.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.list)
        // The grid fills only after the pages have been fetched, so the looper is polled until it
        // has items.
        waitFor { list.adapter!!.itemCount > 0 }
        // The grid holds the addresses exactly as they were served, first page first.
        assertEquals(grid, (0 until grid.size).map { (list.adapter as com.prilatia.binao.adapter.BizhiAdapter).getItem(it) })
        tap(list, position)
        return next(activity).intent
    }

    @Test
    fun wallpapersComeFromThreePagesAndOpenTheFullImage() {
        // The certificate names the host the screen requests, so the host name check passes. The
        // client is then made to trust this certificate alone.
        val certificate = HeldCertificate.Builder().addSubjectAlternativeName("www.bizhizu.cn").build()
        // true puts the server in tunnel mode: it expects a plain-text CONNECT before TLS starts.
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), true)
        HttpsURLConnection.setDefaultSSLSocketFactory(
            HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build().sslSocketFactory())
        // The tag is URL-encoded into the folder path, matching the address the screen requests.
        val folder = "/shouji/tag-" + URLEncoder.encode("古风", "UTF-8") + "/"
        serve("https", linkedMapOf(
            folder + "2.html" to listing("module-section", "http://i.test/3.jpg"),
            folder + "3.html" to listing("module-section", "http://i.test/4.jpg?w=1"),
            folder to listing("module-section", "http://i.test/1.jpg_s", "http://i.test/2.png")))
        // Index 3 is the image from the third page, 4.jpg?w=1.
        val detail = tapAfterLoad(BizhiActivity::class.java, Intent().putExtra("title", "古风"), 3,
            listOf("http://i.test/1.jpg_s", "http://i.test/2.png", "http://i.test/3.jpg", "http://i.test/4.jpg?w=1"))
        assertEquals(3, detail.getIntExtra("position", -1))
        // Unlike the grid, the detail list drops the _s suffix and the query, so the full images
        // open.
        assertEquals(listOf("http://i.test/1.jpg", "http://i.test/2.png", "http://i.test/3.jpg", "http://i.test/4.jpg"),
            detail.getStringArrayListExtra("imgList"))
    }

    @Test
    fun avatarsComeFromThreePagesAndOpenAsTheyAre() {
        // Plain http needs no tunnel or certificate; the proxy receives each request directly.
        serve("http", linkedMapOf(
            "/katong/index_2.html" to listing("g-gxlist-left", "http://i.test/b.jpg_s"),
            "/katong/index_3.html" to listing("g-gxlist-left", "http://i.test/c.png"),
            "/katong/" to listing("g-gxlist-left", "http://i.test/a.jpg")))
        val avatars = listOf("http://i.test/a.jpg", "http://i.test/b.jpg_s", "http://i.test/c.png")
        val detail = tapAfterLoad(TouxiangActivity::class.java, Intent().putExtra("title", "卡通"), 1, avatars)
        assertEquals(1, detail.getIntExtra("position", -1))
        // Avatars pass through unchanged, _s included, and are marked with isAvatar.
        assertEquals(avatars, detail.getStringArrayListExtra("imgList"))
        assertEquals(true, detail.getBooleanExtra("isAvatar", false))
    }

    @Test
    fun aListingThatCannotLoadTakesTheLoadingAway() {
        // Starting then shutting down the server leaves a port where nothing listens, so every
        // request through the proxy is refused.
        server.start()
        val port = server.port.toString()
        server.shutdown()
        listOf("http", "https").forEach { System.setProperty("$it.proxyHost", server.hostName); System.setProperty("$it.proxyPort", port) }
        listOf(BizhiActivity::class.java, TouxiangActivity::class.java).forEach {
            Robolectric.buildActivity(it, Intent(RuntimeEnvironment.getApplication(), it)).setup()
            // Passes only once the screen's loading dialog has been dismissed after the failed
            // load.
            waitFor { !ShadowDialog.getLatestDialog().isShowing }
        }
    }
}
