/*
 * Saves one Serializable object to a file in the app's private internal storage using Java
 * serialization, and reads it back. save and load each open a raw stream on the current file name
 * through a private helper, which logs and returns null if the file cannot be opened. They then
 * wrap that stream in an object stream and close both in finally. Errors during reading or writing
 * are logged, not thrown. Because the file name can be changed, later calls use the new file.
 */
package com.rentavik.lib.persistance;

import android.content.Context;

import com.rentavik.lib.util.LoggerExt;
import com.rentavik.lib.util.Utils;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;

/**
 * Responsible for saving and loading any object that implements {@link Serializable}. 
 */
public class ObjectSaveLoadHandler {

    private static final LoggerExt LOG = LoggerExt.getInstance();

    private static final String TAG = "ObjectSaveLoadHandler";

    private final Context mContext;

    private String mFileName;

    /**
     * Creates {@link ObjectSaveLoadHandler} object and associates provided file name with it.
     * @param fileName
     */
    public ObjectSaveLoadHandler(final Context context, final String fileName) {
        // Keeps the application context, which lives as long as the process, instead of the
        // caller's context.
        mContext = context.getApplicationContext();
        mFileName = fileName;
        
    }
    
    private InputStream openFileReadStream() {
        InputStream inputStream = null;
        try {
            // Throws FileNotFoundException when nothing has been saved under this name yet, so
            // load then returns null.
            inputStream = mContext.openFileInput(mFileName);
        } catch (FileNotFoundException e) {
            LOG.logInfo(TAG, "Could not obtain file to read last response!");
        }
        return inputStream;
    }

    private OutputStream openFileWriteStream() {
        FileOutputStream fileOutputStream = null;
        try {
            // MODE_PRIVATE without append empties any existing file, so each save replaces the
            // object stored before.
            fileOutputStream = mContext.openFileOutput(mFileName, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            LOG.logWarning(TAG, "Could save file {0}!", mFileName);
        }
        return fileOutputStream;
    }
    
    /**
     * Deletes recent saved object file.
     */
    public void delete() {
        // deleteFile returns false both when the file never existed and when it could not be
        // removed, and both cases give the same log line.
        if (!mContext.deleteFile(mFileName)) {
            LOG.logWarning(TAG, "{0} file could not be deleted!", mFileName);
        } else {
            LOG.logWarning(TAG, "{0} file was deleted.", mFileName);
        }
    }
    
    public String getFileName() {
        return mFileName;
    }
    
    /**
     * Loads saved last object.
     * @return return Serializable object that was saved earlier
     */
    public Serializable load() {
        // Stays null when the file is missing, the data cannot be read, its class is unknown, or
        // the stored object is not Serializable.
        Serializable responseContent = null;
        InputStream is = openFileReadStream();
        if (is != null) {
            ObjectInputStream objInStream = null;
            try {
                objInStream = new ObjectInputStream(is);
                Object loaded = objInStream.readObject();
                LOG.logDebug(TAG, "Object {0} has been loaded from file.", Utils.toJson(loaded));
                // Any ClassCastException thrown here is caught by the Throwable handler, so load
                // returns null instead of failing.
                responseContent = (Serializable) loaded;
            } catch (IOException e) {
                LOG.logWarning(TAG, "Error occured while loading saved object!");
            } catch (ClassNotFoundException e) {
                LOG.logThrowable(TAG, e);
            } catch (Throwable e) {
                LOG.logThrowable(TAG, e);
            } finally {
                Utils.closeStream(objInStream);
                Utils.closeStream(is);
            }
        }
        return responseContent;
    }
    
    /**
     * Saves provided {@link Serializable} object to file. 
     * @param responseContent object implementing {@link Serializable} interface.
     */
    public void save(final Serializable responseContent) {
        // A null argument writes nothing, and the file that is already there stays as it was.
        if (responseContent != null) {
            // Opening the stream already empties the file, so a failed write leaves no readable
            // object and load then returns null.
            OutputStream os = openFileWriteStream();
            ObjectOutputStream objectOutputStream = null;
            if (os != null) {
                try {
                    objectOutputStream = new ObjectOutputStream(os);
                    objectOutputStream.writeObject(responseContent);
                    LOG.logDebug(TAG, "Object: {0} has been successfully written to file.",
                            Utils.toJson(responseContent));
                } catch (IOException e) {
                    LOG.logError(TAG, "Error occured while saving the object!");
                } catch (Throwable e) {
                    LOG.logThrowable(TAG, e);
                } finally {
                    Utils.closeStream(os);
                    Utils.closeStream(objectOutputStream);
                }
            }
        }
    }
    
    /**
     * Sets new file name for underlying file where object should be saved.
     * @param fileName
     */
    public void setFileName(final String fileName) {
        // Only later calls are affected; a file saved under the old name is neither moved nor
        // deleted.
        mFileName = fileName;
    }

}
