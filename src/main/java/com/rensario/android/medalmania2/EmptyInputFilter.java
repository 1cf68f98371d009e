/*
 * Input filter that rejects every non-empty insertion, so the attached text field cannot gain
 * characters while deletions still go through.
 */
package com.rensario.android.medalmania2;

import android.text.InputFilter;
import android.text.Spanned;

public final class EmptyInputFilter implements InputFilter {
	public CharSequence filter(CharSequence source, int start, int end,	Spanned dest, int dstart, int dend) {
		String str = source.toString();
		// 空でない入力は空文字に置き換える
		return !str.matches("")?"":source;
	}
}
