/*
 * Each test drives activities through Robolectric, typing into fields and clicking views as a user
 * would. It then checks toasts, the next started activity, the locally stored user and the
 * server's state through Backend. Where a click leads to background work, Backend.drain is called
 * before anything that work produces is checked. Every test makes fresh names with
 * Backend.newUserName, so tests don't share accounts.
 */
package com.norvotia.whatsitworth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TabHost;
import android.widget.TextView;

import com.norvotia.whatsitworth.dao.URLformatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sign up, sign in, recovery, sign out, MY ACCOUNT and offline, from where a user starts them. */
@RunWith(AppTestRunner.class)
public class AccountJobsTest {

	/**
	 * Replaces the field's whole text at once.
	 */
	private static void type(Activity activity, int field, String text) {
		((EditText) activity.findViewById(field)).setText(text);
	}

	private static void click(Activity activity, int button) {
		// performClick runs the view's click listener synchronously on the test thread.
		activity.findViewById(button).performClick();
	}

	/**
	 * Takes the next recorded start, or null when nothing more was started. A second call
	 * therefore checks that only one activity was started, as the sign-up test does.
	 */
	private static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Asks the server directly and reads the first doesusernameexist value under
	 * doesUserNameExistResponse; anything but exactly "true" counts as absent.
	 */
	private static boolean exists(String user) {
		return Backend.value(URLformatter.checkUserName(user), "doesUserNameExistResponse",
				"doesusernameexist").get(0).equals("true");
	}

	@Test
	public void signUpChecksTheNameThenCreatesTheAccountAndSignsIn() {
		String taken = Backend.newUserName();
		Backend.createAccount(taken, "t@example.com");
		String user = Backend.newUserName();
		// setup takes the activity through its lifecycle to a resumed, visible state before any
		// field is typed into.
		SignUpAct signUp = Robolectric.buildActivity(SignUpAct.class).setup().get();

		type(signUp, R.id.user_name_edit, taken);
		// The name check reports by toast, so the latest toast is read right after each click.
		click(signUp, R.id.check_username_button);
		assertEquals("THIS USERNAME IS TAKEN", ShadowToast.getTextOfLatestToast());
		type(signUp, R.id.user_name_edit, user);
		click(signUp, R.id.check_username_button);
		assertEquals("USERNAME AVAILABLE", ShadowToast.getTextOfLatestToast());

		type(signUp, R.id.password_edit, Backend.PASSWORD);
		click(signUp, R.id.create_account_button);
		assertTrue(exists(user));
		assertEquals(user, Backend.storedUser(signUp));
		// A non-empty login result shows the password typed at sign-up is the one the server
		// accepts.
		assertFalse(Backend.login(user).isEmpty());
		assertEquals(MainActivity.class.getName(), nextStarted(signUp));
		assertNull("the member tabs open once", nextStarted(signUp));
	}

	@Test
	public void signUpRefusesNamesAndPasswordsOutsideSixToTwelveAndTakenNames() {
		String taken = Backend.newUserName();
		Backend.createAccount(taken, "t@example.com");
		// Each row holds a name, a password and the expected toast. "abcde" and "12345" have 5
		// characters, below six; "1234567890123" has 13, above twelve; the second name is a fresh
		// name lengthened by three; the last row uses a name already taken.
		String[][] cases = {
				{ "abcde", Backend.PASSWORD, "INVALID USERNAME. BETWEEN 6 AND 12 Characters" },
				{ Backend.newUserName() + "abc", Backend.PASSWORD, "INVALID USERNAME. BETWEEN 6 AND 12 Characters" },
				{ Backend.newUserName(), "12345", "INVALID PASSWORD. BETWEEN 6 AND 12 Characters" },
				{ Backend.newUserName(), "1234567890123", "INVALID PASSWORD. BETWEEN 6 AND 12 Characters" },
				{ taken, Backend.PASSWORD, "THIS USERNAME IS TAKEN" } };
		for (String[] c : cases) {
			SignUpAct signUp = Robolectric.buildActivity(SignUpAct.class).setup().get();
			type(signUp, R.id.user_name_edit, c[0]);
			type(signUp, R.id.password_edit, c[1]);
			click(signUp, R.id.create_account_button);
			// The name is the failure message, so a failing assertion shows which row broke.
			assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
			// No refused row may create an account; only the taken name exists on the server
			// afterwards.
			assertEquals(c[0], c[0].equals(taken), exists(c[0]));
			// For every refused row, nothing is stored locally and no screen is started.
			assertNull(c[0], Backend.storedUser(signUp));
			assertNull(c[0], nextStarted(signUp));
		}
	}

	@Test
	public void signInStoresTheSessionAndOpensTheMemberTabsOnMyAccount() {
		String user = Backend.newUserName();
		Backend.createAccount(user, user + "@example.com");
		SignInAct signIn = Robolectric.buildActivity(SignInAct.class).setup().get();
		type(signIn, R.id.enter_user_name_text, user);
		type(signIn, R.id.enter_password_text, Backend.PASSWORD);
		click(signIn, R.id.sign_in_button);
		// The sign-in request runs in the background, so nothing has started until drain lets it
		// finish.
		assertNull("the click does not wait for the server", nextStarted(signIn));
		Backend.drain();

		assertEquals(user, Backend.storedUser(signIn));
		// Reads the password column of the app's local database directly; it must not contain the
		// typed password.
		String kept = DatabaseUtils.stringForQuery(signIn.openOrCreateDatabase("whatsitworth.db",
				Context.MODE_PRIVATE, null), "SELECT password FROM account_table", null);
		assertFalse(kept, kept.contains(Backend.PASSWORD));
		Intent next = shadowOf(signIn).getNextStartedActivity();
		// MainActivity is built from the intent sign-in started, so that intent's extras reach the
		// tabs screen.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		List<String> tabs = new ArrayList<String>();
		// Collects each tab as its tag, ">" and the short class name of the activity it hosts, in
		// the order the tabs were added.
		for (TabHost.TabSpec tab : Host.tabs(main)) {
			tabs.add(tab.getTag() + ">" + shadowOf(tab).getContentAsIntent().getComponent().getShortClassName());
		}
		assertEquals(Arrays.asList("QUICK RATE>.ListOfImages", "TOP PICS>.PicSelectActivity",
				"SEARCH>.SearchTabActivity", "MY ACCOUNT>.MyStuffActivity"), tabs);
		// After sign-in the current tab is MY ACCOUNT, even though it is the last one added.
		assertEquals("MY ACCOUNT", main.getTabHost().getCurrentTabTag());
	}

	@Test
	public void signInRefusesShortNamesAndPasswordsAndSaysSoOnAWrongPassword() {
		String user = Backend.newUserName();
		Backend.createAccount(user, user + "@example.com");
		// These length checks answer by toast without a drain, unlike the wrong password below,
		// which waits for the server's answer.
		String[][] cases = { { "abcde", Backend.PASSWORD, "INVALID USERNAME. NEEDS TO BE AT LEAST 6 CHARACTERS" },
				{ user, "12345", "INVALID PASSWORD. NEEDS TO BE AT LEAST 6 CHARACTERS" } };
		for (String[] c : cases) {
			SignInAct signIn = Robolectric.buildActivity(SignInAct.class).setup().get();
			type(signIn, R.id.enter_user_name_text, c[0]);
			type(signIn, R.id.enter_password_text, c[1]);
			click(signIn, R.id.sign_in_button);
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertNull(nextStarted(signIn));
		}

		SignInAct signIn = Robolectric.buildActivity(SignInAct.class).setup().get();
		type(signIn, R.id.enter_user_name_text, user);
		type(signIn, R.id.enter_password_text, "wrong-password");
		click(signIn, R.id.sign_in_button);
		// The wrong-password result depends on the server's reply, so pending work is drained
		// before checking.
		Backend.drain();
		assertNull(Backend.storedUser(signIn));
		assertNull(nextStarted(signIn));
		assertEquals("SIGN IN FAILED. CHECK YOUR USERNAME AND PASSWORD", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgotPasswordMailsThePasswordToTheAccount() throws Exception {
		String user = Backend.newUserName();
		Backend.createAccount(user, user + "@example.com");
		ForgotPass forgot = Robolectric.buildActivity(ForgotPass.class).setup().get();
		// The name is padded with spaces, yet the mail is still expected, so the lookup must not
		// fail on the padding.
		type(forgot, R.id.editTextPassForgot, " " + user + " ");
		click(forgot, R.id.ButtonPassForgot);

		assertEquals("You will get an email shortly.", ShadowToast.getTextOfLatestToast());
		// The mail sent to the account's address must contain the account's password.
		assertTrue(Backend.mailTo(user + "@example.com").contains(Backend.PASSWORD));
	}

	@Test
	public void forgotUserNameMailsTheNamesKeptUnderTheEmail() throws Exception {
		String first = Backend.newUserName();
		String second = Backend.newUserName();
		// Both accounts share one address, so a single mail must name both users.
		String email = first + "@example.org";
		Backend.createAccount(first, email);
		Backend.createAccount(second, email);
		ForgotUsername forgot = Robolectric.buildActivity(ForgotUsername.class).setup().get();
		type(forgot, R.id.editTextUserNameForgot, email);
		click(forgot, R.id.ButtonUserNameForgot);

		assertEquals("You will get an email shortly.", ShadowToast.getTextOfLatestToast());
		String mail = Backend.mailTo(email);
		assertTrue(mail, mail.contains(first) && mail.contains(second));
	}

	/** Signs out through the screen's options menu, and checks what signing out does. */
	private static void signOutThroughMenu(Activity screen, String user, String session) {
		// The session is checked valid first, so a later invalid session can only come from the
		// sign-out.
		assertTrue(Backend.sessionValid(user, session));
		// Fires the options-menu item with id signout on that screen.
		shadowOf(screen).clickMenuItem(R.id.signout);
		assertSignedOut(screen, user, session);
	}

	private static void assertSignedOut(Activity screen, String user, String session) {
		// The sign-out finishes during drain. Afterwards the session is invalid, no user is
		// stored, and SignInAct is the next screen started.
		Backend.drain();
		String name = screen.getClass().getSimpleName();
		assertFalse(name, Backend.sessionValid(user, session));
		assertNull(name, Backend.storedUser(screen));
		assertEquals(name, SignInAct.class.getName(), nextStarted(screen));
	}

	@Test
	public void signOutFromTheMenuOfEachScreenEndsTheSession() {
		// Each screen gets its own fresh user and session, so one screen's sign-out can't make the
		// next screen's check pass.
		Class<?>[] screens = { MainActivity.class, ListOfImages.class, MyStuffActivity.class,
				EditProfileAct.class, AddDeleteImages.class };
		for (Class<?> screen : screens) {
			String user = Backend.newUserName();
			String session = Backend.signIn(user);
			signOutThroughMenu(Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get(),
					user, session);
		}
		// Each search tab is its own activity; Host.startTab returns the tab's activity, and that
		// activity's menu is clicked.
		String[] searchTabs = { "BASIC", "BY PROFILE", "ADVANCED" };
		for (String tab : searchTabs) {
			String user = Backend.newUserName();
			String session = Backend.signIn(user);
			SearchTabActivity search = Robolectric.buildActivity(SearchTabActivity.class).setup().get();
			signOutThroughMenu(Host.startTab(search, tab), user, session);
		}
		String user = Backend.newUserName();
		String session = Backend.signIn(user);
		// PictureRatingActivity needs an existing image: one is uploaded, and its file and owner
		// are passed as the extras IMG_IFILE and IMG_USERNAME.
		String file = Backend.upload(user, session, "Cars", "red", "a car");
		Intent picture = new Intent(RuntimeEnvironment.getApplication(), PictureRatingActivity.class)
				.putExtra("IMG_IFILE", file).putExtra("IMG_USERNAME", user);
		signOutThroughMenu(Robolectric.buildActivity(PictureRatingActivity.class, picture).setup().get(),
				user, session);
	}

	@Test
	public void signOutButtonOfMyAccountEndsTheSession() {
		String user = Backend.newUserName();
		String session = Backend.signIn(user);
		MyStuffActivity myAccount = Robolectric.buildActivity(MyStuffActivity.class).setup().get();
		click(myAccount, R.id.ButtonSignOut);
		assertSignedOut(myAccount, user, session);
	}

	@Test
	public void myAccountButtonsOpenImagesProfileEditingAndProfile() {
		// No sign-in is made; the test only checks which activity each button starts, in click
		// order.
		MyStuffActivity myAccount = Robolectric.buildActivity(MyStuffActivity.class).setup().get();
		click(myAccount, R.id.goToImageEditButton);
		assertEquals(AddDeleteImages.class.getName(), nextStarted(myAccount));
		click(myAccount, R.id.goToAccountButton);
		assertEquals(EditProfileAct.class.getName(), nextStarted(myAccount));
		click(myAccount, R.id.viewAccountButton);
		assertEquals(ViewAProfileAct.class.getName(), nextStarted(myAccount));
	}

	@Test
	public void offlineTheAppOpensTheNoConnectionScreen() {
		Context app = RuntimeEnvironment.getApplication();
		// A null active network stands for no connection, and MainActivity's setup reacts to it by
		// starting NoConnectionActivity.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NoConnectionActivity.class.getName(), next.getComponent().getClassName());
		Activity noConnection = Robolectric.buildActivity(NoConnectionActivity.class, next).setup().get();
		ViewGroup content = (ViewGroup) noConnection.findViewById(android.R.id.content);
		// The message is the first child of the layout's root view inside the content frame.
		TextView text = (TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		assertTrue(text.getText().toString().startsWith("No internet connection"));
	}
}
