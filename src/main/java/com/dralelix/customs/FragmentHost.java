/*
 * Contract a hosting activity implements so other code can show status or message text, open a
 * fragment with arguments, and reach its floating button.
 */
package com.dralelix.customs;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;

public interface FragmentHost {

    public void showStatus(String message);
    public void showMessage(String message);
   public void showFragment(Fragment fragment, Bundle bundle);
    public FloatingActionButton getFloatingButton();
}
