/*
 * Stand-in for the Flurry analytics service, an outside service that is not rebuilt here. It
 * keeps the calls the plug-in makes and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

  private FlurryAgent() {
  }

  /**
   * Does nothing here; the real agent starts an analytics session.
   */
  public static void onStartSession(final Context context, final String apiKey) {
  }

  public static void onEndSession(final Context context) {
  }

  public static void onEvent(final String eventId, final Map<String, String> parameters) {
  }
}
