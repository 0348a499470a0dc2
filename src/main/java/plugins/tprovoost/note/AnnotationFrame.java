/*
 * Builds one editor window for text notes drawn over image sequences, and keeps note painters in
 * step with the sequences open in Icy. The constructor lays out the controls and wires their
 * listeners. It also loads the notes stored in each open sequence's "Annotations" XML node, and
 * subscribes to main-interface events so that sequences opened later are loaded and closed ones
 * are saved. The controls act on the shared currentNote: each edit to text, font, style, size or
 * color is pushed to that note and followed by refreshROI. Most of these edits are also stored in
 * plugin preferences as defaults. The painter combo lists the note painters of the focused
 * sequence and is rebuilt whenever painters or focus change.
 */
package plugins.tprovoost.note;

import icy.canvas.Layer;
import icy.gui.component.ColorComponent;
import icy.gui.component.button.IcyButton;
import icy.gui.frame.IcyFrame;
import icy.gui.frame.IcyFrameAdapter;
import icy.gui.frame.IcyFrameEvent;
import icy.gui.frame.progress.ToolTipFrame;
import icy.gui.main.MainAdapter;
import icy.gui.main.MainEvent;
import icy.gui.viewer.Viewer;
import icy.main.Icy;
import icy.painter.Anchor2D;
import icy.painter.Painter;
import icy.preferences.IcyPreferences;
import icy.preferences.XMLPreferences;
import icy.resource.icon.IcyIcon;
import icy.sequence.Sequence;
import icy.sequence.SequenceEvent;
import icy.sequence.SequenceListener;
import icy.util.XMLUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Annotation Frame.<br/>
 * It is a singleton. Call getAnnotationFrame() to get the unique instance.<br>
 * <b>To open an annotation, just call AnnotationFrame.setVisible(true);</b>
 */
public class AnnotationFrame extends IcyFrame implements SequenceListener
{
	
	/**
	 * Created eagerly when the class loads, so the whole UI is built and the sequence listeners
	 * are registered on first use of the class; getAnnotationFrame returns it.
	 */
	private static AnnotationFrame singleton = new AnnotationFrame();
	private XMLPreferences prefs = IcyPreferences.pluginsRoot().node("Annotation");
	private static final String PREF_FONT_SIZE = "fontSize";
	private static final String PREF_COLOR_RGB = "color";
	private static final String PREF_FONT ="font";
	private JTextField tfSize;
	private JTextArea textArea;
	private JComboBox comboFont;
	/**
	 * Fonts installed on the machine, in the order the font combo shows their names, so the stored
	 * font preference is an index into this array.
	 */
	private Font[] allFonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
	/**
	 * Size used for newly created notes; it changes only when Enter is pressed in the size field,
	 * not when that field is filled from a selected note.
	 */
	private int fontSize;
	private Color color;
	private JComboBox comboStyle;
	/**
	 * Note whose properties the controls edit; its anchor is the single anchor painter kept on a
	 * sequence, swapped in setCurrentNote.
	 */
	private Note currentNote = null;
	private ColorComponent colorComp;
	private JComboBox cboxPainters;
	private boolean editing = false;
	
	private AnnotationFrame()
	{
		super("Note", true, true, true, true);
		
		fontSize = prefs.getInt(PREF_FONT_SIZE, 12);
		// new Color(int) ignores the alpha bits, so a stored getRGB value restores an opaque
		// color; with nothing stored, 0 gives black.
		color = new Color(prefs.getInt(PREF_COLOR_RGB, 0));
		int idxFont = prefs.getInt(PREF_FONT, 0);
		JPanel mainPanel = new JPanel();
		add(mainPanel);
		mainPanel.setLayout(new BorderLayout(0, 0));
		
		JPanel panelCenter = new JPanel();
		panelCenter.setBorder(new TitledBorder("Notes:"));
		panelCenter.setLayout(new BorderLayout(0, 0));
		mainPanel.add(panelCenter, BorderLayout.CENTER);
		
		JPanel panelText = new JPanel();
		panelText.setBorder(new EmptyBorder(4, 4, 4, 4));
		panelCenter.add(panelText);
		panelText.setLayout(new BorderLayout(0, 0));
		
		JLabel lblText = new JLabel("Text:");
		panelText.add(lblText, BorderLayout.NORTH);
		
		textArea = new JTextArea("");
		textArea.addCaretListener(new CaretListener() {
			
			@Override
			public void caretUpdate(CaretEvent e)
			{
				// Text is pushed to the note on every caret move, which also fires on each typed
				// character, but only while a viewer has focus and a note is selected.
				Viewer v = Icy.getMainInterface().getFocusedViewer();
				if(v!=null && currentNote!=null)
				{
					currentNote.setText(textArea.getText());
					currentNote.refreshROI();
				}
			}
		});
		JScrollPane scrollPane = new JScrollPane(textArea);
		panelText.add(scrollPane);
		
		String[] allFontsStr = new String[allFonts.length];
		// Names are collected in allFonts order so that a combo index and a font index refer to
		// the same font.
		for (int i = 0; i < allFontsStr.length; i++) {
			allFontsStr[i] = allFonts[i].getFontName();
		}
		
		JPanel panelSouth = new JPanel();
		panelCenter.add(panelSouth, BorderLayout.SOUTH);
		panelSouth.setLayout(new BoxLayout(panelSouth, BoxLayout.Y_AXIS));
		
		JPanel panelFont = new JPanel();
		panelFont.setBorder(new EmptyBorder(4, 0, 4, 0));
		panelSouth.add(panelFont);
		panelFont.setLayout(new BorderLayout(0, 0));
		
		comboFont = new JComboBox(allFontsStr);
		// Only an index past the end of the current font list is rejected, for example when fonts
		// were removed; the combo then keeps its first font.
		if(idxFont<allFontsStr.length)
			comboFont.setSelectedIndex(idxFont);
		comboFont.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if(currentNote!=null)
				{
					Font f = currentNote.getFont();
					// Keeps the note's style and size and replaces only the family.
					currentNote.setFont(new Font((String) comboFont.getSelectedItem(), f.getStyle(), f.getSize()));
					currentNote.refreshROI();
				}
				// The text area previews family and style but keeps its own size.
				textArea.setFont(new Font((String) comboFont.getSelectedItem(), 
						comboStyle.getSelectedIndex(), textArea.getFont().getSize()));
				prefs.putInt(PREF_FONT, comboFont.getSelectedIndex());
			}
		});
		
		JLabel lblFont = new JLabel("Font:");
		panelFont.add(lblFont, BorderLayout.NORTH);
		panelFont.add(comboFont);
		
		JPanel panelOptions = new JPanel();
		panelSouth.add(panelOptions);
		panelOptions.setLayout(new BoxLayout(panelOptions, BoxLayout.X_AXIS));
		
		JPanel panelSize = new JPanel();
		panelSize.setBorder(new EmptyBorder(0, 0, 4, 0));
		panelOptions.add(panelSize);
		
		tfSize = new JTextField();
		tfSize.setHorizontalAlignment(SwingConstants.RIGHT);
		tfSize.setText(fontSize+"");
		tfSize.setColumns(3);
		tfSize.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// The size is applied only on Enter, not on each keystroke.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					try {
						// Non-numeric input throws before fontSize is assigned, so the empty catch
						// leaves the previous size and preference untouched.
						fontSize = Integer.valueOf(tfSize.getText());
						if(currentNote!=null)
						{
							Font f = currentNote.getFont();
							currentNote.setFont(new Font(f.getFontName(), f.getStyle(), fontSize));
							currentNote.refreshROI();
						}	
						prefs.putInt(PREF_FONT_SIZE, fontSize);
					} catch (NumberFormatException e1) {
					}
				}
			}
		});
		panelSize.setLayout(new GridLayout(0, 1, 0, 0));
		
		JLabel lblSize = new JLabel("Size:");
		panelSize.add(lblSize);
		panelSize.add(tfSize);
		
		JPanel panelStyle = new JPanel();
		panelStyle.setBorder(new EmptyBorder(0, 4, 4, 4));
		panelOptions.add(panelStyle);
		
		comboStyle = new JComboBox();
		// Item order matches the java.awt.Font style constants, so the selected index is passed
		// straight through as a style: 0 plain, 1 bold, 2 italic, 3 bold plus italic.
		comboStyle.setModel(new DefaultComboBoxModel(new String[] {"Regular", "Bold", "Italic", "Bold/Italic"}));
		comboStyle.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(currentNote!=null)
				{
					Font f = currentNote.getFont();
					currentNote.setFont(new Font(f.getFontName(), comboStyle.getSelectedIndex(), f.getSize()));
					currentNote.refreshROI();
				}
				textArea.setFont(new Font((String) comboFont.getSelectedItem(), 
						comboStyle.getSelectedIndex(), textArea.getFont().getSize()));
			}
		});
		panelStyle.setLayout(new GridLayout(0, 1, 0, 0));
		
		JLabel lblStyle = new JLabel("Style:");
		panelStyle.add(lblStyle);
		panelStyle.add(comboStyle);
		
		JPanel panelColor = new JPanel();
		panelColor.setBorder(new EmptyBorder(0, 4, 4, 4));
		
		JLabel lblColor = new JLabel("Color:");
		panelColor.add(lblColor);
		
		colorComp = new ColorComponent(color);
		colorComp.setPreferredSize(new Dimension(80,18));
		colorComp.addMouseListener(new MouseAdapter() {
			
			@Override
			public void mousePressed(MouseEvent e) {
				// Each color change is applied live and persisted without waiting for OK; the
				// dialog is modal, so this handler blocks until the dialog closes.
				JColorChooser tcc = new JColorChooser(color);
				tcc.getSelectionModel().addChangeListener(new ChangeListener() {
					
					@Override
					public void stateChanged(ChangeEvent e) {
						color = tcc.getColor();
						colorComp.setColor(color);
						colorComp.repaint();
						if(currentNote!=null)
						{
							currentNote.setColor(color);
							currentNote.refreshROI();
						}
						prefs.putInt(PREF_COLOR_RGB, color.getRGB());
					}
				});
				// With no OK or Cancel listeners, cancelling does not revert colors already
				// applied by the change listener.
				JDialog jd = JColorChooser.createDialog(Icy.getMainInterface().getMainFrame(), "Choose color", true, tcc, null, null);
				jd.setVisible(true);
			}
		});
		panelColor.setLayout(new GridLayout(0, 1, 0, 0));
		panelColor.add(colorComp);
		colorComp.setLayout(new GridLayout(0, 1, 0, 0));
		panelOptions.add(panelColor);
		
		JPanel panelAlignment = new JPanel();
		panelAlignment.setBorder(new EmptyBorder(4, 0, 4, 0));
		panelSouth.add(panelAlignment);
		panelAlignment.setLayout(new GridLayout(1, 3, 0, 0));
		
		JButton btnLeft = new JButton("Left");
		panelAlignment.add(btnLeft);
		
		JButton btnCenter = new JButton("Cent");
		btnCenter.setEnabled(false);
		panelAlignment.add(btnCenter);
		
		JButton btnRight = new JButton("Right");
		btnRight.setEnabled(false);
		panelAlignment.add(btnRight);
		
		JButton btnJustified = new JButton("Just");
		btnJustified.setEnabled(false);
		panelAlignment.add(btnJustified);
		
		JPanel panelButtons = new JPanel();
		panelButtons.setBorder(new EmptyBorder(0, 0, 4, 0));
		panelSouth.add(panelButtons);
		panelButtons.setLayout(new GridLayout(0, 1, 0, 0));
		
		JButton btnCreate = new JButton("Create");
		panelButtons.add(btnCreate);
		btnCreate.setToolTipText("Create a Note.");
		
		JPanel panelPainters = new JPanel();
		panelPainters.setBorder(new TitledBorder("Painters:"));
		panelPainters.setLayout(new GridLayout(0, 1, 0, 0));
		mainPanel.add(panelPainters, BorderLayout.NORTH);
		
		JPanel panel = new JPanel();
		panel.setBorder(new EmptyBorder(0, 0, 0, 0));
		panelPainters.add(panel);
		panel.setLayout(new BorderLayout(0, 0));
		
		cboxPainters = new JComboBox();
		panel.add(cboxPainters);
		
		IcyButton btnReload = new IcyButton(new IcyIcon("rot_unclock"));
		panel.add(btnReload, BorderLayout.EAST);
		btnReload.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				updateComboPainters();
			}
		});
		
		JButton btnCreateNewPainter = new JButton("Create New Painter for Notes");
		panelPainters.add(btnCreateNewPainter);
		
		btnCreateNewPainter.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				Sequence s = Icy.getMainInterface().getFocusedSequence();
				if(s!=null)
				{
					// The painter is added to the sequence before renamePainter runs, because
					// renaming finds it through the viewers' canvas layers.
					PainterNotes pn = new PainterNotes();
					s.addPainter(pn);
					renamePainter(pn, "Painter Notes");
					updateComboPainters();
				}
			}
		});
		
		btnCreate.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				Sequence s = Icy.getMainInterface().getFocusedSequence();
				if(s!=null)
				{
					Note n = new Note(s, textArea.getText());
					// The note starts at the image center by integer division: a 512 by 301
					// sequence gives an anchor at (256, 150).
					Anchor2D r = new Anchor2D(s.getWidth()/2, s.getHeight()/2);
					n.setAnchor(r);
					n.setColor(colorComp.getColor());
					// The size comes from fontSize, so a value typed in the size field but not
					// confirmed with Enter is not used.
					n.setFont(new Font((String) comboFont.getSelectedItem(), 
							comboStyle.getSelectedIndex(), fontSize));
					n.refreshROI();
					// The combo only holds PainterNotes objects from updateComboPainters, so the
					// cast holds; null means none is selected or the focused sequence has none,
					// and one is then created.
					PainterNotes painter = (PainterNotes) cboxPainters.getSelectedItem();
					if(painter==null)
					{
						painter = new PainterNotes();
						s.addPainter(painter);
						renamePainter(painter, "Painter Notes");
						updateComboPainters();
					}
					painter.addNote(n);
					// Making the note current shows its anchor and loads its settings back into
					// the controls.
					setCurrentNote(n);
				}
			}
		});
		
		setSize(240, 440);
		// Closing only hides the frame, so the singleton and its state survive and can be shown
		// again with setVisible(true).
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		addFrameListener(new IcyFrameAdapter() {
			@Override
			public void icyFrameClosing(IcyFrameEvent e) {
				setVisible(false);
			}
		});
		addToMainDesktopPane();
		requestFocus();
		
		// Notes stored in sequences that were already open when the frame was built are restored
		// here; sequences opened later come through sequenceOpened below.
		for(Sequence s : Icy.getMainInterface().getSequences())
		{
			loadSequencePaintersNotes(s);
			s.addListener(this);
		}
		// Fills the painter combo for whichever sequence has focus at start-up.
		updateComboPainters();
		Icy.getMainInterface().addListener(new MainAdapter() {
			public void sequenceOpened(MainEvent event)
			{
				super.sequenceOpened(event);
				Sequence s = (Sequence) event.getSource();
				loadSequencePaintersNotes(s);
				updateComboPainters();
				s.addListener(AnnotationFrame.this);
			};
			
			@Override
			public void sequenceClosed(MainEvent event) {
				super.sequenceClosed(event);
				Sequence s = (Sequence) event.getSource();
				// Notes are written back into the sequence's XML node on close, the counterpart of
				// loadSequencePaintersNotes on open.
				saveSequencePaintersNotes(s);
				updateComboPainters();
			}
			
			// A focus change switches the combo to the painters of the newly focused sequence.
			public void sequenceFocused(MainEvent event) {
				updateComboPainters();
			};
		});
	}
	
	
	/**
	 * Rebuilds the painter list from the focused sequence only, so with no focused sequence the
	 * combo becomes empty. The previous selection is restored if that painter is still in the new
	 * list; if nothing ends up selected and the list has items, the first one is chosen.
	 */
	protected void updateComboPainters() 
	{
		Object o = cboxPainters.getSelectedItem();
		Sequence s = Icy.getMainInterface().getFocusedSequence();
		ArrayList<PainterNotes> arr = new ArrayList<PainterNotes>();
		if( s!=null)
		{
			for(Painter p : s.getPainters())
			{
				if(p instanceof PainterNotes)
					arr.add((PainterNotes) p);
			}
		}
		cboxPainters.setModel(new DefaultComboBoxModel(arr.toArray()));
		cboxPainters.setSelectedItem(o);
		if(cboxPainters.getSelectedItem()==null&&cboxPainters.getItemCount()>0)
			cboxPainters.setSelectedIndex(0);
		cboxPainters.repaint();
	}


	protected void saveSequencePaintersNotes(Sequence s) 
	{
		// Clearing the node first makes repeated saves replace the stored notes instead of
		// appending duplicates.
		Node nSeq = s.setNode("Annotations");
		XMLUtil.removeAllChildren(nSeq);
		updateComboPainters();
		for(Painter painter : s.getPainters())
		{
			if(painter instanceof PainterNotes)
			{
				PainterNotes pn = (PainterNotes) painter;
				Element elem = XMLUtil.addElement(nSeq, "PainterNote");
				// The painter's toString is stored as its name, which loadSequencePaintersNotes
				// reads back to rename the layer.
				elem.setAttribute("Name", pn.toString());
				for(Note note : pn.getNotes())
				{
					note.saveToXML( XMLUtil.addElement(elem, "Note") );
				}
			}
		}
	}
	
	/**
	 * Rebuilds one PainterNotes for each stored PainterNote element, loads its Note children in
	 * document order, and attaches each painter to the sequence. When the sequence has no
	 * "Annotations" node, nothing is added.
	 */
	protected void loadSequencePaintersNotes(Sequence s) 
	{
		Node nSeq = s.getNode("Annotations");
		ArrayList<PainterNotes> painterNotesList = new ArrayList<PainterNotes>();
		
		if(nSeq!=null)
		{
			for(Element elementPainterNotes : XMLUtil.getSubElements(nSeq, "PainterNote"))
			{
				PainterNotes pn = new PainterNotes();
				String name = elementPainterNotes.getAttribute("Name");
				for(Element elementNote : XMLUtil.getSubElements(elementPainterNotes,"Note"))
				{
					Note note = new Note(s);
					note.loadFromXML(elementNote);
					pn.addNote(note);
				}
				painterNotesList.add(pn);
				s.addPainter(pn);
				// DOM getAttribute returns an empty string when the attribute is missing, which
				// falls back to the default name.
				if(name.contentEquals(""))
					renamePainter(pn, "Painter Notes");
				else
					renamePainter(pn, name);
			}
		}
	}


	public Note getCurrentNote() {
		return currentNote;
	}
	
	/**
	 * Only the current note's anchor is kept on its sequence: the previous anchor is removed
	 * before the new one is added, and passing null just removes it. Setting the combos fires
	 * their action listeners, which re-apply family and style to the new note and store the font
	 * preference.
	 */
	public void setCurrentNote(Note note)
	{
		if(currentNote!=null)
			currentNote.attachedSequence.removePainter(currentNote.getAnchor());
		currentNote = note;
		if(note!=null)
		{
			note.attachedSequence.addPainter(note.getAnchor());
			AnnotationFrame.renamePainter(note.getAnchor(), "Anchor");
			String s = note.getText();
			// Skipping unchanged text avoids a setText whose caret event would write the same text
			// back and refresh the note.
			if(!textArea.getText().equals(s))
			{
				textArea.setText(note.getText());
			}

			Font font = note.getFont();
			Color color = note.getColor();
			comboFont.setSelectedItem(font.getFontName());
			comboStyle.setSelectedIndex(font.getStyle());
			// Only the field's text changes here; fontSize keeps its old value until Enter is
			// pressed.
			tfSize.setText(font.getSize()+"");
			colorComp.setColor(color);
			this.textArea.setFont(new Font(font.getFontName(), font.getStyle(), textArea.getFont().getSize()));
			this.color = color;
		}
	}
	
	public static void renamePainter(Painter painter, String name)
	{
		// Careful! This method iterates through every viewer of every sequence,
		// in order to find the layer of "painter".
		// Thus, it can be long.
		for(Sequence s : Icy.getMainInterface().getSequences())
		{
			for(Viewer v : s.getViewers())
			{
				// getLayer returns null in viewers whose canvas does not hold this painter; every
				// matching layer across all viewers gets the name.
				Layer l = v.getCanvas().getLayer(painter);
				if(l!=null)
					l.setName(name);
			}
		}
	}
	
	@Override
	public void setVisible(boolean value) {
		super.setVisible(value);
		// Hiding clears the current note, which removes its anchor from its sequence; showing
		// opens a tooltip frame identified by "annotationWarning".
		if(value)
			new ToolTipFrame("<html><h3>Version warning</h3><body>This version is no longer compatible with previous XML saved notes.<br/>To fix this issue, please go on the documentation page of the plugin on Icy Website.</body></html>", "annotationWarning");
		else
			setCurrentNote(null);
	}
	
	public static AnnotationFrame getAnnotationFrame()
	{
		return singleton;
	}

	@Override
	public void sequenceChanged(SequenceEvent sequenceEvent) 
	{
		// Adding or removing painters on a listened sequence refreshes the combo, so painters
		// created elsewhere also appear in it.
		if(sequenceEvent.getSourceType() == SequenceEvent.SequenceEventSourceType.SEQUENCE_PAINTER)
			updateComboPainters();
	}

	@Override
	public void sequenceClosed(Sequence sequence) {
		// Stops listening to the closed sequence; its notes are saved by the main-interface
		// sequenceClosed handler.
		sequence.removeListener(this);
	}


	/**
	 * Flag stored for callers in this package; nothing in this class reads it.
	 */
	boolean isEditing() {
		return editing;
	}


	void setEditing(boolean b) {
		editing = b;
	}
}
