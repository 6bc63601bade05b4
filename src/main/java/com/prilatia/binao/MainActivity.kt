/*
 * Hosts the four main pages behind a bottom tab bar and starts ads, an image folder, storage
 * permission and analytics when the screen opens. initData sets the order: ads are preloaded and a
 * banner shown, the folder is made on a background thread, tabs are built, the pager is filled and
 * linked to them, and last storage permission is requested, whose callback starts baseInit and
 * analytics.
 */
package com.prilatia.binao

import android.graphics.Color
import android.graphics.Typeface
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.qmuiteam.qmui.widget.QMUIViewPager
import com.qmuiteam.qmui.widget.tab.QMUITab
import com.qmuiteam.qmui.widget.tab.QMUITabSegment
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.prilatia.binao.adapter.MainPagerAdapter
import com.prilatia.binao.base.BaseActivity
import com.prilatia.binao.base.BaseFragment
import com.prilatia.binao.fragment.HeroFragment
import com.prilatia.binao.fragment.ImageGridFragment
import com.prilatia.binao.fragment.SettingFragment
import com.prilatia.binao.fragment.TacticsFragment
import com.prilatia.binao.manager.AdManager
import com.prilatia.binao.manager.PermissionHelper
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import java.io.File

class MainActivity : BaseActivity() {
	override fun getLayoutRes(): Int = R.layout.activity_main
	
	/**
	 * Text is 13sp bold in both states, pink when normal and white when selected; icon tinting is
	 * off so each state shows its own drawable as drawn, and the selected icon is not enlarged.
	 */
	private fun createTab(title: String, normalIcon: Int, selectIcon: Int): QMUITab {
		val builder = findViewById<QMUITabSegment>(R.id.tabSegment).tabBuilder()
		builder.setTypeface(null, Typeface.DEFAULT_BOLD)
		builder.setSelectedIconScale(1f)
		builder.setTextSize(QMUIDisplayHelper.sp2px(mActivity, 13), QMUIDisplayHelper.sp2px(mActivity, 13))
		builder.setDynamicChangeIconColor(false)
		builder.setNormalDrawable(ContextCompat.getDrawable(this, normalIcon))
		builder.setSelectedDrawable(ContextCompat.getDrawable(this, selectIcon))
		builder.setText(title)
		builder.setColor(Color.parseColor("#FFB0C8"), Color.parseColor("#FFFFFF"))
		builder.setDynamicChangeIconColor(false)
		builder.skinChangeWithTintColor(false)
		return builder.build(mActivity)
	}
	
	private fun createImageDirectory() {
		Thread(CacheDirCreator).start()
	}

	private fun setupViewPager() {
		// Fragment order must match the tab order in setupTabs, since tab n is linked to page n.
		val fragments = ArrayList<BaseFragment>()
		fragments.add(HeroFragment())
		fragments.add(TacticsFragment())
		fragments.add(ImageGridFragment())
		fragments.add(SettingFragment())
		findViewById<QMUIViewPager>(R.id.viewPager).adapter = MainPagerAdapter(supportFragmentManager,fragments)
        // With false the segment keeps the tabs already added in setupTabs rather than taking
        // titles from the adapter, so setupTabs has to run first.
        findViewById<QMUITabSegment>(R.id.tabSegment).setupWithViewPager(findViewById<QMUIViewPager>(R.id.viewPager) , false)
		
	}
	private fun setupTabs() {
		// Pages change only by tapping tabs because swiping is disabled.
		findViewById<QMUIViewPager>(R.id.viewPager).setSwipeable(false)
		findViewById<QMUITabSegment>(R.id.tabSegment).apply {
			this.addTab(createTab("英雄简介", R.mipmap.tab1_normal, R.mipmap.tab1_select))
			this.addTab(createTab("兵法策略", R.mipmap.tab2_normal, R.mipmap.tab2_select))
			this.addTab(createTab("美图欣赏", R.mipmap.tab3_normal, R.mipmap.tab3_select))
			this.addTab(createTab("个人中心", R.mipmap.tabme_normal, R.mipmap.tabme_select))
			this.notifyDataChanged()
		}
	}

	override fun initData() {
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
		AdManager.getInstance().apply {
			this.attach(this@MainActivity)
			this.preload()
		}
		
		AdManager.getInstance().apply {
			this.attach(this@MainActivity)
			this.showBanner(findViewById<FrameLayout>(R.id.adContainer))
		}
		createImageDirectory()
		setupTabs()
		setupViewPager()
		requestPermissions()
	}
	
	/**
	 * Creates the image folder and any missing parents; if it already exists nothing happens, and
	 * the result of mkdirs is ignored.
	 */
	private object CacheDirCreator : Runnable {
		override fun run() {
			val path = App.getContext().getImageDir()
			val file = File(path)
			if (!file.exists()) {
				file.mkdirs()
			}
		}
	}
	
	private fun initAnalytics() {//友盟统计
		UMConfigure.init(
			this,
			"YOUR_UMENG_APP_KEY",
			getString(R.string.channel),
			UMConfigure.DEVICE_TYPE_PHONE,
			""
		)
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
		
	}
	
	override fun onDestroy() {
		super.onDestroy()
		// Releases the ad singleton attached in initData.
		AdManager.getInstance().release()
	}
	
	private fun requestPermissions() {
		XXPermissions.with(mActivity).permission(Permission.Group.STORAGE).request(object : OnPermissionCallback {
			// Denial and grant run the same three steps, so analytics and baseInit start whatever
			// the user answers.
			override fun onDenied(denied: List<String>, never: Boolean) {
				baseInit()
				initAnalytics()
				PermissionHelper.get().requestPermissionIfNecessary(mContext)
			}
			
			override fun onGranted(granted: List<String>, all: Boolean) {
				baseInit()
				initAnalytics()
				PermissionHelper.get().requestPermissionIfNecessary(mContext)
			}
		})

	}
}
