/*
 * Prints rather than asserts. The output covers the visible view tree after start and after a QQ
 * login, the login toast, the back question's text, and whether confirming it finishes the
 * activity.
 */
package cn.obvifen.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: runs QdSdkDemo under Robolectric against the backend named by -Dobvifen.api, as a user would. */
@RunWith(RobolectricTestRunner.class)
public class DemoStart {
	@Test
	public void run() throws Exception {
		QdSdkDemo demo = Robolectric.buildActivity(QdSdkDemo.class).setup().get();
		show(demo.findViewById(android.R.id.content), "");
		demo.findViewById(com.tencent.tmgp.bztxzrm.R.id.testLoginModuleBtn).performClick();
		// Item 0 of the login chooser is QQ, as YsdkManager orders its items.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		show(demo.findViewById(android.R.id.content), "");
		// Gives the background requests started by login time to reach the backend before Back is
		// pressed.
		Thread.sleep(2000);
		demo.onBackPressed();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("back asks: " + shadowOf(question).getMessage());
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the tasks the click posted to the main looper, so isFinishing reflects the answer.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("确定 finishes the demo: " + demo.isFinishing());
	}

	static void show(View view, String indent) {
		// Hidden or gone views are skipped together with their children. TextView and its
		// subclasses, such as Button, also print their text.
		if (view.getVisibility() != View.VISIBLE)
			return;
		System.out.println(indent + view.getClass().getSimpleName() + (view instanceof TextView ? " " + ((TextView) view).getText() : ""));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				show(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
