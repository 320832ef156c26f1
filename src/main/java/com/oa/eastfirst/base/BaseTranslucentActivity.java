/*
 * Subclasses BaseActivity without adding behaviour; onCreate only calls its parent.
 */
package com.oa.eastfirst.base;

import android.os.Bundle;

/**
 * 透明activity
 */
public class BaseTranslucentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
