/*
 * A pager over image addresses that arrive as intent extras. start writes the extras, and initData
 * reads them back. initData then fills the pager, opens it at the given index and sets the title
 * from isAvatar. The save button downloads whichever page is current at the moment of the click.
 */
package com.prilatia.binao.activty

import android.content.Context
import android.widget.Toast
import androidx.viewpager2.widget.ViewPager2
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.prilatia.binao.R
import com.prilatia.binao.adapter.BizhiAdapter
import com.prilatia.binao.base.BaseActivity
import com.prilatia.binao.download.DownloadListener
import com.prilatia.binao.download.ImageDownloader
import org.jetbrains.anko.startActivity

/** Shows the image at position of imgList, the others by swiping, and saves the one shown. */
class ImgDetailActivity : BaseActivity() {
    override fun getLayoutRes(): Int = R.layout.activity_img_detail

    override fun initData() {
        val images = intent.getStringArrayListExtra("imgList") ?: arrayListOf()
        findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(if (intent.getBooleanExtra("isAvatar", false)) "头像" else "图片")
        findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { finish() }
        val pager = findViewById<ViewPager2>(R.id.pager)
        pager.adapter = BizhiAdapter(R.layout.item_detail).apply { setList(images) }
        // The adapter must be set first, or there is no page to move to; false jumps without a
        // smooth scroll, and ViewPager2 clamps an index past the end to the last page.
        pager.setCurrentItem(intent.getIntExtra("position", 0), false)
        findViewById<android.view.View>(R.id.save).setOnClickListener {
            // The index is read when the button is clicked, so the page on screen then is saved,
            // not the one the screen opened at.
            ImageDownloader.download(this, images[pager.currentItem], object : DownloadListener {
                override fun onSuccess(path: String) {
                    Toast.makeText(mContext, "图片已保存到 $path", Toast.LENGTH_LONG).show()
                }

                override fun onFailure() {
                }
            })
        }
    }

    companion object {
        fun start(context: Context, position: Int, images: ArrayList<String>, isAvatar: Boolean) {
            // Anko turns each pair into an intent extra under its key; these keys must match the
            // ones initData reads.
            context.startActivity<ImgDetailActivity>("position" to position, "imgList" to images, "isAvatar" to isAvatar)
        }
    }
}
