package com.obdario.common.view;

import com.obdario.view.BaseFragment;

/**
 * The base of the share panels, as BaseShareActivity is of the share screens.
 */
public class BaseShareFragment extends BaseFragment {
}
