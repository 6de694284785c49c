/*
 * Renders one calendar cell per CalendarBean, marking days completed for a TargetEntity,
 * highlighting today and setting the text colour. Each step may overwrite the background set
 * before it, so the today style replaces the completed circle on the current date. A recycled cell
 * is reset first, since it still carries the previous day's state.
 */
package com.peltator.daka.ui.adapter

import android.content.Context
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.codbking.calendar.CaledarAdapter
import com.codbking.calendar.CalendarBean
import com.peltator.daka.R
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.utils.DateUtils

import java.util.Calendar

class DateAdapter(val context: Context, val targetEntity: TargetEntity) : CaledarAdapter {

    /**
     * Display type: only 1 enables the today mark; 0 greys every cell; any other value keeps white
     * current-month text but skips the today mark.
     */
    var type: Int = 1

    override fun getView(convertView: View?, parentView: ViewGroup?, bean: CalendarBean?): View {
        val itemView = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_calendar, null)
        val view = itemView.findViewById<TextView>(R.id.text)

        view.text = bean!!.day.toString()
        // Clears a background left on a recycled convertView.
        view.background = null
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, bean.year)
        // bean.moth is 1-based while Calendar.MONTH is 0-based, e.g. moth 3 becomes MONTH 2
        // (March).
        calendar.set(Calendar.MONTH, bean.moth - 1)
        calendar.set(Calendar.DATE, bean.day)

        // The cell is marked when recordEntities has an entry under the date string. In mode 0,
        // that entry's clockInIndex count must also equal clockInTimes.size, with a missing list
        // counting as 0. Example: 3 clock-in times and 2 indexes is not marked; 3 indexes is.
        val dateAdapter: DateAdapter? = this.takeIf {
            targetEntity.recordEntities?.get(DateUtils.dateToStr(calendar.time)) != null && if (targetEntity.mode == 0)
                targetEntity.recordEntities?.get(DateUtils.dateToStr(calendar.time))?.clockInIndex?.size
                        ?: 0 == targetEntity.clockInTimes.size else true
        }
        dateAdapter?.let {
            view.background = ContextCompat.getDrawable(it.context, R.drawable.selected_circle)
        }
        val now = DateUtils.getNow()
        val nowCalendar = Calendar.getInstance()
        nowCalendar.time = now
        // Adds 1 to Calendar.MONTH to match the 1-based bean.moth.
        if (nowCalendar.get(Calendar.YEAR) == bean.year && nowCalendar.get(Calendar.MONTH) + 1 == bean.moth
                && nowCalendar.get(Calendar.DAY_OF_MONTH) == bean.day && type == 1) {
            view.background = ContextCompat.getDrawable(context, R.drawable.calendar_today_shape)
            view.text = "今"
        }
        // Any nonzero mothFlag, or type 0, greys the text.
        if (bean.mothFlag != 0 || type == 0) {
            view.setTextColor(Color.parseColor("#999999"))
        } else {
            view.setTextColor(ContextCompat.getColor(context, R.color.color_white))
        }
        return itemView
    }

}
