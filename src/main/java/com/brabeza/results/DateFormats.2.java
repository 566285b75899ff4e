package com.brabeza.results;

import java.util.HashMap;

import com.brabeza.DateFormatType;

/** Provides access to date formats which are used widely in SPV. */
public class DateFormats {
	private static HashMap<Integer, DateFormatEntry> formats = new HashMap<Integer, DateFormatEntry>();
	private static String sep = ConfigStore.getValue("\u07c1\u0017*\u01aa\u058b.");
	/** dd/MM/yy HH:mm */
	public final static int ddMmYyHhMmCode = DateFormatType.DD_MM_YY_HH_MM.getValue();
	public static String ddMmYyHhMmPattern = "\u07b2\u001b9\u01db\u0283\u0078" + sep + "\u07bc\u001b;\u024d\u022d\u0078" + sep
			+ "\u07bf\u001b*\u01b1";
	public static String ddMmYyHhMmLabel = "\u07bc\u001b;\u024d\u022d\u0078" + sep + "\u07bd\u0010>\u0271\u024f\u0078" + sep
			+ "\u07be\u00106\u0260";
	/** dd/MM/yy */
	public final static int ddMmYyCode = DateFormatType.DD_MM_YY.getValue();
	public static String ddMmYyPattern = "\u07b2\u001b9\u01db\u0283\u0078" + sep + "\u07bc\u001b;\u024d\u022d\u0078" + sep + "\u07bf\u001b*\u01b1";
	public static String ddMmYyLabel = "\u07bc\u001b;\u024d\u022d\u0078" + sep + "\u07bd\u0010>\u0271\u024f\u0078" + sep + "\u07be\u00106\u0260";
	/** dd MMMMM yyyy HH:mm */
	public final static int ddMmmmmYyyyHhMmCode = DateFormatType.DD_MMMMM_YYYY_HH_MM.getValue();
	public static String ddMmmmmYyyyHhMmPattern = "\u07b2\u001b9\u01db\u0283\u0025\u07c5\u0018<\u0220\u02e8\u2ad1\u00255\u07c1\u000c\"\u0308\u0246\u0025";
	public static String ddMmmmmYyyyHhMmLabel = "\u07c5\u0018<\u0220\u02e8\u2ad1\u00255\u07c1\u000c\"\u0308\u0246\u0025\u2ad1\u00255\u07aa\u0012*\u024d\u022d";
	/** dd MMMMM yyyy */
	public final static int ddMmmmmYyyyCode = DateFormatType.DD_MMMMM_YYYY.getValue();
	public static String ddMmmmmYyyyPattern = "\u07b2\u001b9\u01db\u0283\u0025\u07c5\u0018<\u0220\u02e8\u2ad1\u00255\u07af\u0018<\u0220";
	public static String ddMmmmmYyyyLabel = "\u07c5\u0018<\u0220\u02e8\u2ad1\u00255\u07af\u0018<\u0220\u2ad1\u00255\u07aa\u0012*\u024d\u022d";
	/** dd MMM HH:mm */
	public final static int ddMmmHhMmCode = DateFormatType.DD_MMM_HH_MM.getValue();
	public static String ddMmmHhMmPattern = "\u07b2\u001b9\u01db\u0283\u0025\u07c5\u0018<\u0220\u2ad1\u00255\u07c1\u000c\"\u0308\u0246\u0025";
	public static String ddMmmHhMmLabel = "\u07c5\u0018<\u0220\u2ad1\u00255\u07c1\u000c\"\u0308\u0246\u0025\u2ad1\u00255\u07aa\u0012*\u024d\u022d";
	/** dd MMM yy */
	public final static int ddMmmYyCode = DateFormatType.DD_MMM_YY.getValue();
	public static String ddMmmYyPattern = "\u07b2\u001b9\u01db\u0283\u0025\u07c5\u0018<\u0220\u2ad1\u00255\u07bf\u001b*\u01b1";
	public static String ddMmmYyLabel = "\u07c5\u0018<\u0220\u2ad1\u00255\u07bd\u0010>\u0271\u024f";
	/** dd MMMMM */
	public final static int ddMmmmmCode = DateFormatType.DD_MMMMM.getValue();
	public static String ddMmmmmPattern = "\u07b2\u001b9\u01db\u0283\u0025\u07c5\u0018<\u0220\u02e8\u2ad1\u00255";
	public static String ddMmmmmLabel = "\u07c5\u0018<\u0220\u02e8\u2ad1\u00255\u07aa\u0012*\u024d\u022d";
	/** dd MMM */
	public final static int ddMmmCode = DateFormatType.DD_MMM.getValue();
	public static String ddMmmPattern = "\u07b2\u001b9\u01db\u0283\u0025\u07c5\u0018<\u0220";
	public static String ddMmmLabel = "\u07c5\u0018<\u0220\u2ad1\u00255\u07af\u0018<\u0220";
	/** EEE dd/MM/yy HH:mm */
	public final static int eeeDdMmYyHhMmCode = DateFormatType.EEE_DD_MM_YY_HH_MM.getValue();
	public static String eeeDdMmYyHhMmPattern = "\u07c0\u00100\u027a\u0267\u0025\u07b2\u001b9\u01db\u0283\u0078" + sep + "\u07bc\u001b;\u024d\u022d\u0078" + sep
			+ "\u07bf\u001b*\u01b1";
	public static String eeeDdMmYyHhMmLabel = "\u07c0\u00100\u027a\u0267\u0025\u07bc\u001b;\u024d\u022d\u0078" + sep + "\u07bd\u0010>\u0271\u024f\u0078" + sep
			+ "\u07be\u00106\u0260";
	/** EEE dd/MM/yy */
	public final static int eeeDdMmYyCode = DateFormatType.EEE_DD_MM_YY.getValue();
	public static String eeeDdMmYyPattern = "\u07c0\u00100\u027a\u0267\u0025\u07b2\u001b9\u01db\u0283\u0078" + sep + "\u07bc\u001b;\u024d\u022d\u0078" + sep + "\u07bf\u001b*\u01b1";
	public static String eeeDdMmYyLabel = "\u07c0\u00100\u027a\u0267\u0025\u07bc\u001b;\u024d\u022d\u0078" + sep + "\u07bd\u0010>\u0271\u024f\u0078" + sep + "\u07be\u00106\u0260";
	/** EEE dd MMM yy */
	public final static int eeeDdMmmYyCode = DateFormatType.EEE_DD_MMM_YY.getValue();
	public static String eeeDdMmmYyPattern = "\u07c0\u00100\u027a\u0267\u0025\u07b2\u001b9\u01db\u0283\u0025\u07c5\u0018<\u0220\u2ad1\u00255\u07bf\u001b*\u01b1";
	public static String eeeDdMmmYyLabel = "\u07c0\u00100\u027a\u0267\u0025\u07b2\u001b9\u01db\u0283\u0025\u07c5\u0018<\u0220\u02e8\u2ad1\u00255\u07bd\u0010>\u0271\u024f";
	/** EEE HH:mm */
	public final static int eeeHhMmCode = DateFormatType.EEE_HH_MM.getValue();
	public static String eeeHhMmPattern = "\u07c0\u00100\u027a\u0267\u0025\u07c1\u000c\"\u0308\u0246\u0025";
	/** dd/MM */
	public final static int ddMmCode = DateFormatType.DD_MM.getValue();
	public static String ddMmPattern = "\u07b2\u001b9\u01db\u0283\u0078" + sep + "\u07bc\u001b;\u024d\u022d";
	public static String ddMmLabel = "\u07bc\u001b;\u024d\u022d\u0078" + sep + "\u07bd\u0010>\u0271\u024f";
	/** dd */
	public final static int ddCode = DateFormatType.DD.getValue();
	public static String ddPattern = "\u07b2\u001b9\u01db\u0283";
	/** HH:mm */
	public final static int hhMmCode = DateFormatType.HH_MM.getValue();
	public static String hhMmPattern = "\u07c1\u000c\"\u0308\u0246\u0025";
	/** EEE dd MMM */
	public final static int eeeDdMmmCode = DateFormatType.EEE_DD_MMM.getValue();
	public static String eeeDdMmmPattern = "\u07c0\u00100\u027a\u0267\u0025\u07b2\u001b9\u01db\u0283\u0025\u07c5\u0018<\u0220";
	public static String eeeDdMmmLabel = "\u07c0\u00100\u027a\u0267\u0025\u07b2\u001b9\u01db\u0283\u0025\u07c5\u0018<\u0220\u2ad1\u00255\u07af\u0018<\u0220";
	/** EEE dd/MM */
	public final static int eeeDdMmCode = DateFormatType.EEE_DD_MM.getValue();
	public static String eeeDdMmPattern = "\u07c0\u00100\u027a\u0267\u0025\u07b2\u001b9\u01db\u0283\u0078" + sep + "\u07bc\u001b;\u024d\u022d";
	public static String eeeDdMmLabel = "\u07c0\u00100\u027a\u0267\u0025\u07bc\u001b;\u024d\u022d\u0078" + sep + "\u07bd\u0010>\u0271\u024f";
	/** EEE dd */
	public final static int eeeDdCode = DateFormatType.EEE_DD.getValue();
	public static String eeeDdPattern = "\u07c0\u00100\u027a\u0267\u0025\u07b2\u001b9\u01db\u0283";
	/** dd/MM/yyyy */
	public final static int ddMmYyyyCode = DateFormatType.DD_MM_YYYY.getValue();
	public static String ddMmYyyyPattern = "\u07b2\u001b9\u01db\u0283\u0078" + sep + "\u07bc\u001b;\u024d\u022d\u0078" + sep
			+ "\u07bf\u001b*\u0278\u0255\u024d\u022d";
	public static String ddMmYyyyLabel = "\u07bc\u001b;\u024d\u022d\u0078" + sep + "\u07bd\u0010>\u0271\u024f\u0078" + sep
			+ "\u07be\u00106\u001f*\u023b\u0264\u0220";
	/** yyyy/MM/dd */
	public final static int yyyyMmDdCode = DateFormatType.YYYY_MM_DD.getValue();
	public static String yyyyMmDdPattern = "\u07bf\u001b*\u0278\u0255\u024d\u022d\u0078" + sep + "\u07bc\u001b;\u024d\u022d\u0078" + sep
			+ "\u07b2\u001b9\u01db\u0283";

	// init map
	static {
		formats.put(ddMmYyHhMmCode, new DateFormatEntry(ddMmYyHhMmPattern, ddMmYyHhMmLabel, ddMmYyHhMmCode));
		formats.put(ddMmYyCode, new DateFormatEntry(ddMmYyPattern, ddMmYyLabel, ddMmYyCode));
		formats.put(ddMmmmmYyyyHhMmCode, new DateFormatEntry(ddMmmmmYyyyHhMmPattern, ddMmmmmYyyyHhMmLabel, ddMmmmmYyyyHhMmCode));
		formats.put(ddMmmmmYyyyCode, new DateFormatEntry(ddMmmmmYyyyPattern, ddMmmmmYyyyLabel, ddMmmmmYyyyCode));
		formats.put(ddMmmHhMmCode, new DateFormatEntry(ddMmmHhMmPattern, ddMmmHhMmLabel, ddMmmHhMmCode));
		formats.put(ddMmmYyCode, new DateFormatEntry(ddMmmYyPattern, ddMmmYyLabel, ddMmmYyCode));
		formats.put(ddMmmmmCode, new DateFormatEntry(ddMmmmmPattern, ddMmmmmLabel, ddMmmmmCode));
		formats.put(ddMmmCode, new DateFormatEntry(ddMmmPattern, ddMmmLabel, ddMmmCode));
		formats.put(eeeDdMmYyHhMmCode, new DateFormatEntry(eeeDdMmYyHhMmPattern, eeeDdMmYyHhMmLabel, eeeDdMmYyHhMmCode));
		formats.put(eeeDdMmYyCode, new DateFormatEntry(eeeDdMmYyPattern, eeeDdMmYyLabel, eeeDdMmYyCode));
		formats.put(eeeDdMmmYyCode, new DateFormatEntry(eeeDdMmmYyPattern, eeeDdMmmYyLabel, eeeDdMmmYyCode));
		formats.put(eeeHhMmCode, new DateFormatEntry(eeeHhMmPattern, eeeHhMmPattern, eeeHhMmCode));
		formats.put(ddMmCode, new DateFormatEntry(ddMmPattern, ddMmLabel, ddMmCode));
		formats.put(ddCode, new DateFormatEntry(ddPattern, ddPattern, ddCode));
		formats.put(hhMmCode, new DateFormatEntry(hhMmPattern, hhMmPattern, hhMmCode));
		formats.put(eeeDdMmmCode, new DateFormatEntry(eeeDdMmmPattern, eeeDdMmmLabel, eeeDdMmmCode));
		formats.put(eeeDdMmCode, new DateFormatEntry(eeeDdMmPattern, eeeDdMmLabel, eeeDdMmCode));
		formats.put(eeeDdCode, new DateFormatEntry(eeeDdPattern, eeeDdPattern, eeeDdCode));
		formats.put(ddMmYyyyCode, new DateFormatEntry(ddMmYyyyPattern, ddMmYyyyLabel, ddMmYyyyCode));
		formats.put(yyyyMmDdCode, new DateFormatEntry(ddMmYyyyPattern, ddMmYyyyLabel, ddMmYyyyCode));
	}

	private final static int defaultCode = ddMmYyCode;

	/** Get formatted string for given time */
	static String format(String value) {
		DateFormatEntry arg = formats.get(defaultCode);
		return arg.format(value);
	}
}
