/*
 * Decides whether a license check may run for a named module. The period comes either from a
 * numeric type and value or from a string such as hour:N. Modules are registered with addKey, and
 * isAllowed returns true for any name never registered; registered names go through the period
 * rule. The once flag and the last check time are shared by all registered names, and both are
 * read and updated under the lock on the key set.
 */
package com.lordara.license.v2x;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Random;

/**
 * 라이센스의 특정 모듈들에 대한 확인 주기를 결정하는 오브젝트
 * 
 */

final class PeriodChecker 
{
	/** 최초 1회 확인(once)이 이미 이루어졌는지 여부 */
	boolean enabled = false;

	/** 이 PeriodChecker가 확인할 모듈의 이름들 */
	HashSet seenKeys = new HashSet();

	/** 확인 주기의 종류 (1: once, 2: everytime, 3: hour, 4: day, 5: month, 7: prob) */
	int periodType = -1;
	/** 확인 주기의 값 */
	int periodValue = -1;

	/** 마지막 확인 시간 */
	Calendar lastCheck = null;

	/**
	 * PeriodChecker 생성자
	 */

	PeriodChecker(int periodType, int periodValue)
	{
		setPeriod(periodType, periodValue);
	}
	
	PeriodChecker(String s)
	{
		// Unrecognized text leaves periodType at -1, which isAllowed treats as never allowed. A
		// non-numeric value after the colon makes Integer.parseInt throw NumberFormatException.
		if (s.equals("once")) periodType = 1;
		else if (s.equals("everytime")) periodType = 2;
		else if (s.startsWith("hour:")) {periodType = 3; periodValue = Integer.parseInt(s.substring("hour:".length()));}
		else if (s.startsWith("day:")) {periodType = 4; periodValue = Integer.parseInt(s.substring("day:".length()));}
		else if (s.startsWith("month:")) {periodType = 5; periodValue = Integer.parseInt(s.substring("month:".length()));}
		else if (s.startsWith("prob:")) {periodType = 7;  periodValue = Integer.parseInt(s.substring("prob:".length()));}

		setPeriod(periodType, periodValue);
	}

	/**
	 * this method resets the last check time as now.
	 */
	
	private void resetLastCheck()
	{
		lastCheck = Calendar.getInstance();
	}

	public void setPeriodType(int i) 
	{
		periodType = i;
	}

	public void setPeriodValue(int i)
	{
		periodValue = i;
	}

	protected void setPeriod(int periodType, int periodValue)
	{
		setPeriodType(periodType);
		setPeriodValue(periodValue);
	}

	public void addKey(String k)
	{
		synchronized (seenKeys) {
			if (!seenKeys.contains(k)) seenKeys.add(k);
		}
	}

	public boolean isAllowed(String k)
	{
		boolean r = true;

		synchronized (seenKeys) {
			if (seenKeys.contains(k)) {
				switch (periodType)
				{	
					case 1: {
						r = false;
						// enabled is shared by every key, so only the first call for any
						// registered name returns true.
						if (!enabled) {
							r = true;
							enabled = true;
						}
						break;
					}
					case 2: {
						r = true;
						break;
					}
	
					case 3: {
						// The first timed check always passes and starts the clock. Take hour:2
						// with a last check at 10:00: a call at 11:30 gets a cutoff of 09:30 and
						// is refused, while a call at 12:01 gets a cutoff of 10:01, passes and
						// restarts the clock.
						if (lastCheck == null) resetLastCheck();
						else {
							Calendar c = Calendar.getInstance();
							c.add(Calendar.HOUR_OF_DAY, -periodValue);
							if (lastCheck.before(c)) resetLastCheck();
							else r = false;
						}
						break;
					}
	
					case 4: {
						if (lastCheck == null) resetLastCheck();
						else {
							Calendar c = Calendar.getInstance();
							c.add(Calendar.DAY_OF_YEAR, -periodValue);
							if (lastCheck.before(c)) resetLastCheck();
							else r = false;
						}
						break;
					}

					case 5: {
						if (lastCheck == null) resetLastCheck();
						else {
							Calendar c = Calendar.getInstance();
							c.add(Calendar.MONTH, -periodValue);
							if (lastCheck.before(c)) resetLastCheck();
							else r = false;
						}
						break;
					}
	
					case 7: {
						Random rand = new Random();
						rand.setSeed(System.currentTimeMillis());
						// nextInt yields 0 to periodValue-1, so prob:10 passes about one call in
						// ten. A periodValue of zero or less makes nextInt throw
						// IllegalArgumentException.
						if (rand.nextInt(periodValue) != 1) r = false;
						break;
					}
	
					default: {
						r = false;
						break;
					}
				}
			}
		}
		return r;
	}
}
