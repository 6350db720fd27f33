/*
 * Holds a private area's number, password and burn password as three public strings, with plain
 * getters and setters.
 */
package yw.wemet.ngageapp.privatearea;

public class Private_area {

	/**
	 * Arguments map in order: a to the area number, b to the password, c to the burn password.
	 */
	public Private_area(String a, String b, String c){
		this._private_area_no= a;
		this._password= b;
		this._burn_password = c;
	}

	// private variables
	public String _private_area_no;
	/**
	 * All three fields are public, so they can be read or written without the accessors.
	 */
	public String _password;
	public String _burn_password;



	// Getting private_area_no
    public String get_private_area_no() {
			return this._private_area_no;
	}

	// Settings private_area_no
    public void set_private_area_no(String _private_area_no) {
        this._private_area_no = _private_area_no;
	}

	// Getting pw
    public String get_password() {
		return this._password;
	}

	// Setting pw
    public void set_password(String password) {
        this._password = password;
	}

	// Getting burn password
    public String get_burn_password() {
		return this._burn_password;
	}

	// Setting burn password
    public void set_burn_password(String _burn_password) {
        this._burn_password = _burn_password;
	}



}
