/*
 * Robolectric tests of the letters screen. Unread counts are fetched through AccountAction and
 * handed to LettersActivity in its intent, and then the notice and price-drop pages are opened,
 * left and used. The server is polled through AccountAction to confirm reads and deletes. Each
 * test ends with AppHost.shop(), so replies to the last page land within that test.
 */
package com.belleren.onehome;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.firsthome.R;
import com.belleren.onehome.action.AccountAction;
import com.belleren.onehome.activity.LettersActivity;
import com.belleren.onehome.entity.MemberVO;
import com.belleren.onehome.entity.UnreadLettersVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LettersTest {

    @Test
    public void unreadNoticeIsCountedAndOpenedThenRead() throws Exception {
        AppHost.shop();
        MemberVO member = AppHost.loggedIn("13000000001");
        AccountAction action = new AccountAction();
        // The unread counts arrive in the intent, so they are fetched before launch.
        UnreadLettersVO unread = (UnreadLettersVO) action.myUnreadLetters(Constant.URL_KEY, Constant.URL_TOKEN,
                member.getId()).getResultData();
        final LettersActivity letters = AppHost.launch(LettersActivity.class,
                new Intent().putExtra("unreadLetters", unread)).get();
        // A new member's welcome notice is unread, so its count shows next to the latest notice
        // text.
        assertEquals(View.VISIBLE, letters.findViewById(R.id.tv_notice_letters_qty).getVisibility());
        assertEquals("注册成功，送您100积分。",
                ((TextView) letters.findViewById(R.id.tv_notice_letters_contents)).getText().toString());
        letters.findViewById(R.id.notice_letters).performClick();
        // The notice list opens in the same activity, so the test waits for lv_notice to appear.
        AppHost.runUntil(() -> letters.findViewById(R.id.lv_notice) != null);
        assertEquals(1, ((ListView) letters.findViewById(R.id.lv_notice)).getAdapter().getCount());
        // Opening the page marks the notice read on the server. The count is polled because the
        // reply comes later.
        AppHost.runUntil(() -> "0".equals(((UnreadLettersVO) new AccountAction().myUnreadLetters(Constant.URL_KEY,
                Constant.URL_TOKEN, member.getId()).getResultData()).getNoticeQty()));
        // the shop's answer to the page lands in this test, not while the next one starts
        AppHost.shop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void priceDropPageOpensAndGoesBackAndALetterIsDeleted() throws Exception {
        AppHost.shop();
        MemberVO member = AppHost.loggedIn("13000000002");
        UnreadLettersVO unread = (UnreadLettersVO) new AccountAction().myUnreadLetters(Constant.URL_KEY, Constant.URL_TOKEN,
                member.getId()).getResultData();
        final LettersActivity letters = AppHost.launch(LettersActivity.class,
                new Intent().putExtra("unreadLetters", unread)).get();
        // This opens the price-drop page, which is expected to hold one letter for this member.
        letters.findViewById(R.id.depreciate_letters).performClick();
        AppHost.runUntil(() -> letters.findViewById(R.id.lv_depreciate) != null
                && ((ListView) letters.findViewById(R.id.lv_depreciate)).getAdapter().getCount() == 1);
        // the title's back arrow leads to the overview, as from the notice page
        letters.getmBackIV().performClick();
        AppHost.runUntil(() -> letters.findViewById(R.id.notice_letters) != null);
        assertEquals(false, letters.isFinishing());

        letters.findViewById(R.id.notice_letters).performClick();
        AppHost.runUntil(() -> letters.findViewById(R.id.lv_notice) != null
                && ((ListView) letters.findViewById(R.id.lv_notice)).getChildCount() == 1);
        ((ListView) letters.findViewById(R.id.lv_notice)).getChildAt(0).findViewById(R.id.btn_delete).performClick();
        // Deleting the only row must leave the member's notice letters empty on the server, so the
        // test polls until they are.
        AppHost.runUntil(() -> ((List<Object>) new AccountAction().myLetters(Constant.URL_KEY, Constant.URL_TOKEN,
                member.getId(), "notice", "", "", "").getResultData()).isEmpty());
        AppHost.shop();
    }
}
