/*
 * Shows a read-only summary of one stored target under its preset configuration. setUpView loads
 * the TargetEntity named by the "targetId" intent extra, then fills the name, a calendar through
 * DateAdapter, the clock-in counts, the preset dates and a tag list of the preset's daily clock
 * times. Every value on screen is read from that single entity, so it must be loaded before any
 * view is filled.
 */
package com.peltator.daka.ui.activity

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.peltator.daka.AbsMvpAppCompatActivity
import com.peltator.daka.PresenterCustom
import com.peltator.daka.R
import com.peltator.daka.ViewCustom
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.greendao.DaoManager
import com.peltator.daka.ui.adapter.DateAdapter
import com.peltator.daka.utils.DateUtils
import com.peltator.daka.utils.DisplayUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

import kotlinx.android.synthetic.main.activity_preset.*

class PresetActivity : AbsMvpAppCompatActivity<ViewCustom, PresenterCustom>(), ViewCustom {

    override fun getLayoutResId(): Int {
        return R.layout.activity_preset
    }

    override fun loadData(savedInstanceState: Bundle?) {
    }

    // Assigned in setUpView; reading it before that throws because it is lateinit.
    lateinit var targetEntity: TargetEntity

    // i == 0: original period and clock times; otherwise the preset's updated ones
    val calTimes: (TargetEntity, Int) -> Int = { target, i ->
        val diffDay = DateUtils.getDiffDay(target.presetConfig.updateDate, if (i == 0) target.endDate else target.presetConfig.updateEndDate)

        diffDay.toInt() * (if (i == 0) target.clockInTimes else target.presetConfig.clockTimes).size
    }

    override fun setUpView() {
        preset_close_iv.setOnClickListener {
            finish()
        }
        val daoSession = DaoManager.getInstance().daoSession
        // A targetId with no stored row loads null and throws here, so callers must pass an
        // existing id.
        targetEntity = daoSession.targetEntityDao.loadByRowId(intent.getLongExtra("targetId", 0))

        preset_targetName_tv.text = targetEntity.presetConfig.updateName

        val dateAdapter = DateAdapter(this, targetEntity)
        dateAdapter.type = 0
        preset_calendarDateView.setAdapter(dateAdapter)

        preset_alreadyClockIn_tv.text = "${targetEntity.alreadyClockInTimes}次"
        // The remaining count swaps the original schedule from the update date onward for the
        // preset one: with 30 target times, 10 days at 2 per day originally (20), 15 days at 3 per
        // day in the preset (45) and 5 already done, this shows 30 - 20 + 45 - 5 = 50次.
        preset_left_times_tv.text = "${targetEntity.targetClickInTimes - calTimes(targetEntity, 0) + calTimes(targetEntity, 1) - targetEntity.alreadyClockInTimes}次"
        preset_current_record_tv.text = "${targetEntity.currentRecord}次"
        preset_pre_record_tv.text = "${targetEntity.previousRecord}次"

        preset_detail_startDate_tv.text = DateUtils.dateToStr(targetEntity.startDate)
        preset_detail_endDate_tv.text = DateUtils.dateToStr(targetEntity.presetConfig.updateEndDate)

        // Adds one to the day difference, so a difference of 9 is shown as 10天.
        preset_clockDays_tv.text = "${DateUtils.getDiffDay(targetEntity.startDate, targetEntity.presetConfig.updateEndDate).toInt() + 1}天"
        preset_clockTimes_tv.text = "每天  ${targetEntity.presetConfig.clockTimes.size}次"

        //上下班时间处理

        val clockTimeStr = targetEntity.presetConfig.clockTimes

        // Builds one tag for each preset clock time string, each inflated as its own fixed-size
        // TextView.
        val tagAdapter = object : TagAdapter<String>(clockTimeStr) {
            override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
                val textView = View.inflate(this@PresetActivity, R.layout.item_flow_target_detail_time, null) as TextView

                textView.text = t

                // Each tag is 57 dp wide and 56 dp high, converted to pixels for the current
                // screen.
                val layoutParams = ViewGroup.MarginLayoutParams(DisplayUtils.dp2px(57), DisplayUtils.dp2px(56))

                layoutParams.leftMargin = DisplayUtils.dp2px(8)

                // Copies the left margin, so every tag gets 8 dp on both its left and top sides.
                layoutParams.topMargin = layoutParams.leftMargin

                textView.layoutParams = layoutParams

                return textView
            }
        }

        preset_tagFlowLayout.adapter = tagAdapter
    }
}
