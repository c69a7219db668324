package com.torteto.LocaleWOLPlugin;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MarketActivityTest {

  @Test
  public void launcherStartSaysToUseItWithLocale() throws Exception {
    final Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    final Activity activity = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();

    final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
    assertEquals(activity.getString(R.string.start_with_locale),
        ((TextView) content.getChildAt(0)).getText().toString());
  }
}
