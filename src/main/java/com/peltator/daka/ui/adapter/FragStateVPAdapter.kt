package com.peltator.daka.ui.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.peltator.daka.ui.fragment.TargetFragment

/**
 * One page a fragment of the list, in its order.
 */
class FragStateVPAdapter(fm: FragmentManager, private val fragments: List<TargetFragment>) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = fragments[position]

    override fun getCount(): Int = fragments.size
}
