/*
 * View contract paired with PresenterCustom, adding nothing beyond MvpView.
 */
package com.peltator.daka

import com.cherish.basekit.mvp.view.MvpView

interface ViewCustom : MvpView {
}
