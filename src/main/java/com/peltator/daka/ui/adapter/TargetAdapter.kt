/*
 * Binds goal entities to RecyclerView rows, using one of two layouts depending on whether the goal
 * is done. For ongoing rows, getFlowMap builds a seven-slot list: five past days, today and
 * tomorrow, each a map of "progress" and "max". That list is handed to RecordTagAdapter inside a
 * TagFlowLayout. Tapping today's slot records a clock-in on the entity, shows the dialog and
 * rebinds, so the slots are rebuilt from the updated records. Finished rows show a completion
 * percentage and a randomly chosen message. Both row types set background and color by row
 * position modulo six.
 */
package com.peltator.daka.ui.adapter

import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.RelativeSizeSpan
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.util.MultiTypeDelegate
import com.umeng.analytics.MobclickAgent
import com.peltator.daka.R
import com.peltator.daka.constant.GlobalConst
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.ui.widget.showClockInDialog
import com.peltator.daka.utils.DateUtils
import com.peltator.daka.utils.ToastUtils
import com.zhy.view.flowlayout.TagFlowLayout
import java.util.Calendar
import java.util.Random

/**
 * The row type is fixed per item by the delegate registered in init, and convert branches on that
 * type to fill the matching layout.
 */
class TargetAdapter(data: List<TargetEntity>) :
    BaseItemDraggableAdapter<TargetEntity, BaseViewHolder>(data) {

    init {
        // Rows with isDone == 1 use the finished layout; all others, including a null item,
        // use the ongoing layout.
        multiTypeDelegate = object : MultiTypeDelegate<TargetEntity>() {
            override fun getItemType(t: TargetEntity?): Int {
                return if (t != null && t.isDone == 1) {
                    GlobalConst.TARGET_FINISHED
                } else {
                    GlobalConst.TARGET_ONGOING
                }
            }
        }

        multiTypeDelegate
            .registerItemType(GlobalConst.TARGET_FINISHED, R.layout.item_recycler_target_finished)
            .registerItemType(GlobalConst.TARGET_ONGOING, R.layout.item_recycler_target_ongoing)
    }

    /**
     * Read by the weekday checks in convert; it keeps the value taken at construction unless a
     * caller reassigns it.
     */
    var nowDateShort = DateUtils.getNow()

    /**
     * Has six entries, matching preColors by index, so a row at position 8 uses index 2 (peach)
     * for both its background and its percentage color.
     */
    private val bgdDrawables by lazy {
        arrayOf(
            R.drawable.green_bgd_big,
            R.drawable.violet_bgd_big,
            R.drawable.peach_bgd_big,
            R.drawable.cyan_bgd_big,
            R.drawable.smallred_bgd_big,
            R.drawable.yellow_bgd_big
        )
    }

    private val preColors by lazy {
        arrayOf(
            R.color.color_bgd_green,
            R.color.color_bgd_violet,
            R.color.color_bgd_peach,
            R.color.color_bgd_cyan,
            R.color.color_bgd_small_red,
            R.color.color_bgd_yellow
        )
    }

    /**
     * Loaded on first use because mContext is only available once the adapter is attached.
     */
    private val copys by lazy {
        mContext.resources.getStringArray(R.array.target_finished_copy_array)
    }

    override fun convert(helper: BaseViewHolder?, item: TargetEntity?) {
        helper?.setText(R.id.target_name_tv, item?.targetName)
        // The image is looked up by resource name at runtime, falling back to the "zidingyi"
        // drawable name when the entity has no image name.
        helper?.setImageResource(
            R.id.target_iv,
            mContext.resources.getIdentifier(
                item?.targetImg ?: "zidingyi",
                "drawable",
                mContext.packageName
            )
        )
        // The view type was assigned by the delegate in init, so this matches one of the two
        // constants registered there.
        val itemType = helper?.itemViewType
        when (itemType) {
            GlobalConst.TARGET_ONGOING -> {
                val item_target_ongoing_root =
                    helper!!.getView<RelativeLayout>(R.id.item_target_ongoing_root)
                item_target_ongoing_root.background = ContextCompat.getDrawable(
                    mContext,
                    bgdDrawables[helper.adapterPosition % 6]
                )


                helper.setText(
                    R.id.already_clockInDays_tv,
                    "${item?.alreadyClockInTimes}次"
                )

                helper.setText(
                    R.id.targetDays_tv,
                    "目标${item?.targetClickInTimes}次"
                )


                // The tag list is rebuilt on every bind, so it always reflects the entity's
                // current records.
                val recordFlowLayout =
                    helper.getView<TagFlowLayout>(R.id.record_tagFlowLayout)

                val flowLayoutMap =
                    getFlowMap(item!!)


                // Only on the start day in mode 0, today's cap (entry 5) drops the slots already
                // past when the target was made. For example, 3 days × 3 batches = 9 slots against
                // a target of 8 gives a difference of 1, so today's max becomes 2.
                if (item.mode == 0 && DateUtils.getStringToday() == DateUtils.dateToStr(item.startDate)) {
                    //设定模式的当日
                    val totalDays =
                        DateUtils.getDiffDay(item.startDate, item.endDate).toInt() + 1//（开始结束总天数）
                    val batchTimes = item.clockInTimes?.size ?: 0//设置的每日批次
                    val totalClickInTimes = totalDays * batchTimes//累计设定的可打卡总次数
                    val difference =
                        totalClickInTimes - item.targetClickInTimes//差值，为0时不做调整
                    if (difference != 0) {
                        flowLayoutMap.get(5)["max"] = batchTimes - difference
                    }

                }

                // The view holder is recycled, so tags from a previously bound item are cleared
                // before the new adapter is set.
                recordFlowLayout.removeAllViews()


                // In mode 1, clockInTimes holds weekday strings, so clocking in is allowed only on
                // listed weekdays; in every other mode it is always allowed.
                val clockEnable = when (item.mode) {
                    1 -> {
                        //循环模式
                        (item.clockInTimes).contains(DateUtils.getWeekDay(nowDateShort).toString())
                    }
                    else -> true
                }
                // Position 5 is today's slot, because getFlowMap puts the oldest day first and
                // appends tomorrow at position 6. Returning true marks the tap as handled.
                recordFlowLayout.setOnTagClickListener { view, position, parent ->
                    if (position == 5 && clockEnable) {
                        //循环模式，且当日尚未打卡
                        if (item != null && item.mode == 1 && flowLayoutMap.get(position)["progress"] == 0) {

                            // The recorded index is the position within clockInTimes of the
                            // weekday that clockEnable checked.
                            item.clockIn((item.clockInTimes)
                                .indexOf(DateUtils.getWeekDay(nowDateShort).toString())
                                .toString())

                            showClockInDialog(mContext, item, item.isDone == 1)

                            // Rebinding this row calls convert again, which recomputes the slot
                            // maps from the record just added.
                            notifyItemChanged(helper.adapterPosition, item)
                            recordFlowLayout.adapter.notifyDataChanged()

                            MobclickAgent.onEvent(mContext.applicationContext, GlobalConst.EVENT_MARK)
                            true
                        } else if (item?.mode == 0 && flowLayoutMap.get(position)["progress"] != item.clockInTimes.size) {
                            //设定模式
                            var index = item.checkClockInEnable()
                            if (index != -1) {
                                item.clockIn(index.toString())
                                showClockInDialog(mContext, item, item.isDone == 1)
                                recordFlowLayout.adapter.notifyDataChanged()
                                // Rebinds every row, which also recomputes this row's slots after
                                // the clock-in.
                                notifyDataSetChanged()
                                MobclickAgent.onEvent(mContext.applicationContext, GlobalConst.EVENT_MARK)


                            } else {
                                ToastUtils.showShort("未到指定打卡时间")
                            }

                            true
                        } else {
                            false
                        }
                    } else {
                        false
                    }
                }
                // The click listener is attached before the adapter is assigned. The adapter
                // receives the same mode and clockEnable values that the listener uses.
                recordFlowLayout.adapter = RecordTagAdapter(mContext, flowLayoutMap).apply {
                    mode = item.mode
                    this.clockEnable = clockEnable
                }
            }
            GlobalConst.TARGET_FINISHED -> {
                val item_target_finished_root =
                    helper!!.getView<LinearLayout>(R.id.item_target_finished_root)
                item_target_finished_root.background = ContextCompat.getDrawable(
                    mContext,
                    bgdDrawables[helper.adapterPosition % 6]
                )

                helper.setText(
                    R.id.targetFinishStatus_tv,
                    "目标${item?.targetClickInTimes}次，坚持${item?.alreadyClockInTimes}次"
                )
                // The ratio is computed as a double and then truncated, so 7 of 8 gives 87.5 and
                // shows "87%".
                val str =
                    "${(((item?.alreadyClockInTimes ?: 0) * 1.0) / item!!.targetClickInTimes * 100).toInt()}%"
                val finishedPercentage = "$str\n完成"
                // The first span covers only the percentage, enlarging it by 46/28 (about 1.64×);
                // the "完成" line after the newline stays at normal size.
                val builder = SpannableString(finishedPercentage).apply {
                    setSpan(
                        RelativeSizeSpan(46 / 28f),
                        0,
                        str.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    setSpan(
                        RelativeSizeSpan(1.0f),
                        str.length, this.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                helper.getView<TextView>(R.id.targetFinishedPercentage_tv)?.apply {
                    setTextColor(
                        ContextCompat.getColor(
                            mContext,
                            preColors[helper.adapterPosition % 6]
                        )
                    )
                    text = builder
                }

                // A new random pick is made on each bind, so the message can change whenever the
                // row is rebound.
                helper.setText(
                    R.id.target_finished_copy,
                    copys[Random().nextInt(copys.size)]
                )
            }
        }

        // This runs for both row types: the bar's max is the target count and its progress is the
        // count already done.
        helper?.getView<ProgressBar>(R.id.targetProgress)?.apply {
            max = item?.targetClickInTimes ?: 0
            progress = item?.alreadyClockInTimes ?: 0
        }
    }

    /**
     * Builds seven slot maps, from five days ago through tomorrow; for example, index 5 is today
     * and index 6 is tomorrow.
     */
    private fun getFlowMap(targetEntity: TargetEntity): MutableList<MutableMap<String, Int>> {
        val flowMutableList = mutableListOf<MutableMap<String, Int>>()
        val day = Calendar.getInstance()

        // In mode 1, each scheduled day allows one clock-in. In mode 0, the default cap is the
        // current number of daily batches until a config overrides it.
        var dayMax = if (targetEntity.mode == 0) {
            targetEntity.clockInTimes.size
        } else 1

        // Walks backward from today, k = 0, to five days ago, k = 5.
        for (k in 0..5) {

            val map = mutableMapOf<String, Int>()

            // Records are keyed by the date string, so a day with no record gets a progress of 0.
            val recordEntity =
                targetEntity.recordEntities.get(DateUtils.dateToStr(day.time))
            map["progress"] = recordEntity?.clockInIndex?.size ?: 0

            if (targetEntity.mode == 0) {

                //config中配置为当日对应打卡次数
                if (targetEntity.preConfigs != null) {

                    // Scans from the last config to the first and takes the first one updated
                    // before that day. If none matches, dayMax keeps the value from the later
                    // day already processed.
                    for (i in targetEntity.preConfigs.size - 1 downTo 0) {
                        if (targetEntity.preConfigs.get(i).updateDate.before(day.time)) {
                            dayMax = targetEntity.preConfigs.get(i).clockTimes.size
                            break
                        }
                    }
                }
            }
            map["max"] = dayMax
            // Today is shown as full once the last batch index has been recorded. With 3 batches,
            // a record containing "2" sets progress to dayMax even if earlier batches were
            // skipped.
            if (k == 0 && targetEntity.mode == 0) {
                val recordEntity = targetEntity.recordEntities.get(DateUtils.dateToStr(day.time))
                if (recordEntity?.clockInIndex?.contains((targetEntity.clockInTimes.size - 1).toString()) == true) {
                    map["progress"] = dayMax
                }
            }

            // The calendar keeps the current time of day, so the config comparison above checks
            // each earlier date at that same clock time.
            day.add(Calendar.DAY_OF_YEAR, -1)
            flowMutableList.add(map)
        }


        // Reversing the list puts the oldest day first and today at index 5, the position the tap
        // handler checks.
        flowMutableList.reverse()

        // Tomorrow's cap uses presetConfig's batch count when one is set, otherwise the current
        // clockInTimes count; its progress always starts at 0.
        val tomorrowMax = targetEntity.presetConfig?.let {
            it.clockTimes.size
        } ?: targetEntity.clockInTimes.size

        flowMutableList.add(mutableMapOf<String, Int>().apply {
            put("progress", 0)
            put("max", tomorrowMax)
        })

        return flowMutableList
    }
}
