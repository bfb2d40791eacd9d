/*
 * Declares a two-call lifecycle contract, start() and stop(), for presenters.
 */
package com.solnorio.remotecamera.presenter;

public interface BasePresenter {
  void start();

  void stop();
}
