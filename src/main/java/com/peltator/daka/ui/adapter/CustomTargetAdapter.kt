/*
 * Binds each CustomTarget to a row that shows its name and an icon found by resource name, over
 * one of six background drawables chosen by row position. Position 0 gets the first drawable, and
 * later rows cycle through all six from the start, so rows 0 and 1 share a background.
 */
package com.peltator.daka.ui.adapter

import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.LinearLayout

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.peltator.daka.R
import com.peltator.daka.entity.CustomTarget

class CustomTargetAdapter constructor(data: MutableList<CustomTarget>) :
        BaseQuickAdapter<CustomTarget, BaseViewHolder>(R.layout.item_recycler_custom_target, data) {

    /**
     * Lazy, so mContext is first read when convert runs rather than at construction; the six
     * entries must match the modulo 6 in convert.
     */
    private val drawableList: Array<Drawable?> by lazy {
        arrayOf(
                ContextCompat.getDrawable(mContext, R.drawable.green_bgd_small),
                ContextCompat.getDrawable(mContext, R.drawable.yellow_bgd_small),
                ContextCompat.getDrawable(mContext, R.drawable.smallred_bgd_small),
                ContextCompat.getDrawable(mContext, R.drawable.peach_bgd_small),
                ContextCompat.getDrawable(mContext, R.drawable.cyan_bgd_small),
                ContextCompat.getDrawable(mContext, R.drawable.violet_bgd_small)
        )
    }

    override fun convert(helper: BaseViewHolder?, item: CustomTarget?) {
        helper?.let {
            it.setText(R.id.custom_target_name_tv, item?.targetName)
            val linearLayout: LinearLayout? = helper.getView(R.id.custom_linearLayout)
            val iv: ImageView = helper.getView(R.id.custom_target_iv)
            // Index is 0 for position 0, else (position - 1) % 6: position 1 -> 0, position 6 ->
            // 5, position 7 -> 0.
            linearLayout?.background = drawableList[if (helper.adapterPosition == 0) 0 else (helper.adapterPosition - 1) % 6]
            //根据名称获取图片资源id
            iv.setImageResource(mContext.resources.getIdentifier(item?.targetImg, "drawable", mContext.packageName))
        }
    }
}
