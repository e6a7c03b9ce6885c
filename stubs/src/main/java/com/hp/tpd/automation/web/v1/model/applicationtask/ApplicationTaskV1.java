// Stand-in for the host console's application task: the name, state and outcome of work that
// a request started; the work runs within the request.
package com.hp.tpd.automation.web.v1.model.applicationtask;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.concurrent.atomic.AtomicLong;

public class ApplicationTaskV1 extends BaseHypermedia {
  private static final AtomicLong NEXT_ID = new AtomicLong(1);

  private final String id = String.valueOf(NEXT_ID.getAndIncrement());
  private final String name;
  private String state = "RUNNING";
  private String outcome;

  public ApplicationTaskV1(String name) {
    this.name = name;
  }

  public String getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getState() {
    return state;
  }

  public String getOutcome() {
    return outcome;
  }

  public void finish(String state, String outcome) {
    this.state = state;
    this.outcome = outcome;
  }
}
