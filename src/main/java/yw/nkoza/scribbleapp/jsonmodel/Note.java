/*
 * Models a note document as plain fields with getters and setters: display settings such as text
 * style, colors, background and texture, two long date values, a count, and a list of Notes rows.
 * Each Notes row holds text, a time value, a checked flag, an image path and budget-style fields
 * such as amount, row color and icon.
 */
package yw.nkoza.scribbleapp.jsonmodel;

import java.util.List;

public class Note {

    /**
     * Class-level log tag, not part of any instance's data.
     */
    private static String TAG = Note.class.getSimpleName();

    public String getTextStyle() {
        return textStyle;
    }

    public void setTextStyle(String textStyle) {
        this.textStyle = textStyle;
    }

    String textStyle;

    public String getTexture_id() {
        return texture_id;
    }

    public void setTexture_id(String texture_id) {
        this.texture_id = texture_id;
    }


    String texture_id;

    public String getText_color() {
        return text_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    String text_color;

    public String getBackground_img() {
        return background_img;
    }

    public void setBackground_img(String background_img) {
        this.background_img = background_img;
    }

    String background_img;

    public String getBackground_color() {
        return background_color;
    }

    public void setBackground_color(String background_color) {
        this.background_color = background_color;
    }

    String background_color;
    /**
     * Set independently of notes; nothing here keeps it equal to notes.size().
     */
    int total_notes;

    public int getTotal_notes() {
        return total_notes;
    }

    public void setTotal_notes(int total_notes) {
        this.total_notes = total_notes;
    }

    public List<Notes> getNotes() {
        return notes;
    }

    public void setNotes(List<Notes> notes) {
        this.notes = notes;
    }

    List<Notes> notes;
    /**
     * A long primitive, so an unset value reads as 0 rather than null; this class does not fix its
     * unit.
     */
    long created_date;

    public long getCreated_date() {
        return created_date;
    }

    public void setCreated_date(long created_date) {
        this.created_date = created_date;
    }

    public long getLast_updated() {
        return last_updated;
    }

    public void setLast_updated(long last_updated) {
        this.last_updated = last_updated;
    }

    long last_updated;

    /**
     * Joins the list's own toString with the count: two rows and total_notes 2 give "[<row>,
     * <row>] 2". Notes has no toString, so each row prints as Object's default class name and
     * hash, and a null list prints "null".
     */
    @Override
    public String toString() {
        return getNotes() +" " + getTotal_notes();
    }

    /**
     * A non-static inner class, so each row created in Java code needs an enclosing Note instance.
     */
    public class Notes{
        String note;
        long dt;
        /**
         * Defaults to false when unset.
         */
        boolean checked;
        String img_path;

        public String getImg_path() {
            return img_path;
        }

        public void setImg_path(String img_path) {
            this.img_path = img_path;
        }

        public String getBudget_item_type() {
            return budget_item_type;
        }

        public void setBudget_item_type(String budget_item_type) {
            this.budget_item_type = budget_item_type;
        }

        String budget_item_type;

        public String getRow_color() {
            return row_color;
        }

        public void setRow_color(String row_color) {
            this.row_color = row_color;
        }

        String row_color;

        public float getAmount() {
            return amount;
        }

        public void setAmount(float amount) {
            this.amount = amount;
        }

        public String getRow_icon() {
            return row_icon;
        }

        public void setRow_icon(String row_icon) {
            this.row_icon = row_icon;
        }

        String row_icon;
        /**
         * A float, so amounts carry binary rounding; 0.1f is not exactly one tenth.
         */
        float amount;

        public long getDt() {
            return dt;
        }

        public void setDt(long dt) {
            this.dt = dt;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
