/*
 * Holds static integer tables with no code that reads them here. Every array lists its values in
 * ascending order. Several arrays are runs of consecutive numbers, and some values appear in more
 * than one array. emptyAttrs has no entries at all.
 */
package com.evtetec.balconyagri;

public final class StyleableIds {

	public StyleableIds() {
	}

	/**
	 * Nineteen consecutive values; five of them make up tabAttrs and one appears again in
	 * paddingAttrs.
	 */
	public static final int[] fragmentAttrs = {
			2130772013, 2130772014, 2130772015, 2130772016, 2130772017,
			2130772018, 2130772019, 2130772020, 2130772021, 2130772022,
			2130772023, 2130772024, 2130772025, 2130772026, 2130772027,
			2130772028, 2130772029, 2130772030, 2130772031 };

	public static final int[] gravityAttrs = { 16842931 };

	public static final int[] drawerAttrs = {
			2130771980, 2130771981, 2130771982 };

	public static final int[] shadowAttrs = { 16843071 };

	/**
	 * A single zero-length array that every reader shares, so no new empty array is allocated.
	 */
	public static final int[] emptyAttrs = new int[0];

	/**
	 * Every value here also appears in fragmentAttrs, in the same relative order.
	 */
	public static final int[] tabAttrs = {
			2130772014, 2130772018, 2130772019, 2130772023, 2130772025 };

	public static final int[] panelAttrs = { 2130772082, 2130772083 };

	public static final int[] dimensionAttrs = {
			16842901, 16842902, 16842903, 16842904, 16842905, 16842906,
			16842907 };

	public static final int[] sliderAttrs = { 2130772085 };

	public static final int[] paddingAttrs = {
			2130772022, 2130772061, 2130772062 };

	/**
	 * The first five values also appear in textAttrs; the last one does not.
	 */
	public static final int[] colorAttrs = {
			16842766, 16842960, 16843156, 16843230, 16843231, 16843232 };

	/**
	 * Mixes small values with large ones; the ascending order puts all the large values at the
	 * end.
	 */
	public static final int[] textAttrs = {
			16842754, 16842766, 16842960, 16843014, 16843156, 16843230,
			16843231, 16843233, 16843234, 16843235, 16843236, 16843237,
			16843375, 2130772053, 2130772054, 2130772055, 2130772056 };

	public static final int[] iconAttrs = {
			16842926, 16843052, 16843053, 16843054, 16843055, 16843056,
			16843057, 16843768 };

	public static final int[] buttonAttrs = {
			16843039, 16843296, 16843364, 2130772066, 2130772067 };

	/**
	 * Fourteen consecutive values.
	 */
	public static final int[] listAttrs = {
			2130772095, 2130772096, 2130772097, 2130772098, 2130772099,
			2130772100, 2130772101, 2130772102, 2130772103, 2130772104,
			2130772105, 2130772106, 2130772107, 2130772108 };

	public static final int[] frameAttrs = {
			16842927, 16843125, 16843126, 16843362, 16843436, 16843437,
			2130772057, 2130772058, 2130772059, 2130772060 };

	/**
	 * Twelve consecutive values.
	 */
	public static final int[] borderAttrs = {
			2130771968, 2130771969, 2130771970, 2130771971, 2130771972,
			2130771973, 2130771974, 2130771975, 2130771976, 2130771977,
			2130771978, 2130771979 };

	public static final int[] shapeAttrs = {
			2130772086, 2130772087, 2130772088, 2130772089, 2130772090,
			2130772091, 2130772092, 2130772093 };

	public static final int[] badgeAttrs = { 2130772094 };

	public static final int[] cardAttrs = {
			2130772047, 2130772048, 2130772049, 2130772050, 2130772051,
			2130772052 };

	public static final int[] scrollAttrs = {
			16842970, 2130772032, 2130772033 };
}
