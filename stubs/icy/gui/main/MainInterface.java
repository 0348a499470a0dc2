// Stand-in for Icy's main interface: the main window with its desktop, the open sequences, the
// focused viewer and the listeners.
package icy.gui.main;

import icy.gui.viewer.Viewer;
import icy.sequence.Sequence;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;

public class MainInterface
{
	private final JFrame mainFrame = new JFrame("Icy");
	private final ArrayList<Sequence> sequences = new ArrayList<Sequence>();
	private final ArrayList<MainAdapter> listeners = new ArrayList<MainAdapter>();
	private Viewer focusedViewer;

	public MainInterface()
	{
		mainFrame.setContentPane(new JDesktopPane());
		mainFrame.setSize(1200, 900);
		mainFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// As the host does on exit, every sequence is closed before the program ends.
		mainFrame.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				for (Sequence s : getSequences())
					closeSequence(s);
			}
		});
	}

	public JFrame getMainFrame()
	{
		return mainFrame;
	}

	public ArrayList<Sequence> getSequences()
	{
		return new ArrayList<Sequence>(sequences);
	}

	public Viewer getFocusedViewer()
	{
		return focusedViewer;
	}

	public Sequence getFocusedSequence()
	{
		return focusedViewer == null ? null : focusedViewer.getSequence();
	}

	public void addListener(MainAdapter listener)
	{
		listeners.add(listener);
	}

	/** Opens the sequence in a new viewer, then tells the listeners. */
	public Viewer addSequence(Sequence sequence)
	{
		sequences.add(sequence);
		Viewer viewer = new Viewer(sequence);
		for (MainAdapter l : new ArrayList<MainAdapter>(listeners))
			l.sequenceOpened(new MainEvent(sequence));
		return viewer;
	}

	public void setFocusedViewer(Viewer viewer)
	{
		focusedViewer = viewer;
		for (MainAdapter l : new ArrayList<MainAdapter>(listeners))
			l.sequenceFocused(new MainEvent(viewer.getSequence()));
	}

	/** Tells the listeners, then the sequence's own listeners, that the sequence closes. */
	public void closeSequence(Sequence sequence)
	{
		if (!sequences.contains(sequence))
			return;
		if (getFocusedSequence() == sequence)
			focusedViewer = null;
		for (MainAdapter l : new ArrayList<MainAdapter>(listeners))
			l.sequenceClosed(new MainEvent(sequence));
		sequences.remove(sequence);
		sequence.close();
	}
}
