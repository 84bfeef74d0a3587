/*
 * Hosts the help screens in a single container, swapping between a top-menu HelpFragment and a
 * HelpDetailFragment for one topic. Opening a detail passes the topic id and search text to the
 * fragment as arguments. Going back rebuilds the top menu from the detail's parent topic id and
 * the same search text, so the search survives the round trip. Back-key handling and configuration
 * changes both act on whichever fragment currently sits in the container.
 */
package com.evretor.trashmanagement.display.help;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.HelpContentLoader;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.resources.LayoutIds;
import app.resources.ResourceIds2;

import help.ui.HelpFragment;

/**
 * ヘルプ-Activity
 */
public class HelpActivity extends BaseActivity {

	private void showHelpDetail(final int inBtnID, final String inSearchText) {

		DebugLog.logMethod();

		// The footer text comes from the topic's title resource, so inBtnID must be an id that
		// HelpTopic.fromId accepts.
		this.setBottomText(this.navigator.getThemeString(this.getTheme(),
				HelpContentLoader.HelpTopic.fromId(inBtnID).getTitleResId()));

		final Bundle args = new Bundle();

		final Fragment detailFragment = new HelpDetailFragment();
		// These keys must match the ones HelpDetailFragment reads in onViewCreated, getDetailId
		// and getSearchText.
		args.putInt("HELP_DETAIL_ID_BUNDLE_NAME", inBtnID);
		args.putString("HELP_SEARCH_TEXT_BUNDLE_NAME", inSearchText);
		detailFragment.setArguments(args);

		this.navigator.showFragment(ResourceIds2.helpContainer, detailFragment, this);
	}

	private void showDefaultTopMenu() {

		DebugLog.logMethod();

		// Opens at top-menu id 0 with no search text.
		this.showTopMenuById(0);
 }

	private void showTopMenuById(final int inDetailId) {

		DebugLog.logMethod();

		this.showTopMenuWithSearch(inDetailId, null);
	}

	public void openHelpDetail(final int inBtnID, final String inSearchText) {

		DebugLog.logMethod();

		this.showHelpDetail(inBtnID, inSearchText);
	}

	void showTopMenuWithSearch(final int inTopMenuId, final String inSearchText) {

		DebugLog.logMethod();

		final Fragment topFragment = new HelpFragment();

		final Bundle args = new Bundle();
		args.putInt("HELP_TOP_MENU_ID_BUNDLE_NAME", inTopMenuId);
		// This search-text key is shared with the detail fragment, which lets a search carry
		// between the two screens; null means no search.
		args.putString("HELP_SEARCH_TEXT_BUNDLE_NAME", inSearchText);
		topFragment.setArguments(args);

		this.navigator.showFragment(ResourceIds2.helpContainer, topFragment, this);
	}

	@Override
	public void onConfigurationChanged(final Configuration inNewConfig) {

		DebugLog.logMethod();

		super.onConfigurationChanged(inNewConfig);

		// Easy mode maps to VISIBLE for the bottom panes, and any other mode maps to GONE.
		final int easytMode = this.navigator.isEasyMode(this) ? View.VISIBLE : View.GONE;

		// The cast assumes the container always holds a BaseFragment; both help fragments extend
		// it.
		final BaseFragment baseFragment = (BaseFragment)
				this.getSupportFragmentManager().findFragmentById(ResourceIds2.helpContainer);
		baseFragment.updatePanesAt(easytMode);

		// onReady runs again after the panes are updated so the fragment can refill them, and a
		// HelpFragment also recomputes its span count for the new configuration.
		baseFragment.onReady();
		if (this.getSupportFragmentManager().findFragmentById(ResourceIds2.helpContainer) instanceof HelpFragment) {
			final HelpFragment fragment = (HelpFragment) this.getSupportFragmentManager()
					.findFragmentById(ResourceIds2.helpContainer);
			fragment.refreshSpanCount();
		}
	}

	@Override
	public void onCreate(final Bundle inSavedInstanceState) {

		DebugLog.logMethod();

		super.onCreate(inSavedInstanceState);

		super.setContentLayout(LayoutIds.activityHelp);
		super.setHeader(Constants.ActivityType.HELP);

		this.showDefaultTopMenu();
	}

	@Override
	public boolean onKeyUp(final int inKeyCode, final KeyEvent inEvent) {

		DebugLog.logMethod();

		if (inKeyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyUp(inKeyCode, inEvent);
		}

		// Back is handled in this order: with no fragment the key is consumed, an open drawer is
		// closed first, a top menu inside a submenu resets to its top level, a top menu at its top
		// level falls through to default handling, and a detail screen returns to the top menu.
		Fragment fragment = this.getSupportFragmentManager().findFragmentById(ResourceIds2.helpContainer);
		if (fragment == null) {
			return true;
		}

		if (super.isDrawerOpen()) {
			super.closeDrawer();
			return false;
		}

		if (fragment instanceof HelpFragment) {
			final HelpFragment f = (HelpFragment) fragment;
			if (!f.isInSubMenu()) {
				return super.onKeyUp(inKeyCode, inEvent);
			}
			f.resetToTopMenu();
			return false;
		} else {
			// Any fragment that is not a HelpFragment is treated as a HelpDetailFragment.
			// getDetailId yields the parent topic, so back from a detail reopens the menu level it
			// came from.
			fragment = this.getSupportFragmentManager().findFragmentById(ResourceIds2.helpContainer);
			final HelpDetailFragment f = (HelpDetailFragment) fragment;
			this.showTopMenuWithSearch(f.getDetailId(), f.getSearchText());
			return false;
		}
	}

	public void openHelpDetailById(final int inBtnID) {

		DebugLog.logMethod();

		// Opens the detail with no search text.
		this.openHelpDetail(inBtnID, null);
	}
}
