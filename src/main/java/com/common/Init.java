/*
 * Makes the home screen's tab fragments afresh and returns the first number of them, in tab order.
 */
package com.common;

import android.support.v4.app.Fragment;

import com.quarevex.Fragment1;
import com.quarevex.Fragment2;
import com.quarevex.Fragment3;
import com.quarevex.Fragment4;
import com.quarevex.FragmentMy;

/**
 * The tab fragments in tab order: news, companies, home, cart, mine.
 */
public class Init {
    /**
     * For example, number 3 gives the first three tabs and 0 gives an empty array; above five or
     * below zero throws.
     */
    public static Fragment[] setHomeFragment(int number) {
        Fragment[] all = {new Fragment1(), new Fragment2(), new Fragment3(), new Fragment4(), new FragmentMy()};
        Fragment[] fragments = new Fragment[number];
        System.arraycopy(all, 0, fragments, 0, number);
        return fragments;
    }
}
