/*
 * Single-method callback that hands a selected DownloadItem to its implementer.
 */
package unnamed;

public interface  ItemSelectListener2 {
    void onItemSelected(DownloadItem item);
}
