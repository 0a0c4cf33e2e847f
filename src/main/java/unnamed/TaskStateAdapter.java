/*
 * Gives empty bodies for four TaskStateListener callbacks, so a subclass overrides only those it
 * needs.
 */
package unnamed;

public abstract class TaskStateAdapter implements TaskStateListener {

    @Override
    public void onCreate(long uuid) {
    }

    @Override
    public void onPause(long uuid, long totalLen, long downloadLen) {
    }

    @Override
    public void onReady(long uuid) {
    }

    @Override
    public void onCancel(long uuid) {
    }
}
