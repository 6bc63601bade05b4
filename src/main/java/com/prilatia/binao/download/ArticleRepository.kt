/*
 * Reads articles from the app's database through LitePal. Every public query calls load first. The
 * first call on an empty database parses the asset and saves the zixun, bingfa and hero rows
 * before reading; later calls only read. A lookup by sysId that matches no row returns a fresh,
 * empty entity rather than null.
 */
package com.prilatia.binao.download

import com.prilatia.binao.App
import com.prilatia.binao.entity.BingfaEntity
import com.prilatia.binao.entity.YingxiongEntity
import com.prilatia.binao.entity.ZixunEntity
import org.json.JSONArray
import org.json.JSONObject
import org.litepal.LitePal

/**
 * The articles, kept in the app's database. assets/articles.json fills it once, while it is empty:
 * each hero there gives a hero entry and its zixun article under the same sysId.
 */
object ArticleRepository {
    fun queryYingxiongList(): List<YingxiongEntity> {
        load()
        return LitePal.findAll(YingxiongEntity::class.java)
    }

    fun queryBingfaList(): List<BingfaEntity> {
        load()
        return LitePal.findAll(BingfaEntity::class.java)
    }

    fun getZixunById(sysId: Long): ZixunEntity {
        load()
        // LitePal's where takes its placeholder arguments as strings, so the id is converted; for
        // example, sysId 3 is passed as "3".
        return LitePal.where("sysId = ?", sysId.toString()).findFirst(ZixunEntity::class.java) ?: ZixunEntity()
    }

    fun getBingfaById(sysId: Long): BingfaEntity {
        load()
        return LitePal.where("sysId = ?", sysId.toString()).findFirst(BingfaEntity::class.java) ?: BingfaEntity()
    }

    private fun load() {
        if (LitePal.count(YingxiongEntity::class.java) > 0) {
            return
        }
        // The whole asset is read into memory and closed by use before parsing. A missing file or
        // malformed JSON throws out of whichever query triggered the load.
        val json = JSONObject(App.getContext().assets.open("articles.json").bufferedReader().use { it.readText() })
        val heroes = json.getJSONArray("yingxiong").objects()
        LitePal.saveAll(heroes.map { ZixunEntity(title = it.getString("title"), content = it.getString("content"), sysId = it.getLong("sysId")) })
        LitePal.saveAll(json.getJSONArray("bingfa").objects().map {
            BingfaEntity(title = it.getString("title"), descContent = it.getString("desc"), content = it.getString("content"), sysId = it.getLong("sysId"))
        })
        // the heroes last: their count is what tells a later call that the load is done
        LitePal.saveAll(heroes.map { YingxiongEntity(title = it.getString("title"), descContent = it.getString("desc"), sysId = it.getLong("sysId")) })
    }

    private fun JSONArray.objects() = (0 until length()).map { getJSONObject(it) }
}
