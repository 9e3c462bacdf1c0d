package app.spot

import android.content.ContentResolver
import android.net.Uri
import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException
import org.json.JSONException
import org.json.JSONObject
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * Helper to handle SPA update files from local device storage
 * and from google drive
 *
 * @param driveService Nullable driveService for use by the google drive spa import option.
 * @param filesDir The cacheDir or filesDir that is used as the temp location for upzipping/storing files
 * @param response Provides a JSONObject with the content of upgrade_data.json, or null on failure
 * @param requestAuthorization [UserRecoverableAuthIOException]
 */
class SpaUpgradeManager(
    private var driveService: DriveService?,
    private val filesDir: File,
    private val response: (JSONObject?) -> Unit,
    private val requestAuthorization: (UserRecoverableAuthIOException) -> Unit
) {

    /**
     * Create a temp file
     *
     * @param filename Filename with extension, example: filename.ext
     * @return File
     */
    private fun createFile(filename: String): File {
        // Any existing file with this name is replaced, so each call starts from an empty file.
        val file = File(filesDir, filename)
        if (file.exists()) file.delete()
        file.createNewFile()
        return file
    }

    /**
     * Deletes the relative dir
     *
     * @param dirName Dir name
     */
    private fun deleteDir(dirName: String) {
        val dir = File(filesDir, dirName)
        if (dir.exists() && dir.isDirectory) dir.deleteRecursively()
    }

    /**
     * Creates a relative dir
     *
     * @param dirName Dir name
     */
    private fun createDir(dirName: String) {
        val dir = File(filesDir, dirName)
        // A length is never negative, so this check always passes; only an existing directory
        // skips mkdir.
        if (dirName.length >= 0 && !dir.isDirectory) {
            dir.mkdir()
        }
    }

    /**
     * Downloads a file from google drive
     *
     * @param fileId Drive fileId
     */
    private fun downloadDriveFile(fileId: String) {
        // Download and URI import both write to "spa_temp.zip", so one import overwrites the
        // other's temp file.
        val tempFile = createFile("spa_temp.zip")
        driveService?.downloadFile(tempFile, fileId)
            ?.addOnSuccessListener {
                val downloadedFile = File(filesDir, "spa_temp.zip")
                // Dir name is always "temp" and path is constant.
                if (downloadedFile.exists()) {
                    // The previous "temp" folder is cleared first so files from an older upgrade
                    // can't be read as part of this one.
                    deleteDir("temp")
                    unzipTo(downloadedFile, "temp")
                    readUpgradeDataJson()
                } else {
                    response(null)
                }
            }
            ?.addOnFailureListener {
                response(null)
            }
    }

    /**
     * Helper to write a stream to file
     * Stream, whose bytes are to be written to file
     *
     * @param fileStream "zip" file
     * @param outputPath Path to write the file to
     */
    private fun writeStreamToFile(fileStream: ZipInputStream, outputPath: String) {
        // Reads only until the end of the current zip entry, since ZipInputStream returns -1 at
        // each entry boundary.
        val bos = BufferedOutputStream(FileOutputStream(outputPath))

        val bufferSize = 4 * 1024
        val bytes = ByteArray(bufferSize)

        var length: Int

        do {
            length = fileStream.read(bytes)

            if (length != -1) {
                bos.write(bytes, 0, length)
            }
        } while (length != -1)

        bos.close()
    }

    /**
     * Requests for a list of spa files that match the "Spot On" naming pattern
     */
    fun fetchDriveFileList() {
        // Does nothing when driveService is null, and response is never called in that case.
        driveService?.listFiles()
            ?.addOnSuccessListener {
                // The first file whose name matches "Spot On", ignoring case, is downloaded; any
                // other matches are ignored.
                val files = it?.files
                // Only spa files named "Spot On"
                val spaFile = files?.firstOrNull { file ->
                    file.name.equals("Spot On", true)
                }
                if (spaFile != null) {
                    downloadDriveFile(spaFile.id)
                } else {
                    response(null)
                }
            }
            ?.addOnFailureListener { e ->
                if (e is UserRecoverableAuthIOException) {
                    requestAuthorization(e)
                } else {
                    response(null)
                }
            }
    }

    /**
     * Read the json inside an unzipped upgrade file
     */
    private fun readUpgradeDataJson() {
        var inputStream: InputStream? = null
        try {
            // Expects upgrade_data.json at the root of the unzipped "temp" folder.
            val file = File("$filesDir${File.separator}temp${File.separator}upgrade_data.json")

            inputStream = FileInputStream(file)
            val stream = BufferedReader(InputStreamReader(inputStream))
            val stringBuilder = StringBuilder()
            var line: String? = ""

            // Lines are joined without separators; JSON parsing doesn't depend on line breaks.
            do {
                line = stream.readLine()
                if (line != null) {
                    stringBuilder.append(line)
                }
            } while (line != null)

            val content = stringBuilder.toString()
            timber.log.Timber.d("content = " + content)
            // A parse failure throws JSONException before response runs, so response is called
            // only once, with null from the catch.
            response(JSONObject(content))
        } catch (ioe: IOException) {
            timber.log.Timber.e(ioe, "readFileJson: failed")
            response(null)
        } catch (e: JSONException) {
            timber.log.Timber.e(e, "readFileJson: failed")
            response(null)
        } finally {
            if (inputStream != null)
                inputStream.close()
        }
    }

    /**
     * Copies the file from 'URI' (where the user selected) to a temp file created in 'filesDir'
     *
     * @param contentResolver Content resolver
     * @param uri Pointer to the location requested by the user
     * @return Temp file that points to the path of the 'URI'
     */
    private fun copyUriToTempZip(contentResolver: ContentResolver, uri: Uri): File? {
        val file = createFile("spa_temp.zip")

        val inputStreamFriendlyLocation =
            contentResolver.openInputStream(uri) ?: return null

        val inputStream = BufferedInputStream(inputStreamFriendlyLocation)
        val outputStream = BufferedOutputStream(FileOutputStream(file, false))

        // A fixed-size buffer, since available() may be 0 for a stream that still has data.
        val buf = ByteArray(DEFAULT_BUFFER_SIZE)
        do {
            val numOfBytesRead = inputStream.read(buf)
            if (numOfBytesRead != -1) {
                outputStream.write(buf, 0, numOfBytesRead)
            }
            // Reading 0 bytes is treated as failure and returns null without closing the streams.
            if (numOfBytesRead == 0) {
                return null
            }
        } while (numOfBytesRead != -1 && numOfBytesRead != 0)

        outputStream.flush()
        outputStream.close()
        inputStream.close()

        return file
    }

    /**
     * Unzips the {file} to {{filesDir}/@param[folder]}
     *
     * @param file Zip file
     * @param folder Storage directory
     */
    private fun unzipTo(file: File, folder: String) {
        try {
            createDir(folder)
            val fis = FileInputStream(file)
            val zis = ZipInputStream(fis)
            var entry: ZipEntry?

            do {
                entry = zis.nextEntry
                if (entry != null) {
                    if (entry.isDirectory) {
                        continue
                    }

                    // Entry names are joined to the target folder; any whose canonical path falls
                    // outside it, for example "../x", is skipped.
                    val internalPath = entry.name
                    if (internalPath != null) {
                        val unzipFile =
                            File("$filesDir${File.separator}$folder${File.separator}$internalPath")
                        // Skip entries that would end up outside the target folder
                        if (!unzipFile.canonicalPath.startsWith(File(filesDir, folder).canonicalPath + File.separator)) {
                            continue
                        }
                        if (unzipFile.exists()) {
                            unzipFile.delete()
                            unzipFile.createNewFile()
                        }
                        val fileName = unzipFile.path

                        writeStreamToFile(zis, fileName)
                        zis.closeEntry()
                    }
                }
            } while (entry != null)
            zis.close()
        } catch (e: Exception) {
            response(null)
            e.printStackTrace()
        }
    }

    /**
     * Initiates the file picker import. After this method is invoked
     * "response" will receive it's `JSONObject` that is representation of the content inside "upgrade_data.json"
     *
     * @param uri Uri that is requested by the user
     */
    fun upgradeFromUri(contentResolver: ContentResolver, uri: Uri) {
        // As on the Drive path, the previous "temp" folder is cleared first so files from an older
        // upgrade can't be read as part of this one.
        try {
            val tempFile = copyUriToTempZip(contentResolver, uri)
            if (tempFile != null) {
                deleteDir("temp")
                unzipTo(tempFile, "temp")
                readUpgradeDataJson()
            } else {
                response(null)
            }
        } catch (e: IOException) {
            response(null)
            e.printStackTrace()
        }
    }
}
