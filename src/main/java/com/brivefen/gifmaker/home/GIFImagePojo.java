package com.brivefen.gifmaker.home;

import java.io.File;

/**
 * One made GIF in the list: its file, the date and size shown, and whether its row is playing.
 */
public class GIFImagePojo {
    private String filePath;
    private String fileName;
    private String date;
    private String fileSize;
    private boolean playing;

    /**
     * Puts the most recently modified file first.
     */
    public static java.util.Comparator<GIFImagePojo> Comparator = new java.util.Comparator<GIFImagePojo>() {
        @Override
        public int compare(GIFImagePojo first, GIFImagePojo second) {
            return Long.compare(new File(second.getFilePath()).lastModified(), new File(first.getFilePath()).lastModified());
        }
    };

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
