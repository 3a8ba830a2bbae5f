package com.quamebex.StarAssistant;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int apklink=0x7f020000;
        public static final int frame=0x7f020001;
        public static final int icon=0x7f020002;
    }
    public static final class id {
        public static final int button1=0x7f06000c;
        public static final int datePicker1=0x7f060007;
        public static final int editText1=0x7f060003;
        public static final int editText2=0x7f060005;
        public static final int linearLayout1=0x7f060001;
        public static final int radio0=0x7f06000a;
        public static final int radio1=0x7f06000b;
        public static final int radioGroup1=0x7f060009;
        public static final int scrollView1=0x7f060000;
        public static final int textView1=0x7f060002;
        public static final int textView2=0x7f060004;
        public static final int textView3=0x7f060006;
        public static final int textView4=0x7f060008;
        public static final int xprogress=0x7f06000e;
        public static final int xtitle=0x7f06000d;
    }
    public static final class layout {
        public static final int addbsd=0x7f030000;
        public static final int xnotification=0x7f030001;
    }
    public static final class raw {
        public static final int bsd=0x7f040000;
    }
    public static final class string {
        public static final int app_name=0x7f050001;
        public static final int hello=0x7f050000;
    }
}
