/*
 * Shows a three-column grid of phone wallpapers scraped from three listing pages for a keyword,
 * and opens a full-size viewer after an ad. Tapping an item records its position and shows an ad;
 * onAdClosed then opens the viewer at that position in the images list. mList keeps each page's
 * src as shown in the grid, while images keeps the matching address cut after '.jpg', so both
 * lists share indexes.
 */
package com.prilatia.binao.activty

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.prilatia.binao.R
import com.prilatia.binao.adapter.BizhiAdapter
import com.prilatia.binao.base.BaseActivity
import com.prilatia.binao.decoration.GridSpaceDecoration
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import org.jsoup.Jsoup
import java.io.IOException

class BizhiActivity : BaseActivity() {
	override fun getLayoutRes(): Int{
		return R.layout.activity_bizhi
	}
	// 保存选中的图片索引（全局）
	private var selectedIndex = 0
	private lateinit var adapter: BizhiAdapter
	private  var images = ArrayList<String>()
	private val mList = ArrayList<String>()
	override fun onAdClosed() {
		super.onAdClosed()
		findViewById<RecyclerView>(R.id.list).post{
			ImgDetailActivity.start(mActivity, selectedIndex,images,false)
		}
		
	}
	/**
	 * Runs on a plain thread and posts results back through the list view; an IOException on any
	 * page stops the loop, and then only the loading indicator is hidden, so no items are shown.
	 */
	private fun loadImages(keyword: String) {
		showLoading("")
		Thread {
			try {
				for (pageIndex in 1..3) {
					
					var url = StringBuilder()
					// Page 1 is the tag's folder address; pages 2 and 3 add '2.html' and '3.html'.
					if (pageIndex == 1) {
						url.append("https://www.bizhizu.cn/shouji/tag-").append(keyword).append("/")
					} else {
						url.append("https://www.bizhizu.cn/shouji/tag-").append(keyword).append("/").append(pageIndex).append(".html")
					}
					
					Jsoup.connect(url.toString())
						.get()
						.let { doc ->
							val images = doc.select("div.module-section").select("li")
							images.forEach {
								val attr = it.select("a").select("img").attr("src")
								mList.add(attr)
								// For 'a/1.jpg!t', indexOf gives 3, end is 7 and the kept address
								// is 'a/1.jpg'; with no '.jpg', end is 3.
								var end = attr.indexOf(".jpg") + 4
								// keep the whole address when it has no ".jpg"
								var fullImage = if (end >= 4) attr.substring(0, end) else attr;
								this.images.add(fullImage)
							}
						}
				}
				findViewById<RecyclerView>(R.id.list).post {
					adapter.setList(mList)
					hideLoading()
				}
			} catch (e: IOException) {
				e.printStackTrace()
				findViewById<RecyclerView>(R.id.list).post { hideLoading() }
			}
		}.start()
	}
	override fun initData() {
		var title = intent.getStringExtra("title")
		findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(title);
		findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { v ->  finish();};
		
		adapter = BizhiAdapter()
		findViewById<RecyclerView>(R.id.list).layoutManager = GridLayoutManager(mActivity, 3)
		findViewById<RecyclerView>(R.id.list).addItemDecoration(
			GridSpaceDecoration(
				3,
				QMUIDisplayHelper.dp2px(mActivity, 14),
				QMUIDisplayHelper.dp2px(mActivity, 14)
			)
		)
		adapter.setOnItemClickListener( object : OnItemClickListener{
			override fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
				selectedIndex = position
				showAd()
			}
		})
		
		findViewById<RecyclerView>(R.id.list).adapter = adapter
		// The title extra doubles as the search keyword.
		loadImages(intent.getStringExtra("title") ?: "文艺")
	}
	
}
