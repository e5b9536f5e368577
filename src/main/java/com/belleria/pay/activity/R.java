package com.belleria.pay.activity;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static int wspay_bg_img=0x7f020000;
        public static int wspay_cancel_button_down=0x7f020001;
        public static int wspay_cancel_button_nomal=0x7f020002;
        public static int wspay_cancel_button_selector=0x7f020003;
        public static int wspay_card_number_bg=0x7f020004;
        public static int wspay_card_psssword_bg=0x7f020005;
        public static int wspay_content_bg=0x7f020006;
        public static int wspay_info=0x7f020007;
        public static int wspay_sure_button_down=0x7f020008;
        public static int wspay_sure_button_nomal=0x7f020009;
        public static int wspay_sure_button_selector=0x7f02000a;
    }
    public static final class id {
        public static int wspay_button_alipay=0x7f060000;
        public static int wspay_button_szf=0x7f060001;
        public static int wspay_card_require=0x7f060002;
        public static int wspay_card_number=0x7f060003;
        public static int wspay_card_password=0x7f060004;
        public static int wspay_button_ok=0x7f060005;
        public static int wspay_button_cancel=0x7f060006;
    }
    public static final class layout {
        public static int pay_layout_content=0x7f030000;
        public static int wspay_shenzhoufu_content=0x7f030001;
    }
    public static final class string {
        public static int wspay_alipay=0x7f040000;
        public static int wspay_szf=0x7f040001;
        public static int wspay_ensure=0x7f040002;
        public static int wspay_cancel=0x7f040003;
        public static int wspay_alipay_confirm_install_hint=0x7f040004;
        public static int wspay_alipay_confirm_install=0x7f040005;
        public static int wspay_shenzhoufu_pricealert=0x7f040006;
        public static int wspay_result_alipay_1000=0x7f040007;
        public static int wspay_result_alipay_1001=0x7f040008;
        public static int wspay_result_alipay_1002=0x7f040009;
        public static int wspay_result_alipay_1003=0x7f04000a;
        public static int wspay_result_alipay_1004=0x7f04000b;
        public static int wspay_result_alipay_1005=0x7f04000c;
        public static int wspay_result_alipay_1006=0x7f04000d;
        public static int wspay_result_alipay_1007=0x7f04000e;
        public static int wspay_result_alipay_1008=0x7f04000f;
        public static int wspay_result_alipay_1009=0x7f040010;
        public static int wspay_result_alipay_1010=0x7f040011;
        public static int wspay_result_alipay_1011=0x7f040012;
        public static int wspay_result_alipay_1012=0x7f040013;
        public static int wspay_result_alipay_1013=0x7f040014;
        public static int wspay_result_alipay_1014=0x7f040015;
        public static int wspay_result_alipay_1015=0x7f040016;
        public static int wspay_result_alipay_1016=0x7f040017;
        public static int wspay_result_alipay_1017=0x7f040018;
        public static int wspay_result_alipay_1018=0x7f040019;
        public static int wspay_result_alipay_1019=0x7f04001a;
        public static int wspay_result_shenzhoufu_2000=0x7f04001b;
        public static int wspay_result_shenzhoufu_2001=0x7f04001c;
        public static int wspay_result_shenzhoufu_2002=0x7f04001d;
        public static int wspay_result_shenzhoufu_2003=0x7f04001e;
        public static int wspay_result_shenzhoufu_2004=0x7f04001f;
        public static int wspay_result_shenzhoufu_2005=0x7f040020;
        public static int wspay_result_shenzhoufu_2006=0x7f040021;
        public static int wspay_result_shenzhoufu_2007=0x7f040022;
        public static int wspay_result_shenzhoufu_2008=0x7f040023;
        public static int wspay_result_shenzhoufu_2009=0x7f040024;
        public static int wspay_result_shenzhoufu_2010=0x7f040025;
        public static int wspay_result_shenzhoufu_2011=0x7f040026;
        public static int wspay_result_shenzhoufu_2012=0x7f040027;
        public static int wspay_result_shenzhoufu_2013=0x7f040028;
        public static int wspay_result_shenzhoufu_2014=0x7f040029;
        public static int wspay_result_shenzhoufu_2015=0x7f04002a;
        public static int wspay_result_shenzhoufu_2016=0x7f04002b;
        public static int wspay_result_shenzhoufu_2017=0x7f04002c;
        public static int wspay_result_shenzhoufu_2018=0x7f04002d;
        public static int wspay_result_shenzhoufu_2019=0x7f04002e;
        public static int wspay_result_shenzhoufu_2020=0x7f04002f;
        public static int wspay_result_shenzhoufu_2021=0x7f040030;
        public static int wspay_result_shenzhoufu_2022=0x7f040031;
        public static int wspay_result_shenzhoufu_2023=0x7f040032;
        public static int wspay_result_shenzhoufu_2024=0x7f040033;
        public static int wspay_result_shenzhoufu_2025=0x7f040034;
        public static int wspay_result_shenzhoufu_2026=0x7f040035;
        public static int wspay_result_shenzhoufu_2027=0x7f040036;
        public static int wspay_result_shenzhoufu_2028=0x7f040037;
        public static int wspay_result_shenzhoufu_2029=0x7f040038;
        public static int wspay_result_shenzhoufu_2030=0x7f040039;
        public static int wspay_result_shenzhoufu_2031=0x7f04003a;
        public static int wspay_result_shenzhoufu_2032=0x7f04003b;
        public static int wspay_result_shenzhoufu_2033=0x7f04003c;
        public static int wspay_result_shenzhoufu_2034=0x7f04003d;
        public static int wspay_result_shenzhoufu_2035=0x7f04003e;
        public static int wspay_result_shenzhoufu_2036=0x7f04003f;
    }
    public static final class style {
        public static int wspay_dialog_transparence=0x7f050000;
    }
}
