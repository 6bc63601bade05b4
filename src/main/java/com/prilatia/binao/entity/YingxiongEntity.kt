/*
 * A LitePal-persisted record with seven string columns plus a Long sysId; saving and querying use
 * methods inherited from LitePalSupport.
 */
package com.prilatia.binao.entity

import org.litepal.crud.LitePalSupport

class YingxiongEntity(
    var img: String  = "",
    var title: String  = "",
    var descContent: String  = "",
    var href: String  = "",
    var liulan: String  = "",
    var tag: String  = "",
    var content: String  = "",
    var sysId: Long = 0
) : LitePalSupport()
