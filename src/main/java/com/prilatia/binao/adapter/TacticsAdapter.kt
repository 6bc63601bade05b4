/*
 * Fills the same article cell as the hero list, for a BingfaEntity: the title and descContent
 * become texts, and Glide loads the img address into the picture.
 */
package com.prilatia.binao.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.prilatia.binao.R
import com.prilatia.binao.entity.BingfaEntity

class TacticsAdapter : BaseQuickAdapter<BingfaEntity, BaseViewHolder>(R.layout.item_article) {
    override fun convert(holder: BaseViewHolder, item: BingfaEntity) {
        holder.setText(R.id.title, item.title).setText(R.id.desc, item.descContent)
        Glide.with(context).load(item.img).into(holder.getView<ImageView>(R.id.img))
    }
}
