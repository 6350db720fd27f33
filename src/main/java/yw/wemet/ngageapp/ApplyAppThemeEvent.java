/*
 * Carries the folder path of a theme to apply, fixed at construction.
 */
package yw.wemet.ngageapp;

public class ApplyAppThemeEvent {
    String currentThemePath;

    public ApplyAppThemeEvent(String currentThemePath) {
        this.currentThemePath = currentThemePath;
    }

    public String getCurrentThemePath() {
        return currentThemePath;
    }
}
