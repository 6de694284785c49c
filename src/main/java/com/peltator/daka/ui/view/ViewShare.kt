/*
 * Extends ViewCustom with callbacks for denied permission and for location success or failure.
 */
package com.peltator.daka.ui.view

import com.peltator.daka.ViewCustom

interface ViewShare : ViewCustom
{
    fun onPermissionDenied()

    fun onLocationSuccess(location: String?)

    fun onLocationFailed()

}
