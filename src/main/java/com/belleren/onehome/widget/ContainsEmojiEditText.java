/*
 * Drops any typed or pasted chunk that contains an emoji-like character by returning an empty
 * replacement; returning null keeps the input as it is.
 */
package com.belleren.onehome.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不接受表情符号的输入框
 */
public class ContainsEmojiEditText extends EditText {

	public ContainsEmojiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setFilters(new InputFilter[]{new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					if (isEmoji(source.charAt(i))) {
						return "";
					}
				}
				return null;
			}
		}});
	}

	private static boolean isEmoji(char c) {
		// Surrogates catch every character outside the Basic Multilingual Plane; the other checks
		// cover a symbol range, the zero-width joiner and variation selector-16.
		return Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0x200D || c == 0xFE0F;
	}
}
