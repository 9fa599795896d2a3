package com.obdario.live.Fragment;

/**
 * The live screens' name for the app's base fragment (com.obdario.view.BaseFragment).
 */
public class BaseFragment extends com.obdario.view.BaseFragment {
}
