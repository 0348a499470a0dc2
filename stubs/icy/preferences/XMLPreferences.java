// Stand-in for Icy's XMLPreferences: hands on to java.util.prefs, which keeps them across runs.
package icy.preferences;

import java.util.prefs.Preferences;

public class XMLPreferences
{
	private final Preferences preferences;

	public XMLPreferences(Preferences preferences)
	{
		this.preferences = preferences;
	}

	public XMLPreferences node(String name)
	{
		return new XMLPreferences(preferences.node(name));
	}

	public int getInt(String key, int def)
	{
		return preferences.getInt(key, def);
	}

	public void putInt(String key, int value)
	{
		preferences.putInt(key, value);
	}
}
