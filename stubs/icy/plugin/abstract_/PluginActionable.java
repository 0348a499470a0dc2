// Stand-in for Icy's PluginActionable: a plug-in that Icy runs.
package icy.plugin.abstract_;

public abstract class PluginActionable
{
	public abstract void run();
}
