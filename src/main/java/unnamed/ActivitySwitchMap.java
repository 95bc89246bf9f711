/*
 * Maps each BeamEvent constant's ordinal to a case number from 1 to 6 for use in switches; for
 * example, BARCODE_BEAM_ERROR's slot holds 3. A constant missing at run time throws
 * NoSuchFieldError. That error is caught so the other constants still load, and the missing
 * constant's slot stays 0.
 */
package unnamed;

// Case indexes used when switching over BeamEvent constants
public class ActivitySwitchMap
{
	public static final int[] beamEventCases = new int[BeamEvent.values().length];

	static
	{
		try
		{
			beamEventCases[BeamEvent.BARCODE_BEAM_STARTED.ordinal()] = 1;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			beamEventCases[BeamEvent.BARCODE_BEAM_STOPPED.ordinal()] = 2;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			beamEventCases[BeamEvent.BARCODE_BEAM_ERROR.ordinal()] = 3;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			beamEventCases[BeamEvent.BARCODE_SERVICE_CONNECTED.ordinal()] = 4;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			beamEventCases[BeamEvent.BARCODE_SERVICE_DISCONNECTED.ordinal()] = 5;
		}
		catch (NoSuchFieldError e)
		{
		}
		try
		{
			beamEventCases[BeamEvent.BARCODE_SERVICE_CONNECT_EXCEPTION.ordinal()] = 6;
		}
		catch (NoSuchFieldError e)
		{
		}
	}
}
