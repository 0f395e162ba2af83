/*
 * Keeps at most one scheduled TimerTask per task class on a single, lazily created Timer, and can
 * cancel all of them at once.
 */
package cn.obnotra.iov.app;

import cn.obnotra.iov.app.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class TimerTaskManager {

    private Timer taskTimer;

    /**
     * Keyed by the task's class name, so two tasks of the same class count as duplicates.
     */
    private HashMap<String, TimerTask> taskMap = new HashMap<String, TimerTask>();

    public void schedule(TimerTask task, long delay, long period) {
        TimerTask timerTask = taskMap.get(task.getClass().getName());
        // An earlier task of the same class is cancelled and forgotten before the new one is
        // scheduled.
        if (timerTask != null) {//不能出现两个任务相同的情况
            timerTask.cancel();
            taskMap.remove(task.getClass().getName());
            Log.d("Timer", task.getClass().getName() + " more than one ,remove it!");
        }
        if (taskTimer == null)
            taskTimer = new Timer();
        // java.util.Timer rejects a period of zero, so zero here means a single run after delay.
        if (period == 0) {//没有重复执行时
            taskTimer.schedule(task, delay);
        } else {
            taskTimer.schedule(task, delay, period);
        }
        taskMap.put(task.getClass().getName(), task);
    }

    public void clearTimer() {
        Iterator<String> iterator = taskMap.keySet().iterator();
        while (iterator.hasNext()) {
            String clzName = iterator.next();
            TimerTask timerTask = taskMap.get(clzName);
            if (timerTask != null)
                timerTask.cancel();
        }
        taskMap.clear();
        // A cancelled Timer cannot accept new tasks, so it is dropped and the next schedule call
        // creates a fresh one.
        if (taskTimer != null) {
            taskTimer.cancel();
            taskTimer = null;
        }
    }

    public void schedule(TimerTask task, long delay) {
        schedule(task, delay, 0);
    }
}
