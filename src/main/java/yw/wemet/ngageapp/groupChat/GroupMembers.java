/*
 * Plain holder for one group member, together with its group's owner, status, room id, flag and
 * name. The fields are public and also have getters and setters, so code may read or write either
 * way and both reach the same value.
 */
package yw.wemet.ngageapp.groupChat;

public class GroupMembers {
	
		public String groupJid;
		public String memberNames;
		public String memberJid;
		public String avatar;
	    public String gowener;
	    public String gstatus;
	    public String roomid;
	    /**
	     * Defaults to 0 until it is set, while the String fields start as null.
	     */
	    public int flag;
	    public String groupName;
	    
	    
	    
	    /**
	     * The accessors do no checking or copying, and a null passes straight through.
	     */
	    public String getGroupJid() {
			return groupJid;
		}
		public void setGroupJid(String groupJid) {
			this.groupJid = groupJid;
		}
		public String getAvatar() {
			return avatar;
		}
		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}
		public String getGowener() {
			return gowener;
		}
		public void setGowener(String gowener) {
			this.gowener = gowener;
		}
		public String getGstatus() {
			return gstatus;
		}
		public void setGstatus(String gstatus) {
			this.gstatus = gstatus;
		}
		public String getRoomid() {
			return roomid;
		}
		public void setRoomid(String roomid) {
			this.roomid = roomid;
		}
		public int getFlag() {
			return flag;
		}
		public void setFlag(int flag) {
			this.flag = flag;
		}
			    
	    

	public String getGroupName() {
			return groupName;
		}
		public void setGroupName(String groupName) {
			this.groupName = groupName;
		}
		public String getMemberNames() {
			return memberNames;
		}
		public void setMemberNames(String memberNames) {
			this.memberNames = memberNames;
		}
		public String getMemberJid() {
			return memberJid;
		}
		public void setMemberJid(String memberJid) {
			this.memberJid = memberJid;
		}
		
}
