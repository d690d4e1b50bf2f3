/*
 * Lets ButterKnife bind a DerviceFragment by creating a DerviceFragment_ViewBinding for the given
 * target, finder and source.
 */
package com.sytelor.robot.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class DerviceFragment_ViewBinder implements ViewBinder<DerviceFragment> {
  @Override
  public Unbinder bind(Finder finder, DerviceFragment target, Object source) {
    return new DerviceFragment_ViewBinding<>(target, finder, source);
  }
}
