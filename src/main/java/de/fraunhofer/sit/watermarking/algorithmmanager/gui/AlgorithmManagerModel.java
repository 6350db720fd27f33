package de.fraunhofer.sit.watermarking.algorithmmanager.gui;

import de.fraunhofer.sit.watermarking.algorithmmanager.Algorithm;
import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmManager;
import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmParameter;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkKey;
import de.fraunhofer.sit.watermarking.algorithmmanager.WatermarkMessage;
import de.fraunhofer.sit.watermarking.algorithmmanager.detector.URIWatermarkDetector;
import de.fraunhofer.sit.watermarking.algorithmmanager.detector.WatermarkDetector;
import de.fraunhofer.sit.watermarking.algorithmmanager.embedder.URIWatermarkEmbedder;
import de.fraunhofer.sit.watermarking.algorithmmanager.embedder.WatermarkEmbedder;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.IOOperationException;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.WatermarkException;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Model component for algorithm manager.
 */
public class AlgorithmManagerModel {

	/** The key for the algorithm manager action key-value pair. */
	public static final String ALGORITHM_MANAGER_ACTION = "action";

	/** The key for the algorithm manager action detect. */
	public static final String ALGORITHM_MANAGER_ACTION_DETECT = "detect";

	/** The key for the algorithm manager action embed. */
	public static final String ALGORITHM_MANAGER_ACTION_EMBED = "embed";

	/** The key for the algorithm manager algorithmRoot key-value pair. */
	public static final String ALGORITHM_MANAGER_ALGORITHM_ROOT = "algorithmRoot";

	/** The key for algorithm manager algorithm name. */
	public static final String ALGORITHM_MANAGER_ALGORITHM = "algorithm";

	/** The key for algorithm manager variable key. */
	public static final String ALGORITHM_MANAGER_KEY = "key";

	/** The key for algorithm manager input cover  file(s). */
	public static final String ALGORITHM_MANAGER_COVER = "cover";

	/** The key for algorithm manager output watermarked cover file or folder. */
	public static final String ALGORITHM_MANAGER_COVER_WM = "cover_wm";

	/** The key for algorithm manager watermark message. */
	public static final String ALGORITHM_MANAGER_WATERMARK_MESSAGE = "watermarkMessage";

	/**
	 * List of AlgorithmManagerModelObservers who observe the model object for
	 * changes
	 */
	private final List<AlgorithmManagerModelObserver> observers = new ArrayList<AlgorithmManagerModelObserver>();

	/** The algorithm manager instance to work with. */
	private AlgorithmManager algoMan = null;

	/**
	 * Add the observer to observers.
	 * 
	 * @param observer
	 *            the added observer
	 */
	public void addAlgorithmManagerModelObserver(
			final AlgorithmManagerModelObserver observer) {
		observers.add(observer);
	}

	/**
	 * Remove the observer from observers.
	 * 
	 * @param observer
	 *            the removed observer
	 */
	public void removeAlgorithmManagerModelObserver(
			final AlgorithmManagerModelObserver observer) {
		// List removal drops only the first matching registration of this observer.
		observers.remove(observer);
	}

	/**
	 * Print the user notification to all observers.
	 * 
	 * @param s
	 *            the notification
	 */
	public void notifyPrintUserNotification(final String s) {

		// Observers are notified in the order they were added. The same observer added twice is
		// notified twice.
		for (AlgorithmManagerModelObserver observer : observers) {
			observer.printUserNotification(s);
		}
	}

	/**
	 * Print the status notification to all observers.
	 * 
	 * @param s
	 *            the notification
	 */
	public void notifyPrintStatusNotification(final String s) {

		for (AlgorithmManagerModelObserver observer : observers) {
			observer.printStatusNotification(s);
		}
	}

	/**
	 * Print the result.
	 * 
	 * @param r
	 *            the result to print
	 */
	public void notifyPrintResult(final String r) {

		for (AlgorithmManagerModelObserver observer : observers) {
			observer.printResult(r);
		}
	}

	/**
	 * Print the available algorithms for each observer. If a new algorithm
	 * manager instance is created, this list changes.
	 * 
	 * @param algorithms
	 *            the list of available algorithms
	 */
	public void notifiyPrintAvailableAlgorithms(
			final List<String> algorithms) {

		for (AlgorithmManagerModelObserver observer : observers) {
			observer.printAvailableAlgorithms(algorithms);
		}
	}

	/**
	 * Print the required parameters of an algorithm to all observers.
	 * 
	 * @param map
	 *            the map containing the parameter name, value pairs
	 * @param action
	 *            the action (embed or detect)
	 */
	public void notifyPrintRequiredParametersMap(
			final Map<String, AlgorithmParameter> map, final String action) {

		for (AlgorithmManagerModelObserver observer : observers) {
			observer.printRequiredParametersMap(map, action);
		}
	}

	/**
	 * Trigger print usage for all observers.
	 */
	public void notifyPrintUsage() {

		for (AlgorithmManagerModelObserver observer : observers) {
			observer.printUsage();
		}
	}

	/**
	 * Initialize the algorithm manager with the given algorithm root.
	 * 
	 * @param algorithmRoot
	 *            the algorithm plugin root directory
	 */
	public void initAlgorithmManager(final String algorithmRoot) {

		try {
			// The root must be set before getInstance, because the instance is obtained after the
			// root is configured.
			AlgorithmManager.setAlgorithmRoot(algorithmRoot);
			algoMan = AlgorithmManager.getInstance();

		} catch (WatermarkException e) {

			notifyPrintUserNotification(new StringBuilder(String.valueOf(
					GUIMessages
					.getString("AlgorithmManagerModel.ErrorInstantiatingAlgoRoot")))
					.append('\n').append(e.getMessage()).toString());
			// When the root cannot be used, the user is notified and the log file path is reset to
			// null.
			AlgorithmManager.setLogFilePath(null);
			algoMan = null;
		}
	}

	/**
	 * Return whether the algorithm manager is initialized.
	 * 
	 * @return true if initialized
	 */
	public boolean isAlgorithmManagerInitialized() {

		return algoMan != null;
	}

	/**
	 * Use the given arguments to initiate the actual watermarking process.
	 * 
	 * @param arguments
	 *            the given arguments from GUI
	 * @param parameterMap
	 *            the parameter values for the respective algorithm and action.
	 */
	public void startWatermarkingProcess(
			final Map<String, String> arguments,
			final Map<String, String> parameterMap) {

		// The algorithm root and name are validated before initialisation, so an empty root is
		// never passed to the manager.
		if (isBasicInputCorrect(arguments)) {

			// The manager is initialised again on every run, so the algorithm root given for this
			// run is the one applied.
			initAlgorithmManager(arguments.get(ALGORITHM_MANAGER_ALGORITHM_ROOT));

			if (!isAlgorithmManagerInitialized()) {
				return;
			}

			// Any action value other than embed or detect ends with a notice and the usage text.
			if (ALGORITHM_MANAGER_ACTION_EMBED.equals(arguments
					.get(ALGORITHM_MANAGER_ACTION))) {

				if (isEmbedInputCorrect(arguments)) {

					startEmbeddingProcess(arguments, parameterMap);
				}

			} else if (ALGORITHM_MANAGER_ACTION_DETECT.equals(arguments
					.get(ALGORITHM_MANAGER_ACTION))) {

				if (isDetectInputCorrect(arguments)) {

					startDetectingProcess(arguments, parameterMap);
				}

			} else {

				notifyPrintUserNotification(GUIMessages
						.getString("AlgorithmManagerModel.NoActionSpecified"));

				notifyPrintUsage();
			}
		}
	}

	/**
	 * Check that all correct input arguments are given.
	 * 
	 * @param arguments
	 *            the given arguments
	 * @return boolean
	 */
	private boolean isBasicInputCorrect(final Map<String, String> arguments) {

		// Both null and empty strings count as missing. Checks stop at the first missing item, so
		// only one notice is printed per call.
		if (arguments.get(ALGORITHM_MANAGER_ALGORITHM_ROOT) == null
				|| arguments.get(ALGORITHM_MANAGER_ALGORITHM_ROOT).equals("")) {

			notifyPrintUserNotification(GUIMessages
					.getString("AlgorithmManagerModel.NoAlgorithmRootSpecified"));

			notifyPrintUsage();
			return false;

		} else if (arguments.get(ALGORITHM_MANAGER_ALGORITHM) == null
				|| arguments.get(ALGORITHM_MANAGER_ALGORITHM).equals("")) {

			notifyPrintUserNotification(GUIMessages
					.getString("AlgorithmManagerModel.NoAlgorithmSpecified"));

			notifyPrintUsage();

			return false;

		} else {

			return true;
		}
	}

	/**
	 * Check whether the given arguments contain all necessary information
	 * items for the embed routine.
	 * 
	 * @param arguments
	 *            the given arguments
	 * @return boolean
	 */
	private boolean isEmbedInputCorrect(final Map<String, String> arguments) {

		// Embedding needs the cover, the message and the output, checked in that order. Only the
		// first missing item is reported.
		if (!(arguments.containsKey(ALGORITHM_MANAGER_COVER)
				&& !arguments.get(ALGORITHM_MANAGER_COVER).equals(""))) {
			notifyPrintUserNotification(GUIMessages
					.getString("AlgorithmManagerModel.NoCoverSpecified"));

			notifyPrintUsage();

			return false;

		} else if (!(arguments.containsKey(ALGORITHM_MANAGER_WATERMARK_MESSAGE)
				&& !arguments.get(ALGORITHM_MANAGER_WATERMARK_MESSAGE).equals(
						""))) {

			notifyPrintUserNotification(GUIMessages
					.getString("AlgorithmManagerModel.NoWatermarkMessageSpecified"));

			notifyPrintUsage();
			return false;

		} else if (!(arguments.containsKey(ALGORITHM_MANAGER_COVER_WM)
				&& !arguments.get(ALGORITHM_MANAGER_COVER_WM).equals(""))) {

			notifyPrintUserNotification(GUIMessages
					.getString("AlgorithmManagerModel.NoOutputCoverSpecified"));

			notifyPrintUsage();
			return false;
		}

		return true;
	}

	/**
	 * Start the embedding process for the given algorithm with all necessary
	 * values.
	 * 
	 * @param arguments
	 *            the arguments given to algorithm manager
	 * @param parameterMap
	 *            the parameter values for the respective algorithm and action
	 */
	public void startEmbeddingProcess(
			final Map<String, String> arguments,
			final Map<String, String> parameterMap) {

		notifyPrintStatusNotification(GUIMessages
				.getString("AlgorithmManagerModel.StartingEmbeddingProcess"));
		String algoName = arguments.get(ALGORITHM_MANAGER_ALGORITHM);
		Algorithm algo = algoMan.getAlgorithm(algoName);

		if (algo == null) {

			notifyPrintUserNotification(new StringBuilder(String.valueOf(
					GUIMessages
					.getString("AlgorithmManagerModel.CouldNotRetrieveAlgo")))
					.append(algoName).toString());

		} else {
			URIWatermarkEmbedder embedder = algo
					.getEmbedder(URIWatermarkEmbedder.class);

			try {
				// Several covers are passed as one string joined by exactly "; " (semicolon and
				// space). A semicolon without the following space does not split.
				String[] inURIStrings = arguments
						.get(ALGORITHM_MANAGER_COVER).split("; ");

				for (int i = 0; i < inURIStrings.length; i++) {

					// A URI syntax error is caught per cover, so only that cover is skipped and
					// the loop goes on with the next one.
					try {
						URI inURI = new URI(inURIStrings[i]);
						WatermarkMessage message = new WatermarkMessage(
								arguments.get(ALGORITHM_MANAGER_WATERMARK_MESSAGE));
						URI outURI = null;
						boolean err = false;

						// Exactly one cover means the output argument is used verbatim as the
						// target URI. Two or more covers means it is treated as a directory, and
						// one file name is derived per cover.
						if (inURIStrings.length == 1) {
							outURI = new URI(
									arguments.get(ALGORITHM_MANAGER_COVER_WM));
						} else {

							// several covers: the output must be a directory
							String inPath1 = inURIStrings[i]
									.toString();
							String prefix1 = "";
							String extension1 = "";

							// The name part runs from after the last "/" up to the last "."; the
							// extension is everything after that dot.
							if (inPath1.lastIndexOf(".") != -1) {
								prefix1 = inPath1
										.substring(
												inPath1.lastIndexOf("/") + 1,
												inPath1.lastIndexOf("."));
								extension1 = inPath1.substring(
										inPath1.lastIndexOf(".") + 1,
										inPath1.length());
							} else {
								prefix1 = inPath1.substring(
										inPath1.lastIndexOf("/") + 1,
										inPath1.length());
							}

							String outDirectoryParent = arguments
									.get(ALGORITHM_MANAGER_COVER_WM);
							File outPathDirectory1 = new File(
									new URI(outDirectoryParent));
							boolean isDir = outPathDirectory1.isDirectory();

							// If the output is not an existing directory, this cover is reported
							// and skipped. The err flag keeps embedding from running with a null
							// output URI.
							if (!isDir) {

								notifyPrintUserNotification(GUIMessages
										.getString("AlgorithmManagerModel.MultipleCovers"));

								err = true;

							} else {
								// The output directory string is concatenated directly with the
								// derived name, so it must already end with a separator. For
								// example, covers "file:/in/a.png; file:/in/c.jpg" with output
								// "file:/out/" give "file:/out/a_WM.png" and "file:/out/c_WM.jpg".
								String outPathFile1 = outDirectoryParent
										 + prefix1 + "_WM."
										+ extension1;
								outURI = URI.create(outPathFile1);
							}
						}

						if (!err) {

							String key = arguments
									.get(ALGORITHM_MANAGER_KEY);

							// Only names the embedder already knows get a value; unknown names in
							// parameterMap are silently ignored. Values are set before embed, and
							// this is repeated for each cover.
							if (parameterMap != null) {

								// go through each and set it for the
								// embedder
								for (String name : parameterMap.keySet()) {

									String value = parameterMap.get(name);
									AlgorithmParameter param = embedder
											.getParameter(name);

									if (param != null) {

										param.setValue(value);
										embedder.setParameter(param);
									}
								}
							}

							try {

								// A missing or empty key never reaches the WatermarkKey
								// constructor as null; both branches pass a string.
								if (key != null && !key.equals("")) {
									embedder.embed(inURI, message, outURI,
											new WatermarkKey(key));
								} else {
									embedder.embed(inURI, message, outURI,
											new WatermarkKey(""));
								}

								// The progress suffix reads like "(2\3)": the one-based cover
								// index, a backslash, then the total.
								notifyPrintStatusNotification(new StringBuilder(String.valueOf(
										GUIMessages
										.getString("AlgorithmManagerModel.EmbeddingSucceeded")))
										.append(inURI).append('\t')
										.append("(")
										.append(i + 1)
										.append("\\")
										.append(inURIStrings.length)
										.append(")")
										.toString());
							} catch (WatermarkException e) {
								notifyPrintUserNotification(GUIMessages
										.getString("AlgorithmManagerModel.EmbeddingFailedBecause"));

								// After a failed embed, the accepted parameters are listed so the
								// user can correct the input for the next run.
								printParametersForAlgorithm(
										algoName,
										ALGORITHM_MANAGER_ACTION_EMBED);

								e.printStackTrace();
							}
						}
					} catch (URISyntaxException e) {
						notifyPrintUserNotification(new StringBuilder(String.valueOf(
								GUIMessages
								.getString("AlgorithmManagerModel.EmbeddingFailedBecauseURI")))
								.append(arguments
										.get(ALGORITHM_MANAGER_COVER))
								.toString());
					}
				}
			} catch (IOOperationException e1) {
				notifyPrintUserNotification(new StringBuilder(String.valueOf(
						GUIMessages
						.getString("AlgorithmManagerModel.EmbeddingFailedBecauseWM")))
						.append(arguments
								.get(ALGORITHM_MANAGER_WATERMARK_MESSAGE))
						.toString());
			}
		}
	}

	/**
	 * Check whether the detect command has all necessary information items.
	 * 
	 * @param arguments
	 *            the given arguments
	 * @return boolean
	 */
	private boolean isDetectInputCorrect(final Map<String, String> arguments) {

		// Detection needs only the watermarked cover; the key is optional.
		if (!(arguments.containsKey(ALGORITHM_MANAGER_COVER_WM)
				&& !arguments.get(ALGORITHM_MANAGER_COVER_WM).equals(""))) {

			notifyPrintUserNotification(GUIMessages
					.getString("AlgorithmManagerModel.NoWatermarkedCoverSpecified"));

			notifyPrintUsage();

			return false;
		}

		return true;
	}

	/**
	 * Start the detecting process for the the given algorithm with all
	 * necessary values.
	 * 
	 * @param arguments
	 *            the arguments
	 * @param parameterMap
	 *            the parameter values for the respective algorithm and action
	 */
	public void startDetectingProcess(
			final Map<String, String> arguments,
			final Map<String, String> parameterMap) {

		notifyPrintStatusNotification(GUIMessages
				.getString("AlgorithmManagerModel.StartingDetectingProcess"));

		String algoName = arguments.get(ALGORITHM_MANAGER_ALGORITHM);
		Algorithm algo = algoMan.getAlgorithm(algoName);

		if (algo == null) {

			notifyPrintUserNotification(new StringBuilder(String.valueOf(GUIMessages
					.getString("AlgorithmManagerModel.CouldNotRetrieveAlgo")))
					.append(algoName).toString());

		} else {

			URIWatermarkDetector detector = algo
					.getDetector(URIWatermarkDetector.class);
			URI inURI = null;
			String key = null;

			try {
				inURI = new URI(arguments.get(ALGORITHM_MANAGER_COVER_WM));
				key = arguments.get(ALGORITHM_MANAGER_KEY);

			} catch (URISyntaxException e) {
				notifyPrintUserNotification(new StringBuilder(String.valueOf(
						GUIMessages
						.getString("AlgorithmManagerModel.DetectingFailedBecauseURI")))
						.append('\n')
						.append(arguments.get(ALGORITHM_MANAGER_COVER_WM))
						.toString());
			}

			// Parameters are applied the same way as for embedding: only names the detector knows
			// are set, and this happens before detect.
			if (parameterMap != null) {

				// go through each and set it for the detector
				for (String name : parameterMap.keySet()) {

					String value = parameterMap.get(name);
					AlgorithmParameter param = detector.getParameter(name);

					if (param != null) {

						param.setValue(value);
						detector.setParameter(param);
					}
				}
			}

			try {
				List<WatermarkMessage> messages = null;

				if (key != null && !key.equals("")) {

					messages = detector.detect(inURI, new WatermarkKey(key));

				} else {

					messages = detector.detect(inURI, new WatermarkKey(""));
				}

				notifyPrintStatusNotification(GUIMessages
						.getString("AlgorithmManagerModel.DetectingSucceeded"));
				
				// print the result
				for (WatermarkMessage message : messages) {
					notifyPrintResult(message.toText());
				}

			} catch (WatermarkException e) {
				notifyPrintUserNotification(new StringBuilder(String.valueOf(
						GUIMessages
						.getString("AlgorithmManagerModel.DetectingFailedBecause")))
						.append(e.getMessage()).toString());

				printParametersForAlgorithm(algoName,
						ALGORITHM_MANAGER_ACTION_DETECT);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Update the list of available algorithms.
	 */
	public void updateAvailableAlgorithms() {

		// Before the manager has been initialised, nothing is sent to observers.
		if (algoMan != null) {
			notifiyPrintAvailableAlgorithms(algoMan.getAllAlgorithms());
		}
	}

	/**
	 * Print the required parameters for the given algorithm and action.
	 * 
	 * @param algoName
	 *            the given algorithm
	 * @param action
	 *            embed or detect
	 */
	public void printParametersForAlgorithm(final String algoName,
			final String action) {

		try {
			// These parameters are filled from the dedicated arguments (cover, output, message,
			// key), so they are left out of the list shown to the user.
			List<String> forbiddenParams = new ArrayList<String>();
			forbiddenParams
			.add("COVER");
			forbiddenParams
			.add("WATERMARKEDCOVER");
			forbiddenParams
			.add("MESSAGE");
			forbiddenParams.add("KEY");
			Map<String, AlgorithmParameter> algoParams = null;
			Algorithm algo = AlgorithmManager.getInstance().getAlgorithm(
					algoName);

			if (ALGORITHM_MANAGER_ACTION_EMBED.equals(action)) {

				algoParams = algo.getEmbedder(WatermarkEmbedder.class)
						.getParameters();

			} else if (ALGORITHM_MANAGER_ACTION_DETECT.equals(action)) {

				algoParams = algo.getDetector(WatermarkDetector.class)
						.getParameters();

			}

			// A TreeMap makes observers receive the parameters sorted by name.
			Map<String, AlgorithmParameter> filteredParams = new TreeMap
					<String, AlgorithmParameter>();

			for (String paramName : algoParams.keySet()) {

				if (!forbiddenParams.contains(paramName)) {

					filteredParams.put(paramName, algoParams.get(paramName));
				}
			}

			notifyPrintRequiredParametersMap(filteredParams, action);

		} catch (WatermarkException e) {

			notifyPrintUserNotification(e.getMessage());

			// On failure, observers get a null map and an empty action instead of a parameter
			// list.
			notifyPrintRequiredParametersMap(null, "");
		}
	}
}
