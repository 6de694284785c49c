/*
 * Checks, against the current date and time, four rules of a target. They are whether it can be
 * clocked in now, when its streak is kept or restarted, when it is marked done, and how reset
 * starts it again. Each test builds targets with saveTarget, sets their records and counters
 * directly, and calls the entity's own methods. The expectations therefore follow from the clock
 * at run time, not from fixed dates.
 */
package com.peltator.daka

import com.peltator.daka.entity.RecordEntity
import com.peltator.daka.entity.TargetConfig
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.utils.DateUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Calendar

/** The rules of TargetEntity that clocking in rests on, on the real clock. */
class ClockInRulesTest : AppTest() {

    /**
     * Weekday numbers 0 to 6 as strings, the form getWeekDay values are stored in, so a weekly
     * target with this list is due every day.
     */
    private val everyDay = (0..6).map { "$it" }

    @Test
    fun windowIsTenMinutesEitherSideAndSkipsSlotsDoneToday() {
        steadyMinute()
        // The side away from midnight, so HH:mm does not wrap.
        val side = if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12) 1 else -1
        // checkClockInEnable gives the index of the open slot. A time exactly ten minutes away
        // still opens slot 0, and eleven minutes away gives -1.
        assertEquals(0, saveTarget("a", 0, listOf(clock(side * 10))).checkClockInEnable())
        assertEquals(-1, saveTarget("b", 0, listOf(clock(side * 11))).checkClockInEnable())

        val done = saveTarget("c", 0, listOf(clock(0), clock(side * 5)))
        done.recordOn(0, "0")
        // With slot 0 recorded today, the check moves on to slot 1, five minutes off. Once both
        // are recorded, no slot is open.
        assertEquals(1, done.checkClockInEnable())
        done.recordOn(0, "0", "1")
        assertEquals(-1, done.checkClockInEnable())
    }

    @Test
    fun streakIsKeptAcrossSlotsAndDaysAndRestartedAfterAGap() {
        val daily = saveTarget("喝水", 0, listOf("08:00", "20:00"), target = 60)
        daily.recordOn(-1, "0", "1")
        daily.currentRecord = 2; daily.previousRecord = 3
        // Yesterday's two slots were both done, so each clock-in today extends the streak from 2
        // to 3 to 4. previousRecord follows once the streak passes its 3.
        daily.clockIn("0")
        daily.clockIn("1")
        assertEquals(4, daily.currentRecord)
        assertEquals(4, daily.previousRecord)

        val gap = saveTarget("读书", 0, listOf("08:00", "20:00"), target = 60)
        gap.recordOn(-1, "0")
        gap.currentRecord = 1; gap.previousRecord = 6
        gap.clockIn("0")
        // Yesterday only slot 0 was done, so the chain is broken and the first clock-in today
        // starts the streak again at 1.
        assertEquals(1, gap.currentRecord)
        val skipped = saveTarget("早起", 0, listOf("08:00", "20:00"), target = 60).apply { currentRecord = 5 }
        // Neither yesterday's slots nor today's slot 0 are recorded, so clocking slot 1 restarts
        // the streak of 5 at 1.
        skipped.clockIn("1")
        assertEquals(1, skipped.currentRecord)
        // A restarted streak below the old best leaves previousRecord at 6.
        assertEquals(6, gap.previousRecord)

        val weekly = saveTarget("跑步", 1, everyDay)
        weekly.recordOn(-1, "0")
        weekly.currentRecord = 3
        // The argument is today's weekday number. Yesterday was due and recorded, so the weekly
        // streak goes from 3 to 4.
        weekly.clockIn("${DateUtils.getWeekDay(DateUtils.getNow())}")
        assertEquals(4, weekly.currentRecord)
        val weeklyGap = saveTarget("健身", 1, everyDay).apply { currentRecord = 3 }
        // Yesterday was a due day with no record, so the streak of 3 restarts at 1.
        weeklyGap.clockIn("${DateUtils.getWeekDay(DateUtils.getNow())}")
        assertEquals(1, weeklyGap.currentRecord)
        val oneDayGap = saveTarget("游泳", 1, listOf("${DateUtils.getWeekDay(DateUtils.getNow())}")).apply { currentRecord = 2 }
        // Due only on today's weekday, the last due day before today is a week back and
        // unrecorded, so the streak restarts at 1.
        oneDayGap.clockIn("0")
        assertEquals(1, oneDayGap.currentRecord)

        // Yesterday ran the two old times in full; today has three.
        val edited = saveTarget("练琴", 0, listOf("07:00", "12:00", "18:00"), target = 60)
        // lastConfig holds yesterday's two times, so yesterday counts as complete against those,
        // not today's three. The streak goes on from 2 to 3.
        edited.lastConfig = TargetConfig(day(-1), listOf("08:00", "20:00"))
        edited.recordOn(-1, "0", "1")
        edited.currentRecord = 2
        edited.clockIn("0")
        assertEquals(3, edited.currentRecord)
    }

    @Test
    fun targetIsDoneOnTheLastCountOrTheLastDay() {
        val byCount = saveTarget("a", 1, everyDay, target = 3).apply { alreadyClockInTimes = 2 }
        byCount.clockIn("0")
        // Two of three were done, so the third clock-in reaches the target count and the reloaded
        // row is marked done.
        assertEquals(1, reload(byCount)!!.isDone)

        val dayBeforeEnd = saveTarget("b", 1, everyDay, end = day(1))
        dayBeforeEnd.clockIn("0")
        // The end date is tomorrow, so a clock-in today leaves the target running.
        assertEquals(0, dayBeforeEnd.isDone)
        val weeklyEnd = saveTarget("c", 1, everyDay, end = day(0))
        weeklyEnd.clockIn("0")
        // A weekly target that ends today is done after its one clock-in today.
        assertEquals(1, weeklyEnd.isDone)

        val dailyEnd = saveTarget("d", 0, listOf("08:00", "20:00"), end = day(0))
        dailyEnd.clockIn("0")
        assertEquals(0, dailyEnd.isDone)
        dailyEnd.clockIn("1")
        // On its last day, a daily target is done only after slot 1, the last of the day's times.
        assertEquals(1, dailyEnd.isDone)
    }

    @Test
    fun resetStartsANewRowWithTheSameLengthAndARecountedTarget() {
        val weekly = saveTarget("跑步", 1, listOf("0", "1", "2", "3", "4", "5", "6"), start = day(-10), end = day(-1), done = 1)
        weekly.recordOn(-2, "0")
        weekly.alreadyClockInTimes = 9; weekly.currentRecord = 4; weekly.previousRecord = 5
        val oldId = weekly.targetId
        // Ten days ran, day -10 to day -1, so the new run spans ten days from today, day 0 to day
        // 9. Every day is due, so that is 10 clock-ins.
        weekly.reset()

        val restarted = reload(weekly)!!
        assertEquals(0, restarted.isDone)
        assertEquals(listOf(0, 0, 0), listOf(restarted.alreadyClockInTimes, restarted.currentRecord, restarted.previousRecord))
        assertEquals(emptyMap<String, RecordEntity>(), restarted.recordEntities)
        assertEquals(day(9), restarted.endDate)
        assertEquals(10, restarted.targetClickInTimes)
        assertEquals(1, restarted.preConfigs.size)
        // The old id still loads and stays done, so the restart is a separate row.
        assertEquals(1, dao.load(oldId).isDone)

        val daily = saveTarget("喝水", 0, listOf("00:00", "23:59"), start = day(-5), end = day(-1), done = 1)
        daily.reset()
        val now = Calendar.getInstance().let { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) }
        // Times of today that are more than ten minutes gone are not counted.
        val gone = listOf(0, 23 * 60 + 59).count { now >= it + 10 }
        // Five days of two times give 10, less today's times already past. At 09:30, 00:00 is gone
        // and 23:59 is not, so the count is 9.
        assertEquals(2 * 5 - gone, reload(daily)!!.targetClickInTimes)
    }
}
