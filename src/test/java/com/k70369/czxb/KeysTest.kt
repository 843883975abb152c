/*
 * Drives the text-field key handling. press() sends a key-down event through EventHandlerAdapter
 * to a KeyEventProcessor's process entry and returns whether it was handled, and the test then
 * reads the processor's value back. An editable field types, combines a dead accent with the next
 * letter, and deletes. A read-only field refuses edits but still moves the cursor, and a move that
 * changes nothing leaves the same value object in place.
 */
package com.k70369.czxb

import android.view.KeyCharacterMap
import android.view.KeyEvent
import app.inject.EventHandlerAdapter
import input.TextEdit
import keys.KeyEventHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import textfield.KeyEventProcessor

@RunWith(RobolectricTestRunner::class)
class KeysTest {
    private fun KeyEventProcessor.press(event: KeyEvent) =
        EventHandlerAdapter(1, this, KeyEventProcessor::class.java, "process", "process(Landroid/view/KeyEvent;)Z", 0, 3)
            .invoke(KeyEventHolder(event)) as Boolean

    private fun key(code: Int) = KeyEvent(KeyEvent.ACTION_DOWN, code)

    @Test
    fun keysEditAnEditableFieldAndOnlyMoveOnAReadOnlyOne() {
        val field = KeyEventProcessor(TextEdit("", 0), true)
        assertTrue(field.press(key(KeyEvent.KEYCODE_A)))
        assertTrue(field.press(key(KeyEvent.KEYCODE_B)))
        assertEquals("ab" to 2L, field.value.text to field.value.selection)
        // Reports a combining grave accent, as a dead key does, so the E that follows comes out as
        // è.
        val graveAccent = object : KeyEvent(ACTION_DOWN, KEYCODE_GRAVE) {
            override fun getUnicodeChar() = 0x2CB or KeyCharacterMap.COMBINING_ACCENT
        }
        field.press(graveAccent)
        field.press(key(KeyEvent.KEYCODE_E))
        assertEquals("abè" to 3L, field.value.text to field.value.selection)
        assertTrue(field.press(key(KeyEvent.KEYCODE_DEL)))
        assertEquals("ab" to 2L, field.value.text to field.value.selection)
        assertTrue(field.undoState!!.dirty)
        // F1 neither types nor maps to a command, so it is reported as unhandled.
        assertFalse(field.press(key(KeyEvent.KEYCODE_F1)))

        val readOnly = KeyEventProcessor(TextEdit("ab", 2), false)
        assertFalse(readOnly.press(key(KeyEvent.KEYCODE_A)))
        assertFalse(readOnly.press(key(KeyEvent.KEYCODE_DEL)))
        assertTrue(readOnly.press(key(KeyEvent.KEYCODE_DPAD_LEFT)))
        assertEquals("ab" to 1L, readOnly.value.text to readOnly.value.selection)
        val unchanged = TextEdit("ab", 0).also { readOnly.value = it }
        assertTrue(readOnly.press(key(KeyEvent.KEYCODE_DPAD_LEFT)))
        assertSame(unchanged, readOnly.value)
    }
}
