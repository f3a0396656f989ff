/*
 * Robolectric tests drive the account screens end to end against the service that AppRun exposes,
 * reading results from views and their inline errors, from the latest toast, from preferences and
 * from the rows in the service's db. The helpers build common starting points: personCenter shows
 * the right menu's login form, loggedIn fills and submits it, and restart drops the session and
 * relaunches. newUser puts a fresh account row straight into the db, so the tests that change a
 * password or a logo leave the seed user "test" (uid "1", password "123456") as the other tests
 * expect it. The phones come from a counter that never repeats a value.
 */
package com.quaranor.job1001;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaranor.application.EGApplication;
import com.quaranor.cache.PrefUtil;
import com.quaranor.cache.StringUtil;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

/** Log in, register, quick register, recover and change password, log out, user logo. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	/**
	 * Counter behind newPhone; each call takes the next value, so no two generated phones are the
	 * same.
	 */
	private static int accounts;

	static EGApplication app() {
		return (EGApplication) RuntimeEnvironment.getApplication();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static CharSequence error(Activity a, int id) {
		// Returns null when validation set no error on the field, so callers that call toString on
		// it fail with a NullPointerException if the expected check did not fire.
		return ((EditText) a.findViewById(id)).getError();
	}

	static String toastAfter(Runnable click) throws InterruptedException {
		// Cleared first so that a toast left by an earlier step can neither end the wait nor be
		// returned in place of the one this click shows.
		ShadowToast.reset();
		click.run();
		// The click can hand its work to a background thread (RegistHelper's send starts one), so
		// the toast is waited for rather than read at once.
		AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	/** A phone number no one has registered yet (valid for the app's check). */
	static String newPhone() {
		// Example: the first call gives "1371234" + "1000" = 13712341000 and the next gives
		// 13712341001; the 1000 offset keeps the suffix at four digits, so the numbers stay 11
		// digits long for the first 9000 calls.
		return "1371234" + String.format("%04d", 1000 + accounts++);
	}

	/** A new account put straight into the service, for the jobs that change the account. */
	static String newUser(String pwd) throws Exception {
		// The phone serves as both uname and mobile, so the account can log in with it and can be
		// looked up by either column. The password is stored as StringUtil.md5 of the plain text,
		// which is the form registerFromLoginFormThenLogsIn finds the service saving.
		String phone = newPhone();
		AppRun.service().db.insert("person", "id", "uname", phone, "mobile", phone, "email", "", "pwd",
				StringUtil.md5(pwd), "iname", "", "pic", "", "Prnd", "", "updatetime", "2024-01-01 00:00:00", "isOld", "0");
		return phone;
	}

	/** Home with the person center (right menu) showing its login form. */
	static MainActivity personCenter() throws Exception {
		// The return value is not used; the call comes before AppRun.toHome so the service is in
		// place when the home screen starts.
		AppRun.service();
		MainActivity home = AppRun.toHome();
		// The right button of the header inside content_frame opens the right menu, whose person
		// center holds the login form. Idling the main looper lets that menu finish attaching
		// before the caller looks up its views.
		home.findViewById(R.id.content_frame).findViewById(R.id.header4_rightBtn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	static MainActivity loggedIn(String name, String pwd) throws Exception {
		MainActivity home = personCenter();
		type(home, R.id.user_name, name);
		type(home, R.id.user_pwd, pwd);
		home.findViewById(R.id.login).performClick();
		// Both conditions are required: mNetworkHelper.isVisible() is the logged-in flag that the
		// logout tests also check, and the logout button being shown means the person center has
		// switched layouts, so callers can click it straight away.
		AppRun.until(() -> app().mNetworkHelper.isVisible() && home.findViewById(R.id.person_center_logout).isShown());
		return home;
	}

	/** The program left (its session released) and started again through LoadingActivity's auto-login. */
	static void restart() throws Exception {
		// Releases the session held by the application, then clears the queue of started
		// activities so the relaunch is not mixed up with screens this test started earlier.
		app().releaseResources();
		shadowOf(app()).clearNextStartedActivities();
		AppRun.toHome();
	}

	static <T extends Activity> T opened(Activity from, Class<T> cls) {
		// Pops the next activity the screen asked to start and fails if it is of another class,
		// then opens it with that same intent so its extras reach the new screen.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		return AppRun.open(cls, next);
	}

	@Test
	public void logInFromPersonCenterShowsTheUser() throws Exception {
		// The seed account "test"/"123456" has uid "1". Logging in stores that id under
		// "save_userid" and hides the form.
		MainActivity home = loggedIn("test", "123456");
		assertEquals("test", ((TextView) home.findViewById(R.id.person_center_username)).getText().toString());
		assertEquals("1", app().mNetworkHelper.getUid());
		assertEquals("1", PrefUtil.getString(home, "save_userid", ""));
		assertFalse(home.findViewById(R.id.login).isShown());
	}

	@Test
	public void loginFromFavorReturnsOkAndFillsThePersonCenter() throws Exception {
		MainActivity home = personCenter();
		// LoginFromFavor is opened on its own after home is built, so the test can check that it
		// reports RESULT_OK to its caller and updates the shared mNetworkHelper that home's person
		// center reads.
		LoginFromFavor login = AppRun.open(LoginFromFavor.class, new Intent(app(), LoginFromFavor.class));
		type(login, R.id.user_name, "test@example.com");
		type(login, R.id.user_pwd, "123456");
		login.findViewById(R.id.login).performClick();
		AppRun.until(login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		assertEquals("1", app().mNetworkHelper.getUid());
		// back on the home screen, the person center resumes with the user's details
		home.getSupportFragmentManager().findFragmentById(R.id.menu_frame).onResume();
		AppRun.until(() -> "test".equals(((TextView) home.findViewById(R.id.person_center_username)).getText().toString()));
	}

	@Test
	public void loginChecksNameAndPasswordAndServiceRefusal() throws Exception {
		MainActivity home = personCenter();
		// The name is checked first: with both fields empty, only the name's error is asserted. A
		// name with an empty password then gets the password error. A wrong password gets past the
		// local checks and reaches the service, whose refusal comes back as a toast while the form
		// stays shown.
		home.findViewById(R.id.login).performClick();
		assertEquals(home.getString(R.string.username_error), error(home, R.id.user_name).toString());
		type(home, R.id.user_name, "test");
		type(home, R.id.user_pwd, "");
		home.findViewById(R.id.login).performClick();
		assertEquals(home.getString(R.string.userpwd_error), error(home, R.id.user_pwd).toString());
		type(home, R.id.user_pwd, "wrong-password");
		assertEquals("密码错误", toastAfter(() -> home.findViewById(R.id.login).performClick()));
		assertFalse(app().mNetworkHelper.isVisible());
		assertTrue(home.findViewById(R.id.login).isShown());
	}

	@Test
	public void registerFromLoginFormThenLogsIn() throws Exception {
		MainActivity home = personCenter();
		home.findViewById(R.id.regist).performClick();
		// Kept because this same intent must be handed back through receiveResult so that home can
		// match the result to its request.
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		RegistActivity regist = AppRun.open(RegistActivity.class, intent);
		String phone = newPhone();
		type(regist, R.id.user_phone, phone);
		// sent trimmed, so it is kept trimmed for the login that follows
		type(regist, R.id.user_pwd, "abc123 ");
		type(regist, R.id.user_confirm_pwd, "abc123");
		regist.findViewById(R.id.regist_commit).performClick();
		AppRun.until(regist::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
		Map<String, String> user = AppRun.server.db.find("person", "mobile", phone);
		// The stored hash is that of "abc123", not of "abc123 " as typed.
		assertEquals(StringUtil.md5("abc123"), user.get("pwd"));

		// Handing RESULT_OK back to home is what makes it log the new account in, so the uid then
		// equals the id the service gave the new row.
		shadowOf(home).receiveResult(intent, Activity.RESULT_OK, null);
		AppRun.until(() -> home.findViewById(R.id.person_center_logout).isShown());
		assertEquals(user.get("id"), app().mNetworkHelper.getUid());
		assertEquals(phone, ((TextView) home.findViewById(R.id.person_center_username)).getText().toString());
	}

	@Test
	public void registerChecksInputAndTakenName() throws Exception {
		AppRun.service();
		RegistActivity regist = AppRun.open(RegistActivity.class, new Intent(app(), RegistActivity.class));
		((CheckBox) regist.findViewById(R.id.checkBox)).setChecked(false);
		// With the terms box unchecked, the commit is refused by a toast before any field is
		// looked at.
		assertEquals(regist.getString(R.string.sure_ok), toastAfter(() -> regist.findViewById(R.id.regist_commit).performClick()));
		((CheckBox) regist.findViewById(R.id.checkBox)).setChecked(true);
		regist.findViewById(R.id.regist_commit).performClick();
		assertEquals(regist.getString(R.string.phone_null_error), error(regist, R.id.user_phone).toString());
		// Input that contains "@" is validated as an email, and "someone@example" fails that
		// check; input without it is validated as a phone, and "1234567" fails that one.
		type(regist, R.id.user_phone, "someone@example");
		regist.findViewById(R.id.regist_commit).performClick();
		assertEquals(regist.getString(R.string.email_error), error(regist, R.id.user_phone).toString());
		type(regist, R.id.user_phone, "1234567");
		regist.findViewById(R.id.regist_commit).performClick();
		assertEquals(regist.getString(R.string.phone_error), error(regist, R.id.user_phone).toString());
		// A well-formed, already-registered email with matching passwords passes every local
		// check, so the refusal comes from the service as a toast and the screen stays open.
		type(regist, R.id.user_phone, "test@example.com");
		type(regist, R.id.user_pwd, "abc123");
		type(regist, R.id.user_confirm_pwd, "abc124");
		regist.findViewById(R.id.regist_commit).performClick();
		assertEquals(regist.getString(R.string.user_confirm_error), error(regist, R.id.user_confirm_pwd).toString());
		type(regist, R.id.user_confirm_pwd, "abc123");
		assertEquals("该账号已注册", toastAfter(() -> regist.findViewById(R.id.regist_commit).performClick()));
		assertFalse(regist.isFinishing());
	}

	@Test
	public void quickRegisterShowsAccountThenLogsIn() throws Exception {
		MainActivity home = personCenter();
		home.findViewById(R.id.quick_regist).performClick();
		Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
		QuickRegistActivity quick = AppRun.open(QuickRegistActivity.class, intent);
		String phone = newPhone();
		type(quick, R.id.user_phone, phone);
		quick.findViewById(R.id.regist_commit).performClick();
		// Waits until the latest dialog is one that holds tv_dialog_quit_alert1, meaning the
		// dialog with the new account's text is up.
		AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_quit_alert1) != null);
		Dialog done = ShadowDialog.getLatestDialog();
		// The generated password is read back from "save_userpwd". It must differ from "123456"
		// and appear, together with the phone, in the quick_regist_content text, so the user sees
		// the same credentials that were saved.
		String pwd = PrefUtil.getString(quick, "save_userpwd", "");
		assertFalse("123456".equals(pwd));
		assertEquals(quick.getString(R.string.quick_regist_content, phone, pwd),
				((TextView) done.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		assertNotNull(AppRun.server.db.find("person", "mobile", phone));
		done.findViewById(R.id.btn_dialog_quit_sure).performClick();
		assertTrue(quick.isFinishing());

		// Whatever result code quick set is forwarded to home, which then logs the new phone in.
		shadowOf(home).receiveResult(intent, shadowOf(quick).getResultCode(), null);
		AppRun.until(() -> home.findViewById(R.id.person_center_logout).isShown());
		assertEquals(phone, app().mNetworkHelper.getNickname());
	}

	@Test
	public void quickRegisterChecksPhone() throws Exception {
		AppRun.service();
		QuickRegistActivity quick = AppRun.open(QuickRegistActivity.class, new Intent(app(), QuickRegistActivity.class));
		// Two spaces count as no phone, and "23800000000" has 11 digits but still fails the phone
		// check. Neither case reaches the service, so no dialog has been shown.
		type(quick, R.id.user_phone, "  ");
		quick.findViewById(R.id.regist_commit).performClick();
		assertEquals(quick.getString(R.string.phone_null_error), error(quick, R.id.user_phone).toString());
		type(quick, R.id.user_phone, "23800000000");
		quick.findViewById(R.id.regist_commit).performClick();
		assertEquals(quick.getString(R.string.phone_error), error(quick, R.id.user_phone).toString());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void recoverPasswordSendsResetMail() throws Exception {
		MainActivity home = personCenter();
		home.findViewById(R.id.mmback).performClick();
		MMBackActivity back = opened(home, MMBackActivity.class);
		int mails = AppRun.server.db.table("password_reset").size();
		type(back, R.id.user_phone, "test@example.com");
		assertEquals(back.getString(R.string.mm_back_success), toastAfter(() -> back.findViewById(R.id.mm_commit).performClick()));
		assertEquals(mails + 1, AppRun.server.db.table("password_reset").size());
		assertEquals("1", AppRun.server.db.table("password_reset").get(mails).get("uid"));
	}

	@Test
	public void recoverPasswordChecksEmail() throws Exception {
		AppRun.service();
		MMBackActivity back = AppRun.open(MMBackActivity.class, new Intent(app(), MMBackActivity.class));
		back.findViewById(R.id.mm_commit).performClick();
		assertEquals(back.getString(R.string.email_null_error), error(back, R.id.user_phone).toString());
		// The recovery form takes only an email address. An empty field and a phone number are
		// refused locally, while a well-formed but unregistered address is refused by the service
		// with a toast.
		type(back, R.id.user_phone, "13800000000");
		back.findViewById(R.id.mm_commit).performClick();
		assertEquals(back.getString(R.string.email_error), error(back, R.id.user_phone).toString());
		type(back, R.id.user_phone, "nobody@example.com");
		assertEquals("邮箱未注册", toastAfter(() -> back.findViewById(R.id.mm_commit).performClick()));
	}

	@Test
	public void changePasswordFromPersonCenter() throws Exception {
		// A fresh account is used so that changing its password leaves the seed user's "123456"
		// intact for the other tests.
		String name = newUser("old123");
		MainActivity home = loggedIn(name, "old123");
		home.findViewById(R.id.person_center_resume_pwd).performClick();
		ModifyInfoActivity modify = opened(home, ModifyInfoActivity.class);
		type(modify, R.id.old_mm, "old123");
		type(modify, R.id.new_mm, "new456");
		type(modify, R.id.confirm_mm, "new456");
		modify.findViewById(R.id.modify_commit).performClick();
		AppRun.until(modify::isFinishing);
		assertEquals(StringUtil.md5("new456"), AppRun.server.db.find("person", "uname", name).get("pwd"));
		// the next start logs in with the new password
		restart();
		// Getting the nickname back after the restart shows that the auto-login used the stored
		// new password.
		assertEquals(name, app().mNetworkHelper.getNickname());
	}

	@Test
	public void changePasswordChecksInputAndOldPassword() throws Exception {
		String name = newUser("old123");
		loggedIn(name, "old123");
		ModifyInfoActivity modify = AppRun.open(ModifyInfoActivity.class, new Intent(app(), ModifyInfoActivity.class));
		// Each row holds the old, new and confirm inputs, then the id name of the field expected
		// to carry the error and the string resource name of that error; both names are resolved
		// with getIdentifier. The rows run in order: empty old, new equal to old, blank new, a
		// 5-character new, a 21-character new, empty confirm, and a confirm that differs.
		String[][] cases = { { "", "", "", "old_mm", "old_mm_null" }, { "old123", "old123", "", "new_mm", "new_mm_is_same" },
				{ "old123", " ", "", "new_mm", "new_mm_null" }, { "old123", "abc12", "", "new_mm", "pwd_minlength_error" },
				{ "old123", "abcdefghij0123456789x", "", "new_mm", "pwd_maxlength_error" },
				{ "old123", "new456", "", "confirm_mm", "confirm_mm_null" }, { "old123", "new456", "new457", "confirm_mm", "twice_mm_same" } };
		for (String[] c : cases) {
			type(modify, R.id.old_mm, c[0]);
			type(modify, R.id.new_mm, c[1]);
			type(modify, R.id.confirm_mm, c[2]);
			// Errors left by the previous row are cleared first; otherwise a field still marked
			// from an earlier case could make the assertion pass without its check running.
			for (int id : new int[] { R.id.old_mm, R.id.new_mm, R.id.confirm_mm })
				((EditText) modify.findViewById(id)).setError(null);
			modify.findViewById(R.id.modify_commit).performClick();
			int field = modify.getResources().getIdentifier(c[3], "id", modify.getPackageName());
			// The resource name is passed as the assertion message, so a failing row names its
			// case. String.valueOf turns a missing error into "null" instead of throwing.
			assertEquals(c[4], modify.getString(modify.getResources().getIdentifier(c[4], "string", modify.getPackageName())),
					String.valueOf(error(modify, field)));
		}
		// new_mm still holds "new456" from the last row, so with a matching confirm every local
		// check passes and only the wrong old password is left for the service to refuse; the
		// stored hash stays that of "old123".
		type(modify, R.id.old_mm, "bad123");
		type(modify, R.id.confirm_mm, "new456");
		assertEquals("原密码错误", toastAfter(() -> modify.findViewById(R.id.modify_commit).performClick()));
		assertFalse(modify.isFinishing());
		assertEquals(StringUtil.md5("old123"), AppRun.server.db.find("person", "uname", name).get("pwd"));
	}

	@Test
	public void logOutFromPersonCenterAfterConfirm() throws Exception {
		MainActivity home = loggedIn("test", "123456");
		home.findViewById(R.id.person_center_logout).performClick();
		// The logout button asks first, so the latest dialog is the confirmation. Only its sure
		// button logs out, which clears the uid and shows the form again.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.loginout_contents),
				((TextView) confirm.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		assertEquals(home.getString(R.string.loginout_success),
				toastAfter(() -> confirm.findViewById(R.id.btn_dialog_quit_sure).performClick()));
		assertFalse(app().mNetworkHelper.isVisible());
		assertNull(app().mNetworkHelper.getUid());
		assertTrue(home.findViewById(R.id.login).isShown());
		// The user stays logged out after a restart.
		restart();
		assertFalse(app().mNetworkHelper.isVisible());
	}

	@Test
	public void loginNotRememberedLeavesTheFormEmptyAfterLogout() throws Exception {
		MainActivity home = personCenter();
		((CompoundButton) home.findViewById(R.id.remember_account)).setChecked(false);
		type(home, R.id.user_name, "test");
		type(home, R.id.user_pwd, "123456");
		home.findViewById(R.id.login).performClick();
		AppRun.until(() -> home.findViewById(R.id.person_center_logout).isShown());
		home.findViewById(R.id.person_center_logout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_quit_sure).performClick();
		assertEquals("", ((EditText) home.findViewById(R.id.user_name)).getText().toString());
		assertFalse(((CompoundButton) home.findViewById(R.id.remember_account)).isChecked());
	}

	@Test
	public void logOutFromUserCenterAfterConfirm() throws Exception {
		MainActivity home = loggedIn("test", "123456");
		home.findViewById(R.id.user_logo).performClick();
		NewUserCenterActivity center = opened(home, NewUserCenterActivity.class);
		// In the user center the header's right button is the logout, and it asks through the same
		// confirmation dialog.
		center.findViewById(R.id.header4_rightBtn).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(center.getString(R.string.loginout_contents),
				((TextView) confirm.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		confirm.findViewById(R.id.btn_dialog_quit_sure).performClick();
		assertFalse(app().mNetworkHelper.isVisible());
		assertTrue(center.findViewById(R.id.login).isShown());
		restart();
		assertFalse(app().mNetworkHelper.isVisible());
	}

	@Test
	public void loginInUserCenterFetchesTheAppliedJobs() throws Exception {
		AppRun.service();
		AppRun.installDatabase();
		NewUserCenterActivity center = AppRun.open(NewUserCenterActivity.class, new Intent(app(), NewUserCenterActivity.class));
		type(center, R.id.user_name, "test");
		type(center, R.id.user_pwd, "123456");
		center.findViewById(R.id.login).performClick();
		// The test is done once the "1login_get_applyed" preference turns true, which is how it
		// observes that the applied-jobs fetch following this screen's login finished.
		AppRun.until(() -> PrefUtil.getBoolean(center, "1login_get_applyed", false));
	}

	/** A surface that can be drawn on (the JVM host has no display surface, so lockCanvas gives null). */
	@Implements(SurfaceView.class)
	public static class DrawableSurfaceView extends ShadowSurfaceView {
		/**
		 * lockCanvas returns a canvas over a new 320 × 470 ARGB_8888 bitmap on every call, so code
		 * that draws to the surface gets a real canvas instead of null.
		 */
		private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
			@Override
			public Canvas lockCanvas() {
				return new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
			}
		};

		/**
		 * Every SurfaceView under this shadow returns the one holder above.
		 */
		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	@Test
	@Config(shadows = DrawableSurfaceView.class)
	public void changeLogoFromGalleryThenRestoreDefault() throws Exception {
		String name = newUser("pic123");
		MainActivity home = loggedIn(name, "pic123");
		home.findViewById(R.id.user_logo).performClick();
		NewUserCenterActivity center = opened(home, NewUserCenterActivity.class);
		// Context menu item 2 is the gallery choice; it starts an ACTION_PICK for a result.
		center.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(2));
		Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
		// A 320 × 240 JPEG written to the cache dir is returned as the picked image, and the next
		// request is the crop screen with that file's path in "imgPath".
		ImageIO.write(new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(center).getNextStartedActivityForResult().intent;
		assertEquals(photo.getPath(), crop.getStringExtra("imgPath"));

		UserLogoHandleActivity handle = AppRun.open(UserLogoHandleActivity.class, crop);
		// Rotates once, then the header's right text saves, which uploads the image. Afterwards
		// the service's pic column names the file, and newImgPath ends with that name.
		handle.findViewById(R.id.rotate_btn).performClick();
		handle.findViewById(R.id.header4_rightTxt).performClick();
		AppRun.until(handle::isFinishing);
		Map<String, String> user = AppRun.server.db.find("person", "uname", name);
		Intent result = shadowOf(handle).getResultIntent();
		assertFalse(user.get("pic").isEmpty());
		assertTrue(result.getStringExtra("newImgPath").endsWith("/" + user.get("pic")));
		// Fetches newImgPath to check that the service serves the uploaded file with some content.
		try (InputStream served = new URL(result.getStringExtra("newImgPath")).openStream()) {
			assertTrue(served.readAllBytes().length > 0);
		}
		ImageView logo = (ImageView) center.findViewById(R.id.user_logo);
		Drawable before = logo.getDrawable();
		// Handing the crop result to the center replaces the logo's drawable with a new one.
		shadowOf(center).receiveResult(crop, Activity.RESULT_OK, result);
		assertEquals(result.getStringExtra("newImgPath"), app().mNetworkHelper.getSessionKey());
		assertNotSame(before, logo.getDrawable());

		// Item 3 deletes the logo after a confirmation. The wait rereads the user map fetched
		// earlier, so it depends on that map being the row the service updates.
		center.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(3));
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(center.getString(R.string.delete_logo_tip),
				((TextView) confirm.findViewById(R.id.tv_dialog_quit_alert1)).getText().toString());
		confirm.findViewById(R.id.btn_dialog_quit_sure).performClick();
		AppRun.until(() -> user.get("pic").isEmpty());
	}

	@Test
	public void logoMenuChecksDefaultStorageAndMissingApps() throws Exception {
		String name = newUser("pic123");
		MainActivity home = loggedIn(name, "pic123");
		home.findViewById(R.id.user_logo).performClick();
		NewUserCenterActivity center = opened(home, NewUserCenterActivity.class);
		// On a new account that still has the default logo, deleting is refused with
		// default_delete_failed.
		assertEquals(center.getString(R.string.default_delete_failed),
				toastAfter(() -> center.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(3))));
		// With storage marked removed, the camera choice stops at sdcard_unused. Once storage is
		// mounted again, checkActivities(true) makes starting an activity that no installed app
		// handles fail, so camera and gallery each show their own failure toast.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertEquals(center.getString(R.string.sdcard_unused),
				toastAfter(() -> center.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(1))));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app()).checkActivities(true);
		assertEquals(center.getString(R.string.start_camera_failed),
				toastAfter(() -> center.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(1))));
		assertEquals(center.getString(R.string.start_gallery_failed),
				toastAfter(() -> center.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(2))));
	}
}
