package com.DrameRo;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	private R() {}
	public static final class string {
		private string() {}
		public static final int app_name=2131821009;
		public static final int hello_world=2131821947;
		public static final int menu_settings=2131822180;
	}
	public static final class style {
		private style() {}
		public static final int AppBaseTheme=2131886101;
		public static final int AppTheme=2131886102;
	}
}
