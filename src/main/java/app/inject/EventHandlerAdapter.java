/*
 * Turns one Kotlin function-reference object into many callbacks: the case index fixed at
 * construction chooses which receiver method invoke forwards to, and the receiver, owner, name and
 * signature go to FunctionReferenceImpl. Indices 0 and 1 pass a HomeViewEvent to
 * HomeViewModel.onEvent, 2 passes a SettingsEvent to t1.m_2, and 3 handles a hardware key event
 * for a text field and reports whether it was consumed. All other indices forward a duration or
 * string to t1.m_2. HomeScreenContent builds two of these, with indices 0 and 1.
 */
package app.inject;

import runtime.TypingKeyAction;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import s1.HomeViewEvent;

import app.merchant.SettingsEvent;

import textfield.DeadKeyState;
import textfield.KeyEventProcessor;
import textfield.LayoutSnapshot;
import textfield.UndoState;

import editing.KeyEventState;
import editing.CompositionState;

import input.TextInputConfig;
import input.TextEdit;
import input.CommitTextAction;

import keys.KeyEventHolder;
import keys.MonotonicTimer;

import time.Duration;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * The receiver comes from FunctionReferenceImpl, and invoke casts it to the type each case
 * expects, so a caseIndex paired with the wrong receiver type fails with ClassCastException.
 */
public final class EventHandlerAdapter extends FunctionReferenceImpl implements Function1 {
    /**
     * Any value not listed in invoke, including negatives and anything above 28, takes the default
     * branch and calls t1.m_2.confirmText.
     */
    public final int caseIndex;

    /**
     * The first six arguments go straight to FunctionReferenceImpl; HomeScreenContent passes arity
     * 1 and flags 0, along with the target method's name and JVM signature.
     */
    public EventHandlerAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags, int caseIndex) {
        super(arity, receiver, owner, name, signature, flags);
        this.caseIndex = caseIndex;
    }

    /**
     * Every case except 3 returns Unit, while case 3 returns a Boolean, so callers must know which
     * index they built.
     */
    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (this.caseIndex) {
            // Cases 0 and 1 run identical code: checkNotNullParameter rejects a null event before
            // HomeViewModel.onEvent sees it.
            case 0: {
                HomeViewEvent homeViewEvent = (HomeViewEvent) obj;
                Intrinsics.checkNotNullParameter(homeViewEvent, "p0");
                ((s1.HomeViewModel) this.receiver).onEvent(homeViewEvent);
                return unit;
            }
            case 1: {
                HomeViewEvent homeViewEvent = (HomeViewEvent) obj;
                Intrinsics.checkNotNullParameter(homeViewEvent, "p0");
                ((s1.HomeViewModel) this.receiver).onEvent(homeViewEvent);
                return unit;
            }
            // The SettingsEvent goes to t1.m_2.onEvent after the same null check on the argument.
            case 2: {
                SettingsEvent settingsEvent = (SettingsEvent) obj;
                Intrinsics.checkNotNullParameter(settingsEvent, "p0");
                ((t1.m_2) this.receiver).onEvent(settingsEvent);
                return unit;
            }
            case 3: {
                // The argument is a KeyEventHolder, not a KeyEvent, and its event field is
                // unwrapped before any check.
                KeyEvent keyEvent = ((KeyEventHolder) obj).event;
                KeyEventProcessor keyEventProcessor = (KeyEventProcessor) this.receiver;
                // Stays null unless the key produces a character to insert, and that choice
                // decides between the commit path and the key-command path below.
                CommitTextAction commitTextAction = null;
                // Only key-down events whose character is outside the ISO control range can commit
                // text. For example, a key with no character reports 0, which is a control code,
                // so it goes to the command path instead.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && !Character.isISOControl(keyEvent.getUnicodeChar())) {
                    DeadKeyState deadKeyState = keyEventProcessor.deadKey;
                    int unicodeChar = keyEvent.getUnicodeChar();
                    Integer codePoint;
                    // The high bit marks a dead key that combines with the next character
                    if ((KeyCharacterMap.COMBINING_ACCENT & unicodeChar) != 0) {
                        // Only the accent, with the flag bits masked off, is kept in the shared
                        // DeadKeyState for the next key, and nothing is committed for this press.
                        deadKeyState.pending = Integer.valueOf(unicodeChar & KeyCharacterMap.COMBINING_ACCENT_MASK);
                        codePoint = null;
                    } else {
                        // The very next character key consumes a pending accent, whether or not
                        // the two combine.
                        Integer pendingDeadChar = deadKeyState.pending;
                        if (pendingDeadChar != null) {
                            deadKeyState.pending = null;
                            // getDeadChar returns the combined character, or 0 when the pair does
                            // not combine. For example, a pending acute accent with 'e' gives 'é'.
                            // With 'q' it gives 0, so 'q' is committed alone and the accent is
                            // dropped.
                            codePoint = Integer.valueOf(KeyCharacterMap.getDeadChar(pendingDeadChar.intValue(), unicodeChar));
                            if (codePoint.intValue() == 0) {
                                codePoint = null;
                            }
                            if (codePoint == null) {
                                codePoint = Integer.valueOf(unicodeChar);
                            }
                        } else {
                            codePoint = Integer.valueOf(unicodeChar);
                        }
                    }
                    if (codePoint != null) {
                        // The text is built with appendCodePoint, so a code point above the Basic
                        // Multilingual Plane becomes a surrogate pair rather than being truncated.
                        commitTextAction = new CommitTextAction(1, new StringBuilder().appendCodePoint(codePoint.intValue()).toString());
                    }
                }
                // Read here because the commit path resets this composition state and the command
                // path passes it into KeyEventState.
                CompositionState compositionState = keyEventProcessor.compositionState;
                boolean editable = keyEventProcessor.editable;
                boolean handled = false;
                if (commitTextAction != null) {
                    // On a read-only field a typed character is reported as not handled, and no
                    // key command is tried for it.
                    if (editable) {
                        // The character goes through applyCommands as a one-element command list,
                        // and the pending composition is cleared afterwards.
                        keyEventProcessor.applyCommands(CollectionsKt.listOf(commitTextAction));
                        compositionState.pending = null;
                        handled = true;
                    } else {
                        handled = false;
                    }
                } else {
                    // Key commands are looked up only when MonotonicTimer.getType reports type 2
                    // for the event; any other type leaves the key unhandled.
                    boolean isKeyDown = MonotonicTimer.getType(keyEvent) == 2;
                    if (isKeyDown) {
                        int keyCommand = keyEventProcessor.keyMapper.map(keyEvent);
                        // A mapped value of 0 means no command, which leaves handled false.
                        if (keyCommand != 0) {
                            // Commands that change the text only run while the field is editable
                            int requiresEditable = 1;
                            // Sorts every known command by whether it needs an editable field.
                            // Commands 1 to 17 and 26 to 43 clear the requirement and fall through
                            // to the shared break, while 18 to 25 and 44 to 48 keep it. Any value
                            // outside 1 to 48 throws a NullPointerException.
                            switch (keyCommand) {
                                case 1:
                                case 2:
                                case 3:
                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                case 9:
                                case 10:
                                case 11:
                                case 12:
                                case 13:
                                case 14:
                                case 15:
                                case 16:
                                case 17:
                                case 26:
                                case 27:
                                case 28:
                                case 29:
                                case 30:
                                case 31:
                                case 32:
                                case 33:
                                case 34:
                                case 35:
                                case 36:
                                case 37:
                                case 38:
                                case 39:
                                case 40:
                                case 41:
                                case 42:
                                case 43:
                                    requiresEditable = 0;
                                case 18:
                                case 19:
                                case 20:
                                case 21:
                                case 22:
                                case 23:
                                case 24:
                                case 25:
                                case 44:
                                case 45:
                                case 46:
                                case 47:
                                case 48:
                                    break;
                                default:
                                    throw null;
                            }
                            // Worked case on a read-only field: command 5 cleared the requirement
                            // and runs, while command 20 is skipped and the key stays unhandled.
                            if (requiresEditable == 0 || editable) {
                                // Starts true. TypingKeyAction holds this reference, and whatever
                                // value is left in it becomes the return value.
                                Ref.BooleanRef resultCallback = new Ref.BooleanRef();
                                resultCallback.element = true;
                                TypingKeyAction typingKeyAction = new TypingKeyAction(keyCommand, keyEventProcessor, resultCallback);
                                LayoutSnapshot layoutSnapshot = keyEventProcessor.fieldState.getLayout();
                                TextEdit textEdit = keyEventProcessor.value;
                                TextInputConfig textInputConfig = keyEventProcessor.inputConfig;
                                // The action runs against this KeyEventState, built from the
                                // current value, input config, latest layout and composition
                                // state, and its cursor and text are read back from it below.
                                KeyEventState keyEventState = new KeyEventState(textEdit, textInputConfig, layoutSnapshot, compositionState);
                                typingKeyAction.invoke(keyEventState);
                                // A new value is published only when the cursor or the text
                                // changed. For example, a command that moves the cursor from 3 to
                                // 4 with the text unchanged still triggers onValueChange.
                                if (keyEventState.cursor != textEdit.selection || !Intrinsics.areEqual(keyEventState.text, textEdit.text)) {
                                    long cursor = keyEventState.cursor;
                                    // Listeners get a copy of the old TextEdit carrying the new
                                    // text and cursor, not the KeyEventState itself.
                                    keyEventProcessor.onValueChange.invoke(TextEdit.copy(textEdit, keyEventState.text, cursor, 4));
                                }
                                UndoState undoState = keyEventProcessor.undoState;
                                // Undo tracking is optional. When present, it is marked dirty
                                // after every command that ran, even one that changed nothing.
                                if (undoState != null) {
                                    undoState.dirty = true;
                                }
                                handled = resultCallback.element;
                            }
                        }
                    }
                }
                // True only when a character was committed to an editable field, or when a command
                // ran and left its flag true.
                return Boolean.valueOf(handled);
            }
            // Cases 4 through 28 and the default forward to four t1.m_2 entry points, with several
            // indices sharing one. changeDuration serves 4, 8, 12, 16, 22 and 26; changeText
            // serves 5, 9, 13, 17, 20, 23 and 27; updateText serves 6, 10, 14, 18, 21, 24 and 28;
            // confirmText serves the rest.
            case 4:
                // The Duration is unwrapped to its rawValue field before the static call, and
                // unlike the string cases there is no checkNotNullParameter here.
                t1.m_2.changeDuration((t1.m_2) this.receiver, ((Duration) obj).rawValue);
                return unit;
            case 5: {
                // The string cases reject null through checkNotNullParameter first. changeText and
                // confirmText are static helpers that receive the receiver, while updateText is
                // called on it directly.
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.changeText((t1.m_2) this.receiver, text);
                return unit;
            }
            case 6: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                ((t1.m_2) this.receiver).updateText(text);
                return unit;
            }
            case 7: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.confirmText((t1.m_2) this.receiver, text);
                return unit;
            }
            case 8:
                t1.m_2.changeDuration((t1.m_2) this.receiver, ((Duration) obj).rawValue);
                return unit;
            case 9: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.changeText((t1.m_2) this.receiver, text);
                return unit;
            }
            case 10: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                ((t1.m_2) this.receiver).updateText(text);
                return unit;
            }
            case 11: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.confirmText((t1.m_2) this.receiver, text);
                return unit;
            }
            case 12:
                t1.m_2.changeDuration((t1.m_2) this.receiver, ((Duration) obj).rawValue);
                return unit;
            case 13: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.changeText((t1.m_2) this.receiver, text);
                return unit;
            }
            case 14: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                ((t1.m_2) this.receiver).updateText(text);
                return unit;
            }
            case 15: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.confirmText((t1.m_2) this.receiver, text);
                return unit;
            }
            case 16:
                t1.m_2.changeDuration((t1.m_2) this.receiver, ((Duration) obj).rawValue);
                return unit;
            case 17: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.changeText((t1.m_2) this.receiver, text);
                return unit;
            }
            case 18: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                ((t1.m_2) this.receiver).updateText(text);
                return unit;
            }
            case 19: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.confirmText((t1.m_2) this.receiver, text);
                return unit;
            }
            case 20: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.changeText((t1.m_2) this.receiver, text);
                return unit;
            }
            case 21: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                ((t1.m_2) this.receiver).updateText(text);
                return unit;
            }
            case 22:
                t1.m_2.changeDuration((t1.m_2) this.receiver, ((Duration) obj).rawValue);
                return unit;
            case 23: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.changeText((t1.m_2) this.receiver, text);
                return unit;
            }
            case 24: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                ((t1.m_2) this.receiver).updateText(text);
                return unit;
            }
            case 25: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.confirmText((t1.m_2) this.receiver, text);
                return unit;
            }
            case 26:
                t1.m_2.changeDuration((t1.m_2) this.receiver, ((Duration) obj).rawValue);
                return unit;
            case 27: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.changeText((t1.m_2) this.receiver, text);
                return unit;
            }
            case 28: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                ((t1.m_2) this.receiver).updateText(text);
                return unit;
            }
            default: {
                String text = (String) obj;
                Intrinsics.checkNotNullParameter(text, "p0");
                t1.m_2.confirmText((t1.m_2) this.receiver, text);
                return unit;
            }
        }
    }
}
