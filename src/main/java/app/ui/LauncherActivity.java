/*
 * Supplies the launcher's session, preferences, dialog factory and resize dialog to MainActivity.
 */
package app.ui;

import android.content.SharedPreferences;
import android.os.Bundle;

import app.main.App;
import app.main.DialogManager;
import fragments.ResizeKeyboardDialog;
import ui.AppActionListener;

/**
 * The launcher activity: the main screen on the App's session.
 */
public class LauncherActivity extends MainActivity {

	@Override
	public void onCreate (final Bundle savedInstanceState) {
		// MainActivity.onCreate reads the session, so it is handed over first.
		setSession (((App) getApplication()).getSession());
		super.onCreate (savedInstanceState);
	}

	@Override
	public ResizeKeyboardDialog createResizeDialog(int optionRow, AppActionListener actionListener) {
		// Only the option row reaches the dialog.
		return ResizeKeyboardDialog.newInstance(optionRow);
	}

	@Override
	protected SharedPreferences getPreferences() {
		// Preferences live in a private file named after the package, so every launch reads the
		// same settings.
		return getSharedPreferences(getPackageName(), MODE_PRIVATE);
	}

	@Override
	protected DialogManager getDialogFactory() {
		// A new DialogManager is made on each call.
		return new DialogManager(this);
	}
}
