/*
 * A LitePal-persisted record with seven string columns, including descContent and a String tag,
 * plus a Long sysId.
 */
package com.prilatia.binao.entity

import org.litepal.crud.LitePalSupport

class WuqiEntity(
    var img: String  = "",
    var title: String  = "",
    var descContent: String  = "",
    var href: String  = "",
    var liulan: String  = "",
    var tag: String  = "",
    var content: String  = "",
    var sysId: Long = 0
) : LitePalSupport()
