/*
 * Builds record tags for a flow layout, each from a map with "progress" and "max" keys, handling
 * positions 0 to 6. Mode 1 inflates a single TextView labelled by position; mode 0 inflates a
 * layout showing progress/max. Position 5 is special. With clockEnable, it gets the clock-in
 * selector and grows from 34dp to 38dp until progress equals max. Without it, an unfinished tag
 * shows "今". A finished-state background is applied last and replaces any earlier one.
 */
package com.peltator.daka.ui.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import com.peltator.daka.R
import com.peltator.daka.utils.DisplayUtils
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

class RecordTagAdapter(val mContext: Context, data: List<Map<String, Int>>)
    : TagAdapter<Map<String, Int>>(data) {

    /**
     * 1 selects item_flow_record; 0 selects item_flow_record_day. Any other value inflates the day
     * layout but skips both branches below.
     */
    var mode: Int = 1

    var clockEnable: Boolean = true

    override fun getView(parent: FlowLayout?, position: Int, t: Map<String, Int>?): View {
        val view = LayoutInflater.from(mContext).inflate(
                if (mode == 1) {
                    R.layout.item_flow_record
                } else {
                    R.layout.item_flow_record_day
                }, parent, false)
        val background = ContextCompat.getDrawable(mContext, R.drawable.record_shape)
        view.background = background
        // Every tag starts as a 34dp square with an 8dp left margin; only position 5 can be
        // enlarged below.
        val layoutParams = ViewGroup.MarginLayoutParams(DisplayUtils.dp2px(34), DisplayUtils.dp2px(34))
        layoutParams.leftMargin = DisplayUtils.dp2px(8)
        when (mode) {

            1 -> {
                // item_flow_record's root must be a TextView for this cast.
                val tvView = view as TextView
                when (position) {
                    in 0..3, 6 -> {
                        tvView.text = (position + 1).toString()
                    }

                    4 -> {
                        tvView.text = "昨"
                    }
                    5 -> {
                        if (clockEnable) {
                            tvView.background = ContextCompat.getDrawable(mContext, R.drawable.daka_selector)
                            // Compares nullable Ints, so a map missing both keys counts as
                            // finished and stays at 34dp.
                            if (t?.get("progress") != t?.get("max")) {
                                layoutParams.width = DisplayUtils.dp2px(38)
                                layoutParams.height = layoutParams.width
                            }
                        } else if (t?.get("progress") != t?.get("max") ?: 0) {
                            tvView.text = "今"
                        }
                    }
                    else -> {
                    }
                }
            }
            0 -> {
                // item_flow_record_day's root must be a LinearLayout for this cast.
                val linearLayout = view as LinearLayout
                if (position in  0 .. 4||position == 6) {
                    // Positions 0 to 4 and 6 show progress over max, e.g. "2" and "/3".
                    view.findViewById<TextView>(R.id.day_progress).text = t?.get("progress").toString()
                    view.findViewById<TextView>(R.id.day_max).text = "/" + t?.get("max").toString()
                } else if (position == 5) {
                    if (clockEnable) {

                        linearLayout.background = ContextCompat.getDrawable(mContext, R.drawable.daka_selector)
                        if (t?.get("progress") != t?.get("max")) {
                            layoutParams.width = DisplayUtils.dp2px(38)
                            layoutParams.height = layoutParams.width
                        }

                    } else if (t?.get("progress") != t?.get("max") ?: 0) {
                        val progress = view.findViewById<TextView>(R.id.day_progress)
                        progress.text = "今"
                    }
                }
            }
            else -> {
            }
        }
        // Assigned after the switch so the position 5 enlargement takes effect.
        view.layoutParams = layoutParams
        // Runs last, replacing the daka_selector background on a finished position 5 with
        // ongoing_done. Other finished tags use week_record_finish in mode 1 and selected_circle
        // otherwise.
        if (t?.get("progress") == t?.get("max")) {
            if (position == 5) {
                view.background = ContextCompat.getDrawable(mContext, R.drawable.ongoing_done)
            } else {
                view.background = ContextCompat.getDrawable(mContext,
                        if (mode == 1) R.drawable.week_record_finish else R.drawable.selected_circle)
            }

        }
        return view
    }

}
