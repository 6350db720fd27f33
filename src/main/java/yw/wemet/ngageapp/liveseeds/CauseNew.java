/*
 * Plain holder of one cause's display values. Every property is a String with a matching getter
 * and setter, and nothing here parses, validates or defaults them, so each stays null until it is
 * set.
 */
package yw.wemet.ngageapp.liveseeds;

public class CauseNew {
    private String image;
    private String title;
    private String donation;
    private String Description;
    /**
     * Point and total values are kept as text, so any arithmetic or comparison needs the caller to
     * parse them first and handle non-numeric input.
     */
    private String points;
    private String total_pts;
    private String Cause_typee;
    private String Causer_ide;
    public String getImage() {
        return image;
    }
    public void setImage(String image) {
        this.image = image;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getDonation() {
        return donation;
    }
    public void setDonation(String donation) {
        this.donation = donation;
    }
    public String getDescription() {
        return Description;
    }
    /**
     * Assigns the capitalized field directly; the parameter name differs from it, so no this
     * qualifier is needed.
     */
    public void setDescription(String description) {
        Description = description;
    }
    public String getPoints() {
        return points;
    }
    public void setPoints(String points) {
        this.points = points;
    }

    public String getTotal_pts() {
        return total_pts;
    }

    public void setTotal_pts(String total_pts) {
        this.total_pts = total_pts;
    }
    public String getCause_typee() {
        return Cause_typee;
    }
    public void setCause_typee(String tags) {
        this.Cause_typee = tags;
    }
	public String getCauser_ide() {
		return Causer_ide;
	}
	public void setCauser_ide(String causer_ide) {
		Causer_ide = causer_ide;
	}
}
