/*
 * Holds one private-area record as four strings: area number, password, burn password and date.
 * DatabaseHandler.insertFast writes this shape of row to the privatearea table.
 */
package yw.wemet.ngageapp.privatearea;

public class Contact {
	
	public String _private_area_no;
	public String _password;
	public String _burn_password;
	public String _date;
	// Empty constructor
	public Contact(){
		
	}
	// constructor
	public Contact(String private_area_no, String password,String burn_password, String date){
		// Arguments come in the order number, password, burn password, date, but insertFast binds
		// date third and burn password fourth, so the two orders must not be mixed up.
		this._private_area_no = private_area_no;
		this._password = password;
		this._burn_password = burn_password;
		this._date = date;

	}
	
	
	public String get_date() {
		return _date;
	}

	public void set_date(String _date) {
		this._date = _date;
	}

	public String get_private_area_no() {
		return _private_area_no;
	}

	public void set_private_area_no(String _private_area_no) {
		this._private_area_no = _private_area_no;
	}

	public String get_password() {
		return _password;
	}

	public void set_password(String _password) {
		this._password = _password;
	}

	public String get_burn_password() {
		return _burn_password;
	}

	public void set_burn_password(String _burn_password) {
		this._burn_password = _burn_password;
	}

	
}
