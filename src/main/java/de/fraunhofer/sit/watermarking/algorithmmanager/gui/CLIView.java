package de.fraunhofer.sit.watermarking.algorithmmanager.gui;

import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmParameter;

import java.util.List;
import java.util.Map;

/**
 * This class implements a simple CLI View.
 */
public class CLIView implements AlgorithmManagerModelObserver {
	/**
	 * The name of the view
	 */
	public static final String VIEW_NAME = "cli"; //$NON-NLS-1$
	
	/**
	 * The controller for this cli view
	 */
	private CLIController controller = null;
	
	/**
	 * The Constructor of the cli view
	 * @param model
	 * Reference to the model of MVC
	 * @param controller
	 * Reference to the controller of the mvc
	 */
	public CLIView(AlgorithmManagerModel model, CLIController controller) {
		// The controller is kept only so that printUsage can delegate to it.
		this.controller = controller;
		// The view registers itself during construction, so creating it is enough for it to
		// receive output. Nothing in this class removes it again.
		model.addAlgorithmManagerModelObserver(this);
	}
	
	/**
	 * @see de.fraunhofer.sit.watermarking.algorithmmanager.gui.AlgorithmManagerModelObserver#printResult(java.lang.String)
	 */
	@Override
	public void printResult(String result) {
		System.out.println(GUIMessages.getString("CLIView.Result") + result); //$NON-NLS-1$
	}

	/**
	 * @see de.fraunhofer.sit.watermarking.algorithmmanager.gui.AlgorithmManagerModelObserver#printUserNotification(java.lang.String)
	 */
	@Override
	public void printUserNotification(String message) {
		System.out.println(message);
	}

	/**
	 * @see de.fraunhofer.sit.watermarking.algorithmmanager.gui.AlgorithmManagerModelObserver#printStatusNotification(java.lang.String)
	 */
	@Override
	public void printStatusNotification(String message) {
		System.out.println(message);
	}

	/**
	 * @see de.fraunhofer.sit.watermarking.algorithmmanager.gui.AlgorithmManagerModelObserver#printRequiredParametersMap(java.util.Map, java.lang.String)
	 */
	@Override
	public void printRequiredParametersMap(Map<String, AlgorithmParameter> requiredParams, String jobName) {
		// A job name other than embed or detect prints no heading, only the parameter list.
		if (CLIController.PARAM_EMBED.equals(jobName)) {
			System.out.println(GUIMessages.getString("CLIView.MaybeParamsNeededEmbed")); //$NON-NLS-1$
		}
		else if (CLIController.PARAM_DETECT.equals(jobName)) {
			System.out.println(GUIMessages.getString("CLIView.MaybeParamsNeededDetect")); //$NON-NLS-1$
		}
		if (requiredParams != null) {
			for (String key : requiredParams.keySet()) {
				// Each name is printed as the prefix, "-" and the key. This is the form
				// extractAdditionalParameters expects, since it strips the prefix plus exactly one
				// character.
				System.out.println('\t' + CLIController.CMD_PARAM_ADDITIONAL_PARAMETER + "-" + key);
			}
		}
	}

	/**
	 * @see de.fraunhofer.sit.watermarking.algorithmmanager.gui.AlgorithmManagerModelObserver#printAvailableAlgorithms(java.util.List)
	 */
	@Override
	public void printAvailableAlgorithms(List<String> algorithmNames) {
		// not implemented
	}

	/**
	 * @see de.fraunhofer.sit.watermarking.algorithmmanager.gui.AlgorithmManagerModelObserver#printUsage()
	 */
	@Override
	public void printUsage() {
		controller.printUsageText();
	}

}
