/*
 * Starts downloading one item; the list adapter calls it through DownloadClickListener.
 */
package unnamed;

public abstract interface DownloadHandler
{
	public abstract void startDownload(DownloadItem selectedCoupon);
}
