/*
 * Checks the target detail screen and the home list's clock-in cells. It covers the counts, dates
 * and times shown, the calendar marks for a fully done day and for today, and when a clock-in is
 * accepted. It also checks the dialog a clock-in opens and what finish, restart and delete do to
 * the rows. Targets are built with saveTarget and opened with detail, so each check compares the
 * screen with the row the test made.
 */
package com.peltator.daka

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.ui.activity.ShareActivity
import com.peltator.daka.ui.activity.TargetDetailActivity
import com.peltator.daka.utils.DateUtils
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.Calendar
import java.util.Date

class DetailTest : AppTest() {

    /**
     * The child view at that slot in the detail screen's time-tag layout.
     */
    private fun TargetDetailActivity.timeTag(position: Int) = findViewById<TagFlowLayout>(R.id.targetDetail_tagFlowLayout).getChildAt(position)

    /** The calendar's text cell of that date; the grid starts on the Sunday of the month's first week. */
    private fun cell(detail: TargetDetailActivity, date: Date): TextView {
        val first = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        // The 1st's offset from Sunday plus the day number. If the 1st is a Wednesday (DAY_OF_WEEK
        // 4), the 10th is at index 4 - 1 + 10 - 1 = 12, so row 1, column 5.
        val index = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + Calendar.getInstance().apply { time = date }.get(Calendar.DAY_OF_MONTH) - 1
        val calendar = detail.findViewById<ViewGroup>(R.id.calendarDateView)
        return (calendar.getChildAt(index / 7) as ViewGroup).getChildAt(index % 7).findViewById(R.id.text)
    }

    /**
     * The resource id the view's background drawable was made from.
     */
    private fun drawableOf(view: View) = shadowOf(view.background).createdFromResId

    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id)

    @Test
    fun detailShowsCountsDatesTimesAndTheCalendar() {
        // Times three hours either side of now, running from day -3 to day 26, with a target of
        // 60.
        val target = saveTarget("喝水", 0, listOf(clock(-180), clock(180)), start = day(-3), end = day(26), target = 60)
        // Yesterday if it falls in this month, else tomorrow, so the marked cell lies in the month
        // the calendar grid shows.
        val full = if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 1) -1 else 1
        target.recordOn(full, "0", "1")
        target.alreadyClockInTimes = 2; target.currentRecord = 2; target.previousRecord = 5
        dao.update(target)

        val detail = detail(target)

        assertEquals("喝水", detail.text(R.id.targetName_tv))
        // Left times is the target less the clock-ins, 60 - 2 = 58.
        assertEquals(listOf("2次", "58次", "2次", "5次"), listOf(R.id.alreadyClockIn_tv, R.id.left_times_tv, R.id.current_record_tv, R.id.pre_record_tv).map { detail.text(it) })
        assertEquals(DateUtils.dateToStr(day(-3)), detail.text(R.id.detail_startDate_tv))
        assertEquals(DateUtils.dateToStr(day(26)), detail.text(R.id.detail_endDate_tv))
        // Day -3 to day 26, both included, is 30 days.
        assertEquals("30天", detail.text(R.id.clockDays_tv))
        assertEquals("每天  2次", detail.text(R.id.clockTimes_tv))
        assertEquals(2, detail.findViewById<TagFlowLayout>(R.id.targetDetail_tagFlowLayout).childCount)
        // The day with both slots recorded gets the selected circle.
        assertEquals(R.drawable.selected_circle, drawableOf(cell(detail, day(full))))
        assertEquals("今", cell(detail, day(0)).text)
        assertEquals(R.drawable.calendar_today_shape, drawableOf(cell(detail, day(0))))
        // This running daily target hides both the action button and the notice.
        assertEquals(View.GONE, detail.findViewById<View>(R.id.action_tv).visibility)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.notice_layout).visibility)

        val weekly = detail(saveTarget("跑步", 1, listOf("0", "2", "4")))
        // Weekday numbers 0, 2 and 4 show as 周一, 周三 and 周五, so 0 is Monday.
        assertEquals("每周\n  周一  周三  周五", weekly.text(R.id.clockTimes_tv))
        // A weekly target shows no time tags.
        assertEquals(View.GONE, weekly.findViewById<View>(R.id.targetDetail_tagFlowLayout).visibility)
    }

    @Test
    fun clockInOnTheOpenTimeTagAndTheWeeklyButtonOnlyOnItsDays() {
        val daily = saveTarget("喝水", 0, listOf(clock(-180), clock(0)), target = 60)
        val detail = detail(daily)
        // Slot 1 is due now, so its tag's text begins with 打卡 and a line break.
        assertTrue(Screens.texts(detail.timeTag(1)).single().startsWith("打卡\n"))

        detail.timeTag(0).performClick()
        // Slot 0 was three hours ago, so tapping it clocks nothing in.
        assertEquals(0, reload(daily)!!.alreadyClockInTimes)
        detail.timeTag(1).performClick()
        val clocked = reload(daily)!!
        assertEquals(1, clocked.alreadyClockInTimes)
        // The clock-in is saved under today's key with slot index 1 and starts the streak at 1.
        assertEquals(listOf("1"), clocked.recordEntities[DateUtils.getStringToday()]!!.clockInIndex)
        assertEquals(1, clocked.currentRecord)
        assertEquals("1次", detail.text(R.id.alreadyClockIn_tv))
        // The clock-in dialog names the target.
        assertEquals("喝水", dialogText(R.id.dialog_targetNameTv).text)

        // The only due day is tomorrow's weekday number; on a Sunday (6) that is 0, Monday. So the
        // button is hidden today.
        assertEquals(View.GONE, detail(saveTarget("健身", 1, listOf("${(DateUtils.getWeekDay(DateUtils.getNow()) + 1) % 7}")))
                .findViewById<View>(R.id.action_tv).visibility)
    }

    @Test
    fun todaysCellAtHomeClocksInOnlyInsideTheWindow() {
        val early = saveTarget("早起", 0, listOf(clock(180)))
        val now = saveTarget("喝水", 0, listOf(clock(0)))
        val list = homeList(Screens.launch(), 0)
        fun todaysCell(position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView
                .findViewById<TagFlowLayout>(R.id.record_tagFlowLayout).getChildAt(5)

        todaysCell(1).performClick()
        // A time three hours ahead is outside the window, so a toast shows and nothing is saved.
        assertEquals("未到指定打卡时间", ShadowToast.getTextOfLatestToast())
        assertEquals(0, reload(early)!!.alreadyClockInTimes)
        todaysCell(0).performClick()
        // The row due now clocks in and opens the same dialog as the detail screen.
        assertEquals(1, reload(now)!!.alreadyClockInTimes)
        assertEquals("喝水", dialogText(R.id.dialog_targetNameTv).text)
    }

    @Test
    fun weeklyButtonClocksInAndTheDialogShowsTheFiguresAndSharesTheTarget() {
        val target = saveTarget("跑步", 1, (0..6).map { "$it" }, target = 30)
        val action = detail(target).findViewById<View>(R.id.action_tv)
        action.performClick()
        assertEquals(1, reload(target)!!.alreadyClockInTimes)
        // Once clocked in today, the weekly button hides.
        assertEquals(View.GONE, action.visibility)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // After the first clock-in of 30, the dialog shows 1 done, a streak of 1 and 29 left.
        assertEquals(listOf("1次", "1次", "29次"), listOf(R.id.dialog_already_clockIn_tv, R.id.incessancy_times, R.id.dialog_left_times).map { dialogText(it).text.toString() })
        dialogText(R.id.dialog_share).performClick()
        val share = Screens.started()
        assertEquals(ShareActivity::class.java.name, share.component!!.className)
        assertEquals(target.targetId, share.getLongExtra("targetId", 0))
        // Share starts ShareActivity with the target's id and closes the dialog.
        assertFalse(dialog.isShowing)

        val lastDay = saveTarget("读书", 1, (0..6).map { "$it" }, start = day(-29), end = day(0), target = 30)
        lastDay.alreadyClockInTimes = 10
        dao.update(lastDay)
        detail(lastDay).findViewById<View>(R.id.action_tv).performClick()
        // Ten earlier clock-ins plus today's make 11 of 30 (36.67%). The dialog shows 36%, so the
        // figure is cut down, not rounded.
        assertEquals("36%", dialogText(R.id.dialog_finish_percentage).text)
        // On the last day the line of times left is hidden.
        assertEquals(View.GONE, dialogText(R.id.dialog_left_times).visibility)
        dialogText(R.id.dialog_cancel).performClick()
        // Cancel closes the dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun finishThenRestartOrDelete() {
        val target = saveTarget("跑步", 1, (0..6).map { "$it" }, start = day(-10), end = day(19), target = 20)
        val detail = detail(target)
        detail.findViewById<View>(R.id.finishTarget_tv).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).findViewById<View>(R.id.finish_confirm_tv).performClick()
        assertEquals(1, reload(target)!!.isDone)
        // Confirming the finish marks the row done and closes the detail screen.
        assertTrue(detail.isFinishing)

        val finished = detail(target)
        assertEquals("再次启用", finished.text(R.id.action_tv))
        // A finished target's buttons turn into restart and delete.
        assertEquals("删除任务", finished.text(R.id.finishTarget_tv))
        finished.findViewById<View>(R.id.action_tv).performClick()
        val restarted = TargetEntity.queryList(0).single()
        assertNotEquals(target.targetId, restarted.targetId)
        // Restart adds a new running row with a new id and keeps the old one, so two rows share
        // the name.
        assertEquals(listOf("跑步", "跑步"), dao.loadAll().map { it.targetName })

        val again = detail(TargetEntity.queryList(1).single())
        again.findViewById<View>(R.id.finishTarget_tv).performClick()
        assertNull(reload(target))
        // Delete from the finished row removes only that row, leaving the restarted one.
        assertEquals(listOf(restarted.targetId), dao.loadAll().map { it.targetId })
    }
}
