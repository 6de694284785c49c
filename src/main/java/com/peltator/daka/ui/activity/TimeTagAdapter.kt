package com.peltator.daka.ui.activity

import android.view.LayoutInflater
import android.view.View
import com.peltator.daka.R
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import kotlinx.android.synthetic.main.activity_add_target.*
import kotlinx.android.synthetic.main.item_week_flex_layout.view.*

/**
 * The daily times of AddTargetActivity. Slot 0, the "" placeholder, is the "+" tag that opens the
 * time picker; a tap on any other slot takes that time off and refreshes the count.
 */
class TimeTagAdapter(private val activity: AddTargetActivity, private val timeTagList: MutableList<String>)
    : TagAdapter<String>(timeTagList) {

    override fun getView(parent: FlowLayout?, position: Int, t: String?): View {
        return LayoutInflater.from(activity).inflate(R.layout.item_week_flex_layout, null).apply {
            week_tag_tv.text = if (position == 0) "+" else "$t ×"
            setOnClickListener {
                if (position == 0) {
                    activity.chooseTime()
                } else {
                    timeTagList.removeAt(position)
                    notifyDataChanged()
                    activity.clockInDay_tv.text = "${activity.getTargetTimes()}次"
                }
            }
        }
    }
}
