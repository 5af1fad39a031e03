package com.base;

/**
 * A screen without a back arrow (the main screen), which handles the back key itself.
 */
public class BaseNoBackActivity extends BaseActivity {
}
