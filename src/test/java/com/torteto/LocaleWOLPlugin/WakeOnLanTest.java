/*
 * Checks WakeOnLan.wakeItUp by binding loopback sockets and comparing the received datagrams with
 * a magic packet built here, and checks that bad input returns false.
 */
package com.torteto.LocaleWOLPlugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WakeOnLanTest {

  static final byte[] MAC = {0x01, 0x23, 0x45, 0x67, (byte) 0x89, (byte) 0xab};

  /** Reads the six packets a wake-up sends and checks each is the magic packet for MAC. */
  static void assertSixMagicPackets(final DatagramSocket socket) throws Exception {
    // The packet is six 0xff bytes, then the MAC 16 times: 6 + 16 × 6 = 102. The loop copies at 6,
    // 12, … 96.
    final byte[] expected = new byte[102];
    Arrays.fill(expected, 0, 6, (byte) 0xff);
    for (int i = 6; i < 102; i += 6) System.arraycopy(MAC, 0, expected, i, 6);
    // A 2 s timeout makes a missing packet throw a SocketTimeoutException instead of hanging the
    // test.
    socket.setSoTimeout(2000);
    for (int i = 0; i < 6; i++) {
      // The 200-byte buffer is larger than 102, so an oversized packet fails on its length instead
      // of being cut to match.
      final DatagramPacket packet = new DatagramPacket(new byte[200], 200);
      socket.receive(packet);
      assertArrayEquals(expected, Arrays.copyOf(packet.getData(), packet.getLength()));
    }
  }

  @Test
  public void dashedMacAndPortThatIsNoNumberSendToPort9() throws Exception {
    try (DatagramSocket socket = new DatagramSocket(9, InetAddress.getLoopbackAddress())) {
      // Dashes are accepted as MAC separators, and a port that is not a number falls back to 9,
      // which is why the socket above is bound to 9.
      assertTrue(new WakeOnLan().wakeItUp("01-23-45-67-89-ab", "127.0.0.1", "nine"));
      assertSixMagicPackets(socket);
    }
  }

  @Test
  public void badMacUnknownHostOrPortOutOfRangeGiveFalse() {
    final WakeOnLan wakeOnLan = new WakeOnLan();
    // The cases are a MAC with five groups, a group that is not hex, a reserved host name that
    // never resolves, and a port above 65535.
    assertFalse(wakeOnLan.wakeItUp("01:23:45:67:89", "127.0.0.1", "40009"));
    assertFalse(wakeOnLan.wakeItUp("01:23:45:67:89:zz", "127.0.0.1", "40009"));
    assertFalse(wakeOnLan.wakeItUp("01:23:45:67:89:ab", "no-such-host.invalid", "40009"));
    assertFalse(wakeOnLan.wakeItUp("01:23:45:67:89:ab", "127.0.0.1", "70000"));
  }
}
