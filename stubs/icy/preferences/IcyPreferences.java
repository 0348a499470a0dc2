// Stand-in for Icy's IcyPreferences: the root of the plug-ins' preferences.
package icy.preferences;

import java.util.prefs.Preferences;

public class IcyPreferences
{
	public static XMLPreferences pluginsRoot()
	{
		return new XMLPreferences(Preferences.userRoot().node("icy/plugins"));
	}
}
