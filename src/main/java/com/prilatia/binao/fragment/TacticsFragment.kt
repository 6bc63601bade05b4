/*
 * Shows the strategy list from ArticleRepository.queryBingfaList in a single-column list with no
 * paging, and opens ZixunActivity for a tapped item. The adapter is built in initView and filled
 * 200 ms later.
 */
package com.prilatia.binao.fragment

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUITopBarLayout
import com.prilatia.binao.R
import com.prilatia.binao.activty.ZixunActivity
import com.prilatia.binao.adapter.TacticsAdapter
import com.prilatia.binao.base.BaseFragment
import com.prilatia.binao.decoration.GridSpaceDecoration
import com.prilatia.binao.download.ArticleRepository
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.qmuiteam.qmui.util.QMUIDisplayHelper

class TacticsFragment : BaseFragment() {

    private lateinit var adapter: TacticsAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_tab2
    }

    override fun initView() {
        super.initView()
        requireView().findViewById<QMUITopBarLayout>(R.id.topBar).setTitle("兵法策略")
        adapter = TacticsAdapter()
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
                // Unlike HeroFragment, this passes a fourth argument, true, to
                // ZixunActivity.start.
                ZixunActivity.start(requireContext(), entity.sysId, entity.title, true)
                afterItemClick()
            }
        })
        // The update is posted to the RecyclerView, so the list is set on the main thread 200 ms
        // after setup. setList replaces any previous contents.
        requireView().findViewById<RecyclerView>(R.id.list).postDelayed({
            adapter.setList(ArticleRepository.queryBingfaList())
        }, 200)
    }

    /**
     * Only calls super, and the data is queried again each time initView runs.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initData() {
    }

    override fun initEvent() {
    }
}
