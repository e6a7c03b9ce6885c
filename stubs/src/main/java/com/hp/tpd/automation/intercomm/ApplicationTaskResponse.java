// Stand-in for the host console's answer of a started task: the task and the URI that names it.
package com.hp.tpd.automation.intercomm;

import com.hp.tpd.automation.web.v1.model.applicationtask.ApplicationTaskV1;

import java.net.URI;

public class ApplicationTaskResponse {
  private final ApplicationTaskV1 applicationTask;
  private final String taskURI;

  public ApplicationTaskResponse(URI baseUri, ApplicationTaskV1 applicationTask) {
    this.applicationTask = applicationTask;
    this.taskURI = baseUri.resolve("/automation/REST/taskservice/tasks/" + applicationTask.id)
        .toString();
  }

  public ApplicationTaskV1 getApplicationTask() {
    return applicationTask;
  }

  public String getTaskURI() {
    return taskURI;
  }
}
