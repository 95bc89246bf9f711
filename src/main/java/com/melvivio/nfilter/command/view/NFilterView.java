/*
 * Sets up a keypad on an existing view. It measures the screen with a DisplaySizeManager, then
 * compares the NFilterViewTO keypad type against three constants to pick a helper and a
 * column-by-row grid. Finally it hands the sized manager to the helper, registers listeners and
 * shows the view.
 */
package com.melvivio.nfilter.command.view;

import android.content.Context;
import android.os.Build;
import android.view.View;

import com.melvivio.nfilter.NFilterCharUtil;
import com.melvivio.nfilter.NFilterCommonUtil;
import com.melvivio.nfilter.NFilterNumUtil;
import com.melvivio.nfilter.NFilterSerialNumUtil;
import com.melvivio.nfilter.util.DisplaySizeManager;
import com.melvivio.nfilter.util.NFilterLOG;

/**
 * The Class NFilterView.
 */
public class NFilterView
{
	
	NFilterCommonUtil nCommonUtil = null;
	DisplaySizeManager dm = null;

	/**
	 * Instantiates a new n filter view.
	 *
	 * @param context the context
	 * @param to the to
	 */
	public NFilterView(final Context context, NFilterViewTO to)
	{
		String sizeCategory;

		dm = new DisplaySizeManager(context);

		sizeCategory = dm.getSizeCategory();

		// setGridSize takes columns then rows and recomputes key width and button height at once;
		// for example, a SMALL screen here gets 11 columns by 4 rows.
		if (to.getKeypadType() == 6868156910171058480L)
		{
			NFilterLOG.log("NFilterView", "char keypad");
			nCommonUtil = new NFilterCharUtil(context, to);
			if ( sizeCategory.equals("SMALL") )
			{
				dm.setGridSize(11, 4);
			}
			else
			{
				String version = Build.VERSION.RELEASE;
				// Only the first character of the release string is parsed, so a release of "4.4"
				// gives 4 and selects the 11 by 9 grid on an XLARGE screen.
				int orientationPortait = Integer.parseInt(version.charAt(0) + "");
				NFilterLOG.log("NFilterChar orientationPortait", "version >>>" + orientationPortait);
				if ( orientationPortait == 3 && dm.getSizeCategory().equals("XLARGE") )
				{
					dm.setGridSize(11, 5);
				}
				else if ( orientationPortait == 4 && dm.getSizeCategory().equals("XLARGE") )
				{
					dm.setGridSize(11, 9);
				}
				else
				{
					dm.setGridSize(11, 5);
				}
			}
		}
		else if (to.getKeypadType() == -2516352365369848050L)
		{
			NFilterLOG.log("NFilterView", "num keypad");
			nCommonUtil = new NFilterNumUtil(context, to);
			String version = Build.VERSION.RELEASE;
			int orientationPortait = Integer.parseInt(version.charAt(0) + "");

			NFilterLOG.log("NFilterView orientationPortait", "version >>>" + orientationPortait);
			if ( orientationPortait == 4 && dm.getSizeCategory().equals("XLARGE") )
			{
				// XLARGE screens on major version 4 get 8 rows here instead of 4.
				dm.setGridSize(3, 8);
			}
			else
			{
				dm.setGridSize(3, 4);
			}
		}
		else if (to.getKeypadType() == -2515736638855147762L)
		{
			NFilterLOG.log("NFilterView", "num keypad");
			nCommonUtil = new NFilterSerialNumUtil(context, to);
			String version = Build.VERSION.RELEASE;
			int orientationPortait = Integer.parseInt(version.charAt(0) + "");

			if ( orientationPortait == 4 && dm.getSizeCategory().equals("XLARGE") )
			{
				dm.setGridSize(3, 8);
			}
			else
			{
				dm.setGridSize(3, 4);
			}
		}

		// The grid is set before dm is passed on, so the key sizes it holds already match the
		// chosen grid.
		nCommonUtil.checkDisplay(dm);
		nCommonUtil.addListener();

		// The view becomes visible only after sizing and listener setup have run.
		to.getView().setVisibility(View.VISIBLE);
	}
}
