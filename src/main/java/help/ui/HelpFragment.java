/*
 * Shows the help screen as a grid list in one of three modes: top-level categories, the topics of
 * one category, or search results. The arguments read in onViewCreated, and later searches, feed
 * showItems. showItems records the current ids, builds one map per row holding an id and a text,
 * and installs a fresh adapter whose click handler routes to onItemChosen. Taps at the top level
 * open a category; deeper taps ask HelpActivity to open a detail page. The inSubMenu flag set by
 * showItems decides whether back or up returns to the top menu or leaves for the main menu.
 */
package help.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;

import com.evretor.trashmanagement.custom_view.CustomRecyclerView;
import com.evretor.trashmanagement.custom_view.CustomTextView;
import com.evretor.trashmanagement.display.help.HelpActivity;

import app.analytics.AppHelper;
import app.analytics.Constants;
import app.analytics.DebugLog;
import app.analytics.HelpContentLoader;
import app.base.BaseActivity;
import app.base.BaseFragment;
import app.base.MapListAdapter;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HelpFragment extends BaseFragment implements View.OnClickListener, View.OnKeyListener {

	private CustomRecyclerView recyclerView;
	private EditText searchField;
	private CustomTextView emptyView;
	/**
	 * True while a category or search results are shown; onClick uses it to choose between
	 * resetting and leaving.
	 */
	private boolean inSubMenu;
	private boolean clearSearchOnReset;
	/**
	 * Last non-empty query; it is passed to detail pages opened from results and lets an emptied
	 * field return to the top menu.
	 */
	private String searchText;
	/**
	 * Saved by showItems so refreshSpanCount can rebuild the same list.
	 */
	private int[] currentIds;
    private boolean currentNested;

	/**
	 * A non-empty query is stored and its matching topic ids are shown as results. An empty field
	 * returns to the top menu only if a search was active; otherwise nothing changes.
	 */
	private void performSearch() {
		DebugLog.logMethod();
		super.hideKeyboard();
		String query = searchField.getText().toString();
		if (query != null && !query.isEmpty()) {
			searchText = query;
			HelpContentLoader loader = new HelpContentLoader(getContext());
			int[] results = loader.search(searchText);
			showItems(results, true);
		} else if (searchText != null && !searchText.isEmpty()) {
			searchText = null;
			openMenu(0);
		}
	}

	/**
	 * The ids are the ones captured when the list was built, so the choice matches the list on
	 * screen. A null array or a first id of 0 means the top level, where the tapped row's id is
	 * opened as a menu.
	 */
	private void onItemChosen(int[] ids, boolean nested, List<Map<String, Object>> items,
			View v, int position) {
		if (ids == null || ids[0] == 0) {
			// At the top level, tapping a category opens its topics.
			openMenu((Integer) items.get(position).get("ID_KEY_NAME"));
		} else {
			HelpActivity activity = (HelpActivity) this.getActivity();
			activity.hideKeyboard();
			// Nested rows are search results, so the detail page also receives the current search
			// text.
			if (nested)
				activity.openHelpDetail((Integer) items.get(position).get("ID_KEY_NAME"), searchText);
			else
				activity.openHelpDetailById((Integer) items.get(position).get("ID_KEY_NAME"));
		}
	}

	/**
	 * Id 0 gives the top-level category list; any other id is taken as a category id.
	 */
	private void openMenu(int menuId) {
		DebugLog.logMethod();
		showItems(new int[] { menuId }, false);
	}

	// nested: ids are search results rather than a menu path
	private void showItems(int[] ids, boolean nested) {
		DebugLog.logMethod();
		// Stored before building so refreshSpanCount can repeat this exact call later.
		currentIds = ids;
		currentNested = nested;
		BaseActivity activity = (HelpActivity) this.getActivity();
		List<Map<String, Object>> items = new ArrayList<>();
		// Results turn ids into topics; a null array or first id 0 lists every category; any other
		// first id lists that category's topics under its title.
		if (nested) {
			inSubMenu = true;
			activity.setBottomText(appHelper.getThemeString(this, ResourceIds.searchResultsTitle));
			for (HelpContentLoader.HelpTopic mh : HelpContentLoader.HelpTopic.fromIds(ids)) {
				Map<String, Object> item = new HashMap<>();
				item.put("ID_KEY_NAME", mh.getId());
				item.put("KEY_NAME_TEXT_1", appHelper.getThemeString(this, mh.getTextKey()));
				items.add(item);
			}
		} else if (ids == null || ids[0] == 0) {
			inSubMenu = false;
			activity.setHeader(Constants.ActivityType.HELP);
			for (HelpContentLoader.HelpCategory category : HelpContentLoader.HelpCategory.all()) {
				Map<String, Object> item = new HashMap<>();
				item.put("ID_KEY_NAME", category.getId());
				item.put("KEY_NAME_TEXT_1", appHelper.getThemeString(this, category.getTitleKey()));
				items.add(item);
			}
		} else {
			inSubMenu = true;
			activity.setBottomText(appHelper.getThemeString(this, HelpContentLoader.HelpCategory.byId(ids[0])
					.getTitleKey()));
			for (HelpContentLoader.HelpTopic helpTopic : HelpContentLoader.HelpTopic.childrenOf(ids)) {
				Map<String, Object> item = new HashMap<>();
				item.put("ID_KEY_NAME", helpTopic.getId());
				item.put("KEY_NAME_TEXT_1", appHelper.getThemeString(this, helpTopic.getTextKey()));
				items.add(item);
			}
		}
		// Shown only when no rows were built, for example a search with no matches.
		if (items.isEmpty()) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.INVISIBLE);
		}

		super.applyDefaultTransition();

		recyclerView.setHasFixedSize(true);
		// The span count is kept in pageIndex so refreshSpanCount can tell when the default count
		// changes.
		pageIndex = appHelper.getDefaultCount(this.getContext());
		GridLayoutManager gridLayoutManager = new GridLayoutManager(this.getContext(), pageIndex);
		MapListAdapter adapter = new MapListAdapter(items, LayoutIds.itemLayout, this.getContext());
		recyclerView.setLayoutManager(gridLayoutManager);
		recyclerView.setAdapter(adapter);
		// The lambda captures this call's ids, nested flag and items, so clicks act on this list
		// even after the fields change.
		adapter.setItemClickListener((v, position) -> onItemChosen(ids, nested, items, v, position));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		DebugLog.logMethod();
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		DebugLog.logMethod();
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(LayoutIds.fragmentHelp, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		DebugLog.logMethod();
		super.onViewCreated(view, savedInstanceState);
		recyclerView = view.findViewById(ResourceIds2.recyclerViewId);
		emptyView = (CustomTextView) findView(view, ResourceIds2.emptyViewId, CustomTextView.class);
		view.findViewById(ResourceIds2.searchButtonId).setOnClickListener(this);
		searchField = view.findViewById(ResourceIds2.searchFieldId);
		searchField.setOnKeyListener(this);
		// Arguments must be present, since getArguments is dereferenced directly. A search-text
		// argument runs a search; otherwise the menu-id argument is opened, defaulting to 0, the
		// top menu.
		String query = this.getArguments()
				.getString("HELP_SEARCH_TEXT_BUNDLE_NAME", null);
		if (query != null && !query.isEmpty()) {
			searchField.setText(query);
			performSearch();
		} else {
			openMenu(this.getArguments().getInt("HELP_TOP_MENU_ID_BUNDLE_NAME", 0));
		}
		setPanes((LinearLayout) view.findViewById(ResourceIds2.leftPaneId),
				(LinearLayout) view.findViewById(ResourceIds2.rightPaneId));
		if (appHelper.isEasyMode(getActivity())) {
			updatePanesAt(0);
		} else {
			updatePanesAt(8);
		}
	}

	/**
	 * Returns to the category list; the field and stored search text are cleared only when
	 * clearSearchOnReset is true.
	 */
	public void resetToTopMenu() {
		DebugLog.logMethod();
		if (clearSearchOnReset) {
			searchField.setText(null);
			searchText = null;
		}
		openMenu(0);
	}

	public boolean isInSubMenu() {
		DebugLog.logMethod();
		return inSubMenu;
	}

	@Override
	public void onClick(View v) {
		DebugLog.logMethod();
		DebugLog.logViewEvent(v, this.getActivity());
		int id = v.getId();
		if (id == ResourceIds2.searchButtonId) {
			this.performSearch();
		} else if (id == ResourceIds2.navUpId || id == ResourceIds2.navBackId) {
			// Inside a category or results, back or up returns to the top menu; at the top level
			// it starts the main menu and finishes this activity.
			if (!this.isInSubMenu()) {
				AppHelper.IntentFactory factory = appHelper.new IntentFactory(getActivity());
				getActivity().startActivity(factory.mainMenuIntent());
				getActivity().finish();
			} else {
				this.resetToTopMenu();
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		DebugLog.logMethod();
		DebugLog.logViewEvent(view, this.getActivity());
		if (keyEvent == null)
			return false;
		if (view.getId() == ResourceIds2.searchFieldId
				&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				performSearch();
			}
		}
		return false;
	}

	/**
	 * Rebuilds only when the default span count differs from the one last used. For example, if
	 * showItems used 2 and the default is now 3, the same ids are shown again in a 3-column grid.
	 */
	public void refreshSpanCount() {
		DebugLog.logMethod();
		if (pageIndex != appHelper.getDefaultCount(this.getContext())) {
			showItems(currentIds, currentNested);
		}
	}

}
