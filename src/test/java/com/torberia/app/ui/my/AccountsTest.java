package com.torberia.app.ui.my;

import static com.torberia.app.ui.my.WalletTest.CARD;
import static com.torberia.app.ui.my.WalletTest.call;
import static com.torberia.app.ui.my.WalletTest.count;
import static com.torberia.app.ui.my.WalletTest.logIn;
import static com.torberia.app.ui.my.WalletTest.rows;
import static com.torberia.app.ui.my.WalletTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belvabex.R;
import com.torberia.app.AppTestSupport;
import com.torberia.app.bean.Bank;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The withdrawal accounts: picking and deleting, bank cards, Alipay accounts. */
public class AccountsTest extends AppTestSupport {

	@Test
	public void anAccountIsPickedOrDeleted() {
		logIn(app, "10001", "13800000000");
		addCard(CARD, "广东省");
		addCard("6222020011112222", ""); // no province: incomplete
		Intent pick = new Intent(app, CompanyWallectSetBankActivity.class).putExtra("needChuanZhi", true);
		CompanyWallectSetBankActivity picker = open(CompanyWallectSetBankActivity.class, pick);
		ListView rows = rows(picker);
		idleUntil("the cards", () -> count(rows) == 2);
		assertEquals("尾号5678", text(rows.getChildAt(1), R.id.nums_tv));
		assertEquals("张三", text(rows.getChildAt(1), R.id.fullname_tv));
		assertEquals(View.GONE, picker.findViewById(R.id.tv_other_account).getVisibility());
		rows.performItemClick(rows.getChildAt(2), 2, 0); // an incomplete card is completed first
		assertEquals("6222020011112222", ((Bank) assertStarted(CompanyWallectSetAddBankActivity.class).getSerializableExtra("entity")).getCard_namber());
		assertFalse(picker.isFinishing());
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		assertTrue(picker.isFinishing());
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(CARD, result.getStringExtra("result"));
		assertEquals(bankid(CARD), result.getIntExtra("id", 0));
		assertEquals(1, result.getIntExtra("account_type", 0));

		CompanyWallectSetBankActivity manager = open(CompanyWallectSetBankActivity.class, new Intent(app, CompanyWallectSetBankActivity.class));
		ListView managed = rows(manager);
		idleUntil("the cards", () -> count(managed) == 2);
		managed.performItemClick(managed.getChildAt(1), 1, 0); // managing: a tap picks nothing
		assertFalse(manager.isFinishing());
		choose(managed, 2, "删除");
		idleUntil("the deletion", () -> count(managed) == 1);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, backend.store().records("accounts").size());
		choose(managed, 1, "修改");
		assertEquals(CARD, ((Bank) assertStarted(CompanyWallectSetAddBankActivity.class).getSerializableExtra("entity")).getCard_namber());

		call("pay.php", "add_bank", "account_type", "2", "uid", "10001", "card_namber", "zhangsan@example.com", "fullname", "张三");
		CompanyWallectSetBankActivity withAlipay = open(CompanyWallectSetBankActivity.class, pick);
		View other = withAlipay.findViewById(R.id.tv_other_account);
		idleUntil("the Alipay entry", () -> other.getVisibility() == View.VISIBLE);
		other.performClick(); // the Alipay channel has changed: a notice, no list
		assertEquals("支付宝提现调整", text(ShadowDialog.getLatestDialog(), R.id.title));
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void aBankCardIsAddedAndEdited() {
		logIn(app, "10001", "13800000000");
		ActivityController<CompanyWallectSetBankActivity> list = Robolectric.buildActivity(CompanyWallectSetBankActivity.class,
				new Intent(app, CompanyWallectSetBankActivity.class)).setup();
		idleUntil("the empty list", () -> list.get().findViewById(R.id.tv_bg).getVisibility() == View.VISIBLE);
		list.get().findViewById(R.id.tv_add_bank).performClick();
		CompanyWallectSetAddBankActivity add = openNext(CompanyWallectSetAddBankActivity.class);
		assertEquals("添加银行卡", text(add, R.id.toolbar_center_text));
		save(add, "姓名不能为空");
		type(add, R.id.name_et, "张三");
		save(add, "银行卡号不能为空");
		type(add, R.id.num_et, CARD);
		save(add, "所在银行不能为空");
		add.findViewById(R.id.rl_bank).performClick();
		Intent bankPick = assertStarted(CompanyWallectSetAddBankSelectActivity.class);
		CompanyWallectSetAddBankSelectActivity banks = open(CompanyWallectSetAddBankSelectActivity.class, bankPick);
		ListView bankRows = rows(banks);
		idleUntil("the banks", () -> count(bankRows) == 4);
		assertEquals("中国建设银行", text(bankRows.getChildAt(2), R.id.fullname_tv));
		bankRows.performItemClick(bankRows.getChildAt(2), 2, 0);
		shadowOf(add).receiveResult(bankPick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		assertEquals("中国建设银行", text(add, R.id.bank_et));
		save(add, "开户省份不能为空");

		add.findViewById(R.id.rl_province).performClick();
		Intent areaPick = assertStarted(BankInCity.class);
		BankInCity areas = open(BankInCity.class, areaPick);
		ListView areaRows = rows(areas);
		assertEquals(7, count(areaRows));
		areaRows.performItemClick(null, 3, 0); // 广东省
		assertEquals(5, count(areaRows));
		areas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)); // back: the provinces again
		assertEquals(7, count(areaRows));
		assertFalse(areas.isFinishing());
		areaRows.performItemClick(null, 3, 0);
		areaRows.performItemClick(null, 2, 0); // 深圳市
		shadowOf(add).receiveResult(areaPick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
		assertEquals("广东省-深圳市", text(add, R.id.tv_province));
		type(add, R.id.zhihang_name_et, "科技园支行");
		save(add, "保存成功");
		assertTrue(add.isFinishing());
		Map<String, Object> card = backend.store().records("accounts").get(0);
		assertEquals("中国建设银行|广东省|深圳市|科技园支行|张三|" + CARD, card.get("bank_cn") + "|" + card.get("province") + "|"
				+ card.get("city") + "|" + card.get("branck") + "|" + card.get("fullname") + "|" + card.get("card_namber"));

		list.pause().resume(); // back on the list: the new card is there; edit it
		ListView rows = rows(list.get());
		idleUntil("the card", () -> count(rows) == 1);
		choose(rows, 1, "修改");
		CompanyWallectSetAddBankActivity edit = openNext(CompanyWallectSetAddBankActivity.class);
		assertEquals("修改银行卡", text(edit, R.id.toolbar_center_text));
		assertEquals("中国建设银行", text(edit, R.id.bank_et));
		assertEquals("广东省-深圳市", text(edit, R.id.tv_province));
		assertEquals("科技园支行", text(edit, R.id.zhihang_name_et));
		type(edit, R.id.num_et, "6222020087654321");
		save(edit, "保存成功");
		card = backend.store().records("accounts").get(0);
		assertEquals("中国建设银行|广东省|6222020087654321", card.get("bank_cn") + "|" + card.get("province") + "|" + card.get("card_namber"));
	}

	@Test
	public void anAlipayAccountIsAddedEditedAndPicked() {
		logIn(app, "10001", "13800000000");
		// nothing opens this list while the server answers "alipay" 0/1: it opens from its manifest entry
		ActivityController<CompanyWallectSetAlipayActivity> list = Robolectric.buildActivity(CompanyWallectSetAlipayActivity.class,
				new Intent(app, CompanyWallectSetAlipayActivity.class)).setup();
		idleUntil("the empty list", () -> list.get().findViewById(R.id.tv_bg).getVisibility() == View.VISIBLE);
		list.get().findViewById(R.id.tv_add_alipay).performClick();
		CompanyWallectSetAddAliActivity add = openNext(CompanyWallectSetAddAliActivity.class);
		assertEquals("添加支付宝", text(add, R.id.toolbar_center_text));
		save(add, "姓名不能为空");
		type(add, R.id.name_et, "张三");
		save(add, "支付宝账号不能为空");
		type(add, R.id.num_et, "zhangsan@example.com");
		save(add, "保存成功");
		assertTrue(add.isFinishing());
		Map<String, Object> ali = backend.store().records("accounts").get(0);
		assertEquals(2, ali.get("account_type"));

		list.pause().resume();
		ListView rows = rows(list.get());
		idleUntil("the account", () -> count(rows) == 1);
		assertEquals("zhangsan@example.com", text(rows.getChildAt(1), R.id.nums_tv));
		choose(rows, 1, "修改");
		CompanyWallectSetAddAliActivity edit = openNext(CompanyWallectSetAddAliActivity.class);
		assertEquals("修改支付宝", text(edit, R.id.toolbar_center_text));
		assertEquals("张三", text(edit, R.id.name_et));
		type(edit, R.id.num_et, "13800000000");
		save(edit, "保存成功");
		assertEquals("13800000000", backend.store().records("accounts").get(0).get("card_namber"));

		CompanyWallectSetAlipayActivity picker = open(CompanyWallectSetAlipayActivity.class,
				new Intent(app, CompanyWallectSetAlipayActivity.class).putExtra("needChuanZhi", true));
		ListView picks = rows(picker);
		idleUntil("the account", () -> count(picks) == 1 && "13800000000".equals(text(picks.getChildAt(1), R.id.nums_tv)));
		picks.performItemClick(picks.getChildAt(1), 1, 0);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("13800000000", result.getStringExtra("result"));
		assertEquals(2, result.getIntExtra("account_type", 0));
	}

	@Test
	public void theOlderAccountScreensListPickAndAdd() { // nothing starts them: they open from their manifest entries
		logIn(app, "10001", "13800000000");
		addCard(CARD, "广东省");
		call("pay.php", "add_bank", "account_type", "2", "uid", "10001", "card_namber", "zhangsan@example.com", "fullname", "张三");
		CompanyWallectSetActivity all = open(CompanyWallectSetActivity.class, new Intent(app, CompanyWallectSetActivity.class));
		ListView rows = rows(all);
		idleUntil("both accounts", () -> count(rows) == 2);
		assertEquals("中国建设银行", text(rows.getChildAt(1), R.id.tv_type));
		assertEquals("支付宝", text(rows.getChildAt(2), R.id.tv_type));
		all.findViewById(R.id.toolbar_right).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_alipay).performClick();
		assertStarted(CompanyWallectSetAddAliActivity.class);

		CompanyWallGetMoneySelectAcitvity select = open(CompanyWallGetMoneySelectAcitvity.class,
				new Intent(app, CompanyWallGetMoneySelectAcitvity.class));
		ListView picks = rows(select);
		idleUntil("both accounts", () -> count(picks) == 2);
		select.findViewById(R.id.toolbar_right).performClick();
		ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
		shadowOf(menu).performItemClick(0);
		assertStarted(CompanyWallectSetAddBankActivity.class);
		picks.performItemClick(picks.getChildAt(2), 2, 0);
		assertTrue(select.isFinishing());
		assertEquals("zhangsan@example.com", shadowOf(select).getResultIntent().getStringExtra("result"));
		assertEquals(2, shadowOf(select).getResultIntent().getIntExtra("account_type", 0));

		assertEquals("修改银行卡信息", text(open(CompanyWallectSetUpdateBankActivity.class,
				new Intent(app, CompanyWallectSetUpdateBankActivity.class)), R.id.toolbar_center_text));
		assertEquals("修改支付宝", text(open(CompanyWallectSetUpdateAliActivity.class,
				new Intent(app, CompanyWallectSetUpdateAliActivity.class)), R.id.toolbar_center_text));
	}

	private void addCard(String number, String province) {
		call("pay.php", "add_bank", "account_type", "1", "uid", "10001", "bank", "2", "branck", "", "card_namber", number,
				"fullname", "张三", "province", province, "city", province.isEmpty() ? "" : "深圳市");
	}

	private int bankid(String number) {
		for (Map<String, Object> a : backend.store().records("accounts")) {
			if (number.equals(a.get("card_namber"))) {
				return (Integer) a.get("bankid");
			}
		}
		return -1;
	}

	/** Long-presses a row (1 = the first) and picks the item of the context menu. */
	private static void choose(ListView rows, int row, String item) {
		rows.getChildAt(row).performLongClick();
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (item.equals(((MenuItem) items.getItemAtPosition(i)).getTitle().toString())) {
				shadowOf(items).performItemClick(i);
				return;
			}
		}
		throw new AssertionError("no menu item " + item);
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static void save(Activity form, String toast) {
		ShadowToast.reset();
		form.findViewById(R.id.save_button).performClick();
		idleUntil(toast, () -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}
}
