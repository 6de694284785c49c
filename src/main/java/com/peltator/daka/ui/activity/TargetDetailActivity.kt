/*
 * Shows one clock-in target loaded from the database by the "targetId" extra: its counters, dates
 * and schedule, a calendar, and a row of tappable daily clock-in times. setUpView loads the
 * entity, wires every button and the time-tag adapter, and calls initData, which rewrites the
 * labels from the entity. Clock-in, edit, finish, delete and restart all act on the single
 * targetEntity field, then refresh with initData or close the screen. Mode 1 is a weekly schedule
 * whose clockInTimes hold weekday indexes; any other mode shows the clock-in times as tags.
 */
package com.peltator.daka.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.Spanned
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.cherish.basekit.mvp.factory.CreatePresenter
import com.codbking.calendar.CalendarDateView
import com.umeng.analytics.MobclickAgent
import com.peltator.daka.AbsMvpAppCompatActivity
import com.peltator.daka.PresenterCustom
import com.peltator.daka.R
import com.peltator.daka.constant.GlobalConst
import com.peltator.daka.ViewCustom
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.greendao.DaoManager
import com.peltator.daka.ui.adapter.DateAdapter
import com.peltator.daka.ui.widget.showClockInDialog
import com.peltator.daka.utils.DateUtils
import com.peltator.daka.utils.DisplayUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import java.util.Calendar

/**
 * The presenter is created from the annotation; the screen only fills in the view hooks the base
 * activity calls.
 */
@CreatePresenter(PresenterCustom::class)
class TargetDetailActivity : AbsMvpAppCompatActivity<ViewCustom, PresenterCustom>(), ViewCustom {

    /**
     * Indexed by the weekday numbers stored in clockInTimes in weekly mode, so index 0 is Monday
     * and 6 is Sunday; the leading spaces separate the names when they are joined.
     */
    private val weekDay = arrayListOf("  周一", "  周二", "  周三", "  周四", "  周五", "  周六", "  周日")

    /**
     * Set at the start of setUpView, so every listener and initData must run after that point.
     */
    lateinit var targetEntity: TargetEntity

    @SuppressLint("SetTextI18n")
    override fun setUpView() {
        // A missing extra falls back to id 0.
        val targetId = intent.getLongExtra("targetId", 0)
        targetEntity = DaoManager.getInstance().daoSession.targetEntityDao.load(targetId)

        findViewById<ImageView>(R.id.targetDetailBack_iv).setOnClickListener {
            finish()
        }
        initData()

        val calendarDateView = findViewById<CalendarDateView>(R.id.calendarDateView)
        calendarDateView.setAdapter(DateAdapter(this, targetEntity))

        // Weekly targets have no time-of-day tags, so the daily time row and its label are hidden.
        if (targetEntity.mode == 1) {
            findViewById<TextView>(R.id.clockTime_day_tv).visibility = View.GONE
            findViewById<TagFlowLayout>(R.id.targetDetail_tagFlowLayout).visibility = View.GONE
        } else {
            val clockInTimeFlowLayout = findViewById<TagFlowLayout>(R.id.targetDetail_tagFlowLayout)
            clockInTimeFlowLayout.adapter = object : TagAdapter<String>(targetEntity.clockInTimes) {
                override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                    val view: TextView
                    // Today's record is looked up by today's date string, and a tag counts as done
                    // when its position, as a string, is in that record's clockInIndex.
                    val recordEntity = targetEntity.recordEntities[DateUtils.getStringToday()]
                    if (recordEntity != null
                            && recordEntity.clockInIndex != null
                            && recordEntity.clockInIndex.contains(targetEntity.clockInTimes.indexOf(t).toString())) {
                        // 今日已经打卡
                        view = View.inflate(this@TargetDetailActivity, R.layout.item_flow_target_detail_clockin, null) as TextView
                        view.text = t
                    } else if (targetEntity.checkClockInEnable() == position) {
                        // 时间到，可以打卡
                        view = View.inflate(this@TargetDetailActivity, R.layout.item_flow_target_detail_clockin, null) as TextView
                        view.background = ContextCompat.getDrawable(this@TargetDetailActivity, R.drawable.detail_could_clockin)
                        view.setTextColor(Color.WHITE)
                        view.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                        val ss = SpannableString("打卡\n$t")
                        // Span 0..2 covers only the two characters before the newline, enlarging
                        // them 1.25 times.
                        ss.setSpan(RelativeSizeSpan(1.25f), 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                        view.text = ss
                    } else {
                        // 默认
                        val calendar = Calendar.getInstance()
                        val minute = calendar.get(Calendar.MINUTE)
                        val hour = calendar.get(Calendar.HOUR_OF_DAY)

                        val curTime = hour * 60 + minute
                        // Turns an "HH:mm" tag into minutes since midnight, for example "08:30"
                        // gives 8*60+30 = 510, so it can be compared with the current time.
                        val recordTime = (t?.substring(0, t.indexOf(":"))?.toInt() ?: 0) * 60 + (t?.substring(t.indexOf(":") + 1, t.length)?.toInt() ?: 0)
                        // Tags more than 10 minutes ahead get white text; at 08:15 (495) the 08:30
                        // tag is 15 minutes away, so it is white, while at 08:25 it is 5 minutes
                        // away and keeps the layout's default colour.
                        if (recordTime - curTime > 10) {
                            view = View.inflate(this@TargetDetailActivity, R.layout.item_flow_target_detail_time, null) as TextView
                            view.text = t
                            view.setTextColor(Color.WHITE)

                        } else {
                            view = View.inflate(this@TargetDetailActivity, R.layout.item_flow_target_detail_time, null) as TextView
                            view.text = t
                        }
                    }
                    // Each tag is 57 by 56 dp with an 8 dp left and top gap, set here because the
                    // views are inflated without a parent.
                    val lp = ViewGroup.MarginLayoutParams(DisplayUtils.dp2px(57), DisplayUtils.dp2px(56))
                    lp.leftMargin = DisplayUtils.dp2px(8)
                    lp.topMargin = lp.leftMargin
                    view.layoutParams = lp
                    return view

                }
            }
        }

        // Taps are acted on only for the position checkClockInEnable() reports; returning true
        // consumes the click either way.
        findViewById<TagFlowLayout>(R.id.targetDetail_tagFlowLayout).setOnTagClickListener { view, position, parent ->
            if (targetEntity.checkClockInEnable() == position) {
                // The record is written before notifyDataChanged so the rebuilt tag shows the done
                // style, and isDone is read after clockIn because clocking in can finish the
                // target.
                targetEntity.clockIn(position.toString())
                showClockInDialog(this, targetEntity, targetEntity.isDone == 1)
                findViewById<TagFlowLayout>(R.id.targetDetail_tagFlowLayout).adapter.notifyDataChanged()
                initData()
                MobclickAgent.onEvent(applicationContext, GlobalConst.EVENT_MARK)
                if (targetEntity.isDone == 1) {
                    finish()
                }
            }
            true
        }

        findViewById<TextView>(R.id.action_tv).setOnClickListener {
            when (targetEntity.isDone) {
                0 -> {
                    // Weekly mode clocks in against today's weekday, passing its position within
                    // clockInTimes as a string.
                    targetEntity.clockIn(targetEntity.clockInTimes.indexOf(DateUtils.getWeekDay(DateUtils.getNow()).toString()).toString())
                    showClockInDialog(this, targetEntity, targetEntity.isDone == 1)
                    initData()
                    MobclickAgent.onEvent(applicationContext, GlobalConst.EVENT_MARK)
                }
                1 -> {
                    // A finished target is reset and the screen closes instead of refreshing.
                    targetEntity.reset()
                    MobclickAgent.onEvent(applicationContext, GlobalConst.EVENT_RESTART)
                    finish()
                }
            }
        }

        findViewById<TextView>(R.id.targetEdit_tv).setOnClickListener {
            val intent = Intent(this, AddTargetActivity::class.java)
            intent.putExtra("mode", 1)
            intent.putExtra("targetId", targetEntity.targetId)
            // Request code 1 is what onActivityResult checks before refreshing after an edit.
            startActivityForResult(intent, 1)
        }

        findViewById<TextView>(R.id.finishTarget_tv).setOnClickListener {
            if (targetEntity.isDone == 1) {
                // Once done, this button reads "删除任务" (set in initData) and deletes the row rather
                // than finishing it.
                DaoManager.getInstance().daoSession.delete(targetEntity)
                finish()
            } else {
                val view = View.inflate(this, R.layout.dialog_finish_target, null)
                val dialog = AlertDialog
                        .Builder(this)
                        .setView(view)
                        .create()
                dialog.show()
                // 指定目标坐标
                val dialogWindow = dialog.window
                val lp = dialogWindow!!.attributes
                // Shifts the dialog 100 pixels up from its centred position.
                lp.y = -100 // 指定在中心y坐标点的位置
                dialogWindow.attributes = lp
                view.findViewById<TextView>(R.id.finish_cancel_tv).setOnClickListener {
                    dialog.dismiss()
                }
                view.findViewById<TextView>(R.id.finish_confirm_tv).setOnClickListener {
                    // Marking done and updating the database happen before the screen closes, so
                    // the list behind it can see the change.
                    targetEntity.isDone = 1
                    DaoManager.getInstance().daoSession.update(targetEntity)
                    MobclickAgent.onEvent(applicationContext, GlobalConst.EVENT_FINISH)
                    dialog.dismiss()
                    finish()
                }
            }
        }
    }

    /**
     * Rewrites the labels and button states from targetEntity; it is called after setup, after
     * each clock-in and after a successful edit, and it never undoes the hiding done for finished
     * targets.
     */
    fun initData() {
        // 如果任务已经结束了
        if (targetEntity.isDone == 1) {
            findViewById<TextView>(R.id.targetEdit_tv).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.action_tv).text = "再次启用"
            findViewById<TextView>(R.id.finishTarget_tv).text = "删除任务"
            findViewById<TextView>(R.id.clockTime_day_tv).visibility = View.GONE
            findViewById<TagFlowLayout>(R.id.targetDetail_tagFlowLayout).visibility = View.GONE
        }
        // The preset notice is set up before the counters are written.
        checkIsPreset()
        targetEntity.run {
            findViewById<TextView>(R.id.alreadyClockIn_tv).text = "${this.alreadyClockInTimes}" + "次"
            // Remaining count is the target minus the clock-ins so far, for example 30 - 12 gives
            // "18次".
            findViewById<TextView>(R.id.left_times_tv).text = "${targetClickInTimes - alreadyClockInTimes}" + "次"
            findViewById<TextView>(R.id.current_record_tv).text = "${this.currentRecord}" + "次"
            findViewById<TextView>(R.id.pre_record_tv).text = "${this.previousRecord}" + "次"
            findViewById<TextView>(R.id.detail_startDate_tv).text = DateUtils.dateToStr(this.startDate)
            findViewById<TextView>(R.id.detail_endDate_tv).text = DateUtils.dateToStr(this.endDate)
            // Adds 1 so both the start and end days are counted: a difference of 6 days shows
            // "7天".
            findViewById<TextView>(R.id.clockDays_tv).text = "${DateUtils.getDiffDay(this.startDate, this.endDate).toInt() + 1}" + "天"
            findViewById<TextView>(R.id.targetName_tv).text = this.targetName
            if (targetEntity.mode == 1) {
                var day = ""
                // Joins weekday names for the stored indexes, so ["0","2"] becomes "  周一  周三".
                clockInTimes.forEach { day += weekDay[it.toInt()] }
                findViewById<TextView>(R.id.clockTimes_tv).text = "每周\n$day"
            } else {
                findViewById<TextView>(R.id.clockTimes_tv).text = "每天" + "  ${this.clockInTimes.size}次"
            }
        }
        // 任务正在进行中
        if (targetEntity.isDone == 0) {
            // 按周打卡时，今日已经打卡或今日无需打卡
            val noClockInToday = targetEntity.mode == 1
                    && (targetEntity.recordEntities[DateUtils.getStringToday()] != null
                    || !targetEntity.clockInTimes.contains(DateUtils.getWeekDay(DateUtils.getNow()).toString()))
            // For an active target, the action button stays visible only when the mode is neither
            // 0 nor a weekly target that is already clocked in or not scheduled today; in every
            // other case it is hidden.
            if (!noClockInToday && targetEntity.mode != 0) {
                return
            }
            findViewById<TextView>(R.id.action_tv).visibility = View.GONE
        }
    }

    /**
     * Only shows the notice for a daily target that has a preset config, and never hides it again.
     */
    fun checkIsPreset() {
        if (targetEntity.presetConfig != null && targetEntity.mode == 0) {
            findViewById<RelativeLayout>(R.id.notice_layout).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.notice_layout).setOnClickListener {
                val intent = Intent(this, PresetActivity::class.java)
                intent.putExtra("targetId", targetEntity.targetId)
                startActivity(intent)
            }
        }
    }

    override fun loadData(savedInstanceState: Bundle?) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a confirmed edit from request 1 refreshes the labels; a cancelled edit leaves them
        // as they are.
        if (requestCode == 1 && Activity.RESULT_OK == resultCode) {
            initData()
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_target_detail
}
