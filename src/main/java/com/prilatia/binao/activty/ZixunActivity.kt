/*
 * Shows one stored article as HTML in a web view, chosen by id and by whether it belongs to the
 * tactics set or the news set. Both loaders fetch from ArticleRepository, cut the content before a
 * fixed marker text and pass the rest to showHtml, which loads it with no base address and blocks
 * link navigation.
 */
package com.prilatia.binao.activty

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.prilatia.binao.R
import com.prilatia.binao.base.BaseActivity
import com.prilatia.binao.download.ArticleRepository
import com.prilatia.binao.view.ProgressWebView
import org.jetbrains.anko.startActivity

class ZixunActivity : BaseActivity() {
	override fun getLayoutRes(): Int{
		return R.layout.activity_zixun
	}
	override fun initData() {
		var title = intent.getStringExtra("title")
		
			findViewById<QMUITopBarLayout>(R.id.topBar).setTitle(title);
			findViewById<QMUITopBarLayout>(R.id.topBar).addLeftBackImageButton().setOnClickListener { v ->  finish();};
			
			if (intent.getBooleanExtra("isBingfa", false)){
				loadBingfaArticle()
			}else{
				loadZixunArticle()
			}
			
	}
	private fun loadBingfaArticle() {
		val article = ArticleRepository.getBingfaById(intent.getLongExtra("sysId", 0))
		val content = article.content
		
		// For 'ab下载干净cd', indexOf gives 2 and only 'ab' is shown; without the marker the whole
		// content is shown.
		if (content.contains("下载干净".toString())) {
			val endIndex = content.indexOf("下载干净".toString())
			val trimmed = content.substring(0,endIndex)
			showHtml(trimmed)
		} else {
			showHtml(content)
		}
	}
	
	private fun showHtml(trimmed: String) {
		findViewById<ProgressWebView>(R.id.webview).loadDataWithBaseURL(null, trimmed, "text/html", "utf-8",null);
		findViewById<ProgressWebView>(R.id.webview).setWebViewClient(ExternalLinkBlocker());
	}
	
	
	/**
	 * Returning true for every address stops the web view from following any link.
	 */
	class ExternalLinkBlocker : WebViewClient(){
		override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
			return true
		}
	}
	
	private fun loadZixunArticle() {
		val article = ArticleRepository.getZixunById(intent.getLongExtra("sysId", 0))
		var content = article.content
		
		if (content.contains("下载干净".toString())) {
			val endIndex = content.indexOf("下载干净".toString())
			val trimmed = content.substring(0,endIndex)
			showHtml(trimmed)
		} else {
			showHtml(content)
		}
	}
	
	companion object {
		/**
		 * isBingfa defaults to false, which picks the news loader.
		 */
		fun start(context : Context, sysId : Long, title : String, isBingfa : Boolean = false) {
			context.startActivity<ZixunActivity>("sysId" to sysId, "title" to title, "isBingfa" to isBingfa)
		}
	}
}
