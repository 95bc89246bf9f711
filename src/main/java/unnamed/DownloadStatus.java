/*
 * Status values for a DownloadItem, whose constructor sets NORMAL.
 */
package unnamed;

public enum DownloadStatus {

    NORMAL, 
    DOWNLOADING, 
    ADD_FAILED, 
    DOWNLOAD_FAILED, 
    DOWNLOAD_COMPLETE;
}
