package com.example.jnetsdk;

public final class R {
	public static final class drawable {
		public static final int ic_action_search = 0x7f020096;
		public static final int ic_launcher = 0x7f020097;
	}

	public static final class id {
		public static final int close = 0x7f08009a;
		public static final int login = 0x7f080099;
		public static final int view = 0x7f08009b;
	}

	public static final class layout {
		public static final int activity_main = 0x7f03002b;
	}

	public static final class string {
		public static final int app_name = 0x7f060000;
		public static final int hello_world = 0x7f060001;
		public static final int menu_settings = 0x7f060002;
		public static final int title_activity_main = 0x7f060003;
	}

	public static final class style {
		public static final int AppTheme = 0x7f070000;
	}
}
