// Stand-in for the video app's dynamic-share SDK request (text, local images, source and biz ids).
package com.bilibili.bplus.followingshare.api.entity;

public class MediaRequest {
    public String inputContent;
    public String[] localImages;
    public String from;
    public Long sharebizId;
    public int sharebizType;

    public static class Builder {
        private final MediaRequest request = new MediaRequest();

        public Builder setInputContent(String inputContent) {
            request.inputContent = inputContent;
            return this;
        }

        public Builder setLocalImages(String[] localImages) {
            request.localImages = localImages;
            return this;
        }

        public Builder setFrom(String from) {
            request.from = from;
            return this;
        }

        public Builder setSharebizId(Long sharebizId) {
            request.sharebizId = sharebizId;
            return this;
        }

        public Builder setSharebizType(int sharebizType) {
            request.sharebizType = sharebizType;
            return this;
        }

        public MediaRequest build() {
            return request;
        }
    }
}
