/*
 * Builds a wake-on-LAN magic packet and sends it over UDP. wakeItUp parses the port, converts the
 * MAC through getMacBytes, then sends the packet six times, half a second apart. It returns true
 * only when every send completes without an exception. A MAC that fails to parse returns false
 * without sending anything.
 */
package com.torteto.LocaleWOLPlugin;

import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class WakeOnLan {

	 public boolean wakeItUp (final String macAddress, final String ipAddress, final String pPort) {
			
		 // A port that fails to parse, including a null one, logs and falls back to 9. For
		 // example, "abc" sends to port 9.
		 int port = 9;
		 try
		 {
			 port = Integer.parseInt(pPort);
		 }
		 catch (NumberFormatException ex)
		 {
	         Log.e("WakeOnLan", "Failed to parse port to int: " + ex);
		 }
		 
		 try 
		 {
            byte[] macBytes = getMacBytes(macAddress);

            if (macBytes != null) 
            {
	            // Magic packet: 6 bytes of 0xff followed by the MAC repeated 16 times
	            byte[] bytes = new byte[6 + 16 * macBytes.length];
	            // With a 6-byte MAC the packet is 6 + 16 × 6 = 102 bytes, and the first six bytes
	            // are 0xff.
	            for (int i = 0; i < 6; i++) bytes[i] = (byte) 0xff;
	            // Copies land at offsets 6, 12, ..., 96, filling exactly 16 copies.
	            for (int i = 6; i < bytes.length; i += macBytes.length) 
	            {
	                    System.arraycopy(macBytes, 0, bytes, i, macBytes.length);
	            }
	
	            InetAddress address = InetAddress.getByName(ipAddress);
	                DatagramPacket packet = new DatagramPacket(bytes, bytes.length, address, port);
	                // Each send uses a fresh socket, closed in finally. A failed send escapes to
	                // the outer catch, and the method returns false.
	                for (int i=0;i<6;i++) 
	                {
	                        DatagramSocket socket = new DatagramSocket();
	                        try {
	                                socket.send(packet);
	                        } finally {
	                                socket.close();
	                        }
	                		try 
	                		{
	                			Thread.sleep(500);
	                		} catch (InterruptedException e)
	                		{
	                			
	                		}
	                }
	                Log.e("WakeOnLan", "<<<<<<<Wake-on-LAN packets sent.>>>>>>>>>");
	                return true;
	            } else {
	            	return false;
	            }
	    } catch (Exception ex) 
	    {
			Log.e("WakeOnLan", "Failed to send Wake-on-LAN packets: " + ex);
			return false;
	    }
		 
	 }
	 
	    private static byte[] getMacBytes(final String macStr) 
	    {
            byte[] bytes = new byte[6];
            // Splits on colons or dashes, so mixed separators also work. For example,
            // "00:11:22:33:44:55" gives six parts. Any other part count returns null.
            String[] hex = macStr.split("(\\:|\\-)");
            if (hex.length == 6) {
                    for (int i = 0; i < 6; i++) {
                            try {
                                    // Each part is parsed as hex and cast to a byte. "fff" parses
                                    // to 4095 and keeps only its low byte, 0xff. An empty part
                                    // throws and returns null.
                                    bytes[i] = (byte) Integer.parseInt(hex[i], 16);
                            } catch (NumberFormatException e) {
                                    Log.e("WakeOnLan:getMacBytes", "Invalid hex digit in MAC address.");
                                    return null;
                            }
                    }
            } else {
                    Log.e("WakeOnLan:getMacBytes", "Invalid MAC address.");
                    return null;
            }
            return bytes;
	    }
	
}
