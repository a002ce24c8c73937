package com.danikula.videocache;

/**
 * Stand-in for AndroidVideoCache's caching proxy (com.danikula:videocache, not served): no local proxy runs here,
 * so a video's proxy address is its own address and it plays from there.
 */
public class HttpProxyCacheServer {
    public String getProxyUrl(String url) {
        return url;
    }

    /** Nothing is cached: each video plays from its own address. */
    public boolean isCached(String url) {
        return false;
    }
}
