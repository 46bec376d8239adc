// Stand-in for the SAL API (stubs/), written for the Gantt plug-in to build and run without Jira; not its code.
package com.atlassian.sal.api.transaction;

/** Runs one callback at a time, as the in-memory stores have no transactions of their own. */
public class TransactionTemplate {
    public synchronized <T> T execute(TransactionCallback<T> action) {
        return action.doInTransaction();
    }
}
