/*
 * Writes a header line and string rows as a UTF-8 CSV in the activity's cache directory, then
 * opens a share chooser for it. exportAndShare shows a toast and stops, with no chooser, when rows
 * are null or empty or writing fails. Otherwise writeLine emits each record through escape, and
 * the file is shared via the app's FileProvider authority with read access granted.
 */
package au.dralatro.nicolas.pieces.cursor_winerp.vineyard;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import au.dralatro.nicolas.pieces.cursor_winerp.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Writes the given (already filtered) rows as a CSV file in the cache folder that the FileProvider
 * shares, then offers it through a share chooser.
 */
public final class CsvExporter {

    private CsvExporter() {
    }

    public static void exportAndShare(AppCompatActivity activity, String fileName, String[] headers,
                                      List<String[]> rows) {
        if (rows == null || rows.isEmpty()) {
            Toast.makeText(activity, R.string.export_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // A repeated export with the same name overwrites the earlier file.
        File file = new File(activity.getCacheDir(), fileName);
        // The writer is closed by try-with-resources before the file is shared, so the receiver
        // reads it whole.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writeLine(out, headers);
            for (String[] row : rows) {
                writeLine(out, row);
            }
        } catch (IOException e) {
            Toast.makeText(activity, R.string.export_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/csv");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.export_share_title)));
    }

    private static void writeLine(Writer out, String[] values) throws IOException {
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                out.write(',');
            }
            out.write(escape(values[i]));
        }
        // Each record, the header included, ends with CRLF.
        out.write("\r\n");
    }

    private static String escape(String value) {
        if (value == null) {
            return "";
        }
        // Fields are quoted only when needed, with inner quotes doubled: a,b becomes "a,b" and say
        // "hi" becomes "say ""hi""". A null value becomes an empty field.
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }
}
