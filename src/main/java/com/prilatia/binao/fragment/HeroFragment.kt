package com.prilatia.binao.fragment

import android.view.View
import android.widget.Toast
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.qmuiteam.qmui.widget.pullLayout.QMUIPullLayout
import com.prilatia.binao.R
import com.prilatia.binao.ViewIds
import com.prilatia.binao.activty.ZixunActivity
import com.prilatia.binao.adapter.HeroAdapter
import com.prilatia.binao.base.BaseFragment
import com.prilatia.binao.decoration.GridSpaceDecoration
import com.prilatia.binao.download.ArticleRepository
import com.prilatia.binao.entity.YingxiongEntity
import e.b.a.a.a.a
import e.b.a.a.a.d.d_2
import e.e.a.o.e_2

class HeroFragment : BaseFragment() {

    /**
     * This is the last page loaded into the adapter. It starts at 1 because initView shows page 0,
     * items 0 to 19, directly.
     */
    private var page: Int = 1

    private val heroList = ArrayList<YingxiongEntity>()

    private lateinit var adapter: HeroAdapter

    private fun loadPage() {
        // Each call queries the repository again. Page n covers indices n*20 up to (n+1)*20, end
        // exclusive. For example, page 2 is 40 to 59.
        adapter.A(ArticleRepository.queryYingxiongList().subList(page * 20, (page + 1) * 20))
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_ui
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<QMUITopBarLayout>(ViewIds.topBar).o("英雄简介")

        adapter = HeroAdapter()
        requireView().findViewById<RecyclerView>(ViewIds.list).layoutManager = GridLayoutManager(
            activity, 1
        )
        requireView().findViewById<RecyclerView>(ViewIds.list).addItemDecoration(
            GridSpaceDecoration(
                1,
                e_2.a(activity, 14),
                e_2.a(activity, 14)
            )
        )
        requireView().findViewById<RecyclerView>(ViewIds.list).adapter = adapter
        adapter.j0(object : d_2 {
            override fun a(baseAdapter: a<*, *>, view: View, position: Int) {
                val entity = adapter.T(position)
                ZixunActivity.start(requireContext(), entity.sysId, entity.title)
                afterItemClick()
            }
        })
        // heroList is used only for the first page and the size check. Later pages slice a fresh
        // query.
        heroList.addAll(ArticleRepository.queryYingxiongList())
        // Needs at least 20 entries, or subList throws IndexOutOfBoundsException.
        adapter.f0(heroList.subList(0, 20))

        requireView().findViewById<QMUIPullLayout>(ViewIds.pullLayout)
            .setActionListener(object : QMUIPullLayout.b_2 {
                override fun a(pullAction: QMUIPullLayout.g_2) {
                    // Checked before page changes. It uses the current page, not the one about to
                    // load.
                    if ((page + 1) * 20 > heroList.size) {
                        Toast.makeText(requireContext(), "已经是最后一页了", Toast.LENGTH_SHORT).show()
                        requireView().findViewById<QMUIPullLayout>(ViewIds.pullLayout)
                            .postDelayed(Runnable {
                                requireView().findViewById<QMUIPullLayout>(ViewIds.pullLayout)
                                    .t(pullAction)
                            }, 1000)
                        return
                    }
                    // pull edge 8 loads the next page
                    if (pullAction.n() == 8) {
                        // This runs before loadPage, which reads page.
                        page++
                        loadPage()
                    }
                    // Both branches call t(pullAction) after 1000 ms.
                    requireView().findViewById<QMUIPullLayout>(ViewIds.pullLayout).postDelayed(Runnable {
                        requireView().findViewById<QMUIPullLayout>(ViewIds.pullLayout).t(pullAction)
                    }, 1000)
                }
            })

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
    }

    override fun initEvent() {
    }
}
