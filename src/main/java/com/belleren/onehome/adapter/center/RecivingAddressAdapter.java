/*
 * Lists delivery addresses in item_select_address rows: receiver, phone and the joined address. A
 * checkbox marks the default address. The isCanClick flag decides whether other rows' checkboxes
 * can be used and whether their taps are reported. Edit and delete taps are always reported as
 * child clicks through BaseQuickAdapter.
 */
package com.belleren.onehome.adapter.center;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.CheckBox;

import com.android.firsthome.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belleren.onehome.entity.AddressVO;

import java.util.List;

public class RecivingAddressAdapter extends BaseQuickAdapter<AddressVO, BaseViewHolder> {

    private Context mContext;
    /**
     * When false, non-default rows get a disabled checkbox and choose_img taps are not registered.
     * A change only shows on rows bound after it.
     */
    private boolean isCanClick = true;

    public void setIsCanClick(boolean isCanClick) {
        this.isCanClick = isCanClick;
    }

    public RecivingAddressAdapter(@Nullable List<AddressVO> data, Context context) {
        super(R.layout.item_select_address, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, AddressVO item) {
        helper.setText(R.id.receiver_txt, item.getContact()); //收货人
        helper.setText(R.id.phone_txt, item.getMobile()); //电话号码
        // The parts are joined with no separator, so province, city, region and street run
        // together as one string.
        helper.setText(R.id.address_txt,item.getProvince()+item.getCity()+item.getRegion() +item.getAddress());

        CheckBox cb = helper.getView(R.id.choose_img);
        // The default address is always shown checked and locked, whatever isCanClick is, so it
        // can't be unchecked from the list.
        if(item.getIsDefault()==1){
            cb.setChecked(true);
            cb.setEnabled(false);
            cb.setClickable(false);
        }else {
            cb.setChecked(false);
            cb.setEnabled(isCanClick);
            cb.setClickable(isCanClick);
        }
        // Registered taps reach the adapter's item child click listener, which receives the view
        // id and position.
        helper.addOnClickListener(R.id.edit_img);
        helper.addOnClickListener(R.id.delete_img);
        if(isCanClick){
            helper.addOnClickListener(R.id.choose_img);
        }


    }
    public void setDefultAddressListener(DefultAddressListener setDefultAddressListener){
        mDefultAddressListener = setDefultAddressListener;
    }

    private DefultAddressListener mDefultAddressListener;

    public interface DefultAddressListener{
        /**
         * 设为默认地址
         */
        void defultAddress(AddressVO item, boolean isDefult);
    }
}
