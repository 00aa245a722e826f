/*
 * Starts the app from the launcher intent and prints a text map of it: each tab's label and the
 * activity it opens, then the widgets of the current tab's screen. print walks the view tree depth
 * first. It prints fields by their hint, buttons and non-empty text by their text, and spinners by
 * their selection.
 */
package com.norvotia.whatsitworth;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): launches MainActivity as the launcher intent would, prints its tabs
 * and the screen of the current tab, then stops. Run only when named (-Dtest=Launcher).
 */
@RunWith(AppTestRunner.class)
public class Launcher {

	@Test
	public void start() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		for (TabHost.TabSpec tab : Host.tabs(main)) {
			System.out.println("tab " + shadowOf(tab).getIndicatorLabel() + " opens "
					+ shadowOf(tab).getContentAsIntent().getComponent().getShortClassName());
		}
		String current = main.getTabHost().getCurrentTabTag();
		Activity screen = Host.startTab(main, current);
		System.out.println("screen of tab " + current + ":");
		// android.R.id.content is the root that holds the screen's own layout, so the window's
		// frame is left out.
		print(screen.findViewById(android.R.id.content));
	}

	private static void print(View view) {
		if (view instanceof EditText) {
			System.out.println("  field: " + ((EditText) view).getHint());
		} else if (view instanceof Button) {
			System.out.println("  button: " + ((Button) view).getText());
		} else if (view instanceof TextView && ((TextView) view).length() > 0) {
			System.out.println("  text: " + ((TextView) view).getText());
		} else if (view instanceof Spinner) {
			System.out.println("  choice: " + ((Spinner) view).getSelectedItem());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
