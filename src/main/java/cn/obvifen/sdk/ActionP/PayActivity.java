/*
 * Shows a web-pay screen for one order and reports the outcome to a caller's callback. start
 * stores the callback in a static field and launches the activity with the order in intent extras.
 * onCreate shows the order line and adds one button for each payment type whose switch in
 * QdSdkManager reads "1". A click posts the order on a worker thread and turns the answer into a
 * PayCallbackInfo. Back on the UI thread, the waiting animation stops, the callback gets the
 * result and the screen closes. Back instead reports -1.
 */
package cn.obvifen.sdk.ActionP;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.obvifen.sdk.ActionP.entity.PayCallbackInfo;
import cn.obvifen.sdk.QdSdkManager;
import cn.obvifen.sdk.entity.ObvifenBaseInfo;
import cn.obvifen.sdk.login.utils.HttpReq;

import java.util.Map;

import org.json.JSONObject;

/**
 * 网页支付界面：按开关列出支付宝、微信，下单结果通过QdPayCallback返回
 */
public class PayActivity extends Activity {
	/**
	 * Set by start and read when the screen finishes. It is static, so a second start before the
	 * first screen ends replaces the pending callback.
	 */
	private static QdPayCallback listener;

	public static void start(Context context, String uid, String gamename, int money,
			String rid, String item_desc, String ext, QdPayCallback listener) {
		PayActivity.listener = listener;
		context.startActivity(new Intent(context, PayActivity.class)
				.putExtra("gamename", gamename).putExtra("money", money)
				.putExtra("item_desc", item_desc).putExtra("ext", ext));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView order = new TextView(this);
		order.setText(getIntent().getStringExtra("gamename") + "  "
				+ getIntent().getStringExtra("item_desc") + "  "
				+ getIntent().getIntExtra("money", 0) + "元");
		layout.addView(order);
		// With both switches off, the screen holds only the order line and only Back closes it.
		if (QdSdkManager.action_oneP.equals("1"))
			addPayButton(layout, "支付宝", "alipay");
		if (QdSdkManager.action_twoP.equals("1"))
			addPayButton(layout, "微信", "weixin");
		setContentView(layout);
	}

	private void addPayButton(LinearLayout layout, String text, final String paytype) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pay(paytype);
			}
		});
		layout.addView(button);
	}

	private void pay(String paytype) {
		final int money = getIntent().getIntExtra("money", 0);
		final Map<String, String> params = ObvifenBaseInfo.getInstance().buildPayParams(this,
				getIntent().getStringExtra("gamename"), money,
				getIntent().getStringExtra("item_desc"), getIntent().getStringExtra("ext"), paytype);
		QdSdkManager.getInstance().StartAnimating(this);
		new Thread(new Runnable() {
			public void run() {
				String rst = HttpReq.doPayRequest(params);
				PayCallbackInfo info;
				try {
					JSONObject json = new JSONObject(rst);
					info = new PayCallbackInfo(json.getInt("code"), json.optString("message"), money);
				} catch (Exception e) {
					// A null answer (HttpReq gives null when a request fails) or a body without an
					// integer code lands here as -3, for example "no answer: null".
					info = new PayCallbackInfo(-3, "no answer: " + rst, money);
				}
				final PayCallbackInfo result = info;
				runOnUiThread(new Runnable() {
					public void run() {
						QdSdkManager.getInstance().StopAnimating(PayActivity.this);
						finish(result);
					}
				});
			}
		}).start();
	}

	private void finish(PayCallbackInfo info) {
		listener.onPayFinish(info);
		finish();
	}

	@Override
	public void onBackPressed() {
		finish(new PayCallbackInfo(-1, "取消支付", getIntent().getIntExtra("money", 0)));
	}
}
