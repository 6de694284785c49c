/*
 * A Dialog that stretches its window to the full screen size each time it is shown. It reads the
 * width and height from DisplayUtils and strips the decor view's padding.
 */
package com.peltator.daka.ui.widget

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Window
import com.peltator.daka.utils.DisplayUtils

class ClockInDialog(context: Context, style: Int) : Dialog(context, style)
{
    
    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
    }
    
    override fun show()
    {
        super.show()
        
        // Stretch the dialog window over the whole screen
        val window: Window = window!!
        // Reads, edits and reassigns the attributes so that the window applies the new size.
        val layoutParams = window.attributes
        layoutParams.width = DisplayUtils.getScreenWidth(context)
        layoutParams.height = DisplayUtils.getScreenHeight(context)
        window.attributes = layoutParams
        // Removes the default decor padding so the content reaches the screen edges.
        window.decorView.setPadding(0, 0, 0, 0)
    }
    
}
