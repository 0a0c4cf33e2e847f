package com.calvalio.force_update.mvp;

/**
 * The version the server requires: its release notes, links, package size (bytes) and version.
 */
public class ForceUpBean {
    public String version_description;
    public String native_link;
    public String h5_link;
    public String android_pkg_size;
    public String android_game_version;
}
