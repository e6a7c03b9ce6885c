// Stand-in for the host console's application task: work a request started, run within it.
package com.hp.tpd.automation.web.v1.model.applicationtask;

import com.hp.tpd.share.web.model.base.BaseHypermedia;

import java.util.concurrent.atomic.AtomicLong;

public class ApplicationTaskV1 extends BaseHypermedia {
  private static final AtomicLong NEXT_ID = new AtomicLong(1);

  public final String id = String.valueOf(NEXT_ID.getAndIncrement());
  public final String name;
  public String state = "RUNNING";
  public String outcome;

  public ApplicationTaskV1(String name) {
    this.name = name;
  }

  public void finish(String state, String outcome) {
    this.state = state;
    this.outcome = outcome;
  }
}
