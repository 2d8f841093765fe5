package cz.elnotra.learncars;

public final class R {
    public static final class drawable {
        public static final int front_alfaromeo=0x7f020000;
        public static final int front_audi=0x7f020001;
        public static final int front_citroen=0x7f020002;
        public static final int front_fiat=0x7f020003;
        public static final int front_ford=0x7f020004;
        public static final int front_honda=0x7f020005;
        public static final int front_kia=0x7f020006;
        public static final int front_mazda=0x7f020007;
        public static final int front_opel=0x7f020008;
        public static final int front_peugeot=0x7f020009;
        public static final int front_seat=0x7f02000a;
        public static final int front_skoda=0x7f02000b;
        public static final int front_subaru=0x7f02000c;
        public static final int front_toyota=0x7f02000d;
        public static final int icon=0x7f02000e;
        public static final int left_alfaromeo=0x7f02000f;
        public static final int left_audi=0x7f020010;
        public static final int left_citroen=0x7f020011;
        public static final int left_fiat=0x7f020012;
        public static final int left_ford=0x7f020013;
        public static final int left_honda=0x7f020014;
        public static final int left_kia=0x7f020015;
        public static final int left_mazda=0x7f020016;
        public static final int left_opel=0x7f020017;
        public static final int left_peugeot=0x7f020018;
        public static final int left_seat=0x7f020019;
        public static final int left_skoda=0x7f02001a;
        public static final int left_subaru=0x7f02001b;
        public static final int left_toyota=0x7f02001c;
        public static final int mark_alfaromeo=0x7f02001d;
        public static final int mark_audi=0x7f02001e;
        public static final int mark_citroen=0x7f02001f;
        public static final int mark_fiat=0x7f020020;
        public static final int mark_ford=0x7f020021;
        public static final int mark_honda=0x7f020022;
        public static final int mark_kia=0x7f020023;
        public static final int mark_mazda=0x7f020024;
        public static final int mark_opel=0x7f020025;
        public static final int mark_peugeot=0x7f020026;
        public static final int mark_seat=0x7f020027;
        public static final int mark_skoda=0x7f020028;
        public static final int mark_subaru=0x7f020029;
        public static final int mark_toyota=0x7f02002a;
        public static final int otaznik=0x7f02002b;
        public static final int splash=0x7f02002c;
    }
    public static final class layout {
        public static final int splash=0x7f030000;
    }
    public static final class anim {
        public static final int fadein=0x7f040000;
        public static final int fadeout=0x7f040001;
        public static final int fail=0x7f040002;
        public static final int orientation_changed=0x7f040003;
    }
    public static final class id {
        public static final int imageView=0x7f050001;
        public static final int titleColor=0x7f050000;
    }
    public static final class attr {
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int www=0x7f060001;
    }
}
