package com.torteto.LocaleWOLPlugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the Locale host's part, which no registry serves: edits a setting, fires it, then opens
 * the app from the launcher. Run it with the README's command; the -D values fill the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LocaleHostExample {

  @Test
  public void run() throws Exception {
    final Application app = RuntimeEnvironment.getApplication();

    // Locale opens the plug-in's EDIT_SETTING activity with its breadcrumb.
    final Intent edit = new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")
        .setPackage(app.getPackageName())
        .putExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB", "Locale > Situation");
    final String editor = app.getPackageManager().resolveActivity(edit, 0).activityInfo.name;
    final Activity screen = Robolectric.buildActivity(
        Class.forName(editor).asSubclass(Activity.class), edit).setup().get();
    System.out.println("Edit screen: " + screen.getTitle());
    ((EditText) screen.findViewById(R.id.REFERENCE)).setText(System.getProperty("reference", "Desk PC"));
    ((EditText) screen.findViewById(R.id.MAC)).setText(System.getProperty("mac", "01:23:45:67:89:ab"));
    ((EditText) screen.findViewById(R.id.IP)).setText(System.getProperty("ip", "127.0.0.1"));
    ((EditText) screen.findViewById(R.id.PORT)).setText(System.getProperty("port", "40009"));
    ((CheckBox) screen.findViewById(R.id.CheckBoxNotifications))
        .setChecked(Boolean.parseBoolean(System.getProperty("notifications", "true")));
    screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.menu_save, 0);

    final int resultCode = shadowOf(screen).getResultCode();
    final Intent result = shadowOf(screen).getResultIntent();
    System.out.println("Result code: " + resultCode + (resultCode == Activity.RESULT_OK ? " (RESULT_OK)" : ""));
    final Bundle saved = result == null ? new Bundle() : result.getExtras();
    for (final String key : saved.keySet()) System.out.println("  " + key + " = " + saved.get(key));

    // When the situation comes true, Locale broadcasts FIRE_SETTING with the saved extras.
    if (result != null) {
      System.out.println("Firing the setting; the plug-in waits 60 s before it sends...");
      app.sendBroadcast(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
          .setPackage(app.getPackageName()).putExtras(saved));
      shadowOf(Looper.getMainLooper()).idle();
      System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
    }

    // Opened from the launcher, the app only says to use it with Locale.
    final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    final Activity market = Robolectric.buildActivity(
        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    final ViewGroup content = (ViewGroup) market.findViewById(android.R.id.content);
    System.out.println("Launcher start shows: " + ((TextView) content.getChildAt(0)).getText());
  }
}
