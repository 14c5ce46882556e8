/*
 * Implements the sender by logging the action and starting ImAliveTask on a new thread with the
 * stored context, so dispatch returns without waiting for the processing to finish.
 */
package br.com.bellalio.im.alive.sender;

import android.content.Context;

import br.com.prinevo.utils.log.LogUtil;

import static br.com.bellalio.im.alive.util.ImAliveConstants.LOG_TAG_IM_ALIVE;

public class ImAliveSenderImpl implements ImAliveSender {

  private static final String TAG = ImAliveSender.class.getSimpleName();

  private Context mContext;

  public ImAliveSenderImpl(Context context) {
    this.mContext = context;
  }

  @Override
  public void dispatch(String action) {
    LogUtil.debug(TAG, LOG_TAG_IM_ALIVE, "Dispatch sender with " + action);
    ImAliveTask.startWith(mContext, action);
  }

}
