package com.base.cachelib.bean;

/**
 * One cached value with its expiry time (ms since the epoch, -1 for never).
 */
public class CacheData<T> {
    public T data;
    public long expireTime = -1L;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public boolean isExpired() {
        return expireTime != -1L && System.currentTimeMillis() > expireTime;
    }
}
