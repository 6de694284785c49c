/*
 * Declares ViewMain as an MvpView that adds no methods of its own.
 */
package com.peltator.daka.ui.view

import com.cherish.basekit.mvp.view.MvpView

interface ViewMain: MvpView
