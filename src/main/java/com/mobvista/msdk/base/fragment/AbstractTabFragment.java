package com.mobvista.msdk.base.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The support Fragment under the short names that the wall's fragments call; g() gives an empty
 * Bundle when the host gave no arguments.
 */
public abstract class AbstractTabFragment extends Fragment {

  public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return super.onCreateView(inflater, container, savedInstanceState);
  }

  public void a(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  public void s() {
    super.onDestroy();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return a(inflater, container, savedInstanceState);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    a(savedInstanceState);
  }

  @Override
  public void onDestroy() {
    s();
  }

  public final Bundle g() {
    return getArguments() != null ? getArguments() : new Bundle();
  }

  public final FragmentActivity h() {
    return getActivity();
  }

  public final Resources i() {
    return getResources();
  }

  public final FragmentManager j() {
    return getFragmentManager();
  }
}
