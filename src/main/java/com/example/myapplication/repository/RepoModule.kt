/*
 * Binds the MainRepository interface to DefaultMainRepository in the singleton component, so Hilt
 * supplies a DefaultMainRepository wherever a MainRepository is requested.
 */
package com.example.myapplication.repository

import com.example.pathways.repository.DefaultMainRepository
import com.example.pathways.repository.MainRepository
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@Module
@InstallIn(SingletonComponent::class)
abstract class RepoModule {

    @Binds
    abstract fun bindMainRepository(repository: DefaultMainRepository): MainRepository
}
