/*
 * Robolectric tests that drive the receiver-address screens through clicks. Each test then checks
 * the toast shown and the addresses that AccountAction.myAddress returns. setUp logs a member in
 * and opens the editor in add mode with the name and street filled, leaving each test to set the
 * phone. The region picker is an alert dialog whose list is reused for each level, so the helpers
 * detect a new level by its adapter changing.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.EditReceiverActivity;
import com.belleren.onehome.activity.ReceivingAddressActivity;
import com.belleren.onehome.entity.AddressVO;
import com.belleren.onehome.entity.MemberVO;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    private MemberVO member;
    private EditReceiverActivity edit;

    @Before
    public void setUp() throws Exception {
        AppHost.shop();
        member = AppHost.loggedIn("13700000001");
        edit = AppHost.launch(EditReceiverActivity.class, new Intent().putExtra("isAdd", true)).get();
        ((EditText) edit.findViewById(R.id.name_edit)).setText("王小明");
        ((EditText) edit.findViewById(R.id.address_edit)).setText("人民路 1 号");
    }

    private static ListView regionList() {
        // Null until a dialog has been shown; otherwise the list inside the latest dialog.
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.list_view);
    }

    /** Picks the first entry of the region picker, once it holds the next level, and returns it. */
    private static Object pickFirst(final Object shown) throws Exception {
        // Waits for any adapter when shown is null, and otherwise for one other than shown, which
        // is how the next level is recognised.
        AppHost.runUntil(() -> regionList() != null && regionList().getAdapter() != null && regionList().getAdapter() != shown);
        regionList().performItemClick(null, 0, 0);
        // The adapter present right after the click. The next call passes it as shown, so it waits
        // past it.
        return regionList().getAdapter();
    }

    @Test
    public void newAddressIsPickedFromTheRegionsAndSaved() throws Exception {
        ((EditText) edit.findViewById(R.id.phone_edit)).setText("13700000001");
        edit.findViewById(R.id.region_layout).performClick();
        // The three nested picks take the first province, its first city and its first district,
        // innermost call first.
        pickFirst(pickFirst(pickFirst(null)));
        // Read before confirming so it can be compared with what was saved.
        String region = ((TextView) edit.findViewById(R.id.region_txt)).getText().toString();
        edit.findViewById(R.id.confirm_btn).performClick();
        // The editor finishing is the signal that the save completed.
        AppHost.runUntil(edit::isFinishing);
        assertEquals("新增收货地址成功", ShadowToast.getTextOfLatestToast());
        @SuppressWarnings("unchecked")
        List<AddressVO> addresses = (List<AddressVO>) new AccountAction()
                .myAddress(Constant.URL_KEY, Constant.URL_TOKEN, member.getId()).getResultData();
        assertEquals("王小明", addresses.get(0).getContact());
        // The region label must equal the province, city and district concatenated with no
        // separator.
        assertEquals(region, addresses.get(0).getProvince() + addresses.get(0).getCity() + addresses.get(0).getRegion());
    }

    @Test
    public void anotherProvinceNeedsItsCityAndDistrictPickedAgain() throws Exception {
        ((EditText) edit.findViewById(R.id.phone_edit)).setText("13700000001");
        edit.findViewById(R.id.region_layout).performClick();
        // Kept so the reopened picker can be told apart from the finished district list.
        final Object districts = pickFirst(pickFirst(pickFirst(null)));
        // the picker opened again, the second province is picked and the city list closed
        edit.findViewById(R.id.region_layout).performClick();
        AppHost.runUntil(() -> regionList().getAdapter() != districts);
        final Object provinces = regionList().getAdapter();
        // Position 1 is the second province.
        regionList().performItemClick(null, 1, 1);
        // Waits for the new province's city level before closing the dialog without picking.
        AppHost.runUntil(() -> regionList().getAdapter() != provinces);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.close_txt).performClick();
        edit.findViewById(R.id.confirm_btn).performClick();
        // Changing the province discards the earlier city and district, so saving is refused and
        // the editor stays open.
        assertEquals("所选地区不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void wrongPhoneIsRefusedBeforeAnyRequest() throws Exception {
        ((EditText) edit.findViewById(R.id.phone_edit)).setText("12345");
        edit.findViewById(R.id.confirm_btn).performClick();
        // The toast is checked right after the click with no wait, which holds only if validation
        // runs synchronously inside the click.
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listSetsTheDefaultAndDeletesAtTheShop() throws Exception {
        // Uses a second member, separate from the one set up for the editor.
        member = AppHost.loggedIn("13700000002");
        AccountAction action = new AccountAction();
        action.addAddress(Constant.URL_KEY, Constant.URL_TOKEN, "甲", member.getId(), "13700000001", "北京市", "北京市",
                "朝阳区", "一号", "", "", "1");
        action.addAddress(Constant.URL_KEY, Constant.URL_TOKEN, "乙", member.getId(), "13700000001", "北京市", "北京市",
                "朝阳区", "二号", "", "", "0");
        final ReceivingAddressActivity list = AppHost.launch(ReceivingAddressActivity.class, new Intent()).get();
        final RecyclerView rows = (RecyclerView) list.findViewById(R.id.my_list);
        AppHost.runUntil(() -> rows.getChildCount() == 2);
        // Picks the row whose address is not the default: row 1 if item 0 is the default,
        // otherwise row 0. This relies on the rows following adapter order.
        View notDefault = ((AddressVO) ((BaseQuickAdapter) rows.getAdapter()).getItem(0)).getIsDefault() == 1
                ? rows.getChildAt(1) : rows.getChildAt(0);
        final String chosen = ((TextView) notDefault.findViewById(R.id.receiver_txt)).getText().toString();
        notDefault.findViewById(R.id.choose_img).performClick();
        // Waits until the fetched list reports the clicked contact as the default, checking only
        // the first default found.
        AppHost.runUntil(() -> {
            for (AddressVO a : (List<AddressVO>) new AccountAction().myAddress(Constant.URL_KEY, Constant.URL_TOKEN,
                    member.getId()).getResultData()) {
                if (a.getIsDefault() == 1) {
                    return a.getContact().equals(chosen);
                }
            }
            return false;
        });
        // Two rows must be present again before the first row is deleted.
        AppHost.runUntil(() -> rows.getChildCount() == 2);
        rows.getChildAt(0).findViewById(R.id.delete_img).performClick();
        // Deletion is checked on the fetched list first, then on the screen.
        AppHost.runUntil(() -> ((List<AddressVO>) new AccountAction().myAddress(Constant.URL_KEY, Constant.URL_TOKEN,
                member.getId()).getResultData()).size() == 1);
        // the last one deleted, the list shows none and says so
        AppHost.runUntil(() -> rows.getChildCount() == 1);
        rows.getChildAt(0).findViewById(R.id.delete_img).performClick();
        AppHost.runUntil(() -> list.findViewById(R.id.empty_list).getVisibility() == View.VISIBLE);
        // The adapter's data must also be empty, not just the visible rows.
        assertEquals(0, ((BaseQuickAdapter) rows.getAdapter()).getData().size());
    }
}
