/*
 * Keeps page JSON strings in CacheManager, keyed by path, behind one lazily created shared
 * instance. Each method first hands its arguments to PatchProxy and returns that result when
 * isSupported is set; otherwise empty keys or values are screened out before CacheManager is
 * reached.
 */
package com.base.jigsaw.cache;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import unnamed.CacheManager;

public class StringCache {

    public static StringCache INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static StringCache getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2693, new Class[0], StringCache.class);
        if (result.isSupported) {
            return (StringCache) result.result;
        }
        // The outer test skips the lock once the instance exists, and the inner test stops two
        // threads that both saw null from each creating one.
        if (INSTANCE == null) {
            synchronized (StringCache.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StringCache();
                }
            }
        }
        return INSTANCE;
    }

    public void insertPage(String path,String json){
        if (PatchProxy.proxy(new Object[]{path, json}, this, changeQuickRedirect, false, 2694, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Nothing is stored when either the path or the json is null or empty.
        if (TextUtils.isEmpty(path)){
            return;
        }

        if (TextUtils.isEmpty(json)){
            return;
        }

        CacheManager.getInstance().put(path,json,-1L,null);
    }

    public String queryPage(String path){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 2695, new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // A null or empty path yields "" rather than null; any other path returns whatever
        // CacheManager holds, cast to String.
        if(TextUtils.isEmpty(path)){
            return "";
        }
        return (String) CacheManager.getInstance().get(path,String.class);
    }

    public void deleteKey(String key){
        if (PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2696, new Class[]{String.class}, Void.TYPE).isSupported || TextUtils.isEmpty(key)) {
            return;
        }
        CacheManager.getInstance().remove(key);
    }
}
