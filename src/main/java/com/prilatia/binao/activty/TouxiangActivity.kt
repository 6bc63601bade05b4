/*
 * Shows a three-column grid of avatar images scraped from three listing pages of one category, and
 * opens a viewer after an ad. Tapping records the position and shows an ad; onAdClosed opens the
 * viewer at that index in images. Unlike the wallpaper screen, the src is kept as it is, so mList
 * and images hold the same addresses in the same order, and it reuses the wallpaper layout.
 */
package com.prilatia.binao.activty

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.prilatia.binao.R
import com.prilatia.binao.adapter.TouxiangAdapter
import com.prilatia.binao.base.BaseActivity
import com.prilatia.binao.decoration.GridSpaceDecoration
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import org.jsoup.Jsoup
import java.io.IOException

class TouxiangActivity : BaseActivity() {
	override fun getLayoutRes(): Int{
		return R.layout.activity_bizhi
	}
	// 保存选中的图片索引（全局）
	private var selectedIndex = 0
	private lateinit var adapter: TouxiangAdapter
	private  var images = ArrayList<String>()
	private val mList = ArrayList<String>()
	override fun onAdClosed() {
		super.onAdClosed()
		findViewById<RecyclerView>(R.id.list).post{
			ImgDetailActivity.start(mActivity, selectedIndex,images,true)
		}
		
	}
	/**
	 * Works off the main thread and posts back through the list view; an IOException on any page
	 * ends all loading, hiding the indicator without filling the grid.
	 */
	private fun loadImages(type: String) {
		showLoading("")
		Thread {
			try {
				for (pageIndex in 1..3) {
					var url = StringBuilder()
					// Page 1 is the category folder; pages 2 and 3 use 'index_2.html' and
					// 'index_3.html'.
					if (pageIndex == 1) {
						url.append("http://www.imeitou.com/").append(type).append("/")
					} else {
						url.append("http://www.imeitou.com/").append(type).append("/index_").append(pageIndex).append(".html")
					}
					
					Jsoup.connect(url.toString())
						.get()
						.let { doc ->
							val images = doc.select("div.g-gxlist-left").select("li")
							images.forEach {
								val attr = it.select("a").select("img").attr("src")
								mList.add(attr)
								this.images.add(attr);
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
		
		adapter = TouxiangAdapter()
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
		// The category comes from the tag extra, while the title extra only sets the top bar text.
		loadImages(intent.getStringExtra("tag") ?: "katong")
	}
	
}
