/*
 * Sends FIRE_SETTING broadcasts into the app and judges the outcome by the toasts it shows. fire
 * delivers the broadcast and drains the main looper once; awaitToast then keeps polling, because
 * the first test shows that the send and its toast come later than the return of the broadcast.
 * The first test receives on a loopback socket and reuses WakeOnLanTest's packet check. Toast
 * counts are reset for each test, so counts add up only across fires within one test.
 */
package com.torteto.LocaleWOLPlugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FireReceiverTest {

  private static Intent setting(final String mac, final String ip, final String port, final boolean notifications) {
    return new Intent("com.twofortyfouram.locale.intent.action.FIRE_SETTING")
        .putExtra(Constants.INTENT_EXTRA_REFERENCE, "Desk PC")
        .putExtra(Constants.INTENT_EXTRA_MAC, mac)
        .putExtra(Constants.INTENT_EXTRA_IP, ip)
        .putExtra(Constants.INTENT_EXTRA_PORT, port)
        .putExtra(Constants.INTENT_EXTRA_NOTIFICATIONS, notifications);
  }

  /** Broadcasts the setting to this package as Locale does and lets the receiver run. */
  static void fire(final Intent setting) {
    final Application app = RuntimeEnvironment.getApplication();
    // The package restriction makes the broadcast reach only this app's receiver.
    app.sendBroadcast(setting.setPackage(app.getPackageName()));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Runs the main thread until the receiver's worker toasts the outcome, at most 90 s. */
  static String awaitToast() throws InterruptedException {
    // 900 rounds of 100 ms give the 90 s cap. The loop ends at the first toast, so a later toast
    // from the same fire is not waited for.
    for (int i = 0; i < 900 && ShadowToast.shownToastCount() == 0; i++) {
      Thread.sleep(100);
      shadowOf(Looper.getMainLooper()).idle();
    }
    return ShadowToast.getTextOfLatestToast();
  }

  @Test
  public void fireWaitsThenSendsSixMagicPacketsAndToasts() throws Exception {
    // Port 0 lets the system pick a free port, and its number is passed to the setting as text.
    try (DatagramSocket socket = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
      final long start = System.currentTimeMillis();
      fire(setting("01:23:45:67:89:ab", "127.0.0.1", String.valueOf(socket.getLocalPort()), true));
      // fire must return within 10 s, while the toast must not come before 60 s, so the receiver's
      // delay has to run off the main thread.
      assertTrue("the wait blocks the main thread", System.currentTimeMillis() - start < 10000);

      assertEquals("Wake up sent to Desk PC", awaitToast());
      assertTrue(System.currentTimeMillis() - start >= 60000);
      WakeOnLanTest.assertSixMagicPackets(socket);
    }
  }

  @Test
  public void failedSendToastsThatItCouldNot() throws Exception {
    // A MAC with only five groups makes the send fail, which gives the failure toast.
    fire(setting("01:23:45:67:89", "127.0.0.1", "40009", true));
    assertEquals("Could not send wake up packets.", awaitToast());
  }

  @Test
  public void emptyMacIpOrPortSendsNothingAndToastsOnlyWithNotifications() {
    // With notifications off, an empty MAC or a null IP is dropped without any toast.
    fire(setting("", "127.0.0.1", "40009", false));
    fire(setting("01:23:45:67:89:ab", null, "40009", false));
    assertEquals(0, ShadowToast.shownToastCount());

    // The same missing-field case toasts once when notifications are on.
    fire(setting("01:23:45:67:89:ab", "127.0.0.1", "", true));
    assertEquals(1, ShadowToast.shownToastCount());
    assertEquals("MAC, IP and Port needs to be filled out.", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void otherActionsAreIgnored() {
    // Calling onReceive directly skips manifest filtering, so the receiver's own action check is
    // what keeps this silent.
    new FireReceiver().onReceive(RuntimeEnvironment.getApplication(),
        setting("", "", "", true).setAction("com.twofortyfouram.locale.intent.action.QUERY_CONDITION"));
    assertEquals(0, ShadowToast.shownToastCount());
  }
}
