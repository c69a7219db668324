/*
 * Edits one wake-on-LAN setting for a host app, under the same extra keys that FireReceiver reads
 * back. onCreate builds a breadcrumb title and, on first creation only, fills the form from the
 * incoming intent. Every exit goes through finish(), which reads the form and returns one of three
 * results: a cancel, a bare result code when MAC, IP or port is empty, or an OK intent carrying
 * the values plus a blurb. The menu picks the cancel path by setting the shared isCancelled flag
 * before calling finish().
 */
package com.torteto.LocaleWOLPlugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;

public final class EditYourSettingActivity extends Activity {
  
  /**
   * Set only by the don't-save menu item. A back press or save leaves it false, so finish()
   * validates and returns the form values.
   */
  private boolean isCancelled = false;

  @Override
  public void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    flurryStart();

    // Must be requested before setContentView, or the custom title layout set just after it cannot
    // be installed.
    requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

    setContentView(R.layout.main);

    getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.locale_ellipsizing_title);

    final String callingActivityTitle = getIntent().getStringExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB");

    final String title;
    // Without a breadcrumb extra the title is just the plugin name. With one, e.g. "Situations",
    // it becomes "Situations > " followed by the name.
    if (null == callingActivityTitle) {
      title = getString(R.string.Locale_HTTP_Request_Plugin);
    } else {
      title = String.format("%s%s%s", callingActivityTitle, " > ", getString(R.string.Locale_HTTP_Request_Plugin)); //$NON-NLS-1$
    }

    // Set the screen title using a breadcrumb
    final TextView titleLabel = findViewById(R.id.locale_ellipsizing_title_text);
    titleLabel.setText(title);
    
    this.setTitle(title);

    // Only on first creation: after recreation the EditText views restore their own text, and
    // refilling from the intent would overwrite the user's edits.
    if (null == savedInstanceState) {
    	
    	final String reference = getIntent().getStringExtra(Constants.INTENT_EXTRA_REFERENCE);
    	final String mac = getIntent().getStringExtra(Constants.INTENT_EXTRA_MAC);
    	final String ip = getIntent().getStringExtra(Constants.INTENT_EXTRA_IP);
    	final String port = getIntent().getStringExtra(Constants.INTENT_EXTRA_PORT);
    	final boolean notifications = getIntent().getBooleanExtra(Constants.INTENT_EXTRA_NOTIFICATIONS, false);

    	// Defaults apply only when the extra is absent. An empty string counts as present and
    	// leaves the field empty.
    	if (ip == null) ((EditText) findViewById(R.id.IP)).setText("192.168.1.255");
    	if (port == null) ((EditText) findViewById(R.id.PORT)).setText("9");
    	if (reference != null) ((EditText) findViewById(R.id.REFERENCE)).setText(reference);
    	if (mac != null) ((EditText) findViewById(R.id.MAC)).setText(mac);
    	if (ip != null) ((EditText) findViewById(R.id.IP)).setText(ip);
    	if (port != null) ((EditText) findViewById(R.id.PORT)).setText(port);
        ((CheckBox) findViewById(R.id.CheckBoxNotifications)).setChecked(notifications);
    }
  }

  @Override
  public void finish() {
	  final String reference;
	  final String mac;
	  final String ip;
	  final String port;
	  final boolean notifications;
	  final Intent resultIntent;
	  // Cancel returns RESULT_CANCELED without reading or validating any field.
	  if(isCancelled) {
		  this.setResult(RESULT_CANCELED);
		  super.finish();
		  return;
	  }
	  // Gather values for result intent
	  reference = ((EditText) findViewById(R.id.REFERENCE)).getText().toString();
	  mac = ((EditText) findViewById(R.id.MAC)).getText().toString();
	  ip = ((EditText) findViewById(R.id.IP)).getText().toString();
	  port = ((EditText) findViewById(R.id.PORT)).getText().toString();
	  notifications = ((CheckBox) findViewById(R.id.CheckBoxNotifications)).isChecked();

	  // We need at least a MAC, IP and Port
	  if ((mac.length()==0) || (ip.length()==0) || (port.length()==0)) {
		  // An empty MAC, IP or port ends with result code 15 and no intent instead of RESULT_OK.
		  // The reference may be empty.
		  this.setResult(15);
		  super.finish();
		  return;
	  }
	  
      resultIntent = new Intent();
      resultIntent.putExtra(Constants.INTENT_EXTRA_REFERENCE, reference);
      resultIntent.putExtra(Constants.INTENT_EXTRA_MAC, mac);
      resultIntent.putExtra(Constants.INTENT_EXTRA_IP, ip);
      resultIntent.putExtra(Constants.INTENT_EXTRA_PORT, port);
      resultIntent.putExtra(Constants.INTENT_EXTRA_NOTIFICATIONS, notifications);

      // The blurb is the first 40 characters of the reference. A 55-character reference yields
      // characters 0 to 39, and an empty one yields an empty blurb.
      if (reference.length()> 40 ) {
      	resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", reference.substring(0, 40 ) );
      } else {
      	resultIntent.putExtra("com.twofortyfouram.locale.intent.extra.BLURB", reference);
      }
    
      this.setResult(RESULT_OK, resultIntent);
      super.finish();
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    super.onCreateOptionsMenu(menu);

    getMenuInflater().inflate(R.menu.menu, menu);

    return true;
  }

  @Override
  public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
    boolean toReturn;

    switch (item.getItemId()) {
      case R.id.menu_help: {
        final Intent helpIntent = new Intent("com.twofortyfouram.locale.intent.action.HELP");

        helpIntent.putExtra("com.twofortyfouram.locale.intent.extra.HELP_URL", "http://help.example/"); //$NON-NLS-1$
        helpIntent.putExtra("com.twofortyfouram.locale.intent.extra.BREADCRUMB", getTitle().toString());
        FlurryAgent.onEvent("help", null);
        startActivity(helpIntent);

        toReturn = true;
        break;
      }

      case R.id.menu_dontsave: {
    	  // Must be set before finish() so that finish() takes its cancel branch.
    	  isCancelled = true;
    	  this.finish();
		  // The analytics session is ended only on this path.
		  flurryEnd();
          toReturn = true;
          break;
      }
      
      case R.id.menu_save: {
    	  // Saving relies on finish() to validate the fields and build the result.
    	  this.finish();
          toReturn = true;
          break;
      }
      
      default: {
        toReturn = super.onMenuItemSelected(featureId, item);
        break;
      }
    }

    return toReturn;
  }

	/**
	 * Analytics failures are swallowed so they cannot stop the screen from opening.
	 */
	private void flurryStart() {
		try {
			FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
		} catch (Exception error) {
		}
	}

	private void flurryEnd() {
		try {
			FlurryAgent.onEndSession(this);
		} catch (Exception error) {
		}
	}
	
}
