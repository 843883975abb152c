/*
 * Checks that view models come through the Hilt-style factory. A provider over the splash
 * activity's store, built with HiltViewModelFactory and a recording delegate, must return the
 * splash's existing model and pass only an unknown class to the delegate, and only once. The main
 * activity's store must then give its home model, and both activities must have run injection.
 */
package com.k70369.czxb

import android.content.Intent
import androidx.lifecycle.S_2
import androidx.lifecycle.ViewModel
import components.HiltViewModelFactory
import extras.CreationExtras
import extras.CreationExtrasEmpty
import kotlin.reflect.KClass
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import runtime.ViewModelProviderImpl
import server.LineServer

@RunWith(RobolectricTestRunner::class)
class InjectTest {
    /**
     * start() points the app at this server, and stop() shuts it down after each test.
     */
    private val server = LineServer(LineServer.read()).also { it.start() }

    @After
    fun stop() = server.stop()

    class Other : ViewModel()

    @Test
    fun eachActivityGetsItsViewModelThroughHilt() {
        val splash = AppRun.splash()
        val model = AppRun.model(splash)
        AppRun.awaitTest(splash)
        val asked = mutableListOf<String>()
        val delegate = object : S_2 {
            override fun create(modelClass: KClass<*>, extras: CreationExtras) = Other().also { asked += modelClass.java.name }
        }
        val provider = ViewModelProviderImpl(splash.viewModelStore, HiltViewModelFactory.createInternal(splash, delegate), CreationExtrasEmpty.EMPTY)
        assertSame(model, provider.get(t1.m_2::class))
        val other = provider.get(Other::class)
        assertSame(other, provider.get(Other::class))
        // The store already held the splash's model and gave back the second Other itself, so only
        // one call reached the delegate.
        assertEquals(listOf(Other::class.java.name), asked)

        val main = AppRun.main(Intent().putExtra("url", "https://198.51.100.20/"))
        val home = ViewModelProviderImpl(main.viewModelStore).get(s1.HomeViewModel::class)
        assertTrue(home is s1.HomeViewModel)
        assertTrue(main.injected && splash.injected)
    }
}
