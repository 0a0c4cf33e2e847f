/*
 * Contract for a local store of FingerprintRecord lists: load all, save some, remove some, each
 * failing with LocalStoreException.
 */
package unnamed;

import com.base.bgcplugin.exception.LocalStoreException;

import java.util.List;

/**
 * The store of installed-plug-in records.
 */
public interface PluginRepository {
    List<FingerprintRecord> loadRecords() throws LocalStoreException;

    void saveRecords(List<FingerprintRecord> records) throws LocalStoreException;

    void removeRecords(List<FingerprintRecord> records) throws LocalStoreException;
}
