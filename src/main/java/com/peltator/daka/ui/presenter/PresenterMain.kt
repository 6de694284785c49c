/*
 * Backs the main screen: it opens the custom-target screen, loads targets for a mode, and
 * refreshes all target statuses through TargetEntity. In mode 0, getTargetList first applies any
 * pending presetConfig on each target whose update date is not today, saves the changed entity
 * through the DAO session, and counts day and week targets. It then sends those counts as
 * analytics events, unless the last send is less than one day back by DateUtils.getDiffDay. That
 * last send time is stored in JSPUtils under STATISTICS_TIME.
 */
package com.peltator.daka.ui.presenter

import android.content.Intent
import com.adesk.adsdk.utils.JSPUtils
import com.cherish.basekit.mvp.presenter.MvpPresenter
import com.umeng.analytics.MobclickAgent
import com.peltator.daka.constant.GlobalConst
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.greendao.DaoManager
import com.peltator.daka.ui.activity.TargetCustomActivity
import com.peltator.daka.ui.view.ViewMain
import com.peltator.daka.utils.DateUtils

/**
 *@Description 主界面的Presenter
 */
class PresenterMain : MvpPresenter<ViewMain>() {

    fun toTargetCustom() {
        val intent = Intent(mvpCtx, TargetCustomActivity::class.java)
        // mvpCtx is nullable, so no screen opens when the presenter has no context.
        mvpCtx?.startActivity(intent)
    }

    fun getTargetList(mode: Int): MutableList<TargetEntity> {
        // Counts the planned clock-ins from the preset's update date to an end date. Status 0 uses
        // the target's current end date and clock times, and any other status uses the preset's.
        // For example, 2 times a day over 10 days gives 20. presetConfig must be non-null.
        val calTimes = fun(target: TargetEntity, status: Int): Int {
            val updateDate = target.presetConfig!!.updateDate
            val endDate = if (status == 0) target.endDate else target.presetConfig!!.updateEndDate
            val diffDay = DateUtils.getDiffDay(updateDate, endDate).toInt()
            val times = if (status == 0) target.clockInTimes else target.presetConfig!!.clockTimes
            return times.size * diffDay
        }

        val list = TargetEntity.queryList(mode)
        if (mode == 0) {
            var dayTarget = 0
            var weekTarget = 0
            list.forEach {
                // Applying the preset replaces the old plan's share of targetClickInTimes with the
                // new plan's, e.g. 50 - 20 + 30 = 60.
                if (it.presetConfig != null) {
                    //判断当前配置文件的更新时间和当天时间是否在同一天，如果在同一天就不进行处理
                    if (DateUtils.dateToStr(it.presetConfig!!.updateDate) != DateUtils.getStringToday()) {
                        //更新新的目标打卡数
                        it.targetClickInTimes = it.targetClickInTimes - calTimes(it, 0) + calTimes(it, 1)
                        //更新新的打卡时间
                        val newClockList = mutableListOf<String>()
                        newClockList.addAll(it.presetConfig!!.clockTimes)
                        it.clockInTimes = newClockList
                        //更新新的目标名称
                        it.targetName = it.presetConfig!!.updateName
                        //更新新的结束日期
                        it.endDate = it.presetConfig!!.updateEndDate

                        // The preset is cleared before the update is saved, so it is applied once
                        // and not again on later loads.
                        it.presetConfig = null
                        DaoManager.getInstance().daoSession.update(it)
                    }
                }
                // Every target is counted, whether or not a preset was applied to it.
                if (it.mode == 0) dayTarget++ else weekTarget++
            }

            val last = JSPUtils.getInstance().getString(GlobalConst.STATISTICS_TIME)
            if (last.isNotEmpty()) {
                val lastTime = DateUtils.strToDate(last,"yyyy-MM-dd HH:mm")
                // This early return still hands back the list with presets applied and only skips
                // the analytics.
                if (DateUtils.getDiffDay(lastTime, DateUtils.getNow()).toInt() < 1) {
                    return list
                }
            }
            if (dayTarget != 0 || weekTarget != 0) {
                val map = mutableMapOf<String, String>()
                map["task_day"] = dayTarget.toString()
                map["task_week"] = weekTarget.toString()
                if (dayTarget != 0)
                    MobclickAgent.onEvent(mvpCtx?.applicationContext, GlobalConst.EVENT_TASK_DAY, dayTarget.toString())
                if (weekTarget != 0)
                    MobclickAgent.onEvent(mvpCtx?.applicationContext, GlobalConst.EVENT_TASK_WEEK, weekTarget.toString())
                MobclickAgent.onEventValue(mvpCtx?.applicationContext, GlobalConst.EVENT_COUNT, map, list.size)

                // The timestamp is saved only when at least one target was counted, so an empty
                // list leaves the stored time unchanged.
                JSPUtils.getInstance().put(GlobalConst.STATISTICS_TIME, DateUtils.dateToStr(DateUtils.getNow(), "yyyy-MM-dd HH:mm"))
            }
        }

        return list
    }

    fun updateAllTarget() {
        TargetEntity.updateAllStatus()
    }
}
