/*
 * Shows a vertical list of custom targets supplied by the presenter and opens AddTargetActivity
 * when one is tapped. The adapter is built over this activity's own list, and the click handler
 * indexes that list, so taps resolve correctly only while the adapter keeps its data there.
 * Position 0 acts as the custom-plan entry. Other positions also pass the target's name and log a
 * different analytics event.
 */
package com.peltator.daka.ui.activity

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.OrientationHelper
import android.support.v7.widget.RecyclerView
import android.widget.TextView

import com.cherish.basekit.mvp.factory.CreatePresenter
import com.umeng.analytics.MobclickAgent
import com.peltator.daka.AbsMvpAppCompatActivity
import com.peltator.daka.R
import com.peltator.daka.constant.GlobalConst
import com.peltator.daka.ViewCustom
import com.peltator.daka.entity.CustomTarget
import com.peltator.daka.ui.adapter.CustomTargetAdapter
import com.peltator.daka.ui.presenter.PresenterTargetCustom

import java.util.ArrayList

@CreatePresenter(PresenterTargetCustom::class)
class TargetCustomActivity : AbsMvpAppCompatActivity<ViewCustom, PresenterTargetCustom>(), ViewCustom {

    /**
     * Shared with mAdapter at construction; the click handler reads targetName and targetImg from
     * it by adapter position.
     */
    private val list: MutableList<CustomTarget> = ArrayList()
    private val mAdapter = CustomTargetAdapter(list)


    override fun loadData(savedInstanceState: Bundle?) {
        // Loads the presenter's targets into the adapter, which is what fills list for the click
        // handler.
        mAdapter.replaceData(mvpPresenter.getTargetList())
    }

    override fun setUpView() {
        findViewById<TextView>(R.id.cancel_tv).setOnClickListener { finish() }
        mAdapter.let {
            // i is the tapped adapter position, used directly as an index into list.
            it.setOnItemClickListener { _, _, i ->
                val intent = Intent(this, AddTargetActivity::class.java)
                // Entry 0 opens AddTargetActivity with no targetName and logs the custom-plan
                // event; any other entry pre-fills its name and logs the example event.
                if (i != 0) {
                    intent.putExtra("targetName", list[i].targetName)
                    /**
                     * 选择示例
                     */
                    MobclickAgent.onEvent(applicationContext, GlobalConst.EVENT_DEMO_TASK)
                } else {
                    /**
                     * 自定义打卡计划
                     */
                    MobclickAgent.onEvent(applicationContext, GlobalConst.EVENT_CUSTOM_TASK)
                }
                // Every tap passes the image name, including entry 0.
                intent.putExtra("targetImg", list[i].targetImg)
                startActivity(intent)
            }
        }
        // The lookup is nullable, so if the layout has no custom_target_rv, the adapter is simply
        // never attached.
        findViewById<RecyclerView>(R.id.custom_target_rv)?.let {
            it.adapter = mAdapter
            it.layoutManager = LinearLayoutManager(this, OrientationHelper.VERTICAL, false)
        }
    }


    override fun getLayoutResId(): Int = R.layout.activity_target_custom
}
