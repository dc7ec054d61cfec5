package com.torberia.app.ui.my;

import static com.torberia.app.ui.my.WalletTest.count;
import static com.torberia.app.ui.my.WalletTest.rows;
import static com.torberia.app.ui.my.WalletTest.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvabex.R;
import com.torberia.app.AppTestSupport;

import java.util.Map;

import org.junit.Test;

/** Following a withdrawal's progress: the list of withdrawals, then one withdrawal's steps. */
public class WithdrawProgressTest extends AppTestSupport {

	@Test
	public void aWithdrawalsProgressIsFollowed() {
		WalletTest.logIn(app, "10001", "13800000000");
		WalletTest.withdrawn(backend, "20");
		Map<String, Object> made = backend.store().records("withdrawals").get(0);
		TiXianJinDuActivity list = open(TiXianJinDuActivity.class, new Intent(app, TiXianJinDuActivity.class));
		assertEquals("提现进度", text(list, R.id.toolbar_center_text));
		ListView rows = rows(list);
		idleUntil("the withdrawal", () -> count(rows) == 1);
		View row = rows.getChildAt(1);
		assertEquals(made.get("addtime") + "申请", text(row, R.id.tixian_time));
		assertEquals("20.00", text(row, R.id.money));
		assertEquals("提现到中国建设银行 尾号5678", text(row, R.id.title));
		assertEquals("处理中", text(row, R.id.state));

		rows.performItemClick(row, 1, 0);
		Intent next = assertStarted(TiXianJinDuDetailActivity.class);
		assertEquals(made.get("id"), next.getIntExtra("id", -1));
		TiXianJinDuDetailActivity detail = open(TiXianJinDuDetailActivity.class, next);
		idleUntil("the detail", () -> "20.00".equals(text(detail, R.id.tv_money)));
		assertEquals("处理中", text(detail, R.id.tv_daka_state));
		assertEquals("中国建设银行 尾号5678", text(detail, R.id.tv_tixian_account));
		assertEquals(made.get("addtime"), text(detail, R.id.tv_apply_time));
		assertEquals("提交申请", text(detail, R.id.tv_jindu1_title));
		assertEquals(made.get("addtime"), text(detail, R.id.tv_jindu1_time));
		assertEquals("审核中", text(detail, R.id.tv_jindu2_title));
		assertEquals("到账", text(detail, R.id.tv_jindu3_title));
		assertEquals("审核通过后到账20.00元", text(detail, R.id.tv_jindu3_yuanyin));
		int gray = app.getColor(R.color.gray); // steps not reached yet are grayed
		assertEquals(gray, ((TextView) detail.findViewById(R.id.tv_jindu2_title)).getCurrentTextColor());
		assertEquals(gray, ((TextView) detail.findViewById(R.id.jindu_3)).getCurrentTextColor());

		WalletTest.logIn(app, "10002", "13800000001");
		TiXianJinDuActivity none = open(TiXianJinDuActivity.class, new Intent(app, TiXianJinDuActivity.class));
		idleUntil("the empty view", () -> none.findViewById(R.id.rl_bg).getVisibility() == View.VISIBLE);
	}
}
