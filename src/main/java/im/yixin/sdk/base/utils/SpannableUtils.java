/*
 * Builds a Spannable from plain text and styles the range [start, end) with a colour, an absolute
 * text size, or both. The colour argument is a resource id resolved through the Context's
 * resources, not a raw ARGB value. The size is in dp when isDp is true and in pixels otherwise.
 */
package im.yixin.sdk.base.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

/**
 * 为文字的指定区间设置颜色和字号
 **/
public class SpannableUtils {

	/**
	 * 根据开始和结束的位置对字体进行颜色和字号显示
	 * 
	 * @param showText 显示的文字
	 * @param start 需要变颜色的开始位置
	 * @param end 需要变颜色的结束位置
	 * @param rcolor 变成的颜色
	 * @param size 字号
	 * @param isDp 字号是否以dp为单位
	 * 
	 * @return
	 */
	public static Spannable spannableTextColorSize(Context context,
			String showText, int start, int end, int rcolor,int size,boolean isDp) {
		Spannable span = SpannableString.valueOf(showText);
		// rcolor goes through getColor, so passing a colour int such as 0xFFFF0000 instead of an
		// R.color id fails the resource lookup. EXCLUSIVE_EXCLUSIVE keeps text inserted later at
		// either edge unstyled.
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(rcolor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// Both spans cover the same range. start and end must satisfy 0 <= start <= end <= length,
		// or setSpan throws.
		span.setSpan(new AbsoluteSizeSpan(size,isDp), start , end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	public static Spannable spannableTextColor(Context context,
			String showText, int start, int end, int rcolor) {
		Spannable span = SpannableString.valueOf(showText);
		span.setSpan(new ForegroundColorSpan(context.getResources().getColor(rcolor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	public static Spannable spannableTextSize(String showText, int start, int end,int size,boolean isDp) {
		Spannable span = SpannableString.valueOf(showText);
		// With isDp false a size of 24 means 24 pixels. With true it means 24 dp, scaled by screen
		// density.
		span.setSpan(new AbsoluteSizeSpan(size,isDp), start , end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
}
