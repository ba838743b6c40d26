package com.fenvidor.focus.server.parent.response;

/**
 * Response body of ParentService.theDailyClymb: counts, a duration and an altitude figure. The
 * service returns averageClymbDuration as a long but it is stored here as a String, so the
 * formatting happens before the setter.
 */
public class TheDailyClymbResponse {
	
	private long todaysClymbers;
	private long totalClymbers;
	private String averageClymbDuration;
	private double totalHappinessAltitude;	
	/**
	 * True when at least half of the counted students meet the happiness-altitude condition. The
	 * service decides the threshold; this class only carries the result.
	 */
	private boolean halfOfTheClymbersHaveReachedHappinessAltitude;
	
	/**
	 * @return the todaysClymbers
	 */
	public long getTodaysClymbers() {
		return todaysClymbers;
	}
	
	/**
	 * @param todaysClymbers the todaysClymbers to set
	 */
	public void setTodaysClymbers(long todaysClymbers) {
		this.todaysClymbers = todaysClymbers;
	}

	/**
	 * @return the totalClymbers
	 */
	public long getTotalClymbers() {
		return totalClymbers;
	}
	
	/**
	 * @param totalClymbers the totalClymbers to set
	 */
	public void setTotalClymbers(long totalClymbers) {
		this.totalClymbers = totalClymbers;
	}

	/**
	 * @return the averageClymbDuration
	 */
	public String getAverageClymbDuration() {
		return averageClymbDuration;
	}
	
	/**
	 * @param averageClymbDuration the averageClymbDuration to set
	 */
	public void setAverageClymbDuration(String averageClymbDuration) {
		this.averageClymbDuration = averageClymbDuration;
	}

	/**
	 * @return the totalHappinessAltitude
	 */
	public double getTotalHappinessAltitude() {
		return totalHappinessAltitude;
	}
	
	/**
	 * @param totalHappinessAltitude the totalHappinessAltitude to set
	 */
	public void setTotalHappinessAltitude(double totalHappinessAltitude) {
		this.totalHappinessAltitude = totalHappinessAltitude;
	}

	/**
	 * @return the halfOfTheClymbersHaveReachedHappinessAltitude
	 */
	public boolean isHalfOfTheClymbersHaveReachedHappinessAltitude() {
		return halfOfTheClymbersHaveReachedHappinessAltitude;
	}
	
	/**
	 * @param halfOfTheClymbersHaveReachedHappinessAltitude the halfOfTheClymbersHaveReachedHappinessAltitude to set
	 */
	public void setHalfOfTheClymbersHaveReachedHappinessAltitude(
			boolean halfOfTheClymbersHaveReachedHappinessAltitude) {
		this.halfOfTheClymbersHaveReachedHappinessAltitude = halfOfTheClymbersHaveReachedHappinessAltitude;
	}
}
