/*
 * Static helpers that join strings, numbers and objects into text, either with + or with
 * StringBuilder. Several take a caller's StringBuilder, append to it in place and return the whole
 * builder as a String, so any text already in it appears in the result. Null arguments become the
 * text "null".
 */
package app.text;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

	/**
	 * Linear map: for value 3, inStart 1, scale 2 and outStart 10 the result is 10 + 2 * (3 - 1) =
	 * 14.
	 */
	public static float mapRange(float value, float inStart, float scale, float outStart) {
		return outStart + scale * (value - inStart);
	}

	/**
	 * Appends a then b to sb; the returned c + d has nothing to do with the builder and wraps on
	 * int overflow.
	 */
	public static int appendSum(StringBuilder sb, String a, String b, int c, int d) {
		sb.append(a);
		sb.append(b);
		return c + d;
	}

	public static StringBuilder concatMixed(String a, int b, String c, int d, String e) {
		return new StringBuilder()
			.append(a)
			.append(b)
			.append(c)
			.append(d)
			.append(e);
	}

	public static StringBuilder concat(String a, String b) {
		return new StringBuilder()
			.append(a)
			.append(b);
	}

	/**
	 * x + y is summed as an int before appending, so x 2 and y 3 append "5" twice, not "23".
	 */
	public static void appendWithSum(StringBuilder sb, String a, int x, int y, String b, String c, String d) {
		sb.append(a);
		sb.append(x + y);
		sb.append(b);
		sb.append(x + y);
		sb.append(c);
		sb.append(d);
	}

	public static void appendAll(StringBuilder sb, String a, String b, String c, String d) {
		sb.append(a).append(b).append(c).append(d);
	}

	/**
	 * RecyclerView returns null when no adapter or layout manager is set, and append then writes
	 * "null"; the result starts with a space.
	 */
	public static String appendViewText(RecyclerView rv, StringBuilder sb) {
		sb.append(" ").append(rv).append(", adapter:").append(rv.getAdapter()).append(", layout:")
			.append(rv.getLayoutManager()).append(", context:").append(rv.getContext());
		return sb.toString();
	}

	public static String concatWith(String a, Fragment holder, String b) {
		return a + holder + b;
	}

	public static String joinPair(String a, String b) {
		return a + b;
	}

	public static String joinTriple(String a, String b, String c) {
		return a + b + c;
	}

	public static String appendAndBuild(StringBuilder sb, int x, String a, String b) {
		sb.append(x).append(a).append(b);
		return sb.toString();
	}

	public static String appendPair(StringBuilder sb, String a, String b) {
		sb.append(a).append(b);
		return sb.toString();
	}

	public static String appendPositionDescription(XmlPullParser p, StringBuilder sb, String a) {
		sb.append(p.getPositionDescription());
		sb.append(a);
		return sb.toString();
	}

	public static StringBuilder newBuilder(String initial) {
		return new StringBuilder().append(initial);
	}
}
