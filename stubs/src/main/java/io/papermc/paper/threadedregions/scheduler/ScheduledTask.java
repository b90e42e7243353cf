// Stand-in for the Paper server API (its region schedulers), written for the host stand-in in stubs/.
package io.papermc.paper.threadedregions.scheduler;

public interface ScheduledTask {

    CancelledState cancel();

    enum CancelledState {
        CANCELLED_BY_CALLER, CANCELLED_ALREADY, ALREADY_EXECUTED
    }
}
