/*
 * Drives the edit screen opened from a target's detail screen and checks what saving writes. A
 * weekly (mode 1) target is changed at once, and the detail screen shows the new values once the
 * OK result is handed back to it. A daily (mode 0) target keeps its stored plan and gets a
 * presetConfig instead, which the detail screen announces with a notice that opens the preset
 * screen. Each target runs from day -5 to day 24, so the recounted totals can be traced by hand.
 */
package com.peltator.daka

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout
import com.peltator.daka.ui.activity.AddTargetActivity
import com.peltator.daka.ui.activity.PresetActivity
import com.peltator.daka.ui.activity.TargetDetailActivity
import com.peltator.daka.utils.DateUtils
import com.zhy.view.flowlayout.TagFlowLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class EditTargetTest : AppTest() {

    /**
     * Clicks edit, expects a start-for-result with request code 1, and opens AddTargetActivity
     * with that same intent; the intent is returned so the result can later be handed back to the
     * detail screen.
     */
    private fun edit(detail: TargetDetailActivity): Pair<AddTargetActivity, Intent> {
        detail.findViewById<View>(R.id.targetEdit_tv).performClick()
        val request = shadowOf(detail).nextStartedActivityForResult
        assertEquals(1, request.requestCode)
        return Screens.open<AddTargetActivity>(request.intent) to request.intent
    }

    /** A finger down and up on the middle of the view, dispatched from the screen's root. */
    private fun touch(activity: Activity, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, x, y, 0))
        }
        Screens.settle()
    }

    @Test
    fun weeklyEditUpdatesTheTargetAtOnce() {
        val today = DateUtils.getWeekDay(DateUtils.getNow())
        val target = saveTarget("跑步", 1, (0..6).map { "$it" }, start = day(-5), end = day(24), target = 30)
        target.recordOn(0, "$today")
        target.alreadyClockInTimes = 6
        dao.update(target)
        val detail = detail(target)
        val (add, request) = edit(detail)

        assertEquals("跑步", add.findViewById<EditText>(R.id.target_name_et).text.toString())
        assertEquals(DateUtils.dateToStr(day(-5)), add.findViewById<TextView>(R.id.startDate_tv).text)
        assertEquals("30次", add.findViewById<TextView>(R.id.clockInDay_tv).text)
        add.findViewById<View>(R.id.startDate_tv).performClick()
        assertEquals("无法编辑开始时间", ShadowToast.getTextOfLatestToast())
        val tabs = add.findViewById<SegmentTabLayout>(R.id.time_seg_tab)
        touch(add, tabs.getChildAt(0))
        // A real touch is dispatched rather than a click, and afterwards the tab index is 1, the
        // mode the target was saved with.
        assertEquals(1, tabs.currentTab)

        // The tag at today's weekday index is toggled off, which is why the expected weekdays
        // below leave out today.
        add.findViewById<TagFlowLayout>(R.id.tagflowlayout).getChildAt(today).performClick()
        add.findViewById<EditText>(R.id.target_name_et).setText("晨跑")
        add.findViewById<View>(R.id.endDate_tv).performClick()
        Screens.pickDate(day(14))
        add.findViewById<View>(R.id.save_tv).performClick()

        val saved = reload(target)!!
        assertEquals("晨跑", saved.targetName)
        assertEquals(day(14), saved.endDate)
        // For the count below, the old plan's days 0 to 24 give 25. The new plan's days 0 to 14
        // are 15 days, less days 0, 7 and 14, which fall on today's weekday, giving 12.
        assertEquals((0..6).filter { it != today }.map { "$it" }.toSet(), saved.clockInTimes.toSet())
        // 25 days were left under the old plan, 12 under the new one, and today's clock-in stays.
        assertEquals(30 - 25 + 12 + 1, saved.targetClickInTimes)
        assertEquals(Activity.RESULT_OK, shadowOf(add).resultCode)
        // The OK result reaches the detail screen through its request; its texts then include the
        // new name, the new end date and 12次, matching the new plan's 12.
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, null)
        assertTrue(Screens.texts(detail.window.decorView).containsAll(listOf("晨跑", "12次", DateUtils.dateToStr(day(14)))))
    }

    @Test
    fun dailyEditWaitsAsAPresetThatThePresetScreenShows() {
        val target = saveTarget("喝水", 0, listOf("08:00", "20:00"), start = day(-5), end = day(24), target = 60)
        target.alreadyClockInTimes = 9
        dao.update(target)
        val detail = detail(target)
        val (add, request) = edit(detail)
        val tags = add.findViewById<TagFlowLayout>(R.id.tagflowlayout)
        assertEquals(listOf("+", "08:00 ×", "20:00 ×"), Screens.texts(tags))

        (tags.getChildAt(0) as ViewGroup).getChildAt(0).performClick()
        // The click above opened a time picker from the add tag, and 12:00 is submitted.
        Screens.pickTime(12, 0)
        (tags.getChildAt(1) as ViewGroup).getChildAt(0).performClick()
        // Tag 1 still held 08:00 after the add, as the saved preset (12:00, 20:00) shows, so the
        // click above removed it.
        add.findViewById<EditText>(R.id.target_name_et).setText("多喝水")
        add.findViewById<View>(R.id.endDate_tv).performClick()
        Screens.pickDate(day(34))
        add.findViewById<View>(R.id.save_tv).performClick()

        // The daily edit leaves the stored name and times alone; all three edits land in
        // presetConfig.
        val saved = reload(target)!!
        assertEquals(listOf("08:00", "20:00"), saved.clockInTimes)
        assertEquals("喝水", saved.targetName)
        assertEquals("多喝水", saved.presetConfig.updateName)
        assertEquals(listOf("12:00", "20:00"), saved.presetConfig.clockTimes)
        assertEquals(day(34), saved.presetConfig.updateEndDate)
        shadowOf(detail).receiveResult(request, Activity.RESULT_OK, null)
        val notice = detail.findViewById<View>(R.id.notice_layout)
        assertEquals(View.VISIBLE, notice.visibility)

        notice.performClick()
        val preset = Screens.next<PresetActivity>()
        val texts = Screens.texts(preset.window.decorView)
        // 60 planned, less 2 times x 24 days of the old plan, plus 2 x 34 of the preset, less the 9 done.
        assertTrue(texts.toString(), texts.containsAll(listOf("多喝水", DateUtils.dateToStr(day(-5)), DateUtils.dateToStr(day(34)),
                "40天", "每天  2次", "${60 - 48 + 68 - 9}次", "12:00", "20:00")))
    }
}
