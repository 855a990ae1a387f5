/*
 * Checks the three exports of MyDataActivity against the seeded database. export waits for the
 * seed, launches the screen and presses one button. It then waits for the status to show the ready
 * message, checks the share chooser's title and the shared URI's file name, and returns the file
 * from the cache. Each test then reads its output: the entries of the CSV zip, an SQL dump
 * replayed into an empty database, or the copied database file, counting growers by name.
 */
package au.dralatro.nicolas.pieces.cursor_winerp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import au.dralatro.nicolas.pieces.cursor_winerp.data.db.entity.Grower;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class MyDataActivityTest {

    private static final String SEEDED_GROWER = "Barossa Hills Vineyards";

    /** Presses the export button, waits for "ready" and returns the file the chooser shares. */
    private File export(int button, String fileName) throws Exception {
        TestSupport.awaitSeed();
        MyDataActivity a = TestSupport.launch(MyDataActivity.class,
                MyDataActivity.intent(RuntimeEnvironment.getApplication()));
        TestSupport.click(a, button);
        String ready = a.getString(R.string.my_data_export_ready, fileName);
        // The export runs asynchronously; the ready text marks its end, after which the chooser
        // has been started.
        TestSupport.await(() -> ready.equals(TestSupport.text(a.getWindow().getDecorView(), R.id.exportStatus)));
        Intent chooser = TestSupport.nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a.getString(R.string.my_data_share_title),
                chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(fileName, ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getLastPathSegment());
        return new File(a.getCacheDir(), fileName);
    }

    private static int growers(SQLiteDatabase db, String name) {
        try (Cursor c = db.rawQuery("SELECT COUNT(*) FROM growers WHERE name = ?", new String[]{name})) {
            // COUNT(*) always returns one row, so moveToFirst succeeds and a missing name counts
            // 0.
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    @Test
    public void csvExportZipsOneCsvPerTableWithTheSeededRows() throws Exception {
        File file = export(R.id.btnExportCsv, "wineflow_csv.zip");
        String growersCsv = null;
        int entries = 0;
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(file))) {
            // The counter rises after each entry, so it ends at the number of entries read.
            for (ZipEntry e; (e = zip.getNextEntry()) != null; entries++) {
                String text = new String(zip.readAllBytes(), StandardCharsets.UTF_8);
                if (e.getName().equals("growers.csv")) growersCsv = text;
            }
        }
        // Exactly 23 files must be present, and growers.csv must have an id,name header and
        // contain the seeded grower.
        assertEquals(23, entries);
        assertTrue(growersCsv.startsWith("id,name,"));
        assertTrue(growersCsv.contains(SEEDED_GROWER));
    }

    @Test
    public void sqlExportRebuildsTheDataInAnEmptyDatabase() throws Exception {
        String dump = new String(Files.readAllBytes(export(R.id.btnExportSql, "wineflow.sql").toPath()),
                StandardCharsets.UTF_8);
        // A null path gives an in-memory database.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // Statements are split at a semicolon followed by a newline; blank pieces, such as the one
        // after the last statement, are skipped.
        for (String statement : dump.split(";\n")) {
            if (!statement.trim().isEmpty()) db.execSQL(statement);
        }
        // Exactly one match shows that the dump neither dropped nor duplicated the seeded grower.
        assertEquals(1, growers(db, SEEDED_GROWER));
        db.close();
    }

    @Test
    public void sqliteExportCopiesTheDatabaseFileWithItsLatestRows() throws Exception {
        TestSupport.awaitSeed();
        Grower grower = new Grower();
        grower.name = "Just Added Grower";
        // This grower is added after seeding and just before the export, so the copy must hold
        // writes newer than the seed.
        TestSupport.inDb(d -> d.growerDao().insert(grower));
        File file = export(R.id.btnExportSqlite, "wineflow_copy.db");
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(1, growers(db, SEEDED_GROWER));
        assertEquals(1, growers(db, grower.name));
        db.close();
    }
}
