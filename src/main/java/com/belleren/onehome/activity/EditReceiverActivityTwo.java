/*
 * Collects a shipping address and returns it to the calling screen without saving it: confirm
 * packs the fields into a new AddressVO and sets result code 111 with that object under the
 * "address" extra. The fields are prefilled from an optional "current_address" extra. The region
 * picker is chained: each province or city pick closes the dialog and requests the next level
 * through AccountAsyncTask, and the reply reaches handleMessage and opens a new dialog. A delayed
 * message re-enables the region row half a second after each tap.
 */
package com.belleren.onehome.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.umeng.analytics.MobclickAgent;
import com.belleren.onehome.Constant;
import com.belleren.onehome.entity.AddressVO;
import com.belleren.onehome.entity.ApiResultVO;
import com.belleren.onehome.entity.RegionVO;
import com.belleren.onehome.task.AccountAsyncTask;
import com.belleren.onehome.util.StringUtil;
import com.belleren.onehome.util.ToastUtils;

import java.util.ArrayList;

public class EditReceiverActivityTwo extends BaseActivity implements View.OnClickListener, Handler.Callback {
    private ImageView backImg;
    private TextView title_txt;
    private EditText name_edit;
    private EditText phone_edit;
    private EditText address_edit;

    private Button confirm_btn;
    private Handler mHandler;
    private boolean isAdd;
    private AddressVO addressVO;
    private String memberId = "";
    private TextView region_txt;
    /**
     * The region row wired to the picker; it is disabled on tap and enabled again by message 111.
     */
    LinearLayout region_layout;
    private LinearLayout regionLayout;
    private AlertDialog regionDialog;
    /**
     * Start empty so the label and the returned address never show null; initView copies saved
     * values over them only when present.
     */
    private String province = "";
    private String city = "";
    private String region = "";

    ArrayList<RegionVO> regions;
    /**
     * Not reassigned in this class, so each tap on the region row asks for the top level.
     */
    String parentId = "";
    /**
     * Reset to 1 after a district is chosen and whenever the region row is tapped.
     */
    int area_type = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler(this);
        setContentView(R.layout.activity_edit_receiver_two);
        // May be absent, in which case the form starts blank.
        addressVO = (AddressVO) getIntent().getSerializableExtra("current_address");
        initView();
        initListener();
    }

    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initListener() {
        backImg.setOnClickListener(this);
        confirm_btn.setOnClickListener(this);
        region_layout.setOnClickListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case R.id.thread_tag_addaddress:
                // An add result closes the screen without checking its code.
                finish();
                break;

            case R.id.thread_tag_updateaddress:
                ApiResultVO apiResultVO = (ApiResultVO) msg.obj;
                // Success is tested against 0 here; CODE_ABNORMAL gets a connection hint and other
                // codes show the server message.
                if (apiResultVO.getCode() == 0) {
                    finish();
                } else {
                    if (apiResultVO.getCode() == Constant.CODE_ABNORMAL) {
                        ToastUtils.show(EditReceiverActivityTwo.this, "请检查网络连接");
                    } else {
                        ToastUtils.show(EditReceiverActivityTwo.this, apiResultVO.getMessage());

                    }
                }
                break;

            case R.id.thread_tag_area:
                ApiResultVO apiResultVO01 = (ApiResultVO) msg.obj;
                // The result code is not checked here, and the result data is used as the region
                // list directly. No dialog opens once the user has left the screen.
                regions = (ArrayList<RegionVO>) apiResultVO01.getResultData();
                if (!isFinishing()) {
                    showSelector();
                }
                break;

            case R.id.thread_tag_deleteaddress:
                finish();
                break;
            // Posted by the region row 500 ms after each tap, independently of whether the lookup
            // has returned.
            case 111:
                region_layout.setClickable(true);
                break;
        }
        return true;
    }

    private void initView() {
        backImg = (ImageView) findViewById(R.id.back_img);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        backImg = (ImageView) findViewById(R.id.back_img);
        region_layout = (LinearLayout) findViewById(R.id.region_layout);
        title_txt = (TextView) findViewById(R.id.title_txt);
        name_edit = (EditText) findViewById(R.id.name_edit);
        phone_edit = (EditText) findViewById(R.id.phone_edit);
        address_edit = (EditText) findViewById(R.id.address_edit);
        region_txt = (TextView) findViewById(R.id.region_txt);
        if (addressVO != null) {
            name_edit.setText(addressVO.getContact());
            phone_edit.setText(addressVO.getMobile());
            address_edit.setText(addressVO.getAddress());
            if (addressVO.getProvince() != null) {
                province = addressVO.getProvince();
            }
            if (addressVO.getCity() != null) {
                city = addressVO.getCity();
            }
            // A region saved as the text "null" counts as no region, so the label never shows it.
            if (!StringUtil.isEmpty(addressVO.getRegion()) && !addressVO.getRegion().equals("null")) {
                region = addressVO.getRegion();
            }
            region_txt.setText(province + city + region);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.confirm_btn:
                // Only emptiness of name, phone and address is checked here; phone format is not
                // validated.
                String name = name_edit.getText().toString();
                String phone = phone_edit.getText().toString();
                String address = address_edit.getText().toString();

                if (StringUtil.isEmpty(name)) {
                    ToastUtils.show(EditReceiverActivityTwo.this, "请填写收货人名称");
                    return;
                }
                if (StringUtil.isEmpty(phone)) {
                    ToastUtils.show(EditReceiverActivityTwo.this, "请填写手机号码");
                    return;
                }
                if (StringUtil.isEmpty(address)) {
                    ToastUtils.show(EditReceiverActivityTwo.this, "请填写地址");
                    return;
                }

                // A fresh object holds only the edited fields; the incoming address's other values
                // are not copied into it.
                AddressVO addressVO00 = new AddressVO();
                addressVO00.setAddress(address);
                addressVO00.setMobile(phone);
                addressVO00.setContact(name);
                addressVO00.setProvince(province);
                addressVO00.setRegion(region);
                addressVO00.setCity(city);
                // Repeats the emptiness checks and also requires city to be non-null before
                // returning.
                if ((!StringUtil.isEmpty(address)) && (!StringUtil.isEmpty(phone)) && (!StringUtil.isEmpty(name)) && city != null) {
                    Intent intent = new Intent();
                    intent.putExtra("address", addressVO00);
                    // The caller receives the address through this result code and extra; nothing
                    // is sent to the server from here.
                    setResult(111, intent);
                    finish();

                } else {
                    ToastUtils.show(EditReceiverActivityTwo.this, "请把地址填写完整");
                }


                break;
            case R.id.region_layout:
                region_layout.setClickable(false);
                // parentId is empty, so the picker starts again at the provinces.
                area_type = 1;
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, parentId, area_type + "", mHandler, R.id.thread_tag_area).execute();
                // re-enable the region picker shortly after the request is sent
                mHandler.sendEmptyMessageDelayed(111, 500);
                break;
            case R.id.close_txt:
                if (regionDialog != null) {
                    regionDialog.dismiss();
                }
                break;
        }
    }

    @SuppressLint("InflateParams")
    public void showSelector() {
        if (regions == null) return;
        String[] items = new String[regions.size()];
        for (int i = 0; i < regions.size(); i++) {
            items[i] = regions.get(i).getName();
        }

        View view = LayoutInflater.from(this).inflate(R.layout.region_picker, null);
        // A new dialog is built for every level and replaces the reference in regionDialog, which
        // close_txt then dismisses.
        regionDialog = new AlertDialog.Builder(EditReceiverActivityTwo.this).setView(view).create();

        ListView listView = (ListView) view.findViewById(R.id.list_view);
        listView.setAdapter(new ArrayAdapter<String>(EditReceiverActivityTwo.this, R.layout.list_textview_item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Province and city picks close this dialog and fall through to the lookup below
                // for the next level; only a district pick returns early.
                if (regions.get(position).getType().equals("1")) {
                    province = regions.get(position).getName();
                    area_type = 2;
                    regionDialog.dismiss();
                } else if (regions.get(position).getType().equals("2")) {
                    city = regions.get(position).getName();
                    area_type = 3;
                    regionDialog.dismiss();
                } else if (regions.get(position).getType().equals("3")) {
                    region = regions.get(position).getName();
                    area_type = 1;
                    // The label is rebuilt from all three names, so an earlier province or city
                    // stays in it if a level was skipped.
                    region_txt.setText(province + city + region);
                    regionDialog.dismiss();
                    return;

                }

                // The tapped entry's id becomes the parent for the next lookup, with area_type
                // already raised; its reply shows the selector again via handleMessage.
                new AccountAsyncTask(Constant.URL_KEY, Constant.URL_TOKEN, regions.get(position).getId() + "", area_type + "", mHandler, R.id.thread_tag_area).execute();

            }

        });

        ((TextView) view.findViewById(R.id.close_txt)).setOnClickListener(this);
        regionDialog.show();

    }
}
