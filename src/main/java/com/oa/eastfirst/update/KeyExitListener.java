/*
 * Key handler for the new-version dialog: Back finishes the owning activity, and returning false
 * leaves every key, Back included, to the dialog's normal handling.
 */
package com.oa.eastfirst.update;

import android.content.DialogInterface;
import android.view.KeyEvent;

class KeyExitListener implements android.content.DialogInterface.OnKeyListener {
    final UpdateChecker owner;

    KeyExitListener(UpdateChecker updatechecker) {
        owner = updatechecker;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            owner.activity.finish();
        }
        return false;
    }
}
