/*
 * Robolectric tests that check the built resources. They cover the main activity's label, icon and
 * themes, the adaptive launcher icons and the host setting values. They also check that every
 * drawable and raw resource named with the node_modules_ prefix loads. The resources come from the
 * test application.
 */
package com.elveria.taletrail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TaleTrailTest {
  private final Resources res = RuntimeEnvironment.getApplication().getResources();

  @Test
  public void launchesInTheSplashThemeThenRunsInAppTheme() throws Exception {
    MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    ApplicationInfo app = activity.getApplicationInfo();
    assertEquals(res.getString(R.string.app_name), app.loadLabel(activity.getPackageManager()));
    assertEquals(R.mipmap.ic_launcher, app.icon);
    // The manifest still declares the splash theme, while the theme set in onCreate is the one the
    // activity reports as running.
    assertEquals(R.style.Theme_App_SplashScreen,
        activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme);
    assertEquals(R.style.AppTheme, activity.getThemeResId());
    TypedValue primary = new TypedValue();
    // Passing true resolves references, so data holds the final colour value rather than a
    // resource id.
    activity.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
    assertEquals(res.getColor(R.color.colorPrimary, null), primary.data);
  }

  @Test
  public void launcherIconsAreAdaptiveOnTheIconBackground() {
    for (int id : new int[] {R.mipmap.ic_launcher, R.mipmap.ic_launcher_round}) {
      // The cast fails the test if either launcher mipmap is not adaptive, and the background must
      // be a plain ColorDrawable.
      AdaptiveIconDrawable icon = (AdaptiveIconDrawable) res.getDrawable(id, null);
      assertEquals(res.getColor(R.color.iconBackground, null), ((ColorDrawable) icon.getBackground()).getColor());
    }
  }

  @Test
  public void hostSettingsHaveTheirValuesUnderTheirIds() {
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals("automatic", res.getString(R.string.expo_system_ui_user_interface_style));
  }

  @Test
  public void routerIconsLoadWithASize() throws Exception {
    // Reflection over the generated ids finds every matching drawable, and the field name is the
    // failure message, so the bad resource is named.
    for (Field f : R.drawable.class.getFields()) {
      if (!f.getName().startsWith("node_modules_")) continue;
      Drawable icon = res.getDrawable(f.getInt(null), null);
      assertTrue(f.getName(), icon.getIntrinsicWidth() > 0 && icon.getIntrinsicHeight() > 0);
    }
  }

  @Test
  public void iconFontsLoadAsTypefaces() throws Exception {
    for (Field f : R.raw.class.getFields()) {
      if (!f.getName().startsWith("node_modules_")) continue;
      // Each matching raw resource must load through getFont; a null result fails with the field
      // name.
      assertNotNull(f.getName(), res.getFont(f.getInt(null)));
    }
  }
}
