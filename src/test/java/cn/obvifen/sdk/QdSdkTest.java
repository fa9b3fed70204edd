/*
 * Runs QdSdkDemo under Robolectric against a local Backend whose answers come from a properties
 * file. Checks are made by searching the text records the backend keeps of each request. The
 * backend starts once per class on a free port, and HttpReq.api is pointed at it. Each test
 * restores the default switches, clears the records and resets open_log. Requests run on worker
 * threads while UI work waits on the main looper, so await alternates polling and idling for about
 * five seconds. The YSDKApi on the test classpath answers sign-in at once and declines payment
 * until setPaid(true).
 */
package cn.obvifen.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import backend.Backend;
import cn.obvifen.sdk.ActionP.PayActivity;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;
import com.tencent.tmgp.bztxzrm.R;
import com.tencent.ysdk.api.YSDKApi;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QdSdkTest {
	static Backend backend;

	@BeforeClass
	public static void startBackend() throws Exception {
		// Port 0 lets the system pick a free port, which is read back through port().
		backend = new Backend(0, "stubs/backend/backend.properties");
		HttpReq.api = "http://127.0.0.1:" + backend.port() + "/";
	}

	@AfterClass
	public static void stopBackend() {
		backend.stop();
	}

	@Before
	public void reset() {
		// The fields, in the order Backend.answer reads them, are charge, reyun, web pay, open
		// log, alipay and weixin. Here charge is on, web pay off, logging on and both pay types
		// on.
		backend.data.setProperty("switch.1001.1111", "1,0,0,1,1,1");
		backend.records.clear();
		// Cleared so that startDemo waits for this run's switch answer instead of seeing the value
		// left by an earlier test.
		QdSdkManager.open_log = "";
	}

	/** Waits for the record of a request holding all parts, running the main looper meanwhile. */
	static String await(String... parts) throws InterruptedException {
		// Idles before each scan so posted UI work that leads to a request can run. records is a
		// copy-on-write list, so iterating it while server threads add is allowed.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String record : backend.records)
				if (has(record, parts))
					return record;
			Thread.sleep(50);
		}
		throw new AssertionError("no request with " + String.join(" ", parts) + " in " + backend.records);
	}

	static boolean has(String record, String... parts) {
		for (String part : parts)
			if (!record.contains(part))
				return false;
		return true;
	}

	static QdSdkDemo startDemo(String openLog) throws InterruptedException {
		QdSdkDemo demo = Robolectric.buildActivity(QdSdkDemo.class).setup().get();
		// Waits for the switch query the demo sends on start, then up to about five seconds for
		// open_log to match the expected value.
		await("getStatus.php");
		for (int i = 0; i < 100 && !QdSdkManager.open_log.equals(openLog); i++)
			Thread.sleep(50);
		assertEquals(openLog, QdSdkManager.open_log);
		return demo;
	}

	static void login(QdSdkDemo demo) {
		demo.findViewById(R.id.testLoginModuleBtn).performClick();
		// Item 0 of the chooser is QQ.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
	}

	@Test
	public void demoStartsAndBackQuestionFinishesIt() throws Exception {
		ActivityController<QdSdkDemo> controller = Robolectric.buildActivity(QdSdkDemo.class).setup();
		QdSdkDemo demo = controller.get();
		assertEquals(View.VISIBLE, demo.findViewById(R.id.testLoginModuleBtn).getVisibility());
		assertEquals(View.GONE, demo.findViewById(R.id.obvifen_demo_pay).getVisibility());
		await("activate.php");
		await("log.php", "interface_type=getStatus");
		// Only checks that the forwarded lifecycle calls complete without throwing.
		controller.pause().stop().restart().resume().newIntent(new Intent());

		demo.onBackPressed();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出？", shadowOf(question).getMessage());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(demo.isFinishing());
	}

	@Test
	public void judgeGivesPayFlagsOnlyWhenChargeSwitchIsOn() throws Exception {
		QdSdkDemo demo = startDemo("1");
		// Charge, web pay, alipay and weixin are 1, 1, 1, 0, and the flags read web pay, alipay,
		// weixin as 1 1 0.
		backend.data.setProperty("switch.1001.1111", "1,0,1,1,1,0");
		assertEquals("1 1 0", judge(demo));
		// Charge is off: web pay still reads 1, but both pay-type flags come back 0 even though
		// both are on.
		backend.data.setProperty("switch.1001.1111", "0,0,1,1,1,1");
		assertEquals("1 0 0", judge(demo));
	}

	static String judge(QdSdkDemo demo) throws InterruptedException {
		// judge may answer off the test thread, so a latch and a one-element array carry the
		// result back; with no answer within 5 s, the test fails.
		final CountDownLatch done = new CountDownLatch(1);
		final QdChannelSwitchResult[] result = new QdChannelSwitchResult[1];
		QdSdkManager.getInstance().judge(demo, "", (code, switches) -> {
			result[0] = switches;
			done.countDown();
		});
		assertTrue(done.await(5, TimeUnit.SECONDS));
		return result[0].webpay_flags + " " + result[0].web_OneFlag + " " + result[0].web_TwoFlag;
	}

	@Test
	public void loginUploadsRoleAndLogoutShowsLoginAgain() throws Exception {
		QdSdkDemo demo = startDemo("1");
		login(demo);
		// The toast carries the nickname YSDKApi built for a QQ login.
		assertEquals("Demo: [QQ玩家] 登录成功 ", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, demo.findViewById(R.id.obvifen_demo_pay).getVisibility());
		await("login.php", "openid=");
		// After login, a signed create_role report must reach the backend and pass its signature
		// check (code 0).
		await("role.php", "ac=create_role", "\"code\":0");
		await("log.php", "interface_type=create_role");

		demo.findViewById(R.id.logoutBtn).performClick();
		assertEquals(View.VISIBLE, demo.findViewById(R.id.testLoginModuleBtn).getVisibility());
		assertEquals(View.GONE, demo.findViewById(R.id.obvifen_demo_pay).getVisibility());
	}

	@Test
	public void quittingLoginDialogAnswersMinusTwo() throws Exception {
		QdSdkDemo demo = startDemo("1");
		demo.findViewById(R.id.testLoginModuleBtn).performClick();
		// Cancelling, unlike dismissing, fires the OnCancelListener that reports -2.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Demo: 退出登录模块", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void roleStatisIsSignedAndWrongKeyRefused() throws Exception {
		QdSdkDemo demo = startDemo("1");
		Bundle bundle = new Bundle();
		bundle.putString(RoleStatis.ROLE_ID, "paying");
		bundle.putString(RoleStatis.PAY_COUNT, "6");
		// A distinct String equal to "user_pay" checks that the action is matched by content, not
		// by identity.
		QdSdkManager.getInstance().rolestatis(demo, bundle, new String("user_pay")); // as a game engine hands it over
		// time= and ticket= show that a timestamp and a signature were added; code 0 means the
		// backend's Md5 check passed.
		await("role.php", "roleId=paying", "count=6", "time=", "ticket=", "\"code\":0");
		await("log.php", "interface_type=user_pay");

		// With a wrong key, the ticket no longer matches what the backend computes from its own
		// key, so it answers sign error.
		ObvifenBaseInfo.login_key = "WRONG_KEY";
		bundle.putString(RoleStatis.ROLE_ID, "forged");
		QdSdkManager.getInstance().rolestatis(demo, bundle, RoleStatis.AC_ROLE_LEVEL_UP);
		await("role.php", "roleId=forged", "sign error");
	}

	@Test
	public void noLogUploadWhileOpenLogIsOff() throws Exception {
		// The fourth field at 0 turns open_log off.
		backend.data.setProperty("switch.1001.1111", "1,0,0,0,1,1");
		QdSdkDemo demo = startDemo("0");
		QdSdkManager.getInstance().judge(demo, "quiet", (code, switches) -> {});
		Bundle bundle = new Bundle();
		bundle.putString(RoleStatis.ROLE_ID, "quiet");
		QdSdkManager.getInstance().rolestatis(demo, bundle, RoleStatis.AC_ROLE_LEVEL_UP);
		await("getStatus.php", "uid=quiet");
		await("role.php", "roleId=quiet");
		// Gives any late log upload time to arrive before checking that none mentions quiet.
		Thread.sleep(500);
		for (String record : backend.records)
			assertFalse(record, has(record, "log.php", "quiet"));
	}

	@Test
	public void ysdkPayPostsOrderOfTenTimesTheMoneyOnlyWhenPaid() throws Exception {
		QdSdkDemo demo = startDemo("1");
		login(demo);
		String cburl = HttpReq.api + "cb.php";
		// Not yet paid: YSDKApi reports failure, so YsdkManager only logs and posts nothing.
		QdSdkManager.getInstance().pay(demo, "1", "me", "u1", "r1", "game", 3, 1, false, "item", "unpaid", cburl, null);
		YSDKApi.setPaid(true);
		try {
			QdSdkManager.getInstance().pay(demo, "1", "me", "u1", "r1", "game", 3, 1, false, "item", "paid", cburl, null);
			// Money 3 must arrive as saveValue=30.
			await("cb.php", "saveValue=30", "ext=paid", "paytoken=", "openid=");
		} finally {
			// Reset in finally because the flag is static and would carry into later tests.
			YSDKApi.setPaid(false);
		}
		for (String record : backend.records)
			assertFalse(record, record.contains("ext=unpaid"));
	}

	@Test
	public void webPayAnswersUnpaidAndBackCancels() throws Exception {
		// Web pay is on with only alipay, so the pay screen shows the order line and one button.
		backend.data.setProperty("switch.1001.1111", "1,0,1,1,1,0");
		QdSdkDemo demo = startDemo("1");
		assertEquals("1", QdSdkManager.pay_flag);
		login(demo);
		demo.findViewById(R.id.paymentBtnOne).performClick();
		// getNextStartedActivity gives the intent sent by PayActivity.start; building from it
		// hands the activity its extras.
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
		ViewGroup screen = pay.findViewById(android.R.id.content);
		ViewGroup layout = (ViewGroup) screen.getChildAt(0);
		assertEquals(2, layout.getChildCount());
		assertEquals("仙剑奇缘  充值  1元", ((android.widget.TextView) layout.getChildAt(0)).getText().toString());
		// Child 1 is the alipay button.
		layout.getChildAt(1).performClick();
		Dialog waiting = ShadowDialog.getLatestDialog();
		assertTrue(waiting.isShowing());
		// The backend answers unpaid with code 1, because its paid flag is never set here.
		await("pay.php", "paytype=alipay", "money=1");
		// PayActivity finishes from a main-looper task its worker posts, so the loop sleeps and
		// idles until then.
		for (int i = 0; i < 100 && !pay.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(waiting.isShowing());
		assertEquals("PayCallbackInfo(code: 1  message: unpaid  money: 1)", ShadowToast.getTextOfLatestToast());

		demo.findViewById(R.id.paymentBtnOne).performClick();
		pay = Robolectric.buildActivity(PayActivity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
		// Back reports -1 without sending any request.
		pay.onBackPressed();
		assertTrue(pay.isFinishing());
		assertEquals("PayCallbackInfo(code: -1  message: 取消支付  money: 1)", ShadowToast.getTextOfLatestToast());
	}
}
