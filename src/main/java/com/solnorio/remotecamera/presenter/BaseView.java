/*
 * Generic view contract whose one call hands the view its presenter of type T.
 */
package com.solnorio.remotecamera.presenter;

public interface BaseView<T> {
  void setPresenter(T presenter);
}
