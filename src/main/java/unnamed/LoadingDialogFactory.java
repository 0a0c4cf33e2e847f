package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * The SDK's plain dialogs: a loading spinner, and a message with up to two buttons.
 */
public class LoadingDialogFactory {

    /** A spinner that the user cannot dismiss. */
    public static Dialog create(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setIndeterminate(true);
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
