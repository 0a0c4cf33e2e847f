/*
 * Shares opened SQLiteDatabase instances across the process through a static map keyed by string.
 * putDatabase registers a database only for a key that is not yet present, and getDatabase returns
 * what was registered or null. Both methods first defer to PatchProxy when it reports isSupported.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据库缓存
 *
 */
public class DatabaseCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static Map<String, SQLiteDatabase> databases = new HashMap<>();

    public static SQLiteDatabase getDatabase(String key) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 2000,
                new Class[]{String.class}, SQLiteDatabase.class);
        if (result.isSupported) {
            return (SQLiteDatabase) result.result;
        }
        // Null when nothing was registered for the key.
        return databases.get(key);
    }

    public static void putDatabase(String key, SQLiteDatabase database) {
        if (PatchProxy.proxy(new Object[]{key, database}, null, changeQuickRedirect, true, 1999,
                new Class[]{String.class, SQLiteDatabase.class}, void.class).isSupported) {
            return;
        }
        // The first registration wins: a second database for the same key is ignored rather than
        // swapped in, so getDatabase keeps returning the first instance.
        if (!databases.containsKey(key)) {
            databases.put(key, database);
        }
    }
}
