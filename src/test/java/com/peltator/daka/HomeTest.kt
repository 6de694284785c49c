/*
 * Launches the app through its launcher intent and checks the home screen: the ongoing and
 * finished pages, the tabs and divider that follow the pager, navigation to the detail and
 * creation screens, and the list reload on return. Other tests check the work done on launch:
 * targets past their end date are marked done, a daily preset whose date has passed replaces the
 * stored plan, and usage counts are logged at most once per calendar day, gated by a stored time.
 */
package com.peltator.daka

import android.app.Activity
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ProgressBar
import com.adesk.adsdk.utils.JSPUtils
import com.flyco.tablayout.SlidingTabLayout
import com.peltator.daka.constant.GlobalConst
import com.peltator.daka.entity.TargetConfig
import com.peltator.daka.ui.activity.TargetCustomActivity
import com.peltator.daka.ui.activity.TargetDetailActivity
import com.peltator.daka.ui.adapter.TargetAdapter
import com.peltator.daka.utils.DateUtils
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowLog

class HomeTest : AppTest() {

    private fun row(home: Activity, mode: Int, position: Int) =
            homeList(home, mode).findViewHolderForAdapterPosition(position)!!.itemView

    private fun names(home: Activity, mode: Int) = (homeList(home, mode).adapter as TargetAdapter).data.map { it.targetName }

    @Test
    fun listsOngoingAndFinishedTargetsInTabsThatFollowThePager() {
        val daily = saveTarget("喝水", 0, listOf("08:00", "20:00"), target = 60)
        saveTarget("跑步", 1, listOf("0", "1", "2", "3", "4", "5", "6"))
        // done = 1 puts this target on the finished page, where 3 of 4 clock-ins is the 75%
        // asserted.
        saveTarget("早起", 1, listOf("0"), done = 1, target = 4).apply { alreadyClockInTimes = 3; dao.update(this) }

        val home = Screens.launch()
        // The target saved later comes first, as 读书 does at the end of this test.
        assertEquals(listOf("跑步", "喝水"), names(home, 0))
        val dailyRow = row(home, 0, 1)
        assertTrue(Screens.texts(dailyRow).containsAll(listOf("0次", "目标60次")))
        assertEquals(7, dailyRow.findViewById<TagFlowLayout>(R.id.record_tagFlowLayout).childCount)
        assertEquals(60, dailyRow.findViewById<ProgressBar>(R.id.targetProgress).max)
        val footer = row(home, 0, 2)
        assertEquals(listOf("+ 新建目标"), Screens.texts(footer))

        // The second child of the first TextView's parent in the tab layout is clicked; the
        // assertions below show that this moves the pager to page 1 and selects the divider.
        Screens.find(home.findViewById(R.id.tab_main), TextView::class.java)!!.let { (it.parent as ViewGroup).getChildAt(1).performClick() }
        Screens.settle()
        assertEquals(1, home.findViewById<ViewPager>(R.id.viewpager_main).currentItem)
        assertTrue(home.findViewById<View>(R.id.divider_main).isSelected)
        assertEquals(listOf("早起"), names(home, 1))
        assertTrue(Screens.texts(row(home, 1, 0)).containsAll(listOf("目标4次，坚持3次", "75%\n完成")))
        home.findViewById<ViewPager>(R.id.viewpager_main).currentItem = 0
        Screens.settle()
        assertTrue(!home.findViewById<View>(R.id.divider_main).isSelected)
        assertEquals(0, home.findViewById<SlidingTabLayout>(R.id.tab_main).currentTab)

        row(home, 0, 1).performClick()
        val detail = Screens.started()
        assertEquals(TargetDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(daily.targetId, detail.getLongExtra("targetId", 0))
        (footer as ViewGroup).getChildAt(0).performClick()
        assertEquals(TargetCustomActivity::class.java.name, Screens.started().component!!.className)
        home.findViewById<View>(R.id.add_target_main).performClick()
        assertEquals(TargetCustomActivity::class.java.name, Screens.started().component!!.className)

        saveTarget("读书", 0, listOf("21:00"))
        // A target saved while the screen is open shows only after the pause-to-resume cycle.
        Screens.comeBack(home)
        assertEquals(listOf("读书", "跑步", "喝水"), names(home, 0))
    }

    @Test
    fun targetsPastTheirEndAreFinishedOnStart() {
        // This target ended yesterday, so launch marks it done; the one ending today stays
        // ongoing.
        val expired = saveTarget("背单词", 1, listOf("0", "3"), start = day(-20), end = day(-1))
        val lastDay = saveTarget("健身", 1, listOf("0", "3"), start = day(-20), end = day(0))

        val home = Screens.launch()

        assertEquals(1, reload(expired)!!.isDone)
        assertEquals(0, reload(lastDay)!!.isDone)
        assertEquals(listOf("健身"), names(home, 0))
    }

    @Test
    fun dailyPresetIsAppliedOnceItsDayHasPassed() {
        val due = saveTarget("喝水", 0, listOf("08:00", "20:00"), target = 60)
        // The preset dated yesterday is due, while the one dated today below is left in place.
        due.presetConfig = TargetConfig(day(-1), day(40), "多喝水", listOf("07:00", "12:00", "18:00"))
        dao.update(due)
        val waiting = saveTarget("读书", 0, listOf("21:00"))
        waiting.presetConfig = TargetConfig(day(0), day(40), "多读书", listOf("21:00", "22:00"))
        dao.update(waiting)

        Screens.launch()

        val applied = reload(due)!!
        assertEquals("多喝水", applied.targetName)
        assertEquals(listOf("07:00", "12:00", "18:00"), applied.clockInTimes)
        // For the count below, the old plan's 30 days are day 0 to 29 and the preset's 41 days are
        // day 0 to 40, both counted from today.
        assertEquals(day(40), applied.endDate)
        // 60 planned, less 2 times x 30 days left under the old plan, plus 3 times x 41 days.
        assertEquals(60 - 60 + 123, applied.targetClickInTimes)
        assertNull(applied.presetConfig)
        val kept = reload(waiting)!!
        assertEquals("读书", kept.targetName)
        assertEquals("多读书", kept.presetConfig.updateName)
    }

    /**
     * Usage events are read from log lines under the MobclickAgent tag, keeping only those that
     * mention task_.
     */
    private fun statistics() = ShadowLog.getLogsForTag("MobclickAgent").map { it.msg }.filter { "task_" in it }

    @Test
    fun dailyStatisticsAreSentAtMostOnceADay() {
        saveTarget("喝水", 0, listOf("08:00"))
        saveTarget("跑步", 1, listOf("0"))
        saveTarget("健身", 1, listOf("2"))

        Screens.launch()
        // One mode 0 target and two mode 1 targets give task_day 1, task_week 2 and a total of 3.
        assertEquals(listOf("onEvent task_day 1", "onEvent task_week 2", "onEventValue task_count {task_day=1, task_week=2} 3"), statistics())
        val sent = JSPUtils.getInstance().getString(GlobalConst.STATISTICS_TIME)
        // The send time is stored, and its first ten characters are today's date.
        assertEquals(DateUtils.getStringToday(), sent.substring(0, 10))

        Screens.launch()
        assertEquals(3, statistics().size)

        // With the stored time moved to 23:59 yesterday, the next launch logs the three events
        // again, making six.
        JSPUtils.getInstance().put(GlobalConst.STATISTICS_TIME, DateUtils.getPreDay(DateUtils.getStringToday(), 1) + " 23:59")
        Screens.launch()
        assertEquals(6, statistics().size)
    }
}
