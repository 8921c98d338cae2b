package com.quavevel.android.wordapp;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int ic_launcher_background=0x7f030011;
    }

    public static final class drawable {
        private drawable() {}

        public static int ic_launcher_background=0x7f050018;
    }

    public static final class id {
        private id() {}

        public static int adTypeGroup=0x7f060026;
        public static int adTypeLabel=0x7f060027;
        public static int adType_banner=0x7f060028;
        public static int adType_inter=0x7f060029;
        public static int adview=0x7f06002c;
        public static int adwarn=0x7f06002d;
        public static int cancel=0x7f060038;
        public static int clear=0x7f06003d;
        public static int define=0x7f060041;
        public static int defineBack=0x7f060042;
        public static int defineOpen=0x7f060043;
        public static int defineWeb=0x7f060044;
        public static int dict_csw12=0x7f060046;
        public static int dict_csw15=0x7f060047;
        public static int dict_csw19=0x7f060048;
        public static int dict_csw21=0x7f060049;
        public static int dict_csw24=0x7f06004a;
        public static int dict_nwl20=0x7f06004b;
        public static int dict_nwl23=0x7f06004c;
        public static int dict_otcwl14=0x7f06004d;
        public static int dict_otcwl16=0x7f06004e;
        public static int dict_otcwl18=0x7f06004f;
        public static int dict_sowpods=0x7f060050;
        public static int dict_twl06=0x7f060051;
        public static int dictsGroup=0x7f060052;
        public static int dictsLabel=0x7f060053;
        public static int entry=0x7f060055;
        public static int entryLabel=0x7f060056;
        public static int fakeadview=0x7f060057;
        public static int head=0x7f06005c;
        public static int help1=0x7f06005d;
        public static int help10=0x7f06005e;
        public static int help10a=0x7f06005f;
        public static int help11=0x7f060060;
        public static int help12=0x7f060061;
        public static int help13=0x7f060062;
        public static int help14=0x7f060063;
        public static int help2=0x7f060064;
        public static int help3=0x7f060065;
        public static int help3a=0x7f060066;
        public static int help4=0x7f060067;
        public static int help5=0x7f060068;
        public static int help6=0x7f060069;
        public static int help7=0x7f06006a;
        public static int help8=0x7f06006b;
        public static int help9=0x7f06006c;
        public static int helpOptions=0x7f06006d;
        public static int helpOptionsInner=0x7f06006e;
        public static int helpTitle=0x7f06006f;
        public static int helpnag=0x7f060070;
        public static int label3=0x7f060076;
        public static int list=0x7f06007c;
        public static int maxLen=0x7f06007d;
        public static int maxLenLabel=0x7f06007e;
        public static int maxLenVal=0x7f06007f;
        public static int maxResultsGroup=0x7f060080;
        public static int maxResultsHigh=0x7f060081;
        public static int maxResultsLabel=0x7f060082;
        public static int maxResultsLow=0x7f060083;
        public static int maxResultsMed=0x7f060084;
        public static int maxResultsNote=0x7f060085;
        public static int maxResultsNoteProNag=0x7f060086;
        public static int minLen=0x7f060087;
        public static int minLenLabel=0x7f060088;
        public static int minLenVal=0x7f060089;
        public static int minScore=0x7f06008a;
        public static int minScoreLabel=0x7f06008b;
        public static int minScoreVal=0x7f06008c;
        public static int openHelp=0x7f060092;
        public static int openSaved=0x7f060093;
        public static int openSearch=0x7f060094;
        public static int openSort=0x7f060095;
        public static int progress=0x7f060096;
        public static int progressGroup=0x7f060097;
        public static int savedAddButton=0x7f06009b;
        public static int savedList=0x7f06009c;
        public static int savedOptions=0x7f06009d;
        public static int savedTopLayout=0x7f06009e;
        public static int search=0x7f06009f;
        public static int searchGroup=0x7f0600a0;
        public static int searchLabel=0x7f0600a1;
        public static int searchOptions=0x7f0600a2;
        public static int searchOptionsInner=0x7f0600a3;
        public static int search_anagram=0x7f0600a4;
        public static int search_build=0x7f0600a5;
        public static int search_buildplus=0x7f0600a6;
        public static int search_pattern=0x7f0600a7;
        public static int search_pattern_begins=0x7f0600a8;
        public static int search_pattern_ends=0x7f0600a9;
        public static int search_pattern_hooks=0x7f0600aa;
        public static int search_regex=0x7f0600ab;
        public static int seldictLabel=0x7f0600ac;
        public static int sortGroup=0x7f0600ad;
        public static int sortOptions=0x7f0600ae;
        public static int sort_alpha=0x7f0600af;
        public static int sort_len=0x7f0600b0;
        public static int sort_score=0x7f0600b1;
        public static int status=0x7f0600b4;
        public static int statusCount=0x7f0600b5;
        public static int template=0x7f0600c3;
        public static int templateClear=0x7f0600c4;
        public static int version=0x7f0600ca;
    }

    public static final class layout {
        private layout() {}

        public static int main=0x7f080004;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher=0x7f090000;
        public static int ic_launcher_foreground=0x7f090001;
        public static int ic_launcher_round=0x7f090002;
    }

    public static final class string {
        private string() {}

        public static int adType_banner=0x7f0b0000;
        public static int adType_inter=0x7f0b0001;
        public static int app_name=0x7f0b0003;
        public static int com_crashlytics_android_build_id=0x7f0b0004;
        public static int default_web_client_id=0x7f0b0018;
        public static int dict_csw12=0x7f0b0019;
        public static int dict_csw15=0x7f0b001a;
        public static int dict_csw19=0x7f0b001b;
        public static int dict_csw21=0x7f0b001c;
        public static int dict_csw24=0x7f0b001d;
        public static int dict_nwl20=0x7f0b001e;
        public static int dict_nwl23=0x7f0b001f;
        public static int dict_otcwl14=0x7f0b0020;
        public static int dict_otcwl16=0x7f0b0021;
        public static int dict_otcwl18=0x7f0b0022;
        public static int dict_sowpods=0x7f0b0023;
        public static int dict_twl06=0x7f0b0024;
        public static int entry_anagram=0x7f0b0025;
        public static int entry_build=0x7f0b0026;
        public static int entry_buildplus=0x7f0b0027;
        public static int entry_pattern=0x7f0b0028;
        public static int entry_pattern_begins=0x7f0b0029;
        public static int entry_pattern_ends=0x7f0b002a;
        public static int entry_pattern_hooks=0x7f0b002b;
        public static int entry_regex=0x7f0b002c;
        public static int firebase_database_url=0x7f0b0030;
        public static int gcm_defaultSenderId=0x7f0b0031;
        public static int google_api_key=0x7f0b0032;
        public static int google_app_id=0x7f0b0033;
        public static int google_crash_reporting_api_key=0x7f0b0034;
        public static int google_storage_bucket=0x7f0b0035;
        public static int help_1=0x7f0b0036;
        public static int help_10=0x7f0b0037;
        public static int help_10a=0x7f0b0038;
        public static int help_11=0x7f0b0039;
        public static int help_12=0x7f0b003a;
        public static int help_13=0x7f0b003b;
        public static int help_14=0x7f0b003c;
        public static int help_2=0x7f0b003d;
        public static int help_3=0x7f0b003e;
        public static int help_3a=0x7f0b003f;
        public static int help_4=0x7f0b0040;
        public static int help_5=0x7f0b0041;
        public static int help_6=0x7f0b0042;
        public static int help_7=0x7f0b0043;
        public static int help_8=0x7f0b0044;
        public static int help_9=0x7f0b0045;
        public static int help_nag=0x7f0b0046;
        public static int help_title=0x7f0b0047;
        public static int project_id=0x7f0b0055;
        public static int search_anagram=0x7f0b005d;
        public static int search_build=0x7f0b005e;
        public static int search_buildplus=0x7f0b005f;
        public static int search_pattern=0x7f0b0060;
        public static int search_pattern_begins=0x7f0b0061;
        public static int search_pattern_ends=0x7f0b0062;
        public static int search_pattern_hooks=0x7f0b0063;
        public static int search_pattern_note=0x7f0b0064;
        public static int search_regex=0x7f0b0065;
        public static int sort_alpha=0x7f0b0066;
        public static int sort_len=0x7f0b0067;
        public static int sort_score=0x7f0b0068;
    }
}
