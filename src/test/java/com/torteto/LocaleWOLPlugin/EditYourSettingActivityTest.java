/*
 * Drives the plug-in's edit screen under Robolectric the way a Locale host would. It resolves the
 * EDIT_SETTING intent through the manifest, types into the fields and picks options-menu items,
 * then reads the result code and result intent through the activity's shadow. The start, type and
 * pick helpers are package-visible so the other tests and the host example reuse them, while open
 * only adds the action, package and extras. Each test opens fresh activities, so no screen state
 * carries from one case to the next.
 */
package com.torteto.LocaleWOLPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class EditYourSettingActivityTest {

  /**
   * Locale's extra keys are written out as literals here rather than taken from Constants, so the
   * tests pin the host's wire names.
   */
  private static final String BREADCRUMB = "com.twofortyfouram.locale.intent.extra.BREADCRUMB";
  private static final String BLURB = "com.twofortyfouram.locale.intent.extra.BLURB";

  /** Starts the activity that the manifest gives for the intent, as Android does for its sender. */
  static Activity start(final Intent intent) throws Exception {
    // resolveActivity returns null when no activity matches, so a missing or wrong intent filter
    // fails the test with an exception on this line.
    final String name = RuntimeEnvironment.getApplication().getPackageManager()
        .resolveActivity(intent, 0).activityInfo.name;
    // setup() runs create, start, postCreate, resume and visible, so views and the options menu
    // exist before a test touches them.
    return Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent)
        .setup().get();
  }

  /** Opens the edit screen the way Locale does: EDIT_SETTING to this package, with the extras. */
  private static Activity open(final Intent extras) throws Exception {
    // Setting the package keeps resolution inside this app even if another installed activity
    // handles the same action.
    return start(new Intent("com.twofortyfouram.locale.intent.action.EDIT_SETTING")
        .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtras(extras));
  }

  private static String text(final Activity activity, final int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  static void type(final Activity activity, final int id, final String value) {
    ((EditText) activity.findViewById(id)).setText(value);
  }

  static void pick(final Activity activity, final int menuItem) {
    // performPanelIdentifierAction is true only when the item was handled, so an unknown or
    // ignored menu id fails here instead of surfacing later as a wrong result code.
    assertTrue(activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, menuItem, 0));
  }

  @Test
  public void titleIsBreadcrumbThenPluginNameOrTheNameAlone() throws Exception {
    // The breadcrumb and the plug-in name are joined with " > ", and the same string is used for
    // both the title view and the window title.
    final Activity withCrumb = open(new Intent().putExtra(BREADCRUMB, "Situations > Desk"));
    assertEquals("Situations > Desk > Wake-on-LAN", text(withCrumb, R.id.locale_ellipsizing_title_text));
    assertEquals("Situations > Desk > Wake-on-LAN", withCrumb.getTitle().toString());

    // Without a breadcrumb extra, only the plug-in name is shown and no separator is added.
    assertEquals("Wake-on-LAN", text(open(new Intent()), R.id.locale_ellipsizing_title_text));
  }

  @Test
  public void newSettingShowsDefaultsAndExistingSettingShowsItsValues() throws Exception {
    final Activity fresh = open(new Intent());
    // A new setting comes with broadcast address and port 9 prefilled, but with no MAC.
    assertEquals("192.168.1.255", text(fresh, R.id.IP));
    assertEquals("9", text(fresh, R.id.PORT));

    final Activity existing = open(new Intent()
        .putExtra(Constants.INTENT_EXTRA_REFERENCE, "Desk PC")
        .putExtra(Constants.INTENT_EXTRA_MAC, "01:23:45:67:89:ab")
        .putExtra(Constants.INTENT_EXTRA_IP, "127.0.0.1")
        .putExtra(Constants.INTENT_EXTRA_PORT, "40009")
        .putExtra(Constants.INTENT_EXTRA_NOTIFICATIONS, true));
    assertEquals("Desk PC", text(existing, R.id.REFERENCE));
    assertEquals("01:23:45:67:89:ab", text(existing, R.id.MAC));
    assertEquals("127.0.0.1", text(existing, R.id.IP));
    assertEquals("40009", text(existing, R.id.PORT));
    assertTrue(((CheckBox) existing.findViewById(R.id.CheckBoxNotifications)).isChecked());
  }

  @Test
  public void saveReturnsTheSettingWithTheReferenceCutTo40ForTheBlurb() throws Exception {
    // The string is 49 characters: forty digits, then "-and-more". The saved reference keeps all
    // 49, but the blurb keeps only the first 40 digits.
    final String reference = "0123456789012345678901234567890123456789-and-more";
    final Activity activity = open(new Intent());
    type(activity, R.id.REFERENCE, reference);
    type(activity, R.id.MAC, "01:23:45:67:89:ab");
    type(activity, R.id.IP, "127.0.0.1");
    type(activity, R.id.PORT, "40009");
    ((CheckBox) activity.findViewById(R.id.CheckBoxNotifications)).setChecked(true);
    pick(activity, R.id.menu_save);

    final ShadowActivity shadow = shadowOf(activity);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadow.getResultCode());
    final Intent result = shadow.getResultIntent();
    assertEquals(reference, result.getStringExtra(Constants.INTENT_EXTRA_REFERENCE));
    assertEquals("01:23:45:67:89:ab", result.getStringExtra(Constants.INTENT_EXTRA_MAC));
    assertEquals("127.0.0.1", result.getStringExtra(Constants.INTENT_EXTRA_IP));
    assertEquals("40009", result.getStringExtra(Constants.INTENT_EXTRA_PORT));
    assertTrue(result.getBooleanExtra(Constants.INTENT_EXTRA_NOTIFICATIONS, false));
    assertEquals(reference.substring(0, 40), result.getStringExtra(BLURB));
  }

  @Test
  public void emptyMacIpOrPortGivesCode15AndNoExtras() throws Exception {
    // Each pass reopens the screen with a MAC extra, so only the field cleared on that pass is
    // empty, and IP and port keep their defaults otherwise.
    for (final int field : new int[] {R.id.MAC, R.id.IP, R.id.PORT}) {
      final Activity activity = open(new Intent()
          .putExtra(Constants.INTENT_EXTRA_MAC, "01:23:45:67:89:ab"));
      type(activity, field, "");
      pick(activity, R.id.menu_save);

      // 15 is the screen's own result code for a rejected save, and it comes with no result
      // intent.
      assertEquals(15, shadowOf(activity).getResultCode());
      assertNull(shadowOf(activity).getResultIntent());
    }
  }

  @Test
  public void dontSaveCancels() throws Exception {
    final Activity activity = open(new Intent().putExtra(Constants.INTENT_EXTRA_MAC, "01:23:45:67:89:ab"));
    // Don't-save gives RESULT_CANCELED with no result intent, even though a MAC was loaded into
    // the screen.
    pick(activity, R.id.menu_dontsave);

    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    assertNull(shadowOf(activity).getResultIntent());
  }

  @Test
  public void helpOpensLocaleHelpWithTheTitleAsBreadcrumb() throws Exception {
    final Activity activity = open(new Intent().putExtra(BREADCRUMB, "Desk"));
    pick(activity, R.id.menu_help);

    final Intent help = shadowOf(activity).getNextStartedActivity();
    assertEquals("com.twofortyfouram.locale.intent.action.HELP", help.getAction());
    // The help intent's breadcrumb is the screen title, which is the given breadcrumb plus the
    // plug-in name, and the screen itself stays open.
    assertEquals("http://help.example/", help.getStringExtra("com.twofortyfouram.locale.intent.extra.HELP_URL"));
    assertEquals("Desk > Wake-on-LAN", help.getStringExtra(BREADCRUMB));
    assertFalse(activity.isFinishing());
  }
}
