package unnamed;

/**
 * State changes of a download task, by task id.
 */
public interface TaskStateListener {
    void onCreate(long uuid);

    void onPause(long uuid, long totalLen, long downloadLen);

    void onReady(long uuid);

    void onCancel(long uuid);
}
