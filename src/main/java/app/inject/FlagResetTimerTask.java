package app.inject;

import runtime.MutableState;

import internal.FlagHolder;

import java.util.TimerTask;

/**
 * When it fires, this task clears the pending flag and then sets the state to true, in that order.
 */
public final class FlagResetTimerTask extends TimerTask {
    public final FlagHolder pendingFlag;
    public final MutableState stateHolder;

    public FlagResetTimerTask(FlagHolder flagHolder, MutableState mutableState) {
        this.pendingFlag = flagHolder;
        this.stateHolder = mutableState;
    }

    @Override
    public final void run() {
        this.pendingFlag.value = 0;
        this.stateHolder.setValue(true);
    }
}
