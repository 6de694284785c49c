/*
 * Shows the list of targets for one mode, read from the fragment arguments, with a footer that
 * starts creating a custom target. setUpView wires the adapter, its row and footer click handlers,
 * then attaches the adapter to the RecyclerView with a vertical layout. onLoadData later fills the
 * adapter from PresenterMain.getTargetList. Row taps open the detail screen by target id, and both
 * row and footer taps also log an analytics event.
 */
package com.peltator.daka.ui.fragment

import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout
import com.cherish.basekit.mvp.factory.CreatePresenter
import com.cherish.basekit.mvp.view.MvpFragment
import com.umeng.analytics.MobclickAgent
import com.peltator.daka.R
import com.peltator.daka.constant.GlobalConst
import com.peltator.daka.ui.activity.TargetDetailActivity
import com.peltator.daka.ui.adapter.TargetAdapter
import com.peltator.daka.ui.presenter.PresenterMain
import com.peltator.daka.ui.view.ViewMain
import com.peltator.daka.utils.DisplayUtils

/**
 *@Description 目标的正在进行的Fragment,用于显示正在进行的目标列表
 */
@CreatePresenter(PresenterMain::class)
class TargetFragment : MvpFragment<ViewMain, PresenterMain>(), ViewMain {

    lateinit var targetOnGoingRv: RecyclerView
    /**
     * Selected list mode, taken from the "mode" argument on each load; in mode 0 the presenter
     * also applies pending target changes before returning the list.
     */
    var mode = 0
    /**
     * Starts empty; onLoadData supplies the rows through replaceData on each load.
     */
    private val mAdapter = TargetAdapter(mutableListOf())

    override fun getLayoutResId() = R.layout.fragment_target_on_going

    override fun setUpView() {
        targetOnGoingRv = findViewById(R.id.targetOn_rv)
        mAdapter.run {
            setOnItemClickListener { _, _, pos ->
                val intent = Intent(mActivity, TargetDetailActivity::class.java)
                // pos indexes the adapter's data list, so the detail screen gets the tapped row's
                // target id.
                val targetId = data[pos].targetId
                intent.putExtra("targetId", targetId)
                MobclickAgent.onEvent(mActivity.applicationContext, GlobalConst.EVENT_TASK_DETAIL)
                startActivity(intent)
            }

            val footerView = View.inflate(mActivity, R.layout.foot_target_rv, null)
            // The footer is full width and 63dp tall, with 10dp margins on every side, all
            // converted to pixels.
            val param = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dp2px(63))
            param.leftMargin = DisplayUtils.dp2px(10)
            param.rightMargin = DisplayUtils.dp2px(10)
            param.bottomMargin = DisplayUtils.dp2px(10)
            param.topMargin = DisplayUtils.dp2px(10)
            setFooterView(footerView)
            footerView.layoutParams = param
            footerView.setOnClickListener {
                //创建自定义目标
                mvpPresenter.toTargetCustom()
                MobclickAgent.onEvent(mActivity.applicationContext, GlobalConst.EVENT_NEW_TASK)
            }
        }
        targetOnGoingRv.apply {
            this.adapter = mAdapter
            layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        }
    }

    override fun onLoadData(isFirst: Boolean) {
        // Missing arguments fall back to mode 0.
        mode = arguments?.getInt("mode") ?: 0
        mAdapter.replaceData(mvpPresenter.getTargetList(mode))
    }
}
