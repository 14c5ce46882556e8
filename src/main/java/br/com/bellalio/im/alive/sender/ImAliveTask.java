/*
 * Runs heartbeat processing for one action on its own thread. startWith creates the thread, and
 * run prepares a Looper before processing. run then calls ImAlive.handlePayload, and when the
 * returned send interval is valid, it schedules the next run and records whether the logged-in
 * send succeeded.
 */
package br.com.bellalio.im.alive.sender;

import android.content.Context;
import android.os.Looper;

import br.com.prinevo.utils.log.LogUtil;
import br.com.bellalio.im.alive.ImAlive;
import br.com.bellalio.im.alive.model.SendIntervalBean;

import static br.com.bellalio.im.alive.util.ImAliveConstants.LOG_TAG_IM_ALIVE;

public class ImAliveTask implements Runnable {

    private static final String TAG = ImAliveTask.class.getName();

    private String action;
    private Context context;

    public ImAliveTask(Context context, String action) {
        this.context = context;
        this.action = action;
    }

    public static void startWith(Context context, String action) {
        LogUtil.debug(TAG, LOG_TAG_IM_ALIVE, "Starting new Thread for run ImAliveTask");
        // The thread is named "IM-ALIVE" and is not joined, so startWith returns right away.
        new Thread(new ImAliveTask(context, action), "IM-ALIVE").start();
        LogUtil.debug(TAG, LOG_TAG_IM_ALIVE, "Started new Thread for run ImAliveTask");
    }

    @Override
    public void run() {
        // The thread needs a Looper before handling begins, so code on it that requires one can
        // run. Looper.loop then keeps the thread running until its looper is quit; nothing here
        // quits it.
        Looper.prepare();
        handleImAliveProcessing(getImAlive(), action);
        Looper.loop();
    }

    public void handleImAliveProcessing(ImAlive imAlive, String action) {
        LogUtil.debug(TAG, LOG_TAG_IM_ALIVE, "Start IntentService Data ImAliveService!");
        imAlive.handlePayload(action);

        SendIntervalBean sendIntervalBean = imAlive.getSendInterval();
        // With an invalid interval, nothing is scheduled and the logged flag is left as it was.
        if (sendIntervalBean.isValid()) {
            imAlive.schedule(sendIntervalBean);
            imAlive.saveSentLogged(imAlive.hasCorrectlySentLogged());
        }
    }

    public ImAlive getImAlive() {
        return ImAlive.with(context);
    }

}
