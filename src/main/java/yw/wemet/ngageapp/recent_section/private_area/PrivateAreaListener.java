/*
 * Callback contract for opening a private area by its code and closing it.
 */
package yw.wemet.ngageapp.recent_section.private_area;

public interface PrivateAreaListener {
    public void openPrivateArea(int secrateCode);
    public void closePrivateArea();
}
