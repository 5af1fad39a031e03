package com.adapter;

/**
 * Only the type of an unused field of FragmentMy; nothing creates it.
 */
public class MyAdapterTwo {
}
