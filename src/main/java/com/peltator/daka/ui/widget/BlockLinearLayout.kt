package com.peltator.daka.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.LinearLayout

/**
 * A LinearLayout that, when blocked, keeps taps from its children.
 */
class BlockLinearLayout(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    private var block = false

    fun setBlock(block: Boolean) {
        this.block = block
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean = block || super.onInterceptTouchEvent(ev)
}
