package com.prilatia.binao.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.prilatia.binao.R
import com.prilatia.binao.ViewIds
import com.prilatia.binao.activty.ZixunActivity
import com.prilatia.binao.adapter.TacticsAdapter
import com.prilatia.binao.base.BaseFragment
import com.prilatia.binao.decoration.GridSpaceDecoration
import com.prilatia.binao.download.ArticleRepository
import e.b.a.a.a.a
import e.b.a.a.a.d.d_2
import e.e.a.o.e_2

class TacticsFragment : BaseFragment() {

    private lateinit var adapter: TacticsAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab2
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<QMUITopBarLayout>(ViewIds.topBar).o("兵法策略")
        adapter = TacticsAdapter()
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
                // This matches HeroFragment's handler, except it passes true as a fourth argument.
                ZixunActivity.start(requireContext(), entity.sysId, entity.title, true)
                afterItemClick()
            }
        })
        // The list is filled 200 ms after initView, on the main thread through the RecyclerView's
        // handler. Until then the adapter is empty.
        requireView().findViewById<RecyclerView>(ViewIds.list).postDelayed({
            // The whole list is set at once. This fragment has no paging.
            adapter.f0(ArticleRepository.queryBingfaList())
        }, 200)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
    }

    override fun initEvent() {
    }
}
