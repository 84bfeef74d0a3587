/*
 * Shows the content of one help topic, chosen by the id in the fragment arguments, with three
 * mutually exclusive tabs that switch which section of that content is visible. onCreate builds
 * the content loader, and onViewCreated binds the views, logs the topic and fills the content
 * area. After that, the tab listener drives the loader's tab switching. Both bottom buttons return
 * to the help top menu for the topic's parent and carry the search text back to HelpActivity.
 */
package com.evretor.trashmanagement.display.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.evretor.trashmanagement.custom_view.CustomToggleButton;

import app.analytics.AnalyticsLogger;
import app.analytics.DebugLog;
import app.analytics.HelpContentLoader;
import app.base.BaseFragment;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

/**
 * ヘルプ詳細画面
 */
public class HelpDetailFragment extends BaseFragment implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	/**
	 * This is the view that HelpContentLoader fills and switches tabs within.
	 */
	private LinearLayout contentLayout;
	private CustomToggleButton tabButtonFirst;
	private CustomToggleButton tabButtonSecond;
	private CustomToggleButton tabButtonThird;
	private HelpContentLoader helpContent;

	private void bindViews(final View inRootView) {

		DebugLog.logMethod();

		this.contentLayout = inRootView
				.findViewById(ResourceIds2.helpDetailContent);

		this.tabButtonFirst = inRootView.findViewById(ResourceIds2.helpTabFirst);
		this.tabButtonSecond = inRootView.findViewById(ResourceIds2.helpTabSecond);
		this.tabButtonThird = inRootView.findViewById(ResourceIds2.helpTabThird);

		// Listeners are attached before the second tab is checked, so that initial check goes
		// through onCheckedChanged the same way a user tap would.
		this.tabButtonFirst.setOnCheckedChangeListener(this);
		this.tabButtonSecond.setOnCheckedChangeListener(this);
		this.tabButtonThird.setOnCheckedChangeListener(this);

		this.tabButtonSecond.setChecked(true);

		// The two bottom panes are handed to BaseFragment, which shows or hides them by mode in
		// updatePanesAt.
		this.setPanes(
				(LinearLayout) inRootView.findViewById(ResourceIds2.bottomPaneFirst),
				(LinearLayout) inRootView.findViewById(ResourceIds2.bottomPaneSecond));

		final int easytMode = this.appHelper.isEasyMode(this.getActivity()) ? View.VISIBLE : View.GONE;
		this.updatePanesAt(easytMode);
	}

	@Override
	public void onCreate(final Bundle inSavedInstanceState) {

		DebugLog.logMethod();

		super.onCreate(inSavedInstanceState);

		// helpContent is used by both onCheckedChanged and onViewCreated, so it must exist before either
		// runs.
		this.helpContent = new HelpContentLoader(this.getContext());
	}

	@Override
	public View onCreateView(final LayoutInflater inInflater, final ViewGroup inContainer,
			final Bundle inSavedInstanceState) {

		DebugLog.logMethod();

		super.onCreateView(inInflater, inContainer, inSavedInstanceState);

		final View rootView = inInflater.inflate(LayoutIds.fragmentHelpDetail, inContainer, false);

		return rootView;
	}

	@Override
	public void onViewCreated(final View inView, final Bundle inSavedInstanceState) {

		DebugLog.logMethod();

		super.onViewCreated(inView, inSavedInstanceState);

		this.bindViews(inView);

		// The topic id comes from the key HelpActivity writes in showHelpDetail, and analytics
		// records that id before the content is drawn.
		final HelpContentLoader.HelpTopic topic = HelpContentLoader.HelpTopic.fromId(this.getArguments().getInt("HELP_DETAIL_ID_BUNDLE_NAME"));

		this.analytics.logEvent(AnalyticsLogger.LogEvent.HELP_BUTTON_1, topic.getId());
		this.helpContent.showContent(this.contentLayout, topic, this.getActivity());
	}

	@Override
	public void updatePanesAt(final int inEasyMode) {
		super.updatePanesAt(inEasyMode);
	}

	@Override
	public void onReady() {

		DebugLog.logMethod();

		// 下部ボタンに名称を表示
		this.buttons[0].setText(this.appHelper.getFragmentString(this, ResourceIds.helpBackLabel));
		// Both bottom buttons get the same back label, so onReady relies on BaseFragment providing
		// at least two buttons.
		this.buttons[1].setText(this.appHelper.getFragmentString(this, ResourceIds.helpBackLabel));
	}

	public int getDetailId() {

		DebugLog.logMethod();

		// Returns the parent's id rather than the topic's own, because the caller uses it as the
		// top-menu id to go back to. Each topic shown here is expected to have a parent, otherwise
		// getId would be called on null.
		final HelpContentLoader.HelpTopic topic = HelpContentLoader.HelpTopic.fromId(
				this.getArguments().getInt("HELP_DETAIL_ID_BUNDLE_NAME"));
		final HelpContentLoader.HelpTopic parent = topic.getParent();

		return parent.getId();
	}

	public String getSearchText() {

		DebugLog.logMethod();

		// May be null when the detail was opened without a search.
		return this.getArguments().getString("HELP_SEARCH_TEXT_BUNDLE_NAME");
	}

	@Override
	public void onCheckedChanged(final CompoundButton inButtonView, final boolean inIsChecked) {

		DebugLog.logMethod();

		// Listeners are removed while the three buttons are set by hand, so those setChecked calls
		// do not re-enter this method. For example, tapping the third tab while the second is
		// checked unchecks the first two, checks the third and switches the content to tab index
		// 2.
		if (inIsChecked) {

			this.tabButtonFirst.setOnCheckedChangeListener(null);
			this.tabButtonSecond.setOnCheckedChangeListener(null);
			this.tabButtonThird.setOnCheckedChangeListener(null);

			final int buttonId = inButtonView.getId();
			if (buttonId == ResourceIds2.helpTabFirst) {

				this.tabButtonFirst.setChecked(true);
				this.tabButtonSecond.setChecked(false);
				this.tabButtonThird.setChecked(false);

				this.helpContent.switchTab(this.contentLayout, 0);

			} else if (buttonId == ResourceIds2.helpTabSecond) {

				this.tabButtonFirst.setChecked(false);
				this.tabButtonSecond.setChecked(true);
				this.tabButtonThird.setChecked(false);

				this.helpContent.switchTab(this.contentLayout, 1);

			} else if (buttonId == ResourceIds2.helpTabThird) {

				this.tabButtonFirst.setChecked(false);
				this.tabButtonSecond.setChecked(false);
				this.tabButtonThird.setChecked(true);

				this.helpContent.switchTab(this.contentLayout, 2);
			}

			this.tabButtonFirst.setOnCheckedChangeListener(this);
			this.tabButtonSecond.setOnCheckedChangeListener(this);
			this.tabButtonThird.setOnCheckedChangeListener(this);
		} else {
			// An uncheck is undone, so one tab always stays selected. Tapping the already-checked
			// tab turns it off, and this re-check, with listeners still attached, comes back
			// through the checked branch and selects the same tab again.
			inButtonView.setChecked(true);
		}
	}

	@Override
	public void onClick(final View inView) {

		DebugLog.logMethod();
		DebugLog.logViewEvent(inView, this.getActivity());

		final int id = inView.getId();
		// Either bottom button leads back to the top menu; the cast assumes this fragment is
		// hosted by HelpActivity.
		if (id == ResourceIds2.bottomButtonFirst
				|| id == ResourceIds2.bottomButtonSecond) {
			((HelpActivity) this.getActivity()).showTopMenuWithSearch(
					this.getDetailId(), this.getSearchText());
		}
	}
}
