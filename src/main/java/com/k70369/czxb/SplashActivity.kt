/*
 * Builds the splash screen in code and binds it to the m_2 view model. Getting the model starts
 * the line test, because m_2 starts it on creation. The screen then follows uiState, and the retry
 * button sends SettingsEvent.Retry to the model's onEvent.
 */
package com.k70369.czxb

import activities.HiltActivity
import android.graphics.Color
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.inject.EventHandlerAdapter
import app.merchant.SettingsEvent
import components.HiltViewModelFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import runtime.ViewModelProviderImpl
import t1.m_2

/** Shows the line test's stage, dialog lines and error; retry runs it again. */
class SplashActivity : HiltActivity() {
    @JvmField var injected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val factory = HiltViewModelFactory.createInternal(this, defaultViewModelProviderFactory)
        val model = ViewModelProviderImpl(viewModelStore, factory, defaultViewModelCreationExtras).get(m_2::class) as m_2
        val stage = TextView(this)
        val details = TextView(this)
        val error = TextView(this).apply { setTextColor(Color.RED) }
        val retry = Button(this).apply { text = "重试" }
        val onEvent = EventHandlerAdapter(1, model, m_2::class.java, "onEvent", "onEvent(Lapp/merchant/SettingsEvent;)V", 0, 2)
        // Retry reaches m_2.start, which ignores it while a test is running or after a test has
        // opened the site.
        retry.setOnClickListener { onEvent.invoke(SettingsEvent.Retry) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // AppRun reads these views by index, so it relies on the child order: stage, details,
            // error, retry.
            listOf(stage, details, error, retry).forEach(::addView)
        })
        CoroutineScope(Dispatchers.Main).launch {
            // Each emitted SplashState replaces all three texts, so a field set without a refresh
            // appears only when the next state arrives.
            model.uiState.collect {
                stage.text = it.stage
                details.text = it.details
                error.text = it.error
            }
        }
    }
}
