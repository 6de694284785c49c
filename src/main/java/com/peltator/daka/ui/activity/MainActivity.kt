/*
 * Home screen with two tabs, ongoing and finished, each a TargetFragment inside a ViewPager.
 * setUpView asks the presenter to update all targets, wires the add button, and links the pager
 * and tab bar so that either one drives the other. loadData logs a home event on a fresh start, or
 * re-applies the fragment arguments after a restore. The divider is selected only while the second
 * page is showing.
 */
package com.peltator.daka.ui.activity

import android.os.Bundle
import android.support.v4.view.ViewPager
import com.cherish.basekit.mvp.factory.CreatePresenter
import com.flyco.tablayout.listener.OnTabSelectListener
import com.umeng.analytics.MobclickAgent
import com.peltator.daka.AbsMvpAppCompatActivity
import com.peltator.daka.R
import com.peltator.daka.constant.GlobalConst
import com.peltator.daka.ui.adapter.FragStateVPAdapter
import com.peltator.daka.ui.fragment.TargetFragment
import com.peltator.daka.ui.presenter.PresenterMain
import com.peltator.daka.ui.view.ViewMain
import kotlinx.android.synthetic.main.activity_main.*

@CreatePresenter(PresenterMain::class)
class MainActivity : AbsMvpAppCompatActivity<ViewMain, PresenterMain>(), ViewMain {

    override fun getLayoutResId(): Int = R.layout.activity_main

    private lateinit var mAdapter: FragStateVPAdapter
    // Titles are indexed by page position, so their order must match fragmentList.
    private val mTitles by lazy { arrayOf("进行中", "已结束") }
    // Index 0 gets mode 0 and index 1 gets mode 1; the page listener relies on index equalling
    // mode.
    private val fragmentList by lazy {
        ArrayList<TargetFragment>().apply {
            this.add(TargetFragment().apply {
                arguments = Bundle().apply {
                    putInt("mode", 0)
                }
            })
            this.add(TargetFragment().apply {
                arguments = Bundle().apply {
                    putInt("mode", 1)
                }
            })
        }
    }

    override fun loadData(savedInstanceState: Bundle?) {
        if (savedInstanceState == null) {
            MobclickAgent.onEvent(applicationContext, GlobalConst.EVENT_HOME)
        } else {
            // On restore the arguments are set again and the adapter is refreshed, with the
            // divider reset to its first-page state.
            fragmentList[0].arguments = Bundle().apply { putInt("mode", 0) }
            fragmentList[1].arguments = Bundle().apply { putInt("mode", 1) }
            viewpager_main.adapter?.notifyDataSetChanged()
            divider_main.isSelected = false
        }
    }

    override fun setUpView() {
        mvpPresenter.updateAllTarget()
        add_target_main.setOnClickListener {
            mvpPresenter.toTargetCustom()
            MobclickAgent.onEvent(applicationContext, GlobalConst.EVENT_NEW_TASK)
        }
        mAdapter = FragStateVPAdapter(supportFragmentManager, fragmentList)

        viewpager_main?.adapter = mAdapter
        viewpager_main?.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                tab_main.currentTab = position
                // Sets mode from position; for example, swiping to page 1 sets the second
                // fragment's mode to 1.
                fragmentList[position].mode = position
                divider_main.isSelected = position == 1
            }
        })

        tab_main?.setViewPager(viewpager_main, mTitles)
        tab_main?.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                // Moving the pager also fires onPageSelected, which updates the fragment mode.
                viewpager_main.currentItem = position
                divider_main.isSelected = position == 1
            }

            override fun onTabReselect(position: Int) {
            }

        })

    }

}
