package unnamed;

/**
 * The answer of a cloud-archive call to the game: onSuccess or onFailure (message, result code),
 * then onComplete.
 */
public interface ResultCallback<T> {
    void onSuccess(T result);

    void onFailure(String msg, String code);

    void onComplete();
}
