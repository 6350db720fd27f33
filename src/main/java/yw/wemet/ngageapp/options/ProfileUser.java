/*
 * Holds one user's profile as plain mutable fields: id, name, phone, email, city, zip, country, a
 * profile image string, a local image string, nickname and date of birth. The five constructors
 * differ only in which of these fields they fill. Any field a constructor skips keeps its Java
 * default (0 for the id, null for strings) until a setter assigns it. No method validates, formats
 * or links fields, so callers decide what each string means.
 */
package yw.wemet.ngageapp.options;

/**
 * Manages all data related to profile
 */
public class ProfileUser {

	/**
	 * Only the two constructors that take keyId, and setId, assign this; the other constructors
	 * leave it at 0.
	 */
	int _id;
	String _name;
	String _ngage_phone_number;
	String _ngage_emailid;
	String _ngage_city;
	String _ngage_zip;
	String _ngage_country;
	String _ngage_image;
	String _nickname;
	/**
	 * Date of birth as an unparsed string, read and written through get_birthday and set_birthday.
	 */
	String _dob;
	/**
	 * Assigned only by the constructors that take a _local_image argument and by set_local_image;
	 * otherwise it stays null.
	 */
	String _local_image;

	// Empty constructor
	public ProfileUser(){

	}
	// constructor
	public ProfileUser(int keyId, String name, String _ngage_phone_number, String _ngage_emailid,
			String _ngage_city, String _ngage_zip, String _ngage_country,
			String _ngage_image,String _local_image,String ngaNname,String birtDay){
		// Fills every field, including id and local image. The argument order puts _local_image
		// before the nickname and birthday, and all of these are Strings, so swapped arguments
		// still compile.
		this._id = keyId;
		this._name = name;
		this._ngage_phone_number = _ngage_phone_number;
		this._ngage_emailid = _ngage_emailid;
		this._ngage_city = _ngage_city;
		this._ngage_zip = _ngage_zip;
		this._ngage_country = _ngage_country;
		this._ngage_image = _ngage_image;
		this._local_image = _local_image;
		this._nickname = ngaNname;
		this._dob = birtDay;

	}
	public ProfileUser(int keyId, String name, String _ngage_phone_number, String _ngage_emailid,
			String _ngage_city, String _ngage_zip, String _ngage_country,
			String _ngage_image,String ngaNname,String birtDay){
		// Same as the full constructor minus the local image argument, so _local_image stays null
		// here.
		this._id = keyId;
		this._name = name;
		this._ngage_phone_number = _ngage_phone_number;
		this._ngage_emailid = _ngage_emailid;
		this._ngage_city = _ngage_city;
		this._ngage_zip = _ngage_zip;
		this._ngage_country = _ngage_country;
		this._ngage_image = _ngage_image;

		this._nickname = ngaNname;
		this._dob = birtDay;
	}

	// constructor
	public ProfileUser(String name, String _ngage_phone_number, String _ngage_emailid,
					   String _ngage_city, String _ngage_zip, String _ngage_country,
					   String _ngage_image,String _local_image,String ngaNname,String birtDay){

		// Variant without an id: _id keeps its default of 0, while every string field, including
		// _local_image, is set.
		this._name = name;
		this._ngage_phone_number = _ngage_phone_number;
		this._ngage_emailid = _ngage_emailid;
		this._ngage_city = _ngage_city;
		this._ngage_zip = _ngage_zip;
		this._ngage_country = _ngage_country;
		this._ngage_image = _ngage_image;
		this._local_image = _local_image;
		this._nickname = ngaNname;
		this._dob = birtDay;

	}

	public ProfileUser(String name, String _ngage_phone_number, String _ngage_emailid,
					   String _ngage_city, String _ngage_zip, String _ngage_country,
					   String _ngage_image){

		// Fills only the seven contact and image fields; _id is 0, and _local_image, _nickname and
		// _dob remain null.
		this._name = name;
		this._ngage_phone_number = _ngage_phone_number;
		this._ngage_emailid = _ngage_emailid;
		this._ngage_city = _ngage_city;
		this._ngage_zip = _ngage_zip;
		this._ngage_country = _ngage_country;
		this._ngage_image = _ngage_image;

	}

	public ProfileUser(String name, String _ngage_phone_number, String _ngage_emailid,
					   String _ngage_city, String _ngage_zip, String _ngage_country,
					   String _ngage_image,String ngaNname,String birtDay){

		// Sets everything except _id and _local_image, which stay 0 and null.
		this._name = name;
		this._ngage_phone_number = _ngage_phone_number;
		this._ngage_emailid = _ngage_emailid;
		this._ngage_city = _ngage_city;
		this._ngage_zip = _ngage_zip;
		this._ngage_country = _ngage_country;
		this._ngage_image = _ngage_image;
		this._nickname = ngaNname;
		this._dob = birtDay;


	}

	public String get_local_image() {
		return _local_image;
	}

	public void set_local_image(String _local_image) {
		this._local_image = _local_image;
	}

	// getting ID
	public int getId(){
		return this._id;
	}

	// setting id
	public void setId(int id){
		this._id = id;
	}

	// getting name
	public String getName(){
		return this._name;
	}

	// setting name
	public void setName(String name){
		this._name = name;
	}

	// getting phone no
	public String getNgage_phone_number(){
		return this._ngage_phone_number;
	}

	// setting phone no
	public void setNgage_phone_number(String _ngage_phone_number){
		this._ngage_phone_number = _ngage_phone_number;
	}

	// getting emailid
	public String getNgage_emailid(){
		return this._ngage_emailid;
	}

	// setting emailid
	public void setNgage_emailid(String _ngage_emailid){
		this._ngage_emailid = _ngage_emailid;
	}

	// getting city
	public String getNgage_city(){
		return this._ngage_city;
	}

	// setting city
	public void setNgage_city(String _ngage_city){
		this._ngage_city = _ngage_city;
	}

	// getting zip
	public String getNgage_zip(){
		return this._ngage_zip;
	}

	// setting zip
	public void setNgage_zip(String _ngage_zip){
		this._ngage_zip = _ngage_zip;
	}

	// getting country
	public String getNgage_country(){
		return this._ngage_country;
	}

	// setting country
	public void setNgage_country(String _ngage_country){
		this._ngage_country = _ngage_country;
	}

	// getting image
	public String getNgage_image(){
		return this._ngage_image;
	}

	// setting image
	public void setNgage_image(String _ngage_image){
		this._ngage_image = _ngage_image;
	}


	public String get_nickname() {
		return _nickname;
	}

	public void set_nickname(String _nickname) {
		this._nickname = _nickname;
	}

	public String get_birthday() {
		// Returns the _dob field unchanged; no date parsing happens here.
		return _dob;
	}

	public void set_birthday(String _dob) {
		this._dob = _dob;
	}



}
