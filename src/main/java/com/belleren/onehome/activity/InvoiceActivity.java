/*
 * Drives a form where the user chooses whether they want an invoice and fills in its details.
 * onCreate inflates the layout and has initView bind the views and register this activity as every
 * listener. When the caller sent needInvoice 1, onCreate then fills the form from the caller's
 * extras. The switch and the three radio groups keep need_invoice, invoice_type, invoice_titletype
 * and invoice_content in step with the screen and show or hide sections. On confirm, onClick
 * checks the fields that the current choices require. It then returns them with RESULT_OK under
 * the same extra keys onCreate reads, so the caller can pass the result back in to reopen the form
 * filled.
 */
package com.belleren.onehome.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.android.firsthome.R;
import com.ta.utdid2.android.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.widget.ContainsEmojiEditText;
import com.belleren.onehome.widget.HintsDialog;
import com.belleren.onehome.widget.ViewTitle;

public class InvoiceActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, CompoundButton.OnCheckedChangeListener {

    private ContainsEmojiEditText edit_txt;
    private EditText receiver_phone;
    private EditText receiver_email;
    private ImageView backImg;
    private TextView confirm_btn;
    private LinearLayout mInvoicesAreRaised;
    private RadioGroup invoice_type_rg;
    private RadioGroup invoice_title_rg;
    private RadioGroup invoice_content_rg;
    private HintsDialog dialog;
    private ViewTitle view_title;

    private LinearLayout invoice_part_ll;
    private RelativeLayout receiver_rl;

    Drawable img_off;
    Drawable img_on;

    /**
     * Mirrors the switch through the CompoundButton handler, and onClick reads it to decide
     * between returning only the flag and validating the whole form.
     */
    private int need_invoice = 0;//0不需要，1需要

    /**
     * "1" shows the receiver section and makes phone and email required on confirm; "0" hides it
     * and skips those checks.
     */
    private String invoice_type = "1";
    private String invoice_titletype = "0";//0 个人 1 单位
    /**
     * Holds the label text itself, which is what onCheckedChanged assigns, what the switch in
     * onCreate matches and what goes back in the result.
     */
    private String invoice_content = "家居用品";//0 家居用品 1 家纺用品 2 快消品 3 家用电器 4 办公用品

    final String[] strs = new String[]{"家居用品", "家纺用品", "快消品", "家用电器", "办公用品"};
    private Switch needInvoiceSwitch;
    private View invoiceTaxLayout;
    private ContainsEmojiEditText invoice_tax_txt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoice);
        initView();

        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, so a fresh caller gets the "no invoice" path and
        // nothing else is prefilled.
        need_invoice = intent.getIntExtra("needInvoice", 0);
        if (need_invoice == 1) {
            // The listener is already registered by initView, so this also runs the CompoundButton
            // handler, which sets need_invoice and shows the invoice section.
            needInvoiceSwitch.setChecked(true);
            if (!StringUtils.isEmpty(intent.getStringExtra("invoiceType"))) {
                invoice_type = intent.getStringExtra("invoiceType");
                if ("0".equals(invoice_type)) {
                    // check() reports through the RadioGroup handler, which sets invoice_type
                    // again; the explicit visibility call here repeats what that handler does.
                    invoice_type_rg.check(R.id.invoicetype_rb2);
                    receiver_rl.setVisibility(View.GONE);
                } else {
                    invoice_type_rg.check(R.id.invoicetype_rb1);
                    receiver_rl.setVisibility(View.VISIBLE);
                }
            }
            if (!StringUtils.isEmpty(intent.getStringExtra("invoiceTitleType"))) {
                invoice_titletype = intent.getStringExtra("invoiceTitleType");
                // Choosing title_rb2 goes through the handler, which shows the company title and
                // tax fields before they are filled below.
                if ("1".equals(invoice_titletype)) {
                    invoice_title_rg.check(R.id.title_rb2);
                    edit_txt.setText(intent.getStringExtra("invoiceTitle"));
                } else {
                    invoice_title_rg.check(R.id.title_rb1);
                }
            }
            if (!StringUtils.isEmpty(intent.getStringExtra("invoiceContents"))) {
                invoice_content = intent.getStringExtra("invoiceContents");
                // A label that matches no case changes no button, but invoice_content keeps that
                // text and is returned as-is unless the user picks another option.
                switch (invoice_content) {
                    case "家居用品":
                        invoice_content_rg.check(R.id.content_rb1);
                        break;
                    case "家纺用品":
                        invoice_content_rg.check(R.id.content_rb2);
                        break;
                    case "快消品":
                        invoice_content_rg.check(R.id.content_rb3);
                        break;
                    case "家用电器":
                        invoice_content_rg.check(R.id.content_rb4);
                        break;
                    case "办公用品":
                        invoice_content_rg.check(R.id.content_rb5);
                        break;
                }
            } else {
                // With no contents extra, the first option is checked, which through the handler
                // keeps invoice_content at its default label.
                invoice_content_rg.check(R.id.content_rb1);
            }
            receiver_phone.setText(intent.getStringExtra("mobile"));
            receiver_email.setText(intent.getStringExtra("email"));
            invoice_tax_txt.setText(intent.getStringExtra("businessTax"));
        } else {
            needInvoiceSwitch.setChecked(false);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Binds views and registers listeners before onCreate reads the extras, so the prefill calls
     * there go through the same handlers as user taps. The title fields and the whole invoice
     * section start hidden.
     */
    private void initView() {
        view_title = (ViewTitle) findViewById(R.id.view_title);
        view_title.setTitle("发票信息");
        view_title.setRightMsg("发票须知");
        view_title.getRightTv().setTextSize(13);
        view_title.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                // 返回上一页
                finish();
            }

            @Override
            public void rightClick() {
                // The right-hand title text opens the invoice notice.
                appUpdateDialog();
            }
        });
        confirm_btn = (TextView) findViewById(R.id.confirm_btn);
        backImg = (ImageView) findViewById(R.id.back_img);
        mInvoicesAreRaised = (LinearLayout) findViewById(R.id.ll_invoices_are_raised);
        edit_txt = (ContainsEmojiEditText) findViewById(R.id.edit_txt);
        mInvoicesAreRaised.setVisibility(View.GONE);

        receiver_phone = (EditText) findViewById(R.id.receiver_phone);
        receiver_email = (EditText) findViewById(R.id.receiver_email);

        invoice_part_ll = (LinearLayout) findViewById(R.id.invoice_part_ll);
        invoice_part_ll.setVisibility(View.GONE);

        confirm_btn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        needInvoiceSwitch = (Switch) findViewById(R.id.swicth);

        invoice_type_rg = (RadioGroup) findViewById(R.id.invoice_type_rg);
        invoice_type_rg.setOnCheckedChangeListener(this);

        invoice_title_rg = (RadioGroup) findViewById(R.id.invoice_title_rg);
        invoice_title_rg.setOnCheckedChangeListener(this);

        invoice_content_rg = (RadioGroup) findViewById(R.id.invoice_content_rg);
        invoice_content_rg.setOnCheckedChangeListener(this);

        receiver_rl = (RelativeLayout) findViewById(R.id.receiver_rl);
        invoiceTaxLayout = findViewById(R.id.invoiceTaxLayout);
        invoice_tax_txt = (ContainsEmojiEditText) findViewById(R.id.invoice_tax_txt);

        needInvoiceSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Builds a notice dialog with only the negative button; setCancelable(false) stops the back
     * key from closing it.
     */
    public void appUpdateDialog() {
        HintsDialog.Builder builder = new HintsDialog.Builder(this);
        builder.setTitle("发票须知");
        builder.setMessage(getResources().getString(R.string.invoice_hints_txt));
        builder.positiveShow(false);
        builder.setNegativeText("知道了");
        // Each call builds a new dialog and replaces the one held in the field.
        dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Finishing here sets no result, so the caller gets the default RESULT_CANCELED and keeps
        // its previous invoice data.
        if (i == R.id.back_img) {
            finish();
        } else if (i == R.id.confirm_btn) {
            Intent intent = new Intent();
            // With no invoice wanted, the result carries only the flag and none of the form
            // values.
            if (need_invoice == 0) {
                intent.putExtra("needInvoice", 0);
            } else {
                String sphone = receiver_phone.getText().toString();
                // Phone and email are checked only for invoice_type "1". Each failed check shows a
                // toast and returns before finishing, so the user stays on the form to correct it.
                if ("1".equals(invoice_type) && StringUtils.isEmpty(sphone)) {
                    ToastUtils.show(this, "请输入收票人手机");
                    return;
                }
                if ("1".equals(invoice_type) && !StringUtil.checkMobile(sphone)) {
                    ToastUtils.show(this, "手机格式不正确");
                    return;
                }

                String email = receiver_email.getText().toString();
                if ("1".equals(invoice_type) && StringUtils.isEmpty(email)) {
                    ToastUtils.show(this, "请输入收票人的邮箱");
                    return;
                }
                // Only the presence of '@' is checked; for example, "a@" passes.
                if ("1".equals(invoice_type) && !email.contains("@")) {
                    ToastUtils.show(this, "请输入正确的邮箱账号");
                    return;
                }

                // The company title and tax number are required only when invoice_titletype is
                // "1".
                if ("1".equals(invoice_titletype) && StringUtils.isEmpty(edit_txt.getText().toString())) {
                    ToastUtils.show(this, "发票抬头不能为空");
                    return;
                }
                if ("1".equals(invoice_titletype)) {
                    // Trimmed before checking and sending, so surrounding spaces neither fail the
                    // format check nor reach the caller.
                    String businessTax = invoice_tax_txt.getText().toString().trim();
                    if (StringUtil.isInvalid(businessTax)) {
                        ToastUtils.show(InvoiceActivity.this, "纳税人识别号不能为空");
                        return;
                    }

                    if (!StringUtil.checkInvoiceTas(businessTax)) {
                        // The message states the rule as 15 to 20 letters or digits;
                        // checkInvoiceTas decides what actually passes.
                        ToastUtils.show(InvoiceActivity.this, "纳税人识别号15到20位字母或数字");
                        return;
                    }
                    intent.putExtra("businessTax", businessTax);
                }

                intent.putExtra("needInvoice", 1);

                intent.putExtra("invoiceType", invoice_type);
                intent.putExtra("invoiceTitleType", invoice_titletype);

                // For a personal title no invoiceTitle extra is sent, even if the hidden field
                // still holds text.
                if ("1".equals(invoice_titletype)) {
                    intent.putExtra("invoiceTitle", edit_txt.getText().toString());
                }


                intent.putExtra("invoiceContents", invoice_content);

                // Phone and email are sent for both invoice types, so with type "0" any text left
                // in the hidden receiver fields still goes back.
                intent.putExtra("mobile", receiver_phone.getText().toString());

                intent.putExtra("email", receiver_email.getText().toString());
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // One handler serves all three groups and tells them apart by the checked button id alone.
        // An id that matches no case, such as -1 after a clear, changes nothing.
        switch (checkedId) {
            case R.id.invoicetype_rb1:
                invoice_type = "1";
                receiver_rl.setVisibility(View.VISIBLE);
                break;
            case R.id.invoicetype_rb2:
                invoice_type = "0";
                receiver_rl.setVisibility(View.GONE);
                break;
            // Hiding the title and tax inputs keeps their text, but onClick ignores it because it
            // tests invoice_titletype.
            case R.id.title_rb1:
                invoice_titletype = "0";
                mInvoicesAreRaised.setVisibility(View.GONE);
                invoiceTaxLayout.setVisibility(View.GONE);
                break;
            case R.id.title_rb2:
                invoice_titletype = "1";
                mInvoicesAreRaised.setVisibility(View.VISIBLE);
                invoiceTaxLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.content_rb1:
                invoice_content = "家居用品";
                break;
            case R.id.content_rb2:
                invoice_content = "家纺用品";
                break;
            case R.id.content_rb3:
                invoice_content = "快消品";
                break;
            case R.id.content_rb4:
                invoice_content = "家用电器";
                break;
            case R.id.content_rb5:
                invoice_content = "办公用品";
                break;
        }
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            invoice_part_ll.setVisibility(View.VISIBLE);
            need_invoice = 1;
        } else {
            invoice_part_ll.setVisibility(View.GONE);
            need_invoice = 0;
        }
    }

}
