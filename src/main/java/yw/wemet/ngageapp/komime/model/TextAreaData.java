/*
 * Carries the settings for one text area: font, color, size, style, alignment, rotation, position,
 * box size, line height, maximum length and placeholder. Every value is kept as a String,
 * numeric-looking ones included, so parsing and units belong to the code that reads them. The
 * accessors only store and return, with no defaults or checks, so a field that was never set reads
 * as null.
 */
package yw.wemet.ngageapp.komime.model;

/**
 * A plain holder with no behavior of its own; each property is one private field with a getter and
 * a setter.
 */
public class TextAreaData  {

    /**
     * The font zip and font id both refer to the font. The zip's setter is spelled
     * settextarea_font_zip, unlike the others, so code that sets it must use that exact name.
     */
    private String textarea_font_zip;
    private String textarea_position;
    private String textarea_max_length;
    private String textarea_font_color;
    private String textarea_alignment;
    private String textarea_font_style;
    private String textarea_font_id;
    private String textarea_rotation_angle;
    private String textarea_font_size;
    /**
     * Width and height share one string, and nothing here splits it, so its layout is fixed by
     * whoever writes and reads it.
     */
    private String textarea_width_height;
    private String textarea_line_height;
    /**
     * Text the area shows before the user enters anything; like the others, it is null until set.
     */
    private String textarea_placeholder;

    /**
     * Each getter returns the stored string exactly as given to its setter.
     */
    public String getTextarea_placeholder() {
        return textarea_placeholder;
    }

    public void setTextarea_placeholder(String textarea_placeholder) {
        this.textarea_placeholder = textarea_placeholder;
    }

    public String getTextarea_line_height() {
        return textarea_line_height;
    }

    public void setTextarea_line_height(String textarea_line_height) {
        this.textarea_line_height = textarea_line_height;
    }

    public String getTextarea_width_height() {
        return textarea_width_height;
    }

    public void setTextarea_width_height(String textarea_width_height) {
        this.textarea_width_height = textarea_width_height;
    }

    public String getTextarea_font_size() {
        return textarea_font_size;
    }

    public void setTextarea_font_size(String textarea_font_size) {
        this.textarea_font_size = textarea_font_size;
    }

    public String getTextarea_rotation_angle() {
        return textarea_rotation_angle;
    }

    public void setTextarea_rotation_angle(String textarea_rotation_angle) {
        this.textarea_rotation_angle = textarea_rotation_angle;
    }

    public String getTextarea_font_id() {
        return textarea_font_id;
    }

    public void setTextarea_font_id(String textarea_font_id) {
        this.textarea_font_id = textarea_font_id;
    }

    public String getTextarea_font_style() {
        return textarea_font_style;
    }

    public void setTextarea_font_style(String textarea_font_style) {
        this.textarea_font_style = textarea_font_style;
    }

    public String getTextarea_alignment() {
        return textarea_alignment;
    }

    public void setTextarea_alignment(String textarea_alignment) {
        this.textarea_alignment = textarea_alignment;
    }

    public String getTextarea_font_color() {
        return textarea_font_color;
    }

    public void setTextarea_font_color(String textarea_font_color) {
        this.textarea_font_color = textarea_font_color;
    }

    public String getTextarea_max_length() {
        return textarea_max_length;
    }

    public void setTextarea_max_length(String textarea_max_length) {
        this.textarea_max_length = textarea_max_length;
    }

    public String getTextarea_position() {
        return textarea_position;
    }

    public void setTextarea_position(String textarea_position) {
        this.textarea_position = textarea_position;
    }

    public String getTextarea_font_zip() {
        return textarea_font_zip;
    }

    public void settextarea_font_zip(String textarea_font_zip) {
        this.textarea_font_zip = textarea_font_zip;
    }
}
