/*
 * Does the same delayed retry for the broadcast failure path: it sleeps retryCount × 500 ms in the
 * background, then calls sendTokenRequest, which raises the count again.
 */
package unnamed;

import android.os.AsyncTask;

class RetryTokenTask extends AsyncTask<Object, Object, Object>
{
	final SamsungAccountManager owner;

	RetryTokenTask(SamsungAccountManager owner)
	{
		this.owner = owner;
	}

	protected Object doInBackground(Object... o)
	{
		try
		{
			Thread.sleep(owner.retryCount * 500);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	protected void onPostExecute(Object o)
	{
		owner.sendTokenRequest();
	}

}
