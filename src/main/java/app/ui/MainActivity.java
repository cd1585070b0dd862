/*
 * Hosts the keyboard app's main screen, which is a navigation drawer and a toolbar over one
 * fragment container. onCreate inflates the layout, sets up the drawer and the session, and then
 * builds the fragments only once checkAccessAndProceed allows it, or later through
 * onNavigationChanged. Each show method swaps a fragment into the container and records a page
 * number with setCurrentPage. updateUi reads that number to choose the toolbar title and the
 * drawer indicator, and then rebuilds the drawer menu. The configured keyboards are handed to the
 * dispatcher at start, and a broadcast receiver refreshes the setup fragment whenever the system
 * input method changes.
 */
package app.ui;

import app.util.StringUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;

import app.main.BaseDrawerActivity;
import app.main.DrawableRes;
import app.main.ThemeManager;
import app.keyboard2.FragmentTransactionHelper;
import app.menu.CustomMenuItem;
import keyboard.model.KeyboardInfo;

import app.screen.ResourceText;
import ui.AccessCallback;
import app.keyboard.KeyboardFragmentApi;
import helpers.GraphicsUtils;
import app.fragments.AboutFragment;
import app.fragments.ChooserFragment;
import app.fragments.HomeFragment;
import app.fragments.SetupFragment;
import fragments.SettingsFragment;
import app.toolbar.ToolbarController;
import app.dialog.DialogOptions;

/**
 * Serves both as the drawer's item listener and as the home fragment's listener for keyboard
 * actions.
 */
public abstract class MainActivity extends BaseDrawerActivity implements NavigationView.OnNavigationItemSelectedListener, HomeFragment.KeyboardActionListener {

	//Fragments 
	private static final String SETUP_FRAGMENT_TAG = "Fragment.Setup";
	/**
	 * Fragment tags are the keys for findFragmentByTag and isFragmentShown, and the home fragment
	 * uses the literal "Fragment.Home" everywhere.
	 */
	private static final String CHOOSER_FRAGMENT_TAG = "Fragment.Chooser";
	private TextView titleView;
	// --- FIELDS ---
	private Bundle savedState = null;
	/**
	 * Created on first use by getToolbarController and closed by cancelPendingWork.
	 */
	private ToolbarController toolbarController;
	/**
	 * Inflated in onCreate and returned by getContentView, so it is null before onCreate runs.
	 */
	private View rootView;

	@Override
	public View getContentView() {
		return rootView;
	}

	private void setTitleText(String text) {
		titleView.setText(text);
		titleView.setVisibility(View.VISIBLE);
	}

	private void applyBackgroundColor() {
		// White is the fallback colour for parseColor. The decor view is painted as well, so any
		// area outside rootView shows the same colour.
		int color = GraphicsUtils.parseColor(getAppConfig().getBackgroundColor(), Color.WHITE);
		if (rootView != null) {
			rootView.setBackgroundColor(color);
		}
		getWindow().getDecorView().setBackgroundColor(color);
	}

	@Override
	public void onCreate (final Bundle savedInstanceState) {
		EdgeToEdge.enable (this);
		// When the activity is not ready, super receives null and so restores no earlier state.
		super.onCreate (isReady() ? savedInstanceState : null);
		final LayoutInflater inflater = getLayoutInflater ();
		rootView = inflater.inflate(LayoutIds.mainLayout, null);
		final LinearLayout rootLayout = rootView.findViewById(IdResources.contentFrame);
		// The content frame takes the container id, so every transaction aimed at getFragmentContainerId()
		// lands in this layout.
		rootLayout.setId(this.getFragmentContainerId());
		setupDrawer (IdResources.drawerLayout, IdResources.navigationContainer);
		// Session setup runs before the access check, so the session is set up even when access is
		// denied.
		ensureSetupComplete();
		// Kept as super received it, for the access callback, which decides from it whether
		// initFragments must create the home fragment.
		savedState = isReady() ? savedInstanceState : null;
		checkAccessAndInitFragments ();
	}

	// Fragments are set up only once access has been granted
	private void checkAccessAndInitFragments() {
		checkAccessAndProceed (new AccessCallback () {
			@Override
			public void onAccessResult(boolean accessAllowed) {
				if (accessAllowed) {
					initFragments (savedState);
				}
			}
		});
	}

	// Access granted later (calculator code, registration, access code): build the main screen now
	@Override
	protected void onNavigationChanged() {
		initFragments (savedState);
	}

	private HomeFragment findHomeFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("Fragment.Home");
		if (fragment != null) {
			return (HomeFragment) fragment;
			}
		return null;
		}

	private ChooserFragment findChooserFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(CHOOSER_FRAGMENT_TAG);
		if (fragment != null) {
			return (ChooserFragment) fragment;
			}
		return null;
		}
	
	private ToolbarController getToolbarController () {
		// The controller is built only once, but the font provider and strings are set again on
		// every call, so the popup follows the current theme and translations.
		if (toolbarController == null) {
			toolbarController = new ToolbarController (this, getSession ());
			}
		toolbarController.setFontProvider (getThemeManager());
		toolbarController.setStrings (getStrings());
		return toolbarController;
		}

	private SetupFragment findSetupFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(SETUP_FRAGMENT_TAG);
		if (fragment != null) {
			return (SetupFragment) fragment;
			}
		return null;
		}

	private void popBackStackSafely() {
		FragmentManager mgr = getSupportFragmentManager();
		// The pop is attempted only while one of these fragments is shown. An
		// IllegalStateException from the pop is ignored, and the page is still reset below.
		if (isHomeShown() || isAboutShown() || isSettingsShown() || isUsersShown() || isChooserShown()) {
			try {
				mgr.popBackStackImmediate();
				} catch (IllegalStateException e) {
				// no-op
				}
			}
		// Page 3 is the page that updateUi titles as settings. When leaving it, the drawer font
		// and theme are applied again.
		if (getCurrentPage() == 3) {
			resetMenuState();
			}
		// Reset menu
		setCurrentPage(0);
		updateUi();
		}

	private void ensureSetupComplete() {
		if (!getSession().isSetupComplete()) {
			getSession().runSetup();
			}
		}
	private boolean hasConfiguredLanguage() {
		return StringUtils.isNotEmpty (getAppConfig().getLanguage());
		}
	private boolean isFeatureEnabled(String feature) {
		return getAppConfig().hasFeature(feature);
		}
	private boolean isSettingsEnabled() {
		return getSession().isSettingsMenuEnabled();
		}
		
	private void setupToolbar() {
		// Set Action Bar Title and subtitle
		Toolbar toolbar = findViewById(IdResources.toolbarId);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			titleView = toolbar.findViewById(IdResources.titleTextId);
			// Long titles stay on one line and end in an ellipsis.
			titleView.setMaxLines(1);
			titleView.setEllipsize(TextUtils.TruncateAt.END);
			ResourceText res = getAppConfig().getStyleSheet().findStyle("ui.bar.action.title");
			getThemeManager().apply(getSession(), titleView, res, this);
			// Remove side insets
			toolbar.setContentInsetsAbsolute(0, 0);
			toolbar.setContentInsetStartWithNavigation(0);
			}
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			String bgCol = getAppConfig().getColorValue("ui.bar.action", "background-color");
			if (StringUtils.isNotEmpty(bgCol)) {
				// A gradient from a colour to the same colour gives a solid fill. With an empty
				// value, the action bar keeps its theme background.
				actionBar.setBackgroundDrawable(GraphicsUtils.createGradient(bgCol,bgCol));
			}
			// The built-in title is hidden, and setTitleText writes to titleView instead.
			actionBar.setDisplayShowTitleEnabled(false);
		}
		applyWindowStyle(toolbar);
	}

	@Override
	public void onKeyboardAction(String eventType) {
		// Event names other than these two are ignored.
		switch (eventType) {
			case "setup-keyboard":
				showSetupFragment();
				break;

			case "choose-keyboards":
				showChooserFragment();
				break;
		}
	}

	@Override
  protected void refreshAppearance() {
		setupToolbar();
		applyBackgroundColor();
		applyDrawerTheme();
		refreshHomePage();
	 }
	 
	@Override
	protected void onTextAppearanceChanged(int textAppearance) {
		// The value is stored in the config before the home page is refreshed, so the refresh
		// reads the new value.
		getAppConfig().setTextAppearance(textAppearance);
		refreshHomePage();
	}

	private void refreshHomePage() {
		// HomeFragment is used through KeyboardFragmentApi, so refresh is the only call made on it
		// here.
		KeyboardFragmentApi currentFragment = findHomeFragment();
		if (currentFragment != null) {
			currentFragment.refresh();
		}
	}

	@Override
	protected void updateUi() {
		ActionBar ab = getSupportActionBar();
		// Title updates need both the action bar and the title view
		if (hasActionBarAndTitle() && ab != null) {
			ab.setDisplayHomeAsUpEnabled(true);
			ab.setHomeButtonEnabled(true);
			ab.setIcon(android.R.color.transparent);
			if (getCurrentPage() == 0) {
				syncFragmentPage();
			}
			// The cases match the values passed to setCurrentPage; 100 and 101 equal the drawer item
			// ids. Unknown states leave the title as it is.
			switch (getCurrentPage()) {
				case 1:
					setTitleText (translateText("Menu_About"));
					disableDrawerIndicator ();
					break;
				case 5:
					setTitleText (translateText("Security_Calculator"));
					break;
				case 3:		
					setTitleText (translateText("Menu_Settings"));
					disableDrawerIndicator ();
					break;
				// Only page 100 shows the drawer indicator. The pages that disable it turn the
				// home button into a back button, which onOptionsItemSelected handles with
				// popBackStackSafely. Page 5 changes the title but leaves the indicator as it was.
				case 100:
					setTitleText (getSession().getAppTitle());				
					enableDrawerIndicator ();
					break;
				case 102:		
					setTitleText (translateText("Keyboard_Chooser_Title"));
					disableDrawerIndicator ();
					break;
				case 101: 
					setTitleText (translateText("Keyboard_Setup_Title"));	
					disableDrawerIndicator ();
					break;	
				case 4: 
					setTitleText (translateText("Menu_Share_App"));
					disableDrawerIndicator ();
					break;
				case 22:
					setTitleText (translateText("Menu_Users_Add"));
					disableDrawerIndicator ();
					break;
				case 20:
					setTitleText (translateText("Menu_Users_List"));
					disableDrawerIndicator ();
					break;
				default:
					break;
				}
			// Makes onPrepareOptionsMenu run again for the new page.
			supportInvalidateOptionsMenu ();
			}
		// The drawer menu is rebuilt on every call, even when there is no action bar.
		buildNavigationMenu ();
		}

	@Override
	protected int getFragmentContainerId() {
		// This is the id that onCreate gave to the content frame, so fragments are placed inside
		// rootView.
		return IdResources.fragmentContainer;
		}	

	@Override
	protected void onStop() {
		super.onStop();
    cancelPendingWork("onStop");
    }

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow ();
		// Asks for a 32-bit RGBA surface for the window.
		getWindow().setFormat (PixelFormat.RGBA_8888);
		}
	
	@Override
	public void onBackPressed() {
		// Hide Drawer is on top
		if (isDrawerOpen()) {
			closeDrawer();
			return;
			}
		// The pin is cleared after the pop, so the next back press takes the normal path.
		if (hasTransactionPin()) {
			// Pops every entry down to and including the one named by getTransactionPin().
			getSupportFragmentManager().popBackStackImmediate(this.getTransactionPin(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
			clearTransactionPin();
			setCurrentPage(0);
			updateUi();
			return;
			}
		// popBackStackSafely also resets the page to 0 and updates the UI.
		if (isSettingsShown() || isUsersShown() || isChooserShown()) {
			popBackStackSafely();
			return;
			}
		// Proceed normally
		try {
			// An IllegalStateException from the default back handling is ignored, and the page is
			// reset to 0 either way.
			super.onBackPressed();
		} catch (IllegalStateException e) {
			// no-op
		}
		setCurrentPage(0);
		updateUi();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		// onPrepareOptionsMenu later styles the text appearance item of this menu and hides it.
		inflater.inflate(XmlResources.mainMenu, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelPendingWork("onDestroy");
    }

	@Override   
	public boolean onNavigationItemSelected (final MenuItem menuItem) {
		closeDrawer(); // Close drawer
		final int id = menuItem.getItemId();
		// The case values are the item ids given in buildNavigationMenu. For example, id 402 opens
		// About and id 401 opens the text appearance popup.
		switch (id) {
			case 100:
				showHomeFragment();
				return true;
			case 101:
				showSetupFragment();
				return true;
			case 300:	
				showShareFragment();
				return true;
			case 350:
				showAddUser();
				return true;
			case 360:
				showUsersList();
				return true;
			case 400:
				showSettingsFragment();
				return true;
			case 401:
				showTextAppearanceDialog ();
				return true;
			case 402:
				showAboutFragment();
				return true;
			default:
				// Custom menu items use ids counted from 1000
				int menuIndex = menuItem.getItemId() - 1000;
				CustomMenuItem item = getAppConfig().getMenuItems().get(menuIndex);
				handleMenuItem(item);
				return false;
		}
	}

	private void buildNavigationMenu() {
		Menu navigationMenu = getNavigationView().getMenu();
		beginMenuUpdate();
		setDrawerHeaderImage(IdResources.primaryMenuGroup, DrawableIds.chooserIcon);
		// The menu is cleared on each rebuild, so repeated updateUi calls do not add duplicate
		// items.
		navigationMenu.clear();
		//  Home Menu Group
		navigationMenu.add(IdResources.homeMenuGroup, 100, 100, translateText("Menu_Home")).setIcon(DrawableRes.homeIcon);
		// Setup Menu
		navigationMenu.add(IdResources.homeMenuGroup, 101, 101, translateText("Keyboard_Setup_Title")).setIcon(DrawableIds.setupIcon);
		// Share Group
		if (isFeatureEnabled("share-app-link") || isFeatureEnabled("share-apk-file")) {
			navigationMenu.add(IdResources.shareMenuGroup, 300, 301, translateText("Menu_Share_App")).setIcon(DrawableRes.shareIcon);
			navigationMenu.setGroupVisible(IdResources.shareMenuGroup, true);
		}
		// Users Menu Group
		if (isCodeRequirementMet()) {
			navigationMenu.add(IdResources.usersMenuGroup, 350, 350, translateText("Menu_Users_Add")).setIcon(DrawableRes.addUserIcon);
			navigationMenu.setGroupVisible(IdResources.usersMenuGroup, true);
			navigationMenu.add(IdResources.usersMenuGroup, 360, 360, translateText("Menu_Users_List")).setIcon(DrawableRes.userListIcon);
		}
		// Settings Menu Group
		if (isSettingsEnabled()) {
			navigationMenu.add(IdResources.settingsMenuGroup, 400, 401, translateText("Menu_Settings")).setIcon(DrawableRes.settingsIcon);
			}
		// The text appearance item is always added, and the settings item only when the session
		// enables it.
		navigationMenu.add(IdResources.settingsMenuGroup, 401, 402, translateText("Menu_Text_Appearance")).setIcon(DrawableRes.textAppearanceIcon);
		navigationMenu.setGroupVisible(IdResources.settingsMenuGroup, true);
		// About Menu Group
		populateMenu(navigationMenu, IdResources.aboutMenuGroup);

		// Only show if language has been configured
		if (hasConfiguredLanguage()) {
			// An order of 2000 sorts About after every item with a lower order in the menu.
			navigationMenu.add(IdResources.aboutMenuGroup, 402, 2000, translateText("Menu_About")).setIcon(DrawableRes.aboutIcon);
			}
		navigationMenu.setGroupVisible(IdResources.aboutMenuGroup, true);
			
		getNavigationView().setNavigationItemSelectedListener(this);
		 
		// Brings the toggle icon in line with the indicator state that updateUi has just set.
		getDrawerToggle().syncState();
		applyDrawerItemFont();
	}
	private void initFragments(Bundle savedInstanceState) {
			// After a restore, the fragments already in the fragment manager are kept, so no
			// second home fragment is added.
			if (savedInstanceState == null) {
				showHomeFragment();
        		}
			inflateContentView ();
			applyBackgroundColor();
			setupToolbar ();
			updateUi();
		applyDrawerTheme ();
		
		FragmentTransactionHelper dispatcher = getAppContext().getDispatcher();
		dispatcher.initializeKeyboards(this, getSession());	
		registerKeyboards();

		// The receiver refreshes the setup fragment, if one exists, whenever the system input
		// method changes.
		KeyboardChangeReceiver keyboardChangeReceiver = new KeyboardChangeReceiver();
 
		registerReceiver(keyboardChangeReceiver,
				new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED));
		// Called once the fragments, toolbar, drawer and keyboards are all in place.
		onUiReady();
		}

	/**
	 * Hands the selected keyboards, or the first when none is selected, to the in-app keyboard:
	 * at start, and again after each change in the keyboard chooser.
	 */
	public void registerKeyboards() {
		FragmentTransactionHelper dispatcher = getAppContext().getDispatcher();
		// With exactly one keyboard, the dispatcher is reset and set to its default without begin
		// and commit. Otherwise only the selected keyboards are added. For example, with three
		// keyboards and two selected, those two are added. With none selected, only the first is
		// added.
		if(getAppConfig().getKeyboards().size() == 1) {
			dispatcher.reset();			
			dispatcher.applyDefault();
		} else {			
			dispatcher.begin();
			dispatcher.reset();
			//Add enabled keyboards
			if (getAppConfig().getKeyboards().hasSelectedKeyboard()) {
				for (KeyboardInfo keyboard : getAppConfig().getKeyboards()) {
					if (keyboard.isSelected()) {
						dispatcher.addKeyboard(keyboard);
						}		
					}
				} else { 
				// No enabled keyboard, add the first from the list
				dispatcher.addKeyboard(getAppConfig().getKeyboards().get(0));
				}
			dispatcher.commit();
			}
		}

	// Check if toolbar has been instantiated
	private boolean hasActionBarAndTitle() {
		return getSupportActionBar() != null && titleView != null;
		}

	private boolean isChooserShown() {
		return isFragmentShown(CHOOSER_FRAGMENT_TAG);
		}

	private boolean isHomeShown() {
		return isFragmentShown("Fragment.Home");
		}

	private void showAboutFragment() {
		// About is page 1, which updateUi titles "Menu_About" with the drawer indicator disabled.
		replaceFragment(AboutFragment.newInstance(), "Fragment-About");
		setCurrentPage(1);
		updateUi();
		}

	// Brings an already created fragment back into the container
	private void reattachFragment(Fragment fragment, String tag) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(getFragmentContainerId(), fragment, tag);
		// The back stack entry lets back navigation return to the fragment that was shown before.
		transaction.addToBackStack(null);
		transaction.commit();
		applyFragmentPage(fragment);
		}

	private void showHomeFragment() {
		HomeFragment homeFragment = findHomeFragment();
		if (homeFragment != null) {
			reattachFragment(homeFragment, "Fragment.Home");
			} else {
			HomeFragment newHomeFragment = new HomeFragment();
			// The first home fragment is added without a back stack entry, so it stays at the base
			// of the container.
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(getFragmentContainerId(), newHomeFragment, "Fragment.Home");
			transaction.commit();
			}
		setCurrentPage(100);
		updateUi();
		}

	private void showChooserFragment() {
		ChooserFragment chooserFragment = findChooserFragment();
		if (chooserFragment != null) {
			reattachFragment(chooserFragment, CHOOSER_FRAGMENT_TAG);
			} else {
			replaceFragment(new ChooserFragment(), CHOOSER_FRAGMENT_TAG);
			}
		setCurrentPage(102);
		updateUi();
		}

	private void showSettingsFragment() {
		// No page is set here, so updateUi keeps the title of the page already recorded.
		replaceFragment(SettingsFragment.newInstance(), "Fragment-Settings");
		updateUi();
		}

	private void showSetupFragment() {
		SetupFragment setupFragment = findSetupFragment();
		if (setupFragment != null) {
			reattachFragment(setupFragment, SETUP_FRAGMENT_TAG);
			} else {
			replaceFragment(new SetupFragment(), SETUP_FRAGMENT_TAG);
			}
		setCurrentPage(101);
		updateUi();
		}

	private void showTextAppearanceDialog() {
		int textAppearance = getAppConfig().getTextAppearance();
		// The stored text appearance is passed to the controller before the popup is shown.
		getToolbarController().setCurrentValue(textAppearance);
		DialogOptions options = new DialogOptions();
		options.setCancelable(true);
		options.setFullScreen(false);
		options.setTheme(getDialogTheme());
		getToolbarController().show(options);
		}

	// Applies the layout direction and keep screen on, which the settings may have changed (or the
	// stored settings hold at start), before the drawer items are added again.
	private void beginMenuUpdate() {
		updateLayoutDirection();
		applyKeepScreenOn();
	}

	// Nothing is left to undo: the settings screen applies each change as it is made.
	private void resetDrawer() {
	}

	private int getDialogTheme() {
		return R.style.AppTheme;
	}

	// Work that must not outlive the activity's window: the text appearance popup.
	private void cancelPendingWork(String reason) {
		// The controller is null when the popup was never opened. This method runs from onStop,
		// onSaveInstanceState and onDestroy.
		if (toolbarController != null) {
			toolbarController.dismiss();
		}
	}

	private void resetMenuState() {
		resetDrawer();
		applyDrawerItemFont();
		applyDrawerTheme();
		}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// On page 100, the home button opens the drawer if it is closed. On other pages it
			// works as back.
			if (getDrawerToggle().isDrawerIndicatorEnabled()) {
				if (isDrawerClosed()) {
					openDrawer();
					}
				return true; // handled here
				}
			//Back button pops the fragment that has been added to the fragment manager
			popBackStackSafely();
			return true; // handled here
			}
		// Reached only through the options menu item, which onPrepareOptionsMenu hides.
		if (item.getItemId() == IdResources.textAppearanceItem) {
			showTextAppearanceDialog();
			return true; // handled here
			}
    return super.onOptionsItemSelected(item);
    }

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Before the activity is ready, the menu is shown without styling.
		if (isReady()) {
			Typeface tf = ThemeManager.INSTANCE.loadTypeface(getSession(), "ui.menu", this);
			int tintColor = getActionBarTint();
			MenuItem textAppearanceItem = menu.findItem (IdResources.textAppearanceItem);
			textAppearanceItem.setIcon (getThemedDrawable (DrawableRes.textAppearanceIcon, tintColor));
			setMenuTitle (textAppearanceItem, "Menu_Text_Appearance", tf);
			// The item is styled first and then hidden, so it never appears in the toolbar.
			textAppearanceItem.setVisible (false); // Remove Text Appearance
			tintOverflowIcon(IdResources.toolbarId);         
			}
		return true;
		}

	@Override
	protected void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState (outState);
		cancelPendingWork("onSaveInstanceState");
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        // A result for request code 900 is handled as a back press, whatever its result code.
        if (requestCode == 900) {
        	  onBackPressed();
        	  }
    	}

	private class KeyboardChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Intents without an action are ignored.
			if (action != null) {
				if (action.equals(Intent.ACTION_INPUT_METHOD_CHANGED)) {
					KeyboardFragmentApi currentFragment = findSetupFragment();
					if (currentFragment != null) {
						currentFragment.refresh();
					}
				}
			}
        }
    }
}
