package com.dratevik.rrhh.uicore.services.solicitude.request;

/**
 * Approves (approve true) or rejects a leave request, with an optional comment.
 */
public class ApproveLicenseRequest {

    private int idRequest;
    private boolean approve;
    private String comment;

    public ApproveLicenseRequest(int idRequest, boolean approve, String comment) {
        this.idRequest = idRequest;
        this.approve = approve;
        this.comment = comment;
    }
}
