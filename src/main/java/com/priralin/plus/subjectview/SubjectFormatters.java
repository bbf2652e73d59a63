/*
 * Provides ready-made formatters that SubjectView uses to turn a string into the CharSequence it
 * shows. Most copy the input into a SpannableString, sometimes behind an "@", and attach Android
 * text spans for color, bold, size, superscript or strikethrough. upperCaseFormatter instead
 * returns a plain upper-cased String. strikethroughFormatter is an ExtendedSpanFormatter, so it
 * also offers formatSecondary, whose spans cover the whole text. No instance keeps fields, so the
 * same static object serves every call.
 */
package com.priralin.plus.subjectview;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;

import java.util.Locale;

public class SubjectFormatters {
    public static final SubjectView.SpanFormatter<String> plainFormatter = new SubjectView.SpanFormatter<String>() {
        @Override
        public CharSequence format(String str) {
            // Concatenating with "" turns a null argument into the text "null" instead of
            // throwing.
            SpannableString spannableString = new SpannableString("" + str);
            // The color span covers the range 0..0, so it spans no characters.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#85F5F5F5")), 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    };
    public static final SubjectView.SpanFormatter<String> strikethroughFormatter = new SubjectView.ExtendedSpanFormatter<String>() {
        @Override
        public CharSequence format(String str) {
            SpannableString spannableString = new SpannableString("" + str);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#85F5F5F5")), 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }

        @Override
        public CharSequence formatSecondary(String str) {
            SpannableString spannableString = new SpannableString("" + str);
            // Unlike format, both spans here run from 0 to the full length, so the whole text is
            // dimmed and struck through; for "old" both cover 0..3.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#85F5F5F5")), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new StrikethroughSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    };
    public static final SubjectView.SpanFormatter<String> atSignFormatter = new SubjectView.SpanFormatter<String>() {
        @Override
        public CharSequence format(String str) {
            // The "@" is part of the spanned text, so "team" becomes "@team" with length 5.
            SpannableString spannableString = new SpannableString("@" + str);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#85F5F5F5")), 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    };
    public static final SubjectView.SpanFormatter<String> upperCaseFormatter = new SubjectView.SpanFormatter<String>() {
        @Override
        public CharSequence format(String str) {
            // There is no "" + guard here, so a null argument throws NullPointerException. Casing
            // follows the default locale: "title" becomes "TITLE", but under a Turkish locale "i"
            // maps to a dotted capital I.
            return str.toUpperCase(Locale.getDefault());
        }
    };
    public static final SubjectView.SpanFormatter<String> superscriptFormatter = new SubjectView.SpanFormatter<String>() {
        @Override
        public CharSequence format(String str) {
            SpannableString spannableString = new SpannableString("" + str);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#85F5F5F5")), 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // This span covers every character, so the whole string is drawn above the baseline.
            spannableString.setSpan(new SuperscriptSpan(), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    };
    public static final SubjectView.SpanFormatter<String> boldAtSignFormatter = new SubjectView.SpanFormatter<String>() {
        @Override
        public CharSequence format(String str) {
            // The bold and size spans below also cover the "@": for "news" the text "@news" has
            // length 5, so both run 0..5.
            SpannableString spannableString = new SpannableString("@" + str);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#85F5F5F5")), 0, 0, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // 1.2f draws the text 20% larger than the surrounding text.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return spannableString;
        }
    };
}
