/*
 * Deletes messages from the head of the QueueDao queue, logging each deleted message's id and
 * content.
 */
package app.action;

import android.content.Context;

import kotlin.coroutines.Continuation;
import app.log.LogLevel;
import com.renravik.drivers.model.QueuedMessage;
import com.renravik.drivers.dao.QueueDao;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class DeleteQueuedMessagesCommand extends Action {

  public final int count;

  public DeleteQueuedMessagesCommand(String id, int count) {
    super(id);
    Intrinsics.checkNotNullParameter(id, "");
    this.count = count;
  }

  @Override public final Object execute(Context context, Continuation continuation) {
    // The loop runs exactly count times, even after the queue empties. With count 3 and one queued
    // message, one message is deleted and "queue is empty" is logged twice. A count of zero or
    // less does nothing.
    for (int i = 0; i < count; i++) {
      QueuedMessage msg = QueueDao.getInstance(context).getFirstMessage();
      if (msg != null) {
        QueueDao.getInstance(context).deleteMessage(context, msg.getId());
        this.log("message " + msg.getId() + " deleted, content: " + msg.getMessage(), LogLevel.INFO);
      } else {
        this.log("queue is empty", LogLevel.WARN);
      }
    }

    return Unit.INSTANCE;
  }
}
