/*
 * Flat table of integer result codes, each a public static final int whose name repeats its value,
 * such as CODE_10123 = 10123, with CODE_0, CODE_NEG1 and CODE_NEG2 for 0, -1 and -2. The class
 * holds no state and no logic; other classes pass these values around, for example ImageRecognizer
 * wraps CODE_20021 in a RequestException. Codes are compared by value, so the blank-line groups
 * and the order of declarations have no effect on behaviour.
 */
package speech.engine;

/**
 * 错误码
 */
public class SpeechCodes {
	/**
	 * The constructor builds an object with no fields of its own; every member is static, so
	 * callers reference SpeechCodes.CODE_xxx directly rather than through an instance.
	 */
	public SpeechCodes() {
	}

	/**
	 * Each constant is set from a literal, which makes it a compile-time constant that javac
	 * copies into every class reading it; a value changed here reaches other classes only after
	 * they are recompiled. Keeping name and value equal lets a logged number be traced by
	 * searching for CODE_ followed by that number.
	 */
	public final static int CODE_10123 = 10123;
	public final static int CODE_10311 = 10311;
	public final static int CODE_10801 = 10801;

	public final static int CODE_11404 = 11404;
	public final static int CODE_15008 = 15008;
	public final static int CODE_21001 = 21001;
	public final static int CODE_23131 = 23131;
	public final static int CODE_25118 = 25118;

	/**
	 * Rows are not sorted, and each group of eight mixes unrelated ranges; the first group holds
	 * 10123, 10311, 10801, 11404, 15008, 21001, 23131 and 25118. Search by value, not by position,
	 * before adding a code, so that a number is not declared twice.
	 */
	public final static int CODE_10124 = 10124;
	public final static int CODE_10312 = 10312;
	public final static int CODE_10802 = 10802;

	public final static int CODE_11405 = 11405;
	public final static int CODE_15009 = 15009;
	public final static int CODE_21002 = 21002;
	public final static int CODE_23132 = 23132;
	public final static int CODE_25119 = 25119;

	public final static int CODE_10125 = 10125;
	public final static int CODE_10313 = 10313;
	public final static int CODE_10803 = 10803;
	public final static int CODE_11406 = 11406;
	public final static int CODE_15010 = 15010;
	public final static int CODE_21003 = 21003;
	public final static int CODE_23133 = 23133;
	public final static int CODE_25120 = 25120;

	public final static int CODE_10126 = 10126;
	public final static int CODE_10314 = 10314;
	public final static int CODE_10900 = 10900;
	public final static int CODE_11407 = 11407;
	public final static int CODE_15011 = 15011;
	public final static int CODE_21004 = 21004;
	public final static int CODE_23134 = 23134;
	public final static int CODE_25121 = 25121;

	public final static int CODE_10127 = 10127;
	public final static int CODE_10315 = 10315;
	public final static int CODE_10901 = 10901;
	public final static int CODE_11408 = 11408;
	public final static int CODE_15012 = 15012;
	public final static int CODE_21005 = 21005;
	public final static int CODE_23135 = 23135;
	public final static int CODE_26000 = 26000;

	public final static int CODE_10128 = 10128;
	public final static int CODE_10316 = 10316;
	public final static int CODE_10902 = 10902;
	public final static int CODE_11501 = 11501;
	public final static int CODE_15013 = 15013;
	public final static int CODE_22001 = 22001;
	public final static int CODE_23300 = 23300;
	public final static int CODE_26001 = 26001;

	public final static int CODE_10129 = 10129;
	public final static int CODE_10317 = 10317;
	public final static int CODE_10903 = 10903;
	public final static int CODE_11502 = 11502;
	public final static int CODE_15014 = 15014;
	public final static int CODE_22002 = 22002;
	public final static int CODE_24000 = 24000;
	public final static int CODE_26002 = 26002;

	public final static int CODE_10130 = 10130;
	public final static int CODE_10318 = 10318;
	public final static int CODE_10904 = 10904;
	public final static int CODE_11503 = 11503;
	public final static int CODE_15015 = 15015;
	public final static int CODE_22003 = 22003;
	public final static int CODE_24001 = 24001;
	public final static int CODE_27000 = 27000;

	public final static int CODE_10131 = 10131;
	public final static int CODE_10319 = 10319;
	public final static int CODE_10905 = 10905;
	public final static int CODE_11600 = 11600;
	public final static int CODE_15016 = 15016;
	public final static int CODE_22004 = 22004;
	public final static int CODE_24002 = 24002;
	public final static int CODE_27001 = 27001;

	public final static int CODE_10132 = 10132;
	public final static int CODE_10320 = 10320;
	public final static int CODE_11000 = 11000;
	public final static int CODE_11601 = 11601;
	public final static int CODE_15017 = 15017;
	public final static int CODE_23000 = 23000;
	public final static int CODE_24003 = 24003;
	public final static int CODE_27002 = 27002;

	public final static int CODE_10133 = 10133;
	public final static int CODE_10321 = 10321;
	public final static int CODE_11001 = 11001;
	public final static int CODE_11602 = 11602;
	public final static int CODE_15018 = 15018;
	public final static int CODE_23001 = 23001;
	public final static int CODE_24004 = 24004;
	public final static int CODE_27003 = 27003;

	public final static int CODE_10136 = 10136;
	public final static int CODE_10322 = 10322;
	public final static int CODE_11002 = 11002;
	public final static int CODE_11603 = 11603;
	public final static int CODE_15019 = 15019;
	public final static int CODE_23002 = 23002;
	public final static int CODE_24005 = 24005;
	public final static int CODE_27004 = 27004;

	public final static int CODE_10137 = 10137;
	public final static int CODE_10323 = 10323;
	public final static int CODE_11003 = 11003;
	public final static int CODE_11604 = 11604;
	public final static int CODE_15020 = 15020;
	public final static int CODE_23003 = 23003;
	public final static int CODE_24006 = 24006;
	public final static int CODE_27005 = 27005;

	public final static int CODE_10138 = 10138;
	public final static int CODE_10324 = 10324;
	public final static int CODE_11004 = 11004;
	public final static int CODE_11605 = 11605;
	public final static int CODE_15021 = 15021;
	public final static int CODE_23004 = 23004;
	public final static int CODE_24007 = 24007;
	public final static int CODE_27006 = 27006;

	public final static int CODE_10140 = 10140;
	public final static int CODE_10325 = 10325;
	public final static int CODE_11005 = 11005;
	public final static int CODE_11606 = 11606;
	public final static int CODE_15022 = 15022;
	public final static int CODE_23005 = 23005;
	public final static int CODE_24008 = 24008;
	public final static int CODE_27007 = 27007;

	public final static int CODE_10200 = 10200;
	public final static int CODE_10400 = 10400;
	public final static int CODE_11006 = 11006;
	public final static int CODE_11607 = 11607;
	public final static int CODE_15023 = 15023;
	public final static int CODE_23006 = 23006;
	public final static int CODE_24009 = 24009;
	public final static int CODE_27008 = 27008;

	public final static int CODE_10201 = 10201;
	public final static int CODE_10401 = 10401;
	public final static int CODE_11099 = 11099;
	public final static int CODE_11608 = 11608;
	public final static int CODE_15024 = 15024;
	public final static int CODE_23007 = 23007;
	public final static int CODE_24100 = 24100;
	public final static int CODE_27009 = 27009;

	public final static int CODE_10202 = 10202;
	public final static int CODE_10402 = 10402;
	public final static int CODE_11100 = 11100;
	public final static int CODE_11610 = 11610;
	public final static int CODE_15025 = 15025;
	public final static int CODE_23008 = 23008;
	/**
	 * CODE_24100_ALT has the same value as CODE_24100 from the previous group, so a check against
	 * either matches both. A switch cannot use both as case labels, because duplicate case
	 * constants do not compile.
	 */
	public final static int CODE_24100_ALT = 24100;
	public final static int CODE_27010 = 27010;

	public final static int CODE_10203 = 10203;
	public final static int CODE_10403 = 10403;
	public final static int CODE_11101 = 11101;
	/**
	 * CODE_10031 is the smallest positive value in the table, even though it sits among 11xxx
	 * codes; because lookups go by value, its position has no effect.
	 */
	public final static int CODE_10031 = 10031;
	public final static int CODE_15026 = 15026;
	public final static int CODE_23009 = 23009;
	public final static int CODE_24101 = 24101;
	public final static int CODE_27011 = 27011;

	public final static int CODE_10204 = 10204;
	public final static int CODE_10404 = 10404;
	public final static int CODE_11102 = 11102;
	public final static int CODE_11700 = 11700;
	public final static int CODE_15027 = 15027;
	public final static int CODE_23010 = 23010;
	public final static int CODE_24102 = 24102;
	public final static int CODE_27012 = 27012;

	public final static int CODE_10205 = 10205;
	public final static int CODE_10405 = 10405;
	public final static int CODE_11103 = 11103;
	public final static int CODE_11701 = 11701;
	public final static int CODE_15028 = 15028;
	public final static int CODE_23011 = 23011;
	public final static int CODE_24103 = 24103;
	public final static int CODE_27013 = 27013;

	public final static int CODE_10206 = 10206;
	public final static int CODE_10406 = 10406;
	public final static int CODE_11104 = 11104;
	public final static int CODE_11702 = 11702;
	public final static int CODE_15029 = 15029;
	public final static int CODE_23100 = 23100;
	public final static int CODE_24104 = 24104;
	public final static int CODE_27014 = 27014;

	public final static int CODE_10207 = 10207;
	public final static int CODE_10407 = 10407;
	public final static int CODE_11105 = 11105;
	public final static int CODE_11703 = 11703;
	public final static int CODE_16000 = 16000;
	public final static int CODE_23101 = 23101;
	public final static int CODE_24105 = 24105;
	public final static int CODE_27015 = 27015;

	public final static int CODE_10208 = 10208;
	public final static int CODE_10408 = 10408;
	public final static int CODE_11106 = 11106;
	public final static int CODE_11704 = 11704;
	public final static int CODE_16001 = 16001;
	public final static int CODE_23102 = 23102;
	public final static int CODE_24106 = 24106;
	public final static int CODE_27016 = 27016;

	public final static int CODE_10209 = 10209;
	public final static int CODE_10500 = 10500;
	public final static int CODE_11107 = 11107;
	public final static int CODE_11705 = 11705;
	public final static int CODE_16002 = 16002;
	public final static int CODE_23103 = 23103;
	public final static int CODE_24107 = 24107;
	public final static int CODE_27017 = 27017;

	public final static int CODE_10210 = 10210;
	public final static int CODE_10501 = 10501;
	public final static int CODE_11108 = 11108;
	public final static int CODE_11706 = 11706;
	public final static int CODE_16003 = 16003;
	public final static int CODE_23104 = 23104;
	public final static int CODE_24108 = 24108;
	public final static int CODE_27018 = 27018;

	/**
	 * CODE_0, CODE_NEG1 and CODE_NEG2 are the only names that spell their value in words, because
	 * a minus sign cannot appear in a Java identifier; they are also the only values below 10031.
	 */
	public final static int CODE_0 = 0;
	public final static int CODE_10211 = 10211;
	public final static int CODE_10502 = 10502;
	public final static int CODE_11109 = 11109;
	public final static int CODE_11707 = 11707;
	public final static int CODE_16004 = 16004;
	public final static int CODE_23105 = 23105;
	public final static int CODE_24109 = 24109;
	public final static int CODE_27019 = 27019;

	public final static int CODE_NEG1 = -1;
	public final static int CODE_10212 = 10212;
	public final static int CODE_10503 = 10503;
	public final static int CODE_11110 = 11110;
	public final static int CODE_11708 = 11708;
	public final static int CODE_16005 = 16005;
	public final static int CODE_23106 = 23106;
	public final static int CODE_24110 = 24110;
	/**
	 * CODE_27099 is the largest value in the table; the rest of the 27xxx run stops at 27019.
	 */
	public final static int CODE_27099 = 27099;

	public final static int CODE_NEG2 = -2;
	public final static int CODE_10213 = 10213;
	public final static int CODE_10504 = 10504;
	public final static int CODE_11200 = 11200;
	public final static int CODE_11712 = 11712;
	public final static int CODE_16006 = 16006;
	public final static int CODE_23107 = 23107;
	public final static int CODE_24111 = 24111;
	public final static int CODE_10100 = 10100;

	public final static int CODE_10214 = 10214;
	public final static int CODE_10505 = 10505;
	public final static int CODE_11201 = 11201;
	public final static int CODE_11709 = 11709;
	public final static int CODE_17000 = 17000;
	public final static int CODE_23108 = 23108;
	public final static int CODE_24112 = 24112;
	public final static int CODE_10101 = 10101;

	public final static int CODE_10215 = 10215;
	public final static int CODE_10506 = 10506;
	public final static int CODE_11202 = 11202;
	public final static int CODE_11710 = 11710;
	public final static int CODE_18000 = 18000;
	public final static int CODE_23109 = 23109;
	public final static int CODE_24113 = 24113;
	public final static int CODE_10102 = 10102;

	public final static int CODE_10216 = 10216;
	public final static int CODE_10507 = 10507;
	public final static int CODE_11203 = 11203;
	public final static int CODE_11711 = 11711;
	public final static int CODE_20001 = 20001;
	public final static int CODE_23110 = 23110;
	public final static int CODE_24114 = 24114;
	public final static int CODE_10103 = 10103;

	public final static int CODE_10217 = 10217;
	public final static int CODE_10508 = 10508;
	public final static int CODE_11204 = 11204;
	public final static int CODE_10143 = 10143;
	public final static int CODE_20002 = 20002;
	public final static int CODE_23111 = 23111;
	public final static int CODE_25000 = 25000;
	public final static int CODE_10104 = 10104;

	public final static int CODE_10218 = 10218;
	public final static int CODE_10509 = 10509;
	public final static int CODE_11205 = 11205;
	public final static int CODE_10141 = 10141;
	public final static int CODE_20003 = 20003;
	public final static int CODE_23112 = 23112;
	public final static int CODE_25001 = 25001;
	public final static int CODE_10105 = 10105;

	public final static int CODE_10219 = 10219;
	public final static int CODE_10510 = 10510;
	public final static int CODE_11206 = 11206;
	public final static int CODE_10142 = 10142;
	public final static int CODE_20004 = 20004;
	public final static int CODE_23113 = 23113;
	public final static int CODE_25002 = 25002;
	public final static int CODE_10106 = 10106;

	public final static int CODE_10220 = 10220;
	public final static int CODE_10511 = 10511;
	public final static int CODE_11207 = 11207;
	public final static int CODE_10144 = 10144;
	public final static int CODE_20005 = 20005;
	public final static int CODE_23114 = 23114;
	public final static int CODE_25101 = 25101;
	public final static int CODE_10107 = 10107;

	public final static int CODE_10221 = 10221;
	public final static int CODE_10600 = 10600;
	public final static int CODE_11208 = 11208;
	public final static int CODE_12000 = 12000;
	public final static int CODE_20006 = 20006;
	public final static int CODE_23115 = 23115;
	public final static int CODE_25102 = 25102;
	public final static int CODE_10108 = 10108;

	public final static int CODE_10222 = 10222;
	public final static int CODE_10601 = 10601;
	public final static int CODE_11209 = 11209;
	public final static int CODE_13000 = 13000;
	public final static int CODE_20007 = 20007;
	public final static int CODE_23116 = 23116;
	public final static int CODE_25103 = 25103;
	public final static int CODE_10109 = 10109;

	public final static int CODE_10223 = 10223;
	public final static int CODE_10602 = 10602;
	public final static int CODE_11210 = 11210;
	public final static int CODE_14000 = 14000;
	public final static int CODE_20008 = 20008;
	public final static int CODE_23117 = 23117;
	public final static int CODE_25104 = 25104;
	public final static int CODE_10110 = 10110;

	public final static int CODE_10224 = 10224;
	public final static int CODE_10603 = 10603;
	public final static int CODE_11211 = 11211;
	public final static int CODE_14001 = 14001;
	public final static int CODE_20009 = 20009;
	public final static int CODE_23118 = 23118;
	public final static int CODE_25105 = 25105;
	public final static int CODE_10111 = 10111;

	public final static int CODE_10225 = 10225;
	public final static int CODE_10700 = 10700;
	public final static int CODE_11212 = 11212;
	public final static int CODE_14002 = 14002;
	public final static int CODE_20010 = 20010;
	public final static int CODE_23119 = 23119;
	public final static int CODE_25106 = 25106;
	public final static int CODE_10112 = 10112;

	public final static int CODE_10300 = 10300;
	public final static int CODE_10701 = 10701;
	public final static int CODE_11250 = 11250;
	public final static int CODE_14003 = 14003;
	public final static int CODE_20011 = 20011;
	public final static int CODE_23120 = 23120;
	public final static int CODE_25107 = 25107;
	public final static int CODE_10113 = 10113;

	public final static int CODE_10301 = 10301;
	public final static int CODE_10702 = 10702;
	public final static int CODE_11300 = 11300;
	public final static int CODE_14004 = 14004;
	public final static int CODE_20012 = 20012;
	public final static int CODE_23121 = 23121;
	public final static int CODE_25108 = 25108;
	public final static int CODE_10114 = 10114;

	public final static int CODE_10302 = 10302;
	public final static int CODE_10703 = 10703;
	public final static int CODE_11301 = 11301;
	public final static int CODE_14005 = 14005;
	public final static int CODE_20013 = 20013;
	public final static int CODE_23122 = 23122;
	public final static int CODE_25109 = 25109;
	public final static int CODE_10115 = 10115;

	public final static int CODE_10303 = 10303;
	public final static int CODE_10704 = 10704;
	public final static int CODE_11302 = 11302;
	public final static int CODE_14006 = 14006;
	public final static int CODE_20014 = 20014;
	public final static int CODE_23123 = 23123;
	public final static int CODE_25110 = 25110;
	public final static int CODE_10116 = 10116;

	public final static int CODE_10304 = 10304;
	public final static int CODE_10705 = 10705;
	public final static int CODE_11303 = 11303;
	public final static int CODE_15000 = 15000;
	public final static int CODE_20015 = 20015;
	public final static int CODE_23124 = 23124;
	public final static int CODE_25111 = 25111;
	public final static int CODE_10117 = 10117;

	public final static int CODE_10305 = 10305;
	public final static int CODE_10706 = 10706;
	public final static int CODE_11304 = 11304;
	public final static int CODE_15001 = 15001;
	public final static int CODE_20016 = 20016;
	public final static int CODE_23125 = 23125;
	public final static int CODE_25112 = 25112;
	public final static int CODE_10118 = 10118;

	public final static int CODE_10306 = 10306;
	public final static int CODE_10707 = 10707;
	public final static int CODE_11305 = 11305;
	public final static int CODE_15002 = 15002;
	public final static int CODE_20017 = 20017;
	public final static int CODE_23126 = 23126;
	public final static int CODE_25113 = 25113;
	public final static int CODE_10119 = 10119;

	public final static int CODE_10307 = 10307;
	public final static int CODE_10708 = 10708;
	public final static int CODE_11306 = 11306;
	public final static int CODE_15003 = 15003;
	public final static int CODE_20018 = 20018;
	public final static int CODE_23127 = 23127;
	public final static int CODE_25114 = 25114;
	public final static int CODE_10120 = 10120;

	public final static int CODE_10308 = 10308;
	public final static int CODE_10709 = 10709;
	public final static int CODE_11401 = 11401;
	public final static int CODE_15004 = 15004;
	/**
	 * The numbers are not contiguous: the 20xxx run goes 20017, 20018, 20020 with no 20019, and
	 * 15004 is followed by 15006. Code that walks or validates a range must not assume there are
	 * no gaps.
	 */
	public final static int CODE_20020 = 20020;
	public final static int CODE_23128 = 23128;
	public final static int CODE_25115 = 25115;
	public final static int CODE_10121 = 10121;

	public final static int CODE_10309 = 10309;
	public final static int CODE_10710 = 10710;
	public final static int CODE_11402 = 11402;
	public final static int CODE_15006 = 15006;
	/**
	 * ImageRecognizer's constructor puts CODE_20021 in the RequestException it throws when
	 * creating ImageEngine raises UnsatisfiedLinkError, that is, when a required native library or
	 * method cannot be linked.
	 */
	public final static int CODE_20021 = 20021;
	public final static int CODE_23129 = 23129;
	public final static int CODE_25116 = 25116;
	public final static int CODE_10122 = 10122;

	public final static int CODE_10310 = 10310;
	public final static int CODE_10800 = 10800;
	public final static int CODE_11403 = 11403;
	public final static int CODE_15007 = 15007;
	public final static int CODE_20999 = 20999;
	public final static int CODE_23130 = 23130;
	public final static int CODE_25117 = 25117;
}
