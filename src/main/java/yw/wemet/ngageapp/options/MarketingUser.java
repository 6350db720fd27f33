/*
 * Plain data holder for one user entry: user name, contact name, a status string, an ID and a
 * change flag, each reachable through public fields as well as through getters and setters.
 */
package yw.wemet.ngageapp.options;

public class MarketingUser
{
	public String	userName;
	public String	contactUserName;
	public String	showStatus;
	public boolean	changeDoneFlag;
	
	public String userID; 

	public MarketingUser()
	{
	}
	
	public boolean getChangeDoneFlag()
	{
		return this.changeDoneFlag;
	}
	
	public void setChangeDoneFlag(boolean changeDoneFlag)
	{
		this.changeDoneFlag = changeDoneFlag;
	}

	public String getUserName()
	{
		return this.userName;
	}
	
	public void setUserName(String userName)
	{
		this.userName =  userName;
	}
	
	public String getContactUserName()
	{
		return this.contactUserName;
	}
	
	/**
	 * The parameter is named userName but it writes contactUserName; the userName field is left
	 * unchanged.
	 */
	public void setContactUserName(String userName)
	{
		this.contactUserName =  userName;
	}
	
	public String getShowStatus()
	{
		return this.showStatus;
	}
	
	public void setShowStatus(String showStatus)
	{
		this.showStatus =  showStatus;
	}
	
	public String getUserID()
	{
		return this.userID;
	}
	
	public void setUserID(String userID)
	{
		this.userID =  userID;
	}
}
