/*
 * Starts the app through its launcher intent, resolved from the manifest by the shared start
 * helper, and checks that the screen's only text is the start_with_locale string. launcherText is
 * shared with the host example.
 */
package com.torteto.LocaleWOLPlugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

  /** Starts the app as the launcher does and returns the text its screen shows. */
  static String launcherText() throws Exception {
    final Application app = RuntimeEnvironment.getApplication();
    final Activity activity = EditYourSettingActivityTest.start(
        app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    // This reads the first child of the content frame, so it relies on the activity setting a
    // single TextView as its whole content view. Any other view there makes the cast throw.
    final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
    return ((TextView) content.getChildAt(0)).getText().toString();
  }

  @Test
  public void launcherStartSaysToUseItWithLocale() throws Exception {
    assertEquals(RuntimeEnvironment.getApplication().getString(R.string.start_with_locale), launcherText());
  }
}
