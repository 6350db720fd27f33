package de.fraunhofer.sit.watermarking.algorithmmanager.gui;

import de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmParameter;

import java.util.List;
import java.util.Map;

/**
 * Model observer interface.
 */
public interface AlgorithmManagerModelObserver {

	/**
	 * Print the result of the watermarking engine action.
	 * 
	 * @param r
	 *            the result to be printed
	 */
	public void printResult(final String r);

	/**
	 * Print usage of algorithm manager.
	 */
	public void printUsage();

	/**
	 * Print a status notification for the user.
	 * 
	 * @param s
	 *            the notification
	 */
	public void printStatusNotification(final String s);

	/**
	 * Print a user notification with an error message.
	 * 
	 * @param s
	 *            the notification
	 */
	public void printUserNotification(final String s);

	/**
	 * Print the list of available algorithms.
	 * 
	 * @param algorithms
	 *            list of available algorithm IDs
	 */
	public void printAvailableAlgorithms(
			final List<String> algorithms);

	/**
	 * Print the required parameters for a given algorithm based on the action.
	 * 
	 * @param map
	 *            a map of the required parameters
	 * @param action
	 *            embed or detect
	 */
	public void printRequiredParametersMap(
			final Map<String, AlgorithmParameter> map,
			final String action);
}
