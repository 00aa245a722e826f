/*
 * Starts MainActivity with no stored account and checks that it offers only the SIGN IN tab, whose
 * screen has the user name and password fields and the Sign in and Register buttons.
 */
package com.norvotia.whatsitworth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

	@Test
	public void withNoAccountStoredTheOneTabSignsIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals(1, Host.tabs(main).size());
		// The tab's activity is started under MainActivity through Host, because Robolectric only
		// records the tab.
		Activity signIn = Host.startTab(main, "SIGN IN");
		assertTrue(signIn instanceof SignInAct);
		assertTrue(signIn.findViewById(R.id.enter_user_name_text) instanceof EditText);
		assertTrue(signIn.findViewById(R.id.enter_password_text) instanceof EditText);
		assertEquals("Sign in", ((Button) signIn.findViewById(R.id.sign_in_button)).getText().toString());
		assertEquals("Register", ((Button) signIn.findViewById(R.id.register_button)).getText().toString());
	}
}
