/*
 * Bridges what Robolectric's TabHost shadow leaves undone. tabs walks the host by index to list
 * its specs. startTab builds the tab's activity from the spec's intent and sets the tab activity
 * as its parent before setup, so the child can reach its parent as on a device. choose and answer
 * act on a screen as a user would, and answer drains tasks so the reply's results are in place
 * when it returns.
 */
package com.norvotia.whatsitworth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The host's part: Robolectric records each tab without starting its activity, so this lists them
 * and starts a tab's activity inside its tab activity, as the device would; and it answers a
 * screen's text dialog and chooses a spinner's item as a user would.
 */
public final class Host {

	private Host() {
	}

	/** The tabs in the order they were added. */
	public static List<TabHost.TabSpec> tabs(TabActivity activity) {
		TabHost tabHost = activity.getTabHost();
		int current = tabHost.getCurrentTab();
		List<TabHost.TabSpec> tabs = new ArrayList<TabHost.TabSpec>();
		// No count is read; indexes are tried until one has no tag, which is taken as past the
		// last tab, and the tab that was current on entry is restored afterward.
		for (int i = 0; ; i++) {
			tabHost.setCurrentTab(i);
			if (tabHost.getCurrentTabTag() == null) {
				break;
			}
			tabs.add(shadowOf(tabHost).getCurrentTabSpec());
		}
		tabHost.setCurrentTab(current);
		return tabs;
	}

	/** The intent that the tab of that tag opens. */
	public static Intent intentOf(TabActivity activity, String tag) {
		return shadowOf(shadowOf(activity.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	/** Starts the activity of the tab of that tag inside its tab activity, and shows it. */
	public static Activity startTab(TabActivity activity, String tag) {
		Intent intent = intentOf(activity, tag);
		try {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent);
			// The parent is set before setup so it is in place from the child's first lifecycle
			// call.
			shadowOf(controller.get()).setParent(activity);
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Chooses the spinner's item of that text. */
	public static void choose(Activity screen, int spinner, String item) {
		Spinner view = (Spinner) screen.findViewById(spinner);
		for (int i = 0; i < view.getCount(); i++) {
			// Items are compared by toString, so an item matches by its shown text; the first
			// match wins and no match fails the test.
			if (view.getItemAtPosition(i).toString().equals(item)) {
				view.setSelection(i);
				return;
			}
		}
		throw new AssertionError("no " + item);
	}

	/** Presses the button and answers the dialog it opens with the text (prompts, promptstwo). */
	public static void answer(Activity screen, int button, String text) {
		screen.findViewById(button).performClick();
		// Takes the latest dialog shown, which must be the one the click opened and must hold that
		// input field.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Backend.drain();
	}
}
