/*
 * Shows the hero list from ArticleRepository.queryYingxiongList in a single-column list, twenty
 * items per page, and loads the next page when the user pulls at the bottom edge. The full list is
 * cached in heroList, and page counts the pages shown. Both are fields, so they outlive the view,
 * and initView rebuilds the list up to that page. Tapping an item opens ZixunActivity with its
 * sysId and title and then calls afterItemClick.
 */
package com.prilatia.binao.fragment

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout
import com.prilatia.binao.R
import com.prilatia.binao.activty.ZixunActivity
import com.prilatia.binao.adapter.HeroAdapter
import com.prilatia.binao.base.BaseFragment
import com.prilatia.binao.decoration.GridSpaceDecoration
import com.prilatia.binao.download.ArticleRepository
import com.prilatia.binao.entity.YingxiongEntity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class HeroFragment : BaseFragment() {

    /**
     * This is the last page loaded into the adapter. It starts at 0 because initView shows page 0,
     * items 0 to 19, directly.
     */
    private var page: Int = 0

    private val heroList = ArrayList<YingxiongEntity>()

    /**
     * Assigned in initView, which must run before loadPage.
     */
    private lateinit var adapter: HeroAdapter

    /**
     * Appends one page taken from a fresh query. With page 2 and 45 items it adds subList(40, 45),
     * which is five items. The start index stays valid only while page*20 is within the list, and
     * the last-page check in the pull listener keeps it there.
     */
    private fun loadPage() {
        adapter.addData(ArticleRepository.queryYingxiongList().let { it.subList(page * 20, minOf((page + 1) * 20, it.size)) })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ui
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("英雄简介")

        adapter = HeroAdapter()
        // A span count of one lays the grid out as a vertical list, matched by the one-column
        // decoration with 14 dp gaps.
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = GridLayoutManager(
            activity, 1
        )
        requireView().findViewById<RecyclerView>(R.id.list).addItemDecoration(
            GridSpaceDecoration(
                1,
                QMUIDisplayHelper.dp2px(activity, 14),
                QMUIDisplayHelper.dp2px(activity, 14)
            )
        )
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        adapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val entity = adapter.getItem(position)
                ZixunActivity.start(requireContext(), entity.sysId, entity.title)
                afterItemClick()
            }
        })
        // heroList serves the size check and the pages a new view shows. Later pages slice a fresh
        // query.
        if (heroList.isEmpty()) heroList.addAll(ArticleRepository.queryYingxiongList())
        // A new view shows every page loaded so far, and the last page may be short.
        adapter.setList(heroList.subList(0, minOf((page + 1) * 20, heroList.size)))

        requireView().findViewById<QMUIPullLayout>(R.id.pullLayout)
            .setActionListener(object : QMUIPullLayout.ActionListener {
                override fun onActionTriggered(pullAction: QMUIPullLayout.PullAction) {
                    // This check runs before the edge test, so a pull from any edge on the last
                    // page shows the toast. With page 1 and 35 heroes, 40 >= 35, so loading stops
                    // here.
                    if ((page + 1) * 20 >= heroList.size) {
                        Toast.makeText(requireContext(), "已经是最后一页了", Toast.LENGTH_SHORT).show()
                        requireView().findViewById<QMUIPullLayout>(R.id.pullLayout)
                            .postDelayed(Runnable {
                                requireView().findViewById<QMUIPullLayout>(R.id.pullLayout)
                                    .finishActionRun(pullAction)
                            }, 1000)
                        return
                    }
                    // a pull at the bottom edge loads the next page
                    if (pullAction.pullEdge == QMUIPullLayout.PULL_EDGE_BOTTOM) {
                        // page is raised before loadPage, which reads it to pick the slice.
                        page++
                        loadPage()
                    }
                    // Both branches call finishActionRun(pullAction) after 1000 ms.
                    requireView().findViewById<QMUIPullLayout>(R.id.pullLayout).postDelayed(Runnable {
                        requireView().findViewById<QMUIPullLayout>(R.id.pullLayout).finishActionRun(pullAction)
                    }, 1000)
                }
            })

    }

    /**
     * Only calls super, so heroList and page are kept for the next view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
    }

    override fun initEvent() {
    }
}
