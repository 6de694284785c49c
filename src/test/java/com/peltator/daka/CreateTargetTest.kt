/*
 * Drives the screens that create a target. It covers the template list opened from home and the
 * add screen's name, weekly day tags, daily time tags, dates and running count. It also checks
 * what the saved row holds. Each test goes from home to the templates and then to the add screen
 * by clicking, taking each newly opened activity from Screens. It then checks the texts on screen
 * and the single row in dao.
 */
package com.peltator.daka

import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.ui.activity.AddTargetActivity
import com.peltator.daka.ui.activity.MainActivity
import com.peltator.daka.ui.activity.TargetCustomActivity
import com.peltator.daka.utils.DateUtils
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

class CreateTargetTest : AppTest() {

    private fun templates(): TargetCustomActivity {
        Screens.launch().findViewById<View>(R.id.add_target_main).performClick()
        // Clicks the home screen's add button and takes the template screen that click opens.
        return Screens.next()
    }

    private fun addScreen(templateRow: Int): AddTargetActivity {
        val list = templates().findViewById<RecyclerView>(R.id.custom_target_rv)
        // !! fails the test at once if that row has no view holder laid out.
        list.findViewHolderForAdapterPosition(templateRow)!!.itemView.performClick()
        return Screens.next()
    }

    private fun AddTargetActivity.tags() = findViewById<TagFlowLayout>(R.id.tagflowlayout)
    /**
     * The running count, shown as a number followed by 次.
     */
    private fun AddTargetActivity.count() = findViewById<TextView>(R.id.clockInDay_tv).text.toString()
    /**
     * Tab 0 switches the add screen to daily times, as the later tests show.
     */
    private fun AddTargetActivity.tab(position: Int) =
            (findViewById<ViewGroup>(R.id.time_seg_tab)).getChildAt(position).performClick()
    /** A tap on a time tag: the tag's own view takes it. */
    private fun AddTargetActivity.timeTag(position: Int) = (tags().getChildAt(position) as ViewGroup).getChildAt(0).performClick()
    private fun AddTargetActivity.tagTexts() = Screens.texts(tags())
    private fun AddTargetActivity.save() = findViewById<View>(R.id.save_tv).performClick()

    /** Days from today to the given day, both included, that are not Mondays. */
    private fun daysButMonday(last: Int) = (0..last).count { Calendar.getInstance().apply { add(Calendar.DATE, it) }.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY }

    @Test
    fun templatesListTheAssetAndOpenTheAddScreenWithTheirNameAndImage() {
        val templates = templates()
        val list = templates.findViewById<RecyclerView>(R.id.custom_target_rv)
        // The custom entry plus the asset's templates come to 7 rows, with the custom one at row
        // 0.
        assertEquals(7, list.adapter!!.itemCount)
        val custom = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(listOf("自定义打卡计划"), Screens.texts(custom))
        assertNotNull(custom.findViewById<ImageView>(R.id.custom_target_iv).drawable)

        // Row 2 is the running template, and its click passes the name and image key as extras.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val sample = Screens.started()
        assertEquals(AddTargetActivity::class.java.name, sample.component!!.className)
        assertEquals("跑步", sample.getStringExtra("targetName"))
        assertEquals("paobu", sample.getStringExtra("targetImg"))
        custom.performClick()
        val own = Screens.started()
        assertNull(own.getStringExtra("targetName"))
        // The custom row passes only its image key and no name, so the user must type one.
        assertEquals("zidingyi", own.getStringExtra("targetImg"))
    }

    @Test
    fun weeklyTargetIsSavedWithItsDaysAndListedAtHome() {
        val add = addScreen(2)
        assertEquals("跑步", add.findViewById<EditText>(R.id.target_name_et).text.toString())
        // A weekly template starts with all seven days picked over 30 days, today to day 29, so
        // the count reads 30.
        assertEquals("30次", add.count())
        assertEquals((0..6).toSet(), add.tags().selectedList)

        // Tag 0 is weekday 0, Monday. Unpicking it leaves only the days of the 30 that are not
        // Mondays.
        add.tags().getChildAt(0).performClick()
        assertEquals("${daysButMonday(29)}次", add.count())
        add.save()

        val saved = dao.loadAll().single()
        assertEquals("跑步", saved.targetName)
        assertEquals("paobu", saved.targetImg)
        assertEquals(1, saved.mode)
        // Days are stored as weekday numbers in text, and Monday's 0 is now missing.
        assertEquals((1..6).map { "$it" }.toSet(), saved.clockInTimes.toSet())
        assertEquals(DateUtils.getStringToday(), DateUtils.dateToStr(saved.startDate))
        assertEquals(day(29), saved.endDate)
        assertEquals(daysButMonday(29), saved.targetClickInTimes)
        // The first config is kept in preConfigs under the target's name.
        assertEquals("跑步", saved.preConfigs.single().updateName)
        assertTrue(add.isFinishing)
        // Saving finishes the add screen and opens home, where the new target is listed.
        val home = Screens.next<MainActivity>()
        assertTrue(Screens.texts(home.window.decorView).contains("跑步"))
    }

    @Test
    fun dailyTimesComeFromThePickerInOrderAndCanBeTakenOff() {
        val add = addScreen(0)
        add.findViewById<EditText>(R.id.target_name_et).setText("喝水")
        add.tab(0)
        // Daily mode shows the + tag first and a 09:00 default.
        assertEquals(listOf("+", "09:00 ×"), add.tagTexts())

        add.timeTag(0); Screens.pickTime(12, 0)
        add.timeTag(0); Screens.pickTime(0, 0)
        add.timeTag(0); Screens.pickTime(12, 0)
        // Picked times are kept sorted, and a second 12:00 is not added.
        assertEquals(listOf("+", "00:00 ×", "09:00 ×", "12:00 ×"), add.tagTexts())
        // Tag 2 is 09:00 here, and a tap removes it.
        add.timeTag(2)
        assertEquals(listOf("+", "00:00 ×", "12:00 ×"), add.tagTexts())
        // Starting today, the times already past today are not counted; a later start counts them all.
        val passed = listOf("00:00", "12:00").count { DateUtils.strToDate(it, "HH:mm").let { t -> t.hours * 60 + t.minutes + 10 } < DateUtils.getNow().let { n -> n.hours * 60 + n.minutes } }
        assertEquals("${2 * 30 - passed}次", add.count())

        add.findViewById<View>(R.id.startDate_tv).performClick()
        Screens.pickDate(day(40))
        // A start 40 days out moves the end with it, keeping the 30-day span from day 40 to day
        // 69.
        assertEquals(DateUtils.dateToStr(day(69)), add.text(R.id.endDate_tv))
        // No day of this span is today, so every time counts.
        assertEquals("${2 * 30}次", add.count())
        add.findViewById<View>(R.id.startDate_tv).performClick()
        Screens.pickDate(day(1))
        add.findViewById<View>(R.id.endDate_tv).performClick()
        Screens.pickDate(day(9))
        // Day 1 to day 9 is nine days at two times each, so the count is 18.
        assertEquals("${2 * 9}次", add.count())
        add.save()

        val saved: TargetEntity = dao.loadAll().single()
        assertEquals(0, saved.mode)
        assertEquals(listOf("00:00", "12:00"), saved.clockInTimes)
        assertEquals(day(1), saved.startDate)
        assertEquals(day(9), saved.endDate)
        // The stored target count is the same figure the screen showed.
        assertEquals(2 * 9, saved.targetClickInTimes)
    }

    @Test
    fun emptyNameOrNoTimeShowsAToastAndSavesNothing() {
        val add = addScreen(0)
        add.save()
        // An empty name is checked before the times.
        assertEquals("给你的目标起个名字吧", ShadowToast.getTextOfLatestToast())

        add.findViewById<EditText>(R.id.target_name_et).setText("读书")
        (0..6).forEach { add.tags().getChildAt(it).performClick() }
        add.save()
        // With a name set but all seven day tags unpicked, there is no day to clock in on.
        assertEquals("执行时间还没添加呢", ShadowToast.getTextOfLatestToast())

        add.tab(0)
        // In daily mode, tag 1 is the 09:00 default, and removing it leaves no time at all.
        add.timeTag(1)
        // Clearing the toasts makes the next assertion see a toast from this save, not the earlier
        // one with the same text.
        ShadowToast.reset()
        add.save()
        assertEquals("执行时间还没添加呢", ShadowToast.getTextOfLatestToast())
        assertEquals(0, dao.count())
        // Neither failed save wrote a row, and the add screen stays open.
        assertFalse(add.isFinishing)
    }
}
