package com.cylalix.hubei.traffic;

/**
 * 自动生成的资源索引类.
 */
public final class R {
    public static final class attr {
    }

    public static final class dimen {
        public static final int LargeTextSize=0x7f040001;

        public static final int TitleTextSize=0x7f040000;

        public static final int activity_horizontal_margin=0x7f040006;

        public static final int activity_vertical_margin=0x7f040007;

        public static final int main_item0_height=0x7f040002;

        public static final int main_item2_height=0x7f040003;

        public static final int main_item3_height=0x7f040004;

        public static final int main_item6_height=0x7f040005;
    }

    public static final class drawable {
        public static final int area10088_xlistview_arrow=0x7f020000;

        public static final int arrow=0x7f020001;

        public static final int bmfw0=0x7f020002;

        public static final int bmfw1=0x7f020003;

        public static final int bmfw2=0x7f020004;

        public static final int bmfw3=0x7f020005;

        public static final int bmfw4=0x7f020006;

        public static final int bmfw5=0x7f020007;

        public static final int bmfw6=0x7f020008;

        public static final int bmfw7=0x7f020009;

        public static final int bmfw8=0x7f02000a;

        public static final int bmfw_0_normal=0x7f02000b;

        public static final int bmfw_0_pressed=0x7f02000c;

        public static final int bmfw_1_normal=0x7f02000d;

        public static final int bmfw_1_pressed=0x7f02000e;

        public static final int bmfw_2_normal=0x7f02000f;

        public static final int bmfw_2_pressed=0x7f020010;

        public static final int bmfw_3_normal=0x7f020011;

        public static final int bmfw_3_pressed=0x7f020012;

        public static final int bmfw_4_normal=0x7f020013;

        public static final int bmfw_4_pressed=0x7f020014;

        public static final int bmfw_5_normal=0x7f020015;

        public static final int bmfw_5_pressed=0x7f020016;

        public static final int bmfw_6_normal=0x7f020017;

        public static final int bmfw_6_pressed=0x7f020018;

        public static final int bmfw_7_normal=0x7f020019;

        public static final int bmfw_7_pressed=0x7f02001a;

        public static final int bmfw_8_normal=0x7f02001b;

        public static final int bmfw_8_pressed=0x7f02001c;

        public static final int btn_b_refresh=0x7f02001d;

        public static final int btn_home=0x7f02001e;

        public static final int btn_home_normal=0x7f02001f;

        public static final int btn_home_selected=0x7f020020;

        public static final int btn_left=0x7f020021;

        public static final int btn_left_disable=0x7f020022;

        public static final int btn_left_normal=0x7f020023;

        public static final int btn_left_selected=0x7f020024;

        public static final int btn_refresh_normal=0x7f020025;

        public static final int btn_refresh_selected=0x7f020026;

        public static final int btn_right=0x7f020027;

        public static final int btn_right_disable=0x7f020028;

        public static final int btn_right_normal=0x7f020029;

        public static final int btn_right_selected=0x7f02002a;

        public static final int common_head_bg=0x7f02002b;

        public static final int common_sep_line=0x7f02002c;

        public static final int common_top_btn=0x7f02002d;

        public static final int common_top_btn_normal=0x7f02002e;

        public static final int custom_dialog_cancel_bg=0x7f02002f;

        public static final int custom_dialog_cancel_bg_normal=0x7f020030;

        public static final int custom_dialog_normal_bg=0x7f020031;

        public static final int custom_dialog_normal_bg_normal=0x7f020032;

        public static final int custom_dialog_normal_bg_pressed=0x7f020033;

        public static final int dlxx_0_normal=0x7f020034;

        public static final int dlxx_0_pressed=0x7f020035;

        public static final int dlxx_1_normal=0x7f020036;

        public static final int dlxx_1_pressed=0x7f020037;

        public static final int dlxx_2_normal=0x7f020038;

        public static final int dlxx_2_pressed=0x7f020039;

        public static final int dlxx_3_normal=0x7f02003a;

        public static final int dlxx_3_pressed=0x7f02003b;

        public static final int dlxx_4_normal=0x7f02003c;

        public static final int dlxx_4_pressed=0x7f02003d;

        public static final int dlxx_5_normal=0x7f02003e;

        public static final int dlxx_5_pressed=0x7f02003f;

        public static final int dlxx_item0=0x7f020040;

        public static final int dlxx_item1=0x7f020041;

        public static final int dlxx_item2=0x7f020042;

        public static final int dlxx_item3=0x7f020043;

        public static final int dlxx_item4=0x7f020044;

        public static final int dlxx_item5=0x7f020045;

        public static final int download_progress=0x7f020046;

        public static final int gray_blank=0x7f020047;

        public static final int gray_line=0x7f020048;

        public static final int ic_launcher=0x7f020049;

        public static final int main_item_96576=0x7f02004a;

        public static final int main_item_96576_normal=0x7f02004b;

        public static final int main_item_96576_pressed=0x7f02004c;

        public static final int main_item_bmfw=0x7f02004d;

        public static final int main_item_bmfw_normal=0x7f02004e;

        public static final int main_item_bmfw_pressed=0x7f02004f;

        public static final int main_item_cxzx=0x7f020050;

        public static final int main_item_cxzx_normal=0x7f020051;

        public static final int main_item_cxzx_pressed=0x7f020052;

        public static final int main_item_dlxx=0x7f020053;

        public static final int main_item_dlxx_normal=0x7f020054;

        public static final int main_item_dlxx_pressed=0x7f020055;

        public static final int main_item_gfcx=0x7f020056;

        public static final int main_item_gfcx_normal=0x7f020057;

        public static final int main_item_gfcx_pressed=0x7f020058;

        public static final int main_item_guangbo=0x7f020059;

        public static final int main_item_guangbo_normal=0x7f02005a;

        public static final int main_item_guangbo_pressed=0x7f02005b;

        public static final int main_item_lukuang=0x7f02005c;

        public static final int main_item_lukuang_normal=0x7f02005d;

        public static final int main_item_lukuang_pressed=0x7f02005e;

        public static final int progress_bg=0x7f02005f;

        public static final int progressbar_first=0x7f020060;

        public static final int progressbar_second=0x7f020061;

        public static final int radio_pause=0x7f020062;

        public static final int radio_play=0x7f020063;

        public static final int radio_play_bg=0x7f020064;

        public static final int seekbar_progress_horizontal=0x7f020065;

        public static final int setting_btn=0x7f020066;

        public static final int setting_btn_normal=0x7f020067;

        public static final int tab_bule_bg=0x7f020068;

        public static final int tab_bule_selector=0x7f020069;

        public static final int tab_common_text_selector=0x7f02006a;

        public static final int transparent=0x7f02006c;

        public static final int window_bg_new=0x7f02006b;
    }

    public static final class id {
        public static final int b_home=0x7f070005;

        public static final int b_left=0x7f070002;

        public static final int b_refresh=0x7f070004;

        public static final int b_right=0x7f070003;

        public static final int back=0x7f070015;

        public static final int common_head=0x7f070013;

        public static final int description=0x7f070027;

        public static final int dialog_item_layout=0x7f070019;

        public static final int error=0x7f07000f;

        public static final int exit=0x7f07002b;

        public static final int grid=0x7f070012;

        public static final int head_text=0x7f070014;

        public static final int info=0x7f07002a;

        public static final int item0=0x7f07001f;

        public static final int item1=0x7f070020;

        public static final int item2=0x7f070021;

        public static final int item3=0x7f070022;

        public static final int item4=0x7f070023;

        public static final int item5=0x7f070024;

        public static final int item6=0x7f070025;

        public static final int list=0x7f070026;

        public static final int loading=0x7f070010;

        public static final int more=0x7f070028;

        public static final int no_data=0x7f070011;

        public static final int popup_layout=0x7f07001b;

        public static final int popup_text=0x7f07001a;

        public static final int progressBar1=0x7f070000;

        public static final int sep=0x7f070018;

        public static final int setting=0x7f07001e;

        public static final int text=0x7f070017;

        public static final int time=0x7f07001c;

        public static final int title=0x7f070016;

        public static final int update=0x7f070029;

        public static final int wap=0x7f070001;

        public static final int weather=0x7f07001d;

        public static final int web=0x7f07002c;

        public static final int xlistview_footer_content=0x7f070006;

        public static final int xlistview_footer_hint_textview=0x7f070008;

        public static final int xlistview_footer_progressbar=0x7f070007;

        public static final int xlistview_header_arrow=0x7f07000d;

        public static final int xlistview_header_content=0x7f070009;

        public static final int xlistview_header_hint_textview=0x7f07000b;

        public static final int xlistview_header_progressbar=0x7f07000e;

        public static final int xlistview_header_text=0x7f07000a;

        public static final int xlistview_header_time=0x7f07000c;
    }

    public static final class layout {
        public static final int area10088_wap=0x7f030000;

        public static final int area10088_wap_fragment_layout=0x7f030001;

        public static final int area10088_xlistview_footer=0x7f030002;

        public static final int area10088_xlistview_header=0x7f030003;

        public static final int base_notice=0x7f030004;

        public static final int bianmin=0x7f030005;

        public static final int brower_wap_fragment=0x7f030006;

        public static final int chuxing=0x7f030007;

        public static final int common_head=0x7f030008;

        public static final int common_list_item=0x7f030009;

        public static final int common_tab_item=0x7f03000a;

        public static final int custom_dialog_cancel=0x7f03000b;

        public static final int custom_dialog_layout=0x7f03000c;

        public static final int custom_dialog_normal=0x7f03000d;

        public static final int custom_dialog_title=0x7f03000e;

        public static final int daoluxinxi=0x7f03000f;

        public static final int gray_line=0x7f030010;

        public static final int main=0x7f030011;

        public static final int radio_list_item=0x7f030012;

        public static final int road_info=0x7f030013;

        public static final int road_info_list_item=0x7f030014;

        public static final int setting=0x7f030015;

        public static final int traffic_radio=0x7f030016;

        public static final int web_fragment=0x7f030017;
    }

    public static final class string {
        public static final int app_name=0x7f050000;

        public static final int choose_photo=0x7f050004;

        public static final int error=0x7f050003;

        public static final int loading=0x7f050002;

        public static final int newversion_downloading=0x7f05000e;

        public static final int no_data=0x7f050001;

        public static final int ok=0x7f05000f;

        public static final int photo_album=0x7f050006;

        public static final int photo_take=0x7f050007;

        public static final int ready_to_download=0x7f050014;

        public static final int share_cancel=0x7f050005;

        public static final int xlistview_footer_hint_normal=0x7f05000c;

        public static final int xlistview_footer_hint_ready=0x7f05000d;

        public static final int xlistview_header_hint_loading=0x7f05000a;

        public static final int xlistview_header_hint_normal=0x7f050008;

        public static final int xlistview_header_hint_ready=0x7f050009;

        public static final int xlistview_header_last_time=0x7f05000b;

        public static final int current_version_is_new=0x7f050016;

        public static final int done_download=0x7f050011;

        public static final int failed_to_download=0x7f050012;

        public static final int found_new_version=0x7f050013;

        public static final int get_version_info_failed=0x7f050015;

        public static final int cancel=0x7f050010;
    }

    public static final class style {
        public static final int AppTheme=0x7f060000;

        public static final int progressBarStyleHorizontal=0x7f060001;
    }
}
