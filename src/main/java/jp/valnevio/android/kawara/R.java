package jp.valnevio.android.kawara;

public final class R {
    public static final class anim {
        public static final int applipromotion_wall_animation_none=0x7f040000;
        public static final int applipromotion_wall_animation_open_exit=0x7f040001;
        public static final int applipromotion_wall_animation_zoom_in_with_fade_in=0x7f040002;
        public static final int applipromotion_wall_animation_zoom_out_with_fade_out=0x7f040003;
    }
    public static final class array {
        public static final int hint1=0x7f080000;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int applipromotion_back_button=0x7f020000;
        public static final int applipromotion_background_1=0x7f020001;
        public static final int applipromotion_background_2=0x7f020002;
        public static final int applipromotion_background_3=0x7f020003;
        public static final int applipromotion_logo=0x7f020004;
        public static final int applipromotion_tile_1=0x7f020005;
        public static final int applipromotion_tile_2=0x7f020006;
        public static final int applipromotion_tile_3=0x7f020007;
        public static final int bg=0x7f020008;
        public static final int button1=0x7f020009;
        public static final int button2=0x7f02000a;
        public static final int button3=0x7f02000b;
        public static final int button4=0x7f02000c;
        public static final int button5=0x7f02000d;
        public static final int by_valnevio=0x7f02000e;
        public static final int hibi_earth=0x7f02000f;
        public static final int hibi_earth_en=0x7f020010;
        public static final int ic_launcher=0x7f020011;
        public static final int kawara_top1=0x7f020012;
        public static final int mobile_cross=0x7f020013;
        public static final int mobile_star=0x7f020014;
        public static final int more_apps=0x7f020015;
        public static final int more_apps_new=0x7f020016;
        public static final int more_apps_press=0x7f020017;
        public static final int music_eighth_note_cross=0x7f020018;
        public static final int music_eighth_note_star=0x7f020019;
        public static final int rect=0x7f02001a;
        public static final int result=0x7f02001b;
        public static final int result_en=0x7f02001c;
        public static final int retry=0x7f02001d;
        public static final int retry_press=0x7f02001e;
        public static final int share=0x7f02001f;
        public static final int share_press=0x7f020020;
        public static final int start=0x7f020021;
        public static final int start_press=0x7f020022;
        public static final int wareru_0=0x7f020023;
        public static final int wareru_1=0x7f020024;
        public static final int wareru_10=0x7f020025;
        public static final int wareru_2=0x7f020026;
        public static final int wareru_3=0x7f020027;
        public static final int wareru_4=0x7f020028;
        public static final int wareru_5=0x7f020029;
        public static final int wareru_6=0x7f02002a;
        public static final int wareru_7=0x7f02002b;
        public static final int wareru_8=0x7f02002c;
        public static final int wareru_9=0x7f02002d;
        public static final int wareru_earth=0x7f02002e;
        public static final int wareru_earth_en=0x7f02002f;
        public static final int wareru_mada=0x7f020030;
        public static final int wareru_uo=0x7f020031;
    }
    public static final class id {
        public static final int ADResultView=0x7f090008;
        public static final int ad_id=0x7f090014;
        public static final int button2=0x7f090005;
        public static final int button3=0x7f090007;
        public static final int dummy=0x7f09000e;
        public static final int editText1=0x7f090009;
        public static final int floatview_1=0x7f090001;
        public static final int imageButtonBack=0x7f09000d;
        public static final int imageView1=0x7f090013;
        public static final int imageViewLogo=0x7f09000f;
        public static final int layout01=0x7f090000;
        public static final int linearLayoutBody=0x7f090010;
        public static final int linearLayoutFooter=0x7f090012;
        public static final int linearLayoutHeader=0x7f09000c;
        public static final int linearLayoutHeaderDummy=0x7f09000b;
        public static final int more_apps=0x7f090016;
        public static final int more_apps2=0x7f090006;
        public static final int progressBar1=0x7f09000a;
        public static final int share=0x7f090017;
        public static final int start=0x7f090015;
        public static final int textView2=0x7f090003;
        public static final int textView3=0x7f090004;
        public static final int textView4=0x7f090002;
        public static final int webViewWall=0x7f090011;
    }
    public static final class layout {
        public static final int anim=0x7f030000;
        public static final int applipromotion_loading=0x7f030001;
        public static final int applipromotion_main=0x7f030002;
        public static final int main=0x7f030003;
    }
    public static final class raw {
        public static final int kawara=0x7f050000;
    }
    public static final class string {
        public static final int anim_layout_bestscore=0x7f060053;
        public static final int anim_layout_kiroku=0x7f060052;
        public static final int app_name=0x7f060002;
        public static final int applipromotion_wall_server_url=0x7f060000;
        public static final int applipromotion_wall_test_url=0x7f060001;
        public static final int dialog_msg=0x7f06004e;
        public static final int dialog_no=0x7f060050;
        public static final int dialog_yes=0x7f06004f;
        public static final int hint0=0x7f060003;
        public static final int hint1=0x7f060004;
        public static final int hint10=0x7f06000d;
        public static final int hint11=0x7f06000e;
        public static final int hint12=0x7f06000f;
        public static final int hint13=0x7f060010;
        public static final int hint14=0x7f060011;
        public static final int hint15=0x7f060012;
        public static final int hint16=0x7f060013;
        public static final int hint17=0x7f060014;
        public static final int hint18=0x7f060015;
        public static final int hint19=0x7f060016;
        public static final int hint2=0x7f060005;
        public static final int hint20=0x7f060017;
        public static final int hint21=0x7f060018;
        public static final int hint22=0x7f060019;
        public static final int hint23=0x7f06001a;
        public static final int hint24=0x7f06001b;
        public static final int hint25=0x7f06001c;
        public static final int hint26=0x7f06001d;
        public static final int hint27=0x7f06001e;
        public static final int hint28=0x7f06001f;
        public static final int hint29=0x7f060020;
        public static final int hint3=0x7f060006;
        public static final int hint30=0x7f060021;
        public static final int hint31=0x7f060022;
        public static final int hint32=0x7f060023;
        public static final int hint33=0x7f060024;
        public static final int hint34=0x7f060025;
        public static final int hint35=0x7f060026;
        public static final int hint36=0x7f060027;
        public static final int hint37=0x7f060028;
        public static final int hint38=0x7f060029;
        public static final int hint39=0x7f06002a;
        public static final int hint4=0x7f060007;
        public static final int hint40=0x7f06002b;
        public static final int hint41=0x7f06002c;
        public static final int hint42=0x7f06002d;
        public static final int hint43=0x7f06002e;
        public static final int hint44=0x7f06002f;
        public static final int hint45=0x7f060030;
        public static final int hint46=0x7f060031;
        public static final int hint47=0x7f060032;
        public static final int hint48=0x7f060033;
        public static final int hint49=0x7f060034;
        public static final int hint5=0x7f060008;
        public static final int hint50=0x7f060035;
        public static final int hint51=0x7f060036;
        public static final int hint52=0x7f060037;
        public static final int hint53=0x7f060038;
        public static final int hint54=0x7f060039;
        public static final int hint55=0x7f06003a;
        public static final int hint56=0x7f06003b;
        public static final int hint57=0x7f06003c;
        public static final int hint58=0x7f06003d;
        public static final int hint59=0x7f06003e;
        public static final int hint6=0x7f060009;
        public static final int hint60=0x7f06003f;
        public static final int hint61=0x7f060040;
        public static final int hint62=0x7f060041;
        public static final int hint63=0x7f060042;
        public static final int hint64=0x7f060043;
        public static final int hint65=0x7f060044;
        public static final int hint66=0x7f060054;
        public static final int hint67=0x7f060055;
        public static final int hint68=0x7f060056;
        public static final int hint7=0x7f06000a;
        public static final int hint8=0x7f06000b;
        public static final int hint9=0x7f06000c;
        public static final int menu_music_OFF=0x7f060047;
        public static final int menu_music_ON=0x7f060046;
        public static final int menu_title=0x7f060045;
        public static final int menu_vib_OFF=0x7f060049;
        public static final int menu_vib_ON=0x7f060048;
        public static final int share_minna=0x7f06004c;
        public static final int share_saikou=0x7f06004a;
        public static final int share_title=0x7f06004d;
        public static final int share_wari=0x7f06004b;
        public static final int string_mai=0x7f060051;
    }
    public static final class style {
        public static final int MyDialog=0x7f070000;
    }
}
