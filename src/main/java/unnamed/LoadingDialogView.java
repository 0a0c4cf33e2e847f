package unnamed;

/**
 * A screen that can show a loading dialog and a toast.
 */
public interface LoadingDialogView {
    void showLoading();

    void hideLoading();

    void showToast(String msg);
}
