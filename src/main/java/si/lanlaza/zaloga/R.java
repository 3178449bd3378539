package si.lanlaza.zaloga;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020000;
        public static final int ic_tab_database_active=0x7f020001;
        public static final int ic_tab_database_inactive=0x7f020002;
        public static final int ic_tab_filter_active=0x7f020003;
        public static final int ic_tab_filter_inactive=0x7f020004;
        public static final int ic_tab_gear_active=0x7f020005;
        public static final int ic_tab_gear_inactive=0x7f020006;
        public static final int ic_tab_iskanje=0x7f020007;
        public static final int ic_tab_nastavitve=0x7f020008;
        public static final int ic_tab_rezultat=0x7f020009;
        public static final int listview_back=0x7f02000a;
        public static final int listview_back_1=0x7f02000b;
        public static final int listview_back_old=0x7f02000c;
        public static final int logo_small=0x7f02000d;
        public static final int logo_small_old=0x7f02000e;
        public static final int lanlaza_ico=0x7f02000f;
    }
    public static final class id {
        public static final int bottom_control_bar=0x7f05000a;
        public static final int btnIsci=0x7f050007;
        public static final int cbSkupina=0x7f050005;
        public static final int imageView1=0x7f05000d;
        public static final int labelOznaka=0x7f050006;
        public static final int labelSkupina=0x7f050004;
        public static final int layouttab1=0x7f050003;
        public static final int layouttab2=0x7f050008;
        public static final int listArtikli=0x7f05000c;
        public static final int top_control_bar=0x7f050009;
        public static final int txtArtikel=0x7f050000;
        public static final int txtDatum=0x7f05000b;
        public static final int txtKolicina=0x7f050002;
        public static final int txtOznaka=0x7f050001;
    }
    public static final class layout {
        public static final int listrow=0x7f030000;
        public static final int main=0x7f030001;
        public static final int splash=0x7f030002;
    }
    public static final class string {
        public static final int app_name=0x7f040000;
        public static final int btnIsci_text=0x7f040006;
        public static final int cbWiFiText=0x7f04000b;
        public static final int label_oznaka=0x7f040005;
        public static final int label_password=0x7f040008;
        public static final int label_skupina=0x7f040004;
        public static final int label_username=0x7f040007;
        public static final int main_screen=0x7f040002;
        public static final int msgErrorIskanje=0x7f040012;
        public static final int msgOmogociPovezavo=0x7f04000d;
        public static final int msgSelection=0x7f04000e;
        public static final int msgWait=0x7f040013;
        public static final int msgWait1=0x7f040014;
        public static final int splash_screen=0x7f040003;
        public static final int tabtextIskanje=0x7f04000f;
        public static final int tabtextNastavitve=0x7f040011;
        public static final int tabtextZadetki=0x7f040010;
        public static final int title_name=0x7f040001;
        public static final int txtPovezava=0x7f04000c;
        public static final int txtTitleNaziv=0x7f040009;
        public static final int txtTitleZaloga=0x7f04000a;
    }
}
