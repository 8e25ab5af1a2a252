package ru.quabenia.cleancounter;

public final class R {
	public static final class array {
		public static final int addict=0x7f050009;
		public static final int addict_values=0x7f05000b;
		public static final int addict_w=0x7f05000a;
		public static final int background=0x7f050010;
		public static final int background_res=0x7f050012;
		public static final int background_values=0x7f050011;
		public static final int clean=0x7f050006;
		public static final int clean_values=0x7f050008;
		public static final int clean_w=0x7f050007;
		public static final int nd_except=0x7f050014;
		public static final int nd_nums=0x7f050013;
		public static final int p_day=0x7f050003;
		public static final int p_hour=0x7f050000;
		public static final int p_min=0x7f050001;
		public static final int p_mon=0x7f050004;
		public static final int p_sec=0x7f050002;
		public static final int p_vars=0x7f05000e;
		public static final int p_vars_2=0x7f05000f;
		public static final int p_year=0x7f050005;
		public static final int sex=0x7f05000c;
		public static final int sex_values=0x7f05000d;
	}
	public static final class attr {
	}
	public static final class bool {
		public static final int sex_usage=0x7f0a0000;
	}
	public static final class color {
		public static final int bg_color=0x7f060000;
		public static final int date_color=0x7f060002;
		public static final int hello_color=0x7f060003;
		public static final int period_color=0x7f060004;
		public static final int period_digits_color=0x7f060005;
		public static final int shadow_color=0x7f060006;
		public static final int slogan_color=0x7f060008;
		public static final int time_color=0x7f060001;
		public static final int yub_color=0x7f060007;
	}
	public static final class dimen {
		public static final int byby_str=0x7f07000a;
		public static final int clean_str=0x7f070003;
		public static final int date_str=0x7f070005;
		public static final int hello_str=0x7f070002;
		public static final int img_btn_margin=0x7f070001;
		public static final int period_str=0x7f070006;
		public static final int sec_str=0x7f070009;
		public static final int slogan_str=0x7f070007;
		public static final int stat_str=0x7f07000b;
		public static final int time_str=0x7f070008;
		public static final int widget_margin=0x7f070000;
		public static final int widget_text=0x7f07000c;
		public static final int yub_str=0x7f070004;
	}
	public static final class drawable {
		public static final int app_shape=0x7f020000;
		public static final int ic_launcher=0x7f020001;
		public static final int ic_next=0x7f020002;
		public static final int ic_prev=0x7f020003;
		public static final int ic_sets=0x7f020004;
		public static final int ic_share=0x7f020005;
		public static final int wdg_preview=0x7f020006;
		public static final int widget_shape=0x7f020007;
	}
	public static final class id {
		public static final int celebr=0x7f0d001a;
		public static final int chronometer1=0x7f0d001c;
		public static final int cleanDisplay=0x7f0d0005;
		public static final int color_picker_view=0x7f0d001d;
		public static final int dateDisplay=0x7f0d0006;
		public static final int dayText=0x7f0d000c;
		public static final int dayVal=0x7f0d000d;
		public static final int editTextPassword=0x7f0d0021;
		public static final int frameLayout=0x7f0d0014;
		public static final int helloDisplay=0x7f0d0003;
		public static final int hourText=0x7f0d000e;
		public static final int hourVal=0x7f0d000f;
		public static final int imageButtonPrefs=0x7f0d0016;
		public static final int imageButtonShare=0x7f0d0015;
		public static final int imageViewNext=0x7f0d0018;
		public static final int imageViewPrev=0x7f0d0017;
		public static final int ll=0x7f0d0019;
		public static final int mainLinLayout=0x7f0d0002;
		public static final int menu_settings=0x7f0d0022;
		public static final int minText=0x7f0d0010;
		public static final int minVal=0x7f0d0011;
		public static final int new_color_panel=0x7f0d001f;
		public static final int old_color_panel=0x7f0d001e;
		public static final int period=0x7f0d001b;
		public static final int periodDisplay=0x7f0d0007;
		public static final int rootView=0x7f0d0000;
		public static final int scrollView=0x7f0d0001;
		public static final int sec=0x7f0d000a;
		public static final int secText=0x7f0d0012;
		public static final int secVal=0x7f0d0013;
		public static final int sloganDisplay=0x7f0d0008;
		public static final int statsLinLay=0x7f0d000b;
		public static final int textViewDescr=0x7f0d0020;
		public static final int time=0x7f0d0009;
		public static final int yubDisplay=0x7f0d0004;
	}
	public static final class integer {
		public static final int COLOR_BLACK=0x7f090003;
		public static final int COLOR_GREEN=0x7f090004;
		public static final int bg_color_val=0x7f090001;
		public static final int bg_img_val=0x7f090002;
		public static final int p_rule=0x7f090000;
	}
	public static final class layout {
		public static final int activity_main=0x7f030000;
		public static final int cc_widget_layout=0x7f030001;
		public static final int dialog_color_picker=0x7f030002;
		public static final int dialog_password=0x7f030003;
	}
	public static final class menu {
		public static final int activity_main=0x7f0c0000;
	}
	public static final class string {
		public static final int _st_day=0x7f080000;
		public static final int addict_def=0x7f080001;
		public static final int addict_dialog_title=0x7f080002;
		public static final int addict_summary=0x7f080003;
		public static final int addict_title=0x7f080004;
		public static final int and=0x7f080005;
		public static final int anniversary=0x7f08003a;
		public static final int anniversary_me=0x7f08003b;
		public static final int app_folder=0x7f080007;
		public static final int app_name=0x7f080008;
		public static final int at=0x7f080006;
		public static final int background_def=0x7f080032;
		public static final int background_dialog_title=0x7f080033;
		public static final int background_summary=0x7f080034;
		public static final int background_title=0x7f080035;
		public static final int bg_land_filename=0x7f080043;
		public static final int bg_port_filename=0x7f080042;
		public static final int clean_def=0x7f080009;
		public static final int clean_dialog_title=0x7f08000a;
		public static final int clean_summary=0x7f08000b;
		public static final int clean_title=0x7f08000c;
		public static final int date_color=0x7f080050;
		public static final int day_by_day=0x7f08000d;
		public static final int dialog_color_picker=0x7f08004a;
		public static final int err_different_pswd=0x7f080049;
		public static final int err_dir_create=0x7f080038;
		public static final int err_img_create=0x7f080037;
		public static final int err_msg=0x7f08004e;
		public static final int err_no_sdcard=0x7f080039;
		public static final int first_day=0x7f08000e;
		public static final int first_time=0x7f08000f;
		public static final int hello=0x7f080010;
		public static final int hello_color=0x7f08004f;
		public static final int hour_by_hour=0x7f080011;
		public static final int im=0x7f080012;
		public static final int img_prepare=0x7f080013;
		public static final int img_saved=0x7f080036;
		public static final int me=0x7f080014;
		public static final int menu_settings=0x7f080015;
		public static final int min_by_min=0x7f080016;
		public static final int myname=0x7f080017;
		public static final int newbgimg_is_set=0x7f08004d;
		public static final int newcolor_is_set=0x7f08004c;
		public static final int next=0x7f080018;
		public static final int or=0x7f080019;
		public static final int password_dialog_title=0x7f080041;
		public static final int password_isset=0x7f080047;
		public static final int password_new=0x7f080045;
		public static final int password_not_isset=0x7f080048;
		public static final int password_old=0x7f080044;
		public static final int password_summary=0x7f080040;
		public static final int password_title=0x7f08003f;
		public static final int period=0x7f08001a;
		public static final int period_color=0x7f080053;
		public static final int period_digits_color=0x7f080054;
		public static final int pref_categ_interface=0x7f080031;
		public static final int pref_categ_user=0x7f080030;
		public static final int press_color_to_apply=0x7f08004b;
		public static final int prev=0x7f08001b;
		public static final int saved=0x7f08001c;
		public static final int scrshot=0x7f08001d;
		public static final int sec_by_sec=0x7f08001e;
		public static final int sex_def=0x7f08001f;
		public static final int sex_dialog_title=0x7f080020;
		public static final int sex_summary=0x7f080021;
		public static final int sex_title=0x7f080022;
		public static final int share=0x7f080023;
		public static final int slogan_color=0x7f080052;
		public static final int slogan_dialog_title=0x7f08003e;
		public static final int slogan_summary=0x7f08003d;
		public static final int slogan_title=0x7f08003c;
		public static final int start=0x7f080024;
		public static final int start_date=0x7f080025;
		public static final int start_date_title=0x7f080026;
		public static final int time_color=0x7f080051;
		public static final int title_activity_password=0x7f080046;
		public static final int today=0x7f080027;
		public static final int user_name=0x7f080028;
		public static final int user_name_dialog_title=0x7f080029;
		public static final int user_name_summary=0x7f08002a;
		public static final int user_name_title=0x7f08002b;
		public static final int wait=0x7f08002c;
		public static final int welcome=0x7f08002d;
		public static final int will_use=0x7f08002e;
		public static final int you=0x7f08002f;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f0b0009;
		public static final int AppTheme=0x7f0b000a;
		public static final int bybyText=0x7f0b0005;
		public static final int centerText=0x7f0b0002;
		public static final int centerTextSmall=0x7f0b0003;
		public static final int dateText=0x7f0b0006;
		public static final int helloText=0x7f0b0004;
		public static final int periodText=0x7f0b0007;
		public static final int shadowText=0x7f0b0000;
		public static final int shadowTextSmall=0x7f0b0001;
		public static final int statText=0x7f0b0008;
	}
	public static final class xml {
		public static final int cc_widget_provider=0x7f040000;
		public static final int settings=0x7f040001;
	}
}
