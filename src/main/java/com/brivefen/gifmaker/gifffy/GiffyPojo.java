/*
 * Holds one search result: the full GIF URL, a still preview URL, the local path once the GIF is
 * downloaded, and whether its row shows the animation. Rows read and change these fields, so this
 * state outlives the recycling of row views.
 */
package com.brivefen.gifmaker.gifffy;

public class GiffyPojo {
    private String url;
    private boolean isPlaying;
    private String fixedUrl;
    private String downloadedPath;

    public String getDownloadedPath() {
        return downloadedPath;
    }

    public void setDownloadedPath(String downloadedPath) {
        this.downloadedPath = downloadedPath;
    }

    public String getFixedUrl() {
        return fixedUrl;
    }

    public void setFixedUrl(String fixedUrl) {
        this.fixedUrl = fixedUrl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
