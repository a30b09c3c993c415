/*
 * Lets the user create or edit a shipping address for the current member, check the form, and send
 * add, update or delete requests through AccountAsyncTask; add and update close the screen on
 * success. Each request gets mHandler and a resource-id tag, and handleMessage switches on that
 * tag to act on the result on the main thread. Province, city and district are picked in one
 * dialog that is refilled level by level: tapping a province or city entry requests the next
 * level, and the reply shows the selector again with the new list. area_type, the three name
 * fields and the region row's clickable flag carry the picker's state between these steps.
 */
package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.MyApplication;
import com.belleren.onehome.entity.AddressVO;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.RegionVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.IdentityNumberUtil;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;
import com.belleren.onehome.util.Utils;
import com.belleren.onehome.widget.ViewTitle;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class EditReceiverActivity extends BaseActivity implements View.OnClickListener, Handler.Callback, DialogInterface.OnDismissListener {
    private static final String TAG = "EditReceiverActivity";

    /**
     * 手机号的正则匹配
     */
    private static final String PATTERN_MOBILE = "^(?:1)(?:\\d){10}$";
    /**
     * 电话号的正则匹配
     */
    private static final String PATTERN_PHONE = "^(?:0)[1-9]{1}(?:\\d){1,2}(?:\\-)?(?:\\d){7,8}$";


    private EditText name_edit;
    private EditText phone_edit;
    private EditText address_edit;

    private ViewTitle viewTitle;

    private TextView confirm_btn;
    private Handler mHandler;
    private boolean isAdd;
    /**
     * Set only in edit mode, from the "address" extra; the delete action and the update request
     * read its id.
     */
    private AddressVO addressVO;
    private String memberId = "";
    private TextView region_txt;
    private LinearLayout regionLayout;
    private AlertDialog regionDialog;
    /**
     * Together with city and region, holds the names chosen so far; the three are joined for
     * region_txt and region must be non-empty before the form can be sent.
     */
    private String province = "";
    private String city = "";
    private String region = "";

    private ListView listView;
    /**
     * Index of the last tapped selector entry; the follow-up lookup reads that entry's id from
     * regions.
     */
    protected int currentDialogPos;

    /**
     * Latest level returned by an area lookup; showSelector renders it.
     */
    ArrayList<RegionVO> regions;
    ArrayList<RegionVO> oldRegions;
    /**
     * Not reassigned in this class, so a lookup started from the region row asks for the top
     * level.
     */
    String parentId = "";
    /**
     * Level sent with the next area lookup: 1 for the top level, raised to 2 after a type "1" pick
     * and to 3 after a type "2" pick, and set back to 1 after a district pick, a failed lookup or
     * a dismissal.
     */
    int area_type = 1;

    private EditText et_identity_id;
    private Switch mSwitch;

    @Override
    public boolean handleMessage(Message msg) {
        // mHandler is built in onCreate on the main thread, so toasts and view changes here run on
        // the UI thread.
        switch (msg.what) {
            case R.id.thread_tag_addaddress:
                ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
                if (apiResultVO.getCode() == Constant.CODE_SUCCESS) {
                    ToastUtils.show(EditReceiverActivity.this, "新增收货地址成功");
                    finish();
                } else {
                    // On failure the connection is checked first, so an offline device gets a
                    // generic network message instead of the server's text.
                    if (!Utils.isNetWorkConnected(EditReceiverActivity.this))
                        ToastUtils.show(this, "网络不可用，请稍后尝试");
                    else {
                        ToastUtils.show(EditReceiverActivity.this, apiResultVO.getMessage());
                    }
                }
                break;
            // Update closes the screen on success; delete closes it without reading the result.
            case R.id.thread_tag_updateaddress:
                ApiResultVO apiResultVO02 = (ApiResultVO) msg.obj;
                if (apiResultVO02.getCode() == Constant.CODE_SUCCESS) {
                    finish();
                } else if (!Utils.isNetWorkConnected(EditReceiverActivity.this)) {
                    ToastUtils.show(this, "网络不可用，请稍后尝试");
                } else {
                    ToastUtils.show(EditReceiverActivity.this, apiResultVO02.getMessage());
                }
                break;

            case R.id.thread_tag_area:
                ApiResultVO apiResultVO01 = (ApiResultVO) msg.obj;
                if (apiResultVO01.getCode() == Constant.CODE_SUCCESS) {
                    // regions must be stored before showSelector runs, because the selector reads
                    // the field rather than a parameter.
                    regions = (ArrayList<RegionVO>) apiResultVO01.getResultData();
                    if (!isFinishing()) {
                        showSelector();
                    }
                } else {
                    // A failed lookup restarts the picker at the top level and re-enables the row
                    // that was disabled when the lookup began.
                    area_type = 1;
                    regionLayout.setClickable(true);
                }

                break;

            case R.id.thread_tag_deleteaddress:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before anything can start a task, so every request has a handler to report to.
        mHandler = new Handler(this);
        setContentView(R.layout.activity_edit_receiver);
        memberId = MyApplication.getCurrentMember().getId();
        // The extra defaults to false, so an intent without it opens in edit mode and needs an
        // "address" extra.
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        if (!isAdd) {
            addressVO = (AddressVO) getIntent().getSerializableExtra("address");
        }
        initView();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        viewTitle = (ViewTitle) findViewById(R.id.view_title);
        confirm_btn = (TextView) findViewById(R.id.confirm_btn);
        name_edit = (EditText) findViewById(R.id.name_edit);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        address_edit = (EditText) findViewById(R.id.address_edit);
        et_identity_id = (EditText) findViewById(R.id.et_identity_id);
        region_txt = (TextView) findViewById(R.id.region_txt);
        mSwitch = (Switch) findViewById(R.id.st_switch);

        // The right title action deletes; it is hidden in add mode, where addressVO stays null.
        viewTitle.setRightMsg("删除");
        viewTitle.getRightTv().setTextColor(getResources().getColor(R.color.orange));
        viewTitle.setTitleListener(new ViewTitle.OnTitleListener() {
            @Override
            public void leftClick() {
                EditReceiverActivity.this.finish();
            }

            @Override
            public void rightClick() {
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, addressVO.getId(), mHandler, R.id.thread_tag_deleteaddress).setIsShowLoading(EditReceiverActivity.this, true).execute();
            }
        });
        if (isAdd) {
            viewTitle.setTitle("新增地址");
            viewTitle.getRightTv().setVisibility(View.GONE);
            // New addresses start switched on as the default address.
            mSwitch.setChecked(true);
        } else {
            viewTitle.setTitle("编辑地址");
            viewTitle.getRightTv().setVisibility(View.VISIBLE);
            if (addressVO != null) {
                name_edit.setText(addressVO.getContact());
                phone_edit.setText(addressVO.getMobile());
                address_edit.setText(addressVO.getAddress());
                et_identity_id.setText(addressVO.getIdentityNumber());
                // Preloading the saved names lets an edit be saved without opening the picker
                // again.
                province = addressVO.getProvince();
                city = addressVO.getCity();
                region = addressVO.getRegion();
                region_txt.setText(province + city + region);
                // The server flag is an int where 1 means default.
                mSwitch.setChecked(addressVO.getIsDefault() == 1);
            }
        }
        regionLayout = (LinearLayout) findViewById(R.id.region_layout);

        confirm_btn.setOnClickListener(this);
        regionLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                // Name, address and identity number are trimmed but the phone is not, so leading
                // or trailing spaces make both phone patterns fail.
                String name = name_edit.getText().toString().trim();
                String phone = phone_edit.getText().toString();
                String address = address_edit.getText().toString().trim();
                String identityNumber = et_identity_id.getText().toString().trim();
                // A mobile or landline format is required before any other field is checked; for
                // example 13912345678 and 010-12345678 pass, 12345 does not.
                if (Pattern.matches(PATTERN_MOBILE, phone) || Pattern.matches(PATTERN_PHONE, phone)) {

                } else {
                    ToastUtils.show(EditReceiverActivity.this, "请输入正确的联系方式");
                    return;
                }
                if (StringUtil.isEmpty(name)) {
                    ToastUtils.show(EditReceiverActivity.this, "请填写收货人名称");
                    return;
                } else if (name.contains("null")) {
                    ToastUtils.show(EditReceiverActivity.this, "收货人姓名包含非法字符null");
                    return;
                }
                if (StringUtil.isEmpty(phone)) {
                    ToastUtils.show(EditReceiverActivity.this, getResources().getString(R.string.login_hint_mobile));
                    return;
                }
                // An 11-character number that is not a landline must also pass StringUtil.checkMobile.
                if (phone.length() == 11 && !Pattern.matches(PATTERN_PHONE, phone) && !StringUtil.checkMobile(phone)) {
                    ToastUtils.show(EditReceiverActivity.this, getResources().getString(R.string.login_mobile_error));
                    return;
                }
                if (StringUtil.isEmpty(region)) {
                    ToastUtils.show(EditReceiverActivity.this, "所选地区不能为空");
                    return;
                }
                if (StringUtil.isEmpty(address)) {
                    ToastUtils.show(EditReceiverActivity.this, "请填写地址");
                    return;
                }
                // The identity number is optional and is checked only when something was entered.
                if (!StringUtil.isEmpty(identityNumber)) {
                    if (!IdentityNumberUtil.isValidIdentityNumber(identityNumber)) {
                        ToastUtils.show(EditReceiverActivity.this, "身份证不合法");
                        return;
                    }
                }
                // The switch is sent as the string "1" or "0".
                String isDefault = "0";
                if (mSwitch.isChecked()) {
                    isDefault = "1";
                }
                if (isAdd) {
                    AccountAsyncTask accountAsyncTask = new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, name, memberId, phone, province, city, region, address, phone, identityNumber, isDefault, mHandler, R.id.thread_tag_addaddress);
                    accountAsyncTask.setIsShowLoading(this, true);
                    accountAsyncTask.execute();
                } else {
                    // Same fields as the add request, plus the id of the address being edited.
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, addressVO.getId(), name, memberId, phone, province, city, region, address, phone, identityNumber, isDefault, mHandler, R.id.thread_tag_updateaddress).setIsShowLoading(this, true).execute();
                }
                break;
            case R.id.region_layout:
                // Disabled until the lookup fails or the dialog is dismissed, so repeated taps do
                // not start parallel lookups.
                regionLayout.setClickable(false);
                // Uses the current area_type, which is 1 after any dismissal, so each tap on the
                // row starts from the top level.
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, parentId, area_type + "", mHandler, R.id.thread_tag_area).setIsShowLoading(EditReceiverActivity.this, true).execute();
                break;

            case R.id.close_txt:
                regionDialog.dismiss();
                break;
        }
    }

    @SuppressLint("InflateParams")
    public void showSelector() {
        // Nothing to show until a lookup has succeeded.
        if (regions == null) return;
        String[] items = new String[regions.size()];
        for (int i = 0; i < regions.size(); i++) {
            items[i] = regions.get(i).getName();
        }

        View view = LayoutInflater.from(this).inflate(R.layout.region_picker, null);
        // The dialog and its list view are created on the first call only; later calls swap the
        // adapter on that list.
        if (regionDialog == null) {
            regionDialog = new AlertDialog.Builder(EditReceiverActivity.this).setView(view).create();
            regionDialog.setCancelable(true);
            regionDialog.setCanceledOnTouchOutside(true);
            regionDialog.setOnDismissListener(this);
        }
        if (listView == null) {
            listView = (ListView) view.findViewById(R.id.list_view);
        }
        // A new adapter shows the new level in place within the open dialog.
        listView.setAdapter(new ArrayAdapter<String>(EditReceiverActivity.this, R.layout.list_textview_item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                currentDialogPos = position;
                // A province pick clears city and district so no lower level from an earlier pick
                // survives, then asks for that province's cities.
                if (regions.get(position).getType().equals("1")) {
                    province = regions.get(position).getName();
                    city = "";
                    region = "";
                    area_type = 2;
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, regions.get(currentDialogPos).getId() + "", area_type + "", mHandler, R.id.thread_tag_area).setIsShowLoading(EditReceiverActivity.this, true).execute();
                } else if (regions.get(position).getType().equals("2")) {
                    // A city pick clears the district and asks for that city's districts.
                    city = regions.get(position).getName();
                    region = "";
                    area_type = 3;
                    new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, regions.get(currentDialogPos).getId() + "", area_type + "", mHandler, R.id.thread_tag_area).setIsShowLoading(EditReceiverActivity.this, true).execute();
                } else if (regions.get(position).getType().equals("3")) {
                    // A district finishes the choice: the label is updated, the level reset and
                    // the row enabled again.
                    region = regions.get(position).getName();
                    area_type = 1;
                    region_txt.setText(province + city + region);
                    regionDialog.dismiss();
                    regionLayout.setClickable(true);

                }


            }

        });

        ((TextView) view.findViewById(R.id.close_txt)).setOnClickListener(this);
        regionDialog.show();

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Every dismissal, whether from close_txt, back, an outside tap or a finished pick, resets
        // the level and enables the row, so the next tap starts from the top level.
        area_type = 1;
        regionLayout.setClickable(true);
    }
}
