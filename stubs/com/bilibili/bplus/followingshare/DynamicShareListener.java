// Stand-in for the video app's dynamic-share SDK result listener.
package com.bilibili.bplus.followingshare;

public interface DynamicShareListener {
    void onShareSuccess();

    void onShareFailed(int code, String message);

    void onShareCancel();
}
