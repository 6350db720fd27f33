/*
 * Holds one seed record's values as Strings behind plain getters and setters, with no parsing or
 * checks, so unset values stay null.
 */
package yw.wemet.ngageapp.liveseeds;

public class MySeeds {
	/**
	 * Fields have package access, so other classes in this package can read or write them without
	 * the setters, which add no logic anyway.
	 */
	String earnType;
	 String earnPoints;
	 String earnDate;
	 String earnTitle;
	
	 String sType;
	 String country;	
	 String rank;
	 String seedPoints;
	public String getSeedPoints() {
		return seedPoints;
	}
	public void setSeedPoints(String seedPoints) {
		this.seedPoints = seedPoints;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getCountry() {
		return country;
	}
	public void setCountry(String country) {
		this.country = country;
	}
	public String getsType() {
		return sType;
	}
	public void setsType(String sType) {
		this.sType = sType;
	}
	
	public String getEarnType() {
		return earnType;
	}
	public void setEarnType(String earnType) {
		this.earnType = earnType;
	}
	public String getEarnPoints() {
		return earnPoints;
	}
	public void setEarnPoints(String earnPoints) {
		this.earnPoints = earnPoints;
	}
	public String getEarnDate() {
		return earnDate;
	}
	public void setEarnDate(String earnDate) {
		this.earnDate = earnDate;
	}
	public String getEarnTitle() {
		return earnTitle;
	}
	public void setEarnTitle(String earnTitle) {
		this.earnTitle = earnTitle;
	}
}
