/*
 * Tells Hilt how to provide two values in the singleton component: the WebApiMethods service,
 * which it asks the application's network controller to create, and a plain String.
 */
package com.example.myapplication.repository

import com.example.myapplication.MainApplication
import com.example.pathways.repository.WebApiMethods
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Provides the dictionary API service built by the application's NetworkController.
 */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    @Provides
    fun provideServicesRestApi(): WebApiMethods =
        MainApplication.getInstance().networkController.initAPIService(WebApiMethods::class.java)

    /**
     * Any injection point in this component that asks for an unqualified String receives this
     * value.
     */
    @Provides
    fun provideTestString(): String = "AppModule"
}
