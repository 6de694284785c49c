// Stand-in for basekit's MvpView: marker interface for views a presenter talks to.
package com.cherish.basekit.mvp.view;

public interface MvpView {
}
