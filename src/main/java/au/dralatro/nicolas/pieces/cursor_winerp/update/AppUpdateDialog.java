/*
 * Shows the update prompt for an AppUpdateInfo: a message built from the version and release
 * notes, an update button that opens the download link, and a later button. A checkbox, if ticked
 * when either button is pressed, stores this version as skipped. Dismissing the dialog with back
 * or an outside tap stores nothing.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.update;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import au.dralatro.nicolas.pieces.cursor_winerp.R;
import au.dralatro.nicolas.pieces.cursor_winerp.data.AppPreferences;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class AppUpdateDialog {

    private AppUpdateDialog() {
    }

    public static void show(@NonNull Activity activity, @NonNull AppUpdateInfo info) {
        if (activity.isFinishing()) {
            return;
        }
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_app_update, null, false);
        TextView messageView = dialogView.findViewById(R.id.updateMessage);
        CheckBox hideCheckbox = dialogView.findViewById(R.id.updateHideCheckbox);

        StringBuilder body = new StringBuilder();
        // The version shown falls back to the numeric code when the name is empty; for example
        // code 17 with no name shows 17.
        body.append(activity.getString(R.string.update_available_body,
                info.versionName.isEmpty() ? String.valueOf(info.versionCode) : info.versionName));
        // Release notes are appended after a blank line only when they are present.
        if (!info.message.isEmpty()) {
            body.append("\n\n").append(info.message);
        }
        messageView.setText(body.toString());

        AlertDialog dialog =
                new MaterialAlertDialogBuilder(activity)
                .setTitle(R.string.update_available_title)
                .setView(dialogView)
                .setCancelable(true)
                .setPositiveButton(R.string.update_now, (d, w) -> {
                    // The skip is saved before the link opens, so it is kept even if no app can
                    // open the URL.
                    if (hideCheckbox.isChecked()) {
                        AppPreferences.setSkippedUpdateVersion(activity, info.versionCode);
                    }
                    openUrl(activity, info.downloadUrl);
                })
                .setNegativeButton(R.string.update_later, (d, w) -> {
                    if (hideCheckbox.isChecked()) {
                        AppPreferences.setSkippedUpdateVersion(activity, info.versionCode);
                    }
                })
                .create();
        // Checked again right before showing, so an activity that started finishing while the
        // dialog was being built gets no dialog.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    private static void openUrl(@NonNull Activity activity, String url) {
        // A bad URL, or no app able to view it, is ignored, so the tap just closes the dialog.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception ignored) {
        }
    }
}
