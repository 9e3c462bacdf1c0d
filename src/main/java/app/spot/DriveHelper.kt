/*
 * Runs each blocking Drive REST call inside Tasks.call on one private single-thread executor.
 * Calls therefore run one at a time, in the order they are made, and an exception thrown by a call
 * fails its returned Task.
 */
package app.spot

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.api.services.drive.Drive
import com.google.api.services.drive.model.FileList
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * [DriveService] over the Drive REST client built for the signed-in account.
 */
class DriveHelper(private val drive: Drive) : DriveService {

    private val executor: Executor = Executors.newSingleThreadExecutor()

    override fun listFiles(): Task<FileList> = Tasks.call(executor) {
        drive.files().list().setSpaces("drive").execute()
    }

    override fun downloadFile(file: File, fileId: String): Task<Void?> = Tasks.call(executor) {
        FileOutputStream(file).use { drive.files().get(fileId).executeMediaAndDownloadTo(it) }
        // Tasks.call needs a return value, and null is the only one a Task<Void?> can hold.
        null
    }
}
