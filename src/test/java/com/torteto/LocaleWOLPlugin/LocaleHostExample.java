/*
 * Chains the other tests' helpers into one run that prints each step instead of asserting: the
 * edit screen's title, the save result and its extras, the fire toast, and the launcher text.
 * System properties reference, mac, ip, port and notifications override what gets typed, and their
 * defaults match the tests. For notifications, Boolean.parseBoolean makes any value other than
 * "true", in any case, mean unchecked. The saved extras are passed unchanged into the FIRE
 * broadcast, so the receiver gets exactly what the edit screen returned.
 */
package com.torteto.LocaleWOLPlugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    final Activity screen = EditYourSettingActivityTest.start(
        new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING").setPackage(app.getPackageName())
            .putExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB", "Locale > Situation"));
    System.out.println("Edit screen: " + screen.getTitle());
    EditYourSettingActivityTest.type(screen, R.id.REFERENCE, System.getProperty("reference", "Desk PC"));
    EditYourSettingActivityTest.type(screen, R.id.MAC, System.getProperty("mac", "01:23:45:67:89:ab"));
    EditYourSettingActivityTest.type(screen, R.id.IP, System.getProperty("ip", "127.0.0.1"));
    EditYourSettingActivityTest.type(screen, R.id.PORT, System.getProperty("port", "40009"));
    ((CheckBox) screen.findViewById(R.id.CheckBoxNotifications))
        .setChecked(Boolean.parseBoolean(System.getProperty("notifications", "true")));
    EditYourSettingActivityTest.pick(screen, R.id.menu_save);

    final int resultCode = shadowOf(screen).getResultCode();
    final Intent result = shadowOf(screen).getResultIntent();
    System.out.println("Result code: " + resultCode + (resultCode == Activity.RESULT_OK ? " (RESULT_OK)" : ""));
    // A rejected save, such as one with an empty field giving code 15, has no result intent, so an
    // empty bundle makes the loop print no keys.
    final Bundle saved = result == null ? new Bundle() : result.getExtras();
    for (final String key : saved.keySet()) System.out.println("  " + key + " = " + saved.get(key));

    // When the situation comes true, Locale broadcasts FIRE_SETTING with the saved extras.
    if (result != null) {
      System.out.println("Firing the setting; the plug-in waits 60 s before it sends...");
      FireReceiverTest.fire(new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING").putExtras(saved));
      // This can block up to 90 s, and a valid setting first waits out the receiver's 60 s delay.
      System.out.println("Toast: " + FireReceiverTest.awaitToast());
    }

    // Opened from the launcher, the app only says to use it with Locale.
    System.out.println("Launcher start shows: " + MarketActivityTest.launcherText());
  }
}
