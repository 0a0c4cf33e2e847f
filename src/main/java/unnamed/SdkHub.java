package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The cloud-archive SDK's hold on the app: the application context it was started from.
 */
public class SdkHub {
    private static final SdkHub INSTANCE = new SdkHub();
    private Context context;

    public static SdkHub getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        context = activity.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
