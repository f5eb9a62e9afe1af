/*
 * Holds one folder entry for the gallery list: an image path used as the row thumbnail, the folder
 * name and the image count. The fields are set only in the constructor.
 */
package com.brivefen.gifmaker.imagegalley;

public class FolderPojo {

    private String  imgPath,folderName;
    private int imgCount;

    /**
     * Returns the stored image path, which FolderFragment loads as the folder's thumbnail.
     */
    public String getFolderPath()
    {
        return imgPath;
    }
    public String getFolderName()
    {
        return folderName;
    }
    public int getImgCount()
    {
        return imgCount;
    }

    public FolderPojo(String imgPath, String folderName, int imgCount) {
        this.imgPath = imgPath;
        this.folderName = folderName;
        this.imgCount = imgCount;
    }
}
