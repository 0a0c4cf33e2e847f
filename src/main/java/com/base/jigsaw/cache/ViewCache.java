/*
 * Holds parsed PageBean trees in memory, keyed by page path, so ViewManager can fetch a page by
 * its path when it builds it. Pages are added with addParserView, read with getViews and dropped
 * with removeView or destroy. The map is a ConcurrentHashMap, so single puts, gets and removes
 * from different threads do not corrupt it. Each method first defers to PatchProxy and returns its
 * result when isSupported is set.
 */
package com.base.jigsaw.cache;

import android.text.TextUtils;

import com.base.autopathbase.ChangeQuickRedirect;
import com.base.jigsaw.parser.PageBean;
import com.calvalio.cobbler.patch.PatchProxy;
import com.calvalio.cobbler.patch.PatchProxyResult;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ViewCache {
    /**
     * Set to null by destroy, and that instance is then no longer returned by getInstance.
     */
    public ConcurrentMap<String, PageBean> mViewArrayMap = new ConcurrentHashMap<>();

    public static ViewCache INSTANCE;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ViewCache getInstance(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2697, new Class[0], ViewCache.class);
        if(result.isSupported){
            return (ViewCache) result.result;
        }
        if(INSTANCE == null){
            INSTANCE = new ViewCache();
        }
        return INSTANCE;
    }

    public void addParserView(String path,PageBean view){
        if(PatchProxy.proxy(new Object[]{path, view}, this, changeQuickRedirect, false, 2698, new Class[]{String.class, PageBean.class}, Void.TYPE).isSupported){
            return;
        }
        // A null page or an empty path is ignored; a page stored under an existing path replaces
        // the earlier entry.
        if(view == null || TextUtils.isEmpty(path)){
            return;
        }

        mViewArrayMap.put(path,view);
    }

    public void removeView(String path, PageBean view){
        if(PatchProxy.proxy(new Object[]{path, view}, this, changeQuickRedirect, false, 2699, new Class[]{String.class, PageBean.class}, Void.TYPE).isSupported){
            return;
        }
        // The view argument only gates the call: removal goes by path alone, whatever PageBean is
        // stored there.
        if(view == null || TextUtils.isEmpty(path)){
            return;
        }
        mViewArrayMap.remove(path);
    }

    public PageBean getViews(String path){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{path}, this, changeQuickRedirect, false, 2700, new Class[]{String.class}, PageBean.class);
        if(result.isSupported){
            return (PageBean) result.result;
        }
        // An empty path returns null, the same result as a path with no entry.
        if(TextUtils.isEmpty(path)){
            return null;
        }
        return mViewArrayMap.get(path);
    }

    public void destroy(){
        // Once the map has been released, further calls return early and do nothing, and
        // getInstance() hands out a fresh cache.
        if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2701, new Class[0], Void.TYPE).isSupported || mViewArrayMap == null){
            return;
        }
        mViewArrayMap.clear();
        mViewArrayMap = null;
        INSTANCE = null;
    }
}
