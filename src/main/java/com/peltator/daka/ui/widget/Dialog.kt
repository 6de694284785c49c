/*
 * Builds and shows a full-screen ClockInDialog for a target, using the success layout or the
 * finished layout depending on isFinish. It fills the text views from the TargetEntity counts and
 * wires the share and cancel buttons. Share opens ShareActivity with the target's id and then
 * closes the dialog.
 */
package com.peltator.daka.ui.widget

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.peltator.daka.R
import com.peltator.daka.entity.TargetEntity
import com.peltator.daka.ui.activity.ShareActivity

fun showClockInDialog(context: Context, target: TargetEntity, isFinish: Boolean)
{
    
    var layout: View = if (!isFinish)
    {
        View.inflate(context, R.layout.dialog_clock_success, null)
    } else {
        View.inflate(context, R.layout.dialog_clock_finish, null)
    }
    val dialog = ClockInDialog(context, R.style.dialog)
    
    dialog.setContentView(layout)
    dialog.show()

    val shareTv = layout.findViewById<TextView>(R.id.dialog_share)
    val cancelTv = layout.findViewById<TextView>(R.id.dialog_cancel)
    val targetNameTv = layout.findViewById<TextView>(R.id.dialog_targetNameTv)
    val alreadyClockTv = layout.findViewById<TextView>(R.id.dialog_already_clockIn_tv)
    val incessancyTv = layout.findViewById<TextView>(R.id.incessancy_times)
    val leftTimeTv = layout.findViewById<TextView>(R.id.dialog_left_times)

    // The finished layout hides the remaining-count views and the detail background and shows a
    // completion percentage instead.
    if (isFinish) {
        val leftTimePreTv = layout.findViewById<TextView>(R.id.left_time_pre)
        leftTimePreTv.visibility = View.GONE
        val detailsLL = layout.findViewById<LinearLayout>(R.id.clock_detail)
        detailsLL.background = null
        val finishPercentage = layout.findViewById<TextView>(R.id.dialog_finish_percentage)
        // Uses integer division, so 7 of 20 gives 700 / 20 = 35%, and 1 of 3 truncates to 33%.
        finishPercentage.text = "${target.alreadyClockInTimes * 100 / target.targetClickInTimes}%"
        leftTimeTv.visibility = View.GONE
    } else {
        // Remaining count, for example a target of 20 with 7 done shows 13次.
        leftTimeTv.text = "${target.targetClickInTimes - target.alreadyClockInTimes}次"
    }
    targetNameTv.text = target.targetName
    alreadyClockTv.text = "${target.alreadyClockInTimes}次"
    incessancyTv.text = "${target.currentRecord}次"

    shareTv.setOnClickListener {
        val intent = Intent(context, ShareActivity::class.java)
        val targetId = target.targetId
        intent.putExtra("targetId", targetId)
        context.startActivity(intent)
        dialog.dismiss()
    }
    cancelTv.setOnClickListener { dialog.dismiss() }

}
