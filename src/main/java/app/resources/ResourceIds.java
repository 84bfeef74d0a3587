package app.resources;

// Resource identifiers of the app; each field is named after its id value.
public abstract class ResourceIds {
    // View ids that the code reads from this holder by name, set from R; non-final like the fields below.
    public static int backButton = R.id.backButton;
    public static int widgetHelpHeader = R.id.widgetHelpHeader;
    public static int widgetHelpBody = R.id.widgetHelpBody;
    public static int widgetHelpImage = R.id.widgetHelpImage;
    public static int closeButton = R.id.closeButton;
    public static int widgetSettingButton = R.id.widgetSettingButton;
    public static int fragmentContainer = R.id.fragmentContainer;
    public static int resIdTextWeek1 = R.id.resIdTextWeek1;
    public static int resIdTextWeek2 = R.id.resIdTextWeek2;
    public static int resIdTextWeek3 = R.id.resIdTextWeek3;
    public static int resIdTextDate1 = R.id.resIdTextDate1;
    public static int resIdTextDate2 = R.id.resIdTextDate2;
    public static int resIdTextWeekName1 = R.id.resIdTextWeekName1;
    public static int resIdTextWeekName2 = R.id.resIdTextWeekName2;
    public static int resIdTextHoliday1 = R.id.resIdTextHoliday1;
    public static int resIdTextHoliday2 = R.id.resIdTextHoliday2;
    public static int resIdTextIcon1 = R.id.resIdTextIcon1;
    public static int resIdTextIcon2 = R.id.resIdTextIcon2;
    public static int resIdTextIcon3 = R.id.resIdTextIcon3;
    public static int resIdTextIcon4 = R.id.resIdTextIcon4;
    public static int resIdTextEvent11 = R.id.resIdTextEvent11;
    public static int resIdTextEvent12 = R.id.resIdTextEvent12;
    public static int resIdTextEvent13 = R.id.resIdTextEvent13;
    public static int resIdTextEvent14 = R.id.resIdTextEvent14;
    public static int resIdTextEvent21 = R.id.resIdTextEvent21;
    public static int resIdTextEvent22 = R.id.resIdTextEvent22;
    public static int resIdTextEvent23 = R.id.resIdTextEvent23;
    public static int resIdTextEvent24 = R.id.resIdTextEvent24;
    public static int resIdText11 = R.id.resIdText11;
    public static int resIdText12 = R.id.resIdText12;
    public static int resIdText13 = R.id.resIdText13;
    public static int resIdText14 = R.id.resIdText14;
    public static int resIdTextDay1 = R.id.resIdTextDay1;
    public static int resIdText21 = R.id.resIdText21;
    public static int resIdText22 = R.id.resIdText22;
    public static int resIdText23 = R.id.resIdText23;
    public static int resIdText24 = R.id.resIdText24;
    public static int resIdTextDay2 = R.id.resIdTextDay2;
    public static int resIdText31 = R.id.resIdText31;
    public static int resIdText32 = R.id.resIdText32;
    public static int resIdText33 = R.id.resIdText33;
    public static int resIdText34 = R.id.resIdText34;
    public static int resIdTextDay3 = R.id.resIdTextDay3;
    public static int resIdBg11 = R.id.resIdBg11;
    public static int resIdBgIcon1 = R.id.resIdBgIcon1;
    public static int resIdBg21 = R.id.resIdBg21;
    public static int resIdBgIcon2 = R.id.resIdBgIcon2;
    public static int resIdBg31 = R.id.resIdBg31;
    public static int resIdBgIcon3 = R.id.resIdBgIcon3;
    public static int resIdPanelWidget = R.id.resIdPanelWidget;
    public static int resIdBgEventTime = R.id.resIdBgEventTime;
    public static int resIdTextEventTime1 = R.id.resIdTextEventTime1;
    public static int resIdTextEventTime2 = R.id.resIdTextEventTime2;
    public static int resIdTextWeekDate = R.id.resIdTextWeekDate;
    public static int resIdTextWeekName = R.id.resIdTextWeekName;
    public static int resIdTextTomorrowMsg = R.id.resIdTextTomorrowMsg;
    public static int resIdProgressWidget = R.id.resIdProgressWidget;
    public static int resIdTodayWidget = R.id.resIdTodayWidget;

	/**
	 * Each value is the field name's hex read as an int. 0x7f03006f is 0x7f030000 (2130903040)
	 * plus 0x6f (111), giving 2130903151. Writing the literal as 0x7f03006f would compile to the
	 * same int, so a name and its value must always change together.
	 */
	public static int resId7f03006f = 2130903151;
	/**
	 * The fields are static but not final, so none of them is a compile-time constant. A reader
	 * gets whatever the field holds when that code runs, and the value is not copied into other
	 * classes at build time. None of these fields can serve as a case label in a switch, because
	 * Java requires constant expressions there.
	 */
	public static int resId7f030152 = 2130903378;
	/**
	 * There is one copy of each static field per loaded class. An assignment to one of these
	 * fields from anywhere therefore changes the id seen by every later reader. 0x255 = 597, so
	 * 2130903040 + 597 = 2130903637.
	 */
	public static int resId7f030255 = 2130903637;
	/**
	 * In the Android id layout 0xPPTTEEEE, the top byte 0x7f is the package id given to the app's
	 * own resources. The next byte, 0x03, is the type id shared by every field in this class, so
	 * only the low 16 bits, the entry index, differ. Here 0x28a = 650, so 2130903040 + 650 =
	 * 2130903690.
	 */
	public static int resId7f03028a = 2130903690;
	/**
	 * Because the top byte is 0x7f, below 0x80, every value here is positive and not above
	 * Integer.MAX_VALUE (2147483647). An id whose top byte were 0x80 or higher would read as a
	 * negative int.
	 */
	public static int resId7f0302be = 2130903742;
	/**
	 * Java rejects two fields with the same name in one class, and each name spells its own value.
	 * So no two fields can hold the same id while names and values agree. 0x2be = 702, giving
	 * 2130903742.
	 */
	public static int resId7f0302f2 = 2130903794;
	/**
	 * All members are static, so callers reach them through the class name. Being abstract, the
	 * class itself cannot be created with new, though it can still be subclassed. 0x2f2 = 754, so
	 * 2130903040 + 754 = 2130903794.
	 */
	public static int resId7f030327 = 2130903847;
	/**
	 * 0x35b = 859, so 2130903040 + 859 = 2130903899.
	 */
	public static int resId7f03035b = 2130903899;
	public static int resId7f030394 = 2130903956;
	public static int resId7f0303ce = 2130904014;
	public static int resId7f030405 = 2130904069;
	public static int resId7f03043a = 2130904122;
	/**
	 * 0x592 = 5·256 + 9·16 + 2 = 1426, so 2130903040 + 1426 = 2130904466.
	 */
	public static int resId7f030592 = 2130904466;
	public static int resId7f0305c8 = 2130904520;
	public static int resId7f030603 = 2130904579;
	public static int resId7f030638 = 2130904632;
	public static int resId7f03066c = 2130904684;
	public static int resId7f0306a0 = 2130904736;
	public static int resId7f0306e9 = 2130904809;
	/**
	 * 0x88f = 2191, so 2130903040 + 2191 = 2130905231. The next field upward is 0x891, not 0x890.
	 */
	public static int resId7f03088f = 2130905231;
	public static int resId7f0308cf = 2130905295;
	public static int resId7f030921 = 2130905377;
	public static int resId7f030964 = 2130905444;
	public static int resId7f0309bd = 2130905533;
	/**
	 * Going from a decimal value back to its name: 2130906002 − 2130903040 = 2962, which is 0xb92
	 * in hex, so the field is resId7f030b92. New fields follow the same rule, with eight lowercase
	 * hex digits after the prefix.
	 */
	public static int resId7f030b92 = 2130906002;
	public static int resId7f030c19 = 2130906137;
	public static int resId7f030c83 = 2130906243;
	/**
	 * 0x70 = 112, giving 2130903152. It is one more than the field declared first, 2130903151.
	 */
	public static int resId7f030070 = 2130903152;
	public static int resId7f030153 = 2130903379;
	public static int resId7f030256 = 2130903638;
	public static int resId7f03028b = 2130903691;
	public static int resId7f0302bf = 2130903743;
	public static int resId7f0302f3 = 2130903795;
	public static int resId7f030328 = 2130903848;
	public static int resId7f03035c = 2130903900;
	public static int resId7f030395 = 2130903957;
	public static int resId7f0303cf = 2130904015;
	public static int resId7f030406 = 2130904070;
	public static int resId7f03043b = 2130904123;
	public static int resId7f030593 = 2130904467;
	public static int resId7f0305c9 = 2130904521;
	public static int resId7f030604 = 2130904580;
	public static int resId7f030639 = 2130904633;
	public static int resId7f03066d = 2130904685;
	public static int resId7f0306a1 = 2130904737;
	public static int resId7f0306ea = 2130904810;
	/**
	 * 0x891 = 2193, giving 2130905233. No field holds 0x890 (2130905232), so neighbouring entry
	 * indices cannot be assumed to belong to this class.
	 */
	public static int resId7f030891 = 2130905233;
	public static int resId7f0308d0 = 2130905296;
	public static int resId7f030922 = 2130905378;
	public static int resId7f030965 = 2130905445;
	public static int resId7f0309be = 2130905534;
	public static int resId7f030b93 = 2130906003;
	public static int resId7f030c1a = 2130906138;
	public static int resId7f030c84 = 2130906244;
	public static int resId7f030077 = 2130903159;
	public static int resId7f030154 = 2130903380;
	public static int resId7f030257 = 2130903639;
	public static int resId7f03028c = 2130903692;
	public static int resId7f0302c0 = 2130903744;
	public static int resId7f0302f4 = 2130903796;
	public static int resId7f030329 = 2130903849;
	public static int resId7f03035d = 2130903901;
	public static int resId7f030399 = 2130903961;
	public static int resId7f0303d1 = 2130904017;
	public static int resId7f030407 = 2130904071;
	public static int resId7f03043c = 2130904124;
	public static int resId7f030594 = 2130904468;
	public static int resId7f0305ca = 2130904522;
	public static int resId7f030605 = 2130904581;
	public static int resId7f03063a = 2130904634;
	public static int resId7f03066e = 2130904686;
	public static int resId7f0306a2 = 2130904738;
	public static int resId7f0306eb = 2130904811;
	public static int resId7f030892 = 2130905234;
	public static int resId7f0308d1 = 2130905297;
	public static int resId7f030923 = 2130905379;
	public static int resId7f030966 = 2130905446;
	public static int resId7f0309bf = 2130905535;
	/**
	 * 0xbab = 11·256 + 10·16 + 11 = 2987, so 2130903040 + 2987 = 2130906027.
	 */
	public static int resId7f030bab = 2130906027;
	public static int resId7f030c1b = 2130906139;
	public static int resId7f030c85 = 2130906245;
	public static int resId7f030078 = 2130903160;
	public static int resId7f030155 = 2130903381;
	public static int resId7f030258 = 2130903640;
	public static int resId7f03028d = 2130903693;
	public static int resId7f0302c1 = 2130903745;
	public static int resId7f0302f5 = 2130903797;
	public static int resId7f03032a = 2130903850;
	public static int resId7f03035e = 2130903902;
	public static int resId7f03039a = 2130903962;
	public static int resId7f0303d4 = 2130904020;
	/**
	 * 0x408 = 1024 + 8 = 1032, giving 2130904072.
	 */
	public static int resId7f030408 = 2130904072;
	public static int resId7f03043d = 2130904125;
	public static int resId7f030595 = 2130904469;
	public static int resId7f0305cb = 2130904523;
	public static int resId7f030606 = 2130904582;
	public static int resId7f03063b = 2130904635;
	public static int resId7f03066f = 2130904687;
	public static int resId7f0306a3 = 2130904739;
	public static int resId7f0306ec = 2130904812;
	public static int resId7f030893 = 2130905235;
	public static int resId7f0308d2 = 2130905298;
	public static int resId7f030924 = 2130905380;
	public static int resId7f030967 = 2130905447;
	public static int resId7f0309c0 = 2130905536;
	public static int resId7f030bac = 2130906028;
	public static int resId7f030c1c = 2130906140;
	public static int resId7f030c86 = 2130906246;
	public static int resId7f03007a = 2130903162;
	public static int resId7f030157 = 2130903383;
	public static int resId7f030259 = 2130903641;
	public static int resId7f03028e = 2130903694;
	public static int resId7f0302c2 = 2130903746;
	public static int resId7f0302f6 = 2130903798;
	public static int resId7f03032b = 2130903851;
	public static int resId7f03035f = 2130903903;
	public static int resId7f03039b = 2130903963;
	public static int resId7f0303d5 = 2130904021;
	public static int resId7f03040a = 2130904074;
	public static int resId7f03043e = 2130904126;
	public static int resId7f030597 = 2130904471;
	public static int resId7f0305cc = 2130904524;
	public static int resId7f030607 = 2130904583;
	public static int resId7f03063c = 2130904636;
	public static int resId7f030670 = 2130904688;
	public static int resId7f0306a4 = 2130904740;
	public static int resId7f0306ee = 2130904814;
	public static int resId7f030894 = 2130905236;
	public static int resId7f0308d4 = 2130905300;
	public static int resId7f030925 = 2130905381;
	public static int resId7f030968 = 2130905448;
	public static int resId7f0309c1 = 2130905537;
	public static int resId7f030bad = 2130906029;
	public static int resId7f030c1d = 2130906141;
	public static int resId7f030c87 = 2130906247;
	public static int resId7f03007b = 2130903163;
	public static int resId7f03015d = 2130903389;
	public static int resId7f03025a = 2130903642;
	public static int resId7f03028f = 2130903695;
	public static int resId7f0302c3 = 2130903747;
	public static int resId7f0302f7 = 2130903799;
	public static int resId7f03032c = 2130903852;
	public static int resId7f030360 = 2130903904;
	public static int resId7f03039c = 2130903964;
	public static int resId7f0303d6 = 2130904022;
	public static int resId7f03040b = 2130904075;
	public static int resId7f03043f = 2130904127;
	public static int resId7f030598 = 2130904472;
	public static int resId7f0305cd = 2130904525;
	public static int resId7f030608 = 2130904584;
	public static int resId7f03063d = 2130904637;
	public static int resId7f030671 = 2130904689;
	public static int resId7f0306a5 = 2130904741;
	public static int resId7f0306f2 = 2130904818;
	public static int resId7f030895 = 2130905237;
	public static int resId7f0308d5 = 2130905301;
	public static int resId7f030926 = 2130905382;
	public static int resId7f030969 = 2130905449;
	public static int resId7f0309c2 = 2130905538;
	public static int resId7f030bae = 2130906030;
	public static int resId7f030c21 = 2130906145;
	/**
	 * 0xc92 = 3072 + 144 + 2 = 3218, giving 2130906258.
	 */
	public static int resId7f030c92 = 2130906258;
	public static int resId7f03007c = 2130903164;
	public static int resId7f03015e = 2130903390;
	public static int resId7f03025b = 2130903643;
	public static int resId7f030290 = 2130903696;
	public static int resId7f0302c4 = 2130903748;
	public static int resId7f0302f8 = 2130903800;
	public static int resId7f03032d = 2130903853;
	public static int resId7f030361 = 2130903905;
	/**
	 * 0x39d = 3·256 + 9·16 + 13 = 925, so 2130903040 + 925 = 2130903965.
	 */
	public static int resId7f03039d = 2130903965;
	public static int resId7f0303d7 = 2130904023;
	public static int resId7f03040c = 2130904076;
	public static int resId7f030440 = 2130904128;
	public static int resId7f030599 = 2130904473;
	public static int resId7f0305ce = 2130904526;
	public static int resId7f030609 = 2130904585;
	public static int resId7f03063e = 2130904638;
	public static int resId7f030672 = 2130904690;
	public static int resId7f0306a6 = 2130904742;
	public static int resId7f0306f3 = 2130904819;
	public static int resId7f030896 = 2130905238;
	public static int resId7f0308d8 = 2130905304;
	public static int resId7f030927 = 2130905383;
	public static int resId7f03096a = 2130905450;
	public static int resId7f0309c3 = 2130905539;
	public static int resId7f030baf = 2130906031;
	public static int resId7f030c22 = 2130906146;
	public static int resId7f030c93 = 2130906259;
	public static int resId7f030080 = 2130903168;
	public static int resId7f03015f = 2130903391;
	public static int resId7f03025c = 2130903644;
	public static int resId7f030291 = 2130903697;
	public static int resId7f0302c5 = 2130903749;
	public static int resId7f0302f9 = 2130903801;
	public static int resId7f03032e = 2130903854;
	public static int resId7f030362 = 2130903906;
	public static int resId7f03039e = 2130903966;
	public static int resId7f0303d8 = 2130904024;
	public static int resId7f03040d = 2130904077;
	public static int resId7f030441 = 2130904129;
	public static int resId7f03059a = 2130904474;
	public static int resId7f0305cf = 2130904527;
	public static int resId7f03060a = 2130904586;
	public static int resId7f03063f = 2130904639;
	public static int resId7f030673 = 2130904691;
	public static int resId7f0306a7 = 2130904743;
	/**
	 * 0x6ff = 6·256 + 255 = 1791, so 2130903040 + 1791 = 2130904831. The next field, two lines
	 * down the same column, is 0x700 = 1792.
	 */
	public static int resId7f0306ff = 2130904831;
	public static int resId7f030897 = 2130905239;
	public static int resId7f0308d9 = 2130905305;
	public static int resId7f030928 = 2130905384;
	public static int resId7f03096b = 2130905451;
	public static int resId7f0309c6 = 2130905542;
	public static int resId7f030bb0 = 2130906032;
	public static int resId7f030c23 = 2130906147;
	public static int resId7f030c94 = 2130906260;
	public static int resId7f030082 = 2130903170;
	public static int resId7f030160 = 2130903392;
	public static int resId7f03025d = 2130903645;
	public static int resId7f030292 = 2130903698;
	public static int resId7f0302c6 = 2130903750;
	public static int resId7f0302fa = 2130903802;
	public static int resId7f03032f = 2130903855;
	public static int resId7f030363 = 2130903907;
	public static int resId7f03039f = 2130903967;
	public static int resId7f0303d9 = 2130904025;
	public static int resId7f03040e = 2130904078;
	public static int resId7f030442 = 2130904130;
	public static int resId7f03059b = 2130904475;
	public static int resId7f0305d0 = 2130904528;
	public static int resId7f03060b = 2130904587;
	public static int resId7f030640 = 2130904640;
	public static int resId7f030674 = 2130904692;
	public static int resId7f0306a8 = 2130904744;
	/**
	 * 0x700 = 1792, giving 2130904832. It is exactly one above 0x6ff, because the hex carry only
	 * changes the name's digits.
	 */
	public static int resId7f030700 = 2130904832;
	public static int resId7f030898 = 2130905240;
	public static int resId7f0308da = 2130905306;
	public static int resId7f030929 = 2130905385;
	public static int resId7f03096d = 2130905453;
	public static int resId7f0309cf = 2130905551;
	public static int resId7f030bb3 = 2130906035;
	public static int resId7f030c24 = 2130906148;
	public static int resId7f030c95 = 2130906261;
	public static int resId7f030083 = 2130903171;
	public static int resId7f030161 = 2130903393;
	public static int resId7f03025e = 2130903646;
	public static int resId7f030293 = 2130903699;
	public static int resId7f0302c7 = 2130903751;
	public static int resId7f0302fb = 2130903803;
	public static int resId7f030330 = 2130903856;
	public static int resId7f030364 = 2130903908;
	public static int resId7f0303a0 = 2130903968;
	public static int resId7f0303da = 2130904026;
	public static int resId7f03040f = 2130904079;
	public static int resId7f030443 = 2130904131;
	public static int resId7f03059c = 2130904476;
	public static int resId7f0305d1 = 2130904529;
	public static int resId7f03060c = 2130904588;
	public static int resId7f030641 = 2130904641;
	public static int resId7f030675 = 2130904693;
	public static int resId7f0306a9 = 2130904745;
	public static int resId7f030701 = 2130904833;
	public static int resId7f030899 = 2130905241;
	public static int resId7f0308db = 2130905307;
	public static int resId7f03092b = 2130905387;
	public static int resId7f030970 = 2130905456;
	public static int resId7f0309d4 = 2130905556;
	public static int resId7f030bb7 = 2130906039;
	public static int resId7f030c25 = 2130906149;
	public static int resId7f030c9d = 2130906269;
	public static int resId7f030084 = 2130903172;
	public static int resId7f030162 = 2130903394;
	public static int resId7f03025f = 2130903647;
	public static int resId7f030294 = 2130903700;
	public static int resId7f0302c8 = 2130903752;
	public static int resId7f0302fc = 2130903804;
	public static int resId7f030331 = 2130903857;
	public static int resId7f030365 = 2130903909;
	public static int resId7f0303a1 = 2130903969;
	public static int resId7f0303db = 2130904027;
	public static int resId7f030410 = 2130904080;
	public static int resId7f030444 = 2130904132;
	public static int resId7f03059e = 2130904478;
	public static int resId7f0305d2 = 2130904530;
	public static int resId7f03060d = 2130904589;
	public static int resId7f030642 = 2130904642;
	public static int resId7f030676 = 2130904694;
	public static int resId7f0306aa = 2130904746;
	public static int resId7f030702 = 2130904834;
	public static int resId7f03089a = 2130905242;
	public static int resId7f0308dc = 2130905308;
	public static int resId7f03092c = 2130905388;
	public static int resId7f030982 = 2130905474;
	public static int resId7f0309d6 = 2130905558;
	public static int resId7f030bbe = 2130906046;
	public static int resId7f030c29 = 2130906153;
	public static int resId7f030c9e = 2130906270;
	public static int resId7f030086 = 2130903174;
	public static int resId7f030163 = 2130903395;
	public static int resId7f030260 = 2130903648;
	public static int resId7f030295 = 2130903701;
	public static int resId7f0302c9 = 2130903753;
	public static int resId7f0302fd = 2130903805;
	public static int resId7f030332 = 2130903858;
	public static int resId7f030367 = 2130903911;
	public static int resId7f0303a2 = 2130903970;
	public static int resId7f0303dc = 2130904028;
	public static int resId7f030411 = 2130904081;
	public static int resId7f030445 = 2130904133;
	public static int resId7f03059f = 2130904479;
	public static int resId7f0305d3 = 2130904531;
	public static int resId7f03060e = 2130904590;
	public static int resId7f030643 = 2130904643;
	public static int resId7f030677 = 2130904695;
	public static int resId7f0306ab = 2130904747;
	public static int resId7f030703 = 2130904835;
	public static int resId7f0308a1 = 2130905249;
	public static int resId7f0308dd = 2130905309;
	public static int resId7f03092d = 2130905389;
	public static int resId7f030983 = 2130905475;
	public static int resId7f0309dc = 2130905564;
	public static int resId7f030bbf = 2130906047;
	public static int resId7f030c2a = 2130906154;
	public static int resId7f030c9f = 2130906271;
	/**
	 * 0x95 = 149, so 2130903040 + 149 = 2130903189.
	 */
	public static int resId7f030095 = 2130903189;
	public static int resId7f030164 = 2130903396;
	public static int resId7f030261 = 2130903649;
	public static int resId7f030296 = 2130903702;
	public static int resId7f0302ca = 2130903754;
	public static int resId7f0302fe = 2130903806;
	public static int resId7f030333 = 2130903859;
	public static int resId7f030368 = 2130903912;
	public static int resId7f0303a3 = 2130903971;
	public static int resId7f0303dd = 2130904029;
	public static int resId7f030412 = 2130904082;
	public static int resId7f030446 = 2130904134;
	public static int resId7f0305a0 = 2130904480;
	public static int resId7f0305d4 = 2130904532;
	public static int resId7f03060f = 2130904591;
	public static int resId7f030644 = 2130904644;
	public static int resId7f030678 = 2130904696;
	public static int resId7f0306ac = 2130904748;
	public static int resId7f030704 = 2130904836;
	public static int resId7f0308a2 = 2130905250;
	public static int resId7f0308de = 2130905310;
	public static int resId7f03092e = 2130905390;
	public static int resId7f030984 = 2130905476;
	/**
	 * 0x9f8 = 9·256 + 15·16 + 8 = 2552, giving 2130905592.
	 */
	public static int resId7f0309f8 = 2130905592;
	public static int resId7f030bc0 = 2130906048;
	public static int resId7f030c2b = 2130906155;
	public static int resId7f030ca0 = 2130906272;
	/**
	 * 0xaa = 170, giving 2130903210.
	 */
	public static int resId7f0300aa = 2130903210;
	public static int resId7f030165 = 2130903397;
	public static int resId7f030262 = 2130903650;
	public static int resId7f030297 = 2130903703;
	public static int resId7f0302cb = 2130903755;
	public static int resId7f0302ff = 2130903807;
	public static int resId7f030334 = 2130903860;
	public static int resId7f030369 = 2130903913;
	public static int resId7f0303a4 = 2130903972;
	public static int resId7f0303de = 2130904030;
	public static int resId7f030413 = 2130904083;
	public static int resId7f030447 = 2130904135;
	public static int resId7f0305a1 = 2130904481;
	public static int resId7f0305d5 = 2130904533;
	public static int resId7f030610 = 2130904592;
	public static int resId7f030645 = 2130904645;
	public static int resId7f030679 = 2130904697;
	public static int resId7f0306ad = 2130904749;
	public static int resId7f030707 = 2130904839;
	public static int resId7f0308a3 = 2130905251;
	public static int resId7f0308df = 2130905311;
	public static int resId7f03092f = 2130905391;
	public static int resId7f030985 = 2130905477;
	public static int resId7f0309fb = 2130905595;
	public static int resId7f030bc4 = 2130906052;
	public static int resId7f030c2c = 2130906156;
	public static int resId7f030ca1 = 2130906273;
	public static int resId7f0300ab = 2130903211;
	public static int resId7f030166 = 2130903398;
	public static int resId7f030263 = 2130903651;
	public static int resId7f030298 = 2130903704;
	public static int resId7f0302cc = 2130903756;
	public static int resId7f030300 = 2130903808;
	public static int resId7f030335 = 2130903861;
	public static int resId7f03036a = 2130903914;
	public static int resId7f0303a5 = 2130903973;
	public static int resId7f0303df = 2130904031;
	public static int resId7f030414 = 2130904084;
	public static int resId7f030448 = 2130904136;
	public static int resId7f0305a2 = 2130904482;
	public static int resId7f0305d6 = 2130904534;
	public static int resId7f030611 = 2130904593;
	public static int resId7f030646 = 2130904646;
	/**
	 * 0x67a = 6·256 + 7·16 + 10 = 1658, giving 2130904698.
	 */
	public static int resId7f03067a = 2130904698;
	public static int resId7f0306ae = 2130904750;
	public static int resId7f03070a = 2130904842;
	public static int resId7f0308a5 = 2130905253;
	public static int resId7f0308e0 = 2130905312;
	public static int resId7f030930 = 2130905392;
	public static int resId7f030987 = 2130905479;
	public static int resId7f0309fc = 2130905596;
	public static int resId7f030bc5 = 2130906053;
	public static int resId7f030c2d = 2130906157;
	public static int resId7f030ca2 = 2130906274;
	public static int resId7f0300ac = 2130903212;
	public static int resId7f030167 = 2130903399;
	public static int resId7f030264 = 2130903652;
	public static int resId7f030299 = 2130903705;
	public static int resId7f0302cd = 2130903757;
	public static int resId7f030301 = 2130903809;
	public static int resId7f030336 = 2130903862;
	public static int resId7f03036b = 2130903915;
	public static int resId7f0303a6 = 2130903974;
	public static int resId7f0303e0 = 2130904032;
	public static int resId7f030415 = 2130904085;
	public static int resId7f030449 = 2130904137;
	public static int resId7f0305a3 = 2130904483;
	public static int resId7f0305d7 = 2130904535;
	public static int resId7f030612 = 2130904594;
	public static int resId7f030647 = 2130904647;
	public static int resId7f03067b = 2130904699;
	public static int resId7f0306af = 2130904751;
	public static int resId7f03070e = 2130904846;
	public static int resId7f0308a6 = 2130905254;
	public static int resId7f0308e1 = 2130905313;
	public static int resId7f030931 = 2130905393;
	public static int resId7f030988 = 2130905480;
	public static int resId7f0309fd = 2130905597;
	public static int resId7f030bc6 = 2130906054;
	public static int resId7f030c2f = 2130906159;
	/**
	 * This is the highest value in the class: 0xca3 = 3235, so 2130903040 + 3235 = 2130906275. All
	 * entry indices here therefore lie between 0 and 3235, well inside the 16-bit entry field,
	 * whose limit is 65535.
	 */
	public static int resId7f030ca3 = 2130906275;
	public static int resId7f0300ad = 2130903213;
	public static int resId7f030168 = 2130903400;
	public static int resId7f030265 = 2130903653;
	public static int resId7f03029a = 2130903706;
	public static int resId7f0302ce = 2130903758;
	public static int resId7f030302 = 2130903810;
	public static int resId7f030337 = 2130903863;
	public static int resId7f03036c = 2130903916;
	public static int resId7f0303a7 = 2130903975;
	public static int resId7f0303e1 = 2130904033;
	public static int resId7f030416 = 2130904086;
	public static int resId7f03044a = 2130904138;
	public static int resId7f0305a4 = 2130904484;
	public static int resId7f0305d8 = 2130904536;
	public static int resId7f030613 = 2130904595;
	public static int resId7f030648 = 2130904648;
	public static int resId7f03067c = 2130904700;
	public static int resId7f0306b0 = 2130904752;
	public static int resId7f030719 = 2130904857;
	public static int resId7f0308a7 = 2130905255;
	public static int resId7f0308e2 = 2130905314;
	public static int resId7f030932 = 2130905394;
	public static int resId7f03098a = 2130905482;
	public static int resId7f0309fe = 2130905598;
	public static int resId7f030bc8 = 2130906056;
	/**
	 * 0xc42 = 12·256 + 4·16 + 2 = 3138, giving 2130906178. Lines in this group do not all carry
	 * the same count of fields as other groups, so the layout of the declarations encodes nothing.
	 */
	public static int resId7f030c42 = 2130906178;
	public static int resId7f0300af = 2130903215;
	public static int resId7f030169 = 2130903401;
	public static int resId7f030266 = 2130903654;
	public static int resId7f03029b = 2130903707;
	public static int resId7f0302cf = 2130903759;
	public static int resId7f030303 = 2130903811;
	public static int resId7f030338 = 2130903864;
	public static int resId7f03036d = 2130903917;
	public static int resId7f0303a8 = 2130903976;
	public static int resId7f0303e2 = 2130904034;
	public static int resId7f030417 = 2130904087;
	public static int resId7f03044b = 2130904139;
	public static int resId7f0305a5 = 2130904485;
	public static int resId7f0305d9 = 2130904537;
	public static int resId7f030614 = 2130904596;
	public static int resId7f030649 = 2130904649;
	public static int resId7f03067d = 2130904701;
	public static int resId7f0306b1 = 2130904753;
	public static int resId7f03071a = 2130904858;
	public static int resId7f0308a8 = 2130905256;
	public static int resId7f0308e3 = 2130905315;
	public static int resId7f030933 = 2130905395;
	public static int resId7f03098c = 2130905484;
	/**
	 * 0xa13 = 2560 + 16 + 3 = 2579, so 2130903040 + 2579 = 2130905619.
	 */
	public static int resId7f030a13 = 2130905619;
	public static int resId7f030bcc = 2130906060;
	public static int resId7f030c44 = 2130906180;
	public static int resId7f0300b0 = 2130903216;
	public static int resId7f03016a = 2130903402;
	public static int resId7f030267 = 2130903655;
	public static int resId7f03029c = 2130903708;
	public static int resId7f0302d0 = 2130903760;
	public static int resId7f030304 = 2130903812;
	public static int resId7f030339 = 2130903865;
	public static int resId7f03036e = 2130903918;
	public static int resId7f0303a9 = 2130903977;
	public static int resId7f0303e3 = 2130904035;
	public static int resId7f030418 = 2130904088;
	public static int resId7f030453 = 2130904147;
	public static int resId7f0305a6 = 2130904486;
	public static int resId7f0305da = 2130904538;
	public static int resId7f030615 = 2130904597;
	public static int resId7f03064a = 2130904650;
	public static int resId7f03067e = 2130904702;
	public static int resId7f0306b2 = 2130904754;
	/**
	 * 0x806 = 2048 + 6 = 2054, so 2130903040 + 2054 = 2130905094.
	 */
	public static int resId7f030806 = 2130905094;
	public static int resId7f0308a9 = 2130905257;
	public static int resId7f0308e4 = 2130905316;
	public static int resId7f030934 = 2130905396;
	public static int resId7f03098d = 2130905485;
	public static int resId7f030a1c = 2130905628;
	public static int resId7f030bcd = 2130906061;
	public static int resId7f030c45 = 2130906181;
	public static int resId7f0300b1 = 2130903217;
	public static int resId7f03016b = 2130903403;
	public static int resId7f030268 = 2130903656;
	public static int resId7f03029d = 2130903709;
	public static int resId7f0302d1 = 2130903761;
	public static int resId7f030305 = 2130903813;
	public static int resId7f03033a = 2130903866;
	public static int resId7f03036f = 2130903919;
	public static int resId7f0303aa = 2130903978;
	public static int resId7f0303e4 = 2130904036;
	public static int resId7f030419 = 2130904089;
	/**
	 * 0x489 = 4·256 + 8·16 + 9 = 1161, so 2130903040 + 1161 = 2130904201.
	 */
	public static int resId7f030489 = 2130904201;
	public static int resId7f0305a7 = 2130904487;
	public static int resId7f0305db = 2130904539;
	public static int resId7f030616 = 2130904598;
	public static int resId7f03064b = 2130904651;
	public static int resId7f03067f = 2130904703;
	public static int resId7f0306b3 = 2130904755;
	public static int resId7f03080c = 2130905100;
	public static int resId7f0308aa = 2130905258;
	public static int resId7f0308e5 = 2130905317;
	public static int resId7f030935 = 2130905397;
	public static int resId7f03098e = 2130905486;
	public static int resId7f030a1d = 2130905629;
	public static int resId7f030bd1 = 2130906065;
	public static int resId7f030c49 = 2130906185;
	public static int resId7f0300b4 = 2130903220;
	public static int resId7f03016c = 2130903404;
	public static int resId7f03026a = 2130903658;
	public static int resId7f03029e = 2130903710;
	public static int resId7f0302d2 = 2130903762;
	public static int resId7f030306 = 2130903814;
	public static int resId7f03033b = 2130903867;
	public static int resId7f030370 = 2130903920;
	public static int resId7f0303ae = 2130903982;
	public static int resId7f0303e5 = 2130904037;
	public static int resId7f03041a = 2130904090;
	public static int resId7f03048e = 2130904206;
	public static int resId7f0305a8 = 2130904488;
	public static int resId7f0305dc = 2130904540;
	public static int resId7f030617 = 2130904599;
	public static int resId7f03064c = 2130904652;
	public static int resId7f030680 = 2130904704;
	public static int resId7f0306b4 = 2130904756;
	public static int resId7f030815 = 2130905109;
	public static int resId7f0308ab = 2130905259;
	public static int resId7f0308e6 = 2130905318;
	public static int resId7f030936 = 2130905398;
	public static int resId7f03098f = 2130905487;
	public static int resId7f030a2c = 2130905644;
	public static int resId7f030bd2 = 2130906066;
	public static int resId7f030c50 = 2130906192;
	public static int resId7f0300b6 = 2130903222;
	public static int resId7f03016d = 2130903405;
	public static int resId7f03026b = 2130903659;
	public static int resId7f03029f = 2130903711;
	public static int resId7f0302d3 = 2130903763;
	public static int resId7f030307 = 2130903815;
	public static int resId7f03033c = 2130903868;
	public static int resId7f030371 = 2130903921;
	public static int resId7f0303af = 2130903983;
	public static int resId7f0303e6 = 2130904038;
	public static int resId7f03041b = 2130904091;
	public static int resId7f030497 = 2130904215;
	public static int resId7f0305a9 = 2130904489;
	public static int resId7f0305dd = 2130904541;
	public static int resId7f030618 = 2130904600;
	public static int resId7f03064d = 2130904653;
	public static int resId7f030681 = 2130904705;
	public static int resId7f0306b5 = 2130904757;
	public static int resId7f03081c = 2130905116;
	public static int resId7f0308ac = 2130905260;
	public static int resId7f0308e7 = 2130905319;
	public static int resId7f030937 = 2130905399;
	public static int resId7f030990 = 2130905488;
	public static int resId7f030a2d = 2130905645;
	public static int resId7f030bd3 = 2130906067;
	public static int resId7f030c52 = 2130906194;
	/**
	 * 0xbe = 190, so 2130903040 + 190 = 2130903230.
	 */
	public static int resId7f0300be = 2130903230;
	public static int resId7f03016e = 2130903406;
	public static int resId7f03026c = 2130903660;
	public static int resId7f0302a0 = 2130903712;
	public static int resId7f0302d4 = 2130903764;
	public static int resId7f030308 = 2130903816;
	public static int resId7f03033d = 2130903869;
	public static int resId7f030372 = 2130903922;
	public static int resId7f0303b0 = 2130903984;
	public static int resId7f0303e7 = 2130904039;
	public static int resId7f03041c = 2130904092;
	public static int resId7f030498 = 2130904216;
	public static int resId7f0305aa = 2130904490;
	public static int resId7f0305de = 2130904542;
	public static int resId7f030619 = 2130904601;
	public static int resId7f03064e = 2130904654;
	/**
	 * 0x682 = 6·256 + 128 + 2 = 1666, so 2130903040 + 1666 = 2130904706.
	 */
	public static int resId7f030682 = 2130904706;
	public static int resId7f0306b6 = 2130904758;
	public static int resId7f03081d = 2130905117;
	public static int resId7f0308ad = 2130905261;
	public static int resId7f0308e8 = 2130905320;
	public static int resId7f030938 = 2130905400;
	public static int resId7f030994 = 2130905492;
	public static int resId7f030a2e = 2130905646;
	public static int resId7f030bd4 = 2130906068;
	public static int resId7f030c53 = 2130906195;
	public static int resId7f0300c2 = 2130903234;
	public static int resId7f03016f = 2130903407;
	public static int resId7f03026d = 2130903661;
	public static int resId7f0302a1 = 2130903713;
	public static int resId7f0302d5 = 2130903765;
	public static int resId7f030309 = 2130903817;
	public static int resId7f03033e = 2130903870;
	public static int resId7f030373 = 2130903923;
	public static int resId7f0303b1 = 2130903985;
	public static int resId7f0303e8 = 2130904040;
	public static int resId7f03041d = 2130904093;
	public static int resId7f030499 = 2130904217;
	public static int resId7f0305ab = 2130904491;
	public static int resId7f0305df = 2130904543;
	public static int resId7f03061a = 2130904602;
	public static int resId7f03064f = 2130904655;
	public static int resId7f030683 = 2130904707;
	public static int resId7f0306b7 = 2130904759;
	public static int resId7f030823 = 2130905123;
	public static int resId7f0308ae = 2130905262;
	public static int resId7f0308e9 = 2130905321;
	public static int resId7f030939 = 2130905401;
	public static int resId7f030997 = 2130905495;
	public static int resId7f030a31 = 2130905649;
	public static int resId7f030bd8 = 2130906072;
	public static int resId7f030c54 = 2130906196;
	public static int resId7f0300c3 = 2130903235;
	public static int resId7f030170 = 2130903408;
	public static int resId7f03026e = 2130903662;
	public static int resId7f0302a2 = 2130903714;
	public static int resId7f0302d6 = 2130903766;
	public static int resId7f03030a = 2130903818;
	public static int resId7f03033f = 2130903871;
	/**
	 * 0x374 = 3·256 + 7·16 + 4 = 884, so 2130903040 + 884 = 2130903924.
	 */
	public static int resId7f030374 = 2130903924;
	public static int resId7f0303b2 = 2130903986;
	public static int resId7f0303e9 = 2130904041;
	public static int resId7f03041e = 2130904094;
	public static int resId7f03049b = 2130904219;
	public static int resId7f0305ac = 2130904492;
	public static int resId7f0305e0 = 2130904544;
	public static int resId7f03061b = 2130904603;
	public static int resId7f030650 = 2130904656;
	public static int resId7f030684 = 2130904708;
	public static int resId7f0306b8 = 2130904760;
	public static int resId7f030824 = 2130905124;
	public static int resId7f0308af = 2130905263;
	public static int resId7f0308ea = 2130905322;
	public static int resId7f03093a = 2130905402;
	public static int resId7f03099b = 2130905499;
	public static int resId7f030a32 = 2130905650;
	public static int resId7f030bdc = 2130906076;
	public static int resId7f030c55 = 2130906197;
	public static int resId7f0300c4 = 2130903236;
	public static int resId7f030171 = 2130903409;
	public static int resId7f03026f = 2130903663;
	public static int resId7f0302a3 = 2130903715;
	public static int resId7f0302d7 = 2130903767;
	public static int resId7f03030b = 2130903819;
	public static int resId7f030340 = 2130903872;
	public static int resId7f030375 = 2130903925;
	public static int resId7f0303b3 = 2130903987;
	public static int resId7f0303ea = 2130904042;
	public static int resId7f03041f = 2130904095;
	public static int resId7f03049c = 2130904220;
	public static int resId7f0305ad = 2130904493;
	public static int resId7f0305e1 = 2130904545;
	public static int resId7f03061c = 2130904604;
	public static int resId7f030651 = 2130904657;
	public static int resId7f030685 = 2130904709;
	public static int resId7f0306b9 = 2130904761;
	public static int resId7f030827 = 2130905127;
	public static int resId7f0308b0 = 2130905264;
	public static int resId7f0308eb = 2130905323;
	public static int resId7f03093b = 2130905403;
	public static int resId7f03099c = 2130905500;
	public static int resId7f030a33 = 2130905651;
	public static int resId7f030bde = 2130906078;
	public static int resId7f030c56 = 2130906198;
	/**
	 * This is the lowest value in the class: 0x7f030000 = 2130903040, entry index 0. It sits
	 * midway through the declarations, so the field order follows no numeric sort. Every
	 * initializer is a plain literal that reads no other field, so declarations can be reordered
	 * without changing any value.
	 */
	public static int resId7f030000 = 2130903040;
	/**
	 * 0x10e = 256 + 14 = 270, so 2130903040 + 270 = 2130903310.
	 */
	public static int resId7f03010e = 2130903310;
	public static int resId7f030172 = 2130903410;
	public static int resId7f030270 = 2130903664;
	public static int resId7f0302a4 = 2130903716;
	public static int resId7f0302d8 = 2130903768;
	public static int resId7f03030c = 2130903820;
	public static int resId7f030341 = 2130903873;
	public static int resId7f030376 = 2130903926;
	public static int resId7f0303b4 = 2130903988;
	public static int resId7f0303eb = 2130904043;
	public static int resId7f030420 = 2130904096;
	public static int resId7f03049e = 2130904222;
	public static int resId7f0305ae = 2130904494;
	public static int resId7f0305e2 = 2130904546;
	public static int resId7f03061d = 2130904605;
	public static int resId7f030652 = 2130904658;
	public static int resId7f030686 = 2130904710;
	public static int resId7f0306ba = 2130904762;
	public static int resId7f030828 = 2130905128;
	public static int resId7f0308b1 = 2130905265;
	public static int resId7f0308ec = 2130905324;
	public static int resId7f03093c = 2130905404;
	public static int resId7f03099d = 2130905501;
	public static int resId7f030a3d = 2130905661;
	public static int resId7f030be0 = 2130906080;
	public static int resId7f030c57 = 2130906199;
	/**
	 * Entry index 1, so 2130903040 + 1 = 2130903041. The next value above it anywhere in the class
	 * is 0x7f03002e (2130903086), so indices 2 through 45 have no field. The ids are sparse, and
	 * an index with no field has no named id in this class.
	 */
	public static int resId7f030001 = 2130903041;
	/**
	 * 0x10f = 271, giving 2130903311. It is one above 0x10e, declared just above in the same
	 * column.
	 */
	public static int resId7f03010f = 2130903311;
	public static int resId7f030176 = 2130903414;
	public static int resId7f030271 = 2130903665;
	public static int resId7f0302a5 = 2130903717;
	public static int resId7f0302d9 = 2130903769;
	public static int resId7f03030d = 2130903821;
	public static int resId7f030342 = 2130903874;
	public static int resId7f03037b = 2130903931;
	public static int resId7f0303b5 = 2130903989;
	public static int resId7f0303ec = 2130904044;
	public static int resId7f030421 = 2130904097;
	public static int resId7f03049f = 2130904223;
	public static int resId7f0305af = 2130904495;
	public static int resId7f0305e3 = 2130904547;
	public static int resId7f03061e = 2130904606;
	public static int resId7f030653 = 2130904659;
	public static int resId7f030687 = 2130904711;
	public static int resId7f0306bb = 2130904763;
	public static int resId7f030829 = 2130905129;
	public static int resId7f0308b2 = 2130905266;
	public static int resId7f0308ed = 2130905325;
	public static int resId7f030941 = 2130905409;
	public static int resId7f03099e = 2130905502;
	public static int resId7f030a44 = 2130905668;
	public static int resId7f030be1 = 2130906081;
	public static int resId7f030c58 = 2130906200;
	/**
	 * 0x2e = 46, so 2130903040 + 46 = 2130903086. This is the smallest value above entry index 1.
	 */
	public static int resId7f03002e = 2130903086;
	public static int resId7f030110 = 2130903312;
	public static int resId7f030189 = 2130903433;
	public static int resId7f030272 = 2130903666;
	public static int resId7f0302a6 = 2130903718;
	public static int resId7f0302da = 2130903770;
	public static int resId7f03030e = 2130903822;
	public static int resId7f030343 = 2130903875;
	public static int resId7f03037c = 2130903932;
	public static int resId7f0303b6 = 2130903990;
	public static int resId7f0303ed = 2130904045;
	public static int resId7f030422 = 2130904098;
	public static int resId7f0304a0 = 2130904224;
	public static int resId7f0305b0 = 2130904496;
	public static int resId7f0305e4 = 2130904548;
	public static int resId7f03061f = 2130904607;
	public static int resId7f030654 = 2130904660;
	public static int resId7f030688 = 2130904712;
	public static int resId7f0306bc = 2130904764;
	public static int resId7f03082a = 2130905130;
	public static int resId7f0308b3 = 2130905267;
	public static int resId7f0308ee = 2130905326;
	public static int resId7f030942 = 2130905410;
	public static int resId7f03099f = 2130905503;
	public static int resId7f030a45 = 2130905669;
	public static int resId7f030be2 = 2130906082;
	public static int resId7f030c59 = 2130906201;
	public static int resId7f03002f = 2130903087;
	public static int resId7f030111 = 2130903313;
	public static int resId7f03018a = 2130903434;
	public static int resId7f030273 = 2130903667;
	public static int resId7f0302a7 = 2130903719;
	public static int resId7f0302db = 2130903771;
	public static int resId7f03030f = 2130903823;
	public static int resId7f030344 = 2130903876;
	public static int resId7f03037d = 2130903933;
	public static int resId7f0303b7 = 2130903991;
	public static int resId7f0303ee = 2130904046;
	public static int resId7f030423 = 2130904099;
	public static int resId7f0304a1 = 2130904225;
	public static int resId7f0305b1 = 2130904497;
	public static int resId7f0305e5 = 2130904549;
	public static int resId7f030620 = 2130904608;
	public static int resId7f030655 = 2130904661;
	public static int resId7f030689 = 2130904713;
	public static int resId7f0306bd = 2130904765;
	public static int resId7f03082b = 2130905131;
	public static int resId7f0308b4 = 2130905268;
	public static int resId7f0308ef = 2130905327;
	public static int resId7f030945 = 2130905413;
	public static int resId7f0309a0 = 2130905504;
	/**
	 * 0xa53 = 10·256 + 5·16 + 3 = 2643, giving 2130905683.
	 */
	public static int resId7f030a53 = 2130905683;
	public static int resId7f030be4 = 2130906084;
	public static int resId7f030c5a = 2130906202;
	public static int resId7f030030 = 2130903088;
	public static int resId7f030112 = 2130903314;
	public static int resId7f03018b = 2130903435;
	public static int resId7f030274 = 2130903668;
	public static int resId7f0302a8 = 2130903720;
	public static int resId7f0302dc = 2130903772;
	public static int resId7f030310 = 2130903824;
	public static int resId7f030345 = 2130903877;
	public static int resId7f03037e = 2130903934;
	public static int resId7f0303b8 = 2130903992;
	public static int resId7f0303ef = 2130904047;
	public static int resId7f030424 = 2130904100;
	public static int resId7f0304a2 = 2130904226;
	public static int resId7f0305b2 = 2130904498;
	public static int resId7f0305e6 = 2130904550;
	public static int resId7f030621 = 2130904609;
	public static int resId7f030656 = 2130904662;
	public static int resId7f03068a = 2130904714;
	public static int resId7f0306be = 2130904766;
	public static int resId7f03082c = 2130905132;
	public static int resId7f0308b5 = 2130905269;
	public static int resId7f0308f0 = 2130905328;
	public static int resId7f030946 = 2130905414;
	public static int resId7f0309a2 = 2130905506;
	/**
	 * 0xab6 = 10·256 + 11·16 + 6 = 2742, giving 2130905782.
	 */
	public static int resId7f030ab6 = 2130905782;
	public static int resId7f030be5 = 2130906085;
	public static int resId7f030c5e = 2130906206;
	public static int resId7f030037 = 2130903095;
	public static int resId7f030119 = 2130903321;
	public static int resId7f03018c = 2130903436;
	public static int resId7f030275 = 2130903669;
	public static int resId7f0302a9 = 2130903721;
	public static int resId7f0302dd = 2130903773;
	public static int resId7f030312 = 2130903826;
	public static int resId7f030346 = 2130903878;
	public static int resId7f03037f = 2130903935;
	public static int resId7f0303b9 = 2130903993;
	public static int resId7f0303f0 = 2130904048;
	public static int resId7f030425 = 2130904101;
	public static int resId7f0304d7 = 2130904279;
	public static int resId7f0305b3 = 2130904499;
	public static int resId7f0305e7 = 2130904551;
	public static int resId7f030622 = 2130904610;
	public static int resId7f030657 = 2130904663;
	public static int resId7f03068b = 2130904715;
	public static int resId7f0306bf = 2130904767;
	public static int resId7f03082d = 2130905133;
	public static int resId7f0308b6 = 2130905270;
	public static int resId7f0308f1 = 2130905329;
	public static int resId7f030947 = 2130905415;
	public static int resId7f0309a3 = 2130905507;
	/**
	 * 0xb32 = 11·256 + 3·16 + 2 = 2866, so 2130903040 + 2866 = 2130905906.
	 */
	public static int resId7f030b32 = 2130905906;
	public static int resId7f030be8 = 2130906088;
	public static int resId7f030c5f = 2130906207;
	public static int resId7f03003a = 2130903098;
	public static int resId7f03012c = 2130903340;
	/**
	 * 0x1d1 = 256 + 13·16 + 1 = 465, giving 2130903505.
	 */
	public static int resId7f0301d1 = 2130903505;
	public static int resId7f030276 = 2130903670;
	public static int resId7f0302aa = 2130903722;
	public static int resId7f0302de = 2130903774;
	public static int resId7f030313 = 2130903827;
	public static int resId7f030347 = 2130903879;
	public static int resId7f030380 = 2130903936;
	public static int resId7f0303ba = 2130903994;
	public static int resId7f0303f1 = 2130904049;
	public static int resId7f030426 = 2130904102;
	public static int resId7f0304d8 = 2130904280;
	public static int resId7f0305b4 = 2130904500;
	public static int resId7f0305e8 = 2130904552;
	public static int resId7f030623 = 2130904611;
	public static int resId7f030658 = 2130904664;
	public static int resId7f03068c = 2130904716;
	public static int resId7f0306c0 = 2130904768;
	public static int resId7f030832 = 2130905138;
	public static int resId7f0308b7 = 2130905271;
	public static int resId7f0308f2 = 2130905330;
	public static int resId7f030948 = 2130905416;
	public static int resId7f0309a4 = 2130905508;
	public static int resId7f030b4b = 2130905931;
	public static int resId7f030bee = 2130906094;
	public static int resId7f030c61 = 2130906209;
	public static int resId7f03003b = 2130903099;
	public static int resId7f03012d = 2130903341;
	public static int resId7f0301d2 = 2130903506;
	public static int resId7f030277 = 2130903671;
	public static int resId7f0302ab = 2130903723;
	public static int resId7f0302df = 2130903775;
	public static int resId7f030314 = 2130903828;
	public static int resId7f030348 = 2130903880;
	public static int resId7f030381 = 2130903937;
	public static int resId7f0303bb = 2130903995;
	public static int resId7f0303f2 = 2130904050;
	public static int resId7f030427 = 2130904103;
	/**
	 * 0x503 = 1280 + 3 = 1283, giving 2130904323.
	 */
	public static int resId7f030503 = 2130904323;
	public static int resId7f0305b5 = 2130904501;
	/**
	 * 0x5e9 = 5·256 + 14·16 + 9 = 1513, so 2130903040 + 1513 = 2130904553.
	 */
	public static int resId7f0305e9 = 2130904553;
	public static int resId7f030624 = 2130904612;
	public static int resId7f030659 = 2130904665;
	public static int resId7f03068d = 2130904717;
	public static int resId7f0306c1 = 2130904769;
	public static int resId7f030833 = 2130905139;
	public static int resId7f0308b8 = 2130905272;
	public static int resId7f0308f3 = 2130905331;
	public static int resId7f030949 = 2130905417;
	public static int resId7f0309a5 = 2130905509;
	public static int resId7f030b4c = 2130905932;
	public static int resId7f030bef = 2130906095;
	public static int resId7f030c62 = 2130906210;
	public static int resId7f03003c = 2130903100;
	public static int resId7f03012f = 2130903343;
	/**
	 * 0x1d7 = 256 + 208 + 7 = 471, so 2130903040 + 471 = 2130903511.
	 */
	public static int resId7f0301d7 = 2130903511;
	public static int resId7f030278 = 2130903672;
	public static int resId7f0302ac = 2130903724;
	public static int resId7f0302e0 = 2130903776;
	public static int resId7f030315 = 2130903829;
	public static int resId7f030349 = 2130903881;
	public static int resId7f030382 = 2130903938;
	public static int resId7f0303bc = 2130903996;
	public static int resId7f0303f3 = 2130904051;
	public static int resId7f030428 = 2130904104;
	public static int resId7f030523 = 2130904355;
	public static int resId7f0305b6 = 2130904502;
	public static int resId7f0305ea = 2130904554;
	public static int resId7f030625 = 2130904613;
	public static int resId7f03065a = 2130904666;
	public static int resId7f03068e = 2130904718;
	public static int resId7f0306c2 = 2130904770;
	public static int resId7f030834 = 2130905140;
	public static int resId7f0308ba = 2130905274;
	public static int resId7f0308f4 = 2130905332;
	public static int resId7f03094a = 2130905418;
	public static int resId7f0309a6 = 2130905510;
	public static int resId7f030b4d = 2130905933;
	public static int resId7f030bf0 = 2130906096;
	public static int resId7f030c63 = 2130906211;
	public static int resId7f03003f = 2130903103;
	public static int resId7f030130 = 2130903344;
	/**
	 * 0x22d = 2·256 + 2·16 + 13 = 557, giving 2130903597.
	 */
	public static int resId7f03022d = 2130903597;
	public static int resId7f030279 = 2130903673;
	public static int resId7f0302ad = 2130903725;
	public static int resId7f0302e1 = 2130903777;
	public static int resId7f030316 = 2130903830;
	public static int resId7f03034a = 2130903882;
	public static int resId7f030383 = 2130903939;
	public static int resId7f0303bd = 2130903997;
	public static int resId7f0303f4 = 2130904052;
	public static int resId7f030429 = 2130904105;
	public static int resId7f030524 = 2130904356;
	public static int resId7f0305b7 = 2130904503;
	public static int resId7f0305eb = 2130904555;
	public static int resId7f030626 = 2130904614;
	public static int resId7f03065b = 2130904667;
	public static int resId7f03068f = 2130904719;
	public static int resId7f0306c3 = 2130904771;
	public static int resId7f030836 = 2130905142;
	public static int resId7f0308bb = 2130905275;
	public static int resId7f0308f5 = 2130905333;
	public static int resId7f03094b = 2130905419;
	public static int resId7f0309a7 = 2130905511;
	public static int resId7f030b4e = 2130905934;
	public static int resId7f030bf1 = 2130906097;
	public static int resId7f030c64 = 2130906212;
	public static int resId7f030045 = 2130903109;
	public static int resId7f030131 = 2130903345;
	public static int resId7f030231 = 2130903601;
	public static int resId7f03027a = 2130903674;
	public static int resId7f0302ae = 2130903726;
	public static int resId7f0302e2 = 2130903778;
	public static int resId7f030317 = 2130903831;
	public static int resId7f03034b = 2130903883;
	public static int resId7f030384 = 2130903940;
	public static int resId7f0303be = 2130903998;
	public static int resId7f0303f5 = 2130904053;
	public static int resId7f03042a = 2130904106;
	public static int resId7f030525 = 2130904357;
	public static int resId7f0305b8 = 2130904504;
	public static int resId7f0305ec = 2130904556;
	public static int resId7f030627 = 2130904615;
	public static int resId7f03065c = 2130904668;
	public static int resId7f030690 = 2130904720;
	public static int resId7f0306c4 = 2130904772;
	public static int resId7f030837 = 2130905143;
	public static int resId7f0308bc = 2130905276;
	public static int resId7f0308f6 = 2130905334;
	public static int resId7f03094c = 2130905420;
	public static int resId7f0309a8 = 2130905512;
	/**
	 * 0xb6e = 11·256 + 6·16 + 14 = 2926, giving 2130905966.
	 */
	public static int resId7f030b6e = 2130905966;
	public static int resId7f030bf2 = 2130906098;
	public static int resId7f030c65 = 2130906213;
	public static int resId7f030048 = 2130903112;
	public static int resId7f030135 = 2130903349;
	public static int resId7f030232 = 2130903602;
	public static int resId7f03027b = 2130903675;
	public static int resId7f0302af = 2130903727;
	public static int resId7f0302e3 = 2130903779;
	public static int resId7f030318 = 2130903832;
	public static int resId7f03034c = 2130903884;
	public static int resId7f030385 = 2130903941;
	public static int resId7f0303bf = 2130903999;
	public static int resId7f0303f6 = 2130904054;
	public static int resId7f03042b = 2130904107;
	public static int resId7f030526 = 2130904358;
	public static int resId7f0305b9 = 2130904505;
	public static int resId7f0305ed = 2130904557;
	public static int resId7f030628 = 2130904616;
	public static int resId7f03065d = 2130904669;
	public static int resId7f030691 = 2130904721;
	public static int resId7f0306c5 = 2130904773;
	public static int resId7f030838 = 2130905144;
	public static int resId7f0308bd = 2130905277;
	public static int resId7f0308f7 = 2130905335;
	public static int resId7f03094e = 2130905422;
	public static int resId7f0309a9 = 2130905513;
	public static int resId7f030b6f = 2130905967;
	public static int resId7f030bf3 = 2130906099;
	public static int resId7f030c66 = 2130906214;
	public static int resId7f03004a = 2130903114;
	/**
	 * 0x138 = 256 + 48 + 8 = 312, giving 2130903352.
	 */
	public static int resId7f030138 = 2130903352;
	public static int resId7f030233 = 2130903603;
	public static int resId7f03027c = 2130903676;
	public static int resId7f0302b0 = 2130903728;
	public static int resId7f0302e4 = 2130903780;
	public static int resId7f030319 = 2130903833;
	public static int resId7f03034d = 2130903885;
	public static int resId7f030386 = 2130903942;
	public static int resId7f0303c0 = 2130904000;
	public static int resId7f0303f7 = 2130904055;
	public static int resId7f03042c = 2130904108;
	public static int resId7f030532 = 2130904370;
	public static int resId7f0305ba = 2130904506;
	public static int resId7f0305ee = 2130904558;
	public static int resId7f030629 = 2130904617;
	public static int resId7f03065e = 2130904670;
	public static int resId7f030692 = 2130904722;
	public static int resId7f0306c6 = 2130904774;
	public static int resId7f030839 = 2130905145;
	public static int resId7f0308be = 2130905278;
	public static int resId7f0308f8 = 2130905336;
	public static int resId7f030950 = 2130905424;
	public static int resId7f0309aa = 2130905514;
	public static int resId7f030b70 = 2130905968;
	public static int resId7f030bf4 = 2130906100;
	public static int resId7f030c67 = 2130906215;
	public static int resId7f03004b = 2130903115;
	public static int resId7f03013b = 2130903355;
	public static int resId7f030235 = 2130903605;
	public static int resId7f03027d = 2130903677;
	public static int resId7f0302b1 = 2130903729;
	public static int resId7f0302e5 = 2130903781;
	public static int resId7f03031a = 2130903834;
	public static int resId7f03034e = 2130903886;
	public static int resId7f030387 = 2130903943;
	public static int resId7f0303c1 = 2130904001;
	public static int resId7f0303f8 = 2130904056;
	public static int resId7f03042d = 2130904109;
	/**
	 * 0x549 = 5·256 + 4·16 + 9 = 1353, so 2130903040 + 1353 = 2130904393.
	 */
	public static int resId7f030549 = 2130904393;
	public static int resId7f0305bb = 2130904507;
	public static int resId7f0305ef = 2130904559;
	public static int resId7f03062a = 2130904618;
	public static int resId7f03065f = 2130904671;
	public static int resId7f030693 = 2130904723;
	public static int resId7f0306c7 = 2130904775;
	public static int resId7f03083a = 2130905146;
	public static int resId7f0308bf = 2130905279;
	public static int resId7f0308f9 = 2130905337;
	public static int resId7f030951 = 2130905425;
	public static int resId7f0309ab = 2130905515;
	public static int resId7f030b71 = 2130905969;
	public static int resId7f030bf5 = 2130906101;
	public static int resId7f030c68 = 2130906216;
	public static int resId7f03004f = 2130903119;
	public static int resId7f030140 = 2130903360;
	public static int resId7f03023a = 2130903610;
	public static int resId7f03027e = 2130903678;
	public static int resId7f0302b2 = 2130903730;
	public static int resId7f0302e6 = 2130903782;
	public static int resId7f03031b = 2130903835;
	public static int resId7f03034f = 2130903887;
	public static int resId7f030388 = 2130903944;
	public static int resId7f0303c2 = 2130904002;
	public static int resId7f0303f9 = 2130904057;
	public static int resId7f03042e = 2130904110;
	public static int resId7f03054a = 2130904394;
	public static int resId7f0305bc = 2130904508;
	public static int resId7f0305f0 = 2130904560;
	public static int resId7f03062b = 2130904619;
	public static int resId7f030660 = 2130904672;
	public static int resId7f030694 = 2130904724;
	public static int resId7f0306c8 = 2130904776;
	public static int resId7f03083b = 2130905147;
	public static int resId7f0308c0 = 2130905280;
	public static int resId7f0308fb = 2130905339;
	public static int resId7f030952 = 2130905426;
	public static int resId7f0309ac = 2130905516;
	public static int resId7f030b72 = 2130905970;
	public static int resId7f030bf6 = 2130906102;
	public static int resId7f030c6a = 2130906218;
	public static int resId7f030050 = 2130903120;
	public static int resId7f030142 = 2130903362;
	public static int resId7f03023b = 2130903611;
	public static int resId7f03027f = 2130903679;
	public static int resId7f0302b3 = 2130903731;
	public static int resId7f0302e7 = 2130903783;
	public static int resId7f03031c = 2130903836;
	public static int resId7f030350 = 2130903888;
	public static int resId7f030389 = 2130903945;
	public static int resId7f0303c3 = 2130904003;
	public static int resId7f0303fa = 2130904058;
	public static int resId7f03042f = 2130904111;
	public static int resId7f03054b = 2130904395;
	public static int resId7f0305bd = 2130904509;
	public static int resId7f0305f1 = 2130904561;
	public static int resId7f03062c = 2130904620;
	public static int resId7f030661 = 2130904673;
	public static int resId7f030695 = 2130904725;
	public static int resId7f0306c9 = 2130904777;
	public static int resId7f03083d = 2130905149;
	public static int resId7f0308c1 = 2130905281;
	public static int resId7f0308fc = 2130905340;
	public static int resId7f030954 = 2130905428;
	public static int resId7f0309ad = 2130905517;
	public static int resId7f030b73 = 2130905971;
	public static int resId7f030bf7 = 2130906103;
	public static int resId7f030c6e = 2130906222;
	public static int resId7f030051 = 2130903121;
	public static int resId7f030143 = 2130903363;
	public static int resId7f03023c = 2130903612;
	public static int resId7f030280 = 2130903680;
	public static int resId7f0302b4 = 2130903732;
	public static int resId7f0302e8 = 2130903784;
	public static int resId7f03031d = 2130903837;
	public static int resId7f030351 = 2130903889;
	public static int resId7f03038a = 2130903946;
	public static int resId7f0303c4 = 2130904004;
	public static int resId7f0303fb = 2130904059;
	public static int resId7f030430 = 2130904112;
	public static int resId7f03054c = 2130904396;
	public static int resId7f0305be = 2130904510;
	public static int resId7f0305f2 = 2130904562;
	public static int resId7f03062d = 2130904621;
	public static int resId7f030662 = 2130904674;
	public static int resId7f030696 = 2130904726;
	public static int resId7f0306ca = 2130904778;
	public static int resId7f03084c = 2130905164;
	public static int resId7f0308c2 = 2130905282;
	public static int resId7f0308fd = 2130905341;
	/**
	 * 0x959 = 9·256 + 5·16 + 9 = 2393, giving 2130905433.
	 */
	public static int resId7f030959 = 2130905433;
	public static int resId7f0309ae = 2130905518;
	public static int resId7f030b74 = 2130905972;
	public static int resId7f030bf8 = 2130906104;
	public static int resId7f030c6f = 2130906223;
	public static int resId7f030052 = 2130903122;
	public static int resId7f030144 = 2130903364;
	public static int resId7f03023d = 2130903613;
	public static int resId7f030281 = 2130903681;
	public static int resId7f0302b5 = 2130903733;
	public static int resId7f0302e9 = 2130903785;
	public static int resId7f03031e = 2130903838;
	public static int resId7f030352 = 2130903890;
	public static int resId7f03038b = 2130903947;
	public static int resId7f0303c5 = 2130904005;
	public static int resId7f0303fc = 2130904060;
	public static int resId7f030431 = 2130904113;
	public static int resId7f03054d = 2130904397;
	public static int resId7f0305bf = 2130904511;
	public static int resId7f0305f3 = 2130904563;
	public static int resId7f03062e = 2130904622;
	public static int resId7f030663 = 2130904675;
	public static int resId7f030697 = 2130904727;
	public static int resId7f0306cb = 2130904779;
	public static int resId7f03084d = 2130905165;
	public static int resId7f0308c3 = 2130905283;
	public static int resId7f0308fe = 2130905342;
	public static int resId7f03095a = 2130905434;
	public static int resId7f0309af = 2130905519;
	public static int resId7f030b75 = 2130905973;
	public static int resId7f030bf9 = 2130906105;
	public static int resId7f030c71 = 2130906225;
	public static int resId7f030053 = 2130903123;
	public static int resId7f030145 = 2130903365;
	public static int resId7f03023e = 2130903614;
	public static int resId7f030282 = 2130903682;
	public static int resId7f0302b6 = 2130903734;
	public static int resId7f0302ea = 2130903786;
	public static int resId7f03031f = 2130903839;
	public static int resId7f030353 = 2130903891;
	public static int resId7f03038c = 2130903948;
	public static int resId7f0303c6 = 2130904006;
	public static int resId7f0303fd = 2130904061;
	public static int resId7f030432 = 2130904114;
	public static int resId7f03054e = 2130904398;
	public static int resId7f0305c0 = 2130904512;
	public static int resId7f0305f4 = 2130904564;
	public static int resId7f03062f = 2130904623;
	public static int resId7f030664 = 2130904676;
	public static int resId7f030698 = 2130904728;
	public static int resId7f0306cc = 2130904780;
	public static int resId7f03084e = 2130905166;
	public static int resId7f0308c5 = 2130905285;
	public static int resId7f030900 = 2130905344;
	public static int resId7f03095b = 2130905435;
	public static int resId7f0309b0 = 2130905520;
	public static int resId7f030b76 = 2130905974;
	public static int resId7f030bfa = 2130906106;
	public static int resId7f030c76 = 2130906230;
	public static int resId7f03005f = 2130903135;
	public static int resId7f030146 = 2130903366;
	public static int resId7f03023f = 2130903615;
	public static int resId7f030283 = 2130903683;
	public static int resId7f0302b7 = 2130903735;
	public static int resId7f0302eb = 2130903787;
	public static int resId7f030320 = 2130903840;
	public static int resId7f030354 = 2130903892;
	public static int resId7f03038d = 2130903949;
	public static int resId7f0303c7 = 2130904007;
	public static int resId7f0303fe = 2130904062;
	public static int resId7f030433 = 2130904115;
	public static int resId7f03054f = 2130904399;
	public static int resId7f0305c1 = 2130904513;
	public static int resId7f0305f5 = 2130904565;
	public static int resId7f030631 = 2130904625;
	public static int resId7f030665 = 2130904677;
	public static int resId7f030699 = 2130904729;
	public static int resId7f0306cd = 2130904781;
	/**
	 * 0x888 = 2048 + 128 + 8 = 2184, so 2130903040 + 2184 = 2130905224.
	 */
	public static int resId7f030888 = 2130905224;
	public static int resId7f0308c7 = 2130905287;
	/**
	 * 0x90e = 9·256 + 14 = 2318, so 2130903040 + 2318 = 2130905358.
	 */
	public static int resId7f03090e = 2130905358;
	public static int resId7f03095c = 2130905436;
	public static int resId7f0309b1 = 2130905521;
	public static int resId7f030b77 = 2130905975;
	public static int resId7f030bfd = 2130906109;
	public static int resId7f030c77 = 2130906231;
	public static int resId7f030060 = 2130903136;
	public static int resId7f030147 = 2130903367;
	public static int resId7f030241 = 2130903617;
	public static int resId7f030284 = 2130903684;
	public static int resId7f0302b8 = 2130903736;
	public static int resId7f0302ec = 2130903788;
	public static int resId7f030321 = 2130903841;
	public static int resId7f030355 = 2130903893;
	public static int resId7f03038e = 2130903950;
	public static int resId7f0303c8 = 2130904008;
	public static int resId7f0303ff = 2130904063;
	public static int resId7f030434 = 2130904116;
	public static int resId7f030551 = 2130904401;
	public static int resId7f0305c2 = 2130904514;
	public static int resId7f0305f9 = 2130904569;
	public static int resId7f030632 = 2130904626;
	public static int resId7f030666 = 2130904678;
	public static int resId7f03069a = 2130904730;
	public static int resId7f0306ce = 2130904782;
	public static int resId7f030889 = 2130905225;
	public static int resId7f0308c8 = 2130905288;
	public static int resId7f03090f = 2130905359;
	public static int resId7f03095e = 2130905438;
	public static int resId7f0309b7 = 2130905527;
	public static int resId7f030b78 = 2130905976;
	public static int resId7f030bfe = 2130906110;
	public static int resId7f030c78 = 2130906232;
	public static int resId7f030065 = 2130903141;
	public static int resId7f030148 = 2130903368;
	public static int resId7f030242 = 2130903618;
	public static int resId7f030285 = 2130903685;
	public static int resId7f0302b9 = 2130903737;
	public static int resId7f0302ed = 2130903789;
	public static int resId7f030322 = 2130903842;
	public static int resId7f030356 = 2130903894;
	public static int resId7f03038f = 2130903951;
	public static int resId7f0303c9 = 2130904009;
	public static int resId7f030400 = 2130904064;
	public static int resId7f030435 = 2130904117;
	public static int resId7f030552 = 2130904402;
	public static int resId7f0305c3 = 2130904515;
	public static int resId7f0305fe = 2130904574;
	public static int resId7f030633 = 2130904627;
	public static int resId7f030667 = 2130904679;
	public static int resId7f03069b = 2130904731;
	/**
	 * 0x6e4 = 6·256 + 14·16 + 4 = 1764, giving 2130904804.
	 */
	public static int resId7f0306e4 = 2130904804;
	public static int resId7f03088a = 2130905226;
	public static int resId7f0308c9 = 2130905289;
	public static int resId7f030911 = 2130905361;
	public static int resId7f03095f = 2130905439;
	public static int resId7f0309b8 = 2130905528;
	public static int resId7f030b79 = 2130905977;
	public static int resId7f030bff = 2130906111;
	public static int resId7f030c79 = 2130906233;
	public static int resId7f030069 = 2130903145;
	/**
	 * 0x14e = 256 + 64 + 14 = 334, so 2130903040 + 334 = 2130903374.
	 */
	public static int resId7f03014e = 2130903374;
	public static int resId7f030245 = 2130903621;
	public static int resId7f030286 = 2130903686;
	public static int resId7f0302ba = 2130903738;
	public static int resId7f0302ee = 2130903790;
	public static int resId7f030323 = 2130903843;
	public static int resId7f030357 = 2130903895;
	public static int resId7f030390 = 2130903952;
	public static int resId7f0303ca = 2130904010;
	public static int resId7f030401 = 2130904065;
	public static int resId7f030436 = 2130904118;
	public static int resId7f030553 = 2130904403;
	public static int resId7f0305c4 = 2130904516;
	public static int resId7f0305ff = 2130904575;
	public static int resId7f030634 = 2130904628;
	public static int resId7f030668 = 2130904680;
	public static int resId7f03069c = 2130904732;
	public static int resId7f0306e5 = 2130904805;
	public static int resId7f03088b = 2130905227;
	public static int resId7f0308ca = 2130905290;
	public static int resId7f030912 = 2130905362;
	public static int resId7f030960 = 2130905440;
	public static int resId7f0309b9 = 2130905529;
	public static int resId7f030b7a = 2130905978;
	/**
	 * 0xc05 = 3072 + 5 = 3077, so 2130903040 + 3077 = 2130906117.
	 */
	public static int resId7f030c05 = 2130906117;
	public static int resId7f030c7f = 2130906239;
	public static int resId7f03006a = 2130903146;
	public static int resId7f03014f = 2130903375;
	public static int resId7f030246 = 2130903622;
	public static int resId7f030287 = 2130903687;
	public static int resId7f0302bb = 2130903739;
	public static int resId7f0302ef = 2130903791;
	public static int resId7f030324 = 2130903844;
	public static int resId7f030358 = 2130903896;
	public static int resId7f030391 = 2130903953;
	public static int resId7f0303cb = 2130904011;
	public static int resId7f030402 = 2130904066;
	public static int resId7f030437 = 2130904119;
	/**
	 * 0x587 = 5·256 + 8·16 + 7 = 1415, giving 2130904455.
	 */
	public static int resId7f030587 = 2130904455;
	public static int resId7f0305c5 = 2130904517;
	public static int resId7f030600 = 2130904576;
	public static int resId7f030635 = 2130904629;
	public static int resId7f030669 = 2130904681;
	public static int resId7f03069d = 2130904733;
	public static int resId7f0306e6 = 2130904806;
	public static int resId7f03088c = 2130905228;
	public static int resId7f0308cb = 2130905291;
	public static int resId7f03091b = 2130905371;
	public static int resId7f030961 = 2130905441;
	public static int resId7f0309ba = 2130905530;
	/**
	 * 0xb8b = 11·256 + 8·16 + 11 = 2955, giving 2130905995.
	 */
	public static int resId7f030b8b = 2130905995;
	public static int resId7f030c0e = 2130906126;
	public static int resId7f030c80 = 2130906240;
	public static int resId7f03006b = 2130903147;
	public static int resId7f030150 = 2130903376;
	public static int resId7f030247 = 2130903623;
	public static int resId7f030288 = 2130903688;
	public static int resId7f0302bc = 2130903740;
	public static int resId7f0302f0 = 2130903792;
	public static int resId7f030325 = 2130903845;
	public static int resId7f030359 = 2130903897;
	public static int resId7f030392 = 2130903954;
	public static int resId7f0303cc = 2130904012;
	public static int resId7f030403 = 2130904067;
	public static int resId7f030438 = 2130904120;
	public static int resId7f030590 = 2130904464;
	public static int resId7f0305c6 = 2130904518;
	public static int resId7f030601 = 2130904577;
	public static int resId7f030636 = 2130904630;
	public static int resId7f03066a = 2130904682;
	public static int resId7f03069e = 2130904734;
	public static int resId7f0306e7 = 2130904807;
	public static int resId7f03088d = 2130905229;
	public static int resId7f0308cd = 2130905293;
	public static int resId7f03091e = 2130905374;
	public static int resId7f030962 = 2130905442;
	public static int resId7f0309bb = 2130905531;
	public static int resId7f030b8c = 2130905996;
	public static int resId7f030c0f = 2130906127;
	public static int resId7f030c81 = 2130906241;
	public static int resId7f03006d = 2130903149;
	public static int resId7f030151 = 2130903377;
	public static int resId7f030254 = 2130903636;
	public static int resId7f030289 = 2130903689;
	public static int resId7f0302bd = 2130903741;
	public static int resId7f0302f1 = 2130903793;
	public static int resId7f030326 = 2130903846;
	public static int resId7f03035a = 2130903898;
	public static int resId7f030393 = 2130903955;
	public static int resId7f0303cd = 2130904013;
	public static int resId7f030404 = 2130904068;
	public static int resId7f030439 = 2130904121;
	public static int resId7f030591 = 2130904465;
	public static int resId7f0305c7 = 2130904519;
	public static int resId7f030602 = 2130904578;
	public static int resId7f030637 = 2130904631;
	public static int resId7f03066b = 2130904683;
	public static int resId7f03069f = 2130904735;
	public static int resId7f0306e8 = 2130904808;
	public static int resId7f03088e = 2130905230;
	public static int resId7f0308ce = 2130905294;
	public static int resId7f030920 = 2130905376;
	public static int resId7f030963 = 2130905443;
	public static int resId7f0309bc = 2130905532;
	public static int resId7f030b8d = 2130905997;
	/**
	 * 0xc18 = 3072 + 16 + 8 = 3096, so 2130903040 + 3096 = 2130906136.
	 */
	public static int resId7f030c18 = 2130906136;
	/**
	 * 0xc82 = 3072 + 128 + 2 = 3202, giving 2130906242. Like every other field, this one is read
	 * at run time rather than folded in as a constant.
	 */
	public static int resId7f030c82 = 2130906242;
}
