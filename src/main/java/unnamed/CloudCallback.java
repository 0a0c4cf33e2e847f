package unnamed;

/**
 * The steps of a storage-server call: onStart; then onSuccess, onFailure (the server refused: its
 * message and result number) or onError (no usable answer); then onFinish.
 */
public interface CloudCallback<T> {
    void onStart();

    void onSuccess(T response);

    void onFailure(String errorMsg, String resultNo);

    void onError(Throwable t);

    void onFinish();
}
