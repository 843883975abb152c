/*
 * Timer task that, when run on the timer's thread, first clears a shared integer flag to 0 and
 * then sets a shared state holder to true; the caller owns both objects and may share them
 * elsewhere.
 */
package app.inject;

import runtime.MutableState;

import kotlin.jvm.internal.Ref;

import java.util.TimerTask;

public final class FlagResetTimerTask extends TimerTask {
    public final Ref.IntRef pendingFlag;
    public final MutableState stateHolder;

    public FlagResetTimerTask(Ref.IntRef flagHolder, MutableState mutableState) {
        this.pendingFlag = flagHolder;
        this.stateHolder = mutableState;
    }

    @Override
    public final void run() {
        this.pendingFlag.element = 0;
        this.stateHolder.setValue(true);
    }
}
