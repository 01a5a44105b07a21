package com.dratevik.rrhh.uicore.data.models;

/**
 * App settings from the server: the two palettes, plus the package and launcher icon the app sets
 * itself.
 */
public class Config {

    private Palette dynamicTheme;
    private Palette staticTheme;
    private String projectPackage;
    private int projectIcLauncher;

    public Palette getDynamicTheme() {
        return dynamicTheme;
    }

    public Palette getStaticTheme() {
        return staticTheme;
    }

    public String getProjectPackage() {
        return projectPackage;
    }

    public void setProjectPackage(String projectPackage) {
        this.projectPackage = projectPackage;
    }

    public void setProjectIcLauncher(int projectIcLauncher) {
        this.projectIcLauncher = projectIcLauncher;
    }
}
