/*
 * Checks that DatabaseCache keeps the first database stored under a key and ignores a later put
 * with the same key.
 */
package unnamed;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatabaseCacheTest {

    @Test
    public void firstDatabaseUnderAKeyWins() {
        // create(null) opens an in-memory database, so nothing touches disk.
        SQLiteDatabase first = SQLiteDatabase.create(null);
        SQLiteDatabase second = SQLiteDatabase.create(null);
        try {
            assertNull(DatabaseCache.getDatabase("users"));
            DatabaseCache.putDatabase("users", first);
            DatabaseCache.putDatabase("users", second);
            assertSame(first, DatabaseCache.getDatabase("users"));
        } finally {
            // DatabaseCache.databases is static, so the key is removed in finally to keep other
            // tests from seeing this entry.
            DatabaseCache.databases.remove("users");
            first.close();
            second.close();
        }
    }
}
