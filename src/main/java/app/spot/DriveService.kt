package app.spot

import com.google.android.gms.tasks.Task
import com.google.api.services.drive.model.FileList
import java.io.File

/**
 * The Google Drive calls of the SPA import. Each runs off the main thread and reports to its
 * task's listeners on the main thread.
 */
interface DriveService {

    /**
     * Lists the files in the user's Drive that the app may see.
     */
    fun listFiles(): Task<FileList>

    /**
     * Downloads the content of the Drive file [fileId] into [file].
     */
    fun downloadFile(file: File, fileId: String): Task<Void?>
}
