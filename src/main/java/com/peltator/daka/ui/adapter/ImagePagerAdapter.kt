/*
 * Pages a list of drawables, giving each page an inflated ImageView with the drawable as its
 * background. Each page's view doubles as its key object, which isViewFromObject and destroyItem
 * rely on.
 */
package com.peltator.daka.ui.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.peltator.daka.R

class ImagePagerAdapter(
        val mContext: Context, val data: List<Drawable>
) : PagerAdapter() {

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getCount(): Int = data.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = View.inflate(mContext,R.layout.item_pager_iv,null) as ImageView
        imageView.background = data[position]
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    /**
     * POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged, so
     * pages always reflect the current data.
     */
    override fun getItemPosition(obj: Any): Int = PagerAdapter.POSITION_NONE
}
