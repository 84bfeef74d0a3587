/*
 * Shows a single document viewer fragment inside its container and passes it the data id that the
 * launching intent supplied. On a configuration change it asks that fragment to update its panes.
 * When fragments resume, it runs the base class notice check.
 */
package com.evretor.trashmanagement.display.image;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.analytics.Constants;
import app.analytics.DebugLog;
import app.base.BaseActivity;
import app.resources.LayoutIds;
import app.resources.ResourceIds;
import app.resources.ResourceIds2;
import app.viewer.DocumentViewerFragment;

/**
 * 画像ビューアー-Activity
 */
public class ImageViewerActivity extends BaseActivity {

	private void openImageViewer() {

		DebugLog.logMethod();

		final Bundle args = new Bundle();

		final Fragment viewerFragment = new DocumentViewerFragment();
		// The id is copied from the intent extra to the fragment arguments under the same key,
		// defaulting to 0 when the extra is absent.
		args.putInt("INPUT_INIT_DATA_ID_BUNDLE_NAME",
				this.getIntent().getIntExtra("INPUT_INIT_DATA_ID_BUNDLE_NAME",
						0));
		viewerFragment.setArguments(args);

		this.navigator.showFragment(ResourceIds2.imageViewerContainer, viewerFragment, this);
	}

	@Override
	public void onConfigurationChanged(final Configuration inNewConfig) {

		DebugLog.logMethod();

		super.onConfigurationChanged(inNewConfig);

		((DocumentViewerFragment)
		this.getSupportFragmentManager().findFragmentById(ResourceIds2.imageViewerContainer)).updatePanes();
	}

	@Override
	protected void onCreate(final Bundle inSavedInstanceState) {

		DebugLog.logMethod();

		super.onCreate(inSavedInstanceState);

		super.setContentLayout(LayoutIds.activityImageViewer);
		super.setHeaderAndText(Constants.ActivityType.IMAGE,
				this.navigator.getThemeString(this.getTheme(), ResourceIds.imageViewerTitle));

		this.openImageViewer();
	}

	@Override
	protected void onResumeFragments() {

		DebugLog.logMethod();

		super.onResumeFragments();

		// The notice check runs after the base class's onResumeFragments.
		super.checkNotice(this);
	}
}
