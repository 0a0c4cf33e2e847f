package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ProgressBar;

/**
 * The SDK's dialogs.
 */
public class LoadingDialogFactory {

    /** A loading dialog: a spinner the user cannot cancel. */
    public static Dialog create(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * A message dialog; a null title, view or button text leaves that part out. It closes only
     * through its buttons, whose clicks go to the listener.
     */
    public static Dialog create(Context context, String title, String message, View view,
                                String positive, String negative, final ButtonListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setView(view)
                .setCancelable(false);
        if (positive != null) {
            builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onPositiveClicked((Dialog) dialog);
                }
            });
        }
        if (negative != null) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    listener.onNegativeClicked((Dialog) dialog);
                }
            });
        }
        return builder.create();
    }

    public interface ButtonListener {
        void onPositiveClicked(Dialog dialog);

        void onNegativeClicked(Dialog dialog);
    }
}
