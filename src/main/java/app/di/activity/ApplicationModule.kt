/*
 * Supplies application-wide Dagger bindings: the Application and its Context, schedulers, API,
 * content, data, attachment, preference and number helpers, and three named strings. Interface
 * types are bound to their implementation classes. Each @Singleton method runs once per component,
 * and its result is reused after that.
 */
package app.di.activity

import android.app.Application
import android.content.Context
import com.google.firebase.messaging.FirebaseMessaging
import dagger.Module
import dagger.Provides
import utils.NumberUtils
import data.DataManager
import data.DataManagerImpl
import scheduler.SchedulerProvider
import scheduler.SchedulerProviderImpl
import attachments.MessageAttachmentHelper
import attachments.MessageAttachmentHelperImpl
import content.ContentHelper
import content.ContentHelperImpl
import api.AppApiHelper
import api.ApiHelper
import app.prefs.AppPreferences
import app.prefs.PreferencesStore
import javax.inject.Named
import javax.inject.Singleton

@Module
class ApplicationModule(val application: Application) {

    @Provides
    fun provideApplication(): Application = application

    /**
     * Context resolves to the same Application object as provideApplication.
     */
    @Provides
    fun provideContext(): Context = application

    /**
     * This binding is unscoped, so getInstance is called on each request, and the library returns
     * its default instance each time.
     */
    @Provides
    fun provideFirebaseMessaging(): FirebaseMessaging = FirebaseMessaging.getInstance()


    @Provides
    @Singleton
    fun provideSchedulerProvider(): SchedulerProvider = SchedulerProviderImpl()

    @Provides
    @Singleton
    fun provideApiHelper(appApiHelper: AppApiHelper): ApiHelper = appApiHelper

    @Provides
    @Named("preferenceName")
    fun providePreferenceName(): String = "valmera_pref_app"

    @Provides
    @Singleton
    fun provideContentHelper(contentHelper: ContentHelperImpl): ContentHelper = contentHelper

    @Provides
    @Singleton
    fun provideDataManager(appDataManager: DataManagerImpl): DataManager = appDataManager

    @Provides
    @Named("databaseName")
    fun provideDatabaseName(): String = "valmera_v2.db"

    @Provides
    @Singleton
    fun provideMessageAttachmentHelper(messageAttachmentHelper: MessageAttachmentHelperImpl): MessageAttachmentHelper = messageAttachmentHelper

    /**
     * Constructed directly here instead of through an injected parameter, and kept for the
     * component's lifetime.
     */
    @Provides
    @Singleton
    fun provideNumberUtils(): NumberUtils = NumberUtils()

    @Provides
    @Singleton
    fun provideAppPreferencesHelper(appPreferencesHelper: AppPreferences): PreferencesStore = appPreferencesHelper

    @Provides
    @Named("sharedPreferencesName")
    fun provideSharedPreferencesName(): String = "valmera_pref"
}
