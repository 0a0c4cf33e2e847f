// Stand-in for gsc.support.v4.app.FragmentActivity, a repackaged support-library Activity: here the
// support fragment manager is the platform one.
package gsc.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {

    public FragmentManager getSupportFragmentManager() {
        return getFragmentManager();
    }
}
