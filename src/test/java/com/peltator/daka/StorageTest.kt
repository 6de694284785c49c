/*
 * Round-trips one target through the greenDAO store and compares the whole entity as Gson JSON.
 * Every field, including the record map, the config list and both single configs, must come back
 * equal after insert, after in-place edits of nested values plus an update, and through queryList
 * by the done flag.
 */
package com.peltator.daka

import com.peltator.daka.entity.RecordEntity
import com.peltator.daka.entity.TargetConfig
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.utils.DateUtils
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class StorageTest : AppTest() {

    private fun TargetEntity.asText() = Gson().toJson(this)

    @Test
    fun everyFieldSurvivesInsertLoadUpdateAndQuery() {
        val config = TargetConfig(day(-1), day(20), "读书", mutableListOf("08:00", "21:30"))
        val target = TargetEntity(null, "读书", day(-3), day(20), mutableListOf("08:00", "21:30"), 0, 4, 2,
                mutableMapOf(DateUtils.getPreDay(DateUtils.getStringToday(), 1) to RecordEntity("x", mutableListOf("0", "1"))),
                mutableListOf(config), TargetConfig(day(0), day(25), "晚读", mutableListOf("22:00")),
                TargetConfig(day(-1), mutableListOf("08:00")), 46, 5, 7, "dushu", 0)
        // The null id is filled in on insert, and reload clears the session so that the load reads
        // from the database.
        dao.insert(target)
        val loaded = reload(target)!!
        assertEquals(target.asText(), loaded.asText())
        assertEquals(day(-1), loaded.preConfigs[0].updateDate)

        // Nested map and list values are changed in place, so update must write them out too.
        loaded.recordEntities[DateUtils.getStringToday()] = RecordEntity(DateUtils.getStringToday(), mutableListOf("0"))
        loaded.recordEntities[DateUtils.getStringToday()]!!.clockInIndex.add("1")
        loaded.preConfigs.add(TargetConfig(day(0), mutableListOf("09:00")))
        loaded.presetConfig = null
        loaded.isDone = 1
        dao.update(loaded)

        val updated = reload(target)!!
        assertEquals(loaded.asText(), updated.asText())
        assertNull(updated.presetConfig)
        // With isDone set to 1, this target is the only one returned for 1, and none are returned
        // for 0.
        assertEquals(listOf(updated.targetId), TargetEntity.queryList(1).map { it.targetId })
        assertEquals(emptyList<TargetEntity>(), TargetEntity.queryList(0))
    }
}
