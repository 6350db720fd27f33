/*
 * Holds one calendar event, filled by Gson from JSON through the @SerializedName keys, by the
 * setters, or from a positional list of twelve values. The no-arg constructor builds
 * serJesonFealds, twelve key names whose index order matches the positions the list constructor
 * reads, so names and values pair up by index. The reminder fields and id are not touched by the
 * list constructor.
 */
package yw.nkoza.scribbleapp.datamodel;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public  class CalendarEvents {

	/**
	 * These two fields and id are absent from the twelve-name list, so the list constructor leaves
	 * them at false and 0.
	 */
	boolean IsReminder;
	int  remindbeforedays;
	int id;

	 public  String KEY_CAL_DETAIL_ID="id";
	 public String KEY_CAL_DETAIL_STUDENT_ID="student_id";
	 public String KEY_CAL_DETAIL_EVENT_ID = "cal_eventid";
	 public String KEY_CAL_DETAIL_TITLE = "event_title";
	 public String KEY_CAL_DETAIL_DESC = "event_desc";
	 public String KEY_CAL_DETAIL_START_DATE = "start_date";
	 public String KEY_CAL_DETAIL_END_DATE = "end_date";
	 public String KEY_CAL_DETAIL_SCHOOL_ID = "School_Id";
	 public String KEY_CAL_DETAIL_ISHOLIDAY = "isholiday";
	 public String KEY_CAL_DETAIL_COLOR = "color";
	 public String KEY_CAL_DETAIL_ISACTIVE = "IsActive";
	 public String KEY_CAL_DETAIL_ISDELETE = "IsDelete";
	 public String KEY_CAL_DETAIL_ADDREMOVE = "add_remove";

	/**
	 * serJesonFealds holds key names filled by setArrayList; serJesonFealdsValue holds values at
	 * the same indexes.
	 */
	public ArrayList<String>serJesonFealds=new ArrayList<String>();
	public ArrayList<Object> serJesonFealdsValue=new ArrayList<Object>();

	public CalendarEvents(){
		setArrayList();
	}

	/**
	 * Reads positions 0 to 11 in setArrayList's order; a shorter list throws
	 * IndexOutOfBoundsException, a null in an int or boolean slot throws NullPointerException on
	 * unboxing, and a value of another type throws ClassCastException. setArrayList is not called,
	 * so serJesonFealds stays empty.
	 */
	public CalendarEvents(ArrayList<Object> serJesonFealdsValue){
			cal_eventid= (int) serJesonFealdsValue.get(0);
			event_title= (String) serJesonFealdsValue.get(1);
			event_desc= (String) serJesonFealdsValue.get(2);
			start_date= (String) serJesonFealdsValue.get(3);
			end_date= (String) serJesonFealdsValue.get(4);
			School_Id= (int) serJesonFealdsValue.get(5);
			isholiday= (boolean) serJesonFealdsValue.get(6);
			color= (String) serJesonFealdsValue.get(7);
			IsActive= (boolean) serJesonFealdsValue.get(8);
			IsDelete= (boolean) serJesonFealdsValue.get(9);
			student_id= (int) serJesonFealdsValue.get(10);
			add_remove= (int) serJesonFealdsValue.get(11);

			// The caller's list itself is kept, so later changes to it show through
			// getSerJesonFealdsValue.
			this.serJesonFealdsValue = serJesonFealdsValue;
	}
	public boolean isReminder() {
		return IsReminder;
	}

	public void setIsReminder(boolean isReminder) {
		IsReminder = isReminder;
	}

	public int getRemindbeforedays() {
		return remindbeforedays;
	}

	public void setRemindbeforedays(int remindbeforedays) {
		this.remindbeforedays = remindbeforedays;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	int student_id=0;
	// @SerializedName maps the JSON keys onto these fields for deserialization
	@SerializedName("CalendarEventID")
	int cal_eventid;
	@SerializedName("Title")
	String event_title;
	@SerializedName("Description")
	String event_desc;
	@SerializedName("StartDate")
	String start_date;
	@SerializedName("EndDate")
	String end_date;
	int add_remove=0;
	int School_Id=0;
	@SerializedName("IsHoliday")
	boolean isholiday;
	@SerializedName("colorcode")
	String color;
	@SerializedName("IsActive")
	boolean IsActive;
	@SerializedName("IsDelete")
	boolean IsDelete;

	public int getStudent_id() {
		return student_id;
	}

	public void setStudent_id(int student_id) {
		this.student_id = student_id;
	}

	public int getCal_eventid() {
		return cal_eventid;
	}

	public void setCal_eventid(int cal_eventid) {
		this.cal_eventid = cal_eventid;
	}

	public String getEvent_title() {
		return event_title;
	}

	public void setEvent_title(String event_title) {
		this.event_title = event_title;
	}

	public String getEvent_desc() {
		return event_desc;
	}

	public void setEvent_desc(String event_desc) {
		this.event_desc = event_desc;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public int getSchool_Id() {
		return School_Id;
	}

	public void setSchool_Id(int school_Id) {
		School_Id = school_Id;
	}

	public boolean isholiday() {
		return isholiday;
	}

	public void setIsholiday(boolean isholiday) {
		this.isholiday = isholiday;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public boolean isActive() {
		return IsActive;
	}

	public void setIsActive(boolean isActive) {
		IsActive = isActive;
	}

	public boolean isDelete() {
		return IsDelete;
	}

	public void setIsDelete(boolean isDelete) {
		IsDelete = isDelete;
	}

	public int getAdd_remove() {
		return add_remove;
	}

	public void setAdd_remove(int add_remove) {
		this.add_remove = add_remove;
	}
	
	/**
	 * Explicit indexes on an empty list put names at 0 to 11; a second call inserts another twelve
	 * ahead of the first, leaving 24 entries.
	 */
	public void setArrayList(){
		serJesonFealds.add(0, "CalendarEventID");
		serJesonFealds.add(1, "Title");
		serJesonFealds.add(2, "Description");
		serJesonFealds.add(3, "StartDate");
		serJesonFealds.add(4, "EndDate");
		serJesonFealds.add(5, "SchoolId");
		serJesonFealds.add(6, "IsHoliday");
		serJesonFealds.add(7, "colorcode");
		serJesonFealds.add(8, "IsActive");
		serJesonFealds.add(9, "IsDelete");
		serJesonFealds.add(10, "StudentId");
		serJesonFealds.add(11, "Addremove");
	}

	public ArrayList<Object> getSerJesonFealdsValue() {
		return serJesonFealdsValue;
	}

	public void setSerJesonFealdsValue(ArrayList<Object> serJesonFealdsValue) {
		this.serJesonFealdsValue = serJesonFealdsValue;
	}
}
