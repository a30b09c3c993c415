/*
 * Builds the static help panel of the goods detail screen. Six hint strings from resources are
 * shown, each with a bold gray lead-in, and tapping the after-sales row opens the help page in
 * AC_Web; nothing is fetched here and lazyLoad does nothing.
 */
package com.belleren.onehome.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.Constant;
import com.belleren.onehome.activity.AC_Web;

public class FG_GoodsDetail_Help extends BaseAnalysisFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fg_goods_detail_help, container, false);

        TextView hinttxt1 = (TextView) view.findViewById(R.id.hint_text_1);
        TextView hinttxt2 = (TextView) view.findViewById(R.id.hint_text_2);
        TextView hinttxt3 = (TextView) view.findViewById(R.id.hint_text_3);
        TextView hinttxt4 = (TextView) view.findViewById(R.id.hint_text_4);
        TextView hinttxt5 = (TextView) view.findViewById(R.id.hint_text_5);
        TextView hinttxt6 = (TextView) view.findViewById(R.id.hint_text_6);

        SpannableStringBuilder style1 = new SpannableStringBuilder();
        SpannableStringBuilder style2 = new SpannableStringBuilder();
        SpannableStringBuilder style3 = new SpannableStringBuilder();
        SpannableStringBuilder style4 = new SpannableStringBuilder();
        SpannableStringBuilder style5 = new SpannableStringBuilder();
        SpannableStringBuilder style6 = new SpannableStringBuilder();

        // One color span object is shared by all six builders, while a new bold StyleSpan is
        // created for each one.
        int txtColor = getContext().getResources().getColor(R.color.color_coupon_gray);
        ForegroundColorSpan span = new ForegroundColorSpan(txtColor);

        style1.append(getContext().getResources().getString(R.string.hintText1));
        // Bold and gray cover indices 0 to 3, because the end index 4 is exclusive. hintText1 must
        // therefore have at least 4 characters, or setSpan throws IndexOutOfBoundsException.
        style1.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // With INCLUSIVE_EXCLUSIVE, text inserted at index 0 would take the color but not the
        // bold; the text is never edited afterwards, so both flags look the same here.
        style1.setSpan(span, 0, 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hinttxt1.setText(style1);

        style2.append(getContext().getResources().getString(R.string.hintText2));
        // This lead-in is longer, covering indices 0 to 6, so hintText2 needs at least 7
        // characters.
        style2.setSpan(new StyleSpan(Typeface.BOLD), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style2.setSpan(span, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hinttxt2.setText(style2);

        style3.append(getContext().getResources().getString(R.string.hintText3));
        // Hints 3 to 6 each share a five-character lead-in at indices 0 to 4, so each of those
        // strings needs at least 5 characters.
        style3.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style3.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hinttxt3.setText(style3);

        style4.append(getContext().getResources().getString(R.string.hintText4));
        style4.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style4.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hinttxt4.setText(style4);

        style5.append(getContext().getResources().getString(R.string.hintText5));
        style5.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style5.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hinttxt5.setText(style5);

        style6.append(getContext().getResources().getString(R.string.hintText6));
        style6.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style6.setSpan(span, 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        hinttxt6.setText(style6);

        view.findViewById(R.id.ll_service_after).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new Intent is built on each tap, using the activity the fragment is attached
                // to at that moment.
                Intent intent = AC_Web.createWebIntent(getActivity(), Constant.url_help, "客服帮助", false,false);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    protected void lazyLoad() {

    }
}
