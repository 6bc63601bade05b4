/*
 * A LitePal-persisted record with seven string columns and a Long sysId, each defaulting to empty
 * or zero.
 */
package com.prilatia.binao.entity

import org.litepal.crud.LitePalSupport

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor for this
 * class.
 */
class BingfaEntity(
    var img: String  = "",
    var title: String  = "",
    var descContent: String  = "",
    var href: String  = "",
    var liulan: String  = "",
    var tag: String  = "",
    var content: String  = "",
    var sysId: Long = 0
) : LitePalSupport()
