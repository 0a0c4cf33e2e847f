package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.base.gsc_data.interfaces.PreDefined;
import com.base.gsc_data.model.DataUpModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs the next heartbeat on the main thread after a delay; a new schedule of a type replaces the
 * pending one of that type.
 */
public class HeartBeatScheduler {
    private static final HeartBeatScheduler INSTANCE = new HeartBeatScheduler();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<Integer, Runnable> pending = new HashMap<>();
    private EventReporter reporter;
    private PreDefined preDefined;

    public static HeartBeatScheduler getInstance() {
        return INSTANCE;
    }

    /** The reporter whose heartbeat the scheduled tasks send. */
    public synchronized void register(EventReporter reporter, PreDefined preDefined) {
        this.reporter = reporter;
        this.preDefined = preDefined;
    }

    /**
     * Runs the task after {@code delay} seconds, then every {@code period} seconds if that is above 0.
     */
    public synchronized void schedule(final Context context, final int type, final DataUpModel model, long delay, final long period) {
        Runnable old = pending.remove(type);
        if (old != null) {
            handler.removeCallbacks(old);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                EventReporter target;
                PreDefined defined;
                synchronized (HeartBeatScheduler.this) {
                    if (pending.get(type) != this) {
                        return;
                    }
                    pending.remove(type);
                    if (period > 0) {
                        pending.put(type, this);
                        handler.postDelayed(this, period * 1000);
                    }
                    target = reporter;
                    defined = preDefined;
                }
                if (type == ScheduleTypes.HEART_BEAT && target != null) {
                    target.heartBeat(model, defined, context);
                }
            }
        };
        pending.put(type, task);
        handler.postDelayed(task, delay * 1000);
    }
}
