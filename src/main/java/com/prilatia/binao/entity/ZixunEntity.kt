/*
 * A LitePal-persisted record that uses desc rather than descContent, with a String tag and a Long
 * sysId.
 */
package com.prilatia.binao.entity

import org.litepal.crud.LitePalSupport

class ZixunEntity(
    var img: String  = "",
    var title: String  = "",
    var desc: String  = "",
    var href: String  = "",
    var liulan: String  = "",
    var tag: String  = "",
    var content: String  = "",
    var sysId: Long = 0
) : LitePalSupport()
