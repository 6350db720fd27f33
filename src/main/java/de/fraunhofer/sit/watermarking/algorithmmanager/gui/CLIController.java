package de.fraunhofer.sit.watermarking.algorithmmanager.gui;

import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;

/**
 * This is the controller class for AlgorithmManager. It parses the command line
 * arguments and communicates with the AlgorithmManagerModel.
 */
public class CLIController {

	/**
	 * <code>CMD_PARAM_ADDITIONAL_PARAMETER_NAME</code> defines the default name
	 * of an additional parameter
	 * */
	private static final String CMD_PARAM_ADDITIONAL_PARAMETER_NAME = "additionalParameter";
	/**
	 * <code>CMD_PARAM_VERBOSE_NAME</code> defines the name of the verbose
	 * parameter.
	 */
	private static final String CMD_PARAM_VERBOSE_NAME = "verbose";
	/**
	 * <code>CMD_PARAM_VIEW_NAME</code> defines the default name of the view to
	 * start.
	 */
	private static final String CMD_PARAM_VIEW_NAME = "view";
	/**
	 * <code>DEFAULT_VIEW</code> defines the view which will be used from the
	 * {@link CLIController} if no view was specified
	 */
	public static final String DEFAULT_VIEW = "cli";
	/**
	 * <code>PARAM_DETECT</code> represents the detect watermarking process
	 */
	public static final String PARAM_DETECT = "detect";
	/**
	 * <code>PARAM_EMBED</code> represents the embed watermarking process.
	 */
	public static final String PARAM_EMBED = "embed";
	public static final String CMD_PARAM_ALGORITHM_MANAGER_ROOT = GUIMessages
			.getString("CLIController.paramAlgoRootLong");//$NON-NLS-1$
	public static final String CMD_PARAM_ALGORITHM_MANAGER_ROOT_DESCRIPTION = GUIMessages
			.getString("CLIController.paramAlgoRootDescription");//$NON-NLS-1$
	public static final String CMD_PARAM_ALGORITHM_MANAGER_ROOT_SHORT = GUIMessages
			.getString("CLIController.paramAlgoRootShort");//$NON-NLS-1$
	public static final String CMD_PARAM_SELECTED_ALGORITHM = GUIMessages
			.getString("CLIController.paramAlgoLong");//$NON-NLS-1$
	public static final String CMD_PARAM_SELECTED_ALGORITHM_DESCRIPTION = GUIMessages
			.getString("CLIController.paramAlgoDescription");//$NON-NLS-1$
	public static final String CMD_PARAM_SELECTED_ALGORITHM_SHORT = GUIMessages
			.getString("CLIController.paramAlgoShort");//$NON-NLS-1$
	public static final String CMD_PARAM_COVER_URI = GUIMessages
			.getString("CLIController.paramCoverLong");//$NON-NLS-1$
	public static final String CMD_PARAM_COVER_URI_DESCRIPTION = GUIMessages
			.getString("CLIController.paramCoverDescription");//$NON-NLS-1$
	public static final String CMD_PARAM_COVER_URI_SHORT = GUIMessages
			.getString("CLIController.paramCoverShort");//$NON-NLS-1$
	public static final String CMD_PARAM_KEY = GUIMessages
			.getString("CLIController.paramKeyLong");//$NON-NLS-1$
	public static final String CMD_PARAM_KEY_DESCRIPTION = GUIMessages
			.getString("CLIController.paramKeyDescription");//$NON-NLS-1$
	public static final String CMD_PARAM_KEY_SHORT = GUIMessages
			.getString("CLIController.paramKeyShort");//$NON-NLS-1$
	public static final String CMD_PARAM_WATERMARK_MESSAGE = GUIMessages
			.getString("CLIController.paramMessageLong");//$NON-NLS-1$
	public static final String CMD_PARAM_WATERMARK_MESSAGE_DESCRIPTION = GUIMessages
			.getString("CLIController.paramMessageDescription");//$NON-NLS-1$
	public static final String CMD_PARAM_WATERMARK_MESSAGE_SHORT = GUIMessages
			.getString("CLIController.paramMessageShort");//$NON-NLS-1$
	public static final String CMD_PARAM_COVER_WM_URI = GUIMessages
			.getString("CLIController.paramCoverWatermarkedLong");//$NON-NLS-1$
	public static final String CMD_PARAM_COVER_WM_URI_DESCRIPTION = GUIMessages
			.getString("CLIController.paramCoverWatermarkedDescription");//$NON-NLS-1$
	public static final String CMD_PARAM_COVER_WM_URI_SHORT = GUIMessages
			.getString("CLIController.paramCoverWatermarkedShort");//$NON-NLS-1$
	public static final String CMD_PARAM_ACTION = GUIMessages
			.getString("CLIController.paramActionLong");//$NON-NLS-1$
	public static final String CMD_PARAM_ACTION_DESCRIPTION = GUIMessages
			.getString("CLIController.paramActionDescription");//$NON-NLS-1$
	public static final String CMD_PARAM_ACTION_SHORT = GUIMessages
			.getString("CLIController.paramActionShort");//$NON-NLS-1$
	public static final String CMD_PARAM_VIEW = GUIMessages
			.getString("CLIController.paramViewLong");//$NON-NLS-1$
	public static final String CMD_PARAM_VIEW_DESCRIPTION = GUIMessages
			.getString("CLIController.paramViewDescription");//$NON-NLS-1$
	public static final String CMD_PARAM_VIEW_SHORT = GUIMessages
			.getString("CLIController.paramViewShort");//$NON-NLS-1$
	public static final String CMD_PARAM_ADDITIONAL_PARAMETER = GUIMessages
			.getString("CLIController.paramAdditionalParameter");//$NON-NLS-1$
	public static final String CMD_PARAM_VERBOSE = GUIMessages
			.getString("CLIController.paramVerboseLong");//$NON-NLS-1$
	public static final String CMD_PARAM_VERBOSE_DESCRIPTION = GUIMessages
			.getString("CLIController.paramVerboseDesciption");//$NON-NLS-1$
	public static final String CMD_PARAM_VERBOSE_SHORT = GUIMessages
			.getString("CLIController.paramVerboseShort");//$NON-NLS-1$

	/**
	 * <code>cmdLineParameters</code> represents a map of the mandatory
	 * parameters with a value.
	 */
	private TreeMap<String, String> cmdLineParameters = null;

	/**
	 * <code>additionalParameters</code> represents a map of the additional
	 * parameters with a value.
	 */
	private TreeMap<String, String> additionalParameters = null;

	/**
	 * <code>algorithmManagerModel</code> represents the model of the MVC
	 * structure. It is used to communicate with the AlgorithmManager.
	 */
	private AlgorithmManagerModel algorithmManagerModel = null;

	/**
	 * <code>knownParameters</code> represents a list which contains all
	 * supported/known parameters.
	 */
	private List<CLIParameter> knownParameters = null;

	/**
	 * This is the constructor of CLIController. It satisfies the Model
	 * View Controller approach.
	 * 
	 * @param model
	 *            The Model from the MVC approach.
	 */
	public CLIController(AlgorithmManagerModel model) {
		// The model is kept before initKnownParameters runs so that every view started later can
		// register with it; additionalParameters stays null until parseArguments receives at least
		// one argument.
		this.algorithmManagerModel = model;
		this.cmdLineParameters = new TreeMap<String, String>();
		initKnownParameters();
	}

	/**
	 * Adds all known parameters to the list.
	 */
	private void initKnownParameters() {
		knownParameters = new ArrayList<CLIParameter>();

		knownParameters.add(new CLIParameter("algorithmRoot", null,
				CMD_PARAM_ALGORITHM_MANAGER_ROOT,
				CMD_PARAM_ALGORITHM_MANAGER_ROOT_SHORT,
				CMD_PARAM_ALGORITHM_MANAGER_ROOT_DESCRIPTION));
		knownParameters.add(new CLIParameter("algorithm", null,
				CMD_PARAM_SELECTED_ALGORITHM,
				CMD_PARAM_SELECTED_ALGORITHM_SHORT,
				CMD_PARAM_SELECTED_ALGORITHM_DESCRIPTION));
		knownParameters.add(new CLIParameter("cover", null, CMD_PARAM_COVER_URI,
				CMD_PARAM_COVER_URI_SHORT, CMD_PARAM_COVER_URI_DESCRIPTION));
		knownParameters.add(new CLIParameter("key", null, CMD_PARAM_KEY,
				CMD_PARAM_KEY_SHORT, CMD_PARAM_KEY_DESCRIPTION));
		knownParameters.add(new CLIParameter("watermarkMessage", null,
				CMD_PARAM_WATERMARK_MESSAGE, CMD_PARAM_WATERMARK_MESSAGE_SHORT,
				CMD_PARAM_WATERMARK_MESSAGE_DESCRIPTION));
		knownParameters.add(new CLIParameter("cover_wm", null,
				CMD_PARAM_COVER_WM_URI, CMD_PARAM_COVER_WM_URI_SHORT,
				CMD_PARAM_COVER_WM_URI_DESCRIPTION));
		knownParameters.add(new CLIParameter("action", null, CMD_PARAM_ACTION,
				CMD_PARAM_ACTION_SHORT, CMD_PARAM_ACTION_DESCRIPTION));
		knownParameters.add(new CLIParameter("verbose", null,
				CMD_PARAM_VERBOSE, CMD_PARAM_VERBOSE_SHORT,
				CMD_PARAM_VERBOSE_DESCRIPTION));
		knownParameters.add(new CLIParameter("view", null, CMD_PARAM_VIEW,
				CMD_PARAM_VIEW_SHORT, CMD_PARAM_VIEW_DESCRIPTION));

		// This entry has no short option, so it can be matched only through its long option or
		// through the prefix test in getMatchingParameter.
		knownParameters.add(new CLIParameter(CMD_PARAM_ADDITIONAL_PARAMETER_NAME, null,
				CMD_PARAM_ADDITIONAL_PARAMETER, null, ""));

	}

	/**
	 * Parses the arguments. If a parameter is known it will be processed. If a
	 * parameter is unknown the usage text will be printed. If no parameter is
	 * given the usage will be printed.
	 * 
	 * @param args
	 *            Is an array of the given arguments.
	 */
	public void parseArguments(String[] args) {

		// No parameter given
		if (args.length == 0) {
			// With no arguments the CLI view is registered first, so that the usage text printed
			// next has an observer to reach; the watermarking process is not started on this path.
			startRequestedView(DEFAULT_VIEW);
			printUsageText();

		} else {

			// Parameter given
			for (int i = 0; i < (args.length / 2); i++) {
				// Arguments are read strictly as option/value pairs. The count is floored, so with
				// five arguments only the first four are read and the fifth is ignored. A value is
				// never checked for being an option itself.
				CLIParameter currentParameter = getMatchingParameter(
						args[i * 2], knownParameters);
				// Currently we expect the arguments to consist of
				// parameter-value pairs

				// Known parameter
				if (currentParameter != null) {
					String currentKey = currentParameter.getName();
					String currentValue = args[i * 2 + 1];
					// A repeated option overwrites the earlier value, so the last occurrence wins.
					cmdLineParameters.put(currentKey, currentValue);

					// Unknown parameter. Print usage text and stop parsing
				} else {
					// On an unknown option, parsing stops and neither extractAdditionalParameters
					// nor contollerLogic below is run.
					startRequestedView(DEFAULT_VIEW);
					algorithmManagerModel
							.notifyPrintUserNotification(GUIMessages
									.getString("CLIController.UnknownInput") //$NON-NLS-1$
									+ args[i * 2]
									+ " = " + args[i * 2 + 1]); //$NON-NLS-1$
					printUsageText();
					return;
				}
			}
			// This must run before contollerLogic, because startWatermarkingProcess receives the
			// two maps already split.
			extractAdditionalParameters();
			contollerLogic();
		}
	}

	/**
	 * This is the controller logic. It will start all the required activities.
	 */
	private void contollerLogic() {

		// Read verbose level
		if (cmdLineParameters.containsKey(CMD_PARAM_VERBOSE_NAME)) {
			// The log level is set before any view or process starts, so their logging already
			// uses it.
			setLogLevel(cmdLineParameters.get(CMD_PARAM_VERBOSE_NAME));
		}

		// Start requested view
		if (cmdLineParameters.containsKey(CMD_PARAM_VIEW_NAME)) {
			String view = cmdLineParameters.get(CMD_PARAM_VIEW_NAME);
			// Only the CLI view starts the watermarking process here. Any other view name only
			// opens that view and hands it the entered data.
			if (DEFAULT_VIEW.equals(view)) {
				
				// Start CLI-view
				startRequestedView(view);
				
				// Start watermarking process
				algorithmManagerModel.startWatermarkingProcess(
						cmdLineParameters, additionalParameters);
			} else {
				//In any other case call method for GUI start
				startRequestedView(view);
			}
		}
		//If no particular view is selected use cli
		else {

			// Start CLI-view
			startRequestedView(DEFAULT_VIEW);
			
			// Start watermarking process
			algorithmManagerModel.startWatermarkingProcess(cmdLineParameters,
					additionalParameters);
		}
	}

	/**
	 * @param level
	 *            selects a specific {@link Level} and sets it as the log
	 *            level of the AlgorithmManager
	 */
	private void setLogLevel(String level) {

		// Matching is case-insensitive, so "fine" and "FINE" behave the same. An unrecognised name
		// leaves the current level unchanged, without any message.
		if (level != null) {

			if (level.equalsIgnoreCase("ALL")) {
				AlgorithmManager.setLogLevel(Level.ALL);
			} else if (level.equalsIgnoreCase("CONFIG")) {
				AlgorithmManager.setLogLevel(Level.CONFIG);
			} else if (level.equalsIgnoreCase("FINE")) {
				AlgorithmManager.setLogLevel(Level.FINE);

			} else if (level.equalsIgnoreCase("FINER")) {
				AlgorithmManager.setLogLevel(Level.FINER);
			} else if (level.equalsIgnoreCase("FINEST")) {
				AlgorithmManager.setLogLevel(Level.FINEST);

			} else if (level.equalsIgnoreCase("INFO")) {
				AlgorithmManager.setLogLevel(Level.INFO);
			} else if (level.equalsIgnoreCase("OFF")) {
				AlgorithmManager.setLogLevel(Level.OFF);
			} else if (level.equalsIgnoreCase("SEVERE")) {
				AlgorithmManager.setLogLevel(Level.SEVERE);
			} else if (level.equalsIgnoreCase("WARNING")) {
				AlgorithmManager.setLogLevel(Level.WARNING);
			}
		}
	}

	/**
	 * Starts the requested view at the start of the application. The given
	 * parameter is compared to the default views.
	 * 
	 * @param view
	 *            Name of the view which should be started
	 */
	private void startRequestedView(String view) {
		// Each call creates a new view that registers itself with the model. Calling it more than
		// once therefore adds another observer each time.
		if (CLIView.VIEW_NAME.equals(view)) {
			new CLIView(algorithmManagerModel, this);
		} else if ("gui".equals(view)) {
			
			// The GUI gets its own GUIController and is filled with the parameters parsed so far.
			// additionalParameters may still be null when this runs.
			new GUIView(algorithmManagerModel, new GUIController(
					algorithmManagerModel)).updateEnteredData(cmdLineParameters, additionalParameters);
		} else {
			if (view == null) {
				//If no view is selected use cli-view
				new CLIView(algorithmManagerModel, this);
			} else {
				//Unknown view: use cli-view and report it
				new CLIView(algorithmManagerModel, this);
				// The CLI view is created before this notification, so the message reaches at
				// least one observer.
				algorithmManagerModel.notifyPrintUserNotification(GUIMessages
						.getString("CLIController.ViewNotFound")); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Extracts the additional parameters from the command line parameters an
	 * adds them to the additionalParameters map.
	 */
	private void extractAdditionalParameters() {
		//Init additional parameters map
		additionalParameters = new TreeMap<String, String>();
		//Init list of keys
		List<String> keysToRemove = new ArrayList<String>();

		// Keys are only collected here and removed afterwards. Removing them while iterating over
		// keySet would throw ConcurrentModificationException.
		for (String key : cmdLineParameters.keySet()) {
			String value = cmdLineParameters.get(key);
			// A key longer than the prefix loses the prefix and the single character after it. For
			// example, the prefix followed by "-strength" is stored as "strength". A key equal to
			// the prefix alone is left in the command line map.
			if (key.startsWith(CMD_PARAM_ADDITIONAL_PARAMETER)
					&& key.length() > CMD_PARAM_ADDITIONAL_PARAMETER.length()) {
				// Key contains an additional parameter
				String additionalParam = key.substring(
						CMD_PARAM_ADDITIONAL_PARAMETER.length() + 1);
				additionalParameters.put(additionalParam, value);
				keysToRemove.add(key);
			}
		}
		//Remove all keys that represent an additional parameter from
		//the command line map
		for (String k : keysToRemove) {
			// After this loop, cmdLineParameters holds only the fixed options.
			cmdLineParameters.remove(k);
		}
	}

	/**
	 * Prints the usage text. It will print the command line parameters and the
	 * additional parameters if possible. It will also print some example usage.
	 */
	public void printUsageText() {
		StringBuilder usage = new StringBuilder();
		// Print generic note
		usage.append(GUIMessages.getString("CLIController.MissingInput") + '\n'); //$NON-NLS-1$

		// Print the command line parameters
		usage.append(getCmdLineParametersHelpText());

		// Print the additional parameters
		if (cmdLineParameters.get("algorithmRoot") != null
				&& cmdLineParameters.get("algorithm") != null) {
			// The algorithm manager must be initialised from the given root before the parameters
			// of an algorithm can be listed. That is why both options are required for this
			// branch.
			algorithmManagerModel
					.initAlgorithmManager(cmdLineParameters.get("algorithmRoot"));
			// The general usage is sent before the per-algorithm lists, so it is printed above
			// them.
			algorithmManagerModel.notifyPrintUserNotification(usage.toString());
			String selectedAlgorithm = cmdLineParameters.get("algorithm");
			algorithmManagerModel.printParametersForAlgorithm(
					selectedAlgorithm, PARAM_EMBED);
			algorithmManagerModel.printParametersForAlgorithm(
					selectedAlgorithm, PARAM_DETECT);
		} else {
			// This note is only added when the root or the algorithm is missing, since the
			// additional parameters cannot be listed then.
			usage.append(GUIMessages.getString("CLIController.AdditionalParametersAvailable")); //$NON-NLS-1$
			algorithmManagerModel.notifyPrintUserNotification(usage.toString());
		}

		// Print example usage
		usage.setLength(0);
		usage.append("\tjava -jar AlgorithmManager.jar \t"
				+ CMD_PARAM_ALGORITHM_MANAGER_ROOT + " /algo/Root "
				+ CMD_PARAM_SELECTED_ALGORITHM + " GreatAlgo\n"); //$NON-NLS-1$
		usage.append("\t\t\t\t"
				+ CMD_PARAM_ACTION + " embed " + CMD_PARAM_COVER_URI
				+ " file:///C:/test.jpg \n"); //$NON-NLS-1$
		usage.append("\t\t\t\t"
				+ CMD_PARAM_COVER_WM_URI + " file:///C:/test-wm.jpg "
				+ CMD_PARAM_WATERMARK_MESSAGE + " Test\n"); //$NON-NLS-1$
		String embedExampleText = usage.toString();

		usage.setLength(0);
		usage.append("\tjava -jar AlgorithmManager.jar \t"
				+ CMD_PARAM_ALGORITHM_MANAGER_ROOT + " /algo/Root "
				+ CMD_PARAM_SELECTED_ALGORITHM + " GreatAlgo\n"); //$NON-NLS-1$
		usage.append("\t\t\t\t"
				+ CMD_PARAM_ACTION + " detect " + CMD_PARAM_COVER_WM_URI
				+ " file:///C:/test-wm.jpg \n"); //$NON-NLS-1$
		usage.append("\t\t\t\t"
				+ CMD_PARAM_KEY + " secretKey\n"); //$NON-NLS-1$
		String detectExampleText = usage.toString();

		usage.setLength(0);
		// The option is written literally here rather than taken from CMD_PARAM_VIEW, so it does
		// not change when the message strings do.
		usage.append("\tjava -jar AlgorithmManager.jar --view gui"); //$NON-NLS-1$
		String guiExampleText = usage.toString();

		usage.setLength(0);
		usage.append(GUIMessages.getString("CLIController.ExampleUsage") + '\n'); //$NON-NLS-1$
		usage.append("\tEmbedding Job:\n"); //$NON-NLS-1$
		usage.append(embedExampleText);
		usage.append("\tDetection Job:\n"); //$NON-NLS-1$
		usage.append(detectExampleText);
		usage.append("\tGui:\n"); //$NON-NLS-1$
		usage.append(guiExampleText);
		algorithmManagerModel.notifyPrintUserNotification(usage.toString());
	}

	/**
	 * @return A map of the mandatory parameters for the help text
	 */
	private TreeMap<String, String> getCmdLineParametersHelp() {
		// A TreeMap keeps the help lines sorted by their "short\tlong" key, not in the order they
		// are added.
		TreeMap<String, String> cmdLineParamsHelp = new TreeMap<String, String>();

		cmdLineParamsHelp
				.put(CMD_PARAM_ALGORITHM_MANAGER_ROOT_SHORT
						+ '\t'
						+ CMD_PARAM_ALGORITHM_MANAGER_ROOT,
						CMD_PARAM_ALGORITHM_MANAGER_ROOT_DESCRIPTION);

		cmdLineParamsHelp
				.put(CMD_PARAM_SELECTED_ALGORITHM_SHORT
						+ '\t'
						+ CMD_PARAM_SELECTED_ALGORITHM,
						CMD_PARAM_SELECTED_ALGORITHM_DESCRIPTION);

		cmdLineParamsHelp.put(CMD_PARAM_KEY_SHORT + '\t'
				+ CMD_PARAM_KEY, CMD_PARAM_KEY_DESCRIPTION);

		cmdLineParamsHelp.put(CMD_PARAM_COVER_URI_SHORT + '\t'
				+ CMD_PARAM_COVER_URI, CMD_PARAM_COVER_URI_DESCRIPTION);

		cmdLineParamsHelp.put(CMD_PARAM_WATERMARK_MESSAGE_SHORT + '\t'
				+ CMD_PARAM_WATERMARK_MESSAGE,
			CMD_PARAM_WATERMARK_MESSAGE_DESCRIPTION);

		cmdLineParamsHelp.put(CMD_PARAM_COVER_WM_URI_SHORT + '\t'
				+ CMD_PARAM_COVER_WM_URI, CMD_PARAM_COVER_WM_URI_DESCRIPTION);

		cmdLineParamsHelp.put(CMD_PARAM_ACTION_SHORT + '\t'
				+ CMD_PARAM_ACTION, CMD_PARAM_ACTION_DESCRIPTION);

		cmdLineParamsHelp.put(CMD_PARAM_VIEW_SHORT + '\t'
				+ CMD_PARAM_VIEW, CMD_PARAM_VIEW_DESCRIPTION);

		cmdLineParamsHelp.put(CMD_PARAM_VERBOSE_SHORT + '\t'
				+ CMD_PARAM_VERBOSE, CMD_PARAM_VERBOSE_DESCRIPTION);

		return cmdLineParamsHelp;
	}

	/**
	 * @return String formatted help text with the mandatory parameters. short
	 *         option/long option parameter description
	 */
	private String getCmdLineParametersHelpText() {
		TreeMap<String, String> cmdLineParamsHelp = getCmdLineParametersHelp();

		StringBuilder helpText = new StringBuilder();
		int maxLength = 0;
		for (String param : cmdLineParamsHelp.keySet()) {
			if (param.length() > maxLength) {
				// The tab inside each key counts as one character. For example, keys of lengths 8
				// and 12 give the shorter one 4 padding spaces, so the descriptions line up.
				maxLength = param.length();
			}
		}
		for (String param : cmdLineParamsHelp.keySet()) {
			helpText.append('\t' + param);
			for (int i = 0; i < maxLength - param.length(); i++) {
				helpText.append(' ');
			}
			helpText.append('\t' + cmdLineParamsHelp.get(param) + '\n');
		}
		return helpText.toString();
	}

	/**
	 * Debugging method that prints the currently set command line parameters.
	 */
	public void dumpCmdLineParameters() {
		// Print gathered command line parameters
		System.out.println("Debugging:"); //$NON-NLS-1$
		// Additional parameters have already been moved out of this map by the time it is dumped
		// after parsing.
		for (String key : cmdLineParameters.keySet()) {
			String value = cmdLineParameters.get(key);
			System.out.println(key + '\t' + value);
		}
	}

	/**
	 * Checks if an argument matches a parameter.
	 * 
	 * @param arg
	 *            Name of the argument to check
	 * @param list
	 *            List of the parameters to compare
	 * @return Returns a matching CLIParameter for a specified argument if it
	 *         exists. Otherwise it returns null
	 */
	CLIParameter getMatchingParameter(String arg, List<CLIParameter> list) {
		for (CLIParameter param : list) {
			// Options are compared with exact, case-sensitive equality.
			if (arg.equals(param.getOption())
					|| arg.equals(param.getOptionShort())) {
				return param;
			} else if (arg.startsWith(CMD_PARAM_ADDITIONAL_PARAMETER)) {
				return new CLIParameter(arg, null, arg, "", ""); //$NON-NLS-1$//$NON-NLS-2$
			}
		}
		return null;
	}

	/**
	 * This is a container class used to store properties of the parameters.
	 */
	class CLIParameter {
		/**
		 * value is never set from the command line; the parsed values are kept in
		 * cmdLineParameters.
		 */
		private String name = null;
		private String value = null;
		private String option = null;
		private String optionShort = null;
		private String description = null;

		/**
		 * @param name
		 *            Name of the parameter
		 * @param value
		 *            Value of the parameter
		 * @param option
		 *            Long command line option of the parameter
		 * @param optionShort
		 *            Short command line option of the parameter
		 * @param description
		 *            Description of the parameter
		 */
		CLIParameter(String name, String value, String option,
				String optionShort, String description) {
			this.name = name;
			this.value = value;
			this.option = option;
			this.optionShort = optionShort;
			this.description = description;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getOption() {
			return option;
		}

		public void setOption(String option) {
			this.option = option;
		}

		public String getOptionShort() {
			return optionShort;
		}

		public void setOptionShort(String optionShort) {
			this.optionShort = optionShort;
		}
	}

}
