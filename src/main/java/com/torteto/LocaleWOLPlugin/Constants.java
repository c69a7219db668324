package com.torteto.LocaleWOLPlugin;

/**
 * Extra keys shared by the edit screen, which writes them, and FireReceiver, which reads them
 * back; changing one side only leaves saved values unreadable.
 */
final class Constants
{
	/**
	 * private constructor to prevent instantiation. This should not be called.
	 * 
	 * @throws UnsupportedOperationException because this class cannot be instantiated.
	 */
	private Constants()
	{
		throw new UnsupportedOperationException ("Constants(): Cannot instantiate Constants"); //$NON-NLS-1$
	}
	
	protected static final String INTENT_EXTRA_REFERENCE = "com.torteto.LocaleSendEmailPlugin.extra.REFERENCE"; 
	protected static final String INTENT_EXTRA_MAC = "com.torteto.LocaleSendEmailPlugin.extra.MAC"; 
	protected static final String INTENT_EXTRA_IP = "com.torteto.LocaleSendEmailPlugin.extra.IP"; 
	protected static final String INTENT_EXTRA_PORT = "com.torteto.LocaleSendEmailPlugin.extra.PORT";
	protected static final String INTENT_EXTRA_V2 = "com.torteto.LocaleSendEmailPlugin.extra.V2";
	protected static final String INTENT_EXTRA_NOTIFICATIONS = "com.torteto.LocaleSendEmailPlugin.extra.CheckBoxNotifications";
}
