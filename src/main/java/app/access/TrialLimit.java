/*
 * Describes a trial restriction, chosen by limitType: no limit, a number of days from the start of
 * the trial, or a fixed expiry date. isExpired checks the current time against whichever limit
 * applies. A new instance has no limit, is enabled and allows 30 days.
 */
package app.access;

import java.util.Calendar;

public class TrialLimit {

	private LimitType limitType;
	private String label;
	private Calendar expiryDate;
	private boolean enabled;
	private int durationDays;
	private String description;

	public TrialLimit () {
		this.limitType = LimitType.NONE;
		this.enabled = true;
		// This 30-day default only matters when limitType is TIME_LIMIT_DAYS.
		this.durationDays = 30;
		this.description = "";
	}

	/**
	 * Steps a clone of start forward one calendar day at a time until it is no longer before end,
	 * so the caller's start is left unchanged and any partial day counts as a whole one. Example:
	 * Jan 1 09:00 to Jan 2 10:00 gives 2; an end at or before start gives 0.
	 */
	public static long daysBetween(Calendar start, Calendar end) {
		Calendar dateStart = (Calendar) start.clone();
		long daysBetween = 0;
		while (dateStart.before(end)) {
			dateStart.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}

	public boolean isLimited () {
		return (limitType != LimitType.NONE);
	}

	public String getLabel () {
		return this.label;
	}

	public String getDescription () {
		return this.description;
	}

	/**
	 * EXPIRY_DATE compares against the date passed to setExpiryDate. TIME_LIMIT_DAYS expires only
	 * once elapsed days exceed durationDays, so with 30 days a count of 30 is still valid and 31
	 * is expired. The enabled flag is not consulted here.
	 */
	public boolean isExpired(Calendar startOfTrial, Calendar now) {
		boolean result = false;
		switch (limitType) {
		case NONE:
			// no limit
			break;
		case EXPIRY_DATE:
			if (now.after(expiryDate)) {
				result = true;
			}
			break;
		case TIME_LIMIT_DAYS:
			long elapsedDays = daysBetween(startOfTrial, now);
			if (elapsedDays > durationDays) {
				result = true;
			}
			break;
		}
		return result;
	}

	public boolean isEnabled() {
		return this.enabled;
	}

	public void setExpiryDate(Calendar expiryDate) {
		this.expiryDate = expiryDate;
	}

	public void setLimitType(LimitType limitType) {
		this.limitType = limitType;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * Null is turned into "", so together with the constructor's "" this keeps getDescription from
	 * returning null.
	 */
	public void setDescription(String description) {
		if (description == null) {
			description = "";
		}
		this.description = description;
	}

	public void setDurationDays(int durationDays) {
		this.durationDays = durationDays;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
