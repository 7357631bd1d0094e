// Stand-in for the map engine: replaces the GL-thread task queue; with no GL thread, tasks run at once.
package net.daum.mf.map.task;

public class MapTaskManager {

    private static final MapTaskManager instance = new MapTaskManager();

    public static MapTaskManager getInstance() {
        return instance;
    }

    /** Runs the task on the caller's thread; stopGlSwap has no meaning without a GL surface. */
    public void queueTask(Runnable task, boolean stopGlSwap) {
        task.run();
    }
}
