/*
 * Creates the dependency components once per process; the singleton component is built from the
 * application component, which is why that one is declared first.
 */
package com.k70369.czxb

import android.app.Application
import app.inject.ApplicationComponentImpl
import app.inject.SingletonComponent
import modules.ApplicationContextModule

class App : Application() {
    val component = ApplicationComponentImpl(ApplicationContextModule(this))
    val singleton = SingletonComponent(component)
}
