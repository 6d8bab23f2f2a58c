package stubs.host

import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.Context
import android.net.ConnectivityManager
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.background.systemjob.SystemJobService
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * The device's part in the app's background work, which Robolectric doesn't play. Each test's
 * app starts as a new process would, without the WorkManager of an earlier test's app (its
 * singleton would otherwise outlive that app, and the start-up provider would find WorkManager
 * already set up). Registered in `src/test/resources/META-INF/services`.
 */
class FreshProcess : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        listOf("sDelegatedInstance", "sDefaultInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
    }
}

/**
 * The job scheduler's part: Robolectric's JobScheduler only holds the jobs WorkManager schedules.
 * This starts those that are due (no delay left; the network they need is up) as JobScheduler
 * does through SystemJobService, and a started job leaves the scheduler.
 */
fun runDueJobs(context: Context) {
    val scheduler = context.getSystemService(JobScheduler::class.java)
    val online = context.getSystemService(ConnectivityManager::class.java).activeNetworkInfo?.isConnected == true
    scheduler.allPendingJobs.filter {
        it.service.className == SystemJobService::class.java.name && it.minLatencyMillis == 0L && (it.networkType == JobInfo.NETWORK_TYPE_NONE || online)
    }.forEach {
        scheduler.cancel(it.id)
        WorkManagerImpl.getInstance(context).startWork(it.extras.getString("EXTRA_WORK_SPEC_ID")!!)
    }
}
