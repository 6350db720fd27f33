CREATE TABLE get_account_data(a_id INTEGER PRIMARY KEY AUTOINCREMENT, more_tab TEXT, native_tab TEXT);

CREATE TABLE db_info(info_id INTEGER PRIMARY KEY AUTOINCREMENT,db_name TEXT UNIQUE,module TEXT,db_version TEXT,status TINYINT(1));

CREATE TABLE query_info(q_id INTEGER PRIMARY KEY AUTOINCREMENT,shortcode TEXT UNIQUE,query TEXT);

CREATE TABLE [Master_Premium_feature] (
  [ID] INTEGER PRIMARY KEY AUTOINCREMENT, 
  [feature_id] VARCHAR(20), 
  [feature_skuid] VARCHAR(20), 
  [feature_name] VARCHAR(255), 
  [product_id] VARCHAR(20), 
  [product_image] VARCHAR(255), 
  [status] VARCHAR(5) DEFAULT '0', 
  [expiry_date] VARCHAR(25), 
  [renewation_date] VARCHAR(25), 
  [activation_date] VARCHAR(25), 
  [activation_type] VARCHAR(25), 
  [subscription_period] VARCHAR(25),  AppId integer,  sequence INTEGER DEFAULT 0, activeStatus INTEGER DEFAULT 0, transactionID VARCHAR, featurecount INTEGER DEFAULT 0 );

CREATE TABLE siccura_file_extension(extension_key TEXT, extension_title TEXT, viewer_type TEXT, siccura_support TEXT, convert_to TEXT, os_name TEXT, platform TEXT, json_data TEXT, status TEXT);

CREATE TABLE pref_storage(key TEXT PRIMARY KEY, value TEXT);

CREATE TABLE api_update(id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, request TEXT, html_success TEXT, html_error TEXT, status INTEGER, response TEXT);

CREATE TABLE xmpp_update(id INTEGER PRIMARY KEY AUTOINCREMENT, packet_id TEXT, xmpp_json TEXT, timestamp TEXT, call_count TEXT);
