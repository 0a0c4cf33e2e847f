package com.bilibili.game.sdk.gscloudstorage.model;

/**
 * The account's cloud archive as the storage server describes it.
 */
public class ArchiveInfo {
    public String id;
    public String archive_desc;
    /** Milliseconds since the epoch, as the game stamped it. */
    public long archive_time;
    /** Bytes. */
    public long archive_size;

    public String getId() {
        return id;
    }

    public String getArchiveDesc() {
        return archive_desc;
    }

    public long getArchiveTime() {
        return archive_time;
    }

    public long getArchiveSize() {
        return archive_size;
    }
}
