/*
 * Waits off the main thread for retryCount × 500 ms, then asks the manager for a new token on the
 * main thread; for example, after the second attempt it waits 1000 ms.
 */
package unnamed;

import android.os.AsyncTask;

class RetryCallbackTask extends AsyncTask<Object, Object, Object>
{

	final AccessTokenCallback owner;

	RetryCallbackTask(AccessTokenCallback owner)
	{
		this.owner = owner;
	}

	protected Object doInBackground(Object... objs)
	{
		try
		{
			Thread.sleep(owner.owner.retryCount * 500);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(Object obj)
	{
		owner.owner.sendTokenRequest();
	}
}
