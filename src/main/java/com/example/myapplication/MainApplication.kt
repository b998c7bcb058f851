/*
 * Holds the process-wide application object and sets up shared services once at startup. The init
 * block stores the instance in the companion field, so getInstance can hand it out anywhere.
 * onCreate then builds the network controller and initialises the database, image loading, config,
 * settings and the two translators in a fixed order, passing this application as context to each.
 */
package com.example.myapplication

import com.example.myapplication.Config.AppConfigService
import com.example.myapplication.database.DatabaseManager
import com.example.myapplication.google.MicrosoftTranslator
import com.example.myapplication.preferences.AppSettings
import com.example.myapplication.utils.Constants
import com.example.myapplication.utils.Translator
import com.example.pathways.repository.NetworkController
import com.facebook.drawee.backends.pipeline.Fresco
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp
class MainApplication : Hilt_MainApplication() {

    /**
     * lateinit, so reading it before onCreate has run throws UninitializedPropertyAccessException.
     */
    lateinit var networkController: NetworkController


    /**
     * Runs at construction, before onCreate, so getInstance already works while the services below
     * are being initialised.
     */
    init {
        application = this
    }

    override fun onCreate() {
        super.onCreate()

        // Dictionary API initialisation
        networkController =
            NetworkController(this, Constants.BASE_URL)

        // Database initialisation
        DatabaseManager.init(this)


        Fresco.initialize(this)
        AppConfigService.init(this)
        AppSettings.init(this)

        MicrosoftTranslator.init(this)
        Translator.init(this)

    }

    companion object {
        /**
         * Uses !!, so a call made before the application object exists throws
         * NullPointerException.
         */
        fun getInstance(): MainApplication {
            return application!!
        }

        private var application: MainApplication? = null
    }

}
