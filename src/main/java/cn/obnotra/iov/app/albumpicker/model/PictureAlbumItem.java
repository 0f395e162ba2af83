/*
 * Mutable record of one picture folder for the album list. AlbumPathListActivity also builds a
 * leading entry whose pathName holds a display title instead of a directory, and whose image path
 * may be null.
 */
package cn.obnotra.iov.app.albumpicker.model;

/**
 * One folder of pictures: its path, its first (newest) picture and how many pictures it holds.
 */
public class PictureAlbumItem {

    private String pathName;
    private String firstImagePath;
    private int fileCount;

    public PictureAlbumItem(String pathName, String firstImagePath, int fileCount) {
        this.pathName = pathName;
        this.firstImagePath = firstImagePath;
        this.fileCount = fileCount;
    }

    public String getPathName() {
        return pathName;
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }
}
