package com.base;

/**
 * Base of the tab fragments; the same helpers as BaseFragment.
 */
public class BaseFragmentTwo extends BaseFragment {
}
