/*
 * Declares the data SDK's two outgoing calls: an upload answered through APICallback, and a
 * heartbeat carrying predefined values and a Context.
 */
package unnamed;

import android.content.Context;

import com.base.gsc_data.interfaces.APICallback;
import com.base.gsc_data.interfaces.PreDefined;
import com.base.gsc_data.model.DataUpModel;

/**
 * Sends the data SDK's config requests and heartbeats.
 */
public interface EventReporter {
    void uploadData(Context context, DataUpModel dataUpModel, APICallback callback);

    void heartBeat(DataUpModel dataUpModel, PreDefined preDefined, Context context);
}
