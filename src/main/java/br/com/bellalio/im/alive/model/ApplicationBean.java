/*
 * Data holder for the application part of the heartbeat payload: broadcast action, name, version
 * name and code, system-file access flag, installed widgets and the frontend label. It is
 * serialized by Gson through its private fields, so the JSON keys are the field names exactly as
 * spelled. Renaming a field changes the wire format.
 */
package br.com.bellalio.im.alive.model;

import java.util.List;

public class ApplicationBean {


    private String broadcastAction;

    private String applicationName;

    private String appVersionName;

    private int appVersionCode;

    private boolean appAcessSystemFiles;

    private List<String> installedWidgets;

    private String frontend;

    /**
     * The no-argument constructor leaves every field at its default (nulls, 0, false), to be
     * filled by the setters.
     */
    public ApplicationBean(){}

    /**
     * Stores the widget list by reference, so later changes to the caller's list show up in this
     * bean.
     */
    public ApplicationBean(String broadcastAction, String applicationName, String appVersionName, int appVersionCode, boolean appAcessSystemFiles, List<String> installedWidgets, String frontend)
    {
        this.broadcastAction = broadcastAction;
        this.applicationName = applicationName;
        this.appVersionName = appVersionName;
        this.appVersionCode = appVersionCode;
        this.appAcessSystemFiles = appAcessSystemFiles;
        // The frontend value is the string the factory received from its caller.
        this.installedWidgets = installedWidgets;
        this.frontend = frontend;
    }

    public void setBroadcastAction(String broadcastAction) {
        this.broadcastAction = broadcastAction;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppAcessSystemFiles(boolean appAcessSystemFiles) {
        this.appAcessSystemFiles = appAcessSystemFiles;
    }

    public void setInstalledWidgets(List<String> installedWidgets) {
        this.installedWidgets = installedWidgets;
    }

    public String getBroadcastAction() {
        return broadcastAction;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public boolean getAppAcessSystemFiles() {
        return appAcessSystemFiles;
    }

    public List<String> getInstalledWidgets() {
        return installedWidgets;
    }

    public String getFrontend() {
        return frontend;
    }

    public void setFrontend(String frontend) {
        this.frontend = frontend;
    }
}
