/*
 * Sets the simulated screen through Robolectric qualifiers and asks SystemStateProvider and
 * AppHelper what they report under that configuration. Each test covers one screen shape, with a
 * fresh provider for every question.
 */
package app.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The layout answers the screens rebuild on: tablet (smallest width 600dp), compact (landscape),
 * and the grid and menu column counts (wider than 600dp: two and three).
 */
@RunWith(RobolectricTestRunner.class)
public class SystemStateProviderLayoutTest {
    /**
     * A new provider for each call reads the configuration of the test that is running.
     */
    private SystemStateProvider state() {
        return new SystemStateProvider(RuntimeEnvironment.getApplication());
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp-port")
    public void phoneInPortrait() {
        assertFalse(state().isTabletLayout());
        assertFalse(state().isCompactLayout());
        // At 411dp wide, both counts stay at one column.
        assertEquals(1, new AppHelper().getDefaultCount(RuntimeEnvironment.getApplication()));
        assertEquals(1, new AppHelper().getSnoozeCount(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "w891dp-h411dp-land")
    public void phoneInLandscapeIsCompactNotTablet() {
        // Landscape makes the width 891dp, but the smallest width stays 411dp, below the tablet
        // threshold.
        assertFalse(state().isTabletLayout());
        assertTrue(state().isCompactLayout());
        assertEquals(2, new AppHelper().getDefaultCount(RuntimeEnvironment.getApplication()));
        assertEquals(3, new AppHelper().getSnoozeCount(RuntimeEnvironment.getApplication()));
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-port")
    public void tablet() {
        // The smallest width is 800dp in portrait, which makes a tablet that is not compact.
        assertTrue(state().isTabletLayout());
        assertFalse(state().isCompactLayout());
    }

    @Test
    @Config(qualifiers = "night")
    public void nightModeIsDark() {
        // The night qualifier alone is enough to make dark mode report true.
        assertTrue(state().isDarkMode());
    }
}
