/*
 * Builds one of three exports of the app's Room database on request, writes it to a file in the
 * cache directory on a background thread, then offers it through a share chooser. Each button
 * passes a file name, a MIME type and an Export writer to export(), which gets the database handle
 * on the UI thread, runs the writer on the executor and reports back on the UI thread. The CSV and
 * SQL writers both use tables() to list user tables and quote() to escape table names.
 * copyDatabase checkpoints the log and copies the file byte for byte.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.sqlite.db.SupportSQLiteDatabase;

import au.dralatro.nicolas.pieces.cursor_winerp.vineyard.ToolbarHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Exports the whole app database (wineflow.db) as CSV files in a ZIP, as an SQL dump or as a copy
 * of the SQLite file, on a worker thread, then shares the file through the FileProvider.
 */
public class MyDataActivity extends AppCompatActivity {

    /**
     * Static and single-threaded, so exports queue and run one at a time, even across activity
     * instances. A task may still be running after the activity that queued it has gone.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** Room's and Android's own tables are not user data and are left out of CSV and SQL. */
    private static final String TABLES_SQL = "SELECT name, sql FROM sqlite_master WHERE type = ?"
            + " AND name NOT LIKE ? AND name NOT IN (?, ?) ORDER BY name";
    /**
     * The four arguments fill the placeholders in order: the object type, the LIKE pattern for
     * SQLite's internal tables, and the two excluded table names.
     */
    private static final Object[] TABLES_ARGS = {"table", "sqlite_%", "android_metadata", "room_master_table"};

    /**
     * Shows progress, failure or the name of the ready file, and is only changed on the UI thread.
     */
    private TextView exportStatus;

    /** Writes one export into the given file. */
    private interface Export {
        /**
         * Failures come out as an IOException or an unchecked exception. export() catches both and
         * shows the failure message, so a writer needs no error handling of its own.
         */
        void write(SupportSQLiteDatabase db, File file) throws IOException;
    }

    public static Intent intent(Context context) {
        return new Intent(context, MyDataActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdge.enable(this);
        setContentView(R.layout.activity_my_data);
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.myDataRoot), (v, insets) -> {
            Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom);
            return insets;
        });
        ToolbarHelper.bind(this, findViewById(R.id.toolbar), getString(R.string.my_data_menu), null, false, null);

        exportStatus = findViewById(R.id.exportStatus);
        findViewById(R.id.btnExportCsv).setOnClickListener(v ->
                export("wineflow_csv.zip", "application/zip", MyDataActivity::writeCsvZip));
        findViewById(R.id.btnExportSql).setOnClickListener(v ->
                export("wineflow.sql", "application/sql", MyDataActivity::writeSqlDump));
        findViewById(R.id.btnExportSqlite).setOnClickListener(v ->
                export("wineflow_copy.db", "application/vnd.sqlite3", MyDataActivity::copyDatabase));
    }

    /**
     * The database handle is taken here, before the task is queued. The target is a fixed name in
     * the cache directory, so each export replaces the previous file of the same kind.
     */
    private void export(String fileName, String mimeType, Export export) {
        exportStatus.setText(R.string.my_data_exporting);
        SupportSQLiteDatabase db = ((WineFlowApp) getApplication()).getDatabase()
                .getOpenHelper().getWritableDatabase();
        File file = new File(getCacheDir(), fileName);
        EXECUTOR.execute(() -> {
            boolean ok;
            try {
                export.write(db, file);
                ok = true;
            } catch (IOException | RuntimeException e) {
                ok = false;
            }
            // ok is assigned in two branches and so is not effectively final; this copy lets the
            // UI lambda capture it.
            boolean done = ok;
            runOnUiThread(() -> {
                // The worker can finish after the user has left the screen; a finishing or
                // destroyed activity gets no status update and no share chooser.
                if (isFinishing() || isDestroyed()) return;
                if (!done) {
                    exportStatus.setText(R.string.my_data_export_failed);
                    return;
                }
                exportStatus.setText(getString(R.string.my_data_export_ready, fileName));
                share(file, mimeType);
            });
        });
    }

    private void share(File file, String mimeType) {
        // The file must lie under a path that the FileProvider with this authority is set up to
        // share, or getUriForFile throws IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(mimeType);
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // The content URI is handed to another app, which can read it only through this grant.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // When no app can take the share, startActivity throws ActivityNotFoundException and a
            // short toast is shown instead.
            startActivity(Intent.createChooser(send, getString(R.string.my_data_share_title)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.my_data_share_failed, Toast.LENGTH_SHORT).show();
        }
    }

    /** Table names with their CREATE statements, in name order. */
    private static List<String[]> tables(SupportSQLiteDatabase db) {
        List<String[]> out = new ArrayList<>();
        try (Cursor c = db.query(TABLES_SQL, TABLES_ARGS)) {
            while (c.moveToNext()) {
                // Column 0 is the table name and column 1 its CREATE statement. Both writers query
                // each table by the name, and writeSqlDump writes the statement as it is.
                out.add(new String[]{c.getString(0), c.getString(1)});
            }
        }
        return out;
    }

    /**
     * Writes one entry per table, named after it (table tank becomes tank.csv). Each entry has a
     * header row of column names and CRLF line ends. NULL is written as an empty field, so NULL
     * and an empty string look the same in the output.
     */
    private static void writeCsvZip(SupportSQLiteDatabase db, File file) throws IOException {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            // The writer sits on top of the zip stream and is never closed on its own; closing the
            // zip stream at the end of the try closes the file.
            Writer out = new OutputStreamWriter(zip, StandardCharsets.UTF_8);
            for (String[] table : tables(db)) {
                zip.putNextEntry(new ZipEntry(table[0] + ".csv"));
                try (Cursor c = db.query("SELECT * FROM " + quote(table[0]))) {
                    String[] names = c.getColumnNames();
                    for (int i = 0; i < names.length; i++) {
                        if (i > 0) out.write(',');
                        out.write(csv(names[i]));
                    }
                    out.write("\r\n");
                    while (c.moveToNext()) {
                        for (int i = 0; i < names.length; i++) {
                            if (i > 0) out.write(',');
                            out.write(c.isNull(i) ? "" : csv(c.getString(i)));
                        }
                        out.write("\r\n");
                    }
                }
                // The writer buffers characters, so it must be flushed before closeEntry;
                // otherwise the end of one table would land in the next entry or be lost.
                out.flush();
                zip.closeEntry();
            }
        }
    }

    /**
     * foreign_keys is turned off so that INSERTs, written in table-name order, are not checked
     * against rows of tables that come later. The whole script runs as one transaction.
     */
    private static void writeSqlDump(SupportSQLiteDatabase db, File file) throws IOException {
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write("PRAGMA foreign_keys=OFF;\nBEGIN TRANSACTION;\n");
            for (String[] table : tables(db)) {
                // Each table's CREATE statement comes before its rows, so running the dump creates
                // the schema before filling it.
                out.write(table[1] + ";\n");
                try (Cursor c = db.query("SELECT * FROM " + quote(table[0]))) {
                    while (c.moveToNext()) {
                        StringBuilder row = new StringBuilder("INSERT INTO ").append(quote(table[0])).append(" VALUES(");
                        for (int i = 0; i < c.getColumnCount(); i++) {
                            if (i > 0) row.append(',');
                            row.append(literal(c, i));
                        }
                        out.write(row.append(");\n").toString());
                    }
                }
            }
            // Indexes are created after all the data. sql IS NOT NULL leaves out the indexes
            // SQLite makes by itself for UNIQUE and PRIMARY KEY constraints; these have no CREATE
            // text and are rebuilt from the table definitions.
            try (Cursor c = db.query("SELECT sql FROM sqlite_master WHERE type = ? AND sql IS NOT NULL"
                    + " AND tbl_name NOT IN (?, ?)", new Object[]{"index", "android_metadata", "room_master_table"})) {
                while (c.moveToNext()) {
                    out.write(c.getString(0) + ";\n");
                }
            }
            out.write("COMMIT;\n");
        }
    }

    private static void copyDatabase(SupportSQLiteDatabase db, File file) throws IOException {
        // Moves what the write-ahead log holds into the main file, so the copy is complete.
        // The pragma runs only when its cursor is read.
        try (Cursor checkpoint = db.query("PRAGMA wal_checkpoint(FULL)")) {
            checkpoint.moveToFirst();
        }
        // db.getPath() is the main database file; after the checkpoint it is copied in 8 KB chunks
        // until read reports the end.
        try (InputStream in = new FileInputStream(db.getPath());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
    }

    /**
     * Doubles any double quotes inside the name and wraps it in quotes, so my"tank becomes
     * "my""tank" and any table name is a valid identifier.
     */
    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Quotes a field only when it contains a comma, a double quote, CR or LF, and doubles the
     * quotes inside it. For example a"b becomes "a""b", while Merlot passes unchanged.
     */
    private static String csv(String value) {
        if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
            return "\"" + value.replace("\"", "\"\"") + "\"";
        }
        return value;
    }

    /**
     * Renders one cell according to its stored SQLite type: NULL as the keyword, numbers as Java
     * prints them, blobs as X'..' hex literals, and text in single quotes with inner quotes
     * doubled, so it's becomes 'it''s'.
     */
    private static String literal(Cursor c, int i) {
        switch (c.getType(i)) {
            case Cursor.FIELD_TYPE_NULL:
                return "NULL";
            case Cursor.FIELD_TYPE_INTEGER:
                return String.valueOf(c.getLong(i));
            case Cursor.FIELD_TYPE_FLOAT:
                return String.valueOf(c.getDouble(i));
            case Cursor.FIELD_TYPE_BLOB:
                StringBuilder hex = new StringBuilder("X'");
                for (byte b : c.getBlob(i)) {
                    // For a Byte argument, %02x prints the byte's two's-complement value, so each
                    // byte gives exactly two hex digits: 10 gives 0a and -1 gives ff.
                    hex.append(String.format("%02x", b));
                }
                return hex.append('\'').toString();
            default:
                return "'" + c.getString(i).replace("'", "''") + "'";
        }
    }
}
