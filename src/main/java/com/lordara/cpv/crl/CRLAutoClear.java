package com.lordara.cpv.crl;

import com.lordara.cpv.util.SafeThread;

import java.io.File;
import java.sql.Date;

/**
 * Clears the CRL directory whenever the date changes.<hr>
 */
public class CRLAutoClear extends SafeThread
{
	private static CRLAutoClear instance;
	private boolean stopped = false;
	private String path;

	/**
	 * constructor
	 * @param path target path
	 */

	public CRLAutoClear(String path)
	{
		super("CRL Auto Clear");

		this.path = path;
	}

	/**
	 * Start the auto clean.
	 * @param path target path.
	 */

	public static void startAutoClear( String path)
	{
		if(instance != null)
		{

			if(instance.stopped == false)
			{
				try
				{
					instance.stopped = true;
					Thread.sleep(1500);
					instance.interrupt();
					instance = null;
				}
				catch(Exception e)
				{}
			}
		}

		instance = new CRLAutoClear(path);
		instance.setName("CRL Auto Clear");
		instance.stopped = false;
		instance.start();
	}

	/**
	 * delete directory.
	 * @param path path
	 * @param isDelTopDirectory is delete top directory
	 * @return success or not
	 */

	public boolean deleteDirectory (String path, boolean isDelTopDirectory)
	{
		boolean result = false;
		try
		{
			File fls = new File(path);
			if (fls.isDirectory())
			{
				File files[] = fls.listFiles();

				if (files != null && files.length > 0)
				{	
					for (int i = 0; i < files.length; i++)
					{
						if (files[i].isDirectory())
						{
							if (!deleteDirectory(files[i].getAbsolutePath(), true))
								return false;
						}
						else
						{
							if (!files[i].delete()) return false;
						}
					}
				}
			}

			if(isDelTopDirectory)
			{
				result = fls.delete();
			}
			else
			{
				result = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 데몬 함수로써 직접 호출하지 않는다.
	 */
	@Override
	public void run()
	{
		Date past, now;

		while(!stopped)
		{
			try
			{
				past = new Date(System.currentTimeMillis());
				sleep(5000);
				now = new Date(System.currentTimeMillis());

				if(!past.toString().equals(now.toString()))
				{
					boolean result = deleteDirectory(path, false);
				}
			}
			catch(Exception e)
			{

			}
		}
	}
}
