/*
 * Exercises the profile screen, opened from the avatar on MainActivity's Me tab after a fresh
 * sign-up, and the address screen that it opens. The profile helper signs up a new phone and
 * returns the profile page. Each test then drives pickers that open as dialogs, and inDialog finds
 * views there by type instead of by id. Both tests read the result back: one from the server with
 * the sign-up token, the other by opening the address page again.
 */
package com.lanvezo.app.pluginhome.operation.personcenter.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import bestv.commonlibs.net.info.TokenInfo;

import com.lanvezo.app.R;
import com.lanvezo.app.pluginhome.operation.main.MainActivity;
import com.lanvezo.app.testing.Accounts;
import com.lanvezo.app.testing.Screens;
import com.lanvezo.app.testing.StandIns;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The profile (nickname, sex, avatar, birthday) and the address. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /** The views of a type in the dialog on top. */
    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> inDialog(Class<T> type) {
        // Walks breadth-first from the top dialog's decor view. A matching view is collected but
        // not searched further, so views of the same type nested inside it are not returned.
        // Results come out in breadth-first order, and the address test relies on that order for
        // its columns.
        List<T> found = new ArrayList<>();
        List<View> todo = new ArrayList<>();
        todo.add(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        while (!todo.isEmpty()) {
            // Taking views from the front keeps the queue first-in, first-out.
            View v = todo.remove(0);
            if (type.isInstance(v)) {
                found.add((T) v);
            } else if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    todo.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        return found;
    }

    /**
     * Looks up the most recent dialog when called, so each click hits the dialog that the previous
     * step opened.
     */
    private static void clickInDialog(int id) {
        Screens.click(ShadowDialog.getLatestDialog().findViewById(id));
    }

    /**
     * Signs up the phone with a fixed password, then opens the profile from the Me tab's avatar.
     * The label passed to Accounts.meTab is the masked phone: 13812345678 becomes 138xxxx5678,
     * that is, the first three digits, then xxxx, then the digits from index 7 on.
     */
    private static UserInfoActivity profile(String phone) throws Exception {
        StandIns.backend();
        Accounts.signUp(phone, "pass1234");
        MainActivity main = Accounts.meTab(phone.substring(0, 3) + "xxxx" + phone.substring(7)).get();
        Screens.click(main.findViewById(R.id.user_avater));
        return Accounts.next(main, UserInfoActivity.class);
    }

    @Test
    public void editsNicknameSexAvatarAndBirthday() throws Exception {
        UserInfoActivity info = profile(Accounts.newPhone());
        // The token is read right after sign-up and used for the server check at the end.
        String token = TokenInfo.getToken();
        RegisterActivityTest.fill(info, R.id.userinfo_name, "阿球");
        Screens.click(info.findViewById(R.id.userinfo_sex_rl));
        // Picks the second sex option, after which the field shows 女.
        clickInDialog(R.id.sex2);
        clickInDialog(R.id.dlg_btn_ok);
        assertEquals("女", ((TextView) info.findViewById(R.id.userinfo_sex)).getText().toString());
        Screens.click(info.findViewById(R.id.userinfo_head));
        RecyclerView avatars = ShadowDialog.getLatestDialog().findViewById(R.id.recycler_view);
        // The avatar list loads asynchronously. Index 0 is the first of its four items, and the
        // server later holds it as avatar1.png.
        StandIns.idleUntil(() -> avatars.getChildCount() == 4);
        Screens.click(avatars.getChildAt(0).findViewById(R.id.image));
        clickInDialog(R.id.dlg_btn_ok);
        Screens.click(info.findViewById(R.id.userinfo_birthday_rl));
        // DatePicker counts months from zero, so month 5 is June and the field reads 1995-06-20.
        inDialog(DatePicker.class).get(0).updateDate(1995, 5, 20);
        clickInDialog(R.id.dlg_btn_ok);
        assertEquals("1995-06-20", ((TextView) info.findViewById(R.id.userinfo_birthday)).getText().toString());
        Screens.click(info.findViewById(R.id.save_btn));
        StandIns.idleUntil(info::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        // Checks the server's record with the sign-up token; sex is compared through gender_desc.
        JSONObject user = Accounts.call("GET", "/user/info?token=" + token, null).getJSONObject("data");
        assertEquals("阿球", user.getString("nickname"));
        assertEquals("女", user.getString("gender_desc"));
        assertEquals("1995-06-20", user.getString("birthday"));
        assertTrue(user.getString("avatar").endsWith("/img/avatar1.png"));
    }

    @Test
    public void savesTheAddressPickedFromTheShippedAreas() throws Exception {
        String phone = Accounts.newPhone();
        UserInfoActivity info = profile(phone);
        Screens.click(info.findViewById(R.id.userinfo_address_rl));
        DeliverActivity deliver = Accounts.next(info, DeliverActivity.class);
        RegisterActivityTest.fill(deliver, R.id.deliver_name, "张三");
        RegisterActivityTest.fill(deliver, R.id.deliver_phone, phone);
        RegisterActivityTest.fill(deliver, R.id.deliver_email, "518000");
        RegisterActivityTest.fill(deliver, R.id.deliver_address, "科技园1号");
        // Saving without an area is refused, and the expected text includes its trailing newline.
        Screens.click(deliver.findViewById(R.id.save_btn));
        assertEquals("请输入地区\n", Accounts.dialogText());
        Screens.click(deliver.findViewById(R.id.deliver_area));
        // The area columns appear only after loading, so the wait checks that a dialog exists and
        // that it holds a ListView.
        StandIns.idleUntil(() -> ShadowDialog.getLatestDialog() != null && !inDialog(ListView.class).isEmpty());
        List<ListView> columns = inDialog(ListView.class);
        // Positions 2, 1 and 1 in the three columns, taken in breadth-first order, produce
        // 广东省/深圳市/南山区 joined by slashes.
        columns.get(0).performItemClick(null, 2, 2);
        columns.get(1).performItemClick(null, 1, 1);
        columns.get(2).performItemClick(null, 1, 1);
        clickInDialog(R.id.dlg_btn_ok);
        assertEquals("广东省/深圳市/南山区", ((TextView) deliver.findViewById(R.id.deliver_area)).getText().toString());
        Screens.click(deliver.findViewById(R.id.save_btn));
        StandIns.idleUntil(deliver::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

        // Loaded again: as saved.
        Screens.click(info.findViewById(R.id.userinfo_address_rl));
        // A freshly opened page has to fetch the saved address, and the area arrives
        // asynchronously, so the test waits for its text before comparing the fields.
        DeliverActivity again = Accounts.next(info, DeliverActivity.class);
        TextView area = again.findViewById(R.id.deliver_area);
        StandIns.idleUntil(() -> area.getText().length() > 0);
        assertEquals("广东省/深圳市/南山区", area.getText().toString());
        assertEquals("张三", ((TextView) again.findViewById(R.id.deliver_name)).getText().toString());
        assertEquals("518000", ((TextView) again.findViewById(R.id.deliver_email)).getText().toString());
        assertEquals("科技园1号", ((TextView) again.findViewById(R.id.deliver_address)).getText().toString());
    }
}
