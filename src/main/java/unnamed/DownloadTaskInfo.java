/*
 * Holds the state of one download task: its own copy of the request, exposed through read-only
 * accessors, plus total and loaded byte counts, speed, a state code, a pause flag and a hint
 * message. The download code updates these through the setters and reads them back, and because
 * the fields are public they can also be changed directly.
 */
package unnamed;

import java.util.Map;

public class DownloadTaskInfo {
    public DownloadRequest mRequest;
    public long mTotalSize;
    public long mLoadedSize;
    public int mDownloadProgress;
    public float mDownloadSpeed;
    /**
     * A new task starts with state code 1 until setState assigns another value.
     */
    public int mDownloadState = 1;
    public boolean mPause;
    public String mDownloadHintMsg;

    public DownloadTaskInfo(DownloadRequest request) {
        // Keeps the result of request.clone() rather than the caller's reference, so a null
        // request throws NullPointerException here.
        mRequest = request.clone();
    }

    public long getRequestId() {
        return mRequest.id;
    }

    public String getRequestUrl() {
        return mRequest.url;
    }

    public String getRequestName() {
        return mRequest.name;
    }

    public String getRequestDir() {
        return mRequest.dir;
    }

    public Map<String, String> getRequestHeaders() {
        return mRequest.headers;
    }

    public boolean isRequestFlag() {
        return mRequest.flag;
    }

    public void setTotalSize(long totalSize) {
        mTotalSize = totalSize;
    }

    public void setLoadedSize(long loadedSize) {
        mLoadedSize = loadedSize;
    }

    public void setState(int state) {
        mDownloadState = state;
    }

    public void setSpeed(float speed) {
        mDownloadSpeed = speed;
    }

    public void setHintMsg(String msg) {
        mDownloadHintMsg = msg;
    }

    public long getLoadedSize() {
        return mLoadedSize;
    }

    public long getTotalSize() {
        return mTotalSize;
    }

    public float getSpeed() {
        return mDownloadSpeed;
    }

    public int getState() {
        return mDownloadState;
    }

    public boolean isPaused() {
        return mPause;
    }

    public String getHintMsg() {
        return mDownloadHintMsg;
    }

    /**
     * The string lists every field except mPause.
     */
    @Override
    public String toString() {
        return "DownloadTaskInfo{" +
                "mRequest=" + mRequest +
                ", mTotalSize=" + mTotalSize +
                ", mLoadedSize=" + mLoadedSize +
                ", mDownloadProgress=" + mDownloadProgress +
                ", mDownloadSpeed=" + mDownloadSpeed +
                ", mDownloadState=" + mDownloadState +
                ", mDownloadHintMsg='" + mDownloadHintMsg + '\'' +
                '}';
    }
}
