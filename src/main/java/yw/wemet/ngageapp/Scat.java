/*
 * Holds a sub-category id and icon string. Both start as null, are set through lowercase setters,
 * and are read through getters.
 */
package yw.wemet.ngageapp;

public class Scat {
	
	private String subcatid;
	private String subcaticon;

	public void setsubcatid(String subcatid) {
		this.subcatid = subcatid;
	}

	public void setsubcaticon(String subcaticon) {
		this.subcaticon = subcaticon;
	}


	
	
	public String getSubcatid() {
		return subcatid;
	}

	public String getSubcaticon() {
		return subcaticon;
	}

}
