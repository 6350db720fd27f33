/*
 * Shows a Swing window where the user picks an algorithm root, an algorithm, embed or detect, a
 * message, a key, cover files and per-algorithm parameter values, then starts a watermarking run
 * and sees its feedback. Each widget is built lazily by its own getter and cached in a field;
 * initialize reaches all of them through getJContentPane. Widget events go two ways: path fields
 * and browse buttons call the controller, while the radio buttons and combo box ask the model to
 * print the parameters for the current algorithm and action. The model answers through the
 * observer methods, which refill the parameter table, append status lines or open dialogs. Start
 * packs the fields into one map with fixed keys and the table rows into a second map, and hands
 * both to the model.
 */
package de.fraunhofer.sit.watermarking.algorithmmanager.gui;

import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmParameter;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

/**
 * This view class displays a simple GUI to enter all the necessary parameters
 * to start a watermarking process. It is also used to display exceptions.
 * 
 */
public class GUIView extends JFrame implements AlgorithmManagerModelObserver
{

	public static final String VIEW_NAME = "gui"; //$NON-NLS-1$

	/**
	 * JFrame is Serializable, so a fixed id keeps the serialized form stable across builds.
	 */
	private static final long serialVersionUID = -2857529688323407951L;

	private JPanel jContentPane = null;

	private JButton jbExit = null;

	private JPanel jpButtons = null;

	private JButton jbStart = null;

	/**
	 * Has no access modifier, like the other input widgets, so classes in this package can reach
	 * it; updateEnteredData fills it and the Start handler reads it under the key algorithmRoot.
	 */
	JTextField tfAlgorithmManagerRoot = null;

	private JPanel jpAlgorithmManagerRoot = null;

	private JButton jbAlgorithmManagerRoot = null;

	private JLabel jlAlgorithmManagerRoot = null;

	private JPanel jpMessage = null;

	private JLabel jlMessage = null;

	/**
	 * Read on Start under the key watermarkMessage.
	 */
	JTextField tfMessage = null;

	private JPanel jpCenter = null;

	private JPanel jpRadioButtons = null;

	/**
	 * Shares a ButtonGroup with rbDetect, so selecting one deselects the other; getRbEmbed makes
	 * it the initial choice.
	 */
	JRadioButton rbEmbed = null;

	JRadioButton rbDetect = null;

	private JPanel jpAlgorithms = null;

	/**
	 * Raw combo box of algorithm names; every handler casts the selected item to String.
	 */
	JComboBox cbAlgorithms = null;

	private JLabel jlAlgorithms = null;

	private JPanel jpCover = null;

	private JPanel jpCoverWatermarked = null;

	private JLabel jlCover = null;

	private JLabel jlCoverWatermarked = null;

	/**
	 * May hold several URIs joined by "; " when filled from the browse button.
	 */
	JTextField tfCover = null;

	/**
	 * Holds a single URI when filled from its browse button.
	 */
	JTextField tfCoverWatermarked = null;

	private JButton jbCover = null;

	private JButton jbCoverWatermarked = null;

	private JPanel jpStatus = null;

	/**
	 * Append-only log: only printStatusNotification writes to it.
	 */
	private JTextArea taStatus = null;

	private JLabel jlStatus = null;

	/**
	 * Two columns, parameter name and value; printRequiredParametersMap rewrites it and the Start
	 * handler reads it back.
	 */
	JTable jtParameters = null;

	private JPanel jpParameters = null;

	private JLabel jlParameter = null;

	/**
	 * Set only by the two-argument constructor; handlers that call the controller depend on it
	 * being set.
	 */
	GUIController guiController = null;

	/**
	 * Set only by the two-argument constructor; the Start, radio and combo handlers call into it.
	 */
	AlgorithmManagerModel algorithmManagerModel = null;

	/**
	 * Values supplied by updateEnteredData; when a parameter name appears here, its value is shown
	 * in the table instead of the algorithm's default.
	 */
	private Map<String, String> additionalParameters = null;

	private JPanel jpPassword = null;

	private JLabel jlPassword = null;

	/**
	 * Read on Start under the key key, with its characters turned into a String.
	 */
	JPasswordField jpfPassword = null;

	private JScrollPane jScrollPaneStatus = null;

	/**
	 * This is the default constructor
	 */
	public GUIView()
	{
		super();
		// Builds the whole widget tree and the close handler. Controller and model stay null here;
		// the two-argument constructor sets them.
		initialize();
	}

	/**
	 * Used to print the result of an embed or detect process.
	 * 
	 * @param result
	 *            The
	 *            result
	 *            of
	 *            the
	 *            (de)embedding
	 *            process
	 */
	public void printResult(final String result)
	{
		// The dialog text is the localized prefix followed by the result in double quotes; a
		// result of abc appears as the prefix plus "abc".
		JOptionPane.showMessageDialog(this, GUIMessages.getString("GUIView.Result") + "\"" + result + "\"", "AlgorithmManager", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Whenever the model throws an exception or warning, this message is
	 * displayed via a simple dialog. This may be severe errors that have to be
	 * resolved before a further process can be started.
	 * 
	 * @param message
	 *            The message
	 *            to
	 *            display
	 */
	public void printUserNotification(final String message)
	{
		// The dialog is modal, so the caller waits until the user dismisses it.
		JOptionPane.showMessageDialog(this, message, "AlgorithmManager", JOptionPane.ERROR_MESSAGE); //$NON-NLS-1$
	}

	/**
	 * Whenever the model throws a status message, it is displayed in the
	 * corresponding panel.
	 * 
	 * @param message
	 *            The
	 *            status
	 *            message
	 */
	public void printStatusNotification(final String message)
	{
		// Each message ends with a newline, so every notification takes its own line.
		this.taStatus.append(message + '\n');
		// Growing the row count by one per message raises the area's preferred height, so the
		// surrounding scroll pane can scroll back to earlier lines.
		this.taStatus.setRows(this.taStatus.getRows() + 1);
	}

	/**
	 * Used to display a list of all available algorithms in the combo box.
	 * (Note: The combo-box should be empty at first so that we don't have to
	 * know a priori how many algorithms there are.
	 * 
	 * @param algorithmList
	 *            List
	 *            of
	 *            algorithm
	 *            names
	 */
	public void printAvailableAlgorithms(final List<String> algorithmList)
	{
		// Items are appended after any already present, so calling this twice lists each name
		// twice. When the box starts empty, the first added item becomes selected and fires the
		// combo listener, which requests that algorithm's parameters.
		for (final String algorithm : algorithmList)
		{
			this.cbAlgorithms.addItem(algorithm);
		}
	}

	/**
	 * Creates the view, registers it with the model and shows it.
	 * 
	 * @param model
	 *            The
	 *            model
	 * @param guiController
	 *            The
	 *            controller
	 */
	public GUIView(final AlgorithmManagerModel model, final GUIController guiController)
	{
		// Runs the no-argument constructor first, so every widget exists before the model can call
		// back.
		this();
		this.guiController = guiController;
		this.algorithmManagerModel = model;
		// Registers as observer so the model's result, status and parameter callbacks reach this
		// view.
		model.addAlgorithmManagerModelObserver(this);
		// Shown only after controller and model are set, so user events find both in place.
		setVisible(true);
	}

	/**
	 * This method enables the user to have the GUI prefilled with some
	 * parameters.
	 * 
	 * @param enteredData
	 *            Parameters
	 * @param additionalParametersFromSpecBox
	 *            Additional
	 *            parameters
	 */
	public void updateEnteredData(final Map<String, String> enteredData, final Map<String, String> additionalParametersFromSpecBox)
	{
		// The map is kept as given and consulted by every later printRequiredParametersMap call.
		this.additionalParameters = additionalParametersFromSpecBox;
		// Each key is applied only when present, so a missing key leaves that widget as it is.
		if (enteredData.get("algorithmRoot") != null) //$NON-NLS-1$
		{
			final String algorithmRoot = enteredData.get("algorithmRoot"); //$NON-NLS-1$
			this.tfAlgorithmManagerRoot.setText(algorithmRoot);
			// Besides showing the root, passes it to the controller's initAlgorithmManagerRoot.
			// This runs before the algorithm key is applied below.
			this.guiController.initAlgorithmManagerRoot(algorithmRoot);
		}
		if (enteredData.get("action") != null) //$NON-NLS-1$
		{
			final String action = enteredData.get("action"); //$NON-NLS-1$
			// Only the exact values embed and detect change the radio buttons; any other value
			// keeps the current choice, which is embed on a fresh view.
			if (action.equals("embed")) { //$NON-NLS-1$
				this.rbEmbed.setSelected(true);
			}
			else if (action.equals("detect")) { //$NON-NLS-1$
				this.rbDetect.setSelected(true);
			}
		}
		if (enteredData.get("cover") != null) //$NON-NLS-1$
		{
			this.tfCover.setText(enteredData.get("cover")); //$NON-NLS-1$
		}
		if (enteredData.get("algorithm") != null) //$NON-NLS-1$
		{
			// This runs after the action radio button is set, so if the selection fires the combo
			// listener, parameters are requested for that action. A name the non-editable combo
			// box does not contain leaves the selection unchanged.
			this.cbAlgorithms.setSelectedItem(enteredData.get("algorithm")); //$NON-NLS-1$
		}
		if (enteredData.get("cover_wm") != null) //$NON-NLS-1$
		{
			this.tfCoverWatermarked.setText(enteredData.get("cover_wm")); //$NON-NLS-1$
		}
		if (enteredData.get("watermarkMessage") != null) //$NON-NLS-1$
		{
			this.tfMessage.setText(enteredData.get("watermarkMessage")); //$NON-NLS-1$
		}
		if (enteredData.get("key") != null) //$NON-NLS-1$
		{
			this.jpfPassword.setText(enteredData.get("key")); //$NON-NLS-1$
		}

	}

	/**
	 * Used to display the required and optional parameters used in the
	 * algorithms. Each algorithm has a set of parameters which are displayed
	 * whenever a new algorithm is selected in the combo box.
	 * 
	 * @param parameterMap
	 *            Map
	 *            of
	 *            parameters
	 */
	@Override
	public void printRequiredParametersMap(Map<String, AlgorithmParameter> parameterMap, String action)
	{
		// A null map is treated as empty, which clears the table to zero rows.
		if (parameterMap == null) {
			parameterMap = new TreeMap<String, AlgorithmParameter>();
		}

		// The cast holds because the table is created with the no-argument JTable constructor,
		// whose model is a DefaultTableModel.
		DefaultTableModel model = (DefaultTableModel) this.jtParameters.getModel();
		// Set row and column count according to parameterMap
		model.setRowCount(parameterMap.size());
		// Column 0 holds the name and column 1 the value; the Start handler reads the table in
		// this same layout.
		model.setColumnCount(2);
		// Set names and values
		Iterator<String> iter = parameterMap.keySet().iterator();
		// Row index advances once per key, so rows follow the key set's iteration order, which is
		// sorted when the map is a TreeMap.
		int i = 0;
		while (iter.hasNext())
		{
			String currParam = iter.next();
			AlgorithmParameter ap = parameterMap.get(currParam);
			model.setValueAt(currParam, i, 0);
			// If this parameter was set in the "specialBox", use the value
			// given
			if (this.additionalParameters.containsKey(currParam)) {
				// A value given in updateEnteredData wins. If it maps strength to 0.5, row
				// strength shows 0.5 whatever the default is.
				model.setValueAt(this.additionalParameters.get(currParam), i, 1);
			}
			// Else display the default value from the AlgorithmSpec
			else {
				model.setValueAt(ap.getValue(), i, 1);
			}
			i++;
		}
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		// Fixed window size in pixels.
		this.setSize(474, 527);
		this.setContentPane(getJContentPane());
		this.setTitle("AlgorithmManager"); //$NON-NLS-1$
		// Closing the window ends the whole JVM with status 0 rather than only disposing the
		// frame.
		this.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(final WindowEvent e)
			{
				System.exit(0);
			}
		});
	}

	/**
	 * Part of the observer interface; this view shows nothing for it.
	 */
	@Override
	public void printUsage()
	{
	}

	/**
	 * This method initializes jContentPane
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJContentPane()
	{
		// Lazy getter pattern used by every get method here: create on first call, store in the
		// field, return the same instance afterwards.
		if (this.jContentPane == null)
		{
			this.jContentPane = new JPanel();
			this.jContentPane.setLayout(new BorderLayout());
			// Buttons sit at the bottom; the center panel takes the remaining space.
			this.jContentPane.add(getJpButtons(), BorderLayout.SOUTH);
			this.jContentPane.add(getJpCenter(), BorderLayout.CENTER);
		}
		return this.jContentPane;
	}

	/**
	 * This method initializes jbExit
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbExit()
	{
		if (this.jbExit == null)
		{
			this.jbExit = new JButton();
			this.jbExit.setText(GUIMessages.getString("GUIView.Exit")); //$NON-NLS-1$
			this.jbExit.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e)
				{
					// Exit ends the JVM immediately, the same as closing the window.
					System.exit(0);
				}
			});
		}
		return this.jbExit;
	}

	/**
	 * This method initializes jpButtons
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpButtons()
	{
		if (this.jpButtons == null)
		{
			this.jpButtons = new JPanel();
			// A JPanel defaults to FlowLayout, so Start appears left of Exit.
			this.jpButtons.add(getJbStart(), null);
			this.jpButtons.add(getJbExit(), null);
		}
		return this.jpButtons;
	}

	/**
	 * This method initializes jbStart
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbStart()
	{
		if (this.jbStart == null)
		{
			this.jbStart = new JButton();
			this.jbStart.setText(GUIMessages.getString("GUIView.Start")); //$NON-NLS-1$
			this.jbStart.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e)
				{
					// Get all the necessary parameters
					final Map<String, String> paramMap = new TreeMap<String, String>();
					paramMap.put("algorithmRoot", GUIView.this.tfAlgorithmManagerRoot.getText()); //$NON-NLS-1$
					// Null when the combo box has no items.
					paramMap.put("algorithm", (String) GUIView.this.cbAlgorithms.getSelectedItem()); //$NON-NLS-1$
					paramMap.put("cover", GUIView.this.tfCover.getText()); //$NON-NLS-1$
					paramMap.put("cover_wm", GUIView.this.tfCoverWatermarked.getText()); //$NON-NLS-1$
					paramMap.put("watermarkMessage", GUIView.this.tfMessage.getText()); //$NON-NLS-1$
					paramMap.put("key", new String(GUIView.this.jpfPassword.getPassword())); //$NON-NLS-1$

					String action = null;
					// The action comes from the radio buttons. If neither is selected, a dialog is
					// shown and the map receives a null action.
					if (GUIView.this.rbEmbed.isSelected()) {
						action = "embed"; //$NON-NLS-1$
					}
					else if (GUIView.this.rbDetect.isSelected()) {
						action = "detect"; //$NON-NLS-1$
					}
					else {
						printUserNotification(GUIMessages.getString("GUIView.SevereError")); //$NON-NLS-1$
					}

					paramMap.put("action", action); //$NON-NLS-1$

					// Read algorithmParameter settings from table and put them
					// in the specialParamMap
					final Map<String, String> specialParamMap = new TreeMap<String, String>();
					// The table is read back row by row, so values edited in its cells reach the
					// model under their parameter names.
					final DefaultTableModel tableModel = (DefaultTableModel) GUIView.this.jtParameters.getModel();
					final int rowCount = tableModel.getRowCount();
					for (int i = 0; i < rowCount; i++)
					{
						String paramName = (String) tableModel.getValueAt(i, 0);
						String value = (String) tableModel.getValueAt(i, 1);
						specialParamMap.put(paramName, value);
					}

					// Both maps go to the model; results and messages come back through the
					// observer methods.
					GUIView.this.algorithmManagerModel.startWatermarkingProcess(paramMap, specialParamMap);
				}
			});
		}
		return this.jbStart;
	}

	/**
	 * This method initializes tfAlgorithmManagerRoot
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTfAlgorithmManagerRoot()
	{
		if (this.tfAlgorithmManagerRoot == null)
		{
			this.tfAlgorithmManagerRoot = new JTextField();
			// Width measured in characters.
			this.tfAlgorithmManagerRoot.setColumns(15);
			// A JTextField fires its action on Enter, so pressing Enter passes the typed root to
			// the controller.
			this.tfAlgorithmManagerRoot.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e)
				{
					GUIView.this.guiController.selectAlgorithmRoot(GUIView.this.tfAlgorithmManagerRoot.getText());
				}
			});
		}
		return this.tfAlgorithmManagerRoot;
	}

	/**
	 * This method initializes jpAlgorithmManagerRoot
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpAlgorithmManagerRoot()
	{
		if (this.jpAlgorithmManagerRoot == null)
		{
			this.jlAlgorithmManagerRoot = new JLabel();
			this.jlAlgorithmManagerRoot.setText(GUIMessages.getString("GUIView.AlgorithmManagerRoot")); //$NON-NLS-1$
			this.jpAlgorithmManagerRoot = new JPanel();
			this.jpAlgorithmManagerRoot.add(this.jlAlgorithmManagerRoot, null);
			this.jpAlgorithmManagerRoot.add(getTfAlgorithmManagerRoot(), null);
			this.jpAlgorithmManagerRoot.add(getJbAlgorithmManagerRoot(), null);
		}
		return this.jpAlgorithmManagerRoot;
	}

	/**
	 * This method initializes jbAlgorithmManagerRoot
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbAlgorithmManagerRoot()
	{
		if (this.jbAlgorithmManagerRoot == null)
		{
			this.jbAlgorithmManagerRoot = new JButton();
			this.jbAlgorithmManagerRoot.setText(GUIMessages.getString("GUIView....")); //$NON-NLS-1$
			this.jbAlgorithmManagerRoot.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e)
				{
					// The controller opens a chooser with this frame as parent, and its return
					// value is written into the field.
					String algoRoot = GUIView.this.guiController.selectAlgorithmRootDialog(GUIView.this);
					GUIView.this.tfAlgorithmManagerRoot.setText(algoRoot);
				}
			});
		}
		return this.jbAlgorithmManagerRoot;
	}

	/**
	 * This method initializes jpMessage
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpMessage()
	{
		if (this.jpMessage == null)
		{
			this.jlMessage = new JLabel();
			this.jlMessage.setText(GUIMessages.getString("GUIView.Message")); //$NON-NLS-1$
			this.jpMessage = new JPanel();
			this.jpMessage.add(this.jlMessage, null);
			this.jpMessage.add(getTfMessage(), null);
		}
		return this.jpMessage;
	}

	/**
	 * This method initializes tfMessage
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTfMessage()
	{
		if (this.tfMessage == null)
		{
			this.tfMessage = new JTextField();
			this.tfMessage.setColumns(15);
		}
		return this.tfMessage;
	}

	/**
	 * This method initializes jpCenter
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpCenter()
	{
		if (this.jpCenter == null)
		{
			// Nine constraint objects place the panels in grid rows 0 to 7. Only row 1 has two
			// cells: the message in column 0 and the radio buttons in column 1. All other rows
			// span both columns. Equal weights spread spare space evenly, and no fill keeps each
			// panel at its preferred size, centred in its cell.
			final GridBagConstraints gridBagConstraints10 = new GridBagConstraints();
			gridBagConstraints10.gridx = 0;
			gridBagConstraints10.gridy = 7;
			gridBagConstraints10.fill = GridBagConstraints.NONE;
			gridBagConstraints10.weighty = 1.0D;
			gridBagConstraints10.weightx = 1.0D;
			gridBagConstraints10.gridwidth = 2;
			final GridBagConstraints gridBagConstraints91 = new GridBagConstraints();
			gridBagConstraints91.gridx = 0;
			gridBagConstraints91.gridy = 6;
			gridBagConstraints91.weightx = 1.0D;
			gridBagConstraints91.weighty = 1.0D;
			gridBagConstraints91.gridwidth = 2;
			final GridBagConstraints gridBagConstraints8 = new GridBagConstraints();
			gridBagConstraints8.gridx = 0;
			gridBagConstraints8.gridy = 5;
			gridBagConstraints8.weightx = 1.0D;
			gridBagConstraints8.weighty = 1.0D;
			gridBagConstraints8.gridwidth = 2;
			final GridBagConstraints gridBagConstraints7 = new GridBagConstraints();
			gridBagConstraints7.gridx = 0;
			gridBagConstraints7.gridy = 4;
			gridBagConstraints7.weightx = 1.0D;
			gridBagConstraints7.weighty = 1.0D;
			gridBagConstraints7.gridwidth = 2;
			final GridBagConstraints gridBagConstraints6 = new GridBagConstraints();
			gridBagConstraints6.gridx = 0;
			gridBagConstraints6.gridy = 3;
			gridBagConstraints6.weightx = 1.0D;
			gridBagConstraints6.weighty = 1.0D;
			gridBagConstraints6.gridwidth = 2;
			final GridBagConstraints gridBagConstraints4 = new GridBagConstraints();
			gridBagConstraints4.gridx = 0;
			gridBagConstraints4.gridy = 2;
			gridBagConstraints4.weightx = 1.0D;
			gridBagConstraints4.weighty = 1.0D;
			gridBagConstraints4.gridwidth = 2;
			final GridBagConstraints gridBagConstraints3 = new GridBagConstraints();
			gridBagConstraints3.gridx = 1;
			gridBagConstraints3.gridy = 1;
			gridBagConstraints3.weightx = 1.0D;
			gridBagConstraints3.weighty = 1.0D;
			gridBagConstraints3.fill = GridBagConstraints.NONE;
			final GridBagConstraints gridBagConstraints2 = new GridBagConstraints();
			gridBagConstraints2.gridx = 0;
			gridBagConstraints2.gridy = 1;
			gridBagConstraints2.weightx = 1.0D;
			gridBagConstraints2.weighty = 1.0D;
			gridBagConstraints2.fill = GridBagConstraints.NONE;
			final GridBagConstraints gridBagConstraints = new GridBagConstraints();
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridy = 0;
			gridBagConstraints.fill = GridBagConstraints.NONE;
			gridBagConstraints.weightx = 1.0D;
			gridBagConstraints.weighty = 1.0D;
			gridBagConstraints.gridwidth = 2;
			this.jpCenter = new JPanel();
			this.jpCenter.setLayout(new GridBagLayout());
			this.jpCenter.setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
			// A zero preferred size lets the BorderLayout center give this panel whatever space is
			// left instead of sizing the frame from it.
			this.jpCenter.setPreferredSize(new java.awt.Dimension(0, 0));
			this.jpCenter.add(getJpAlgorithmManagerRoot(), gridBagConstraints);
			this.jpCenter.add(getJpMessage(), gridBagConstraints2);
			this.jpCenter.add(getJpRadioButtons(), gridBagConstraints3);
			this.jpCenter.add(getJpPassword(), gridBagConstraints4);
			this.jpCenter.add(getJpAlgorithms(), gridBagConstraints6);
			this.jpCenter.add(getJpParameters(), gridBagConstraints7);
			this.jpCenter.add(getJpCover(), gridBagConstraints8);
			this.jpCenter.add(getJpCoverWatermarked(), gridBagConstraints91);
			this.jpCenter.add(getJpStatus(), gridBagConstraints10);
		}
		return this.jpCenter;
	}

	/**
	 * This method initializes jpRadioButtons
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpRadioButtons()
	{
		if (this.jpRadioButtons == null) {
			this.jpRadioButtons = new JPanel();
			// Groups the radio buttons so at most one is selected. The getters return the cached
			// buttons, so the same instances are grouped and added.
			final ButtonGroup buttonGroup = new ButtonGroup();
			buttonGroup.add(getRbEmbed());
			buttonGroup.add(getRbDetect());
			this.jpRadioButtons.add(getRbEmbed(), null);
			this.jpRadioButtons.add(getRbDetect(), null);
		}
		return this.jpRadioButtons;
	}

	/**
	 * This method initializes rbEmbed
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRbEmbed()
	{
		if (this.rbEmbed == null)
		{
			this.rbEmbed = new JRadioButton();
			// Embed is the starting mode of a fresh view.
			this.rbEmbed.setSelected(true);
			this.rbEmbed.setText(GUIMessages.getString("GUIView.Embed")); //$NON-NLS-1$
			this.rbEmbed.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e)
				{
					// The action fires on every click, even on an already selected button.
					// Parameters are requested only while the button is selected and the model
					// reports itself initialized.
					if (GUIView.this.rbEmbed.isSelected()
							&& GUIView.this.algorithmManagerModel.isAlgorithmManagerInitialized())
					{
						GUIView.this.algorithmManagerModel.printParametersForAlgorithm(
								(String) GUIView.this.cbAlgorithms.getSelectedItem(), "embed"); //$NON-NLS-1$
					}

				}
			});
		}
		return this.rbEmbed;
	}

	/**
	 * This method initializes rbDetect
	 * 
	 * @return javax.swing.JRadioButton
	 */
	private JRadioButton getRbDetect()
	{
		if (this.rbDetect == null)
		{
			this.rbDetect = new JRadioButton();
			this.rbDetect.setText(GUIMessages.getString("GUIView.Detect")); //$NON-NLS-1$
			this.rbDetect.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e)
				{
					if (GUIView.this.rbDetect.isSelected()
							&& GUIView.this.algorithmManagerModel.isAlgorithmManagerInitialized())
					{
						GUIView.this.algorithmManagerModel.printParametersForAlgorithm(
								(String) GUIView.this.cbAlgorithms.getSelectedItem(), "detect"); //$NON-NLS-1$
					}

				}
			});
		}
		return this.rbDetect;
	}

	/**
	 * This method initializes jpAlgorithms
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpAlgorithms()
	{
		if (this.jpAlgorithms == null)
		{
			this.jlAlgorithms = new JLabel();
			this.jlAlgorithms.setText(GUIMessages.getString("GUIView.AvailableAlgos")); //$NON-NLS-1$
			this.jpAlgorithms = new JPanel();
			this.jpAlgorithms.add(this.jlAlgorithms, null);
			this.jpAlgorithms.add(getCbAlgorithms(), null);
		}
		return this.jpAlgorithms;
	}

	/**
	 * This method initializes cbAlgorithms
	 * 
	 * @return javax.swing.JComboBox
	 */
	@SuppressWarnings("unchecked")
	private JComboBox getCbAlgorithms()
	{
		if (this.cbAlgorithms == null)
		{
			this.cbAlgorithms = new JComboBox();
			// Not editable, so only names added by printAvailableAlgorithms can be selected.
			this.cbAlgorithms.setEditable(false);
			this.cbAlgorithms.setPreferredSize(new java.awt.Dimension(120, 25));
			this.cbAlgorithms.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e)
				{
					// Make sure that the event "unselect" did not occur
					if (GUIView.this.cbAlgorithms.getSelectedItem() != null)
					{
						// Asks for the selected algorithm's parameters in the current mode; the
						// model answers through printRequiredParametersMap.
						if (GUIView.this.rbEmbed.isSelected()) {
							GUIView.this.algorithmManagerModel.printParametersForAlgorithm(
									(String) GUIView.this.cbAlgorithms.getSelectedItem(), "embed"); //$NON-NLS-1$
						}
						else if (GUIView.this.rbDetect.isSelected()) {
							GUIView.this.algorithmManagerModel.printParametersForAlgorithm(
									(String) GUIView.this.cbAlgorithms.getSelectedItem(), "detect"); //$NON-NLS-1$
						}
						else {
							// Reached only when neither radio button is selected.
							GUIView.this.printUserNotification(GUIMessages.getString("GUIView.ErrorRadioButtons")); //$NON-NLS-1$
						}
					}
				}
			});
		}
		return this.cbAlgorithms;
	}

	/**
	 * This method initializes jpCover
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpCover()
	{
		if (this.jpCover == null)
		{
			this.jlCover = new JLabel();
			this.jlCover.setText(GUIMessages.getString("GUIView.Cover")); //$NON-NLS-1$
			this.jpCover = new JPanel();
			this.jpCover.add(this.jlCover, null);
			this.jpCover.add(getTfCover(), null);
			this.jpCover.add(getJbCover(), null);
		}
		return this.jpCover;
	}

	/**
	 * This method initializes jpCoverWatermarked
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpCoverWatermarked()
	{
		if (this.jpCoverWatermarked == null)
		{
			this.jlCoverWatermarked = new JLabel();
			this.jlCoverWatermarked.setText(GUIMessages.getString("GUIView.WatermarkedCover")); //$NON-NLS-1$
			this.jpCoverWatermarked = new JPanel();
			this.jpCoverWatermarked.add(this.jlCoverWatermarked, null);
			this.jpCoverWatermarked.add(getTfCoverWatermarked(), null);
			this.jpCoverWatermarked.add(getJbCoverWatermarked(), null);
		}
		return this.jpCoverWatermarked;
	}

	/**
	 * This method initializes tfCover
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTfCover()
	{
		if (this.tfCover == null)
		{
			this.tfCover = new JTextField();
			this.tfCover.setColumns(15);
			this.tfCover.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e)
				{
					// Pressing Enter in the cover field passes its text to the controller's
					// checkMedium.
					GUIView.this.guiController.checkMedium(GUIView.this.tfCover.getText());
				}
			});
		}
		return this.tfCover;
	}

	/**
	 * This method initializes tfCoverWatermarked
	 * 
	 * @return javax.swing.JTextField
	 */
	private JTextField getTfCoverWatermarked()
	{
		if (this.tfCoverWatermarked == null)
		{
			this.tfCoverWatermarked = new JTextField();
			this.tfCoverWatermarked.setColumns(15);
			this.tfCoverWatermarked.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e)
				{
					GUIView.this.guiController.checkMedium(GUIView.this.tfCoverWatermarked.getText());
				}
			});
		}
		return this.tfCoverWatermarked;
	}

	/**
	 * This method initializes jbCover
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbCover()
	{
		if (this.jbCover == null)
		{
			this.jbCover = new JButton();
			this.jbCover.setText(GUIMessages.getString("GUIView....")); //$NON-NLS-1$
			this.jbCover.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e)
				{
					// The two flag arguments are swapped in the watermarked-cover button; a null
					// result means nothing was chosen and leaves the field as it is.
					URI[] chosenMedia = GUIView.this.guiController.selectMedia(GUIView.this, true, false);
					if (chosenMedia != null)
					{
						final StringBuilder mediaList = new StringBuilder();
						for (int i = 0; i < chosenMedia.length; i++)
						{
							mediaList.append(chosenMedia[i]);
							// The separator goes between entries only, so three URIs a, b, c give
							// "a; b; c".
							if (chosenMedia.length - i != 1) {
								mediaList.append("; "); //$NON-NLS-1$
							}
							// The field is rewritten on each pass and ends holding the full joined
							// list.
							GUIView.this.tfCover.setText(mediaList.toString());
						}
					}
				}
			});
		}
		return this.jbCover;
	}

	/**
	 * This method initializes jbCoverWatermarked
	 * 
	 * @return javax.swing.JButton
	 */
	private JButton getJbCoverWatermarked()
	{
		if (this.jbCoverWatermarked == null)
		{
			this.jbCoverWatermarked = new JButton();
			this.jbCoverWatermarked.setText(GUIMessages.getString("GUIView....")); //$NON-NLS-1$
			this.jbCoverWatermarked.addActionListener(new ActionListener()
			{
				@Override
				public void actionPerformed(final java.awt.event.ActionEvent e)
				{
					URI[] chosenMedia = GUIView.this.guiController.selectMedia(GUIView.this, false, true);
					// Only the first chosen URI is used; a null array or null first element leaves
					// the field unchanged.
					if (chosenMedia != null && chosenMedia[0] != null) {
						GUIView.this.tfCoverWatermarked.setText(chosenMedia[0].toString());
					}
				}
			});
		}
		return this.jbCoverWatermarked;
	}

	/**
	 * This method initializes jpStatus
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpStatus()
	{
		if (this.jpStatus == null)
		{
			// Status panel grid: the label sits at row 0, pinned top-left, and the scroll pane at
			// row 2 fills its cell both ways and spans three columns.
			final GridBagConstraints gridBagConstraints5 = new GridBagConstraints();
			gridBagConstraints5.fill = GridBagConstraints.BOTH;
			gridBagConstraints5.gridy = 2;
			gridBagConstraints5.weightx = 1.0D;
			gridBagConstraints5.weighty = 1.0D;
			gridBagConstraints5.gridwidth = 3;
			gridBagConstraints5.gridx = 0;
			final GridBagConstraints gridBagConstraints1 = new GridBagConstraints();
			gridBagConstraints1.insets = new java.awt.Insets(0, 0, 0, 0);
			gridBagConstraints1.gridy = 0;
			gridBagConstraints1.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints1.gridx = 0;
			this.jlStatus = new JLabel();
			this.jlStatus.setText(GUIMessages.getString("GUIView.Status")); //$NON-NLS-1$
			this.jlStatus.setHorizontalAlignment(SwingConstants.LEADING);
			this.jpStatus = new JPanel();
			this.jpStatus.setLayout(new GridBagLayout());
			// Fixed preferred size in pixels for the status area.
			this.jpStatus.setPreferredSize(new java.awt.Dimension(410, 98));
			this.jpStatus.add(this.jlStatus, gridBagConstraints1);
			this.jpStatus.add(getJScrollPaneStatus(), gridBagConstraints5);
		}
		return this.jpStatus;
	}

	/**
	 * This method initializes taStatus
	 * 
	 * @return javax.swing.JTextArea
	 */
	private JTextArea getTaStatus()
	{
		if (this.taStatus == null)
		{
			this.taStatus = new JTextArea();
			// Read-only, so the log can be changed only through printStatusNotification.
			this.taStatus.setEditable(false);
		}
		return this.taStatus;
	}

	/**
	 * This method initializes jtParameters
	 * 
	 * @return javax.swing.JTable
	 */
	private JTable getJtParameters()
	{
		if (this.jtParameters == null)
		{
			this.jtParameters = new JTable();
			this.jtParameters.setName("jtParameters"); //$NON-NLS-1$
			// Fixed preferred size; the table is added straight to a panel without a scroll pane,
			// so no column header is shown.
			this.jtParameters.setPreferredSize(new java.awt.Dimension(380, 80));
			this.jtParameters.setRowSelectionAllowed(false);
			this.jtParameters.setVisible(true);
		}
		return this.jtParameters;
	}

	/**
	 * This method initializes jpParameters
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpParameters()
	{
		if (this.jpParameters == null)
		{
			final GridBagConstraints gridBagConstraints12 = new GridBagConstraints();
			// The table sits in row 1 and fills its cell both ways under the label in row 0.
			gridBagConstraints12.fill = GridBagConstraints.BOTH;
			gridBagConstraints12.gridy = 1;
			gridBagConstraints12.weightx = 1.0D;
			gridBagConstraints12.weighty = 1.0D;
			gridBagConstraints12.gridx = 0;
			final GridBagConstraints gridBagConstraints11 = new GridBagConstraints();
			gridBagConstraints11.insets = new java.awt.Insets(0, 0, 0, 0);
			gridBagConstraints11.gridy = 0;
			gridBagConstraints11.anchor = GridBagConstraints.NORTHWEST;
			gridBagConstraints11.gridx = 0;
			this.jlParameter = new JLabel();
			this.jlParameter.setText(GUIMessages.getString("GUIView.addtionalParameters")); //$NON-NLS-1$
			this.jpParameters = new JPanel();
			this.jpParameters.setLayout(new GridBagLayout());
			this.jpParameters.add(this.jlParameter, gridBagConstraints11);
			this.jpParameters.add(getJtParameters(), gridBagConstraints12);
		}
		return this.jpParameters;
	}

	/**
	 * This method initializes jpPassword
	 * 
	 * @return javax.swing.JPanel
	 */
	private JPanel getJpPassword()
	{
		if (this.jpPassword == null)
		{
			this.jlPassword = new JLabel();
			this.jlPassword.setText(GUIMessages.getString("GUIView.Password")); //$NON-NLS-1$
			this.jpPassword = new JPanel();
			this.jpPassword.add(this.jlPassword, null);
			this.jpPassword.add(getJpfPassword(), null);
		}
		return this.jpPassword;
	}

	/**
	 * This method initializes jpfPassword
	 * 
	 * @return javax.swing.JPasswordField
	 */
	private JPasswordField getJpfPassword()
	{
		if (this.jpfPassword == null)
		{
			this.jpfPassword = new JPasswordField();
			// Width measured in characters.
			this.jpfPassword.setColumns(15);
		}
		return this.jpfPassword;
	}

	/**
	 * This method initializes jScrollPaneStatus
	 * 
	 * @return javax.swing.JScrollPane
	 */
	private JScrollPane getJScrollPaneStatus()
	{
		if (this.jScrollPaneStatus == null)
		{
			this.jScrollPaneStatus = new JScrollPane();
			// The text area becomes the viewport view, so a long status log scrolls inside the
			// panel.
			this.jScrollPaneStatus.setViewportView(getTaStatus());
			this.jScrollPaneStatus.setSize(300, 400);
		}
		return this.jScrollPaneStatus;
	}

}
