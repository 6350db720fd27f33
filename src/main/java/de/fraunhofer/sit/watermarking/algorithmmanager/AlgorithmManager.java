package de.fraunhofer.sit.watermarking.algorithmmanager;

import de.fraunhofer.sit.watermarking.algorithmmanager.detector.StreamWatermarkDetector;
import de.fraunhofer.sit.watermarking.algorithmmanager.detector.URIWatermarkDetector;
import de.fraunhofer.sit.watermarking.algorithmmanager.detector.WatermarkDetector;
import de.fraunhofer.sit.watermarking.algorithmmanager.detector.implemented.DllDetector;
import de.fraunhofer.sit.watermarking.algorithmmanager.detector.implemented.ExeDetector;
import de.fraunhofer.sit.watermarking.algorithmmanager.embedder.StreamWatermarkEmbedder;
import de.fraunhofer.sit.watermarking.algorithmmanager.embedder.URIWatermarkEmbedder;
import de.fraunhofer.sit.watermarking.algorithmmanager.embedder.WatermarkEmbedder;
import de.fraunhofer.sit.watermarking.algorithmmanager.embedder.implemented.DllEmbedder;
import de.fraunhofer.sit.watermarking.algorithmmanager.embedder.implemented.ExeEmbedder;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.DynamicClassProcessingException;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.IOOperationException;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.IllegalParameterException;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.InvalidURIException;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.WatermarkException;
import de.fraunhofer.sit.watermarking.algorithmmanager.exception.XMLProcessingException;
import de.fraunhofer.sit.watermarking.algorithmmanager.gui.AlgorithmManagerModel;
import de.fraunhofer.sit.watermarking.algorithmmanager.gui.CLIController;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.TreeMap;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.UIManager;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * This is the core of the AlgorithmManager. It builds the algorithms found in
 * the algorithm directory and provides access to them. It further provides
 * additional functionality for identifying which Algorithm is responsible for
 * which Mimetype.
 * 
 */
public class AlgorithmManager {

	/**
	 * Main method to use the Algorithm Manager as a Command Line Utility
	 * 
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String[] args) {
		try {
			// Sets the system look and feel for any Swing UI. A failure is ignored, and the
			// default look is kept.
			UIManager
					.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e) {
		}
		AlgorithmManagerModel aMM = new AlgorithmManagerModel();
		CLIController aMC = new CLIController(aMM);
		aMC.parseArguments(args);
	}	

	/**
	 * Name of the Algorithm Manager's Logger.
	 */
	public static String LOGGER_NAME = "de.fraunhofer.ipsi.watermarking.algorithmmanager";

	/**
	 * Log file used by default if no log file path has been set
	 */
	private static final String LOG_FILE = "/log.txt";

	/**
	 * If true, the log file will not be recreated each time
	 */
	private static final boolean LOG_NOT_APPEND = false;

	private static String algorithmManagerRoot = "";

	/**
	 * Level used for the Algorithm Managers Logger.
	 */
	private static Level LOG_LEVEL = Level.ALL;

	/**
	 * Path to Logfile. Set a valid path in {@link #setLogFilePath(String)}.
	 */
	private static String LOG_FILE_PATH = "";

	/**
	 * XML tag for algorithm elements
	 */
	private static final String ALGORITHM_TAG = "algorithm";

	/**
	 * XML tag for algorithm elements' name attribute
	 */
	private static final String ALGORITHM_ATTRIBUTE_TAG = "name";

	/**
	 * XML tag for real-life name/label/description of the algorithm
	 */
	private static final String DESCRIPTION_TAG = "description";

	/**
	 * XML tag for mediatypes-element comprising all mediatypes supported by the
	 * algorithm
	 */
	private static final String MEDIATYPES_TAG = "mediatypes";

	/**
	 * XML tag for mediatype-element specifying one mediatype supported by the
	 * algorithm
	 */
	private static final String MEDIATYPE_TAG = "mediatype";

	/**
	 * XML tag for a general parameter
	 */
	private static final String PARAMETER_TAG = "param";

	/**
	 * XML tag for an ordered parameter of an embedder or detector
	 */
	private static final String ORDERED_PARAM_TAG = "ordered-param";

	/**
	 * XML tag for parameter's name attribute
	 */
	private static final String PARAMETER_ID_TAG = "name";

	/**
	 * XML tag for parameter's label attribute
	 */
	private static final String PARAMETER_LABEL_TAG = "label";

	/**
	 * XML tag for parameter's description attribute
	 */
	private static final String PARAMETER_DESCRIPTION_TAG = "description";

	/**
	 * XML tag for parameter's type attribute
	 */
	private static final String PARAMETER_TYPE_TAG = "type";

	/**
	 * XML tag for parameter's default value attribute
	 */
	private static final String PARAMETER_DEFAULT_TAG = "default";

	/**
	 * XML tag for embedder element
	 */
	private static final String EMBEDDER_TAG = "embedder";

	/**
	 * XML tag for detector element
	 */
	private static final String DETECTOR_TAG = "detector";

	/**
	 * XML tag for detector DLL element
	 */
	private static final String DETECTOR_DLL_TAG = "detector-dll";

	/**
	 * XML attribute tag for detector-dll's dll-path attribute
	 */
	private static final String DETECTOR_DLL_PATH = "path";

	/**
	 * XML tag for the classname of the detector
	 */
	private static final String DETECTOR_CLASS_TAG = "detector-class";

	/**
	 * XML tag for detector EXE element (for EXE filepath)
	 */
	private static final String DETECTOR_EXE_TAG = "detector-exe";

	/**
	 * XML attribute tag for detector-exe's exe-path attribute
	 */
	private static final String DETECTOR_EXE_PATH = "path";

	/**
	 * XML tag for embedder DLL element
	 */
	private static final String EMBEDDER_DLL_TAG = "embedder-dll";

	/**
	 * XML attribute tag for embedder-dll's dll-path attribute
	 */
	private static final String EMBEDDER_DLL_PATH = "path";

	/**
	 * XML tag for EXE element (for EXE filepath)
	 */
	private static final String EMBEDDER_EXE_TAG = "embedder-exe";

	/**
	 * XML attribute tag for embedder-exe's exe-path attribute
	 */
	private static final String EMBEDDER_EXE_PATH = "path";

	/**
	 * XML tag for the classname of the embedder
	 */
	private static final String EMBEDDER_CLASS_TAG = "embedder-class";

	/**
	 * XML tag for regular expression String of allowed characters
	 */
	private static final String ALLOWED_CHARACTERS_TAG = "allowed-characters";

	/**
	 * XML tag for a parameter option: displayed label
	 */
	private static final String OPTION_ID_TAG = "label";

	/**
	 * XML tag for a parameter option: actual value
	 */
	private static final String OPTION_VALUE_TAG = "value";

	/**
	 * XML tag for parameter option element
	 */
	private static final String OPTION_TAG = "option";

	/**
	 * XML attribute tag for an ordered parameter's prefix attribute
	 */
	private static final String ORDERED_PARAM_PREFIX = "prefix";

	/**
	 * XML attribute tag for an ordered parameter's name attribute
	 */
	private static final String ORDERED_PARAM_NAME = "name";

	/**
	 * XML attribute tag for an ordered parameter's inQuotes attribute
	 */
	private static final String ORDERED_PARAM_QUOTES = "inQuotes";

	/**
	 * XML attribute tag for an ordered parameter's filetype attribute
	 */
	private static final String ORDERED_PARAM_FILETYPE = "filetype";

	/**
	 * XML attribute tag for an ordered parameter's necessity attribute
	 */
	private static final String ORDERED_PARAM_NECESSITY = "necessity";

	/**
	 * Name of the AlgorithmDescription Schema file
	 */
	private static final String ALGO_DESCRIPTION_SCHEMA_FILE = "algoDescription.xsd";

	/**
	 * Name of the AlgorithmDescription XML file
	 */
	private static final String ALGO_DESCRIPTION_FILE = "algoDescription.xml";

	/**
	 * This is the singleton's instance that needs to be accessed using
	 * {@link #getInstance()}
	 */
	private static AlgorithmManager instance;

	/**
	 * Embedder parameters of every algorithm: algorithm name mapped to the
	 * parameters, which are keyed by parameter name.
	 */
	private final TreeMap<String, TreeMap<String, AlgorithmParameter>> embedderConfiguration = new TreeMap<String, TreeMap<String, AlgorithmParameter>>();

	private final TreeMap<String, List<String>> orderedEmbedderParametersForAlgorithm = new TreeMap<String, List<String>>();

	private final TreeMap<String, String> exeEmbedderPathForAlgorithm = new TreeMap<String, String>();

	private final TreeMap<String, String> dllEmbedderPathForAlgorithm = new TreeMap<String, String>();

	private final TreeMap<String, Class<? extends WatermarkEmbedder>> embedderClassForAlgorithm = new TreeMap<String, Class<? extends WatermarkEmbedder>>();

	private final TreeMap<String, TreeMap<String, AlgorithmParameter>> detectorConfiguration = new TreeMap<String, TreeMap<String, AlgorithmParameter>>();
	
	private final TreeMap<String, List<String>> orderedDetectorParametersForAlgorithm = new TreeMap<String, List<String>>();

	private final TreeMap<String, String> exeDetectorPathForAlgorithm = new TreeMap<String, String>();

	private final TreeMap<String, String> dllDetectorPathForAlgorithm = new TreeMap<String, String>();

	private final TreeMap<String, Class<? extends WatermarkDetector>> detectorClassForAlgorithm = new TreeMap<String, Class<? extends WatermarkDetector>>();

	private final TreeMap<String, Algorithm> algorithmPrototypes = new TreeMap<String, Algorithm>();

	private List<String> algorithmsSuitableForURI = new ArrayList<String>();

	private List<String> algorithmsSuitableForStreams = new ArrayList<String>();

	/**
	 * This is the logger of the Algorithm Manager. Set your own logger at will
	 */
	private static Logger logger;

	/**
	 * This is the DocumentBuilderFactory Implementation to get a
	 * DocumentBuilder from.
	 */
	private DocumentBuilderFactory documentBuilderFactory;

	/**
	 * Use this Document Builder to parse XML Files from.
	 */
	private DocumentBuilder documentBuilder;

	/**
	 * This Schema Object can be used to validate any given XML file.
	 */
	private Schema schema;

	/**
	 * Initializes a new instance of the Algorithm Manager.
	 */
	private AlgorithmManager() throws WatermarkException {
		// An empty root means none was set, so the folder of this class is used. The resource
		// URL is turned into a file path, which also decodes URL escapes.
		if (algorithmManagerRoot.length() == 0) {
			try {
				algorithmManagerRoot = new File(getClass().getResource(".").toURI()).getPath();
			} catch (URISyntaxException e) {
				throw new InvalidURIException("URL of the algorithm manager folder malformed.", e);
			}
		}
		// Logger first, since the parser setup and build steps log their failures through it.
		initLogger();
		logger.log(Level.FINE, "Creating instance of AlgorithmManager");
		// The parser must exist before buildAlgorithms, which parses every description file with
		// it.
		initXMLParser();
		buildAlgorithms();
	}

	/**
	 * Initializes the Algorithm Manager's Logger:
	 * {@value #LOGGER_NAME}.
	 * 
	 * Assumes ALL logs are to be logged initially.
	 * 
	 * The log file is overwritten, not appended.
	 */
	private void initLogger() {
		// No logger set yet: create one with a file handler
		if (logger == null) {
			// Initialize Logger
			logger = Logger.getLogger(LOGGER_NAME);
			try {
				// The log path is fixed on the first construction only; changing it later has no
				// effect once the logger exists.
				if (LOG_FILE_PATH == null || LOG_FILE_PATH.equals("")) {
					LOG_FILE_PATH = algorithmManagerRoot + LOG_FILE;
				}
				// With LOG_NOT_APPEND false the handler opens the file without append, so each run
				// starts a new log.
				FileHandler fh = new FileHandler(LOG_FILE_PATH,
						LOG_NOT_APPEND);
				fh.setFormatter(new SimpleFormatter());
				logger.addHandler(fh);
				logger.setLevel(LOG_LEVEL);
				logger.log(Level.FINE, "Log-Level set to "
						+ LOG_LEVEL.getName());
			} catch (SecurityException e) {
				logger.log(Level.SEVERE,
						"Could not instantiate FileHandler of Logger.", e);
			} catch (IOException e) {
				logger.log(Level.SEVERE,
						"Could not instantiate FileHandler of Logger.", e);
			}
		}
		// Otherwise, use Logger as is
		else {
			logger
					.log(Level.FINE,
							"This logger will be used for AlgorithmManager logging.");
		}
	}

	/**
	 * This method is executed once during construction to parse the XML
	 * Schemafiles.
	 * 
	 * @throws XMLProcessingException
	 * @throws IOOperationException
	 */
	private void initXMLParser() throws XMLProcessingException,
			IOOperationException {
		documentBuilderFactory = DocumentBuilderFactory.newInstance();
		SchemaFactory sFac = SchemaFactory
				.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
		File schemaFile = new File(algorithmManagerRoot + File.separatorChar
				+ ALGO_DESCRIPTION_SCHEMA_FILE);
		// Fails early with a readable message when the schema file is missing, before
		// SchemaFactory reports it as a parse error.
		if (!schemaFile.canRead()) {
			logger.log(Level.SEVERE, "Can not read schema file: "
					+ schemaFile.getAbsolutePath());
			throw new IOOperationException("Can not read schema file: "
					+ schemaFile.getAbsolutePath());
		}
		try {
			// The schema is compiled and kept, but it is not attached to the document builder
			// factory, so description files are parsed without validation against it.
			schema = sFac.newSchema(schemaFile);
			logger.finer("Schema-File found in: "
					+ schemaFile.getAbsolutePath());
			try {
				// do not resolve external entities in algorithm descriptions
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				// The builder must be made after the features are set; features set later do not
				// affect an existing builder.
				documentBuilder = documentBuilderFactory.newDocumentBuilder();
			} catch (ParserConfigurationException e) {
				logger.log(Level.SEVERE, "Could not get an XML parser.", e);
				throw new XMLProcessingException("Could not get an XML parser.",
						e);
			}
		} catch (SAXParseException spE) {
			logger.log(Level.SEVERE, "Error parsing schema file: "
					+ schemaFile.getAbsolutePath(), spE);
			throw new XMLProcessingException("Error parsing schema file: "
					+ schemaFile.getAbsolutePath(), spE);
		} catch (SAXException sE) {
			logger.log(Level.SEVERE, "Problems acessing schema "
					+ schemaFile.getAbsolutePath(), sE);
			throw new XMLProcessingException("Problems acessing schema "
					+ schemaFile.getAbsolutePath(), sE);
		}
	}

	/**
	 * Gets the current singleton's instance to operate upon. If none has been
	 * instantiated, it will be created.
	 * 
	 * @throws WatermarkException
	 */
	public synchronized static AlgorithmManager getInstance()
			throws WatermarkException {
		// Synchronized, so at most one instance is built even when several threads ask at once. If
		// construction throws, instance stays null and the next call tries again.
		if (instance == null) {
			instance = new AlgorithmManager();
		}
		return instance;
	}

	/**
	 * @return the logger
	 */
	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Sets the {@link java.util.logging.Logger Logger} which shall be used by
	 * the AlgorithmManager. If not called, an own Logger identified by
	 * {@value #LOGGER_NAME} is used.
	 * 
	 * @param logger
	 *            the new Logger to be used
	 */
	public static void setLogger(final Logger logger) {
		// Takes effect only when called before the first getInstance; once set, initLogger uses it
		// without adding a file handler.
		AlgorithmManager.logger = logger;
	}

	/**
	 * @return the logFilePath
	 */
	public static String getLogFilePath() {
		return LOG_FILE_PATH;
	}
	
	/**
	 * Sets the path to the Log File for the Logger.
	 * 
	 * @param logFilePath
	 *            path of the log file
	 */
	public static void setLogFilePath(final String logFilePath) {
		// Read only on the first construction, when the logger is created.
		LOG_FILE_PATH = logFilePath;
	}

	/**
	 * @return the costumized algorithm path
	 */
	public static String getAlgorithmRoot() {
		return algorithmManagerRoot;
	}
	
	/**
	 * @return the current log level
	 */
	public static Level getLogLevel() {
		return LOG_LEVEL;
	}

	/**
	 * @param level
	 *            the new log level
	 */
	public static void setLogLevel(final Level level) {
		// Applied only when the default logger is created; changing it later does not change an
		// existing logger.
		LOG_LEVEL = level;
	}

	/**
	 * Calls {@link #rebuildAlgorithms()} if algorithmRoot differs from the
	 * current one and an instance exists.
	 * 
	 * If algorithmRoot is invalid, it does not build new algorithms.
	 * 
	 * @param algorithmRoot
	 * @throws WatermarkException 
	 * @throws DynamicClassProcessingException
	 * @throws XMLProcessingException
	 */
	public static void setAlgorithmRootAndUpdatesAlgorithms(final String algorithmRoot) throws WatermarkException {
		// An equal root does nothing, even if it is invalid.
		if (!algorithmManagerRoot.equals(algorithmRoot)) {
			// The new root is stored only if its schema file can be read; otherwise the old root
			// stays and IllegalParameterException is thrown.
			if (isAlgorithmRootValid(algorithmRoot)) {
				algorithmManagerRoot = algorithmRoot;
				if (instance != null) {
					// Rebuilding uses the new root for description files, but the schema and
					// parser from construction are kept.
					instance.rebuildAlgorithms();
				}
			} else {
				throw new IllegalParameterException("algorithmRoot is not valid.");
			}
		}
	}
	
	/**
	 * Set the algorithm root directory of algorithms.
	 * 
	 * @param algorithmRoot
	 *            root directory of algorithms.
	 */
	public static void setAlgorithmRoot(String algorithmRoot) {
		// Stores the root without any check and without rebuilding. It matters only before
		// getInstance creates the instance.
		algorithmManagerRoot = algorithmRoot;
	}
	
	/**
	 * Tests if a given algorithmRoot String could be used for the Algorithm Manager.
	 * 
	 * @param algorithmRoot
	 * @return true, if the it appears to be valid
	 */
	private static boolean isAlgorithmRootValid(String algorithmRoot) {
		// A root counts as valid when algoDescription.xsd is readable directly inside it.
		if (new File(algorithmRoot + "/" + ALGO_DESCRIPTION_SCHEMA_FILE).canRead()) {
			return true;
		}
		return false;
	}
	
	/**
	 * Resets the algorithm prototypes and the lists of suitable algorithms. Then calls {@link #buildAlgorithms()}.
	 * @throws WatermarkException 
	 */
	public void rebuildAlgorithms() throws WatermarkException {
		// Only the prototypes and the suitability lists are reset. The class, path and
		// configuration maps keep entries of algorithms that are gone, and matching names are
		// overwritten.
		algorithmPrototypes.clear();
		algorithmsSuitableForStreams = new ArrayList<String>();
		algorithmsSuitableForURI = new ArrayList<String>();
		logger.log(Level.FINE, "Rebuilding algorithmManager in " + algorithmManagerRoot);
		buildAlgorithms();
	}
	
	/**
	 * Each Algorithm Subfolder within the algorithm root
	 * will be parsed. If a folder yields a valid Algorithm, it will be added to 
	 * the list of algorithms. Otherwise, it will be skipped.
	 * 
	 * If no algorithm could be built, an exception will be thrown.
	 * 
	 * @throws WatermarkException if no algorithm could be built
	 */
	private void buildAlgorithms() throws WatermarkException {
		// list() returns null when the root is not a readable directory, and the loop below would
		// then throw NullPointerException.
		String[] dirContents = new File(algorithmManagerRoot).list();
		StringBuffer algoDescriptionFileString;
		File algoDescriptionFile;
		int unparsedAlgorithms = 0;
		int attemptedAlgorithms = 0;

		for (int i = 0; i < dirContents.length; i++) {
			// Each subfolder is expected to hold root/<dir>/algoDescription.xml; entries without
			// that file are skipped and not counted.
			algoDescriptionFileString = new StringBuffer(algorithmManagerRoot)
					.append(File.separatorChar).append(dirContents[i]).append(
							File.separatorChar).append(ALGO_DESCRIPTION_FILE);
			algoDescriptionFile = new File(algoDescriptionFileString.toString());
			if (algoDescriptionFile.exists()) {
				attemptedAlgorithms++;
				try {
					Document d = documentBuilder.parse(algoDescriptionFile);
					try {
						// A failing algorithm is counted and skipped so the other folders still
						// load. The description is not validated against the schema first.
						parseAlgoDescriptionXML(d);
					} catch (WatermarkException e) {
						unparsedAlgorithms++;
					}
				} catch (SAXParseException pE) {
					logger.log(Level.SEVERE, "Error parsing algoDescription: "
							+ algoDescriptionFile, pE);
					unparsedAlgorithms++;
				} catch (SAXException sE) {
					logger.log(Level.SEVERE, "Error accessing algoDescription: "
							+ algoDescriptionFile, sE);
					unparsedAlgorithms++;
				} catch (IOException e) {
					logger.log(Level.SEVERE,
							"Error accessing algoDescription while parsing.", e);
					unparsedAlgorithms++;
				}
			}
		}
		// Report on thrown Exceptions
		if (unparsedAlgorithms >= attemptedAlgorithms) {
			logger
					.log(
							Level.SEVERE,
							"Were not able to create any algorithm in: "
									+ algorithmManagerRoot);
			throw new WatermarkException(
					"Were not able to parse any algorithm in: "
							+ algorithmManagerRoot);
		}

	}

	/**
	 * Parses an algorithm description XML and stores the read algorithms and
	 * their configurations.
	 * 
	 * @param doc
	 * @throws WatermarkException
	 */
	private void parseAlgoDescriptionXML(Document doc) throws WatermarkException {
		String currentAlgorithmIdentifier;
		Algorithm currentAlgorithm;
		// One description file may declare several algorithms. Any WatermarkException stops the
		// rest of the file; algorithms parsed earlier in the same file stay registered.
		NodeList algorithmNodes = doc.getElementsByTagName(ALGORITHM_TAG);
		NodeList paramNodes;
		NodeList mediatypesNode;
		NodeList tempNodeList;
		Element tempElement;
		Element tempParamField;
		TreeMap<String, AlgorithmParameter> configuration;
		AlgorithmParameter algorithmParameter;

		// Iterate over all Algorithms
		for (int algoIndex = 0; algoIndex < algorithmNodes.getLength(); algoIndex++) {
			tempElement = (Element) algorithmNodes.item(algoIndex);
			// Set name of Algorithm
			currentAlgorithmIdentifier = tempElement
					.getAttribute(ALGORITHM_ATTRIBUTE_TAG);
			currentAlgorithm = new Algorithm(currentAlgorithmIdentifier);

			// Set the description of the Algorithm by parsing every description
			// node in this algorithm
			tempNodeList = tempElement.getElementsByTagName(DESCRIPTION_TAG);
			// With several description elements, the last one wins.
			for (int i = 0; i < tempNodeList.getLength(); i++) {
				currentAlgorithm
						.setDescription(((Element) (tempNodeList.item(i)))
								.getTextContent());
			}

			// Add the supported mediatypes of this algorithm
			mediatypesNode = ((Element) tempElement.getElementsByTagName(
					MEDIATYPES_TAG).item(0)).getElementsByTagName(MEDIATYPE_TAG);
			for (int i = 0; i < mediatypesNode.getLength(); i++) {
				currentAlgorithm.addMediatype(((Element) (mediatypesNode
						.item(i))).getTextContent());
			}

			// Set the allowed characters regex
			tempNodeList = tempElement
					.getElementsByTagName(ALLOWED_CHARACTERS_TAG);
			// With several allowed-characters elements, the last regex wins.
			for (int i = 0; i < tempNodeList.getLength(); i++) {
				currentAlgorithm
						.setRegex(((Element) (tempNodeList.item(i)))
								.getTextContent());
			}

			// Read in parameters of the Algorithm
			paramNodes = tempElement.getElementsByTagName(PARAMETER_TAG);
			configuration = new TreeMap<String, AlgorithmParameter>();
			for (int i = 0; i < paramNodes.getLength(); i++) {
				Element paramElement = (Element) paramNodes.item(i);
				AlgorithmParameter param = new AlgorithmParameter(paramElement
						.getAttribute(PARAMETER_ID_TAG));
				param.setDefaultValue(paramElement
						.getAttribute(PARAMETER_DEFAULT_TAG));
				param.setDescription(paramElement
						.getAttribute(PARAMETER_DESCRIPTION_TAG));
				param.setType(paramElement.getAttribute(PARAMETER_TYPE_TAG));
				// The value starts equal to the default; an absent attribute gives "" for both,
				// not null.
				param.setValue(paramElement
						.getAttribute(PARAMETER_DEFAULT_TAG));
				param.setLabel(paramElement.getAttribute(PARAMETER_LABEL_TAG));
				NodeList options = paramElement
						.getElementsByTagName(OPTION_TAG);
				for (int k = 0; k < options.getLength(); k++) {
					// Iterate over the options
					Element option = (Element) options.item(k);
					param.addOption(option.getAttribute(OPTION_ID_TAG), option
							.getAttribute(OPTION_VALUE_TAG));
				}
				// Keyed by name attribute; a repeated name replaces the earlier parameter.
				configuration.put(paramElement
						.getAttribute(PARAMETER_ID_TAG), param);
			}

			// parse embedder
			NodeList paramList;
			// Descendant search: every embedder element anywhere under this algorithm is handled,
			// and a later one overwrites the class and paths of an earlier one.
			NodeList embedderNodes = tempElement.getElementsByTagName(EMBEDDER_TAG);
			for (int i = 0; i < embedderNodes.getLength(); i++) {
				Element embedderElement = (Element) embedderNodes.item(i);
				NodeList embedderClassList = embedderElement.getElementsByTagName(EMBEDDER_CLASS_TAG);
				for (int j = 0; j < embedderClassList.getLength(); j++) {
					Element embedderClass = (Element) embedderClassList.item(j);
					WatermarkEmbedder watermarkEmbedder;
					try {
						// a) create a URL that means the folder of the original file
						String url = doc.getDocumentURI();
						// strip the file name
						url = url.substring(0, url.length() - 19);

						URL[] urls = new URL[] { new URL(url)};
						// b) create a URLClassLoader
						URLClassLoader classLoader = new URLClassLoader(urls, this.getClass().getClassLoader());
						// c) load the class named in the text content
						String className = embedderClass.getTextContent();
						try {
							Class c = classLoader.loadClass(className);
							// The class must have an accessible no-argument constructor. The
							// instance made here serves only to record its class and its
							// capabilities; getAlgorithm creates fresh instances later.
							watermarkEmbedder = (WatermarkEmbedder) c.newInstance();

							// One embedder may implement both interfaces and be listed under both.
							// An algorithm whose embedder and detector share a capability is added
							// to the same list twice.
							if (watermarkEmbedder instanceof URIWatermarkEmbedder) {
								algorithmsSuitableForURI.add(currentAlgorithmIdentifier);
							}
							if (watermarkEmbedder instanceof StreamWatermarkEmbedder) {
								algorithmsSuitableForStreams.add(currentAlgorithmIdentifier);
							}

							embedderClassForAlgorithm.put(currentAlgorithmIdentifier, watermarkEmbedder.getClass());

							// add parameters
							List<String> orderedParameterIdentifiers = new ArrayList<String>();
							paramList = embedderElement.getElementsByTagName(ORDERED_PARAM_TAG);
							for (int k = 0; k < paramList.getLength(); k++) {
								tempParamField = (Element) paramList.item(k);
								String paramId = tempParamField.getAttribute(ORDERED_PARAM_NAME);
								// Null when no <param> has this name. The copy constructor below
								// is expected to throw NullPointerException in that case, which is
								// turned into IllegalParameterException.
								AlgorithmParameter param = configuration.get(paramId);
								try {
									// Each ordered parameter is a copy of the shared <param>
									// definition, so prefix, quoting, filetype and necessity stay
									// local to the embedder.
									algorithmParameter = new AlgorithmParameter(param);
									algorithmParameter.setPrefix(tempParamField.getAttribute(ORDERED_PARAM_PREFIX));
									// new Boolean(String) is true only for "true" in any case; a
									// missing attribute reads as "" and gives false.
									algorithmParameter.setInQuotes(new Boolean(tempParamField.getAttribute(ORDERED_PARAM_QUOTES)));
									algorithmParameter.setFiletype(tempParamField.getAttribute(ORDERED_PARAM_FILETYPE));
									algorithmParameter.setNecessity(tempParamField.getAttribute("necessity"));
									// instantiate configuration if needed
									if (embedderConfiguration.get(currentAlgorithmIdentifier) == null) {
										embedderConfiguration.put(currentAlgorithmIdentifier, new TreeMap<String, AlgorithmParameter>());
									}

									// Parameters are keyed by name in the per-algorithm map. A
									// second ordered-param with the same name replaces the map
									// entry but is still added twice to the ordered list.
									embedderConfiguration.get(currentAlgorithmIdentifier).put(algorithmParameter.getName(),	algorithmParameter);
									orderedParameterIdentifiers.add(algorithmParameter.getName());
									// The same list object is stored again on every pass, so the
									// map ends up holding the full ordering once the loop is done.
									// With no ordered-param tags nothing is stored for this
									// algorithm.
									orderedEmbedderParametersForAlgorithm.put(currentAlgorithmIdentifier,orderedParameterIdentifiers);
								} catch (NullPointerException e) {
									logger.log(Level.SEVERE, "Error creating algorithm " + currentAlgorithmIdentifier + ". Found tag " +
											ORDERED_PARAM_TAG + " without appropriate " + PARAMETER_TAG + " in document " + doc, e);
									throw new IllegalParameterException("Found tag " +
											ORDERED_PARAM_TAG + " without appropriate " + PARAMETER_TAG + " in document " + doc, e);
								}
							}
						} catch (NoClassDefFoundError e) {
							logger.log(Level.SEVERE, "Error creating algorithm: " + currentAlgorithmIdentifier +
									". Could not instantiate embedder class", e);
							throw new DynamicClassProcessingException("Could not instantiate embedder class for algorithm "
									+ currentAlgorithmIdentifier, e);
						} catch (InstantiationException e) {
							logger.log(Level.SEVERE, "Error creating algorithm: " + currentAlgorithmIdentifier +
									". Could not instantiate embedder class", e);
							throw new DynamicClassProcessingException("Could not instantiate embedder class for algorithm "
									+ currentAlgorithmIdentifier, e);
						} catch (IllegalAccessException e) {
							logger.log(Level.SEVERE, "Error creating algorithm: " + currentAlgorithmIdentifier +
									". Illegal access to embedder class", e);
							throw new DynamicClassProcessingException("Illegal access to embedder class for algorithm "
									+ currentAlgorithmIdentifier, e);
						} catch (ClassNotFoundException e) {
							logger.log(Level.SEVERE, "Error creating algorithm: " + currentAlgorithmIdentifier +
									". Embedder-Class not found.", e);
							// A missing embedder class is reported as XMLProcessingException here,
							// while the detector path uses DynamicClassProcessingException for the
							// same case.
							throw new XMLProcessingException("Could not load class " + embedderClass.getTextContent() +
									"for algorithm " + currentAlgorithmIdentifier, e);
						}
					} catch (DOMException e) {
						logger.log(Level.SEVERE, "Error creating algorithm: " + currentAlgorithmIdentifier +
								". Could not read text content of embedder-class element " + embedderClass, e);
						throw new XMLProcessingException("Could not read text content of embedder-class element " + embedderClass, e);
					} catch (MalformedURLException e) {
						logger.log(Level.SEVERE, "Error creating algorithm: " + currentAlgorithmIdentifier + ". URL of watermark folder malformed.", e);
						throw new InvalidURIException("URL of watermark folder for algorithm " + currentAlgorithmIdentifier + " malformed", e);
					}
				}

				// adding embedder exe
				NodeList embedderExeNodeList =	embedderElement.getElementsByTagName(EMBEDDER_EXE_TAG);
				for (int j = 0; j < embedderExeNodeList.getLength(); j++) {
					Element exeEmbedderElem = (Element) embedderExeNodeList.item(j);
					String url = doc.getDocumentURI();
					// Any URI that does not start with "file:/" has its first five characters
					// replaced by "file:/", so that new URI(...) below yields a file URI that File
					// can accept.
					if (!url.startsWith("file:/")) {
						url = "file:/" + url.substring(5);
					}
					// Cuts 20 characters, the file name plus the slash before it, and then adds
					// '/' and the configured path. Example: "file:/algos/foo/algoDescription.xml"
					// with path "bin/e.exe" becomes "file:/algos/foo/bin/e.exe".
					url = url.substring(0, url.length() - 20);
					url = url + '/' + exeEmbedderElem.getAttribute(EMBEDDER_EXE_PATH);
					// Resolve the canonical path of the executable
					try {
						File currentEmbedderFile = new File(new URI(url)).getCanonicalFile();
						exeEmbedderPathForAlgorithm.put(currentAlgorithmIdentifier, currentEmbedderFile.getCanonicalPath());
					} catch (IOException e) {
						logger.log(Level.SEVERE, "Could not resolve filename of EXE-Embedder: " + url, e);
						throw new IllegalParameterException("Could not resolve filename of EXE-Embedder: " + url, e );
					} catch (URISyntaxException e) {
						logger.log(Level.SEVERE, "Error while creating URI from: " + url, e);
						throw new IllegalParameterException("Error while creating URI from: " + url, e);
					}
				}

				// adding embedder dll
				NodeList embedderDllNodeList = embedderElement.getElementsByTagName(EMBEDDER_DLL_TAG);
				for (int j = 0; j < embedderDllNodeList.getLength(); j++) {
					Element dllEmbedderElem = (Element) embedderDllNodeList.item(j);
					// Drops the first five characters ("file:") to get a plain path, then cuts the
					// 20 characters of "/algoDescription.xml". The result goes to File directly,
					// not through URI.
					String url = doc.getDocumentURI().substring(5);
					url = url.substring(0, url.length() - 20);
					url = url + '/' + dllEmbedderElem.getAttribute(EMBEDDER_DLL_PATH);
					// Resolve the canonical path of the dll
					try {
						File currentDllFile = new File(url).getCanonicalFile();
						// The path is stored per algorithm and set on each new DllEmbedder that
						// getAlgorithm creates.
						dllEmbedderPathForAlgorithm.put(currentAlgorithmIdentifier, currentDllFile.getCanonicalPath());
					} catch (IOException e) {
						logger.log(Level.SEVERE, "Could not resolve filename of DLL-Embedder: " + url, e);
						throw new IllegalParameterException("Could not resolve filename of DLL-Embedder: " + url, e);
					}
				}
			}	// close for(i < embedderNodes.getLength())

			// parse detector
			NodeList detectorNodes = tempElement.getElementsByTagName(DETECTOR_TAG);
			for (int i = 0; i < detectorNodes.getLength(); i++) {
				Element detectorElement = (Element) detectorNodes.item(i);

				NodeList detectorClassList = detectorElement.getElementsByTagName(DETECTOR_CLASS_TAG);
				for (int j = 0; j < detectorClassList.getLength(); j++) {
					Element detectorClass = (Element) detectorClassList.item(j);

					WatermarkDetector watermarkDetector;
					// a) create a URL that means the original file
					String url = doc.getDocumentURI();
					// strip the file name
					url = url.substring(0, url.length() - 19);
					try {
						URL[] urls = new URL[] { new URL(url)};
						// b) create a URLClassLoader
						URLClassLoader classLoader = new URLClassLoader(urls, this.getClass().getClassLoader());
						// c) load the class from the file itself (only reading from textcontent)
						String className = detectorClass.getTextContent();
						try {
							// Loads from the algorithm folder and calls the no-argument
							// constructor; the instance is used only to read its class and
							// capability interfaces.
							watermarkDetector = (WatermarkDetector) classLoader.loadClass(className).newInstance();

							if (watermarkDetector instanceof URIWatermarkDetector) {
								algorithmsSuitableForURI.add(currentAlgorithmIdentifier);
							}
							if (watermarkDetector instanceof StreamWatermarkDetector) {
								algorithmsSuitableForStreams.add(currentAlgorithmIdentifier);
							}

							detectorClassForAlgorithm.put(currentAlgorithmIdentifier, watermarkDetector.getClass());

							// add parameters
							List<String> orderedParameterIdentifiers = new ArrayList<String>();
							paramList = detectorElement.getElementsByTagName(ORDERED_PARAM_TAG);
							for (int k = 0; k < paramList.getLength(); k++) {
								tempParamField = (Element) paramList.item(k);
								// Looks the name up among the <param> definitions of this
								// algorithm; a null here surfaces as a NullPointerException from
								// the copy below.
								AlgorithmParameter param = configuration.get(tempParamField.getAttribute(ORDERED_PARAM_NAME));
								try {
									algorithmParameter = new AlgorithmParameter(param);
									algorithmParameter.setPrefix(tempParamField.getAttribute(ORDERED_PARAM_PREFIX));
									algorithmParameter.setInQuotes(new Boolean(tempParamField.getAttribute(ORDERED_PARAM_QUOTES)));
									algorithmParameter.setFiletype(tempParamField.getAttribute(ORDERED_PARAM_FILETYPE));
									algorithmParameter.setNecessity(tempParamField.getAttribute(ORDERED_PARAM_NECESSITY));
									// instantiate configuration if needed
									if (detectorConfiguration.get(currentAlgorithmIdentifier) == null) {
										detectorConfiguration.put(currentAlgorithmIdentifier, new TreeMap<String, AlgorithmParameter>());
									}

									detectorConfiguration.get(currentAlgorithmIdentifier).put(algorithmParameter.getName(), algorithmParameter);
									orderedParameterIdentifiers.add(algorithmParameter.getName());
									// The shared list is put again on every pass; it holds the
									// complete ordering after the loop.
									orderedDetectorParametersForAlgorithm.put(currentAlgorithmIdentifier,orderedParameterIdentifiers);

								} catch (NullPointerException e) {
									logger.log(Level.SEVERE,
									"Error creating algorithm " +
											currentAlgorithmIdentifier + ". Found tag " +
											ORDERED_PARAM_TAG + " without appropriate " + PARAMETER_TAG + " in document " + doc, e);
									throw new WatermarkException("Found tag " +
											ORDERED_PARAM_TAG + " without appropriate " + PARAMETER_TAG + " in document " + doc, e);
								}
							}
						} catch (NoClassDefFoundError e) {
							logger.log(Level.SEVERE, "Error creating algorithm: " + currentAlgorithmIdentifier +
									". Could not instantiate detector class", e);
							throw new DynamicClassProcessingException("Could not instantiate detector class for algorithm "
									+ currentAlgorithmIdentifier, e);
						} catch (InstantiationException e) {
							logger.log(Level.SEVERE, "Error creating algorithm: " + currentAlgorithmIdentifier +
									". Could not instantiate detector class", e);
							throw new DynamicClassProcessingException("Could not instantiate detector class for algorithm "
									+ currentAlgorithmIdentifier, e);
						} catch (IllegalAccessException e) {
							logger.log(Level.SEVERE, "Error creating algorithm: " + currentAlgorithmIdentifier +
									". Illegal access to detector class", e);
							throw new DynamicClassProcessingException("Illegal access to detector class for algorithm "
									+ currentAlgorithmIdentifier, e);
						} catch (ClassNotFoundException e) {
							logger.log(Level.SEVERE, "Error creating algorithm: " + currentAlgorithmIdentifier +
									". Could not load class " + detectorClass.getTextContent(), e);
							throw new DynamicClassProcessingException("Could not load class " + detectorClass.getTextContent()
									+ " for algorithm " + currentAlgorithmIdentifier, e);
						}
					} catch (DOMException e) {
						logger.log(Level.SEVERE, "Error creating algorithm: " + currentAlgorithmIdentifier +
								". Could not read text content of detector-class element " + detectorClass, e);
						throw new XMLProcessingException("Could not read text content of detector-class element " + detectorClass, e);
					} catch (MalformedURLException e) {
						logger.log(Level.SEVERE, "Error creating algorithm: "
								+ currentAlgorithmIdentifier + ". URL of watermark folder malformed:", e);
						throw new InvalidURIException("URL of watermark folder for algorithm "
								+ currentAlgorithmIdentifier + " malformed.", e);
					}
				}

				NodeList detectorExeNodeList = detectorElement.getElementsByTagName(DETECTOR_EXE_TAG);
				for (int j = 0; j < detectorExeNodeList.getLength(); j++) {
					Element exeDetectorElem = (Element) detectorExeNodeList.item(j);
					String url = doc.getDocumentURI();
					if (!url.startsWith("file:/")) {
						url = "file:/" + url.substring(5);
					}
					// Cuts the 20 characters of "/algoDescription.xml"; the exe path from the XML
					// is then taken relative to the algorithm folder.
					url = url.substring(0, url.length() - 20);
					url = url + '/'	+ exeDetectorElem.getAttribute(DETECTOR_EXE_PATH);
					// Resolve the canonical path of the executable
					try {
						File currentDetectorFile = new File(new URI(url)).getCanonicalFile();
						exeDetectorPathForAlgorithm.put(currentAlgorithmIdentifier, currentDetectorFile.getCanonicalPath());
					} catch (IOException e) {
						logger.log(Level.SEVERE, "Could not resolve filename of EXE-Detector: " + url, e);
						throw new IllegalParameterException("Could not resolve filename of EXE-Detector: " + url, e );
					} catch (URISyntaxException e) {
						logger.log(Level.SEVERE, "Error while creating URI from: " + url, e);
						throw new IllegalParameterException("Error while creating URI from: " + url, e);
					}
				}

				NodeList detectorDllNodeList = detectorElement.getElementsByTagName(DETECTOR_DLL_TAG);
				for (int j = 0; j < detectorDllNodeList.getLength(); j++) {
					Element dllDetectorElem = (Element) detectorDllNodeList.item(j);
					// Drops the five characters of "file:" and the 20 of "/algoDescription.xml",
					// giving the folder as a plain path for File.
					String url = doc.getDocumentURI().substring(5);
					url = url.substring(0, url.length() - 20);
					url = url + '/' + dllDetectorElem.getAttribute(DETECTOR_DLL_PATH);
					// Resolve the canonical path of the dll
					try {
						File currentDllFile = new File(url).getCanonicalFile();
						// The DLL path is stored per algorithm and set on each new DllDetector
						// that getAlgorithm creates.
						dllDetectorPathForAlgorithm.put(currentAlgorithmIdentifier, currentDllFile.getCanonicalPath());
					} catch (IOException e) {
						logger.log(Level.SEVERE, "Could not resolve filename of DLL-Detector: " + url, e);
						throw new IllegalParameterException("Could not resolve filename of DLL-Detector: " + url, e );
					}
				}
			}	// close for(i < detectorNodes.getLength())

			// Duplicate names are checked only after the class lists and configuration maps have
			// been filled. A duplicate still leaves its entries in those maps, then aborts this
			// document.
			if (algorithmPrototypes.containsKey(currentAlgorithmIdentifier)) {
				throw new WatermarkException(
						"Erm, duplicate Algorithm identifier, bailing out...");
			} else {
				algorithmPrototypes.put(currentAlgorithmIdentifier,
						currentAlgorithm);
			}
			logger.finer("Instantiated new Algorithm: "
					+ currentAlgorithmIdentifier);
		}
	}

	/**
	 * Sets a configuration ({@link de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmParameter Parameter}) for both 
	 * algorithms, the emdedding one and the detecting one.
	 * 
	 * @param algorithmName Name of the algorithm. Needs to match within Embedder/Detector
	 * 			and in the {@link #algorithmPrototypes} map
	 * @param param the new Parameter to be inserted. 
	 */
	public void setConfiguration(String algorithmName,
			AlgorithmParameter param) {
		// Both maps must already hold this algorithm; an algorithm without ordered embedder or
		// detector parameters has no entry and this throws NullPointerException.
		embedderConfiguration.get(algorithmName).put(param.getName(), param);
		detectorConfiguration.get(algorithmName).put(param.getName(), param);
	}

	/**
	 * Sets an embedder configuration ({@link de.fraunhofer.sit.watermarking.algorithmmanager.AlgorithmParameter Parameter}).
	 * Name of algorithm needs to match within {@link #algorithmPrototypes} map.
	 * 
	 * @param algorithmName Name of the algorithm for the new parameter.
	 * @param param the new Parameter to be inserted. 
	 */
	public void setEmbedderConfiguration(String algorithmName,
			AlgorithmParameter param) {
		embedderConfiguration.get(algorithmName).put(param.getName(), param);
	}

	/**
	 * Get a Parameter from the embedder configuration
	 * 
	 * @param algorithmName
	 * @param parameterName
	 * @return Parameter-Instance, if existing, else null
	 */
	public AlgorithmParameter getEmbedderConfiguration(String algorithmName, String parameterName) {
		// Throws NullPointerException when the algorithm has no embedder configuration; null only
		// for an unknown parameter of a known algorithm.
		return embedderConfiguration.get(algorithmName).get(parameterName);
	}

	/**
	 * Sets a detector configuration ({@link AlgorithmParameter Parameter}).
	 * 
	 * @param algorithmName Name of the algorithm for the new parameter.
	 * @param param the new Parameter to be inserted. 
	 */
	public void setDetectorConfiguration(String algorithmName,
			AlgorithmParameter param) {
		detectorConfiguration.get(algorithmName).put(param.getName(), param);
	}

	/**
	 * Gets a detector configuration ({@link AlgorithmParameter Parameter}) from the detector configuration.
	 * 
	 * @param algorithmName
	 * @param parameterName
	 * @return Parameter-Instance, if exists, else null
	 */
	public AlgorithmParameter getDetectorConfiguration(String algorithmName, String parameterName) {
		// Throws NullPointerException when the algorithm has no detector configuration; null only
		// for an unknown parameter.
		return detectorConfiguration.get(algorithmName).get(parameterName);
	}

	/**
	 * This method allows you to get an Algorithm Instance with one of the
	 * identifiers given returned from {@link #getAllAlgorithms()}. The actual
	 * Algorithm also needs to be in the Algorithm Directory. This means, that
	 * you need to set the algorithm directory before with calling
	 * {@link #setAlgorithmRoot(String)}.
	 * 
	 * @param algorithmName
	 *            the Name of the algorithm as returned by
	 *            {@link #getAllAlgorithms()}
	 * @return the freshly instantiated Algorithm object or null when errors
	 *         occurred (algorithmName/instantiation).
	 */
	public Algorithm getAlgorithm(final String algorithmName) {
		Algorithm algorithm = null;
		// An unknown name returns null without logging.
		if (algorithmPrototypes.get(algorithmName) != null) {
			// Clone (copies Parameters) and modify copy's embedder/detector if
			// necessary
			algorithm = algorithmPrototypes.get(algorithmName);
			try {
				// Instances are built from the clone, never the prototype, so later changes do not
				// leak into the next getAlgorithm call.
				algorithm = (Algorithm) algorithm.clone();
				try {
					// Embedder init and instantiate new Embedder
					Class<?> embedderClass = embedderClassForAlgorithm
							.get(algorithmName);
					if (embedderClass != null) {
						// A new embedder per call from the recorded class, so callers never share
						// embedder state.
						WatermarkEmbedder embedder = (WatermarkEmbedder) embedderClass
								.newInstance();
						algorithm.setEmbedder(embedder);
						// Copied so changes to the returned list do not reach the stored order. If
						// the algorithm has no ordered embedder parameters an empty list is used.
						List<String> orderedEmbedderParameters = orderedEmbedderParametersForAlgorithm
								.get(algorithmName);
						embedder.setOrderedParameters(orderedEmbedderParameters == null ? new ArrayList<String>()
								: new ArrayList<String>(orderedEmbedderParameters));
						// Each parameter is copied so values set on this embedder do not change
						// the stored configuration used by later calls.
						TreeMap<String, AlgorithmParameter> parameterConfigurationCopy = new TreeMap<String, AlgorithmParameter>();
						if (embedderConfiguration.containsKey(algorithmName))
						for (Entry<String, AlgorithmParameter> e : embedderConfiguration
								.get(algorithmName).entrySet()) {
							parameterConfigurationCopy.put(e.getKey(),
									new AlgorithmParameter(e.getValue()));
						}
						embedder.setParameters(parameterConfigurationCopy);
						// Only ExeEmbedders get the exe path; it is null when no embedder-exe was
						// declared.
						if (embedder instanceof ExeEmbedder)
							((ExeEmbedder) embedder)
									.setExeEmbedderPath(exeEmbedderPathForAlgorithm
											.get(algorithmName));
						if (embedder instanceof DllEmbedder && dllEmbedderPathForAlgorithm.containsKey(algorithmName))
							((DllEmbedder) embedder)
									.setDllEmbedderPath(dllEmbedderPathForAlgorithm
											.get(algorithmName));
					}
					// Detector init and instantiate new Detector
					Class<?> detectorClass = detectorClassForAlgorithm
							.get(algorithmName);
					if (detectorClass != null) {
						WatermarkDetector detector = (WatermarkDetector) detectorClass
								.newInstance();
						algorithm.setDetector(detector);
						// Copied for the same reason as the embedder order; a missing entry gives
						// an empty list here too.
						List<String> orderedDetectorParameters = orderedDetectorParametersForAlgorithm
								.get(algorithmName);
						detector.setOrderedParameters(orderedDetectorParameters == null ? new ArrayList<String>()
								: new ArrayList<String>(orderedDetectorParameters));
						TreeMap<String, AlgorithmParameter> parameterConfigurationCopy = new TreeMap<String, AlgorithmParameter>();
						if (detectorConfiguration.containsKey(algorithmName))
						for (Entry<String, AlgorithmParameter> e : detectorConfiguration
								.get(algorithmName).entrySet()) {
							parameterConfigurationCopy.put(e.getKey(),
									new AlgorithmParameter(e.getValue()));
						}
						detector.setParameters(parameterConfigurationCopy);
						if (detector instanceof ExeDetector)
							((ExeDetector) detector)
									.setExeDetectorPath(exeDetectorPathForAlgorithm
											.get(algorithmName));
						if (detector instanceof DllDetector && dllDetectorPathForAlgorithm.containsKey(algorithmName))
							((DllDetector) detector)
									.setDllDetectorPath(dllDetectorPathForAlgorithm
											.get(algorithmName));
					}
					// init runs after parameters and paths are set. A failing init removes only
					// that part; the algorithm is still returned.
					try {
						WatermarkEmbedder embedder = algorithm
								.getEmbedder(WatermarkEmbedder.class);
						if (embedder != null) {
							embedder.init();
						} else {
							logger.log(Level.WARNING, "The Algorithm "
									+ algorithmName
									+ " does not have any Embedder. Proceeding though.");
						}
					} catch (WatermarkException e) {
						logger.log(Level.WARNING, "Removing embedder from Algorithm "
								+ algorithmName + ", because instantiation failed.", e);
						algorithm.setEmbedder(null);
					}
					try {
						WatermarkDetector detector = algorithm
								.getDetector(WatermarkDetector.class);
						if (detector != null) {
							detector.init();
						} else {
							logger.log(Level.WARNING, "The Algorithm "
									+ algorithmName
									+ " does not have any Detector. Proceeding though.");
						}
					} catch (WatermarkException e) {
						logger.log(Level.WARNING, "Removing detector from Algorithm "
								+ algorithmName + ", because instantiation failed.");
						algorithm.setDetector(null);
					}

				} catch (IllegalAccessException e) {
					logger.log(Level.SEVERE,
							"Exception while instantiating class.", e);
					// On a failed instantiation the whole algorithm is dropped and null is
					// returned.
					return null;
				} catch (InstantiationException e) {
					logger.log(Level.SEVERE,
							"Exception while instantiating class.", e);
					return null;
				}
			} catch (CloneNotSupportedException e) {
				return null;
			}
		}
		return algorithm;
	}

	/**
	 * Use this method to get an ArrayList of all identifiers (names) of
	 * available algorithms.
	 * 
	 * @return an ArrayList with all identifiers of all available algorithms
	 */
	public List<String> getAllAlgorithms() {
		// A copy in sorted name order, since the prototypes live in a TreeMap.
		return new ArrayList<String>(algorithmPrototypes.keySet());
	}

	/**
	 * Use this method to get names of algorithms which have an Embedder or a Detector suitable for URIs/Files.
	 * 
	 * @return List<String> with algorithms for watermarking files
	 */
	public List<String> getAlgorithmNamesSuitableForURI() {
		// Returns the live list, so changes by the caller affect the manager. After a rebuild the
		// manager holds a new list and the one returned here is no longer updated.
		return algorithmsSuitableForURI;
	}

	/**
	 * Use this method to get algorithms which have an Embedder or a Detector suitable for Streams.
	 * @return List<String> with algorithms for watermarking streams
	 */
	public List<String> getAlgorithmNamesSuitableForStreams() {
		// Live list, replaced on rebuild, as for URIs.
		return algorithmsSuitableForStreams;
	}
	
	/**
	 * Use this method to get the Algorithm names for a specific mimetype. The
	 * method allows matching using wildcards, for example <code>text/*</code>.
	 * There are algorithms which can match specific mime types with wildcards
	 * too.
	 * 
	 * Returns a List containing all algorithms matching the mime type
	 * 
	 * @param mimeType
	 *            the Mime Type you are interested in the algorithm for.
	 * @return List of string containing algorithm names
	 */
	public List<String> getAlgorithmsByMimeType(final String mimeType) {
		List<String> algorithms = new ArrayList<String>();
		String currentAlgorithmName;
		for (Iterator<Entry<String, Algorithm>> iter = algorithmPrototypes.entrySet().iterator(); iter.hasNext();) {
			Entry<String, Algorithm> entry = iter.next();
			currentAlgorithmName = entry.getKey();
			List<String> mimes = entry.getValue().getMediatypes();
			// Look for match in algorithm's described mimetypes
			for (Iterator<String> jter = mimes.iterator(); jter.hasNext();) {
				String registeredMimeType = jter.next();
				// An algorithm listing two matching types is added twice.
				if (matchMimeTypes(mimeType, registeredMimeType)) {
					algorithms.add(currentAlgorithmName);
				}
			}
		}
		return algorithms;
	}

	/**
	 * Compares mimetypes/wildcards by split by slashes. If result is of format
	 * type1/subtype and both match or at least one is a wildcard, the entries
	 * match.
	 * 
	 * @param canonicalMimetype
	 *            mimetype to compare
	 * @param otherMimeTypeOrWildcard
	 *            mimetype or wildcard to compare
	 * @return true, if the entries match.
	 */
	private boolean matchMimeTypes(String canonicalMimetype,
			String otherMimeTypeOrWildcard) {
		String[] canonicalSplit = canonicalMimetype.split("/");
		String[] splitMime = otherMimeTypeOrWildcard.split("/");
		if (canonicalSplit.length == 2 && splitMime.length == 2
				&& canonicalSplit[0].equals(splitMime[0])
				&& (canonicalSplit[1].equals(splitMime[1])
						|| canonicalSplit[1].equals("*") || splitMime[1]
						.equals("*")))
			return true;
		else
			return false;
	}
	
	/**
	 * 	Checks whether all REQUIRED parameters have been
	 * 	assigned a value or not
	 * 
	 * @return true, if all required embedder parameters have values, false otherwise
	 */
	public static boolean areEmbedderParametersValid(String algorithmName) {
		try {
			// Builds a fresh algorithm through the singleton, so the check sees stored parameter
			// values, not those of an instance held by the caller.
			WatermarkEmbedder embedder = 
					AlgorithmManager.getInstance()
							.getAlgorithm(algorithmName)
							.getEmbedder(WatermarkEmbedder.class);
			for (String id : embedder.getOrderedParameters()) {
				AlgorithmParameter param = embedder.getParameter(id);
				// Only the ordered parameters are checked. A default of "" is not null, so a
				// required parameter with an empty default counts as set.
				if ("required".equals(param.getNecessity()) 
						&& param.getValue() == null) {
					return false;
				}
			}
		} catch (WatermarkException | NullPointerException e) {
			return false;
		}
		return true;
	}

	/**
	 * 	Checks whether all REQUIRED parameters have been
	 * 	assigned a value or not
	 * 
	 * @return true, if all required detector parameters have values, false otherwise
	 */
	public static boolean areDetectorParametersValid(String algorithmName) {
		try {
			WatermarkDetector detector = 
					AlgorithmManager.getInstance()
							.getAlgorithm(algorithmName)
							.getDetector(WatermarkDetector.class);
			// Same check for the detector; only the ordered parameters are looked at.
			for (String id : detector.getOrderedParameters()) {
				AlgorithmParameter param = detector.getParameter(id);
				if ("required".equals(param.getNecessity()) 
						&& param.getValue() == null) {
					return false;
				}
			}
		} catch (WatermarkException | NullPointerException e) {
			return false;
		}
		return true;
	}
}
