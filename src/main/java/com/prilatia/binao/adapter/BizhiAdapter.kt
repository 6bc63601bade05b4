/*
 * Each item is an address string that Glide loads into the cell's img view, so any layout passed
 * in must contain a view with that id.
 */
package com.prilatia.binao.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prilatia.binao.R

/** One image address per cell; the detail screen passes its own full-size layout. */
open class BizhiAdapter(layoutRes: Int = R.layout.item_image) : BaseQuickAdapter<String, BaseViewHolder>(layoutRes) {
    override fun convert(holder: BaseViewHolder, item: String) {
        Glide.with(context).load(item).into(holder.getView<ImageView>(R.id.img))
    }
}
