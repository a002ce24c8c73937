package com.talsaro.fitness.base;

/**
 * What the share sheet shares: a link (shareType 1), an image file (2) or a mini app (3), with
 * the titles and summaries for each platform.
 */
public class ShareInfo {
    public String url;
    public int shareType = 1;
    public String imagePath;
    public String imageUrl;
    public String miniAppUrl;
    public String miniAppId;
    public Content content = new Content();

    /** Per-platform texts; prefix, when set, goes before the summaries. */
    public static class Content {
        public String prefix;
        public String wechatTitle;
        public String wechatSummary;
        public String timelineTitle;
        public String timelineSummary;
        public String qqTitle;
        public String qqSummary;
        public String qzoneTitle;
        public String qzoneSummary;

        public String getPrefix() {
            return prefix;
        }

        public String getWechatTitle() {
            return wechatTitle;
        }

        public String getWechatSummary() {
            return wechatSummary;
        }

        public String getTimelineTitle() {
            return timelineTitle;
        }

        public String getTimelineSummary() {
            return timelineSummary;
        }

        public String getQqTitle() {
            return qqTitle;
        }

        public String getQqSummary() {
            return qqSummary;
        }

        public String getQzoneTitle() {
            return qzoneTitle;
        }

        public String getQzoneSummary() {
            return qzoneSummary;
        }
    }
}
