/*
 * When run, hands its task to the shared AppExecutors pool, where the owning TaskRunner runs it;
 * run itself returns without waiting for the task.
 */
package unnamed;

final class ExecuteOnPoolRunnable implements Runnable {
    private final TaskRunner owner;
    private final Runnable task;

    ExecuteOnPoolRunnable(TaskRunner consumer, Runnable task) {
        this.owner = consumer;
        this.task = task;
    }

    @Override
    public final void run() {
        TaskRunner owner = this.owner;
        Runnable task = this.task;
        AppExecutors.executor.execute(() -> {
            owner.runTask(task);
        });
    }
}
