package de.fraunhofer.sit.watermarking.algorithmmanager;

import java.io.Serializable;
import java.util.TreeMap;

/**
 * Information about a needed or optional setting to process a media with watermark algorithm.
 */
public class AlgorithmParameter implements Serializable  {

    /**
     * These are the only values setNecessity is documented to take; new parameters default to
     * OPTIONAL.
     */
    public static final String OPTIONAL = "optional";

    public static final String REQUIRED = "required";


    private static final long serialVersionUID = -1360559171945487817L;

    /**
     * Name of this algorithm setting.
     */
    private String name;

    /**
     * Buffer for possible entries.
     */
    private TreeMap<String, String> options;

    /**
     * value, defaultValue, type and the other fields stay null until they are set.
     */
    private String value;
    private String defaultValue;
    private String type;
    private String description;
    private String label;
    /**
     * prefix defaults to an empty string rather than null, so it can be concatenated directly.
     */
    private String prefix = "";
    private boolean inQuotes;
    private String necessity;
    private String filetype;

    /**
     * Empty parameter without name and options.
     */
    protected AlgorithmParameter() {

    }

    /**
     * This AlgorithmSetting identified with a name.
     * 
     * @param name
     *            of this setting.
     */
    public AlgorithmParameter(String name) {
        // The protected no-argument constructor leaves options null, so addOption and getOption
        // would fail on such an instance until options is assigned.
        this.name = name;
        this.options = new TreeMap<String, String>();
        this.necessity = AlgorithmParameter.OPTIONAL;
    }

    public AlgorithmParameter(String name, String value) {
        this(name);
        this.value = value;
    }

    /**
     * Copies the given parameter.
     * 
     * @param parameter
     *            parameter to copy
     */
    public AlgorithmParameter(AlgorithmParameter parameter) {
        // The name goes through this(...) so that options and the OPTIONAL default get initialized
        // first; the setters below then overwrite necessity and the rest.
        this(parameter.getName());

        this.setDefaultValue(parameter.getDefaultValue());
        this.setValue(parameter.getValue());
        this.setType(parameter.getType());
        this.setDescription(parameter.getDescription());
        this.setLabel(parameter.getLabel());
        this.setNecessity(parameter.getNecessity());
        this.setPrefix(parameter.getPrefix());
        this.setInQuotes(parameter.isInQuotes());
        this.setFiletype(parameter.getFiletype());

        // Copies the options map so the two parameters do not share it; the String entries
        // themselves are immutable.
        this.options = new TreeMap<String, String>(parameter.getOption());

    }


    /**
     * 
     * Allowed value like "4096", "true", "foo".
     * 
     * @param name
     * @param option
     */
    public void addOption(String name, String option) {
        // Uses a TreeMap, so options are kept sorted by name and a duplicate name replaces the
        // earlier entry.
        this.options.put(name, option);
    }

    /**
     * List of possible options.
     * 
     * @return
     */
    public TreeMap<String, String> getOption() {
        // Returns the live map, so changes made by the caller affect this parameter.
        return options;
    }


    /**
     * Standard setting for this AlgorithmSetting which could be embedded in
     * configuration GUI to change.
     * 
     * @return
     */
    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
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


    public String getType() {
        return type;
    }

    /**
     * Datatype for this configuration option as STRING, SELECTLIST or BOOL
     * 
     * @param type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * Value to be processed from configuration GUI to change config.
     * 
     * @return value to be processed to embedder/detector
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Nicer name of this object for GUI.
     * 
     * @return the label
     */
    public String getLabel() {
        return label;
    }

    /**
     * 
     * @param label
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * @return the prefix
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * @param prefix to set
     */
    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    /**
     * @return true or false, specify if parameter prefix an value should going
     *         in quotes
     */
    public boolean isInQuotes() {
        return inQuotes;
    }

    /**
     * true or false, specify if parameter prefix an value should going in quotes
     * 
     * @param inQuotes
     */
    public void setInQuotes(boolean inQuotes) {
        this.inQuotes = inQuotes;
    }

    /**
     * File extension type which is needed (only in type FILE)
     * 
     * @return supported File extensions by Wrapper
     */
    public String getFiletype() {
        return this.filetype;
    }

    /**
     * File extension type which is needed (only in type FILE)
     * 
     * @param filetype
     *            supported File extensions by Wrapper
     */
    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    /**
     * @return necessity (AlgorithmParameter.OPTIONAL or AlgorithmParameter.REQUIRED)
     *         of this AlgorithmParameter
     */
    public String getNecessity() {
        return necessity;
    }

    /**
     * 
     * @param necessity
     *            of this AlgorithmParameter either
     *            {@link AlgorithmParameter#OPTIONAL} or
     *            {@link AlgorithmParameter#REQUIRED}.
     */
    public void setNecessity(String necessity) {
        this.necessity = necessity;
    }

}
