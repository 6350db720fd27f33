/*
 * Looks up user-facing text by key in one resource bundle, loaded for the default locale when the
 * class initialises.
 */
package de.fraunhofer.sit.watermarking.algorithmmanager.gui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Helper class that encapsulates messages and their internationalization
 */
public class GUIMessages {

	private static final String BUNDLE_NAME = "de.fraunhofer.sit.watermarking.algorithmmanager.gui.gui_messages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle
			.getBundle(BUNDLE_NAME);

	private GUIMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			// A missing key yields a marked string such as "!GUIController.Select!" instead of an
			// exception.
			return '!' + key + '!';
		}
	}
}
