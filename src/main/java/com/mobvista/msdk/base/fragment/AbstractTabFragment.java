package com.mobvista.msdk.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * The wall's fragments always have arguments: an empty Bundle until a host gives its own.
 */
public abstract class AbstractTabFragment extends Fragment {

  public AbstractTabFragment() {
    setArguments(null);
  }

  @Override
  public void setArguments(Bundle arguments) {
    super.setArguments(arguments != null ? arguments : new Bundle());
  }
}
