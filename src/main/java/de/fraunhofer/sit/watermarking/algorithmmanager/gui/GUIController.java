/*
 * Connects Swing dialogs and form input to the AlgorithmManagerModel, which does the work and
 * reports problems back as user notifications. Choosing a root, by dialog or by a given path,
 * initialises the manager before its available algorithms are refreshed. Media dialogs return
 * canonical file URIs. A watermarking request is routed by its "action" entry to an embedding or a
 * detection check. That check copies the needed fields into a fresh map and forwards it only when
 * no required field is empty. User-facing text comes from GUIMessages.
 */
package de.fraunhofer.sit.watermarking.algorithmmanager.gui;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Iterator;
import java.util.TreeMap;

import javax.swing.JFileChooser;
import javax.swing.JFrame;

public class GUIController {

	/**
	 * Receives every request and notification from this controller; it is set once by the
	 * constructor.
	 */
	private AlgorithmManagerModel algorithmManagerModel = null;

	GUIController(AlgorithmManagerModel algorithmManagerModel) {
		this.algorithmManagerModel = algorithmManagerModel;
	}

	public String selectAlgorithmRootDialog(JFrame frame) {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		int returnVal = fileChooser.showDialog(frame,
				GUIMessages.getString("GUIController.Select"));
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			String root = fileChooser.getSelectedFile().toString();
			algorithmManagerModel.initAlgorithmManager(root);

			algorithmManagerModel.updateAvailableAlgorithms();

			return root;
		}
		// On cancel the model is left unchanged, and an empty string tells the caller that no root
		// was chosen.
		return "";
	}

	public void selectAlgorithmRoot(String root) {
		algorithmManagerModel.initAlgorithmManager(root);

		algorithmManagerModel.updateAvailableAlgorithms();
	}

	public void initAlgorithmManagerRoot(String root) {
		algorithmManagerModel.initAlgorithmManager(root);
		algorithmManagerModel.updateAvailableAlgorithms();
	}

	public URI[] selectMedia(JFrame frame, final boolean multiSelect,
			final boolean allowFolders) {
		JFileChooser fileChooser = new JFileChooser();
		if (allowFolders)
			fileChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		else
			fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

		fileChooser.setMultiSelectionEnabled(multiSelect);

		int returnVal = fileChooser.showDialog(frame,
				GUIMessages.getString("GUIController.Select"));
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			try {
				File[] files;
				if (multiSelect) {
					files = fileChooser.getSelectedFiles();
				} else {
					// A single selection is wrapped in a one-element array so the conversion loop
					// below serves both modes.
					files = new File[] { fileChooser.getSelectedFile() };
				}

				URI[] files_uri = new URI[files.length];
				for (int i = 0; i < files.length; ++i) {
					// The canonical form removes "." and ".." segments, so for example
					// dir/../a.png becomes the absolute path of a.png.
					files_uri[i] = files[i].getCanonicalFile().toURI();
				}
				return files_uri;
			} catch (IOException e) {
				algorithmManagerModel
						.notifyPrintUserNotification(GUIMessages
								.getString("GUIController.FileNotValid"));
			}
		}
		return null;
	}

	/**
	 * Starts wm procedure (embedding or extraction) with given parameters
	 * 
	 * @param inputs
	 *            TreeMap containing Parameter as Key, e.g. "algorithm", "cover"
	 *            und "action"
	 * @param options
	 *            all other options to the embedding procedure
	 */
	public void startWatermarkingProcess(TreeMap<String, String> inputs,
			TreeMap<String, String> options) {
		// The action must match exactly, so a missing or differently spelled value such as "Embed"
		// falls through to the notification.
		if ("embed".equals(inputs.get("action"))) {
			startEmbeddingProcess(inputs, options);
		} else if ("detect".equals(inputs.get("action"))) {
			startDetectingProcess(inputs, options);
		} else {
			algorithmManagerModel
					.notifyPrintUserNotification(GUIMessages
							.getString("GUIController.ChooseRadiobutton"));
		}
	}

	private void startEmbeddingProcess(TreeMap<String, String> inputs,
			TreeMap<String, String> options) {
		boolean kill = false;

		TreeMap<String, String> parameters = new TreeMap<String, String>();
		parameters.put("algorithm", inputs.get("algorithm"));
		parameters.put("cover", inputs.get("cover"));
		parameters.put("watermarkMessage", inputs.get("watermarkMessage"));
		parameters.put("cover_wm", inputs.get("cover_wm"));
		parameters.put("key", inputs.get("key"));

		// control parameters; the key may be left empty
		for (String s : parameters.keySet()) {
			if (s == "key") {
				continue;
			}
			// Each copied value is expected in inputs, and an empty string for any field other
			// than the key aborts the embedding.
			if (parameters.get(s).equals("")) {
				algorithmManagerModel
						.notifyPrintUserNotification(GUIMessages
								.getString("GUIController.UnsufficientInput"));
				kill = true;
				break;
			}
		}

		if (!kill) {
			algorithmManagerModel.startEmbeddingProcess(parameters, options);
		}
	}

	private void startDetectingProcess(TreeMap<String, String> inputs,
			TreeMap<String, String> options) {
		boolean kill = false;

		TreeMap<String, String> parameters = new TreeMap<String, String>();
		parameters.put("algorithm", inputs.get("algorithm"));
		parameters.put("cover", inputs.get("cover"));
		parameters.put("key", inputs.get("key"));

		// control parameters; the key may be left empty
		for (String s : parameters.keySet()) {
			if (s == "key") {
				continue;
			}
			if (parameters.get(s).equals("")) {
				algorithmManagerModel
						.notifyPrintUserNotification(GUIMessages
								.getString("GUIController.UnsufficientInput"));
				kill = true;
				break;
			}
		}

		if (!kill) {
			algorithmManagerModel.startDetectingProcess(parameters, options);
		}
	}

	public void checkMedium(final String medium) {
		try {
			// The URI is built only to test its syntax, so a malformed string such as one
			// containing a space yields a notification instead of an exception.
			URI uri = new URI(medium);
		} catch (URISyntaxException e) {
			algorithmManagerModel.notifyPrintUserNotification(GUIMessages
					.getString("GUIController.InvalidURI"));
		}
	}
}
