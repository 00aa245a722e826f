/*
 * Runs the profile screens under Robolectric with users created through Backend. EditProfileAct
 * loads the signed-in account, validates edits and saves them. ViewAProfileAct shows either one's
 * own profile or another user's, and leads on to image and comment lists. Small helpers read, type
 * and test views by id. server reads one field of a user's account information straight from the
 * server, so saves can be checked at the source rather than on screen. Each activity setup and
 * each save click is followed by Backend.drain before anything that depends on a server answer is
 * checked.
 */
package com.norvotia.whatsitworth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvotia.whatsitworth.dao.URLformatter;

import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing one's profile and viewing a profile, against the backend stand-in. */
@RunWith(AppTestRunner.class)
public class ProfileJobsTest {

	private static String field(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	private static boolean checked(Activity screen, int id) {
		return ((CheckBox) screen.findViewById(id)).isChecked();
	}

	/** The server's profile field of the user. */
	private static String server(String user, String field) {
		// This asks the account-information URL for the user and takes the first value of field
		// under accountinformation, since one value per field is expected.
		return Backend.value(URLformatter.retrieveAccountInfo(user), "accountinformation", field).get(0);
	}

	@Test
	public void editProfileLoadsTheAccountSavesValidValuesAndShowsThemAgain() {
		String user = Backend.newUserName();
		Backend.signIn(user);
		EditProfileAct edit = Robolectric.buildActivity(EditProfileAct.class).setup().get();
		Backend.drain();
		// These are the values Backend.signIn gives a new account. They are age 30, the user's
		// example.com address, Leeds and Backend.PROFILE, with the bitch and single boxes ticked.
		assertEquals("30", field(edit, R.id.editAge));
		assertEquals(user + "@example.com", field(edit, R.id.editEmail));
		assertEquals("Leeds", field(edit, R.id.editLocation));
		assertEquals(Backend.PROFILE, field(edit, R.id.editProfile));
		assertTrue(checked(edit, R.id.bitchCheckBoxEdit) && checked(edit, R.id.singleCheckBoxEdit));

		type(edit, R.id.editAge, "41");
		type(edit, R.id.editEmail, "new." + user + "@example.com");
		type(edit, R.id.editLocation, "York");
		// The profile text mixes a comma, a full stop and an exclamation mark, all of which must
		// reach the server unchanged.
		type(edit, R.id.editProfile, "Clocks,maps.Ask!");
		((CheckBox) edit.findViewById(R.id.maleCheckBoxEdit)).setChecked(true);
		((CheckBox) edit.findViewById(R.id.marriedCheckBoxEdit)).setChecked(true);
		edit.findViewById(R.id.save_changes).performClick();
		Backend.drain();
		// The server, not the screen, is checked here. The ticked male and married boxes must
		// arrive as m and Married.
		assertEquals(Arrays.asList("41", "new." + user + "@example.com", "York", "Clocks,maps.Ask!", "m", "Married"),
				Arrays.asList(server(user, "age"), server(user, "email"), server(user, "location"),
						server(user, "profiletxt"), server(user, "gender"), server(user, "maritalstatus")));

		EditProfileAct again = Robolectric.buildActivity(EditProfileAct.class).setup().get();
		Backend.drain();
		// A newly opened screen rebuilds the ticks from the saved values. Ticking male and married
		// must therefore have cleared single and bitch.
		assertTrue(checked(again, R.id.maleCheckBoxEdit) && checked(again, R.id.marriedCheckBoxEdit));
		assertTrue(!checked(again, R.id.singleCheckBoxEdit) && !checked(again, R.id.bitchCheckBoxEdit));
		// Cancel is checked through the activity it starts, MainActivity.
		again.findViewById(R.id.cancel_changes).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editProfileRefusesAnAgeOutsideFourteenToNinetyNineOrNotANumberABadEmailOrProfile() {
		String user = Backend.newUserName();
		Backend.signIn(user);
		String[][] cases = { { "13", "a@b.com", "Collector", "AGE IS INVALID" },
				{ "100", "a@b.com", "Collector", "AGE IS INVALID" },
				{ "forty", "a@b.com", "Collector", "AGE IS INVALID" },
				{ "20", "not an email", "Collector", "YOU NEED TO ENTER A VALID EMAIL" },
				{ "20", "a@b.com", "I collect clocks", "INVALID PROFILE. NEEDS TO BE AT LEAST 20 CHARACTERS" } };
		for (String[] c : cases) {
			// A fresh screen per case means typed values from the previous case never carry over.
			EditProfileAct edit = Robolectric.buildActivity(EditProfileAct.class).setup().get();
			Backend.drain();
			type(edit, R.id.editAge, c[0]);
			type(edit, R.id.editEmail, c[1]);
			type(edit, R.id.editProfile, c[2]);
			edit.findViewById(R.id.save_changes).performClick();
			Backend.drain();
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			// After every refusal the server still holds the age and email from sign-in, so no
			// invalid save reached it.
			assertEquals("30", server(user, "age"));
			assertEquals(user + "@example.com", server(user, "email"));
		}
	}

	@Test
	public void viewingOnesOwnProfileShowsItsTextRatingAndNewestImageAndListsItsImages() {
		String user = Backend.newUserName();
		String session = Backend.signIn(user);
		// The two uploads are made in order, so newest is the later one. The profile picture and
		// the first row of the full list must both be that image.
		Backend.upload(user, session, "Art", "oil", "older");
		String newest = Backend.upload(user, session, "Art", "oil", "newer");
		ViewAProfileAct profile = Robolectric.buildActivity(ViewAProfileAct.class).setup().get();
		Backend.drain();

		assertEquals(Backend.PROFILE, field(profile, R.id.profile_text));
		// The score is compared with the server's own rating field, not a fixed number, so it
		// follows however the server rates the account.
		assertEquals(server(user, "rating"), field(profile, R.id.score_text));
		assertTrue(((ImageView) profile.findViewById(R.id.view_a_profile_image)).getDrawable() instanceof BitmapDrawable);
		profile.findViewById(R.id.see_all_by_user).performClick();
		ListOfImages all = Robolectric.buildActivity(ListOfImages.class,
				shadowOf(profile).getNextStartedActivity()).setup().get();
		ListView list = (ListView) all.findViewById(R.id.list);
		assertEquals(2, list.getCount());
		// List rows are maps. Position 0 must hold the newest image's file under IMG_IFILE.
		assertEquals(newest, ((Map<?, ?>) list.getItemAtPosition(0)).get(ListOfImages.IMG_IFILE));
	}

	@Test
	public void anotherUsersProfileMailsThatUserAndTakesComments() throws Exception {
		String other = Backend.newUserName();
		// The other user gets an example.net address, which no other user has, so the mail sent to
		// it can be picked out by address.
		Backend.createAccount(other, other + "@example.net");
		String me = Backend.newUserName();
		Backend.signIn(me);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAProfileAct.class)
				.putExtra("userName", other);
		// The userName extra makes the screen show the other user rather than the signed-in one.
		ViewAProfileAct profile = Robolectric.buildActivity(ViewAProfileAct.class, intent).setup().get();

		Host.answer(profile, R.id.ButtonSendEmail, "Is the clock for sale?");
		String mail = Backend.mailTo(other + "@example.net");
		// The mail must name the sender, me, and carry the typed text.
		assertTrue(mail, mail.contains(me) && mail.contains("Is the clock for sale?"));

		Host.answer(profile, R.id.ButtonLeaveUserComment, "Fair trader");
		profile.findViewById(R.id.ButtonViewUserComment).performClick();
		// The comment list is launched from the intent the profile screen started, with whatever
		// extras it put there.
		ListView comments = (ListView) Robolectric.buildActivity(ListOfComments.class,
				shadowOf(profile).getNextStartedActivity()).setup().get().findViewById(R.id.listComments);
		assertEquals(1, comments.getCount());
		Map<?, ?> comment = (Map<?, ?>) comments.getItemAtPosition(0);
		// The comment is read from the list's item map, by the COMMENT_USERNAME and COMMENT keys,
		// rather than from row views.
		assertEquals(Arrays.asList(me, "Fair trader"),
				Arrays.asList(comment.get(ListOfComments.COMMENT_USERNAME), comment.get(ListOfComments.COMMENT)));
	}
}
